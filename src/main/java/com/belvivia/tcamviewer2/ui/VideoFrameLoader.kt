/*
 * Decodes each frame of loaded recording content into VideoFrame entries, which are appended in
 * order to the list the caller passes in.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.ui.graphics.asImageBitmap
import com.belvivia.tcamviewer2.model.ImageDto

suspend fun loadVideoFrames(content: MtjsnContent, loaded: MutableList<VideoFrame>) {
    for (frameJson in content.frames) {
        // A frame that throws or has no bitmap is skipped, so the list can end up shorter than
        // content.frames.
        val imageDto = try {
            ImageDto.create(frameJson, null)
        } catch (_: Throwable) { continue }
        val bitmap = imageDto.bitmap ?: continue
        loaded.add(
            VideoFrame(
                bitmap.asImageBitmap(),
                imageDto,
                parseFrameTimestampMs(frameJson)
            )
        )
    }
}
