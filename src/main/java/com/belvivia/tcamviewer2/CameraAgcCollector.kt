/*
 * Turns each Preferences snapshot into one Boolean for the wrapped collector.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class CameraAgcCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // A missing key yields false, just like a stored false.
        val cameraAgcEnabled = preferences[SettingsDataManager.CAMERA_AGC_KEY] == true
        collector.emit(cameraAgcEnabled)
    }
}
