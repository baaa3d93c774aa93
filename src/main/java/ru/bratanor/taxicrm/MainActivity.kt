/*
 * Puts one fragment straight into the window's content area, chosen from the launch intent only on
 * a fresh start.
 */
package ru.bratanor.taxicrm

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.bratanor.taxicrm.domain.ui.fuel_station_detail.FuelStationDetailFragment
import ru.bratanor.taxicrm.domain.ui.park_user_detail.ParkUserDetailFragment

/** Shows the park user's page, or with the extras stationId, apiKey, service, address that station. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself, so replacing it
        // again would rebuild it and drop its state.
        if (savedInstanceState == null) {
            val extras = intent.extras
            val fragment = if (extras?.containsKey("stationId") == true) {
                // The whole extras bundle becomes the fragment's arguments, which its Args reads
                // by key.
                FuelStationDetailFragment().apply { arguments = extras }
            } else {
                ParkUserDetailFragment()
            }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
