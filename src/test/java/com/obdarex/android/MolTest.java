/*
 * Drives the Mol & Co game, its quick-info sheets and the Mol-Rechner screen, each opened from
 * aStart. Helpers press keypad buttons, write expected numbers in the game's own format and
 * advance looper time. game() sets the start screen's spinners and checkboxes and returns the
 * first game screen, whose vMol records and vSolution give the right answers. GLOBAL.SETTINGS
 * carries choices, answer counts and highscores from screen to screen, so the tests read its keys
 * and also write some of them before building a screen directly. Assertions use Robolectric's
 * record of started activities, toasts and dialogs.
 */
package com.obdarex.android;

import static com.obdarex.android.GleichungenTest.idle;
import static com.obdarex.android.GleichungenTest.imageRes;
import static com.obdarex.android.GleichungenTest.open;
import static com.obdarex.android.GleichungenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Mol & Co, Mol-Spicker and Mol-Rechner from aStart. The app classes are instrumented so that their
 *  clock (System.currentTimeMillis) follows the looper time the tests advance. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdarex.android")
public class MolTest {

	/**
	 * Button ids are indexed by digit value, so DIGIT[7] is the id of the 7 key.
	 */
	static final int[] DIGIT = {R.id.but_0, R.id.but_1, R.id.but_2, R.id.but_3, R.id.but_4,
			R.id.but_5, R.id.but_6, R.id.but_7, R.id.but_8, R.id.but_9};

	/** Types a number on the keypad ("32,05") and presses OK. */
	static void type(Activity a, String number) {
		// Only digits and commas are allowed in number: any other character gives c - '0' outside
		// 0..9 and an ArrayIndexOutOfBoundsException. Example: "32,05" presses 3, 2, comma, 0, 5
		// and then OK.
		for (char c : number.toCharArray())
			a.findViewById(c == ',' ? R.id.but_Comma : DIGIT[c - '0']).performClick();
		a.findViewById(R.id.but_OK).performClick();
	}

	/** Number as the data file and the keypad write it: "64", "32,05". */
	static String plain(double d) {
		// Double.toString gives "64.0" or "32.05". stripTrailingZeros drops the zero fraction, and
		// toPlainString keeps 640.0 as "640" rather than the exponent form "6.4E+2". The decimal
		// point becomes a comma: 64.0 gives "64" and 32.05 gives "32,05".
		return new java.math.BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString().replace('.', ',');
	}

	static void later(int seconds) {
		// Advances the main looper clock by the given seconds and runs every task due within that
		// span. Because the app classes are instrumented, their System.currentTimeMillis moves
		// along with it.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	/** aStart → Mol & Co with the given choices → the game. */
	static aMolGame1 game(int mode, int questions, boolean easy, boolean calc) {
		// Each call builds a new aStart. Choices left in GLOBAL.SETTINGS by an earlier call in the
		// same test can therefore show up on the new start screen.
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		aMolStart s = open(start, R.id.but_Mol, aMolStart.class);
		((Spinner) s.findViewById(R.id.lst_Mode)).setSelection(mode);
		((Spinner) s.findViewById(R.id.lst_Questions)).setSelection(questions);
		// Lets the spinner selection listeners run before the checkboxes are set. Choosing a mode
		// can change the Easy box, as the test on mode 3 shows, and running the listeners later
		// would overwrite the checked state set below.
		idle();
		((CheckBox) s.findViewById(R.id.opt_Easy)).setChecked(easy);
		((CheckBox) s.findViewById(R.id.opt_Calc)).setChecked(calc);
		return open(s, R.id.but_Start, aMolGame1.class);
	}

	@Test
	public void startScreenHoldsChoicesAndShowsHighscoreAndHelp() {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		aMolStart s = open(start, R.id.but_Mol, aMolStart.class);
		Spinner mode = s.findViewById(R.id.lst_Mode);
		// The start screen offers four modes, and position 2 of the question-count list reads
		// "16".
		assertEquals(4, mode.getCount());
		assertEquals("16", ((Spinner) s.findViewById(R.id.lst_Questions)).getItemAtPosition(2));
		mode.setSelection(2);
		((Spinner) s.findViewById(R.id.lst_Questions)).setSelection(0);
		((CheckBox) s.findViewById(R.id.opt_Calc)).setChecked(false);
		// The highscore id is built from the chosen mode and the Easy level, here mode 2 with Easy
		// checked gives "mol_2_easy". The help button stores its topic the same way, under
		// help_topic.
		s.findViewById(R.id.but_Highscore).performClick();
		assertEquals(aToolHighscore.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertEquals("mol_2_easy", GLOBAL.SETTINGS.GET("hs_id", ""));
		assertEquals("Stoffmenge ↔ Volumen", GLOBAL.SETTINGS.GET("hs_mode", ""));
		s.findViewById(R.id.but_Help).performClick();
		assertEquals("molundco", GLOBAL.SETTINGS.GET("help_topic", ""));

		// A second visit to Mol & Co must show the mode, question count and calculator choices
		// from the first visit.
		aMolStart again = open(start, R.id.but_Mol, aMolStart.class);
		assertEquals(2, ((Spinner) again.findViewById(R.id.lst_Mode)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) again.findViewById(R.id.lst_Questions)).getSelectedItemPosition());
		assertFalse(((CheckBox) again.findViewById(R.id.opt_Calc)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.opt_Easy)).isChecked());
		// Masse ↔ Volumen has no easy level.
		((Spinner) again.findViewById(R.id.lst_Mode)).setSelection(3);
		idle();
		assertFalse(((CheckBox) again.findViewById(R.id.opt_Easy)).isChecked());
		assertFalse(again.findViewById(R.id.opt_Easy).isEnabled());
	}

