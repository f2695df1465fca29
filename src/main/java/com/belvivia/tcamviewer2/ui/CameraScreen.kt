/*
 * Builds the camera screen by collecting the view model's state flows and the stored camera
 * address. It shows a connection row, the thermal image with its measurement overlay beside a
 * tappable palette bar, readings, an alert banner and action buttons. Touches on the image go to
 * the region handler in REGION mode and to the spotmeter handler otherwise. Saving runs in the
 * screen's scope: save through the view model, optional shutter sound, optional gallery export,
 * then a snackbar. One dialog at a time is picked by the dialog state, while the
 * connection-failure alert is driven separately by the view model's flag.
 */
package com.belvivia.tcamviewer2.ui

import android.graphics.Rect
import android.media.MediaPlayer
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.belvivia.tcamviewer2.R
import com.belvivia.tcamviewer2.model.CameraViewModel
import com.belvivia.tcamviewer2.model.ImageDto
import com.belvivia.tcamviewer2.model.MeasurementMode
import com.belvivia.tcamviewer2.paletteFactory
import com.belvivia.tcamviewer2.settingsDataManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The palettes in the order the colour bar's taps cycle them. */
val PALETTE_OPTIONS = listOf("Fusion", "Rainbow", "IronBlack", "Arctic", "BlackHot", "Gray", "DoubleRainbow", "Banded", "Sepia")

/**
 * A single nullable value of this type chooses the open dialog, so two can never be open together;
 * null means none.
 */
