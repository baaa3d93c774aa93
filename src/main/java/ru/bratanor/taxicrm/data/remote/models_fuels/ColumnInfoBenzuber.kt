/*
 * Gson targets for a station's columns answer: each column with its number, flags and the fuels it
 * offers.
 */
package ru.bratanor.taxicrm.data.remote.models_fuels

data class ColumnInfoBenzuber(
    val columnId: Int,
    val columnNumber: Int,
    val columnLocked: Boolean,
    val postpay: Boolean,
    val products: List<ProductBenzuber>
)

data class ProductBenzuber(val productId: String, val productName: String, val productPrice: Double)
