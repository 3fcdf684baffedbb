/*
 * Owns one shared SQLite connection to a database that is rebuilt whole rather than changed in
 * place: on first use from the bundled assets when the file is missing or has another version, and
 * from server files in updateFromApi. Both paths parse a JSON table structure and a JSON data
 * file, build a complete file beside the live one in one transaction, then replace the live file
 * with it. initialize must run first, and lock guards every open, reset and swap of the
 * connection.
 */
package pl.norririo.framework.core_database.databaseManager

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.squareup.moshi.JsonReader
import okio.BufferedSource
import okio.buffer
import okio.source
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.configuration.ContentServerAddress
import pl.norririo.framework.core_database.extensions.requireSqlIdentifier
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.io.File

abstract class AbstractDatabaseManager {

    lateinit var configuration: DatabaseConfiguration
        private set

    private lateinit var context: Context

    private val lock = Any()

    /**
     * Volatile so the unlocked read in database sees a connection published under lock.
     */
    @Volatile
    private var openDatabase: SQLiteDatabase? = null

    val baseUrl: String
        get() = configuration.apiBaseAddress

    /**
     * Name without its last extension: 'trees.db' gives 'trees'; it keys update times, asset
     * folders and server paths.
     */
    val databaseKey: String
        get() = configuration.dataBaseName.substringBeforeLast('.')

    val database: SQLiteDatabase
        get() = openDatabase ?: synchronized(lock) {
            // Checked again under lock so concurrent first reads open or build the database only
            // once.
            openDatabase ?: openOrCreate().also { openDatabase = it }
        }

    protected abstract fun createConfiguration(baseUrl: String): DatabaseConfiguration

    protected abstract fun getTaskName(context: Context): String

    /** Must come before any other use; [baseUrl] gives way to a ContentServerAddress setting. */
    fun initialize(context: Context, baseUrl: String) = synchronized(lock) {
        openDatabase?.close()
        openDatabase = null
        this.context = context.applicationContext
        configuration = createConfiguration(ContentServerAddress.resolve(baseUrl))
    }

    /** Opens the database, building it from the assets if needed; blocks, so call it off the main thread. */
    fun createDatabase() {
        database
    }

    fun updateFromApi(receiver: (TaskState) -> Unit, retrofit: Retrofit) {
        val api = retrofit.create(DatabaseApi::class.java)
        var state = TaskState(getTaskName(context))
        receiver(state)
        // The server map must hold this database's key, or nothing is downloaded.
        val updateTime = api.getUpdateTimes().execute().bodyOrThrow()[databaseKey]
            ?: throw IllegalStateException("The server has no update time for $databaseKey")
        val structure = api.getFile(databaseKey, configuration.databaseStructureFile, configuration.groupId)
            .execute().bodyOrThrow().use { readStructure(it.source()) }
        // One step per table plus one for the switch: three tables give 4 steps, 3/4 after the
        // data and 4/4 after switchTo.
        val steps = structure.size + 1
        state = state.withProgress(0, steps)
        receiver(state)
        // Reading database here may first open or build the current file, which build hands to the
        // interferers as previous; if building fails, the live file stays.
        val newFile = api.getFile(databaseKey, configuration.databaseDataFile, configuration.groupId)
            .execute().bodyOrThrow().use { body ->
                build(structure, body.source(), database) { tablesDone ->
                    state = state.withProgress(tablesDone, steps)
                    receiver(state)
                }
            }
        switchTo(newFile, updateTime)
        receiver(state.withProgress(steps, steps))
    }

