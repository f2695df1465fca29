/*
 * Sets the spotmeter flag in a mutable preferences edit, replacing any earlier value.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveSpotmeterEdit(enabled: Boolean, preferences: MutablePreferences) {
    preferences[SettingsDataManager.SPOTMETER_KEY] = enabled
}
