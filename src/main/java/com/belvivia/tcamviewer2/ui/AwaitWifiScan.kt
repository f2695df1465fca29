package com.belvivia.tcamviewer2.ui

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.WifiManager
import kotlinx.coroutines.suspendCancellableCoroutine

// Suspends until scan results are broadcast, or returns at once if the scan request is rejected.
internal suspend fun awaitWifiScan(context: Context, wifiManager: WifiManager) {
    suspendCancellableCoroutine { continuation ->
        val receiver = WifiScanReceiver(continuation)
        // The receiver is registered before startScan so that a broadcast arriving at once is not
        // missed.
        context.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        continuation.invokeOnCancellation {
            runCatching { context.unregisterReceiver(receiver) }
        }

        // A rejected request sends no broadcast, so drop the receiver and resume here rather than
        // wait forever.
        val scanRequested = wifiManager.startScan()
        if (!scanRequested && continuation.isActive) {
            context.unregisterReceiver(receiver)
            continuation.resume(Unit) { }
        }
    }
}
