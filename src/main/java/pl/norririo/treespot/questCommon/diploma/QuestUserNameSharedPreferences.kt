/*
 * Keeps the quest user name in Preferences named "quest_user_name" under key "user_name", with an
 * empty default.
 */
package pl.norririo.treespot.questCommon.diploma

import android.content.Context
import pl.norririo.library.android_shared_preferences_library.Preferences

class QuestUserNameSharedPreferences(context: Context) :
    Preferences("quest_user_name", context), QuestUserNamePreferences {

    override var userName: String by StringPref("user_name", "")
}
