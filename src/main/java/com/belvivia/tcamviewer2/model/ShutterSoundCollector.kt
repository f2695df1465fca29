package com.belvivia.tcamviewer2.model

import kotlinx.coroutines.flow.FlowCollector

/** Stores the shutter sound setting on the view model. */
internal class ShutterSoundCollector(private val model: CameraViewModel) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Stored only; nothing plays or changes when the setting flips.
        model.shutterSoundEnabled = value
    }
}
