/*
 * Gson target for the banners answer: field names must equal the JSON keys, and Parcelable lets
 * banners travel in a Bundle.
 */
package ru.bratanor.taxicrm.data.remote.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Banner(
    val banner_id: String,
    val banner_url: String,
    val destination_url: String,
    val views_counter_url: String,
    val is_gif: Boolean
) : Parcelable
