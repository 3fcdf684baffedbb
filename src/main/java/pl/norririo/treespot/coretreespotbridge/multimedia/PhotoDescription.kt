/*
 * A photo's author and title; either may be null.
 */
package pl.norririo.treespot.coretreespotbridge.multimedia

data class PhotoDescription(
    val author: String?,
    val title: String?,
)
