/*
 * Runs the photo editing screen. It loads one bitmap into an image view and lets the user apply
 * preset filters, add stickers, crop, open the wrap tool and save. onCreate wires the buttons and
 * decodes the starting image into the static currentBitmap plus an unfiltered backupBitmap, and
 * loadFilters then builds each preset and its thumbnail for the filter strip. A filter tap redraws
 * the view from currentBitmap, crops and gallery picks come back through onActivityResult, and
 * dispatchTouchEvent selects stickers placed in photoContainer. Saving takes a snapshot of
 * photoContainer, so the shown filter and the stickers are written together into one JPEG under
 * Downloads, which is then handed to the save screen.
 */
package com.lannetec.camera.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.app.editor.adapter.FilterAdapter;
import c.app.editor.adapter.StickerAdapter;
import c.app.editor.sticker.StickerSelectListener;
import c.app.editor.sticker.StickerView;
import c.l.a.b.c.BrightnessSubFilter;
import c.l.a.b.c.ColorOverlaySubFilter;
import c.l.a.b.c.ContrastSubFilter;
import c.l.a.b.c.SaturationSubFilter;
import c.l.a.b.c.ToneCurveSubFilter;
import c.l.a.b.c.VignetteSubFilter;

import com.lannetec.camera.R;
import com.lannetec.camera.wrapeffect.activity.SampleToolsActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements FilterAdapter.Listener so the filter strip can report taps through onFilterSelected.
 */
public class editActivity extends Activity implements FilterAdapter.Listener {

    public RecyclerView stickerRecycler, filterRecycler;
    public LinearLayoutManager layoutManager;
    public String logTag = "editActivity";
    /**
     * Static, so it is shared by every instance of this screen and outlives each one. onCreate, a
     * finished crop and a gallery pick replace it, and every filter tap reads from it.
     */
    public static Bitmap currentBitmap;
    /**
     * Mutable ARGB_8888 copy taken before any filter or crop. The crop button compresses it as its
     * input, and only onCreate and a gallery pick refresh it.
     */
    public Bitmap backupBitmap;
    public ImageView wrapButton, effectButton, stickerButton, saveButton, deleteButton, cropButton;
    /**
     * True while the sticker strip is closed. The effect button sets it back to true because that
     * button also hides the sticker strip, so the next sticker click opens the strip again.
     */
    public boolean stickersCollapsed = true;
    /**
     * Static like currentBitmap, so one view reference is shared across instances; each onCreate
     * reassigns it to the view in its own layout.
     */
    public static ImageView mainImageView;
    public RelativeLayout photoContainer;
    /**
     * Holds the raw asset names from the stickers folder until each sticker click replaces them
     * with the filtered, folder-prefixed paths.
     */
    public String[] stickerFiles;
    public StickerAdapter stickerAdapter;
    public FilterAdapter filterAdapter;
    /**
     * The same list object is passed to filterAdapter, so loadFilters clears and refills it in
     * place and then notifies the adapter.
     */
    public List<c.l.a.c.a_2> filterItems;
    /**
     * Set on ACTION_DOWN when the touch lands on a sticker or one of its handles, and read on the
     * following ACTION_UP to decide whether sticker focus is cleared.
     */
    public boolean touchHandled;
    /**
     * True while the filter strip is hidden; the effect button flips it on each click.
     */
    public boolean effectHidden = false;
    /**
     * Uri returned by the CropImageActivity flow under request code 203.
     */
    public Uri cropUri;
    /**
     * The last toast built by getSaveDirectory, kept so a failed save can cancel it.
     */
    public Toast savedToast;

