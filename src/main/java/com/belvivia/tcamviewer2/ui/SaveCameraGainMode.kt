/*
 * Suspending wrapper that forwards the gain mode integer to dataManager.saveCameraGainMode as is.
 */
package com.belvivia.tcamviewer2.ui

import com.belvivia.tcamviewer2.SettingsDataManager

suspend fun saveCameraGainMode(dataManager: SettingsDataManager, gainMode: Int) {
    dataManager.saveCameraGainMode(gainMode)
}
