package com.belvivia.tcamviewer2.ui

import android.graphics.Rect

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.belvivia.tcamviewer2.model.CameraViewModel
import com.belvivia.tcamviewer2.model.ImageDto

/**
 * Drag handler for the measurement region.
 *
 * onDragStart resolves which part of the region (if any) is under the touch and stores it;
 * onDrag passes the drag amount, scaled to camera coordinates, to applyRegionDrag, skipping
 * when nothing was hit or no region is set.
 */
class RegionDragHandler(
    private val isConnected: State<Boolean>,
    private val viewModel: CameraViewModel
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Connection is checked once when this block starts; if disconnected, no drags are handled
        // in this run.
        if (!isConnected.value) return@invoke
        // Shared by both callbacks so each onDrag acts on the part hit at drag start.
        var dragTarget = RegionDragTarget.NONE
        // Drag amounts are deltas, so they scale without an offset: 80 px on a 640 px wide view
        // moves 20 camera units. Every drag change is consumed, even when nothing was hit.
        detectDragGestures(
            onDragStart = { offset ->
                val r: Rect = viewModel.measurementRegion.value ?: return@detectDragGestures
                val camX = offset.x / size.width * ImageDto.WIDTH
                val camY = offset.y / size.height * ImageDto.HEIGHT
                dragTarget = resolveRegionDragTarget(r, camX, camY)
            },
            onDrag = { change, dragAmount ->
                change.consume()
                if (dragTarget == RegionDragTarget.NONE) return@detectDragGestures
                val r: Rect = viewModel.measurementRegion.value ?: return@detectDragGestures
                val camX = dragAmount.x / size.width * ImageDto.WIDTH
                val camY = dragAmount.y / size.height * ImageDto.HEIGHT
                viewModel.setMeasurementRegion(applyRegionDrag(r, dragTarget, camX, camY))
            }
        )
    }
}
