/*
 * Shows the first stage of the station detail flow, where the user picks a column and then one of
 * that column's fuels, and stores both choices on the parent FuelStationDetailFragment. Two grids
 * drive this. Picking a column refills the fuel grid and clears the fuel choice, and picking a
 * fuel pings the column through the parent's view model. Two observers on the parent's view model
 * rebuild the parent's columns list from station structure or price updates and reset every
 * selection. The parent is reached through hard casts, so this fragment only works when nested in
 * a FuelStationDetailFragment; otherwise the cast throws.
 */
package ru.bratanor.taxicrm.domain.ui.fuel_station_detail

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.yandex.metrica.YandexMetrica
import ru.bratanor.taxicrm.MainActivity
import ru.bratanor.taxicrm.R
import ru.bratanor.taxicrm.data.remote.models_fuels.ColumnInfoBenzuber
import ru.bratanor.taxicrm.data.remote.models_fuels.FuelPriceFuelUp
import ru.bratanor.taxicrm.data.remote.models_fuels.findFuelById
import ru.bratanor.taxicrm.databinding.FragmentFuelStationDetailFirstStageBinding
import ru.bratanor.taxicrm.domain.adapters.ColumnFuelClickListener
import ru.bratanor.taxicrm.domain.adapters.ColumnsListAdapter
import ru.bratanor.taxicrm.domain.adapters.FuelsListAdapter
import ru.bratanor.taxicrm.domain.adapters.StationColumnItemListener
import ru.bratanor.taxicrm.domain.models.ColumnInfoDomain
import ru.bratanor.taxicrm.domain.models.FuelInfoDomain
import ru.bratanor.taxicrm.utils.killAuth

/**
 * All selection state lives on the parent (selectedColumn, selectedFuel, columns), so this
 * fragment keeps only view bindings and adapters.
 */
class FirstStageFragment : Fragment() {

    /**
     * Assigned first in onCreateView; any access before that throws because the property is
     * lateinit.
     */
    private lateinit var binding: FragmentFuelStationDetailFirstStageBinding
    /**
     * Created in setupFuelsRecycler. Its click listener reads this property, which is assigned
     * before any click can happen.
     */
    private lateinit var fuelsAdapter: FuelsListAdapter
    private lateinit var columnsAdapter: ColumnsListAdapter

