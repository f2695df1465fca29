package com.belvivia.tcamviewer2.model

import com.belvivia.tcamviewer2.cameraService
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import kotlin.text.Charsets

/**
 * Finalize the recording — write footer (or discard on cancel)
 * and restore streaming state.
 */
suspend fun finishRecordingFooter(
    stream: FileOutputStream?,
    save: Boolean,
    model: CameraViewModel,
    endMs: Long,
    count: Int,
    file: File?,
    stopStreamIfAutoStarted: Boolean,
) {
    // A null stream skips the file handling, but the streaming cleanup below still runs.
    stream?.let {
        try {
            if (save) {
                // The footer spans recordingStartMs to endMs with count frames, written as ASCII;
                // on cancel the file is deleted instead.
                val footer = model.buildFooterJson(model.recordingStartMs, endMs, count)
                    .toByteArray(Charsets.US_ASCII)
                it.write(footer); it.close()
            } else { it.close(); file?.delete() }
        } catch (e: Exception) {
            Timber.e(e, "Failed to write recording footer")
        } finally {
            // A failed write skips the close above; closing an already closed stream does nothing.
            runCatching { it.close() }
        }
    }
    // Only undo streaming that recording started itself, and put the FPS counters back to idle.
    if (stopStreamIfAutoStarted && model.startedStreamingForRecord) {
        model.startedStreamingForRecord = false
        cameraService.stopStreaming()
        model._isStreaming.value = false
        model.frameCount = 0; model.fpsWindowStart = -1L
        model._fpsCounter.value = "-- fps"
    }
}
