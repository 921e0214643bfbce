// Stand-in for the support library's alert dialog and its builder a_2; AlertDialog does the work.
package b.b.c;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class g_2 extends AlertDialog {

    public g_2(Context context) {
        super(context);
    }

    public static class a_2 {
        public final g_2 dialog;

        public a_2(Context context) {
            dialog = new g_2(context);
        }

        /** Sets the dialog's view. */
        public a_2 b(View view) {
            dialog.setView(view);
            return this;
        }

        /** Creates the dialog. */
        public g_2 a() {
            return dialog;
        }
    }
}
