/*
 * Start screen for the equations game. It fills the difficulty and question-count spinners,
 * restores them and a help checkbox from GLOBAL.SETTINGS, and saves all three before any button
 * acts. The buttons open help, a highscore view whose key and title are rebuilt from the saved
 * settings, or the aGleichungen activity. LOAD and SAVE share the keys gleichungen_difficulty,
 * gleichungen_questions and gleichungen_help, and the difficulty positions must stay aligned with
 * the texts used for the highscore title.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

public class aGleichungenStart extends Activity {

    Spinner lst_Difficulty;
    Spinner lst_Questions;
    CheckBox opt_Help;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_gleichungen_start);
        TOOLS.STYLE(this);
        GLOBAL.SOUND.PLAYDRAW(this);

        lst_Difficulty = (Spinner) findViewById(R.id.lst_Difficulty);
        lst_Questions = (Spinner) findViewById(R.id.lst_Questions);
        opt_Help = (CheckBox) findViewById(R.id.opt_Help);
        // SAVE stores the difficulty positions 0 to 4, and the highscore switch turns them back
        // into text, so reordering this list changes both.
        TOOLS.DROPDOWNFILL(this, R.id.lst_Difficulty, TOOLS.SPLIT("Sehr leicht,Leicht,Normal,Schwer,Alle gemischt"));
        // Only the position is stored, and the highscore branch converts it back as (position + 1)
        // × 5.
        TOOLS.DROPDOWNFILL(this, R.id.lst_Questions, TOOLS.SPLIT("5,10,15"));
        LOAD();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mnu_game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.mnu_Quit:
                QUIT();
                break;
        }
        return true;
    }

    public void onButtonClick(View view) {
        Button vButton = (Button) view;
        // Saving first means the highscore branch reads the choices currently on screen.
        SAVE();

        switch (vButton.getId()) {
            case R.id.but_Help:
                TOOLS.HELP(this, "gleichungen");
                break;
            case R.id.but_Highscore:
                SAVE();
                boolean HELP;
                int DIFFICULTY = GLOBAL.SETTINGS.GET("gleichungen_difficulty", 0);
                // Example: position 2 gives (2 + 1) × 5 = 15, which matches the third spinner
                // entry.
                int Q = (GLOBAL.SETTINGS.GET("gleichungen_questions", 0) + 1) * 5;
                // Help counts as on when the key holds 1, and 1 is also the fallback passed here,
                // matching LOAD.
                if (GLOBAL.SETTINGS.GET("gleichungen_help", 1) == 1)
                    HELP = true;
                else
                    HELP = false;
                String vMode = "";
                // A difficulty outside 0 to 4 leaves vMode empty, apart from the help suffix.
                switch (DIFFICULTY) {
                    case 0:
                        vMode += "Sehr leichte Aufgaben";
                        break;
                    case 1:
                        vMode += "Leichte Aufgaben";
                        break;
                    case 2:
                        vMode += "Normale Aufgaben";
                        break;
                    case 3:
                        vMode += "Schwere Aufgaben";
                        break;
                    case 4:
                        vMode += "Gemischte Aufgaben";
                        break;
                }
                if (HELP)
                    vMode += " mit Hilfe";
                // Example: difficulty 2 with help gives "gleichungen_Normale Aufgaben mit
                // Hilfe_help". The question count is not part of the key.
                String vID = "gleichungen_" + vMode + "_" + (HELP ? "help" : "nohelp");
                TOOLS.HIGHSCORE(this, "Gleichungen", vID, vMode);
                break;
            case R.id.but_Start:
                TOOLS.SHOW(this, aGleichungen.class);
                break;
        }
    }

    public void SAVE() {
        // Spinner positions are stored, not labels, so LOAD can pass them straight to
        // setSelection.
        GLOBAL.SETTINGS.SET("gleichungen_difficulty", lst_Difficulty.getSelectedItemPosition());
        GLOBAL.SETTINGS.SET("gleichungen_questions", lst_Questions.getSelectedItemPosition());
        // The checkbox is stored as 1 or 0 rather than a boolean, matching the integer comparisons
        // in LOAD and the highscore branch.
        if (opt_Help.isChecked())
            GLOBAL.SETTINGS.SET("gleichungen_help", 1);
        else
            GLOBAL.SETTINGS.SET("gleichungen_help", 0);
    }

    public void LOAD() {
        lst_Difficulty.setSelection(GLOBAL.SETTINGS.GET("gleichungen_difficulty", 0));
        lst_Questions.setSelection(GLOBAL.SETTINGS.GET("gleichungen_questions", 0));
        // The fallback of 1 shows the box checked when nothing has been saved yet.
        if (GLOBAL.SETTINGS.GET("gleichungen_help", 1) == 1)
            opt_Help.setChecked(true);
        else
            opt_Help.setChecked(false);
    }

    public void QUIT() {
        finish();
    }
}