    /**
     * Order matters: both adapters must exist before the observers are attached, because an
     * observer may fire at once and call updateUIWithNewData, which uses both adapters.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFuelStationDetailFirstStageBinding.inflate(inflater, container, false)
        // The address comes from the parent's navigation args, not from the fetched station data.
        binding.address.text = (parentFragment as FuelStationDetailFragment).args.address
        binding.nextButton.setOnClickListener {
            (parentFragment as FuelStationDetailFragment).nextStage()
        }

        setupFuelsRecycler()
        setupColumnsRecycler()

        // Syncs the Next button and pager swiping with whatever selection the parent already holds
        // when the view is recreated.
        setNextButtonVisibility()
        observeStationStructureChange()
        observeStationFuelPriceChange()

        return binding.root
    }

    private fun setupFuelsRecycler() {
        binding.fuelRecycler.setHasFixedSize(true)
        // Lays out fuels four per row, vertically scrolling.
        binding.fuelRecycler.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        fuelsAdapter = FuelsListAdapter(
            ColumnFuelClickListener { clickedFuelItem, clickedFuelItemPosition ->
                val previousSelectedFuelViewHolder = fuelsAdapter.selectedItemPosition?.let {
                    binding.fuelRecycler.findViewHolderForAdapterPosition(
                        it
                    ) as? FuelsListAdapter.FuelViewHolder
                }
                val selectedFuelViewHolder = binding.fuelRecycler.findViewHolderForAdapterPosition(
                    clickedFuelItemPosition
                ) as? FuelsListAdapter.FuelViewHolder

                // Restores the unselected background and text colours on the previously
                // highlighted fuel.
                previousSelectedFuelViewHolder?.binding?.root?.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.f_fuels_list_item_row_bg
                )
                previousSelectedFuelViewHolder?.binding?.fuelPrice?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.f_fuels_list_item_title
                    )
                )
                previousSelectedFuelViewHolder?.binding?.fuelTitle?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.f_fuels_list_item_title
                    )
                )

                // Applies the highlighted background and colours to the clicked fuel.
                selectedFuelViewHolder?.binding?.root?.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.f_fuels_list_item_row_selected_bg
                )
                selectedFuelViewHolder?.binding?.fuelPrice?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.f_fuels_list_item_title_selected
                    )
                )
                selectedFuelViewHolder?.binding?.fuelTitle?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.f_fuels_list_item_title_selected
                    )
                )

                // Stored after restyling so that the next click knows which item to reset.
                fuelsAdapter.selectedItemPosition = clickedFuelItemPosition
                (parentFragment as FuelStationDetailFragment).selectedFuel = clickedFuelItem

                // A ping is sent only when a column is already chosen. If selectedColumn is null,
                // the fuel is still recorded but nothing is sent.
                val pingColumnData = (parentFragment as FuelStationDetailFragment).selectedColumn
                val viewmodel = (parentFragment as FuelStationDetailFragment).viewModel

                pingColumnData?.let {
                    // Sends the station id, column id, fuel id, apiKey and service, all except the
                    // ids taken from the parent's args.
                    viewmodel.pingColumn(
                        (parentFragment as FuelStationDetailFragment).args.stationId,
                        it.columnId,
                        clickedFuelItem.id,
                        (parentFragment as FuelStationDetailFragment).args.apiKey,
                        (parentFragment as FuelStationDetailFragment).args.service
                    )
                }

                // For example, with a column chosen and this fuel just set, the Next button
                // becomes visible and pager swiping is enabled.
                setNextButtonVisibility()

                (parentFragment as FuelStationDetailFragment).progressFirstStageStatus()
            }
        )

        binding.fuelRecycler.adapter = fuelsAdapter

        binding.fuelRecycler.isNestedScrollingEnabled = false
    }

    private fun setupColumnsRecycler() {
        binding.columnRecycler.setHasFixedSize(true)
        // Lays out columns five per row.
        binding.columnRecycler.layoutManager =
            GridLayoutManager(requireContext(), 5, GridLayoutManager.VERTICAL, false)
        columnsAdapter = ColumnsListAdapter(
            StationColumnItemListener { clickedColumnItem, clickedColumnItemPosition ->
                val previousSelectedColumnViewHolder = columnsAdapter.selectedPosition?.let {
                    binding.columnRecycler.findViewHolderForAdapterPosition(
                        it
                    ) as? ColumnsListAdapter.ColumnViewHolder
                }
                val selectedColumnViewHolder =
                    binding.columnRecycler.findViewHolderForAdapterPosition(
                        clickedColumnItemPosition
                    ) as? ColumnsListAdapter.ColumnViewHolder

                // Same highlight swap as in the fuel grid, but only the column number text is
                // recoloured.
                previousSelectedColumnViewHolder?.binding?.root?.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.f_fuels_list_item_row_bg
                    )
                previousSelectedColumnViewHolder?.binding?.columnNumber?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.f_columns_list_item_title
                    )
                )

                selectedColumnViewHolder?.binding?.root?.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.f_fuels_list_item_row_selected_bg
                    )
                selectedColumnViewHolder?.binding?.columnNumber?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.f_columns_list_item_title_selected
                    )
                )

                // The fuel views are hidden by updateUIWithNewData until a column is picked, so
                // they are revealed here.
                showFuelRelatedViews()

                // The fuel highlight position is dropped before the new list arrives, so a stale
                // position from the previous column is not restyled against the new fuels.
                fuelsAdapter.selectedItemPosition = null
                // The list is cleared before the clicked column's fuels are submitted, so no fuel
                // of the previous column stays shown.
                fuelsAdapter.submitList(null)

                fuelsAdapter.submitList(clickedColumnItem.fuels)

                columnsAdapter.selectedPosition = clickedColumnItemPosition

                // The label and grid have just switched visibility and content, so their layout is
                // requested and redrawn.
                binding.fuelLabel.requestLayout()
                binding.fuelLabel.invalidate()
                binding.fuelRecycler.requestLayout()
                binding.fuelRecycler.invalidate()

                (parentFragment as FuelStationDetailFragment).selectedFuel = null
                (parentFragment as FuelStationDetailFragment).selectedColumn =
                    clickedColumnItem

                // Choosing a column always clears the fuel choice just above, so this hides the
                // Next button until a fuel is picked again.
                setNextButtonVisibility()

                (parentFragment as FuelStationDetailFragment).progressFirstStageStatus()
            }
        )
        binding.columnRecycler.adapter = columnsAdapter

        binding.columnRecycler.isNestedScrollingEnabled = false
    }

    /**
     * Both a column and a fuel must be non-null. The same condition also decides whether the
     * parent's stage pager accepts swipes, so the user cannot swipe past this stage early.
     */
    private fun setNextButtonVisibility() {
        val column = (parentFragment as FuelStationDetailFragment).selectedColumn
        val fuel = (parentFragment as FuelStationDetailFragment).selectedFuel

        binding.nextButton.visibility =
            if (fuel != null && column != null) View.VISIBLE else View.GONE

        (parentFragment as FuelStationDetailFragment).binding.stagesViewPager.isUserInputEnabled =
            fuel != null && column != null
    }

    private fun showFuelRelatedViews() {
        binding.fuelLabel.visibility = View.VISIBLE
        binding.fuelRecycler.visibility = View.VISIBLE
    }

