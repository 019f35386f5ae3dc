package res.colorstate;

import android.graphics.Color;

/**
 * sRGB and CIE L* conversions. Linear channels and XYZ are on a 0..100 scale; D65 white has Y = 100.
 */
final class ColorMath
{
    // The sRGB standard's matrix from linear RGB to XYZ (D65), rows X, Y, Z, and its inverse.
    static final float[][] SRGB_TO_XYZ = {
            { 0.41233895f, 0.35762064f, 0.18051042f },
            { 0.2126f, 0.7152f, 0.0722f },
            { 0.01932141f, 0.11916382f, 0.95034478f } };

    /**
     * The inverse of SRGB_TO_XYZ; change both together.
     */
    static final float[][] XYZ_TO_SRGB = {
            { 3.24137748f, -1.53766524f, -0.49885367f },
            { -0.96914525f, 1.87588535f, 0.04156586f },
            { 0.05562094f, -0.20395525f, 1.05717991f } };

    // Linearizes an sRGB channel (0..255), giving 0..100.
    static float linearized( int channel )
    {
        final double c = channel / 255.0;
        // The piecewise sRGB curve: 0 gives 0 and 255 gives 100.
        return (float)( ( c <= 0.04045 ? c / 12.92 : Math.pow( ( c + 0.055 ) / 1.055, 2.4 ) ) * 100.0 );
    }

    // The sRGB channel (0..255) of a linear value on 0..100, clamped to the gamut.
    static int delinearized( float linear )
    {
        final double v = linear / 100.0;
        final double c = v <= 0.0031308 ? v * 12.92 : 1.055 * Math.pow( v, 1.0 / 2.4 ) - 0.055;
        // Negative input falls into the linear branch and clamps to 0, and input above 100 clamps
        // to 255; the clamp comes before the int cast.
        return (int) Math.max( 0, Math.min( 255, Math.round( c * 255.0 ) ) );
    }

    // Y (0..100) of a CIE L*; the inverse of the curve ColorStateListLoader measures L* with.
    static float yFromLStar( float lStar )
    {
        final double fy = ( lStar + 16.0 ) / 116.0;
        final double cube = fy * fy * fy;
        // 216/24389 is CIE's epsilon, and below it the curve is linear. For example, L* 50 gives
        // fy 0.569, cube 0.1842 and Y 18.42.
        return (float)( ( cube > 216.0 / 24389.0 ? cube : lStar / ( 24389.0 / 27.0 ) ) * 100.0 );
    }

    // The grey whose L* is the given one.
    static int colorFromLStar( float lStar )
    {
        // Row Y of SRGB_TO_XYZ sums to 1, so equal linear channels have Y equal to that channel.
        final int channel = delinearized( yFromLStar( lStar ) );
        return Color.rgb( channel, channel, channel );
    }

    static float[] multiply( float[][] matrix, float[] vector )
    {
        final float[] result = new float[3];
        for( int i = 0; i < 3; i++ )
        {
            result[i] = matrix[i][0] * vector[0] + matrix[i][1] * vector[1] + matrix[i][2] * vector[2];
        }
        return result;
    }
}
