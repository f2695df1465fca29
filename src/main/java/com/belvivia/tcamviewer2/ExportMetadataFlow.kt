/*
 * Exposes the stored export-metadata flag as a cold Flow<Boolean> by wrapping the Preferences flow
 * and giving each collector an ExportMetadataCollector that translates the snapshots.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExportMetadataFlow(private val upstream: Flow<Preferences>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect starts a new upstream collection. Every Preferences snapshot yields one
        // value, even if this key did not change.
        upstream.collect(ExportMetadataCollector(collector))
    }
}
