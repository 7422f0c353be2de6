// Part of the Google Wallet stand-ins, no class of the library: the describeContents and the
// CREATOR plumbing that the stand-in parcelables share.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

abstract class WalletParcelable implements Parcelable {

    /** Reads one object back in the order writeToParcel wrote it. */
    interface Reader<T> {
        T read(Parcel in);
    }

    static <T> Creator<T> creator(final Class<T> type, final Reader<T> reader) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return reader.read(in);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
