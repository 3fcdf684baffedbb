/*
 * Kinds of offline data; names are used as preference keys.
 */
package pl.norririo.framework.core_treespot_framework.settings.model

enum class OfflineDataType {
    PHOTOS,
    QUEST_MULTIMEDIA,
    AUDIO_GUIDE_MULTIMEDIA,
    PANORAMAS,
    MAP
}
