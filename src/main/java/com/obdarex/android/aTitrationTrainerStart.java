/*
 * Start screen for the titration trainer, with three mode radio buttons and a vibration toggle.
 * LOAD fills them from GLOBAL.SETTINGS and SAVE writes them back under "tt_mode" and "tt_vibrate".
 * Every button click saves first, so the trainer, help or highscore screen opened next sees the
 * current choice. The drawing control reads "tt_mode" to pick its scale.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ToggleButton;

public class aTitrationTrainerStart extends Activity {

    /**
     * Mode options mapped one to one onto the stored tt_mode values 0, 1 and 2.
     */
    RadioButton
            opt_Mode0,
            opt_Mode1,
            opt_Mode2;
    ToggleButton
            opt_Vibrate;

    //--- std ---------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.lay_titrationstrainerstart);
        TOOLS.STYLE(this);
        GLOBAL.SOUND.PLAYDRAW(this);

        //Controls verknüpfen
        opt_Mode0 = ((RadioButton) this.findViewById(R.id.opt_TTMode0));
        opt_Mode1 = ((RadioButton) this.findViewById(R.id.opt_TTMode1));
        opt_Mode2 = ((RadioButton) this.findViewById(R.id.opt_TTMode2));
        opt_Vibrate = ((ToggleButton)this.findViewById(R.id.opt_TTVibrate));

        // LOAD needs the views looked up above, so it has to run after them.
        LOAD();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mnu_game, menu);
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
        // true is returned for every item, including ones not handled.
        return true;
    }


    //--- std ---------------------------------------------------------------------------------------------------


    public void onButtonClick(View pObject)
    {
        Button vButton = (Button) pObject;
        // Saving before the switch means every button, not just Start, persists the chosen
        // options.
        SAVE();

        switch (vButton.getId()) {
            case R.id.but_Start:
                TOOLS.SHOW(this, aTitrationTrainer1.class);
            break;
            case R.id.but_Help:
                TOOLS.HELP(this, "titrationstrainer");
            break;
            case R.id.but_Highscore:
                SAVE();
                // If no mode is checked, both strings stay empty and are passed on as they are.
                String vMode = "", vID = "";
                if (opt_Mode0.isChecked()) {vMode = "Übungsmodus"; vID = "tt_uebung";}
                else if (opt_Mode1.isChecked()) {vMode = "Anfänger"; vID = "tt_anfaenger";}
                else if (opt_Mode2.isChecked()) {vMode = "Experte"; vID = "tt_experte";}
                TOOLS.HIGHSCORE(this, "TitrationsTrainer", vID, vMode);
            break;
            default:
                break;
        }
    }
    //--- std ---------------------------------------------------------------------------------------------------


    public void SAVE()
    {
        //OPTIONS
        GLOBAL.SETTINGS.SET("tt_vibrate", opt_Vibrate.isChecked());
        // With no radio checked, tt_mode keeps its previous stored value.
        if (opt_Mode0.isChecked()) GLOBAL.SETTINGS.SET("tt_mode", 0);
        else if (opt_Mode1.isChecked()) GLOBAL.SETTINGS.SET("tt_mode", 1);
        else if (opt_Mode2.isChecked()) GLOBAL.SETTINGS.SET("tt_mode", 2);
    }


    public void LOAD()
    {
        //OPTIONS
        opt_Vibrate.setChecked(GLOBAL.SETTINGS.GET("tt_vibrate", true));

        switch (GLOBAL.SETTINGS.GET("tt_mode", 0)) {
            case 0:
                opt_Mode1.setChecked(false);
                opt_Mode2.setChecked(false);
                opt_Mode0.setChecked(true);
                break;
            case 1:
                opt_Mode0.setChecked(false);
                opt_Mode2.setChecked(false);
                opt_Mode1.setChecked(true);
                break;
            case 2:
                opt_Mode0.setChecked(false);
                opt_Mode1.setChecked(false);
                opt_Mode2.setChecked(true);
                break;
            // An unexpected stored mode leaves the radios as the layout set them.
            default:
                break;
        }
    }


    //--- std ---------------------------------------------------------------------------------------------------

    public void QUIT()
    {
        finish();
    }

}
