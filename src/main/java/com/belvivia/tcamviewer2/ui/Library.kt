/*
 * Lists saved captures in labelled groups, lets the user select, sort, date-filter, browse and
 * delete them, and plays recordings frame by frame. LibraryScreen loads the groups into state on
 * an IO thread and derives the visible groups with filterFileGroups on each recomposition. While a
 * selection is browsed, FileViewer replaces the whole screen, and while a recording plays,
 * VideoPlayer replaces the viewer. The selection is a set of absolute paths, so it still matches
 * after a reload creates new File objects. Every delete path ends in a reload bump, so the grid
 * reads the disk again.
 */
package com.belvivia.tcamviewer2.ui

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.belvivia.tcamviewer2.model.CameraViewModel
import com.belvivia.tcamviewer2.model.ImageDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset

/** The saved images and recordings, by folder; selected ones are browsed or deleted. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LibraryScreen(viewModel: CameraViewModel, onOpenMenu: () -> Unit) {
    val context = LocalContext.current
    // Each pair is a group label and that group's files as loaded; sorting and filtering never
    // change this list, only the derived groups below.
    val fileGroups = remember { mutableStateOf<List<Pair<String, List<File>>>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    // Holds the selection by absolute path rather than by File, so it still matches after a reload
    // returns new File objects; the grid cells and the delete dialog share it.
    val selectedPaths = remember { mutableStateOf(setOf<String>()) }
    // Bumping this counter is the only way to run the loading effect again; its value means
    // nothing else.
    var reload by remember { mutableIntStateOf(0) }
    // False gives reverse name order for both groups and files, and that is the starting order.
    var ascending by remember { mutableStateOf(false) }
    // Inclusive date bounds for the filter; null leaves that side open.
    var from by remember { mutableStateOf<LocalDate?>(null) }
    var to by remember { mutableStateOf<LocalDate?>(null) }
    var menu by remember { mutableStateOf(false) }
    var filtering by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    // Non-null while the viewer is open, holding the files it was opened with, in grid order.
    var browsing by remember { mutableStateOf<List<File>?>(null) }
    val isCelsius by viewModel._isCelsius.collectAsState()
    // Keyed on reload, so it runs once on entry and again after each bump, with the disk work kept
    // off the main thread.
    LaunchedEffect(reload) { withContext(Dispatchers.IO) { loadFileGroups(context, fileGroups, isLoading) } }
    // Recomputed on every recomposition from the raw groups, so a change of sort or filter shows
    // at once without a reload.
    val groups = filterFileGroups(fileGroups.value, ascending, from, to)

    // While browsing, only the viewer is composed, and the early return skips the scaffold and
    // both dialogs. Closing the viewer also bumps reload, because files may have been deleted
    // there.
    browsing?.let { files ->
        FileViewer(files, isCelsius, onClose = { browsing = null; reload++ })
        return
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Library") },
                navigationIcon = { IconButton(onClick = onOpenMenu, content = libraryOpenMenuIconLambda) },
                actions = {
                    IconButton(onClick = {
                        val files = groups.flatMap { it.second }.filter { it.absolutePath in selectedPaths.value }
                        if (files.isEmpty()) Toast.makeText(context, "Nothing selected to browse", Toast.LENGTH_SHORT).show()
                        else browsing = files
                    }, content = browseIconLambda)
                    IconButton(onClick = { confirmDelete = selectedPaths.value.isNotEmpty() }, content = deleteSelectedIconLambda)
                    IconButton(onClick = { menu = true }, content = moreOptionsIconLambda)
                    DropdownMenu(menu, { menu = false }) {
                        // Wraps a menu action so that the menu closes after the action runs.
                        val pick = { action: () -> Unit -> { action(); menu = false } }
                        DropdownMenuItem(selectAllLabelLambda, pick {
                            // Selects only what is visible now, so files hidden by the date filter
                            // stay unselected.
                            selectedPaths.value = groups.flatMap { it.second }.map { it.absolutePath }.toSet()
                        })
                        DropdownMenuItem(clearSelectionsLabelLambda, pick { selectedPaths.value = emptySet() })
                        DropdownMenuItem(sortAscendingLabelLambda, pick { ascending = true })
                        DropdownMenuItem(sortDescendingLabelLambda, pick { ascending = false })
                        DropdownMenuItem(filterByDateLabelLambda, pick { filtering = true })
                    }
                },
            )
        },
    ) { padding ->
        if (!isLoading.value && groups.isEmpty()) Text("No saved files", Modifier.padding(padding).padding(16.dp))
        // Adaptive columns fit as many cells of at least 110 dp as the width allows; headers span
        // the whole line whatever that count is.
        LazyVerticalGrid(GridCells.Adaptive(110.dp), Modifier.padding(padding).fillMaxSize()) {
            groups.forEach { (group, files) ->
                val rows: List<Any> = listOf<Any>(group) + files
                // Built once per group per composition from that group's files and the shared
                // selection; it is called with i - 1 to step past the header.
                val content = FileGridItemContent(files, selectedPaths)
                // The key, span and content type for each index come from rows through gridKey,
                // gridSpan and NullContentType.
                items(rows.size, ItemKeyAt(::gridKey, rows), ItemSpanAt(::gridSpan, rows), ItemContentTypeAt(NullContentType, rows)) { i ->
                    if (i == 0) GroupHeader(group) else with(content) { invoke(i - 1) }
                }
            }
        }
    }
    // The dialog deletes every selected path, including ones the filter currently hides.
    if (confirmDelete) {
        DeleteSelectedDialog(selectedPaths) {
            confirmDelete = false
            // Reloads even after a cancel, because onDone runs the same way for both outcomes.
            reload++
        }
    }
    if (filtering) {
        // The dialog edits its own copies of the bounds; only Apply or Clear writes them back
        // here.
        DateFilterDialog(from, to, onDismiss = { filtering = false }) { newFrom, newTo ->
            from = newFrom
            to = newTo
            filtering = false
        }
    }
}

/**
 * The groups in the chosen order, newest first unless [ascending], keeping only files last
 * changed (local date) from [from] to [to], both included; groups left empty are dropped.
 */
