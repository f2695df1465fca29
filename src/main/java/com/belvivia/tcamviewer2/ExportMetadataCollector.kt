/*
 * Turns Preferences snapshots into the export-metadata flag by reading one key and sending a
 * Boolean downstream, once for every snapshot that arrives.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ExportMetadataCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key reads as null, and comparing with true turns that into false, so an unset
        // flag means off.
        downstream.emit(value[SettingsDataManager.EXPORT_METADATA_KEY] == true)
    }
}
