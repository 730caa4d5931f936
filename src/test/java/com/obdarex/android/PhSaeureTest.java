/*
 * Exercises the acid and pH quiz: the start screen, whose spinners with ids 1 to 6 store each
 * part's question count in GLOBAL.SETTINGS, the six part screens started one after another, and
 * PhSaeureAuswerter, which totals them. The screens share state through settings keys such as
 * frageanzahlteilN, fragerichtigeteilN and frageversuchteilN, so tests that build a part directly
 * set its count first. Right answers are derived from the same ph_und_saeuren data files the parts
 * read, so each test follows whatever question was drawn. OK is tapped and the looper advanced
 * past the blink before the grading dialog is read.
 */
package com.obdarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Säuren & pH: the start screen, the six parts, the evaluation, and the data the parts read. */
@RunWith(RobolectricTestRunner.class)
public class PhSaeureTest {

	@Before
	public void setUp() {
		// Settings are initialised before each test so SET and GET work even when a part is built
		// without the start screen.
		GLOBAL.SETTINGS.INIT(RuntimeEnvironment.getApplication());
	}

	private static Intent started(Activity pFrom, Class<?> pClass) {
		// Takes the next started intent off the shadow and checks its target class.
		Intent intent = shadowOf(pFrom).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(pClass.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T next(Activity pFrom, Class<T> pClass) {
		// Builds the started screen with its own intent and runs setup.
		return Robolectric.buildActivity(pClass, started(pFrom, pClass)).setup().get();
	}

	private static PhSaeureStart startScreen() {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		// The start screen is reached through aStart's button, as a user would.
		start.findViewById(R.id.but_ph_saeure).performClick();
		return next(start, PhSaeureStart.class);
	}

	/** Sets part pPart's question count on its spinner (PhSaeureStart gives the spinners the ids 1-6). */
	private static void count(PhSaeureStart pStart, int pPart, int pCount) {
		((Spinner) pStart.findViewById(pPart)).setSelection(pCount);
		// Idling lets the spinner's selection listener run and write frageanzahlteilN; the default
		// of 2 in GET matches the spinners' initial position.
		ShadowLooper.idleMainLooper();
		assertEquals(pCount, GLOBAL.SETTINGS.GET("frageanzahlteil" + pPart, 2));
	}

	private static String[] lines(String pFile) {
		// Lines are split on "\r\n", so the files' CRLF endings give one entry per line.
		return TOOLS.FILELOAD(RuntimeEnvironment.getApplication(), "ph_und_saeuren/" + pFile).split("\r\n");
	}

	private static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	private static String plain(String pHtml) {
		// Html.fromHtml drops tags and decodes entities, so e.g. "H<sub>2</sub>O" compares equal
		// to the shown "H2O".
		return Html.fromHtml(pHtml).toString();
	}

	/** A finger tap: a view that is not clickable ignores it. */
	private static void tap(Activity pActivity, int pId) {
		// Down and up at (2,2), 30 ms apart, go through dispatchTouchEvent, so, unlike
		// performClick, the view's own clickable state decides whether it reacts; the looper is
		// then idled.
		View v = pActivity.findViewById(pId);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 2, 2, 0));
		ShadowLooper.idleMainLooper();
	}

	/** OK, then the blink (450 ms); gives the dialog that follows. */
	private static AlertDialog ok(Activity pActivity) {
		// Advancing 500 ms passes the 450 ms blink, after which the grading dialog is shown; if
		// none appeared the previous latest dialog is returned.
		tap(pActivity, R.id.buttonOK);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog pDialog) {
		return shadowOf(pDialog).getMessage().toString();
	}

	private static void press(AlertDialog pDialog, int pButton) {
		pDialog.getButton(pButton).performClick();
		// Idling runs what the button posts, such as the next question or screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void wheel(Activity pActivity, int pId, int pItem) {
		((WheelView) pActivity.findViewById(pId)).setCurrentItem(pItem);
	}

	/** Index of the first line equal to pLine in a file of pSize-line groups, counted in groups. */
	private static int group(String[] pLines, int pSize, int pField, String pLine) {
		for (int i = 0; i < pLines.length / pSize; i++) {
			if (plain(pLines[i * pSize + pField]).equals(pLine)) return i;
		}
		throw new AssertionError("not in the data: " + pLine);
	}

