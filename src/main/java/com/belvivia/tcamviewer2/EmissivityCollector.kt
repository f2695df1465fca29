/*
 * Maps each Preferences snapshot to its stored emissivity string for the wrapped collector.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class EmissivityCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // Without a stored value, "90" is emitted instead.
        val emissivity = preferences[SettingsDataManager.CAMERA_EMISSIVITY_KEY] ?: "90"
        collector.emit(emissivity)
    }
}
