/*
 * Shows a source text and its translation handed in through the launching Intent, and lets the
 * user hear either one through text-to-speech, copy or share the translation, and mark or unmark
 * the pair as a favorite in the database. The AppLovin SDK starts asynchronously, and only once it
 * reports ready are the banner loaded and the interstitial created, so interstitialAd stays null
 * until then. Pressing back or the Up arrow shows the interstitial when one is ready, and closing
 * that ad is what finishes the activity. Each speech engine is rebuilt on every speak click and
 * shut down in onDestroy.
 */
package com.welnovik.samoantoenglishtranslator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

import settings.TextSettings;

/**
 * Acts as the listener of the interstitial, so the ad callbacks further down decide when to reload
 * an ad and when to close this screen.
 */
public class ActivityTranslate extends AppCompatActivity implements MaxAdViewAdListener 
{
	public static final int NO_FLAGS = 0;
        public FloatingActionButton speakLang1Button, copyButton, shareButton, addToFavoritesButton, speakLang2Button;
	public TextView outputText, outputResultText;
	/**
	 * Helper whose database is opened anew for writing on every favorite click.
	 */
	public DatabaseHelper favoritesDb;
	/**
	 * The texts and language tags come from the Intent extras strLang1, strLang2, tagLang1 and
	 * tagLang2, and favExtra comes from Fav, where "1" marks a pair that is already a favorite.
	 */
	public String lang1Text, lang2Text, lang1Tag,
                lang2Tag, favExtra;
        /**
         * Each engine stays null until its speak button is first clicked, and every later click
         * replaces it.
         */
        public TextToSpeech ttsLang1, ttsLang2;
    /**
     * Assigned only inside the SDK initialization callback, which is why onBackPressed checks it
     * for null.
     */
    public MaxInterstitialAd interstitialAd;

