/*
 * Sets the shutter sound flag in a mutable preferences edit, replacing any earlier value.
 */
package com.belvivia.tcamviewer2

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveShutterSoundEdit(enabled: Boolean, preferences: MutablePreferences) {
    preferences[SettingsDataManager.SHUTTER_SOUND_KEY] = enabled
}
