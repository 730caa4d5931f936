/*
 * Plays each PSE quiz mode and the element quiz to the end through their start screens. For each
 * question it reads the asked name or symbol from the screen and works out the answer from the
 * element table or from MAIN. Answers go in by table taps, tile drags, on-screen letter keys or
 * hardware key events, and looper time is advanced between questions. finishedWith checks the end
 * dialog and the stored highscore. Most helpers come from PSETest. The class runs with that
 * class's drawing-surface shadow, and the app package is instrumented so its clock follows the
 * looper.
 */
package com.obdarex.android;

import static com.obdarex.android.PSETest.dialogOk;
import static com.obdarex.android.PSETest.dialogText;
import static com.obdarex.android.PSETest.fromStart;
import static com.obdarex.android.PSETest.idle;
import static com.obdarex.android.PSETest.later;
import static com.obdarex.android.PSETest.open;
import static com.obdarex.android.PSETest.started;
import static com.obdarex.android.PSETest.table;
import static com.obdarex.android.PSETest.text;
import static com.obdarex.android.PSETest.touch;
import static com.obdarex.android.PSETest.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** PSE quizzes and the element quiz. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = PSETest.DrawingSurface.class, instrumentedPackages = "com.obdarex.android")
public class PSEQuizTest {

	/** The main groups as the portrait table shows them: rows are periods 1 to 7, columns groups 1 to 8. */
	static final String[][] MAIN = {
			{ "H", "", "", "", "", "", "", "He" }, { "Li", "Be", "B", "C", "N", "O", "F", "Ne" },
			{ "Na", "Mg", "Al", "Si", "P", "S", "Cl", "Ar" }, { "K", "Ca", "Ga", "Ge", "As", "Se", "Br", "Kr" },
			{ "Rb", "Sr", "In", "Sn", "Sb", "Te", "I", "Xe" }, { "Cs", "Ba", "Tl", "Pb", "Bi", "Po", "At", "Rn" },
			{ "Fr", "Ra", "Uut", "Fl", "", "", "", "" } };

	/** The symbol pRows periods down and pCols groups right of pSymbol in MAIN. */
	static String main(String pSymbol, int pRows, int pCols) {
		// Finds pSymbol and returns the cell offset by the given rows and columns. For example,
		// main("Na", 1, 0) gives "K" and main("Na", -1, 1) gives "Be". The target has to lie
		// inside the table, or the array index throws. An empty cell returns "".
		for (int r = 0; r < MAIN.length; r++)
			for (int c = 0; c < 8; c++)
				if (MAIN[r][c].equals(pSymbol)) return MAIN[r + pRows][c + pCols];
		throw new AssertionError(pSymbol);
	}

	static String symbolOf(String pName) {
		// Loads the element table first, then does a linear search by the exact German name.
		GLOBAL.ELEMENTS.INIT(RuntimeEnvironment.getApplication());
		for (cElement e : GLOBAL.ELEMENTS.ITEM) if (e.NAME.equals(pName)) return e.SYMBOL;
		throw new AssertionError(pName);
	}

	static void choose(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		// Idle lets the spinner's selection listener run before the next choice is made.
		idle();
	}

	/** Presses the on-screen keys for pText, then OK. */
	static void type(Activity a, String pText) throws Exception {
		for (char ch : pText.toCharArray())
			a.findViewById(R.id.class.getField("but_" + Character.toUpperCase(ch)).getInt(null)).performClick();
		later(1000);
		a.findViewById(R.id.but_OK).performClick();
	}

