package pl.norririo.treespot.questCommon.questTask

/**
 * Kinds of quest tasks, by the [typeName] the quest_task table stores.
 */
sealed class QuestTaskType(val typeName: String, open val requireMultimedia: Boolean) {

    /**
     * A task whose media file (an [fileExtension] file) is downloaded for it.
     */
    sealed class MultimediaTaskType(typeName: String, requireMultimedia: Boolean, val fileExtension: String) :
        QuestTaskType(typeName, requireMultimedia)

    /**
     * A question answered by typing; a picture comes with it when it has an attachment.
     */
    object Text : MultimediaTaskType("TEXT", false, ".jpg")

    /**
     * A question answered by choosing one of the given answers.
     */
    object Quiz : QuestTaskType("QUIZ", false)

    /**
     * A recording to listen to.
     */
    object Audio : MultimediaTaskType("AUDIO", true, ".mp3")

    companion object {

        /**
         * Null for a type this app does not know.
         */
        fun fromName(typeName: String): QuestTaskType? =
            listOf(Text, Quiz, Audio).firstOrNull { it.typeName.equals(typeName, ignoreCase = true) }
    }
}
