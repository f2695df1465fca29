/*
 * Groups .tchart files by their subfolder under a Charts directory and sorts both levels by
 * descending name. It then publishes the groups to Compose state and clears the loading flag.
 */
package com.belvivia.tcamviewer2.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File
import java.io.FileFilter

internal class ChartGroupLoader(
    private val context: Context,
    private val fileGroups: MutableState<List<Pair<String, List<File>>>>,
    private val isLoading: MutableState<Boolean>,
) {
    suspend fun load() {
        // Falls back to internal storage when external storage is unavailable.
        val baseDir = context.getExternalFilesDir(null) ?: context.filesDir
        val rootDir = File(baseDir, "Charts")
        val groups = linkedMapOf<String, MutableList<File>>()
        // A missing or unreadable Charts folder yields null, so the groups stay empty.
        rootDir.listFiles()
            ?.filter { it.isDirectory }
            ?.forEach { dir ->
                val files = dir.listFiles(FileFilter { f -> f.extension == "tchart" })?.toList().orEmpty()
                if (files.isNotEmpty()) {
                    groups.getOrPut(dir.name) { mutableListOf() }.addAll(files)
                }
            }
        // Newest groups and files first (names sort chronologically)
        val sortedGroups = groups
            .entries
            .sortedByDescending { it.key }
            .map { (group, files) -> group to files.sortedByDescending { it.name } }
        fileGroups.value = sortedGroups
        // Cleared after fileGroups is set, so the list is already in place when loading ends.
        isLoading.value = false
    }
}
