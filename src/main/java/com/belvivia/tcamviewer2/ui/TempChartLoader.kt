/*
 * Wraps loadTempChart for one file as a suspend load call.
 */
package com.belvivia.tcamviewer2.ui

import java.io.File

internal class TempChartLoader(
    private val file: File,
) {
    suspend fun load(): SavedChart = loadTempChart(file)
}
