package pl.norririo.library.audio_manager_library.service

/**
 * How [AudioGuideLocationChecker] picks the next place of an audio trip.
 */
enum class AudioguideMode {
    /**
     * Any place not visited yet plays when the user reaches it.
     */
    WITHOUT_ORDER
}
