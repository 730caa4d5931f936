/*
 * Tests the Formeln & Namen start screen, its four quiz modes and the two cheat sheets, all opened
 * from aStart. Before each test, GLOBAL.CHEMICALS gets a four-item table and its private initDone
 * flag is set; after each test both are restored. The cheat sheets' "more" button and
 * CHEMICALS_SELECTED refer to that small table. quiz() starts a mode and sets the quiz's start
 * time 20 s back. The answer() overloads search the quiz's wheel lists for a combination that
 * spells vSolution and turn the wheels to it, so OK can then be pressed with the right answer.
 */
package com.obdarex.android;

import static com.obdarex.android.HangmanTest.next;
import static com.obdarex.android.HangmanTest.startedNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Formeln & Namen from aStart: the start screen, the four quiz modes and the two cheat sheets. */
@RunWith(RobolectricTestRunner.class)
public class NomenklaturTest {

	/**
	 * Values of GLOBAL.CHEMICALS saved before each test and put back afterwards, so the test table
	 * does not carry over to other test classes.
	 */
	private cChemical[] savedItems;
	private boolean savedInit;

	// The cheat sheets look substances up in GLOBAL.CHEMICALS; a small table of its own keeps
	// these tests apart from the database file.
	@Before
	public void database() {
		savedItems = GLOBAL.CHEMICALS.ITEM;
		// initDone is private, so it is read and written through Robolectric's ReflectionHelpers.
		savedInit = ReflectionHelpers.getField(GLOBAL.CHEMICALS, "initDone");
		// Item order matters: the cheat-sheet tests expect CHEMICALS_SELECTED to be 0 for Wasser
		// and 3 for Schwefelsäure.
		GLOBAL.CHEMICALS.ITEM = new cChemical[] {
				item("Wasser", "", ""), item("Aluminiumoxid", "", "Al2O3"),
				item("Salzsäure", "", ""), item("Schwefelsäure", "", "H2SO4") };
		ReflectionHelpers.setField(GLOBAL.CHEMICALS, "initDone", true);
	}

	@After
	public void restore() {
		// JUnit runs this after every test, whether the test passed or failed.
		GLOBAL.CHEMICALS.ITEM = savedItems;
		ReflectionHelpers.setField(GLOBAL.CHEMICALS, "initDone", savedInit);
	}

	private static cChemical item(String pName, String pAlias, String pFormula) {
		cChemical c = new cChemical();
		c.NAME = pName;
		c.ALIAS = pAlias;
		c.FORMULA = pFormula;
		c.FORMULA2 = "";
		return c;
	}

	private static aStart start() {
		return Robolectric.buildActivity(aStart.class).setup().get();
	}

	private static aNameQuizStart openStart() {
		aStart start = start();
		start.findViewById(R.id.but_Nomenklatur).performClick();
		return next(start, aNameQuizStart.class);
	}

	/**
	 * Picks amount position 0 and the radio button for pMode, then presses Start. pMode indexes
	 * the four mode buttons, so it must be 0 to 3.
	 */
	private static <T extends android.app.Activity> T quiz(int pMode, Class<T> pClass) {
		aNameQuizStart start = openStart();
		((Spinner) start.findViewById(R.id.lst_Amount)).setSelection(0);
		((RadioButton) start.findViewById(new int[] {R.id.opt_Mode0, R.id.opt_Mode1, R.id.opt_Mode2, R.id.opt_Mode3}[pMode])).setChecked(true);
		start.findViewById(R.id.but_Start).performClick();
		T quiz = next(start, pClass);
		// the score divides by the seconds taken: the quiz began 20 s ago
		long started = ReflectionHelpers.getField(quiz, "vTimeStarted");
		// vTimeStarted is in milliseconds: subtracting 20000 means at least 20 s have been taken,
		// whatever the looper clock shows.
		ReflectionHelpers.setField(quiz, "vTimeStarted", started - 20000);
		return quiz;
	}

