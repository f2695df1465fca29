/*
 * Suspends until the flow ends or is cancelled, applying each manual maximum.
 */
package com.belvivia.tcamviewer2.model

import com.belvivia.tcamviewer2.settingsDataManager

/**
 * Max manual-range value observer.
 */
suspend fun observeMaxValue() {
    settingsDataManager.maxValueFlow.collect(MaxValueCollector)
}
