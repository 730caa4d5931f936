/*
 * Runs a calculator screen. Button presses build an expression in txt_Question, SOLVE evaluates it
 * with MATH.CALC, and the answer appears in lab_Answer. All buttons route through onButtonClick.
 * Single characters are appended directly to the question. Longer labels, memory recalls,
 * constants and values returned by the element and substance pickers go through ADD, which inserts
 * a '+' when needed. A hideable table holds twelve constant buttons that work with two taps. The
 * question and five memory slots are loaded from GLOBAL.SETTINGS in onCreate and written back by
 * SAVE after each store and each successful solve.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;

public class aCalculator extends Activity {
	
    /**
     * Parallel arrays indexed by constant slot 0..11 hold each constant button's view ID, its
     * label as read at startup, and that label's value from MATH.CALC. Buttons are reset to the
     * stored label.
     */
    double vConstValue[];
    String vConstTitle[];
    int    vConstID[];
        
    TableLayout tab_Const;
    
    /**
     * Holds the last successful answer from SOLVE. It stays 0.0 until the first successful solve,
     * so the Result button inserts MATH.TEXT(0.0, -1) before that.
     */
    double vLastResult;
    
    EditText txt_Question;   

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        // Kein Titel für das Fenster
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        setContentView( R.layout.lay_rechner);
        TOOLS.STYLE( this);
                
        txt_Question = (EditText) findViewById( R.id.txt_Question);
        tab_Const    = (TableLayout) findViewById( R.id.tab_Const);
        // The constants table starts hidden. but_Const shows it, and the back key or most other
        // buttons hide it again.
        tab_Const.setVisibility(View.GONE);

        GLOBAL.INIT( this);
        GLOBAL.SOUND.PLAYDRAW( this);
               
        // Restores the question saved by SAVE and puts the cursor at its end so new input appends.
        txt_Question.setText( GLOBAL.SETTINGS.GET("CEHMRECH.QUESTION",""));
        txt_Question.setSelection(txt_Question.getText().length());        
        
        TOOLS.SETTEXT(this, R.id.but_Restore1, GLOBAL.SETTINGS.GET("CEHMRECH.STORE.1",""));
        TOOLS.SETTEXT(this, R.id.but_Restore2, GLOBAL.SETTINGS.GET("CEHMRECH.STORE.2",""));
        TOOLS.SETTEXT(this, R.id.but_Restore3, GLOBAL.SETTINGS.GET("CEHMRECH.STORE.3",""));
        TOOLS.SETTEXT(this, R.id.but_Restore4, GLOBAL.SETTINGS.GET("CEHMRECH.STORE.4",""));
        TOOLS.SETTEXT(this, R.id.but_Restore5, GLOBAL.SETTINGS.GET("CEHMRECH.STORE.5",""));
        
        // The slot order set here is the index shared by vConstTitle and vConstValue below.
        vConstID = new int[12];
        vConstID[0 ]  = R.id.but_Const1;
        vConstID[1 ]  = R.id.but_Const2;
        vConstID[2 ]  = R.id.but_Const3;
        vConstID[3 ]  = R.id.but_Const4;
        vConstID[4 ]  = R.id.but_Const5;
        vConstID[5 ]  = R.id.but_Const6;
        vConstID[6 ]  = R.id.but_Const7;
        vConstID[7 ]  = R.id.but_Const8;
        vConstID[8 ]  = R.id.but_Const9;
        vConstID[9 ]  = R.id.but_Const10;
        vConstID[10]  = R.id.but_Const11;
        vConstID[11]  = R.id.but_Const12;
        
        vConstTitle = new String [12];
        vConstValue = new double [12];
        
        // Each constant's value comes from evaluating the button's layout label, so that label
        // must be text MATH.CALC can evaluate.
        for (int vI=0;vI<12;vI++) {
        	vConstTitle[vI] = TOOLS.GETTEXT( this, vConstID[vI]);
        	vConstValue[vI] = MATH.CALC( vConstTitle[vI]);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from SUBSTANCESELECT and 2 from ELEMENTSELECT. A missing extra
		// falls back to 0, which ADD then inserts as "0.0".
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					double vMol = data.getDoubleExtra("SUBSTANCE.MOL", 0);
					ADD( Double.toString(vMol));
					break;					
				case 2:
					vMol = data.getDoubleExtra("PSE.MASS", 0);
					ADD( Double.toString(vMol));
					break;					
			}
		}
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
    	boolean vDone=true;
    	
    	switch (keyCode) {
    		case KeyEvent.KEYCODE_BACK:    			
    			// Only the first back event acts: it closes the constants table if open, otherwise
    			// it finishes. Key repeats go to the default handling. Returning true marks the
    			// key as consumed.
    			if (event.getRepeatCount() == 0) {
    				if (tab_Const.getVisibility() == View.GONE) {
    					finish();
    				} else
    					tab_Const.setVisibility(View.GONE);
    				} else
    					vDone = super.onKeyDown( keyCode,event);
    			break;    	
	    	default: vDone = super.onKeyDown( keyCode,event);
	    	}
    	return (vDone);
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
			case R.id.mnu_Help: TOOLS.HELP( this, "calculator"); break;
			}
		return(true);
		}

    /**
     * Works on a copy vQ of the question and writes it back at the end. Branches that change the
     * field themselves through ADD or ADDRESULT return early, so the stale copy cannot overwrite
     * their text.
     */
    public void onButtonClick( View pObject) {
    	String vQ = txt_Question.getText().toString();
    	Button vButton = (Button)pObject;    	
    	int vI,vConst=-1,vID;
    	
	    vID = pObject.getId();
	    
        // Finds which constant slot was pressed, if any, and resets every other constant button
        // back to its title. Only one button can show a value preview at a time.
        for (vI=0;vI<12;vI++) {
        	if (vID == vConstID[vI])
        		vConst = vI; 
        	else if (!TOOLS.GETTEXT( this, vConstID[vI]).equals(vConstTitle[vI]))
        		TOOLS.SETTEXT(this, vConstID[vI], vConstTitle[vI]);
        }
    	    	
	    if (vConst >= 0) {
	    	
	    	// The first tap replaces the label with Double.toString of the value as a preview. A
	    	// second tap sees that text, restores the label, inserts the value and closes the
	    	// table.
	    	if (!TOOLS.GETTEXT( this, vID).equals(Double.toString(vConstValue[vConst])))
	    		TOOLS.SETTEXT(this, vID, Double.toString(vConstValue[vConst]));
	    	else {
	    		TOOLS.SETTEXT(this, vID,         vConstTitle[vConst]);
	    		ADD( Double.toString(vConstValue[vConst]));
	    		tab_Const.setVisibility(View.GONE);
		    	}
	    	
	    	} else {
	    		
	    		// Any non-constant button except but_Const closes the constants table.
	    		if (vButton.getId() != R.id.but_Const)
	    			tab_Const.setVisibility(View.GONE);
	    		
		    	switch (vButton.getId()) {
		    		// Funktionen
		    		case R.id.but_Clear         : vQ = "";TOOLS.SETTEXT( this, R.id.lab_Answer, ""); break;
			    	case R.id.but_Backspace : if(vQ.length() > 0) vQ = vQ.substring(0, vQ.length()-1); break;
			    	case R.id.but_Help         : TOOLS.HELP( this, "calculator"); break;
			    	case R.id.but_Add         : vQ += "+"; break;
			    	case R.id.but_InsertElement : ELEMENTSELECT(); break;
			    	case R.id.but_InsertSubstance : SUBSTANCESELECT(); break;
		    		// Goes through ADDRESULT, which may replace the whole question instead of
		    		// appending to it.
		    		case R.id.but_Result     : ADDRESULT( MATH.TEXT( vLastResult, -1)); return;
		    		case R.id.but_Const : tab_Const.setVisibility(View.VISIBLE); break;
			        case R.id.but_ConstClose : break;
		    		
		    		// Operatoren
			        case R.id.but_Log    : vQ += "log("; break;					    
					case R.id.but_Ln     : vQ += "ln("; break;

		    		// Memory
					case R.id.but_Store1 : TOOLS.SETBUTTONTEXT(this, R.id.but_Restore1, vQ); SAVE(); break;
			    	case R.id.but_Restore1 : ADD( TOOLS.GETBUTTONTEXT(this, R.id.but_Restore1)); return;
			    		    		
			    	// Operatoren
			    	case R.id.but_Pot: 		vQ += "10^"; break;
			    	case R.id.but_PotE: 	vQ += "e^"; break;
			    	case R.id.but_PotX: 	vQ += "^"; break;

			    		// Zeile 1
			    	case R.id.but_Div:      vQ += ":"; break;
			    		// Zeile 2
			    	case R.id.but_Store2: 	TOOLS.SETBUTTONTEXT(this, R.id.but_Restore2, vQ); SAVE(); break;
			    	case R.id.but_Restore2: ADD( TOOLS.GETBUTTONTEXT(this, R.id.but_Restore2)); return;
			    	case R.id.but_Mul: 		vQ += "x"; break;
			    		// Zeile 3
			    	case R.id.but_Store3: 	TOOLS.SETBUTTONTEXT(this, R.id.but_Restore3, vQ); SAVE(); break;
			    	case R.id.but_Restore3: ADD( TOOLS.GETBUTTONTEXT(this, R.id.but_Restore3)); return;
			    	case R.id.but_Sub: 		vQ += "-"; break;
			    		// Zeile 4
			    	case R.id.but_Store4: 	TOOLS.SETBUTTONTEXT(this, R.id.but_Restore4, vQ); SAVE(); break;
			    	case R.id.but_Restore4: ADD( TOOLS.GETBUTTONTEXT(this, R.id.but_Restore4)); return;
			    		// Zeile 5
			    	case R.id.but_Store5: 	TOOLS.SETBUTTONTEXT(this, R.id.but_Restore5, vQ); SAVE(); break;
			    	case R.id.but_Restore5: ADD( TOOLS.GETBUTTONTEXT(this, R.id.but_Restore5)); return;
			    	case R.id.but_Sign: 	vQ += "-"; break;
			    	case R.id.but_Solve: 
			    		SOLVE();
			    		break;

		    	// Labels longer than one character go through ADD so a '+' can be inserted; single
		    	// characters are appended unchanged.
		    	default: 	// Default
				    		String vChar = vButton.getText().toString();
				    		
				        	if (vChar.length() > 1) {
				        		ADD( vChar);
				        		return;
				        		}
				    		vQ += vChar;
				    		break;
		    		}
		    	txt_Question.setText( vQ);
		    	txt_Question.setSelection(txt_Question.getText().length());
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

	private void ELEMENTSELECT() {
		// SubActivity aufrufen
		Intent vSubstanceIntent = new Intent();
		vSubstanceIntent.setClass( this, aPSESelect.class);		
		startActivityForResult( vSubstanceIntent, 2);									
		}

	// -----------------------------------------------------------------------------
	// Eine Zahl in die Frage einfügen
	// -----------------------------------------------------------------------------
	void ADD( String pT) {
		// Empty input leaves the question untouched.
		if (pT.length() == 0) return;		// Nichts da?
		String vQ = txt_Question.getText().toString();
		final String vOperator = "+-*:/~^x(";
		final String vOperator2 = "+*:/~^";
		// Inserts '+' between the question and pT unless the question ends with a character from
		// vOperator or pT starts with an operator. For a single-character pT that start test uses
		// vOperator; for longer pT it uses vOperator2, which lacks '-', 'x' and '('. Example: "3"
		// then "18.015" gives "3+18.015", "2x" then "18.015" gives "2x18.015", and "3" then "-5"
		// gives "3+-5".
		if (vQ.length() > 0) {
			String vFirstChar = pT.substring(0, 1);							
			String vLastChar  = vQ.substring(vQ.length()-1,vQ.length());
        	if (pT.length() == 1) {					
				if (!vOperator.contains(vFirstChar) && 
					!vOperator.contains(vLastChar)) vQ += "+";
			} else
				if (!vOperator2.contains(vFirstChar) && 
					!vOperator.contains(vLastChar)) vQ += "+";
		    }
		vQ += pT;
        txt_Question.setText(vQ);
        txt_Question.setSelection(txt_Question.getText().length());
		}

	// -----------------------------------------------------------------------------
	// Das Ergebnis in die Frage einfügen
	// -----------------------------------------------------------------------------
	void ADDRESULT( String pT) {
		if (pT.length() == 0) return;		// Nichts da?
		String vQ = txt_Question.getText().toString();
		final String vNumbers2 = "-0123456789,.";
		final String vNumbers = "0123456789,.";				
		// If the question ends in a digit, comma or dot and the result starts with a digit, minus,
		// comma or dot, the old question is discarded. Example: "2+3" with result "5" becomes "5",
		// while "2+" with "5" becomes "2+5".
		if (vQ.length() > 0) {
			String vLastChar  = vQ.substring(vQ.length()-1,vQ.length());
			String vFirstChar = pT.substring(0, 1);
        	if (vNumbers.contains(vLastChar) &&
        		vNumbers2.contains(vFirstChar)) vQ = "";
		    }
		vQ += pT;
        txt_Question.setText(vQ);
        txt_Question.setSelection(txt_Question.getText().length());
		}

	// -----------------------------------------------------------------------------
	// Sichern der Werte
	// -----------------------------------------------------------------------------
	void SAVE() {
	    // The keys match those read in onCreate. The question is read from the field itself, so it
	    // reflects the field at the moment of the call.
	    GLOBAL.SETTINGS.SET("CEHMRECH.QUESTION", TOOLS.GETTEXT( this, R.id.txt_Question));
	    GLOBAL.SETTINGS.SET("CEHMRECH.STORE.1", TOOLS.GETBUTTONTEXT( this, R.id.but_Restore1));
	    GLOBAL.SETTINGS.SET("CEHMRECH.STORE.2", TOOLS.GETBUTTONTEXT( this, R.id.but_Restore2));
	    GLOBAL.SETTINGS.SET("CEHMRECH.STORE.3", TOOLS.GETBUTTONTEXT( this, R.id.but_Restore3));
	    GLOBAL.SETTINGS.SET("CEHMRECH.STORE.4", TOOLS.GETBUTTONTEXT( this, R.id.but_Restore4));
	    GLOBAL.SETTINGS.SET("CEHMRECH.STORE.5", TOOLS.GETBUTTONTEXT( this, R.id.but_Restore5));
		}

	
	// -----------------------------------------------------------------------------
	// Rechnen!
	// -----------------------------------------------------------------------------
	boolean SOLVE() {		
		String vTerm = txt_Question.getText().toString();			// Komplette Frage holen
		double vErg = MATH.CALC( vTerm);									// Die Gleichung lösen
		// A result of -1.0 counts as failure only when MATH.LASTERROR holds a message, which is
		// then shown instead of a number. Any other value, including a real -1, is kept, displayed
		// and saved.
		if ((vErg == -1.0) && !MATH.LASTERROR.equals("")) {
			TOOLS.SETTEXT( this, R.id.lab_Answer, MATH.LASTERROR);			
			return(false);
			} else {			
				vLastResult = vErg;
				TOOLS.SETTEXT( this, R.id.lab_Answer, MATH.TEXT( vErg, -1));			
				SAVE();
				}
		return(true);
		}

	public void QUIT() {
		finish();
	    }
}
