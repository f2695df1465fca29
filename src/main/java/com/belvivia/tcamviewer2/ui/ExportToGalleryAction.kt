/*
 * Renders an image's export bitmap on the Default dispatcher, saves it under a newly generated
 * path on the IO dispatcher, and shows a confirmation snackbar only when the save reports a
 * result.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

import com.belvivia.tcamviewer2.cameraUtils
import com.belvivia.tcamviewer2.model.ImageDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds and saves the export bitmap without sharing, showing a snackbar on success.
 */
class ExportToGalleryAction(
    private val dto: ImageDto,
    private val snackbarHostState: SnackbarHostState,
    private val isCelsius: State<Boolean>
) {
    suspend fun run() {
        val exportBitmap = withContext(Dispatchers.Default) { ExportBitmapTask(dto, isCelsius).run() }
        val folder = cameraUtils.generateNewPath()
        // For example, img_0042.tjsn becomes 0042, and a null filename gives an empty name.
        val name = dto.filename.orEmpty().removeSuffix(".tjsn").removePrefix("img_")
        val success = withContext(Dispatchers.IO) { SaveBitmapTask(exportBitmap, folder, name).run() }
        if (success) snackbarHostState.showSnackbar("Exported to gallery")
    }
}