    /**
     * Called under lock from database. A file with the configured version is kept; otherwise the
     * assets build a new one while the old one stays open for the interferers.
     */
    private fun openOrCreate(): SQLiteDatabase {
        val file = context.getDatabasePath(configuration.dataBaseName)
        var previous: SQLiteDatabase? = null
        if (file.exists()) {
            previous = open(file)
            if (previous.version == configuration.dataBaseVersion) return previous
        }
        try {
            val assets = context.assets
            // An asset map without this key stores update time 0.
            val updateTime = assets.open(DatabaseConfiguration.UPDATE_TIME_JSON_NAME).source().buffer()
                .use { readUpdateTimes(it)[databaseKey] ?: 0L }
            val structure = assets.open("$databaseKey/${configuration.databaseStructureFile}").source().buffer()
                .use { readStructure(it) }
            val newFile = assets.open("$databaseKey/${configuration.databaseDataFile}").source().buffer()
                .use { build(structure, it, previous) {} }
            // Closed before replacement and nulled so finally does not close it again; any earlier
            // failure leaves the existing file in place.
            previous?.close()
            previous = null
            replaceFile(newFile, file)
            DatabaseUpdateTime(context, configuration.preferencesName).setUpdateTime(databaseKey, updateTime)
            return open(file)
        } finally {
            previous?.close()
        }
    }

    private fun switchTo(newFile: File, updateTime: Long) {
        // Under lock so the getter cannot open the file while it is being replaced.
        synchronized(lock) {
            openDatabase?.close()
            openDatabase = null
            val file = context.getDatabasePath(configuration.dataBaseName)
            replaceFile(newFile, file)
            openDatabase = open(file)
        }
        // Events follow the stored time, ACTION_DATABASE_SWITCHED before ACTION_UPDATE_FINISHED,
        // and are sent outside the lock.
        DatabaseUpdateTime(context, configuration.preferencesName).setUpdateTime(databaseKey, updateTime)
        UpdateFinishedGateway.databaseUpdateEmitter.onNext(UpdateFinishedGateway.ACTION_DATABASE_SWITCHED)
        UpdateFinishedGateway.databaseUpdateEmitter.onNext(UpdateFinishedGateway.ACTION_UPDATE_FINISHED)
    }

    private fun open(file: File): SQLiteDatabase =
        SQLiteDatabase.openDatabase(file.path, configuration.dataBaseFactory, SQLiteDatabase.OPEN_READWRITE)

    private fun replaceFile(newFile: File, file: File) {
        // deleteDatabase also removes the journal and WAL side files, so none of them attach to
        // the renamed file.
        SQLiteDatabase.deleteDatabase(file)
        check(newFile.renameTo(file)) { "Cannot move $newFile to $file" }
    }

