/*
 * Read-write access to a stored user name for quests.
 */
package pl.norririo.treespot.questCommon.diploma

interface QuestUserNamePreferences {
    var userName: String
}