	/** Types pText on a hardware keyboard (its first letter once typed and taken back), then Enter. */
	static void keys(Activity a, String pText) {
		// The first letter is typed and then deleted with DEL, so that the delete key is exercised
		// before the real input.
		key(a, KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(pText.charAt(0))));
		key(a, KeyEvent.KEYCODE_DEL);
		for (char ch : pText.toCharArray())
			key(a, KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(ch)));
		later(1000);
		key(a, KeyEvent.KEYCODE_ENTER);
	}

	static void key(Activity a, int pCode) {
		// Each key is sent as a down event followed by an up event.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, pCode));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, pCode));
	}

	/** aStart, the PSE quiz start screen with mode, catalog, 5 questions and practice, then Start. */
	static Activity startPSEQuiz(int mode, int catalog, boolean practice, Class<? extends Activity> game) {
		aPSEQuizStart s = fromStart(R.id.but_PSQuiz, aPSEQuizStart.class, null);
		choose(s, R.id.lst_PSQModus, mode);
		choose(s, R.id.lst_PSQCatalog, catalog);
		// Question-count position 0 gives five questions.
		choose(s, R.id.lst_PSQQuestions, 0);
		((CheckBox) s.findViewById(R.id.checkBox_pse_uebungsmodus)).setChecked(practice);
		s.findViewById(R.id.but_Start).performClick();
		return open(s, game);
	}

	static void finishedWith(String pCorrect, String pHighscoreID) {
		String result = dialogText();
		// The end dialog must show the number of right answers and first place in the highscore
		// list.
		assertTrue(result, result.contains("Richtig: " + pCorrect) && result.contains("Platz 1"));
		assertTrue(GLOBAL.SETTINGS.GET("hs_" + pHighscoreID + "_0_score", 0) > 0);
		dialogOk();
	}

	@Test
	public void clickQuizTapsTheAskedElementAndEndsWithAHighscore() {
		aPSEQuizStart s = fromStart(R.id.but_PSQuiz, aPSEQuizStart.class, null);
		s.findViewById(R.id.but_Help).performClick();
		started(s, aToolHelp.class);
		assertEquals("psq", GLOBAL.SETTINGS.GET("help_topic", ""));

		aPSEQuizGame g = (aPSEQuizGame) startPSEQuiz(0, 2, false, aPSEQuizGame.class);
		aPSEControl c = table(g);
		for (int q = 1; q <= 5; q++) {
			assertEquals("Element " + q + " von 5", text(g, R.id.lab_PSQProgress));
			String name = text(g, R.id.textView_PSE_Frage_Portrait).replaceAll("Wo ist (.*)\\?", "$1");
			// The second question is answered wrong on purpose: H is tapped, or He when the asked
			// element is hydrogen itself.
			String answer = q == 2 ? ("H".equals(symbolOf(name)) ? "He" : "H") : symbolOf(name);
			PSETest.tap(c, where(c, answer));
			if (q == 2) {
				assertEquals("FALSCH!", text(g, R.id.lab_PSQClock));
				assertEquals("Die Antwort war falsch!", dialogText());
				dialogOk();
			} else {
				assertEquals("RICHTIG!", text(g, R.id.lab_PSQClock));
				// A second passes so that the next question comes up before the next tap.
				later(1000);
			}
		}
		// Catalog position 2 and mode 0 store under "psq_0Hauptgruppen2"; the start screen's
		// highscore button must open that same id.
		finishedWith("4", "psq_0Hauptgruppen2");
		assertTrue(g.isFinishing());

		aPSEQuizStart again = fromStart(R.id.but_PSQuiz, aPSEQuizStart.class, null);
		choose(again, R.id.lst_PSQCatalog, 2);
		again.findViewById(R.id.but_Highscore).performClick();
		started(again, aToolHighscore.class);
		assertEquals("psq_0Hauptgruppen2", GLOBAL.SETTINGS.GET("hs_id", ""));
	}

	@Test
	public void dragQuizMovesTheTileOntoItsPlaceAndConfirms() {
		aPSEQuizGame g = (aPSEQuizGame) startPSEQuiz(1, 0, false, aPSEQuizGame.class);
		aPSEControl c = table(g);
		for (int q = 1; q <= 5; q++) {
			// Drags from the centre of the tile's hit box to the solution's cell, then taps the
			// tile to confirm the drop.
			Point box = new Point(c.vHitBox.centerX(), c.vHitBox.centerY());
			Point place = where(c, g.vSolution);
			touch(c, MotionEvent.ACTION_DOWN, box);
			touch(c, MotionEvent.ACTION_MOVE, place);
			touch(c, MotionEvent.ACTION_UP, place);
			assertEquals(g.vSolution, c.vDragTarget);
			PSETest.tap(c, box);
			assertEquals("RICHTIG!", text(g, R.id.lab_PSQClock));
			later(1000);
		}
		finishedWith("5", "psq_1TOP 400");
	}

	@Test
	public void protonQuizAsksTheAtomicNumber() throws Exception {
		Activity g = startPSEQuiz(2, 1, false, aPSEQuizOrdnungszahl.class);
		assertEquals("TOP 66", text(g, R.id.lab_ElementeCatalog));
		for (int q = 1; q <= 5; q++) {
			String symbol = text(g, R.id.lab_ElementeQuestion).replace("Welche Ordnungszahl hat: ", "");
			String z = Integer.toString(GLOBAL.ELEMENTS.GET(symbol).ATOMICNUMBER);
			// Presses 9 and then Backspace, which must leave the input empty before the real
			// answer is typed.
			g.findViewById(R.id.but_9).performClick();
			g.findViewById(R.id.but_Backspace).performClick();
			// The first question gets 0, which is never an atomic number, so it counts as wrong.
			type(g, q == 1 ? "0" : z);
			if (q == 1) {
				assertEquals("Die Antwort war falsch! Die Lösung war \"" + z + "\"!", dialogText());
				dialogOk();
			} else {
				assertEquals("RICHTIG!", text(g, R.id.lab_ElementeClock));
				later(100);
			}
		}
		finishedWith("4", "psq_2TOP 661");
	}

	@Test
	public void positionQuizAsksTheSymbolBelowAndOffersTheNameTable() throws Exception {
		Activity g = startPSEQuiz(3, 0, true, aPSEQuizElementPosition.class);
		RoboMenu menu = new RoboMenu(g);
		g.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.mnu_PSE).isVisible());
		g.onOptionsItemSelected(menu.findItem(R.id.mnu_PSE));
		assertTrue(started(g, PSETableShortLongName.class).getBooleanExtra("SMALL_PSE", false));
		// Group 1 is present only for the two-step question, which gives an offset of 2 rows;
		// otherwise the offset is 1. Group 2 is the symbol asked about.
		Pattern p = Pattern.compile("Was liegt (2 Schritte )?unter \n(\\w+) \\?");
		for (int q = 1; q <= 5; q++) {
			Matcher m = p.matcher(text(g, R.id.lab_ElementeQuestion));
			assertTrue(text(g, R.id.lab_ElementeQuestion), m.matches());
			type(g, main(m.group(2), m.group(1) == null ? 1 : 2, 0));
			assertEquals("RICHTIG!", text(g, R.id.lab_ElementeClock));
			later(100);
		}
		finishedWith("5", "psq_3Hauptgruppen2");
	}

	@Test
	public void knightQuizAsksTheSymbolAKnightsMoveAway() throws Exception {
		Activity g = startPSEQuiz(4, 0, false, aPSEQuizRoesselsprung.class);
		Pattern p = Pattern.compile("\"(\\w+)\"\nSie bewegen sich (\\d) nach (links|rechts) - (\\d) nach (oben|unten)");
		for (int q = 1; q <= 5; q++) {
			Matcher m = p.matcher(text(g, R.id.lab_ElementeQuestion));
			assertTrue(text(g, R.id.lab_ElementeQuestion), m.matches());
			// Left and up become negative offsets. For example, "Na" with 1 to the right and 1 up
			// gives rows -1 and cols +1, which is "Be".
			int cols = Integer.parseInt(m.group(2)) * (m.group(3).equals("links") ? -1 : 1);
			int rows = Integer.parseInt(m.group(4)) * (m.group(5).equals("oben") ? -1 : 1);
			// The first answer is typed on the hardware keyboard and the rest on the on-screen
			// keys.
			if (q == 1) keys(g, main(m.group(1), rows, cols));
			else type(g, main(m.group(1), rows, cols));
			assertEquals("RICHTIG!", text(g, R.id.lab_ElementeClock));
			later(100);
		}
		finishedWith("5", "psq_4Hauptgruppen2");
	}

	/** Seen slip: a symbol without an answer at the last index must not hang the question search. */
	@Test
	public void questionIsFoundWhenTheLastSymbolHasNoAnswer() {
		GLOBAL.INIT(RuntimeEnvironment.getApplication());
		// Sets up the catalog, question count and mode in GLOBAL.SETTINGS directly, without going
		// through the start screen.
		GLOBAL.SETTINGS.SET(RuntimeEnvironment.getApplication().getString(R.string.string_umfang_wahl), "Hauptgruppen");
		GLOBAL.SETTINGS.SET("psq_questions", 0);
		Object[][] games = { { aPSEQuizElementPosition.class, 3, "Fr" }, { aPSEQuizRoesselsprung.class, 4, "Fe" } };
		for (Object[] k : games) {
			GLOBAL.SETTINGS.SET("psq_modus", (int) (Integer) k[1]);
			@SuppressWarnings("unchecked")
			aPSEQuizRoesselsprung g = Robolectric.buildActivity((Class<aPSEQuizRoesselsprung>) k[0]).setup().get();
			// The symbol list is replaced by two entries. The second one is the last index and has
			// no valid target: nothing lies below "Fr" in MAIN, and "Fe" is not in MAIN at all.
			g.vElementSymbol = new String[] { "Na", (String) k[2] };
			g.vQuestionIndex = 0;
			// Searching from index 0 must settle on "Na" and produce a non-empty solution.
			g.nextQuestionRoesselsprung();
			assertTrue(g.vQuestion, g.vQuestion.contains("Na"));
			assertFalse(g.vSolution.isEmpty());
		}
	}

	@Test
	public void elementQuizNameToSymbolWithPracticeTooltipAndTables() throws Exception {
		aElementQuizStart s = fromStart(R.id.but_StartElemente, aElementQuizStart.class, null);
		s.findViewById(R.id.but_Help).performClick();
		started(s, aToolHelp.class);
		assertEquals("elemente", GLOBAL.SETTINGS.GET("help_topic", ""));
		choose(s, R.id.lst_ElementeModus, 0);
		choose(s, R.id.lst_ElementeCatalog, 0);
		((CheckBox) s.findViewById(R.id.checkBox_elemente_Wissen)).setChecked(true);
		s.findViewById(R.id.but_Start).performClick();
		aElementQuizGame g = open(s, aElementQuizGame.class);

		View tip = g.findViewById(R.id.textView_elemente_wissen_tooltip);
		assertEquals(View.VISIBLE, tip.getVisibility());
		RoboMenu menu = new RoboMenu(g);
		g.onCreateOptionsMenu(menu);
		g.onOptionsItemSelected(menu.findItem(R.id.mnu_tabelle));
		ElementeWissenTabelle t = open(g, ElementeWissenTabelle.class);
		ListView list = (ListView) t.findViewById(R.id.listViewTabelle);
		// The knowledge table lists the 40 elements of the first catalog, starting with Aluminium.
		assertEquals(40, list.getAdapter().getCount());
		assertEquals("Aluminium", ((Map<?, ?>) list.getAdapter().getItem(0)).get("Name"));
		g.onOptionsItemSelected(menu.findItem(R.id.mnu_PSE));
		// getBooleanExtra with a default of true returns false, so the extra exists and the
		// element quiz asks for the large table.
		assertFalse(started(g, PSETableShortLongName.class).getBooleanExtra("SMALL_PSE", true));

		for (int q = 1; q <= 10; q++) {
			assertEquals("Frage " + q + " von 10", text(g, R.id.lab_ElementeProgress));
			String name = text(g, R.id.lab_ElementeQuestion).replaceAll("Symbol für (.*) \\?", "$1");
			String symbol = symbolOf(name);
			assertTrue(text(g, R.id.textView_elemente_wissen_tooltip).startsWith(name + " (" + symbol + "): "));
			// Question 1 gets a wrong symbol and question 2 empty input with only OK pressed; both
			// count as wrong.
			type(g, q == 1 ? "Xx" : q == 2 ? "" : symbol);
			if (q <= 2) {
				assertEquals("FALSCH!", text(g, R.id.lab_ElementeClock));
				assertEquals("Die Antwort war falsch! Die Lösung war \"" + symbol + "\"!", dialogText());
				dialogOk();
			} else {
				assertEquals("RICHTIG!", text(g, R.id.lab_ElementeClock));
				later(100);
			}
		}
		// Two wrong answers out of ten leave 8 right.
		finishedWith("8", "elemente_TOP 40_10_0");
	}

	@Test
	public void elementQuizSymbolToNameIsTypedWithTheLetterKeys() throws Exception {
		aElementQuizStart s = fromStart(R.id.but_StartElemente, aElementQuizStart.class, null);
		choose(s, R.id.lst_ElementeModus, 1);
		choose(s, R.id.lst_ElementeCatalog, 2);
		s.findViewById(R.id.but_Start).performClick();
		aElementQuizGame g = open(s, aElementQuizGame.class);
		assertEquals(View.GONE, g.findViewById(R.id.textView_elemente_wissen_tooltip).getVisibility());
		assertEquals("Symbol → Name", text(g, R.id.lab_ElementeCatalog));
		GLOBAL.ELEMENTS.INIT(g);
		// The question reads "Name für " plus a symbol, and the expected name comes from looking
		// that symbol up.
		String name = GLOBAL.ELEMENTS.GET(text(g, R.id.lab_ElementeQuestion).replace("Name für ", "")).NAME;
		type(g, name);
		assertEquals("RICHTIG!", text(g, R.id.lab_ElementeClock));
		later(100);
		assertEquals("Frage 2 von 10", text(g, R.id.lab_ElementeProgress));
		keys(g, GLOBAL.ELEMENTS.GET(text(g, R.id.lab_ElementeQuestion).replace("Name für ", "")).NAME);
		assertEquals("RICHTIG!", text(g, R.id.lab_ElementeClock));
	}

	/** OK pressed again while "RICHTIG!" shows used to count the empty input wrong and skip a question. */
	@Test
	public void elementQuizIgnoresASecondOkAfterARightAnswer() throws Exception {
		aElementQuizStart s = fromStart(R.id.but_StartElemente, aElementQuizStart.class, null);
		choose(s, R.id.lst_ElementeModus, 0);
		choose(s, R.id.lst_ElementeCatalog, 0);
		s.findViewById(R.id.but_Start).performClick();
		aElementQuizGame g = open(s, aElementQuizGame.class);
		type(g, symbolOf(text(g, R.id.lab_ElementeQuestion).replaceAll("Symbol für (.*) \\?", "$1")));
		// OK is pressed a second time straight after the right answer, before any looper time
		// passes.
		g.findViewById(R.id.but_OK).performClick();
		assertEquals("RICHTIG!", text(g, R.id.lab_ElementeClock));
		// No dialog may appear and the quiz must move on by exactly one question.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		later(100);
		assertEquals("Frage 2 von 10", text(g, R.id.lab_ElementeProgress));
	}
}
