/*
 * Robolectric tests drive the widget as a home screen would. They bind ids with the shadow
 * AppWidgetManager, build ConfigActivity from a configure intent, click its views and send update,
 * tap and removal broadcasts. They then check the activity result, the SharedPreferences entry,
 * the widget's picture, the created MediaPlayer and the toast. Preferences hold each widget's
 * character as a Characters ordinal under the widget id as a string. Helpers that click or
 * broadcast idle the main looper so posted work finishes before asserting.
 */
package com.solritix.objection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ObjectionTest {

	/**
	 * JUnit makes a new instance for each test, so these three fields are set up again for every
	 * test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
	private final SharedPreferences prefs =
		context.getSharedPreferences(ObjectionAppWidgetProvider.PreferenceString, Context.MODE_PRIVATE);

	/**
	 * Before each test, every media source gets a 1000 ms length and no preparation delay, which
	 * the tap tests' timing depends on.
	 */
	@Before
	public void setUp() {
		// Robolectric's MediaPlayer needs a length for each source before it can play it.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The home screen's part: bind a new widget id, then open ConfigActivity for it. */
	private int newWidget() {
		// Only binds the id; configure opens ConfigActivity for it separately.
		return widgets.createWidget(ObjectionAppWidgetProvider.class, R.layout.main);
	}

	private ConfigActivity configure(int widgetId) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
			.setClass(context, ConfigActivity.class)
			.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// setup() takes the activity through create, start and resume. get() returns it even if it
		// finished during creation, which the missing-id test relies on.
		return Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
	}

	private void tap(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int selected(Activity activity) {
		return ((CharacterGallery) activity.findViewById(R.id.characterGallery)).getSelectedItemPosition();
	}

	private String details(Activity activity) {
		return ((TextView) activity.findViewById(R.id.details)).getText().toString();
	}

	private int widgetPicture(int widgetId) {
		ImageView img = (ImageView) widgets.getViewFor(widgetId).findViewById(R.id.img);
		// Assumes the widget already shows a drawable; the unconfigured widget in the update test
		// is checked with getDrawable directly instead.
		return shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	private void send(Intent intent) {
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void presentStoresTheSelectedCharacterAndShowsItOnTheWidget() {
		int widgetId = newWidget();
		ConfigActivity activity = configure(widgetId);

		// One right tap from position 0 selects 1. The assertions expect that choice to be stored
		// as EDGEWORTH's ordinal and shown as its drawable.
		tap(activity, R.id.rightArrow);
		tap(activity, R.id.presentView);

		assertEquals(ObjectionAppWidgetProvider.Characters.EDGEWORTH.ordinal(),
				prefs.getInt(String.valueOf(widgetId), -1));
		assertEquals(R.drawable.edgeworth, widgetPicture(widgetId));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result intent must carry the same widget id back; -1 would mean the extra is
		// missing.
		assertEquals(widgetId, shadowOf(activity).getResultIntent()
				.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	@Test
	public void addingAWidgetShowsTheTenCharactersAndTheFirstOnesDetails() {
		ConfigActivity activity = configure(newWidget());

		CharacterGallery gallery = (CharacterGallery) activity.findViewById(R.id.characterGallery);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// FLAG_FULLSCREEN is tested as a bit so other window flags do not matter.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(10, gallery.getCount());
		assertEquals(0, selected(activity));
		assertEquals("Phoenix Wright",
				((TextView) gallery.getSelectedView().findViewById(R.id.name)).getText().toString());
		assertEquals(CharacterImageAdapter.getCharacterDetails(0), details(activity));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void withoutAWidgetIdTheScreenClosesCancelled() {
		// The configure intent carries no EXTRA_APPWIDGET_ID, and the activity is expected to
		// finish at once with RESULT_CANCELED.
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)).setup().get();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void arrowsWrapAroundAndTheDetailsFollow() {
		ConfigActivity activity = configure(newWidget());

		// From position 0 a left tap wraps to 9, the last of the ten characters. The right tap
		// from 9 wraps back to 0.
		tap(activity, R.id.leftArrow);
		assertEquals(9, selected(activity));
		assertEquals(CharacterImageAdapter.getCharacterDetails(9), details(activity));

		tap(activity, R.id.rightArrow);
		assertEquals(0, selected(activity));
		assertEquals(CharacterImageAdapter.getCharacterDetails(0), details(activity));
	}

	private void drag(CharacterGallery gallery, float fromX, float toX) {
		// All three events share one down time and are stamped 0, 10 and 20 ms after it, at half
		// the gallery's height. No ACTION_UP is sent, so the gesture is left open.
		long time = SystemClock.uptimeMillis();
		float y = gallery.getHeight() / 2f;
		gallery.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
	}

	private int stripes(Activity activity, int barId) {
		// Reads the bar view's private field "offset" by reflection. Renaming or retyping that
		// field breaks this helper, since the value is cast to Integer.
		return (Integer) ReflectionHelpers.getField(activity.findViewById(barId), "offset");
	}

	@Test
	public void draggingMovesBothBarsButNotPastTheFirstCharacter() {
		ConfigActivity activity = configure(newWidget());
		CharacterGallery gallery = (CharacterGallery) activity.findViewById(R.id.characterGallery);
		float middle = gallery.getWidth() / 2f;

		// A 100 px drag to the right from the middle moves toward positions before the first
		// character, so both bars must stay at 0.
		drag(gallery, middle, middle + 100);
		assertEquals(0, stripes(activity, R.id.upperBar));
		assertEquals(0, stripes(activity, R.id.lowerBar));

		// A leftward drag starts a new gesture. It must move the upper bar and leave both bars at
		// the same offset.
		drag(gallery, middle, middle - 100);
		assertNotEquals(0, stripes(activity, R.id.upperBar));
		assertEquals(stripes(activity, R.id.upperBar), stripes(activity, R.id.lowerBar));
	}

	@Test
	public void backClosesCancelledAndStoresNothing() {
		int widgetId = newWidget();
		ConfigActivity activity = configure(widgetId);

		tap(activity, R.id.rightArrow);
		tap(activity, R.id.backView);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		// The right tap changed the selection, but back must leave no entry for this widget id.
		assertFalse(prefs.contains(String.valueOf(widgetId)));
	}

	@Test
	public void updateRestoresConfiguredWidgetsAndLeavesOthers() {
		// Binds two widgets, and only the first gets a stored character.
		int[] ids = widgets.createWidgets(ObjectionAppWidgetProvider.class, R.layout.main, 2);
		prefs.edit().putInt(String.valueOf(ids[0]), ObjectionAppWidgetProvider.Characters.KRISTOPH.ordinal()).commit();

		send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));

		assertEquals(R.drawable.kristoph, widgetPicture(ids[0]));
		// The widget with nothing stored keeps an image with no drawable after the update.
		assertNull(((ImageView) widgets.getViewFor(ids[1]).findViewById(R.id.img)).getDrawable());
	}

	private ImageView toastPicture() {
		Toast toast = ShadowToast.getLatestToast();
		// Returns null while no toast has been shown, which the wait loop in soundOfTap relies on.
		return toast == null ? null : (ImageView) toast.getView().findViewById(R.id.toastImg);
	}

	/**
	 * Set by the create listener to the thread that built the MediaPlayer, so a test can later
	 * wait for that thread to end.
	 */
	private Thread tapThread;

	/** Delivers the tap and returns the sound that it started, once its toast shows. */
	private int soundOfTap(Runnable tap) throws InterruptedException {
		// Robolectric registers manifest receivers by action alone; this adds the objection scheme.
		IntentFilter filter = new IntentFilter(ObjectionAppWidgetProvider.ObjectionIntentString);
		filter.addDataScheme(ObjectionAppWidgetProvider.URI_STRING);
		context.registerReceiver(new ObjectionAppWidgetProvider(), filter);
		// Collects every player the tap creates; exactly one is expected.
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			players.add(shadow);
			tapThread = Thread.currentThread();
		});

		tap.run();
		shadowOf(Looper.getMainLooper()).idle();
		// Waits until the toast exists and its image has an animation, polling every 50 ms for up
		// to 100 tries.
		for (int i = 0; i < 100 && (toastPicture() == null || shadowOf(toastPicture()).getAnimations().isEmpty()); i++)
			Thread.sleep(50);

		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// The source resource id tells which character's sound was chosen.
		return players.get(0).getSourceResId();
	}

	@Test
	public void tapPlaysTheCharactersSoundAndShowsTheObjectionToast() throws InterruptedException {
		int widgetId = newWidget();
		prefs.edit().putInt(String.valueOf(widgetId), ObjectionAppWidgetProvider.Characters.KLAVIER.ordinal()).commit();
		// The update builds the widget's views from the stored KLAVIER entry before the tap.
		send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId }));

		assertEquals(R.raw.klavier,
				soundOfTap(() -> widgets.getViewFor(widgetId).findViewById(R.id.img).performClick()));
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
		assertEquals(R.drawable.objection, shadowOf(toastPicture().getDrawable()).getCreatedFromResId());
		// The toast's image must carry exactly one animation.
		assertEquals(1, shadowOf(toastPicture()).getAnimations().size());

		// The tap's thread ends once the one-second sound has ended and the toast has hidden.
		long tapped = SystemClock.uptimeMillis();
		// SystemClock.sleep advances Robolectric's clock by 100 ms per pass, while Thread.sleep
		// gives the tap thread real time to run. There are up to 100 passes, about 10 seconds of
		// clock time.
		for (int i = 0; i < 100 && tapThread.isAlive(); i++) {
			SystemClock.sleep(100);
			Thread.sleep(20);
		}
		assertFalse(tapThread.isAlive());
		// More than 3000 ms of clock time must have passed; the 1000 matches the media length set
		// in setUp.
		assertTrue(SystemClock.uptimeMillis() - tapped > 1000 + 2000);
	}

	@Test
	public void tapOnAWidgetWithNothingStoredPlaysTheFirstCharactersSound() throws InterruptedException {
		// Id 7 has nothing stored, so the first character's sound is expected. The URI's scheme
		// must match the one the filter adds from URI_STRING for the broadcast to arrive.
		assertEquals(R.raw.phoenix, soundOfTap(() -> context.sendBroadcast(
				new Intent(ObjectionAppWidgetProvider.ObjectionIntentString, Uri.parse("objection://widget/7"))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7))));
	}

	private Intent deleted() {
		// The explicit class sends the removal straight to the provider.
		return new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(context, ObjectionAppWidgetProvider.class);
	}

	@Test
	public void removingAWidgetDropsOnlyItsCharacter() {
		// Two widgets' entries with arbitrary ordinals, 3 and 4.
		prefs.edit().putInt("1", 3).putInt("2", 4).commit();

		// A removal without EXTRA_APPWIDGET_ID must leave both entries in place.
		send(deleted());
		assertTrue(prefs.contains("1") && prefs.contains("2"));

		// Removing widget 1 must drop only key "1" and keep "2".
		send(deleted().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));
		assertFalse(prefs.contains("1"));
		assertTrue(prefs.contains("2"));
	}
}
