// Stand-in for the support library's activity base class: a plain Activity.
package b.b.c;

import android.app.Activity;

public class j_2 extends Activity {
}
