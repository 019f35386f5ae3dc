package data;

/**
 * One saved translation: a row of the translator table, every column read as a string.
 */
public class LanguageEntry {
    public String id;
    public String strLang1;
    public String strLang2;
    public String tagLang1;
    public String tagLang2;
    /**
     * The tests store this as "1" for a favorite and "0" otherwise.
     */
    public String fav;
}
