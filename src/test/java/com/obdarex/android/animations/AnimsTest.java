/*
 * Tests the animation screens by clicking their buttons and then moving the main-looper clock in
 * frames(), which paints the animation view into a bitmap every 40 ms of clock time. The
 * assertions read the description texts, the AnimationState, which sounds the shadowed SoundPool
 * recorded, and, in needle(), the pixels of the drawn ammeter needle. started() and next() follow
 * recorded intents, fromMenu() opens a tile of the Animationen menu, and playThrough() presses
 * play at every waiting step until the screen finishes. The clock moves only inside frames() and
 * explicit idleFor calls, so the milliseconds passed to them set when each assertion is checked.
 */
package com.obdarex.android.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.obdarex.android.R;
import com.obdarex.android.aStart;
import com.obdarex.android.animations.anim.AnimationState;
import com.obdarex.android.animations.app.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The animation screens, each reached from aStart's Animationen menu. Robolectric does not draw
 * views by itself, so frames() draws the animation view and advances the clock; the animation
 * packages are instrumented so that their System.currentTimeMillis follows that clock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = { "com.obdarex.android.animations", "de.welrevio.android" })
public class AnimsTest {

	// Removes and returns the next recorded start, failing when there is none or it targets
	// another class.
	private static Intent started(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// The recorded intent is passed on, so extras such as disableComments reach the new
		// screen.
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	/** The Animationen menu, started from aStart; its tile position is clicked. */
	private static Activity fromMenu(int tile, Class<? extends Activity> cls) {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		start.findViewById(R.id.but_Animationen).performClick();
		AnimsMenuActivity menu = next(start, AnimsMenuActivity.class);
		((GridView) menu.findViewById(R.id.gridView_menuItems)).performItemClick(null, tile, tile);
		return next(menu, cls);
	}

	/** Draws the animation view every 40 ms of clock for ms milliseconds; returns the last picture. */
	private static Bitmap frames(Activity activity, long ms) {
		View view = activity.findViewById(R.id.animationView);
		// The view must already be laid out by setup(), because createBitmap throws on a zero
		// width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Works in whole 40 ms steps, rounded up: 1000 ms paints 25 frames, 120 ms paints 3 and 40
		// ms paints 1.
		for (long t = 0; t < ms; t += 40) {
			// Clearing to white stops an earlier frame's red pixels from leaking into needle()'s
			// count.
			bitmap.eraseColor(Color.WHITE);
			view.draw(new Canvas(bitmap));
			// Painting comes before each clock step, so the returned picture shows the state from
			// 40 ms before the clock's final time.
			shadowOf(Looper.getMainLooper()).idleFor(40, TimeUnit.MILLISECONDS);
		}
		return bitmap;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean played(Activity activity, int rawId) {
		// Reaches the activity's private soundPlayer field and its soundPool by reflection; the
		// shadow remembers every raw resource id played.
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "soundPlayer"), "soundPool");
		return shadowOf(pool).wasResourcePlayed(rawId);
	}

	private static AnimationState state(Activity activity) {
		// Only the screens using this package's AnimationView report a state; the Lupe screens use
		// de.welrevio's view, which is checked through isPlaying and isFinished instead.
		return ((com.obdarex.android.animations.widget.AnimationView) activity.findViewById(R.id.animationView)).getState();
	}

