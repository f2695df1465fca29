package com.belvivia.tcamviewer2.ui

import android.graphics.Bitmap

import com.belvivia.tcamviewer2.utils

/** Saves an export bitmap; true if saveBitmap returned a non-null result. */
class SaveBitmapTask(
    private val exportBitmap: Bitmap,
    private val folder: String,
    private val name: String
) {
    fun run(): Boolean {
        // Blocking call; the gallery export runs it on Dispatchers.IO.
        return utils.saveBitmap(exportBitmap, folder, name) != null
    }
}
