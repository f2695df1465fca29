package com.belvivia.tcamviewer2.model

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Error consumer for the connection-lost signal subscription.
 */
internal object ConnectionLostErrorHandler : Consumer<Throwable> {
    /**
     * Logs only; no connection or streaming state is changed here.
     */
    override fun accept(error: Throwable) {
        Timber.e(error, "Connection-lost signal error")
    }
}