internal fun filterFileGroups(
    groups: List<Pair<String, List<File>>>,
    ascending: Boolean,
    from: LocalDate?,
    to: LocalDate?,
): List<Pair<String, List<File>>> {
    // Each file is kept by the local calendar day of its last-modified time and then sorted by
    // name, and groups are sorted by label. For example, with from and to set to the same day, a
    // file changed late that day is kept and one changed just after the next midnight is dropped.
    val kept = groups.map { (group, files) ->
        group to files.filter { file ->
            val day = Instant.ofEpochMilli(file.lastModified()).atZone(ZoneId.systemDefault()).toLocalDate()
            (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))
        }.sortedBy { it.name }.let { if (ascending) it else it.reversed() }
    }.filter { it.second.isNotEmpty() }.sortedBy { it.first }
    // Descending also reverses the group order, so groups named a, b, c show as c, b, a, each with
    // its files in reverse name order.
    return if (ascending) kept else kept.reversed()
}

/**
 * Files are keyed by absolute path and headers by a prefixed label. An absolute path begins with a
 * slash, so the two kinds never clash, and the keys stay stable across reloads.
 */
internal fun gridKey(item: Any): Any = if (item is File) item.absolutePath else "group:$item"

/**
 * A file takes one column; a header takes maxLineSpan, the full width of the current line.
 */
internal fun gridSpan(scope: LazyGridItemSpanScope, item: Any): GridItemSpan =
    if (item is File) GridItemSpan(1) else GridItemSpan(scope.maxLineSpan)

@Composable
internal fun GroupHeader(group: String) =
    Text(group, Modifier.padding(8.dp), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)

/** Asks before deleting the selected files; [onDone] runs whether they were deleted or not. */
@Composable
internal fun DeleteSelectedDialog(selectedPaths: MutableState<Set<String>>, onDone: () -> Unit) = AlertDialog(
    onDismissRequest = onDone,
    title = { Text("Delete ${selectedPaths.value.size} selected?") },
    text = deleteSelectedWarningLambda,
    confirmButton = {
        TextButton(onClick = {
            selectedPaths.value.forEach { File(it).delete() }
            selectedPaths.value = emptySet()
            onDone()
        }, content = deleteSelectedTextButtonLambda)
    },
    dismissButton = { TextButton(onClick = onDone, content = cancelDeleteSelectedTextButtonLambda) },
)

