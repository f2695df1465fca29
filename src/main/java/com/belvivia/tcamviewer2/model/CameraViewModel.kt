/*
 * Holds everything the camera screens observe and drives the camera through the shared
 * cameraService. Settings arrive through collectors started in init, and each collector sees only
 * changed values. Frames arrive on an RxJava stream and go through onFrame, which stores the
 * frame, redraws the bitmap, counts fps, appends to any open recording, recomputes the readings
 * and alert, and adds a history sample. recordStream and recordedFrames are shared between the
 * frame callback and UI calls, so they are guarded by this object's lock. Recordings, charts and
 * pictures each go into a new folder named by cameraUtils.generateNewPath.
 */
package com.belvivia.tcamviewer2.model

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belvivia.tcamviewer2.appContext
import com.belvivia.tcamviewer2.cameraService
import com.belvivia.tcamviewer2.cameraUtils
import com.belvivia.tcamviewer2.model.setPalette as savePalette
import com.belvivia.tcamviewer2.paletteFactory
import com.belvivia.tcamviewer2.settingsDataManager
import com.belvivia.tcamviewer2.ui.SavedChart
import com.belvivia.tcamviewer2.ui.saveTempChart
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** State of the camera screen: the connection, the live image, its readings and recordings. */
class CameraViewModel : ViewModel() {
    /**
     * These backing flows are internal rather than private, so other code in the module can set
     * them as well as read them. Only isConnected and measurementRegion get read-only views here.
     */
    internal val _isConnected = MutableStateFlow(false)
    val isConnected = _isConnected.asStateFlow()
    internal val _connectionFailed = MutableStateFlow(false)
    internal val _isStreaming = MutableStateFlow(false)
    /**
     * Shows "-- fps" whenever no rate has been measured, and streamStopped puts it back.
     */
    internal val _fpsCounter = MutableStateFlow("-- fps")
    /**
     * Stays null until remapCurrentFrame draws the first frame.
     */
    internal val _currentBitmap = MutableStateFlow<Bitmap?>(null)
    internal val _currentPalette = MutableStateFlow("")
    internal val _isCelsius = MutableStateFlow(true)
    internal val _spotmeterEnabled = MutableStateFlow(true)
    internal val _spotmeterTemp = MutableStateFlow("--")
    internal val _spotmeterTempValue = MutableStateFlow(0f)
    /**
     * The spot starts at the centre of the 160x120 frame.
     */
    internal val _spotmeterRect = MutableStateFlow<Rect?>(spotRect(ImageDto.WIDTH / 2, ImageDto.HEIGHT / 2))
    internal val _measurementMode = MutableStateFlow(MeasurementMode.POINT)
    /**
     * Stays null until a region is set. regionStats then uses the whole frame even in REGION mode.
     */
    private val _measurementRegion = MutableStateFlow<Rect?>(null)
    val measurementRegion = _measurementRegion.asStateFlow()
    internal val _regionReadings = MutableStateFlow("")
    internal val _tempHistory = MutableStateFlow<List<TempSample>>(emptyList())
    internal val _alertTriggered = MutableStateFlow(false)
    internal val _isRecording = MutableStateFlow(false)
    internal val _isTimeLapse = MutableStateFlow(false)
    /** One-off notices for the screen's snackbar. */
    val messages = MutableSharedFlow<String>(extraBufferCapacity = 8)

    /**
     * Backed by _alertTriggered, so the writes made by refreshTempDisplays reach the observed
     * flow.
     */
    var alertCurrentlyTriggered: Boolean
        get() = _alertTriggered.value
        set(value) { _alertTriggered.value = value }
    /**
     * These are plain fields rather than flows. refreshTempDisplays reads them on every frame, so
     * a change takes effect from the next frame.
     */
    var alertEnabled = false
    /**
     * "Spot", "Max" and "Min" pick their reading. Any other name uses the region average.
     */
    var alertMetric = "Spot"
    /**
     * Only "Below" is checked in refreshTempDisplays. Any other value compares with greater-than.
     */
    var alertComparison = "Above"
    var alertThreshold = 100f
    /**
     * remapCurrentFrame receives this name for every incoming frame.
     */
    var selectedPalette = ""
    var shutterSoundEnabled = true

