/*
 * Shows one banner page and reports its views and clicks to YandexMetrica. onCreate reads the
 * position and banner from the arguments set by newInstance. onCreateView sizes the image view and
 * the web view to the screen width at a 728:90 ratio. It shows a GIF through an HTML page in the
 * web view, or any other picture through Glide. It also installs a debounced click handler that
 * either opens the rating dialog or opens the destination URL. Every onResume reports a shown
 * event and sends a GET request to the banner's views counter URL.
 */
package ru.bratanor.taxicrm.domain.ui.banners

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.yandex.metrica.YandexMetrica
import org.json.JSONObject
import ru.bratanor.taxicrm.R
import ru.bratanor.taxicrm.data.remote.models.Banner
import ru.bratanor.taxicrm.databinding.FragmentParkUserDetailBannerBinding
import ru.bratanor.taxicrm.domain.ui.chats_list.ChatsListFragment
import ru.bratanor.taxicrm.domain.ui.news_list.NewsListFragment
import ru.bratanor.taxicrm.domain.ui.park_user_detail.ParkUserDetailFragment
import ru.bratanor.taxicrm.domain.ui.partner_program.PartnerProgramFragment
import ru.bratanor.taxicrm.domain.ui.payouts_list.PayoutsListFragment
import ru.bratanor.taxicrm.domain.ui.rental_agreement.RentalAgreementFragment
import ru.bratanor.taxicrm.domain.ui.request_payout.RequestPayoutFragment
import ru.bratanor.taxicrm.domain.ui.requisites_list.RequisitesListFragment
import ru.bratanor.taxicrm.domain.ui.tops.TopsFragment
import ru.bratanor.taxicrm.utils.createAppRatingDialog
import ru.bratanor.taxicrm.utils.loadFromLocal
import ru.bratanor.taxicrm.utils.screenWidthInPx

class BannerItemFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: FragmentParkUserDetailBannerBinding
    private var position: Int = 0
    /**
     * Stays null when the arguments hold no banner; then no content or click handler is set, and
     * bannerShown returns early.
     */
    private var banner: Banner? = null
    /**
     * Time in milliseconds of the last accepted click, used for the 200 ms debounce below.
     */
    private var lastClickedTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are null when the fragment is not built through newInstance, so the fields
        // keep their defaults.
        arguments?.let {
            position = it.getInt(POSITION_KEY)
            banner = it.getParcelable<Banner>(BANNER_KEY)
        }
    }

    companion object {
        private const val POSITION_KEY = "position"
        private const val BANNER_KEY = "banner"
        /**
         * Reference banner size; only the 90/728 ratio is used, to derive the view height.
         */
        private const val BANNER_WIDTH = 728
        private const val BANNER_HEIGHT = 90

        @JvmStatic
        fun newInstance(position: Int, banner: Banner) =
            BannerItemFragment().apply {
                arguments = bundleOf(POSITION_KEY to position, BANNER_KEY to banner)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentParkUserDetailBannerBinding.inflate(inflater, container, false)

        /** Ширина экрана */
        val width = screenWidthInPx(requireContext())
        // The cast requires the view's parent to be a ConstraintLayout, or it throws
        // ClassCastException. With integer division, a width of 1080 px gives a height of 1080 *
        // 90 / 728 = 133 px.
        binding.banner.layoutParams = (binding.banner.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.width = width
            height = width * BANNER_HEIGHT / BANNER_WIDTH
        }
        // The web view gets the same box, so a GIF fills exactly the area a static banner would.
        binding.bannerGif.layoutParams = (binding.bannerGif.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.width = width
            height = width * BANNER_HEIGHT / BANNER_WIDTH
        }

        // Resolved once here and captured by the click lambdas below.
        val metrikaEventBannerClicked = getString(R.string.metrica_event_banner_clicked)
        val metrikaEventAppRating = getString(R.string.metrica_event_app_rating)
        val metrikaEventBadRatingMessage = getString(R.string.metrica_event_bad_rating_message)

        banner?.let { banner->
                if (banner.is_gif) {
                    // The zero margin and 100% width and height stretch the animated image to fill
                    // the web view.
                    val html = "<html><head></head><body  style=\"margin: 0px;\"><img style=\"width: 100%;height: 100%;\" src=\"${banner.banner_url}\"></body></html>"

                    // The image view gets a transparent picture, so it shows nothing of its own
                    // but still carries the click listener set below.
                    binding.banner.loadFromLocal(R.mipmap.transparent_banner)
                    binding.bannerGif.loadDataWithBaseURL("", html, "text/html", "UTF-8", "")

                binding.bannerGif.visibility = View.VISIBLE
            }
            else {
                // Glide shows the transparent placeholder while loading and the no_user image if
                // loading fails; with(this) binds the load to this fragment's lifecycle.
                binding.bannerGif.visibility = View.GONE
            Glide.with(this)
                .load(banner.banner_url)
                .placeholder(R.mipmap.transparent_banner)
                .error(R.mipmap.no_user)
                .into(binding.banner)
            }

            // Only the image view gets a click handler; the web view has none.
            binding.banner.setOnClickListener {
                // Ignores clicks within 200 ms of the last accepted one. For example, if the last
                // click was at 10000, a click at 10150 is dropped, while a click at 10250 is
                // accepted.
                if (lastClickedTime + 200 > System.currentTimeMillis()) {
                    return@setOnClickListener
                }
                lastClickedTime = System.currentTimeMillis()
                val params = "{\"banner_app_id\":\""+ banner.banner_id +", taxicrm\"}"
                YandexMetrica.reportEvent(metrikaEventBannerClicked, params)
                // This banner id opens the rating dialog instead of the link.
                if (banner.banner_id == "banner_app_rating") {

                    createAppRatingDialog(requireContext(), layoutInflater, {

                    }, { rating, feedbackText ->
                        YandexMetrica.reportEvent(metrikaEventAppRating, "{\"Оценка\":\"${rating}\"}")
                        // Ratings 0 through 3 count as bad: the feedback text is reported and
                        // passed to the parent screen. Any higher rating sends the user to the
                        // destination URL.
                        if (rating in 0..3) {
                            YandexMetrica.reportEvent(metrikaEventBadRatingMessage, JSONObject().put("Отзыв", feedbackText).toString())
                            // Only the listed parent types receive the feedback; with any other
                            // parent, or none, the text goes to the metrics event only.
                            val parentFragment = parentFragment
                            if (parentFragment is RequestPayoutFragment) {
                                parentFragment.createAppFeedbackChat(feedbackText)
                            }
                            else if (parentFragment is ParkUserDetailFragment) {
                                parentFragment.createAppFeedbackChat(feedbackText)
                            }
                            else if (parentFragment is PayoutsListFragment) {
                                parentFragment.createAppFeedbackChat(feedbackText)
                            }
                            else if (parentFragment is RentalAgreementFragment) {
                                parentFragment.createAppFeedbackChat(feedbackText)
                            }
                            else if (parentFragment is PartnerProgramFragment) {
                                parentFragment.createAppFeedbackChat(feedbackText)
                            }
                            else if (parentFragment is TopsFragment) {
                                parentFragment.createAppFeedbackChat(feedbackText)
                            }
                            else if (parentFragment is RequisitesListFragment) {
                                parentFragment.createAppFeedbackChat(feedbackText)
                            }
                            else if (parentFragment is ChatsListFragment) {
                                parentFragment.createAppFeedbackChat(feedbackText)
                            }
                            else if (parentFragment is NewsListFragment) {
                                parentFragment.createAppFeedbackChat(feedbackText)
                            }
                        }
                        else {
                            // startActivity throws ActivityNotFoundException when no installed app
                            // handles this URI.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(banner.destination_url))
                            startActivity(intent)
                        }
                    })
                }
                else {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(banner.destination_url))
                    startActivity(intent)
                }
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the shown event and the counter request repeat each time the
        // page returns to the foreground.
        val metrikaEventBannerShown = getString(R.string.metrica_event_banner_shown)
        bannerShown(metrikaEventBannerShown)
    }

    private fun bannerShown(metricaId: String) {
        val banner = banner ?: return
        val params = "{\"banner_app_id\":\""+ banner.banner_id +", taxicrm\"}"
        YandexMetrica.reportEvent(metricaId, params)

        // Creates a new queue for each call; the listener stops it once the request finishes,
        // whether it succeeds or fails.
        val queue = Volley.newRequestQueue(requireContext())
        queue.addRequestFinishedListener<String> { queue.stop() }
        // Both callbacks are empty because only the request reaching the counter URL matters here.
        val getRequest = StringRequest(Request.Method.GET, banner.views_counter_url,
            {

            },
            {

            })
        queue.add(getRequest)
    }
}
