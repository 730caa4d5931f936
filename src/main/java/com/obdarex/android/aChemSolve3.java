/*
 * Shows the final result of the solver: the question, the solution and the term, all read from
 * GLOBAL fields that aChemSolve2 fills before opening this screen. Back, by key or button, returns
 * to aChemSolve2. Restart opens aChemSolve and then finishes this activity.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class aChemSolve3 extends Activity
{
	
	EditText txt_Question;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_chemsolve_3);
		TOOLS.STYLE(this);

		TOOLS.SETTEXT(this, R.id.lab_Question, GLOBAL.CHEMSOLVE_QUESTION);
		TOOLS.SETTEXT(this, R.id.lab_Solution, GLOBAL.CHEMSOLVE_SOLUTION);
		// Only the term is rendered through SETHTML. The question and solution are set as plain
		// text.
		TOOLS.SETHTML(this, R.id.lab_Term, GLOBAL.CHEMSOLVE_TERM);
		
		GLOBAL.SOUND.PLAYDRAW(this);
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
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
	    {
	    	// Back is taken over to reopen aChemSolve2 instead of the default behaviour.
	    	TOOLS.SHOW(this, aChemSolve2.class);
	    	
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
			case R.id.but_Back:
				TOOLS.SHOW(this, aChemSolve2.class);
				break;
			case R.id.but_Restart:
				// aChemSolve is started first and this activity is finished afterwards, so the
				// result screen is not left behind.
				TOOLS.SHOW(this, aChemSolve.class);
				QUIT();
				break;
		}
	}
	
	// APP FUNCTIONS
	
	public void QUIT()
	{
		// END ACTIVITY
		finish();
	}

}