	/** Part 3's answer: pH from the shown ion and concentration ("0,001" is 10^-3). */
	private static int ph3(Activity pActivity) {
		// Strips "mol/L"; "1" means 10^0, otherwise the digits after "0," count the exponent, e.g.
		// "0,001" has length 5, so 3. An Oxonium comment gives pH = exponent; else the value is a
		// hydroxide concentration and pH = 14 - exponent, e.g. 11.
		String vConc = text(pActivity, R.id.TextView01).replace("mol/L", "");
		int vExp = vConc.equals("1") ? 0 : vConc.length() - 2;
		return text(pActivity, R.id.textView_comment).contains("Oxonium") ? vExp : 14 - vExp;
	}

	@Test
	public void startScreen_countsStartHighscoreHelp() {
		PhSaeureStart s = startScreen();
		for (int part = 1; part <= 6; part++) {
			// Every spinner starts at position 2.
			assertEquals(2, ((Spinner) s.findViewById(part)).getSelectedItemPosition());
		}
		count(s, 1, 0);
		count(s, 4, 5);
		s.findViewById(R.id.but_Highscore).performClick();
		started(s, aToolHighscore.class);
		// Counts 0,2,2,5,2,2 give the highscore id "ph_saeuren_0_2_2_5_2_2".
		assertEquals("ph_saeuren_0_2_2_5_2_2", GLOBAL.SETTINGS.GET("hs_id", ""));
		s.findViewById(R.id.but_Help).performClick();
		started(s, aToolHelp.class);
		assertEquals("ph", GLOBAL.SETTINGS.GET("help_topic", ""));
		assertTrue(TOOLS.FILELOAD(s, "help/ph.htm").contains("pK<sub>S</sub>"));

		s.findViewById(R.id.but_Start).performClick();
		// Start skips part 1, whose count is 0, and opens part 2.
		started(s, PhSaeureTest2.class);                 // part 1 has no questions

		PhSaeureStart none = Robolectric.buildActivity(PhSaeureStart.class).setup().get();
		for (int part = 1; part <= 6; part++) count(none, part, 0);
		none.findViewById(R.id.but_Start).performClick();
		// With every count 0 nothing starts; a dialog says no game can be played.
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Es kann kein Spiel"));
	}

	@Test
	public void quiz_sixPartsThenEvaluation() {
		PhSaeureStart s = startScreen();
		// One question per part, so each screen gets one question and then starts the next.
		for (int part = 1; part <= 6; part++) count(s, part, 1);
		s.findViewById(R.id.but_Start).performClick();

		// Teil 1: the proton donor; a wrong pick first, tried again, then right (tapped twice during the blink)
		PhSaeureTest1 t1 = next(s, PhSaeureTest1.class);
		// teil1.dat holds groups of 5 lines: four species and the donor's position 1 to 4; the
		// shown reaction is rebuilt as "A + B --> C + D" to find the group.
		String[] d1 = lines("teil1.dat");
		String reaction = text(t1, R.id.button4);
		int g = -1;
		for (int i = 0; i < d1.length / 5; i++) {
			if ((d1[i * 5] + " + " + d1[i * 5 + 1] + " --> " + d1[i * 5 + 2] + " + " + d1[i * 5 + 3]).equals(reaction)) g = i;
		}
		int donor = Integer.parseInt(d1[g * 5 + 4]);
		// donor % 4 is never the right index donor - 1: 1→1, 2→2, 3→3, 4→0, so the first answer is
		// wrong.
		wheel(t1, R.id.WheelView01, donor % 4);
		AlertDialog d = ok(t1);
		assertEquals("Nochmal versuchen?", message(d));
		// The positive button is "try again"; it counts one try in frageversuchteil1.
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, GLOBAL.SETTINGS.GET("frageversuchteil1", 0));
		wheel(t1, R.id.WheelView01, donor - 1);
		// OK is tapped once here and again inside ok(), during the blink; fragerichtigeteil1 shows
		// the answer is counted once.
		tap(t1, R.id.buttonOK);
		d = ok(t1);
		assertEquals("Du hattest Recht! " + d1[g * 5 + donor - 1] + " gibt ein Proton ab.", message(d));
		assertEquals(1, GLOBAL.SETTINGS.GET("fragerichtigeteil1", 0));
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertTrue(t1.isFinishing());

