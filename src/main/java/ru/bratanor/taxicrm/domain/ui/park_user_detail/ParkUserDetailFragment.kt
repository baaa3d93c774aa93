/*
 * Fetches the banner list without a token and, on success, gives the pager an adapter over it.
 */
package ru.bratanor.taxicrm.domain.ui.park_user_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.android.volley.Request
import ru.bratanor.taxicrm.data.remote.models.Banner
import ru.bratanor.taxicrm.domain.ui.banners.BannersPagerAdapter
import ru.bratanor.taxicrm.utils.AppFeedbackFragment
import ru.bratanor.taxicrm.utils.apiRequest
import ru.bratanor.taxicrm.utils.fromJson

/** The park user's page: the banner carousel, loaded from the server. */
class ParkUserDetailFragment : AppFeedbackFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ViewPager2(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null token sends no Api-Token header. A failed request or a null body leaves the pager
        // empty, with no retry.
        apiRequest(requireContext(), Request.Method.GET, "banners", null) { _, body ->
            val banners = body?.fromJson<List<Banner>>() ?: return@apiRequest
            (view as ViewPager2).adapter = BannersPagerAdapter(banners.size, banners, this)
        }
    }
}
