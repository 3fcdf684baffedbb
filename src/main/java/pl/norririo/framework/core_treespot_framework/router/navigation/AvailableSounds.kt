/*
 * Turns the audio manager's sets of route sound types into raw resource ids, which are looked up
 * once by each type's resource name.
 */
package pl.norririo.framework.core_treespot_framework.router.navigation

import android.content.Context

class AvailableSounds(context: Context, private val audioManager: AudioManager) {

    private val resources: Map<RouteSoundType, Int> = RouteSoundType.values().mapNotNull { type ->
        val name = type.resourceName ?: return@mapNotNull null
        val id = context.resources.getIdentifier(name, "raw", context.packageName)
        // getIdentifier returns 0 when no raw resource has that name. Such types, and types with
        // no name, are dropped from every set.
        if (id != 0) type to id else null
    }.toMap()

    val sounds: List<SoundResCollection>
        get() = audioManager.getAudio().map { set ->
            SoundResCollection(set.soundsCollection.mapNotNull { resources[it] })
        }
}
