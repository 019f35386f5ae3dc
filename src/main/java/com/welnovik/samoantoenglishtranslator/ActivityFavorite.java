/*
 * Lists the rows of the translator table whose fav column is '1', lets the user open one in
 * ActivityTranslate or unmark all of them, and shows AppLovin banner and interstitial ads.
 * loadFavorites fills the static LanguageSettings.favoriteList and hands that same list object to
 * a new TranslationAdapter, so list positions, item clicks and the clear action all work on one
 * shared list. The interstitial exists only after the SDK initialization callback has run. Back
 * and the up arrow both go through onBackPressed, which shows a ready interstitial and leaves
 * closing the screen to onAdHidden.
 */
package com.welnovik.samoantoenglishtranslator;

import android.content.ContentValues;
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

public class ActivityFavorite extends AppCompatActivity implements MaxAdViewAdListener {

    public static final int defaultPosition = 0;
    public DatabaseHelper dbHelper;
    public TranslationAdapter adapter;
    public ListView listView;
    public TextView emptyText;

    /**
     * Null until the AppLovin SDK reports it is initialized, so onBackPressed checks for null
     * before using it.
     */
    public MaxInterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // Showing the ad replaces the back action, and the screen closes later from onAdHidden;
        // before SDK init, or while no ad is loaded, back behaves normally.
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
        setContentView(R.layout.activity_favorite);
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // The banner load and the interstitial creation happen only inside this callback, after
        // the SDK reports it is ready; the rest of onCreate does not depend on them.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                final MaxAdView adView = findViewById( R.id.bannerAppLovin );
                adView.loadAd();


                // Create the interstitial ad
                interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", ActivityFavorite.this);
                // Registering the activity as listener ties the ad lifecycle to onAdHidden,
                // onAdLoadFailed and onAdDisplayFailed below.
                interstitialAd.setListener(ActivityFavorite.this);

                // Load the first ad
                interstitialAd.loadAd();
            }
        } );

        if (getSupportActionBar()!=null){
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The standard back arrow is wrapped and tinted white to match the white title;
            // mutate() detaches the drawable's state from other instances loaded from the same
            // resource.
            Drawable backArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            Drawable upArrow = DrawableCompat.wrap(backArrow);
            if (backArrow != null && upArrow != null) {
                backArrow.mutate();
                DrawableCompat.setTint(upArrow, Color.WHITE);
            }
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + "Favorite List" + "</font>"));
        }

        this.dbHelper = new DatabaseHelper(getApplicationContext());
        this.emptyText=findViewById(R.id.tvFavorite);
        this.listView=findViewById(R.id.lvFavorite);
        // A failure while loading is only printed, so the screen still opens and the click
        // listener below is still set.
        try {
            loadFavorites();
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setOnItemClickListener(new FavoriteItemClickListener());
    }
    public class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent(ActivityFavorite.this, ActivityTranslate.class);
            // position indexes LanguageSettings.favoriteList directly, which matches the rows
            // shown because the adapter was built over that same list object.
            intent.putExtra("ID", LanguageSettings.favoriteList.get(position).id);
            intent.putExtra("strLang1", LanguageSettings.favoriteList.get(position).strLang1);
            intent.putExtra("strLang2", LanguageSettings.favoriteList.get(position).strLang2);
            intent.putExtra("tagLang1", LanguageSettings.favoriteList.get(position).tagLang1);
            intent.putExtra("tagLang2", LanguageSettings.favoriteList.get(position).tagLang2);
            intent.putExtra("Fav", LanguageSettings.favoriteList.get(position).fav);
            // An ActivityTranslate already on the back stack is reused and the activities above it
            // are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityFavorite.this.startActivity(intent);
        }
    }

    /**
     * Runs a parameterized query for fav = '1', copies each row into a LanguageEntry, then
     * publishes the result as favoriteList and builds a fresh adapter over it. emptyText is hidden
     * when at least one row came back and shown with a fixed message when none did.
     */
    public final void loadFavorites() {

        // The static list is replaced at once, so if a step below throws, readers of favoriteList
        // see an empty list rather than the previous favorites.
        LanguageSettings.favoriteList = new ArrayList<>();
        ArrayList<LanguageEntry> listFavorites = new ArrayList<>();

        this.dbHelper.openReadable();
        Cursor dbCursor = this.dbHelper.db.rawQuery("select * from translator where fav = ? ", new String[]{"1"});
        // The cursor starts on row 0 and the loop reads getCount() rows, advancing after each;
        // with 3 rows it reads rows 0, 1 and 2 and ends past the last one.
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
                listFavorites.add(entry);
                dbCursor.moveToNext();
            }
        }
        else
        {
            emptyText.setText("No Favorite Data Found");
            emptyText.setVisibility(View.VISIBLE);
        }
        // The cursor is closed before the database is closed through the helper's dbHelper field.
        dbCursor.close();
        this.dbHelper.dbHelper.close();
        LanguageSettings.favoriteList = listFavorites;
        this.adapter = new TranslationAdapter(getApplicationContext(), LanguageSettings.favoriteList);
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
        // The action bar up arrow is routed through onBackPressed so it can show the interstitial
        // too.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        else if (itemId == R.id.action_delete_all) {
            // Clearing asks for confirmation first; only the positive button changes data.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.confirm));
            builder.setMessage(getString(R.string.clear_msg));
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.confirm), new FavoriteClearConfirmListener());
            builder.setNegativeButton(getString(R.string.cancel), new FavoriteCancelListener());
            androidx.appcompat.app.AlertDialog alertDialog  = builder.create();
            alertDialog.show();
        }
        // The result of super is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    public class FavoriteClearConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int myId ) {
            dbHelper.openWritable();
            // Unmark every row as favorite
            ContentValues values = new ContentValues();
            values.put("fav", "0");
            // With a null where clause the update covers every row of translator; ret is true when
            // at least one row changed, so on an empty table the list and the toast are left
            // alone.
            boolean ret = dbHelper.db.update("translator", values, null, null) > 0;
            dbHelper.dbHelper.close();
            if (ret) {
                // Clearing the shared list in place also empties what the adapter shows, since
                // both refer to the same object.
                LanguageSettings.favoriteList.clear();
                adapter.notifyDataSetChanged();
                Toast.makeText(ActivityFavorite.this, getString(R.string.favorite_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class FavoriteCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            // Cancelling only dismisses the dialog and leaves the table unchanged.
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
     * Closing the screen here completes the back press that showed the ad in onBackPressed.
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
     * A new load is requested immediately after each failure, so a later back press may find an ad
     * ready.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Interstitial ad failed to load, try again
        interstitialAd.loadAd();

    }

    /**
     * The screen is not closed here; a fresh ad is requested so a later back press can show it.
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
