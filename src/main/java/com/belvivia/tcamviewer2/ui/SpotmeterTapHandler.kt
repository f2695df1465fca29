/*
 * Converts a tap on the view into a camera pixel for the spotmeter, scaling by the view size and
 * clamping the result to the image bounds.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.belvivia.tcamviewer2.model.CameraViewModel
import com.belvivia.tcamviewer2.model.ImageDto

/** Maps taps directly to the camera's 160x120 coordinate system when connected. */
class SpotmeterTapHandler(
    private val isConnected: State<Boolean>,
    private val viewModel: CameraViewModel
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        if (!isConnected.value) return@invoke
        // A tap on the right or bottom edge scales to exactly WIDTH or HEIGHT, so coerceIn caps it
        // at WIDTH - 1 or HEIGHT - 1.
        detectTapGestures { offset ->
            viewModel.setSpotmeter(
                (offset.x / size.width * ImageDto.WIDTH).toInt().coerceIn(0, ImageDto.WIDTH - 1),
                (offset.y / size.height * ImageDto.HEIGHT).toInt().coerceIn(0, ImageDto.HEIGHT - 1)
            )
        }
    }
}
