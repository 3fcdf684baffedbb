package pl.norririo.framework.treespot_quest_framework.binder.quiz

/**
 * What the user gave for a task.
 */
sealed class TaskAnswer {

    /**
     * The answer at [index] of a quiz's answers.
     */
    data class Choice(val index: Int) : TaskAnswer()

    /**
     * A typed answer.
     */
    data class Text(val value: String) : TaskAnswer()

    /**
     * The user is done with a task that asks nothing (e.g. a recording to listen to).
     */
    object Done : TaskAnswer()
}