    private fun hideFuelRelatedViews() {
        binding.fuelLabel.visibility = View.GONE
        binding.fuelRecycler.visibility = View.GONE
    }

    /**
     * Only a non-null value with code 200 and a non-null response replaces the columns. Any other
     * result leaves the current list and UI untouched.
     */
    private fun observeStationStructureChange() {
        (parentFragment as FuelStationDetailFragment).viewModel.stationStructure.observe(
            viewLifecycleOwner
        ) {
            if (it != null) {
                // Ids and numbers are turned into strings, and each product becomes a
                // FuelInfoDomain with its price as text. The parent's list is cleared first, so
                // the new data replaces it rather than appending to it.
                var columnsBenzuber = it.response as List<ColumnInfoBenzuber>?
                if (columnsBenzuber != null && it.code == 200) {
                    //clearing current data list, cause new data fetched
                    (parentFragment as FuelStationDetailFragment).columns.clear()
                    //mapping fetched data to inner Columns data class list
                    columnsBenzuber.forEach { column ->
                        (parentFragment as FuelStationDetailFragment).columns.add(
                            ColumnInfoDomain(
                                column.columnId.toString(),
                                column.columnNumber.toString(),
                                column.columnLocked,
                                column.postpay,
                                column.products.map { product ->
                                    FuelInfoDomain(
                                        product.productId,
                                        product.productName,
                                        product.productPrice.toString()
                                    )
                                }
                            )
                        )
                    }
                    // Any previous column or fuel choice is discarded when the structure reloads.
                    updateUIWithNewData((parentFragment as FuelStationDetailFragment).columns)
                }
            }
        }
    }

    /**
     * Resets to a fresh state: both selections are cleared on the parent and in the adapters, both
     * lists are emptied, and the columns are resubmitted. The fuel views are then hidden and the
     * Next button hidden, because nothing is selected.
     */
    private fun updateUIWithNewData(data: List<ColumnInfoDomain>) {
        (parentFragment as FuelStationDetailFragment).selectedFuel = null
        (parentFragment as FuelStationDetailFragment).selectedColumn = null

        columnsAdapter.selectedPosition = null
        fuelsAdapter.selectedItemPosition = null
        fuelsAdapter.submitList(null)
        columnsAdapter.submitList(null)
        // The columns list was emptied on the line above, so this data replaces the previous
        // columns rather than being added to them.
        columnsAdapter.submitList(data)
        binding.columnRecycler.requestLayout()
        binding.columnRecycler.invalidate()
        hideFuelRelatedViews()
        setNextButtonVisibility()
    }

    /**
     * A 401 code logs the user out. Otherwise only a 200 code with a non-null response updates
     * prices.
     */
    private fun observeStationFuelPriceChange() {
        (parentFragment as FuelStationDetailFragment).viewModel.stationFuelPrices.observe(
            viewLifecycleOwner
        ) {
            if (it != null) {
                if (it.code == 401) {
                    // The auth state is kept in the "preferences" file, which killAuth receives
                    // below.
                    val preferences: SharedPreferences =
                        (activity as AppCompatActivity).getSharedPreferences(
                            "preferences",
                            Context.MODE_PRIVATE
                        )
                    //making toast and logout, if Api-Token false
                    Toast.makeText(requireContext(), getString(R.string.kill_auth_toast), Toast.LENGTH_SHORT).show()
                    // The same toast text is reported as a YandexMetrica event.
                    YandexMetrica.reportEvent(getString(R.string.kill_auth_toast))
                    killAuth(preferences)
                    // Restarts from MainActivity and finishes the host activity, so the detail
                    // screen is not left on the back stack.
                    val intent = Intent(requireContext(), MainActivity::class.java)
                    startActivity(intent)
                    (activity as AppCompatActivity).finish()
                } else {
                    // Prices are written into the existing FuelInfoDomain objects of the parent's
                    // columns, matched by fuel id.
                    var fuelPrices = it.response as List<FuelPriceFuelUp>?
                    if (fuelPrices != null && it.code == 200) {
                        (parentFragment as FuelStationDetailFragment).columns.forEach { column ->
                            column.fuels.forEach { fuel ->
                                val fuelPrice = fuelPrices.findFuelById(fuel.id)
                                // A fuel with no matching entry in the response gets a null price.
                                fuel.price = fuelPrice?.price
                            }
                        }

                        // Refreshing prices also goes through the full reset, so a price update
                        // drops the current column and fuel selection.
                        updateUIWithNewData((parentFragment as FuelStationDetailFragment).columns)
                    }
                }

            }
        }
    }

    /**
     * The factory takes no arguments, because all station data is read from the parent fragment.
     */
    companion object {
        @JvmStatic
        fun newInstance() = FirstStageFragment()
    }
}