		// Teil 2: Oxonium and the conjugate base (tapped twice as well)
		PhSaeureTest2 t2 = next(t1, PhSaeureTest2.class);
		String[] d2 = lines("teil2.dat");
		// teil2.dat holds groups of 4 lines; the group's first line is the shown acid and its
		// second the Button01 text.
		g = group(d2, 4, 0, text(t2, R.id.textView2));
		assertEquals(plain(d2[g * 4 + 1]), text(t2, R.id.Button01));
		// Item 2 of the first wheel and the group's own index on the third give "Oxonium + base",
		// the right answer.
		wheel(t2, R.id.WheelView01, 2);
		wheel(t2, R.id.WheelView03, g);
		tap(t2, R.id.buttonOK);
		d = ok(t2);
		assertEquals("Du hattest Recht! Die Lösung lautet: \n\nOxonium + " + d2[g * 4 + 2] + " - Ionen", message(d));
		assertEquals(1, GLOBAL.SETTINGS.GET("fragerichtigeteil2", 0));
		press(d, AlertDialog.BUTTON_POSITIVE);

		// Teil 3: exponent, pH and pOH
		PhSaeureTest3 t3 = next(t2, PhSaeureTest3.class);
		// The three wheels get pH, 14 - pH and pH.
		int ph = ph3(t3);
		wheel(t3, R.id.WheelView01, ph);
		wheel(t3, R.id.WheelView02, 14 - ph);
		wheel(t3, R.id.WheelView03, ph);
		d = ok(t3);
		assertTrue(message(d), message(d).startsWith("Gut gemacht!") && message(d).contains("pH = " + ph + "\n\npOH = " + (14 - ph)));
		press(d, AlertDialog.BUTTON_POSITIVE);