/** A file's thumbnail and name, framed when selected; a tap toggles the selection. */
@Composable
internal fun ThumbnailGridCell(file: File, isSelected: Boolean, onToggle: () -> Unit) {
    // Keyed on file, so a reused cell that now shows a different file drops to null and loads
    // again; an old thumbnail never shows under a new name.
    val thumbnail by produceState<ImageBitmap?>(null, file) { value = withContext(Dispatchers.IO) { loadThumbnailBitmap(file) } }
    Card(
        onClick = onToggle,
        modifier = Modifier.padding(4.dp),
        border = if (isSelected) BorderStroke(3.dp, MaterialTheme.colorScheme.primary) else null,
    ) {
        // The dark box keeps the 4:3 cell size while the thumbnail is still null.
        Box(Modifier.fillMaxWidth().aspectRatio(4f / 3f).background(Color.DarkGray)) {
            // FillBounds stretches the bitmap to fill the box instead of keeping the bitmap's own
            // aspect ratio.
            thumbnail?.let { Image(it, file.name, Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds) }
            // Only .tjsn counts as a still image; .tltjsn is labelled a time lapse and any other
            // extension a video.
            if (file.extension != "tjsn") Text(if (file.extension == "tltjsn") "Time lapse" else "Video", color = Color.White)
        }
        Text(file.name, Modifier.padding(4.dp), maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Edits the two bounds in a dialog and opens a date picker for one bound at a time; nothing
 * reaches the caller until Apply or Clear.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DateFilterDialog(from: LocalDate?, to: LocalDate?, onDismiss: () -> Unit, onApply: (LocalDate?, LocalDate?) -> Unit) {
    // Seeded from the caller's bounds when the dialog enters composition, which happens again at
    // each opening because the caller composes it only while filtering.
    var newFrom by remember { mutableStateOf(from) }
    var newTo by remember { mutableStateOf(to) }
    // 0 means no picker is open, 1 edits the start bound and 2 the end bound.
    var picking by remember { mutableIntStateOf(0) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = filterByDateLabelLambda,
        text = {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = { picking = 1 }, content = { fromLabelLambda() })
                    Text(newFrom?.toString() ?: "-")
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = { picking = 2 }, content = { toLabelLambda() })
                    Text(newTo?.toString() ?: "-")
                }
            }
        },
        confirmButton = {
            Row {
                // Clear applies null bounds at once, removing the filter without going through
                // Apply.
                TextButton(onClick = { onApply(null, null) }, content = clearFilterTextButtonLambda)
                TextButton(onClick = { onApply(newFrom, newTo) }, content = applyFilterTextButtonLambda)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = cancelFilterTextButtonLambda) },
    )
    if (picking != 0) {
        // The picker works in UTC milliseconds, so the chosen day is turned into its UTC midnight
        // and read back in UTC, and the device zone cannot shift it by a day. Because it is
        // remembered inside the if, the state is dropped when the picker closes and rebuilt from
        // the right bound at the next opening.
        val state = rememberDatePickerState((if (picking == 1) newFrom else newTo)?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli())
        DatePickerDialog(
            onDismissRequest = { picking = 0 },
            confirmButton = {
                TextButton(onClick = {
                    val day = state.selectedDateMillis?.let { Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate() }
                    if (picking == 1) newFrom = day else newTo = day
                    picking = 0
                }, content = if (picking == 1) fromDateOkTextButtonLambda else toDateOkTextButtonLambda)
            },
            dismissButton = {
                TextButton(onClick = { picking = 0 }, content = if (picking == 1) fromDateCancelTextButtonLambda else toDateCancelTextButtonLambda)
            },
        ) { DatePicker(state) }
    }
}

