package com.belvivia.tcamviewer2.ui

/**
 * Adapts a by-item-value [key] lambda to the grid's by-index `key` parameter.
 */
private class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Index must be valid for items; keys must be unique within the grid.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
