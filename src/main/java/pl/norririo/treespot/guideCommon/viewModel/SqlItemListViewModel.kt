package pl.norririo.treespot.guideCommon.viewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

abstract class SqlItemListViewModel<T, B : SqlBuilder<B>> : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()

    private var loadJob: Job? = null

    /**
     * The modifiers of the latest load; the list applies the in-memory ones to the loaded items.
     */
    var currentModifiers: List<ItemModifier> = emptyList()
        private set

    /**
     * The modifiers a full load of the list uses.
     */
    abstract val defaultModifiers: List<ItemModifier>

    /**
     * A new builder with the list's columns and type filter, to which modifiers are added.
     */
    abstract fun createNewSqlBuilder(): B

    /** Runs [block] only the first time a block named [functionName] is asked for, e.g. */
    protected fun executeOnce(functionName: String, block: () -> Unit) {
        functionBlock.executeOnce(functionName, block)
    }

    fun loadWithModifiers(vararg modifiers: ItemModifier) {
        loadWithModifiers(modifiers.toList())
    }

    /**
     * Loads the list for [modifiers], which become [currentModifiers].
     */
    fun loadWithModifiers(modifiers: List<ItemModifier>) {
        currentModifiers = modifiers
        launch { executeLoadWithModifiers(modifiers) }
    }

    protected abstract suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>)

    /**
     * Reads the items [sql] selects and publishes them.
     */
    protected abstract suspend fun loadItems(sql: RawSql)

    /** Starts [loadItems] without waiting for it. */
    protected fun loadItemsAsync(sql: RawSql) {
        loadJob?.cancel()
        loadJob = launch { loadItems(sql) }
    }
}
