/*
 * Models the multimedia of an item as a closed hierarchy. Photo-like kinds under ScaledPhoto share
 * getPhoto, which builds a picture URL for any ImageSize from the id alone. Sound and Stream carry
 * only their own data, and Stream has a url of its own. The Panorama and Stream types are parsed
 * from server text by their fromString functions.
 */
package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/** [role] is the server's grouping of the file, such as gallery. */
sealed class ItemMultimedia {
    abstract val id: MultimediaId
    abstract val role: String

    /** The server gives it in every [ImageSize]. */
    sealed class ScaledPhoto : ItemMultimedia() {

        /**
         * The URL depends only on id.rawValue and size, so scaled photos of any kind with equal
         * ids give the same Photo.
         */
        fun getPhoto(size: ImageSize): Photo =
            Photo.Url(UrlProvider.getItemPictureUrl(id.rawValue, size))

        data class Image(
            override val id: MultimediaId,
            override val role: String,
            val author: String?,
            val title: String,
        ) : ScaledPhoto()

        /** Its picture is the film's thumbnail. */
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

            enum class Type {
                SPHERICAL,
                CYLINDRICAL;

                companion object {
                    /**
                     * Trims the text and ignores case, so Spherical with a leading space gives
                     * SPHERICAL; any other text throws IllegalArgumentException and never yields
                     * null.
                     */
                    fun fromString(value: String): Type =
                        values().firstOrNull { it.name.equals(value.trim(), ignoreCase = true) }
                            ?: throw IllegalArgumentException("Unknown panorama type $value")
                }
            }
        }
    }

    /**
     * Not a ScaledPhoto, so it has no getPhoto; code that shows pictures has to handle Sound and
     * Stream separately.
     */
    data class Sound(
        override val id: MultimediaId,
        override val role: String,
        val title: String,
    ) : ItemMultimedia()

    /**
     * Its url is carried as given, not built from id the way getPhoto builds one.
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
                /**
                 * Parses like Panorama.Type.fromString: video gives VIDEO, and unknown text throws
                 * IllegalArgumentException.
                 */
                fun fromString(value: String): Type =
                    values().firstOrNull { it.name.equals(value.trim(), ignoreCase = true) }
                        ?: throw IllegalArgumentException("Unknown stream type $value")
            }
        }
    }
}
