/*
 * Drives the periodic-table screens under Robolectric: the start screen's button, the table, the
 * element details, the calculator's element picker and the name table. The DrawingSurface shadow
 * gives the table view a real bitmap canvas, so the shadow canvas records each drawn text, and
 * drawnTexts joins them into a "|"-separated string. where finds a tile by scanning the view with
 * istElementGetroffenWorden, and tap sends a down and an up there. Most helpers that start an
 * activity, click or press then idle the main looper, so the started intent, dialog or result
 * exists before the next assert reads it.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Periodic table, element details, element picker, name table. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = PSETest.DrawingSurface.class)
public class PSETest {

	/** A SurfaceView whose holder hands out a canvas of the view's size, as a device's surface does. */
	@Implements(SurfaceView.class)
	public static class DrawingSurface extends ShadowSurfaceView {
		/**
		 * The canvas of the latest successful lockCanvas; drawnTexts reads only this one, and it
		 * stays null until the view has a nonzero width.
		 */
		Canvas canvas;
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				// A zero-width bitmap cannot be created, so a lock before layout gives no canvas
				// rather than throwing.
				if (realView.getWidth() == 0) return null;
				// Each lock makes a fresh ARGB_8888 bitmap of the view's current size, so the text
				// history starts empty on every frame and holds only what this draw wrote.
				canvas = new Canvas(Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888));
				return canvas;
			}
		};

		/**
		 * Handing out the overriding holder means any code that locks this view's holder draws
		 * into the bitmap above instead of getting no canvas.
		 */
		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/**
	 * Runs every task already due on the main looper, so clicks' posted work has happened before
	 * asserts.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent started(Activity from, Class<?> c) {
		// getNextStartedActivity removes the intent it returns, so a later call sees the next
		// start, not this one again.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static <T extends Activity> T open(Activity from, Class<T> c) {
		// The screen is built with the very intent that was started, so its extras reach onCreate;
		// setup runs create through resume.
		T a = Robolectric.buildActivity(c, started(from, c)).setup().get();
		idle();
		return a;
	}

	/** Presses a button of aStart (portrait), turns the phone if asked, and builds the screen started. */
	static <T extends Activity> T fromStart(int button, Class<T> c, String turn) {
		// aStart is built before any turn, so it stays portrait; setting qualifiers after the
		// click makes only the screen built next take the new orientation, and "+land" adds to the
		// current qualifiers.
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		start.findViewById(button).performClick();
		if (turn != null) RuntimeEnvironment.setQualifiers(turn);
		return open(start, c);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The table as the surface draws it (the surface is created once the view has its size). */
	static aPSEControl table(Activity a) {
		// A width of zero would make lockCanvas return null, so layout must be done before
		// surfaceCreated is called here by hand with the shadow holder to make the table draw.
		aPSEControl c = (aPSEControl) a.findViewById(R.id.AKML_PSEControl);
		assertTrue(c.getWidth() > 0);
		c.surfaceCreated(c.getHolder());
		return c;
	}

	static String drawnTexts(aPSEControl c) {
		// Each text is wrapped in bars on both sides so contains("|Na|") matches a whole drawn
		// text only, e.g. texts Na and 22.990 give "|Na|22.990|", which "|N|" does not match.
		ShadowCanvas sc = shadowOf(((DrawingSurface) org.robolectric.shadow.api.Shadow.extract(c)).canvas);
		StringBuilder b = new StringBuilder("|");
		for (int i = 0; i < sc.getTextHistoryCount(); i++) b.append(sc.getDrawnTextEvent(i).text).append('|');
		return b.toString();
	}

	/** Centre of the tile that shows pSymbol, found with the table's own hit test. */
	static Point where(aPSEControl c, String pSymbol) {
		// Samples every third pixel row by row from (1,1); the first hit is the tile's top-left
		// area, then it walks right along that row and down that column while the symbol still
		// hits. E.g. a first hit at (31,61) with the edges found at x 60 and y 90 gives the centre
		// (45,75). A tile narrower than three pixels could be skipped.
		for (int y = 1; y < c.getHeight(); y += 3)
			for (int x = 1; x < c.getWidth(); x += 3)
				if (pSymbol.equals(c.istElementGetroffenWorden(x, y))) {
					int x2 = x, y2 = y;
					while (pSymbol.equals(c.istElementGetroffenWorden(x2 + 1, y))) x2++;
					while (pSymbol.equals(c.istElementGetroffenWorden(x, y2 + 1))) y2++;
					return new Point((x + x2) / 2, (y + y2) / 2);
				}
		// Reached when no sampled point hits, e.g. Fe in portrait, where it is not drawn.
		throw new AssertionError(pSymbol + " not on the table");
	}

	static void touch(aPSEControl c, int action, Point p) {
		// Down time, event time and meta state are 0; the event goes straight to onTouchEvent, not
		// through dispatch.
		c.onTouchEvent(MotionEvent.obtain(0, 0, action, p.x, p.y, 0));
	}

	static void tap(aPSEControl c, Point p) {
		// Down and up at the same point, then idle, so whatever the up posts has run.
		touch(c, MotionEvent.ACTION_DOWN, p);
		touch(c, MotionEvent.ACTION_UP, p);
		idle();
	}

	static AlertDialog dialog() {
		// The dialog shown most recently.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", d);
		return d;
	}

	static String dialogText() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static void dialogOk() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void later(int ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	// ---- Job 1: Periodensystem -------------------------------------------------------------

	@Test
	public void portraitTableShowsMainGroupsAndTapOpensTheElement() {
		aPSE pse = fromStart(R.id.but_PSE, aPSE.class, null);
		aPSEControl c = table(pse);
		String drawn = drawnTexts(c);
		// Portrait shows the main groups only: Na with its mass and Uut are drawn, Fe is not.
		assertTrue(drawn.contains("|Na|") && drawn.contains("|22.990|") && drawn.contains("|Uut|"));
		assertFalse(drawn.contains("|Fe|"));

		tap(c, where(c, "Na"));
		// The tap started aPSEItem; open consumes that intent and builds the details screen.
		aPSEItem item = open(pse, aPSEItem.class);
		assertEquals("Na: Natrium", text(item, R.id.lab_PSEName));
		assertEquals("11", text(item, R.id.lab_PSEAtomicNumber));
		assertEquals("22.990", text(item, R.id.lab_PSEMolarMass));
		assertEquals("I / 3", text(item, R.id.lab_PSEGroupPeriod));
		assertEquals("1807", text(item, R.id.lab_PSEYear));
		assertEquals("Humphry Davy", text(item, R.id.lab_PSEDiscoverer));
		assertEquals("Metall", text(item, R.id.lab_PSEType));
		assertEquals("fest", text(item, R.id.lab_PSEAggregat));
		assertEquals("[Ne] 3s1", text(item, R.id.lab_PSEEConfig));

		// Button and menu item both start ACTION_VIEW on the element's German page; the second
		// check reads the next start, since the first intent was already taken.
		item.findViewById(R.id.but_Wikipedia).performClick();
		Intent web = shadowOf(item).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://de.wikipedia.org/wiki/Natrium", web.getDataString());
		item.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_Wikipedia));
		assertEquals("http://de.wikipedia.org/wiki/Natrium", shadowOf(item).getNextStartedActivity().getDataString());
		// The help button stores help_topic "pse" in the settings before starting aToolHelp.
		item.findViewById(R.id.but_Help).performClick();
		started(item, aToolHelp.class);
		assertEquals("pse", GLOBAL.SETTINGS.GET("help_topic", ""));

		pse.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_Help));
		started(pse, aToolHelp.class);
		assertEquals("pse", GLOBAL.SETTINGS.GET("help_topic", ""));
	}

	/** Seen slip: the details show the tapped element's own group and period, not the last drawn one's. */
	@Test
	public void landscapeTableShowsAllGroupsAndEachTapItsOwnGroupAndPeriod() {
		// "+land" is applied after the click, so the table is built in landscape and shows all
		// groups.
		aPSE pse = fromStart(R.id.but_PSE, aPSE.class, "+land");
		aPSEControl c = table(pse);
		assertTrue(drawnTexts(c).contains("|Fe|"));
		// Each case is symbol, name label, group / period and year; Fe's year label shows a text
		// instead of a number.
		String[][] cases = { { "Fe", "Fe: Eisen", "VIIIa / 4", "Bereits im Altertum bekannt" },
				{ "Eu", "Eu: Europium", "IIIa / 6", "1901" }, { "Br", "Br: Brom", "VII / 4", "1826" } };
		for (String[] k : cases) {
			tap(c, where(c, k[0]));
			// open takes each tap's intent, so the next case only sees its own start.
			aPSEItem item = open(pse, aPSEItem.class);
			assertEquals(k[1], text(item, R.id.lab_PSEName));
			assertEquals(k[2], text(item, R.id.lab_PSEGroupPeriod));
			assertEquals(k[3], text(item, R.id.lab_PSEYear));
		}
		// the Lanthanide label and a group number are no element: nothing opens
		tap(c, where(c, "Lanthanide"));
		// A group number tile, like the Lanthanide label, starts nothing, so after both taps no
		// intent is waiting.
		tap(c, where(c, "18"));
		assertNull(shadowOf(pse).getNextStartedActivity());
	}

	@Test
	public void elementDataHoldsEveryTileWithParsableValues() {
		// The screen is built directly without aStart, so GLOBAL is initialised here first.
		GLOBAL.INIT(RuntimeEnvironment.getApplication());
		aPSE pse = Robolectric.buildActivity(aPSE.class).setup().get();
		idle();
		aPSEControl c = table(pse);
		c.INIT(0, false, true);
		// The texts are those of the latest canvas the control locked.
		String drawn = drawnTexts(c);
		// 114 elements in ITEM order with atomic numbers 1 to 114; each symbol must be drawn, each
		// mass must parse (a NumberFormatException fails the test) and each type text must differ
		// from "-?-".
		assertEquals(114, GLOBAL.ELEMENTS.COUNT());
		for (int i = 0; i < GLOBAL.ELEMENTS.COUNT(); i++) {
			cElement e = GLOBAL.ELEMENTS.GET(GLOBAL.ELEMENTS.ITEM[i].SYMBOL);
			assertEquals(i + 1, e.ATOMICNUMBER);
			assertTrue(e.SYMBOL, drawn.contains("|" + e.SYMBOL + "|"));
			Double.parseDouble(e.ATOMICMASS);
			assertFalse(e.SYMBOL, e.TYPETEXT().equals("-?-"));
		}
		assertEquals("flüssig", GLOBAL.ELEMENTS.GET("Hg").STATETEXT());
		assertEquals("gasförmig", GLOBAL.ELEMENTS.GET("Cl").STATETEXT());
		assertTrue(GLOBAL.ELEMENTS.GET("Tc").ARTIFICIAL && GLOBAL.ELEMENTS.GET("Tc").RADIOACTIVE);
		// Au has YEAR 0.
		assertEquals(0, GLOBAL.ELEMENTS.GET("Au").YEAR);
	}

	// ---- Job 2: element picker of the calculator -----------------------------------------

	/** aCalculator's element button starts aPSESelect for result 2; the picked element returns here. */
	@Test
	public void pickerReturnsSymbolAndMass() {
		GLOBAL.INIT(RuntimeEnvironment.getApplication());
		aPSESelect sel = Robolectric.buildActivity(aPSESelect.class).setup().get();
		idle();
		// The picker shows a toast beginning "Tipp" when it opens.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Tipp"));
		aPSEControl c = table(sel);
		// "3" is a number tile, not an element: the picker stays open; tapping Cl finishes it with
		// RESULT_OK, the symbol and the mass 35.45.
		tap(c, where(c, "3"));
		assertFalse(sel.isFinishing());
		tap(c, where(c, "Cl"));
		assertTrue(sel.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
		Intent r = shadowOf(sel).getResultIntent();
		assertEquals("Cl", r.getStringExtra("PSE.SYMBOL"));
		assertEquals(35.45, r.getDoubleExtra("PSE.MASS", 0), 1e-9);
	}

	// ---- Job 3: name table -----------------------------------------------------------------

	static PSETableShortLongName nameTable(boolean small) {
		GLOBAL.INIT(RuntimeEnvironment.getApplication());
		// SMALL_PSE picks the table variant: false in the landscape test, true in the portrait
		// one.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PSETableShortLongName.class)
				.putExtra("SMALL_PSE", small);
		PSETableShortLongName t = Robolectric.buildActivity(PSETableShortLongName.class, i).setup().get();
		idle();
		return t;
	}

	@Test
	@Config(qualifiers = "land")
	public void nameTableShowsNamesInLandscape() {
		PSETableShortLongName t = nameTable(false);
		// The toast shown tells which variant opened; landscape draws full names, among them the
		// text "Sauers".
		assertEquals(t.getString(R.string.text_pse_table), ShadowToast.getTextOfLatestToast());
		String drawn = drawnTexts(table(t));
		assertTrue(drawn.contains("|Natrium|") && drawn.contains("|Eisen|") && drawn.contains("|Sauers|"));
	}

	@Test
	public void nameTableOpensDetailsOnTapInPortrait() {
		// The small variant shows its own toast and still opens the details screen on a tap.
		PSETableShortLongName t = nameTable(true);
		assertEquals(t.getString(R.string.text_pse_table_sl), ShadowToast.getTextOfLatestToast());
		aPSEControl c = table(t);
		tap(c, where(c, "O"));
		aPSEItem item = open(t, aPSEItem.class);
		assertEquals("O: Sauerstoff", text(item, R.id.lab_PSEName));
		assertEquals("VI / 2", text(item, R.id.lab_PSEGroupPeriod));
		assertEquals("gasförmig", text(item, R.id.lab_PSEAggregat));
	}
}
