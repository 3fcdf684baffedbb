package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.units_library.time.Second

sealed class QuestProgress {

    /** The query that read the quest did not include its play state. */
    object Unknown : QuestProgress()

    object NotStarted : QuestProgress()

    object Started : QuestProgress()

    data class Finished(val gameTime: Second) : QuestProgress()
}
