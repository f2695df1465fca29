/*
 * Passes each manual maximum to cameraUtils as a float; unparseable text such as "abc" becomes
 * 100.
 */
package com.belvivia.tcamviewer2.model

import com.belvivia.tcamviewer2.cameraUtils
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector for SettingsDataManager.maxValueFlow. */
internal object MaxValueCollector :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        cameraUtils.setSettingManualMax(value.toFloatOrNull() ?: 100f)
    }
}
