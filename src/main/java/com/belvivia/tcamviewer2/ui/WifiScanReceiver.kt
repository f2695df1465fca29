/*
 * Resumes the suspended scan wait when a broadcast arrives. The isActive check stops later
 * broadcasts, or a cancelled wait, from resuming it again.
 */
package com.belvivia.tcamviewer2.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CancellableContinuation

internal class WifiScanReceiver(private val continuation: CancellableContinuation<Unit>) : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        if (continuation.isActive) {
            continuation.resume(Unit) { }
        }
    }
}