    /**
     * Volatile, so a frame that onFrame stores on the frame stream's thread is seen at once by
     * readers on other threads. The private setter keeps onFrame the only writer.
     */
    @Volatile var currentDto: ImageDto? = null
        private set
    /**
     * The spot position in camera pixels. refreshTempDisplays and addTempSample read it for each
     * new frame, and setSpotmeter changes it.
     */
    private var spotX = ImageDto.WIDTH / 2
    private var spotY = ImageDto.HEIGHT / 2

    var recordingStartMs = 0L
    /**
     * True only when startRecording had to start the stream itself. It is cleared whenever the
     * stream stops.
     */
    var startedStreamingForRecord = false
    var frameCount = 0
    /**
     * A value of -1 means no fps window is open yet, so countFrame opens one at the next frame.
     */
    var fpsWindowStart = -1L
    /**
     * recordStream and recordedFrames are read and written only under this object's lock, because
     * onFrame appends to the stream while startRecording and stopRecording swap it.
     */
    private var recordStream: FileOutputStream? = null
    private var recordFile: File? = null
    private var recordedFrames = 0
    /**
     * Kept so that stopTimeLapse can cancel the running time-lapse.
     */
    private var timeLapseJob: Job? = null
    /**
     * Groups both camera subscriptions so that onCleared can dispose them together.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Everything started here lasts as long as the view model. The coroutines end with
     * viewModelScope, and the subscriptions are disposed in onCleared.
     */
    init {
        val settings = settingsDataManager
        collect(settings.selectedPaletteFlow, PaletteCollector(this))
        collect(settings.temperatureUnitFlow, CelsiusCollector(this))
        collect(settings.spotmeterFlow, SpotmeterCollector(this))
        collect(settings.regionMeasurementFlow, MeasurementModeCollector(this))
        collect(settings.shutterSoundFlow, ShutterSoundCollector(this))
        collect(settings.alertEnabledFlow, AlertEnabledCollector(this))
        collect(settings.alertMetricFlow, AlertMetricCollector(this))
        collect(settings.alertComparisonFlow, AlertComparisonCollector(this))
        collect(settings.alertThresholdFlow, AlertThresholdCollector(this))
        viewModelScope.launch { observeManualRange() }
        viewModelScope.launch { observeMinValue() }
        viewModelScope.launch { observeMaxValue() }
        // If the stream sends an error, RxJava ends the subscription, so onFrame receives no more
        // frames from it.
        subscriptions.add(cameraService.frames.subscribe({ onFrame(it) }, FrameStreamErrorHandler))
        subscriptions.add(cameraService.connectionLost.subscribe({ onConnectionLost() }, ConnectionLostErrorHandler))
    }

    // The settings flows repeat unchanged values on every snapshot; each collector sees changes only.
    private fun <T> collect(flow: Flow<T>, collector: FlowCollector<T>) {
        // Each collection runs until viewModelScope is cancelled, which happens when the view
        // model is cleared.
        viewModelScope.launch { flow.distinctUntilChanged().collect(collector) }
    }

    /** Connects to the camera at [ip] ("host" or "host:port"); a failure raises the dialog. */
    suspend fun connectToCamera(ip: String) {
        // Drops any earlier connection and resets the stream state first, so a failed attempt
        // leaves the model disconnected rather than still on the old camera.
        disconnect()
        // connect blocks, so it runs on the IO dispatcher, and the flags are then set in the
        // caller's context.
        val connected = withContext(Dispatchers.IO) { cameraService.connect(ip) }
        _isConnected.value = connected
        // Both flags come from the same result, so after each attempt exactly one of them is true.
        _connectionFailed.value = !connected
    }

