// Stand-in for the old Android support library's FragmentActivity, which Glide 3.7 names in its overloads and
// instanceof checks. The app uses androidx, so no instance of this class is ever made.
package android.support.v4.app;

import android.app.Activity;

public abstract class FragmentActivity extends Activity {
    public abstract FragmentManager getSupportFragmentManager();
}
