/*
 * Inflates a progress layout into itself and writes the user's finished-games count into its
 * points text view as a pluralised games string. The layout is attached directly to this
 * ConstraintLayout, so bind can find the text view with findViewById. Callers create it from XML
 * and call bind with a UserLevel whenever the level changes.
 */
package pl.norririo.treespot.appQuest.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.user.UserLevel

class QuestHomeProgressView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        layoutInflater.inflate(R.layout.view_quest_home_progress, this, true)
    }

    /**
     * NoLevel shows zero games. Level and MaxLevel both use userFinishedGames as the plural
     * quantity and as the format argument, so 3 selects and fills the games_size form for three.
     */
    fun bind(userLevel: UserLevel?) {
        when (userLevel) {
            UserLevel.NoLevel -> {
                findViewById<TextView>(R.id.quest_progress_points_value).text =
                    context.resources.getQuantityString(
                        R.plurals.games_size,
                        0,
                        0
                    )
            }
            is UserLevel.Level -> {
                findViewById<TextView>(R.id.quest_progress_points_value).text =
                    context.resources.getQuantityString(
                        R.plurals.games_size,
                        userLevel.userFinishedGames,
                        userLevel.userFinishedGames
                    )
            }
            is UserLevel.MaxLevel -> {
                findViewById<TextView>(R.id.quest_progress_points_value).text =
                    context.resources.getQuantityString(
                        R.plurals.games_size,
                        userLevel.userFinishedGames,
                        userLevel.userFinishedGames
                    )
            }
            // A null level leaves the previously bound text unchanged.
            null -> Unit
        }
    }
}