    fun disconnect() {
        cameraService.disconnect()
        _isConnected.value = false
        // Only the local stream state is reset here, and no stopStreaming is sent to the camera.
        streamStopped()
    }

    /**
     * Called from the connectionLost subscription. tryEmit never suspends, and the notice is
     * dropped when nobody is collecting or the eight-slot buffer is full.
     */
    private fun onConnectionLost() {
        _isConnected.value = false
        streamStopped()
        messages.tryEmit("Connection to the camera lost")
    }

    /**
     * Chooses by the local flag. If streaming, it stops the camera's stream and resets the
     * counters; otherwise it starts the stream.
     */
    fun toggleStreaming() {
        if (_isStreaming.value) {
            cameraService.stopStreaming()
            streamStopped()
        } else {
            cameraService.startStreaming()
            _isStreaming.value = true
        }
    }

    /**
     * Resetting the counters means the next stream starts a fresh one-second fps window.
     */
    private fun streamStopped() {
        _isStreaming.value = false
        startedStreamingForRecord = false
        frameCount = 0
        fpsWindowStart = -1L
        _fpsCounter.value = "-- fps"
    }

    /** Asks for one frame; it arrives through the frame stream like the streamed ones. */
    fun getImage() {
        viewModelScope.launch(Dispatchers.IO) {
            // A null result only produces a message. A frame that does arrive is handled by
            // onFrame.
            if (cameraService.getImage() == null) messages.tryEmit("No image from the camera")
        }
    }

    fun runFfc() {
        viewModelScope.launch(Dispatchers.IO) {
            messages.tryEmit(if (cameraService.runFfc()) "Flat field correction done" else "Flat field correction failed")
        }
    }

    /**
     * An emissivity that does not parse as an Int is sent as 90. For example, "95" is sent as 95,
     * but "0.95" becomes 90.
     */
    suspend fun applyCameraSettings(agc: Boolean, emissivity: String, gainMode: Int): Boolean =
        withContext(Dispatchers.IO) { cameraService.setConfig(agc, emissivity.toIntOrNull() ?: 90, gainMode) }

    /** Sends the camera its network; then reconnects at [newIp], or the stored address when null. */
    fun sendWifiSettings(args: JSONObject, newIp: String?) {
        viewModelScope.launch {
            // If the camera rejects the settings, the connection is left as it was and no
            // reconnect is tried.
            if (!withContext(Dispatchers.IO) { cameraService.setWifi(args) }) {
                messages.tryEmit("The camera did not take the Wi-Fi settings")
                return@launch
            }
            // Disconnects before reconnectAfterWifiChange runs, so the screens show the camera as
            // disconnected while it works.
            disconnect()
            messages.tryEmit("Wi-Fi settings sent, reconnecting")
            reconnectAfterWifiChange(newIp, this@CameraViewModel)
        }
    }

    private fun onFrame(json: JSONObject) {
        // A live frame has no palette of its own. The screen shows the bitmap that
        // remapCurrentFrame stores in _currentBitmap instead.
        val dto = ImageDto.create(json, null)
        currentDto = dto
        remapCurrentFrame(selectedPalette)
        countFrame(System.currentTimeMillis())
        // Uses the same lock as startRecording and stopRecording, so each frame is either written
        // and counted or not written at all.
        synchronized(this) {
            recordStream?.let { it.writeFrameJson(json); recordedFrames++ }
        }
        // runBlocking waits on the frame callback's thread, so the readings and alert state match
        // this frame before its history sample is added.
        runBlocking { refreshTempDisplays() }
        addTempSample(dto)
    }

    /**
     * Averages over windows of at least one second. For example, 27 frames in 1,080 ms shows "25.0
     * fps". Frames that arrive while not streaming, such as single getImage shots, are not
     * counted.
     */
    private fun countFrame(now: Long) {
        if (!_isStreaming.value) return
        if (fpsWindowStart < 0) fpsWindowStart = now
        frameCount++
        val elapsed = now - fpsWindowStart
        if (elapsed >= 1000) {
            _fpsCounter.value = String.format(Locale.US, "%.1f fps", frameCount * 1000f / elapsed)
            // The frame that closes a window is counted in that window, and the next window starts
            // at its time.
            frameCount = 0
            fpsWindowStart = now
        }
    }

