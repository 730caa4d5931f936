/*
 * Drives the calculator and pH screens under Robolectric, starting each one from aStart and
 * checking the texts it shows. open, sub and back rebuild the start-for-result round trip by hand.
 * A caller's started intent is read from its shadow and used to build the next screen. The
 * finished screen's result is then handed back to the caller. click and yes run the main looper
 * after pressing, so posted work completes before the next assertion; keys does not.
 */
package com.obdarex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Rechner (aCalculator) and pH-Rechner (aPHCalc, aPHAcidSelect, aPHAcidAdd), each started from aStart. */
@RunWith(RobolectricTestRunner.class)
public class CalcTest {

	/** aStart, its button, and the screen it starts. */
	static <T extends Activity> T open(int pButton, Class<T> pScreen) {
		aStart vStart = Robolectric.buildActivity(aStart.class).setup().get();
		vStart.onButtonClick(vStart.findViewById(pButton));
		Intent vIntent = shadowOf(vStart).getNextStartedActivity();
		// Besides checking the class, this consumes the intent, so a later sub call on this screen
		// sees only newer starts.
		assertEquals(pScreen.getName(), vIntent.getComponent().getClassName());
		return Robolectric.buildActivity(pScreen, vIntent).setup().get();
	}

	/** The screen that pCaller started last, built from its intent. */
	static <T extends Activity> T sub(Activity pCaller, Class<T> pScreen) {
		// Peek leaves the intent queued, because back later takes it with getNextStartedActivity
		// as the request intent for receiveResult.
		Intent vIntent = shadowOf(pCaller).peekNextStartedActivity();
		assertEquals(pScreen.getName(), vIntent.getComponent().getClassName());
		return Robolectric.buildActivity(pScreen, vIntent).setup().get();
	}

	/** Hands pSub's result back to pCaller, as Android does when pSub finishes. */
	static void back(Activity pCaller, Activity pSub) {
		assertTrue(pSub.isFinishing());
		// With chained screens, call back on the innermost pair first, since each call consumes
		// the caller's oldest queued start.
		shadowOf(pCaller).receiveResult(shadowOf(pCaller).getNextStartedActivity(),
				shadowOf(pSub).getResultCode(), shadowOf(pSub).getResultIntent());
	}

	static void keys(Activity pA, String... pLabels) {
		for (String vL : pLabels) find(pA.getWindow().getDecorView(), vL).performClick();
	}

	static Button find(View pV, String pLabel) {
		// The search is depth-first and returns the first button whose text matches. If no label
		// matches, it returns null and keys fails on performClick.
		if (pV instanceof Button && ((Button) pV).getText().toString().equals(pLabel)) return (Button) pV;
		if (pV instanceof ViewGroup)
			for (int vI = 0; vI < ((ViewGroup) pV).getChildCount(); vI++) {
				Button vB = find(((ViewGroup) pV).getChildAt(vI), pLabel);
				if (vB != null) return vB;
			}
		return null;
	}

	static void click(Activity pA, int pId) {
		pA.findViewById(pId).performClick();
		ShadowLooper.idleMainLooper();
	}

	static String text(Activity pA, int pId) {
		return ((TextView) pA.findViewById(pId)).getText().toString();
	}

	static void type(Activity pA, int pId, String pText) {
		((TextView) pA.findViewById(pId)).setText(pText);
	}

