package com.belvivia.tcamviewer2.model

import kotlinx.coroutines.flow.FlowCollector

/** Applies the selected palette setting and remaps the current frame. */
internal class PaletteCollector(private val model: CameraViewModel) :
    FlowCollector<String> {
    /**
     * Stores and publishes the palette, then remaps the current frame with it.
     */
    override suspend fun emit(value: String) {
        model.selectedPalette = value
        model._currentPalette.value = value
        model.remapCurrentFrame(value)
    }
}
