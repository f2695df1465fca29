/*
 * Exposes the manual-range setting as a cold Flow<Boolean>, wrapping every collector in a
 * ManualRangeCollector before it subscribes to the Preferences flow.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ManualRangeFlow(private val upstream: Flow<Preferences>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every upstream snapshot yields one Boolean, repeated or not.
        upstream.collect(ManualRangeCollector(collector))
    }
}
