/*
 * Gives every grid item the same null content type.
 */
package com.belvivia.tcamviewer2.ui

/**
 * Content type function giving null for any item, whatever its type.
 */
object NullContentType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