	static void yes() {
		AlertDialog vDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		vDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void rechnerSolvesAndKeepsTermAndMemories() {
		aCalculator vC = open(R.id.but_Rechner, aCalculator.class);
		keys(vC, "2", "x", "(", "3", "+", "4", ")", "=");
		assertEquals("14,0", text(vC, R.id.lab_Answer));
		click(vC, R.id.but_Store2);
		click(vC, R.id.but_Clear);
		click(vC, R.id.but_Result);
		keys(vC, ":", "7", "=");
		assertEquals("2,0", text(vC, R.id.lab_Answer));
		keys(vC, "C", "10^", "2", "+", "e^", "0", "+", "log", "1", "0", "0", ")", "+", "ln", "1", ")", "-", "2", "^", "3", "=");
		// Traced: 10^2 = 100, e^0 = 1, log(100) = 2, ln(1) = 0 and 2^3 = 8, so 100 + 1 + 2 + 0 − 8
		// = 95.
		assertEquals("95,0", text(vC, R.id.lab_Answer));

		aCalculator vNext = open(R.id.but_Rechner, aCalculator.class);
		// A new screen from aStart still shows the last term and memory 2, so both outlive the
		// previous activity.
		assertEquals("10^2+e^0+log(100)+ln(1)-2^3", text(vNext, R.id.txt_Question));
		assertEquals("2x(3+4)", text(vNext, R.id.but_Restore2));
		click(vNext, R.id.but_Restore2);
		assertEquals("10^2+e^0+log(100)+ln(1)-2^3+2x(3+4)", text(vNext, R.id.txt_Question));
	}

	@Test
	public void rechnerInsertsConstantSubstanceAndElement() {
		aCalculator vC = open(R.id.but_Rechner, aCalculator.class);
		click(vC, R.id.but_Const);
		assertEquals(View.VISIBLE, vC.findViewById(R.id.tab_Const).getVisibility());
		click(vC, R.id.but_Const8);                    // F: the first tap shows the value
		assertEquals("96485.0", text(vC, R.id.but_Const8));
		click(vC, R.id.but_Const8);                    // the second inserts it
		assertEquals("F", text(vC, R.id.but_Const8));
		assertEquals(View.GONE, vC.findViewById(R.id.tab_Const).getVisibility());
		assertEquals("96485.0", text(vC, R.id.txt_Question));

		click(vC, R.id.but_InsertSubstance);
		aChemSolveSelect vS = sub(vC, aChemSolveSelect.class);
		type(vS, R.id.txt_Search, "Wass");
		click(vS, R.id.but_OK);
		back(vC, vS);
		// Inserted values use a dot and are joined with "+", while results use a decimal comma.
		assertEquals("96485.0+18.02", text(vC, R.id.txt_Question));

		click(vC, R.id.but_InsertElement);
		aPSESelect vE = sub(vC, aPSESelect.class);
		vE.OnSymbolClicked("C");                        // the tapped tile of the table
		back(vC, vE);
		assertEquals("96485.0+18.02+12.011", text(vC, R.id.txt_Question));
	}

	@Test
	public void mathConstantsAndErrors() {
		assertEquals(1.38e-23, MATH.CALC("kB"), 1e-30);
		// 96485 / 6.022e23 ≈ 1.602e-19, within the tolerance of 1e-22.
		assertEquals(1.602e-19, MATH.CALC("F:NA"), 1e-22);      // the table's 12th constant
		aCalculator vC = open(R.id.but_Rechner, aCalculator.class);
		keys(vC, "5", ",", "5", ",", "5", "=");
		assertEquals("Ungültiger Wert: 5,5,5", text(vC, R.id.lab_Answer));
		keys(vC, "C", "2", "x", "(", "-", "3", ")", "=");
		assertEquals("-6,0", text(vC, R.id.lab_Answer));
	}

	@Test
	public void rechnerNegatesABracket() {
		// "-(2+3)" used to show "Unbekannte Funktion: -" instead of the result
		aCalculator vC = open(R.id.but_Rechner, aCalculator.class);
		keys(vC, "C", "-", "(", "2", "+", "3", ")", "=");
		assertEquals("-5,0", text(vC, R.id.lab_Answer));
	}

	@Test
	public void phRechnerAcidMixtureAndPick() {
		aPHCalc vP = open(R.id.but_pHRechner, aPHCalc.class);
		assertEquals("Salzsäure", text(vP, R.id.but_Saeure));
		assertEquals("1,00", text(vP, R.id.lab_pH));
		int vRed = ((ColorDrawable) vP.findViewById(R.id.lab_Color).getBackground()).getColor();
		assertTrue(Color.red(vRed) > 200 && Color.blue(vRed) < 50);

		((Spinner) vP.findViewById(R.id.lst_Mode)).setSelection(2);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, vP.findViewById(R.id.td_BVol).getVisibility());
		assertEquals("7,00", text(vP, R.id.lab_pH));         // 10 mL HCl 0,1 + 10 mL NaOH 0,1
		type(vP, R.id.txt_BVol, "5");
		// 1.0 mmol of acid minus 0.5 mmol of base leaves 0.5 mmol in 15 mL, which is 0.0333 mol/L,
		// so pH = −log 0.0333 ≈ 1.48.
		assertEquals("1,48", text(vP, R.id.lab_pH));

		((Spinner) vP.findViewById(R.id.lst_Mode)).setSelection(0);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, vP.findViewById(R.id.td_Base).getVisibility());
		click(vP, R.id.but_Saeure);
		aPHAcidSelect vS = sub(vP, aPHAcidSelect.class);
		type(vS, R.id.txt_Search, "ess");
		click(vS, R.id.but_OK);
		back(vP, vS);
		assertEquals("Essigsäure", text(vP, R.id.but_Saeure));
		assertEquals("4,75", text(vP, R.id.lab_PKS1));
		// ½(4.75 − log 0.1) = ½(4.75 + 1) = 2.875, shown as 2,88.
		assertEquals("2,88", text(vP, R.id.lab_pH));
		type(vP, R.id.txt_SKonz, "0,01");
		String vPH = text(vP, R.id.lab_pH);

