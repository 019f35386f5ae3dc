/*
 * Inflates a color state list from a selector XML resource. createFromXml moves the parser to the
 * first start tag and hands off to createFromXmlInner, which reads each direct item child: its
 * base color, following a reference into another selector if needed, its optional alpha and L*
 * modifiers, and its state attributes. The modifiers are applied to the base color, with
 * applyLStar searching for a color of the requested lightness. The results are gathered in growing
 * arrays, from which a ColorStateList is built. A thread-local TypedValue is shared across calls
 * on the same thread.
 */
package res.colorstate;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.applovin.sdk.R;

import java.io.IOException;

import androidx.core.math.MathUtils;
import platform.ApiLevel;
import styleable.StyleableArrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final public class ColorStateListLoader {

    /**
     * One scratch TypedValue per thread, reused to resolve item color references instead of
     * allocating one per item.
     */
    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();

    /**
     * Expects the parser to sit on the root tag, which must be selector; any other tag throws.
     */
    public static ColorStateList createFromXmlInner( Resources resources, XmlPullParser xml, AttributeSet attrs,
                                                      Resources.Theme theme ) throws XmlPullParserException, IOException
    {
        final String name = xml.getName();
        if( !name.equals( "selector" ) )
        {
            throw new XmlPullParserException( xml.getPositionDescription() + ": invalid color state list tag " + name );
        }

        // Items are read only one level below the selector, and deeper elements are skipped.
        int innerDepth = xml.getDepth() + 1;
        // The arrays start with room for 20 items and grow as needed, while listSize counts how
        // many are filled.
        int[][] stateSpecs = new int[20][];

        int[] colors = new int[stateSpecs.length];
        int listSize = 0;

        // Runs until the document ends or an end tag appears above the item level, which is the
        // selector's own closing tag.
        for( int type, depth;
             ( type = xml.next() ) != XmlPullParser.END_DOCUMENT && ( ( depth = xml.getDepth() ) >= innerDepth ||
               type != XmlPullParser.END_TAG );
             ) {

            // Only instantiate items at the desired level in the document.
            if( type != XmlPullParser.START_TAG || depth > innerDepth || !xml.getName().equals( "item" ) )
                continue;

            // Load all item attributes.
            TypedArray a;
            // Without a theme, attributes are read from the resources alone, so theme attribute
            // references are not resolved.
            if( theme == null )
            {
                a = resources.obtainAttributes( attrs, StyleableArrays.COLOR_STATE_LIST_ITEM );
            }
            else
            {
                a = theme.obtainStyledAttributes( attrs, StyleableArrays.COLOR_STATE_LIST_ITEM, 0, 0 );
            }

            int baseColor = 0;
            boolean baseColorResolved = false;
            // Index 0 holds the color, and -1 means the value is not a resource reference.
            final int colorRes = a.getResourceId( 0 /* baseColorRes */, -1 );
            if( colorRes != -1 )
            {
                // A reference that is not a plain color value is inflated as a color state list.
                TypedValue value = tempTypedValue.get();
                if( value == null )
                {
                    value = new TypedValue();
                    tempTypedValue.set( value );
                }

                // The resolve flag follows references to the final value, whose type shows whether
                // it is a plain color. Its fields are read before the nested inflation below,
                // which may reuse the same instance.
                resources.getValue( colorRes, value, true );
                final boolean isColorValue = value.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                        value.type <= TypedValue.TYPE_LAST_COLOR_INT;

                if( !isColorValue )
                {
                    try
                    {
                        // A reference to another selector contributes only its default color. Any
                        // exception here leaves the color unresolved, so the fallback below runs.
                        final ColorStateList stateList = createFromXml(
                                resources, resources.getXml( colorRes ), theme );
                        baseColor = stateList.getDefaultColor();
                        baseColorResolved = true;
                    }
                    catch( final Exception e )
                    {
                    }
                }
            }

            if( !baseColorResolved )
            {
                // Fall back to the plain color value.
                baseColor = a.getColor( 0 /* baseColorRes */, Color.MAGENTA );
            }

            float alphaMod = 1.0f;
            // A value at alpha index 1 takes precedence over index 3, and with neither present the
            // alpha is left unchanged.
            if( a.hasValue( 1 /* alphaRes */ ) )
            {
                alphaMod = a.getFloat( 1 /* alphaRes */, 1.0f );
            }
            else if( a.hasValue( 3 /* alphaMod */ ) )
            {
                alphaMod = a.getFloat( 3 /* alphaMod */, 1.0f );
            }

            // Read the lightness (L*) modifier
            final float lStarMod;
            // Index 2 is read only when the platform level supports it, otherwise index 4 is used,
            // and -1 marks no L* change.
            if( ApiLevel.hasPlatformLStar() && a.hasValue( 2 /* lStarRes */ ) )
            {
                lStarMod = a.getFloat( 2 /* lStarRes */, -1.0f );
            }
            else
            {
                lStarMod = a.getFloat( 4 /* lStarMod */, -1.0f );
            }

            a.recycle();

            // Parse all unrecognized attributes as state specifiers.
            int j = 0;
            // attrs follows the parser's current tag, so these are the item's own attributes.
            int numAttrs = attrs.getAttributeCount();
            int[] stateSpec = new int[numAttrs];
            for( int i = 0; i < numAttrs; i++ )
            {
                final int stateResId = attrs.getAttributeNameResource( i );
                // Color, alpha and lStar attributes are values, not states, so they are left out
                // of the state spec.
                if( stateResId == android.R.attr.color ||
                    stateResId == android.R.attr.alpha ||
                    stateResId == R.attr.alpha ||
                    // LStar Mod
                    stateResId == com.welnovik.samoantoenglishtranslator.R.attr.lStar )
                {
                    continue;
                }
                else
                {
                    // A state set to true is stored as its positive id and a false one as its
                    // negative id, so state_pressed="false" becomes -state_pressed. The array is
                    // then trimmed to the j states kept.
                    stateSpec[j++] = attrs.getAttributeBooleanValue( i, false )
                            ? stateResId : -stateResId;
                }
            }
            stateSpec = StateSet.trimStateSet( stateSpec, j );

            // Apply alphaMod and lStarMod to baseColor.
            int color = baseColor;

            // The negated range test also treats the -1 default and NaN as no L* change.
            if( !( lStarMod >= 0.0f && lStarMod <= 100.0f ) )
            {
                // LStar not applied
                if( alphaMod != 1.0f )
                {
                    final int baseAlpha = Color.alpha( color );
                    // The alpha is rounded and clamped: a base alpha of 255 with alphaMod 0.5
                    // gives (int)(127.5 + 0.5) = 128, so the alpha byte becomes 0x80 and RGB is
                    // kept.
                    final int alpha = MathUtils.clamp( (int)( baseAlpha * alphaMod + 0.5f ), 0, 255 );
                    color = ( color & 0xFFFFFF ) | ( alpha << 24 );
                }
            }
            else
            {
                // LStar applied
                int alpha = Color.alpha( color );

                if( alphaMod != 1.0f )
                {
                    alpha = MathUtils.clamp( (int)( alpha * alphaMod + 0.5f ), 0, 255 );
                }

                // applyLStar may change every channel, so the alpha computed beforehand is put
                // back over its RGB.
                color = applyLStar( color, lStarMod );

                color = ( alpha << 24 ) | ( color & 0xFFFFFF );
            }

            // Add the item to the end of the arrays, growing them when full.
            listSize++;
            if( listSize > colors.length )
            {
                // With the initial length of 20, the 21st item grows both arrays to 40.
                final int newLength = colors.length <= 4 ? 8 : ( colors.length * 2 );
                final int[] colors2 = new int[newLength];
                final int[][] stateSpecs2 = new int[newLength][];

                System.arraycopy( colors, 0, colors2, 0, colors.length );
                System.arraycopy( stateSpecs, 0, stateSpecs2, 0, stateSpecs.length );

                colors = colors2;
                stateSpecs = stateSpecs2;
            }
            colors[listSize - 1] = color;
            stateSpecs[listSize - 1] = stateSpec;
        }

        // The results are copied into arrays sized exactly listSize, so a selector without items
        // yields empty arrays.
        final int[] colorArray = new int[listSize];
        final int[][] stateSpecArray = new int[listSize][];
        System.arraycopy( colors, 0, colorArray, 0, listSize );
        System.arraycopy( stateSpecs, 0, stateSpecArray, 0, listSize );
        return new ColorStateList( stateSpecArray, colorArray );
    }

    // Finds a color with the given L* that keeps the hue and as much of the chroma as possible.
    private static int applyLStar( int color, float lStar )
    {
        // The color's hue and chroma come from its appearance model, and that chroma is the
        // starting upper bound.
        final AppearanceColor source = AppearanceColor.fromColor( color );
        float hue = source.hue;
        float maxChroma = source.chroma;

        // A chroma below 1, or an L* that rounds to 0 or 100, is answered directly with the gray
        // of that L*.
        if( maxChroma < 1.0 || Math.round( lStar ) <= 0.0 || Math.round( lStar ) >= 100.0 )
        {
            return ColorMath.colorFromLStar( lStar );
        }

        hue = hue < 0.0f ? 0.0f : Math.min( 360.0f, hue );

        float chroma = maxChroma;
        AppearanceColor best = null;
        boolean firstPass = true;
        float minChroma = 0.0f;
        // The first pass tries the full chroma and returns at once on a match. Later passes bisect
        // the chroma, raising minChroma on a match and lowering maxChroma otherwise, until the two
        // are within 0.4. For example, if chroma 40 fails, the next try is 20, and if that
        // matches, the one after is 30.
        while( Math.abs( minChroma - maxChroma ) >= 0.4f )
        {
            // Binary search on J for a color with the wanted L* at the current chroma.
            float bestDeltaL = 1000.0f;
            float bestDeltaE = 1000.0f;
            float lowJ = 0.0f;
            float highJ = 100.0f;
            AppearanceColor answer = null;
            // Bisects J between 0 and 100 until the interval is 0.01 wide. midJ starts at 50, and
            // a candidate darker than the target moves lowJ to 50, so the next try is 75.
            while( Math.abs( lowJ - highJ ) > 0.01f )
            {
                final float midJ = ( highJ - lowJ ) / 2.0f + lowJ;
                final int candidate = AppearanceColor.fromJch( midJ, chroma, hue ).toColor( ViewConditions.DEFAULT );
                final float red = ColorMath.linearized( Color.red( candidate ) );
                final float green = ColorMath.linearized( Color.green( candidate ) );
                final float blue = ColorMath.linearized( Color.blue( candidate ) );
                final float[][] matrix = ColorMath.SRGB_TO_XYZ;
                // Relative luminance Y is the middle row of the sRGB-to-XYZ matrix applied to the
                // linearized channels, scaled to 0..1.
                final float y = ( red * matrix[1][0] + green * matrix[1][1] + blue * matrix[1][2] ) / 100.0f;

                final float candidateLStar;
                // Y becomes L* through a linear segment for very dark values and a cube root above
                // it.
                if( y <= 0.008856452f )
                {
                    candidateLStar = y * 903.2963f;
                }
                else
                {
                    candidateLStar = (float) Math.cbrt( y ) * 116.0f - 16.0f;
                }

                final float deltaL = Math.abs( lStar - candidateLStar );
                // Within 0.2 of the target L*, the candidate is kept only if it stays close to a
                // color of the requested hue. Closeness is a compressed distance in J*, a* and b*
                // that must be at most 1.
                if( deltaL < 0.2f )
                {
                    final AppearanceColor found = AppearanceColor.fromColor( candidate );
                    final AppearanceColor expected = AppearanceColor.fromJch( found.j, found.chroma, hue );
                    final float dJ = found.jStar - expected.jStar;
                    final float dA = found.aStar - expected.aStar;
                    final float dB = found.bStar - expected.bStar;
                    final float deltaE = (float) ( Math.pow( Math.sqrt( dB * dB + ( dA * dA + dJ * dJ ) ), 0.63 ) * 1.41 );
                    if( deltaE <= 1.0f )
                    {
                        bestDeltaE = deltaE;
                        answer = found;
                        bestDeltaL = deltaL;
                    }
                }

                // Only an exact match on both measures ends the J search early.
                if( bestDeltaL == 0.0f && bestDeltaE == 0.0f )
                {
                    break;
                }

                if( candidateLStar < lStar )
                {
                    lowJ = midJ;
                }
                else
                {
                    highJ = midJ;
                }
            }

            if( firstPass )
            {
                if( answer != null )
                {
                    return answer.toColor( ViewConditions.DEFAULT );
                }
                chroma = ( maxChroma - minChroma ) / 2.0f + minChroma;
                firstPass = false;
            }
            else
            {
                if( answer == null )
                {
                    maxChroma = chroma;
                }
                else
                {
                    best = answer;
                    minChroma = chroma;
                }
                chroma = ( maxChroma - minChroma ) / 2.0f + minChroma;
            }
        }

        if( best != null )
        {
            return best.toColor( ViewConditions.DEFAULT );
        }
        // When no chroma level produced a match, the gray of the requested L* is returned.
        return ColorMath.colorFromLStar( lStar );
    }

    public static ColorStateList createFromXml( Resources resources, XmlPullParser xml,
                                                Resources.Theme theme )
            throws XmlPullParserException, IOException
    {
        // The attribute view wraps the same parser, so it reports the attributes of whichever tag
        // the parser is on as it moves.
        final AttributeSet attrs = Xml.asAttributeSet( xml );

        int type;
        while( ( type = xml.next() ) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT )
        {
            // Seek parser to start tag.
        }

        // A document with no start tag throws instead of returning an empty list.
        if( type != XmlPullParser.START_TAG )
        {
            throw new XmlPullParserException( "No start tag found" );
        }

        return createFromXmlInner( resources, xml, attrs, theme );
    }

}
