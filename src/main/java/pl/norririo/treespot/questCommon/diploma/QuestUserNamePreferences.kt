package pl.norririo.treespot.questCommon.diploma

/**
 * The name the user puts on diplomas; empty until given.
 */
interface QuestUserNamePreferences {
    var userName: String
}
