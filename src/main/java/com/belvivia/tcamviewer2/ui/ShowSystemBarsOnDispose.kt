/*
 * Acts as a DisposableEffect cleanup that shows the system bars again when the effect leaves
 * composition or its keys change.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

internal class ShowSystemBarsOnDispose(
    private val controller: WindowInsetsControllerCompat,
) : DisposableEffectResult {
    override fun dispose() {
        controller.show(WindowInsetsCompat.Type.systemBars())
    }
}
