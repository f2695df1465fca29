/*
 * Adapts a Preferences flow into a Boolean flow of the alert-enabled setting, passing each
 * emission through AlertEnabledCollector.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class AlertEnabledFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(AlertEnabledCollector(collector))
    }
}
