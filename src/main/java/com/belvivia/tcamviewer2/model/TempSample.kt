package com.belvivia.tcamviewer2.model

/** One reading of the temperature history, in degrees Celsius. */
data class TempSample(val timeMs: Long, val celsius: Float)
