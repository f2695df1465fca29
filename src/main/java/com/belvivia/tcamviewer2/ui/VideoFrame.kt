package com.belvivia.tcamviewer2.ui

import androidx.compose.ui.graphics.ImageBitmap
import com.belvivia.tcamviewer2.model.ImageDto

/** Decoded frame with its image data and timestamp in milliseconds. */
data class VideoFrame(
    val bitmap: ImageBitmap,
    val dto: ImageDto,
    val timestampMs: Long,
)
