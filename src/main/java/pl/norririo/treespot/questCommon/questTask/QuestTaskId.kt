/*
 * Wraps a quest task's integer id so it can be passed in an Android Parcel, written and read back
 * as a single int.
 */
package pl.norririo.treespot.questCommon.questTask

import android.os.Parcel
import android.os.Parcelable

data class QuestTaskId(val rawValue: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rawValue)
    }

    companion object CREATOR : Parcelable.Creator<QuestTaskId> {
        override fun createFromParcel(parcel: Parcel): QuestTaskId {
            // Reads the one int that writeToParcel wrote; any added field must be written and read
            // in the same order.
            return QuestTaskId(parcel.readInt())
        }

        override fun newArray(size: Int): Array<QuestTaskId?> {
            return arrayOfNulls(size)
        }
    }
}
