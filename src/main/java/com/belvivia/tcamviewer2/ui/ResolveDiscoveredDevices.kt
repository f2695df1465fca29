/*
 * Takes the services queued by discovery and resolves each through NsdManager by turning the
 * resolve callback into a suspending call. It appends name and IPv4 address pairs to a Compose
 * state list, and the loop runs until the channel is closed or the coroutine is cancelled.
 */
package com.belvivia.tcamviewer2.ui

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.net.Inet4Address
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.suspendCancellableCoroutine

// Resolves each queued service one at a time and records new IPv4 devices by service name.
internal suspend fun resolveDiscoveredDevices(
    pendingResolves: Channel<NsdServiceInfo>,
    nsdManager: NsdManager,
    discoveredDevices: SnapshotStateList<Pair<String, String>>
) {
    for (info in pendingResolves) {
        val resolved = suspendCancellableCoroutine<NsdServiceInfo?> { continuation ->
            nsdManager.resolveService(
                info,
                object : NsdManager.ResolveListener {
                    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                        // A failed resolve yields null, so the loop skips that service and moves
                        // on.
                        continuation.resume(null)
                    }

                    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                        continuation.resume(serviceInfo)
                    }
                }
            )
        }

        val host = (resolved?.host as? Inet4Address)?.hostAddress
        // Hosts that are not IPv4 give a null address and are skipped. Names are deduplicated, so
        // the first address wins: a second "tcam1" at another IP is ignored.
        if (resolved != null && host != null && discoveredDevices.none { it.first == resolved.serviceName }) {
            discoveredDevices.add(resolved.serviceName to host)
        }
    }
}