	@Test
	public void molarMassModeThenPickTheFormula() {
		// Mode 0 with question-count position 0 gives three questions in this first part.
		aMolGame1 g = game(0, 0, true, true);
		assertEquals(3, g.vSettingsQuestions);
		assertEquals("Gib die molare Masse ein! Eine Kommastelle reicht!", text(g, R.id.lab_ToDo));
		// Quick info and calculator are offered.
		g.findViewById(R.id.but_QuickInfo).performClick();
		assertEquals(1, GLOBAL.SETTINGS.GET("MOL.QUICKINFO.FALL", 0));
		assertEquals(aMolQuickInfo.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		g.findViewById(R.id.but_Calc).performClick();
		assertEquals(aCalculator.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());

		aMolGame1.cMol cur = g.vMol[g.vQuestionIndex];
		assertEquals(cur.E, text(g, R.id.lab_Name));
		// The answer is the current record's molar mass M, typed the way plain() writes it.
		type(g, plain(cur.M));
		assertEquals("RICHTIG!", text(g, R.id.lab_Clock));
		// A wrong answer shows a "Leider falsch!" toast and disables OK. Three seconds of looper
		// time later, OK can be pressed again.
		type(g, "1");
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Leider falsch!"));
		assertFalse(g.findViewById(R.id.but_OK).isEnabled());
		later(3);
		assertTrue(g.findViewById(R.id.but_OK).isEnabled());
		type(g, plain(g.vMol[g.vQuestionIndex].M));
		// The third answer ends the first part. mol_correct then holds 2, which is one right
		// answer plus the right retry after the wrong one.
		assertTrue(g.isFinishing());
		assertEquals(2, GLOBAL.SETTINGS.GET("mol_correct", 0));

		// The screen started next is aMolGame1b. It is built from that intent, so it gets whatever
		// the first part passed on.
		Intent next = shadowOf(g).getNextStartedActivity();
		assertEquals(aMolGame1b.class.getName(), next.getComponent().getClassName());
		aMolGame1b b = Robolectric.buildActivity(aMolGame1b.class, next).setup().get();
		b.findViewById(R.id.but_QuickInfo).performClick();
		assertEquals(2, GLOBAL.SETTINGS.GET("MOL.QUICKINFO.FALL", 0));
		int[] opt = {R.id.opt_Choice1, R.id.opt_Choice2, R.id.opt_Choice3};
		// Plays the three multiple-choice questions. last holds the option index that was right in
		// the previous question, or -1 before the first one. vSolution is 1-based, so vSolution -
		// 1 indexes opt.
		for (int q = 0, last = -1; q < 3; q++) {
			assertEquals("" + b.vMol[b.vQuestionIndex].molarMass, text(b, R.id.lab_Question));
			RadioButton right = b.findViewById(opt[b.vSolution - 1]);
			assertEquals(b.vMol[b.vQuestionIndex].formula, right.getText().toString().trim());
			// The option picked in the last question can be picked again.
			if (last >= 0) {
				b.findViewById(opt[last]).performClick();
				assertTrue(((RadioButton) b.findViewById(opt[last])).isChecked());
			}
			right.performClick();
			assertTrue(right.isChecked());
			last = b.vSolution - 1;
			// One second of looper time passes before OK is pressed on each question.
			later(1);
			b.findViewById(R.id.but_OK).performClick();
		}
		String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(msg, msg.startsWith("Das Spiel ist aus und Du warst "));
		// The totals cover both parts: two right in the first part plus three here give "Richtig:
		// 5", and the one wrong typed answer gives "Falsch: 1".
		assertTrue(msg, msg.contains("Richtig: 5") && msg.contains("Falsch: 1") && msg.contains("Erreichte Punktzahl: "));
		assertTrue(GLOBAL.SETTINGS.GET("hs_mol_0_easy_0_score", 0) > 0);
	}

	// Leaving either game screen mid-game stops its clock: nothing stays posted for the closed screen.
	@Test
	public void leftGameScreensStopTheirClocks() {
		aMolStart s = open(Robolectric.buildActivity(aStart.class).setup().get(), R.id.but_Mol, aMolStart.class);
		s.findViewById(R.id.but_Start).performClick();
		// The first game screen is built from the start screen's intent. aMolGame1b is built below
		// without any intent, after mol_started has been stored for it.
		ActivityController<aMolGame1> g = Robolectric.buildActivity(aMolGame1.class, shadowOf(s).getNextStartedActivity()).setup();
		GLOBAL.SETTINGS.SETLONG("mol_started", System.currentTimeMillis());
		ActivityController<aMolGame1b> b = Robolectric.buildActivity(aMolGame1b.class).setup();
		later(1);
		g.pause().stop().destroy();
		b.pause().stop().destroy();
		later(1);
		// After both screens are destroyed and one more second has passed, the main looper has no
		// task scheduled, so getNextScheduledTaskTime returns Duration.ZERO.
		assertEquals(Duration.ZERO, ShadowLooper.shadowMainLooper().getNextScheduledTaskTime());
	}

	@Test
	public void withoutCalculatorBothGameScreensHideCalcAndQuickInfo() {
		// Normal level with the calculator turned off: both screens must hide the calculator and
		// quick-info buttons.
		aMolGame1 g = game(0, 0, false, false);
		assertEquals(View.GONE, g.findViewById(R.id.but_Calc).getVisibility());
		assertEquals(View.GONE, g.findViewById(R.id.but_QuickInfo).getVisibility());
		// The normal level's record list must hold at least 8 records.
		assertTrue(g.vMol.length >= 8);
		GLOBAL.SETTINGS.SETLONG("mol_started", System.currentTimeMillis());
		aMolGame1b b = Robolectric.buildActivity(aMolGame1b.class).setup().get();
		assertEquals(View.GONE, b.findViewById(R.id.but_Calc).getVisibility());
		assertEquals(View.GONE, b.findViewById(R.id.but_QuickInfo).getVisibility());
		// The normal level reads mol2.dat in both parts.
		assertEquals(g.vMol.length, b.vMol.length);
		assertEquals(g.vMol[0].F, b.vMol[0].formula);
	}

	/** Plays a conversion game to the end, answering right; the first half asks one way, the rest the other. */
	static String playConversions(aMolGame1 g, String firstTodo, String secondTodo) {
		// Half the questions, rounded down, ask with the first prompt and the rest with the
		// second. With n = 6, questions 0 to 2 show firstTodo and questions 3 to 5 show
		// secondTodo.
		int n = g.vSettingsQuestions;
		for (int q = 0; q < n; q++) {
			assertEquals(q < n / 2 ? firstTodo : secondTodo, text(g, R.id.lab_ToDo));
			aMolGame1.cMol cur = g.vMol[g.vQuestionIndex];
			// Each right answer is one of the record's three numbers.
			assertTrue(g.vSolution == cur.M || g.vSolution == cur.SM || g.vSolution == cur.LITER);
			// One second passes before each answer, so every question takes some looper time.
			later(1);
			type(g, plain(g.vSolution));
		}
		// After the last answer, one more second passes before the end dialog's message is read.
		later(1);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void conversionModesAskBothWaysAndScore() {
		// Mode 1 with question-count position 0 yields six questions, where mode 0 with the same
		// position yields three. The name label shows the amount SM, " mol " and the formula.
		aMolGame1 g = game(1, 0, true, true);
		assertEquals(6, g.vSettingsQuestions);
		aMolGame1.cMol cur = g.vMol[g.vQuestionIndex];
		assertEquals(cur.SM + " mol " + cur.F, text(g, R.id.lab_Name));
		String msg = playConversions(g, "Gib die gesuchte Masse ein!", "Gib die Stoffmenge ein!");
		assertTrue(msg, msg.contains("Richtig: 6"));
		assertTrue(GLOBAL.SETTINGS.GET("hs_mol_1_easy_0_score", 0) > 0);

		// Mode 3 at the normal level with position 2 gives 16 questions. Its score goes to a
		// "normal" key instead of an "easy" one.
		g = game(3, 2, false, true);
		assertEquals(16, g.vSettingsQuestions);
		playConversions(g, "Gib das gesuchte Volumen ein!", "Gib die gesuchte Masse ein!");
		assertTrue(GLOBAL.SETTINGS.GET("hs_mol_3_normal_0_score", 0) > 0);

		// Mode 2 asks for volume and then amount of substance; only the prompts are checked here.
		g = game(2, 1, true, true);
		playConversions(g, "Gib das gesuchte Volumen ein!", "Gib die gesuchte Stoffmenge ein!");
	}

	/** Each record of the conversion files: m = n·M (M from the element table) and V = n·22,4 L/mol. */
	@Test
	public void conversionDataIsConsistent() {
		Activity a = Robolectric.buildActivity(aStart.class).setup().get();
		// The element table has to be loaded before GLOBAL.ELEMENTS.MOL can compute molar masses.
		GLOBAL.ELEMENTS.INIT(a);
		for (String f : new String[] {"mol/stoffmenge1.dat", "mol/stoffmenge2.dat"}) {
			String[] l = TOOLS.FILELOAD(a, f).split("\r\n");
			assertTrue(f, l.length == 6 * 18 || l.length == 6 * 19);
			for (int i = 0; i < l.length; i += 6) {
				double n = MATH.VALUE(l[i + 5]), m = MATH.VALUE(l[i + 4]), v = MATH.VALUE(l[i]);
				// The stored mass may differ from n·M by up to 0.06 g per mole. With n = 2, for
				// example, it may be off by 0.12 g.
				assertEquals(l[i + 2], n * GLOBAL.ELEMENTS.MOL(l[i + 2]), m, 0.06 * n);
				// The volume has to equal n·22.4 exactly, apart from rounding error: 1.5 mol must
				// read 33.6.
				assertEquals(l[i + 2], n * 22.4, v, 1e-9);
			}
		}
		for (String f : new String[] {"mol/mol1.dat", "mol/mol2.dat"}) {
			String[] l = TOOLS.FILELOAD(a, f).split("\r\n");
			Set<Double> masses = new HashSet<>();
			for (int i = 0; i < l.length; i += 4) {
				assertTrue("two records at " + l[i + 1], masses.add(MATH.VALUE(l[i + 1])));      // the answer must be the only one
				// The stored mass must equal the computed molar mass rounded to one decimal place.
				// For example, 18.015 becomes 180.15, rounds to 180 and ends as 18.0.
				assertEquals(l[i + 3], Math.round(GLOBAL.ELEMENTS.MOL(l[i + 3]) * 10) / 10.0, MATH.VALUE(l[i + 1]), 1e-9);
			}
		}
	}

	@Test
	public void molSpickerAndInGameQuickInfoShowTheirSheets() {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		// Opened from aStart as Mol-Spicker, the sheet shows its title and both general pictures,
		// and Back finishes it.
		aMolQuickInfo q = open(start, R.id.but_MolSpicker, aMolQuickInfo.class);
		assertEquals("Mol-Spicker", text(q, R.id.lab_Title));
		assertEquals(R.drawable.mol_spicker_n_m, imageRes(q.findViewById(R.id.pic_Top)));
		assertEquals(R.drawable.mol_spicker_n_v, imageRes(q.findViewById(R.id.pic_Bottom)));
		q.findViewById(R.id.but_Back).performClick();
		assertTrue(q.isFinishing());

		aMolGame1 g = game(1, 0, true, true);
		// Opened from a mode-1 game, the sheet shows a question title and mode-specific pictures.
		q = open(g, R.id.but_QuickInfo, aMolQuickInfo.class);
		assertTrue(text(q, R.id.lab_Title).startsWith("Wieviel g sind "));
		assertEquals(R.drawable.mol_spicker_1, imageRes(q.findViewById(R.id.pic_Top)));
		assertEquals(R.drawable.mol_spicker_m_n, imageRes(q.findViewById(R.id.pic_Bottom)));

		// Builds the sheet directly with MOL.QUICKINFO.FALL set to 1, the value the mode-0 game
		// stores. The bottom picture is then invisible.
		GLOBAL.SETTINGS.SET("MOL.QUICKINFO.FALL", 1);
		q = Robolectric.buildActivity(aMolQuickInfo.class).setup().get();
		assertEquals(View.INVISIBLE, q.findViewById(R.id.pic_Bottom).getVisibility());
	}

	@Test
	public void molRechnerFollowsEveryChangeAndHoldsInput() {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		aMolCalc c = open(start, R.id.but_MolRechner, aMolCalc.class);
		((EditText) c.findViewById(R.id.txt_In)).setText("36");
		((EditText) c.findViewById(R.id.txt_Substance)).setText("H2O");
		// With no unit changed, 36 is divided by the molar mass of H2O and shown with 4 places. No
		// Idle call comes between setText and the assertions, so the result must update at once.
		double mm = GLOBAL.ELEMENTS.MOL("H2O");
		assertEquals(MATH.TEXT(mm, 3) + " g/Mol", text(c, R.id.lab_MolarMass));
		assertEquals(MATH.TEXT(36 / mm, 4), text(c, R.id.lab_Result));
		assertEquals(View.INVISIBLE, c.findViewById(R.id.tr_Temp1).getVisibility());

		((EditText) c.findViewById(R.id.txt_Substance)).setText("Xy2");
		assertEquals("Ungültige Vorgaben", text(c, R.id.lab_Result));

		// A gas picked through aChemSolveSelect, 2 mol in litres at 0 °C and 1013 mbar.
		c.findViewById(R.id.but_Substance).performClick();
		Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(aChemSolveSelect.class.getName(), pick.getComponent().getClassName());
		// Feeds the picker's result straight back to the calculator, the same as if
		// aChemSolveSelect had returned O2 marked as a gas.
		shadowOf(c).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("SUBSTANCE.TERM", "O2").putExtra("SUBSTANCE.GAS", true));
		assertEquals("O2", ((EditText) c.findViewById(R.id.txt_Substance)).getText().toString());
		assertEquals(View.VISIBLE, c.findViewById(R.id.lst_InUnit2).getVisibility());
		((EditText) c.findViewById(R.id.txt_Temp)).setText("0");
		((EditText) c.findViewById(R.id.txt_Pressure)).setText("1013");
		((EditText) c.findViewById(R.id.txt_In)).setText("2");
		((Spinner) c.findViewById(R.id.lst_InUnit2)).setSelection(1);
		((Spinner) c.findViewById(R.id.lst_OutUnit2)).setSelection(2);
		idle();
		assertEquals(View.VISIBLE, c.findViewById(R.id.tr_Temp1).getVisibility());
		// V = n·R·T/p, with R = 83.14 mbar·L/(mol·K), T = 0 °C + 273.15 and p = 1013 mbar: 2 ×
		// 83.14 × 273.15 / 1013 ≈ 44.84 L.
		assertEquals(MATH.TEXT(2 * (83.14 * 273.15 / 1013), 4), text(c, R.id.lab_Result));

		// Reopening the calculator must restore the gas flag, the substance, the output unit and
		// therefore the same result.
		aMolCalc again = open(start, R.id.but_MolRechner, aMolCalc.class);
		assertTrue(((CheckBox) again.findViewById(R.id.opt_Gas)).isChecked());
		assertEquals("O2", ((EditText) again.findViewById(R.id.txt_Substance)).getText().toString());
		assertEquals(2, ((Spinner) again.findViewById(R.id.lst_OutUnit2)).getSelectedItemPosition());
		assertEquals(MATH.TEXT(2 * (83.14 * 273.15 / 1013), 4), text(again, R.id.lab_Result));
	}

	@Test
	public void molRechnerReadsBracketGroupsAndShowsLargeResults() {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		aMolCalc c = open(start, R.id.but_MolRechner, aMolCalc.class);
		((CheckBox) c.findViewById(R.id.opt_Gas)).setChecked(false);
		((Spinner) c.findViewById(R.id.lst_InUnit)).setSelection(1);      // mol in, g out
		idle();
		((EditText) c.findViewById(R.id.txt_In)).setText("1000000");
		// propan-2-ol: a group "(OH)" without a count used to give "Ungültige Vorgaben"
		((EditText) c.findViewById(R.id.txt_Substance)).setText("CH3CH(OH)CH3");
		// CH3CH(OH)CH3 holds C3H8O, and its molar mass must read 60,096.
		assertEquals("60,096 g/Mol", text(c, R.id.lab_MolarMass));
		// 1000000 mol Technetium are 98000000 g, which used to read "9,8E+70"
		((EditText) c.findViewById(R.id.txt_Substance)).setText("Tc");
		// 1000000 mol × 98 g/mol = 98000000 g, shown as mantissa and exponent with four decimal
		// places.
		assertEquals("9,8000E+7", text(c, R.id.lab_Result));
	}
}
