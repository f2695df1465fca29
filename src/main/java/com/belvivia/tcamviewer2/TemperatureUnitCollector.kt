/*
 * Maps each Preferences snapshot to its stored temperature unit string for the wrapped collector.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class TemperatureUnitCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // Without a stored unit, the string "Celsius" is emitted instead.
        val temperatureUnit = preferences[SettingsDataManager.TEMPERATURE_UNIT_KEY] ?: "Celsius"
        collector.emit(temperatureUnit)
    }
}
