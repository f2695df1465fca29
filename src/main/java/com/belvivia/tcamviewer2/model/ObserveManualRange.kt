/*
 * Suspends until the flow ends or is cancelled, applying each manual-range toggle.
 */
package com.belvivia.tcamviewer2.model

import com.belvivia.tcamviewer2.settingsDataManager

/**
 * Manual range toggle observer.
 */
suspend fun observeManualRange() {
    settingsDataManager.manualRangeFlow.collect(ManualRangeCollector)
}