    /**
     * Always hands the name to cameraUtils, even before any frame exists. It then redraws the
     * current frame with the named palette and with the manual range and unit in effect.
     */
    fun remapCurrentFrame(paletteName: String) {
        cameraUtils.setSettingPalette(paletteName)
        val dto = currentDto ?: return
        _currentBitmap.value = remapFrameBitmap(
            dto, paletteFactory.getPalette(paletteName), cameraUtils.isManualRange,
            cameraUtils.manualMin, cameraUtils.manualMax, _isCelsius.value,
        )
    }

    fun setPalette(name: String) {
        // Calls the package-level setPalette, imported as savePalette, because the member of the
        // same name would otherwise shadow it.
        viewModelScope.launch { savePalette(name) }
    }

    /** Moves the spot to camera pixel ([camX], [camY]) and reads it. */
    fun setSpotmeter(camX: Int, camY: Int) {
        // The position is kept even when there is no frame yet, so the next frame is read at it.
        spotX = camX
        spotY = camY
        _spotmeterRect.value = spotRect(camX, camY)
        val dto = currentDto ?: return
        // This call has four arguments, so it resolves to the top-level setSpotmeter(dto, model,
        // x, y) rather than to this member.
        viewModelScope.launch { setSpotmeter(dto, this@CameraViewModel, camX, camY) }
    }

    /**
     * Reads the raw value at row-major index camY*160+camX, so pixel (80, 60) is index 9680.
     * Callers must pass coordinates inside the 160x120 frame.
     */
    fun calcSpotTemp(imageData: IntArray, camX: Int, camY: Int, div: Float, isCelsius: Boolean): Pair<Float, String> {
        val value = cameraUtils.toTemperature(imageData[camY * ImageDto.WIDTH + camX], div, isCelsius)
        return value to cameraUtils.formatTemperature(value, isCelsius)
    }

    fun setMeasurementRegion(region: Rect) {
        _measurementRegion.value = region
        // The readings are redone at once instead of waiting for the next frame.
        viewModelScope.launch { refreshTempDisplays() }
    }

    /**
     * When REGION mode has no region, gives it a 40x30 box centred in the frame, from (60, 45) to
     * (100, 75).
     */
    fun seedDefaultRegionIfNeeded() {
        if (_measurementMode.value == MeasurementMode.REGION && _measurementRegion.value == null) {
            _measurementRegion.value = Rect(60, 45, 100, 75)
        }
    }

    fun clearTempHistory() {
        _tempHistory.value = emptyList()
    }

    /** Recomputes the spot and region readings of the current frame, then the alert. */
    suspend fun refreshTempDisplays() {
        // With no frame yet, the readings and alert state keep their previous values.
        val dto = currentDto ?: return
        val isCelsius = _isCelsius.value
        if (_spotmeterEnabled.value && dto.imageData != null) setSpotmeter(dto, this, spotX, spotY)
        val stats = regionStats(dto, isCelsius)
        // Joins label and value pairs with two spaces, as "Max a  Min b  Avg c", with each value
        // formatted by cameraUtils. Without stats the text is empty.
        _regionReadings.value = if (stats == null) "" else listOf("Max", "Min", "Avg").zip(stats.toList())
            .joinToString("  ") { (label, value) -> "$label ${cameraUtils.formatTemperature(value, isCelsius)}" }
        // "Spot" uses the last spot reading, but only while the spotmeter is on. The other metrics
        // come from stats, so the metric is null whenever stats is null.
        val metric = when (alertMetric) {
            "Spot" -> _spotmeterTempValue.value.takeIf { _spotmeterEnabled.value }
            "Max" -> stats?.first
            "Min" -> stats?.second
            else -> stats?.third
        }
        // With "Below", a threshold of 100 and a metric of 95.5, the alert is on. Any other
        // comparison needs a metric above 100, and a value equal to the threshold never triggers.
        alertCurrentlyTriggered = alertEnabled && metric != null &&
            if (alertComparison == "Below") metric < alertThreshold else metric > alertThreshold
    }

