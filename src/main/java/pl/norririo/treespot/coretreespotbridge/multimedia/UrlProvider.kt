package pl.norririo.treespot.coretreespotbridge.multimedia

/**
 * Addresses of the server's media files, all under [baseUrl]:
 * - item pictures: `api/multimedia/{id}/{size}`
 * - category icons: `api/categories/{id}/icon/{size}`
 * - quest task audio: `api/quest-tasks/{id}/audio`, other quest task media: `api/quest-tasks/{id}/media`
 *
 * Sizes are the lower-case [ImageSize] names.
 */
object UrlProvider {

    /**
     * The server address; TreespotApplication sets it from its own base URL. A missing trailing
     * slash is added when addresses are built.
     */
    @Volatile
    var baseUrl: String = ""

    /**
     * An id of 0 or less means "no picture" and gives an empty address, which a photo treats as
     * nothing to load.
     */
    fun getItemPictureUrl(pictureId: Int, size: ImageSize): String =
        if (pictureId > 0) url("api/multimedia/$pictureId/${size.pathName}") else ""

    /**
     * An id of 0 or less gives an empty address, as for pictures.
     */
    fun getCategoryIconUrl(categoryId: Int, size: ImageSize): String =
        if (categoryId > 0) url("api/categories/$categoryId/icon/${size.pathName}") else ""

    fun getQuestGameAudioUrl(taskId: Int): String = url("api/quest-tasks/$taskId/audio")

    fun getQuestTaskMediaUrl(taskId: Int): String = url("api/quest-tasks/$taskId/media")

    private val ImageSize.pathName: String
        get() = name.lowercase()

    private fun url(path: String): String = baseUrl.trimEnd('/') + "/" + path
}
