/*
 * Start screen for the database section: it plays the draw sound when created and routes each
 * button to a data view. Some buttons set GLOBAL.CHEMICALS.VIEWMODE to 0 or 2 and open aDatabase.
 * Others store a CSV file name in GLOBAL.CHEMICALS.CSV and open aDatabaseCSV. In each case the
 * shared value is written before TOOLS.SHOW is called.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;

public class aDatabaseStart extends Activity {
    Spinner					lst_Catalog;
    Spinner					lst_Questions;
    Spinner					lst_Difficulty;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_datenbankstart);
		TOOLS.STYLE(this);
    // Play Draw Sound
        GLOBAL.SOUND.PLAYDRAW(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mnu_game, menu);
		return true;
	}

//
// Manage on Options Item
//
	public boolean onOptionsItemSelected(MenuItem pMenuItem) {    
		switch (pMenuItem.getItemId()) {
		// Menuitem Quit
		    case R.id.mnu_Quit :
			    QUIT();
				break;
		}
	    return true;
	}

    public void onButtonClick(View pObject) {
        Button              vButton = (Button) pObject;

        switch (vButton.getId()) {
        // Help
            case R.id.but_Help :
                TOOLS.HELP(this, "datenbank");
                break;

		// DB1
			case R.id.but_DB1 :
				// VIEWMODE is written before TOOLS.SHOW, so it already holds 0 when aDatabase
				// starts; DB5 does the same with 2.
				GLOBAL.CHEMICALS.VIEWMODE = 0;
				TOOLS.SHOW(this, aDatabase.class);
				break;

		// DB3 - Säuren - Basen
			case R.id.but_DB3:
				// Each CSV button changes only the file name, and all four open the same
				// aDatabaseCSV screen.
				GLOBAL.CHEMICALS.CSV = "acidbase.csv";
				TOOLS.SHOW(this, aDatabaseCSV.class);
			
				break;
		// DB4 - Indikatoren
			case R.id.but_DB4:
				GLOBAL.CHEMICALS.CSV = "indikatoren.csv";
				TOOLS.SHOW(this, aDatabaseCSV.class);
				break;
		// DB6 - Normpotenziale
			case R.id.but_DB6:
				GLOBAL.CHEMICALS.CSV = "normpotenziale.csv";
				TOOLS.SHOW(this, aDatabaseCSV.class);
				
				break;

		// DB5
			case R.id.but_DB5:
				GLOBAL.CHEMICALS.VIEWMODE = 2;

				TOOLS.SHOW(this, aDatabase.class);
				break;

		// DB2 - thermo-Daten
			case R.id.but_DB2:
				GLOBAL.CHEMICALS.CSV = "thermodynamik.csv";
				TOOLS.SHOW(this, aDatabaseCSV.class);
				
				break;
				
		// Quit
			case R.id.but_Quit :
			    QUIT();
				break;
        }
    }
	
//
// When clicking Back Button
//
	public void QUIT() {
		finish();
	}
}