/** Shows the browsed files one at a time; recordings open in the player. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FileViewer(files: List<File>, isCelsius: Boolean, onClose: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Copied from files once; deletions shrink this copy, not the caller's list.
    var remaining by remember { mutableStateOf(files) }
    var index by remember { mutableIntStateOf(0) }
    var playing by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    // The disabled arrows and the clamp after a delete keep index within remaining.
    val file = remaining[index]
    // Any extension except .tjsn is treated as a recording and gets the play button instead of
    // share and export.
    val isVideo = file.extension != "tjsn"
    // Null until readFileToDto finishes on an IO thread, and reset to null whenever file changes.
    val dto by produceState<ImageDto?>(null, file) { value = withContext(Dispatchers.IO) { readFileToDto(file) } }
    // While playing, the player replaces the viewer entirely; its close callback returns here at
    // the same index.
    if (playing) {
        VideoPlayer(file) { playing = false }
        return
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(file.name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = { IconButton(onClick = onClose, content = closeViewerIconLambda) },
                actions = {
                    if (isVideo) IconButton(onClick = { playing = true }, content = playVideoIconLambda)
                    else {
                        // Share and export do nothing until the file has been read. They run in
                        // the viewer's scope, so leaving the viewer cancels them.
                        IconButton(onClick = { dto?.let { scope.launch { shareThermalImage(context, file, it, isCelsius) } } }, content = shareImageIconLambda)
                        IconButton(onClick = { dto?.let { scope.launch { exportImageToGallery(file, context, it, isCelsius) } } }, content = exportImageIconLambda)
                    }
                    IconButton(onClick = { confirmDelete = true }, content = deleteFileIconLambda)
                },
            )
        },
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
            // Nothing is drawn while the data is loading or when it has no bitmap.
            dto?.bitmap?.let { Image(it.asImageBitmap(), file.name, Modifier.fillMaxWidth().aspectRatio(4f / 3f), contentScale = ContentScale.FillBounds) }
            Row(Modifier.fillMaxWidth().align(Alignment.BottomCenter), horizontalArrangement = Arrangement.SpaceBetween) {
                IconButton(onClick = { index-- }, enabled = index > 0, content = previousIconLambda)
                // Shown one-based.
                Text("${index + 1} / ${remaining.size}", Modifier.align(Alignment.CenterVertically), color = Color.White)
                IconButton(onClick = { index++ }, enabled = index < remaining.size - 1, content = nextIconLambda)
            }
        }
    }
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = deleteFileTitleLambda,
            text = deleteFileWarningLambda,
            confirmButton = {
                TextButton(onClick = {
                    file.delete()
                    confirmDelete = false
                    remaining = remaining - file
                    if (remaining.isEmpty()) onClose() else index = index.coerceAtMost(remaining.size - 1)
                }, content = deleteFileTextButtonLambda)
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }, content = cancelDeleteFileTextButtonLambda) },
        )
    }
}

/** How long each frame shows: until the next frame's time, the last as long as the one before. */
internal fun frameIntervals(timestampsMs: List<Long>): List<Long> {
    // Each gap is the next timestamp minus this one; a zero or negative gap, as with repeated or
    // missing timestamps, falls back to DEFAULT_FRAME_MS.
    val gaps = timestampsMs.zipWithNext { a, b -> (b - a).takeIf { it > 0 } ?: DEFAULT_FRAME_MS }
    // Timestamps 0, 50, 50, 200 give gaps 50, 100, 150; the last gap is repeated, giving 50, 100,
    // 150, 150. One timestamp gives just 100, and none gives an empty list.
    return if (timestampsMs.isEmpty()) emptyList() else gaps + (gaps.lastOrNull() ?: DEFAULT_FRAME_MS)
}

/**
 * Used for any frame without a usable positive gap to the next one.
 */
private const val DEFAULT_FRAME_MS = 100L
/**
 * The number of frames each skip button jumps.
 */
private const val SKIP_FRAMES = 10

