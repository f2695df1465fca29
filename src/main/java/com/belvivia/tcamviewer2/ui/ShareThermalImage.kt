/*
 * Renders the current image off the main thread, writes it as a PNG into the cache, then opens a
 * share chooser that points to it through a FileProvider URI.
 */
package com.belvivia.tcamviewer2.ui

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.belvivia.tcamviewer2.model.ImageDto
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun shareThermalImage(
    context: Context,
    file: File,
    currentDto: ImageDto,
    isCelsius: Boolean,
) {
    val bitmap = withContext(Dispatchers.Default) {
        shareBitmapOf(currentDto, isCelsius)
    }

    val shareDir = File(context.cacheDir, "share").also {
        it.mkdirs()
    }
    // Uses the source file's base name, so sharing the same file again overwrites the earlier PNG.
    val shareFile = File(shareDir, file.nameWithoutExtension + ".png")

    withContext(Dispatchers.IO) {
        saveShareBitmapToFile(shareFile, bitmap)
    }

    // The authority is the package name plus .fileprovider and must match a declared provider.
    val uri = FileProvider.getUriForFile(
        context,
        "${context.packageName}.fileprovider",
        shareFile
    )

    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "image/png"
        putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the receiving app read the content URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(Intent.createChooser(intent, "Share thermal image"))
}
