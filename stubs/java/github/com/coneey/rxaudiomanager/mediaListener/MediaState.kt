// A small working stand-in for the rxaudiomanager library (github.com.coneey.rxaudiomanager),
// which can't be had here: the stages of one media manager's playback.
package github.com.coneey.rxaudiomanager.mediaListener

enum class MediaState {
    /**
     * No sound was started yet.
     */
    IDLE,
    RUNNING,

    /**
     * The started sound played to its end (or could not be loaded).
     */
    COMPLETED
}
