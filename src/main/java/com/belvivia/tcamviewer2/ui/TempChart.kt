/*
 * Stores temperature charts as JSON files and draws them. saveTempChart and loadTempChart are a
 * matched pair over the keys savedTime, isCelsius, primaryLabel and samples, and each sample holds
 * timeMs and its reading in Celsius. TempChartPlot converts the Celsius samples to the display
 * unit only when it draws them.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.belvivia.tcamviewer2.cameraUtils
import com.belvivia.tcamviewer2.model.TempSample
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** Writes [chart] as the JSON that [loadTempChart] reads. */
internal fun saveTempChart(file: File, chart: SavedChart) {
    val samples = JSONArray()
    // Celsius is stored as a double; loading reads it with getDouble and narrows it back to Float.
    chart.samples.forEach { samples.put(JSONObject().put("timeMs", it.timeMs).put("celsius", it.celsius.toDouble())) }
    file.writeText(
        JSONObject().put("savedTime", chart.savedTime).put("isCelsius", chart.isCelsius)
            .put("primaryLabel", chart.primaryLabel).put("samples", samples).toString(),
    )
}

/** Throws when the file is missing or damaged. */
internal suspend fun loadTempChart(file: File): SavedChart = withContext(Dispatchers.IO) {
    // Bad JSON or a missing key throws a JSONException, and it reaches the caller.
    val json = JSONObject(file.readText())
    val samples = json.getJSONArray("samples")
    SavedChart(
        json.getString("savedTime"),
        json.getBoolean("isCelsius"),
        json.getString("primaryLabel"),
        List(samples.length()) { samples.getJSONObject(it).run { TempSample(getLong("timeMs"), getDouble("celsius").toFloat()) } },
    )
}

/** Plots the samples over time, in the given unit, with their range above. */
@Composable
internal fun TempChartPlot(samples: List<TempSample>, isCelsius: Boolean, modifier: Modifier = Modifier) {
    // Samples stay in Celsius until this point, so one saved chart can be shown in either unit.
    val values = samples.map { cameraUtils.fromCelsius(it.celsius, isCelsius) }
    Column(modifier) {
        if (values.isNotEmpty()) {
            Text(
                "Max ${cameraUtils.formatTemperature(values.max(), isCelsius)}  Min ${cameraUtils.formatTemperature(values.min(), isCelsius)}",
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Canvas(Modifier.fillMaxWidth().weight(1f)) {
            // A line needs two points, so zero or one sample leaves the plot blank, though a
            // single sample still gets the range text above.
            if (values.size < 2) return@Canvas
            val low = values.min()
            // When all values are equal the span is 0; using 1 instead avoids dividing by zero and
            // draws a flat line along the bottom.
            val span = (values.max() - low).takeIf { it > 0f } ?: 1f
            val path = Path()
            values.forEachIndexed { i, value ->
                val x = i * size.width / (values.size - 1)
                // Screen y grows downward, so the lowest value lands at the bottom edge and the
                // highest at the top.
                val y = size.height - (value - low) / span * size.height
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            drawPath(path, Color(0xFFD32F2F), style = Stroke(2.dp.toPx()))
        }
    }
}
