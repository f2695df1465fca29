package com.belvivia.tcamviewer2.ui

/**
 * Key function giving null for any item, whatever its type.
 */
object NullItemKey : (Any) -> Nothing? {
    override fun invoke(p1: Any): Nothing? = null
}
