// Stand-in for the cropper library's parcelable crop result.
package c.j.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.theartofdev.edmodo.cropper.CropImageView;

public class d_2 extends CropImageView.b_2 implements Parcelable {

    public static final Creator<d_2> CREATOR = new Creator<d_2>() {
        @Override
        public d_2 createFromParcel(Parcel in) {
            d_2 result = new d_2();
            result.c = in.readParcelable(Uri.class.getClassLoader());
            result.d = (Exception) in.readSerializable();
            return result;
        }

        @Override
        public d_2[] newArray(int size) {
            return new d_2[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(c, flags);
        out.writeSerializable(d);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
