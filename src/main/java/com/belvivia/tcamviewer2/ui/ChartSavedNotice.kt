/*
 * Shows a fixed "Chart saved" snackbar, suspending until it is dismissed.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.material3.SnackbarHostState

internal class ChartSavedNotice(
    private val snackbarHostState: SnackbarHostState,
) {
    suspend fun show() {
        snackbarHostState.showSnackbar("Chart saved")
    }
}
