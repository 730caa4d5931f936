/*
 * Runs a knight's-move quiz on the periodic table: each question names an element symbol and a
 * move of two cells one way and one the other, and the player types the symbol of the element
 * reached. onCreate reads the saved settings, initializes the aPSEControl table for the chosen
 * range, loads and shuffles the catalog in QUESTIONSINIT and asks the first question.
 * nextQuestionRoesselsprung draws a move that lands on an element, onButtonClick builds the typed
 * answer, and checkRoesselSprung scores it and schedules the next question. When the chosen count
 * is reached, DONE reports the result and score. The fields vQuestionIndex, vInput, vSolution and
 * vLocked, shared with the superclass, carry the state between these steps.
 */
package com.obdarex.android;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class aPSEQuizRoesselsprung extends aElementQuizGame {

    /**
     * Game mode index read from psq_modus; the game only starts for 3 or 4, and the value is part
     * of the highscore key built in DONE.
     */
    protected int modus;
    protected aPSEControl pse;

    /**
     * Passed to TOOLS.HIGHSCOREADD in DONE, so confirming the result dialog closes the game
     * through QUIT.
     */
    protected DialogInterface.OnClickListener DONE2 = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            QUIT();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mnu_game, menu);
        // The periodic-table menu entry is only made visible in practice mode, which onCreate
        // reads from the settings.
        if (uebungsmodus) {
            menu.findItem(R.id.mnu_PSE).setVisible(true);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_pse_roesselsprung);
        TOOLS.STYLE(this);

        buttonBig = true;
        buttonSmall = false;

        lab_Clock = (TextView) findViewById(R.id.lab_ElementeClock);
        lab_Question = (TextView) findViewById(R.id.lab_ElementeQuestion);
        lab_Input = (TextView) findViewById(R.id.lab_ElementeInput);
        // Made focusable in touch mode and given focus so that key events reach this activity's
        // key listener.
        lab_Input.setFocusableInTouchMode(true);
        lab_Input.setOnKeyListener(this);
        lab_Input.requestFocus();
        lab_Progress = (TextView) findViewById(R.id.lab_ElementeProgress);
        lab_Catalog = (TextView) findViewById(R.id.lab_ElementeCatalog);
        clock = new Clock(lab_Clock);

        uebungsmodus = GLOBAL.SETTINGS.GET(getString(R.string.string_ueben_pse_checkbox),
                false);

        // Load Settings
        vSettingsSelection = GLOBAL.SETTINGS.GET("psq_catalog", 0);
        int questionsSetting = GLOBAL.SETTINGS.GET("psq_questions", 0);
        // Maps the stored spinner index to a question count, e.g. setting 2 gives 15 questions.
        int[] possibleQuestions = new int[] { 5, 10, 15, 20, 30, 50 };
        vSettingsQuestions = possibleQuestions[questionsSetting];
        modus = GLOBAL.SETTINGS.GET("psq_modus", 0);

        // Only modes 3 and 4 set up the table and start asking. The order matters: the table must
        // be initialized before nextQuestionRoesselsprung queries it, and the catalog must be
        // loaded before its arrays are indexed.
        if ((modus == 3) || (modus == 4)) {
            pse = new aPSEControl(this);

            wahlDesUmfangesDerFragen(12);

            QUESTIONSINIT();
            nextQuestionRoesselsprung();
        }
    }

    @Override
    public void QUESTIONSINIT() {

        String vData = null;
        // The range name stored by the start screen selects the catalog file; a name matching none
        // of the four leaves vData null, so nothing is loaded and only an error is logged.
        String umfang = GLOBAL.SETTINGS.GET(getString(R.string.string_umfang_wahl), "");

        if (umfang.equalsIgnoreCase(getString(R.string.string_hauptgruppe))) {
            vData = TOOLS.FILELOAD(this, "umfang/hauptgruppe.dat");
        } else if (umfang
                .equalsIgnoreCase(getString(R.string.string_alle_gruppen))) {
            vData = TOOLS.FILELOAD(this, "umfang/alle_gruppen.dat");
        } else if (umfang.equalsIgnoreCase(getString(R.string.string_top_40))) {
            vData = TOOLS.FILELOAD(this, "umfang/top40.dat");
        } else if (umfang.equalsIgnoreCase(getString(R.string.string_top_66))) {
            vData = TOOLS.FILELOAD(this, "umfang/top66.dat");
        }

        if (vData != null) {
            // Lines are split on CR LF and shuffled, so each game asks the elements in a new order
            // and question i simply uses catalog entry i.
            String[] vLines = vData.split("\\\r\\\n");
            TOOLS.SHUFFLE(vLines);

            vElementName = new String[vLines.length];
            vElementSymbol = new String[vLines.length];

            // Each line is cut at its last '='; one part fills vElementName and the other
            // vElementSymbol at the same index, so both arrays stay aligned.
            for (int vI = 0; vI < vLines.length; vI++) {
                vElementName[vI] = TOOLS.CUTFROMLAST(vLines[vI], "=", true);
                vElementSymbol[vI] = TOOLS.CUTTOLAST(vLines[vI], "=", true);
            }

            vQuestionsCorrect = 0;
            vQuestionsWrong = 0;
            // Starts at -1 because nextQuestionRoesselsprung increments before use, so the first
            // question uses index 0.
            vQuestionIndex = -1;

            clock.start();

        } else {
            Log.e("aElementQuizGame",
                    "Datei mit Elementen konnte nicht gefunden werden!");
        }

    }

    /**
     * Posted through TOOLS.START after an answer is checked; it asks the next question and only
     * then clears vLocked, so buttons are accepted again.
     */
    private Runnable nextQuestionRoesselsprung = new Runnable() {
        public void run() {
            nextQuestionRoesselsprung();
            vLocked = false;
            try {
                this.finalize();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Advances to the next question or, once vQuestionIndex reaches the chosen count, pauses the
     * clock and ends the game via DONE. Otherwise it tries the eight moves in random order until
     * pse returns a non-empty result for the current symbol. It then stores that result as
     * vSolution and the matching text as vQuestion.
     */
    public void nextQuestionRoesselsprung() {
        vQuestionIndex++;
        if (vQuestionIndex >= vSettingsQuestions) {
            clock.pause();
            DONE();
        } else {
            String loesung = "";
            String frage = "";

            // Liste aller Möglichkeiten erstellen und mischen
            ArrayList<Integer> moeglicheFaelle = new ArrayList<Integer>();
            // Values 1 to 8, one per move direction; shuffling makes the direction random for each
            // question.
            for (int i = 1; i < 9; i++) {
                moeglicheFaelle.add(i);
            }
            Collections.shuffle(moeglicheFaelle);

            // passende Rössel-Sprung-Bewegung raussuchen
            Iterator<Integer> it = moeglicheFaelle.iterator();
            // Catalog index whose symbol was last swapped in, when a symbol has no answer.
            int vNext = vQuestionIndex;
            // An empty result from existiertElementAnPosition means no element was found at that
            // offset, so the next direction is tried.
            while (loesung.isEmpty()) {
                if (it.hasNext()) {
                    switch (it.next()) {
                    case 1:
                        // The question text pairs the first offset with up/down (negative is up)
                        // and the second with left/right (negative is left); e.g. -1, -2 reads as
                        // two left and one up.
                        loesung = pse.existiertElementAnPosition(
                                vElementSymbol[vQuestionIndex], -1, -2);
                        frage = "\"" + vElementSymbol[vQuestionIndex]
                                + "\"\nSie bewegen sich 2 nach links - 1 nach oben";
                        break;
                    case 2:
                        loesung = pse.existiertElementAnPosition(
                                vElementSymbol[vQuestionIndex], 1, -2);
                        frage = "\"" + vElementSymbol[vQuestionIndex]
                                + "\"\nSie bewegen sich 2 nach links - 1 nach unten";
                        break;
                    case 3:
                        loesung = pse.existiertElementAnPosition(
                                vElementSymbol[vQuestionIndex], 2, 1);
                        frage = "\"" + vElementSymbol[vQuestionIndex]
                                + "\"\nSie bewegen sich 1 nach rechts - 2 nach unten";
                        break;
                    case 4:
                        loesung = pse.existiertElementAnPosition(
                                vElementSymbol[vQuestionIndex], 2, -1);
                        frage = "\"" + vElementSymbol[vQuestionIndex]
                                + "\"\nSie bewegen sich 1 nach links - 2 nach unten";
                        break;
                    case 5:
                        loesung = pse.existiertElementAnPosition(
                                vElementSymbol[vQuestionIndex], -1, 2);
                        frage = "\"" + vElementSymbol[vQuestionIndex]
                                + "\"\nSie bewegen sich 2 nach rechts - 1 nach oben";
                        break;
                    case 6:
                        loesung = pse.existiertElementAnPosition(
                                vElementSymbol[vQuestionIndex], 1, 2);
                        frage = "\"" + vElementSymbol[vQuestionIndex]
                                + "\"\nSie bewegen sich 2 nach rechts - 1 nach unten";
                        break;
                    case 7:
                        loesung = pse.existiertElementAnPosition(
                                vElementSymbol[vQuestionIndex], -2, 1);
                        frage = "\"" + vElementSymbol[vQuestionIndex]
                                + "\"\nSie bewegen sich 1 nach rechts - 2 nach oben";
                        break;
                    case 8:
                        loesung = pse.existiertElementAnPosition(
                                vElementSymbol[vQuestionIndex], -2, -1);
                        frage = "\"" + vElementSymbol[vQuestionIndex]
                                + "\"\nSie bewegen sich 1 nach links - 2 nach oben";
                        break;
                    // The list only holds 1 to 8, so this branch is not taken.
                    default:
                        loesung = "";
                        break;
                    }
                } else {
                    // All eight moves failed for this symbol. The search restarts with a fresh
                    // iterator over the same shuffled directions after the swap below. E.g. with
                    // 40 symbols and the current index 39, vNext wraps to 0, so the first entry is
                    // tried next.
                    Log.e("aPSEQuizRoesselsprung", "Element "
                            + vElementSymbol[vQuestionIndex]
                            + " konnte nicht gefunden werden!");

                    // aktuelles Elementsymbol gegen das nächste tauschen; nach dem letzten
                    // kommt der Anfang, so kommt jedes Element des Katalogs an die Reihe
                    vNext = (vNext + 1) % vElementSymbol.length;
                    String vSkipped = vElementSymbol[vQuestionIndex];
                    vElementSymbol[vQuestionIndex] = vElementSymbol[vNext];
                    vElementSymbol[vNext] = vSkipped;
                    // neuer Versuch
                    it = moeglicheFaelle.iterator();
                }

            }

            // Kept for checkRoesselSprung and UPDATE; vInput is cleared so the new question starts
            // with an empty entry.
            vSolution = loesung;
            vQuestion = frage;

            vInput = "";
            GLOBAL.SOUND.PLAYDRAW(this);
            UPDATE();
        }
    }

    /**
     * Locks input, then compares vInput, which the caller also passes as antwort,
     * case-insensitively with vSolution. A right answer shows RICHTIG and moves on through
     * TOOLS.START. A wrong one pauses the clock and shows the solution in a dialog; only
     * confirming that dialog resumes the clock and continues.
     */
    public void checkRoesselSprung(String antwort) {

        vLocked = true;
        if (vInput.compareToIgnoreCase(vSolution) == 0) {
            GLOBAL.SOUND.PLAYCORRECT(this);

            lab_Clock.setText("RICHTIG!");
            vQuestionsCorrect++;

            TOOLS.START(nextQuestionRoesselsprung, 100);

        } else {
            clock.pause();
            GLOBAL.SOUND.PLAYWRONG(this);
            lab_Clock.setText("FALSCH!");
            vQuestionsWrong++;

            vLocked = true;
            TOOLS.INFO(this, "Die Antwort war falsch! Die Lösung war \""
                    + vSolution + "\"!", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    clock.resume();
                    TOOLS.START(nextQuestionRoesselsprung, 0);
                }
            }, 80);

        }
        // Cleared in both branches so leftover letters never carry into the next question.
        vInput = "";
    }

    @Override
    public void DONE() {

        // Locks input so no button press counts after the game has ended.
        vLocked = true;
        clock.stop();

        int vQuestionsAnswered = vQuestionsCorrect + vQuestionsWrong;

        // MARKNUMERIC rates correct against answered; 10 or more plays the win sound, 4 or less
        // the lose sound, and anything between plays neither.
        if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) >= 10)
            GLOBAL.SOUND.PLAYWIN(this);
        if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) <= 4)
            GLOBAL.SOUND.PLAYLOOSE(this);

        String vMessage = "Das Spiel ist aus und Du warst "
                + TOOLS.MARKFUNNY(vQuestionsCorrect, vQuestionsAnswered) + ":"
                + "\r\n" + "\r\n";
        vMessage += "Richtig: " + vQuestionsCorrect + "\r\n";
        vMessage += "Falsch: " + vQuestionsWrong + "\r\n";
        vMessage += "Benötigte Zeit: " + clock.CLOCKTEXT() + "\r\n";
        vMessage += "Schulnote: "
                + TOOLS.MARK(vQuestionsCorrect, vQuestionsAnswered) + "\r\n";

        // Highscore key made of psq_, the mode, the range name and the range index; aPSEQuizStart
        // builds the same key for its highscore button, so both must stay in step.
        String vID = "psq_" + modus
                + GLOBAL.SETTINGS.GET(getString(R.string.string_umfang_wahl), "")
                + vSettingsSelection;

        // The score grows with correct answers and with the number answered, and shrinks with
        // time; e.g. 8 of 10 right in 120 s gives 8 * 160 / 120 = 10 after integer division.
        int vScoreMul = vQuestionsAnswered + 150;
        int vScore = (vQuestionsCorrect * vScoreMul) / clock.CLOCKSECONDS();

        if (vScore < 0)
            vScore = 0;

        vMessage += "Erreichte Punktzahl: " + vScore + "\r\n";

        TOOLS.HIGHSCOREADD(this, vMessage, vID, vScore, DONE2);

    }

    @Override
    public void onButtonClick(View pObject) {
        // Ignored while vLocked is set, that is between an answer and the next question and after
        // the game ends.
        if (!vLocked) {
            Button vButton = (Button) pObject;

            String vSel = "";
            vSel += vButton.getText();
            vSel = vSel.trim();

            if (vButton.getId() == R.id.but_Backspace) {
                if (vInput.length() > 0) {
                    vInput = vInput.substring(0, vInput.length() - 1);
                }
            } else if (vButton.getId() == R.id.but_OK) {
                checkRoesselSprung(vInput);
            } else {
                // The first letter is upper-cased and later ones lower-cased, matching symbol
                // spelling such as Na, so the player need not mind case.
                if (vInput.compareTo("") == 0)
                    vInput += vSel.toUpperCase();
                else
                    vInput += vSel.toLowerCase();
            }

            // Switches between ButtonSmall and ButtonBig depending on whether anything has been
            // typed.
            if (vInput.length() > 0)
                ButtonSmall();
            else
                ButtonBig();

            GLOBAL.SOUND.PLAYCLICK(this);
            UPDATE();
        }
    }

    @Override
    public void UPDATE() {
        if (vInput.compareTo("") == 0)
            lab_Input.setText("");
        else
            lab_Input.setText(vInput);

        // Shown 1-based, e.g. index 2 with 10 questions reads Frage 3 von 10.
        String vProgress = "Frage " + (vQuestionIndex + 1) + " von "
                + vSettingsQuestions;
        lab_Progress.setText(vProgress);
        lab_Question.setText(vQuestion);
    }

    /**
     * Setzt abhängig von der Einstellung des Umfangs in diesem
     * aElementQuiz-Spiel das PSE-Element (PSEControl) und das TextView-Element
     * lab_Catalog (welches den Catalog-Umfang angibt) entsprechend der
     * Einstellung.
     * 
     * @param modus
     *            Modus, mit dem das PSE initialisiert wird
     */
    protected void wahlDesUmfangesDerFragen(int modus) {
        // An unset range counts as Hauptgruppe; any name matching none of the first three falls to
        // index 1, TOP 66.
        String umfang = GLOBAL.SETTINGS.GET(getString(R.string.string_umfang_wahl),
                getString(R.string.string_hauptgruppe));

        if (umfang.contentEquals(getString(R.string.string_hauptgruppe)))
            vSettingsSelection = 2;
        else if (umfang.contentEquals(getString(R.string.string_alle_gruppen)))
            vSettingsSelection = 3;
        else if (umfang.contentEquals(getString(R.string.string_top_40)))
            vSettingsSelection = 0;
        else
            vSettingsSelection = 1;

        // PSE initialisieren
        switch (vSettingsSelection) {
        // The TOP 40 and TOP 66 ranges also pass vElementSymbol to INIT, unlike the two group
        // ranges.
        case 0:
            // TOP 40
            pse.INIT(modus, false, true, vElementSymbol);
            lab_Catalog.setText(R.string.string_top_40);
            break;

        case 1:
            // TOP 66
            pse.INIT(modus, false, true, vElementSymbol);
            lab_Catalog.setText(R.string.string_top_66);
            break;

        case 2:
            // Hauptgruppe
            pse.INIT(modus, true, false);
            lab_Catalog.setText(R.string.string_hauptgruppe);
            break;

        case 3:
            // Alle Gruppen
            pse.INIT(modus, false, true);
            lab_Catalog.setText(R.string.string_alle_gruppen);
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pMenuItem) {

        // Only Quit reports the item as handled.
        boolean result = false;
        switch (pMenuItem.getItemId()) {
        case R.id.mnu_Quit:
            QUIT();
            result = true;
            break;

        case R.id.mnu_PSE:
            Bundle bundle = new Bundle();
            // The table view gets SMALL_PSE set only for the Hauptgruppe range, index 2.
            bundle.putBoolean("SMALL_PSE", vSettingsSelection == 2);
            TOOLS.SHOW_WITH_DATA(this, PSETableShortLongName.class, bundle);
            break;

        default:
            break;
        }
        return result;
    }

    @Override
    public void QUIT() {
        // The superclass QUIT runs first, then the table reference is dropped and the activity
        // closed.
        super.QUIT();
        pse = null;
        finish();
    }
}
