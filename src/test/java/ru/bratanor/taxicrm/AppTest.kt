/*
 * Robolectric tests that drive MainActivity against StubServer. They cover the banner carousel's
 * sizing, view counting, clicks and rating dialog, the banner binding's error, the station flow
 * from column to second stage, and logout on a rejected token.
 */
package ru.bratanor.taxicrm

import StubServer
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.volley.NetworkDispatcher
import com.makeramen.roundedimageview.RoundedImageView
import idleFor
import launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.bratanor.taxicrm.databinding.FragmentParkUserDetailBannerBinding
import ru.bratanor.taxicrm.domain.ui.fuel_station_detail.FuelStationDetailFragment
import ru.bratanor.taxicrm.utils.TOKEN_KEY
import startServer
import texts

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun serve() {
        server = startServer()
    }

    @After
    fun stopServer() = server.stop()

    private fun bannerPage(position: Int): ImageView {
        // With no extras, MainActivity shows ParkUserDetailFragment, whose view is the pager.
        val pager = launch(null).supportFragmentManager.fragments[0].view as ViewPager2
        idleFor { pager.adapter }.also { assertEquals(3, it.itemCount) }
        pager.currentItem = position
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, where the page's
        // holder is looked up.
        return idleFor {
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)?.itemView?.findViewById<ImageView>(R.id.banner)
        }
    }

    /**
     * Null when no activity, or one other than ACTION_VIEW, was started; each call consumes one
     * started intent.
     */
    private fun openedUrl() = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    private fun station(apiKey: String) = launch(mapOf("stationId" to "17", "apiKey" to apiKey, "service" to "benzuber", "address" to "ул. Ленина, 1"))

    @Test
    fun bannersAreSizedCountedAndOpenOncePerDoubleClick() {
        val banner = bannerPage(0)
        // Height keeps a 728:90 ratio to screen width with integer division, e.g. a 320 px width
        // gives 28800 / 728 = 39.
        assertEquals(app.resources.displayMetrics.widthPixels * 90 / 728, banner.layoutParams.height)
        idleFor { server.views["banner_partner_program"] }
        idleFor { banner.drawable?.takeIf { it.intrinsicWidth == 91 } }
        // Two quick clicks open the destination once, so the second openedUrl finds nothing.
        banner.performClick()
        banner.performClick()
        assertEquals("https://example.org/partner-program", openedUrl())
        assertNull(openedUrl())
        assertEquals(View.VISIBLE, (bannerPage(1).parent as View).findViewById<View>(R.id.bannerGif).visibility)
        idleFor { server.views["banner_fuel_promo"] }
        // Each apiRequest makes its own queue and stops it when its request finishes, so no Volley
        // dispatcher thread should remain.
        idleFor { Thread.getAllStackTraces().keys.none { it is NetworkDispatcher }.takeIf { it } }
    }

    @Test
    fun badAppRatingSendsChatGoodOneOpensDestination() {
        val banner = bannerPage(2)
        // Rating 3 should go out as a feedback chat, and rating 4 should open the banner's
        // destination.
        for (rating in listOf(3, 4)) {
            // Keeps the two clicks apart, unlike the quick pair that opens only once.
            Thread.sleep(250)
            banner.performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<RatingBar>(R.id.ratingBar)!!.rating = rating.toFloat()
            dialog.findViewById<EditText>(R.id.feedbackText)!!.setText("Рейтинг $rating")
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idleFor { true }
        }
        assertEquals("https://example.org/rate-app", openedUrl())
        assertEquals("Рейтинг 3", idleFor { server.chats.firstOrNull() })
        assertEquals(1, server.chats.size)
    }

    @Test
    fun bannerBindingNamesMissingView() {
        // Only the banner image is present, so bind fails on bannerGif.
        val root = ConstraintLayout(app).apply { addView(RoundedImageView(app).apply { id = R.id.banner }) }
        val error = assertThrows(NullPointerException::class.java) { FragmentParkUserDetailBannerBinding.bind(root) }
        assertEquals("Missing required view with ID: ru.bratanor.taxicrm:id/bannerGif", error.message)
    }

    @Test
    fun stationColumnThenFuelPingsAndNextShowsChoice() {
        val activity = station(server.token)
        val root = activity.window.decorView
        val parent = activity.supportFragmentManager.fragments[0] as FuelStationDetailFragment
        val next = root.findViewById<View>(R.id.nextButton)
        idleFor { root.findViewById<RecyclerView>(R.id.columnRecycler).findViewHolderForAdapterPosition(1) }.itemView.performClick()
        // The prices request runs only after the columns one, so its code shows the whole load was
        // answered.
        assertEquals(200, parent.viewModel.stationFuelPrices.value!!.code)
        val fuels = root.findViewById<RecyclerView>(R.id.fuelRecycler)
        idleFor { fuels.findViewHolderForAdapterPosition(2) }
        // Text order: address, column numbers, fuel label, then each fuel's title and price; a
        // fuel without a price shows an empty text.
        assertEquals(listOf("ул. Ленина, 1", "1", "2", "Топливо", "АИ-95", "55.40", "ДТ", "62.10", "Газ", ""), texts(parent.requireView()))
        assertEquals(View.GONE, next.visibility)
        // Picking a fuel after a column completes the first stage: next shows and progress becomes
        // 1.
        fuels.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(View.VISIBLE, next.visibility)
        assertEquals(1, parent.binding.stagesProgress.progress)
        val ping = idleFor { server.pings.firstOrNull() }
        // The ping body carries the column id, fuel id and service, not the displayed column
        // number.
        assertEquals(listOf("102", "dt", "benzuber"), listOf("columnId", "fuelId", "service").map { ping[it].asString })
        next.performClick()
        // Moving to the second stage shows the choice formatted from column 2, ДТ and 62.10.
        idleFor { texts(root).find { it == "Колонка 2, ДТ, 62.10 ₽" } }
    }

    @Test
    fun rejectedTokenLogsOut() {
        val activity = station("wrong-token")
        // A rejected token finishes the activity, shows a toast, removes the stored token and
        // starts MainActivity again.
        idleFor { activity.isFinishing.takeIf { it } }
        assertEquals(app.getString(R.string.kill_auth_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(app.getSharedPreferences("preferences", 0).contains(TOKEN_KEY))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
