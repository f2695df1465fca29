/*
 * Exposes a Preferences flow as a String flow by collecting the source through
 * TemperatureUnitCollector, one value per snapshot.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class TemperatureUnitFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(TemperatureUnitCollector(collector))
    }
}
