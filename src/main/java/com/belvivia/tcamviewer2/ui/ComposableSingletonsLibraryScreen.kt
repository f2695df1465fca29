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

// Shared stateless composable lambdas used by the library screen.
internal object `ComposableSingletons$LibraryScreenKt` {

/**
 * Each value captures no state, so the same instance is reused on every recomposition.
 * Icons.Default is the same icon set as Icons.Filled.
 */
internal val `lambda$1419683206`: @Composable () -> Unit = { Icon(Icons.Filled.Menu, "Open menu") }

/**
 * The second argument is the accessibility content description. It is literal English text, not a
 * string resource, so it is not localized.
 */
internal val `lambda$1116626388`: @Composable () -> Unit = { Icon(Icons.Default.Visibility, "Browse") }

internal val `lambda$1089405643`: @Composable () -> Unit = { Icon(Icons.Default.Delete, "Delete") }

internal val `lambda$-638582913`: @Composable () -> Unit = { Icon(Icons.Default.MoreVert, "More options") }

internal val `lambda$6779126`: @Composable () -> Unit = {
    Text("Select all")
}

internal val `lambda$-189662817`: @Composable () -> Unit = {
    Text("Clear selections")
}

internal val `lambda$1042468478`: @Composable () -> Unit = {
    Text("Sort ascending")
}

internal val `lambda$-2020367523`: @Composable () -> Unit = {
    Text("Sort descending")
}

/**
 * The RowScope receiver lets this fill button content slots, which lay out their children in a
 * row. A lambda without a receiver has a different type and will not fit those slots.
 */
internal val `lambda$2134712147`: @Composable RowScope.() -> Unit = {
    Text("Delete")
}

internal val `lambda$-60516719`: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

/**
 * The same sentence is defined again further down as a separate value, so editing one leaves the
 * other unchanged.
 */
internal val `lambda$1189666763`: @Composable () -> Unit = {
    Text("This cannot be undone.")
}

internal val `lambda$1983232758`: @Composable RowScope.() -> Unit = {
    Text("Apply")
}

internal val `lambda$-539534308`: @Composable RowScope.() -> Unit = {
    Text("Clear")
}

internal val `lambda$569128147`: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

internal val `lambda$-1120180035`: @Composable () -> Unit = {
    Text("Filter by Date")
}

internal val `lambda$1675561876`: @Composable () -> Unit = {
    Text("From")
}

internal val `lambda$1247777355`: @Composable () -> Unit = {
    Text("To")
}

internal val `lambda$35120647`: @Composable RowScope.() -> Unit = {
    Text("OK")
}

internal val `lambda$-2100762555`: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

internal val `lambda$-892067088`: @Composable RowScope.() -> Unit = {
    Text("OK")
}

internal val `lambda$-481456722`: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

internal val `lambda$124822228`: @Composable () -> Unit = { Icon(Icons.Default.Close, "Close") }

internal val `lambda$2086189730`: @Composable () -> Unit = { Icon(Icons.Default.PlayArrow, "Play video") }

internal val `lambda$464966151`: @Composable () -> Unit = { Icon(Icons.Default.Share, "Share") }

internal val `lambda$-21093506`: @Composable () -> Unit = { Icon(Icons.Default.SaveAlt, "Export to gallery") }

/**
 * This is a separate instance from the earlier Delete icon, so changing one does not change the
 * other.
 */
internal val `lambda$627133951`: @Composable () -> Unit = { Icon(Icons.Default.Delete, "Delete") }

/**
 * The fixed white tint overrides the surrounding content colour, so this icon stays white
 * regardless of the theme.
 */
internal val `lambda$-1048504624`: @Composable () -> Unit = { Icon(Icons.Default.NavigateBefore, "Previous", tint = Color.White) }

internal val `lambda$-776384583`: @Composable () -> Unit = { Icon(Icons.Default.NavigateNext, "Next", tint = Color.White) }

internal val `lambda$-277122591`: @Composable RowScope.() -> Unit = {
    Text("Delete")
}

internal val `lambda$-1645583201`: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}

internal val `lambda$1194952442`: @Composable () -> Unit = {
    Text("Delete this file?")
}

internal val `lambda$510722137`: @Composable () -> Unit = {
    Text("This cannot be undone.")
}

internal val `lambda$-879985266`: @Composable () -> Unit = { Icon(Icons.Default.Close, "Close") }

internal val `lambda$-1619992361`: @Composable () -> Unit = { Icon(Icons.Default.Share, "Share") }

internal val `lambda$-1904285568`: @Composable () -> Unit = { Icon(Icons.Default.SaveAlt, "Export to gallery") }

/**
 * As with the navigation arrows, the white tint ignores the theme's content colour.
 */
internal val `lambda$-1365380659`: @Composable () -> Unit = { Icon(Icons.Default.FastRewind, "Skip back", tint = Color.White) }

internal val `lambda$2077122501`: @Composable () -> Unit = { Icon(Icons.Default.FastForward, "Skip forward", tint = Color.White) }

internal val `lambda$962545910`: @Composable () -> Unit = {
    Text("Go to frame")
}

internal val `lambda$1668240093`: @Composable RowScope.() -> Unit = {
    Text("Go")
}

internal val `lambda$-1002507365`: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}
}