private enum class CameraDialog { StopRecording, TimeLapse, History, FindCameras, Wifi }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CameraScreen(viewModel: CameraViewModel, onOpenMenu: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // isConnected, currentPalette and isCelsius are kept as State objects rather than delegated
    // values. The handlers and export action receive them and read .value when they run, not at
    // composition.
    val isConnected = viewModel.isConnected.collectAsState()
    val currentPalette = viewModel._currentPalette.collectAsState()
    val isCelsius = viewModel._isCelsius.collectAsState()
    val isStreaming by viewModel._isStreaming.collectAsState()
    val bitmap by viewModel._currentBitmap.collectAsState()
    val fps by viewModel._fpsCounter.collectAsState()
    val spotmeterEnabled by viewModel._spotmeterEnabled.collectAsState()
    val spotTemp by viewModel._spotmeterTemp.collectAsState()
    val spotRect by viewModel._spotmeterRect.collectAsState()
    val mode by viewModel._measurementMode.collectAsState()
    val region by viewModel.measurementRegion.collectAsState()
    val regionReadings by viewModel._regionReadings.collectAsState()
    val alertTriggered by viewModel._alertTriggered.collectAsState()
    val connectionFailed by viewModel._connectionFailed.collectAsState()
    val isRecording by viewModel._isRecording.collectAsState()
    val isTimeLapse by viewModel._isTimeLapse.collectAsState()
    val history by viewModel._tempHistory.collectAsState()
    // Empty until the stored address arrives.
    val cameraIp by settingsDataManager.cameraIpFlow.collectAsState(initial = "")
    var dialog by remember { mutableStateOf<CameraDialog?>(null) }
    // Remembered per view model, so recompositions keep the same handler instances; they see
    // connection changes through the State they hold.
    val spotHandler = remember(viewModel) { SpotmeterTapHandler(isConnected, viewModel) }
    val regionHandler = remember(viewModel) { RegionDragHandler(isConnected, viewModel) }
    val paletteHandler = remember(viewModel) { PaletteTapHandler(viewModel, currentPalette) }
    // Collects messages for as long as this view model is shown and restarts if a different one is
    // passed.
    LaunchedEffect(viewModel) { viewModel.messages.collect(SnackbarMessageCollector(snackbarHostState)) }

    val save: () -> Unit = {
        scope.launch {
            // A null result ends the save at once, with no sound, export or snackbar.
            val dto = viewModel.saveCurrentImage() ?: return@launch
            if (viewModel.shutterSoundEnabled) {
                // The player releases itself when the sound finishes; a null from create() means
                // nothing plays, and any error is swallowed.
                runCatching { MediaPlayer.create(context, R.raw.camera_shutter)?.apply { setOnCompletionListener { it.release() }; start() } }
            }
            // The preference is read once per save. Export runs as a child coroutine so the saved
            // snackbar shows without waiting for it.
            if (settingsDataManager.exportPictureFlow.first()) launch { ExportToGalleryAction(dto, snackbarHostState, isCelsius).run() }
            ImageSavedSnackbar(snackbarHostState, dto).show()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Camera") },
                navigationIcon = { IconButton(onClick = onOpenMenu, content = openMenuIconTintedLambda) },
                actions = {
                    IconButton(onClick = { dialog = CameraDialog.History }, content = temperatureHistoryIconLambda)
                    IconButton(onClick = viewModel::runFfc, enabled = isConnected.value, content = flatFieldIconLambda)
                    IconButton(onClick = { dialog = CameraDialog.Wifi }, enabled = isConnected.value) {
                        Icon(Icons.Filled.Wifi, contentDescription = "Camera Wi-Fi")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(
            Modifier.padding(padding).padding(8.dp).fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Camera $cameraIp", Modifier.weight(1f))
                TextButton(onClick = { dialog = CameraDialog.FindCameras }) { Text("Find") }
                // Connect uses the address last collected from settings, the one shown in the
                // label beside it.
                Button(onClick = {
                    if (isConnected.value) viewModel.disconnect() else scope.launch { viewModel.connectToCamera(cameraIp) }
                }) { Text(if (isConnected.value) "Disconnect" else "Connect") }
            }
            Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // pointerInput is keyed on connection, mode and handler, so the gesture handling
                // restarts whenever one changes and then uses the handler chosen for the current
                // mode.
                Box(
                    Modifier.weight(1f).aspectRatio(4f / 3f).background(Color.Black).testTag("thermalImage")
                        .pointerInput(isConnected.value, mode, if (mode == MeasurementMode.REGION) regionHandler else spotHandler),
                ) {
                    // FillBounds stretches the bitmap to the whole 4:3 box, which is the area
                    // RegionOverlay scales its camera pixels onto.
                    bitmap?.let { Image(it.asImageBitmap(), "Thermal image", Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds) }
                    // The region overlay shows in REGION mode; the spot overlay shows only outside
                    // it and only while the spotmeter is enabled.
                    if (mode == MeasurementMode.REGION) RegionOverlay(region)
                    else if (spotmeterEnabled) SpotmeterOverlay(spotRect)
                }
                // Recomputed only when the palette name changes. The first three components of
                // each entry make one colour, and reversing the list puts its first entry at the
                // bottom of the gradient.
                val colours = remember(currentPalette.value) {
                    paletteFactory.getPalette(currentPalette.value).reversed().map { Color(it[0], it[1], it[2]) }
                }
                // Keyed on Unit, so this gesture handling never restarts; paletteHandler reads the
                // current palette from its State when tapped.
                Box(
                    Modifier.width(28.dp).fillMaxHeight().background(Brush.verticalGradient(colours)).testTag("paletteBar")
                        .pointerInput(Unit, paletteHandler),
                )
            }
            Text("${currentPalette.value}   $fps")
            Text(
                when {
                    // REGION mode takes precedence; with neither mode active the line is empty.
                    mode == MeasurementMode.REGION -> "Region $regionReadings"
                    spotmeterEnabled -> "Spot $spotTemp"
                    else -> ""
                },
            )
            // The banner text comes from the view model's alert settings; the flag only decides
            // whether it is shown.
            if (alertTriggered) {
                Text(
                    "ALERT: ${viewModel.alertMetric} ${viewModel.alertComparison.lowercase()} ${viewModel.alertThreshold}",
                    Modifier.fillMaxWidth().background(Color(0xFFB71C1C)).padding(8.dp),
                    color = Color.White,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = viewModel::getImage, enabled = isConnected.value, content = getFeedbackButtonLambda)
                Button(onClick = save, enabled = bitmap != null, content = saveFeedbackButtonLambda)
                // One button both starts and stops the stream, its label following isStreaming.
                Button(onClick = viewModel::toggleStreaming, enabled = isConnected.value) {
                    if (isStreaming) Text("Stop stream") else streamFeedbackButtonLambda()
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Still enabled while recording without a connection, so a recording can be ended
                // after the link drops. Stopping first asks whether to keep the file.
                Button(
                    onClick = { if (isRecording) dialog = CameraDialog.StopRecording else viewModel.startRecording() },
                    enabled = isConnected.value || isRecording,
                ) { if (isRecording) Text("Stop recording") else recordButtonLambda() }
                // Stopping a time lapse is immediate; starting one goes through the interval and
                // duration dialog.
                Button(
                    onClick = { if (isTimeLapse) viewModel.stopTimeLapse() else dialog = CameraDialog.TimeLapse },
                    enabled = isConnected.value || isTimeLapse,
                ) { if (isTimeLapse) Text("Stop time lapse") else timeLapseButtonLambda() }
            }
        }
    }

    val dismiss = { dialog = null }
    // Shown apart from dialog, so it can appear on top of another dialog; closing it resets the
    // view model's flag.
    if (connectionFailed) {
        val close = { viewModel._connectionFailed.value = false }
        AlertDialog(
            onDismissRequest = close,
            confirmButton = { TextButton(onClick = close, content = okTextButtonLambda) },
            title = connectionFailedTitleLambda,
            text = connectionFailedMessageLambda,
        )
    }
    when (dialog) {
        CameraDialog.StopRecording -> {
            // Closes the dialog immediately while stopRecording runs in the screen scope.
            val stop = { save: Boolean -> scope.launch { viewModel.stopRecording(save) }; dialog = null }
            AlertDialog(
                onDismissRequest = dismiss,
                title = { Text("Save the recording?") },
                confirmButton = { TextButton(onClick = { stop(true) }, content = yesTextButtonLambda) },
                dismissButton = { TextButton(onClick = { stop(false) }, content = noTextButtonLambda) },
            )
        }
        CameraDialog.TimeLapse -> {
            // Remembered inside this branch, so the fields go back to 5 and 60 each time the
            // dialog opens.
            var interval by remember { mutableStateOf("5") }
            var duration by remember { mutableStateOf("60") }
            // On Start, the interval is at least 1 and becomes 5 if unreadable. The duration
            // becomes 60 if unreadable and otherwise is at least the interval: "0" and "30" give 1
            // and 30, while "10" and "3" give 10 and 10.
            AlertDialog(
                onDismissRequest = dismiss,
                title = timeLapseLabelLambda,
                text = {
                    Column {
                        OutlinedTextField(interval, { interval = it }, label = intervalLabelLambda, suffix = { Text("s") })
                        OutlinedTextField(duration, { duration = it }, label = durationLabelLambda, suffix = { Text("s") })
                    }
                },
                confirmButton = {
                    TextButton(onClick = {
                        val seconds = interval.toIntOrNull()?.coerceAtLeast(1) ?: 5
                        viewModel.startTimeLapse(seconds, duration.toIntOrNull()?.coerceAtLeast(seconds) ?: 60)
                        dialog = null
                    }, content = startTextButtonLambda)
                },
                dismissButton = { TextButton(onClick = dismiss, content = cancelTextButtonLambda) },
            )
        }
        // The plot follows the live history and unit. The saved notice shows only when
        // saveTempHistory returns non-null.
        CameraDialog.History -> AlertDialog(
            onDismissRequest = dismiss,
            title = temperatureHistoryLabelLambda,
            text = { TempChartPlot(history, isCelsius.value, Modifier.fillMaxWidth().height(200.dp)) },
            confirmButton = {
                Row {
                    TextButton(onClick = viewModel::clearTempHistory, content = clearTextButtonLambda)
                    TextButton(onClick = {
                        scope.launch { if (viewModel.saveTempHistory() != null) ChartSavedNotice(snackbarHostState).show() }
                    }, content = saveTextButtonLambda)
                }
            },
            dismissButton = { TextButton(onClick = dismiss, content = closeTextButtonLambda) },
        )
        // The dialog closes first. The picked address is stored before connecting, so the label
        // and the next Connect use it.
        CameraDialog.FindCameras -> FindCamerasDialog(onDismiss = dismiss) { ip ->
            dialog = null
            scope.launch {
                settingsDataManager.saveCameraIp(ip)
                viewModel.connectToCamera(ip)
            }
        }
        CameraDialog.Wifi -> WifiSettingsDialog(viewModel, dismiss)
        null -> Unit
    }
}

/** The measurement region, in camera pixels, drawn over the image with its corner handles. */
@Composable
private fun RegionOverlay(region: Rect?) {
    Canvas(Modifier.fillMaxSize()) {
        // With no region, nothing is drawn.
        val r = region ?: return@Canvas
        // One factor serves both axes. A canvas twice ImageDto.WIDTH wide gives scale 2, so a
        // corner at camera pixel (10, 20) is drawn at (20, 40).
        val scale = size.width / ImageDto.WIDTH
        val topLeft = androidx.compose.ui.geometry.Offset(r.left * scale, r.top * scale)
        val regionSize = androidx.compose.ui.geometry.Size(r.width() * scale, r.height() * scale)
        // A wide black stroke under a thin white one keeps the outline visible on light and dark
        // palettes alike.
        drawRect(Color.Black, topLeft, regionSize, style = Stroke(3.dp.toPx()))
        drawRect(Color.White, topLeft, regionSize, style = Stroke(1.dp.toPx()))
        // A dot at each corner of the region.
        listOf(r.left to r.top, r.right to r.top, r.left to r.bottom, r.right to r.bottom).forEach { (x, y) ->
            drawCircle(Color.White, 4.dp.toPx(), androidx.compose.ui.geometry.Offset(x * scale, y * scale))
        }
    }
}
