/*
 * Turns a Preferences flow into a flow of alert threshold strings, one per source emission, by
 * collecting through AlertThresholdCollector.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class AlertThresholdFlow(private val source: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(AlertThresholdCollector(collector))
    }
}
