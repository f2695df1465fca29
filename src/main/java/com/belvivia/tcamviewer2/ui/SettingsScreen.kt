/*
 * Shows all settings as editable local copies and writes them back when the user saves. Each
 * stored() call reads one setting's current value once, blocking, and keeps it in a remembered
 * MutableState; the Toggle, Field and Choice controls change only these copies. The check mark and
 * the keyboard Done action both launch a save with every copy. performSave writes each copy to the
 * settings store and then, if the camera is connected, sends it AGC, emissivity and gain mode.
 * Nothing reaches the store until a save runs.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.belvivia.tcamviewer2.SettingsDataManager
import com.belvivia.tcamviewer2.model.CameraViewModel
import com.belvivia.tcamviewer2.settingsDataManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** Every setting, shown as stored; the check mark (or Done on the keyboard) saves the edits. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(viewModel: CameraViewModel, onOpenMenu: () -> Unit, onNavigateBack: () -> Unit) {
    // One store instance serves both for reading the initial values and for saving.
    val dm = settingsDataManager
    val scope = rememberCoroutineScope()
    // Passed to the save so the camera is contacted only while connected.
    val isConnected = viewModel.isConnected.collectAsState()
    val ip = stored(dm.cameraIpFlow)
    val agc = stored(dm.cameraAgcFlow)
    val emissivity = stored(dm.cameraEmissivityFlow)
    val gainMode = stored(dm.cameraGainModeFlow)
    val exportPicture = stored(dm.exportPictureFlow)
    val exportMetadata = stored(dm.exportMetadataFlow)
    val resolution = stored(dm.exportResolutionFlow)
    val manualRange = stored(dm.manualRangeFlow)
    val min = stored(dm.minValueFlow)
    val max = stored(dm.maxValueFlow)
    val shutter = stored(dm.shutterSoundFlow)
    val spotmeter = stored(dm.spotmeterFlow)
    val region = stored(dm.regionMeasurementFlow)
    val alertEnabled = stored(dm.alertEnabledFlow)
    val alertMetric = stored(dm.alertMetricFlow)
    val alertComparison = stored(dm.alertComparisonFlow)
    val alertThreshold = stored(dm.alertThresholdFlow)
    val unit = stored(dm.temperatureUnitFlow)
    val palette = stored(dm.selectedPaletteFlow)
    // Shared by every text field's Done key. The save runs in the screen's coroutine scope, which
    // is cancelled if the screen leaves composition.
    val onDone: () -> Unit = {
        scope.launch {
            saveSettingsOnDone(
                dm, viewModel, onNavigateBack, ip, exportPicture, exportMetadata, resolution, manualRange, min, max,
                shutter, spotmeter, region, alertEnabled, alertMetric, alertComparison, alertThreshold, unit, palette,
                agc, emissivity, gainMode, isConnected,
            )
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Settings") },
                navigationIcon = { IconButton(onClick = onOpenMenu, content = openMenuIconLambda) },
                actions = {
                    IconButton(onClick = {
                        scope.launch {
                            saveSettingsOnConfirm(
                                dm, viewModel, onNavigateBack, ip, exportPicture, exportMetadata, resolution, manualRange,
                                min, max, shutter, spotmeter, region, alertEnabled, alertMetric, alertComparison,
                                alertThreshold, unit, palette, agc, emissivity, gainMode, isConnected,
                            )
                        }
                    }) { Icon(Icons.Filled.Check, contentDescription = "Save settings") }
                },
            )
        },
    ) { padding ->
        Column(
            Modifier.padding(padding).padding(horizontal = 16.dp).fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Field("Camera IP address", ip, onDone)
            Heading("Camera settings")
            Toggle("AGC", agc)
            Field("Emissivity", emissivity, onDone)
            // Gain is stored as an index into GAIN_MODES but the chips work on labels, so this
            // label copy mirrors it. A stored index outside the list shows High, while gainMode
            // keeps the old index until a chip is tapped.
            val gain = remember { mutableStateOf(GAIN_MODES.getOrElse(gainMode.value) { GAIN_MODES[0] }) }
            // Maps a tapped label back to its index; for example, Auto becomes 2.
            Choice("Gain", GAIN_MODES, gain) { gainMode.value = GAIN_MODES.indexOf(it) }
            Heading("Application settings")
            Toggle("Export picture on save", exportPicture)
            Toggle("Export metadata", exportMetadata)
            // The resolution is stored as the chosen label itself; a stored value that matches no
            // option leaves every chip unselected.
            Choice("Export resolution", listOf("160x120", "320x240", "640x480", "1280x960"), resolution)
            Toggle("Manual range", manualRange)
            // Min and Max are shown only while manual range is on, but their copies are saved
            // either way.
            if (manualRange.value) {
                Field("Min", min, onDone)
                Field("Max", max, onDone)
            }
            Toggle("Shutter sound", shutter)
            Toggle("Display spot meter", spotmeter)
            Toggle("Region measurement", region)
            // Units and palette are also stored as the chip labels.
            Choice("Units", listOf("Celsius", "Fahrenheit"), unit)
            Choice("Palette", PALETTE_OPTIONS, palette)
            Heading("Alert")
            Toggle("Alert enabled", alertEnabled)
            Choice("Alert on", listOf("Spot", "Max", "Min", "Average"), alertMetric)
            Choice("When", listOf("Above", "Below"), alertComparison)
            Field("Threshold", alertThreshold, onDone)
        }
    }
}

/**
 * The order fixes the stored gain indices: High 0, Low 1, Auto 2.
 */
