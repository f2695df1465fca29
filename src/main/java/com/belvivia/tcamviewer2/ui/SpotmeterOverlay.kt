package com.belvivia.tcamviewer2.ui

import android.graphics.Rect
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.belvivia.tcamviewer2.model.ImageDto

// Side of the spot marker square, in thermal image pixels.
private const val MARKER_SIZE_PX = 4f

/**
 * Draws a spot-meter marker centered on [spotmeterRect] over the image canvas; null hides
 * the marker.
 */
@Composable
fun SpotmeterOverlay(
    spotmeterRect: Rect?,
    modifier: Modifier = Modifier,
) {
    // Keyed on the rect only; the canvas size is read at draw time, so a resize still positions
    // the marker correctly.
    val drawOverlay: DrawScope.() -> Unit = remember(spotmeterRect) {
        marker@{
            if (spotmeterRect == null) return@marker
            // Fit the 160×120 image into the canvas, keeping its aspect ratio.
            val (cw, ch) = size.width to size.height
            val imageAspect = ImageDto.WIDTH.toFloat() / ImageDto.HEIGHT
            val containerAspect = cw / ch
            val scaledW: Float
            val scaledH: Float
            // A wider canvas is height-bound: 800×400 gives 533.3×400, ox 133.3 and a scale of
            // 3.33.
            if (containerAspect > imageAspect) {
                scaledH = ch; scaledW = ch * imageAspect
            } else {
                scaledW = cw; scaledH = cw / imageAspect
            }
            val ox = (cw - scaledW) / 2f
            val oy = (ch - scaledH) / 2f
            val scaleX = scaledW / ImageDto.WIDTH
            val scaleY = scaledH / ImageDto.HEIGHT
            val cx = (spotmeterRect.left + spotmeterRect.right) / 2f
            val cy = (spotmeterRect.top + spotmeterRect.bottom) / 2f
            // Half of MARKER_SIZE_PX either side centres the square on (cx, cy).
            val topLeft = Offset(ox + (cx - MARKER_SIZE_PX / 2) * scaleX, oy + (cy - MARKER_SIZE_PX / 2) * scaleY)
            // The marker scales with the image, so it always spans 4 image pixels.
            val markerSize = Size(MARKER_SIZE_PX * scaleX, MARKER_SIZE_PX * scaleY)

            // Black outline underneath the white one.
            drawRect(
                color = Color.Black,
                topLeft = topLeft,
                size = markerSize,
                style = Stroke(width = 3.dp.toPx()),
            )
            drawRect(
                color = Color.White,
                topLeft = topLeft,
                size = markerSize,
                style = Stroke(width = 1.dp.toPx()),
            )
        }
    }
    Canvas(modifier = modifier.fillMaxSize(), onDraw = drawOverlay)
}
