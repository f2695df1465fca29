/*
 * Holds one file and loads its SavedChart through loadTempChart on demand.
 */
package com.belvivia.tcamviewer2.ui

import java.io.File

internal class ThumbnailChartLoader(
    private val file: File,
) {
    suspend fun load(): SavedChart = loadTempChart(file)
}
