/*
 * Exports the current frames and their intervals as an MP4 file, then offers that file to other
 * apps through the system share chooser, raising isExporting for as long as the export runs.
 */
package com.belvivia.tcamviewer2.ui

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import java.io.File

suspend fun shareVideo(context: Context, isExporting: MutableState<Boolean>, file: File, videoFrames: MutableState<List<VideoFrame>>, frameIntervals: MutableState<List<Long>>) {
    isExporting.value = true
    // runCatching turns any exception from the export into a null result.
    val exported = runCatching {
        exportVideoAsMp4(context, file, videoFrames.value, frameIntervals.value)
    }.getOrNull()
    // The flag is cleared before the result check, so it resets after both success and failure.
    isExporting.value = false
    if (exported == null) {
        Toast.makeText(context, "Export failed", Toast.LENGTH_LONG).show()
        return
    }
    // The authority is the package name followed by fileprovider, and it has to match the
    // FileProvider the app declares.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", exported)
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "video/mp4"
        putExtra(Intent.EXTRA_STREAM, uri)
        // Without this flag the receiving app cannot read the content URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(Intent.createChooser(intent, "Share thermal video"))
}
