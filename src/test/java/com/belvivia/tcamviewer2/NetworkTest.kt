/*
 * Runs the app against a StubCamera on CameraService.PORT and drives two network flows through the
 * UI: finding a camera by network service discovery, and sending Wi-Fi settings to a connected
 * camera. Robolectric's shadows record the NsdManager listeners the app registers and supply
 * WifiManager scan results, so the test fires the discovery callbacks itself and no real network
 * is used. Each test calls freshApp before launchApp so the app-wide singletons start new.
 */
package com.belvivia.tcamviewer2

import android.Manifest
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.belvivia.tcamviewer2.services.CameraService
import com.belvivia.tcamviewer2.ui.CAMERA_SERVICE_TYPE
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubCamera
import java.net.InetAddress
import java.time.Duration

/** The found camera's address takes the app's camera port, so the stand-in listens there. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val camera = StubCamera(CameraService.PORT)

    @After
    fun stopCamera() {
        // cameraService is app-wide and outlives the test, so it is disconnected before the
        // camera's sockets close.
        cameraService.disconnect()
        camera.close()
    }

    @Test
    fun foundCameraIsListedAndPickingItConnects() {
        val app = freshApp()
        launchApp(app)
        compose.clickText("Find")
        val nsd = shadowOf(app.getSystemService(NsdManager::class.java))
        // The search text shows the click has registered a discovery listener; reading the
        // listeners earlier could find none, and single() fails on zero or several.
        compose.waitFor { compose.shows("Searching…") }
        val listener = nsd.getDiscoveryListeners(CAMERA_SERVICE_TYPE)!!.single()
        val printer = NsdServiceInfo().apply { serviceName = "printer"; serviceType = CAMERA_SERVICE_TYPE }
        val found = NsdServiceInfo().apply { serviceName = "tcam-5c2f"; serviceType = CAMERA_SERVICE_TYPE }
        listener.onServiceFound(printer)
        listener.onServiceFound(found)
        compose.waitFor { nsd.getResolveListeners(found) != null }
        // Both services carry the same type, so only the name keeps the printer from being
        // resolved.
        assertTrue(nsd.getResolveListeners(printer).isNullOrEmpty())
        // found is changed in place, so the resolved info is the same object the resolve listener
        // was registered for; the host carries no port, so the app must use its default one.
        nsd.getResolveListeners(found)!!.single().onServiceResolved(found.apply { host = InetAddress.getByName("127.0.0.1") })
        compose.waitFor { compose.shows("tcam-5c2f  127.0.0.1") }
        compose.clickText("tcam-5c2f  127.0.0.1")
        compose.waitFor { compose.shows("Disconnect") && compose.shows("Camera 127.0.0.1") }
        // The saved IP is the bare host, with no port appended.
        assertEquals("127.0.0.1", runBlocking { settingsDataManager.getCameraIp() })
    }

    @Test
    fun wifiScanIsListedAndSentSettingsReconnectTheApp() {
        val app = freshApp()
        // The IP is saved with its port here, so the last assertion also shows the sent static IP
        // replaced it with a bare host.
        runBlocking { settingsDataManager.saveCameraIp("127.0.0.1:${CameraService.PORT}") }
        // Android gives Wi-Fi scan results only to apps holding the location permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(
            listOf("HomeNet", "Workshop").map { name -> ScanResult().apply { SSID = name } },
        )
        launchApp(app)
        compose.clickText("Connect")
        compose.waitFor { compose.shows("Disconnect") }
        compose.onNodeWithContentDescription("Camera Wi-Fi").performClick()
        compose.clickText("Scan")
        compose.waitFor { compose.shows("Workshop") }
        compose.clickText("HomeNet")
        compose.field("Password").performTextReplacement("secret")
        compose.switch("Use static IP when client").performClick()
        compose.field("Static IP address").performTextReplacement("127.0.0.1")
        compose.clickText("Send")
        compose.waitFor { camera.wifi().isNotEmpty() }
        val sent = JSONObject(camera.wifi())
        assertEquals(listOf("HomeNet", "secret", "127.0.0.1"), listOf("ssid", "password", "static_ip").map(sent::getString))
        // ap_enabled false with use_static_ip true asks the camera to join HomeNet as a client at
        // the typed address.
        assertEquals(false to true, sent.getBoolean("ap_enabled") to sent.getBoolean("use_static_ip"))
        compose.waitFor { compose.shows("Connect") }
        compose.waitFor {
            // The main looper is paused, so work posted with a delay waits until its clock moves;
            // each poll advances it one second until Disconnect shows again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            compose.shows("Disconnect")
        }
        assertEquals("127.0.0.1", runBlocking { settingsDataManager.getCameraIp() })
    }
}
