/*
 * Provides an input screen where a question is built as space-separated tokens from keys and a
 * substance picker, and is restored from the CHEMSOLVE.QUESTION setting. DONE hands the question
 * to a cSolve instance and opens aChemSolve2 if SOLVE1 succeeds. Otherwise it asks whether the
 * unknown word is a substance. "Ja" opens aChemSolveAdd under request 3, and an OK result from it
 * runs DONE again. "Nein" shows an error message.
 */
package com.obdarex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class aChemSolve extends Activity {

	EditText txt_Question;
    /**
     * Created on the first DONE and reused afterwards, so its LASTERRORWORD can still be read when
     * a dialog button is tapped.
     */
    cSolve vSolve;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kein Titel für das Fenster
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        setContentView( R.layout.lay_chemsolve);
        TOOLS.STYLE( this);
      
        TOOLS.SETTEXT( this, R.id.but_KeyQuestionMark, "?");
        
        txt_Question = (EditText) findViewById( R.id.txt_Question);

        txt_Question.setText( GLOBAL.SETTINGS.GET("CHEMSOLVE.QUESTION",""));
        txt_Question.setSelection(txt_Question.getText().length());

        GLOBAL.SOUND.PLAYDRAW( this);

        TOOLS.MESSAGE(this, "Willkommen zu ChemSolve! Für Beispielfragen tipp auf 'Hilfe'!");
    }

    public void onButtonClick( View pObject) {
    	String vQ = txt_Question.getText().toString();
    	Button vButton = (Button)pObject;    	
    	    			
        switch (vButton.getId()) {
        
        	case R.id.but_Substance   	: SUBSTANCESELECT(); break;
        	case R.id.but_Clear         : vQ = ""; break;
	    	// Backspace removes the last space-separated token, not a single character. Example:
	    	// "12 g water " trims to "12 g water", whose last space is at 4, giving "12 g ". With
	    	// a single token vPos is -1 and the question empties.
	    	case R.id.but_Backspace     : if(vQ.length() > 0) {
	    								  	vQ = vQ.trim();
	    								  	int vPos = vQ.lastIndexOf(" ");
	    								  	if (vPos > 0) {
	    								  		vQ = vQ.substring(0,vPos).trim();
	    								  		if (vQ.length() > 0)
	    								  			vQ += " ";
	    								  		} else
	    								  			vQ = "";
	    								  	} else
	    								  		vQ = "";
	    								 break;
	    	// Trimming first makes the question mark attach to the last token with no trailing
	    	// space.
	    	case R.id.but_KeyQuestionMark : vQ = vQ.trim()+"?"; break;
	    	case R.id.but_Help          : TOOLS.HELP( this,"chemsolve"); break;
	    	case R.id.but_OK            : DONE(); break;

        	default 	:
			    		// Default
			    		String vChar   = vButton.getText().toString();
			    		String vNumber = "0123456789,.";
			    		// Each key becomes its own token followed by a space. A digit, comma or
			    		// dot instead extends the previous token when the character before the
			    		// trailing space is also one of those. Example: "1 " plus "2" gives "12 ",
			    		// but "g " plus "2" gives "g 2 ".
			    		if (vQ.length() == 0) {
			    			vQ += vChar + " ";
			    		} else
			    			if (!vNumber.contains(vChar))
				    			vQ += vChar + " ";
			    			else
			    				if (vQ.length() > 1 && vNumber.contains(vQ.substring(vQ.length()-2,vQ.length()-1)))
			    					vQ = vQ.substring(0, vQ.length()-1) + vChar + " ";
			    				else
			    					vQ += vChar + " ";
    		}
        txt_Question.setText( vQ);
	    txt_Question.setSelection(txt_Question.getText().length());
    }

    @Override
	public boolean onCreateOptionsMenu( Menu menu) {
		getMenuInflater().inflate(R.menu.mnu_game, menu);
		return(true);
		}

	@Override
	public boolean onOptionsItemSelected( MenuItem pMenuItem) {
		switch (pMenuItem.getItemId()) {
			case R.id.mnu_Quit: QUIT(); break;
			}
		return(true);
		}

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
    	boolean vDone = true;

    	switch (keyCode) {
    		case KeyEvent.KEYCODE_BACK:    			
    			// A first back press opens aStart through TOOLS.SHOW instead of finishing, and is
    			// consumed by returning true.
    			if (event.getRepeatCount() == 0) TOOLS.SHOW( this, aStart.class);
    			else vDone = super.onKeyDown( keyCode,event);
    			break;
	    	default: vDone = super.onKeyDown( keyCode,event);
	    	}
    	return (vDone);
    	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Request 1 appends the picked substance name as a new token. Request 3 is the OK
				// from aChemSolveAdd, after which the question is solved again.
				case 1:
					String vSubstance = data.getStringExtra("SUBSTANCE.NAME");
					String vQ = txt_Question.getText().toString();
					vQ += vSubstance + " ";
					txt_Question.setText( vQ);
					txt_Question.setSelection(txt_Question.getText().length());
					break;
					case 3:
						DONE();
						break;
			}
		}
    }
    
	// -----------------------------------------------------------------------------
	// Stoff auswählen
	// -----------------------------------------------------------------------------
	private void SUBSTANCESELECT() {
		// SubActivity aufrufen
		Intent vSubstanceIntent = new Intent();
		vSubstanceIntent.setClass( this, aChemSolveSelect.class);		
		startActivityForResult( vSubstanceIntent, 1);									
		}

	// -----------------------------------------------------------------------------
	// Stoffdialog anzeigen
	// -----------------------------------------------------------------------------
	public void SUBSTANCEADD( String pName) {
		// SubActivity aufrufen
		Intent vSubstanceIntent = new Intent();
		// The word reaches aChemSolveAdd through GLOBAL.REAGENT_NAME, which must be set before the
		// activity starts.
		GLOBAL.REAGENT_NAME = pName;
		vSubstanceIntent.setClass( this, aChemSolveAdd.class);		
		startActivityForResult( vSubstanceIntent, 3);									
		}

	// -----------------------------------------------------------------------------
	// Ausgabe einer Fehlermeldung
	// -----------------------------------------------------------------------------
	public void ERRORWORD() {
		TOOLS.ERROR(this,
				"Bitte ändere die Frage so, dass dieses Wort nicht mehr darin vorkommt, sonst kann ich die Frage nicht lösen!");
		}

	// -----------------------------------------------------------------------------
	// Rechnen!
	// -----------------------------------------------------------------------------
	void DONE() {
		// Die Frage lösen!
		String vQ = txt_Question.getText().toString();
		// The question is stored in GLOBAL and in settings before solving, so both hold it whether
		// SOLVE1 succeeds or not.
		GLOBAL.CHEMSOLVE_QUESTION = vQ;
	    GLOBAL.SETTINGS.SET("CHEMSOLVE.QUESTION", vQ);

		if (vSolve == null) vSolve = new cSolve();
		// The dialog buttons read vSolve.LASTERRORWORD when tapped, so they use the word left by
		// this SOLVE1 call.
		if (vSolve.SOLVE1(this, vQ))
			TOOLS.SHOW(this, aChemSolve2.class);
		else {
			// Unbekanntes Wort finden!
			new AlertDialog.Builder( this)
			       .setIcon( android.R.drawable.ic_dialog_alert)
			       .setTitle( "Begriff unbekannt")
			       .setMessage( "Ich kenne '" + vSolve.LASTERRORWORD + "' nicht - ist das ein Stoff?")
			       .setPositiveButton( "Ja", new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick( DialogInterface dialog, int whichButton) {
			    	  	   SUBSTANCEADD( vSolve.LASTERRORWORD);
							}
			           })
			       .setNegativeButton( "Nein", new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick( DialogInterface dialog, int whichButton) {
				        		 ERRORWORD();
				           		}
			           })
			       .show();
			return;
		  }
		}

    public void QUIT() {
		finish();
	    }
}
