package pl.norririo.treespot.treespotCommon.baseItem

/** Kept apart from plain strings so it is rendered, not shown raw. */
data class HtmlDescription(val html: String)
