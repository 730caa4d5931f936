/*
 * Checks the start activity aStart and the screens it reaches, under Robolectric. It covers the
 * greeting and start counter, the portrait buttons, the five swipeable landscape pages with their
 * tile grids, the options menu, preferences, help, highscores, the chapter viewer and the
 * animations menu. Most tests build an aStart with start(), trigger a view or menu item, and read
 * the queued intent with started or next. Both assert the target class, and next also builds the
 * target screen. Values written to GLOBAL.SETTINGS or the default shared preferences early in a
 * test are read back by later steps in the same test, which is how persistence across starts is
 * shown.
 */
package com.obdarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdarex.android.animations.app.AnimsChargesMenuActivity;
import com.obdarex.android.animations.app.AnimsMenuActivity;
import com.obdarex.android.riddle.app.RiddleMenuActivity;
import com.obdarex.customviews.FooterImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The start screen, its menus, settings, help, highscores, "Das verflixte Mol" and the animations menu. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	private static aStart start() {
		// Each call creates, starts and resumes a new aStart, so the start-counter checks below
		// count it as one more start.
		return Robolectric.buildActivity(aStart.class).setup().get();
	}

	/** The intent that pFrom started last, checked to be for class pClass. */
	private static Intent started(Activity pFrom, Class<?> pClass) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// intent can be checked only once.
		Intent intent = shadowOf(pFrom).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(pClass.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** As started, and the activity built. */
	private static <T extends Activity> T next(Activity pFrom, Class<T> pClass) {
		// The caller's intent is passed on, so the built screen sees the extras that were set for
		// it.
		return Robolectric.buildActivity(pClass, started(pFrom, pClass)).setup().get();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, so work posted by dialogs and click listeners
		// is done before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void swipe(Activity pActivity, float pFromX, float pToX) {
		// A horizontal drag made of one DOWN and one UP event, 10 ms apart with 10 px of vertical
		// drift; pFromX greater than pToX is a leftward swipe.
		pActivity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pFromX, 100, 0));
		pActivity.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, pToX, 110, 0));
	}

	private static void setStartCounter(int pValue) {
		// commit writes synchronously, so the next start() already reads the new value.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("startcounter", pValue).commit();
	}

	// Job 1: welcome toast with the screen name ("Chemiker" on a first start); the promotion on the
	// 10th, 20th and 30th start only
	@Test
	public void startGreetsAndPromotesOnTheTenthStart() {
		start();
		assertEquals("Hallo und Herzlich Willkommen Chemiker!", ShadowToast.getTextOfLatestToast());
		assertEquals("Chemiker", GLOBAL.SETTINGS.GET("screenname", ""));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the stored counter at 9, the following start is the tenth, which shows the
		// promotion dialog in place of the toast.
		setStartCounter(9);
		// Clears the first greeting, so the null check below proves the tenth start made no toast.
		ShadowToast.reset();
		start();
		AlertDialog promotion = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(promotion.isShowing());
		assertTrue(shadowOf(promotion).getMessage().toString().contains("GROSSE AK Labor"));
		assertNull(ShadowToast.getTextOfLatestToast());

		// At 39 the next start is the fortieth, which is not a promotion start, so the greeting
		// comes back.
		setStartCounter(39);
		start();
		assertEquals("Hallo und Herzlich Willkommen Chemiker!", ShadowToast.getTextOfLatestToast());
	}

	// Job 2: every portrait button shows its toast and starts its screen; a swipe does nothing there
	@Test
	public void portraitButtonsStartTheirScreens() {
		aStart activity = start();
		Object[][] buttons = { { R.id.but_PSE, aPSE.class }, { R.id.but_Hangman, aHangmanStart.class },
				{ R.id.but_Mol, aMolStart.class }, { R.id.but_Gleichungen, aGleichungenStart.class },
				{ R.id.but_StartElemente, aElementQuizStart.class }, { R.id.but_TT, aTitrationTrainerStart.class },
				{ R.id.but_Nomenklatur, aNameQuizStart.class }, { R.id.but_PSQuiz, aPSEQuizStart.class },
				{ R.id.but_ph_saeure, PhSaeureStart.class }, { R.id.but_Riddle, RiddleMenuActivity.class },
				{ R.id.but_ChemSolve, aChemSolve.class }, { R.id.but_Rechner, aCalculator.class },
				{ R.id.but_MolUni, aMolUniStart.class }, { R.id.but_MolRechner, aMolCalc.class },
				{ R.id.but_pHRechner, aPHCalc.class }, { R.id.but_MolSpicker, aMolQuickInfo.class },
				{ R.id.but_FormelSpicker, aTermCheater.class }, { R.id.but_NamenSpicker, aNameCheater.class },
				{ R.id.but_EIMEHC, aEimehc.class }, { R.id.but_Animationen, AnimsMenuActivity.class },
				{ R.id.but_Gaschromatographie, com.obdarex.android.gc.app.Activity.class },
				{ R.id.but_Datenbank, aDatabaseStart.class } };
		// Each pass resets the toasts, so endsWith checks this button's own toast, and then it
		// pops the intent that button started.
		for (Object[] b : buttons) {
			ShadowToast.reset();
			assertTrue(activity.findViewById((Integer) b[0]).performClick());
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith("..."));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(((Class<?>) b[1]).getName(), intent.getComponent().getClassName());
		}
		assertEquals("Chemikalien\nDatenbank", ((TextView) activity.findViewById(R.id.lab_CDB)).getText().toString());
		// Preferences and Help are checked outside the table because no toast is asserted for
		// them.
		activity.findViewById(R.id.but_Preferences).performClick();
		next(activity, aToolPreferences.class);
		activity.findViewById(R.id.but_Help).performClick();
		next(activity, aToolHelp.class);

		// In portrait both swipes change nothing, and the user name view keeps its text.
		swipe(activity, 300, 100);
		swipe(activity, 100, 300);
		assertEquals("Chemiker", ((TextView) activity.findViewById(R.id.textViewUserName)).getText().toString());
	}

	private static String label(GridView pGrid, int pPosition) {
		return ((FooterImageButton) pGrid.getAdapter().getView(pPosition, null, pGrid)).getTextView().getText().toString();
	}

	/**
	 * Returns the one VISIBLE page of the landscape layout, or -1 if none is visible; a second
	 * visible page fails the test.
	 */
	private static int visiblePage(Activity pActivity) {
		int[] pages = { R.id.hauptmenu, R.id.Lernen, R.id.Nachschlagen, R.id.Spicken, R.id.Rechnen };
		int visible = -1;
		for (int p : pages) {
			if (pActivity.findViewById(p).getVisibility() == View.VISIBLE) {
				assertEquals("one page only", -1, visible);
				visible = p;
			}
		}
		return visible;
	}

	// Job 3: five pages cycled by swipes both ways; a tile starts its screen; the main-menu order
	// chosen in "Reihenfolge anpassen" holds at the next start
	@Test
	@Config(qualifiers = "land")
	public void landscapePagesTilesAndOrder() {
		aStart activity = start();
		assertEquals(R.id.hauptmenu, visiblePage(activity));
		// Trace, in the order of visiblePage's array: a leftward swipe steps back with
		// wrap-around, from hauptmenu to Rechnen to Spicken. Three rightward swipes then go to
		// Rechnen, hauptmenu and Lernen, and one more reaches Nachschlagen.
		swipe(activity, 300, 100);
		assertEquals(R.id.Rechnen, visiblePage(activity));
		swipe(activity, 300, 100);
		assertEquals(R.id.Spicken, visiblePage(activity));
		swipe(activity, 100, 300);
		swipe(activity, 100, 300);
		swipe(activity, 100, 300);
		assertEquals(R.id.Lernen, visiblePage(activity));
		swipe(activity, 100, 300);
		assertEquals(R.id.Nachschlagen, visiblePage(activity));
		// too steep to count as a swipe
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		activity.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 200, 0));
		// That drag moved 200 px left but also 100 px down, and the page stays on Nachschlagen.
		assertEquals(R.id.Nachschlagen, visiblePage(activity));

		GridView rechnen = activity.findViewById(R.id.GridViewRechnen);
		assertEquals(4, rechnen.getCount());
		// The tile at position 2 of the four-tile Rechnen grid starts aPHCalc.
		rechnen.performItemClick(rechnen.getAdapter().getView(2, null, rechnen), 2, 2);
		started(activity, aPHCalc.class);

		GridView grid = activity.findViewById(R.id.gridViewHauptmenu);
		// Before the order dialog changes anything, there are 26 main-menu tiles with Hangman
		// first.
		assertEquals(26, grid.getCount());
		assertEquals("Hangman", label(grid, 0));
		shadowOf(activity).clickMenuItem(R.id.mnu_Preferences_Reihenfolge_anpassen);
		// idle lets the dialog opened by the menu item show before it is fetched.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reihenfolge des Hauptmenüs", shadowOf(dialog).getTitle().toString());
		// The dialog's spinners are looked up by ids equal to their row number.
		View content = shadowOf(dialog).getView();
		((Spinner) content.findViewById(0)).setSelection(0); // Hangman: "Nicht anzeigen"
		idle();
		((Spinner) content.findViewById(3)).setSelection(3); // Gleichungen onto the slot of the Titrations-Trainer
		idle();
		// Cancelling still applies the choices: afterwards the grid has one tile less and the new
		// order.
		dialog.cancel();
		idle();
		// Trace: hiding Hangman drops the count from 26 to 25, and moving Gleichungen yields the
		// first four labels below.
		assertEquals(25, grid.getCount());
		String[] expected = { "Formeln & Namen", "Gleichungen", "Titrations-Trainer", "Mol & Co" };
		for (int i = 0; i < expected.length; i++) assertEquals(expected[i], label(grid, i));

		// A new aStart reads the saved order, so its grid keeps 25 tiles in the same order.
		aStart again = start();
		GridView grid2 = again.findViewById(R.id.gridViewHauptmenu);
		assertEquals(25, grid2.getCount());
		for (int i = 0; i < expected.length; i++) assertEquals(expected[i], label(grid2, i));
	}

	// Job 3: a turn switches the layouts in the same screen, without a new greeting or a counted
	// start; after it the pages swipe and their tiles start their screens
	@Test
	public void turningSwitchesTheLayoutsInTheSameScreen() {
		// The controller is kept so the same activity can go through configuration changes.
		ActivityController<aStart> controller = Robolectric.buildActivity(aStart.class).setup();
		aStart activity = controller.get();
		int starts = GLOBAL.SETTINGS.GET("startcounter", 0);
		ShadowToast.reset();
		RuntimeEnvironment.setQualifiers("+land");
		// Robolectric keeps the instance only when the activity declares that it handles the
		// change. assertSame checks this, and the unchanged counter and missing toast show that no
		// new start was counted.
		controller.configurationChange();
		idle();
		assertSame(activity, controller.get());
		assertEquals(starts, GLOBAL.SETTINGS.GET("startcounter", 0));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(R.id.hauptmenu, visiblePage(activity));
		// Two rightward swipes from hauptmenu pass Lernen and land on Nachschlagen.
		swipe(activity, 100, 300);
		swipe(activity, 100, 300);
		assertEquals(R.id.Nachschlagen, visiblePage(activity));
		GridView grid = activity.findViewById(R.id.GridViewNachschlagen);
		assertEquals("Das verflixte Mol", label(grid, 2));
		// The landscape tile starts aMolUniStart, the same screen as the portrait button
		// but_MolUni.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		started(activity, aMolUniStart.class);

		// Back in portrait, the same activity finds its portrait views again and they work.
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		idle();
		assertEquals("Chemikalien\nDatenbank", ((TextView) activity.findViewById(R.id.lab_CDB)).getText().toString());
		activity.findViewById(R.id.but_PSE).performClick();
		started(activity, aPSE.class);
	}

	// Job 4: options menu and the two buttons that ask before opening the browser
	@Test
	public void optionsMenuAndWebButtons() {
		aStart activity = start();
		// mnu_Web starts a VIEW intent straight away, without asking first.
		shadowOf(activity).clickMenuItem(R.id.mnu_Web);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.chemielabor.example", web.getDataString());
		shadowOf(activity).clickMenuItem(R.id.mnu_About);
		next(activity, aToolHelp.class);
		assertEquals("about", GLOBAL.SETTINGS.GET("help_topic", ""));
		// This menu entry opens the same preferences screen as the button.
		shadowOf(activity).clickMenuItem(R.id.mnu_Preferences_Anzeigeeinstellungen);
		next(activity, aToolPreferences.class);

		activity.findViewById(R.id.but_Web).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Webseite öffnen", shadowOf(ask).getTitle().toString());
		// Nothing starts until the user confirms the dialog.
		assertNull(shadowOf(activity).getNextStartedActivity());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle runs the positive button's handler before the intent is read.
		idle();
		assertEquals("http://www.chemielabor.example", shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.but_acm).performClick();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("All-Che-Misst", shadowOf(ask).getTitle().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// After confirming, the second web button opens a page whose address ends in "/acm2.htm".
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/acm2.htm"));

		shadowOf(activity).clickMenuItem(R.id.mnu_Quit);
		// Quit finishes the start activity.
		assertTrue(activity.isFinishing());
	}

	// Job 5: a new screen name shows on return; sound off silences cSound
	@Test
	public void preferencesNameAndSound() {
		ActivityController<aStart> controller = Robolectric.buildActivity(aStart.class).setup();
		aStart activity = controller.get();
		// The SoundPool inside GLOBAL.SOUND is a private field, so it is read by reflection to
		// reach its shadow.
		SoundPool pool = ReflectionHelpers.getField(GLOBAL.SOUND, "vSound");
		ShadowSoundPool sounds = shadowOf(pool);
		sounds.clearPlayed();
		GLOBAL.SOUND.PLAYWIN(activity);
		// Sound is still on at this point, so PLAYWIN plays sfx_win1.
		assertTrue(sounds.wasResourcePlayed(R.raw.sfx_win1));

		activity.findViewById(R.id.but_Preferences).performClick();
		// The start activity is paused before the preferences screen and resumed after it; the
		// name asserted after resume shows that aStart refreshes it on return.
		controller.pause();
		PreferenceActivity prefs = next(activity, aToolPreferences.class);
		((EditTextPreference) prefs.findPreference("screenname")).setText("Marie");
		((CheckBoxPreference) prefs.findPreference("sfx")).setChecked(false);
		// The du/Sie preference must exist under the key taken from the string resource.
		assertNotNull(prefs.findPreference(prefs.getString(R.string.einstellungen_siezen_duzen_key)));
		prefs.finish();
		controller.resume();
		assertEquals("Marie", ((TextView) activity.findViewById(R.id.textViewUserName)).getText().toString());

		sounds.clearPlayed();
		GLOBAL.SOUND.PLAYWIN(activity);
		GLOBAL.SOUND.PLAYCLICK(activity);
		assertFalse(sounds.wasResourcePlayed(R.raw.sfx_win1));
		// A click may use any of three sound files, so the playback counts of all three are summed
		// and must be zero.
		assertEquals(0, sounds.getResourcePlaybacks(R.raw.sfx_click1).size()
				+ sounds.getResourcePlaybacks(R.raw.sfx_click2).size() + sounds.getResourcePlaybacks(R.raw.sfx_click3).size());
	}

	// Job 6: the help page with its stylesheet and du/Sie form; links to other topics and the web
	@Test
	public void helpPageStylesheetAndLinks() {
		aStart activity = start();
		activity.findViewById(R.id.but_Help).performClick();
		aToolHelp help = next(activity, aToolHelp.class);
		WebView web = help.findViewById(R.id.web_Help);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The stylesheet is written into the page itself, and no reference to the css file is
		// left.
		assertTrue(html.contains("<style type=\"text/css\">body {"));
		assertFalse(html.contains("aklabor.css"));
		// By default the help text uses the Du form, and no square bracket is left in the page.
		assertTrue(html.contains("kannst Du"));
		assertFalse(html.contains("["));

		// A link to another help file stays in the app: the call returns true, starts a new help
		// screen and stores the file's base name as the topic.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/help/pse.htm"));
		started(help, aToolHelp.class);
		assertEquals("pse", GLOBAL.SETTINGS.GET("help_topic", ""));
		// A web link goes to the browser as a VIEW intent.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.chemielabor.example");
		assertEquals(Intent.ACTION_VIEW, shadowOf(help).getNextStartedActivity().getAction());

		// With the du/Sie preference set to true, the next help screen uses the Sie form.
		GLOBAL.SETTINGS.SET(help.getString(R.string.einstellungen_siezen_duzen_key), true);
		GLOBAL.SETTINGS.SET("help_topic", "about");
		// The help screen reads its topic from the settings, so here it is built without an
		// intent.
		aToolHelp sie = Robolectric.buildActivity(aToolHelp.class).setup().get();
		String html2 = shadowOf((WebView) sie.findViewById(R.id.web_Help)).getLastLoadDataWithBaseURL().data;
		assertTrue(html2.contains("können Sie"));
		assertFalse(html2.contains("kannst Du"));
	}

	private static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	// Job 7: scores added by HIGHSCOREADD show ranked in the highscore screen of their id
	@Test
	public void highscoresShowRanked() {
		aStart activity = start();
		// HIGHSCOREADD stores scores per id; two go to "tt_test" and one to "other", and the two
		// ids must stay apart.
		TOOLS.HIGHSCOREADD(activity, "Gut gemacht!", "tt_test", 30, null);
		TOOLS.HIGHSCOREADD(activity, "Gut gemacht!", "tt_test", 50, null);
		TOOLS.HIGHSCOREADD(activity, "Gut gemacht!", "other", 99, null);
		// HIGHSCORE starts aToolHighscore for the given title, id and mode.
		TOOLS.HIGHSCORE(activity, "Titrations-Trainer", "tt_test", "Anfänger");
		aToolHighscore hs = next(activity, aToolHighscore.class);
		assertEquals("Titrations-Trainer", text(hs, R.id.lab_HSName));
		assertEquals("Anfänger", text(hs, R.id.lab_HSMode));
		// Scores are listed highest first, with a space on each side, and an empty rank shows
		// "-/-".
		assertEquals(" 50 ", text(hs, R.id.lab_HSPoints1));
		assertEquals(" 30 ", text(hs, R.id.lab_HSPoints2));
		assertEquals("-/-", text(hs, R.id.lab_HSPoints3));
		// With no other name set, the screen name "Chemiker" stored at the first start is shown.
		assertEquals("Chemiker", text(hs, R.id.lab_HSUser1));

		shadowOf(hs).clickMenuItem(R.id.mnu_HSReset);
		assertEquals("-/-", text(hs, R.id.lab_HSPoints1));
		// Reset clears only the shown id, so the score of "other" is still stored under
		// hs_other_0_score.
		assertEquals(99, GLOBAL.SETTINGS.GET("hs_other_0_score", 0));
		hs.findViewById(R.id.but_Back).performClick();
		assertTrue(hs.isFinishing());
	}

	private static int shownImage(Activity pActivity) {
		// getCreatedFromResId gives the resource id the shown drawable was loaded from, so pages
		// are compared by id.
		return shadowOf(((ImageView) pActivity.findViewById(R.id.imageFrames)).getDrawable()).getCreatedFromResId();
	}

	// Job 8: Das verflixte Mol: a chapter paged through to its end and back to the chapter choice
	@Test
	public void molUniChapterToItsEnd() {
		aStart activity = start();
		activity.findViewById(R.id.but_MolUni).performClick();
		aMolUniStart mol = next(activity, aMolUniStart.class);
		mol.findViewById(R.id.but_Mol2).performClick();
		assertEquals(R.drawable.moluni_k2_start, shownImage(mol));
		ViewGroup footer = mol.findViewById(R.id.aMolUniFooter);
		// The footer's first child pages back and its second child pages forward.
		View back = footer.getChildAt(0), forward = footer.getChildAt(1);
		int[] pages = { R.drawable.moluni_k2_01, R.drawable.moluni_k2_02, R.drawable.moluni_k2_03,
				R.drawable.moluni_k2_04, R.drawable.moluni_k2_05 };
		for (int page : pages) {
			forward.performClick();
			assertEquals(page, shownImage(mol));
		}
		// Trace: after five forward clicks page 05 shows; back gives 04, forward gives 05, and one
		// more forward runs past the end and shows the end dialog.
		back.performClick();
		assertEquals(R.drawable.moluni_k2_04, shownImage(mol));
		forward.performClick();
		forward.performClick();
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mol.getString(R.string.text_MolUni_ende), shadowOf(end).getMessage().toString());
		// Confirming returns to the chapter choice: the chapter buttons are back and the picture
		// view is gone.
		end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNotNull(mol.findViewById(R.id.but_Mol1));
		assertNull(mol.findViewById(R.id.imageFrames));

		mol.findViewById(R.id.but_Mol4).performClick();
		assertEquals(R.drawable.moluni_k4_start, shownImage(mol));
		((LinearLayout) mol.findViewById(R.id.aMolUniFooter)).getChildAt(0).performClick();
		assertNotNull(mol.findViewById(R.id.but_Mol4));
	}

	// Job 9: the animations menu shows its tiles; a tile starts its screen
	@Test
	public void animationsMenuTileStartsItsScreen() {
		aStart activity = start();
		activity.findViewById(R.id.but_Animationen).performClick();
		AnimsMenuActivity menu = next(activity, AnimsMenuActivity.class);
		GridView grid = menu.findViewById(R.id.gridView_menuItems);
		assertEquals(5, grid.getCount());
		// The first tile is built through the adapter so that its label and icon can be read.
		View tile = grid.getAdapter().getView(0, null, grid);
		assertEquals("Ladungen & Bindungen", ((TextView) tile.findViewById(R.id.textView_label)).getText().toString());
		assertEquals(R.drawable.anims_ladung,
				shadowOf(((ImageView) tile.findViewById(R.id.imageView_icon)).getDrawable()).getCreatedFromResId());
		// Clicking the first tile starts the charges submenu.
		grid.performItemClick(tile, 0, 0);
		started(menu, AnimsChargesMenuActivity.class);
	}
}
