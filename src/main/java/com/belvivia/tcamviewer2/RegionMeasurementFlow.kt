/*
 * Adapts a Preferences flow into a Boolean flow of the region measurement setting, emitting once
 * per source emission without filtering repeats.
 */
package com.belvivia.tcamviewer2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class RegionMeasurementFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(RegionMeasurementCollector(collector))
    }
}
