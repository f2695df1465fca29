/*
 * Converts radiometric frames into temperatures and palette images, and keeps the display settings
 * that the app changes through the setter methods. A divisor chosen from the frame's
 * tLinearResolution turns raw pixel values into kelvin, then into Celsius or Fahrenheit.
 * temperatures feeds remapWithPalette, which stretches the readings over a range and looks each
 * one up in the palette. The conversion helpers take unit and range as arguments, so callers may
 * pass the stored settings or other values.
 */
package com.belvivia.tcamviewer2.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.belvivia.tcamviewer2.SettingsDataManager
import com.belvivia.tcamviewer2.model.ImageDto
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Turns radiometric frames into temperatures and images; holds the display settings they use. */
class CameraUtils(private val context: Context) {
    /**
     * These properties can be read anywhere but change only through the setSetting functions
     * below.
     */
    var isCelsius = true
        private set
    var isManualRange = false
        private set
    var manualMin = 0f
        private set
    var manualMax = 100f
        private set
    var paletteName = SettingsDataManager.DEFAULT_PALETTE
        private set

    fun setSettingIsCelsius(value: Boolean) { isCelsius = value }
    fun setSettingIsManualRange(value: Boolean) { isManualRange = value }
    fun setSettingManualMin(value: Float) { manualMin = value }
    fun setSettingManualMax(value: Float) { manualMax = value }
    fun setSettingPalette(name: String) { paletteName = name }

    /** Raw value to degrees; [div] is 10 or 100 raw steps per kelvin. */
    fun toTemperature(raw: Int, div: Float, isCelsius: Boolean): Float {
        // Example: raw 30315 with div 100 is 303.15 K, which gives 30.0 °C or 86.0 °F.
        return fromCelsius(raw / div - 273.15f, isCelsius)
    }

    fun fromCelsius(celsius: Float, isCelsius: Boolean): Float = if (isCelsius) celsius else celsius * 9f / 5f + 32f

    fun formatTemperature(value: Float, isCelsius: Boolean): String =
        String.format(Locale.US, "%.1f %s", value, if (isCelsius) "°C" else "°F")

    /** Every pixel of the frame in degrees, row by row. */
    fun temperatures(dto: ImageDto, isCelsius: Boolean): FloatArray {
        val data = dto.imageData ?: return FloatArray(0)
        // A tLinearResolution of 0 selects 10 steps per kelvin, and any other value selects 100.
        val div = if (dto.tLinearResolution == 0) 10f else 100f
        return FloatArray(data.size) { toTemperature(data[it], div, isCelsius) }
    }

    /**
     * Maps the frame onto the palette: over the frame's own range, or over [manualMin] to
     * [manualMax] (in the display unit) when [isManualRange].
     */
    fun remapWithPalette(
        dto: ImageDto,
        palette: Array<IntArray>,
        isManualRange: Boolean,
        manualMin: Float,
        manualMax: Float,
        isCelsius: Boolean,
    ): Bitmap {
        val temps = temperatures(dto, isCelsius)
        // A frame without image data gives a blank bitmap of the frame size instead of throwing on
        // min and max.
        if (temps.isEmpty()) return Bitmap.createBitmap(ImageDto.WIDTH, ImageDto.HEIGHT, Bitmap.Config.ARGB_8888)
        val low = if (isManualRange) manualMin else temps.min()
        val high = if (isManualRange) manualMax else temps.max()
        // A zero or negative span would break the scaling, so it becomes 1; for a flat frame this
        // maps every pixel to the first colour.
        val span = (high - low).takeIf { it > 0f } ?: 1f
        val last = palette.size - 1
        val pixels = IntArray(temps.size) {
            // Example: with 256 colours, low 20 and high 40, a reading of 30 gives 0.5 * 255 =
            // 127.5, which is index 127. Readings outside a manual range clamp to the end colours.
            val rgb = palette[((temps[it] - low) / span * last).toInt().coerceIn(0, last)]
            Color.rgb(rgb[0], rgb[1], rgb[2])
        }
        return Bitmap.createBitmap(pixels, ImageDto.WIDTH, ImageDto.HEIGHT, Bitmap.Config.ARGB_8888)
    }

    /** A new folder name; names sort in the order they were made. */
    fun generateNewPath(): String = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
}
