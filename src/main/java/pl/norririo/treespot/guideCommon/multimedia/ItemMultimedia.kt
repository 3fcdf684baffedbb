package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * A multimedia file of a guide item. [role] is the server's grouping of the file (e.g. gallery).
 */
sealed class ItemMultimedia {
    abstract val id: MultimediaId
    abstract val role: String

    /**
     * Multimedia shown as a picture, which the server gives in every [ImageSize].
     */
    sealed class ScaledPhoto : ItemMultimedia() {

        fun getPhoto(size: ImageSize): Photo =
            Photo.Url(UrlProvider.getItemPictureUrl(id.rawValue, size))

        data class Image(
            override val id: MultimediaId,
            override val role: String,
            val author: String?,
            val title: String,
        ) : ScaledPhoto()

        /**
         * A YouTube film [youtubeId]; its picture is the film's thumbnail.
         */
        data class Youtube(
            override val id: MultimediaId,
            override val role: String,
            val youtubeId: String,
            val title: String,
        ) : ScaledPhoto()

        data class Oldphoto(
            override val id: MultimediaId,
            override val role: String,
            val author: String?,
            val topLatLng: LatLngAlt,
            val bottomLatLng: LatLngAlt,
            val year: Int?,
            val title: String,
        ) : ScaledPhoto()

        data class Panorama(
            override val id: MultimediaId,
            override val role: String,
            val author: String?,
            val type: Type,
            val title: String,
        ) : ScaledPhoto() {

            /**
             * The projection of the panorama picture.
             */
            enum class Type {
                SPHERICAL,
                CYLINDRICAL;

                companion object {
                    /** Reads the stored name, case-insensitively. */
                    fun fromString(value: String): Type =
                        values().firstOrNull { it.name.equals(value.trim(), ignoreCase = true) }
                            ?: throw IllegalArgumentException("Unknown panorama type $value")
                }
            }
        }
    }

    data class Sound(
        override val id: MultimediaId,
        override val role: String,
        val title: String,
    ) : ItemMultimedia()

    /**
     * A live stream at [url].
     */
    data class Stream(
        override val id: MultimediaId,
        override val role: String,
        val url: String,
        val type: Type,
    ) : ItemMultimedia() {

        enum class Type {
            AUDIO,
            VIDEO;

            companion object {
                /** Reads the stored name, case-insensitively. */
                fun fromString(value: String): Type =
                    values().firstOrNull { it.name.equals(value.trim(), ignoreCase = true) }
                        ?: throw IllegalArgumentException("Unknown stream type $value")
            }
        }
    }
}
