package pl.norririo.treespot.questCommon.questTask

/** [typeName] is what the quest_task table stores. */
sealed class QuestTaskType(val typeName: String, open val requireMultimedia: Boolean) {

    sealed class MultimediaTaskType(typeName: String, requireMultimedia: Boolean, val fileExtension: String) :
        QuestTaskType(typeName, requireMultimedia)

    /** A question answered by typing; a picture comes with it when it has an attachment. */
    object Text : MultimediaTaskType("TEXT", false, ".jpg")

    object Quiz : QuestTaskType("QUIZ", false)

    object Audio : MultimediaTaskType("AUDIO", true, ".mp3")

    companion object {

        fun fromName(typeName: String): QuestTaskType? =
            listOf(Text, Quiz, Audio).firstOrNull { it.typeName.equals(typeName, ignoreCase = true) }
    }
}
