/*
 * Base class for list screens that load items through SQL. loadWithModifiers records the modifiers
 * and launches executeLoadWithModifiers, which each subclass implements. loadItemsAsync cancels
 * any loadItems job still running before it starts the next one, so only the latest query's load
 * keeps going.
 */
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

    /** The list applies the in-memory ones to the loaded items. */
    var currentModifiers: List<ItemModifier> = emptyList()
        private set

    abstract val defaultModifiers: List<ItemModifier>

    abstract fun createNewSqlBuilder(): B

    /** So a screen shown again does not load again. */
    protected fun executeOnce(functionName: String, block: () -> Unit) {
        functionBlock.executeOnce(functionName, block)
    }

    fun loadWithModifiers(vararg modifiers: ItemModifier) {
        loadWithModifiers(modifiers.toList())
    }

    fun loadWithModifiers(modifiers: List<ItemModifier>) {
        // Set before the launch, so currentModifiers already holds a request whose load is still
        // running or later fails.
        currentModifiers = modifiers
        // Each call launches its own coroutine; only loadItemsAsync cancels earlier work.
        launch { executeLoadWithModifiers(modifiers) }
    }

    protected abstract suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>)

    protected abstract suspend fun loadItems(sql: RawSql)

    protected fun loadItemsAsync(sql: RawSql) {
        loadJob?.cancel()
        loadJob = launch { loadItems(sql) }
    }
}
