/*
 * Turns a frame into a bitmap by passing every argument unchanged to cameraUtils.remapWithPalette,
 * where palette, range and unit handling happen.
 */
package com.belvivia.tcamviewer2.model

import android.graphics.Bitmap

import com.belvivia.tcamviewer2.cameraUtils

internal fun remapFrameBitmap(
    dto: ImageDto,
    palette: Array<IntArray>,
    isManualRange: Boolean,
    manualMin: Float,
    manualMax: Float,
    isCelsius: Boolean
): Bitmap {
    return cameraUtils.remapWithPalette(
        dto, palette, isManualRange, manualMin, manualMax, isCelsius
    )
}
