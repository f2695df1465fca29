/*
 * Writes exported files into the shared gallery through MediaStore. Both saves go through insert,
 * which creates the entry under Pictures/tCam/<folder> or Movies/tCam/<folder> and lets the caller
 * stream the content into it.
 */
package com.belvivia.tcamviewer2.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.OutputStream

/** Saves exported pictures and videos to the gallery through MediaStore, under tCam/<folder>. */
class Utils(private val context: Context) {
    /** The new gallery item, or null when it could not be written. */
    fun saveBitmap(bitmap: Bitmap, folder: String, name: String): Uri? =
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES, folder, "$name.png", "image/png") {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }

    fun saveVideo(file: File, folder: String, name: String): Uri? =
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES, folder, "$name.mp4", "video/mp4") { out ->
            file.inputStream().use { it.copyTo(out) }
        }

    private fun insert(
        collection: Uri, directory: String, folder: String, displayName: String, mimeType: String,
        write: (OutputStream) -> Unit,
    ): Uri? = runCatching {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, "$directory/tCam/$folder")
        }
        val uri = context.contentResolver.insert(collection, values)!!
        // use closes the stream whether write returns or throws.
        context.contentResolver.openOutputStream(uri)!!.use(write)
        uri
    }.getOrNull()
}
