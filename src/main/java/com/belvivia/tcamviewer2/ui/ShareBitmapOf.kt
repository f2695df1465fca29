package com.belvivia.tcamviewer2.ui

import android.graphics.Bitmap
import com.belvivia.tcamviewer2.model.ImageDto

/** Renders the bitmap used for sharing. */
internal suspend fun shareBitmapOf(dto: ImageDto, isCelsius: Boolean): Bitmap =
    buildShareBitmap(dto, isCelsius)
