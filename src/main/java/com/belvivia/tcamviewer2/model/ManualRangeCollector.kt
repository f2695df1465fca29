/*
 * Passes each manual-range toggle to cameraUtils; it keeps no state, so one shared object serves
 * every collection.
 */
package com.belvivia.tcamviewer2.model

import com.belvivia.tcamviewer2.cameraUtils
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector for SettingsDataManager.manualRangeFlow. */
internal object ManualRangeCollector :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        cameraUtils.setSettingIsManualRange(value)
    }
}
