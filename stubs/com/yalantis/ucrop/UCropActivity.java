// Stand-in for uCrop's activity. It has no crop window: the whole image, decoded within the
// maximum size, is the crop, written to the output Uri in the format asked for.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;

public class UCropActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Uri input = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
            int[] maxSize = {intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0), intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0)};
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName"));
            // Ignores any quality extra and crops nothing, while uCrop's activity shows a crop
            // window and compresses at the quality asked for.
            b.s.BitmapDecoder.decodeWithin(maxSize, input.getPath()).compress(format, 90, out);
            setResult(RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", output));
        } catch (Exception e) {
            setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
        finish();
    }
}
