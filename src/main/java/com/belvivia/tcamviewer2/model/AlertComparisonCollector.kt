package com.belvivia.tcamviewer2.model

import kotlinx.coroutines.flow.FlowCollector

/** Stores the alert comparison setting on the view model. */
internal class AlertComparisonCollector(private val model: CameraViewModel) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Stored as plain text; the value is not validated here.
        model.alertComparison = value
    }
}
