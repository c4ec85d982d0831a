/*
 * Stand-in for XXPermissions (com.hjq.permissions.XXPermissions), not served by the Maven registry. Only the
 * members this app calls, on Android's own permission state: runtime permissions are asked with
 * Activity.requestPermissions from a headless fragment; MANAGE_EXTERNAL_STORAGE (Android 11+) opens the
 * system "all files access" page and is read back with Environment.isExternalStorageManager(); below
 * Android 11 it stands for READ/WRITE_EXTERNAL_STORAGE, as in the library.
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for the permissions gathered by permission() and reports them through the callback.
 * request() answers at once when all are already held. Otherwise a headless fragment asks for the
 * runtime ones, then opens the all-files-access page, then splits the results into granted and
 * denied. Unlike the library, which in debuggable builds throws when a requested permission is not
 * declared in the manifest, this stub makes no manifest check.
 */
public final class XXPermissions {
    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!granted(context, permission)) return false;
        }
        return true;
    }

    /** Opens the system page where the user can turn the permission on by hand. */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        activity.startActivity(settingsIntent(activity, Arrays.asList(permissions)));
    }

    public void request(OnPermissionCallback callback) {
        if (isGranted(mActivity, mPermissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(mPermissions);
        fragment.callback = callback;
        mActivity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    private static boolean special(String permission) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    private static boolean granted(Context context, String permission) {
        // Same as isExternalStorageManager() (which reads the primary external storage), through the
        // public directory getter.
        if (special(permission)) return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static Intent settingsIntent(Context context, List<String> permissions) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        for (String permission : permissions) {
            if (special(permission)) return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    /** Headless fragment that asks for the missing permissions and reports once the answers are in. */
    public static final class PermissionFragment extends Fragment {
        List<String> permissions;
        OnPermissionCallback callback;
        private boolean specialAsked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) { // recreated by the system without its request
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            List<String> runtime = new ArrayList<>();
            for (String permission : permissions) {
                if (special(permission) || granted(getActivity(), permission)) continue;
                if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                    runtime.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    runtime.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    runtime.add(permission);
                }
            }
            if (runtime.isEmpty()) {
                askSpecialOrFinish();
            } else {
                requestPermissions(runtime.toArray(new String[0]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            askSpecialOrFinish();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            finish();
        }

        private void askSpecialOrFinish() {
            for (String permission : permissions) {
                if (!specialAsked && special(permission) && !granted(getActivity(), permission)) {
                    specialAsked = true;
                    startActivityForResult(settingsIntent(getActivity(), permissions), 2);
                    return;
                }
            }
            finish();
        }

        private void finish() {
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String permission : permissions) {
                if (granted(activity, permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    if (!special(permission) && !Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                            && !activity.shouldShowRequestPermissionRationale(permission)) {
                        never = true;
                    }
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.onGranted(granted, true);
                return;
            }
            if (!granted.isEmpty()) callback.onGranted(granted, false);
            callback.onDenied(denied, never);
        }
    }
}
