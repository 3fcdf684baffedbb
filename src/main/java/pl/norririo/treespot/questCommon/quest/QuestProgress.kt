package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.units_library.time.Second

/**
 * How far the user got with a quest on this device.
 */
sealed class QuestProgress {

    /**
     * The query that read the quest did not include its play state.
     */
    object Unknown : QuestProgress()

    object NotStarted : QuestProgress()

    /**
     * Being played: started and not finished.
     */
    object Started : QuestProgress()

    /**
     * Every station done, in [gameTime] from the start.
     */
    data class Finished(val gameTime: Second) : QuestProgress()
}
