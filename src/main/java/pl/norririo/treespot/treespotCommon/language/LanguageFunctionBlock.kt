/*
 * Extends LoggingFunctionBlock so that blocks run through executeOnce are remembered by name. They
 * run again, logged, whenever LanguageManager publishes a different locale. Observation follows
 * the owner's lifecycle. The starting locale is recorded at construction, so a repeat emission of
 * the same locale reruns nothing.
 */
package pl.norririo.treespot.treespotCommon.language

import androidx.lifecycle.LifecycleOwner
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import java.util.Locale

class LanguageFunctionBlock(
    owner: LifecycleOwner,
    private val logger: FunctionBlockScopeLogger = FunctionBlockScopeLogger()
) : LoggingFunctionBlock(logger) {

    private val blocks = LinkedHashMap<String, () -> Unit>()

    private var language: Locale? =
        LanguageManager.data.value ?: runCatching { LanguageManager.currentLocale }.getOrNull()

    init {
        LanguageManager.data.observe(owner) { locale -> onLanguage(locale) }
    }

    override fun executeOnce(functionName: String, block: () -> Unit) {
        // Only the first block per name is kept, so a later block passed under the same name is
        // never rerun.
        if (!blocks.containsKey(functionName)) blocks[functionName] = block
        super.executeOnce(functionName, block)
    }

    private fun onLanguage(locale: Locale?) {
        // Null or unchanged locales are ignored; the new locale is stored before rerunning so that
        // repeat emissions stop.
        if (locale == null || locale == language) return
        language = locale
        // A copy, since a block may add another one while the blocks run again.
        blocks.toList().forEach { (name, block) ->
            logger.onExecute(name)
            block()
        }
    }
}
