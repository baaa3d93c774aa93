package ru.bratanor.taxicrm.domain.adapters

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import ru.bratanor.taxicrm.R

/** Diffs the data-class rows of the station lists by equality. */
class EqualItemCallback<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}

/** Styles a bound row of the station lists as the highlighted one or not. */
fun styleRow(row: View, selected: Boolean, color: Int, selectedColor: Int, vararg titles: TextView) {
    row.setBackgroundResource(
        if (selected) R.drawable.f_fuels_list_item_row_selected_bg else R.drawable.f_fuels_list_item_row_bg
    )
    titles.forEach { it.setTextColor(ContextCompat.getColor(row.context, if (selected) selectedColor else color)) }
}
