/*
 * Lets the user warp a copy of editActivity.currentBitmap by touching it, then saves the result as
 * a PNG and returns to editActivity. The image first sits in an ImageView inside imageHolder. The
 * first tool chosen through setMode fires buttonHolder's click, which snapshots imageHolder and
 * swaps in a MeshView that draws the snapshot through the static 91 by 121 vertex grid warpedMesh.
 * Touches drive warp, which moves vertices according to the static currentMode and brushRadius and
 * then pins the border. Done copies imageHolder into SharedImage.bitmap for SaveImageTask to write
 * to SavePaths.folderPath, and reset puts the plain ImageView back.
 */
package com.lannetec.camera.wrapeffect.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannetec.camera.R;
import com.lannetec.camera.ui.editActivity;
import camera.effect.app.util.task.MediaScanCallback;
import camera.effect.app.util.task.MeshRefreshTask;
import camera.effect.app.util.config.SavePaths;
import image.store.SharedImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles clicks on the reset, done and intro views itself, while setMode takes the tapped tool
 * view; edited, meshCreated and currentMode together decide what each action does.
 */
public class SampleToolsActivity extends Activity implements View.OnClickListener {
    /**
     * Pixels per dp; the 1.5 default is replaced with the display density in onCreate before
     * brushRadius is derived from it.
     */
    public float density = 1.5F;
    public ImageView doneButton;
    public LinearLayout introLayout;
    public LinearLayout imageHolder;
    public View meshView;
    public Bitmap meshBitmap;
    /**
     * View id of the selected tool (move, grow, shrink, remove, twirl or twirlcw); static, so warp
     * in MeshView and every instance of this activity read the same value.
     */
    public static int currentMode;
    public ImageView moveButton;
    /**
     * Brush radius in pixels, used as r in warp's falloff; onCreate sets it to 66 dp, and moving
     * the seek bar sets it to (progress*33+33) dp.
     */
    public static int brushRadius = 66;
    /**
     * Undistorted vertex positions: 91 columns by 121 rows of x,y pairs, which is 11011 vertices
     * or 22022 floats, with vertex (col,row) at index (row*91+col)*2; refilled each time a
     * MeshView is constructed.
     */
    public static final float[] originalMesh = new float[22022];
    /**
     * Current, distorted vertex positions in the same layout; warp edits it in place and onDraw
     * renders the bitmap through it.
     */
    public static final float[] warpedMesh = new float[22022];
    /**
     * True once buttonHolder's click has run for the current image; while it is false, choosing a
     * tool first builds a new MeshView.
     */
    public boolean meshCreated = false;
    public SeekBar radiusBar;
    public LinearLayout buttonHolder;
    public ImageView resetButton;
    public ImageView imageView;
    /**
     * Set by every call to warp; it gates both reset and save, and only the reset confirmation
     * clears it.
     */
    public boolean edited = false;
    public LinearLayout toolsLayout;
    public ImageView introButton;
    public LinearLayout repairLayout;
    public LinearLayout resetLayout;
    public LinearLayout warpLayout;
    public LinearLayout zoomInLayout;
    public LinearLayout zoomOutLayout;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reset asks for confirmation only after a warp; Yes restores the unwarped image
            // through ResetClickListener, and No returns to the move tool with the warp layout
            // highlighted.
            case R.id.ic_reset:
                if (edited) {
                    AlertDialog.Builder resetDialog = new AlertDialog.Builder(this);
                    resetDialog.setMessage("Are you sure you want to reset?").setPositiveButton("Yes", new ResetClickListener()).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            currentMode = R.id.move;
                            zoomInLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            zoomOutLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            resetLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            warpLayout.setBackgroundColor(getResources().getColor(R.color.selected_ly));
                            repairLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            dialog.dismiss();
                            edited = true;
                        }
                    }).setCancelable(false).create().show();
                } else {
                    Toast.makeText(SampleToolsActivity.this, "Please make change", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_done:
                if (edited) {
                    // The snapshot comes from imageHolder's drawing cache, so it captures what the
                    // MeshView currently renders, warp included; SharedImage.bitmap must be set
                    // before execute because SaveImageTask reads it in onPreExecute.
                    imageHolder.setDrawingCacheEnabled(true);
                    SharedImage.bitmap = Bitmap.createBitmap(imageHolder.getDrawingCache());
                    imageHolder.setDrawingCacheEnabled(false);
                    new SaveImageTask().execute();
                } else {
                    // With nothing warped, a non-cancelable notice is shown; its Ok clears
                    // meshCreated, so the next tool choice rebuilds the mesh from a fresh
                    // snapshot.
                    AlertDialog warpDialog = new AlertDialog.Builder(this).setMessage("Please make change!").setPositiveButton("Ok", new OkClickListener()).setCancelable(false).create();
                    warpDialog.show();

                    edited = false;
                    currentMode = R.id.move;
                    warpLayout.setBackgroundColor(getResources().getColor(R.color.selected_ly));
                    // Runs whatever click handler the move button has, right after the mode is
                    // forced to move; the notice's Ok runs later, after this call.
                    moveButton.callOnClick();
                }
                break;
            case R.id.img_intro:
                // Closes the first-run intro and shows the tool bar.
                toolsLayout.setVisibility(View.VISIBLE);
                introLayout.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sample_tools);
        imageHolder = findViewById(R.id.imageHolder);
        radiusBar = findViewById(R.id.radiusBar);
        // Progress is set to 1 before the listener is attached, so no callback fires; brushRadius
        // is set to the matching 66 dp directly below.
        radiusBar.setProgress(1);
        buttonHolder = findViewById(R.id.btnHolder);
        density = getResources().getDisplayMetrics().density;
        // Same value the seek bar formula gives for progress 1: (1*33+33)*density, for example 99
        // px at density 1.5.
        brushRadius = (int) (density * 66.0F);
        moveButton = findViewById(R.id.move);
        ImageView imageView = findViewById(R.id.remove);
        Button twirlButton = findViewById(R.id.twirl);
        Button twirlcwButton = findViewById(R.id.twirlcw);
        ImageView growButton = findViewById(R.id.grow);
        ImageView shrinkButton = findViewById(R.id.shrink);
        this.imageView = findViewById(R.id.img_img);
        zoomOutLayout = findViewById(R.id.ly_zoom_out);
        zoomInLayout = findViewById(R.id.ly_zoom_in);
        warpLayout = findViewById(R.id.ly_warp);
        resetLayout = findViewById(R.id.ly_reset);
        resetButton = findViewById(R.id.ic_reset);
        resetButton.setOnClickListener(this);
        repairLayout = findViewById(R.id.ly_repair);
        doneButton = findViewById(R.id.img_done);
        introButton = findViewById(R.id.img_intro);
        introButton.setOnClickListener(this);
        toolsLayout = findViewById(R.id.ly_tools);
        introLayout = findViewById(R.id.ly_main_intro);

        doneButton.setOnClickListener(this);
        // The back arrow runs the same confirm-or-close logic as the system back key.
        findViewById(R.id.backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // First-run check: the intro is shown only while the preference key is absent, and commit
        // writes the key synchronously, so later launches go straight to the tools.
        if (!getApplicationContext().getSharedPreferences("math_games", Context.MODE_PRIVATE).contains("ActivityPREF")) {
            introLayout.setVisibility(View.VISIBLE);
            toolsLayout.setVisibility(View.GONE);
            getApplicationContext().getSharedPreferences("math_games", Context.MODE_PRIVATE).edit().putBoolean("ActivityPREF", true).commit();
        } else {
            toolsLayout.setVisibility(View.VISIBLE);
            introLayout.setVisibility(View.GONE);
        }
        // Builds the mesh: snapshots imageHolder through its drawing cache, wraps the snapshot in
        // a MeshView (which resets both mesh arrays to the plain grid) and replaces everything in
        // imageHolder with it; the snapshot also becomes SharedImage.bitmap.
        buttonHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    imageHolder.setDrawingCacheEnabled(true);
                    meshBitmap = Bitmap.createBitmap(imageHolder.getDrawingCache());
                    meshView = new SampleToolsActivity.MeshView(getApplicationContext(), meshBitmap);
                    SharedImage.bitmap = meshBitmap;
                    imageHolder.setDrawingCacheEnabled(false);
                    imageHolder.removeAllViews();
                    imageHolder.addView(meshView, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set after the try block, so it turns true even when building the view threw, and
                // later tool taps skip the build until it is cleared.
                meshCreated = true;
            }
        });
        // Initial content comes from a static bitmap in editActivity; ResetClickListener reloads
        // the same bitmap.
        this.imageView.setImageBitmap(editActivity.currentBitmap);
        currentMode = R.id.move;
        radiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The radius grows in 33 dp steps: progress 0 gives 33 dp, 1 gives 66 dp and 2
                // gives 99 dp, converted with density (progress 2 at density 2 gives 198 px).
                brushRadius = (int) ((i * 33 + 33) * density);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first closes the intro if it is showing; otherwise it asks before leaving the page.
        if (introLayout.getVisibility() == View.VISIBLE) {
            introLayout.setVisibility(View.GONE);
            toolsLayout.setVisibility(View.VISIBLE);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to leave this page?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Yes finishes the activity with a slide transition; No only dismisses the
                    // dialog.
                    overridePendingTransition(R.anim.left_out, R.anim.right_in);

                    finish();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a warp, returning to the activity reselects the move tool and restores the
        // highlight colours, with warp shown as selected.
        if (edited) {
            currentMode = R.id.move;
            moveButton.callOnClick();
            warpLayout.setBackgroundColor(getResources().getColor(R.color.selected_ly));
            zoomInLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            zoomOutLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            repairLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Switches the active tool to the tapped view. The first switch clears the highlight of the
     * previous tool's layout, and the second builds the mesh if needed and highlights the new one.
     * The view id is stored last, so the first switch still sees the old mode.
     */
    public void setMode(View view) {
        switch (currentMode) {
            case R.id.grow:
                zoomOutLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
            // Falls through into the ic_reset case, so leaving move also recolours the reset
            // layout.
            case R.id.move:
                warpLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            case R.id.ic_reset:
                resetLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.remove:
                repairLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.shrink:
                zoomInLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
        switch (view.getId()) {
            // Grow highlights the zoom-out layout and shrink the zoom-in layout, the same pairing
            // the first switch clears. Every tool calls buttonHolder's click while no mesh exists,
            // so the first tool tap turns the ImageView into a MeshView.
            case R.id.grow:
                if (!this.meshCreated) {
                    this.buttonHolder.callOnClick();
                }
                zoomOutLayout.setBackgroundColor(getResources().getColor(R.color.selected_ly));
                break;
            case R.id.move:
                if (!this.meshCreated) {
                    this.buttonHolder.callOnClick();
                }
                warpLayout.setBackgroundColor(getResources().getColor(R.color.selected_ly));
                break;

            case R.id.remove:
                if (!this.meshCreated) {
                    this.buttonHolder.callOnClick();
                }
                repairLayout.setBackgroundColor(getResources().getColor(R.color.selected_ly));
                break;

            case R.id.shrink:
                if (!this.meshCreated) {
                    this.buttonHolder.callOnClick();
                }
                zoomInLayout.setBackgroundColor(getResources().getColor(R.color.selected_ly));
                break;
            // The twirl tools build the mesh but change no layout colour.
            case R.id.twirl:
                if (!this.meshCreated) {
                    this.buttonHolder.callOnClick();
                }
                break;

            case R.id.twirlcw:
                if (!this.meshCreated) {
                    this.buttonHolder.callOnClick();
                }
                break;

        }
        currentMode = view.getId();
    }

    public void utilMode(View view) {
        view.getId();
    }

    /**
     * Draws the snapshot bitmap through warpedMesh and turns touches into warp calls; as an inner
     * class it can update the enclosing activity's reset button and edited flag.
     */
    public class MeshView extends View {
        public final Bitmap bitmap;
        public Paint paint;
        /**
         * True between a down and an up event, tracked only while a tool other than move is
         * selected.
         */
        public boolean pressed;
        /**
         * A MeshRefreshTask built around this view and run on refreshThread, which the constructor
         * starts.
         */
        public Runnable refreshTask;
        public Thread refreshThread;
        public float touchX;
        public float touchY;
        /**
         * Previous touch position for the move tool; every down and move event sets it, so the
         * -9999 start value only matters before the first down.
         */
        public float lastX = -9999.0f;
        public float lastY;

        public MeshView(Context context, Bitmap bitmap) {
            super(context);
            this.paint = new Paint();
            setFocusable(true);
            setBackgroundColor(Color.TRANSPARENT);
            this.bitmap = bitmap;
            this.paint.setColor(Color.RED);
            this.refreshTask = new MeshRefreshTask(this);
            this.refreshThread = new Thread(this.refreshTask);
            this.refreshThread.start();
            float imageWidth = bitmap.getWidth();
            float imageHeight = bitmap.getHeight();
            int index = 0;
            // 91 x 121 grid of mesh vertices covering the bitmap
            for (int y = 0; y <= 120; y++) {
                // Row y sits at y/120 of the bitmap height and column x at x/90 of its width, so
                // the last row and column lie exactly on the bitmap's bottom and right edges.
                float fy = y * imageHeight / 120.0f;
                for (int x = 0; x <= 90; x++) {
                    float fx = x * imageWidth / 90.0f;
                    warpedMesh[index * 2] = fx;
                    warpedMesh[(index * 2) + 1] = fy;
                    originalMesh[index * 2] = fx;
                    originalMesh[(index * 2) + 1] = fy;
                    index++;
                }
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            // 90 by 120 mesh cells, that is 91 by 121 vertices, read from warpedMesh starting at
            // offset 0 with no colours.
            canvas.drawBitmapMesh(this.bitmap, 90, 120, warpedMesh, 0, null, 0, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            this.touchX = event.getX();
            this.touchY = event.getY();
            // Only the move tool warps directly from touches here, redrawing after every event;
            // other tools just record pressed and the touch point, with no redraw.
            if (currentMode != R.id.move) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    this.pressed = true;
                } else if (action == MotionEvent.ACTION_UP) {
                    this.pressed = false;
                }
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.lastX = this.touchX;
                        this.lastY = this.touchY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Up runs one more warp at the release point; if that equals the last move
                        // position, the step is zero and the move branch leaves the mesh alone.
                        warp(this.touchX, this.touchY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The warp must read lastX and lastY before they are updated, because the
                        // move tool displaces vertices by the step from the previous touch point.
                        warp(this.touchX, this.touchY);
                        this.lastX = this.touchX;
                        this.lastY = this.touchY;
                        break;
                }
                invalidate();
            }
            return true;
        }

        /**
         * Moves every vertex of warpedMesh by the falloff amount below, in a way chosen by
         * currentMode, then pins the border vertices back to originalMesh. Each vertex moves from
         * its current warped position, so repeated calls accumulate.
         */
        public void warp(float cx, float cy) {
            resetButton.setClickable(true);
            resetButton.setAlpha(1);
            edited = true;
            // Touches right of or below the bitmap change no vertex, though the image is still
            // marked edited and the reset button enabled.
            if (cx <= bitmap.getWidth() && cy <= bitmap.getHeight()) {
                // i2 steps over x,y pairs, so each pass handles one vertex.
                for (int i2 = 0; i2 < warpedMesh.length; i2 += 2) {
                    float fx = warpedMesh[i2 + 0];
                    float fy = warpedMesh[i2 + 1];
                    float dx = cx - fx;
                    float dy = cy - fy;
                    float dist = (float) Math.sqrt((dy * dy) + (dx * dx));
                    float amount;
                    // amount = e^-(2d/r)^2 / 10, which peaks at 0.1 at the touch point. With r =
                    // 99: d = 0 gives 0.1, d = 49.5 gives about 0.037, and d = 99 gives about
                    // 0.0018, so vertices beyond the radius barely move.
                    // Gaussian falloff around the touch point
                    amount = (float) Math.pow(Math.E, -Math.pow(dist * 2.0 / brushRadius, 2.0)) / 10.0f;
                    if (amount >= 1.0f) {
                        warpedMesh[i2 + 0] = cx;
                        warpedMesh[i2 + 1] = cy;
                        if (currentMode == R.id.remove) {
                            warpedMesh[i2 + 0] = originalMesh[i2 + 0];
                            warpedMesh[i2 + 1] = originalMesh[i2 + 1];
                        }
                    } else if (currentMode == R.id.grow) {
                        warpedMesh[i2 + 0] = fx - (dx * amount);
                        warpedMesh[i2 + 1] = fy - (dy * amount);
                    } else if (currentMode == R.id.twirl) {
                        float angle = (float) Math.atan2(-dy, -dx) + amount;
                        warpedMesh[i2 + 0] = (float) (Math.cos(angle) * dist + cx);
                        warpedMesh[i2 + 1] = (float) (Math.sin(angle) * dist + cy);
                    } else if (currentMode == R.id.twirlcw) {
                        float angle = (float) Math.atan2(-dy, -dx) - amount;
                        warpedMesh[i2 + 0] = (float) (Math.cos(angle) * dist + cx);
                        warpedMesh[i2 + 1] = (float) (Math.sin(angle) * dist + cy);
                    } else if (currentMode == R.id.remove) {
                        float offsetY = originalMesh[i2 + 1] - warpedMesh[i2 + 1];
                        warpedMesh[i2 + 0] = warpedMesh[i2 + 0] + (((originalMesh[i2 + 0] - warpedMesh[i2 + 0]) * amount) * 20.0f);
                        warpedMesh[i2 + 1] = warpedMesh[i2 + 1] + ((offsetY * amount) * 20.0f);
                    } else if (currentMode == R.id.move) {
                        float stepX = cx - this.lastX;
                        float stepY = cy - this.lastY;
                        // A zero step would move nothing, and skipping it also avoids taking an
                        // angle of a zero vector.
                        if (!(stepY == 0.0f && stepX == 0.0f)) {
                            float stepLength = (float) Math.sqrt((stepY * stepY) + (stepX * stepX));
                            float theta = (float) Math.atan2(stepY, stepX);
                            warpedMesh[i2 + 0] = (float) (Math.cos(theta) * stepLength * amount * 5.0 + fx);
                            warpedMesh[i2 + 1] = (float) (Math.sin(theta) * stepLength * amount * 5.0 + fy);
                        }
                    } else {
                        warpedMesh[i2 + 0] = fx + (dx * amount);
                        warpedMesh[i2 + 1] = fy + (dy * amount);
                    }
                }
                // keep the border vertices pinned to the original grid: i runs down the 121 rows
                // for the side columns and, held at 90, along the 91 columns of the top and bottom
                for (int i = 0; i <= 120; i++) {
                    // For i = 5 the top vertex is at floats 10-11, the left at 910-911, the right
                    // at 1090-1091 and the bottom at 21850-21851; once i passes 90, the top and
                    // bottom indices stay on the last column's corner vertices.
                    int warpedMeshIndex = Math.min(i, 90) * 2;
                    warpedMesh[warpedMeshIndex] = originalMesh[warpedMeshIndex];
                    warpedMeshIndex = warpedMeshIndex + 1;
                    warpedMesh[warpedMeshIndex] = originalMesh[warpedMeshIndex];
                    warpedMeshIndex = (i * 91) * 2;
                    warpedMesh[warpedMeshIndex] = originalMesh[warpedMeshIndex];
                    warpedMeshIndex = warpedMeshIndex + 1;
                    warpedMesh[warpedMeshIndex] = originalMesh[warpedMeshIndex];
                    warpedMeshIndex = ((i + 1) * 91) * 2;
                    warpedMesh[warpedMeshIndex - 2] = originalMesh[warpedMeshIndex - 2];
                    warpedMesh[warpedMeshIndex - 1] = originalMesh[warpedMeshIndex - 1];
                    warpedMeshIndex = ((120 * 91) * 2) + (Math.min(i, 90) * 2);
                    warpedMesh[warpedMeshIndex] = originalMesh[warpedMeshIndex];
                    warpedMeshIndex = warpedMeshIndex + 1;
                    warpedMesh[warpedMeshIndex] = originalMesh[warpedMeshIndex];
                }
            }
        }
    }

    /**
     * Ok on the "Please make change!" notice clears meshCreated, so the next tool choice snapshots
     * imageHolder into a new MeshView.
     */
    public class OkClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            meshCreated = false;
        }
    }

    /**
     * Confirmed reset: drops the MeshView, puts the ImageView back showing
     * editActivity.currentBitmap, clears edited and meshCreated, dims the reset button and
     * reselects the move tool; the move button's handler then runs with meshCreated already false.
     */
    public class ResetClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            resetButton.setAlpha(0.5f);
            meshCreated = false;
            edited = false;
            imageHolder.removeAllViews();
            imageHolder.removeAllViews();
            imageView.setImageBitmap(editActivity.currentBitmap);
            imageHolder.addView(imageView);
            currentMode = R.id.move;

            warpLayout.setBackgroundColor(getResources().getColor(R.color.selected_ly));
            resetLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            zoomInLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            zoomOutLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            resetLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            repairLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            moveButton.callOnClick();
        }
    }

    /**
     * Writes the snapshot from SharedImage.bitmap to a timestamped PNG off the UI thread, behind a
     * non-cancelable progress dialog, then opens editActivity.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        public Dialog dialog;
        /**
         * Captured from SharedImage.bitmap in onPreExecute on the UI thread, so the background
         * work uses the bitmap set when Done was tapped.
         */
        public Bitmap bitmap;

        @Override
        public Void doInBackground(Void... params) {
            File dir = new File(SavePaths.folderPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Names have one-second resolution, so two saves in the same second target one file,
            // which FileOutputStream then overwrites.
            String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            try {
                // With no bitmap nothing is written, but onPostExecute still dismisses the dialog
                // and moves on to editActivity.
                if (bitmap == null) {
                    Log.e("TAG", "Not Saved Image------------------------------------------------------->");
                    return null;
                }
                File f = new File(dir, fileName + ".png");
                Log.e("TAG", "imageFile=>" + f);
                if (!f.exists()) {
                    f.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(f);
                try {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                    out.close();
                    // Once the stream is closed, the file is handed to the media scanner so that
                    // media queries can find it; MediaScanCallback receives this task.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{ f.getAbsolutePath()}, null, new MediaScanCallback(this));
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e1) {
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        out.flush();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                        return null;
                    }
                    out.close();
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is non-cancelable and opened in onPreExecute, so it is normally showing
            // here; only then does the task dismiss it, start editActivity with isFromWrap set and
            // finish this activity.
            if (dialog.isShowing()) {
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), editActivity.class);
                intent.putExtra("isFromWrap", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground: shows a transparent, titleless
            // "Saving..." dialog built from dialog_progress and takes the bitmap to save.
            super.onPreExecute();
            dialog = new Dialog(SampleToolsActivity.this, R.style.MyTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View view1 = LayoutInflater.from(SampleToolsActivity.this).inflate(R.layout.dialog_progress, null);
            dialog.setContentView(view1);
            ((TextView) view1.findViewById(R.id.text)).setText("Saving...");
            dialog.setCancelable(false);
            dialog.show();
            this.bitmap = SharedImage.bitmap;
        }
    }
}
