/*
 * Stores the min value text unchanged in a preferences edit, with no parsing.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveMinValueEdit(value: String, preferences: MutablePreferences) {
    preferences[SettingsDataManager.MIN_VALUE_KEY] = value
}
