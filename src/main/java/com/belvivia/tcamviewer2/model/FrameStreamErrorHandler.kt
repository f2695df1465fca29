package com.belvivia.tcamviewer2.model

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Error consumer for the frame stream subscription.
 */
internal object FrameStreamErrorHandler : Consumer<Throwable> {
    /**
     * Logs only; the error is not rethrown or handled further.
     */
    override fun accept(error: Throwable) {
        Timber.e(error, "Frame stream error")
    }
}
