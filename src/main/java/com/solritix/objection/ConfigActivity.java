/*
 * Widget setup screen. It shows the character gallery between two striped bars with a details
 * text, and the user picks a character by swiping or with the arrow buttons. The present button
 * saves the choice under the widget id in shared preferences, draws the widget through
 * ObjectionAppWidgetProvider.updateWidget and returns RESULT_OK with that id. The result starts as
 * RESULT_CANCELED, so leaving any other way, including the back button, reports a cancel.
 */
package com.solritix.objection;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

public class ConfigActivity extends Activity {
	
	/**
	 * Holds the widget being configured; it keeps the INVALID default when the launching intent
	 * carries no id.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setResult(RESULT_CANCELED);
		
		// Get the widget id
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		
		if(extras != null)
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);

		// If no proper ID exists, close.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// finish() does not return early, so the rest of onCreate still runs before the
			// activity closes.
			finish();
		}
		
		// Disable the title bar...
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ...and status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Set content view from the resource id
		setContentView(R.layout.configlayout);

		final CharacterGallery gallery = 
			(CharacterGallery)findViewById(R.id.characterGallery);
		
		// The striped bars above and below the gallery
		final LineBar upperBar = (LineBar)findViewById(R.id.upperBar);
		final LineBar lowerBar = (LineBar)findViewById(R.id.lowerBar);

		// Change details every time a character is selected
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				TextView details = (TextView)findViewById(R.id.details);
				// The id equals the adapter position, so it indexes the details array directly.
				details.setText(CharacterImageAdapter.getCharacterDetails((int)id));
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// The adapter's ids are positions 0 to 9, in the same order as the provider's Characters
		// enum.
		gallery.setAdapter(new CharacterImageAdapter(this));
		
		// Once registered, the bars are shifted by CharacterGallery.onScroll during drags.
		gallery.registerUpper(upperBar);
		gallery.registerLower(lowerBar);
		
		ImageView rightarrow = (ImageView)findViewById(R.id.rightArrow);
		rightarrow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Wraps from the last character to the first: with 10 items, position 9 gives (9 +
				// 1) % 10 = 0.
				gallery.setSelection(
						(gallery.getSelectedItemPosition() + 1) % gallery.getCount(),
						true);
			}
		});
		
		ImageView leftarrow = (ImageView)findViewById(R.id.leftArrow);
		leftarrow.setOnClickListener(new OnClickListener() {
			// Adding getCount keeps the dividend non-negative. From position 0, (0 - 1 + 10) % 10
			// = 9, whereas Java's % would leave -1 unchanged.
			public void onClick(View v) {
				// Wrap around to the last character from the first one
				gallery.setSelection(
						(gallery.getSelectedItemPosition() - 1 + gallery.getCount()) % gallery.getCount(),
						true);
			}
		});
		
		ImageView presentView = (ImageView)findViewById(R.id.presentView);
		presentView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences prefs = 
					getSharedPreferences(ObjectionAppWidgetProvider.PreferenceString, MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				
				int character = (int)gallery.getSelectedItemId();
				// The key is the widget id as a string, so each widget keeps its own character.
				// onUpdate, launch and the delete handler all use this same key.
				editor.putInt(String.valueOf(mAppWidgetId), character);
				// commit writes synchronously, so the value is stored before the widget is drawn
				// below.
				editor.commit();
			
				Context context = getApplicationContext();
				final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.main);
				// Pushes a bare main layout first; updateWidget then replaces it with the
				// character image and the tap intent.
				appWidgetManager.updateAppWidget(mAppWidgetId, views);
				
				ObjectionAppWidgetProvider.updateWidget(appWidgetManager, context, mAppWidgetId, character);
				
				// Set result to correct code and id
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				setResult(RESULT_OK, resultValue);
				
				finish();
			}
		});
		
		ImageView backView = (ImageView)findViewById(R.id.backView);
		backView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

}
