package styleable;

import com.welnovik.samoantoenglishtranslator.R;

/**
 * Keep COLOR_STATE_LIST_ITEM in ascending id order. Inserting out of order shifts the indexes the
 * loader reads.
 */
public final class StyleableArrays {

    /**
     * The attributes of a colour state list item, by the indexes ColorStateListLoader reads: 0 android:color,
     * 1 android:alpha, 2 android:lStar, 3 alpha, 4 lStar. Attributes are matched in ascending id order, which
     * this order is: the platform's ids come before the app's.
     */
    public static final int[] COLOR_STATE_LIST_ITEM = {
            android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha, R.attr.lStar };
}
