/*
 * A parameter id paired with an array of ints that can be passed through a Parcel, so it can
 * travel in Intents or Bundles.
 */
package pl.norririo.framework.core_database.updater.models

import android.os.Parcel
import android.os.Parcelable

data class ParamModel(
    val param_id: Int,
    val values: IntArray
) : Parcelable {

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * param_id first, then the values array; createFromParcel reads them in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(param_id)
        parcel.writeIntArray(values)
    }

    companion object CREATOR : Parcelable.Creator<ParamModel> {
        /**
         * A null array read back from the parcel becomes an empty array, so values is never null.
         */
        override fun createFromParcel(parcel: Parcel): ParamModel =
            ParamModel(parcel.readInt(), parcel.createIntArray() ?: IntArray(0))

        override fun newArray(size: Int): Array<ParamModel?> = arrayOfNulls(size)
    }
}
