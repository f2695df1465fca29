/*
 * Holds the fixed icon and text contents for the library screen, its file viewer, its date filter
 * and its video player as top-level values. Values with a RowScope receiver fill button content
 * slots. Those without one fill icon buttons, menu item text, and dialog titles and texts. Each is
 * passed straight in as a slot argument, with no shared mutable state and no call order to keep.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.NavigateBefore
import androidx.compose.material.icons.filled.NavigateNext
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SaveAlt
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Shared stateless composable lambdas used by the library and charts screens.

/**
 * Each value captures no state, so the same instance is reused on every recomposition.
 * Icons.Default is the same icon set as Icons.Filled.
 */
internal val libraryOpenMenuIconLambda: @Composable () -> Unit = { Icon(Icons.Filled.Menu, "Open menu") }

/**
 * The second argument is the accessibility content description. It is literal English text, not a
 * string resource, so it is not localized.
 */
internal val browseIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Visibility, "Browse") }

/**
 * The top bar's icon for deleting all selected files at once.
 */
internal val deleteSelectedIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Delete, "Delete") }

/**
 * Opens the library's dropdown of select, sort and filter actions.
 */
internal val moreOptionsIconLambda: @Composable () -> Unit = { Icon(Icons.Default.MoreVert, "More options") }

/**
 * Text for a DropdownMenuItem, whose text slot takes no receiver.
 */
internal val selectAllLabelLambda: @Composable () -> Unit = {
    Text("Select all")
}

/**
 * Menu text for the action that empties the selection.
 */
internal val clearSelectionsLabelLambda: @Composable () -> Unit = {
    Text("Clear selections")
}

/**
 * The sort labels apply to both group order and file order.
 */
internal val sortAscendingLabelLambda: @Composable () -> Unit = {
    Text("Sort ascending")
}

internal val sortDescendingLabelLambda: @Composable () -> Unit = {
    Text("Sort descending")
}

/**
 * The RowScope receiver lets this fill button content slots, which lay out their children in a
 * row. A lambda without a receiver has a different type and will not fit those slots.
 */
internal val deleteSelectedTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Delete")
}

/**
 * Cancel button of the multi-file delete dialog; it deletes nothing.
 */
internal val cancelDeleteSelectedTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

/**
 * deleteFileWarningLambda shows the same sentence as a separate value, so editing one leaves the
 * other unchanged.
 */
internal val deleteSelectedWarningLambda: @Composable () -> Unit = {
    Text("This cannot be undone.")
}

/**
 * Confirms the date bounds chosen in the filter dialog.
 */
internal val applyFilterTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Apply")
}

/**
 * Clears both date bounds at once.
 */
internal val clearFilterTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Clear")
}

internal val cancelFilterTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

/**
 * Used both as the menu item text and as the filter dialog's title.
 */
internal val filterByDateLabelLambda: @Composable () -> Unit = {
    Text("Filter by Date")
}

/**
 * Has no RowScope receiver, so the dialog calls it inside a RowScope lambda to use it as button
 * content; toLabelLambda is used the same way.
 */
internal val fromLabelLambda: @Composable () -> Unit = {
    Text("From")
}

internal val toLabelLambda: @Composable () -> Unit = {
    Text("To")
}

/**
 * The picker's confirm button takes the from or to variant depending on which bound is open; both
 * read OK.
 */
internal val fromDateOkTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text("OK")
}

internal val fromDateCancelTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

internal val toDateOkTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text("OK")
}

internal val toDateCancelTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

/**
 * Leaves the file viewer.
 */
internal val closeViewerIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Close, "Close") }

/**
 * Used both in the viewer's top bar and as the player's play control; unlike the player's other
 * controls, it has no fixed tint.
 */
internal val playVideoIconLambda: @Composable () -> Unit = { Icon(Icons.Default.PlayArrow, "Play video") }

/**
 * Shares a still image from the viewer.
 */
internal val shareImageIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Share, "Share") }

internal val exportImageIconLambda: @Composable () -> Unit = { Icon(Icons.Default.SaveAlt, "Export to gallery") }

/**
 * This is a separate instance from deleteSelectedIconLambda, so changing one does not change the
 * other.
 */
internal val deleteFileIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Delete, "Delete") }

/**
 * The fixed white tint overrides the surrounding content colour, so this icon stays white
 * regardless of the theme.
 */
internal val previousIconLambda: @Composable () -> Unit = { Icon(Icons.Default.NavigateBefore, "Previous", tint = Color.White) }

internal val nextIconLambda: @Composable () -> Unit = { Icon(Icons.Default.NavigateNext, "Next", tint = Color.White) }

/**
 * Confirms deleting the one file shown in the viewer.
 */
internal val deleteFileTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Delete")
}

internal val cancelDeleteFileTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

internal val deleteFileTitleLambda: @Composable () -> Unit = {
    Text("Delete this file?")
}

internal val deleteFileWarningLambda: @Composable () -> Unit = {
    Text("This cannot be undone.")
}

/**
 * Leaves the video player.
 */
internal val closePlayerIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Close, "Close") }

/**
 * Shares the recording from the player.
 */
internal val shareVideoIconLambda: @Composable () -> Unit = { Icon(Icons.Default.Share, "Share") }

internal val exportVideoIconLambda: @Composable () -> Unit = { Icon(Icons.Default.SaveAlt, "Export to gallery") }

/**
 * As with the navigation arrows, the white tint ignores the theme's content colour.
 */
internal val skipBackIconLambda: @Composable () -> Unit = { Icon(Icons.Default.FastRewind, "Skip back", tint = Color.White) }

internal val skipForwardIconLambda: @Composable () -> Unit = { Icon(Icons.Default.FastForward, "Skip forward", tint = Color.White) }

/**
 * Title of the player's go-to-frame dialog.
 */
internal val goToFrameTitleLambda: @Composable () -> Unit = {
    Text("Go to frame")
}

/**
 * Confirms the typed frame number.
 */
internal val goTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Go")
}

internal val cancelGoToFrameTextButtonLambda: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}
