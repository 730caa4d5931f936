/*
 * Runs the last step of a titration drill. It reads the game state (mode, error count, time, fill
 * level) from settings, then shows the used titrant volume, a fixed base concentration and a
 * randomly chosen acid volume. It offers five concentrations, one of which, at a random position,
 * is the computed answer. A wrong pick adds an error. A correct pick scores the run and posts a
 * high score, whose dialog closes the activity.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

public class aTitrationTrainer3 extends Activity
{

    TextView lab_VB;
    TextView lab_CB;
    TextView lab_VS;
    RadioButton[] opt_Conc;

    /**
     * Index 0 to 4 of the radio button holding the correct concentration; set in onCreate and
     * checked by the Next button.
     */
    int vCorrectPos;

    // Parameter
    double vZeit = 0;
    /**
     * Starts with the errors loaded from settings and grows with each wrong pick here, so both
     * count toward the score.
     */
    int vFehler = 0;
    /**
     * Values 0, 1 and 2 select the scoring formula and the high score ID.
     */
    int vMode = 0;
    double vFuellstand = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // Die Layout-Datei laden
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_titrationstraining3);
        TOOLS.STYLE(this);

        // Daten laden
        LOAD();

        // Instanzen der Komponenten erstellen
        opt_Conc = new RadioButton[5];
        opt_Conc[0] = (RadioButton)findViewById(R.id.opt_Conc1);
        opt_Conc[1] = (RadioButton)findViewById(R.id.opt_Conc2);
        opt_Conc[2] = (RadioButton)findViewById(R.id.opt_Conc3);
        opt_Conc[3] = (RadioButton)findViewById(R.id.opt_Conc4);
        opt_Conc[4] = (RadioButton)findViewById(R.id.opt_Conc5);
        lab_VB = (TextView)findViewById(R.id.lab_VB);
        lab_CB = (TextView)findViewById(R.id.lab_CB);
        lab_VS = (TextView)findViewById(R.id.lab_VS);

        // Variablen bestimmen
        double vVolumenSäure = 0;

        // The acid volume is one of 5, 10 or 15 mL.
        switch (TOOLS.RANDOM(0, 2))
        {
            case 0:
                vVolumenSäure = 5;
                break;
            case 1:
                vVolumenSäure = 10;
                break;
            case 2:
                vVolumenSäure = 15;
                break;
        }

        // Konfiguration setzen
        GLOBAL.SOUND.PLAYDRAW(this);
        // The shown volume comes from hMLX, the same value used for the answer, so the display and
        // the solution agree.
        lab_VB.setText(Double.toString(hMLX(vFuellstand)));
        lab_CB.setText("1,0");
        lab_VS.setText(Double.toString(vVolumenSäure));

        // Konzentrationen bestimmen
        double[] vConc = new double[5];
        // The base concentration is 1,0, so the acid concentration is base volume divided by acid
        // volume; 12.5 mL over 10 mL gives 1.25.
        double vConcCorrect = TOOLS.ROUND(hMLX(vFuellstand) / vVolumenSäure, 3);
        vCorrectPos = TOOLS.RANDOM(0, 4);
        double vMinConc = vConcCorrect - 0.5;

        // Konzentrationen übernehmen
        for(int vI = 0; vI < 5; vI++)
        {
            if (vI == vCorrectPos)
            {
                vConc[vI] = vConcCorrect;
            }
            else
            {
                do
                {
                    // Math.random() lies in [0,1), so distractors fall between answer minus 0.5
                    // and answer plus 0.5; the loop redraws while rounding hits the answer,
                    // leaving only one matching option.
                    vConc[vI] = TOOLS.ROUND(vMinConc + Math.random(), 3);
                }
                while (vConc[vI] == vConcCorrect);
            }
            opt_Conc[vI].setText(TOOLS.FORMAT(vConc[vI], 3));
            opt_Conc[vI].setChecked(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.mnu_game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pMenuItem)
    {
        switch (pMenuItem.getItemId())
        {
            case R.id.mnu_Quit:
                QUIT();
                break;
        }
        return true;
    }

    public void onButtonClick(View pObject)
    {
        Button vButton = (Button)pObject;

        switch (vButton.getId())
        {
            case R.id.but_Next:
                // Only the button at vCorrectPos is checked; with nothing selected the pick counts
                // as wrong.
                if (opt_Conc[vCorrectPos].isChecked())
                {
                    DONE();
                }
                else
                {
                    TOOLS.WRONG(this);
                    vFehler = vFehler + 1;
                }
                break;
        }

        return;
    }

    // Errechneten Wert anzeigen
    public void DONE()
    {
        // Geschwindigkeit ermitteln
        double vSpeed = TOOLS.ROUND(hML(vFuellstand) / vZeit, 2);

        // Volumen ermitteln
        double vCorrect = TOOLS.ROUND(hMLX(vFuellstand), 2);

        // Ergebnis mitteilen
        String vMessage = "Dein Ergebnis:\r\n";
        vMessage = vMessage + "Benötigte Zeit: " + vZeit + " s\r\n";
        vMessage = vMessage + "Volumen: " + vCorrect + " mL\r\n";
        vMessage = vMessage + "Geschwindigkeit: " + vSpeed + " mL/s\r\n";

        if (vFehler == 0)
        {
            vMessage = vMessage + "Fehler: Keine\r\n";
        }
        else
        {
            vMessage = vMessage + "Fehler: " + vFehler + "\r\n";
        }

        // Punktanzahl errechnen
        double vPoints;

        // Modes 0 and 1 give 70 plus up to 30; speed 0.2 mL/s gives 15 + 10 = 25. Mode 2 uses the
        // full range; speed 0.2 gives 50 + 30 = 80. Each capped value is passed with the error
        // count through TOOLS.RELATELIMIT.
        if (vMode<2)
        {
            vPoints = 15 + vSpeed * 50;
            if (vPoints > 30) vPoints = 30;
            vPoints = 70 + TOOLS.RELATELIMIT(6, 0, vFehler, 0, vPoints);
        }
        else
        {
            vPoints = 50 + vSpeed * 150;
            if (vPoints > 100) vPoints = 100;
            vPoints = TOOLS.RELATELIMIT(6, 0, vFehler, 0, vPoints);
        }

        // The truncated value feeds the message, the mark and the high score, while the sound
        // thresholds below use the unrounded points.
        int vPointsInt = (int) vPoints;

        // Punktzahl, Sound und Schulnote
        vMessage = vMessage + "Erreichte Punktzahl: " + vPointsInt + "\r\n";
        if (vPoints > 70)
        {
            GLOBAL.SOUND.PLAYWIN(this);
        }
        else if (vPoints < 30)
        {
            GLOBAL.SOUND.PLAYLOOSE(this);
        }
        vMessage = vMessage + "Schulnote: " + TOOLS.MARK(vPointsInt, 100.0f) + "\r\n";

        // ID bestimmen
        String vID = "";
        switch (vMode)
        {
            case 0:
                vID = "tt_uebung";
                break;
            case 1:
                vID = "tt_anfaenger";
                break;
            case 2:
                vID = "tt_experte";
                break;
        }

        // DONE2 is handed over so that confirming the result dialog ends the activity.
        TOOLS.HIGHSCOREADD(this, vMessage, vID, vPointsInt, DONE2);
    }

    private DialogInterface.OnClickListener DONE2 = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            QUIT();
        }
    };

    // Daten laden
    public void LOAD()
    {
        vMode = GLOBAL.SETTINGS.GET("tt_mode", 0);
        vFehler = GLOBAL.SETTINGS.GET("tt_fehler", 0);
        // Time is stored in milliseconds; 8500 becomes 8.5 s.
        vZeit = (double) GLOBAL.SETTINGS.GET("tt_zeit", 0) / 1000;
        // Fill level is stored in millionths; 500000 becomes 0.5.
        vFuellstand = (double) GLOBAL.SETTINGS.GET("tt_fuellstand", 0) / 1000000;
        return;
    }

    // Spiel beenden
    public void QUIT()
    {
        this.finish();
    }

    double hML(double pPercent)
    {
        // Scales the fill level by 200, rounds, then divides by 20, so a full level of 1.0 maps to
        // 10 mL.
        return TOOLS.ROUND(pPercent * 200) / 20;
    }

    double hMLX(double pPercent)
    {
        // Reads the mode from settings again instead of using vMode.
        if (GLOBAL.SETTINGS.GET("tt_mode", 0)==0)
        {
            return hML(pPercent);
        }
        else
        {
            // Outside mode 0 the fill level times 10 is rounded to two places; 0.5 gives 5.0 mL.
            return TOOLS.ROUND(pPercent * 10, 2);
        }
    }

}