		// Teil 4: a wrong answer, no second try: the solution with its calculation
		PhSaeureTest4 t4 = next(t3, PhSaeureTest4.class);
		// teil4stark.dat holds groups of 8 lines: the question, answer fields, and in field 7 the
		// position of the right one, which is also the answer button's id; pos % 5 + 1 gives a
		// different id from 1 to 5.
		String[] d4 = lines("teil4stark.dat");
		g = group(d4, 8, 0, text(t4, R.id.textView_comment));
		int pos = Integer.parseInt(d4[g * 8 + 7]);
		t4.findViewById(pos % 5 + 1).performClick();
		d = ok(t4);
		// The negative button declines the retry, so the solution dialog follows with the exact
		// value, c(H3O+) and no "µ".
		press(d, AlertDialog.BUTTON_NEGATIVE);
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(d), message(d).startsWith("Der genaue Wert lautet: " + Float.parseFloat(d4[g * 8 + pos]))
				&& message(d).contains("c(H3O+)") && !message(d).contains("µ"));
		press(d, AlertDialog.BUTTON_POSITIVE);

		// Teil 5: right
		PhSaeureTest5 t5 = next(t4, PhSaeureTest5.class);
		String[] d5 = lines("teil5schwach.dat");
		// teil5schwach.dat has the same layout; clicking id pos picks the right answer, and its
		// message names pKS.
		g = group(d5, 8, 0, text(t5, R.id.textView_comment));
		pos = Integer.parseInt(d5[g * 8 + 7]);
		t5.findViewById(pos).performClick();
		d = ok(t5);
		assertTrue(message(d), message(d).startsWith("Du hattest Recht!") && message(d).contains("pKS"));
		press(d, AlertDialog.BUTTON_POSITIVE);

		// Teil 6: the pH on the half-step wheel
		PhSaeureTest6 t6 = next(t5, PhSaeureTest6.class);
		String[] d6 = lines("teil6.dat");
		// teil6.dat holds a question line followed by its answer line, whose first "|" field is
		// the pH; the wheel moves in half steps, so e.g. 3.5 becomes item 7.
		String answer = d6[Arrays.asList(d6).indexOf(text(t6, R.id.button4)) + 1];
		wheel(t6, R.id.WheelView03, Math.round(Float.parseFloat(answer.split("\\|")[0]) * 2));
		d = ok(t6);
		assertTrue(message(d), message(d).startsWith("Du hattest Recht!"));
		press(d, AlertDialog.BUTTON_POSITIVE);

		// evaluation: right / questions / tries per part; 10 points a right answer, less 10 a try
		PhSaeureAuswerter a = next(t6, PhSaeureAuswerter.class);
		List<String> rows = Arrays.asList(text(a, R.id.TextView02), text(a, R.id.TextView04), text(a, R.id.TextView06),
				text(a, R.id.TextView08), text(a, R.id.TextView10), text(a, R.id.TextView12));
		// Rows are right / questions / tries: part 1 took one try and part 4 was answered wrong.
		assertEquals(Arrays.asList("1 / 1 / 1", "1 / 1 / 0", "1 / 1 / 0", "0 / 1 / 0", "1 / 1 / 0", "1 / 1 / 0"), rows);
		// Five right answers give 50 points, less 10 for part 1's try: 40.
		assertEquals("40", text(a, R.id.textViewPunkte));
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(d), message(d).startsWith("Du hast 40 Punkte erreicht!") && message(d).contains("Platz 1"));
		// The score is kept under a highscore key built from the six counts.
		assertEquals(40, GLOBAL.SETTINGS.GET("hs_ph_saeuren_1_1_1_1_1_1_0_score", 0));
		press(d, AlertDialog.BUTTON_POSITIVE);
		a.onBackPressed();
		// Back starts the start screen again and finishes the evaluation.
		started(a, PhSaeureStart.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void part3_oxoniumAndHydroxideConcentrations() {
		// Parts 4 to 6 have no questions, so after part 3's five questions the evaluation starts.
		GLOBAL.SETTINGS.SET("frageanzahlteil3", 5);
		GLOBAL.SETTINGS.SET("frageanzahlteil4", 0);
		GLOBAL.SETTINGS.SET("frageanzahlteil5", 0);
		GLOBAL.SETTINGS.SET("frageanzahlteil6", 0);
		PhSaeureTest3 t3 = Robolectric.buildActivity(PhSaeureTest3.class).setup().get();
		for (int q = 0; q < 5; q++) {
			int ph = ph3(t3);
			wheel(t3, R.id.WheelView01, ph);
			wheel(t3, R.id.WheelView02, 14 - ph);
			wheel(t3, R.id.WheelView03, 14 - ph);       // pOH on the pH scale: wrong unless pH 7
			AlertDialog d = ok(t3);
			// Only when pH is not 7 does the third wheel differ from the right value, so only then
			// a retry dialog comes first.
			if (ph != 7) {
				assertEquals("Nochmal versuchen?", message(d));
				press(d, AlertDialog.BUTTON_POSITIVE);
				wheel(t3, R.id.WheelView03, ph);
				d = ok(t3);
			}
			assertTrue(message(d), message(d).contains("pH = " + ph + "\n\npOH = " + (14 - ph)));
			press(d, AlertDialog.BUTTON_POSITIVE);
		}
		// Answers right after a retry still count as right: all five.
		assertEquals(5, GLOBAL.SETTINGS.GET("fragerichtigeteil3", 0));
		started(t3, PhSaeureAuswerter.class);
	}

	@Test
	public void part6_halfStepTolerance() {
		GLOBAL.SETTINGS.SET("frageanzahlteil6", 1);
		PhSaeureTest6 t6 = Robolectric.buildActivity(PhSaeureTest6.class).setup().get();
		String[] d6 = lines("teil6.dat");
		String answer = d6[Arrays.asList(d6).indexOf(text(t6, R.id.button4)) + 1];
		int item = Math.round(Float.parseFloat(answer.split("\\|")[0]) * 2);
		// Two items are one whole pH; adding for items below 2 keeps the index at 0 or above.
		wheel(t6, R.id.WheelView03, item < 2 ? item + 2 : item - 2);   // one whole pH off
		AlertDialog d = ok(t6);
		assertEquals("Nochmal versuchen?", message(d));
		press(d, AlertDialog.BUTTON_POSITIVE);
		float value = Float.parseFloat(answer.split("\\|")[0]);
		// Picks the neighbour item whose value lies within 0.5 of the answer, e.g. value 3.5 and
		// item 7: item 8 is 4.0, which is 0.5 off, and is graded right; the earlier wrong answer
		// is counted as one try.
		wheel(t6, R.id.WheelView03, Math.abs((item + 1) / 2f - value) <= 0.5 ? item + 1 : item - 1);   // half a step off
		d = ok(t6);
		assertTrue(message(d), message(d).startsWith("Du hattest Recht!"));
		assertEquals(1, GLOBAL.SETTINGS.GET("frageversuchteil6", 0));
	}

	@Test
	public void data_calculationsHold() {
		String[] d4 = lines("teil4stark.dat");
		for (int i = 0; i < d4.length; i += 8) {
			// Takes the concentration after "= " before "mol/L", with decimal comma, and checks
			// the strong acid's pH = -log10 c within 0.05, e.g. 0,01 gives 2.
			double c = Double.parseDouble(plain(d4[i]).replaceAll(".*= ([0-9,]+) mol/L.*", "$1").replace(',', '.'));
			assertEquals(d4[i], -Math.log10(c), Float.parseFloat(d4[i + Integer.parseInt(d4[i + 7])]), 0.05);
		}
		String[] d5 = lines("teil5schwach.dat");
		for (int i = 0; i < d5.length; i += 8) {
			String q = plain(d5[i]).replace(',', '.');
			double c = Double.parseDouble(q.replaceAll(".*c = ([0-9.]+) mol/L.*", "$1"));
			// A weak acid's pH is (pKS - log10 c) / 2, e.g. pKS 4.75 and c 0.1 give 2.875; the
			// stored right answer must match within 0.006.
			double pks = Double.parseDouble(q.replaceAll(".*pKS = ([0-9.]+)\\).*", "$1"));
			assertEquals(d5[i], (pks - Math.log10(c)) / 2, Float.parseFloat(d5[i + Integer.parseInt(d5[i + 7])]), 0.006);
		}
		// Minimum line counts for parts 1 to 3; part 6's lines must pair a question with an
		// answer, so their count is even.
		assertTrue(lines("teil1.dat").length >= 25 && lines("teil2.dat").length >= 20 && lines("teil3.dat").length >= 10);
		assertFalse(lines("teil6.dat").length % 2 == 1);
	}

	/** After a wrong base, the right retry used to blink the base button red instead of back to grey. */
	@Test
	public void part2_rightRetryBlinksTheBaseBackToGrey() {
		GLOBAL.SETTINGS.SET("frageanzahlteil2", 1);
		PhSaeureTest2 t2 = Robolectric.buildActivity(PhSaeureTest2.class).setup().get();
		// The base button's background at start is kept to compare the same Drawable instance
		// later.
		View base = t2.findViewById(R.id.Button05);
		Drawable grey = base.getBackground();
		String[] d2 = lines("teil2.dat");
		int g = group(d2, 4, 0, text(t2, R.id.textView2));
		wheel(t2, R.id.WheelView01, 2);
		// (g + 1) modulo the group count is another base, wrapping to 0 after the last one.
		wheel(t2, R.id.WheelView03, (g + 1) % (d2.length / 4));   // Oxonium, wrong base: base turns red
		AlertDialog d = ok(t2);
		assertEquals("Nochmal versuchen?", message(d));
		press(d, AlertDialog.BUTTON_POSITIVE);
		wheel(t2, R.id.WheelView03, g);
		tap(t2, R.id.buttonOK);
		// 200 ms passes the first 150 ms blink step, when the base button should show its grey
		// background again.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);   // past the first blink step (150 ms)
		assertSame("base button not back to grey", grey, base.getBackground());
	}

	/** Part 4's next question used to keep the old pick checked, so OK graded it without asking. */
	@Test
	public void part4_nextQuestionStartsWithNothingPicked() {
		GLOBAL.SETTINGS.SET("frageanzahlteil4", 2);
		PhSaeureTest4 t4 = Robolectric.buildActivity(PhSaeureTest4.class).setup().get();
		String[] d4 = lines("teil4stark.dat");
		int g = group(d4, 8, 0, text(t4, R.id.textView_comment));
		// Clicking the id from field 7 picks the right answer; the positive button then loads
		// question 2.
		t4.findViewById(Integer.parseInt(d4[g * 8 + 7])).performClick();
		press(ok(t4), AlertDialog.BUTTON_POSITIVE);                 // right: the solution, then question 2
		// No radio button is checked (-1), so OK asks for an answer instead of grading.
		assertEquals(-1, ((RadioGroup) t4.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		assertEquals("Es wurde noch keine Antwort ausgewählt!", message(ok(t4)));
	}
}
