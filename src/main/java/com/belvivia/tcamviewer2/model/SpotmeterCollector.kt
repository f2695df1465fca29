package com.belvivia.tcamviewer2.model

import kotlinx.coroutines.flow.FlowCollector

/** Applies the spotmeter setting. */
internal class SpotmeterCollector(private val model: CameraViewModel) :
    FlowCollector<Boolean> {
    /**
     * Only the flag changes; nothing is recomputed or redrawn here.
     */
    override suspend fun emit(value: Boolean) {
        // Drive the live spotmeter render flag from the settings toggle.
        model._spotmeterEnabled.value = value
    }
}
