/*
 * Reads recording files. readMtjsnContent splits the whole file at ETX and separates frame records
 * from the video_info footer. readFirstMtjsnFrame stops at the first ETX, so a preview costs only
 * one record. parseFrameTimestampMs takes a frame's time from its metadata.
 */
package com.belvivia.tcamviewer2.ui

import com.belvivia.tcamviewer2.services.CameraService
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File

// A recording (.mtjsn, .tltjsn) is frame records, each JSON ended by ETX, then the footer
// {"video_info": {...}} without ETX.

internal fun readMtjsnContent(file: File): MtjsnContent {
    // Blank pieces, such as one after a trailing ETX, are dropped, and every piece left must parse
    // as JSON.
    val records = file.readText(Charsets.US_ASCII).split(CameraService.ETX.toChar()).filter { it.isNotBlank() }.map { JSONObject(it) }
    // Any record with a video_info key counts as a footer; if there are several, the last one is
    // used.
    val (footers, frames) = records.partition { it.has("video_info") }
    return MtjsnContent(frames, footers.lastOrNull()?.getJSONObject("video_info"))
}

/** Reads only up to the first ETX; null when the file holds no frame. */
internal fun readFirstMtjsnFrame(file: File): JSONObject? = file.inputStream().buffered().use { input ->
    val record = ByteArrayOutputStream()
    while (true) {
        val b = input.read()
        if (b < 0 || b == CameraService.ETX) break
        record.write(b)
    }
    // A file whose first record is the footer holds no frame, so that case also yields null.
    record.toString("US-ASCII").takeIf { it.isNotBlank() }?.let { JSONObject(it) }?.takeUnless { it.has("video_info") }
}

/** The camera's time of the frame, or 0 when it carries none. */
internal fun parseFrameTimestampMs(frameJson: JSONObject): Long =
    frameJson.optJSONObject("metadata")?.optLong("timestamp_ms") ?: 0L
