/*
 * Suspending wrapper that hands the AGC flag straight to dataManager.saveCameraAgc.
 */
package com.belvivia.tcamviewer2.ui

import com.belvivia.tcamviewer2.SettingsDataManager

suspend fun saveCameraAgc(dataManager: SettingsDataManager, enabled: Boolean) {
    dataManager.saveCameraAgc(enabled)
}
