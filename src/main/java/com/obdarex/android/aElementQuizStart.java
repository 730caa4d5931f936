/*
 * Start screen for the element quiz. It fills a mode spinner and a catalog spinner from string
 * resources, then LOAD restores the last choices from GLOBAL.SETTINGS. SAVE writes them back
 * whenever the catalog selection changes or any button is pressed, so the settings already match
 * the screen when the highscore view or aElementQuizGame is opened. SAVE and LOAD depend on the
 * catalog strings and on the spinner order set up in onCreate, so the two must be kept in step.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

public class aElementQuizStart extends Activity {

    Spinner lst_Catalog;
    Spinner lst_Questions;
    private Spinner lst_Modus;
    private CheckBox uebenCB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// window feature is requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_elementestart);
        TOOLS.STYLE(this);
        GLOBAL.SOUND.PLAYDRAW(this);

        lst_Catalog = (Spinner) findViewById(R.id.lst_ElementeCatalog);
        lst_Modus = (Spinner) findViewById(R.id.lst_ElementeModus);
        uebenCB = (CheckBox) findViewById(R.id.checkBox_elemente_Wissen);

        // This order puts name-to-symbol first and symbol-to-name second. LOAD relies on that
        // order when it restores elemente_mode as a spinner position.
        TOOLS.DROPDOWNFILL(this, R.id.lst_ElementeModus, TOOLS.SPLIT(getString(R.string.string_elemente_name_symbol) + "," + getString(R.string.string_elemente_symbol_name)));
        // The catalog order (top 40, top 66, main group, all groups) fixes the indexes 0 to 3 that
        // LOAD maps back from the saved string.
        TOOLS.DROPDOWNFILL(this, R.id.lst_ElementeCatalog, TOOLS.SPLIT(getString(R.string.string_top_40) + "," + getString(R.string.string_top_66) + "," + getString(R.string.string_hauptgruppe) + "," + getString(R.string.string_alle_gruppen)));


        // Saving on every catalog change keeps the stored setting current even without a button
        // press. The listener can also fire for the selection that LOAD makes.
        lst_Catalog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {
                SAVE();
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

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
            case R.id.mnu_Help:
                TOOLS.HELP(this, "elemente");
                break;
            case R.id.mnu_Quit:
                QUIT();
                break;
        }
        return true;
    }

    public void onButtonClick(View view) {
        // The cast assumes that every view wired to this handler is a Button; any other view type
        // throws ClassCastException.
        Button vButton = (Button) view;
        // Saving before the switch means the highscore key and the started game see the current
        // spinner and checkbox state.
        SAVE();

        switch (vButton.getId()) {
            case R.id.but_Help:
                TOOLS.HELP(this, "elemente");
                break;
            case R.id.but_Highscore:
                String vMode = GLOBAL.SETTINGS.GET(
                        getString(R.string.string_elemente_catalog),
                        getString(R.string.string_hauptgruppe));
                // Example: with the main group selected and mode position 0, SAVE has just stored
                // 10 questions, so the key becomes "elemente_" + the main-group string + "_10_0".
                String vID = "elemente_" + vMode + "_" + GLOBAL.SETTINGS.GET("elemente_questions", 1) + "_" + GLOBAL.SETTINGS.GET("elemente_mode", 0);
                TOOLS.HIGHSCORE(this, getString(R.string.string_elementequiz) + "\n" + (String) lst_Modus.getSelectedItem(), vID, vMode);
                break;
            case R.id.but_Start:
                TOOLS.SHOW(this, aElementQuizGame.class);
                break;
        }
    }

    /**
     * The selected catalog label is mapped back to the matching resource string. A label that
     * matches none of the first three checks, including the top 66 one, lands in the last branch
     * and is saved as top 66.
     */
    public void SAVE() {
        GLOBAL.SETTINGS.SET(getString(R.string.string_ueben_checkbox), uebenCB.isChecked());

        String umfang = (String) lst_Catalog.getSelectedItem();
        String umfang2;
        if (umfang.contentEquals(getString(R.string.string_hauptgruppe)))
            umfang2 = getString(R.string.string_hauptgruppe);
        else if (umfang.contentEquals(getString(R.string.string_alle_gruppen)))
            umfang2 = getString(R.string.string_alle_gruppen);
        else if (umfang.contentEquals(getString(R.string.string_top_40)))
            umfang2 = getString(R.string.string_top_40);
        else
            umfang2 = getString(R.string.string_top_66);
        GLOBAL.SETTINGS.SET(getString(R.string.string_elemente_catalog), umfang2);
        // The question count is fixed at 10 on every save; it is not read from any spinner.
        GLOBAL.SETTINGS.SET("elemente_questions", 10);
        GLOBAL.SETTINGS.SET("elemente_mode", (int) lst_Modus.getSelectedItemId());
    }

    public void LOAD() {
        uebenCB.setChecked(GLOBAL.SETTINGS.GET(getString(R.string.string_ueben_checkbox), false));
        String umfang = GLOBAL.SETTINGS.GET(
                getString(R.string.string_elemente_catalog),
                getString(R.string.string_hauptgruppe));
        // These indexes mirror the order in which onCreate filled the catalog spinner. A saved
        // string that matches none of the first three, including top 66, selects index 1.
        int index;
        if (umfang.contentEquals(getString(R.string.string_hauptgruppe)))
            index = 2;
        else if (umfang.contentEquals(getString(R.string.string_alle_gruppen)))
            index = 3;
        else if (umfang.contentEquals(getString(R.string.string_top_40)))
            index = 0;
        else
            index = 1;
        // Nur selektieren, wenn der Spinner genug Einträge für den
        // geladenen Index enthält
        if (lst_Catalog.getAdapter().getCount() > index) {
            lst_Catalog.setSelection(index);
            // The mode is restored only inside this branch, so an out-of-range catalog index
            // leaves both spinners at their defaults.
            lst_Modus.setSelection(GLOBAL.SETTINGS.GET("elemente_mode", 0));
        } else
            Log.e("aElementQuizStart", "Der geladene Index ist zu groß für den aktuellen Spinner!");
    }

    public void QUIT() {
        finish();
    }
}
