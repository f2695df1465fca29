/*
 * Produces an image's share bitmap through buildShareBitmap.
 */
package com.belvivia.tcamviewer2.ui

import android.graphics.Bitmap

import androidx.compose.runtime.State

import com.belvivia.tcamviewer2.model.ImageDto

/** Builds the share bitmap for an image. */
class ExportBitmapTask(
    private val dto: ImageDto,
    private val isCelsius: State<Boolean>
) {
    suspend fun run(): Bitmap {
        // The Celsius flag is read when run executes, not when the task is built.
        return buildShareBitmap(dto, isCelsius.value)
    }
}
