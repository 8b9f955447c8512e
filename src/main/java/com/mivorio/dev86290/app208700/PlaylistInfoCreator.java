/*
 * Rebuilds PlaylistInfo objects from a Parcel and makes typed arrays for them.
 */
package com.mivorio.dev86290.app208700;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaylistInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PlaylistInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaylistInfo[size];
    }
}
