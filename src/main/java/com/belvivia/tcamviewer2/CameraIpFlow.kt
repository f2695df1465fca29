/*
 * Maps each preferences snapshot from the source flow to the stored camera address string, one
 * emission per snapshot, in order.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CameraIpFlow(val source: Flow<Preferences>) : Flow<String> {
	override suspend fun collect(collector: FlowCollector<String>) {
		source.collect(object : FlowCollector<Preferences> {
			override suspend fun emit(value: Preferences) {
				// An unset key yields the fixed default address.
				collector.emit(value[SettingsDataManager.CAMERA_IP_KEY] ?: "192.168.4.1")
			}
		})
	}
}
