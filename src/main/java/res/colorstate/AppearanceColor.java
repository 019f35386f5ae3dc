/*
 * Converts ARGB colours to CAM16 lightness J, chroma and hue, and back again. fromColor takes sRGB
 * through linear light, XYZ and cone responses, then applies adaptation and compression to reach
 * J, chroma and hue. toColor retraces those steps in reverse and clamps the result. Both read the
 * constants in ViewConditions, and the constructor always derives the UCS coordinates from
 * ViewConditions.DEFAULT, whatever conditions toColor is later given.
 */
package res.colorstate;

import android.graphics.Color;

/**
 * A colour in the CAM16 appearance model under ViewConditions.DEFAULT: lightness J, chroma and hue in
 * degrees, with its CAM16-UCS coordinates J*, a*, b*.
 */
final class AppearanceColor
{
    // CAM16's matrix from XYZ to cone responses, and its inverse.
    static final float[][] XYZ_TO_CAM16RGB = {
            { 0.401288f, 0.650173f, -0.051461f },
            { -0.250268f, 1.204414f, 0.045854f },
            { -0.002079f, 0.048952f, 0.953127f } };

    static final float[][] CAM16RGB_TO_XYZ = {
            { 1.86206786f, -1.01125463f, 0.14918677f },
            { 0.38752654f, 0.62144744f, -0.00897398f },
            { -0.01584150f, -0.03412294f, 1.04996444f } };

    final float hue, chroma, j, jStar, aStar, bStar;

    private AppearanceColor( float j, float chroma, float hue )
    {
        this.j = j;
        this.chroma = chroma;
        this.hue = hue;
        // M* is ln(1 + 0.0228·M)/0.0228, where colourfulness M = chroma · FL^0.25, so zero chroma
        // gives a* = b* = 0.
        final double mStar = Math.log1p( 0.0228 * chroma * ViewConditions.DEFAULT.flRoot ) / 0.0228;
        // J* compresses lightness: J = 50 gives 1.7·50/1.35 ≈ 62.96, and J = 100 gives 170/1.7 =
        // 100.
        jStar = (float)( 1.7 * j / ( 1.0 + 0.007 * j ) );
        aStar = (float)( mStar * Math.cos( Math.toRadians( hue ) ) );
        bStar = (float)( mStar * Math.sin( Math.toRadians( hue ) ) );
    }

    /**
     * Takes the three values as given, with no range checks; toColor clamps whatever comes out.
     */
    static AppearanceColor fromJch( float j, float chroma, float hue )
    {
        return new AppearanceColor( j, chroma, hue );
    }

    static AppearanceColor fromColor( int color )
    {
        final ViewConditions vc = ViewConditions.DEFAULT;
        // Channel values 0..255 become linear light on 0..100, the scale that the matrices and
        // ViewConditions expect.
        final float[] linear = { ColorMath.linearized( Color.red( color ) ),
                ColorMath.linearized( Color.green( color ) ), ColorMath.linearized( Color.blue( color ) ) };
        final float[] cone = ColorMath.multiply( XYZ_TO_CAM16RGB, ColorMath.multiply( ColorMath.SRGB_TO_XYZ, linear ) );
        final double[] adapted = new double[3];
        for( int i = 0; i < 3; i++ )
        {
            // Each cone response is scaled by its degree-of-adaptation factor and then compressed;
            // signs carry through, so negative responses stay negative.
            adapted[i] = adapt( vc.rgbD[i] * cone[i], vc.fl );
        }
        final double a = ( 11.0 * adapted[0] - 12.0 * adapted[1] + adapted[2] ) / 11.0;
        final double b = ( adapted[0] + adapted[1] - 2.0 * adapted[2] ) / 9.0;
        final double u = ( 20.0 * adapted[0] + 20.0 * adapted[1] + 21.0 * adapted[2] ) / 20.0;
        final double achromatic = ( 40.0 * adapted[0] + 20.0 * adapted[1] + adapted[2] ) / 20.0 * vc.nbb;
        // atan2 gives -180..180 degrees; adding 360 and taking the remainder puts the hue in
        // 0..360, so -90 becomes 270.
        final double hue = ( Math.toDegrees( Math.atan2( b, a ) ) + 360.0 ) % 360.0;
        // The reference white has achromatic response aw, so it lands on J = 100. Black gives A =
        // 0 and J = 0, and then a = b = 0, t = 0 and chroma 0.
        final double j = 100.0 * Math.pow( achromatic / vc.aw, vc.c * vc.z );
        final double t = 50000.0 / 13.0 * eccentricity( hue ) * vc.nc * vc.ncb * Math.hypot( a, b ) / ( u + 0.305 );
        final double alpha = Math.pow( t, 0.9 ) * vc.chromaScale;
        return new AppearanceColor( (float) j, (float)( alpha * Math.sqrt( j / 100.0 ) ), (float) hue );
    }

