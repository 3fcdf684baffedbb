package pl.norririo.framework.core_treespot_framework.settings.model

/**
 * Kinds of data the user can keep on the device for use without a connection.
 */
enum class OfflineDataType {
    PHOTOS,
    QUEST_MULTIMEDIA,
    AUDIO_GUIDE_MULTIMEDIA,
    PANORAMAS,
    MAP
}
