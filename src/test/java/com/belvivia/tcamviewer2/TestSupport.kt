/*
 * Helpers shared by the tests: freshApp rebuilds the app-wide singletons, launchApp and
 * connectedApp start MainActivity, viewModel fetches the shared CameraViewModel, and the
 * ComposeTestRule extensions find and act on nodes by their text. freshApp must run before
 * launchApp, since the activity uses whichever singletons exist then. connectedApp does both in
 * that order and writes its settings first, so the app's first read already sees them.
 */
package com.belvivia.tcamviewer2

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import com.belvivia.tcamviewer2.factory.PaletteFactory
import com.belvivia.tcamviewer2.model.CameraViewModel
import com.belvivia.tcamviewer2.services.CameraService
import com.belvivia.tcamviewer2.utils.CameraUtils
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubs.StubCamera
import java.io.File

/** New app-wide singletons for each test, made as MainActivity makes them (they outlive a test). */
fun freshApp(): Application {
    val app = ApplicationProvider.getApplicationContext<Application>()
    appContext = app
    cameraService = CameraService()
    settingsDataManager = SettingsDataManager(app)
    cameraUtils = CameraUtils(app)
    paletteFactory = PaletteFactory()
    // FileProvider keeps the first test's cache directory in a static map
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    return app
}

/** Starts MainActivity as the launcher does. */
fun launchApp(app: Application): ActivityScenario<MainActivity> =
    ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

/** Starts the app with its camera IP at the stand-in, then connects from the Camera screen. */
fun ComposeTestRule.connectedApp(
    camera: StubCamera,
    settings: suspend SettingsDataManager.() -> Unit = {},
): ActivityScenario<MainActivity> {
    val app = freshApp()
    runBlocking {
        // port() gives the port actually bound, which differs from the argument when the camera
        // was created with 0.
        settingsDataManager.saveCameraIp("127.0.0.1:${camera.port()}")
        settingsDataManager.settings()
    }
    return launchApp(app).also {
        clickText("Connect")
        waitFor { shows("Disconnect") }
    }
}

/** The view model the screens share, as App() gets it. */
fun ActivityScenario<MainActivity>.viewModel(): CameraViewModel {
    var model: CameraViewModel? = null
    // onActivity runs the block on the main thread before returning, so model is set; the provider
    // returns the instance the activity already holds.
    onActivity { model = ViewModelProvider(it)[CameraViewModel::class.java] }
    return model!!
}

/** Opens a screen from the "Open menu" drawer. */
fun ComposeTestRule.openScreen(title: String) {
    onNodeWithContentDescription("Open menu").performClick()
    // hasClickAction keeps a non-clickable text with the same title from matching.
    onNode(hasText(title) and hasClickAction()).performClick()
    waitForIdle()
}

/**
 * waitUntil throws once timeoutMs passes, 10 s by default, without the condition turning true.
 */
fun ComposeTestRule.waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) = waitUntil(timeoutMs, condition)

fun ComposeTestRule.clickText(text: String): SemanticsNodeInteraction =
    onNode(hasText(text) and hasClickAction()).apply { runCatching { performScrollTo() } }.performClick()

fun ComposeTestRule.field(label: String) = onNode(hasSetTextAction() and hasText(label)).apply { runCatching { performScrollTo() } }

/**
 * The scroll is not guarded here, so a switch must sit in a scrollable container.
 */
fun ComposeTestRule.switch(label: String) = onNode(isToggleable() and hasText(label)).performScrollTo()

fun ComposeTestRule.shows(text: String, substring: Boolean = false) =
    onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

/** Writes a PNG of the activity's window (needs @GraphicsMode(NATIVE)). */
fun ActivityScenario<MainActivity>.screenshot(file: File) = onActivity { activity ->
    shadowOf(Looper.getMainLooper()).idle()
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    file.parentFile!!.mkdirs()
    // PNG is lossless, so the quality of 100 has no effect.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
