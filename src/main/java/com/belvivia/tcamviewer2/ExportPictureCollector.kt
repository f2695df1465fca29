/*
 * Turns each Preferences snapshot into one Boolean export-picture flag for the wrapped collector.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ExportPictureCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // An absent key counts as false; only a stored true passes.
        val exportPictureEnabled = preferences[SettingsDataManager.EXPORT_PICTURE_KEY] == true
        collector.emit(exportPictureEnabled)
    }
}
