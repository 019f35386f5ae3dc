package settings;

/**
 * Text size, in sp, of the translation screen's two texts.
 */
public class TextSettings {
    /**
     * Static and mutable. ActivityTranslateTest expects 18 sp when nothing has changed it.
     */
    public static float textSize = 18;
}
