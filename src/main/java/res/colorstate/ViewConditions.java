package res.colorstate;

/**
 * The CAM16 viewing conditions, with the values that depend on them alone worked out once.
 */
final class ViewConditions
{
    /**
     * Standard sRGB viewing: D65 white, adapting luminance from L* 50, background L* 50, average surround.
     */
    static final ViewConditions DEFAULT = new ViewConditions();

    final float n, z, nbb, ncb, c, nc, fl, flRoot, aw;
    // The chroma scale (1.64 - 0.29^n)^0.73, which depends on n alone.
    final double chromaScale;
    // Degree-of-adaptation factor of each cone response.
    final float[] rgbD = new float[3];

    private ViewConditions()
    {
        // D65 white in XYZ, scaled so that Y is 100.
        final float[] white = { 95.047f, 100.0f, 108.883f };
        final double backgroundY = ColorMath.yFromLStar( 50.0f );
        // La = 200/π × Yb/100; with Yb 18.42 that is about 11.73.
        final double adaptingLuminance = 200.0 / Math.PI * backgroundY / 100.0;
        // Average surround: F = 1, c = 0.69, Nc = 1.
        c = 0.69f;
        nc = 1.0f;
        // n = Yb / Yw, about 0.184 here.
        n = (float)( backgroundY / white[1] );
        z = (float)( 1.48 + Math.sqrt( n ) );
        nbb = ncb = (float)( 0.725 / Math.pow( n, 0.2 ) );
        chromaScale = Math.pow( 1.64 - Math.pow( 0.29, n ), 0.73 );
        final double d = 1.0 - 1.0 / 3.6 * Math.exp( ( -adaptingLuminance - 42.0 ) / 92.0 );
        final double k = 1.0 / ( 5.0 * adaptingLuminance + 1.0 );
        final double k4 = k * k * k * k;
        fl = (float)( k4 * adaptingLuminance + 0.1 * ( 1.0 - k4 ) * ( 1.0 - k4 ) * Math.cbrt( 5.0 * adaptingLuminance ) );
        flRoot = (float) Math.pow( fl, 0.25 );

        // This reads AppearanceColor's static matrix. AppearanceColor's static fields must never
        // read DEFAULT, or class initialization would cycle.
        final float[] cone = ColorMath.multiply( AppearanceColor.XYZ_TO_CAM16RGB, white );
        final double[] weights = { 2.0, 1.0, 0.05 };
        double achromatic = 0.0;
        for( int i = 0; i < 3; i++ )
        {
            // With d = 1 every adapted white response would be exactly 100.
            rgbD[i] = (float)( d * white[1] / cone[i] + 1.0 - d );
            achromatic += weights[i] * AppearanceColor.adapt( rgbD[i] * cone[i], fl );
        }
        // fromColor and toColor divide by aw, so a white gives J 100.
        aw = (float)( achromatic * nbb );
    }
}
