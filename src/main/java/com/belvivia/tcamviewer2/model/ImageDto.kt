/*
 * Wraps one camera frame's JSON. The pixel data is decoded once at construction, and the bitmap is
 * drawn only when first asked for. A frame comes either from a live JSONObject or from a saved
 * .tjsn file, whose name is kept. cameraUtils draws the bitmap with this frame's palette or with
 * the current global settings.
 */
package com.belvivia.tcamviewer2.model

import android.graphics.Bitmap
import com.belvivia.tcamviewer2.cameraUtils
import com.belvivia.tcamviewer2.paletteFactory
import com.belvivia.tcamviewer2.services.CameraService
import org.json.JSONObject
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64

/**
 * One radiometric frame as the camera sends it: "radiometric" holds WIDTH x HEIGHT little-endian
 * 16-bit values in base64, "telemetry" the camera's readings. The bitmap is drawn on first use,
 * with [palette] or, when null, the selected one.
 */
class ImageDto private constructor(
    val json: JSONObject,
    var filename: String?,
    private val palette: Array<IntArray>?,
) {
    /**
     * An absent or empty "radiometric" leaves imageData null, and text that is not valid base64
     * makes the constructor throw.
     */
    val imageData: IntArray? = json.optString("radiometric").takeIf { it.isNotEmpty() }?.let { text ->
        val shorts = ByteBuffer.wrap(Base64.getDecoder().decode(text)).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        // Masking with 0xFFFF reads the shorts as unsigned, so the short 0xFFFF becomes 65535
        // rather than -1.
        IntArray(shorts.remaining()) { shorts.get(it).toInt() and 0xFFFF }
    }
    /**
     * Falls back to 1 when the telemetry object or the field is missing.
     */
    val tLinearResolution: Int = json.optJSONObject("telemetry")?.optInt("tLinearResolution", 1) ?: 1

    /**
     * lazy is synchronized by default, so the bitmap is drawn only once even if threads race. The
     * manual range and unit used are those in effect at first access.
     */
    val bitmap: Bitmap? by lazy {
        imageData?.let {
            cameraUtils.remapWithPalette(
                this, palette ?: paletteFactory.getPalette(cameraUtils.paletteName),
                cameraUtils.isManualRange, cameraUtils.manualMin, cameraUtils.manualMax, cameraUtils.isCelsius,
            )
        }
    }

    companion object {
        const val WIDTH = 160
        const val HEIGHT = 120

        fun create(json: JSONObject, palette: Array<IntArray>?): ImageDto = ImageDto(json, null, palette)

        /** Reads a .tjsn file: one frame record, ended by ETX. */
        fun create(path: String, palette: Array<IntArray>?): ImageDto {
            val file = File(path)
            // Strips trailing ETX characters before parsing, and keeps only the file's name, not
            // its full path.
            return ImageDto(JSONObject(file.readText(Charsets.US_ASCII).trimEnd(CameraService.ETX.toChar())), file.name, palette)
        }
    }
}
