/*
 * Tests the Library screen on files written before each test: two single-frame pictures in an old
 * and a new group, and a five-frame recording with a footer in the new group. The tests cover
 * group order, sorting, date filtering and deletion, and stepping through images in the viewer.
 * They also cover sharing and gallery export of a picture and of an MP4 encoded through
 * Robolectric's MediaCodec, plus the plain rules of filterFileGroups and frameIntervals.
 */
package com.belvivia.tcamviewer2

import android.content.Intent
import android.media.MediaFormat
import android.os.Environment
import android.provider.MediaStore
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.belvivia.tcamviewer2.model.writeFrameJson
import com.belvivia.tcamviewer2.ui.filterFileGroups
import com.belvivia.tcamviewer2.ui.frameIntervals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowToast
import stubs.StubCamera
import java.io.File
import java.io.FileOutputStream
import java.time.LocalDate

/** Files from the stand-in's frames, written by the app's own writers. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Group folder names in the generateNewPath pattern; the date checks below are relative to
     * today, so they follow the file ages set in write.
     */
    private val old = "20261101_100000_000"
    private val new = "20261215_100000_000"
    private lateinit var oldImage: File
    private lateinit var newImage: File
    private lateinit var video: File

    @Before
    fun saveFiles() {
        val app = freshApp()
        val model = launchApp(app).viewModel()
        // Frames come from a real connection to the StubCamera, so the files hold what
        // cameraService returns.
        val frames = StubCamera(0).use { camera ->
            cameraService.connect("127.0.0.1:${camera.port()}")
            List(5) { cameraService.getImage()!! }.also { cameraService.disconnect() }
        }
        // Each file holds the first records frames written by writeFrameJson, followed by an
        // optional footer.
        fun write(type: String, group: String, name: String, records: Int, ageDays: Long, footer: String = "") =
            File(app.getExternalFilesDir(type), group).apply { mkdirs() }.resolve(name).apply {
                FileOutputStream(this).use { out ->
                    frames.take(records).forEach { out.writeFrameJson(it) }
                    out.write(footer.toByteArray())
                }
                // 86_400_000 ms is one day, so ageDays 40 moves the file's modified time back 40
                // days.
                setLastModified(System.currentTimeMillis() - ageDays * 86_400_000)
            }
        oldImage = write(Environment.DIRECTORY_PICTURES, old, "img_old.tjsn", 1, 40)
        newImage = write(Environment.DIRECTORY_PICTURES, new, "img_new.tjsn", 1, 0)
        // The recording gets all five frames, and buildFooterJson supplies its footer.
        video = write(Environment.DIRECTORY_MOVIES, new, "vid_new.mtjsn", 5, 0, model.buildFooterJson(1, 2, 5))
        compose.openScreen("Library")
        // Waiting for the old group ensures the listing has loaded before any test runs.
        compose.waitFor { compose.shows(old) }
    }

    /**
     * A smaller top means higher on screen, so comparing tops checks list order.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    private fun menu(item: String) {
        compose.onNodeWithContentDescription("More options").performClick()
        compose.clickText(item)
    }

    /**
     * Clicking names selects the files in order, and Browse then opens the selection in the
     * viewer.
     */
    private fun open(vararg files: File) {
        files.forEach { compose.onNodeWithText(it.name).performClick() }
        compose.onNodeWithContentDescription("Browse").performClick()
    }

    /**
     * Matches only a clickable node inside a dialog, so an icon or label with the same text
     * elsewhere is skipped.
     */
    private fun confirm(button: String) = compose.onNode(hasText(button) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()

    @Test
    fun groupsShowNewestFirstAndSortFilterAndDelete() {
        // The newest group comes first by default.
        assertTrue(top(new) < top(old))
        compose.waitFor { compose.onAllNodesWithContentDescription("img_old.tjsn").fetchSemanticsNodes().size == 1 }
        menu("Sort ascending")
        assertTrue(top(old) < top(new))
        menu("Filter by Date")
        compose.clickText("From")
        compose.onNodeWithContentDescription("Switch to text input mode").performClick()
        // The old image is 40 days old, which is always before the first of the current month,
        // while the new one is from today; a From of that day hides only the old group.
        val first = LocalDate.now().withDayOfMonth(1)
        // Text input takes the date as a two-digit month, day 01 and a four-digit year, with no
        // separators.
        compose.onNode(hasSetTextAction()).performTextReplacement("%02d01%d".format(first.monthValue, first.year))
        confirm("OK")
        compose.clickText("Apply")
        compose.waitFor { !compose.shows(old) && compose.shows(new) }
        menu("Filter by Date")
        compose.clickText("Clear")
        compose.waitFor { compose.shows(old) }
        // After the viewer closes, Delete and its confirmation must remove the old image from
        // disk.
        open(oldImage).let { compose.onNodeWithContentDescription("Close").performClick() }
        compose.onNodeWithContentDescription("Delete").performClick()
        confirm("Delete")
        compose.waitFor { !compose.shows(old) }
        assertFalse(oldImage.exists())
    }

    @Test
    fun imageStepsToTheNextSharesExportsAndDeletes() {
        // Two selected files open together, counted as 1 / 2 and starting at newImage.
        open(newImage, oldImage)
        compose.waitFor { compose.shows("img_new.tjsn") && compose.shows("1 / 2") }
        compose.onNodeWithContentDescription("Next").performClick()
        compose.waitFor { compose.onAllNodesWithContentDescription("img_old.tjsn").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Share").performClick()
        // Share starts a chooser, whose EXTRA_INTENT holds the actual send intent.
        compose.waitFor { shadowOf(appContext as android.app.Application).peekNextStartedActivity() != null }
        val share = shadowOf(appContext as android.app.Application).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", share.type)
        // The PNG is written to the share folder under the picture's own name.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java).toString().endsWith("share/img_old.png"))
        compose.onNodeWithContentDescription("Export to gallery").performClick()
        // The toast names the picture without its img_ prefix.
        compose.waitFor { ShadowToast.showedToast("Saved to gallery: old") }
        compose.onNodeWithContentDescription("Delete").performClick()
        confirm("Delete")
        // Deleting from the viewer removes the file and leaves one image.
        compose.waitFor { compose.shows("1 / 1") }
        assertFalse(oldImage.exists())
    }

    @Test
    fun recordingPlaysGoesToAFrameAndIsSharedAndSavedAsMp4() {
        // One NV12 frame at 320x240 is 115200 bytes, the buffer size this encoder is given.
        val size = 320 * 240 * 3 / 2
        // The added encoder copies each input buffer to its output, which is enough for
        // exportVideoAsMp4 to run its loop and write a non-empty file.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(size, size) { input, output -> output.put(input) })
        open(video)
        compose.onNodeWithContentDescription("Play video").performClick()
        // "/ 5" shows that the recording's five frames have loaded.
        compose.waitFor { compose.shows("/ 5", substring = true) }
        // The clickable frame counter opens the go-to-frame dialog.
        compose.onNode(hasText("Frame ", substring = true) and hasClickAction()).performClick()
        compose.waitFor { compose.shows("Go to frame") }
        compose.onNode(hasSetTextAction()).performTextReplacement("3")
        compose.clickText("Go")
        compose.waitFor { compose.shows("Frame 3 / 5") }
        compose.onNodeWithContentDescription("Share").performClick()
        compose.waitFor { shadowOf(appContext as android.app.Application).peekNextStartedActivity() != null }
        val share = shadowOf(appContext as android.app.Application).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("video/mp4", share.type)
        // The MP4 lands in cache/share under the recording's name.
        assertTrue(File(appContext!!.cacheDir, "share/vid_new.mp4").length() > 0)
        compose.onNodeWithContentDescription("Export to gallery").performClick()
        compose.waitFor { ShadowToast.showedToast("Saved to gallery") }
        val gallery = shadowOf(appContext!!.contentResolver).insertStatements.last().contentValues
        // The gallery entry goes into the recording's group folder under Movies/tCam, named
        // without the vid_ prefix.
        assertEquals("Movies/tCam/$new" to "new.mp4", gallery.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) to gallery.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
    }

    @Test
    fun sortDateBoundsAndFrameTimingRules() {
        val today = LocalDate.now()
        val groups = listOf(old to listOf(oldImage), new to listOf(newImage, video))
        // Arguments are the groups, an ascending flag, and from and to dates, either of which may
        // be null; the default descending order puts the new group first.
        assertEquals(listOf(new, old), filterFileGroups(groups, false, null, null).map { it.first })
        // Ascending order puts the new group last, with its files still in the order given.
        assertEquals(listOf(newImage, video), filterFileGroups(groups, true, null, null).last().second)
        assertEquals(listOf(new), filterFileGroups(groups, false, today, today).map { it.first })
        // Bounds cover whole days: a range of the single day 40 days ago catches only the old
        // image.
        assertEquals(listOf(old), filterFileGroups(groups, false, today.minusDays(40), today.minusDays(40)).map { it.first })
        // A start after today excludes every file, giving an empty list.
        assertEquals(emptyList<Any>(), filterFileGroups(groups, false, today.plusDays(1), null))
        // Intervals are the gaps between timestamps in ms, giving 125 and 50. The zero gap and the
        // last frame, which has no successor, both get 100, the same default that exportVideoAsMp4
        // uses.
        assertEquals(listOf(125L, 50L, 100L, 100L), frameIntervals(listOf(1000L, 1125L, 1175L, 1175L)))
        // No timestamps give no intervals.
        assertEquals(emptyList<Long>(), frameIntervals(emptyList()))
    }
}
