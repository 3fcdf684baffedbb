package pl.norririo.framework.core_database.updater.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so a list of values can travel in a Bundle or Intent.
 */
@Parcelize
data class ParamModel(
    val param_id: Int,
    val values: IntArray
) : Parcelable
