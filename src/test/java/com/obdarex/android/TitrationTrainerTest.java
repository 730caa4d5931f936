/*
 * Drives the titration trainer through Robolectric, from aStart's button through the start screen,
 * the tilt-controlled titration screen, the burette-reading screen and the concentration screen,
 * and checks the toasts, stored settings and final dialog. setUp registers an accelerometer on the
 * shadowed SensorManager and makes an offscreen canvas. hold() feeds that accelerometer readings,
 * and the tap opening the control reports follows them. framesUntil() paints frames onto the
 * canvas until a condition holds. begin() has to run before any tilting, because it fixes the
 * colour change and lies the device flat to start the round. GLOBAL.SETTINGS is shared by the
 * tests and the screens, so tests read it to check what a screen stored and write it to preset
 * what a later screen reads.
 */
package com.obdarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** TitrationsTrainer: start screen, titration by tilting, reading the burette, the concentration. */
@RunWith(RobolectricTestRunner.class)
public class TitrationTrainerTest {

	/**
	 * The shadowed sensor service; hold() sends its events through this manager to every
	 * registered listener, the trainer control among them.
	 */
	private SensorManager sensors;
	/**
	 * Offscreen picture the control is rendered into; the overshoot test reads pixels from it
	 * after the last frame.
	 */
	private Bitmap frame;
	private Canvas surface;

	@Before
	public void setUp() {
		Context app = RuntimeEnvironment.getApplication();
		// Initialised before any activity is built, because the screens and the tests' GET and SET
		// calls all go through these settings.
		GLOBAL.SETTINGS.INIT(app);
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Without this sensor, getDefaultSensor in hold() would have no accelerometer to address
		// events to.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Portrait-shaped frame; the overshoot test samples pixel (2, 20), near its top-left
		// corner.
		frame = Bitmap.createBitmap(220, 520, Bitmap.Config.ARGB_8888);
		surface = new Canvas(frame);
	}

