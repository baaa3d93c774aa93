/*
 * A fuel for display; price is mutable text and null when not known.
 */
package ru.bratanor.taxicrm.domain.models

data class FuelInfoDomain(val id: String, val title: String, var price: String?)
