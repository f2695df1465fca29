package com.belvivia.tcamviewer2.model

import com.belvivia.tcamviewer2.cameraUtils
import kotlinx.coroutines.flow.FlowCollector

/** Applies the temperature unit setting. */
internal class CelsiusCollector(private val model: CameraViewModel) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Refresh the current-temp displays and remap the frame
        // so they reflect the new unit immediately.
        model._isCelsius.value = (value == "Celsius")
        // Any value other than exactly "Celsius", including other casing, selects the non-Celsius
        // unit.
        cameraUtils.setSettingIsCelsius(value == "Celsius")
        model.refreshTempDisplays()
        model.remapCurrentFrame(model.selectedPalette)
    }
}
