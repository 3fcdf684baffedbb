/*
 * Process-wide state shared with the service: the trip id and mode it reads, and the latest place
 * found.
 */
package pl.norririo.library.audio_manager_library.service

import androidx.lifecycle.MutableLiveData
import pl.norririo.library.audio_manager_library.model.AudioPlace

object AudioGuidePreferences {
    var activeTripId: Int = 0

    val newAudioPlace: MutableLiveData<AudioPlace> = MutableLiveData()

    var mode: AudioguideMode = AudioguideMode.WITHOUT_ORDER
}
