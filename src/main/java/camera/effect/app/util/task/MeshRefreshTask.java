/*
 * Polls the view every 40 ms, about 25 times a second. On each tick while the finger is down, it
 * posts one warp and redraw to the UI thread, because the view may only be changed there.
 */
package camera.effect.app.util.task;

import com.lannetec.camera.wrapeffect.activity.SampleToolsActivity;

/**
 * Runs on the mesh view's own thread: while the finger is held down, it warps the mesh at the
 * touch point on the UI thread and redraws, a stroke a tick, until the view leaves its window.
 */
public class MeshRefreshTask implements Runnable {
    public final SampleToolsActivity.MeshView view;

    public MeshRefreshTask(SampleToolsActivity.MeshView view) {
        this.view = view;
    }

    @Override
    public void run() {
        boolean shown = false;
        // Waits until the view has been attached at least once, then stops the first time it finds
        // it detached. An interrupt during the sleep also ends the loop.
        while (!shown || view.isAttachedToWindow()) {
            shown |= view.isAttachedToWindow();
            if (view.pressed) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.warp(view.touchX, view.touchY);
                        view.invalidate();
                    }
                });
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
