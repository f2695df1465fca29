/*
 * Exposes a Preferences flow as an Int flow by collecting the source through GainModeCollector,
 * one value per snapshot.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class GainModeFlow(private val flow: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(GainModeCollector(collector))
    }
}
