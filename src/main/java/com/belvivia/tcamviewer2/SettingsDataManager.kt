/*
 * Reads and writes every user setting through one DataStore file named "settings". Reads go
 * through flows built on the same data stream. Most of these are dedicated Flow classes whose
 * collector maps a snapshot to one typed value with a default, while palette and shutter sound are
 * mapped inline. All writes go through edit, which runs one DataStore transaction that either sets
 * a single key or passes the MutablePreferences to a helper. The keys sit in the companion so the
 * collector classes read the same entries that are written here.
 */
package com.belvivia.tcamviewer2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Keeps the app's settings in a Preferences DataStore; every flow emits once per snapshot. */
class SettingsDataManager(context: Context) {
    // MainActivity makes one per process, so one DataStore owns the file.
    private val dataStore: DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.applicationContext.preferencesDataStoreFile("settings") }
    /**
     * Every flow below wraps this one stream, so a write to any key makes all of them emit again,
     * including those whose own key did not change.
     */
    private val data = dataStore.data

    val cameraIpFlow: Flow<String> = CameraIpFlow(data)
    val cameraAgcFlow: Flow<Boolean> = CameraAgcFlow(data)
    val cameraEmissivityFlow: Flow<String> = EmissivityFlow(data)
    val cameraGainModeFlow: Flow<Int> = GainModeFlow(data)
    val exportPictureFlow: Flow<Boolean> = ExportPictureFlow(data)
    val exportMetadataFlow: Flow<Boolean> = ExportMetadataFlow(data)
    val exportResolutionFlow: Flow<String> = ExportResolutionFlow(data)
    val manualRangeFlow: Flow<Boolean> = ManualRangeFlow(data)
    val minValueFlow: Flow<String> = MinValueFlow(data)
    val maxValueFlow: Flow<String> = MaxValueFlow(data)
    val spotmeterFlow: Flow<Boolean> = SpotmeterFlow(data)
    val regionMeasurementFlow: Flow<Boolean> = RegionMeasurementFlow(data)
    val temperatureUnitFlow: Flow<String> = TemperatureUnitFlow(data)
    val alertEnabledFlow: Flow<Boolean> = AlertEnabledFlow(data)
    val alertMetricFlow: Flow<String> = AlertMetricFlow(data)
    val alertComparisonFlow: Flow<String> = AlertComparisonFlow(data)
    val alertThresholdFlow: Flow<String> = AlertThresholdFlow(data)
    /**
     * These two map inline rather than through wrapper classes. An unset palette reads as
     * DEFAULT_PALETTE and an unset shutter sound reads as true, so the sound stays on until it is
     * turned off.
     */
    val selectedPaletteFlow: Flow<String> = data.map { it[SELECTED_PALETTE_KEY] ?: DEFAULT_PALETTE }
    val shutterSoundFlow: Flow<Boolean> = data.map { it[SHUTTER_SOUND_KEY] ?: true }

    /**
     * Takes only the first snapshot, so later changes are not seen. Call it again whenever the
     * current address is needed.
     */
    suspend fun getCameraIp(): String = cameraIpFlow.first()

    /**
     * The stored unit text must equal "Celsius" exactly. Any other text, including other
     * capitalisation, counts as not Celsius.
     */
    suspend fun isUnitsCelsius(): Boolean = temperatureUnitFlow.first() == "Celsius"

    /**
     * Each save runs its own DataStore edit, which replaces the key's earlier value. The flows
     * above then emit the new snapshot.
     */
    suspend fun saveCameraIp(ip: String) = save(CAMERA_IP_KEY, ip)
    suspend fun saveCameraAgc(enabled: Boolean) = save(CAMERA_AGC_KEY, enabled)
    suspend fun saveCameraEmissivity(emissivity: String) = save(CAMERA_EMISSIVITY_KEY, emissivity)
    suspend fun saveCameraGainMode(gainMode: Int) = save(CAMERA_GAIN_MODE_KEY, gainMode)
    suspend fun saveExportPicture(enabled: Boolean) = save(EXPORT_PICTURE_KEY, enabled)
    suspend fun saveExportMetadata(enabled: Boolean) = save(EXPORT_METADATA_KEY, enabled)
    suspend fun saveExportResolution(resolution: String) = save(EXPORT_RESOLUTION_KEY, resolution)
    suspend fun saveManualRange(enabled: Boolean) = save(MANUAL_RANGE_KEY, enabled)
    /**
     * These setters go through edit with a named helper that receives the value and the
     * MutablePreferences, instead of using save with a single key.
     */
    suspend fun saveMinValue(value: String) = edit { saveMinValueEdit(value, it) }
    suspend fun saveMaxValue(value: String) = edit { saveMaxValueEdit(value, it) }
    suspend fun saveShutterSound(enabled: Boolean) = edit { saveShutterSoundEdit(enabled, it) }
    suspend fun saveSpotmeter(enabled: Boolean) = edit { saveSpotmeterEdit(enabled, it) }
    suspend fun saveRegionMeasurement(enabled: Boolean) = edit { saveRegionMeasurementEdit(enabled, it) }
    suspend fun saveTemperatureUnit(unit: String) = edit { saveTemperatureUnitEdit(unit, it) }
    suspend fun saveSelectedPalette(palette: String) = edit { saveSelectedPaletteEdit(palette, it) }
    suspend fun saveAlertEnabled(enabled: Boolean) = save(ALERT_ENABLED_KEY, enabled)
    suspend fun saveAlertMetric(metric: String) = save(ALERT_METRIC_KEY, metric)
    suspend fun saveAlertComparison(comparison: String) = save(ALERT_COMPARISON_KEY, comparison)
    suspend fun saveAlertThreshold(threshold: String) = save(ALERT_THRESHOLD_KEY, threshold)

    /**
     * The generic type ties the value to its key, so the compiler rejects a Boolean key paired
     * with a String value.
     */
    private suspend fun <T> save(key: Preferences.Key<T>, value: T) = edit { it[key] = value }

    /**
     * All writes reach the DataStore only here. The edit suspends until the change is persisted,
     * and if the transform throws, nothing is written.
     */
    private suspend fun edit(transform: suspend (MutablePreferences) -> Unit) {
        dataStore.edit(transform)
    }

    /**
     * These key names are the identifiers stored in the file. If one is renamed, values saved
     * under the old name can no longer be read through it, and each name is stored with a fixed
     * type.
     */
    companion object {
        /**
         * Used when no palette is stored. It is one of PaletteFactory's names, so it never falls
         * back to Gray.
         */
        const val DEFAULT_PALETTE = "Fusion"
        val ALERT_COMPARISON_KEY = stringPreferencesKey("alert_comparison")
        val ALERT_ENABLED_KEY = booleanPreferencesKey("alert_enabled")
        val ALERT_METRIC_KEY = stringPreferencesKey("alert_metric")
        val ALERT_THRESHOLD_KEY = stringPreferencesKey("alert_threshold")
        val CAMERA_AGC_KEY = booleanPreferencesKey("camera_agc")
        val CAMERA_EMISSIVITY_KEY = stringPreferencesKey("camera_emissivity")
        /**
         * This is the only Int key. Emissivity, which goes with it to the camera, is stored as
         * text.
         */
        val CAMERA_GAIN_MODE_KEY = intPreferencesKey("camera_gain_mode")
        val CAMERA_IP_KEY = stringPreferencesKey("camera_ip")
        val EXPORT_METADATA_KEY = booleanPreferencesKey("export_metadata")
        val EXPORT_PICTURE_KEY = booleanPreferencesKey("export_picture")
        val EXPORT_RESOLUTION_KEY = stringPreferencesKey("export_resolution")
        val MANUAL_RANGE_KEY = booleanPreferencesKey("manual_range")
        val MAX_VALUE_KEY = stringPreferencesKey("max_value")
        /**
         * The manual range bounds are stored as the text given to saveMinValue and saveMaxValue,
         * and whoever reads them parses them.
         */
        val MIN_VALUE_KEY = stringPreferencesKey("min_value")
        val REGION_MEASUREMENT_KEY = booleanPreferencesKey("region_measurement")
        val SELECTED_PALETTE_KEY = stringPreferencesKey("selected_palette")
        val SHUTTER_SOUND_KEY = booleanPreferencesKey("shutter_sound")
        val SPOTMETER_KEY = booleanPreferencesKey("spotmeter")
        val TEMPERATURE_UNIT_KEY = stringPreferencesKey("temperature_unit")
    }
}