/** Plays a recording at its own pace, with the system bars hidden. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun VideoPlayer(file: File, onClose: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Empty until the file is loaded; playback and the frame counter wait on it.
    val videoFrames = remember { mutableStateOf<List<VideoFrame>>(emptyList()) }
    val frameIntervals = remember { mutableStateOf<List<Long>>(emptyList()) }
    val isExporting = remember { mutableStateOf(false) }
    var index by remember { mutableIntStateOf(0) }
    // Starts true, so playback begins as soon as frames arrive.
    var playing by remember { mutableStateOf(true) }
    // Text of the go-to-frame field; non-null means that dialog is open.
    var goTo by remember { mutableStateOf<String?>(null) }
    val frames = videoFrames.value
    val view = LocalView.current
    DisposableEffect(view) {
        // Reaching the window requires the view's context to be an Activity. The effect's result
        // is built from the controller, and its disposal runs when the view changes or the player
        // leaves composition.
        val controller = WindowCompat.getInsetsController((view.context as Activity).window, view)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        VideoPlayerWindowDisposable(controller)
    }
    LaunchedEffect(file) {
        val loaded = mutableListOf<VideoFrame>()
        // Frames are gathered off the main thread into a local list and published only when
        // complete.
        withContext(Dispatchers.IO) { loadVideoFrames(loadMtjsnContent(file), loaded) }
        // Intervals are stored before frames. When frames turn non-empty and the stepping effect
        // reads frameIntervals.value[index], the intervals already match them.
        frameIntervals.value = frameIntervals(loaded.map { it.timestampMs })
        videoFrames.value = loaded
    }
    // Held while "Go to frame" is open, so a pending step can't overwrite the frame picked there.
    val advancing = playing && goTo == null
    // Restarts on every index change, so each run waits out one frame's interval and then steps
    // once; pausing, opening go-to or seeking cancels the pending wait.
    LaunchedEffect(advancing, index, frames) {
        if (!advancing || frames.isEmpty()) return@LaunchedEffect
        // At the last frame, playback stops instead of wrapping around.
        if (index < frames.size - 1) {
            delay(frameIntervals.value[index])
            index++
        } else playing = false
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isExporting.value) "Exporting…" else file.name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = { IconButton(onClick = onClose, content = closePlayerIconLambda) },
                actions = {
                    IconButton(onClick = { scope.launch { shareVideo(context, isExporting, file, videoFrames, frameIntervals) } }, enabled = !isExporting.value, content = shareVideoIconLambda)
                    IconButton(onClick = { scope.launch { saveVideoToGallery(context, isExporting, file, videoFrames, frameIntervals) } }, enabled = !isExporting.value, content = exportVideoIconLambda)
                },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().background(Color.Black), verticalArrangement = Arrangement.Center) {
            // getOrNull covers the time before frames load.
            frames.getOrNull(index)?.let { Image(it.bitmap, "Frame ${index + 1}", Modifier.fillMaxWidth().aspectRatio(4f / 3f), contentScale = ContentScale.FillBounds) }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
                // Skips clamp to the first and last frame; with no frames, the upper bound is held
                // at 0.
                IconButton(onClick = { index = (index - SKIP_FRAMES).coerceAtLeast(0) }, content = skipBackIconLambda)
                // Pressing play on the last frame first rewinds to frame 0, since the stepping
                // effect would otherwise stop at once.
                if (playing) IconButton(onClick = { playing = false }) { Icon(Icons.Filled.Pause, "Pause", tint = Color.White) }
                else IconButton(onClick = { if (index >= frames.size - 1) index = 0; playing = true }, content = playVideoIconLambda)
                // With 25 frames at index 20, a forward skip lands on index 24, not 30.
                IconButton(onClick = { index = (index + SKIP_FRAMES).coerceAtMost((frames.size - 1).coerceAtLeast(0)) }, content = skipForwardIconLambda)
                // Opens the go-to dialog with the current one-based frame number already filled
                // in.
                TextButton(onClick = { goTo = "${index + 1}" }) { Text("Frame ${index + 1} / ${frames.size}", color = Color.White) }
            }
        }
    }
    // The typed number is one-based. With 10 frames, 25 goes to the last frame and 0 to the first;
    // text that is not a number leaves the frame unchanged. Confirming also pauses.
    goTo?.let { text ->
        AlertDialog(
            onDismissRequest = { goTo = null },
            title = goToFrameTitleLambda,
            text = { OutlinedTextField(text, { goTo = it }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = {
                    text.toIntOrNull()?.let { index = (it - 1).coerceIn(0, (frames.size - 1).coerceAtLeast(0)) }
                    playing = false
                    goTo = null
                }, content = goTextButtonLambda)
            },
            dismissButton = { TextButton(onClick = { goTo = null }, content = cancelGoToFrameTextButtonLambda) },
        )
    }
}
