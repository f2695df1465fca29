/*
 * Sends the stored minimum of the manual range downstream as text, one emission per Preferences
 * snapshot, for each collector that MinValueFlow wraps.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MinValueCollector(private val downstream: FlowCollector<String>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits "0" while the key is unset. The value stays text, so callers must parse it.
        downstream.emit(value[SettingsDataManager.MIN_VALUE_KEY] ?: "0")
    }
}
