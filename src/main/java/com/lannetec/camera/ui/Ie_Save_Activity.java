/*
 * Builds its one ImageView in code, fills it from the Uri the save step put in the intent's data,
 * and makes it the whole content.
 */
package com.lannetec.camera.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/** The saved-image screen: shows the file of its intent's data Uri. */
public class Ie_Save_Activity extends Activity {
    public ImageView savedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedImage = new ImageView(this);
        savedImage.setImageURI(getIntent().getData());
        setContentView(savedImage);
    }
}
