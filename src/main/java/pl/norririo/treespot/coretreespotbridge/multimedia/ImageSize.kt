package pl.norririo.treespot.coretreespotbridge.multimedia

/** [UrlProvider] puts the lower-case name in the address. */
enum class ImageSize {
    MEDIUM,
    XXLARGE,
}
