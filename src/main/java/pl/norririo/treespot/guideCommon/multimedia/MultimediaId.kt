package pl.norririo.treespot.guideCommon.multimedia

/** The multimedia table's id, which also addresses the file on the server. */
data class MultimediaId(val rawValue: Int)
