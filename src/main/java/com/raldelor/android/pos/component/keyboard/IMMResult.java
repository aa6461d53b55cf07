/*
 * Captures the result code that InputMethodManager reports after a show or hide request, so
 * callers can poll it later through getResult(). The value stays -1 until a result arrives. It can
 * also be rebuilt from a Parcel that holds that one int.
 */
package com.raldelor.android.pos.component.keyboard;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

public class IMMResult extends ResultReceiver {
    public int result = -1;

    public IMMResult() {
        // With a null Handler, ResultReceiver calls onReceiveResult directly on whichever thread
        // delivers the result instead of posting it.
        super(null);
    }

    public IMMResult(int result) {
        super(null);
        this.result = result;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Overwrites any earlier code, so only the latest result is kept; the Bundle is ignored.
        this.result = resultCode;
    }

    public int getResult() {
        return this.result;
    }

    public static final Parcelable.Creator<IMMResult> CREATOR = new Parcelable.Creator<IMMResult>() {
        @Override
        public IMMResult createFromParcel(Parcel parcel) {
            // Restores only the result code, read as a single int.
            int result = parcel.readInt();
            return new IMMResult(result);
        }

        @Override
        public IMMResult[] newArray(int size) {
            return new IMMResult[size];
        }
    };
}
