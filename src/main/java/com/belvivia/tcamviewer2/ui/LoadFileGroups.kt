/*
 * Scans the app's pictures and movies folders one level deep, collects tjsn, mtjsn and tltjsn
 * files from each subfolder, and publishes them grouped by subfolder name into fileGroups before
 * clearing isLoading.
 */
package com.belvivia.tcamviewer2.ui

import android.content.Context
import android.os.Environment
import androidx.compose.runtime.MutableState
import java.io.File

internal fun loadFileGroups(context: Context, fileGroups: MutableState<List<Pair<String, List<File>>>>, isLoading: MutableState<Boolean>) {
    val picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
    val moviesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.filesDir
    val targets = listOf(picturesDir, moviesDir)

    // Keyed by subfolder name, so same-named folders under pictures and movies merge into one
    // group; folders with no matching files get no entry.
    val result = mutableMapOf<String, MutableList<File>>()
    for (target in targets) {
        target.listFiles()?.filter { it.isDirectory }?.forEach { inner ->
            inner.listFiles {
                it.extension == "tjsn" || it.extension == "mtjsn" || it.extension == "tltjsn"
            }?.takeIf { it.isNotEmpty() }?.let { files ->
                result.getOrPut(inner.name) { mutableListOf() }.addAll(files)
            }
        }
    }
    // Newest-first at list level and within each group.
    fileGroups.value = result.entries
        .sortedByDescending { it.key }
        .map { entry -> entry.key to entry.value.sortedByDescending { it.name } }
    isLoading.value = false
}
