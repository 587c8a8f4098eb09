package tr.com.ixtenia.ybpb2b.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * What the app tells the server about itself at login and device registration, and the version
 * shown on the about page.
 */
public class DeviceInfo {
    /**
     * The user type of the mobile app, the same value the password reset sends.
     */
    private static final String USER_TYPE = "2";
    /**
     * Sent as the browser type for every install of this app.
     */
    private static final String BROWSER_TYPE = "android";

    public static String getUserType(Context context) {
        return USER_TYPE;
    }

    /**
     * The context is unused here and in getUserType, so both return the same value on every
     * device.
     */
    public static String getBrowserType(Context context) {
        return BROWSER_TYPE;
    }

    /**
     * ANDROID_ID from the system settings; a factory reset changes it, so it identifies an
     * install, not the hardware.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The versionName of the manifest, or an empty string if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
