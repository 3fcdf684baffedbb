// Stand-in for the rxaudiomanager library (github.com.coneey.rxaudiomanager), which can't be had
// here: one sound at a time from raw resources with MediaPlayer, its state as an Rx stream.
package github.com.coneey.rxaudiomanager.simpleMediaManager

import android.content.ContentResolver
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import github.com.coneey.rxaudiomanager.mediaListener.MediaInfo
import github.com.coneey.rxaudiomanager.mediaListener.MediaState
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SimpleMediaManager(private val context: Context) {

    private var player: MediaPlayer? = null

    private val mediaInfoSubject = BehaviorSubject.createDefault(MediaInfo(MediaState.IDLE))

    val mediaInfoObservable: Observable<MediaInfo> = mediaInfoSubject.hide()

    fun loadResourceMusic(resourceId: Int) {
        player?.release()
        player = null
        val uri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(context.packageName)
            .appendPath(resourceId.toString())
            .build()
        val loaded = MediaPlayer()
        try {
            loaded.setDataSource(context, uri)
            loaded.prepare()
        } catch (error: Exception) {
            loaded.release()
            mediaInfoSubject.onNext(MediaInfo(MediaState.COMPLETED))
            return
        }
        loaded.setOnCompletionListener { mediaInfoSubject.onNext(MediaInfo(MediaState.COMPLETED)) }
        player = loaded
    }

    fun start() {
        val loaded = player ?: return
        loaded.start()
        mediaInfoSubject.onNext(MediaInfo(MediaState.RUNNING))
    }
}
