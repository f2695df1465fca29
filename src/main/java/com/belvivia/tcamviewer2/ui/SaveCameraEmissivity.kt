/*
 * Reads the emissivity text from Compose state and passes it unchanged to the data manager.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.runtime.MutableState

import com.belvivia.tcamviewer2.SettingsDataManager

suspend fun saveCameraEmissivity(dataManager: SettingsDataManager, emissivityState: MutableState<String>) {
    // The value is read once when the call runs, so later edits to the state are not saved.
    dataManager.saveCameraEmissivity(emissivityState.value)
}
