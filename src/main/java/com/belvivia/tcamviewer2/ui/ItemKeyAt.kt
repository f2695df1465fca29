package com.belvivia.tcamviewer2.ui

class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Turns an item key function into an index lookup; bad indices throw.
     */
    override fun invoke(p1: Int): Any {
        val item = items[p1]
        return key(item) 
    }
}
