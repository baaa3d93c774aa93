/*
 * Supplies ViewPager2 with one BannerItemFragment per page, built from the matching banner.
 */
package ru.bratanor.taxicrm.domain.ui.banners

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.bratanor.taxicrm.data.remote.models.Banner

class BannersPagerAdapter(
    private val itemCount: Int,
    private val banners: List<Banner>,
    fragment: Fragment
    ) : FragmentStateAdapter(fragment) {
    /**
     * itemCount must not exceed banners.size, or createFragment fails on indexing.
     */
    override fun getItemCount(): Int = itemCount

    override fun createFragment(position: Int): BannerItemFragment = BannerItemFragment.newInstance(position, banners[position])
}
