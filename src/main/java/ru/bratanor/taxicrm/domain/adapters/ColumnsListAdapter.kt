/*
 * Shows a station's columns as one-text rows, diffed by equality, and a tap hands the column and
 * its position to the listener. The adapter never changes selectedPosition itself: the owner sets
 * it and must rebind the rows to move the highlight.
 */
package ru.bratanor.taxicrm.domain.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.bratanor.taxicrm.R
import ru.bratanor.taxicrm.databinding.FColumnsListItemRowBinding
import ru.bratanor.taxicrm.domain.models.ColumnInfoDomain

fun interface StationColumnItemListener {
    fun onClick(column: ColumnInfoDomain, position: Int)
}

class ColumnsListAdapter(private val listener: StationColumnItemListener) :
    ListAdapter<ColumnInfoDomain, ColumnsListAdapter.ColumnViewHolder>(EqualItemCallback()) {

    /**
     * Null highlights no row; changing it redraws nothing until the affected rows are rebound.
     */
    var selectedPosition: Int? = null

    class ColumnViewHolder(val binding: FColumnsListItemRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ColumnViewHolder(
        FColumnsListItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ColumnViewHolder, position: Int) {
        val column = getItem(position)
        holder.binding.columnNumber.text = column.columnNumber
        /**
         * Styled on every bind, since a recycled holder keeps the last row's background and
         * colors.
         */
        styleRow(
            holder.binding.root, position == selectedPosition, R.color.f_columns_list_item_title,
            R.color.f_columns_list_item_title_selected, holder.binding.columnNumber
        )
        holder.binding.root.setOnClickListener { listener.onClick(column, holder.adapterPosition) }
    }
}
