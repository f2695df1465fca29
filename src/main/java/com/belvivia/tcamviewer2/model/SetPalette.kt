/*
 * Persists the chosen palette name to settings; nothing else is updated here.
 */
package com.belvivia.tcamviewer2.model

import com.belvivia.tcamviewer2.settingsDataManager

internal suspend fun setPalette(paletteName: String) {
    settingsDataManager.saveSelectedPalette(paletteName)
}
