/*
 * Collects every locally edited setting and hands it to performSave in a single call. The settings
 * arrive as Compose MutableState holders, so performSave gets the holders themselves rather than
 * copies of their current values, and the connection flag arrives as read-only State. Because the
 * function suspends, it must be called from a coroutine.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.belvivia.tcamviewer2.SettingsDataManager
import com.belvivia.tcamviewer2.model.CameraViewModel

/**
 * The back-navigation callback is passed through to performSave, so that function decides whether
 * and when to invoke it.
 */
suspend fun saveSettingsOnConfirm(
    dataManager: SettingsDataManager,
    viewModel: CameraViewModel,
    onNavigateBack: () -> Unit,
    localIp: MutableState<String>,
    localExportPic: MutableState<Boolean>,
    localExportMeta: MutableState<Boolean>,
    localResolution: MutableState<String>,
    localManualRange: MutableState<Boolean>,
    localMin: MutableState<String>,
    localMax: MutableState<String>,
    localShutter: MutableState<Boolean>,
    localSpotmeter: MutableState<Boolean>,
    localRegionMeasurement: MutableState<Boolean>,
    localAlertEnabled: MutableState<Boolean>,
    localAlertMetric: MutableState<String>,
    localAlertComparison: MutableState<String>,
    localAlertThreshold: MutableState<String>,
    localUnit: MutableState<String>,
    localPalette: MutableState<String>,
    localAgc: MutableState<Boolean>,
    localEmissivity: MutableState<String>,
    localGainMode: MutableState<Int>,
    isConnected: State<Boolean>
) {
    // Arguments are positional, so their order must match performSave's parameter list exactly.
    // Swapping two states of the same type, such as localMin and localMax, would still compile but
    // would save each value in the other's place.
    performSave(
        dataManager,
        viewModel,
        onNavigateBack,
        localIp,
        localExportPic,
        localExportMeta,
        localResolution,
        localManualRange,
        localMin,
        localMax,
        localShutter,
        localSpotmeter,
        localRegionMeasurement,
        localAlertEnabled,
        localAlertMetric,
        localAlertComparison,
        localAlertThreshold,
        localUnit,
        localPalette,
        localAgc,
        localEmissivity,
        localGainMode,
        isConnected,
        true,
    )
}