		aPHCalc vNext = open(R.id.but_pHRechner, aPHCalc.class);
		assertEquals("Essigsäure", text(vNext, R.id.but_Saeure));
		assertEquals("0,01", text(vNext, R.id.txt_SKonz));       // as typed, not rounded
		// Reopening keeps the acid, the typed text and the computed pH.
		assertEquals(vPH, text(vNext, R.id.lab_pH));
	}

	@Test
	public void phRechnerBaseAndOwnEntries() {
		aPHCalc vP = open(R.id.but_pHRechner, aPHCalc.class);
		((Spinner) vP.findViewById(R.id.lst_Mode)).setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals("13,00", text(vP, R.id.lab_pH));        // Natronlauge 0,1
		click(vP, R.id.but_Base);
		aPHAcidSelect vS = sub(vP, aPHAcidSelect.class);
		type(vS, R.id.txt_Search, "Amm");
		click(vS, R.id.but_OK);
		back(vP, vS);
		// pOH ≈ ½(4.75 + 1) = 2.875, and 14 − 2.875 ≈ 11.12.
		assertEquals("11,12", text(vP, R.id.lab_pH));        // Ammoniak, pKb 4,75

		// an own base: picker -> Neu -> name and pK values (sorted) -> back through the picker
		click(vP, R.id.but_Base);
		vS = sub(vP, aPHAcidSelect.class);
		click(vS, R.id.but_Add);
		aPHAcidAdd vAdd = sub(vS, aPHAcidAdd.class);
		assertEquals("Base hinzufügen", text(vAdd, R.id.lab_Title));
		type(vAdd, R.id.txt_Name, "Ethylendiamin");
		type(vAdd, R.id.txt_PKS2, "4,07");
		type(vAdd, R.id.txt_PKS4, "7,15");
		click(vAdd, R.id.but_OK);
		// vAdd returns to the picker first, then the picker returns to vP, the reverse of the
		// order they were started in.
		back(vS, vAdd);
		back(vP, vS);
		// The stored entry is tab-separated: the name, BASE, then the pK values with dots.
		assertEquals("Ethylendiamin\tBASE\t4.07\t7.15", GLOBAL.SETTINGS.GET("PH.CUSTOMER", ""));
		assertEquals("Ethylendiamin", text(vP, R.id.but_Base));
		assertEquals("4,07", text(vP, R.id.lab_PKB1));
		assertEquals("7,15", text(vP, R.id.lab_PKB2));
		assertEquals("11,46", text(vP, R.id.lab_pH));

		// only own entries can be deleted
		click(vP, R.id.but_Base);
		vS = sub(vP, aPHAcidSelect.class);
		type(vS, R.id.txt_Search, "Amm");
		shadowOf(vS).clickMenuItem(R.id.mnu_Delete);
		// Ammoniak is a built-in entry, so delete only shows a message and no confirmation.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Du kannst nur"));
		type(vS, R.id.txt_Search, "Ethyl");
		shadowOf(vS).clickMenuItem(R.id.mnu_Delete);
		yes();
		// After yes, the own entry is gone and the stored string is empty.
		assertEquals("", GLOBAL.SETTINGS.GET("PH.CUSTOMER", ""));
	}
}
