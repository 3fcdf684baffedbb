package pl.norririo.framework.core_treespot_framework.router.navigation

import android.content.Context

/**
 * The navigation cues the app brings as raw resources, found by their [RouteSoundType.resourceName]
 * in [context]'s package; cues without a resource are left out.
 */
class AvailableSounds(context: Context, private val audioManager: AudioManager) {

    private val resources: Map<RouteSoundType, Int> = RouteSoundType.values().mapNotNull { type ->
        val name = type.resourceName ?: return@mapNotNull null
        val id = context.resources.getIdentifier(name, "raw", context.packageName)
        if (id != 0) type to id else null
    }.toMap()

    /**
     * The sound sets the audio manager queued since the last read, as resources; reading takes
     * them off the queue.
     */
    val sounds: List<SoundResCollection>
        get() = audioManager.getAudio().map { set ->
            SoundResCollection(set.soundsCollection.mapNotNull { resources[it] })
        }
}
