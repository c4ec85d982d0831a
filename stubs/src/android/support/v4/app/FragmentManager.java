// Stand-in for the old Android support library's FragmentManager, which Glide 3.7 names; the app uses androidx.
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract FragmentTransaction beginTransaction();
    public abstract Fragment findFragmentByTag(String tag);
}
