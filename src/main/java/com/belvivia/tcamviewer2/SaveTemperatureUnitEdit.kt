/*
 * Stores the temperature unit string unchanged in a mutable preferences edit, replacing any
 * earlier value.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveTemperatureUnitEdit(unit: String, preferences: MutablePreferences) {
    preferences[SettingsDataManager.TEMPERATURE_UNIT_KEY] = unit
}
