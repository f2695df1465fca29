/*
 * Exports the given frames and intervals as an MP4, passes it to savedVideo with a folder and
 * display name from the source file, and shows a toast with the result; isExporting is set true
 * before the export and false once saving finishes.
 */
package com.belvivia.tcamviewer2.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.io.nameWithoutExtension

internal suspend fun saveVideoToGallery(
    context: Context,
    isExporting: MutableState<Boolean>,
    file: File,
    videoFrames: MutableState<List<VideoFrame>>,
    frameIntervals: MutableState<List<Long>>,
) {
    isExporting.value = true
    // Any exception from the export becomes null, which ends in the failure toast.
    val exportedMp4 = runCatching {
        exportVideoAsMp4(
            context,
            file,
            videoFrames.value,
            frameIntervals.value,
        )
    }.getOrNull()
    val ok = exportedMp4?.let { mp4 ->
        val folder = file.parentFile?.name ?: "tCam"
        // For example, vid_0012.mtjsn becomes 0012.
        val displayName = file.nameWithoutExtension
            .removePrefix("vid_")
            .removePrefix("tl_")
        // Saving runs on the IO dispatcher; a null export gives false.
        withContext(Dispatchers.IO) { savedVideo(mp4, folder, displayName) }
    } ?: false
    isExporting.value = false
    Toast.makeText(context, if (ok) "Saved to gallery" else "Export failed", Toast.LENGTH_LONG).show()
}
