/*
 * Turns a list of item modifiers into one SQL statement through SqlItemModifierCreator, using the
 * builder that builderProvider returns on each call, and suspends until queryExecutor has run it.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class SqlItemModifierHandler(
    private val builderProvider: () -> ItemSqlBuilder,
    private val queryExecutor: suspend (RawSql) -> Unit,
) {

    suspend fun handle(modifiers: List<ItemModifier>) {
        queryExecutor(SqlItemModifierCreator.createSql(builderProvider(), modifiers))
    }
}
