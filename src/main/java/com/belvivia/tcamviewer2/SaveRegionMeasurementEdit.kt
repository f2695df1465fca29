/*
 * Sets the region measurement flag in a mutable preferences edit, replacing any earlier value.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveRegionMeasurementEdit(enabled: Boolean, preferences: MutablePreferences) {
    preferences[SettingsDataManager.REGION_MEASUREMENT_KEY] = enabled
}
