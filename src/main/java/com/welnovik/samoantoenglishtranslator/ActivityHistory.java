/*
 * Lists every row of the translator table as history, lets the user open an entry in
 * ActivityTranslate or delete all rows that are not favorites, and shows AppLovin banner and
 * interstitial ads. loadHistory rebuilds the static LanguageSettings.historyList and binds a new
 * TranslationAdapter over that same list object, so item clicks index the rows as displayed. The
 * list is rebuilt on onCreate, on onRestart and after a clear that removed rows. Back and the up
 * arrow both go through onBackPressed, which shows a ready interstitial and lets onAdHidden close
 * the screen.
 */
package com.welnovik.samoantoenglishtranslator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;

import data.CursorUtils;
import data.LanguageEntry;
import data.LanguageSettings;
import data.TranslationAdapter;
import androidx.core.graphics.drawable.DrawableCompat;

public class ActivityHistory extends AppCompatActivity implements MaxAdViewAdListener {

    public static final int defaultPosition = 0;
    public DatabaseHelper dbHelper;
    public TranslationAdapter adapter;
    public ListView listView;
    public TextView emptyText;

    /**
     * Stays null until the SDK initialization callback creates it, which is why onBackPressed
     * tests for null.
     */
    public MaxInterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // When an ad is shown the activity stays open until onAdHidden calls finish; otherwise the
        // normal back handling runs.
        if ( interstitialAd != null && interstitialAd.isReady() )
        {
            interstitialAd.showAd();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Banner and interstitial setup waits for this callback, after the SDK reports it is
        // ready.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                final MaxAdView adView = findViewById( R.id.bannerAppLovin );
                adView.loadAd();

                // Create the interstitial ad
                interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", ActivityHistory.this);
                // The activity receives the interstitial's events, so onAdHidden, onAdLoadFailed
                // and onAdDisplayFailed below drive closing and reloading.
                interstitialAd.setListener(ActivityHistory.this);

                // Load the first ad
                interstitialAd.loadAd();
            }
        } );
        if (getSupportActionBar()!=null){
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The back arrow is wrapped and tinted white so it matches the white title; mutate()
            // keeps the tint from reaching other instances of the same drawable resource.
            Drawable backArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            Drawable upArrow = DrawableCompat.wrap(backArrow);

            if (backArrow != null && upArrow != null) {
                backArrow.mutate();
                DrawableCompat.setTint(upArrow, Color.WHITE);
            }
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + "History List" + "</font>"));
        }

        this.dbHelper = new DatabaseHelper(getApplicationContext());
        this.emptyText=findViewById(R.id.tvHistory);
        this.listView=findViewById(R.id.lvFavorite);
        // An error during the first load is printed and the screen still opens.
        try {
            loadHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after loadHistory, which reassigns listView to the R.id.lvHistory view, so the
        // listener is attached to that view.
        listView.setOnItemClickListener(new HistoryItemClickListener());
    }
    public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            Intent intent = new Intent(ActivityHistory.this,ActivityTranslate.class);
            // i indexes LanguageSettings.historyList, the same list object the adapter displays,
            // so the clicked row and the extras agree.
            intent.putExtra("ID", LanguageSettings.historyList.get(i).id);
            intent.putExtra("strLang1", LanguageSettings.historyList.get(i).strLang1);
            intent.putExtra("strLang2", LanguageSettings.historyList.get(i).strLang2);
            intent.putExtra("tagLang1", LanguageSettings.historyList.get(i).tagLang1);
            intent.putExtra("tagLang2", LanguageSettings.historyList.get(i).tagLang2);
            intent.putExtra("Fav", LanguageSettings.historyList.get(i).fav);
            // CLEAR_TOP reuses an existing ActivityTranslate and drops activities stacked above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityHistory.this.startActivity(intent);
        }
    }

    /**
     * Reads every row of translator, favorites included, replaces the static historyList and
     * rebinds the adapter; it runs from onCreate, from onRestart and after a clear.
     */
    public final void loadHistory() {
        // listView is looked up again here, replacing whatever onCreate stored, so the adapter is
        // always set on the lvHistory view.
        this.listView=findViewById(R.id.lvHistory);
        LanguageSettings.historyList = new ArrayList<>();
        ArrayList<LanguageEntry> listHistory = new ArrayList<>();

         this.dbHelper.openReadable();
        // No where clause is used, so rows marked as favorites appear in the history too.
        Cursor dbCursor = this.dbHelper.db.rawQuery("select * from translator", null);
        // Starting on row 0, the loop reads getCount() rows and advances after each; for 2 rows it
        // reads rows 0 and 1.
        dbCursor.moveToFirst();
        if (dbCursor.getCount() > 0) {
            emptyText.setVisibility(View.GONE);
            for (int i = 0; i < dbCursor.getCount(); i++) {
                LanguageEntry entry = new LanguageEntry();
                entry.id = CursorUtils.readString(dbCursor, "_id");
                entry.strLang1 = CursorUtils.readString(dbCursor, "strlang1");
                entry.strLang2 = CursorUtils.readString(dbCursor, "strlang2");
                entry.tagLang1 = CursorUtils.readString(dbCursor, "taglang1");
                entry.tagLang2 = CursorUtils.readString(dbCursor, "taglang2");
                entry.fav = CursorUtils.readString(dbCursor, "fav");
                listHistory.add(entry);
                dbCursor.moveToNext();
            }
        }
        else {
            // With no rows the placeholder is shown with the text its layout gives it, since this
            // file never sets that text.
            emptyText.setVisibility(View.VISIBLE);
        }
        // The cursor is closed first, then the database through the helper's dbHelper field.
        dbCursor.close();
        this.dbHelper.dbHelper.close();
        // Until this point historyList holds the empty list made at the start, so a failure above
        // leaves it empty.
        LanguageSettings.historyList = listHistory;
        this.adapter = new TranslationAdapter(getApplicationContext(), LanguageSettings.historyList);
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu appear in the action bar.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The up arrow goes through onBackPressed so the interstitial gate applies.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        else if (itemId == R.id.action_delete_all) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.confirm));
            builder.setMessage(getString(R.string.clear_msg));
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.confirm), new HistoryClearConfirmListener());
            builder.setNegativeButton(getString(R.string.cancel), new HistoryCancelListener());
            androidx.appcompat.app.AlertDialog alertDialog  = builder.create();
            alertDialog.show();
        }
        // super's result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    public class HistoryClearConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Deletes only rows whose Fav is '0', so favorites stay in the table.
            ActivityHistory.this.dbHelper.openWritable();
            // Remove every row that is not a favorite
            boolean deleted = ActivityHistory.this.dbHelper.db.delete("translator WHERE Fav ='0'", null, null) > 0;
            // The writable database is closed before loadHistory opens it again for reading.
            ActivityHistory.this.dbHelper.dbHelper.close();
            // SQLiteDatabase.delete places the where text embedded in the table argument after
            // DELETE FROM, and returns the count of removed rows; when only favorites remain or
            // the table is empty the count is 0, so no reload or toast follows.
            if (deleted) {
                // Reloads the list, so the favorites that stay in the table stay listed.
                ActivityHistory.this.loadHistory();
                Toast.makeText(ActivityHistory.this, ActivityHistory.this.getString(R.string.history_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class HistoryCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            // Cancelling just dismisses the dialog; no rows are deleted.
            dialog.cancel();
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        try {
            loadHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // MAX Ad Listener
    @Override
    public void onAdLoaded(final MaxAd maxAd)
    {
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd)
    {

    }

    /**
     * Finishing here completes the back press that displayed the ad.
     */
    @Override
    public void onAdHidden(final MaxAd maxAd)
    {
        // Interstitial ad is hidden, close the screen
        finish();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {}

    /**
     * Another load is requested right after each failure, so a later back press may find an ad
     * ready.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Interstitial ad failed to load, try again
        interstitialAd.loadAd();
    }

    /**
     * The screen stays open after a display failure, and a new ad is requested for the next back
     * press.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
    {
        // Interstitial ad failed to display, load the next ad
        interstitialAd.loadAd();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }
}
