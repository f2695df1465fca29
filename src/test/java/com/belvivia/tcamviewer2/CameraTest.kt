/*
 * Drives the camera screen against a StubCamera. It covers connecting and disconnecting, a refused
 * connection, streaming until stopped or until the camera closes, fetching and saving one image,
 * and flat field correction. Each test starts from connectedApp and ends by disconnecting the
 * shared cameraService and closing the camera, so the next test begins disconnected.
 */
package com.belvivia.tcamviewer2

import android.os.Environment
import android.provider.MediaStore
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.belvivia.tcamviewer2.model.ImageDto
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubCamera
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val camera = StubCamera(0)

    @After
    fun stopCamera() {
        cameraService.disconnect()
        camera.close()
    }

    /**
     * The optional block lets a test change settings through SettingsDataManager, as the save test
     * does.
     */
    private fun connected(settings: suspend SettingsDataManager.() -> Unit = {}) = compose.connectedApp(camera, settings)

    @Test
    fun connectsDisconnectsAndReportsAFailedConnection() {
        connected()
        compose.clickText("Disconnect")
        compose.waitFor { compose.shows("Connect") }
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so the connection is refused.
        val nothingThere = ServerSocket(0).use { it.localPort }
        runBlocking { settingsDataManager.saveCameraIp("127.0.0.1:$nothingThere") }
        // Waiting for the new address on screen makes sure the setting has reached the UI before
        // Connect is pressed.
        compose.waitFor { compose.shows("Camera 127.0.0.1:$nothingThere") }
        compose.clickText("Connect")
        compose.waitFor { compose.shows("Connection Failed") }
        compose.clickText("OK")
        compose.waitFor { !compose.shows("Connection Failed") }
        // Dismissing the failure dialog must leave the service disconnected.
        assertFalse(cameraService.isConnected)
    }

    @Test
    fun streamsChangingFramesUntilStoppedOrTheCameraGoesAway() {
        val model = connected().viewModel()
        compose.clickText("Stream")
        val frames = mutableListOf<IntArray>()
        compose.waitFor {
            // The same array object is seen many times between frames, so a frame is only counted
            // when the reference changes.
            model.currentDto?.imageData?.takeIf { frames.lastOrNull() !== it }?.let { frames += it }
            frames.size >= 3
        }
        // Consecutive frames must differ in content, not merely be new arrays.
        assertTrue(frames.zipWithNext().all { (a, b) -> !a.contentEquals(b) })
        // "-- fps" is shown while nothing is streaming, and a number replaces it once frames
        // arrive.
        compose.waitFor { compose.shows(" fps", substring = true) && !compose.shows("-- fps", substring = true) }
        compose.clickText("Stop stream")
        compose.waitFor { compose.shows("-- fps", substring = true) }

        compose.clickText("Stream")
        // Closing the camera mid-stream must report the lost connection, drop back to Connect and
        // reset the rate display.
        camera.close()
        compose.waitFor { compose.shows("Connection to the camera lost") }
        compose.waitFor { compose.shows("Connect") && compose.shows("-- fps", substring = true) }
    }

    @Test
    fun getsAnImageAndSavesItAsTjsn() {
        // saveExportPicture(true) makes Save also export the picture to the gallery, which is
        // checked at the end.
        connected { saveExportPicture(true) }
        compose.clickText("Get")
        compose.waitFor { compose.shows("Spot ", substring = true) && !compose.shows("Spot --") }
        compose.clickText("Save")
        compose.waitFor { compose.shows("Image saved as img_", substring = true) }
        // Exactly one .tjsn file must exist under the app's Pictures directory; single throws on
        // none or several.
        val saved = appContext!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.walk().single { it.extension == "tjsn" }
        // The file name carries its folder name right after img_.
        assertTrue(saved.name.startsWith("img_" + saved.parentFile!!.name))
        // Reading the file back must give a full WIDTH by HEIGHT frame.
        assertEquals(ImageDto.WIDTH * ImageDto.HEIGHT, ImageDto.create(saved.path, null).imageData!!.size)
        // export picture on save: the picture goes to the gallery too
        val gallery = shadowOf(appContext!!.contentResolver)
        // The gallery insert is awaited rather than checked at once, and its path must start with
        // Pictures/tCam/.
        compose.waitFor { gallery.insertStatements.any { it.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).startsWith("Pictures/tCam/") } }
    }

    @Test
    fun flatFieldCorrectionReachesTheCamera() {
        connected()
        compose.onNodeWithContentDescription("Flat field correction").performClick()
        compose.waitFor { compose.shows("Flat field correction done") }
        // The camera must have received exactly one correction command.
        assertEquals(1, camera.ffcCount())
    }
}
