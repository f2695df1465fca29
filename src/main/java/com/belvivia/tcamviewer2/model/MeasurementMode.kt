package com.belvivia.tcamviewer2.model

/** What the readings measure: the spot, or the drawn region. */
enum class MeasurementMode { POINT, REGION }
