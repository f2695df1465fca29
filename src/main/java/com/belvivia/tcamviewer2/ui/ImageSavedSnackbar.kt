/*
 * Shows a snackbar naming the saved image's filename; show suspends until that snackbar is
 * dismissed.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.material3.SnackbarHostState

import com.belvivia.tcamviewer2.model.ImageDto

/** Snackbar confirming that an image was saved. */
class ImageSavedSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val dto: ImageDto
) {
    suspend fun show() {
        snackbarHostState.showSnackbar("Image saved as ${dto.filename}")
    }
}
