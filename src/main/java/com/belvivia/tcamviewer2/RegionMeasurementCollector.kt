/*
 * Forwards the region measurement flag from each Preferences snapshot downstream, emitting false
 * whenever the key is absent.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class RegionMeasurementCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val enabled = value[SettingsDataManager.REGION_MEASUREMENT_KEY] ?: false
        downstream.emit(enabled)
    }
}
