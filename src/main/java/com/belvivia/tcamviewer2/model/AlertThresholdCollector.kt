package com.belvivia.tcamviewer2.model

import kotlinx.coroutines.flow.FlowCollector

/** Stores the alert threshold setting, falling back to 100 when not numeric. */
internal class AlertThresholdCollector(private val model: CameraViewModel) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        // For example, "37.5" gives 37.5 and "hot" gives 100.
        model.alertThreshold = value.toFloatOrNull() ?: 100f
    }
}
