/*
 * Robolectric tests of ColorStateListLoader.createFromXml, parsing the app's own colour resources
 * with no theme. They check the per-state alpha and L* modifiers, a default taken from a nested
 * selector, and the error for a root that is not a selector. lStar measures a colour's CIE L*
 * without going through ColorMath.
 */
package res.colorstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;

import com.welnovik.samoantoenglishtranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class ColorStateListLoaderTest {

    private static final int ACCENT = 0xFF0097A7;
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    private ColorStateList load(int id) throws Exception {
        return ColorStateListLoader.createFromXml(resources, resources.getXml(id), null);
    }

    @Test
    public void appliesAlphaAndLStarModifiersPerState() throws Exception {
        ColorStateList tint = load(R.color.fab_tint);
        assertEquals(ACCENT, tint.getDefaultColor());
        // A negative attribute in a state set means that state is off, so this asks for the
        // disabled colour: the same RGB with alpha 0x80.
        assertEquals(0x800097A7, tint.getColorForState(new int[] { -android.R.attr.state_enabled }, 0));

        int pressed = tint.getColorForState(new int[] { android.R.attr.state_pressed }, 0);
        assertEquals(255, Color.alpha(pressed));
        // The pressed colour stays opaque while its L* is moved to 30, within 0.2.
        assertEquals(30.0, lStar(pressed), 0.2);
        // The hue is kept: still a cyan, not the grey of that L*.
        assertTrue(Integer.toHexString(pressed), Color.red(pressed) < Color.green(pressed) && Color.red(pressed) < Color.blue(pressed));
    }

    @Test
    public void takesANestedSelectorsDefaultColor() throws Exception {
        assertEquals(ACCENT, load(R.color.list_item_result_text).getDefaultColor());
    }

    @Test
    public void refusesARootOtherThanSelector() {
        // A layout file's root is not a selector, so parsing must throw.
        assertThrows(XmlPullParserException.class, () -> load(R.layout.list_item_translation));
    }

    private static double lStar(int color) {
        double y = 0.2126 * linear(Color.red(color)) + 0.7152 * linear(Color.green(color)) + 0.0722 * linear(Color.blue(color));
        // y is relative luminance on 0..1. Below 216/24389, L* is linear (y·24389/27); above it,
        // L* is 116·cbrt(y) − 16, so white (y = 1) gives 100.
        return y <= 216.0 / 24389.0 ? y * 24389.0 / 27.0 : 116.0 * Math.cbrt(y) - 16.0;
    }

    private static double linear(int channel) {
        double c = channel / 255.0;
        return c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
