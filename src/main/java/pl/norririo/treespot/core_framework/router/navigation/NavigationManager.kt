/*
 * Turns a stream of location states into navigation messages and plays each message's voice clips
 * in arrival order. startNavigation sets the NAVIGATING state, subscribes to player events so that
 * each COMPLETED clip starts the next queued one, and returns the mapped location stream. Every
 * message it emits appends its sound resources to a shared FIFO queue. stopNavigation resets the
 * state, so the filter drops later locations, and disposes the player subscription.
 */
package pl.norririo.treespot.core_framework.router.navigation

import android.content.Context

import github.com.coneey.rxaudiomanager.MediaManagerFactory
import github.com.coneey.rxaudiomanager.mediaListener.MediaState
import github.com.coneey.rxaudiomanager.simpleMediaManager.SimpleMediaManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.LinkedList
import java.util.Queue

import pl.norririo.framework.core_treespot_framework.router.navigation.Navigation
import pl.norririo.framework.core_treespot_framework.router.navigation.NavigationMessage
import pl.norririo.framework.core_treespot_framework.router.navigation.NavigationState
import pl.norririo.library.location_provider_library.location.LocationState
import pl.norririo.treespot.coretreespotbridge.extensions.toLatLngAlt
import pl.norririo.treespot.extensions_rx.subscribeOrThrow

class NavigationManager(val context: Context) {
    /**
     * Resource ids waiting to be played; both the player callback and the location stream observe
     * on the main thread, so the queue is only touched there.
     */
    private val queue: Queue<Int> = LinkedList()
    private val mediaPlayer: SimpleMediaManager by lazy { MediaManagerFactory.getMediaManager(context) }
    var state = NavigationManagerState.NORMAL
        private set

    val isNavigating get() = state == NavigationManagerState.NAVIGATING
    private var mediaSubscription: Disposable? = null


    fun startNavigation(
            navigation: Navigation,
            locationEmitter: Observable<LocationState>): Observable<NavigationMessage> {
        state = NavigationManagerState.NAVIGATING
        // Disposes the previous player subscription so a repeated start does not advance the queue
        // twice per finished clip.
        mediaSubscription?.dispose()
        mediaSubscription = mediaPlayer.mediaInfoObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOrThrow { mediaInfo ->
                    if (mediaInfo.state == MediaState.COMPLETED) {
                        startFirstFromQueue()
                    }
                }
        return locationEmitter
                .observeOn(AndroidSchedulers.mainThread())
                .filter { state == NavigationManagerState.NAVIGATING }
                .map { if (it is LocationState.Success) navigation.updatePosition(it.location.toLatLngAlt()) else NavigationMessage.createDefault(NavigationState.WAITING_FOR_LOCATION) }
                .doOnNext { message -> updateNavigation(message) }

    }

    private fun startFirstFromQueue() {
        // poll returns null on an empty queue, so nothing plays.
        queue.poll()?.let {
            mediaPlayer.loadResourceMusic(it)
            mediaPlayer.start()
        }
    }

    fun stopNavigation() {
        state = NavigationManagerState.NORMAL
        mediaSubscription?.dispose()
    }

    private fun updateNavigation(message: NavigationMessage) {
        // Captured before appending: with an empty queue, an idle player and a message adding
        // clips a and b, a starts now and b starts on a's COMPLETED event.
        val wasEmpty = queue.isEmpty()
        for (sound in message.sounds) {
            if (sound.resourcesList.isNotEmpty())
                queue.addAll(sound.resourcesList)
        }
        // blockingFirst waits for the player's first media-info emission to read its current
        // state.
        if (wasEmpty && mediaPlayer.mediaInfoObservable.blockingFirst().state != MediaState.RUNNING) {
            startFirstFromQueue()
        }
    }

    enum class NavigationManagerState {
        NORMAL,
        NAVIGATING
    }
}