	/**
	 * Takes the next intent the shadow recorded for pFrom, which removes it, so a second call for
	 * the same start fails with "nothing started".
	 */
	private static Intent started(Activity pFrom, Class<?> pClass) {
		Intent intent = shadowOf(pFrom).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(pClass.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T next(Activity pFrom, Class<T> pClass) {
		// Builds the target from the recorded intent so its extras arrive; setup() runs it through
		// create, start and resume.
		return Robolectric.buildActivity(pClass, started(pFrom, pClass)).setup().get();
	}

	private static void click(Activity pActivity, int pId) {
		pActivity.findViewById(pId).performClick();
		// Runs the main-looper work the click posted, so toasts, dialogs and started screens exist
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static aTitrationTrainerStart startScreen() {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		start.findViewById(R.id.but_TT).performClick();
		return next(start, aTitrationTrainerStart.class);
	}

	/** Holds the device so that the accelerometer reads pZ on its z axis (9.81 lying flat, 0 upright). */
	private void hold(float pZ) {
		// The y axis gets what is left of 9.81 after z, so flat is (0, 0, 9.81), upright is (0,
		// 9.81, 0) and hold(6f) sends (0, 3.81, 6).
		Sensor vAcc = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		for (int i = 0; i < 40; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(vAcc).setValues(new float[] {0f, 9.81f - pZ, pZ}).build());
		}
	}

	/** Draws frames until pDone; on a device the surface asks for them, Robolectric's gives no canvas. */
	private void framesUntil(aTitrationTrainerControl pCtl, BooleanSupplier pDone) throws InterruptedException {
		// A condition that is never met fails with "no end" after 20 s of wall-clock time instead
		// of hanging the run.
		long vEnd = System.currentTimeMillis() + 20000;
		while (!pDone.getAsBoolean()) {
			assertTrue("no end", System.currentTimeMillis() < vEnd);
			// The round runs on real time, so every frame is painted after 10 ms of actual sleep.
			Thread.sleep(10);
			pCtl.RENDER(surface, false);
		}
	}

	/** Trainer1's round with its (random) colour change put at 1 mL; lying flat for half a second starts it. */
	private aTitrationTrainerControl begin(aTitrationTrainer1 pTrainer) throws InterruptedException {
		aTitrationTrainerControl vCtl = pTrainer.findViewById(R.id.ctl_TT);
		// The reading screen multiplies the control's level by 10, so 0.1 becomes the 1.0 mL that
		// the round test expects to read.
		vCtl.vUmschlagPunkt = 0.1;
		// Next stays hidden until the round has started.
		assertEquals(View.INVISIBLE, pTrainer.findViewById(R.id.but_Next).getVisibility());
		hold(9.81f);
		// Slightly longer than the half second of lying flat that starts the round.
		Thread.sleep(600);
		// STATUS 0 marks the running round; the tests later expect 1 after a correct stop and 2
		// after an overshoot.
		framesUntil(vCtl, () -> vCtl.STATUS() == 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Kippe Dein Handy langsam nach vorne"));
		// Next becomes visible only after main-looper work that runs within these 100 ms.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, pTrainer.findViewById(R.id.but_Next).getVisibility());
		return vCtl;
	}

	@Test
	public void startScreen_modeVibrationHighscoreHelpStart() {
		aTitrationTrainerStart s = startScreen();
		assertTrue(((RadioButton) s.findViewById(R.id.opt_TTMode0)).isChecked());
		assertTrue(((ToggleButton) s.findViewById(R.id.opt_TTVibrate)).isChecked());

		// Picks mode 2 and turns vibration off; the Highscore click below has to be what stores
		// both settings.
		s.findViewById(R.id.opt_TTMode2).performClick();
		s.findViewById(R.id.opt_TTVibrate).performClick();
		assertFalse(((RadioButton) s.findViewById(R.id.opt_TTMode0)).isChecked());
		click(s, R.id.but_Highscore);
		started(s, aToolHighscore.class);
		// Mode 2 maps to the highscore list "tt_experte", titled "Experte".
		assertEquals("tt_experte", GLOBAL.SETTINGS.GET("hs_id", ""));
		assertEquals("Experte", GLOBAL.SETTINGS.GET("hs_mode", ""));
		assertEquals(2, GLOBAL.SETTINGS.GET("tt_mode", 0));
		assertFalse(GLOBAL.SETTINGS.GET("tt_vibrate", true));

		click(s, R.id.but_Help);
		started(s, aToolHelp.class);
		assertEquals("titrationstrainer", GLOBAL.SETTINGS.GET("help_topic", ""));
		// The help page is an asset file, loaded here to prove it exists and names the trainer.
		assertTrue(TOOLS.FILELOAD(s, "help/titrationstrainer.htm").contains("TitrationsTrainer"));

		click(s, R.id.but_Start);
		started(s, aTitrationTrainer1.class);
		// the choices come back on the next visit
		aTitrationTrainerStart again = Robolectric.buildActivity(aTitrationTrainerStart.class).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.opt_TTMode2)).isChecked());
		assertFalse(((ToggleButton) again.findViewById(R.id.opt_TTVibrate)).isChecked());
	}

