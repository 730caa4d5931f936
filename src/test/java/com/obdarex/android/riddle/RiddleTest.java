/*
 * Exercises the riddle quiz with Robolectric: the menu reached from the start screen, a game set
 * up through the menu's button labels, the scoreboard, the highscore dialog, restoring from saved
 * state, and a scan of every quest's texts. Buttons are found by their visible label through a
 * walk of the view tree, not by id. Time moves only when the main looper is idled; the
 * instrumented game package uses that clock, while quest loading needs real sleeps as well. Right
 * answers come from QuestionsLoader and are matched to the screen by the rendered question text.
 */
package com.obdarex.android.riddle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.android.R;
import com.obdarex.android.aStart;
import com.obdarex.android.aToolHighscore;
import com.obdarex.android.riddle.app.RiddleGameActivity;
import com.obdarex.android.riddle.app.RiddleMenuActivity;
import com.obdarex.android.riddle.data.Question;
import com.obdarex.android.riddle.data.QuestionsLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
// instrumented, so that the game's clock (System.currentTimeMillis) follows the looper's time
@Config(instrumentedPackages = "com.obdarex.android.riddle.game")
public class RiddleTest {

	/**
	 * Moves the looper clock on by ms and runs every task due within that span.
	 */
	private static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void click(Activity activity, String text) {
		// A second of looper time on either side lets delayed steps around each menu click finish
		// before the next one.
		advance(1000);
		click(activity.getWindow().getDecorView(), text);
		advance(1000);
	}

	/**
	 * Depth-first search that clicks the first visible Button whose label equals text exactly; a
	 * hidden button with the same label is passed over, and the result is performClick's return
	 * value.
	 */
	private static boolean click(View view, String text) {
		if (view instanceof Button && view.isShown() && ((Button) view).getText().toString().equals(text))
			return view.performClick();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (click(((ViewGroup) view).getChildAt(i), text)) return true;
		return false;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reaches the menu as a user would and returns the controller after setup, so callers can
	 * pause or resume it.
	 */
	private static ActivityController<RiddleMenuActivity> menuController() {
		aStart start = Robolectric.buildActivity(aStart.class).setup().get();
		start.findViewById(R.id.but_Riddle).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		return Robolectric.buildActivity(RiddleMenuActivity.class, intent).setup();
	}

	/** Starts a game the way the menu does and picks the quest in the dialog. */
	private static ActivityController<RiddleGameActivity> game(String duration, String quest) {
		RiddleMenuActivity menu = menuController().get();
		click(menu, "Einzelspieler");
		click(menu, "Leicht");
		// Only the duration varies between callers; difficulty, length and proceed mode stay
		// fixed, giving a 10-question game.
		click(menu, duration);
		click(menu, "Halbe Länge (10 Fragen)");
		click(menu, "Nach der Antwort weiter");
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(RiddleGameActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<RiddleGameActivity> game = Robolectric.buildActivity(RiddleGameActivity.class, intent).setup();
		// The quest dialog appears during setup; every entry whose label equals quest is clicked.
		AlertDialog quests = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = quests.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i).toString().equals(quest)) shadowOf(list).performItemClick(i);
		// the quest loads in the background, then the countdown runs out
		for (int i = 0; i < 100 && !game.get().findViewById(R.id.viewGroup_game).isShown(); i++) {
			// The real sleep gives the background loader time, since idling the looper runs no
			// other thread; up to 100 passes allow about 2 seconds of real time and 50 of looper
			// time.
			try { Thread.sleep(20); } catch (InterruptedException e) { }
			advance(500);
		}
		return game;
	}

	private static Map<String, String> rightAnswers(String quest) throws Exception {
		Map<String, String> right = new HashMap<String, String>();
		for (Question q : QuestionsLoader.load(RuntimeEnvironment.getApplication(), quest).getQuestions())
			right.put(Html.fromHtml(q.getText()).toString(), Html.fromHtml(q.getAnswers().get(q.getAnswerIndex() - 1)).toString());
		return right;
	}

