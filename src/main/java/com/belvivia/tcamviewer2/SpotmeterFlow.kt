/*
 * Maps each preferences snapshot from the source flow to the spotmeter flag, emitting one Boolean
 * per snapshot in the source's order.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpotmeterFlow(val source: Flow<Preferences>) : Flow<Boolean> {
	override suspend fun collect(collector: FlowCollector<Boolean>) {
		// Collecting runs the source in the caller's coroutine, so cancelling the collector also
		// stops the source.
		source.collect(object : FlowCollector<Preferences> {
			override suspend fun emit(value: Preferences) {
				// Enabled unless explicitly turned off
				collector.emit(value[SettingsDataManager.SPOTMETER_KEY] ?: true)
			}
		})
	}
}
