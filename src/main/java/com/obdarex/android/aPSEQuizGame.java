/*
 * Runs a locate-the-element quiz on an aPSEControl table. A shuffled catalog of name and symbol
 * pairs is loaded from an asset file. Each question shows an element name and sets its symbol as
 * the solution, and a tap on the table arrives through OnSymbolClicked and is judged in CHECK. A
 * correct tap schedules the next question after a delay; a wrong one shows the solution, pauses
 * the clock and waits for a dialog before moving on. When vQuestionIndex reaches
 * vSettingsQuestions, DONE computes a score and hands it to the highscore dialog, whose OK closes
 * the activity.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class aPSEQuizGame extends Activity implements aPSEControl.OnSymbolClickedListener {

	// Class for active PSE-View with only one highlightes field
	aPSEControl vPSE;
	// Texte für Quiz
	TextView lab_Clock;
	TextView lab_Question;
	TextView lab_Question_Portrait;
	TextView lab_Progress;
	TextView lab_Catalog;

	// PSE-key for intend
	public static final String SMALL_PSE = "SMALL_PSE";

	// Spiellogik
	private Clock clock;
	int vQuestionsCorrect;
	int vQuestionsWrong;
	String vInput;
	String vQuestion;
	String vSolution;
	int vSettingsQuestions;
	/**
	 * Parallel arrays filled by QUESTIONSINIT in the same shuffled order, so index i holds the
	 * name and the symbol of the same element.
	 */
	String[] vElementName;
	String[] vElementSymbol;
	/**
	 * Starts at -1 after QUESTIONSINIT so the first QUESTIONNEXT moves to entry 0.
	 */
	int vQuestionIndex;
	boolean vLocked = false;
	int modus;
	int vSettingsSelection;

	/**
	 * Posted by CHECK to advance to the next question once feedback has been shown.
	 */
	private Runnable nextQuestion = new Runnable() {
		public void run() {
			QUESTIONNEXT();
			try {
				this.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	};

	// OK button of final dialog
	private DialogInterface.OnClickListener DONE2 = new DialogInterface.OnClickListener() {
		// Passed to the highscore dialog so that confirming it ends the activity.
		public void onClick(DialogInterface pDialog, final int pIndex) {
			QUIT();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Daten einlesen
		GLOBAL.ELEMENTS.INIT(this);
		// Layout aufbauen
		super.onCreate(savedInstanceState);
		// Titlebar weg
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout erstellen
		setContentView(R.layout.lay_pse_game);
		// Titlebar
		TOOLS.STYLE(this);

		// Label für Clock
		lab_Clock = (TextView) this.findViewById(R.id.lab_PSQClock);
		lab_Question = (TextView) this.findViewById(R.id.textView_PSE_Frage);
		lab_Question_Portrait = (TextView) this.findViewById(R.id.textView_PSE_Frage_Portrait);

		lab_Progress = (TextView) this.findViewById(R.id.lab_PSQProgress);
		lab_Catalog = (TextView) this.findViewById(R.id.lab_PSQCatalog);

		// Clock initialisieren
		clock = new Clock(lab_Clock);
		// Fragentext anzeigen
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Only one of the two question labels is visible, chosen by the current orientation;
			// onConfigurationChanged repeats this choice on rotation.
			lab_Question.setVisibility(View.VISIBLE);
			lab_Question_Portrait.setVisibility(View.INVISIBLE);
		} else {
			lab_Question.setVisibility(View.INVISIBLE);
			lab_Question_Portrait.setVisibility(View.VISIBLE);

		}

		// Settings herauslesen
		vSettingsSelection = GLOBAL.SETTINGS.GET("psq_catalog", 0);
		final int vQ = GLOBAL.SETTINGS.GET("psq_questions", 0);
		// psq_questions stores an index from 0 to 5 into this table; for example, 2 gives 15
		// questions.
		vSettingsQuestions = new int[] { 5, 10, 15, 20, 30, 50 }[vQ];
		// Modus herauslesen
		modus = GLOBAL.SETTINGS.GET("psq_modus", 0);

		// Quellbild
		vPSE = (aPSEControl) this.findViewById(R.id.AKML_PSEControl);

		// Listener anbinden
		vPSE.setOnSymbolClicked(this);

		// Elemente und Settings einlesen
		QUESTIONSINIT();

		// QUESTIONSINIT must run before this switch because catalog selections 0 and 1 hand
		// vElementSymbol to the control. Modes 0 and 1 also ask the first question here; modes 2
		// and 3 only set up the control.
		switch (modus) {
		case 0:
			// Fall, dass das Element direkt abgefragt wird
			wahlDesUmfangesDerFragen(11);
			QUESTIONNEXT();
			break;
		case 1:
			// Fall, dass das Element erraten werden soll mit dem gelerntem PSE
			wahlDesUmfangesDerFragen(1);
			QUESTIONNEXT();
			break;
		case 2:
			// Buchstabensalat
			wahlDesUmfangesDerFragen(13);
			break;
		case 3:
			// Ordnungszahl
			wahlDesUmfangesDerFragen(14);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mnu_game, menu);
		// The PSE menu item is made visible only when the practice checkbox setting is enabled.
		if (GLOBAL.SETTINGS.GET(getString(R.string.string_ueben_pse_checkbox), false)) {
			menu.findItem(R.id.mnu_PSE).setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem) {
		// Behandlung der Menupunkte
		switch (pMenuItem.getItemId()) {

		case R.id.mnu_Help:
			// Hilfe anzeigen
			TOOLS.HELP(this, "pse");
			break;

		case R.id.mnu_Quit:
			// Zurückgehen ins Hauptmenü
			QUIT();
			break;

		case R.id.mnu_PSE:
			// Started neue Activity, welche das PSE mit Namenskürzel anzeigt.
			// Intend needs Bundle, to command the new activity to show only
			// small names
			Bundle b = new Bundle();
			// The small-names flag is true only for catalog selection 2.
			b.putBoolean(SMALL_PSE, vSettingsSelection == 2);
			TOOLS.SHOW_WITH_DATA(this, PSETableShortLongName.class, b);
			break;
		}
		return true;
	}

	/**
	 * Called by the control with the tapped symbol while this activity is registered as its
	 * listener; the symbol becomes the answer and is judged at once.
	 */
	@Override
	public void OnSymbolClicked(String pSymbol) {
		// Variablen merken
		vInput = pSymbol;
		// Vergleichen
		CHECK();
	}

	// ***************************************************************************************
	// PUBLIC Functions
	// ***************************************************************************************

	public void QUESTIONSINIT() {

		// die settings herauslesen (siehe onCreate)
		String vData = null;
		// The catalog file is picked by comparing this setting, ignoring case, to the four catalog
		// names. An unknown or empty value leaves vData null, so no arrays are built and the clock
		// does not start.
		String umfang = GLOBAL.SETTINGS.GET(getResources().getString(R.string.string_umfang_wahl),
				"");
		if (umfang.equalsIgnoreCase(getResources().getString(R.string.string_hauptgruppe))) {
			vData = TOOLS.FILELOAD(this, "umfang/hauptgruppe.dat");
		} else if (umfang.equalsIgnoreCase(getResources()
				.getString(R.string.string_alle_gruppen))) {
			vData = TOOLS.FILELOAD(this, "umfang/alle_gruppen.dat");
		} else if (umfang.equalsIgnoreCase(getResources().getString(R.string.string_top_40))) {
			vData = TOOLS.FILELOAD(this, "umfang/top40.dat");
		} else if (umfang.equalsIgnoreCase(getResources().getString(R.string.string_top_66))) {
			vData = TOOLS.FILELOAD(this, "umfang/top66.dat");
		}

		if (vData != null) {
			// Elementenliste in String aufteilen
			String[] vLines = vData.split("\\\r\\\n");
			// Mischen
			TOOLS.SHUFFLE(vLines);
			// eigentliche Namen der Elemente abspeichern
			vElementName = new String[vLines.length];
			// Element abkürzungen
			vElementSymbol = new String[vLines.length];

			// Each line is divided at '=' by the two TOOLS cut helpers, with one part stored as
			// the name and the other as the symbol at the same index.
			for (int vI = 0; vI < vLines.length; vI++) {
				vElementName[vI] = TOOLS.CUTFROMLAST(vLines[vI], "=", true);
				vElementSymbol[vI] = TOOLS.CUTTOLAST(vLines[vI], "=", true);
			}

			vQuestionsCorrect = 0;
			vQuestionsWrong = 0;
			vQuestionIndex = -1;
			// Zeit starten
			clock.start();
		} else {

			Log.e("aElementQuizGame", "Datei mit Elementen konnte nicht gefunden werden!");
		}

	}

	public void QUESTIONNEXT() {

		// Erhöhen
		vQuestionIndex++;
		// With 10 questions, indexes 0 to 9 are asked and the eleventh call ends the game.
		if (vQuestionIndex >= vSettingsQuestions) {
			// Übung ist fertig
			DONE();
		} else {
			// Spezifische Frage und Lösung setzen
			vSolution = vElementSymbol[vQuestionIndex];
			vQuestion = "Wo ist " + vElementName[vQuestionIndex] + "?";

			// PSE markieren, Frage und Eingabefeld zurücksetzen
			vPSE.SYMBOLSET(vSolution);
			// Clears the solution and wrong-answer marks that CHECK shows after a wrong tap.
			vPSE.SHOWSYMBOL("");
			vPSE.SHOWMARKUP("");

			// Variablen initialisieren
			vInput = "";
			// Sound abspielen
			GLOBAL.SOUND.PLAYDRAW(this);
			// Buttons entsperren
			BUTTONSUNLOCK();
			// Anzeige aktualisieren
			UPDATE();
		}

	}

	/**
	 * Removes this activity as the control's tap listener until BUTTONSUNLOCK restores it in
	 * QUESTIONNEXT.
	 */
	public void BUTTONSLOCK() {
		vPSE.setOnSymbolClicked(null);
	}

	public void BUTTONSUNLOCK() {
		vPSE.setOnSymbolClicked(this);
	}

	public void DONE() {

		// Buttons sperren
		BUTTONSLOCK();
		// Zeit anhalten
		clock.stop();

		// Nachricht zusammenbauen
		int vQuestionsAnswered = vQuestionsCorrect + vQuestionsWrong;

		// A grade value of 10 or more plays the win sound, 4 or less plays the lose sound, and
		// values in between play neither.
		if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) >= 10) {
			// Gute Note, gute Musik
			GLOBAL.SOUND.PLAYWIN(this);
		}

		if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) <= 4) {
			// Schlechte Note, schlechte Musik
			GLOBAL.SOUND.PLAYLOOSE(this);
		}

		String vMessage = "Das Spiel ist aus und Du warst "
				+ TOOLS.MARKFUNNY(vQuestionsCorrect, vQuestionsAnswered) + ":\r\n" + "\r\n";
		vMessage = vMessage + "Richtig: " + vQuestionsCorrect + "\r\n";
		vMessage = vMessage + "Falsch: " + vQuestionsWrong + "\r\n";
		vMessage = vMessage + "Benötigte Zeit: " + clock.CLOCKTEXT() + "\r\n";
		vMessage = vMessage + "Schulnote: "
				+ TOOLS.MARK(vQuestionsCorrect, vQuestionsAnswered) + "\r\n";

		// Highscore
		String vID = "psq_" + this.modus
				+ GLOBAL.SETTINGS.GET(getResources().getString(R.string.string_umfang_wahl), "")
				+ this.vSettingsSelection;
		// Formula for highscore
		int vScoreMul = 150 + vQuestionsAnswered;

		// Integer score is correct answers times (150 + answered) divided by elapsed seconds; for
		// example, 8 correct of 10 in 40 s gives 8 * 160 / 40 = 32.
		int vScore = (vQuestionsCorrect * vScoreMul) / clock.CLOCKSECONDS();

		if (vScore < 0) {
			vScore = 0;
		}
		vMessage = vMessage + "Erreichte Punktzahl: " + vScore + "\r\n";
		// The highscore key combines mode, catalog setting and selection, so each combination has
		// its own key; DONE2 closes the activity afterwards.
		TOOLS.HIGHSCOREADD(this, vMessage, vID, vScore, DONE2);
	}

	public void UPDATE() {
		// Fortschrittsanzeige
		String vProgress = "Element " + (vQuestionIndex + 1) + " von " + vSettingsQuestions;
		lab_Progress.setText(vProgress);
		// Fragen anzeigen
		lab_Question.setText(vQuestion);
		lab_Question_Portrait.setText(vQuestion);
	}

	public void CHECK() {

		// Buttons sperren
		BUTTONSLOCK();

		// Bei richtiger/falscher Antwort
		if (vInput.compareToIgnoreCase(vSolution) == 0) {
			// Richtige Antwort
			vPSE.blinkendesSymbol(vInput);
			// Sound abspielen
			GLOBAL.SOUND.PLAYCORRECT(this);
			lab_Clock.setText("RICHTIG!");
			vQuestionsCorrect++;
			// Nächste Frage
			TOOLS.START(nextQuestion, 1000);

		} else {
			// Falsche Antwort
			// Sound abspielen
			GLOBAL.SOUND.PLAYWRONG(this);
			lab_Clock.setText("FALSCH!");

			// On a wrong tap, the target is cleared, the correct symbol is shown and the tapped
			// one is marked; QUESTIONNEXT clears these again.
			vPSE.SYMBOLSET("");
			vPSE.SHOWSYMBOL(vSolution);
			vPSE.SHOWMARKUP(vInput);
			vQuestionsWrong++;
			vLocked = true;
			// The clock is paused while the info dialog is open and resumed when it is confirmed,
			// so reading the feedback adds no time.
			clock.pause();
			TOOLS.INFO(this, "Die Antwort war falsch!", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Zeit wieder starten
					clock.resume();
					// Nächste Frage
					TOOLS.START(nextQuestion, 0);
				}
			}, 80);
		}
		vLocked = false;

	}

	public void QUIT() {
		// Funktion schließen
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Fragentext passend zur Ausrichtung anzeigen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lab_Question.setVisibility(View.VISIBLE);
			lab_Question_Portrait.setVisibility(View.INVISIBLE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			lab_Question.setVisibility(View.INVISIBLE);
			lab_Question_Portrait.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets up the control for a mode and labels the catalog. Selections 0 and 1 also pass the
	 * loaded symbols, 2 and 3 pass none, and values outside 0 to 3 leave the control
	 * uninitialised. vSettingsSelection comes from psq_catalog, which is a separate setting from
	 * the one QUESTIONSINIT uses to pick the file.
	 */
	private void wahlDesUmfangesDerFragen(int modus2) {

		switch (this.vSettingsSelection) {
		case 0:
			vPSE.INIT(modus2, false, true, vElementSymbol);
			lab_Catalog.setText(R.string.string_top_40);
			break;
		case 1:
			vPSE.INIT(modus2, false, true, vElementSymbol);
			lab_Catalog.setText(R.string.string_top_66);
			break;
		case 2:
			vPSE.INIT(modus2, true, false);
			lab_Catalog.setText(R.string.string_hauptgruppe);
			break;
		case 3:
			vPSE.INIT(modus2, false, true);
			lab_Catalog.setText(R.string.string_alle_gruppen);
			break;
		default:
			break;
		}
	}

}
