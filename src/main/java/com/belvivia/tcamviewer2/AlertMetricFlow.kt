/*
 * Exposes a Preferences flow as a String flow of the alert metric by collecting the source through
 * AlertMetricCollector.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class AlertMetricFlow(private val source: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(AlertMetricCollector(collector))
    }
}
