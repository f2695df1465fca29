/*
 * Maps each Preferences snapshot to its stored gain mode integer for the wrapped collector.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class GainModeCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // When nothing is stored, gain mode 0 is emitted.
        val gainMode = preferences[SettingsDataManager.CAMERA_GAIN_MODE_KEY] ?: 0
        collector.emit(gainMode)
    }
}
