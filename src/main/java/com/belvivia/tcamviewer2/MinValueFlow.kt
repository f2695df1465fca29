/*
 * Exposes the manual range's minimum as a cold Flow<String>, running each collection of the
 * Preferences flow through a new MinValueCollector.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MinValueFlow(private val upstream: Flow<Preferences>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(MinValueCollector(collector))
    }
}
