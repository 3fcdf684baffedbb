package pl.norririo.treespot.coretreespotbridge.multimedia

object UrlProvider {

    /** Set by TreespotApplication from its own base URL. */
    @Volatile
    var baseUrl: String = ""

    fun getItemPictureUrl(pictureId: Int, size: ImageSize): String =
        if (pictureId > 0) url("api/multimedia/$pictureId/${size.pathName}") else ""

    /** An id of 0 or less gives an empty address, as for pictures. */
    fun getCategoryIconUrl(categoryId: Int, size: ImageSize): String =
        if (categoryId > 0) url("api/categories/$categoryId/icon/${size.pathName}") else ""

    fun getQuestGameAudioUrl(taskId: Int): String = url("api/quest-tasks/$taskId/audio")

    fun getQuestTaskMediaUrl(taskId: Int): String = url("api/quest-tasks/$taskId/media")

    private val ImageSize.pathName: String
        get() = name.lowercase()

    private fun url(path: String): String = baseUrl.trimEnd('/') + "/" + path
}
