/*
 * Saves a non-null new IP, or reads the stored one, then waits eight seconds before connecting the
 * model to that address.
 */
package com.belvivia.tcamviewer2.model

import com.belvivia.tcamviewer2.settingsDataManager

import kotlinx.coroutines.delay

internal suspend fun reconnectAfterWifiChange(newIp: String?, model: CameraViewModel) {
    val ip = if (newIp != null) {
        settingsDataManager.saveCameraIp(newIp)
        newIp
    } else {
        settingsDataManager.getCameraIp()
    }
    delay(8_000)
    model.connectToCamera(ip)
}
