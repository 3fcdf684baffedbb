// Stand-in for the rxaudiomanager library (github.com.coneey.rxaudiomanager), which can't be had
// here: the stages of a media manager's playback.
package github.com.coneey.rxaudiomanager.mediaListener

enum class MediaState {
    IDLE,
    RUNNING,

    /** Also reported when the sound could not be loaded. */
    COMPLETED
}
