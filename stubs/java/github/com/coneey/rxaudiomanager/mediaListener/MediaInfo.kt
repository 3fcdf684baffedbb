// Stand-in for the rxaudiomanager library (github.com.coneey.rxaudiomanager), which can't be had
// here: what a media manager reports about its playback.
package github.com.coneey.rxaudiomanager.mediaListener

data class MediaInfo(val state: MediaState)
