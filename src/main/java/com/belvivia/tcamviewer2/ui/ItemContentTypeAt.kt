package com.belvivia.tcamviewer2.ui

/**
 * Adapts a by-item-value [contentType] lambda to the grid's by-index
 * `contentType` parameter; T is Any for non-null items, Any? where items may be null.
 */
class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Looks the item up by index; its content type may be null.
     * items must be the same list the grid indexes, or types misalign.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
