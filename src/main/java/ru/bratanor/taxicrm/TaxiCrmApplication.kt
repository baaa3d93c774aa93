/*
 * Activates the AppMetrica analytics library once per process in Application.onCreate, before any
 * activity runs, using the key from the metrica_api_key string resource.
 */
package ru.bratanor.taxicrm

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class TaxiCrmApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Events reported before activation throw.
        YandexMetrica.activate(
            this,
            YandexMetricaConfig.newConfigBuilder(getString(R.string.metrica_api_key)).build()
        )
    }
}
