/*
 * Exercises the Hangman screens under Robolectric, reaching them through the aStart menu. play
 * selects the catalog, the question count and the difficulty, presses start and builds the game
 * from the recorded intent. Helpers read the hidden word by reflection, the masked text, letter
 * keys by resource name and the drawing stage. The tests cover stored start choices and the
 * highscore and help targets, a five-word game with hits, misses, a lost word, keyboard input and
 * a final score, and how difficulty sets the revealed letters and the stage each miss reaches.
 */
package com.obdarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Hangman from aStart: start screen, a game with buttons and keys, the difficulty levels. */
@RunWith(RobolectricTestRunner.class)
public class HangmanTest {

	/**
	 * Removes the recorded intent and fails when no activity was started.
	 */
	static <T extends Activity> T next(Activity pFrom, Class<T> pClass) {
		Intent intent = shadowOf(pFrom).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(pClass.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(pClass, intent).setup().get();
	}

	static void startedNext(Activity pFrom, Class<?> pClass) {
		assertEquals(pClass.getName(), shadowOf(pFrom).getNextStartedActivity().getComponent().getClassName());
	}

	private static aHangmanStart openStart() {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		start.findViewById(R.id.but_Hangman).performClick();
		return next(start, aHangmanStart.class);
	}

	private static aHangmanGame play(int pCatalog, int pQuestions, int pDifficulty) {
		aHangmanStart start = openStart();
		((Spinner) start.findViewById(R.id.lst_HangmanCatalog)).setSelection(pCatalog);
		((Spinner) start.findViewById(R.id.lst_HangmanQuestions)).setSelection(pQuestions);
		((Spinner) start.findViewById(R.id.lst_HangmanDifficulty)).setSelection(pDifficulty);
		start.findViewById(R.id.but_Start).performClick();
		return next(start, aHangmanGame.class);
	}

	private static String word(aHangmanGame pGame) {
		// Reads the private field vQuestion; the helpers below treat its characters as letters A
		// to Z.
		return ReflectionHelpers.getField(pGame, "vQuestion");
	}

	private static String mask(aHangmanGame pGame) {
		return ((TextView) pGame.findViewById(R.id.lab_HangmanQuestion)).getText().toString();
	}

	private static View key(aHangmanGame pGame, char pLetter) {
		// Finds the key whose id is named "but_" plus the letter, as in but_E.
		return pGame.findViewById(ReflectionHelpers.getStaticField(R.id.class, "but_" + pLetter));
	}

	private static int stage(aHangmanGame pGame) {
		// STATE is the drawing stage; it is 0 at the start of each word.
		return ((aHangmanScreen) pGame.findViewById(R.id.pic_HangmanScreen)).STATE();
	}

	/** Taps every letter of the current word that is still open. */
	private static void solve(aHangmanGame pGame) {
		// Tapped keys become INVISIBLE, so the visibility test taps a repeated letter only once.
		for (char c : word(pGame).toCharArray())
			if (key(pGame, c).getVisibility() == View.VISIBLE) key(pGame, c).performClick();
	}

	/** Taps the next letter that is not in the word. */
	private static void miss(aHangmanGame pGame) {
		// Taps the first letter, in alphabetical order, that is absent from the word and still
		// visible; it does nothing when no such letter is left.
		for (char c = 'A'; c <= 'Z'; c++)
			if (word(pGame).indexOf(c) < 0 && key(pGame, c).getVisibility() == View.VISIBLE) {
				key(pGame, c).performClick();
				return;
			}
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog pDialog) {
		return shadowOf(pDialog).getMessage().toString();
	}

	// Job 1: catalogs from assets hangman/, the three choices held at the next visit, highscore and help
	@Test
	public void startScreenListsCatalogsKeepsChoicesAndOpensHighscoreAndHelp() {
		aHangmanStart start = openStart();
		Spinner catalog = start.findViewById(R.id.lst_HangmanCatalog);
		Spinner questions = start.findViewById(R.id.lst_HangmanQuestions);
		Spinner difficulty = start.findViewById(R.id.lst_HangmanDifficulty);
		assertEquals(3, catalog.getCount());
		assertEquals("Elemente", catalog.getItemAtPosition(0));
		assertEquals("Fachbegriffe", catalog.getItemAtPosition(1));
		assertEquals("Labor", catalog.getItemAtPosition(2));
		assertEquals("15", questions.getItemAtPosition(2));
		assertEquals("Schwer", difficulty.getItemAtPosition(2));

		catalog.setSelection(2);
		questions.setSelection(0);
		difficulty.setSelection(2);
		start.findViewById(R.id.but_Highscore).performClick();
		startedNext(start, aToolHighscore.class);
		// The id joins the lowercase catalog name with the difficulty index, while hs_mode uses
		// the shown texts.
		assertEquals("hangman_labor_2", GLOBAL.SETTINGS.GET("hs_id", ""));
		assertEquals("Labor, Schwer", GLOBAL.SETTINGS.GET("hs_mode", ""));
		start.findViewById(R.id.but_Help).performClick();
		startedNext(start, aToolHelp.class);
		assertEquals("hangman", GLOBAL.SETTINGS.GET("help_topic", ""));

		// A fresh instance built straight, without the menu, still shows the three choices made
		// before.
		aHangmanStart again = Robolectric.buildActivity(aHangmanStart.class).setup().get();
		assertEquals(2, ((Spinner) again.findViewById(R.id.lst_HangmanCatalog)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) again.findViewById(R.id.lst_HangmanQuestions)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) again.findViewById(R.id.lst_HangmanDifficulty)).getSelectedItemPosition());
	}

	// Job 2: hits reveal, misses draw, solved words score with a rising factor, a lost word shows the
	// answer, keys guess too, and the last word brings the result and the highscore entry
	@Test
	public void gameRevealsDrawsScoresAndEndsWithTheHighscore() {
		// Catalog Elemente, 5 words, difficulty Mittel.
		aHangmanGame game = play(0, 0, 1);
		assertEquals("Elemente", ((TextView) game.findViewById(R.id.lab_HangmanCatalog)).getText().toString());
		assertEquals("Begriff 1 von 5", ((TextView) game.findViewById(R.id.lab_HangmanProgress)).getText().toString());
		String w = word(game);
		// Each letter is shown as two characters, "_ ", so the mask is twice as long as the word.
		assertEquals(w.length() * 2, mask(game).length());
		assertTrue(mask(game).matches("(_ )+"));

		char hit = w.charAt(0);
		key(game, hit).performClick();
		assertEquals(View.INVISIBLE, key(game, hit).getVisibility());
		assertEquals(hit + " ", mask(game).substring(0, 2));
		miss(game);
		assertEquals(1, stage(game));
		solve(game);
		// The first solved word gives 100 points and raises the factor to 2x.
		assertEquals("100 Punkt", ((TextView) game.findViewById(R.id.lab_Points)).getText().toString());
		assertEquals("2x", ((TextView) game.findViewById(R.id.lab_Factor)).getText().toString());
		// Advances the virtual clock one second so the next word is loaded before the test reads
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

		// word 2 is lost on Mittel with the 10th miss: the answer shows and the factor falls back
		String lost = word(game);
		assertEquals(0, stage(game));
		// On Mittel ten misses reach stage 11 and lose the word, so some stages are skipped.
		for (int i = 0; i < 10; i++) miss(game);
		assertEquals(11, stage(game));
		assertTrue(message(dialog()).contains(lost));
		// Losing a word clears the factor label.
		assertEquals("", ((TextView) game.findViewById(R.id.lab_Factor)).getText().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// word 3 with the hardware keyboard
		assertEquals("Begriff 3 von 5", ((TextView) game.findViewById(R.id.lab_HangmanProgress)).getText().toString());
		View input = game.findViewById(R.id.lab_HangmanKeyInput);
		for (char c : word(game).toCharArray())
			input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A + (c - 'A')));
		assertTrue(mask(game).indexOf('_') < 0);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// Words 4 and 5 are solved by taps to finish the game.
		for (int i = 0; i < 2; i++) {
			solve(game);
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		}
		String result = message(dialog());
		assertTrue(result, result.contains("Richtig: 4") && result.contains("Falsch: 1"));
		// 100 for word 1, 100 for word 3 after the factor fell back, then 200 and 300 for words 4
		// and 5 add up to 700.
		assertTrue(result, result.contains("Punktzahl: 700"));
		// The score key holds the catalog, difficulty index 1 and question-count index 0.
		assertEquals(700, GLOBAL.SETTINGS.GET("hs_hangman_elemente_1_0_score", 0));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	// Easy reveals letters at the start and hides their buttons; Mittel and Schwer skip drawing stages
	@Test
	public void difficultySetsRevealedLettersAndTheMissesThatLose() {
		aHangmanGame easy = play(2, 0, 0);
		String m = mask(easy);
		// The first letter already uncovered in the mask at the start.
		char shown = m.replace("_", "").replace(" ", "").charAt(0);
		assertEquals(View.INVISIBLE, key(easy, shown).getVisibility());
		// On easy each of ten misses adds one stage, and the eleventh miss ends the word.
		for (int i = 0; i < 10; i++) miss(easy);
		assertEquals(10, stage(easy));
		miss(easy);
		assertTrue(dialog().isShowing());

		aHangmanGame hard = play(2, 0, 2);
		// On Schwer the stages skip 3, 8 and 10, so the eighth miss reaches 11 and shows the
		// answer.
		int[] stages = {1, 2, 4, 5, 6, 7, 9, 11};
		for (int s : stages) {
			miss(hard);
			assertEquals(s, stage(hard));
		}
		assertTrue(message(dialog()).contains(word(hard)));
	}
}
