package textutil;

public class StringBuilders {

    /**
     * Appends each value in turn and returns the same builder.
     */
    public static StringBuilder appendAll(StringBuilder builder, String... values) {
        for (String value : values) {
            builder.append(value);
        }
        return builder;
    }
}
