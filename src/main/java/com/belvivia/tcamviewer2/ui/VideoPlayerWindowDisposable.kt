/*
 * Shows the system bars again through the given controller when disposed, so a DisposableEffect
 * returning it restores them on leaving composition.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

class VideoPlayerWindowDisposable(
    private val controller: WindowInsetsControllerCompat,
) : DisposableEffectResult {
    override fun dispose() {
        controller.show(WindowInsetsCompat.Type.systemBars())
    }
}
