/*
 * Checks the chemicals database and the glossary, both reached from aStart under Robolectric.
 * fromStart builds aStart, presses one of its buttons and builds the screen that button started.
 * started and next read the queued intent and check its target. sheet goes from the database menu
 * through the searchable list to one substance's data sheet. The database tests assert what the
 * list, the sheet and the CSV tables show for known substances, and that the static
 * GLOBAL.CHEMICALS data is complete. The glossary tests drive aEimehc's two wheels and its search
 * field and read the chosen term from vBegriff.
 */
package com.obdarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Chemikalien-Datenbank (aDatabaseStart, aDatabase, aDatabaseItem, aDatabaseCSV) and the glossary aEimehc. */
@RunWith(RobolectricTestRunner.class)
public class EimehcDatabaseTest {

	/** aStart, its button pButton pressed, and the screen it starts built. */
	private static <T extends Activity> T fromStart(int pButton, Class<T> pClass) {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		// The click queues the intent that next then consumes and builds.
		start.findViewById(pButton).performClick();
		return next(start, pClass);
	}

	private static Intent started(Activity pFrom, Class<?> pClass) {
		Intent intent = shadowOf(pFrom).getNextStartedActivity();
		// Fails with a clear message when nothing was started, instead of a NullPointerException
		// on the next line.
		assertNotNull("nothing started", intent);
		assertEquals(pClass.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T next(Activity pFrom, Class<T> pClass) {
		return Robolectric.buildActivity(pClass, started(pFrom, pClass)).setup().get();
	}

	private static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	/**
	 * Overload for a list row or tile, which is a View rather than an Activity.
	 */
	private static String text(View pRow, int pId) {
		return ((TextView) pRow.findViewById(pId)).getText().toString();
	}

	private static String url(Activity pActivity) {
		Intent intent = shadowOf(pActivity).getNextStartedActivity();
		// Every outside link on these screens is a VIEW intent, and its address is returned for
		// comparison.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/** The data sheet of the one substance the search pSearch finds in the list of all substances. */
	private static aDatabaseItem sheet(String pSearch) {
		aDatabaseStart db = fromStart(R.id.but_Datenbank, aDatabaseStart.class);
		db.findViewById(R.id.but_DB1).performClick();
		aDatabase list = next(db, aDatabase.class);
		((EditText) list.findViewById(R.id.txt_Search)).setText(pSearch);
		ListView items = list.findViewById(R.id.lst_Items);
		assertEquals(1, items.getAdapter().getCount());
		// performItemClick with a null view passes only the position, and the list's listener does
		// the rest.
		items.performItemClick(null, 0, 0);
		return next(list, aDatabaseItem.class);
	}

	// ---- Chemikalien-Datenbank ----

	@Test
	public void startScreenOpensListsTablesHelpAndQuits() {
		aDatabaseStart db = fromStart(R.id.but_Datenbank, aDatabaseStart.class);
		db.findViewById(R.id.but_DB1).performClick();
		started(db, aDatabase.class);
		// VIEWMODE tells aDatabase which list to show: but_DB1 sets 0 and but_DB5 sets 2.
		assertEquals(0, GLOBAL.CHEMICALS.VIEWMODE);
		db.findViewById(R.id.but_DB5).performClick();
		started(db, aDatabase.class);
		assertEquals(2, GLOBAL.CHEMICALS.VIEWMODE);
		Object[][] tables = { { R.id.but_DB2, "thermodynamik.csv" }, { R.id.but_DB3, "acidbase.csv" },
				{ R.id.but_DB4, "indikatoren.csv" }, { R.id.but_DB6, "normpotenziale.csv" } };
		for (Object[] t : tables) {
			// Each table button stores its CSV file name in GLOBAL.CHEMICALS.CSV before it starts
			// aDatabaseCSV.
			db.findViewById((Integer) t[0]).performClick();
			started(db, aDatabaseCSV.class);
			assertEquals(t[1], GLOBAL.CHEMICALS.CSV);
		}
		db.findViewById(R.id.but_Help).performClick();
		started(db, aToolHelp.class);
		assertEquals("datenbank", GLOBAL.SETTINGS.GET("help_topic", ""));
		db.findViewById(R.id.but_Quit).performClick();
		assertTrue(db.isFinishing());
	}

	@Test
	public void listShowsNamesFiltersAndOpensTheTappedSubstance() {
		aDatabaseStart db = fromStart(R.id.but_Datenbank, aDatabaseStart.class);
		db.findViewById(R.id.but_DB1).performClick();
		aDatabase list = next(db, aDatabase.class);
		ListView items = list.findViewById(R.id.lst_Items);
		// With no filter, the list shows every loaded chemical.
		assertEquals(GLOBAL.CHEMICALS.COUNT(), items.getAdapter().getCount());
		assertTrue(items.getAdapter().getCount() >= 70);
		((EditText) list.findViewById(R.id.txt_Search)).setText("Kochsalz");
		assertEquals(1, items.getAdapter().getCount());
		View row = items.getAdapter().getView(0, null, items);
		assertEquals("Natriumchlorid", text(row, R.id.lst_DBItem1));
		assertEquals("Kochsalz", text(row, R.id.lst_DBItem2));
		((EditText) list.findViewById(R.id.txt_Search)).setText("so4");   // formulas are searched too
		// The search ignores case: "so4" finds 10 rows, and "h2so4" leaves sulfuric acid in the
		// first row.
		assertEquals(10, items.getAdapter().getCount());
		((EditText) list.findViewById(R.id.txt_Search)).setText("h2so4");
		items.performItemClick(null, 0, 0);
		aDatabaseItem item = next(list, aDatabaseItem.class);
		assertEquals("Schwefelsäure", text(item, R.id.lab_Name));

		// the pKL list: only substances with a solubility product, the value beside the name
		db.findViewById(R.id.but_DB5).performClick();
		aDatabase pkl = next(db, aDatabase.class);
		items = pkl.findViewById(R.id.lst_Items);
		// Only 13 entries have a solubility product, and the value is shown with a decimal comma.
		assertEquals(13, items.getAdapter().getCount());
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			row = items.getAdapter().getView(i, null, items);
			if (text(row, R.id.lst_DBItem1).equals("Silberchlorid")) assertEquals("9,75", text(row, R.id.lst_DBItem2));
		}
	}

	@Test
	public void dataSheetShowsDataHazardsDisposalAndOpensTheBrowser() {
		aDatabaseItem item = sheet("schwefelsäure");
		Spanned formula = (Spanned) ((TextView) item.findViewById(R.id.lab_Formula)).getText();
		assertEquals("H2SO4", formula.toString().trim());
		// The formula is rich text in which two SubscriptSpans lower the 2 and the 4.
		assertEquals(2, formula.getSpans(0, formula.length(), SubscriptSpan.class).length);
		assertEquals("7664-93-9", text(item, R.id.lab_CAS));
		assertEquals("Flüssigkeit", text(item, R.id.lab_AZ));
		assertEquals("nicht brennbar", text(item, R.id.lab_Brennbar));
		assertEquals("98.08", text(item, R.id.lab_MolarMass));
		// Temperatures put a no-break space before the degree sign, so number and unit stay on one
		// line.
		assertEquals("10\u00a0°C", text(item, R.id.lab_FP));
		assertEquals("337\u00a0°C", text(item, R.id.lab_KP));
		assertEquals("1,83", text(item, R.id.lab_Density));
		// Both acid constants share one field, separated by " / ".
		assertEquals("-3 / 1,92", text(item, R.id.lab_PKS));
		assertEquals("-813.99", text(item, R.id.lab_Enthalpie));
		assertEquals("H290", text(item, R.id.lab_GHS_ID1));
		assertEquals("Kann gegenüber Metallen korrosiv sein.", text(item, R.id.lab_GHS_Text1));
		assertEquals("P301 + P330 + P331", text(item, R.id.lab_GHS_ID4));
		assertEquals("BEI VERSCHLUCKEN: Mund ausspülen. KEIN Erbrechen herbeiführen.", text(item, R.id.lab_GHS_Text4));
		// Rows and pictures appear only for the data present: here GHS row 7 and pictogram 5 show,
		// while row 8 and pictogram 2 are GONE.
		assertEquals(View.VISIBLE, item.findViewById(R.id.tr_GHS7).getVisibility());
		assertEquals(View.GONE, item.findViewById(R.id.tr_GHS8).getVisibility());
		assertEquals(View.VISIBLE, item.findViewById(R.id.pic_GHS5).getVisibility());
		assertEquals(View.GONE, item.findViewById(R.id.pic_GHS2).getVisibility());
		assertEquals(View.VISIBLE, item.findViewById(R.id.pic_Gebot1).getVisibility());
		assertEquals(View.GONE, item.findViewById(R.id.pic_Gebot3).getVisibility());
		assertEquals("Gefahr!", text(item, R.id.lab_Signal));
		// The disposal container code, with its text taken from the string resource.
		assertEquals("G4", text(item, R.id.lab_behaelter));
		assertEquals(item.getString(R.string.string_g4_text), text(item, R.id.lab_inhalt));
		ImageView picture = item.findViewById(R.id.pic_Image);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertNotNull(picture.getDrawable());

		item.findViewById(R.id.but_Wikipedia).performClick();
		assertEquals("http://de.wikipedia.org/wiki/Schwefelsäure", url(item));
		ShadowToast.reset();
		item.findViewById(R.id.but_GESTIS).performClick();
		// With no number on file for this substance, the button shows a toast instead of starting
		// anything.
		assertEquals("Zu diesem Stoff gibt es (bisher) keine GESTIS-Daten", ShadowToast.getTextOfLatestToast());
		item.findViewById(R.id.but_Back).performClick();
		assertTrue(item.isFinishing());
	}

	@Test
	public void gestisButtonAndMenuOpenTheSamePaddedNumber() {
		aDatabaseItem item = sheet("c2h5oh");
		item.findViewById(R.id.but_GESTIS).performClick();
		String button = url(item);
		// The number is zero-padded to six digits, and the button and the menu entry must open the
		// same address.
		assertTrue(button, button.endsWith("$id=010420"));
		shadowOf(item).clickMenuItem(R.id.mnu_GESTIS);
		assertEquals(button, url(item));
		// a substance without hazard statements gets the one placeholder row
		item = sheet("kochsalz");
		// A substance with no hazard statements gets one placeholder row, a hidden row 2 and an
		// empty signal word.
		assertEquals("Keine Informationen vorhanden", text(item, R.id.lab_GHS_Text1));
		assertEquals(View.GONE, item.findViewById(R.id.tr_GHS2).getVisibility());
		assertEquals("", text(item, R.id.lab_Signal));
	}

	@Test
	public void everyTableShowsItsHeaderAndRows() {
		Object[][] tables = {
				// button, header of column 1 and 3, a row's first cell, that row's cell 2 and last cell
				{ R.id.but_DB2, "Stoff", "Zustand", "Wasser", "H2O", "-237,13" },
				{ R.id.but_DB3, "Säure", "pKS", "Essigsäure", "CH3COOH", "9,24" },
				{ R.id.but_DB4, "Indikator", "Farbe sauer", "Phenolphthalein", "8,2 - 10,0", "rotviolett" },
				{ R.id.but_DB6, "Redoxpaar", "oxidierte Form", "Cu/Cu2+", "Cu", "0,34" } };
		for (Object[] t : tables) {
			aDatabaseStart db = fromStart(R.id.but_Datenbank, aDatabaseStart.class);
			db.findViewById((Integer) t[0]).performClick();
			aDatabaseCSV csv = next(db, aDatabaseCSV.class);
			// COLUMNS decides the layout: with 6 or more columns the screen asks for landscape,
			// otherwise it leaves the orientation unspecified.
			int columns = csv.TABLE.COLUMNS();
			// The header row uses the same label ids as the data rows.
			assertEquals(t[1], text(csv, R.id.lst_DBItem1));
			assertEquals(t[2], text(csv, R.id.lst_DBItem3));
			assertEquals(columns >= 6 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
					csv.getRequestedOrientation());
			ListView items = csv.findViewById(R.id.lst_Items);
			assertTrue(items.getAdapter().getCount() >= 10);
			boolean found = false;
			for (int i = 0; i < items.getAdapter().getCount(); i++) {
				View row = items.getAdapter().getView(i, null, items);
				if (!text(row, R.id.lst_DBItem1).equals(t[3])) continue;
				found = true;
				assertEquals(t[4], text(row, R.id.lst_DBItem2).trim());
				// LABEL maps a column index to its view id, so columns - 1 reads the row's last
				// cell.
				assertEquals(t[5], text(row, csv.LABEL(columns - 1)));
			}
			// When no row has that first cell, the failure message names the missing row.
			assertTrue((String) t[3], found);
		}
	}

	@Test
	public void everyHazardStatementHasItsTextAndOtherScreensFindTheirSubstances() {
		// Loads the data without any screen.
		GLOBAL.CHEMICALS.INIT(RuntimeEnvironment.getApplication());
		for (int i = 0; i < GLOBAL.CHEMICALS.COUNT(); i++) {
			cChemical c = GLOBAL.CHEMICALS.ITEM[i];
			for (String[] codes : new String[][] { c.INFOH, c.INFOEUH, c.INFOP })
				for (String code : codes)
					if (!code.matches("H|EUH |P"))
						assertTrue(c.NAME + " " + code, GLOBAL.CHEMICALS.GHS_GET(code).length() > 0);
			// Every chemical needs a positive molar mass.
			assertTrue(c.NAME, c.MOLARMASS > 0);
		}
		// formulas and names the cheat sheets, ChemSolve and the glossary look up
		String[] wanted = { "NaCl", "H2SO4", "HCl", "NaOH", "Ca(OH)2", "(NH4)2SO4", "Fe2O3", "Al2O3", "CuSO4", "H2O",
				"NH3", "CO2", "CH4", "C3H8", "C6H12O6", "Wasser", "Sauerstoff", "Wasserstoff", "Natronlauge", "Salzsäure",
				"Kohlenstoffdioxid", "Ammoniak", "Zink", "Calciumcarbonat" };
		for (String w : wanted) {
			boolean found = false;
			for (int i = 0; i < GLOBAL.CHEMICALS.COUNT(); i++) {
				cChemical c = GLOBAL.CHEMICALS.ITEM[i];
				// A word counts as found only when it equals a name, an alias or either formula
				// exactly, case included.
				found |= c.NAME.equals(w) || c.ALIAS.equals(w) || c.FORMULA.equals(w) || c.FORMULA2.equals(w);
			}
			assertTrue(w, found);
		}
	}

	// ---- Glossary aEimehc ----

	private static WheelView wheel(Activity pActivity, int pId) {
		return pActivity.findViewById(pId);
	}

	private static String term(aEimehc pActivity) {
		// The shown term is the vBegriff entry at the right wheel's position.
		return pActivity.vBegriff[wheel(pActivity, R.id.whl_Right).getCurrentItem()].NAME;
	}

	@Test
	public void wheelsAndSearchChooseATermWhoseDefinitionLinksOtherTerms() {
		aEimehc e = fromStart(R.id.but_EIMEHC, aEimehc.class);
		assertEquals("Aggregatzustand", term(e));
		// On the left wheel A sits at index 1, so N is at 14 and T at 20.
		wheel(e, R.id.whl_Left).setCurrentItem(14);                           // letter N
		assertEquals("Natrium", term(e));
		Spanned info = (Spanned) ((TextView) e.findViewById(R.id.lab_Info)).getText();
		assertTrue(info.toString(), info.toString().startsWith("Alkalimetall | Weiches, silbrig"));
		// The definition carries exactly one StyleSpan.
		assertEquals(1, info.getSpans(0, info.length(), StyleSpan.class).length);
		// The definition keeps its line breaks.
		assertTrue(info.toString().contains("Wasserstoff reagiert.\nKommt in der Natur"));

		((EditText) e.findViewById(R.id.txt_Search)).setText("amm");
		assertEquals("Ammoniak", term(e));
		// A search also moves the left wheel to the term's first letter, here A at index 1.
		assertEquals(1, wheel(e, R.id.whl_Left).getCurrentItem());
		info = (Spanned) ((TextView) e.findViewById(R.id.lab_Info)).getText();
		assertTrue(info.toString().contains("NH3 + H2O ⇌ NH4+ + OH-"));
		// Digits in formulas inside definitions are lowered, and this equation has at least three
		// of them.
		assertTrue(info.getSpans(0, info.length(), SubscriptSpan.class).length >= 3);

		((EditText) e.findViewById(R.id.txt_Search)).setText("Gluc");
		info = (Spanned) ((TextView) e.findViewById(R.id.lab_Info)).getText();
		// indexOf gives the formula's first character, so formula + digit points at single
		// characters inside it, and each must carry exactly one SubscriptSpan.
		int formula = info.toString().indexOf("C6H12O6");
		for (int digit : new int[] { 1, 3, 4, 6 })                            // 6, 1, 2, 6 lowered
			assertEquals(1, info.getSpans(formula + digit, formula + digit + 1, SubscriptSpan.class).length);

		((EditText) e.findViewById(R.id.txt_Search)).setText("Neu");
		assertEquals("Neutralisation", term(e));
		info = (Spanned) ((TextView) e.findViewById(R.id.lab_Info)).getText();
		ClickableSpan base = null;
		// Searches all ClickableSpans of the definition for the one covering the word "Base".
		for (ClickableSpan span : info.getSpans(0, info.length(), ClickableSpan.class))
			if (info.subSequence(info.getSpanStart(span), info.getSpanEnd(span)).toString().equals("Base"))
				base = span;
		assertNotNull("no link on Base", base);
		// Clicking the link shows the linked term's definition in a dialog.
		base.onClick(e.findViewById(R.id.lab_Info));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Protonenakzeptor | Nach Brønsted"));
	}

	@Test
	public void buttonsShowOnlyWithATargetAndOpenThem() {
		aEimehc e = fromStart(R.id.but_EIMEHC, aEimehc.class);
		((EditText) e.findViewById(R.id.txt_Search)).setText("Natrium");
		assertEquals("Natrium", term(e));
		// Natrium has an article, a database entry and an element, so all three buttons show.
		for (int id : new int[] { R.id.but_Wikipedia, R.id.but_StoffDB, R.id.but_PSE })
			assertEquals(View.VISIBLE, e.findViewById(id).getVisibility());
		e.findViewById(R.id.but_Wikipedia).performClick();
		assertEquals("http://de.wikipedia.org/wiki/Natrium", url(e));
		e.findViewById(R.id.but_StoffDB).performClick();
		// but_StoffDB opens the data sheet of the same substance.
		aDatabaseItem item = next(e, aDatabaseItem.class);
		assertEquals("Natrium", text(item, R.id.lab_Name));
		e.findViewById(R.id.but_PSE).performClick();
		started(e, aPSEItem.class);
		// The element to show is passed through GLOBAL.ELEMENT_SELECTED.
		assertEquals("Natrium", GLOBAL.ELEMENT_SELECTED);

		((EditText) e.findViewById(R.id.txt_Search)).setText("Base");
		// Base has no database entry and no element, so those buttons are INVISIBLE and keep their
		// space; its article address uses the disambiguated title.
		assertEquals(View.INVISIBLE, e.findViewById(R.id.but_StoffDB).getVisibility());
		assertEquals(View.INVISIBLE, e.findViewById(R.id.but_PSE).getVisibility());
		e.findViewById(R.id.but_Wikipedia).performClick();
		assertEquals("http://de.wikipedia.org/wiki/Base_(Chemie)", url(e));

		e.findViewById(R.id.but_Help).performClick();
		started(e, aToolHelp.class);
		assertEquals("eimehc", GLOBAL.SETTINGS.GET("help_topic", ""));
		// OK closes the glossary.
		e.findViewById(R.id.but_OK).performClick();
		assertTrue(e.isFinishing());
	}

	@Test
	public void aPrefixThatMatchesNothingLeavesTheCurrentTerm() {
		aEimehc e = fromStart(R.id.but_EIMEHC, aEimehc.class);
		EditText search = e.findViewById(R.id.txt_Search);
		search.setText("Neu");
		assertEquals("Neutralisation", term(e));
		// Turning the right wheel by hand clears the search field.
		wheel(e, R.id.whl_Right).setCurrentItem(e.vBegriff.length - 1);        // turned by hand: "Zink"
		assertEquals("Zink", term(e));
		assertEquals("", search.getText().toString());
		// A prefix with no match keeps the current term, clears the field and shows a dialog.
		search.setText("yz");
		assertEquals("Zink", term(e));
		assertEquals("", search.getText().toString());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("Kein passender Begriff"));
		search.setText("Sa");
		// "Sax" matches nothing after "Sa" matched, so the field goes back to "Sa" and Salz stays.
		search.setText("Sax");
		assertEquals("Salz", term(e));
		assertEquals("Sa", search.getText().toString());
	}

	@Test
	public void turningTheScreenKeepsTheTerm() {
		ActivityController<aStart> start = Robolectric.buildActivity(aStart.class).setup();
		start.get().findViewById(R.id.but_EIMEHC).performClick();
		ActivityController<aEimehc> controller = Robolectric.buildActivity(aEimehc.class,
				started(start.get(), aEimehc.class)).setup();
		((EditText) controller.get().findViewById(R.id.txt_Search)).setText("Titr");
		RuntimeEnvironment.setQualifiers("+land");
		// configurationChange can create a new activity, so the term is read from controller.get()
		// afterwards.
		controller.configurationChange();
		// Runs the work posted by the rotation before the wheels are read.
		shadowOf(Looper.getMainLooper()).idle();
		aEimehc e = controller.get();
		assertEquals("Titration", term(e));
		// The left wheel follows the term to T, at index 20.
		assertEquals(20, wheel(e, R.id.whl_Left).getCurrentItem());
		assertTrue(((TextView) e.findViewById(R.id.lab_Info)).getText().toString().startsWith("Maßanalyse"));
	}
}
