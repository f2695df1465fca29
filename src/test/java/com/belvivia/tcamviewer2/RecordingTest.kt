/*
 * Records from a connected StubCamera and reads the files back with the app's mtjsn readers: a
 * kept recording with its footer, a discarded one, and a time lapse. record starts the stream,
 * lets real time pass so frames arrive, then stops and answers the keep-or-discard question.
 * connect runs before and stopCamera after every test.
 */
package com.belvivia.tcamviewer2

import android.os.Environment
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import com.belvivia.tcamviewer2.model.CameraViewModel
import com.belvivia.tcamviewer2.ui.parseFrameTimestampMs
import com.belvivia.tcamviewer2.ui.readFirstMtjsnFrame
import com.belvivia.tcamviewer2.ui.readMtjsnContent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubCamera
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecordingTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val camera = StubCamera(0)
    private lateinit var model: CameraViewModel

    @Before
    fun connect() {
        model = compose.connectedApp(camera).viewModel()
    }

    @After
    fun stopCamera() {
        cameraService.disconnect()
        camera.close()
    }

    private fun movies(extension: String) =
        appContext!!.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.walk().filter { it.extension == extension }.toList()

    private fun record(answer: String): File {
        compose.clickText("Record")
        compose.waitFor { model._isStreaming.value && model.currentDto != null }
        // Real time, not looper time: StubCamera sends a frame every 125 ms, so 600 ms gives about
        // four or five frames, enough for the at-least-three check.
        Thread.sleep(600)
        // The file exists while recording, and exactly one must be present.
        val file = movies("mtjsn").single()
        compose.clickText("Stop recording")
        compose.clickText(answer)
        compose.waitFor { !model._isStreaming.value && compose.shows("-- fps", substring = true) }
        return file
    }

    @Test
    fun savedRecordingReadsBackWithItsFooter() {
        val file = record("Yes")
        val content = readMtjsnContent(file)
        assertTrue(content.frames.size >= 3)
        // The footer's frame count must match the frames actually read.
        assertEquals(content.frames.size, content.videoInfo!!.getInt("num_frames"))
        val times = content.frames.map { parseFrameTimestampMs(it) }
        assertTrue(times.zipWithNext().all { (a, b) -> b > a })
        // start_time may be at most one second after the first frame's timestamp.
        assertTrue(content.videoInfo!!.getLong("start_time") <= times.first() + 1000)
        assertEquals(content.frames[0].toString(), readFirstMtjsnFrame(file).toString())
    }

    @Test
    fun discardedRecordingIsDeleted() {
        val file = record("No")
        assertTrue(!file.exists())
    }

    @Test
    fun timeLapseTakesAFrameEachIntervalAndEndsByItself() {
        compose.clickText("Time Lapse")
        compose.field("Interval").performTextReplacement("2")
        compose.field("Duration").performTextReplacement("6")
        compose.clickText("Start")
        compose.waitFor {
            // Each poll advances the paused main looper one second, letting the interval captures
            // and the end of the time lapse fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            !model._isTimeLapse.value
        }
        val content = readMtjsnContent(movies("tltjsn").single())
        // Interval 2 and duration 6 give 6 / 2 = 3 frames.
        assertEquals(3, content.frames.size)
        assertEquals(3, content.videoInfo!!.getInt("num_frames"))
        assertTrue(content.frames.map { parseFrameTimestampMs(it) }.zipWithNext().all { (a, b) -> b > a })
    }
}
