/*
 * Drives the editor end to end under Robolectric, reaching into its public fields and into the
 * static editActivity.currentBitmap and mainImageView, which are read through the class. Each test
 * opens its own editor, most of them through openEditor's 200×100 photo. Answers from other
 * activities are faked with receiveResult. Results are checked as bitmaps, child views, started
 * intents, toasts, dialogs and logs.
 */
package com.lannetec.camera;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannetec.camera.ui.ImageGridActivity;
import com.lannetec.camera.ui.Ie_Save_Activity;
import com.lannetec.camera.ui.editActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import c.app.editor.sticker.StickerView;
import image.store.SharedImage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EditorTest extends AppTest {

    /**
     * The cast fails with ClassCastException if the view holds anything other than a
     * BitmapDrawable.
     */
    public static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Pops the next started intent, or returns null when none was started.
     */
    public static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gridListsPhotosAndATapOpensTheEditorWithin1440() throws Exception {
        // Position 1 is expected to be the wide photo: 2880×1000 fitted within 1440 gives a scale
        // of 0.5, so the editor should hold 1440×500.
        photo("wide.jpg", 2880, 1000, Color.RED);
        photo("small.png", 50, 40, Color.BLUE);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        assertEquals(2, grid.grid.getAdapter().getCount());

        // A null view is enough here, because the click listener reads only the position.
        grid.grid.performItemClick(null, 1, 1);
        Intent open = next(grid);
        assertEquals(editActivity.class.getName(), open.getComponent().getClassName());
        editActivity editor = Robolectric.buildActivity(editActivity.class, open).setup().get();
        assertEquals(1440, editActivity.currentBitmap.getWidth());
        assertEquals(500, editActivity.currentBitmap.getHeight());
        // The shown bitmap is expected to be the very same object, not a copy.
        assertSame(editActivity.currentBitmap, shown(editActivity.mainImageView));
    }

    public static String label(editActivity editor, int position) {
        // Child 1 is the name TextView, because FilterAdapter's Holder adds the thumbnail first.
        return ((TextView) ((ViewGroup) editor.filterRecycler.items.getChildAt(position)).getChildAt(1)).getText().toString();
    }

    @Test
    public void theStripHoldsOriginalThenEachFilterRunOnTheIcon() throws Exception {
        editActivity editor = openEditor();
        // Seventeen cells: Original at 0, then sixteen filters ending with Audrey at 16.
        assertEquals(17, editor.filterRecycler.items.getChildCount());
        assertEquals("Original", label(editor, 0));
        assertEquals("Struck", label(editor, 1));
        assertEquals("Audrey", label(editor, 16));
        // Pixel (32, 32) of the plain thumbnail is pinned to a fixed colour, and the first filter
        // must change it.
        int plain = editor.filterItems.get(0).a.getPixel(32, 32);
        assertEquals(Color.rgb(176, 190, 197), plain);
        assertNotEquals(plain, editor.filterItems.get(1).a.getPixel(32, 32));
    }

    @Test
    public void aFilterTapShowsTheFilteredPhotoAndOriginalThePlainOne() throws Exception {
        editActivity editor = openEditor();
        // (100, 50) is the centre of the 200×100 photo.
        int plain = editActivity.currentBitmap.getPixel(100, 50);
        editor.filterRecycler.items.getChildAt(3).performClick();
        assertNotEquals(plain, shown(editActivity.mainImageView).getPixel(100, 50));
        editor.filterRecycler.items.getChildAt(4).performClick();
        // Applying filter 4 before Original checks that Original brings back the unfiltered
        // picture rather than keeping whatever was applied last.
        editor.filterRecycler.items.getChildAt(0).performClick();
        assertEquals(plain, shown(editActivity.mainImageView).getPixel(100, 50));
    }

    @Test
    public void effectHidesAndShowsTheStrip() throws Exception {
        editActivity editor = openEditor();
        // Opening the sticker strip first shows that the effect button hides both strips. A second
        // press shows the filter strip again while the sticker strip stays GONE.
        editor.stickerButton.performClick();
        editor.effectButton.performClick();
        assertEquals(View.INVISIBLE, editor.filterRecycler.getVisibility());
        assertEquals(View.INVISIBLE, editor.stickerRecycler.getVisibility());
        editor.effectButton.performClick();
        assertEquals(View.VISIBLE, editor.filterRecycler.getVisibility());
        assertEquals(View.GONE, editor.stickerRecycler.getVisibility());
    }

    @Test
    public void theStickerButtonListsTheThumbAssetsAndClosesAgain() throws Exception {
        editActivity editor = openEditor();
        editor.stickerButton.performClick();
        assertEquals(View.VISIBLE, editor.stickerRecycler.getVisibility());
        // Only the two thumb_ assets under stickers/ are expected in stickerFiles, in this order.
        assertArrayEquals(new String[]{"stickers/thumb_heart.png", "stickers/thumb_star.png"}, editor.stickerFiles);
        assertEquals(2, editor.stickerRecycler.items.getChildCount());
        editor.stickerButton.performClick();
        assertEquals(View.GONE, editor.stickerRecycler.getVisibility());
    }

    public static StickerView addSticker(editActivity editor) {
        editor.stickerRecycler.items.getChildAt(0).performClick();
        // Idles so that work posted by the tap runs. The new sticker is then the last child, since
        // it was appended.
        idle();
        return (StickerView) editor.photoContainer.getChildAt(editor.photoContainer.getChildCount() - 1);
    }

    @Test
    public void aStickerTapLaysASelectedStickerOverThePhoto() throws Exception {
        editActivity editor = openEditor();
        editor.stickerButton.performClick();
        StickerView sticker = addSticker(editor);
        assertTrue(sticker.isFocusable());
        RectF content = sticker.getContentRect();
        // The sticker is expected to be centred within 1 px and 48 px wide, which is its decoded
        // size.
        assertEquals(editor.photoContainer.getWidth() / 2f, content.centerX(), 1);
        assertEquals(48, content.width(), 0.5);
    }

    @Test
    public void stickersAreSelectedMovedFlippedTurnedAndRemoved() throws Exception {
        editActivity editor = openEditor();
        editor.stickerButton.performClick();
        StickerView first = addSticker(editor);
        float cx = first.getContentRect().centerX(), cy = first.getContentRect().centerY();
        // A press at the centre starts DRAG, the move shifts the matrix by 60, and the up ends the
        // gesture. The sticker fills the container, so view and container coordinates agree.
        touch(first, MotionEvent.ACTION_DOWN, cx, cy);
        touch(first, MotionEvent.ACTION_MOVE, cx + 60, cy);
        touch(first, MotionEvent.ACTION_UP, cx + 60, cy);
        assertEquals(cx + 60, first.getContentRect().centerX(), 0.5);

        // Adding a second sticker clears the first one's focus. A tap on the first is expected to
        // select it again, unselect the second and bring the first to the top.
        StickerView second = addSticker(editor);
        assertFalse(first.isFocusable());
        touch(first, MotionEvent.ACTION_DOWN, cx + 60, cy);
        touch(first, MotionEvent.ACTION_UP, cx + 60, cy);
        assertTrue(first.isFocusable());
        assertFalse(second.isFocusable());
        assertSame(first, editor.photoContainer.getChildAt(editor.photoContainer.getChildCount() - 1));

        // A tap at (5, 5), away from the sticker, is expected to leave it unselected.
        touch(first, MotionEvent.ACTION_DOWN, 5, 5);
        touch(first, MotionEvent.ACTION_UP, 5, 5);
        assertFalse(first.isFocusable());

        touch(first, MotionEvent.ACTION_DOWN, cx + 60, cy);
        touch(first, MotionEvent.ACTION_UP, cx + 60, cy);
        float[] corners = first.handlePoints.clone();
        // Tapping the top-right handle flips the sticker about its centre, so the new top-right x
        // equals the old top-left x.
        touch(first, MotionEvent.ACTION_DOWN, corners[2], corners[3]);
        touch(first, MotionEvent.ACTION_UP, corners[2], corners[3]);
        assertEquals(corners[0], first.handlePoints[2], 0.5);

        float[] flipped = first.handlePoints.clone();
        // The target point lies twice as far from the centre as the bottom-right handle, on the
        // same ray. That gives a scale of 2 and a turn of 0°, so 48 px becomes 96.
        float x = cx + 60 + (flipped[4] - cx - 60) * 2, y = cy + (flipped[5] - cy) * 2;
        touch(first, MotionEvent.ACTION_DOWN, flipped[4], flipped[5]);
        touch(first, MotionEvent.ACTION_MOVE, x, y);
        touch(first, MotionEvent.ACTION_UP, x, y);
        assertEquals(96, first.getContentRect().width(), 0.5);

        // The remove handle detaches the sticker at once, which leaves second at index 1.
        touch(first, MotionEvent.ACTION_DOWN, first.handlePoints[0], first.handlePoints[1]);
        assertNull(first.getParent());
        assertSame(second, editor.photoContainer.getChildAt(1));
    }

    @Test
    public void saveWritesAJpegAndOpensTheSavedImageScreen() throws Exception {
        editActivity editor = openEditor();
        // The button is expected to write one .jpg into the save folder, open the saved-image
        // screen on its file Uri and finish the editor.
        editor.saveButton.performClick();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Crown Camera");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Intent open = next(editor);
        assertEquals(Ie_Save_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.fromFile(saved[0]), open.getData());
        assertTrue(editor.isFinishing());

        Ie_Save_Activity screen = Robolectric.buildActivity(Ie_Save_Activity.class, open).setup().get();
        // The saved picture is expected to be as wide as photoContainer.
        assertEquals(editor.photoContainer.getWidth(), screen.savedImage.getDrawable().getIntrinsicWidth());

        // A write that fails takes back the saved message and says so.
        for (File file : saved) file.delete();
        dir.delete();
        // A plain file where the folder should be makes the next save fail.
        dir.createNewFile();
        openEditor().saveButton.performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        assertTrue(shadowOf(toasts.get(toasts.size() - 2)).isCancelled());
    }

    public static void press(Dialog dialog, int id) {
        // Idles after the click so the dialog's dismissal and any activity it starts have settled
        // before the checks.
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void deleteAsksThenOpensTheGridOrStays() throws Exception {
        editActivity editor = openEditor();
        editor.deleteButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No only closes the dialog and starts nothing.
        press(dialog, R.id.btnNo);
        assertFalse(dialog.isShowing());
        assertNull(next(editor));

        editor.deleteButton.performClick();
        press(ShadowDialog.getLatestDialog(), R.id.btnYes);
        assertEquals(ImageGridActivity.class.getName(), next(editor).getComponent().getClassName());
    }

    @Test
    public void backAsksThenGoesHomeOrStays() throws Exception {
        editActivity editor = openEditor();
        // No keeps the editor open; Yes starts a HOME intent and finishes the editor.
        editor.onBackPressed();
        press(ShadowDialog.getLatestDialog(), R.id.btnNo);
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        press(ShadowDialog.getLatestDialog(), R.id.btnYes);
        assertTrue(next(editor).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(editor.isFinishing());
    }

    /** Runs uCrop on what the crop button sends and hands its answer back to the editor. */
    public static void crop(editActivity editor) {
        editor.cropButton.performClick();
        Intent sent = next(editor);
        assertEquals(UCropActivity.class.getName(), sent.getComponent().getClassName());
        // The crop request is expected to cap the output width at 1440 through uCrop's MaxSizeX
        // extra.
        assertEquals(1440, sent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0));
        UCropActivity uCrop = Robolectric.buildActivity(UCropActivity.class, sent).setup().get();
        // uCrop is expected to finish with RESULT_OK as soon as setup runs, so its result can be
        // fed straight back.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(uCrop).getResultCode());
        // The sent intent also serves as the request that receiveResult matches.
        shadowOf(editor).receiveResult(sent, shadowOf(uCrop).getResultCode(), shadowOf(uCrop).getResultIntent());
    }

    @Test
    public void cropReplacesTheImageAndAnErrorIsLogged() throws Exception {
        editActivity editor = openEditor();
        // The photo is filtered first, so the crop is checked to replace a filtered image with a
        // new, 200 px wide bitmap that is then shown.
        editor.filterRecycler.items.getChildAt(3).performClick();
        Bitmap before = editActivity.currentBitmap;
        crop(editor);
        assertNotSame(before, editActivity.currentBitmap);
        assertSame(editActivity.currentBitmap, shown(editActivity.mainImageView));
        assertEquals(200, editActivity.currentBitmap.getWidth());

        editor.cropButton.performClick();
        // An answer with code 96 and an error extra is expected to log the exception's message
        // under the editor's log tag.
        shadowOf(editor).receiveResult(next(editor), 96, new Intent().putExtra("com.yalantis.ucrop.Error", new IllegalStateException("no crop")));
        assertTrue(ShadowLog.getLogsForTag("Photos to Collage").stream().anyMatch(log -> "no crop".equals(log.msg)));
    }

    @Test
    public void cropWorksAfterTheWrapTool() throws Exception {
        // An editor from openEditor comes first. The editor under test then opens with isFromWrap
        // and no data, and takes SharedImage.bitmap as its image.
        openEditor();
        SharedImage.bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        editActivity editor = Robolectric.buildActivity(editActivity.class, new Intent().putExtra("isFromWrap", true)).setup().get();
        assertSame(SharedImage.bitmap, editActivity.currentBitmap);
        crop(editor);
        // Cropping keeps the 120 px width of the shared bitmap.
        assertEquals(120, editActivity.currentBitmap.getWidth());
    }

    @Test
    public void aChosenFileIsCroppedAndShown() throws Exception {
        editActivity editor = openEditor();
        // crop_panel goes through the cropper library's CropImageActivity, which first asks for a
        // file with ACTION_GET_CONTENT.
        editor.findViewById(R.id.crop_panel).performClick();
        Intent sent = next(editor);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, sent).setup().get();
        Intent pick = next(cropper);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Media item 1 is expected to be openEditor's 200×100 photo, which matches the width of
        // 200 checked below.
        shadowOf(cropper).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        shadowOf(editor).receiveResult(sent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The crop is expected to be written to the file at cropUri.
        assertTrue(new File(editor.cropUri.getPath()).exists());
        assertEquals(200, editActivity.mainImageView.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aGalleryPickReplacesTheImage() throws Exception {
        editActivity editor = openEditor();
        // Written after openEditor's photo, so it is expected to be media item 2.
        photo("picked.jpg", 60, 30, Color.GREEN);
        editor.findViewById(R.id.gallery).performClick();
        Intent pick = next(editor);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        assertEquals(60, editActivity.currentBitmap.getWidth());
        // A gallery pick is expected to replace the current bitmap, its backup and the shown
        // drawable alike.
        assertEquals(60, editor.backupBitmap.getWidth());
        assertEquals(60, editActivity.mainImageView.getDrawable().getIntrinsicWidth());
    }
}
