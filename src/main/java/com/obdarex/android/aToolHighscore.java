/*
 * Highscore screen that shows eight rows of name, date and score for the table whose id is stored
 * in the "hs_id" setting. The title and mode label come from "hs_name" and "hs_mode". Rows are
 * read from settings keys built as "hs_" + id + "_" + row + "_name", "_date" or "_score", with
 * rows numbered 0 to 7. The reset menu item overwrites those eight rows with placeholders and
 * reloads them, so the screen shows the stored state afterwards.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class aToolHighscore extends Activity {

    TextView
            lab_Name[],
            lab_Date[],
            lab_Score[],
            lab_HSName,
            lab_HSMode;

    //--- std ---------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.lay_highscore);
        TOOLS.STYLE(this);

        // Index i of each array holds the layout view numbered i+1, so lab_HSUser1 is at index 0.
        // LOAD and RESET address these as rows 0 to 7.
        lab_Name = new TextView[8];
        lab_Name[0] = (TextView) this.findViewById(R.id.lab_HSUser1);
        lab_Name[1] = (TextView) this.findViewById(R.id.lab_HSUser2);
        lab_Name[2] = (TextView) this.findViewById(R.id.lab_HSUser3);
        lab_Name[3] = (TextView) this.findViewById(R.id.lab_HSUser4);
        lab_Name[4] = (TextView) this.findViewById(R.id.lab_HSUser5);
        lab_Name[5] = (TextView) this.findViewById(R.id.lab_HSUser6);
        lab_Name[6] = (TextView) this.findViewById(R.id.lab_HSUser7);
        lab_Name[7] = (TextView) this.findViewById(R.id.lab_HSUser8);
        lab_Date = new TextView[8];
        lab_Date[0] = (TextView) this.findViewById(R.id.lab_HSDate1);
        lab_Date[1] = (TextView) this.findViewById(R.id.lab_HSDate2);
        lab_Date[2] = (TextView) this.findViewById(R.id.lab_HSDate3);
        lab_Date[3] = (TextView) this.findViewById(R.id.lab_HSDate4);
        lab_Date[4] = (TextView) this.findViewById(R.id.lab_HSDate5);
        lab_Date[5] = (TextView) this.findViewById(R.id.lab_HSDate6);
        lab_Date[6] = (TextView) this.findViewById(R.id.lab_HSDate7);
        lab_Date[7] = (TextView) this.findViewById(R.id.lab_HSDate8);
        lab_Score = new TextView[8];
        lab_Score[0] = (TextView) this.findViewById(R.id.lab_HSPoints1);
        lab_Score[1] = (TextView) this.findViewById(R.id.lab_HSPoints2);
        lab_Score[2] = (TextView) this.findViewById(R.id.lab_HSPoints3);
        lab_Score[3] = (TextView) this.findViewById(R.id.lab_HSPoints4);
        lab_Score[4] = (TextView) this.findViewById(R.id.lab_HSPoints5);
        lab_Score[5] = (TextView) this.findViewById(R.id.lab_HSPoints6);
        lab_Score[6] = (TextView) this.findViewById(R.id.lab_HSPoints7);
        lab_Score[7] = (TextView) this.findViewById(R.id.lab_HSPoints8);
        lab_HSName = (TextView) this.findViewById(R.id.lab_HSName);
        lab_HSMode = (TextView) this.findViewById(R.id.lab_HSMode);

        // The views must be looked up before LOAD fills them.
        LOAD();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mnu_highscore, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem pMenuItem) {
        switch (pMenuItem.getItemId()) {
            case R.id.mnu_Quit:
                QUIT();
            break;
            case R.id.mnu_HSReset:
                // Clears only the table named by the current hs_id.
                RESET();
            break;
            default:
                break;
        }
        return true;
    }


    //--- std ---------------------------------------------------------------------------------------------------


    public void onButtonClick(View pObject)
    {
        Button vButton = (Button) pObject;
        SAVE();

        switch (vButton.getId()) {
            case R.id.but_Back:
                finish();
            break;
            default: break;
        }
    }


    //--- std ---------------------------------------------------------------------------------------------------

    public void SAVE()
    {
    }


    public void LOAD()
    {
        // For id "tt_uebung", row 0 reads "hs_tt_uebung_0_name", "hs_tt_uebung_0_date" and
        // "hs_tt_uebung_0_score".
        String vID = GLOBAL.SETTINGS.GET("hs_id", "");
        lab_HSName.setText(GLOBAL.SETTINGS.GET("hs_name", ""));
        lab_HSMode.setText(GLOBAL.SETTINGS.GET("hs_mode", ""));
        for (int vI = 0; vI < 8; vI++) {
            lab_Name[vI].setText(GLOBAL.SETTINGS.GET("hs_" + vID + "_" + vI + "_name", "-/-"));
            lab_Date[vI].setText(GLOBAL.SETTINGS.GET("hs_" + vID + "_" + vI + "_date", "-/-"));
            int vScore = GLOBAL.SETTINGS.GET("hs_" + vID + "_" + vI + "_score", 0);
            // A score of 0 marks an empty row and shows the same "-/-" placeholder used for
            // missing names and dates. Other scores are padded with one space on each side.
            if (vScore == 0) {
                lab_Score[vI].setText("-/-");
            } else {
                lab_Score[vI].setText(" " + Integer.toString(vScore) + " ");
            }
        }
    }


    //--- std ---------------------------------------------------------------------------------------------------

    public void RESET()
    {
        String vID = GLOBAL.SETTINGS.GET("hs_id", "");
        // Writes the same placeholders LOAD uses as defaults, so reset rows look like rows that
        // were never filled.
        for (int vI = 0; vI < 8; vI++) {
            GLOBAL.SETTINGS.SET("hs_"+vID+"_"+vI+"_name", "-/-");
            GLOBAL.SETTINGS.SET("hs_"+vID+"_"+vI+"_date", "-/-");
            GLOBAL.SETTINGS.SET("hs_"+vID+"_"+vI+"_score", 0);
        }

        // Reloads so the cleared values appear immediately.
        LOAD();
    }


    //--- std ---------------------------------------------------------------------------------------------------

    public void QUIT()
    {
        finish();
    }

}
