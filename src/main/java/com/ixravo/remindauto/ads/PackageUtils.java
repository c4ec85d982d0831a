package com.ixravo.remindauto.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's own manifest: application meta-data (e.g. UMENG_CHANNEL, app_icon) and label.
 * A missing value gives null (or 0), never an exception.
 */
public class PackageUtils {

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The meta-data value as text; null when the key is absent.
     */
    public static String getAppMetaData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData == null || metaData.get(key) == null) {
            return null;
        }
        return String.valueOf(metaData.get(key));
    }

    /**
     * An int meta-data value (android:resource ids are ints); 0 when absent or not an int.
     */
    public static int getAppMetaIntData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData == null) {
            return 0;
        }
        return metaData.getInt(key, 0);
    }

    /**
     * The application label; null when it cannot be read.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            CharSequence label = pm.getApplicationLabel(context.getApplicationInfo());
            return label == null ? null : label.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
