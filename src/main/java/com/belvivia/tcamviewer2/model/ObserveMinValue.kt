/*
 * Suspends until the flow ends or is cancelled, applying each manual minimum.
 */
package com.belvivia.tcamviewer2.model

import com.belvivia.tcamviewer2.settingsDataManager

/**
 * Min manual-range value observer.
 */
suspend fun observeMinValue() {
    settingsDataManager.minValueFlow.collect(MinValueCollector)
}