    // The ARGB colour of this appearance, clamped to the sRGB gamut.
    int toColor( ViewConditions vc )
    {
        // At J = 0 the division by sqrt(J/100) would be by zero, so zero lightness or zero chroma
        // yields alpha 0, which is a grey.
        final double alpha = chroma == 0.0f || j == 0.0f ? 0.0 : chroma / Math.sqrt( j / 100.0 );
        final double t = Math.pow( alpha / vc.chromaScale, 1.0 / 0.9 );
        final double h = Math.toRadians( hue );
        final double p1 = 50000.0 / 13.0 * eccentricity( hue ) * vc.nc * vc.ncb;
        final double p2 = vc.aw * Math.pow( j / 100.0, 1.0 / vc.c / vc.z ) / vc.nbb;
        // gamma is the magnitude of (a, b), solved from t and the achromatic term p2; a and b then
        // split it by hue.
        final double gamma = 23.0 * ( p2 + 0.305 ) * t / ( 23.0 * p1 + 11.0 * t * Math.cos( h ) + 108.0 * t * Math.sin( h ) );
        final double a = gamma * Math.cos( h );
        final double b = gamma * Math.sin( h );
        // Inverts the opponent mixing of fromColor to recover the three compressed responses.
        final double[] adapted = { ( 460.0 * p2 + 451.0 * a + 288.0 * b ) / 1403.0,
                ( 460.0 * p2 - 891.0 * a - 261.0 * b ) / 1403.0, ( 460.0 * p2 - 220.0 * a - 6300.0 * b ) / 1403.0 };
        final float[] cone = new float[3];
        for( int i = 0; i < 3; i++ )
        {
            // Inverts adapt: a magnitude r becomes (27.13·r/(400 − r))^(1/0.42)·100/fl, and then
            // the sign and the adaptation factor are put back.
            final double base = Math.max( 0.0, 27.13 * Math.abs( adapted[i] ) / ( 400.0 - Math.abs( adapted[i] ) ) );
            cone[i] = (float)( Math.signum( adapted[i] ) * 100.0 / vc.fl * Math.pow( base, 1.0 / 0.42 ) / vc.rgbD[i] );
        }
        final float[] linear = ColorMath.multiply( ColorMath.XYZ_TO_SRGB, ColorMath.multiply( CAM16RGB_TO_XYZ, cone ) );
        // delinearized clamps each channel on its own to 0..255.
        return Color.rgb( ColorMath.delinearized( linear[0] ), ColorMath.delinearized( linear[1] ),
                ColorMath.delinearized( linear[2] ) );
    }

    // CAM16's post-adaptation compression of a cone response.
    static double adapt( double response, double fl )
    {
        final double f = Math.pow( fl * Math.abs( response ) / 100.0, 0.42 );
        // The compression saturates toward ±400 and keeps zero at zero; ViewConditions also uses
        // it to compute the white's achromatic response aw.
        return Math.signum( response ) * 400.0 * f / ( f + 27.13 );
    }

    // CAM16's eccentricity factor of a hue in degrees.
    private static double eccentricity( double hue )
    {
        // The 2.0 is added in radians after the conversion; the factor ranges from 0.7 to 1.2.
        return 0.25 * ( Math.cos( Math.toRadians( hue ) + 2.0 ) + 3.8 );
    }
}
