/*
 * Shows a column's fuels as title and price rows, diffed by equality. Both texts take the
 * highlight colors when the row's position equals selectedItemPosition.
 */
package ru.bratanor.taxicrm.domain.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.bratanor.taxicrm.R
import ru.bratanor.taxicrm.databinding.FFuelsListItemRowBinding
import ru.bratanor.taxicrm.domain.models.FuelInfoDomain

fun interface ColumnFuelClickListener {
    fun onClick(fuel: FuelInfoDomain, position: Int)
}

class FuelsListAdapter(private val listener: ColumnFuelClickListener) :
    ListAdapter<FuelInfoDomain, FuelsListAdapter.FuelViewHolder>(EqualItemCallback()) {

    /**
     * Set by the owner, null for no highlight; rows restyle only when they are rebound.
     */
    var selectedItemPosition: Int? = null

    class FuelViewHolder(val binding: FFuelsListItemRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FuelViewHolder(
        FFuelsListItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: FuelViewHolder, position: Int) {
        val fuel = getItem(position)
        holder.binding.fuelTitle.text = fuel.title
        /**
         * A null price leaves the price text empty.
         */
        holder.binding.fuelPrice.text = fuel.price
        styleRow(
            holder.binding.root, position == selectedItemPosition, R.color.f_fuels_list_item_title,
            R.color.f_fuels_list_item_title_selected, holder.binding.fuelTitle, holder.binding.fuelPrice
        )
        /**
         * adapterPosition is read at tap time, so it follows moved items; it is -1 (NO_POSITION)
         * while the holder is being removed.
         */
        holder.binding.root.setOnClickListener { listener.onClick(fuel, holder.adapterPosition) }
    }
}
