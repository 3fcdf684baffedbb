/*
 * Immutable bundle of what a quest diploma displays: title, player name, optional photo, quest
 * points against the maximum, overall points and play time.
 */
package pl.norririo.treespot.appQuest.diploma.viewData

import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units_library.time.Second

data class QuestData(val questTitle: String,
                     val userName: String,
                     val questPhoto: Photo?,
                     val questUserPoints: Int,
                     val questTotalPoints: Int,
                     val totalUserPoints: Int,
                     val totalGameTime: Second)
