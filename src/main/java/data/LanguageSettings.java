package data;

import java.util.ArrayList;

/**
 * The lists the screens show, shared with their click listeners, which index them by row position.
 */
public class LanguageSettings {
    /**
     * Static, so one list serves the whole process and a clicked position must index the list
     * currently shown.
     */
    public static ArrayList<LanguageEntry> favoriteList;
    public static ArrayList<LanguageEntry> historyList;
}
