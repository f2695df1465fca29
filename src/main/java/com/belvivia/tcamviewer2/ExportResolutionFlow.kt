/*
 * Presents the export resolution setting as a cold Flow<String>, handing each collection to the
 * Preferences flow through a new ExportResolutionCollector.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExportResolutionFlow(private val upstream: Flow<Preferences>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Every upstream snapshot yields one String, repeated or not.
        upstream.collect(ExportResolutionCollector(collector))
    }
}
