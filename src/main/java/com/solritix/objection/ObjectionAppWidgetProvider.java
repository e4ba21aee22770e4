/*
 * Runs the home-screen widget. Each widget id maps to a character index stored in shared
 * preferences under the id's string. updateWidget draws that character's picture and attaches a
 * broadcast that returns to onReceive when tapped; onReceive then plays the character's sound and
 * shows an animated toast on a worker thread. onUpdate redraws the widgets that have a stored
 * character, and a delete broadcast removes the widget's key.
 */
package com.solritix.objection;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

/*
 * This class reports status to the widget's remoteviews
 * as it is created and destroyed.
 */

public class ObjectionAppWidgetProvider extends AppWidgetProvider {
	/**
	 * Scheme of the per-widget data URI set on the tap intent.
	 */
	public final static String 
	URI_STRING = "objection";
	
	public final static String
	PreferenceString = "objectionprefs";

	public final static String
	ObjectionIntentString = "com.solritix.objection.OBJECTION";

	public final static String
	ObjectionIntentExtra = "com.solritix.objection.EXTRA";

	// The characters
	public enum Characters{ PHOENIX, 
		EDGEWORTH, 
		MIA, 
		FRANZISKA, 
		GODOT, 
		APOLLO, 
		MANFRED, 
		PAYNE,
		KRISTOPH,
		KLAVIER };

		/**
		 * charID is the stored gallery position, used as an enum ordinal, so the enum order must
		 * match CharacterImageAdapter's arrays. -1 leaves the widget untouched, and any value
		 * outside 0 to 9 throws ArrayIndexOutOfBoundsException from values().
		 */
		public static void updateWidget(AppWidgetManager appWidgetManager, Context context, int appWidgetId, int charID)
		{
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.main);
			if(charID != -1) {
				Characters character = Characters.values()[charID];

				int charimg;

				switch(character) {
				case PHOENIX:
					charimg = R.drawable.phoenix;
					break;
				case EDGEWORTH:
					charimg = R.drawable.edgeworth;
					break;
				case MIA:
					charimg = R.drawable.mia;
					break;
				case FRANZISKA:
					charimg = R.drawable.franziska;
					break;
				case GODOT:
					charimg = R.drawable.godot;
					break;
				case APOLLO:
					charimg = R.drawable.apollo;
					break;
				case MANFRED:
					charimg = R.drawable.manfred;
					break;
				case PAYNE:
					charimg = R.drawable.payne;
					break;
				case KLAVIER:
					charimg = R.drawable.klavier;
					break;
				case KRISTOPH:
					charimg = R.drawable.kristoph;
					break;
				default:
					charimg = R.drawable.phoenix;
					Log.e("objection", "Invalid character id");
				}

				views.setImageViewResource(R.id.img, charimg);

				Intent intent = new Intent(ObjectionIntentString);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				intent.setData(Uri.parse(URI_STRING + "://widget/" + appWidgetId));
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(R.id.img, pendingIntent);

				appWidgetManager.updateAppWidget(appWidgetId, views);
			}
		}

		@Override
		public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

			SharedPreferences prefs = 
				context.getSharedPreferences(PreferenceString, Context.MODE_PRIVATE);

			for(int appWidgetId : appWidgetIds) {
				// -1 marks a widget that has no stored character yet, and no update is drawn for
				// it.
				int charID = prefs.getInt(String.valueOf(appWidgetId), -1);

				if(charID != -1) {
					updateWidget(appWidgetManager, context, appWidgetId, charID);
				}
			}
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();

			Bundle extras = intent.getExtras();
			final int appWidgetId;
			// Without extras the id stays INVALID. The delete branch then does nothing, and launch
			// finds no key for it and falls back to character 0.
			if (extras == null)
				appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
			else
				appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

			if (ObjectionIntentString.equals(action)) {
				// Runs on a new thread with its own Looper, since Toast and the MediaPlayer
				// completion callback need one; loop() blocks to deliver them, until the
				// quit that the completion callback posts.
				new Thread(new Runnable() {
					public void run() {
						Looper.prepare();
						launch(context, intent, appWidgetId);
						Looper.loop();
					}
				}).start();
			} else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
				if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
					SharedPreferences prefs = 
						context.getSharedPreferences(PreferenceString, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.remove(String.valueOf(appWidgetId));
					editor.commit();

					// The delete broadcast is handled here instead of in super.onReceive, so
					// onDeleted is called directly once the key is removed.
					this.onDeleted(context, new int[] { appWidgetId });
				}

			} else { super.onReceive(context, intent); }
		}

		static void launch(Context context, Intent intent, int appWidgetId) {
			SharedPreferences prefs = 
				context.getSharedPreferences(PreferenceString, Context.MODE_PRIVATE);

			// The default of 0 differs from onUpdate's -1: a widget with no stored character plays
			// the first character's sound.
			int charID = prefs.getInt(String.valueOf(appWidgetId), 0);

			Log.i("GYAAH", "id: " + appWidgetId);
			Characters character = Characters.values()[charID];

			int sound_id;

			switch(character) {
			case PHOENIX:
				sound_id = R.raw.phoenix;
				break;
			case EDGEWORTH:
				sound_id = R.raw.edgeworth;
				break;
			case MIA:
				sound_id = R.raw.mia;
				break;
			case FRANZISKA:
				sound_id = R.raw.franziska;
				break;
			case GODOT:
				sound_id = R.raw.godot;
				break;
			case APOLLO:
				sound_id = R.raw.apollo;
				break;
			case MANFRED:
				sound_id = R.raw.manfred;
				break;
			case PAYNE:
				sound_id = R.raw.payne;
				break;
			case KLAVIER:
				sound_id = R.raw.klavier;
				break;
			case KRISTOPH:
				sound_id = R.raw.kristoph;
				break;
			default:
				sound_id = R.raw.phoenix;
				Log.e("objection", "Sound: Invalid character id");
			}

			final MediaPlayer mp = MediaPlayer.create(context, sound_id);
			// The player was created on this looper thread, so it delivers the completion callback
			// through that thread's loop.
			mp.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					// Ends the thread's loop once the toast, shown for 3.5 s at most, has hidden too.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							Looper.myLooper().quit();
						}
					}, 3500);
				}				
			});

			// The empty text is never shown, because setView below replaces the toast's content
			// with the inflated layout.
			Toast toast = Toast.makeText(context, "", 1000);
			LayoutInflater inflater = LayoutInflater.from(context);
			// The layout is inflated with a null parent because the toast's own window will host
			// it.
			View layout = inflater.inflate(R.layout.toastlayout, null);
			ImageView objImg = (ImageView)layout.findViewById(R.id.toastImg);
			objImg.setImageResource(R.drawable.objection);

			Animation anim = AnimationUtils.loadAnimation(context, R.anim.animation);

			toast.setView(layout);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// The sound starts just before the toast is queued, and the animation starts on the
			// image after show.
			mp.start();

			toast.show();
			objImg.startAnimation(anim);
		}
}
