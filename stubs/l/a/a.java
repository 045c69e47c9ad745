// Stand-in for the house-ad library that the code names l.a.a (its published name is unknown): it
// would show the app's own ad from the given url; here it shows nothing.
package l.a;

import android.app.Activity;

public class a {
    public a(Activity activity, String url) {
    }

    /** Shows the house ad: nothing here. */
    public void a() {
    }
}
