/*
 * MediaScannerConnection calls this when the scan of a saved file ends. It logs at info level the
 * path, an arrow, then the content Uri, which is null if the scan failed.
 */
package camera.effect.app.util.task;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.lannetec.camera.wrapeffect.activity.SampleToolsActivity;

/** Logs where the media scanner registered the file that the save task wrote. */
public class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanCallback(SampleToolsActivity.SaveImageTask task) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("MediaScan", path + " -> " + uri);
    }
}
