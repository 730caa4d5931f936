/*
 * Drives the screen opened from the start screen's gas chromatography button with Robolectric,
 * judging its state only by the help text and the toggle buttons. Each test builds its own
 * activity, clicks the on/off, sample and start buttons, and moves time on with run until the
 * final help text appears. The run helper both idles the main looper and draws a frame, so
 * time-based and frame-based code both advance.
 */
package com.obdarex.android.gc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obdarex.android.R;
import com.obdarex.android.aStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// instrumented, so that the animation clock (System.currentTimeMillis) follows the looper's time
@Config(instrumentedPackages = "de.welrevio.android.animation")
public class GcTest {

	/**
	 * Every assertion about the screen's progress reads this string, so a change to the help texts
	 * changes what these tests expect.
	 */
	private static String help(Activity gc) {
		return ((TextView) gc.findViewById(R.id.txt_helpText)).getText().toString();
	}

	/** Lets the animation run for the given time and draws a frame, as the screen would. */
	private static void run(Activity gc, long ms) {
		// Idling the paused main looper moves its clock forward, and the instrumented animation
		// package reads that clock as the current time.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
		// Drawing into an offscreen 320x180 bitmap runs the view's onDraw, which the animation
		// needs to step; native graphics mode gives it a real canvas.
		gc.findViewById(R.id.animationView).draw(new Canvas(Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888)));
		// Runs whatever the draw posted to the looper, so the help text reflects the new frame.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sampleRunsFromStartScreenToDone() {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		start.findViewById(R.id.but_Gaschromatographie).performClick();
		// The click only records the intent; the test builds the next activity from it, checking
		// first that it targets this package's Activity.
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
		Activity gc = Robolectric.buildActivity(Activity.class, intent).setup().get();
		assertTrue(help(gc).contains("ON-Taste"));

		gc.findViewById(R.id.but_onOff).performClick();
		assertTrue(help(gc).contains("Wähle eine Probe"));

		gc.findViewById(R.id.but_probe).performClick();
		AlertDialog samples = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = samples.getListView();
		assertEquals(20, list.getAdapter().getCount());
		// The dialog must list exactly 20 samples; the entry at index 9 is picked, and the start
		// button becomes checked as a result.
		shadowOf(list).performItemClick(9);
		assertTrue(help(gc).contains("aufgezogen"));
		assertTrue(((ToggleButton) gc.findViewById(R.id.but_start)).isChecked());

		gc.findViewById(R.id.but_start).performClick();
		assertTrue(help(gc).startsWith("Super, schau"));
		run(gc, 100);
		// Polls for up to 60 seconds of looper time in one-second steps and stops early once the
		// final text shows; the assertion after it catches a run that never finished.
		for (int i = 0; i < 60 && !help(gc).contains("tolle Methode"); i++)
			run(gc, 1000);
		assertTrue(help(gc).contains("tolle Methode"));
		assertTrue(((ToggleButton) gc.findViewById(R.id.but_probe)).isChecked());
	}

	@Test
	public void settingsHideTextsAndCloseBackToOff() {
		Activity gc = Robolectric.buildActivity(Activity.class).setup().get();
		gc.findViewById(R.id.but_onOff).performClick();
		gc.onSettingsClick(null);
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		// The fourth row of the settings list is taken as a CheckBox; checking it hides the help
		// text at once, before the dialog is confirmed.
		android.widget.CheckBox texts = (android.widget.CheckBox) settings.getListView().getAdapter().getView(3, null, settings.getListView());
		texts.setChecked(true);
		assertFalse(gc.findViewById(R.id.txt_helpText).isShown());
		settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's click handlers run on the looper, so it is idled before checking that the
		// device went back to off.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(((ToggleButton) gc.findViewById(R.id.but_onOff)).isChecked());
		assertTrue(help(gc).contains("ON-Taste"));
	}

	// Rotating while a sample runs: the restored screen had no graph bitmap and no finish
	// listener, so drawing the next frame crashed the app; now the run goes on to DONE.
	@Test
	public void rotatingWhileSampleRunsStillReachesDone() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity gc = controller.get();
		gc.findViewById(R.id.but_onOff).performClick();
		gc.findViewById(R.id.but_probe).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(9);
		gc.findViewById(R.id.but_start).performClick();
		run(gc, 100);

		// recreate destroys the activity and builds a new one from its saved state, so gc must be
		// reassigned; the run must then still reach the final text.
		gc = controller.recreate().get();
		assertTrue(help(gc).startsWith("Super, schau"));
		for (int i = 0; i < 60 && !help(gc).contains("tolle Methode"); i++)
			run(gc, 1000);
		assertTrue(help(gc).contains("tolle Methode"));
	}
}
