/*
 * Reads the character and choice system properties and prints each observed step. It first
 * configures a widget through ConfigActivity. Only when that ends with RESULT_OK does it go on to
 * tap, update and remove the widget. The shadow AppWidgetManager holds the widget's inflated
 * views, and the SharedPreferences file keyed by widget id holds the chosen character. Both are
 * read after every step. idle() follows each click or broadcast so the work it queues on the main
 * looper has run before anything is read.
 */
package com.solritix.objection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Stands in for the home screen, which Robolectric does not have: it adds the widget, picks a
 * character on its configuration screen, taps the widget, updates it and removes it, printing
 * each step. Not a test; the README starts it:
 * mvn -q test -Dtest=HomeScreen -Dcharacter=N -Dchoice=present (or back)
 * N right-arrow taps, or -N left-arrow taps.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

	private final Context context = RuntimeEnvironment.getApplication();

	private String name(int resId) {
		// Id 0 names no resource, and getResourceEntryName would throw Resources.NotFoundException
		// for it, so "none" is printed instead.
		return resId == 0 ? "none" : context.getResources().getResourceEntryName(resId);
	}

	private String widgetPicture(ShadowAppWidgetManager widgets, int widgetId) {
		ImageView img = (ImageView) widgets.getViewFor(widgetId).findViewById(R.id.img);
		// Prints "none" while the widget's image has no drawable, as for a widget with nothing
		// stored. Otherwise it prints the entry name of the resource the drawable was created
		// from.
		return img.getDrawable() == null ? "none" : name(shadowOf(img.getDrawable()).getCreatedFromResId());
	}

	private void idle() {
		// Runs every task posted to the main looper that is due now. Without it, work posted by a
		// click or broadcast would still be pending when the output is printed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws InterruptedException {
		// Integer.getInteger falls back to 0 when the property is unset or not a number, which
		// means no arrow taps.
		int taps = Integer.getInteger("character", 0);
		// Any value other than exactly "back", including a misspelling, chooses the present
		// button.
		boolean present = !"back".equals(System.getProperty("choice", "present"));
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		SharedPreferences prefs =
			context.getSharedPreferences(ObjectionAppWidgetProvider.PreferenceString, Context.MODE_PRIVATE);

		// Binds a fresh id to the provider with the main layout. The shadow inflates that layout,
		// so getViewFor can return the widget's views below.
		int widgetId = widgets.createWidget(ObjectionAppWidgetProvider.class, R.layout.main);
		System.out.println("Added widget " + widgetId + "; opening ConfigActivity");
		Activity activity = Robolectric.buildActivity(ConfigActivity.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setClass(context, ConfigActivity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();

		// Tap count is the magnitude and the sign picks the arrow: -2 gives two left taps, 3 gives
		// three right taps, 0 gives none.
		for (int i = 0; i < Math.abs(taps); i++) {
			activity.findViewById(taps > 0 ? R.id.rightArrow : R.id.leftArrow).performClick();
			idle();
		}
		CharacterGallery gallery = (CharacterGallery) activity.findViewById(R.id.characterGallery);
		System.out.println("Selected " + gallery.getSelectedItemPosition() + ": "
				+ ((TextView) gallery.getSelectedView().findViewById(R.id.name)).getText());
		System.out.println("Details: " + ((TextView) activity.findViewById(R.id.details)).getText());

		activity.findViewById(present ? R.id.presentView : R.id.backView).performClick();
		idle();
		// Any result code other than RESULT_OK is printed as RESULT_CANCELED.
		boolean ok = shadowOf(activity).getResultCode() == Activity.RESULT_OK;
		System.out.println("Result: " + (ok ? "RESULT_OK" : "RESULT_CANCELED")
				+ "; stored character: " + prefs.getAll().get(String.valueOf(widgetId)));
		System.out.println("Widget picture: " + widgetPicture(widgets, widgetId));
		// A cancelled configuration ends the run here, so the tap, update and removal steps only
		// run for a configured widget.
		if (!ok)
			return;

		// Robolectric registers manifest receivers by action alone; the tap carries the objection
		// scheme that the manifest's filter declares.
		IntentFilter filter = new IntentFilter(ObjectionAppWidgetProvider.ObjectionIntentString);
		filter.addDataScheme(ObjectionAppWidgetProvider.URI_STRING);
		context.registerReceiver(new ObjectionAppWidgetProvider(), filter);
		// Robolectric's MediaPlayer plays nothing and needs a length for each source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A one-element array lets the create listener's lambda record the shadow of the
		// MediaPlayer the tap creates.
		ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = shadow);

		widgets.getViewFor(widgetId).findViewById(R.id.img).performClick();
		idle();
		// The toast can appear after the click returns, so this polls every 50 ms for up to 100
		// tries, about 5 seconds.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++)
			Thread.sleep(50);
		System.out.println("Sound " + name(sound[0].getSourceResId()) + ": " + sound[0].getState());
		Toast toast = ShadowToast.getLatestToast();
		ImageView picture = (ImageView) toast.getView().findViewById(R.id.toastImg);
		// ", centred" is added only when the toast's gravity is exactly Gravity.CENTER.
		System.out.println("Toast shown" + (toast.getGravity() == Gravity.CENTER ? ", centred" : "")
				+ ": " + name(shadowOf(picture.getDrawable()).getCreatedFromResId()));

		// The update names only this widget id and sets no class, so it reaches receivers
		// registered for the update action.
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId }));
		idle();
		System.out.println("Widget picture after update: " + widgetPicture(widgets, widgetId));

		// The removal intent names the provider class explicitly so the broadcast is delivered to
		// it.
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.setClass(context, ObjectionAppWidgetProvider.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		idle();
		// Printing the stored value again shows whether removal dropped this widget's entry.
		System.out.println("Removed widget " + widgetId + "; stored character: "
				+ prefs.getAll().get(String.valueOf(widgetId)));
	}
}
