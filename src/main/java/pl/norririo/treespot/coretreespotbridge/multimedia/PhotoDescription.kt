package pl.norririo.treespot.coretreespotbridge.multimedia

/**
 * Caption of a gallery photo; either part may be missing.
 */
data class PhotoDescription(
    val author: String?,
    val title: String?,
)
