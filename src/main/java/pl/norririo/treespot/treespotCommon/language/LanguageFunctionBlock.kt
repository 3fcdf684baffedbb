package pl.norririo.treespot.treespotCommon.language

import androidx.lifecycle.LifecycleOwner
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import java.util.Locale

/**
 * Runs each named block once, like [LoggingFunctionBlock], and runs all of them again, in the
 * order they first ran, each time the app's language changes, so data loaded in the old language
 * is loaded anew. A change made while [owner] is inactive is caught up when it is active again;
 * after [owner] is destroyed nothing runs again. Create and use it on the main thread.
 */
class LanguageFunctionBlock(
    owner: LifecycleOwner,
    private val logger: FunctionBlockScopeLogger = FunctionBlockScopeLogger()
) : LoggingFunctionBlock(logger) {

    private val blocks = LinkedHashMap<String, () -> Unit>()

    /**
     * LanguageManager.data hands its last value to every new observer; only a locale other than
     * this one is a change. Before any LanguageManager has set a language there is none.
     */
    private var language: Locale? =
        LanguageManager.data.value ?: runCatching { LanguageManager.currentLocale }.getOrNull()

    init {
        LanguageManager.data.observe(owner) { locale -> onLanguage(locale) }
    }

    override fun executeOnce(functionName: String, block: () -> Unit) {
        if (!blocks.containsKey(functionName)) blocks[functionName] = block
        super.executeOnce(functionName, block)
    }

    private fun onLanguage(locale: Locale?) {
        if (locale == null || locale == language) return
        language = locale
        // A copy, since a block may add another one while the blocks run again.
        blocks.toList().forEach { (name, block) ->
            logger.onExecute(name)
            block()
        }
    }
}
