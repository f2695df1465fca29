package com.belvivia.tcamviewer2.ui

/**
 * Adapts a by-item-value [key] lambda to the grid's by-index `key` parameter; T is Any for
 * non-null items, Any? where items may be null.
 */
class ItemKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * Turns an item key function into an index lookup; bad indices throw.
     * Index must be valid for items; keys must be unique within the grid.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
