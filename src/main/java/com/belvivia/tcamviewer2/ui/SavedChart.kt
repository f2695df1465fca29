/*
 * Holds a saved temperature chart: save time, unit flag, label and samples.
 */
package com.belvivia.tcamviewer2.ui

import com.belvivia.tcamviewer2.model.TempSample

internal data class SavedChart(
    val savedTime: String,
    val isCelsius: Boolean,
    val primaryLabel: String,
    val samples: List<TempSample>,
)
