/*
 * Lists saved temperature chart files in an adaptive grid, one header per group followed by that
 * group's files. Selection is a set of absolute paths. Browsing swaps the whole screen for
 * ChartViewer showing the selected files, and deleting goes through a confirmation dialog.
 * ChartGroupLoader fills the groups on the IO dispatcher whenever the reload counter changes, and
 * a finished delete bumps that counter. Thumbnails and viewer plots each load their own file
 * asynchronously through produceState.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** The saved temperature charts, by folder; selected ones open to their plots or are deleted. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChartsScreen(onOpenMenu: () -> Unit) {
    val context = LocalContext.current
    val fileGroups = remember { mutableStateOf<List<Pair<String, List<File>>>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    // Selected files are matched by absolute path, not by File identity.
    val selectedPaths = remember { mutableStateOf(setOf<String>()) }
    // Incrementing this restarts the LaunchedEffect below, which reloads the groups from disk.
    var reload by remember { mutableIntStateOf(0) }
    var opened by remember { mutableStateOf<List<File>?>(null) }
    var confirmDelete by remember { mutableStateOf(false) }
    // Runs off the main thread and writes its results into the State objects it is given.
    LaunchedEffect(reload) { withContext(Dispatchers.IO) { ChartGroupLoader(context, fileGroups, isLoading).load() } }

    // While files are opened, the viewer replaces the screen and the early return skips the rest.
    // Closing sets opened back to null, which brings the grid back.
    opened?.let { files ->
        ChartViewer(files) { opened = null }
        return
    }
    // Browse opens the selected files in group order, and an empty selection leaves nothing
    // opened. Delete asks for confirmation only when something is selected.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Charts") },
                navigationIcon = { IconButton(onClick = onOpenMenu, content = openMenuIconLambda) },
                actions = {
                    IconButton(onClick = {
                        opened = fileGroups.value.flatMap { it.second }.filter { it.absolutePath in selectedPaths.value }.ifEmpty { null }
                    }, content = browseIconLambda)
                    IconButton(onClick = { confirmDelete = selectedPaths.value.isNotEmpty() }, content = deleteSelectedIconLambda)
                },
            )
        },
    ) { padding ->
        if (!isLoading.value && fileGroups.value.isEmpty()) Text("No saved charts", Modifier.padding(padding).padding(16.dp))
        // Each group adds its header at index 0 followed by its files; key, span and content type
        // are looked up in that same list.
        LazyVerticalGrid(GridCells.Adaptive(140.dp), Modifier.padding(padding).fillMaxSize()) {
            fileGroups.value.forEach { (group, files) ->
                val rows: List<Any> = listOf<Any>(group) + files
                // Built once per group and shared by that group's file cells.
                val content = ChartGridItemContent(rows, selectedPaths)
                items(rows.size, ItemKeyAt(::gridKey, rows), ItemSpanAt(::gridSpan, rows), ItemContentTypeAt(NullContentType, rows)) { i ->
                    if (i == 0) GroupHeader(group) else content(this, i)
                }
            }
        }
    }
    // Once the delete dialog finishes, it is closed and the groups are reloaded.
    if (confirmDelete) {
        DeleteSelectedDialog(selectedPaths) {
            confirmDelete = false
            reload++
        }
    }
}

/** A chart's small plot and label, framed when selected. */
@Composable
internal fun ChartThumbnailGridCell(file: File, selected: Boolean, onClick: () -> Unit) {
    // Keyed on the file. A failed load stays null, so the cell shows no plot and falls back to the
    // file name.
    val chart by produceState<SavedChart?>(null, file) { value = runCatching { ThumbnailChartLoader(file).load() }.getOrNull() }
    Card(
        onClick = onClick,
        modifier = Modifier.padding(4.dp),
        border = if (selected) BorderStroke(3.dp, MaterialTheme.colorScheme.primary) else null,
    ) {
        chart?.let { TempChartPlot(it.samples, it.isCelsius, Modifier.fillMaxWidth().height(80.dp).padding(4.dp)) }
        Text(
            chart?.let { "${it.primaryLabel} ${it.savedTime}" } ?: file.name,
            Modifier.padding(4.dp), maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelSmall,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ChartViewer(files: List<File>, onClose: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(title = { Text("Charts") }, navigationIcon = { IconButton(onClick = onClose, content = closeViewerIconLambda) })
        },
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
            files.forEach { file ->
                val chart by produceState<Result<SavedChart>?>(null, file) { value = runCatching { TempChartLoader(file).load() } }
                val loaded = chart?.getOrNull()
                when {
                    loaded != null -> {
                        Text(
                            "${loaded.primaryLabel} (${if (loaded.isCelsius) "°C" else "°F"}), ${loaded.savedTime}",
                            style = MaterialTheme.typography.titleMedium,
                        )
                        TempChartPlot(loaded.samples, loaded.isCelsius, Modifier.fillMaxWidth().height(240.dp))
                    }
                    chart != null -> Text("Can't read ${file.name}")
                }
            }
        }
    }
}
