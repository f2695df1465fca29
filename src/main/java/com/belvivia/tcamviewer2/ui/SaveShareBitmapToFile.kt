/*
 * Writes a bitmap into a file as PNG, closing the stream even if compress throws, and returns
 * compress's result.
 */
package com.belvivia.tcamviewer2.ui

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

internal fun saveShareBitmapToFile(file: File, bitmap: Bitmap): Boolean =
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
