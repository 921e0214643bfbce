// Stand-in for the cropper library's parcelable crop options. This crop takes the whole image,
// so it has no options to hold or check.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions();
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };

    /** Checks the options; there are none that could be wrong. */
    public void validate() {
    }

    /**
     * Writes nothing, and the creator reads nothing back, where the library parcels every crop
     * option.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
