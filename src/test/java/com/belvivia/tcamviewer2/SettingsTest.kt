/*
 * Checks the settings store's defaults on a fresh app and the whole path of an edit: typed on the
 * Settings screen, saved to the store, sent to a StubCamera as set_config, and shown again after
 * the activity is recreated. The second test closes its camera through use and disconnects the
 * app-wide cameraService itself, since the class has no @After.
 */
package com.belvivia.tcamviewer2

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubCamera

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun emptyStoreGivesTheDefaults() = runBlocking {
        freshApp()
        with(settingsDataManager) {
            assertEquals("192.168.4.1", cameraIpFlow.first())
            // Of these switches only the spot meter is on by default.
            assertEquals(listOf(false, false, false, false, true, false, false), listOf(
                cameraAgcFlow.first(), exportPictureFlow.first(), exportMetadataFlow.first(), manualRangeFlow.first(),
                spotmeterFlow.first(), regionMeasurementFlow.first(), alertEnabledFlow.first(),
            ))
            assertEquals(listOf("90", "320x240", "0", "100", "Celsius", "Spot", "Above", "100"), listOf(
                cameraEmissivityFlow.first(), exportResolutionFlow.first(), minValueFlow.first(), maxValueFlow.first(),
                temperatureUnitFlow.first(), alertMetricFlow.first(), alertComparisonFlow.first(), alertThresholdFlow.first(),
            ))
            assertEquals(0, cameraGainModeFlow.first())
            // isUnitsCelsius agrees with the Celsius default unit.
            assertTrue(isUnitsCelsius())
        }
    }

    @Test
    fun editsAreSavedSentToTheCameraAndShownAfterARestart() = StubCamera(0).use { camera ->
        val scenario = launchApp(freshApp())
        val ip = "127.0.0.1:${camera.port()}"
        compose.openScreen("Settings")
        compose.field("Camera IP address").performTextReplacement(ip)
        compose.clickText("Fahrenheit")
        compose.switch("Display spot meter").performClick()
        compose.onNodeWithContentDescription("Save settings").performClick()
        // The header shows the saved address, port included, before any connection is made.
        compose.waitFor { compose.shows("Camera $ip") }
        compose.clickText("Connect")
        compose.waitFor { compose.shows("Disconnect") }

        compose.openScreen("Settings")
        compose.switch("AGC").performClick()
        compose.field("Emissivity").performTextReplacement("95")
        compose.clickText("Low")
        compose.onNodeWithContentDescription("Save settings").performClick()
        // The config reaches the camera asynchronously, so wait until it holds the new emissivity.
        compose.waitFor { camera.config().contains("\"emissivity\":95") }
        // The whole argument object as the app sent it: AGC as 1, emissivity as a number, and Low
        // as gain mode 1.
        assertEquals("""{"agc_enabled":1,"emissivity":95,"gain_mode":1}""", camera.config())
        runBlocking {
            with(settingsDataManager) {
                assertEquals(ip, getCameraIp())
                assertEquals("Fahrenheit", temperatureUnitFlow.first())
                assertEquals(listOf(false, true), listOf(spotmeterFlow.first(), cameraAgcFlow.first()))
                assertEquals("95" to 1, cameraEmissivityFlow.first() to cameraGainModeFlow.first())
            }
        }

        // Recreating the activity rebuilds the screen, which must then show the stored values.
        scenario.recreate()
        compose.openScreen("Settings")
        compose.onNode(hasText(ip)).assertExists()
        compose.onNode(hasText("Fahrenheit")).assertIsSelected()
        compose.switch("Display spot meter").assertIsOff()
        cameraService.disconnect()
    }
}
