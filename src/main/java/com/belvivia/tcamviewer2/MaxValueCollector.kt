/*
 * Sends the stored maximum of the manual range downstream as text, one emission per Preferences
 * snapshot, for each collector that MaxValueFlow wraps.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MaxValueCollector(private val downstream: FlowCollector<String>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits "100" while the key is unset. Nothing here checks it against the minimum value.
        downstream.emit(value[SettingsDataManager.MAX_VALUE_KEY] ?: "100")
    }
}
