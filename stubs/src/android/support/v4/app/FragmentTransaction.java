// Stand-in for the old Android support library's FragmentTransaction, which Glide 3.7 names; the app uses androidx.
package android.support.v4.app;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction add(Fragment fragment, String tag);
    public abstract int commitAllowingStateLoss();
}