private val GAIN_MODES = listOf("High", "Low", "Auto")

/** A screen-local copy of a setting, read before the screen shows so no edit is overwritten. */
@Composable
private fun <T> stored(flow: Flow<T>): MutableState<T> = remember { mutableStateOf(runBlocking { flow.first() }) }

@Composable
private fun Heading(text: String) =
    Text(text, Modifier.padding(top = 12.dp), style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary)

/**
 * The whole row is the toggle target, with a Switch role. The Switch gets a null callback, so it
 * only shows the state and taps go to the row.
 */
@Composable
private fun Toggle(label: String, state: MutableState<Boolean>) = Row(
    Modifier.toggleable(state.value, role = Role.Switch) { state.value = it },
    verticalAlignment = Alignment.CenterVertically,
) {
    Text(label, Modifier.weight(1f))
    Switch(state.value, null)
}

/**
 * Keeps the text exactly as typed, with no parsing or checks here.
 */
@Composable
private fun Field(label: String, state: MutableState<String>, onDone: () -> Unit) = OutlinedTextField(
    state.value, { state.value = it }, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true,
    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done), keyboardActions = KeyboardActions(onDone = { onDone() }),
)

/**
 * A chip is selected when its label equals the state; onPick defaults to doing nothing for
 * settings stored as labels.
 */
@Composable
private fun Choice(label: String, options: List<String>, state: MutableState<String>, onPick: (String) -> Unit = {}) =
    Column {
        Text(label)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            options.forEach { option ->
                FilterChip(state.value == option, { state.value = option; onPick(option) }, label = { Text(option) })
            }
        }
    }

/** Stores every edited setting; the camera's own settings also go to it when connected. */
suspend fun performSave(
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
    isConnected: State<Boolean>,
    navigateBack: Boolean,
) {
    // Only the IP is trimmed; every other value is stored as the copy holds it.
    dataManager.saveCameraIp(localIp.value.trim())
    dataManager.saveExportPicture(localExportPic.value)
    dataManager.saveExportMetadata(localExportMeta.value)
    dataManager.saveExportResolution(localResolution.value)
    dataManager.saveManualRange(localManualRange.value)
    dataManager.saveMinValue(localMin.value)
    dataManager.saveMaxValue(localMax.value)
    dataManager.saveShutterSound(localShutter.value)
    dataManager.saveSpotmeter(localSpotmeter.value)
    dataManager.saveRegionMeasurement(localRegionMeasurement.value)
    dataManager.saveAlertEnabled(localAlertEnabled.value)
    dataManager.saveAlertMetric(localAlertMetric.value)
    dataManager.saveAlertComparison(localAlertComparison.value)
    dataManager.saveAlertThreshold(localAlertThreshold.value)
    dataManager.saveTemperatureUnit(localUnit.value)
    dataManager.saveSelectedPalette(localPalette.value)
    // The camera's own settings are stored through helper functions rather than directly through
    // the store's methods.
    saveCameraAgc(dataManager, localAgc.value)
    saveCameraEmissivity(dataManager, localEmissivity)
    saveCameraGainMode(dataManager, localGainMode.value)
    // Every value is stored before the camera is contacted, so a rejected apply still leaves the
    // stored settings updated; the && sends nothing while disconnected.
    if (isConnected.value && !viewModel.applyCameraSettings(localAgc.value, localEmissivity.value, localGainMode.value)) {
        // A failure is reported through the view model's messages flow and does not stop the save.
        viewModel.messages.tryEmit("The camera did not take its settings")
    }
    // navigateBack lets one caller save and stay on the screen while another saves and leaves.
    if (navigateBack) onNavigateBack()
}
