/*
 * Smoke-tests app start under Robolectric. It launches the app, opens each screen in turn from the
 * menu, checks for a text that screen shows with no data and no camera, and saves a PNG screenshot
 * of it.
 */
package com.belvivia.tcamviewer2

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: MainActivity from the launcher, each screen opened from the menu, a PNG of each. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppStartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun opensEveryScreenFromTheMenu() {
        val scenario = launchApp(freshApp())
        compose.onNodeWithText("Connect").assertExists()
        // Each expected text is one the screen shows with nothing connected or saved, such as the
        // empty library and chart lists or Find on the camera screen.
        for (tab in listOf(ScreenTab.Camera, ScreenTab.Settings, ScreenTab.Library, ScreenTab.Charts)) {
            compose.openScreen(tab.title)
            compose.onNodeWithText(
                when (tab) {
                    ScreenTab.Camera -> "Find"
                    ScreenTab.Settings -> "Camera IP address"
                    ScreenTab.Library -> "No saved files"
                    ScreenTab.Charts -> "No saved charts"
                },
            ).assertExists()
            // Files are numbered from 1 in menu order; the native graphics mode set on the class
            // makes them real renderings at the fixed screen size.
            scenario.screenshot(File("target/screens/${tab.ordinal + 1}-${tab.title}.png"))
        }
    }
}
