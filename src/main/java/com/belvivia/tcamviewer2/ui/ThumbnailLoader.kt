/*
 * Builds a Compose thumbnail bitmap for a file, returning null instead of throwing whenever
 * decoding fails.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.belvivia.tcamviewer2.model.ImageDto
import java.io.File

suspend fun loadThumbnailBitmap(file: File): ImageBitmap? {
    return try {
        // Both recording extensions go down the frame branch, and any other extension is decoded
        // from its absolute path.
        if (file.extension == "mtjsn" || file.extension == "tltjsn") {
            // Decode only the first frame of the recording
            val firstFrame = readFirstMtjsnFrame(file) ?: return null
            ImageDto.create(firstFrame, null).bitmap?.asImageBitmap()
        } else {
            ImageDto.create(file.absolutePath, null).bitmap?.asImageBitmap()
        }
    } catch (_: Throwable) { null }
}