	@Test
	public void round_titrateReadAndCalculate() throws InterruptedException {
		aTitrationTrainerStart s = startScreen();
		click(s, R.id.but_Start);
		aTitrationTrainer1 t1 = next(s, aTitrationTrainer1.class);
		aTitrationTrainerControl ctl = begin(t1);

		click(t1, R.id.but_Next);
		// Next before the end only warns and keeps the screen open; this early press is the one
		// error the result later reports.
		assertEquals("Du bist noch nicht fertig!", ShadowToast.getTextOfLatestToast());

		hold(0f);                          // tilted far forward: the tap is open, the base runs
		// Upright (z = 0) opens the tap past 80, and the opening falls as z rises: 30 at z = 6, 15
		// at z = 7.5, 0 flat.
		assertTrue(ctl.DURCHLASS_GET() > 80);
		framesUntil(ctl, () -> ctl.FUELLSTAND_GET() >= 0.06);
		hold(6f);                          // less tilt: a thin stream
		assertEquals(30, ctl.DURCHLASS_GET(), 0.5);
		framesUntil(ctl, () -> ctl.FUELLSTAND_GET() >= 0.09);
		hold(7.5f);                        // a little tilt: drop by drop
		assertEquals(15, ctl.DURCHLASS_GET(), 0.5);
		// The status leaves 0 once the level reaches the colour change that begin() placed.
		framesUntil(ctl, () -> ctl.STATUS() != 0);
		hold(9.81f);                       // flat again: the tap is shut
		assertEquals(0, ctl.DURCHLASS_GET(), 0);
		assertEquals(1, ctl.STATUS());
		click(t1, R.id.but_Next);
		assertEquals("Du hast es geschafft!", ShadowToast.getTextOfLatestToast());
		assertTrue(t1.isFinishing());

		aTitrationTrainer2 t2 = next(t1, aTitrationTrainer2.class);
		// Level times ten, rounded to one place, gives 1.0 mL, the change point set in begin().
		assertEquals(1.0, TOOLS.ROUND(((aTitrationTrainerControl2) t2.findViewById(R.id.ctl_TTVerbrauch)).vFuellstand * 10, 1), 0);
		((TextView) t2.findViewById(R.id.txt_Input)).setText("1.0");
		click(t2, R.id.but_Next);
		assertTrue(t2.isFinishing());

		aTitrationTrainer3 t3 = next(t2, aTitrationTrainer3.class);
		assertEquals("1.0", ((TextView) t3.findViewById(R.id.lab_VB)).getText().toString());
		assertEquals("1,0", ((TextView) t3.findViewById(R.id.lab_CB)).getText().toString());
		double vs = Double.parseDouble(((TextView) t3.findViewById(R.id.lab_VS)).getText().toString());
		// The correct concentration is the read volume divided by the volume shown as lab_VS,
		// rounded and formatted to three places the way the options are labelled.
		choose(t3, TOOLS.FORMAT(TOOLS.ROUND(1.0 / vs, 3), 3));
		click(t3, R.id.but_Next);
		String result = dialogText();
		// "Fehler: 1" counts the early Next press; a first score lands at place 1.
		assertTrue(result, result.contains("Volumen: 1.0 mL") && result.contains("Fehler: 1")
				&& result.contains("Schulnote: ") && result.contains("Platz 1 in der Bestenliste!"));
		// A mode-0 round stores its score under the "uebung" key.
		assertTrue(GLOBAL.SETTINGS.GET("hs_tt_uebung_0_score", 0) > 70);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(t3.isFinishing());
	}

	private static void choose(aTitrationTrainer3 pT3, String pText) {
		for (int id : new int[] {R.id.opt_Conc1, R.id.opt_Conc2, R.id.opt_Conc3, R.id.opt_Conc4, R.id.opt_Conc5}) {
			RadioButton vOpt = pT3.findViewById(id);
			if (vOpt.getText().toString().equals(pText)) {
				vOpt.performClick();
				return;
			}
		}
		// Fails the test when no option shows the expected text.
		throw new AssertionError(pText + " not offered");
	}

