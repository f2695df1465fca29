/*
 * Lists the app's four screens, each pairing a display title with a Material icon; values() and
 * ordinal follow this declaration order.
 */
package com.belvivia.tcamviewer2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShowChart
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Titles are separate string literals, so renaming a constant leaves its displayed text unchanged.
 */
enum class ScreenTab(
    val title: String,
    val icon: ImageVector
) {
    Camera("Camera", Icons.Default.CameraAlt),
    Settings("Settings", Icons.Default.Settings),
    Library("Library", Icons.Default.PhotoLibrary),
    Charts ("Charts", Icons.Default.ShowChart)
}
