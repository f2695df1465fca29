/*
 * Receives NSD discovery callbacks and passes each found service whose name starts with "tcam" in
 * any letter case to a channel for a separate resolver. It also clears the shared discovering flag
 * when discovery stops or fails to start.
 */
package com.belvivia.tcamviewer2.ui

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.channels.Channel

internal class NsdDiscoveryListener(
    private val isDiscoveringState: MutableState<Boolean>,
    private val pendingResolves: Channel<NsdServiceInfo>
) : NsdManager.DiscoveryListener {
    override fun onDiscoveryStarted(serviceType: String) {}

    override fun onServiceFound(service: NsdServiceInfo) {
        if (service.serviceName.lowercase().startsWith("tcam")) {
            // trySend never suspends inside the callback, so a service the channel cannot accept
            // is dropped.
            pendingResolves.trySend(service)
        }
    }

    override fun onServiceLost(service: NsdServiceInfo) {}

    override fun onDiscoveryStopped(serviceType: String) {
        isDiscoveringState.value = false
    }

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        isDiscoveringState.value = false
    }

    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
}
