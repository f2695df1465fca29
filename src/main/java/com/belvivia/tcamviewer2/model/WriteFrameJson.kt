package com.belvivia.tcamviewer2.model

import java.io.FileOutputStream

import org.json.JSONObject
import com.belvivia.tcamviewer2.services.CameraService

internal fun FileOutputStream.writeFrameJson(json: JSONObject) {
    // Characters outside ASCII are written as '?' instead of failing.
    val bytes = json.toString().toByteArray(Charsets.US_ASCII)
    write(bytes)
    // ETX byte marks the end of the JSON record
    write(CameraService.ETX)
}
