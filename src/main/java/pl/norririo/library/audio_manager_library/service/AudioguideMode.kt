/*
 * Mode an AudioGuideLocationChecker is built with; WITHOUT_ORDER is the only value.
 */
package pl.norririo.library.audio_manager_library.service

enum class AudioguideMode {
    WITHOUT_ORDER
}
