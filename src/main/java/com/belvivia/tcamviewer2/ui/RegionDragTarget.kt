/*
 * Names what a region drag moves: nothing, the whole region, or one corner.
 */
package com.belvivia.tcamviewer2.ui

internal enum class RegionDragTarget {
    NONE, MOVE,
    TOP_LEFT, TOP_RIGHT,
    BOTTOM_LEFT, BOTTOM_RIGHT,
}
