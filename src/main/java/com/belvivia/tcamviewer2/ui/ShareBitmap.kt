/*
 * Renders a frame for sharing. It reads the export resolution, palette and metadata switch from
 * the settings flows, and colours the frame through cameraUtils.remapWithPalette using the current
 * manual range. It then scales the result and, when metadata is on, draws the temperature lines
 * onto the scaled copy with a Canvas.
 */
package com.belvivia.tcamviewer2.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.belvivia.tcamviewer2.cameraUtils
import com.belvivia.tcamviewer2.model.ImageDto
import com.belvivia.tcamviewer2.paletteFactory
import com.belvivia.tcamviewer2.settingsDataManager
import kotlinx.coroutines.flow.first

/**
 * The frame in the selected palette at the export resolution; with export metadata on, its
 * maximum, minimum and centre readings and its name are drawn on it.
 */
internal suspend fun buildShareBitmap(dto: ImageDto, isCelsius: Boolean): Bitmap {
    val settings = settingsDataManager
    // "WxH" becomes two positive sides, so "640x480" gives [640, 480]; anything else, such as
    // "640" or "0x480", falls back to 320 by 240.
    val size = settings.exportResolutionFlow.first().split("x").mapNotNull { it.trim().toIntOrNull() }
        .takeIf { it.size == 2 && it.all { side -> side > 0 } } ?: listOf(320, 240)
    val image = cameraUtils.remapWithPalette(
        dto, paletteFactory.getPalette(settings.selectedPaletteFlow.first()),
        cameraUtils.isManualRange, cameraUtils.manualMin, cameraUtils.manualMax, isCelsius,
    )
    // The copy is a mutable ARGB_8888 bitmap because a Canvas can only draw onto a mutable bitmap.
    val out = Bitmap.createScaledBitmap(image, size[0], size[1], true).copy(Bitmap.Config.ARGB_8888, true)
    val temps = cameraUtils.temperatures(dto, isCelsius)
    // An empty array means the frame has no image data, and max and min would throw on it.
    if (settings.exportMetadataFlow.first() && temps.isNotEmpty()) {
        // The index picks the middle column of the middle row in the row-by-row array.
        val centre = temps[ImageDto.HEIGHT / 2 * ImageDto.WIDTH + ImageDto.WIDTH / 2]
        val lines = listOf("Max" to temps.max(), "Min" to temps.min(), "Centre" to centre)
            .map { (label, value) -> "$label ${cameraUtils.formatTemperature(value, isCelsius)}" } + listOfNotNull(dto.filename)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            // Text size scales with height. At 240 px it is 15 px, so lines start 7.5 px from the
            // left with baselines at 18, 33, 48 and 63.
            textSize = size[1] / 16f
            setShadowLayer(2f, 1f, 1f, Color.BLACK)
        }
        val canvas = Canvas(out)
        lines.forEachIndexed { i, line -> canvas.drawText(line, paint.textSize / 2, paint.textSize * (i + 1.2f), paint) }
    }
    return out
}
