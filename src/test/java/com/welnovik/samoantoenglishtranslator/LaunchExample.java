package com.welnovik.samoantoenglishtranslator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.LanguageEntry;

/**
 * Starts the app in its host, Robolectric, as the launcher does, and prints what each launcher screen shows.
 * Not part of the default test run: `mvn -q test -Dtest=LaunchExample` (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        // Two saved translations, one of them a favorite, as the app's database would hold them.
        SavedRows.insert("talofa", "hello", "0");
        SavedRows.insert("fa'afetai", "thank you", "1");

        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own launcher activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            // asSubclass throws ClassCastException for a launcher activity that is not an
            // AppCompatActivity.
            Class<? extends AppCompatActivity> screen = Class.forName(info.activityInfo.name).asSubclass(AppCompatActivity.class);
            // A copy of the launcher intent, so each screen sees the same action and category.
            AppCompatActivity activity = Robolectric.buildActivity(screen, new Intent(launcher).setClass(app, screen)).setup().get();
            System.out.println("== " + screen.getSimpleName() + ": " + activity.getSupportActionBar().getTitle());
            // Reflection needs public fields named emptyText and adapter on every launcher screen.
            // Renaming either throws NoSuchFieldException.
            TextView empty = (TextView) screen.getField("emptyText").get(activity);
            if (empty.getVisibility() == View.VISIBLE) {
                System.out.println("   " + empty.getText());
            }
            ListAdapter rows = (ListAdapter) screen.getField("adapter").get(activity);
            for (int i = 0; i < rows.getCount(); i++) {
                // Assumes every adapter item is a LanguageEntry.
                LanguageEntry entry = (LanguageEntry) rows.getItem(i);
                System.out.println("   " + entry.strLang1 + "  ->  " + entry.strLang2);
            }
        }
    }
}
