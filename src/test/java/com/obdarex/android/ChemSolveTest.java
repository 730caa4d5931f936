/*
 * Drives the ChemSolve screens from end to end under Robolectric. A question is typed, or built
 * from word keys and the substance picker, in aChemSolve. It is then checked and edited as a
 * reaction in aChemSolve2 and answered with its balanced equation in aChemSolve3. The helpers
 * imported statically from CalcTest open a screen from the start activity, press buttons, fill
 * fields, build the screen each step starts and hand picker results back, so each test follows one
 * user path. The last test calls cSolve directly, with no screen, and checks its error texts.
 */
package com.obdarex.android;

import static com.obdarex.android.CalcTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import kankan.wheel.widget.WheelView;

/** ChemSolve (aChemSolve, aChemSolve2, aChemSolve3, aChemSolveAdd, aChemSolveSelect), started from aStart. */
@RunWith(RobolectricTestRunner.class)
public class ChemSolveTest {

	@Test
	public void questionIsParsedBalancedAndAnswered() {
		aChemSolve vQ = open(R.id.but_ChemSolve, aChemSolve.class);
		// The question is built from separate words; the text asserted at the end shows them
		// joined by single spaces, with the picked substances between them.
		keys(vQ, "Wieviel", "g");
		click(vQ, R.id.but_Substance);
		aChemSolveSelect vS = sub(vQ, aChemSolveSelect.class);
		type(vS, R.id.txt_Search, "wasser");
		click(vS, R.id.but_OK);
		// back hands the picker's choice to vQ, and that choice is how "Wasser" enters the
		// question.
		back(vQ, vS);
		keys(vQ, "entstehen", "aus", "8", "g");
		click(vQ, R.id.but_Substance);
		vS = sub(vQ, aChemSolveSelect.class);
		WheelView vIndex = (WheelView) vS.findViewById(R.id.whl_Index);
		WheelView vWheel = (WheelView) vS.findViewById(R.id.whl_Substance);
		vIndex.setCurrentItem(18);                         // letter S: the first S entry
		assertEquals("Salpetersäure", vS.vReagents[vWheel.getCurrentItem()].NAMES[0]);
		// The entry one step past Salpetersäure is the one that the finished question shows as
		// "Sauerstoff".
		vWheel.setCurrentItem(vWheel.getCurrentItem() + 1);
		click(vS, R.id.but_OK);
		back(vQ, vS);
		keys(vQ, "?");
		assertEquals("Wieviel g Wasser entstehen aus 8 g Sauerstoff?", text(vQ, R.id.txt_Question));
		click(vQ, R.id.but_OK);

		// OK starts aChemSolve2 with the parsed reaction: the given reactant, the asked-for
		// product and the partner that balancing needs.
		aChemSolve2 vR = sub(vQ, aChemSolve2.class);
		assertEquals("Sauerstoff", text(vR, R.id.but_E1));
		assertEquals("Wasserstoff", text(vR, R.id.but_E2));  // added, so it can be removed
		assertEquals("Wasser", text(vR, R.id.but_P1));
		// Index 2 of getCompoundDrawables is the right-hand drawable, and only the added reactant
		// carries one.
		assertNull(((Button) vR.findViewById(R.id.but_E1)).getCompoundDrawables()[2]);
		assertNotNull(((Button) vR.findViewById(R.id.but_E2)).getCompoundDrawables()[2]);
		// With two reactants and one product, the third reactant slot and lab_P1 stay GONE.
		assertEquals(View.GONE, vR.findViewById(R.id.but_E3).getVisibility());
		assertEquals(View.GONE, vR.findViewById(R.id.lab_P1).getVisibility());
		click(vR, R.id.but_OK);

		aChemSolve3 vA = sub(vR, aChemSolve3.class);
		assertEquals("Wieviel g Wasser entstehen aus 8 g Sauerstoff?", text(vA, R.id.lab_Question));
		// Worked: 8 g O2 at 32 g/mol is 0.25 mol; two H2O per O2 gives 0.5 mol, and times about
		// 18.02 g/mol that is 9.01 g.
		assertEquals("9.01 g Wasser entstehen aus 8 g Sauerstoff!", text(vA, R.id.lab_Solution));
		// trim strips only the outer whitespace, so the line break after the arrow is part of the
		// expected text.
		assertEquals("1 O2 + 2 H2 => \n2 H2O", text(vA, R.id.lab_Term).trim());
		click(vA, R.id.but_Back);
		// Each getNextStartedActivity call takes the next queued intent, so Back and Restart are
		// checked one after the other.
		assertEquals(aChemSolve2.class.getName(), shadowOf(vA).getNextStartedActivity().getComponent().getClassName());
		click(vA, R.id.but_Restart);
		assertEquals(aChemSolve.class.getName(), shadowOf(vA).getNextStartedActivity().getComponent().getClassName());
		assertTrue(vA.isFinishing());

		// A newly opened aChemSolve shows the last question again, so the question outlives
		// Restart.
		assertEquals("Wieviel g Wasser entstehen aus 8 g Sauerstoff?",
				text(open(R.id.but_ChemSolve, aChemSolve.class), R.id.txt_Question));
	}

