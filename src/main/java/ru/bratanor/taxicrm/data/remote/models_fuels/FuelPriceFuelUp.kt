/*
 * A fuel's price as text from the prices answer; findFuelById gives the first match or null.
 */
package ru.bratanor.taxicrm.data.remote.models_fuels

data class FuelPriceFuelUp(val fuelId: String, val price: String)

fun List<FuelPriceFuelUp>.findFuelById(id: String) = find { it.fuelId == id }
