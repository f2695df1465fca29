/*
 * Exposes a Preferences flow as a String flow by collecting the source through
 * EmissivityCollector, one value per snapshot.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class EmissivityFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(EmissivityCollector(collector))
    }
}
