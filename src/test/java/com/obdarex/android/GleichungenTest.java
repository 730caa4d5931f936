/*
 * Drives the Gleichungen screens under Robolectric, reaching them each time through the aStart
 * menu and the intents it records. The helpers click a button, check which activity was requested,
 * build that activity from the recorded intent and drain the main looper so that posted work has
 * run before any assertion. The tests check four things: start-screen choices are stored and shown
 * again, a five-question game counts right and wrong answers and ends with a result dialog, help
 * rows stay hidden when help is off, and every equation in the asset data is balanced and has
 * drawables.
 */
package com.obdarex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Gleichungen from aStart: start screen, the game with its helps, and the equation data. */
@RunWith(RobolectricTestRunner.class)
public class GleichungenTest {

	/**
	 * Runs every task queued on the paused main looper, so dialogs and posted UI changes are only
	 * visible to assertions after this call.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the aStart button and starts the screen it asked for. */
	static <T extends Activity> T open(Activity from, int button, Class<T> expected) {
		from.findViewById(button).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only the screen
		// started by this click.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// setup carries the activity through create, start and resume, so its views exist before
		// the caller looks them up.
		T a = Robolectric.buildActivity(expected, next).setup().get();
		idle();
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int imageRes(ImageView v) {
		// Compares drawables by the resource id they were loaded from, so tests can match them
		// against R.drawable constants.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startScreenHoldsChoicesAndShowsHighscoreAndHelp() {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		aGleichungenStart s = open(start, R.id.but_Gleichungen, aGleichungenStart.class);
		Spinner diff = s.findViewById(R.id.lst_Difficulty);
		assertEquals(5, diff.getCount());
		// Index 4 is the mixed level; the other tests rely on this when they select it.
		assertEquals("Alle gemischt", diff.getItemAtPosition(4));
		assertEquals(3, ((Spinner) s.findViewById(R.id.lst_Questions)).getCount());
		assertTrue(((CheckBox) s.findViewById(R.id.opt_Help)).isChecked());

		diff.setSelection(2);
		((Spinner) s.findViewById(R.id.lst_Questions)).setSelection(2);
		((CheckBox) s.findViewById(R.id.opt_Help)).setChecked(false);
		s.findViewById(R.id.but_Highscore).performClick();
		assertEquals(aToolHighscore.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		// The highscore id joins the lowercase game name, the text of difficulty position 2 and a
		// suffix for the unchecked help box.
		assertEquals("gleichungen_Normale Aufgaben_nohelp", GLOBAL.SETTINGS.GET("hs_id", ""));
		assertEquals("Gleichungen", GLOBAL.SETTINGS.GET("hs_name", ""));

		s.findViewById(R.id.but_Help).performClick();
		assertEquals(aToolHelp.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertEquals("gleichungen", GLOBAL.SETTINGS.GET("help_topic", ""));

		// A new start screen opened from the same menu shows all three earlier choices, so they
		// outlive the earlier instance.
		aGleichungenStart again = open(start, R.id.but_Gleichungen, aGleichungenStart.class);
		assertEquals(2, ((Spinner) again.findViewById(R.id.lst_Difficulty)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) again.findViewById(R.id.lst_Questions)).getSelectedItemPosition());
		assertFalse(((CheckBox) again.findViewById(R.id.opt_Help)).isChecked());
	}

	/**
	 * Add buttons of the four substance slots, in the order of FACTOR and SUBSTANCE: slots 0 and 1
	 * are reactants and slots 2 and 3 are products, as the balance check below also assumes.
	 */
	static final int[] ADD = {R.id.but_Add1, R.id.but_Add2, R.id.but_Add3, R.id.but_Add4};

	@Test
	public void gameFollowsCoefficientsCountsRightAndShowsSolutionWhenWrong() {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		aGleichungenStart s = open(start, R.id.but_Gleichungen, aGleichungenStart.class);
		aGleichungen g = open(s, R.id.but_Start, aGleichungen.class);
		assertEquals(5, g.QUESTIONS);
		assertEquals(View.VISIBLE, g.findViewById(R.id.tr_Help2).getVisibility());

		for (int q = 0; q < 5; q++) {
			// With the default choices each question must come from the first block of the data
			// file, the blocks being separated by a blank line.
			aGleichungen.cQuestion cur = g.QUESTIONCUR;
			// Sehr leicht: the first block of the data file.
			assertTrue(cur.RAW, TOOLS.FILELOAD(g, "gleichungen/gleichungen.dat").split("\r\n\r\n")[0].contains(cur.RAW));
			assertEquals(cur.SUBSTANCE[0], text(g, R.id.lab_Substance1).trim());
			assertEquals("0", text(g, R.id.lab_Factor1));
			// One press on the first reactant: its icons, its atom count and the scales follow.
			g.findViewById(R.id.but_Add1).performClick();
			assertEquals("1", text(g, R.id.lab_Factor1));
			assertEquals(1, ((aGleichungenAnzahl) g.findViewById(R.id.pic_Amount1)).AMOUNT);
			assertEquals(cur.SUBSTANCE[0], ((aGleichungenAnzahl) g.findViewById(R.id.pic_Amount1)).SUBSTANCE);
			String el = text(g, R.id.lab_AtomA);
			// FIND gives the position of the shown element within the first substance and TAG
			// gives its count there; with factor 1 the left atom column must equal that count, for
			// example 2 for H in H2O.
			int n = GLOBAL.ELEMENTS.ELEMENTSCOUNT(cur.SUBSTANCE[0]).TAG(GLOBAL.ELEMENTS.ELEMENTSCOUNT(cur.SUBSTANCE[0]).FIND(el));
			assertEquals("" + n, text(g, R.id.lab_AtomCountA1));
			// With only one reactant counted, the scale shows its left-side image; the balanced
			// image is checked only after all factors are entered.
			assertEquals(R.drawable.gleichungen_waage_l, imageRes(g.findViewById(R.id.pic_ScalesA)));
			assertEquals(View.GONE, g.findViewById(R.id.lab_ArrowBold).getVisibility());

			// Question 1 gets one extra press on the first reactant, so its answer is wrong. The
			// first slot starts at k = 1 because it was already pressed once above.
			boolean wrong = q == 1;
			for (int i = 0; i < 4; i++)
				for (int k = (i == 0 ? 1 : 0); k < cur.FACTOR[i] + (wrong && i == 0 ? 1 : 0); k++)
					g.findViewById(ADD[i]).performClick();
			if (!wrong) {
				// A correct set of factors switches to the balanced scale and shows the bold
				// arrow, since help is on by default.
				assertEquals(R.drawable.gleichungen_waage, imageRes(g.findViewById(R.id.pic_ScalesA)));
				assertEquals(View.VISIBLE, g.findViewById(R.id.lab_ArrowBold).getVisibility());
			}
			g.findViewById(R.id.but_OK).performClick();
			idle();
			// A wrong answer shows "FALSCH!" and a dialog whose text holds the right equation, for
			// example "2 H2 … → …", and the next question waits for its button.
			if (wrong) {
				assertEquals("FALSCH!", text(g, R.id.lab_Clock));
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				String msg = shadowOf(d).getMessage().toString();
				assertTrue(msg, msg.contains(cur.FACTOR[0] + " " + cur.SUBSTANCE[0]));
				assertTrue(msg, msg.contains(" → "));
				d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				idle();
			}
			// Each of the first four answers must bring a new cQuestion object.
			if (q < 4) assertNotSame(cur, g.QUESTIONCUR);
		}
		// Five questions with exactly one wrong answer give 4 right and 1 wrong.
		assertEquals(4, g.CORRECT);
		assertEquals(1, g.WRONG);
		String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(msg, msg.contains("Richtig: 4"));
		assertTrue(msg, msg.contains("Benötigte Zeit: "));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming the result dialog finishes the game activity.
		assertTrue(g.isFinishing());
	}

	@Test
	public void withoutHelpTheHelpRowsAndBoldArrowStayHidden() {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		aGleichungenStart s = open(start, R.id.but_Gleichungen, aGleichungenStart.class);
		((CheckBox) s.findViewById(R.id.opt_Help)).setChecked(false);
		((Spinner) s.findViewById(R.id.lst_Difficulty)).setSelection(4);
		aGleichungen g = open(s, R.id.but_Start, aGleichungen.class);
		// Help rows are INVISIBLE rather than GONE, so the rows keep their space in the layout.
		assertEquals(View.INVISIBLE, g.findViewById(R.id.tr_Help1).getVisibility());
		assertEquals(View.INVISIBLE, g.findViewById(R.id.tr_Help5).getVisibility());
		// "Alle gemischt" loads all four blocks.
		assertEquals(77, g.QUESTION.length);
		// Even fully balanced factors leave the bold arrow hidden when help is off.
		for (int i = 0; i < 4; i++)
			for (int k = 0; k < g.QUESTIONCUR.FACTOR[i]; k++) g.findViewById(ADD[i]).performClick();
		assertEquals(View.GONE, g.findViewById(R.id.lab_ArrowBold).getVisibility());
	}

	/** Every line of the data parses into 1-2 + 1-2 substances, is balanced, and has its icons. */
	@Test
	public void everyEquationIsBalancedAndHasItsIcons() {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		// The game is built without an intent; it is used only as the context for asset loading
		// and as the outer instance for cQuestion.
		aGleichungen g = Robolectric.buildActivity(aGleichungen.class).setup().get();
		String[] blocks = TOOLS.FILELOAD(g, "gleichungen/gleichungen.dat").split("\r\n\r\n");
		// The file has four blocks, each of at least 15 lines; the mixed level loads all of them,
		// 77 lines in total.
		assertEquals(4, blocks.length);
		for (String block : blocks) {
			assertTrue(block.split("\r\n").length >= 15);
			for (String line : block.split("\r\n")) {
				aGleichungen.cQuestion q = g.new cQuestion(line);
				assertTrue(line, q.LEFT >= 1 && q.LEFT <= 2 && q.RIGHT >= 1 && q.RIGHT <= 2);
				String all = "";
				for (int i = 0; i < 4; i++) {
					if (q.FACTOR[i] == 0) continue;
					all += q.SUBSTANCE[i];
					// The drawable name is the substance lowercased with its parentheses removed,
					// so "Ca(OH)2" must have "gleichungen_caoh2".
					String name = "gleichungen_" + q.SUBSTANCE[i].toLowerCase().replace("(", "").replace(")", "");
					assertNotEquals(line, -1, aGleichungenAnzahl.getResId(name, g, R.drawable.class));
				}
				cCollection<String> el = GLOBAL.ELEMENTS.ELEMENTS(all);
				// No equation may use more than four distinct elements.
				assertTrue(line, el.COUNT() <= 4);
				for (int e = 1; e <= el.COUNT(); e++) {
					int left = 0, right = 0;
					for (int i = 0; i < 4; i++) {
						cCollection<String> c = GLOBAL.ELEMENTS.ELEMENTSCOUNT(q.SUBSTANCE[i]);
						// An element's count in a substance times that substance's factor; for
						// example a factor of 2 on H2O adds 4 H to its side.
						int n = c.TAG(c.FIND(el.ITEM(e))) * q.FACTOR[i];
						if (i < 2) left += n; else right += n;
					}
					// For every element the reactant side and the product side must hold the same
					// number of atoms.
					assertEquals(line + " " + el.ITEM(e), left, right);
				}
			}
		}
	}
}
