/*
 * Renders one grid cell for a chart file and toggles that file's absolute path in a shared
 * selection set when the cell is clicked.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import java.io.File

class ChartGridItemContent(
    private val items : List<Any>,
    private val selectedPaths: MutableState<Set<String>>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        // Every index the grid asks for must hold a File; any other item type throws
        // ClassCastException.
        val file = items[i] as File
        val selected = file.absolutePath in selectedPaths.value
        ChartThumbnailGridCell(
            file = file,
            selected = selected,
            // Toggles this file's path in the selection
            onClick = remember(selected, file) {
                {
                    // Assigning a new set, not mutating it, is what makes the state change visible
                    // to recomposition.
                    selectedPaths.value = if (selected) selectedPaths.value - file.absolutePath
                    else selectedPaths.value + file.absolutePath
                }
            },
        )
    }
}
