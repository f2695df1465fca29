package com.belvivia.tcamviewer2.ui

import android.content.Context
import android.widget.Toast
import com.belvivia.tcamviewer2.model.ImageDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Renders [currentDto] to a bitmap and saves it to the gallery.
 *
 * [file] is any file inside the timestamp folder: its parent folder name
 * (or "tCam" if there is none) is the gallery folder and its base name
 * (minus any `img_` prefix) is the image name. A Toast reports success
 * or failure.
 */
internal suspend fun exportImageToGallery(
    file: File, context: Context, currentDto: ImageDto, isCelsius: Boolean
) {
    // Render the bitmap off the main thread.
    val bitmap = withContext(Dispatchers.Default) {
        exportBitmap(currentDto, isCelsius)
    }
    // A file with no parent folder goes to a gallery folder named "tCam".
    val folder = file.parentFile?.name ?: "tCam"
    // For example, "img_0815.tjsn" gives "0815"; a name without the prefix is kept whole.
    val imageName = file.nameWithoutExtension.removePrefix("img_")
    // Disk writes run on the IO dispatcher.
    val saved = withContext(Dispatchers.IO) {
        saveToGallery(bitmap, folder, imageName)
    }
    Toast.makeText(context,
        if (saved) "Saved to gallery: $imageName" else "Export failed",
        Toast.LENGTH_LONG).show()
}
