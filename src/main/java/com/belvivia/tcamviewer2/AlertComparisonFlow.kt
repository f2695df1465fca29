/*
 * Wraps a Preferences flow so that collecting it yields alert comparison strings, one per source
 * emission, through AlertComparisonCollector.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class AlertComparisonFlow(private val source: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(AlertComparisonCollector(collector))
    }
}
