/*
 * Start screen for the periodic-table quizzes: three spinners choose the range, the question count
 * and the game mode, and a checkbox switches practice mode. The choices go to GLOBAL.SETTINGS,
 * where the game activities read them back in their onCreate. The range is stored by name as soon
 * as it is picked; SAVE stores the rest on each mode change and before every button action. The
 * Start button opens the activity for the chosen mode, and the Highscore button builds the same
 * score key the games use when saving.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

public class aPSEQuizStart extends Activity {

    Spinner lst_Catalog;
    Spinner lst_Questions;
    Spinner lst_Modus;
    CheckBox uebenCB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.lay_pse_gamestart);
        TOOLS.STYLE(this);
        GLOBAL.SOUND.PLAYDRAW(this);

        uebenCB = (CheckBox) findViewById(R.id.checkBox_pse_uebungsmodus);
        lst_Catalog = (Spinner) findViewById(R.id.lst_PSQCatalog);
        lst_Questions = (Spinner) findViewById(R.id.lst_PSQQuestions);
        lst_Modus = (Spinner) findViewById(R.id.lst_PSQModus);

        // Initial fill with all four ranges; the mode listener refills this list whenever the mode
        // changes.
        TOOLS.DROPDOWNFILL(this, R.id.lst_PSQCatalog, TOOLS.SPLIT(getString(R.string.string_top_40)
                + "," + getString(R.string.string_top_66) + ","
                + getString(R.string.string_hauptgruppe) + ","
                + getString(R.string.string_alle_gruppen)));
        // Only the position is saved, and positions 0 to 4 match the first five entries of the
        // count table in aPSEQuizRoesselsprung.
        TOOLS.DROPDOWNFILL(this, R.id.lst_PSQQuestions, TOOLS.SPLIT("5,10,15,20,30"));
        // Order matters: positions are saved as psq_modus and decide which activity Start opens,
        // with 4 opening aPSEQuizRoesselsprung.
        TOOLS.DROPDOWNFILL(this,
                R.id.lst_PSQModus,
                TOOLS.SPLIT(getResources().getString(R.string.string_klicken) + ","
                        + getResources().getString(R.string.string_ziehen) + ","
                        + getResources().getString(R.string.string_proton) + ","
                        + getResources().getString(R.string.string_stell_gruppe) + ","
                        + getResources().getString(R.string.string_roesselsprung)));

        lst_Catalog.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {

                // The range is saved by its displayed name, which the games compare against the
                // same string resources.
                String umfang = (String) lst_Catalog.getSelectedItem();
                GLOBAL.SETTINGS.SET(getString(R.string.string_umfang_wahl), umfang);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lst_Modus.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {

                // Refills the range list per mode: modes 0 to 2 offer all four ranges, mode 3 only
                // Hauptgruppe, and mode 4 Hauptgruppe and Alle Gruppen; the choices are then
                // saved.
                switch ((int) id) {
                case 0:
                    TOOLS.DROPDOWNFILL(aPSEQuizStart.this, R.id.lst_PSQCatalog,
                            TOOLS.SPLIT(getString(R.string.string_top_40) + ","
                                    + getString(R.string.string_top_66) + ","
                                    + getString(R.string.string_hauptgruppe) + ","
                                    + getString(R.string.string_alle_gruppen)));
                    break;
                case 1:
                    TOOLS.DROPDOWNFILL(aPSEQuizStart.this, R.id.lst_PSQCatalog,
                            TOOLS.SPLIT(getString(R.string.string_top_40) + ","
                                    + getString(R.string.string_top_66) + ","
                                    + getString(R.string.string_hauptgruppe) + ","
                                    + getString(R.string.string_alle_gruppen)));
                    break;
                case 2:
                    TOOLS.DROPDOWNFILL(aPSEQuizStart.this, R.id.lst_PSQCatalog,
                            TOOLS.SPLIT(getString(R.string.string_top_40) + ","
                                    + getString(R.string.string_top_66) + ","
                                    + getString(R.string.string_hauptgruppe) + ","
                                    + getString(R.string.string_alle_gruppen)));
                    break;
                case 3:
                    TOOLS.DROPDOWNFILL(aPSEQuizStart.this, R.id.lst_PSQCatalog,
                            new String[] { getString(R.string.string_hauptgruppe) });
                    break;
                case 4:
                    TOOLS.DROPDOWNFILL(aPSEQuizStart.this, R.id.lst_PSQCatalog,
                            TOOLS.SPLIT(getString(R.string.string_hauptgruppe) + ","
                                    + getString(R.string.string_alle_gruppen)));
                    break;

                default:
                    Log.e("aPSEQuizStart", "Auswahl ungültig! Bei Index: " + id);
                    break;
                }

                SAVE();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Called last, once all spinners are filled and their listeners are set.
        LOAD();
    }

    // ********************************************************************************************************************
    // Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mnu_game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pMenuItem) {
        switch (pMenuItem.getItemId()) {
        case R.id.mnu_Quit:
            QUIT();
            break;

        default:
            break;
        }
        // Always reports the item as handled, including items that do nothing.
        return true;
    }

    public void onButtonClick(View pObject) {
        Button vButton = (Button) pObject;

        // Saved before any action so the opened activity reads the current choices.
        SAVE();

        int spiel = lst_Modus.getSelectedItemPosition();

        switch (vButton.getId()) {
        case R.id.but_Start:
            // Positions 0 and 1 both open aPSEQuizGame.
            switch (spiel) {
            case 0:
                TOOLS.SHOW(this, aPSEQuizGame.class);
                break;

            case 1:
                TOOLS.SHOW(this, aPSEQuizGame.class);
                break;

            case 2:
                TOOLS.SHOW(this, aPSEQuizOrdnungszahl.class);
                break;

            case 3:
                TOOLS.SHOW(this, aPSEQuizElementPosition.class);
                break;

            case 4:
                TOOLS.SHOW(this, aPSEQuizRoesselsprung.class);
                break;

            default:
                break;
            }
            break;

        case R.id.but_Highscore:

            String vMode = "" + lst_Catalog.getSelectedItem();

            String umfang = GLOBAL.SETTINGS.GET(getString(R.string.string_umfang_wahl),
                    getString(R.string.string_hauptgruppe));

            // Same name-to-index mapping as wahlDesUmfangesDerFragen in the game, so the key
            // matches the one DONE stores.
            int vModePosition;
            if (umfang.contentEquals(getString(R.string.string_hauptgruppe)))
                vModePosition = 2;
            else if (umfang.contentEquals(getString(R.string.string_alle_gruppen)))
                vModePosition = 3;
            else if (umfang.contentEquals(getString(R.string.string_top_40)))
                vModePosition = 0;
            else
                vModePosition = 1;

            TOOLS.HIGHSCORE(this, getString(R.string.string_ps_quiz) + "\n"
                    + lst_Modus.getSelectedItem(), "psq_" + spiel
                    + GLOBAL.SETTINGS.GET(getString(R.string.string_umfang_wahl), "")
                    + vModePosition, vMode);
            break;

        case R.id.but_Help:
            TOOLS.HELP(this, "psq");
            break;

        default:
            break;
        }
    }

    public void SAVE() {
        GLOBAL.SETTINGS.SET(getString(R.string.string_ueben_pse_checkbox), uebenCB.isChecked());
        GLOBAL.SETTINGS.SET("psq_catalog", lst_Catalog.getSelectedItemPosition());
        // A spinner with nothing selected reports -1; that case is stored as 0, otherwise the item
        // id is stored.
        long id = -1 == lst_Questions.getSelectedItemPosition() ? 0 : lst_Questions
                .getSelectedItemId();
        GLOBAL.SETTINGS.SET("psq_questions", (int) id);
        GLOBAL.SETTINGS.SET("psq_modus", lst_Modus.getSelectedItemPosition());
    }

    public void LOAD() {
        // Practice box, question count and mode are restored here.
        uebenCB.setChecked(GLOBAL.SETTINGS.GET(getString(R.string.string_ueben_pse_checkbox), false));
        // The saved catalog position is not read back here.
        lst_Questions.setSelection(GLOBAL.SETTINGS.GET("psq_questions", 0));
        lst_Modus.setSelection(GLOBAL.SETTINGS.GET("psq_modus", 0));
    }

    public void QUIT() {
        finish();
    }
}
