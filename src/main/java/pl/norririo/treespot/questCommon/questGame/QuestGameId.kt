/*
 * A parcelable wrapper of a quest station id. writeToParcel and createFromParcel move exactly one
 * int, so both sides must keep the same order and count.
 */
package pl.norririo.treespot.questCommon.questGame

import android.os.Parcel
import android.os.Parcelable

/** The id of a quest station: the quest_game table's id. */
data class QuestGameId(val rawValue: Int) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rawValue)
    }

    companion object CREATOR : Parcelable.Creator<QuestGameId> {
        override fun createFromParcel(parcel: Parcel): QuestGameId = QuestGameId(parcel.readInt())

        override fun newArray(size: Int): Array<QuestGameId?> = arrayOfNulls(size)
    }
}