	// Job 1: each button of the charges menu starts the activity its tag names, passing on
	// "Kommentare ausblenden"; "alle Animationen" runs the ten in a row, each result moving on.
	@Test
	public void chargesMenuStartsEachAnimationAndTheRow() {
		Activity menu = fromMenu(0, AnimsChargesMenuActivity.class);
		CheckBox disable = menu.findViewById(R.id.checkBox_disableComments);
		// Ticked before any button is pressed, so every intent recorded below must carry
		// disableComments as true.
		disable.performClick();
		ViewGroup buttons = (ViewGroup) disable.getParent();
		int count = 0;
		Intent all = null;
		for (int i = 0; i < buttons.getChildCount(); i++) {
			// CheckBox is itself a Button subclass, so the checkbox needs excluding by identity.
			if (!(buttons.getChildAt(i) instanceof Button) || buttons.getChildAt(i) == disable)
				continue;
			buttons.getChildAt(i).performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			// Each button's tag holds the full class name of the screen it opens.
			assertEquals(buttons.getChildAt(i).getTag(), intent.getComponent().getClassName());
			assertTrue(intent.getBooleanExtra("disableComments", false));
			if (count++ == 0)
				all = intent;
		}
		// Ten single animations plus the row button.
		assertEquals(11, count);
		assertEquals("Alle Animationen nacheinander", ((Button) buttons.getChildAt(2)).getText().toString());

		Activity row = Robolectric.buildActivity(AnimsLadungenBindungenActivity.class, all).setup().get();
		Class<?>[] order = { AnimsWirkungenLadungenActivity.class, AnimsEntstehungIonenbindungActivity.class,
				AnimsEigenschaftenIonenbindungActivity.class, AnimsEntstehungMetallbindungActivity.class,
				AnimsEigenschaftenMetallbindungActivity.class, AnimsEntstehungElektronenpaarbindungActivity.class,
				AnimsEigenschaftenElektronenpaarbindungActivity.class, AnimsEntstehungEPBIonenActivity.class,
				AnimsEigenschaftenEPBIonenActivity.class, AnimsEigenschaftenEPBHBrueckenActivity.class };
		for (Class<?> cls : order) {
			assertFalse(row.isFinishing());
			// The row starts each animation for a result and waits; a cancelled result is enough
			// to start the next one, and after the tenth the row finishes.
			Intent child = shadowOf(row).getNextStartedActivityForResult().intent;
			assertEquals(cls.getName(), child.getComponent().getClassName());
			assertTrue(child.getBooleanExtra("disableComments", false));
			shadowOf(row).receiveResult(child, Activity.RESULT_CANCELED, null);
		}
		assertTrue(row.isFinishing());
	}

	// Job 2: the player: title, description per step, sounds, pause, replay, and the end
	@Test
	public void wirkungenVonLadungenPlaysStepByStep() {
		Activity menu = fromMenu(0, AnimsChargesMenuActivity.class);
		ViewGroup buttons = (ViewGroup) menu.findViewById(R.id.checkBox_disableComments).getParent();
		// The fourth child of the button group opens the charges animation.
		buttons.getChildAt(3).performClick();
		Activity a = next(menu, AnimsWirkungenLadungenActivity.class);
		assertEquals("Wirkungen elektrischer Ladungen", text(a, R.id.textView_title));
		assertEquals("Zwei negative Ladungen werden einander genähert.", text(a, R.id.textView_description));
		frames(a, 1000);
		// After a second without play the first step is still waiting at INITIAL.
		assertEquals(AnimationState.INITIAL, state(a));

		a.findViewById(R.id.imageButton_playPause).performClick();
		frames(a, 500);
		assertEquals("Die beiden negativen Ladungen kommen sich nahe …", text(a, R.id.textView_description));
		assertTrue(played(a, R.raw.anims_in));
		// Half a second into the step, the approach sound has played but the sound for pushing
		// apart has not.
		assertFalse(played(a, R.raw.anims_ex));

		a.findViewById(R.id.imageButton_playPause).performClick();
		assertEquals(AnimationState.PAUSED, state(a));
		// While paused, three seconds of clock advance the step by nothing: the second sound still
		// has not played.
		frames(a, 3000);
		assertFalse(played(a, R.raw.anims_ex));
		a.findViewById(R.id.imageButton_playPause).performClick();
		frames(a, 2500);
		assertTrue(played(a, R.raw.anims_ex));
		assertEquals("… und stoßen sich ab: Gleichnamige Ladungen stoßen sich ab.", text(a, R.id.textView_description));
		assertEquals(AnimationState.FINISHED, state(a));

		a.findViewById(R.id.imageButton_replay).performClick();
		// Replay goes back to the first description at once, before any frame.
		assertEquals("Zwei negative Ladungen werden einander genähert.", text(a, R.id.textView_description));
		frames(a, 4000);
		assertEquals("… und stoßen sich ab: Gleichnamige Ladungen stoßen sich ab.", text(a, R.id.textView_description));
		frames(a, 2000);
		assertEquals("Nun werden zwei positive Ladungen einander genähert.", text(a, R.id.textView_description));
		// After a finished step the next description appears, and the step waits at INITIAL for
		// play.
		assertEquals(AnimationState.INITIAL, state(a));
		a.findViewById(R.id.imageButton_playPause).performClick();
		frames(a, 3000);
		// play on a finished step goes on at once
		a.findViewById(R.id.imageButton_playPause).performClick();
		assertEquals("Jetzt werden eine positive und eine negative Ladung einander genähert.", text(a, R.id.textView_description));

		while (!text(a, R.id.textView_description).equals("Zu zwei positiven Ladungen kommt eine negative Ladung hinzu.")) {
			if (state(a) == AnimationState.INITIAL)
				a.findViewById(R.id.imageButton_playPause).performClick();
			// Presses play whenever a step waits and otherwise lets 200 ms pass until the wanted
			// description appears.
			frames(a, 200);
		}
		// the last step follows the one before without a click; then the screen ends itself
		a.findViewById(R.id.imageButton_playPause).performClick();
		frames(a, 2000);
		assertEquals("Beide positiven Ladungen werden von der negativen Ladung angezogen …", text(a, R.id.textView_description));
		frames(a, 1800);
		assertTrue(text(a, R.id.textView_description).startsWith("… so hält die negative Ladung"));
		// At the end play is disabled and the screen stays open for a few seconds before finishing
		// itself.
		assertFalse(a.findViewById(R.id.imageButton_playPause).isEnabled());
		assertFalse(a.isFinishing());
		frames(a, 3000);
		assertTrue(a.isFinishing());
	}

