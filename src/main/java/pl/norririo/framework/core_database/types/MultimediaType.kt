/*
 * Converts the integer codes stored in multimedia.type into enum values.
 */
package pl.norririo.framework.core_database.types

/** [value] is what the multimedia.type column stores. */
enum class MultimediaType(val value: Int) {
    IMAGE(1),
    SOUND(2),
    YOUTUBE(3),
    OLD_PHOTO(4),
    STREAM(5),
    PANORAMA(6);

    companion object {
        /**
         * Searches the values in order; an unknown code throws instead of returning null.
         */
        fun fromInt(value: Int): MultimediaType =
            values().firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown multimedia type $value")
    }
}
