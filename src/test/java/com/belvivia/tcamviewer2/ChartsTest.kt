/*
 * Checks the Charts screen against files on disk. A history saved by the view model must appear in
 * its folder group, open to a plot with the expected range, and be deleted. A truncated chart file
 * must throw in loadTempChart and show a notice in the app instead of crashing it.
 */
package com.belvivia.tcamviewer2

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.belvivia.tcamviewer2.model.TempSample
import com.belvivia.tcamviewer2.ui.loadTempChart
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChartsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun savedHistoryShowsInItsGroupOpensToItsPlotAndIsDeleted() {
        val model = launchApp(freshApp()).viewModel()
        // Setting the history directly needs no camera, and 30, 36.5 and 33 °C give the range
        // checked below.
        model._tempHistory.value = listOf(TempSample(1_000, 30f), TempSample(2_000, 36.5f), TempSample(3_000, 33f))
        // The saved file is read back to learn its savedTime, which the list entry and plot title
        // show.
        val file = runBlocking { model.saveTempHistory() }!!
        val saved = runBlocking { loadTempChart(file) }.savedTime
        compose.openScreen("Charts")
        // Groups are named after the folder the file sits in.
        compose.waitFor { compose.shows(file.parentFile!!.name) && compose.shows("Spot $saved") }
        compose.onNodeWithText("Spot $saved").performClick()
        compose.onNodeWithContentDescription("Browse").performClick()
        // The plot title joins the label, unit and save time, and the range line comes from
        // TempChartPlot.
        compose.waitFor { compose.shows("Spot (°C), $saved") && compose.shows("Max 36.5 °C  Min 30.0 °C") }
        compose.onNodeWithContentDescription("Close").performClick()
        compose.onNodeWithContentDescription("Delete").performClick()
        // Requiring a clickable Delete inside a dialog picks the confirmation button, not the
        // Delete icon behind it.
        compose.onNode(hasText("Delete") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        compose.waitFor { compose.shows("No saved charts") }
        assertFalse(file.exists())
    }

    @Test
    fun damagedChartThrowsAndOpensToANotice() {
        val app = freshApp()
        // The folder name follows the generateNewPath pattern, so the app lists it like any other
        // group.
        val damaged = File(app.getExternalFilesDir(null), "Charts/20261216_000000_000").apply { mkdirs() }
            .resolve("chart_damaged.tchart").apply { writeText("{\"savedTime\": \"20") }
        // The file is made and checked before launch, so the app finds it on its first listing.
        assertThrows(JSONException::class.java) { runBlocking { loadTempChart(damaged) } }
        launchApp(app)
        compose.openScreen("Charts")
        compose.waitFor { compose.shows("chart_damaged.tchart") }
        compose.onNodeWithText("chart_damaged.tchart").performClick()
        compose.onNodeWithContentDescription("Browse").performClick()
        compose.waitFor { compose.shows("Can't read chart_damaged.tchart") }
    }
}