	private static void playThrough(Class<? extends Activity> cls, String prefix, String... steps) {
		Activity a = Robolectric.buildActivity(cls).setup().get();
		List<String> expected = new ArrayList<String>();
		for (String step : steps)
			expected.add(a.getString(a.getResources().getIdentifier(prefix + step, "string", a.getPackageName())));
		List<String> seen = new ArrayList<String>();
		// At most 1000 rounds of 120 ms, which is 120 s of clock, before the test gives up.
		for (int n = 0; n < 1000 && !a.isFinishing(); n++) {
			String description = text(a, R.id.textView_description);
			// Only changes are recorded, so a text held over many frames counts once; two steps in
			// a row with the same text would also count once.
			if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(description))
				seen.add(description);
			if (state(a) == AnimationState.INITIAL)
				a.findViewById(R.id.imageButton_playPause).performClick();
			frames(a, 120);
		}
		assertTrue(cls.getSimpleName() + " did not end", a.isFinishing());
		// The descriptions seen must match the expected list in full and in order.
		assertEquals(cls.getSimpleName(), expected, seen);
	}

	// Job 2: every animation screen shows its descriptions in order and ends after its last step
	@Test
	public void everyAnimationShowsItsDescriptionsInOrder() {
		playThrough(AnimsWirkungenLadungenActivity.class, "anims_ladungen_description",
				"1_0", "1_1", "1_2", "2_0", "2_1", "2_2", "3_0", "3_1", "3_2", "4_0", "4_1", "5_1", "5_2");
		playThrough(AnimsEntstehungIonenbindungActivity.class, "anims_entstehung_ionen_description",
				"1_0", "2_0", "3_0", "4_0", "5_0", "6_1", "7_1", "8_0", "9_1", "9_2");
		playThrough(AnimsEigenschaftenIonenbindungActivity.class, "anims_eigenschaften_ionen_description",
				"1_0", "1_1", "2_0", "2_1", "3_0", "4_0", "4_1", "4_2");
		playThrough(AnimsEntstehungMetallbindungActivity.class, "anims_entstehung_metall_description",
				"1_0", "1_1", "1_2", "2_0");
		playThrough(AnimsEigenschaftenMetallbindungActivity.class, "anims_eigenschaften_metall_description",
				"1_0", "1_1", "2_1", "3_0", "3_1", "4_0", "5_0", "5_1", "5_2");
		playThrough(AnimsEntstehungElektronenpaarbindungActivity.class, "anims_entstehung_elektronen_description",
				"1_0", "1_1", "1_2", "2_0", "3_0", "4_0", "5_0", "6_0");
		playThrough(AnimsEigenschaftenElektronenpaarbindungActivity.class, "anims_eigenschaften_elektronen_description",
				"1_0", "1_1", "2_0", "2_1", "3_0", "3_1", "4_0", "4_1");
		playThrough(AnimsEntstehungEPBIonenActivity.class, "anims_entstehung_epbionen_description",
				"1_0", "1_1", "1_2", "2_0", "2_1", "3_0", "4_0");
		// These two screens' resource names put an underscore between prefix and step, so the
		// suffixes carry it.
		playThrough(AnimsEigenschaftenEPBIonenActivity.class, "anims_eigenschaften_epbionen_description",
				"_1_0", "_1_1", "_2_0", "_2_1", "_3_0", "_3_1", "_3_2", "_4_0", "_5_0", "_6_0");
		playThrough(AnimsEigenschaftenEPBHBrueckenActivity.class, "anims_eigenschaften_epbhbruecke_description",
				"_1_0", "_1_1", "_1_2", "_2_0", "_2_1", "_3_0", "_3_1", "_3_2");
		playThrough(AnimsHclH2oAnimationActivity.class, "anims_hcl_h2o_description", "1", "4");
	}

	// Job 2: HCl + H2O from its menu tile: the title changes on the third page; with
	// "disableComments" the description is hidden
	@Test
	public void hclH2oChangesTitleAndHidesComments() {
		Activity a = fromMenu(1, AnimsHclH2oAnimationActivity.class);
		assertEquals("Chlorwasserstoff reagiert mit Wasser", text(a, R.id.textView_title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.textView_description).getVisibility());
		a.findViewById(R.id.imageButton_playPause).performClick();
		// By 3.5 s after play, the third page's title shows and the impact sound has played.
		frames(a, 3500);
		assertEquals("Es entsteht Salzsäure", text(a, R.id.textView_title));
		assertTrue(played(a, R.raw.anims_hit));

		Intent intent = new Intent().putExtra("disableComments", true);
		Activity quiet = Robolectric.buildActivity(AnimsHclH2oAnimationActivity.class, intent).setup().get();
		// With disableComments the description is removed from the layout, not just hidden.
		assertEquals(View.GONE, quiet.findViewById(R.id.textView_description).getVisibility());
	}

	// Job 3: the Lupe screens run their grid animation by themselves, with their comment
	@Test
	public void lupeScreensRunWithTheirComment() {
		Activity hac = fromMenu(2, AnimsHacH2oLupeActivity.class);
		assertTrue(text(hac, R.id.textView_comment).startsWith("Blick durch die Lupe: Nur wenige Essigsäure-Moleküle"));
		de.welrevio.android.widget.AnimationView view = hac.findViewById(R.id.animationView);
		// A Lupe screen plays without any click.
		assertTrue(view.isPlaying());
		// the cell in the first slot reacts within its 6 s: in on meeting, ex on parting
		frames(hac, 200);
		// Within 200 ms the approach sound has played and the parting sound has not; it follows
		// within the next 2 s.
		assertTrue(played(hac, R.raw.anims_in));
		assertFalse(played(hac, R.raw.anims_ex));
		frames(hac, 2000);
		assertTrue(played(hac, R.raw.anims_ex));
		Robolectric.buildActivity(AnimsHacH2oLupeActivity.class).setup().pause();

		Activity auto = fromMenu(3, AnimsAutoprotolyseLupeActivity.class);
		// The second Lupe screen's comment holds the concentration statement.
		assertTrue(text(auto, R.id.textView_comment).contains("c(H₃O⁺) = c(OH⁻) = 10⁻⁷ mol/l"));
		assertTrue(((de.welrevio.android.widget.AnimationView) auto.findViewById(R.id.animationView)).isPlaying());
	}

	/**
	 * Angles of the ammeter needle in degrees, clockwise, frame by frame for ms milliseconds:
	 * {smallest, largest}. The red needle turns about its middle, so the middle of all its pixels
	 * is the pivot and the middle of those above the pivot gives the angle.
	 */
	private static double[] needle(Activity activity, long ms) {
		double[] range = { 1000, -1000 };
		for (long t = 0; t < ms; t += 40) {
			Bitmap b = frames(activity, 40);
			int w = b.getWidth(), h = b.getHeight();
			// Fits a 3:2 box inside the bitmap: 600x300 gives a 450x300 box and 300x600 gives a
			// 300x200 box.
			int width = Math.min(w, (int) (h * 1.5f)), height = width == w ? (int) (w / 1.5f) : h;
			// The pivot is expected at 81% across and 75% down the box, offset by the margins that
			// centre the box.
			float cx = (w - width) / 2f + width * .81f, cy = (h - height) / 2f + height * .75f;
			double[] all = new double[3], upper = new double[3];
			// The first pass sums every strongly red pixel in a square of side 0.4 box heights
			// around the pivot; the second pass sums only those above the first pass's mean
			// height.
			for (int pass = 0; pass < 2; pass++)
				for (int y = (int) (cy - height * .2f); y < cy + height * .2f; y++)
					for (int x = (int) (cx - height * .2f); x < cx + height * .2f; x++) {
						int c = b.getPixel(x, y);
						double[] sum = pass == 0 ? all : upper;
						if (Color.red(c) > 180 && Color.green(c) < 60 && Color.blue(c) < 60 && (pass == 0 || y < all[1] / all[2])) {
							sum[0] += x;
							sum[1] += y;
							sum[2]++;
						}
					}
			assertTrue("no needle", upper[2] > 0);
			// The x offset and the upward y offset from the pivot give the angle from vertical,
			// positive clockwise because screen y grows downwards; equal offsets give 45.
			double angle = Math.toDegrees(Math.atan2(upper[0] / upper[2] - all[0] / all[2], all[1] / all[2] - upper[1] / upper[2]));
			range[0] = Math.min(range[0], angle);
			// Keeps the smallest and largest angle across all frames, so a swinging needle shows a
			// wide range.
			range[1] = Math.max(range[1], angle);
		}
		return range;
	}

	private static void assertNeedle(double expected, Activity activity) {
		double[] range = needle(activity, 200);
		// Both extremes within 3 degrees of the value mean the needle rests there for the whole
		// 200 ms.
		assertEquals(expected, range[0], 3);
		assertEquals(expected, range[1], 3);
	}

	// Job 4: switched on, ions arriving at the electrodes kick the needle, to the right or to the
	// left by polarity; switched off it falls back. Under alternating voltage the particle count,
	// fast particles and higher charge set its deflection.
	@Test
	public void leitfaehigkeitMovesTheAmmeter() {
		Activity a = fromMenu(4, AnimsLeitfaehigkeitActivity.class);
		// The checkbox row is the first child of the grandparent of the polarity buttons: current
		// at index 1, fast particles at 2, charge at 3.
		ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.radioButton_plusMinus).getParent().getParent()).getChildAt(0);
		View einAus = row.getChildAt(1), schnell = row.getChildAt(2), ladung = row.getChildAt(3);
		assertEquals("Strom ein", ((CheckBox) einAus).getText().toString());

		assertNeedle(0, a);
		a.findViewById(R.id.radioButton_vieleTeilchen).performClick();
		schnell.performClick();
		ladung.performClick();
		einAus.performClick();
		double[] down = needle(a, 5000);
		// With this polarity the needle swings right past 10 degrees and never goes more than 3
		// degrees left.
		assertTrue(down[0] > -3 && down[1] > 10);
		a.findViewById(R.id.radioButton_minusPlus).performClick();
		double[] up = needle(a, 5000);
		assertTrue(up[1] < 3 && up[0] < -10);
		einAus.performClick();
		// Three seconds for the needle to fall back before it is checked at rest.
		needle(a, 3000);
		assertNeedle(0, a);

		schnell.performClick();
		a.findViewById(R.id.radioButton_wechselSpannung).performClick();
		assertNeedle(-60, a);
		einAus.performClick();
		assertNeedle(60, a);
		// Resting angles scale with the settings: many particles give 60, few give 15 and some
		// give 30; removing the charge halves it to 15, and fast particles bring it back to 30.
		a.findViewById(R.id.radioButton_wenigeTeilchen).performClick();
		assertNeedle(15, a);
		a.findViewById(R.id.radioButton_einigeTeilchen).performClick();
		assertNeedle(30, a);
		ladung.performClick();
		assertNeedle(15, a);
		schnell.performClick();
		assertNeedle(30, a);
	}

	// Job 3: back on a Lupe screen whose animation has run out, it plays again; before, start()
	// put the start at time 0, so the animation was over at once and the picture stood still.
	@Test
	public void lupeScreenReplaysWhenResumedAfterItsEnd() {
		ActivityController<AnimsHacH2oLupeActivity> controller = Robolectric.buildActivity(AnimsHacH2oLupeActivity.class).setup();
		Activity hac = controller.get();
		de.welrevio.android.widget.AnimationView view = hac.findViewById(R.id.animationView);
		// 160 s of clock with no frames runs the animation past its end before anything is
		// painted.
		shadowOf(Looper.getMainLooper()).idleFor(160, TimeUnit.SECONDS);
		frames(hac, 40);
		assertTrue(view.isFinished());
		// Pausing and resuming must restart an animation that has finished.
		controller.pause().resume();
		frames(hac, 200);
		assertTrue("plays again", view.isPlaying());
	}
}
