/*
 * Stand-in for a phone, for the README's start command: starts the stub server, signs in, runs
 * MainActivity under Robolectric and prints the screen. With -DstationId it picks that station's
 * first column and fuel and goes on.
 */
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.bratanor.taxicrm.MainActivity
import ru.bratanor.taxicrm.R
import ru.bratanor.taxicrm.data.remote.models.Banner
import ru.bratanor.taxicrm.utils.TOKEN_KEY
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = startServer()
        val stationId = System.getProperty("stationId")
        val activity = launch(stationId?.let {
            mapOf("stationId" to it, "apiKey" to server.token, "service" to System.getProperty("service"),
                "address" to System.getProperty("address"))
        })
        val root = activity.window.decorView
        if (stationId == null) {
            val pager = activity.supportFragmentManager.fragments[0].view as ViewPager2
            for (page in 0 until idleFor { pager.adapter }.itemCount) {
                pager.currentItem = page
                idleFor { (server.views.size > page).takeIf { it } }
            }
            for (page in activity.supportFragmentManager.fragments[0].childFragmentManager.fragments) {
                val banner = page.requireArguments().getParcelable<Banner>("banner")!!
                val gif = page.requireView().findViewById<View>(R.id.bannerGif).visibility == View.VISIBLE
                println("banner page: " + banner.banner_id + (if (gif) " (GIF) " else " (image) ") + banner.banner_url)
            }
        } else {
            for (list in listOf(R.id.columnRecycler, R.id.fuelRecycler)) {
                val row = idleFor { root.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(0) }
                println("screen: " + texts(root))
                row.itemView.performClick()
            }
            root.findViewById<View>(R.id.nextButton).performClick()
            idleFor { true }
        }
        println("screen: " + texts(root))
        println("server: views " + server.views + ", chats " + server.chats + ", pings " + server.pings)
        server.stop()
    }
}

/** Starts the stub server at the app's base_url and writes its token as sign-in would. */
fun startServer(): StubServer {
    val app = RuntimeEnvironment.getApplication()
    val server = StubServer(Uri.parse(app.getString(R.string.base_url)).port)
    app.getSharedPreferences("preferences", 0).edit().putString(TOKEN_KEY, server.token).commit()
    return server
}

fun launch(extras: Map<String, String?>?): MainActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
    extras?.forEach { (key, value) -> intent.putExtra(key, value) }
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** Runs the main looper, where answers come in, until [value] gives non-null; 10 s at most. */
fun <T> idleFor(value: () -> T?): T {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        value()?.let { return it }
        check(System.currentTimeMillis() < deadline) { "nothing came in 10 s" }
        Thread.sleep(10)
    }
}

/** The texts shown in [view] and below it. */
fun texts(view: View): List<String> = when {
    view is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
