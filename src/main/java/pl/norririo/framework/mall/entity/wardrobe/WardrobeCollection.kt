/*
 * Carries a wardrobe collection's id and name, and writes them into an Android Parcel or rebuilds
 * them from one.
 */
package pl.norririo.framework.mall.entity.wardrobe

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.library.baseEntity.Entity

data class WardrobeCollection(
        override val id: Int = -1,
        var name: String = ""
) : Entity(id), Parcelable {
    /**
     * Reads the id and then the name, in the order writeToParcel writes them; a null name in the
     * parcel makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up that static field when it unparcels
     * the class.
     */
    companion object CREATOR : Parcelable.Creator<WardrobeCollection> {
        override fun createFromParcel(parcel: Parcel): WardrobeCollection {
            return WardrobeCollection(parcel)
        }

        override fun newArray(size: Int): Array<WardrobeCollection?> {
            return arrayOfNulls(size)
        }
    }
}
