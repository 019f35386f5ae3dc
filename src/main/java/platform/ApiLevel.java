package platform;

import android.os.Build;

public final class ApiLevel {

    /**
     * Whether the platform declares android:lStar, which it does from API 31 (Android 12).
     */
    public static boolean hasPlatformLStar() {
        // VERSION_CODES.S is 31; earlier platforms have no android:lStar.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
