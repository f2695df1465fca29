package com.belvivia.tcamviewer2.ui

/**
 * Adapts a by-item-value [contentType] lambda to the grid's by-index
 * `contentType` parameter.
 */
private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * items must be the same list the grid indexes, or types misalign.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
