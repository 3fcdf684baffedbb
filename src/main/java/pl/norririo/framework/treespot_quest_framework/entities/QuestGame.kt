/*
 * Holds one station of a quest: its order, position, radius, password and translated text. It is
 * made Parcelable by hand, so it can travel in a Bundle under a fixed key through putQuestGame and
 * getQuestGame.
 */
package pl.norririo.framework.treespot_quest_framework.entities

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGameId

data class QuestGame(
    val id: QuestGameId,
    val questId: QuestId,
    val sequence: Int,
    val latitude: Double,
    val longitude: Double,
    val radius: Int,
    val password: String,
    val name: String,
    val description: String,
) : Parcelable {

    /**
     * Built anew on each read, from latitude and longitude only.
     */
    val position: LatLngAlt
        get() = BaseLatLngAlt(latitude, longitude)

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel field by field; a new field
     * has to be added to both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id.rawValue)
        parcel.writeInt(questId.rawValue)
        parcel.writeInt(sequence)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeInt(radius)
        parcel.writeString(password)
        parcel.writeString(name)
        parcel.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<QuestGame> {

        /**
         * A null string read back from the parcel becomes an empty string.
         */
        override fun createFromParcel(parcel: Parcel): QuestGame = QuestGame(
            id = QuestGameId(parcel.readInt()),
            questId = QuestId(parcel.readInt()),
            sequence = parcel.readInt(),
            latitude = parcel.readDouble(),
            longitude = parcel.readDouble(),
            radius = parcel.readInt(),
            password = parcel.readString().orEmpty(),
            name = parcel.readString().orEmpty(),
            description = parcel.readString().orEmpty(),
        )

        /**
         * Required by Parcelable.Creator for creating typed arrays.
         */
        override fun newArray(size: Int): Array<QuestGame?> = arrayOfNulls(size)
    }
}

/**
 * The key is qualified by the package, so other extras in the same Bundle do not collide with it.
 */
private const val QUEST_GAME_KEY = "pl.norririo.framework.treespot_quest_framework.QUEST_GAME"

fun Bundle.putQuestGame(questGame: QuestGame): Bundle = apply { putParcelable(QUEST_GAME_KEY, questGame) }

/**
 * This overload of getParcelable is deprecated on newer API levels. It gives null when the key is
 * missing.
 */
@Suppress("DEPRECATION")
fun Bundle.getQuestGame(): QuestGame? = getParcelable(QUEST_GAME_KEY)