    private fun build(
        structure: Map<String, Map<String, String>>,
        data: BufferedSource,
        previous: SQLiteDatabase?,
        onTableDone: (tablesDone: Int) -> Unit
    ): File {
        // Named with '.new' beside the live file; any leftover is deleted first and the folder
        // created if missing.
        val newFile = File(context.getDatabasePath(configuration.dataBaseName).path + ".new")
        SQLiteDatabase.deleteDatabase(newFile)
        newFile.parentFile?.mkdirs()
        val database = SQLiteDatabase.openOrCreateDatabase(newFile, configuration.dataBaseFactory)
        try {
            // Tables, rows, interferer changes and version commit together or not at all.
            database.beginTransaction()
            try {
                structure.forEach { (table, columns) ->
                    val definitions = columns.entries.joinToString { (column, type) -> "$column $type" }
                    // Example: {tree: {id: INTEGER PRIMARY KEY, name: TEXT}} gives CREATE TABLE
                    // tree (id INTEGER PRIMARY KEY, name TEXT).
                    database.execSQL("CREATE TABLE $table ($definitions)")
                }
                // Tables the data leaves out are done too, so progress reaches every table.
                if (insertData(database, structure, data, onTableDone) < structure.size) onTableDone(structure.size)
                configuration.databaseInterferers.forEach { it.interfere(database, previous) }
                // openOrCreate compares this version to decide whether to keep a file.
                database.version = configuration.dataBaseVersion
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            database.close()
            return newFile
        } catch (error: Throwable) {
            database.close()
            SQLiteDatabase.deleteDatabase(newFile)
            throw error
        }
    }

    /**
     * Reads {table: [{column: value}]}, one insert per object, and returns how many table arrays
     * it read. Table and column must exist in the structure, so only names readStructure accepted
     * reach SQL.
     */
    private fun insertData(
        database: SQLiteDatabase,
        structure: Map<String, Map<String, String>>,
        data: BufferedSource,
        onTableDone: (tablesDone: Int) -> Unit
    ): Int = JsonReader.of(data).use { reader ->
        var tablesDone = 0
        reader.beginObject()
        while (reader.hasNext()) {
            val table = reader.nextName()
            val columns = structure[table] ?: throw IllegalStateException("No table $table in the structure")
            reader.beginArray()
            while (reader.hasNext()) {
                val values = ContentValues()
                reader.beginObject()
                while (reader.hasNext()) {
                    val column = reader.nextName()
                    check(column in columns) { "No column $column in table $table" }
                    when (reader.peek()) {
                        JsonReader.Token.NULL -> reader.nextNull<Unit>().also { values.putNull(column) }
                        JsonReader.Token.BOOLEAN -> values.put(column, if (reader.nextBoolean()) 1L else 0L)
                        // Number text '42' is stored as Long 42, '4.5' or '1e3' as Double;
                        // booleans become 1 or 0.
                        JsonReader.Token.NUMBER -> reader.nextString().let { number ->
                            number.toLongOrNull()?.let { values.put(column, it) } ?: values.put(column, number.toDouble())
                        }
                        else -> values.put(column, reader.nextString())
                    }
                }
                reader.endObject()
                // A constraint violation throws and aborts the whole build.
                database.insertOrThrow(table, null, values)
            }
            reader.endArray()
            onTableDone(++tablesDone)
        }
        reader.endObject()
        tablesDone
    }

    /**
     * Parses {table: {column: type}}; LinkedHashMap keeps file order for tables and columns. A
     * type must match columnType in full: 'TEXT NOT NULL' passes, 'VARCHAR(10)' throws
     * IllegalArgumentException.
     */
    private fun readStructure(source: BufferedSource): Map<String, Map<String, String>> =
        JsonReader.of(source).use { reader ->
            val tables = LinkedHashMap<String, Map<String, String>>()
            reader.beginObject()
            while (reader.hasNext()) {
                val table = reader.nextName().requireSqlIdentifier()
                val columns = LinkedHashMap<String, String>()
                reader.beginObject()
                while (reader.hasNext()) {
                    val column = reader.nextName().requireSqlIdentifier()
                    val type = reader.nextString()
                    require(columnType.matches(type)) { "Unsupported type $type of $table.$column" }
                    columns[column] = type
                }
                reader.endObject()
                tables[table] = columns
            }
            reader.endObject()
            tables
        }

    private fun readUpdateTimes(source: BufferedSource): Map<String, Long> =
        JsonReader.of(source).use { reader ->
            val times = HashMap<String, Long>()
            reader.beginObject()
            while (reader.hasNext()) times[reader.nextName()] = reader.nextLong()
            reader.endObject()
            times
        }

    /**
     * A failed status, or a success without a body, throws HttpException with the response code.
     */
    private fun <T> Response<T>.bodyOrThrow(): T = body().takeIf { isSuccessful } ?: throw HttpException(this)

    /**
     * Example: 'REAL NOT NULL DEFAULT -1.5' matches; 'INT' does not.
     */
    private companion object {
        /** Put into SQL as they are, so only these types are allowed. */
        val columnType =
            Regex("(INTEGER|REAL|TEXT|NUMERIC|BLOB)( PRIMARY KEY| NOT NULL| DEFAULT (-?[0-9]+(\\.[0-9]+)?|'[A-Za-z0-9_ ]*'))*")
    }
}
