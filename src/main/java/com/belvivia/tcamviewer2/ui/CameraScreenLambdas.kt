/*
 * Provides fixed Compose content blocks as top-level values, each built once when the file's
 * properties initialize and then reused wherever it is passed. Values typed with a RowScope
 * receiver fit the content slot of Material3 buttons, whose children are laid out in a row. Plain
 * () -> Unit values fit slots such as titles, texts, icons and labels. None reads outside state
 * except the tinted menu icon, which reads the theme.
 */
package com.belvivia.tcamviewer2.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CenterFocusStrong
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.ShowChart
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

// Capture-free slot lambdas (labels, icons, button contents) used by the camera screen.

internal val okTextButtonLambda: @Composable RowScope.() -> Unit =
    @Composable {
        // The RowScope receiver goes unused here, but it makes the value's type match a button's
        // content parameter.
        Text("OK")
    }

internal val connectionFailedTitleLambda: @Composable () -> Unit =
    @Composable {
        Text("Connection Failed")
    }

internal val connectionFailedMessageLambda: @Composable () -> Unit =
    @Composable {
        Text(
            "The camera failed to connect, please verify that the IP address is correct " +
                "and the camera is turned on.",
        )
    }

/**
 * Because the tint comes from MaterialTheme inside the lambda, it is resolved at each composition
 * from the nearest theme, so it follows theme changes.
 */
internal val openMenuIconTintedLambda: @Composable () -> Unit =
    @Composable {
        Icon(
            imageVector = Icons.Filled.Menu,
            contentDescription = "Open menu",
            tint = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    }

/**
 * With no tint given, Material3 Icon falls back to the current LocalContentColor, so its color
 * depends on the surrounding container.
 */
internal val openMenuIconLambda: @Composable () -> Unit =
    @Composable {
        Icon(imageVector = Icons.Filled.Menu, contentDescription = "Open menu")
    }

internal val temperatureHistoryIconLambda: @Composable () -> Unit =
    @Composable {
        Icon(imageVector = Icons.Filled.ShowChart, contentDescription = "Temperature history")
    }

internal val flatFieldIconLambda: @Composable () -> Unit =
    @Composable {
        Icon(
            imageVector = Icons.Filled.CenterFocusStrong,
            contentDescription = "Flat field correction",
        )
    }

internal val getFeedbackButtonLambda: @Composable RowScope.() -> Unit =
    @Composable {
        // 12.sp is scaled by the user's font-size setting, so on-screen size can vary.
        Text("Get", fontSize = 12.sp)
    }

internal val saveFeedbackButtonLambda: @Composable RowScope.() -> Unit =
    @Composable {
        Text("Save", fontSize = 12.sp)
    }

internal val streamFeedbackButtonLambda: @Composable RowScope.() -> Unit =
    @Composable {
        Text("Stream", fontSize = 12.sp)
    }

/**
 * It shows the same text as startTextButtonLambda, but it has no RowScope receiver, so the two
 * types are not interchangeable.
 */
internal val startButtonLambda: @Composable () -> Unit =
    @Composable {
        Text("Start")
    }

internal val recordButtonLambda: @Composable () -> Unit =
    @Composable {
        Text("Record")
    }

/**
 * It has the same text as timeLapseLabelLambda, kept as a separate value.
 */
internal val timeLapseButtonLambda: @Composable () -> Unit =
    @Composable {
        Text("Time Lapse")
    }

internal val yesTextButtonLambda: @Composable RowScope.() -> Unit =
    @Composable {
        Text("Yes")
    }

internal val noTextButtonLambda: @Composable RowScope.() -> Unit =
    @Composable {
        Text("No")
    }

internal val timeLapseLabelLambda: @Composable () -> Unit =
    @Composable {
        Text("Time Lapse")
    }

internal val intervalLabelLambda: @Composable () -> Unit =
    @Composable {
        Text("Interval")
    }

internal val durationLabelLambda: @Composable () -> Unit =
    @Composable {
        Text("Duration")
    }

/**
 * This is the RowScope counterpart of startButtonLambda, meant for button content slots.
 */
internal val startTextButtonLambda: @Composable RowScope.() -> Unit =
    @Composable {
        Text("Start")
    }

internal val cancelTextButtonLambda: @Composable RowScope.() -> Unit =
    @Composable {
        Text("Cancel")
    }

internal val temperatureHistoryLabelLambda: @Composable () -> Unit =
    @Composable {
        Text("Temperature History")
    }

internal val closeTextButtonLambda: @Composable RowScope.() -> Unit =
    @Composable {
        Text("Close")
    }

internal val clearTextButtonLambda: @Composable RowScope.() -> Unit =
    @Composable {
        Text("Clear")
    }

internal val saveTextButtonLambda: @Composable RowScope.() -> Unit =
    @Composable {
        Text("Save")
    }
