/*
 * Exposes a Preferences flow as a Boolean flow by collecting the source through
 * ExportPictureCollector, one value per snapshot.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ExportPictureFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ExportPictureCollector(collector))
    }
}
