package com.belvivia.tcamviewer2.model

import com.belvivia.tcamviewer2.cameraUtils
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector for SettingsDataManager.minValueFlow. */
internal object MinValueCollector :
    FlowCollector<String> {
    /**
     * For example, "12.5" sets 12.5 and "abc" sets 0.
     */
    override suspend fun emit(value: String) {
        // Non-numeric input falls back to 0.
        cameraUtils.setSettingManualMin(value.toFloatOrNull() ?: 0f)
    }
}
