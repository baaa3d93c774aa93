/*
 * Shows the chosen column, fuel and price as one line of text in a bare TextView.
 */
package ru.bratanor.taxicrm.domain.ui.fuel_station_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.bratanor.taxicrm.R

/** Second step of the station detail flow: the column, fuel and price chosen in the first. */
class SecondStageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = TextView(requireContext())

    /**
     * Filled in onResume because FragmentStateAdapter resumes only the page shown, so the text
     * reflects choices made before paging here, e.g. Колонка 2, ДТ, 62.10 ₽.
     */
    override fun onResume() {
        super.onResume()
        // Throws ClassCastException unless hosted by FuelStationDetailFragment.
        val parent = parentFragment as FuelStationDetailFragment
        (view as TextView).text = getString(
            R.string.fuel_station_choice,
            parent.selectedColumn?.columnNumber,
            parent.selectedFuel?.title,
            parent.selectedFuel?.price.orEmpty()
        )
    }
}