        @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_translate);

        //Applovin SDK initialization
        AppLovinSdk.getInstance(ActivityTranslate.this).setMediationProvider("max");
        // Initialization finishes later on a callback, so ads cannot be loaded before it fires.
        AppLovinSdk.initializeSdk(ActivityTranslate.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                MaxAdView adView = findViewById(R.id.bannerAppLovin);
                adView.loadAd();
                interstitialAd = new MaxInterstitialAd( "YOUR_INTERSTITIAL_AD_UNIT_ID", ActivityTranslate.this );
                // The listener is registered before loadAd so that the outcome of the first load
                // already reaches this activity.
                interstitialAd.setListener( ActivityTranslate.this );
                interstitialAd.loadAd();
            }
        });
	
		if(getSupportActionBar() != null)
		{
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
			Drawable wrapDrawable = DrawableCompat.wrap(upArrow);

			if(upArrow != null && wrapDrawable != null)
			{
				// mutate() gives this drawable its own state, so the white tint does not spread to
				// other users of the same resource.
				upArrow.mutate();
				DrawableCompat.setTint(wrapDrawable, Color.WHITE);
			}

			getSupportActionBar().setHomeAsUpIndicator(wrapDrawable);
			getSupportActionBar().setDisplayShowHomeEnabled(true);												
		}

		favoritesDb = new DatabaseHelper(getApplicationContext());
		
		lang1Text = getIntent().getStringExtra("strLang1");
		lang2Text = getIntent().getStringExtra("strLang2");

		lang1Tag = getIntent().getStringExtra("tagLang1");
		lang2Tag = getIntent().getStringExtra("tagLang2");

		favExtra = getIntent().getStringExtra("Fav");

		speakLang1Button = findViewById(R.id.btnToSpeachTra1);
	
		copyButton = findViewById(R.id.btnCopyTra);		
		
		shareButton = findViewById(R.id.btnShareTra);

		addToFavoritesButton = findViewById(R.id.btnAddToFavoritesTra);				

		speakLang2Button = findViewById(R.id.btnToSpeachTra2);
		
		outputText = findViewById(R.id.tvOutput);

		// Both text views take the shared size from TextSettings, read as scaled pixels.
		outputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSettings.textSize);				

		outputText.setText(lang1Text);

		outputResultText = findViewById(R.id.tvOutputResult);

		outputResultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSettings.textSize);						

		outputResultText.setText(lang2Text);
		
		addToFavoritesButton.setOnClickListener(new FavoriteClickListener());

		// The title is passed as HTML so that it renders bold and white.
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'><b>" + "English  -  Samoan"+"</b></font>"));						
		
		copyButton.setOnClickListener(new CopyClickListener());

		shareButton.setOnClickListener(new ShareClickListener());		

		speakLang2Button.setOnClickListener(new SpeakLang2ClickListener());

		speakLang1Button.setOnClickListener(new SpeakLang1ClickListener());		
	
	}
	
	/* To speak out Language 1 Text */
	public class SpeakLang1Listener implements TextToSpeech.OnInitListener
	{	
		@Override
		public void onInit(int status)
		{
			// onInit runs once the engine has finished starting, and only on success is the
			// language set and the text spoken.
			if(status == TextToSpeech.SUCCESS) 
			{
				int result = 0;
				Locale locale;

				// The tag from the Intent is used as the locale's language code; for example, a
				// tag of "en" asks for English speech.
				locale = new Locale(lang1Tag);												

				result = ttsLang1.setLanguage(locale);

				// setLanguage reports missing voice data or an unsupported language through its
				// return code, and in either case a toast is shown instead of speech.
				if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// QUEUE_FLUSH drops anything still queued on this engine, so only the current
					// text is spoken.
					ttsLang1.speak(outputText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);										
				}
			}		
		}		
	}
	
	/* To speak out Language 2 Text */
	public class SpeakLang2Listener implements TextToSpeech.OnInitListener
	{
		@Override
		public void onInit(int status)
		{
			if(status == TextToSpeech.SUCCESS) 
			{		
				int result = 0;	
				Locale locale;
				
				// Same flow as the first listener, but it uses the second tag, the second engine
				// and the translation text.
				locale = new Locale(lang2Tag);			
				
				result = ttsLang2.setLanguage(locale);	
				
				if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
				}
				else
				{
					ttsLang2.speak(outputResultText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);										
				}
			}	
		}
	}

        /* Add to Favorite Click button listener */
	public class FavoriteClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			// Opening builds a new helper and database handle on every click, and updateFavorite
			// below depends on that handle.
			favoritesDb.openWritable();

			// With an empty translation no row is updated and no toast appears.
			if(outputResultText.getText().toString().length() > 0)
			{
				// The row is matched on the trimmed texts and both tags. A favExtra of "1" writes
				// fav "0", and any other value writes "1". favExtra itself is not changed here, so
				// a second click repeats the same update.
				if(favExtra.equalsIgnoreCase("1"))
				{
					favoritesDb.updateFavorite(outputText.getText().toString().trim(), outputResultText.getText().toString().trim(),
					lang1Tag, lang2Tag, "0");
					Toast.makeText(ActivityTranslate.this, "Successfully removed from favorite", Toast.LENGTH_SHORT).show();										
				}
				else
				{
					favoritesDb.updateFavorite(outputText.getText().toString().trim(), outputResultText.getText().toString().trim(),
					lang1Tag, lang2Tag, "1");
					Toast.makeText(ActivityTranslate.this, "Successfully added to favorite", Toast.LENGTH_SHORT).show();						
				}
			}
		}
	}

        /* Copy to Clipboard */	
	public class CopyClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View view) 
		{
			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);				
			// Only the translation is copied, under the clip label "Text Label".
			ClipData clip = ClipData.newPlainText("Text Label", outputResultText.getText().toString());

			clipboard.setPrimaryClip(clip);	
						
			Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();											
		}		
	}

  	// To share Text
	public class ShareClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{		
			// ACTION_SEND with text/plain offers every app that accepts shared text, and the
			// chooser is titled with the app name.
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share translated text");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, outputResultText.getText().toString());										
			startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));						
		}
	}

	// Textview to Language 2 speaker Click listener
	public class SpeakLang2ClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View view)
		{									
			// A new engine is built on each click, after the previous one is shut down. Speaking
			// happens in onInit, because the engine cannot speak before initialization completes.
			if(ttsLang2 != null) ttsLang2.shutdown();
			ActivityTranslate.this.ttsLang2 = new TextToSpeech(ActivityTranslate.this, new SpeakLang2Listener());	
		}		
	}

        /* Speaker to Language 1 TextView Click listener */
	public class SpeakLang1ClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{						
			// Same rebuild-then-speak pattern as the second speaker: the old engine is shut down
			// before a new one starts.
			if(ttsLang1 != null) ttsLang1.shutdown();
			ActivityTranslate.this.ttsLang1 = new TextToSpeech(ActivityTranslate.this, new SpeakLang1Listener());	
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{   
		// The Up arrow is routed through onBackPressed, so it also shows a ready interstitial
		// first.
		if(item.getItemId() == android.R.id.home)
		{
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onAdLoaded( final MaxAd ad )
    {
        // Interstitial ad is ready to be shown
    }

    /**
     * A failed load is retried at once, so an ad may be ready by the next back press.
     */
    @Override
    public void onAdLoadFailed( final String adUnitId, final MaxError error )
    {
        // Interstitial ad failed to load

        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayed( final MaxAd ad ) {}

    @Override
    public void onAdHidden( final MaxAd ad )
    {
        // The interstitial is shown only on back, so closing it completes that back navigation by
        // finishing the activity.
        finish();
    }

    @Override
    public void onAdClicked( final MaxAd ad ) {}

    @Override
    public void onAdDisplayFailed( final MaxAd ad, final MaxError error )
    {
        // If showing fails, the activity stays open and a new ad is requested, and the user must
        // press back again to leave.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdExpanded( final MaxAd ad )
    {

    }

    @Override
    public void onAdCollapsed( final MaxAd ad )
    {

    }

    @Override
    public View onCreateView( final View parent, final String name, final Context context, final AttributeSet attrs )
    {
        // Both onCreateView overrides only defer to the parent implementation.
        return super.onCreateView( parent, name, context, attrs );
    }

    @Override
    public View onCreateView( final String name, final Context context, final AttributeSet attrs )
    {
        return super.onCreateView( name, context, attrs );
    }

    @Override
    protected void onDestroy()
    {
        // Releases whichever engines were created; either one is still null if its button was
        // never clicked.
        if ( ttsLang1 != null ) ttsLang1.shutdown();
        if ( ttsLang2 != null ) ttsLang2.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Without a loaded ad, the default back behaviour runs immediately.
        if ( interstitialAd != null && interstitialAd.isReady() )
        {
            interstitialAd.showAd();
        }
        else
        {
            super.onBackPressed();
        }
    }
}
