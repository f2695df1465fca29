/*
 * Saves a bitmap via utils.saveBitmap; returns true whenever that call returns non-null.
 */
package com.belvivia.tcamviewer2.ui

import android.graphics.Bitmap
import com.belvivia.tcamviewer2.utils

internal fun saveToGallery(exportBitmap: Bitmap, folder: String, name: String): Boolean =
    utils.saveBitmap(exportBitmap, folder, name) != null
