package pl.norririo.framework.treespot_quest_framework.binder.quiz

sealed class TaskAnswer {

    data class Choice(val index: Int) : TaskAnswer()

    data class Text(val value: String) : TaskAnswer()

    /** For a task that asks nothing (e.g. a recording to listen to). */
    object Done : TaskAnswer()
}
