/*
 * Shows one fuel station as a two-page pager of stages and starts its load on first creation. The
 * stage fragments are children of this one, and SecondStageFragment reads the chosen column and
 * fuel through parentFragment. columns, selectedColumn and selectedFuel are public and written
 * only from outside this class, which offers nextStage and progressFirstStageStatus.
 */
package ru.bratanor.taxicrm.domain.ui.fuel_station_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.bratanor.taxicrm.databinding.FragmentFuelStationDetailBinding
import ru.bratanor.taxicrm.domain.models.ColumnInfoDomain
import ru.bratanor.taxicrm.domain.models.FuelInfoDomain

/** A fuel station in stages, which share its columns and the chosen column and fuel. */
class FuelStationDetailFragment : Fragment() {

    class Args(bundle: Bundle) {
        /**
         * A missing key reads as an empty string, not null.
         */
        val stationId = bundle.getString("stationId").orEmpty()
        val apiKey = bundle.getString("apiKey").orEmpty()
        val service = bundle.getString("service").orEmpty()
        val address = bundle.getString("address").orEmpty()
    }

    /**
     * Lazy so the arguments are read on first use, once attached; requireArguments throws if the
     * fragment has none.
     */
    val args by lazy { Args(requireArguments()) }
    val viewModel: FuelStationDetailViewModel by viewModels()
    lateinit var binding: FragmentFuelStationDetailBinding
    val columns = mutableListOf<ColumnInfoDomain>()
    var selectedColumn: ColumnInfoDomain? = null
    var selectedFuel: FuelInfoDomain? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: the ViewModel from viewModels() outlives recreation and keeps
        // what was loaded.
        if (savedInstanceState == null) {
            viewModel.loadStation(args.stationId, args.apiKey, args.service)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFuelStationDetailBinding.inflate(inflater, container, false)
        // FragmentStateAdapter(this) makes each stage a child fragment of this one, which
        // SecondStageFragment's parentFragment cast needs.
        binding.stagesViewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2

            override fun createFragment(position: Int) =
                if (position == 0) FirstStageFragment.newInstance() else SecondStageFragment()
        }
        return binding.root
    }

    fun nextStage() {
        binding.stagesViewPager.currentItem += 1
    }

    /** The first stage is done once both a column and a fuel are chosen. */
    fun progressFirstStageStatus() {
        binding.stagesProgress.progress = if (selectedColumn != null && selectedFuel != null) 1 else 0
    }
}