    static {
        // Runs once when the class is initialized, before onCreate; if the native library cannot
        // be found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        //Initialize Variables
        filterRecycler = findViewById(R.id.recycleView);
        saveButton = findViewById(R.id.save);
        deleteButton = findViewById(R.id.delete);
        CropImageView cropPanel = findViewById(R.id.crop_panel);
        cropButton = findViewById(R.id.crop_img);

        wrapButton = findViewById(R.id.wrap);
        mainImageView = findViewById(R.id.image1);
        effectButton = findViewById(R.id.Effect);
        stickerButton = findViewById(R.id.sticker);
        photoContainer = findViewById(R.id.ie_rlPhoto);
        stickerRecycler = findViewById(R.id.ie_rvStickers);

        // The manager is built first and then switched to horizontal, so the sticker strip scrolls
        // sideways.
        layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerRecycler.setLayoutManager(layoutManager);

        // Each click toggles the sticker strip and its arrow drawable. It then reloads the asset
        // list and builds a new adapter and listener, on both opening and closing clicks.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);

                if (stickersCollapsed) {
                    stickerButton.startAnimation(fadeInAnim);
                    stickerButton.setBackground(getDrawable(R.drawable.sticker_down));

                    stickerRecycler.setVisibility(View.VISIBLE);
                    stickersCollapsed = false;
                } else {
                    stickerButton.startAnimation(fadeInAnim);
                    stickerButton.setBackground(getDrawable(R.drawable.right_errow));
                    stickerRecycler.setVisibility(View.GONE);
                    stickersCollapsed = true;
                }

                try {
                    // If listing the assets throws IOException, stickerFiles keeps whatever value
                    // it held before.
                    stickerFiles = getAssets().list("stickers");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e(logTag, "sticket" + stickerFiles.length);
                if (stickerFiles != null) {


                    ArrayList<String> stickersList = new ArrayList<String>();
                    for (String file : stickerFiles) {
                        Log.e(logTag, "sticket1" + " " + file);
                        // Only names containing thumb_ are kept, with the stickers/ folder
                        // prefixed, so an asset thumb_a.png reaches the adapter as
                        // stickers/thumb_a.png.
                        if (file.contains("thumb_")) {
                            Log.e(logTag, "sticket2" + " " + file);
                            stickersList.add("stickers/" + file);
                        }

                    }
                    Log.e(logTag, "sticket" + stickersList.size());
                    // The filtered paths replace the field, so a later click starts again from the
                    // full asset list.
                    stickerFiles = stickersList.toArray(new String[stickersList.size()]);
                    stickerAdapter = new StickerAdapter(stickerFiles, editActivity.this);
                    stickerRecycler.setAdapter(stickerAdapter);


                    // The listener is attached after setAdapter, and a fresh one bound to this
                    // activity goes with each new adapter.
                    stickerAdapter.selectListener = new StickerSelectListener(editActivity.this);
                }
            }
        });

        // Toggles the filter strip between VISIBLE and INVISIBLE, so the strip keeps its layout
        // space while hidden. Opening it removes the sticker strip with GONE, and closing hides
        // that strip with INVISIBLE. Both branches reset the sticker arrow, and stickersCollapsed
        // is reset after either one.
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);
                if (effectHidden) {
                    effectButton.startAnimation(fadeInAnim);
                    filterRecycler.setVisibility(View.VISIBLE);

                    stickerButton.setBackground(getDrawable(R.drawable.right_errow));
                    stickerRecycler.setVisibility(View.GONE);
                    effectHidden = false;
                } else {
                    effectButton.startAnimation(fadeInAnim);
                    filterRecycler.setVisibility(View.INVISIBLE);

                    stickerButton.setBackground(getDrawable(R.drawable.right_errow));
                    stickerRecycler.setVisibility(View.INVISIBLE);
                    effectHidden = true;
                }
                stickersCollapsed = true;
            }
        });

        // Saves what photoContainer draws, the image view together with any sticker views on it,
        // as a JPEG. It then opens Ie_Save_Activity on that file and finishes this screen.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);
                saveButton.startAnimation(fadeInAnim);
                try {
                    photoContainer.setDrawingCacheEnabled(true);
                    photoContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                    // Get last Bitmap
                    Bitmap bitmap = photoContainer.getDrawingCache();

                    // The file name joins the yyyyMMdd day stamp and the millisecond clock, so two
                    // saves get different names unless they fall in the same millisecond.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String currentDate = sdf.format(new Date());

                    String mTimestamp = String.valueOf(System.currentTimeMillis());
                    String fileName = currentDate + mTimestamp + ".jpg";

                    // getSaveDirectory also shows the saved toast at this point, before any byte
                    // is written.
                    File dir = new File(getSaveDirectory());
                    if (!dir.exists())
                        dir.mkdirs();
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Quality 100 is the highest JPEG setting. The bytes are buffered in
                        // memory and then written to the file in one call.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                        File f = new File(dir.getAbsolutePath() + File.separator + fileName);

                        f.createNewFile();

                        // try-with-resources closes the stream even when the write fails, and the
                        // failure then reaches the Exception handler below.
                        try (FileOutputStream fo = new FileOutputStream(f)) {
                            fo.write(baos.toByteArray());
                            fo.flush();
                        }

                        // Asks the media scanner to index the new file so gallery apps can list
                        // it.
                        MediaScannerConnection.scanFile(editActivity.this,
                                new String[]{f.getPath()},
                                new String[]{"image/jpeg"}, null);

                        String fileImgPath = dir.getAbsolutePath() + File.separator + fileName;


                        // Below Android 10 the path is also inserted straight into MediaStore; a
                        // failure there is only logged and the save goes on.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            try {
                                insertImageIntoMediaStore(fileImgPath);

                            } catch (Exception ex) {
                                Log.i("Photos to Collage", ex.getMessage());
                            }
                        }

                        // The saved file is passed to the next screen as a file URI in the intent
                        // data.
                        Intent intent = new Intent(editActivity.this, Ie_Save_Activity.class);
                        intent.setData(Uri.fromFile(f));
                        startActivity(intent);
                        finish();

                    } catch (Exception e) {
                        // The failure is logged, the saved toast that getSaveDirectory already
                        // showed is cancelled, and a failure toast replaces it.
                        Log.i("Photos to Collage", e.getMessage());
                        savedToast.cancel();
                        Toast.makeText(editActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();

                    } catch (Throwable t) {
                        // Reached only by throwables that are not Exceptions: the drawing cache is
                        // turned off and the image view emptied before the throwable is rethrown.
                        photoContainer.setDrawingCacheEnabled(false);
                        mainImageView.setImageBitmap(null);
                        throw t;
                    }
                    // Turning the cache off lets the next save build a fresh snapshot instead of
                    // reusing this one.
                    photoContainer.setDrawingCacheEnabled(false);
                } catch (Exception e) {
                }
                // Runs after both a successful and a failed save.
                stickerRecycler.setVisibility(View.GONE);
            }
        });

        // Opens a confirm dialog built from activity_delete_img. Yes starts ImageGridActivity and
        // No cancels the dialog.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declared final so both dialog click listeners can reuse the same animation.
                final Animation fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);
                deleteButton.startAnimation(fadeInAnim);
                AlertDialog.Builder builder = new AlertDialog.Builder(editActivity.this);

                @SuppressLint("InflateParams")
                View dialogLayout = getLayoutInflater().inflate(R.layout.activity_delete_img, null);

                builder.setView(dialogLayout);

                final TextView yesButton = dialogLayout.findViewById(R.id.btnYes);
                final TextView noButton = dialogLayout.findViewById(R.id.btnNo);
                final AlertDialog dialog1 = builder.create();

                dialog1.show();

                yesButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        yesButton.startAnimation(fadeInAnim);
                        Intent intent = new Intent(getApplicationContext(), ImageGridActivity.class);
                        startActivity(intent);
                    }
                });

                noButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        noButton.startAnimation(fadeInAnim);
                        dialog1.cancel();
                    }
                });
            }
        });

        // The crop input is backupBitmap, the unfiltered copy made in onCreate or by the last
        // gallery pick, not what the image view shows. Filters and earlier crops are not carried
        // into the next crop. Any failure here is only printed.
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);

                cropButton.startAnimation(fadeInAnim);
                try {
                    mainImageView.setDrawingCacheEnabled(true);
                    mainImageView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    Bitmap bitmap = mainImageView.getDrawingCache();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String currentDate = sdf.format(new Date());
                    String mTimestamp = String.valueOf(System.currentTimeMillis());
                    String fileName = currentDate + mTimestamp + ".jpg";

                    // The JPEG goes into the app cache directory with the same day-stamp and
                    // millisecond naming used by a save.
                    String path = getCacheDir().toString() + "/" + fileName;
                    File file = new File(path);

                    file.createNewFile();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    backupBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] bitmapdata = baos.toByteArray();

                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(bitmapdata);
                        fos.flush();
                    }
                    Uri inputUri = Uri.fromFile(file);

                    // The output is always CropImage.jpg in the cache, so each crop overwrites the
                    // previous result.
                    Uri outputUri = Uri.fromFile(new File(getCacheDir(), "CropImage.jpg"));

                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
                    b.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);
                    // Passes an aspect ratio of 0 by 0 and a 1440 by 1440 size bound as uCrop
                    // extras; 1440 is the same bound used when decoding images in onCreate and
                    // onActivityResult.
                    b.putFloat("com.yalantis.ucrop.AspectRatioX", 0.0f);
                    b.putFloat("com.yalantis.ucrop.AspectRatioY", 0.0f);
                    b.putInt("com.yalantis.ucrop.MaxSizeX", 1440);
                    b.putInt("com.yalantis.ucrop.MaxSizeY", 1440);
                    b.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());

                    intent.setClass(editActivity.this, UCropActivity.class);
                    intent.putExtras(b);
                    // The result comes back under request code 69 and is handled in
                    // onActivityResult.
                    startActivityForResult(intent, 69);
                } catch (Throwable t) {
                    t.printStackTrace();

                }
            }
        });

        // Opens the wrap tool without finishing this screen. onCreate takes an intent whose
        // isFromWrap extra is true and then reads SharedImage.bitmap instead of a file.
        wrapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(editActivity.this, SampleToolsActivity.class);
                startActivity(intent);
            }

        });

        // The adapter receives filterItems while the list is still empty; loadFilters fills it at
        // the end of onCreate.
        filterItems = new ArrayList();
        filterAdapter = new FilterAdapter(filterItems, this, this);
        // A second manager replaces the field because each RecyclerView needs its own, and the
        // sticker strip keeps the first one.
        layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecycler.setLayoutManager(layoutManager);

        Intent intent = getIntent();
        // Coming from the wrap tool, the bitmap is taken from SharedImage.bitmap. Otherwise the
        // intent data must carry a file path. Either way backupBitmap becomes a separate mutable
        // ARGB_8888 copy.
        Boolean isFromWrap = getIntent().getBooleanExtra("isFromWrap", false);
        if(isFromWrap){
            currentBitmap = image.store.SharedImage.bitmap;
        }
        else {
            // Otherwise the file named by the intent data path is decoded through decodeWithin
            // with a 1440 by 1440 bound.
            currentBitmap = b.s.BitmapDecoder.decodeWithin(
                    new int[]{1440, 1440}, new File(intent.getData().getPath()
                    ).getAbsolutePath());
        }
        // The copy lets later crops start from the unfiltered image even after currentBitmap has
        // been replaced.
        backupBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // The view starts on currentBitmap itself, with no filter applied.
        mainImageView.setImageBitmap(currentBitmap);

        filterRecycler.setAdapter(filterAdapter);

        // Filters are built last, after the adapter is attached, so the notifyDataSetChanged call
        // at the end of loadFilters reaches the strip.
        loadFilters();
    }

    /**
     * Sums the view's left offset with the offset of every ancestor up to the child of the root
     * view, whose own left is the last term. For a container at left 10 inside a frame at left 20
     * that sits directly in the root, the result is 30. The view must sit below the root view,
     * because each parent is cast to View.
     */
    public static int getAbsoluteLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft()
                    + getAbsoluteLeft((View) myView.getParent());
    }

    /**
     * Same walk as getAbsoluteLeft but over top offsets; dispatchTouchEvent uses both to turn
     * touch coordinates into photoContainer coordinates.
     */
    public static int getAbsoluteTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop()
                    + getAbsoluteTop((View) myView.getParent());
    }

    /**
     * Creates the "Crown Camera" folder under the public Downloads directory, shows the
     * saved-image toast and returns that folder's absolute path. The toast appears as soon as the
     * path is resolved, before any file is written; a save that then fails cancels it.
     */
    public final String getSaveDirectory() {
        String path = "";

        // The toast's view is inflated from sava_img_msg. Keeping the toast in savedToast lets a
        // failed save cancel it.
        View layout1 = getLayoutInflater().inflate(R.layout.sava_img_msg,
                findViewById(R.id.savatxt));

        Toast toast1 = savedToast = new Toast(getApplicationContext());
        toast1.setDuration(Toast.LENGTH_SHORT);
        toast1.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast1.setView(layout1);

        File sdCard = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Every branch below returns this folder's absolute path, since prefixing an empty string
        // leaves it unchanged; the branches differ only in whether the toast is shown.
        File dir = new File(sdCard, "Crown Camera");
        // The result of mkdirs is not checked here, and the save click calls mkdirs again when the
        // folder does not exist.
        dir.mkdirs();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            if ("Crown Camera".equals(dir)) {
                path = "" + dir.getAbsolutePath();
            } else {
                path = dir.getAbsolutePath();
                toast1.show();
            }

        } else {

            if ("Crown Camera".equals(dir)) {
                try {
                    path = "" + dir.getAbsolutePath();
                    toast1.show();
                } catch (Exception ex) {
                    path = dir.getAbsolutePath();
                    toast1.show();
                }
            } else {
                path = dir.getAbsolutePath();
                toast1.show();
            }
        }
        return path;
    }

    /**
     * Marks every StickerView child of photoContainer as non-focusable. Focus serves as the
     * selection flag: dispatchTouchEvent acts on a sticker's remove, resize, edit and flip handles
     * only while that sticker is focusable. A failure on one child is logged and the loop moves to
     * the next.
     */
    public final void clearStickerFocus() {
        for (int i = 0; i < photoContainer.getChildCount(); i++) {
            try {
                if (photoContainer.getChildAt(i) instanceof StickerView) {
                    StickerView child_sticker = ((StickerView) photoContainer
                            .getChildAt(i));
                    child_sticker.setFocusable(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

    /**
     * Does not call super, so Back never closes this screen directly. It shows the exit_activity
     * dialog, where Yes goes to the home screen and finishes, and No cancels the dialog.
     */
    @Override
    public void onBackPressed() {

        Animation fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        @SuppressLint("InflateParams")
        View dialogLayout = getLayoutInflater().inflate(R.layout.exit_activity, null);

        builder.setView(dialogLayout);
        final TextView yesButton = dialogLayout.findViewById(R.id.btnYes);
        final TextView noButton = dialogLayout.findViewById(R.id.btnNo);
        final AlertDialog dialog1 = builder.create();
        dialog1.show();

        // Take Action

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesButton.startAnimation(fadeInAnim);

                // A main intent in CATEGORY_HOME with FLAG_ACTIVITY_NEW_TASK brings up the
                // launcher before this screen finishes.
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);
                finish();

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noButton.startAnimation(fadeInAnim);
                dialog1.cancel();

            }
        });


    }

    /**
     * Registers a file that is already written with MediaStore, giving its path in the DATA column
     * and JPEG as its MIME type. The save click calls this only below Android 10, after the media
     * scanner request.
     */
    public final void insertImageIntoMediaStore(String filePath) {
        Log.e("TAG", "error..." + filePath);


        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    /**
     * Handles four flows: request 69 from the uCrop launch in the crop button, request 203 from
     * onChooseaFile, request 22 from onPickImage, and result code 96 carrying a uCrop error extra.
     * Each flow is checked on its own, not as an else chain.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        Bitmap bitmap;
        // A finished crop replaces currentBitmap, decoded within the same 1440 bound, so later
        // filter taps work on the cropped image while backupBitmap stays unchanged.
        if (resultCode == RESULT_OK && requestCode == 69) {
            Uri resultUri = i.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            currentBitmap = b.s.BitmapDecoder.decodeWithin(
                    new int[]{1440, 1440}, new File(resultUri.getPath()
                    ).getAbsolutePath());
            mainImageView.setImageBitmap(currentBitmap);
        }
        // For the CropImageActivity flow, the result parcel is read only when the intent is not
        // null. On success its uri is stored in cropUri and shown in the view, while currentBitmap
        // is not updated.
        if (requestCode == 203) {
            CropImageView.CropResult result = null;
            if (i != null) {
                result = (CropImage.ActivityResult) i.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }
            if (resultCode == RESULT_OK) {
                cropUri = result.uri;

                mainImageView.setImageURI(cropUri);

            } else if (resultCode == 204) {
                Exception error = result.error;
            }
        }
        // A gallery pick reads the file path from the DATA column of the returned URI and decodes
        // that file at full size, with no 1440 bound.
        if (resultCode == RESULT_OK && requestCode == 22) {

            // Get Image
            Uri selectedImage = i.getData();
            // Get filepath from Uri
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePath,
                    null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);

            String imagePath = c.getString(columnIndex);

            bitmap = BitmapFactory.decodeFile(imagePath);

            // The old bitmaps are recycled before the new copies are assigned; both new copies are
            // mutable ARGB_8888, as in onCreate.
            currentBitmap.recycle();
            backupBitmap.recycle();

            currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            backupBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);


            Uri path = i.getData();
            // The view is set from the picked URI, so it shows the file directly rather than the
            // copy now held in currentBitmap.
            mainImageView.setImageURI(path);

        }

        // Result code 96 is read as a uCrop failure: the Throwable is taken from the error extra
        // and only its message is logged.
        if (resultCode == 96) {
            final Throwable cropError = (Throwable) i.getSerializableExtra("com.yalantis.ucrop.Error");
            Log.i("Photos to Collage", cropError.getMessage());


        }


    }

    /**
     * Shows currentBitmap run through the tapped filter. The filter returns a new bitmap and leaves
     * currentBitmap as it is, so filters never stack, and Original shows the plain image.
     */
    @Override
    public void onFilterSelected(c.l.a.b.a_2 filter) {
        mainImageView.setImageBitmap(filter.a(currentBitmap));
    }

    /**
     * Asks the gallery for a photo. Its result comes back under request code 22.
     */
    public void onPickImage(View v) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 22);
    }

    /**
     * Launches CropImageActivity with default options and a null source under request code 203,
     * which onActivityResult handles.
     */
    public void onChooseaFile(View v) {


        CropImageOptions options = new CropImageOptions();
        options.validate();
        options.validate();

        Intent intent = new Intent();
        intent.setClass(editActivity.this, CropImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        startActivityForResult(intent, 203);


    }
    /**
     * Rebuilds the filter strip. It resets both static lists in c.l.a.c.b_2, adds an Original item
     * and then one item per preset to the first list, and passes each item's scaled thumbnail
     * through filterItem.b. The results are collected in the second list and copied into
     * filterItems.
     */
    public void loadFilters() {

        // Fresh lists on each call, together with the clear of filterItems below, keep a repeated
        // call from adding duplicate items.
        c.l.a.c.b_2.a = new ArrayList<>();
        c.l.a.c.b_2.b = new ArrayList<>();

        filterItems.clear();

        Bitmap thumbImage = null;
        // load the asset images from "assets" folder
        try {
            // Every item shares this one asset image as its thumbnail source; if the asset fails
            // to open, thumbImage stays null.
            thumbImage = BitmapFactory.decodeStream(getAssets().open("filter_icon.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        c.l.a.c.a_2 Original = new c.l.a.c.a_2();
        Original.a = thumbImage;
        c.l.a.c.b_2.a.add(Original);


        // Bendi Warna

        ArrayList<c.l.a.b.a_2> allFilter = new ArrayList<>();
        // Presets go into allFilter in display order, after Original, which was added first. Every
        // point list below starts at (0, 0) and ends at (255, 255), with its inner pairs in
        // between.
        c.l.a.a.a_2[] controlPoints = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(80, 43),
                new c.l.a.a.a_2(149, 102),
                new c.l.a.a.a_2(201, 173),
                new c.l.a.a.a_2(255, 255)};
        c.l.a.a.a_2[] controleP = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(125, 147),
                new c.l.a.a.a_2(177, 199),
                new c.l.a.a.a_2(213, 228),
                new c.l.a.a.a_2(255, 255)};
        c.l.a.a.a_2[] controlePo = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(57, 76),
                new c.l.a.a.a_2(103, 130),
                new c.l.a.a.a_2(167, 192),
                new c.l.a.a.a_2(211, 229),
                new c.l.a.a.a_2(255, 255)};
        c.l.a.a.a_2[] controlePoi = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(38, 62),
                new c.l.a.a.a_2(75, 112),
                new c.l.a.a.a_2(116, 158),
                new c.l.a.a.a_2(171, 204),
                new c.l.a.a.a_2(212, 233),
                new c.l.a.a.a_2(255, 255)};


        // ToneCurveSubFilter takes four point lists. This preset fills all four slots, while later
        // presets pass null for the slots they leave out.
        c.l.a.b.a_2 filter = new c.l.a.b.a_2();
        filter.b = getString(R.string.struck);
        ToneCurveSubFilter rgbCurveEffect = new ToneCurveSubFilter(controlPoints, controleP, controlePo, controlePoi);
        filter.a.add(rgbCurveEffect);
        allFilter.add(filter);

        c.l.a.a.a_2[] centrum11 = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(56, 68),
                new c.l.a.a.a_2(196, 206),
                new c.l.a.a.a_2(255, 255)};
        c.l.a.a.a_2[] pure = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(46, 77),
                new c.l.a.a.a_2(160, 200),
                new c.l.a.a.a_2(255, 255)};
        c.l.a.a.a_2[] centrum = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(33, 86),
                new c.l.a.a.a_2(126, 220),
                new c.l.a.a.a_2(255, 255)};

        // Presets are built either with their name passed to the constructor, as here, or with b
        // assigned afterwards, as for the first preset; both styles are mixed below.
        c.l.a.b.a_2 centrumFilter = new c.l.a.b.a_2(getString(R.string.clarendon));
        ContrastSubFilter contrast1 = new ContrastSubFilter(1.5f);
        centrumFilter.a.add(contrast1);

        BrightnessSubFilter brightnessEffect = new BrightnessSubFilter(-10);
        centrumFilter.a.add(brightnessEffect);

        ToneCurveSubFilter rgbCurveEffect1 = new ToneCurveSubFilter(null, centrum11, pure, centrum);
        centrumFilter.a.add(rgbCurveEffect1);

        allFilter.add(centrumFilter);

        // This preset stacks five sub-filters, more than any other: brightness, saturation,
        // contrast, a vignette built with this activity as context, and a color overlay.
        c.l.a.b.a_2 oldMan = new c.l.a.b.a_2(getString(R.string.oldman));
        BrightnessSubFilter brightness = new BrightnessSubFilter(30);
        oldMan.a.add(brightness);

        SaturationSubFilter warmthEffect = new SaturationSubFilter(0.8f);
        oldMan.a.add(warmthEffect);

        ContrastSubFilter contrast = new ContrastSubFilter(1.3f);
        oldMan.a.add(contrast);

        VignetteSubFilter vignetteEffect = new VignetteSubFilter(editActivity.this, 100);
        oldMan.a.add(vignetteEffect);

        ColorOverlaySubFilter grainEffect = new ColorOverlaySubFilter(100, 0.2f, 0.2f, 0.1f);
        oldMan.a.add(grainEffect);
        allFilter.add(oldMan);

        // The variable named amazon holds the mars preset, while amazonFilter further down holds
        // the amazon preset.
        c.l.a.b.a_2 amazon = new c.l.a.b.a_2(getString(R.string.mars));
        ContrastSubFilter contrast3 = new ContrastSubFilter(1.5f);
        amazon.a.add(contrast3);

        BrightnessSubFilter brightnessEffect3 = new BrightnessSubFilter(10);
        amazon.a.add(brightnessEffect3);
        allFilter.add(amazon);

        c.l.a.a.a_2[] cool = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(39, 70),
                new c.l.a.a.a_2(150, 200),
                new c.l.a.a.a_2(255, 255)};
        c.l.a.a.a_2[] cool3 = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(45, 64),
                new c.l.a.a.a_2(170, 190),
                new c.l.a.a.a_2(255, 255)};

        c.l.a.b.a_2 cool1Filter = new c.l.a.b.a_2(getString(R.string.rise));
        ContrastSubFilter contrast4 = new ContrastSubFilter(1.9f);
        cool1Filter.a.add(contrast4);

        BrightnessSubFilter brightnessEffect11 = new BrightnessSubFilter(60);
        cool1Filter.a.add(brightnessEffect11);
        VignetteSubFilter vignetteEffect1 = new VignetteSubFilter(editActivity.this, 200);
        cool1Filter.a.add(vignetteEffect1);
        ToneCurveSubFilter rgbCurveEffect2 = new ToneCurveSubFilter(null, cool3, null, cool);
        cool1Filter.a.add(rgbCurveEffect2);

        allFilter.add(cool1Filter);

        // cool12 and cool13 hold the same pairs as cool and cool3, so April and Rise share one
        // curve and differ only in contrast (1.5 against 1.9), brightness (5 against 60) and
        // vignette (150 against 200).
        c.l.a.a.a_2[] cool12 = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(39, 70),
                new c.l.a.a.a_2(150, 200),
                new c.l.a.a.a_2(255, 255)};
        c.l.a.a.a_2[] cool13 = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(45, 64),
                new c.l.a.a.a_2(170, 190),
                new c.l.a.a.a_2(255, 255)};

        c.l.a.b.a_2 cool2Filter = new c.l.a.b.a_2(getString(R.string.april));
        ContrastSubFilter contrast5 = new ContrastSubFilter(1.5f);
        cool2Filter.a.add(contrast5);

        BrightnessSubFilter brightnessEffect12 = new BrightnessSubFilter(5);
        cool2Filter.a.add(brightnessEffect12);
        VignetteSubFilter vignette = new VignetteSubFilter(editActivity.this, 150);
        cool2Filter.a.add(vignette);
        ToneCurveSubFilter rgbCurveEffect3 = new ToneCurveSubFilter(null, cool13, null, cool12);
        cool2Filter.a.add(rgbCurveEffect3);
        allFilter.add(cool2Filter);

        c.l.a.a.a_2[] apri = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(11, 40),
                new c.l.a.a.a_2(36, 99),
                new c.l.a.a.a_2(86, 151),
                new c.l.a.a.a_2(167, 209),
                new c.l.a.a.a_2(255, 255)};

        c.l.a.b.a_2 amazonFilter = new c.l.a.b.a_2(getString(R.string.amazon));
        ContrastSubFilter contrast6 = new ContrastSubFilter(1.2f);
        amazonFilter.a.add(contrast6);

        ToneCurveSubFilter rgbCurveEffect4 = new ToneCurveSubFilter(null, null, null, apri);
        amazonFilter.a.add(rgbCurveEffect4);
        allFilter.add(amazonFilter);

        c.l.a.a.a_2[] controlPo1 = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(34, 6),
                new c.l.a.a.a_2(69, 23),
                new c.l.a.a.a_2(100, 58),
                new c.l.a.a.a_2(150, 154),
                new c.l.a.a.a_2(176, 196),
                new c.l.a.a.a_2(207, 233),
                new c.l.a.a.a_2(255, 255)};

        // This preset is a single curve with only the first slot filled.
        c.l.a.b.a_2 filter2 = new c.l.a.b.a_2();
        filter2.b = getString(R.string.starlit);
        ToneCurveSubFilter rgbCurveEffect22 = new ToneCurveSubFilter(controlPo1, null, null, null);
        filter2.a.add(rgbCurveEffect22);
        allFilter.add(filter2);


        c.l.a.a.a_2[] controlPoint = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(174, 109),
                new c.l.a.a.a_2(255, 255)
        };

        c.l.a.a.a_2[] controleP21 = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(70, 114),
                new c.l.a.a.a_2(157, 145),
                new c.l.a.a.a_2(255, 255)
        };
        c.l.a.a.a_2[] controlePo21 = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(109, 138),
                new c.l.a.a.a_2(255, 255)
        };
        c.l.a.a.a_2[] controlePoi21 = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(113, 152),
                new c.l.a.a.a_2(255, 255)
        };


        c.l.a.b.a_2 filter21 = new c.l.a.b.a_2();
        filter21.b = getString(R.string.whisper);
        ContrastSubFilter contrast22 = new ContrastSubFilter(1.5f);
        filter21.a.add(contrast22);
        ToneCurveSubFilter rgbCurveEffect24 = new ToneCurveSubFilter(controlPoint, controleP21, controlePo21, controlePoi21);
        filter21.a.add(rgbCurveEffect24);
        allFilter.add(filter21);


        c.l.a.a.a_2[] controlPoint1 = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(165, 114),
                new c.l.a.a.a_2(255, 255)
        };

        // Lime is one curve with only the last slot filled, using a single inner pair.
        c.l.a.b.a_2 filter1 = new c.l.a.b.a_2();
        filter1.b = getString(R.string.lime);
        ToneCurveSubFilter rgbCurveEffect2222 = new ToneCurveSubFilter(null, null, null, controlPoint1);
        filter1.a.add(rgbCurveEffect2222);
        allFilter.add(filter1);


        c.l.a.a.a_2[] controlPo1e = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(113, 142),
                new c.l.a.a.a_2(255, 255)};

        c.l.a.b.a_2 haanFilter = new c.l.a.b.a_2(getString(R.string.haan));
        ContrastSubFilter contrast62 = new ContrastSubFilter(1.3f);
        haanFilter.a.add(contrast62);

        BrightnessSubFilter brightness2 = new BrightnessSubFilter(60);
        haanFilter.a.add(brightness2);

        VignetteSubFilter vignetteEffect2 = new VignetteSubFilter(editActivity.this, 200);
        haanFilter.a.add(vignetteEffect2);

        ToneCurveSubFilter rgbCurveEffect5 = new ToneCurveSubFilter(null, null, controlPo1e, null);
        haanFilter.a.add(rgbCurveEffect5);
        allFilter.add(haanFilter);

        c.l.a.a.a_2[] vintage = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(86, 34),
                new c.l.a.a.a_2(117, 41),
                new c.l.a.a.a_2(146, 80),
                new c.l.a.a.a_2(170, 151),
                new c.l.a.a.a_2(200, 214),
                new c.l.a.a.a_2(225, 242),
                new c.l.a.a.a_2(255, 255)
        };

        // For this preset the curve is added before brightness and contrast, the reverse of the
        // order used by Clarendon, Rise and April.
        c.l.a.b.a_2 blueMess1 = new c.l.a.b.a_2();
        blueMess1.b = getString(R.string.bluemess);
        ToneCurveSubFilter rgbCurveEffect25 = new ToneCurveSubFilter(null,  vintage, null, null);
        blueMess1.a.add(rgbCurveEffect25);

        BrightnessSubFilter brightness5 = new BrightnessSubFilter(30);
        blueMess1.a.add(brightness5);
        ContrastSubFilter contrast5f = new ContrastSubFilter(1.0f);
        blueMess1.a.add(contrast5f);
        allFilter.add(blueMess1);

        // Adele, Cruz and Audrey all start with saturation -100. Cruz adds contrast 1.3 and
        // brightness 20, and Audrey adds the same two plus the pearl curve in the second slot;
        // Metropolis passes -1 instead.
        c.l.a.b.a_2 adele = new c.l.a.b.a_2(getString(R.string.adele));
        SaturationSubFilter warmth = new SaturationSubFilter(-100);
        adele.a.add(warmth);
        allFilter.add(adele);

        c.l.a.b.a_2 cruz = new c.l.a.b.a_2(getString(R.string.cruz));
        SaturationSubFilter warmth8 = new SaturationSubFilter(-100);
        cruz.a.add(warmth8);

        ContrastSubFilter contrast8 = new ContrastSubFilter(1.3f);
        cruz.a.add(contrast8);

        BrightnessSubFilter brightness8 = new BrightnessSubFilter(20);
        cruz.a.add(brightness8);
        allFilter.add(cruz);

        c.l.a.b.a_2 metropolis = new c.l.a.b.a_2(getString(R.string.metropolis));
        SaturationSubFilter warmth5 = new SaturationSubFilter(-1);
        metropolis.a.add(warmth5);

        ContrastSubFilter contrast7 = new ContrastSubFilter(1.7f);
        metropolis.a.add(contrast7);

        BrightnessSubFilter brightness6 = new BrightnessSubFilter(70);
        metropolis.a.add(brightness6);
        allFilter.add(metropolis);

        c.l.a.b.a_2 audrey = new c.l.a.b.a_2(getString(R.string.audrey));
        c.l.a.a.a_2[] pearl = new c.l.a.a.a_2[]{
                new c.l.a.a.a_2(0, 0),
                new c.l.a.a.a_2(124, 138),
                new c.l.a.a.a_2(255, 255)};
        SaturationSubFilter warmth51 = new SaturationSubFilter(-100);
        audrey.a.add(warmth51);

        ContrastSubFilter contrast51 = new ContrastSubFilter(1.3f);
        audrey.a.add(contrast51);

        BrightnessSubFilter brightness62 = new BrightnessSubFilter(20);
        audrey.a.add(brightness62);

        ToneCurveSubFilter rgbCurveEffect27= new ToneCurveSubFilter(null, pearl, null, null);
        audrey.a.add(rgbCurveEffect27);
        allFilter.add(audrey);

        // Each preset is wrapped in an item that starts with the shared thumbnail; Original was
        // added to the list earlier, so it stays first.
        for (int i = 0; i < allFilter.size(); i++) {

            c.l.a.b.a_2 filter1s = allFilter.get(i);
            c.l.a.c.a_2 filteritem = new c.l.a.c.a_2();
            filteritem.a = thumbImage;
            filteritem.b = filter1s;
            c.l.a.c.b_2.a.add(filteritem);
        }

        // getDimension returns pixels as a float, and the casts truncate it, so a 72.5 px
        // dimension gives a 72 by 72 thumbnail. The scale passes false, so no smoothing is
        // applied, and the scaled bitmap is then replaced by its filtered result.
        for (c.l.a.c.a_2 filterItem : c.l.a.c.b_2.a) {
            float thumbSize = getResources().getDimension(R.dimen.thumbnail_size);
            Bitmap scaledImage = Bitmap.createScaledBitmap(filterItem.a, (int) thumbSize, (int) thumbSize, false);
            filterItem.a = filterItem.b.a(scaledImage);
            c.l.a.c.b_2.b.add(filterItem);
        }

        // Finally Add to Filter List
        filterItems.addAll(c.l.a.c.b_2.b);


        // The whole strip is redrawn, since items were both cleared and added.
        filterAdapter.notifyDataSetChanged();

    }

    /**
     * Runs before any child view sees the touch. On ACTION_DOWN it hit-tests the stickers in
     * photoContainer and sets touchHandled on a hit; on ACTION_UP with no hit it clears sticker
     * focus. The event is then dispatched in the normal way in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchHandled = false;
            // update touched co-ordinates
            int x = (int) event.getX() - getAbsoluteLeft(photoContainer);
            int y = (int) event.getY() - getAbsoluteTop(photoContainer);

            // search if any touch on any sticker or not
            for (int i = photoContainer.getChildCount() - 1; i >= 0; i--) {
                try {
                    if (photoContainer.getChildAt(i) instanceof StickerView) {
                        StickerView child_sticker = (StickerView) photoContainer
                                .getChildAt(i);

                        // A hit on the remove or resize handle of a focused sticker claims the
                        // touch and stops the search, leaving the sticker's own handling to act on
                        // it.
                        if ((child_sticker.isOnRemoveHandle(x, y) && child_sticker
                                .isFocusable())
                                || (child_sticker.isOnResizeHandle(x, y) && child_sticker.isFocusable())) {
                            touchHandled = true;
                            break;
                        }

                        // b1 marks a hit on the handle tied to setEdit: a rectangle of handleWidth
                        // by handleHeight centered on the point at handlePoints[6] and [7]. With
                        // that point at (100, 200) and a 40 by 30 handle, the rectangle spans x 80
                        // to 120 and y 185 to 215.
                        boolean b1 = false;
                        if (child_sticker.hasHandle) {
                            float arrx = child_sticker.handlePoints[6];
                            float arry = child_sticker.handlePoints[7];
                            float w = child_sticker.handleWidth / 2.0f;
                            float h = child_sticker.handleHeight / 2.0f;
                            RectF arrShadowRect = new RectF(arrx - w, arry - h,
                                    arrx + w, arry + h);

                            if (arrShadowRect.contains(x, y))
                                b1 = true;
                        }

                        if (b1 && child_sticker.isFocusable()) {

                            touchHandled = true;

                            // Only stickers with non-empty text enter edit mode, and the search
                            // goes on after this case, unlike the remove, resize and flip cases.
                            if (!(child_sticker.getText()).equals("")) {
                                child_sticker.setEdit(true);
                            }

                        }

                        // A hit on the flip handle of a focused sticker also claims the touch and
                        // ends the search.
                        if ((child_sticker.isOnFlipHandle(x, y))
                                && child_sticker.isFocusable()) {
                            touchHandled = true;

                            break;

                        }


                        // if touched on any sticker region
                        if (child_sticker.getContentRect().contains(x, y)) {

                            // Touching an unselected sticker clears focus on all the others,
                            // selects this one and brings it to the front, so it is drawn and
                            // hit-tested first from then on.
                            touchHandled = true;
                            if (!child_sticker.isFocusable()) {
                                clearStickerFocus();
                                child_sticker.setFocusable(true);
                                child_sticker.bringToFront();
                            }


                            try {
                                if ((System.currentTimeMillis()) <= 300) {

                                    if (!(child_sticker.getText()).equals("")) {
                                        child_sticker.setEdit(true);

                                    }
                                }
                            } catch (Exception e) {
                                Log.i("Photos to Collage", e.getMessage());
                            }
                        }

                    }
                } catch (Exception e) {
                    // A failure while testing one child is logged and the walk moves on to the
                    // next one.
                    Log.i("Photos to Collage", e.getMessage());
                }
            }
        }

        // if the touch did not hit any sticker
        if (event.getAction() == MotionEvent.ACTION_UP && !touchHandled) {
            // This checks the flag left by the matching ACTION_DOWN; moves in between do not
            // change it.
            clearStickerFocus();

        }

        // preventing crash at onTouch event
        try {
            // An exception from the normal dispatch is caught here, and the event is then reported
            // as not consumed.
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
        }
        return false;
    }

}
