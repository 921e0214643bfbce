package com.lannetec.camera.ui;

import android.os.Bundle;
import android.widget.ImageView;

import b.b.c.j_2;

/** The saved-image screen: shows the file of its intent's data Uri. */
public class Ie_Save_Activity extends j_2 {
    public ImageView savedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedImage = new ImageView(this);
        savedImage.setImageURI(getIntent().getData());
        setContentView(savedImage);
    }
}
