/*
 * Maps each Preferences snapshot to the manual-range flag and sends it downstream. ManualRangeFlow
 * creates one of these for each collection of the settings data.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ManualRangeCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key counts as false, so manual range stays off until a value is stored.
        downstream.emit(value[SettingsDataManager.MANUAL_RANGE_KEY] == true)
    }
}
