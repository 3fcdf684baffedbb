package pl.norririo.treespot.navFrameworkRepository.parameter

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterStorage

class SqlParameterRepository(
    private val loader: SimpleLoader,
    private val storage: ParameterStorage,
) : ParameterRepository {

    override suspend fun getParameter(name: String): String? {
        storage.get(name)?.let { return it }
        val value = withContext(DispatcherProvider.IO) {
            val sql = RawSql("SELECT parameter.value FROM parameter WHERE parameter.name = ?", listOf(name))
            loader.simpleLoad(sql)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getNullableString(0) else null
            }
        }
        return value?.also { storage.put(name, it) }
    }
}
