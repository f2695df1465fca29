/*
 * Maps each emitted Preferences snapshot to its alert comparison string and forwards it
 * downstream, substituting "Above" when the key is absent.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class AlertComparisonCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val comparison = value[SettingsDataManager.ALERT_COMPARISON_KEY] ?: "Above"
        downstream.emit(comparison)
    }
}
