/*
 * Turns short lists of packed 0xRRGGBB stops into 256-entry colour lookup tables and caches each
 * table by name, so repeated lookups return the same array.
 */
package com.belvivia.tcamviewer2.factory

import kotlin.math.roundToInt

/** Builds each named palette as 256 [r, g, b] entries, interpolated between its colour stops. */
class PaletteFactory {
    /**
     * Reached only inside getPalette's synchronized block. Callers share the cached arrays, so
     * they must not change them.
     */
    private val palettes = HashMap<String, Array<IntArray>>()

    /** An unknown name gives the Gray palette. */
    fun getPalette(name: String): Array<IntArray> = synchronized(palettes) {
        palettes.getOrPut(name) { interpolate(STOPS[name] ?: STOPS.getValue("Gray")) }
    }

    /**
     * Spreads the stops evenly, so entry i sits at position i*(n-1)/255 along them. With Gray's 2
     * stops, i=128 gives position 0.502, k=0 and f=0.502, so every channel is
     * round(255*0.502)=128.
     */
    private fun interpolate(stops: IntArray): Array<IntArray> = Array(256) { i ->
        val position = i * (stops.size - 1) / 255f
        // Entry 255 lands exactly on position n-1. Capping k at n-2 keeps k+1 inside the array and
        // gives f=1, which is the final stop.
        val k = position.toInt().coerceAtMost(stops.size - 2)
        val f = position - k
        IntArray(3) { c ->
            val shift = 16 - 8 * c
            // The shifts 16, 8 and 0 pick red, green and blue out of the packed stop.
            val from = stops[k] shr shift and 0xFF
            val to = stops[k + 1] shr shift and 0xFF
            (from + (to - from) * f).roundToInt()
        }
    }

    companion object {
        /**
         * This list has seven stops. DoubleRainbow joins two copies, so it runs through the
         * colours twice across the 256 entries.
         */
        private val RAINBOW = intArrayOf(0x000080, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF)

        // Colour stops, coldest first.
        private val STOPS = mapOf(
            "Arctic" to intArrayOf(0x000020, 0x0030A0, 0x00A0E0, 0xC0F0FF, 0xFFC040, 0xFF6000),
            "Banded" to IntArray(16) { if (it % 2 == 0) 0x202060 + it * 0x0C0400 else 0xF0F0F0 - it * 0x060A0E },
            "BlackHot" to intArrayOf(0xFFFFFF, 0x000000),
            "DoubleRainbow" to RAINBOW + RAINBOW,
            "Fusion" to intArrayOf(0x000000, 0x3A0080, 0xA00090, 0xF03000, 0xFFA000, 0xFFFF80),
            "Gray" to intArrayOf(0x000000, 0xFFFFFF),
            "IronBlack" to intArrayOf(0x000000, 0x200060, 0x8A0080, 0xE04000, 0xFFB000, 0xFFFFFF),
            "Rainbow" to RAINBOW,
            "Sepia" to intArrayOf(0x1E0F05, 0x704214, 0xC09060, 0xFFF0D0),
        )
    }
}