	private static String text(android.app.Activity pActivity, int pID) {
		return ((TextView) pActivity.findViewById(pID)).getText().toString();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private static void ok(android.app.Activity pActivity) {
		pActivity.findViewById(R.id.but_OK).performClick();
	}

	/** Turns the metal and group wheels (and the Zahlsilben wheels, if shown) to the solution. */
	private static void answer(aNameQuiz1 pQuiz) {
		// Without Zahlsilben, both count lists are the single empty string, so their loops run
		// once and add nothing. Names are compared ignoring case. For example, "Di" + "Aluminium"
		// + "tri" + "oxid" matches "Dialuminiumtrioxid". Only the first match found is used.
		String[] none = {""};
		String[] n1 = pQuiz.vZahlsilben ? pQuiz.vNum1 : none, n2 = pQuiz.vZahlsilben ? pQuiz.vNum2 : none;
		for (int p = 0; p < n1.length; p++)
			for (int m = 0; m < pQuiz.vMetall.length; m++)
				for (int q = 0; q < n2.length; q++)
					for (int g = 0; g < pQuiz.vGroup.length; g++)
						if ((n1[p] + pQuiz.vMetall[m].NAME + n2[q] + pQuiz.vGroup[g].NAME).equalsIgnoreCase(pQuiz.vSolution)) {
							pQuiz.whl_Metall.setCurrentItem(m);
							pQuiz.whl_Group.setCurrentItem(g);
							if (pQuiz.vZahlsilben) {
								pQuiz.whl_MetallNum.setCurrentItem(p);
								pQuiz.whl_GroupNum.setCurrentItem(q);
							}
							return;
						}
		// Reached only if no combination of the quiz's lists spells the solution.
		throw new AssertionError("no wheel setting gives " + pQuiz.vSolution);
	}

	/** Builds the formula on the metal, count, group and count wheels; the brackets follow. */
	private static void answer(aNameQuiz2 pQuiz) {
		// k and l are positions 0 to 6 on the two count wheels, and each indexes vKlammerZu. An
		// even position above 0 adds an opening bracket before the term, so a term with ")2" at l
		// = 2 is built as "(OH)2". Wheels 0 and 3 are not set here because they follow the count
		// wheels.
		for (int m = 0; m < pQuiz.vMetall.length; m++)
			for (int k = 0; k < 7; k++)
				for (int g = 0; g < pQuiz.vGroup.length; g++)
					for (int l = 0; l < 7; l++) {
						String f = (k % 2 == 0 && k > 0 ? "(" : "") + pQuiz.vMetall[m].TERM + pQuiz.vKlammerZu[k]
								+ (l % 2 == 0 && l > 0 ? "(" : "") + pQuiz.vGroup[g].TERM + pQuiz.vKlammerZu[l];
						if (f.equals(pQuiz.vSolution)) {
							pQuiz.whl_Formel[1].setCurrentItem(m);
							pQuiz.whl_Formel[2].setCurrentItem(k);
							pQuiz.whl_Formel[4].setCurrentItem(g);
							pQuiz.whl_Formel[5].setCurrentItem(l);
							return;
						}
					}
		throw new AssertionError("no wheel setting gives " + pQuiz.vSolution);
	}

	/** Turns the six name wheels so that they spell the solution. */
	private static boolean answer(aNameQuiz3 pQuiz, int pWheel, String pRest) {
		// Depth-first search over the six wheels. Each item that starts the remaining text is
		// tried in turn, and a path succeeds only if all six wheels together use up the text
		// exactly. Wheels are set on the way back out, so only the successful path turns any
		// wheel.
		if (pWheel == 6) return pRest.isEmpty();
		String[] items = new String[][] {pQuiz.vOrga1, pQuiz.vOrga2, pQuiz.vOrga3, pQuiz.vOrga4, pQuiz.vOrga5, pQuiz.vOrga6}[pWheel];
		for (int i = 0; i < items.length; i++)
			if (pRest.startsWith(items[i]) && answer(pQuiz, pWheel + 1, pRest.substring(items[i].length()))) {
				pQuiz.whl_Formel[pWheel].setCurrentItem(i);
				return true;
			}
		return false;
	}

	// Job 1: amounts, modes, highscore per mode (mode 3 now meets its quiz's id), help
	@Test
	public void startScreenOpensEachModeAndItsHighscore() {
		aNameQuizStart start = openStart();
		Spinner amount = start.findViewById(R.id.lst_Amount);
		assertEquals(4, amount.getCount());
		// The amount list has four entries, and the last one reads "20".
		assertEquals("20", amount.getItemAtPosition(3));
		amount.setSelection(1);
		((RadioButton) start.findViewById(R.id.opt_Mode3)).setChecked(true);
		start.findViewById(R.id.but_Highscore).performClick();
		startedNext(start, aToolHighscore.class);
		// Amount position 1 together with mode 3 gives the id "nomenklatur_1 orga"; the visible
		// mode text starts with "10x".
		assertEquals("nomenklatur_1 orga", GLOBAL.SETTINGS.GET("hs_id", ""));
		assertEquals("10x organische Formel -> Name", GLOBAL.SETTINGS.GET("hs_mode", ""));
		start.findViewById(R.id.but_Start).performClick();
		startedNext(start, aNameQuiz3.class);
		((RadioButton) start.findViewById(R.id.opt_Mode1)).setChecked(true);
		start.findViewById(R.id.but_Start).performClick();
		startedNext(start, aNameQuiz2.class);
		start.findViewById(R.id.but_Help).performClick();
		startedNext(start, aToolHelp.class);
		assertEquals("nomenklatur", GLOBAL.SETTINGS.GET("help_topic", ""));
		// The last mode started, mode 1, is stored under nomenklatur_mode.
		assertEquals(1, GLOBAL.SETTINGS.GET("nomenklatur_mode", 0));

		aNameQuiz1 plain = quiz(0, aNameQuiz1.class);
		// Only the Zahlsilben mode (2) has count wheels, so the plain mode has no whl_LeftNum
		// view.
		assertNull(plain.findViewById(R.id.whl_LeftNum));
		aNameQuiz1 numbers = quiz(2, aNameQuiz1.class);
		assertNotNull(numbers.findViewById(R.id.whl_LeftNum));
	}

	// Formel -> Name: a wrong answer shows all names, right ones say RICHTIG!, the end adds the score
	@Test
	public void formulaToNameChecksAnswersAndAddsTheScore() {
		aNameQuiz1 quiz = quiz(0, aNameQuiz1.class);
		String solution = quiz.vSolution;
		assertTrue(text(quiz, R.id.lab_Question).length() > 0);
		answer(quiz);
		// Moves the group wheel one step away from the right answer; the modulo wraps from the
		// last group back to 0.
		quiz.whl_Group.setCurrentItem((quiz.whl_Group.getCurrentItem() + 1) % quiz.vGroup.length);
		ok(quiz);
		assertEquals("FALSCH!", text(quiz, R.id.lab_Clock));
		assertTrue(message().contains(solution));
		// Closing the wrong-answer dialog and idling the looper lets the quiz move on to its next
		// question.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Amount position 0 gives five questions: one wrong plus four right. The fourth right
		// answer ends the quiz, so for i = 3 the clock label is not checked and the end dialog is
		// read instead.
		for (int i = 0; i < 4; i++) {
			answer(quiz);
			ok(quiz);
			if (i < 3) assertEquals("RICHTIG!", text(quiz, R.id.lab_Clock));
		}
		assertTrue(message(), message().contains("Richtig: 4") && message().contains("Falsch: 1"));
		assertTrue(GLOBAL.SETTINGS.GET("hs_nomenklatur_0 name_0_score", 0) > 0);
	}

	// Formel -> Name mit Zahlsilben: the Di/Tri wheels are part of the answer
	@Test
	public void formulaToNameWithNumberSyllables() {
		aNameQuiz1 quiz = quiz(2, aNameQuiz1.class);
		for (int i = 0; i < 5; i++) {
			answer(quiz);
			ok(quiz);
		}
		assertTrue(message(), message().contains("Richtig: 5"));
		assertTrue(GLOBAL.SETTINGS.GET("hs_nomenklatur_0 name_numbers_0_score", 0) > 0);
	}

	// Name -> Formel: six wheels, the bracket wheels follow the count wheels
	@Test
	public void nameToFormulaBuildsTheFormulaWithBrackets() {
		aNameQuiz2 quiz = quiz(1, aNameQuiz2.class);
		assertTrue(text(quiz, R.id.lab_Question).contains("-"));
		// Setting count wheel 2 to position 2 moves bracket wheel 0 to 1, and setting it back to 1
		// returns wheel 0 to 0.
		quiz.whl_Formel[2].setCurrentItem(2);
		assertEquals(1, quiz.whl_Formel[0].getCurrentItem());
		quiz.whl_Formel[2].setCurrentItem(1);
		assertEquals(0, quiz.whl_Formel[0].getCurrentItem());
		for (int i = 0; i < 5; i++) {
			answer(quiz);
			ok(quiz);
		}
		assertTrue(message(), message().contains("Richtig: 5"));
		assertTrue(GLOBAL.SETTINGS.GET("hs_nomenklatur_0 formel_0_score", 0) > 0);
	}

	// Back before the last question: the closed quiz stops its clock
	@Test
	public void leavingNameToFormulaStopsItsClock() {
		aNameQuizStart start = openStart();
		((RadioButton) start.findViewById(R.id.opt_Mode1)).setChecked(true);
		start.findViewById(R.id.but_Start).performClick();
		ActivityController<aNameQuiz2> quiz = Robolectric.buildActivity(aNameQuiz2.class, shadowOf(start).getNextStartedActivity()).setup();
		// One second lets the quiz clock post its tasks before Back is pressed and the lifecycle
		// ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		quiz.get().onBackPressed();
		quiz.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Duration.ZERO means the main looper has nothing scheduled, so the destroyed quiz left no
		// clock task behind.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	// organische Formel -> Name: the picture shows, the name is spelled on six wheels, and the score
	// goes to the table that the start screen shows for this mode
	@Test
	public void organicNameQuizShowsPicturesAndFillsItsOwnTable() {
		aNameQuiz3 quiz = quiz(3, aNameQuiz3.class);
		for (int i = 0; i < 5; i++) {
			// The question is a picture: lab_Question is an ImageView here, and its drawable must
			// hold a bitmap.
			assertNotNull(quiz.vSolution, ((BitmapDrawable) ((ImageView) quiz.findViewById(R.id.lab_Question)).getDrawable()).getBitmap());
			assertTrue(quiz.vSolution, answer(quiz, 0, quiz.vSolution));
			ok(quiz);
		}
		assertTrue(message(), message().contains("Richtig: 5"));
		assertTrue(GLOBAL.SETTINGS.GET("hs_nomenklatur_0 orga_0_score", 0) > 0);
		// The organic quiz's score must not land in the formula table.
		assertEquals(0, GLOBAL.SETTINGS.GET("hs_nomenklatur_0 formel_0_score", 0));
		aNameQuizStart start = openStart();
		start.findViewById(R.id.but_Highscore).performClick();
		// The start screen now opens in mode 3 with amount 0, and its highscore id matches the
		// table that was just filled.
		assertEquals("nomenklatur_0 orga", GLOBAL.SETTINGS.GET("hs_id", ""));
	}

	private static int index(Object[] pItems, String pText) {
		// Compares each item's toString with pText and returns the first match; an AssertionError
		// names any text that is not found.
		for (int i = 0; i < pItems.length; i++) if (pItems[i].toString().equals(pText)) return i;
		throw new AssertionError(pText);
	}

	// Job 2: Stoffnamen-Spicker names the salt with count syllables, sets the formula wheels,
	// tells the trivial names of H compounds and opens a known substance
	@Test
	public void nameCheaterShowsNameFormulaAndOpensTheSubstance() {
		aStart s = start();
		s.findViewById(R.id.but_NamenSpicker).performClick();
		aNameCheater c = next(s, aNameCheater.class);
		WheelView[] w = c.whl_Formel;
		w[1].setCurrentItem(index(c.vMetall, "Al"));
		w[4].setCurrentItem(index(c.vGroup, "O"));
		// Al and O on the formula wheels produce the name with count syllables, and the count
		// wheels show Al2O3.
		assertEquals("Dialuminiumtrioxid", text(c, R.id.lab_Solution2));
		assertEquals("Al2O3", c.vMetall[w[1].getCurrentItem()].TERM + c.vKlammerZu[w[2].getCurrentItem()]
				+ c.vGroup[w[4].getCurrentItem()].TERM + c.vKlammerZu[w[5].getCurrentItem()]);
		// The "more" button shows only when the formula has an entry in the test table: Al2O3 has
		// one, Ca(OH)2 has none.
		assertEquals(View.VISIBLE, c.but_More.getVisibility());
		w[1].setCurrentItem(index(c.vMetall, "Ca"));
		w[4].setCurrentItem(index(c.vGroup, "OH"));
		assertEquals("Calciumdihydroxid", text(c, R.id.lab_Solution2));
		// For Ca(OH)2, bracket wheel 3 is at position 1 and count wheel 5 shows ")2".
		assertEquals(1, w[3].getCurrentItem());
		assertEquals(")2", c.vKlammerZu[w[5].getCurrentItem()]);
		assertEquals(View.INVISIBLE, c.but_More.getVisibility());
		w[1].setCurrentItem(index(c.vMetall, "H"));
		w[4].setCurrentItem(index(c.vGroup, "Cl"));
		assertEquals("Wasserstoffchlorid", text(c, R.id.lab_Solution2));
		// Hydrogen compounds get a second line listing their trivial names.
		assertEquals("Bekannt als: Chlorwasserstoff, Salzsäure", text(c, R.id.lab_Solution));
		w[4].setCurrentItem(index(c.vGroup, "O"));
		assertEquals("Diwasserstoffoxid", text(c, R.id.lab_Solution2));
		assertEquals("Bekannt als: Wasser", text(c, R.id.lab_Solution));
		c.but_More.performClick();
		startedNext(c, aDatabaseItem.class);
		// "more" opens aDatabaseItem with index 0 of the test table, Wasser, selected.
		assertEquals(0, GLOBAL.CHEMICALS_SELECTED);
	}

	// Job 3: Formel-Spicker balances the charges, brackets groups and writes acids
	@Test
	public void termCheaterShowsTheFormulaAndOpensTheSubstance() {
		aStart s = start();
		s.findViewById(R.id.but_FormelSpicker).performClick();
		aTermCheater c = next(s, aTermCheater.class);
		// Each case gives metal, group and the expected formula. The charges set the counts,
		// polyatomic groups get brackets, and Wasserstoff with an acid group gives the acid
		// formula.
		String[][] cases = {{"Aluminium", "sulfat", "Al2(SO4)3"}, {"Calcium", "hydroxid", "Ca(OH)2"},
				{"Ammonium", "sulfat", "(NH4)2SO4"}, {"Magnesium", "chlorid", "MgCl2"},
				{"Wasserstoff", "acetat", "CH3CO2H"}, {"Wasserstoff", "sulfat", "H2SO4"}};
		for (String[] k : cases) {
			c.whl_Metall.setCurrentItem(index(c.vMetall, k[0]));
			c.whl_Group.setCurrentItem(index(c.vGroup, k[1]));
			assertEquals(k[2], text(c, R.id.lab_Solution).trim());
		}
		c.but_More.performClick();
		startedNext(c, aDatabaseItem.class);
		// The last case, H2SO4, is Schwefelsäure at index 3 of the test table.
		assertEquals(3, GLOBAL.CHEMICALS_SELECTED);
		c.whl_Group.setCurrentItem(index(c.vGroup, "nitrat"));
		// Wasserstoff with nitrat has no entry in the test table, so "more" is hidden.
		assertEquals(View.INVISIBLE, c.but_More.getVisibility());
	}
}
