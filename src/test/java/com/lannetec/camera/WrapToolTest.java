/*
 * Drives the warp tool under Robolectric: openTool clicks the editor's wrap button and builds
 * SampleToolsActivity from the recorded intent, and the helpers send touches to its mesh view,
 * running the main looper after each one. Results come from the static originalMesh and warpedMesh
 * arrays, which hold flat x, y pairs, one pair per vertex. Picking a tool builds them, so every
 * test picks one before reading them.
 */
package com.lannetec.camera;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lannetec.camera.ui.editActivity;
import com.lannetec.camera.wrapeffect.activity.SampleToolsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import camera.effect.app.util.config.SavePaths;
import image.store.SharedImage;

import static com.lannetec.camera.wrapeffect.activity.SampleToolsActivity.originalMesh;
import static com.lannetec.camera.wrapeffect.activity.SampleToolsActivity.warpedMesh;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WrapToolTest extends AppTest {

    static SampleToolsActivity openTool() throws Exception {
        editActivity editor = openEditor();
        editor.wrapButton.performClick();
        // Robolectric records started activities without launching them, so the tool is built by
        // hand from the recorded intent.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        return Robolectric.buildActivity(SampleToolsActivity.class, intent).setup().get();
    }

    static void send(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; idle() runs whatever each event posted
        // before the next event is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** Picks the move tool and drags 30 px to the right from (100, 100). */
    static void drag(SampleToolsActivity tool) {
        tool.findViewById(R.id.move).performClick();
        send(tool.meshView, MotionEvent.ACTION_DOWN, 100, 100);
        send(tool.meshView, MotionEvent.ACTION_MOVE, 130, 100);
        send(tool.meshView, MotionEvent.ACTION_UP, 130, 100);
    }

    /** Picks the tool and holds a finger at (100, 100) for 200 ms while the refresh task warps. */
    static void hold(SampleToolsActivity tool, int id) throws Exception {
        tool.findViewById(id).performClick();
        try {
            send(tool.meshView, MotionEvent.ACTION_DOWN, 100, 100);
            // A real sleep, since the tool's repeated warping goes by the clock; idle() then runs
            // whatever it posted in the meantime.
            Thread.sleep(200);
            idle();
        } finally {
            // In finally, so the finger is lifted even when the wait is interrupted and no hold
            // runs on into the next step.
            send(tool.meshView, MotionEvent.ACTION_UP, 100, 100);
        }
    }

    /** Index of the x of the untouched vertex nearest (x, y). */
    static int vertex(float x, float y) {
        int best = 0;
        // Steps two floats at a time because each x sits beside its y; on a tie, the strict
        // less-than keeps the earlier vertex.
        for (int i = 2; i < originalMesh.length; i += 2) {
            if (Math.hypot(originalMesh[i] - x, originalMesh[i + 1] - y) < Math.hypot(originalMesh[best] - x, originalMesh[best + 1] - y)) best = i;
        }
        return best;
    }

    @Test
    public void introShowsOnFirstVisitAndClosesByBackOrOk() throws Exception {
        SampleToolsActivity first = openTool();
        assertEquals(View.VISIBLE, first.introLayout.getVisibility());
        assertEquals(View.GONE, first.toolsLayout.getVisibility());
        // Back while the intro shows only closes the intro and stays in the tool.
        first.onBackPressed();
        assertEquals(View.GONE, first.introLayout.getVisibility());
        assertEquals(View.VISIBLE, first.toolsLayout.getVisibility());

        // Clearing these preferences makes the next open count as a first visit again.
        first.getSharedPreferences("math_games", 0).edit().clear().commit();
        SampleToolsActivity again = openTool();
        assertEquals(View.VISIBLE, again.introLayout.getVisibility());
        again.introButton.performClick();
        assertEquals(View.GONE, again.introLayout.getVisibility());
        assertEquals(View.VISIBLE, again.toolsLayout.getVisibility());

        // OK on the intro was remembered, so this open goes straight to the tools.
        SampleToolsActivity later = openTool();
        assertEquals(View.GONE, later.introLayout.getVisibility());
        assertEquals(View.VISIBLE, later.toolsLayout.getVisibility());
    }

    @Test
    public void toolTapBuildsMeshAndHighlightsAndSeekBarSetsRadius() throws Exception {
        SampleToolsActivity tool = openTool();
        tool.findViewById(R.id.move).performClick();
        assertTrue(tool.meshCreated);
        assertTrue(tool.imageHolder.getChildAt(0) instanceof SampleToolsActivity.MeshView);
        assertEquals(tool.getResources().getColor(R.color.selected_ly), ((ColorDrawable) tool.warpLayout.getBackground()).getColor());
        tool.radiusBar.setProgress(3);
        // Progress 3 gives 3*33+33 = 132 dp, scaled by density and cut to an int: 264 px at
        // density 2.
        assertEquals((int) ((3 * 33 + 33) * tool.density), SampleToolsActivity.brushRadius);
    }

    @Test
    public void horizontalMoveWarpsNearTouchAndKeepsBorder() throws Exception {
        SampleToolsActivity tool = openTool();
        drag(tool);
        // last is the x index of the final vertex; it and the first vertex lie on the mesh border,
        // which a drag must not move.
        int near = vertex(100, 100), last = warpedMesh.length - 2;
        assertTrue(warpedMesh[near] > originalMesh[near]);
        assertEquals(originalMesh[0], warpedMesh[0], 0f);
        assertEquals(originalMesh[1], warpedMesh[1], 0f);
        assertEquals(originalMesh[last], warpedMesh[last], 0f);
        assertEquals(originalMesh[last + 1], warpedMesh[last + 1], 0f);

        // left indexes the x of a vertex the test treats as on the left edge; a rightward drag
        // that starts on it at x 0 must leave that x alone.
        int left = 100 * 91 * 2;
        send(tool.meshView, MotionEvent.ACTION_DOWN, 0, originalMesh[left + 1]);
        send(tool.meshView, MotionEvent.ACTION_MOVE, 30, originalMesh[left + 1]);
        assertEquals(originalMesh[left], warpedMesh[left], 0f);
    }

    @Test
    public void holdingGrowWarpsThroughRefreshTask() throws Exception {
        hold(openTool(), R.id.grow);
        // The hold was at (100, 100), so growing must push the vertex nearest (130, 100) further
        // right.
        int near = vertex(130, 100);
        assertTrue(warpedMesh[near] > originalMesh[near]);
    }

    @Test
    public void holdingTwirlTurnsTheMeshAroundTheTouch() throws Exception {
        hold(openTool(), R.id.twirl);
        int near = vertex(130, 100);
        // Twirl turns points about the touch, so the vertex to its right must gain more than a
        // pixel in y, which also fixes the direction of the turn.
        assertTrue(warpedMesh[near + 1] > originalMesh[near + 1] + 1);
    }

    @Test
    public void resetAsksWithEditsAndToastsWithout() throws Exception {
        SampleToolsActivity tool = openTool();
        tool.resetButton.performClick();
        assertEquals("Please make change", ShadowToast.getTextOfLatestToast());

        drag(tool);
        View warped = tool.meshView;
        tool.resetButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(tool.edited);
        // Reset taps move again, which lays a fresh, unwarped mesh over the plain image.
        assertNotSame(warped, tool.imageHolder.getChildAt(0));
        // With zero tolerance, every coordinate must be back exactly where it started.
        assertArrayEquals(originalMesh, warpedMesh, 0f);
    }

    @Test
    public void doneWithEditsSavesPngAndReturnsToEditor() throws Exception {
        SampleToolsActivity tool = openTool();
        drag(tool);
        tool.doneButton.performClick();
        Intent next = null;
        // Polls up to 100 rounds of 50 ms, about 5 s, running the looper each round, until the
        // tool has started its next activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            idle();
            next = shadowOf(tool).getNextStartedActivity();
        }
        assertNotNull(next);
        assertTrue(next.getBooleanExtra("isFromWrap", false));
        String[] pngs = new File(SavePaths.folderPath).list((dir, name) -> name.endsWith(".png"));
        assertTrue(pngs != null && pngs.length > 0);
        Robolectric.buildActivity(editActivity.class, next).setup();
        // The editor built from that intent must take SharedImage.bitmap itself, the same object,
        // as its current bitmap.
        assertSame(SharedImage.bitmap, editActivity.currentBitmap);
    }

    @Test
    public void doneWithoutEditsAsksForAChange() throws Exception {
        openTool().doneButton.performClick();
        // Done asks in a dialog where reset only toasts, and its message ends with an exclamation
        // mark.
        assertEquals("Please make change!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void backWithToolsShownAsksAndYesLeaves() throws Exception {
        openTool();
        // After the earlier open this is not a first visit, so the tools show and back brings up
        // the leave dialog.
        SampleToolsActivity tool = openTool();
        tool.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(tool.isFinishing());
    }
}
