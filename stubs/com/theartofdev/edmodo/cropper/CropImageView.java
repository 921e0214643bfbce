// Stand-in for the cropper library's crop view: a plain view; CropResult is its crop result.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing; the library's view shows the image and a crop window.
 */
public class CropImageView extends View {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class CropResult {
        /** The cropped image. */
        public Uri uri;
        /** The error, where cropping failed. */
        public Exception error;
    }
}