	@Test
	public void menuLeadsToGameAndToHighscores() {
		ActivityController<RiddleMenuActivity> controller = menuController();
		RiddleMenuActivity menu = controller.get();
		click(menu, "Einzelspieler");
		click(menu, "Schwer");
		click(menu, "Langsamer");
		click(menu, "Volle Länge (20 Fragen)");
		click(menu, "Bis zum Ende der Zeit warten");
		Intent game = shadowOf(menu).getNextStartedActivity();
		// Each menu label maps to one intent extra, e.g. Schwer to difficulty hard and Volle Länge
		// to length regular.
		assertEquals("hard", game.getStringExtra("difficulty"));
		assertEquals("slower", game.getStringExtra("duration"));
		assertEquals("regular", game.getStringExtra("length"));
		assertEquals("waitForEnd", game.getStringExtra("proceed"));
		// Pausing and resuming first checks that the menu still works after returning from another
		// screen.
		controller.pause().resume();

		click(menu, "Bestenliste");
		click(menu, "Halbe Länge (10 Fragen)");
		AlertDialog quests = ShadowAlertDialog.getLatestAlertDialog();
		// The 10-question highscore list must offer exactly two quests; the first opens the
		// highscore activity.
		assertEquals(2, quests.getListView().getAdapter().getCount());
		shadowOf(quests.getListView()).performItemClick(0);
		assertEquals(aToolHighscore.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gamePlaysToTheEndRankedAndEntersTheHighscore() throws Exception {
		Map<String, String> right = rightAnswers("Elemente");
		ActivityController<RiddleGameActivity> controller = game("Schneller", "Elemente");
		RiddleGameActivity game = controller.get();
		for (int q = 1; q <= 10; q++) {
			assertEquals("Frage " + q + " von 10", text(game, R.id.textView_progress));
			// Clicks the right answer's button inside the game area; the hidden correction box
			// afterwards shows it was judged right.
			click(game.findViewById(R.id.viewGroup_game), right.get(text(game, R.id.textView_question)));
			assertTrue(game.findViewById(R.id.viewGroup_resultBox).isShown());
			assertTrue(!game.findViewById(R.id.viewGroup_correction).isShown());
			// Each result stays 5 seconds; after question 5 an interim scoreboard shows and two
			// more 5-second steps pass before the next question.
			advance(5000);
			if (q == 5) {
				assertEquals("Zwischenstand", text(game, R.id.textView_scoreboardCaption));
				advance(5000);
				advance(5000);
			}
		}
		assertEquals("Endstand", text(game, R.id.textView_scoreboardCaption));
		ListView board = (ListView) game.findViewById(R.id.listView_scoreBoard);
		// Measuring and laying out the list gives getView rows their sizes; rows must then hold
		// non-increasing scores from the top.
		board.measure(0, 0);
		board.layout(0, 0, 1000, 3000);
		int previous = Integer.MAX_VALUE;
		for (int i = 0; i < board.getAdapter().getCount(); i++) {
			View row = board.getAdapter().getView(i, null, board);
			int score = Integer.parseInt(((TextView) row.findViewById(R.id.textView_playerScore)).getText().toString());
			assertTrue("final scoreboard ranked by score", score <= previous);
			previous = score;
		}
		click(game, "Weiter");
		assertTrue(game.findViewById(R.id.viewGroup_finished).isShown());
		String first = ((TextView) board.getAdapter().getView(0, null, board).findViewById(R.id.textView_playerName)).getText().toString();
		String winner = text(game, R.id.textView_winnerIs);
		// The winner text names either the user or the top row's player.
		assertTrue(winner, winner.equals("Du hast gewonnen!") || winner.equals("Gewonnen hat " + first + "."));

		click(game, "Fertig");
		AlertDialog score = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(score);
		// Confirming the highscore dialog finishes the activity after a short looper step.
		score.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		advance(100);
		assertTrue(game.isFinishing());
	}

	@Test
	public void questionLongerThanFifteenSecondsRunsOutTooLate() throws Exception {
		Map<String, String> right = rightAnswers("Grundlagen");
		RiddleGameActivity game = game("Normale Zeit", "Grundlagen").get();
		View result = game.findViewById(R.id.viewGroup_resultBox), questions = game.findViewById(R.id.viewGroup_game);
		String question = "";
		for (int q = 1; q <= 10; q++) {
			// Waits up to 40 seconds until a new question is on screen: no result box, game area
			// shown and the question text differs from the last one.
			for (int s = 0; s < 40 && (result.isShown() || !questions.isShown() || text(game, R.id.textView_question).equals(question)); s++)
				advance(1000);
			question = text(game, R.id.textView_question);
			if (q == 1) {
				// Without an answer, the first question is still shown at 19 seconds with its
				// third hint filled in, and by 27 seconds the result box has appeared.
				advance(19000);
				assertEquals(question, text(game, R.id.textView_question));
				assertTrue(text(game, R.id.textView_hint3).length() > 0);
				advance(8000);
				assertTrue(result.isShown());
			}
			// Later questions are also left unanswered; each waits up to 40 seconds for its
			// result.
			for (int s = 0; s < 40 && !result.isShown(); s++) advance(1000);
			assertTrue(game.findViewById(R.id.viewGroup_correction).isShown());
			// the correction and the info text show their formulas rendered, as the question does
			assertEquals(right.get(question), text(game, R.id.textView_correctAnswer));
			// A leftover < would mean raw markup reached the info text.
			assertFalse(text(game, R.id.textView_infoText).contains("<"));
		}
	}

	@Test
	public void everyQuestShowsItsTextsWithoutMarks() throws Exception {
		// Walks every listed quest and every question in it, so a new quest file is checked
		// without touching the test.
		for (String quest : QuestionsLoader.list(RuntimeEnvironment.getApplication()))
			for (Question q : QuestionsLoader.load(RuntimeEnvironment.getApplication(), quest).getQuestions()) {
				// Answers, help texts, question and info text are each rendered and must contain
				// none of the matched characters; (?s) lets the dot span line breaks.
				List<String> texts = new ArrayList<String>(q.getAnswers());
				texts.addAll(q.getHelpTexts());
				texts.add(q.getText());
				texts.add(q.getInfoText());
				// \u017d is what the raising mark turns into when read in the wrong charset
				for (String t : texts)
					assertFalse(quest + ": " + t, Html.fromHtml(t).toString().matches("(?s).*[\\^`\u00b4\u00b5\u017d].*"));
			}
	}

	// Returning to a running game restored from its saved state (the system kept it in a parcel):
	// the question switched to another one (a fresh random order) and its picture became the
	// question mark. Restored twice: a fresh order of the 20 questions keeps it both times 1 in 400.
	@Test
	public void restoredGameKeepsItsQuestionAndPicture() {
		ActivityController<RiddleGameActivity> controller = game("Langsamer", "Elemente");
		String question = text(controller.get(), R.id.textView_question);
		for (int turn = 0; turn < 2; turn++) {
			Bundle state = new Bundle();
			// A full teardown after saving state, so nothing survives in the old instance.
			controller.pause().saveInstanceState(state).stop().destroy();
			Parcel parcel = Parcel.obtain();
			parcel.writeBundle(state);
			parcel.setDataPosition(0);
			// Writing the bundle to a Parcel and reading it back with the activity's class loader
			// mirrors how the system keeps the state.
			Bundle restored = parcel.readBundle(RiddleGameActivity.class.getClassLoader());
			// setup(restored) hands the bundle to the new activity's create and restore steps.
			controller = Robolectric.buildActivity(RiddleGameActivity.class, controller.getIntent()).setup(restored);
			for (int i = 0; i < 100 && !controller.get().findViewById(R.id.viewGroup_game).isShown(); i++) {
				try { Thread.sleep(20); } catch (InterruptedException e) { }
				advance(500);
			}
			assertEquals(question, text(controller.get(), R.id.textView_question));
			ImageView image = (ImageView) controller.get().findViewById(R.id.imageView_question);
			// The picture must come from a resource other than the question-mark drawable.
			assertNotEquals(R.drawable.riddle_questionmark1, shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}
}
