package com.belvivia.tcamviewer2.ui

import androidx.compose.material3.SnackbarHostState

import kotlinx.coroutines.flow.FlowCollector

/** Shows each collected message as a snackbar. */
class SnackbarEmitter(private val snackbarHostState: SnackbarHostState) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Suspends until dismissed, so messages show one at a time.
        snackbarHostState.showSnackbar(value)
    }
}