	@Test
	public void unknownWordIsAddedAsSubstance() {
		aChemSolve vQ = open(R.id.but_ChemSolve, aChemSolve.class);
		// "Pentan" is not among the known substances, so OK asks about it before going on.
		type(vQ, R.id.txt_Question, "wie viel g Wasser entstehen aus 10 g Pentan ?");
		click(vQ, R.id.but_OK);
		assertEquals("Ich kenne 'Pentan' nicht - ist das ein Stoff?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Answering yes opens aChemSolveAdd with the unknown word already in the name field.
		yes();
		aChemSolveAdd vAdd = sub(vQ, aChemSolveAdd.class);
		assertEquals("Pentan", text(vAdd, R.id.txt_Name));
		type(vAdd, R.id.txt_Term, "C5H12");
		click(vAdd, R.id.but_OK);
		back(vQ, vAdd);

		// Once the new substance is saved, solving goes on from the question screen without a
		// second OK.
		aChemSolve2 vR = sub(vQ, aChemSolve2.class);
		assertEquals("Pentan", text(vR, R.id.but_E1));
		assertEquals("Sauerstoff", text(vR, R.id.but_E2));
		assertEquals("Wasser", text(vR, R.id.but_P1));
		assertEquals("Kohlenstoffdioxid", text(vR, R.id.but_P2));
		click(vR, R.id.but_OK);
		aChemSolve3 vA = sub(vR, aChemSolve3.class);
		// Worked: 10 g at about 72.15 g/mol is 0.1386 mol of pentane; six H2O each gives 0.832
		// mol, and times 18.02 g/mol that is 14.99 g. The space before "!" mirrors the space
		// before "?" in the typed question.
		assertEquals("14.99 g Wasser entstehen aus 10 g Pentan !", text(vA, R.id.lab_Solution));
		assertEquals("1 C5H12 + 8 O2 => \n6 H2O + 5 CO2", text(vA, R.id.lab_Term).trim());
	}

	@Test
	public void reactionIsEditedThroughThePicker() {
		aChemSolve vQ = open(R.id.but_ChemSolve, aChemSolve.class);
		type(vQ, R.id.txt_Question, "Wieviel g Wasser entstehen aus 8 g Sauerstoff ?");
		click(vQ, R.id.but_OK);
		aChemSolve2 vR = sub(vQ, aChemSolve2.class);
		click(vR, R.id.but_PAdd);
		aChemSolveSelect vS = sub(vR, aChemSolveSelect.class);
		type(vS, R.id.txt_Search, "kohlenstoffd");
		click(vS, R.id.but_OK);
		back(vR, vS);
		assertEquals("Kohlenstoffdioxid", text(vR, R.id.but_P2));
		// lab_P1 becomes VISIBLE once a second product is listed, after being GONE with only one.
		assertEquals(View.VISIBLE, vR.findViewById(R.id.lab_P1).getVisibility());
		click(vR, R.id.but_P2);                              // unlocked: tapping removes it
		assertEquals(View.GONE, vR.findViewById(R.id.but_P2).getVisibility());
		click(vR, R.id.but_E2);                              // without Wasserstoff H is missing
		// Removing the reactant leaves H on the right side only, which OK reports as elements
		// missing on the left.
		click(vR, R.id.but_OK);
		assertEquals("Auf der linken Seite fehlen Elemente: H",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// own entries in the picker: only they can be deleted
		GLOBAL.SETTINGS.SET("REAGENTS.CUSTOMER", "C6H14\tHexan\t86.18\t0\t0");
		click(vQ, R.id.but_Substance);
		vS = sub(vQ, aChemSolveSelect.class);
		type(vS, R.id.txt_Search, "Wasser");
		// Deleting a built-in substance is refused with a message.
		shadowOf(vS).clickMenuItem(R.id.mnu_Delete);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Du kannst nur"));
		type(vS, R.id.txt_Search, "hex");
		assertEquals("Hexan (*)", vS.vReagents[((WheelView) vS.findViewById(R.id.whl_Substance)).getCurrentItem()].NAMES[0]);
		shadowOf(vS).clickMenuItem(R.id.mnu_Delete);
		// Confirming the deletion empties the stored list of own entries.
		yes();
		assertEquals("", GLOBAL.SETTINGS.GET("REAGENTS.CUSTOMER", ""));
	}

	@Test
	public void halfCoefficientsAreScaledToWholeNumbers() {
		// Ethane needs 3.5 O2 per C2H6: it used to be refused as "können nicht vollständig miteinander reagieren"
		aChemSolve vQ = open(R.id.but_ChemSolve, aChemSolve.class);
		type(vQ, R.id.txt_Question, "Wieviel L Kohlenstoffdioxid entstehen aus 10 g Ethan ?");
		click(vQ, R.id.but_OK);
		aChemSolve2 vR = sub(vQ, aChemSolve2.class);
		click(vR, R.id.but_OK);
		aChemSolve3 vA = sub(vR, aChemSolve3.class);
		// Doubling the 3.5 O2 per C2H6 gives 2 C2H6 + 7 O2 => 4 CO2 + 6 H2O, and from that the
		// volume is computed.
		assertEquals("16.1 L Kohlenstoffdioxid entstehen aus 10 g Ethan !", text(vA, R.id.lab_Solution));
	}

	@Test
	public void moreSubstancesThanElementsGiveAnErrorNotACrash() {
		// N2O4 + NO2 => N2O + O2: four substances from only N and O used to crash the app on OK
		aChemSolve vQ = open(R.id.but_ChemSolve, aChemSolve.class);
		type(vQ, R.id.txt_Question, "Wieviel g Distickstoffmonoxid entstehen aus 10 g Distickstofftetroxid ?");
		click(vQ, R.id.but_OK);
		aChemSolve2 vR = sub(vQ, aChemSolve2.class);
		click(vR, R.id.but_EAdd);
		aChemSolveSelect vS = sub(vR, aChemSolveSelect.class);
		type(vS, R.id.txt_Search, "Stickstoffdioxid");
		click(vS, R.id.but_OK);
		back(vR, vS);
		click(vR, R.id.but_PAdd);
		vS = sub(vR, aChemSolveSelect.class);
		type(vS, R.id.txt_Search, "Sauerstoff");
		click(vS, R.id.but_OK);
		back(vR, vS);
		assertEquals("Stickstoffdioxid", text(vR, R.id.but_E2));
		assertEquals("Sauerstoff", text(vR, R.id.but_P2));
		click(vR, R.id.but_OK);
		// Four substances built from only two elements leave the coefficients underdetermined, and
		// OK shows this message instead of an answer.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Die gewählten Stoffe können nicht vollständig miteinander reagieren!"));
	}

	@Test
	public void helpOpensTopicChemsolve() {
		aChemSolve vQ = open(R.id.but_ChemSolve, aChemSolve.class);
		click(vQ, R.id.but_Help);
		// Help starts aToolHelp and stores "chemsolve" as its topic, and the asset file for that
		// topic must load.
		assertEquals(aToolHelp.class.getName(), shadowOf(vQ).getNextStartedActivity().getComponent().getClassName());
		assertEquals("chemsolve", GLOBAL.SETTINGS.GET("help_topic", ""));
		assertNotNull(TOOLS.FILELOAD(vQ, "help/chemsolve.htm"));
	}

	@Test
	public void parserRulesAndErrors() {
		// With no activity, the settings have to be initialised before cSolve reads them.
		GLOBAL.SETTINGS.INIT(RuntimeEnvironment.getApplication());
		cSolve vS = new cSolve();
		// SOLVE1 parses the question, and SOLVE2 balances the parsed reaction unedited and leaves
		// the sentence in ANSWER.
		assertTrue(vS.SOLVE1(RuntimeEnvironment.getApplication(), "Wieviel L Kohlenstoffdioxid entstehen aus 10 g Propan ?"));
		assertTrue(vS.SOLVE2(RuntimeEnvironment.getApplication()));
		assertEquals("16.46 L Kohlenstoffdioxid entstehen aus 10 g Propan !", vS.ANSWER);
		// Each failed SOLVE1 returns false and leaves the reason in LASTERROR.
		assertFalse(vS.SOLVE1(RuntimeEnvironment.getApplication(), "Wieviel g Wasser entstehen aus Sauerstoff ?"));
		assertTrue(vS.LASTERROR.startsWith("In der Frage kommt keine Mengenangabe vor"));
		assertFalse(vS.SOLVE1(RuntimeEnvironment.getApplication(), "Wasser entstehen aus 8 g Sauerstoff"));
		assertTrue(vS.LASTERROR.startsWith("Es wurde kein Frage-Wort"));
		assertFalse(vS.SOLVE1(RuntimeEnvironment.getApplication(), "Wie oft g Wasser ?"));
		// For a word it cannot place, the parser also keeps that word in LASTERRORWORD.
		assertEquals("oft", vS.LASTERRORWORD);
	}
}
