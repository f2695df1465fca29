/*
 * Maps each Preferences snapshot to the alert-enabled flag and forwards it downstream, treating a
 * missing key as false.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class AlertEnabledCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val enabled = value[SettingsDataManager.ALERT_ENABLED_KEY] ?: false
        downstream.emit(enabled)
    }
}