    /** Max, min and average over the region in REGION mode, else over the whole frame. */
    private fun regionStats(dto: ImageDto, isCelsius: Boolean): Triple<Float, Float, Float>? {
        val temps = cameraUtils.temperatures(dto, isCelsius)
        if (temps.isEmpty()) return null
        // A region set while in POINT mode is ignored, and REGION mode with no region uses the
        // whole frame.
        val r = _measurementRegion.value.takeIf { _measurementMode.value == MeasurementMode.REGION }
            ?: Rect(0, 0, ImageDto.WIDTH, ImageDto.HEIGHT)
        // Rect bounds are half-open. Rect(60, 45, 100, 75) covers x 60..99 and y 45..74, which is
        // 1,200 pixels, read row-major from temps.
        val values = (r.top until r.bottom).flatMap { y -> (r.left until r.right).map { x -> temps[y * ImageDto.WIDTH + x] } }
        // A Rect with zero width or height yields no values and so no stats.
        if (values.isEmpty()) return null
        return Triple(values.max(), values.min(), values.average().toFloat())
    }

    /** The history follows the spot in POINT mode and the region's maximum in REGION mode. */
    val primaryLabel: String
        get() = if (_measurementMode.value == MeasurementMode.REGION) "Region max" else "Spot"

    private fun addTempSample(dto: ImageDto) {
        // Samples are always in Celsius whatever the display unit. getOrNull skips a spot index
        // that lies outside the data.
        val celsius = if (_measurementMode.value == MeasurementMode.REGION) regionStats(dto, true)?.first
        else cameraUtils.temperatures(dto, true).getOrNull(spotY * ImageDto.WIDTH + spotX)
        celsius ?: return
        // Keeps the newest 600 samples. At 9 frames per second that covers about 67 seconds.
        _tempHistory.value = (_tempHistory.value + TempSample(System.currentTimeMillis(), celsius)).takeLast(HISTORY_SIZE)
    }

