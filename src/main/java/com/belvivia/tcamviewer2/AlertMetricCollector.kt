/*
 * Extracts the alert metric string from each Preferences snapshot and forwards it downstream,
 * falling back to "Spot" when unset.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class AlertMetricCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val metric = value[SettingsDataManager.ALERT_METRIC_KEY] ?: "Spot"
        downstream.emit(metric)
    }
}
