/*
 * Stores the max value text unchanged in a preferences edit, with no parsing.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveMaxValueEdit(value: String, preferences: MutablePreferences) {
    preferences[SettingsDataManager.MAX_VALUE_KEY] = value
}
