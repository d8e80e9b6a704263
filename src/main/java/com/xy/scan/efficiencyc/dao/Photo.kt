/*
 * Parcelable carrier of a shot's page paths and metadata between screens. writeToParcel and
 * CREATOR must keep the same field order.
 */
package com.xy.scan.efficiencyc.dao

import android.os.Parcel
import android.os.Parcelable

/**
 * The pages of one shot handed between the camera, preview and restore screens.
 */
class Photo(
    var paths: MutableList<String>?,
    var type: Int,
    var title: String?,
    var cardType: String?,
    var index: Int,
    var creatTime: Long,
    var qrtext: String? = null
) : Parcelable {

    /**
     * Order is the list, type, title, cardType, index, creatTime, then qrtext, and
     * createFromParcel reads in exactly this order. Reordering either side shifts every later
     * field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(paths)
        dest.writeInt(type)
        dest.writeString(title)
        dest.writeString(cardType)
        dest.writeInt(index)
        dest.writeLong(creatTime)
        dest.writeString(qrtext)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            // A null paths list written above comes back as null.
            override fun createFromParcel(p: Parcel) = Photo(
                p.createStringArrayList(), p.readInt(), p.readString(), p.readString(),
                p.readInt(), p.readLong(), p.readString()
            )

            override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
        }
    }
}
