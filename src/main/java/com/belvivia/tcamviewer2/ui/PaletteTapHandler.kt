/*
 * Turns taps on the view into palette changes, stepping through PALETTE_OPTIONS relative to the
 * palette currently shown and passing the chosen one to the view model.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.belvivia.tcamviewer2.model.CameraViewModel

/** Upper third cycles palette back, lower third forward, middle does nothing. */
class PaletteTapHandler(
    private val viewModel: CameraViewModel,
    private val currentPalette: State<String>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures { offset ->
            val height = size.height.toFloat()
            var index = PALETTE_OPTIONS.indexOf(currentPalette.value)
            when {
                offset.y < height / 3 -> index--
                offset.y > (height * 2) / 3 -> index++
                else -> return@detectTapGestures
            }
            // Adding the size before the modulo wraps both ends: with five options, stepping back
            // from index 0 gives (-1 + 5) % 5 = 4, the last option.
            viewModel.setPalette(PALETTE_OPTIONS[(index + PALETTE_OPTIONS.size) % PALETTE_OPTIONS.size])
        }
    }
}
