/*
 * Drives the second step of the chemistry solver, where the user edits two reagent lists for the
 * question in GLOBAL.CHEMSOLVE_QUESTION. Educts live in vSolve.REAGENTS[1] and products in
 * vSolve.REAGENTS[2], each shown on at most five buttons. onCreate binds the views and creates the
 * cSolve before SOLVE1 fills the lists and UPDATE draws them. Every change, whether a remove click
 * or a substance returned from aChemSolveSelect, ends in UPDATE. OK runs SOLVE2, which hands the
 * answer to aChemSolve3 through GLOBAL fields.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class aChemSolve2 extends Activity
{
	
	/**
	 * Button index i shows reagent i+1, because REAGENTS items are addressed from 1 by ITEM and
	 * REMOVE.
	 */
	Button[] but_Edukt;
	Button[] but_Produkt;
	/**
	 * One label sits between each pair of neighbouring buttons, so label k comes before button k+1
	 * (zero-based) and four labels serve five buttons.
	 */
	TextView[] lab_Edukt;
	TextView[] lab_Produkt;
	Button but_EduktAdd;
	Button but_ProduktAdd;
	
	cSolve vSolve;
	
	String[] vQ;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_chemsolve_2);
		TOOLS.STYLE(this);
		
		GLOBAL.SOUND.PLAYDRAW(this);
		
		but_Edukt = new Button[5];
		but_Edukt[0] = (Button)findViewById(R.id.but_E1);
		but_Edukt[1] = (Button)findViewById(R.id.but_E2);
		but_Edukt[2] = (Button)findViewById(R.id.but_E3);
		but_Edukt[3] = (Button)findViewById(R.id.but_E4);
		but_Edukt[4] = (Button)findViewById(R.id.but_E5);
		
		but_Produkt = new Button[5];
		but_Produkt[0] = (Button)findViewById(R.id.but_P1);
		but_Produkt[1] = (Button)findViewById(R.id.but_P2);
		but_Produkt[2] = (Button)findViewById(R.id.but_P3);
		but_Produkt[3] = (Button)findViewById(R.id.but_P4);
		but_Produkt[4] = (Button)findViewById(R.id.but_P5);
		
		lab_Edukt = new TextView[4];
		lab_Edukt[0] = (TextView)findViewById(R.id.lab_E1);
		lab_Edukt[1] = (TextView)findViewById(R.id.lab_E2);
		lab_Edukt[2] = (TextView)findViewById(R.id.lab_E3);
		lab_Edukt[3] = (TextView)findViewById(R.id.lab_E4);
		
		lab_Produkt = new TextView[4];
		lab_Produkt[0] = (TextView)findViewById(R.id.lab_P1);
		lab_Produkt[1] = (TextView)findViewById(R.id.lab_P2);
		lab_Produkt[2] = (TextView)findViewById(R.id.lab_P3);
		lab_Produkt[3] = (TextView)findViewById(R.id.lab_P4);
		
		but_EduktAdd = (Button)findViewById(R.id.but_EAdd);
		but_ProduktAdd = (Button)findViewById(R.id.but_PAdd);
		
		vSolve = new cSolve();
		
		// Runs last because UPDATE, reached on success, needs vSolve and every view array filled.
		SOLVE1();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mnu_game, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem)
	{
	    // Handle item selection
	    switch (pMenuItem.getItemId())
	    {
			case R.id.mnu_Quit:
				QUIT();
		        break;
			default:
				break;
	    }
	    
	    return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // The repeat-count check makes a held Back key navigate only once.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
	    {
	    	TOOLS.SHOW(this, aChemSolve.class);
	    	
	    	return true;
	    }
	    else
	    {
	        return super.onKeyDown(keyCode, event);
	    }
	}
	
	// RESPONSE FUNCTIONS FOR USER INTERACTION
	
	public void onButtonClick(View pObject)
	{
		Button vButton = (Button)pObject;
		
		switch (vButton.getId())
		{
			case R.id.but_Help:
		    	TOOLS.HELP(this, "chemsolve");
		        break;
			case R.id.but_OK:
				// Educts are checked before products, so when both lists are empty only the educt
				// message appears.
				if (vSolve.REAGENTS[1].COUNT() == 0)
				{
					TOOLS.ERROR(this, "Du hast keine Edukte angegeben!");
				}
				else if (vSolve.REAGENTS[2].COUNT() == 0)
				{
					TOOLS.ERROR(this, "Du hast keine Produkte angegeben!");
				}
				else
				{
					SOLVE2();
				}
				break;
			case R.id.but_E1:
				// Each remove button passes its own 1-based position, and UPDATE then redraws, so
				// later entries move up one button.
				vSolve.REAGENTS[1].REMOVE(1);
				UPDATE();
				break;
			case R.id.but_E2:
				vSolve.REAGENTS[1].REMOVE(2);
				UPDATE();
				break;
			case R.id.but_E3:
				vSolve.REAGENTS[1].REMOVE(3);
				UPDATE();
				break;
			case R.id.but_E4:
				vSolve.REAGENTS[1].REMOVE(4);
				UPDATE();
				break;
			case R.id.but_E5:
				vSolve.REAGENTS[1].REMOVE(5);
				UPDATE();
				break;
			case R.id.but_EAdd:
				SUBSTANCESELECT(1);
				break;
			case R.id.but_P1:
				vSolve.REAGENTS[2].REMOVE(1);
				UPDATE();
				break;
			case R.id.but_P2:
				vSolve.REAGENTS[2].REMOVE(2);
				UPDATE();
				break;
			case R.id.but_P3:
				vSolve.REAGENTS[2].REMOVE(3);
				UPDATE();
				break;
			case R.id.but_P4:
				vSolve.REAGENTS[2].REMOVE(4);
				UPDATE();
				break;
			case R.id.but_P5:
				vSolve.REAGENTS[2].REMOVE(5);
				UPDATE();
				break;
			case R.id.but_PAdd:
				SUBSTANCESELECT(2);
				break;
			case R.id.but_Back:
				TOOLS.SHOW(this, aChemSolve.class);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 1:
				// The request code is the REAGENTS index set by SUBSTANCESELECT, 1 for educts and
				// 2 for products, so it is used directly as the array index.
				case 2:
					String vTerm = data.getStringExtra("SUBSTANCE.TERM");
					
					// The database is loaded again for each result before the term is looked up. A
					// negative index means no match, and then the list stays unchanged but is
					// still redrawn.
					vSolve.REAGENTSDBLOAD(this);
					int vDBI = vSolve.REAGENTDBFIND(vTerm);
					if (vDBI >= 0)
					{
						vSolve.REAGENTS[requestCode].ADD(vSolve.REAGENTSDB[vDBI]);
					}
					
					UPDATE();
					break;
			}
		}
	}
	
	private void SUBSTANCESELECT(int pCode)
	{
		Intent vSubstanceIntent = new Intent();
		vSubstanceIntent.setClass(this, aChemSolveSelect.class);
		// pCode comes back as requestCode in onActivityResult and picks the list the substance
		// joins.
		startActivityForResult(vSubstanceIntent, pCode);
	}
	
	// LOGIC FUNCTIONS
	
	void SOLVE1()
	{
		if (vSolve.SOLVE1(this, GLOBAL.CHEMSOLVE_QUESTION) == true)
		{
			UPDATE();
		}
		else
		{
			// On failure the dialog's button calls QUIT, which leaves for the first solver screen.
			TOOLS.ERROR(this, vSolve.LASTERROR, new android.content.DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					QUIT();
				}
			});
		}
	}
	
	void SOLVE2()
	{
		if (vSolve.SOLVE2(this) == true)
		{
			// aChemSolve3 reads these GLOBAL fields when it is created, so they must be set before
			// the SHOW call.
			GLOBAL.CHEMSOLVE_SOLUTION = vSolve.ANSWER;
			GLOBAL.CHEMSOLVE_TERM = vSolve.ANSWERTERM;
			TOOLS.SHOW(this, aChemSolve3.class);
		}
		else
		{
			TOOLS.ERROR(this, vSolve.LASTERROR);
		}
	}
	
	void UPDATE()
	{
		// The loop is capped at 5 because there are only five buttons. With three educts, buttons
		// 0 to 2 are shown and labels 0 and 1 are made visible.
		for (int vE = 1; (vE <= vSolve.REAGENTS[1].COUNT()) && vE <= 5; vE++)
		{
			if (vE > 1) lab_Edukt[vE-2].setVisibility(View.VISIBLE);
			// Locked reagents lose their click handling and icon, so they can't be removed.
			if (vSolve.REAGENTS[1].ITEM(vE).LOCKED == true)
			{
				but_Edukt[vE-1].setClickable(false);
				but_Edukt[vE-1].setCompoundDrawables(null, null, null, null);
			}
			but_Edukt[vE-1].setText(vSolve.REAGENTS[1].ITEM(vE).NAMES[0]);
			but_Edukt[vE-1].setVisibility(View.VISIBLE);
		}
		// This hides the buttons past the count. With five or more entries the loop does not run.
		for (int vE = vSolve.REAGENTS[1].COUNT() + 1; vE <= 5; vE++)
		{
			but_Edukt[vE-1].setVisibility(View.GONE);
		}
		// labels sit between two entries, so with no entries start at the first label
		for (int vE = Math.max(vSolve.REAGENTS[1].COUNT(), 1); vE <= 4; vE++)
		{
			// With three educts the loop runs for vE 3 and 4 and hides labels 2 and 3. With zero
			// or one educt all four labels are hidden.
			lab_Edukt[vE-1].setVisibility(View.GONE);
		}
		
		// At five entries there is no free button left, so the add button is hidden.
		if (vSolve.REAGENTS[1].COUNT() < 5)
		{
			but_EduktAdd.setVisibility(View.VISIBLE);
		}
		else
		{
			but_EduktAdd.setVisibility(View.GONE);
		}
		
		// Products repeat the educt logic on REAGENTS[2] and their own view arrays.
		for (int vE = 1; (vE <= vSolve.REAGENTS[2].COUNT()) && vE <= 5; vE++)
		{
			if (vE > 1) lab_Produkt[vE-2].setVisibility(View.VISIBLE);
			if (vSolve.REAGENTS[2].ITEM(vE).LOCKED == true)
			{
				but_Produkt[vE-1].setClickable(false);
				but_Produkt[vE-1].setCompoundDrawables(null, null, null, null);
			}
			
			but_Produkt[vE-1].setText(vSolve.REAGENTS[2].ITEM(vE).NAMES[0]);
			but_Produkt[vE-1].setVisibility(View.VISIBLE);
		}
		for (int vE = vSolve.REAGENTS[2].COUNT() + 1; vE <= 5; vE++)
		{
			but_Produkt[vE-1].setVisibility(View.GONE);
		}
		for (int vE = Math.max(vSolve.REAGENTS[2].COUNT(), 1); vE <= 4; vE++)
		{
			lab_Produkt[vE-1].setVisibility(View.GONE);
		}
		
		if (vSolve.REAGENTS[2].COUNT() < 5)
		{
			but_ProduktAdd.setVisibility(View.VISIBLE);
		}
		else
		{
			but_ProduktAdd.setVisibility(View.GONE);
		}
	}
	
	// APP FUNCTIONS
	
	public void QUIT()
	{
		// This moves to the first solver screen through TOOLS.SHOW and does not call finish here.
		TOOLS.SHOW(this, aChemSolve.class);
	}

}
