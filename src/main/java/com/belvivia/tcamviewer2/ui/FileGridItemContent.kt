/*
 * Builds each file-grid cell: invoke reads the file at the index, checks its absolute path against
 * the shared selectedPaths set, and hands ThumbnailGridCell a callback that adds or removes that
 * path.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import java.io.File

/**
 * Per-cell item content for the file grid: a thumbnail cell whose action
 * toggles the file's path in [selectedPaths].
 */
internal class FileGridItemContent(
    private val items: List<File>,
    private val selectedPaths: MutableState<Set<String>>
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        val file = items[index]
        val isSelected = file.absolutePath in selectedPaths.value
        // Keyed on isSelected and file so the lambda is rebuilt when the selection flips, instead
        // of reusing a stale isSelected.
        val onToggle = remember(isSelected, file) {
            {
                selectedPaths.value = if (isSelected) selectedPaths.value - file.absolutePath
                                      else selectedPaths.value + file.absolutePath
            }
        }
        ThumbnailGridCell(file, isSelected, onToggle)
    }
}
