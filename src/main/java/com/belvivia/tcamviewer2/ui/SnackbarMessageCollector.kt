/*
 * Shows each collected string as a snackbar; each emit suspends until dismissal, so messages
 * appear one at a time.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

internal class SnackbarMessageCollector(
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        snackbarHostState.showSnackbar(value)
    }
}
