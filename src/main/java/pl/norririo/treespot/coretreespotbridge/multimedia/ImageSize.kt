package pl.norririo.treespot.coretreespotbridge.multimedia

/**
 * The size variants of server images; [UrlProvider] puts the lower-case name in the address.
 */
enum class ImageSize {
    MEDIUM,
    XXLARGE,
}
