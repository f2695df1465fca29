/*
 * Maps the region toggle to a measurement mode (true REGION, false POINT) and refreshes dependent
 * view-model state.
 */
package com.belvivia.tcamviewer2.model

import kotlinx.coroutines.flow.FlowCollector

/** Switches between point and region measurement. */
internal class MeasurementModeCollector(private val model: CameraViewModel) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model._measurementMode.value =
            if (value) MeasurementMode.REGION else MeasurementMode.POINT
        // Follows the mode write, so these calls see the new mode.
        model.seedDefaultRegionIfNeeded()
        model.clearTempHistory()
        model.refreshTempDisplays()
    }
}
