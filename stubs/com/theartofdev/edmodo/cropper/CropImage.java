// Stand-in for the cropper library's CropImage: its parcelable activity result.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {

    public static class ActivityResult extends CropImageView.CropResult implements Parcelable {

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                ActivityResult result = new ActivityResult();
                result.uri = in.readParcelable(Uri.class.getClassLoader());
                result.error = (Exception) in.readSerializable();
                return result;
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };

        /**
         * Parcels only uri and error; the library's result also carries the original Uri, crop
         * points, rectangles, rotation and sample size.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(uri, flags);
            out.writeSerializable(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
