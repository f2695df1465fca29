package com.belvivia.tcamviewer2.model

import kotlinx.coroutines.flow.FlowCollector

/** Stores the alert metric setting on the view model. */
internal class AlertMetricCollector(private val model: CameraViewModel) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Stored as plain text; the value is not validated here.
        model.alertMetric = value
    }
}
