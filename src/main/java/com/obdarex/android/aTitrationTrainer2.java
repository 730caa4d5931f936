/*
 * Second titration step. It reads back the fill level saved by step one, shows it on the burette
 * control and asks the user to enter the consumed volume. The expected answer comes from hMLX,
 * rounded to two decimals. An exact answer moves on to aTitrationTrainer3. A miss within 0.05
 * costs one error point and a larger miss costs two. After two misses the correct value is shown
 * and the next step opens anyway. The running error count is read and written as tt_fehler.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

// ----------------------------------------------------------------------------
public class aTitrationTrainer2 extends Activity {
	// ----------------------------------------------------------------------------
	aTitrationTrainerControl2 ctl_TTVerbrauch;
	EditText txt_Input;
	/**
	 * Replaced by the value carried over from step one in LOAD.
	 */
	int vFehler = 0;
	/**
	 * Number of wrong answers; two end this step.
	 */
	int vVersuche = 0;
	/**
	 * Expected answer, rounded to two decimals.
	 */
	double vCorrect;
	double vFuellstand;

	// ------------------------------------------------------------------------
	long vMode;

	// ------------------------------------------------------------------------
	boolean vVibrate;

	// ----------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.lay_titrationstraining2);
		TOOLS.STYLE(this);

		txt_Input = ((EditText)this.findViewById(R.id.txt_Input));
		ctl_TTVerbrauch = (aTitrationTrainerControl2) findViewById(R.id.ctl_TTVerbrauch);

		GLOBAL.SOUND.PLAYDRAW(this);
		// Must run before hMLX reads the mode; it also restores the error count.
		this.LOAD();
		// Undoes the ×1,000,000 scaling used when step one saved the fill level.
		vFuellstand = GLOBAL.SETTINGS.GET("tt_fuellstand", 0) / 1000000.0;
		vCorrect = TOOLS.ROUND(hMLX(vFuellstand), 2);
		ctl_TTVerbrauch.FUELLSTAND_SET(vFuellstand);
	}

	// ------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.mnu_game, menu);
		return true;
	}

	// ------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem) {
		switch (pMenuItem.getItemId()) {
		case R.id.mnu_Quit:
			QUIT();
			break;
		}
		return true;
	}

	// ------------------------------------------------------------------------
	public void onButtonClick(View pObject) {
		Button vButton = ((Button) pObject);
		switch (vButton.getId()) {
		case R.id.but_Next:
			String vText = "";
			// Empty or non-numeric text, including a comma decimal such as "4,3", throws and is
			// reported as invalid input.
			try {
				double vInput = Double.valueOf(txt_Input.getText().toString());
				double vSoll = vCorrect;
				double vIst = vInput;
				// Exact match against the rounded value; "4.30" parses equal to 4.3.
				if (vIst == vSoll) {
					vText = "";
					TOOLS.CORRECT(this);
					SAVE();
					TOOLS.SHOW(this, aTitrationTrainer3.class);
					QUIT();
				} else if (Math.abs(vSoll - vIst) <= 0.05) {
					vText = "Du bist nah dran! Probier's noch mal! Achte auf den unteren Rand der Lauge! 1 Fehlerpunkt!";
					vVersuche++;
					vFehler++;
					GLOBAL.SOUND.PLAYWRONG(this);
				} else {
					vText = "Oh nein! Das war weit, weit weg! Das hagelt 2 Fehlerpunkt!";
					vVersuche++;
					vFehler += 2;
					GLOBAL.SOUND.PLAYLOOSE(this);
				}
				// After the second miss, the correct value is shown and the user still moves on,
				// with the penalties saved.
				if (vVersuche >= 2) {
					TOOLS.MESSAGE(this, "Richtig wäre gewesen: " + vSoll);
					SAVE();
					TOOLS.SHOW(this, aTitrationTrainer3.class);
					QUIT();
				}
			} catch (Exception e) {
				vText = "Ungültige Eingabe!";
			}
			// A correct answer leaves the text empty, so no message is shown.
			if (vText.length() > 0) {
				TOOLS.MESSAGE(this, vText);
			}
			break;
		}
	}

	// ------------------------------------------------------------------------
	public void LOAD() {
		vVibrate = GLOBAL.SETTINGS.GET("tt_vibrate", true);
		vMode = GLOBAL.SETTINGS.GET("tt_mode", 0);
		vFehler = GLOBAL.SETTINGS.GET("tt_fehler", 0);
	}

	// ------------------------------------------------------------------------
	public void SAVE() {
		GLOBAL.SETTINGS.SET("tt_fehler", vFehler);
	}

	// ------------------------------------------------------------------------
	public void QUIT() {
		this.finish();
	}

	// ----------------------------------------------------------------------------
	double hML(double pPercent) {
		// Scales to a 0–20 range, rounds to a whole number and divides by 20, giving a value on a
		// 0.05 grid; for example, 0.43 gives 86 / 20 = 4.3.
		return TOOLS.ROUND(pPercent * 200) / 20.0;
	}

	double hMLX(double pPercent) {
		// Mode 0 uses the 0.05 grid; any other mode scales by 10 and keeps two decimals, so 0.4312
		// gives 4.31.
		if (GLOBAL.SETTINGS.GET("tt_mode", 0) == 0) {
			return hML(pPercent);
		}
		return TOOLS.ROUND(pPercent * 10, 2);
	}
}
