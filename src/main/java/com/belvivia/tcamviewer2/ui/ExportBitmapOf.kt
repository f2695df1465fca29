package com.belvivia.tcamviewer2.ui

import android.graphics.Bitmap
import com.belvivia.tcamviewer2.model.ImageDto

/** Renders the same bitmap used for sharing, for export. */
internal suspend fun exportBitmap(dto: ImageDto, isCelsius: Boolean): Bitmap =
    buildShareBitmap(dto, isCelsius)
