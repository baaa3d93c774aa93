/*
 * Loads a station's columns and then its prices through apiRequest, and publishes each answer in
 * its own LiveData. pingColumn posts the chosen column and fuel and ignores the answer.
 */
package ru.bratanor.taxicrm.domain.ui.fuel_station_detail

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.android.volley.Request
import org.json.JSONObject
import ru.bratanor.taxicrm.data.remote.models_fuels.ColumnInfoBenzuber
import ru.bratanor.taxicrm.data.remote.models_fuels.FuelPriceFuelUp
import ru.bratanor.taxicrm.utils.apiRequest
import ru.bratanor.taxicrm.utils.fromJson

class FuelStationDetailViewModel(application: Application) : AndroidViewModel(application) {

    /** A server answer: its HTTP code and the parsed body, null when the request failed. */
    class StationResponse(val code: Int, val response: Any?)

    /**
     * Null until the answer arrives. It then holds the code and the parsed column list, which is
     * itself null on failure.
     */
    val stationStructure = MutableLiveData<StationResponse?>()
    val stationFuelPrices = MutableLiveData<StationResponse?>()

    /** Loads the columns, then the prices, whatever the columns' answer. */
    fun loadStation(stationId: String, apiKey: String, service: String) {
        val station = "stations/$stationId/"
        /**
         * E.g. stationId 17 and service benzuber give stations/17/columns?service=benzuber,
         * appended to base_url.
         */
        val query = "?service=" + Uri.encode(service)
        apiRequest(getApplication(), Request.Method.GET, station + "columns" + query, apiKey) { code, body ->
            stationStructure.value = StationResponse(code, body?.fromJson<List<ColumnInfoBenzuber>>())
            // Started only inside the columns callback, so stationFuelPrices is always set after
            // stationStructure.
            apiRequest(getApplication(), Request.Method.GET, station + "prices" + query, apiKey) { priceCode, prices ->
                stationFuelPrices.value = StationResponse(priceCode, prices?.fromJson<List<FuelPriceFuelUp>>())
            }
        }
    }

    fun pingColumn(stationId: String, columnId: String, fuelId: String, apiKey: String, service: String) {
        // E.g. {"columnId":"102","fuelId":"dt","service":"benzuber"}, as the station test expects.
        val body = JSONObject().put("columnId", columnId).put("fuelId", fuelId).put("service", service)
        apiRequest(getApplication(), Request.Method.POST, "stations/$stationId/ping", apiKey, body.toString()) { _, _ -> }
    }
}
