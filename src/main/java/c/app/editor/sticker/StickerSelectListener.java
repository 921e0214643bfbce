/*
 * Decodes the tapped asset into a new StickerView and appends it to the activity's photoContainer.
 */
package c.app.editor.sticker;

import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;

import com.lannetec.camera.ui.editActivity;

import java.io.IOException;
import java.io.InputStream;

/** Lays the tapped sticker over the photo as the selected one. */
public class StickerSelectListener {
    public editActivity activity;

    public StickerSelectListener(editActivity activity) {
        this.activity = activity;
    }

    public void onStickerSelected(String assetPath) {
        try (InputStream in = activity.getAssets().open(assetPath)) {
            StickerView sticker = new StickerView(activity, BitmapFactory.decodeStream(in));
            // MATCH_PARENT makes the sticker as large as the container, so its first size change
            // centres the bitmap there. Because it is added last, it draws above the earlier
            // stickers.
            activity.photoContainer.addView(sticker, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Focus is set only after clearStickerFocus has run, so the new sticker ends up as the
            // selected one.
            activity.clearStickerFocus();
            sticker.setFocusable(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
