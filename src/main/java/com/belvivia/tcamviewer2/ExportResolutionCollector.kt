/*
 * Turns each Preferences snapshot into the export resolution text and sends it downstream.
 * ExportResolutionFlow creates one of these for each collection.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ExportResolutionCollector(private val downstream: FlowCollector<String>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Falls back to "320x240" while the key is unset. The text is passed on as stored, without
        // parsing.
        downstream.emit(value[SettingsDataManager.EXPORT_RESOLUTION_KEY] ?: "320x240")
    }
}
