package pl.norririo.treespot.treespotCommon.baseItem

/**
 * A description as HTML text, kept apart from plain strings so it is rendered, not shown raw.
 */
data class HtmlDescription(val html: String)
