/*
 * Lets a touch drag a rectangular measuring region on the camera image. resolveRegionDragTarget
 * decides what a touch grabs, and applyRegionDrag then turns each drag delta into a new rectangle
 * for that target. Both work in camera pixels, and applyRegionDrag always returns a new Rect,
 * leaving its input unchanged.
 */
package com.belvivia.tcamviewer2.ui

import android.graphics.Rect
import com.belvivia.tcamviewer2.model.ImageDto
import kotlin.math.abs
import kotlin.math.roundToInt

// A touch this close (in camera pixels) to a corner grabs it: about half a finger-sized target
// plus the touch slop that passes before a drag starts.
private const val CORNER_GRAB = 12f

// The region never gets narrower or lower than this.
private const val MIN_REGION_SIZE = 4

/** The part of [r] a touch at camera point ([camX], [camY]) grabs: a corner, the inside, or NONE. */
internal fun resolveRegionDragTarget(r: Rect, camX: Float, camY: Float): RegionDragTarget {
    // Compares one edge with one coordinate; a corner needs both of its edges near.
    fun near(edge: Int, at: Float) = abs(edge - at) <= CORNER_GRAB
    return when {
        // Corners are tried in this order, so when a region is small enough for grab areas to
        // overlap, the top-left corner wins.
        near(r.left, camX) && near(r.top, camY) -> RegionDragTarget.TOP_LEFT
        near(r.right, camX) && near(r.top, camY) -> RegionDragTarget.TOP_RIGHT
        near(r.left, camX) && near(r.bottom, camY) -> RegionDragTarget.BOTTOM_LEFT
        near(r.right, camX) && near(r.bottom, camY) -> RegionDragTarget.BOTTOM_RIGHT
        // Points on the edges count as inside; a touch outside the region and away from every
        // corner grabs nothing.
        camX >= r.left && camX <= r.right && camY >= r.top && camY <= r.bottom -> RegionDragTarget.MOVE
        else -> RegionDragTarget.NONE
    }
}

/**
 * Moves [r], or the grabbed corner, by ([dx], [dy]) camera pixels; the result stays inside the
 * 160x120 image and at least MIN_REGION_SIZE on each side.
 */
internal fun applyRegionDrag(r: Rect, target: RegionDragTarget, dx: Float, dy: Float): Rect {
    val x = dx.roundToInt()
    val y = dy.roundToInt()
    val w = ImageDto.WIDTH
    val h = ImageDto.HEIGHT
    // Each moving edge is clamped between the image border and the opposite edge minus
    // MIN_REGION_SIZE. For example, with left 10 and right 50, dragging the top-left corner 100
    // pixels right stops the left edge at 46.
    fun left() = (r.left + x).coerceIn(0, r.right - MIN_REGION_SIZE)
    fun top() = (r.top + y).coerceIn(0, r.bottom - MIN_REGION_SIZE)
    fun right() = (r.right + x).coerceIn(r.left + MIN_REGION_SIZE, w)
    fun bottom() = (r.bottom + y).coerceIn(r.top + MIN_REGION_SIZE, h)
    return when (target) {
        // Returns a copy even when nothing is grabbed.
        RegionDragTarget.NONE -> Rect(r)
        RegionDragTarget.MOVE -> {
            // A move keeps the width and height and clamps the top-left point so the whole
            // rectangle stays on the image.
            val left = (r.left + x).coerceIn(0, w - r.width())
            val top = (r.top + y).coerceIn(0, h - r.height())
            Rect(left, top, left + r.width(), top + r.height())
        }
        RegionDragTarget.TOP_LEFT -> Rect(left(), top(), r.right, r.bottom)
        RegionDragTarget.TOP_RIGHT -> Rect(r.left, top(), right(), r.bottom)
        RegionDragTarget.BOTTOM_LEFT -> Rect(left(), r.top, r.right, bottom())
        RegionDragTarget.BOTTOM_RIGHT -> Rect(r.left, r.top, right(), bottom())
    }
}
