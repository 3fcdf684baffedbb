/*
 * Turns a cursor of multimedia rows into a list of ItemMultimedia values. convert looks up the
 * cursor index of each fixed column once, then passes every row to convertSingle. convertSingle
 * reads six fields and picks a subtype by MultimediaType. For OLD_PHOTO, STREAM and PANORAMA rows,
 * the data column is parsed by the private String extensions. A row that throws is skipped, and
 * convert closes the cursor on every path.
 */
package pl.norririo.treespot.navFrameworkRepository.multimedia

import android.database.Cursor
import com.github.coneys.extendedMoshi.creation.toJsonReader
import com.github.coneys.extendedMoshi.read.ReadType
import com.github.coneys.extendedMoshi.read.createReadObjectMap
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.tables.treespotTable.MultimediaTable
import pl.norririo.library.android_utils_library.println
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.MultimediaId

object MultimediaCursorConverter {

    /**
     * Order matters here, because convertSingle reads the fields by position: index 0 is id, 1 is
     * type, and so on up to 5 for title.
     */
    private val columns = listOf(
        "multimedia.id",
        "multimedia.type",
        "multimedia.role",
        "multimedia.data",
        "multimedia.author",
        MultimediaTable.Translation.TITLE
    )

    fun convert(cursor: Cursor) : List<ItemMultimedia>{
        val list = mutableListOf<ItemMultimedia>()
        try {
            // Each name has its table prefix and alias stripped before lookup, so the lookup uses
            // the bare column names.
            val columns = columns.map { it.removeTableName().removeIfAlias() }
            // Android returns -1 for a column the cursor lacks. getOptionalString turns -1 into
            // "", but getInt(-1) on id or type throws, and that row is then skipped.
            val indexes = cursor.prepareIndexes(columns)
            while (cursor.moveToNext()){
                // This per-row try lets one bad row (an unknown type or malformed data) become
                // null and be dropped, while the remaining rows are still converted.
                val multimedia = try {
                    convertSingle(cursor, indexes)
                }catch (t: Throwable){
                    t.printStackTrace()
                    null
                }
                multimedia?.let { list.add(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The cursor is always closed here, so the caller must not read from it after convert
            // returns.
            cursor.close()
        }
        return list
    }

    /**
     * The cursor must already be on a row, and indexes must follow the same order as columns.
     */
    fun convertSingle(cursor: Cursor, indexes: List<Int>): ItemMultimedia {

        val columnNames = cursor.columnNames
        kotlin.io.println(columnNames.toList().println())

        val id = MultimediaId(cursor.getInt(indexes[0]))
        val type = MultimediaType.fromInt(cursor.getInt(indexes[1]))
        // role, data and title are never null: a missing column or a SQL NULL becomes "". Only
        // author can be null.
        val role = cursor.getOptionalString(indexes[2])
        val data = cursor.getOptionalString(indexes[3])
        val author = cursor.getNullableString(indexes[4])
        val title = cursor.getOptionalString(indexes[5])

        // Any other type throws IllegalArgumentException, which convert catches before skipping
        // the row.
        return when(type){
            MultimediaType.IMAGE -> ItemMultimedia.ScaledPhoto.Image(id = id, role = role, author = author, title = title)
            MultimediaType.SOUND -> ItemMultimedia.Sound(id = id, role = role, title = title)
            MultimediaType.YOUTUBE -> ItemMultimedia.ScaledPhoto.Youtube(id = id, role = role, youtubeId = data, title = title)
            MultimediaType.OLD_PHOTO -> data.createOldPhotoMultimedia(role, id, author, title)
            MultimediaType.STREAM -> data.createStreamMultimedia(id, role)
            MultimediaType.PANORAMA -> data.createPanoramaMultimedia(id, role, author, title)
            else -> throw IllegalArgumentException("Application cannot convert $type")
        }

    }

    /**
     * The whole data string is passed to Panorama.Type.fromString to choose the panorama kind.
     */
    private fun String.createPanoramaMultimedia(
        id: MultimediaId,
        role: String,
        author: String?,
        title: String
    ): ItemMultimedia.ScaledPhoto.Panorama {
        return ItemMultimedia.ScaledPhoto.Panorama(
            id = id,
            role = role,
            author = author,
            type = ItemMultimedia.ScaledPhoto.Panorama.Type.fromString(this),
            title = title
        )

    }

    /**
     * The data column holds a JSON object, and only its "type" and "url" keys are read.
     */
    private fun String.createStreamMultimedia(id: MultimediaId, role: String): ItemMultimedia.Stream {
        // "type" is read with a custom reader that maps the raw value to a stream type
        val json = createReadObjectMap(this.toJsonReader(), "type" to ReadType.Custom { reader ->
            ItemMultimedia.Stream.Type.fromString(reader.nextString())
        }, "url" to ReadType.String)
        return ItemMultimedia.Stream(id = id, role = role, url = json.getString("url"), type = json.getCustom("type"))
    }

    // data format: topLat;topLng;bottomLat;bottomLng;year
    private fun String.createOldPhotoMultimedia(
        role: String,
        id: MultimediaId,
        author: String?,
        title: String
    ) : ItemMultimedia.ScaledPhoto.Oldphoto{
        // For example, "52.1;21.0;52.0;21.1;1930" gives top (52.1, 21.0), bottom (52.0, 21.1) and
        // year 1930. Fewer than five parts throws, as does a coordinate that is not a number. A
        // year that is not an integer becomes null.
        val splitData = split(';')
        val topLatLng = BaseLatLngAlt(
            latitude = splitData[0].toDouble(),
            longitude = splitData[1].toDouble()
        )
        val bottomLatLng = BaseLatLngAlt(
            latitude = splitData[2].toDouble(),
            longitude = splitData[3].toDouble()
        )
        val year = splitData[4].toIntOrNull()

        return ItemMultimedia.ScaledPhoto.Oldphoto(
            id = id,
            role = role,
            author = author,
            topLatLng = topLatLng,
            bottomLatLng = bottomLatLng,
            year = year,
            title = title
        )
    }

    /**
     * Returns one index per name, in the same order as the input list.
     */
    private fun Cursor.prepareIndexes(columns: List<String>): List<Int> =
        columns.map { column -> getColumnIndex(column) }

    private fun Cursor.getOptionalString(index: Int) : String = when {
        index == -1 -> ""
        getString(index) == null -> ""
        else -> getString(index)
    }

}
