package com.belvivia.tcamviewer2.ui

class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Looks the item up by index; its content type may be null.
     */
    override fun invoke(p1: Int): Any? {
        val item = items[p1]
        return contentType(item) 
    }
}