    /** Writes the history to Charts/<new folder>/chart_<folder>.tchart; the file, or null when empty. */
    suspend fun saveTempHistory(): File? {
        val samples = _tempHistory.value.takeIf { it.isNotEmpty() } ?: return null
        // generateNewPath names both the folder and the file, so each chart gets its own folder.
        val name = cameraUtils.generateNewPath()
        val chart = SavedChart(
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()), _isCelsius.value, primaryLabel, samples,
        )
        return withContext(Dispatchers.IO) {
            // Falls back to internal storage when app-specific external storage is unavailable.
            // appContext must already be set.
            val base = appContext!!.getExternalFilesDir(null) ?: appContext!!.filesDir
            File(File(base, "Charts/$name").apply { mkdirs() }, "chart_$name.tchart").also { saveTempChart(it, chart) }
        }
    }

    /** Saves the current frame as Pictures/<new folder>/img_<folder>.tjsn. */
    suspend fun saveCurrentImage(): ImageDto? {
        val dto = currentDto ?: return null
        val name = cameraUtils.generateNewPath()
        return withContext(Dispatchers.IO) {
            val file = File(File(mediaDir(Environment.DIRECTORY_PICTURES), name).apply { mkdirs() }, "img_$name.tjsn")
            // Writes the frame's JSON as received, then reads the file back, so the returned
            // ImageDto carries the file name.
            FileOutputStream(file).use { it.writeFrameJson(dto.json) }
            ImageDto.create(file.absolutePath, null)
        }
    }

    private fun mediaDir(type: String): File = appContext!!.getExternalFilesDir(type) ?: appContext!!.filesDir

    private fun newMovieFile(prefix: String, extension: String): File {
        val name = cameraUtils.generateNewPath()
        return File(File(mediaDir(Environment.DIRECTORY_MOVIES), name).apply { mkdirs() }, "$prefix$name.$extension")
    }

    /** Records the live frames to Movies/<new folder>/vid_<folder>.mtjsn, streaming if needed. */
    fun startRecording() {
        // The file is created before the lock is taken. Setting the stream and counters inside the
        // lock means onFrame never sees a half-set recording.
        val file = newMovieFile("vid_", "mtjsn")
        synchronized(this) {
            recordFile = file
            recordStream = FileOutputStream(file)
            recordedFrames = 0
            recordingStartMs = System.currentTimeMillis()
        }
        _isRecording.value = true
        // Starts the stream only if it was off, and records that this recording started it.
        if (!_isStreaming.value) {
            toggleStreaming()
            startedStreamingForRecord = true
        }
    }

    /** Ends the recording: [save] writes the footer, otherwise the file is deleted. */
    suspend fun stopRecording(save: Boolean) {
        // Detaching the stream under the lock ensures onFrame writes no frame after the count is
        // read, so the footer's count matches the file.
        val (stream, count) = synchronized(this) {
            (recordStream to recordedFrames).also { recordStream = null }
        }
        _isRecording.value = false
        // The final true marks a live recording. The time-lapse passes false here.
        finishRecordingFooter(stream, save, this, System.currentTimeMillis(), count, recordFile, true)
    }

    /** Takes one frame every [intervalS] seconds for [durationS] seconds into a .tltjsn file. */
    fun startTimeLapse(intervalS: Int, durationS: Int) {
        val file = newMovieFile("tl_", "tltjsn")
        // Uses integer division, so 60 s at 7 s intervals gives 8 frames, and a duration shorter
        // than the interval still takes one. intervalS must be positive, because zero throws
        // ArithmeticException.
        val frames = (durationS / intervalS).coerceAtLeast(1)
        _isTimeLapse.value = true
        timeLapseJob = viewModelScope.launch {
            val stream = withContext(Dispatchers.IO) { FileOutputStream(file) }
            var count = 0
            recordingStartMs = System.currentTimeMillis()
            try {
                repeat(frames) { i ->
                    if (i > 0) delay(intervalS * 1000L)
                    // A frame the camera does not return is skipped and not counted.
                    withContext(Dispatchers.IO) { cameraService.getImage() }?.let {
                        withContext(Dispatchers.IO) { stream.writeFrameJson(it) }
                        count++
                    }
                }
            } finally {
                // The finally block also runs when stopTimeLapse cancels the job. It passes save
                // as true along with the frames counted so far.
                finishRecordingFooter(stream, true, this@CameraViewModel, System.currentTimeMillis(), count, file, false)
                _isTimeLapse.value = false
            }
        }
    }

    fun stopTimeLapse() {
        // Cancelling ends the repeat loop at its next suspension point, and the finally block in
        // startTimeLapse then runs.
        timeLapseJob?.cancel()
    }

    /**
     * For example, buildFooterJson(1000, 5000, 40) gives
     * {"video_info":{"start_time":1000,"end_time":5000,"num_frames":40}}.
     */
    fun buildFooterJson(startMs: Long, endMs: Long, count: Int): String = JSONObject().put(
        "video_info", JSONObject().put("start_time", startMs).put("end_time", endMs).put("num_frames", count),
    ).toString()

    override fun onCleared() {
        // Only the RxJava subscriptions need disposing here, because the framework cancels the
        // coroutines in viewModelScope.
        subscriptions.dispose()
    }

    private companion object {
        const val HISTORY_SIZE = 600
        /**
         * Builds a 4x4 box around (x, y). spotRect(80, 60) is Rect(78, 58, 82, 62).
         */
        fun spotRect(x: Int, y: Int) = Rect(x - 2, y - 2, x + 2, y + 2)
    }
}
