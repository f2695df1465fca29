/*
 * Checks the readings and image mapping the app derives from StubCamera frames: spot meter,
 * colour-bar palette cycling, measurement region, manual range, alerts and the temperature-history
 * chart, plus the region drag rules as plain functions. Each UI test calls firstFrame, which
 * applies its settings before launch, connects and fetches one frame; getImage fetches more and
 * save changes settings while the app runs. Frame 0 puts the spot at (80 + 40 cos 0, 60 + 30 sin
 * 0) = (120, 60), where 22 + 4 × 60 / 120 + 14 = 38 °C.
 */
package com.belvivia.tcamviewer2

import android.graphics.Color
import android.graphics.Rect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import com.belvivia.tcamviewer2.model.CameraViewModel
import com.belvivia.tcamviewer2.ui.PALETTE_OPTIONS
import com.belvivia.tcamviewer2.ui.RegionDragTarget
import com.belvivia.tcamviewer2.ui.applyRegionDrag
import com.belvivia.tcamviewer2.ui.loadTempChart
import com.belvivia.tcamviewer2.ui.resolveRegionDragTarget
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubCamera
import java.io.File

/** Readings on frames from the stand-in, whose first frame has its 38.0 °C peak at (120, 60). */
@RunWith(RobolectricTestRunner::class)
class ReadingsTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Port 0 lets the system pick a free port, which connectedApp reads back with port().
     */
    private val camera = StubCamera(0)
    private lateinit var model: CameraViewModel

    @After
    fun stopCamera() {
        cameraService.disconnect()
        camera.close()
    }

    private fun firstFrame(settings: suspend SettingsDataManager.() -> Unit = {}) {
        model = compose.connectedApp(camera, settings).viewModel()
        getImage()
    }

    private fun getImage() {
        // Identity, not equality, is compared, so any new bitmap counts even if its pixels match;
        // waitForIdle then lets the screen draw it.
        val before = model._currentBitmap.value
        compose.clickText("Get")
        compose.waitFor { model._currentBitmap.value !== before }
        compose.waitForIdle()
    }

    /**
     * Aims at the centre of a pixel on the 160 × 120 image, e.g. x = 120 lands at 120.5 / 160 of
     * the node's width.
     */
    private fun tapImageAt(x: Float, y: Float) = compose.onNodeWithTag("thermalImage")
        .performTouchInput { click(Offset(width * (x + 0.5f) / 160, height * (y + 0.5f) / 120)) }

    private fun save(edit: suspend SettingsDataManager.() -> Unit) {
        // The edit goes straight to the store, not through the Settings screen; waitForIdle lets
        // the running app pick up the change.
        runBlocking { settingsDataManager.edit() }
        compose.waitForIdle()
    }

    @Test
    fun tappedSpotReadsInTheSetUnitAndTheSettingHidesIt() {
        firstFrame()
        tapImageAt(120f, 60f)
        compose.waitFor { compose.shows("Spot 38.0 °C") }
        // The spot meter covers the tapped pixel ±2 on each axis.
        assertEquals(Rect(118, 58, 122, 62), model._spotmeterRect.value)
        save { saveTemperatureUnit("Fahrenheit") }
        // 38 × 9 / 5 + 32 = 100.4.
        compose.waitFor { compose.shows("Spot 100.4 °F") }
        save { saveSpotmeter(false) }
        // The trailing space limits the check to the spot label, which must vanish entirely.
        compose.waitFor { !compose.shows("Spot ", substring = true) }
    }

    @Test
    fun colourBarTapsCyclePalettesBothWaysAndRemapAtOnce() {
        firstFrame()
        val fusion = model._currentBitmap.value!!.getPixel(120, 60)
        val bar = compose.onNodeWithTag("paletteBar")
        // A tap low on the bar steps forward, high steps back, and the middle changes nothing, as
        // the last assertion shows.
        bar.performTouchInput { click(Offset(width / 2f, height * 0.9f)) }
        compose.waitFor { compose.shows("Rainbow", substring = true) }
        // The peak pixel changes colour without a new frame, so the held frame is remapped.
        assertTrue(fusion != model._currentBitmap.value!!.getPixel(120, 60))
        bar.performTouchInput { click(Offset(width / 2f, height * 0.1f)) }
        compose.waitFor { compose.shows("Fusion", substring = true) }
        // Stepping back from Fusion wraps round to the last option, and the choice is also written
        // to the store.
        bar.performTouchInput { click(Offset(width / 2f, height * 0.1f)) }
        compose.waitFor { compose.shows(PALETTE_OPTIONS.last(), substring = true) }
        assertEquals(PALETTE_OPTIONS.last(), runBlocking { settingsDataManager.selectedPaletteFlow.first() })
        bar.performTouchInput { click(Offset(width / 2f, height / 2f)) }
        compose.waitForIdle()
        assertEquals(PALETTE_OPTIONS.last(), model._currentPalette.value)
    }

    @Test
    fun regionIsSeededDraggedAndResizedWithinTheImage() {
        firstFrame { saveRegionMeasurement(true) }
        // The region starts as the centred quarter of each side: 160 / 4 = 40, 120 / 4 = 30, left
        // (160 − 40) / 2 = 60, top (120 − 30) / 2 = 45. The peak at x = 120 lies outside it, so
        // its maximum is a background value in the twenties.
        compose.waitFor { compose.shows("Region Max 2", substring = true) }
        assertEquals(Rect(60, 45, 100, 75), model.measurementRegion.value)
        val image = compose.onNodeWithTag("thermalImage")
        image.performTouchInput { swipe(Offset(width * 0.5f, height * 0.5f), Offset(width * 0.8f, height * 0.5f)) }
        compose.waitForIdle()
        val moved = model.measurementRegion.value!!
        assertTrue(moved.left > 60 && moved.width() == 40 && moved.top == 45)
        // Starting at the bottom-right corner resizes; the swipe ends beyond the image, the corner
        // is clamped to 160 × 120, and the region now holds the peak at (120, 60).
        image.performTouchInput { swipe(Offset(width * moved.right / 160f, height * 75 / 120f), Offset(width * 1.5f, height * 1.5f), 2000) }
        compose.waitForIdle()
        assertEquals(Rect(moved.left, 45, 160, 120), model.measurementRegion.value)
        compose.waitFor { compose.shows("Region Max 38.0 °C", substring = true) }
    }

    @Test
    fun unitAndManualRangeChangeReadingsAndMapping() {
        firstFrame { saveManualRange(true); saveMinValue("0"); saveMaxValue("100") }
        val palette = paletteFactory.getPalette(model.selectedPalette)
        // 38 °C on a 0 to 100 range: entry 96 of 256
        assertEquals(palette[96].let { Color.rgb(it[0], it[1], it[2]) }, model._currentBitmap.value!!.getPixel(120, 60))
        save { saveManualRange(false) }
        getImage()
        // Per column, counts pixels drawn in the palette's top colour and keeps the largest count;
        // any match means auto range mapped some pixel to entry 255.
        val hottest = model._currentBitmap.value!!.let { b -> (0 until 160).maxOf { x -> (0 until 120).count { y -> b.getPixel(x, y) == palette[255].let { Color.rgb(it[0], it[1], it[2]) } } } }
        assertTrue(hottest > 0)
        // The expectations fit dividing the raw value by the second argument to get kelvin: 31115
        // / 100 = 311.15 K = 38.00 °C = 100.4 °F, and 3112 / 10 = 311.2 K = 38.05 °C, within the
        // 0.06 tolerance.
        assertEquals(100.4f, cameraUtils.toTemperature(31115, 100f, false), 0.01f)
        assertEquals(38.0f, cameraUtils.toTemperature(3112, 10f, true), 0.06f)
    }

    @Test
    fun alertTriggersBelowTheThresholdAndClearsWhenTheReadingGoesBack() {
        firstFrame { saveAlertEnabled(true); saveAlertComparison("Below"); saveAlertThreshold("30") }
        // The spot reads 24.0 °C on these frames, the chart test's first sample, so it is below 30
        // but not below 20.
        compose.waitFor { compose.shows("ALERT: Spot below 30.0") }
        save { saveAlertThreshold("20") }
        getImage()
        compose.waitFor { !compose.shows("ALERT", substring = true) }
        save { saveAlertMetric("Max"); saveAlertComparison("Above"); saveAlertThreshold("37") }
        getImage()
        // The third frame's spot centre is near pixel (113, 77), which reads about 24.6 + 14 =
        // 38.6 °C, above 37.
        compose.waitFor { compose.shows("ALERT: Max above 37.0") }
    }

    @Test
    fun temperatureHistoryIsChartedAndSavedAsAChart() {
        firstFrame()
        getImage()
        compose.onNodeWithContentDescription("Temperature history").performClick()
        // The dialog ancestor restricts the match to the dialog's own Save button.
        compose.onNode(hasText("Save") and hasAnyAncestor(isDialog())).performClick()
        compose.waitFor { compose.shows("Chart saved") }
        val chart = File(appContext!!.getExternalFilesDir(null), "Charts").walk().single { it.extension == "tchart" }
        val saved = runBlocking { loadTempChart(chart) }
        // Two frames were fetched, so two samples were recorded.
        assertEquals("Spot" to 2, saved.primaryLabel to saved.samples.size)
        assertEquals(24.0f, saved.samples[0].celsius, 0.01f)
        compose.clickText("Clear")
        compose.waitFor { model._tempHistory.value.isEmpty() }
    }

    @Test
    fun regionDragRules() {
        val r = Rect(60, 45, 100, 75)
        // (62, 43) is 2 px off the corner (60, 45) and still grabs it.
        assertEquals(RegionDragTarget.TOP_LEFT, resolveRegionDragTarget(r, 62f, 43f))
        assertEquals(RegionDragTarget.BOTTOM_RIGHT, resolveRegionDragTarget(r, 100f, 75f))
        assertEquals(RegionDragTarget.MOVE, resolveRegionDragTarget(r, 80f, 60f))
        assertEquals(RegionDragTarget.NONE, resolveRegionDragTarget(r, 10f, 10f))
        // A move keeps the 40 × 30 size and is clamped inside the image: 160 − 40 = 120, 120 − 30
        // = 90.
        assertEquals(Rect(120, 90, 160, 120), applyRegionDrag(r, RegionDragTarget.MOVE, 500f, 500f))
        assertEquals(Rect(0, 0, 40, 30), applyRegionDrag(r, RegionDragTarget.MOVE, -500f, -500f))
        // A corner stops 4 px from the opposite edge: left would reach 150 but stops at 100 − 4 =
        // 96; next, right stops at 60 + 4 = 64 while bottom clamps to 120.
        assertEquals(Rect(96, 45, 100, 75), applyRegionDrag(r, RegionDragTarget.TOP_LEFT, 90f, 0f))
        assertEquals(Rect(60, 45, 64, 120), applyRegionDrag(r, RegionDragTarget.BOTTOM_RIGHT, -90f, 90f))
        assertEquals(r, applyRegionDrag(r, RegionDragTarget.NONE, 5f, 5f))
    }
}
