/*
 * Wraps a quest id as a single parcelled int and adds Bundle helpers that store it under one fixed
 * key.
 */
package pl.norririo.treespot.questCommon.quest

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class QuestId(val rawValue: Int) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rawValue)
    }

    companion object CREATOR : Parcelable.Creator<QuestId> {
        override fun createFromParcel(parcel: Parcel): QuestId = QuestId(parcel.readInt())

        override fun newArray(size: Int): Array<QuestId?> = arrayOfNulls(size)
    }
}

private const val QUEST_ID_KEY = "pl.norririo.treespot.questCommon.QUEST_ID"

fun Bundle.putQuestId(questId: QuestId): Bundle = apply { putInt(QUEST_ID_KEY, questId.rawValue) }

/**
 * The key is checked first because getInt returns 0 for an absent key, which would pass for a real
 * id.
 */
fun Bundle.getQuestId(): QuestId? = if (containsKey(QUEST_ID_KEY)) QuestId(getInt(QUEST_ID_KEY)) else null
