/*
 * Reads the alert threshold from each Preferences snapshot as text rather than a number,
 * defaulting to "100" when absent.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class AlertThresholdCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val threshold = value[SettingsDataManager.ALERT_THRESHOLD_KEY] ?: "100"
        downstream.emit(threshold)
    }
}
