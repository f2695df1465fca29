/*
 * Loads a file into an ImageDto, turning any thrown exception into null.
 */
package com.belvivia.tcamviewer2.ui

import com.belvivia.tcamviewer2.model.ImageDto
import java.io.File

internal suspend fun readFileToDto(file: File): ImageDto? =
    runCatching {
        if (file.extension == "mtjsn" || file.extension == "tltjsn")
            // A null frame skips creation, so the result is null.
            readFirstMtjsnFrame(file)?.let { ImageDto.create(it, null) }
        else ImageDto.create(file.absolutePath, null)
    }.getOrNull()
