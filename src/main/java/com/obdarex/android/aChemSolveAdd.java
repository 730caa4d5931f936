/*
 * Lets the user define a custom substance from a name, a formula term and a gas flag. OK checks
 * the input, computes MOL from the term through GLOBAL.ELEMENTS and appends the reagent to the
 * serialized list stored under REAGENTS.CUSTOMER in GLOBAL.SETTINGS. It then returns the
 * substance's fields to the caller as result extras. Back returns RESULT_CANCELED.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

public class aChemSolveAdd extends Activity
{
	
	EditText txt_Name;
	EditText txt_Term;
	CheckBox opt_Gas;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_substanceadd);
		TOOLS.STYLE(this);
		
		txt_Name = (EditText)findViewById(R.id.txt_Name);
		txt_Term = (EditText)findViewById(R.id.txt_Term);
		opt_Gas = (CheckBox)findViewById(R.id.opt_Gas);
		
		txt_Name.setText(GLOBAL.REAGENT_NAME);
		// The shared name is cleared after it fills the field, so the next opening starts empty
		// unless a caller sets it again.
		GLOBAL.REAGENT_NAME = "";
	}
	
	public void onButtonClick(View pObject)
	{
		switch (pObject.getId())
		{
			case R.id.but_OK:
				cReagent vMyReagent = new cReagent();
				
				vMyReagent.NAMES = new String[1];
				vMyReagent.NAMES[0] = txt_Name.getText().toString();
				vMyReagent.TERM = txt_Term.getText().toString();
				
				// Each break leaves the switch with the activity still open, so the user can
				// correct the input and nothing is saved.
				if (vMyReagent.NAMES[0].equals(""))
				{
					TOOLS.ERROR(this, "Bitte gib einen Namen für den Stoff ein!");
					break;
				}
				
				if (vMyReagent.TERM.equals(""))
				{
					TOOLS.ERROR(this, "Bitte gib eine Summenformel für den Stoff ein!");
					break;
				}
				
				vMyReagent.GAS = opt_Gas.isChecked();
				
				// INIT runs before every MOL call. Any exception from MOL is treated as an invalid
				// formula and stops the save.
				GLOBAL.ELEMENTS.INIT(this);
				try
				{
					vMyReagent.MOL = GLOBAL.ELEMENTS.MOL(vMyReagent.TERM);
				}
				catch (Exception e)
				{
					TOOLS.ERROR(this, "Die eingegebene Summenformel scheint nicht korrekt zu sein! Überprüfe bitte, dass Du nur gültige Elemente verwendet hast!");
					break;
				}
				
				// This reads, grows and writes back the list. With two stored substances, REDIM
				// yields length 3 and the new reagent goes to index 2 before everything is
				// serialized again.
				cReagent[] vDB = cReagent.UNSERIALIZE(GLOBAL.SETTINGS.GET("REAGENTS.CUSTOMER", ""));
				vDB = (cReagent[])TOOLS.REDIM(vDB, vDB.length + 1);
				vDB[vDB.length-1] = vMyReagent;
				
				String vSerial = cReagent.SERIALIZE(vDB);
				GLOBAL.SETTINGS.SET("REAGENTS.CUSTOMER", vSerial);
				
				Intent returnIntent = new Intent();
				// These extras hand the substance's fields back to the activity that started this
				// one.
				returnIntent.putExtra("SUBSTANCE.NAME", vMyReagent.NAMES[0]);
				returnIntent.putExtra("SUBSTANCE.TERM", vMyReagent.TERM);
				returnIntent.putExtra("SUBSTANCE.MOL", vMyReagent.MOL);
				returnIntent.putExtra("SUBSTANCE.GAS", vMyReagent.GAS);
				setResult(RESULT_OK, returnIntent);
				
				finish();
				break;
			case R.id.but_Back:
				QUIT();
				break;
		}
	}
	
	// APP FUNCTIONS
	
	public void QUIT()
	{
		Intent returnIntent = new Intent();
		// RESULT_CANCELED lets a caller that acts only on RESULT_OK ignore this return.
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

}
