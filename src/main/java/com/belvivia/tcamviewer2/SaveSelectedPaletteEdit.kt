/*
 * Stores the palette name unchanged in a mutable preferences edit, replacing any earlier value.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveSelectedPaletteEdit(palette: String, preferences: MutablePreferences) {
    preferences[SettingsDataManager.SELECTED_PALETTE_KEY] = palette
}
