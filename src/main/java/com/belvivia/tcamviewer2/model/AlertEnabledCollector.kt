package com.belvivia.tcamviewer2.model

import kotlinx.coroutines.flow.FlowCollector

/** Applies the alert enabled setting and resets the triggered state. */
internal class AlertEnabledCollector(private val model: CameraViewModel) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model.alertEnabled = value
        // Cleared on every emission, so a stale trigger never carries across toggles.
        model.alertCurrentlyTriggered = false
    }
}
