package com.belvivia.tcamviewer2.ui

/**
 * Default by-item content type: every item maps to null.
 */
internal object NoContentType : (Any?) -> Any? {
    /**
     * A null type puts all items in one content type, so any cell can be reused for any item.
     */
    override fun invoke(item: Any?): Any? = null
}