	/** WCAG contrast ratio of two colours. */
	private static double contrast(int pA, int pB) {
		// Relative luminance plus 0.05 for each colour; the lighter divided by the darker gives a
		// ratio from 1 to 21, and 3 is the WCAG minimum for large text.
		double a = Color.luminance(pA) + 0.05, b = Color.luminance(pB) + 0.05;
		return Math.max(a, b) / Math.min(a, b);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void overshooting_endsTheRound() throws InterruptedException {
		// Built directly, not through the start screen, because this test needs no settings
		// chosen.
		aTitrationTrainer1 t1 = Robolectric.buildActivity(aTitrationTrainer1.class).setup().get();
		aTitrationTrainerControl ctl = begin(t1);
		hold(0f);
		// Holding the tap wide open runs past the change point, which ends the round with status
		// 2.
		framesUntil(ctl, () -> ctl.STATUS() == 2);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Du hast die Probe versaut!"));
		// the red "OH NEIN!" at the top reads on the burette's background
		assertTrue(contrast(Color.RED, frame.getPixel(2, 20)) >= 3);
		click(t1, R.id.but_Next);
		assertTrue(t1.isFinishing());
		// A spoiled round closes without opening the reading screen.
		assertNull(shadowOf(t1).getNextStartedActivity());
	}

	@Test
	public void reading_missesCountErrors_whichReachTheResult() {
		// as aTitrationTrainer1 leaves them: beginner mode, stopped at 4.637 mL after one early "Weiter"
		GLOBAL.SETTINGS.SET("tt_mode", 1);
		// The stored level is in units of 0.00001 mL, so 463700 stands for 4.637 mL.
		GLOBAL.SETTINGS.SET("tt_fuellstand", 463700);
		GLOBAL.SETTINGS.SET("tt_fehler", 1);
		GLOBAL.SETTINGS.SET("tt_zeit", 20000);
		aTitrationTrainer2 t2 = Robolectric.buildActivity(aTitrationTrainer2.class).setup().get();
		TextView input = t2.findViewById(R.id.txt_Input);

		input.setText("");
		click(t2, R.id.but_Next);
		assertEquals("Ungültige Eingabe!", ShadowToast.getTextOfLatestToast());
		input.setText("5.5");
		click(t2, R.id.but_Next);
		// A reading far off is refused with a warning, and the screen stays open for another try.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oh nein!"));
		assertFalse(t2.isFinishing());
		input.setText("4.65");                     // beginners read to 0.01 mL: 4.64
		click(t2, R.id.but_Next);
		// A reading close to the value moves on, but only after a toast with the correct value;
		// the three rejected inputs raise the error count from 1 to 4.
		assertTrue(ShadowToast.showedToast("Richtig wäre gewesen: 4.64"));
		assertEquals(4, GLOBAL.SETTINGS.GET("tt_fehler", 0));

		aTitrationTrainer3 t3 = next(t2, aTitrationTrainer3.class);
		assertEquals("4.64", ((TextView) t3.findViewById(R.id.lab_VB)).getText().toString());
		double vs = Double.parseDouble(((TextView) t3.findViewById(R.id.lab_VS)).getText().toString());
		// Uses the shown value 4.64, not the typed 4.65, so the result screen works from the
		// corrected volume.
		String right = TOOLS.FORMAT(TOOLS.ROUND(4.64 / vs, 3), 3);
		for (int id : new int[] {R.id.opt_Conc1, R.id.opt_Conc2, R.id.opt_Conc3, R.id.opt_Conc4, R.id.opt_Conc5}) {
			RadioButton vOpt = t3.findViewById(id);
			// Clicks the first option that is not the correct one, which costs the fifth error.
			if (!vOpt.getText().toString().equals(right)) { vOpt.performClick(); break; }
		}
		click(t3, R.id.but_Next);
		assertEquals("Leider falsch!", ShadowToast.getTextOfLatestToast());
		choose(t3, right);
		click(t3, R.id.but_Next);
		// 4.65 mL in 20 s: 0.23 mL/s gives 15 + 11.5 speed points, of which 5 errors (of 6) leave 1/6: 70 + 4
		String result = dialogText();
		assertTrue(result, result.contains("Fehler: 5") && result.contains("Erreichte Punktzahl: 74"));
		// Mode 1 stores its score under the "anfaenger" key.
		assertEquals(74, GLOBAL.SETTINGS.GET("hs_tt_anfaenger_0_score", 0));
	}
}
