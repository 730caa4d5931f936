/*
 * Runs a timed multiple-choice quiz: each round shows a molar mass and three radio buttons with
 * chemical formulas, exactly one of which belongs to a molecule with that mass. onCreate reads the
 * game settings, parses a data file of four-line records into Molecule objects and calls
 * QUESTIONSINIT, which starts the CLOCK runnable on a 50 ms cycle. CHECK scores the checked
 * option: a correct answer moves on at once, while a wrong one sets vLocked and a pause, after
 * which CLOCK unlocks and calls QUESTIONNEXT. vTimeSuspended is shared by CHECK, DONE and CLOCK to
 * pause the clock display, and DONE computes the score once vSettingsQuestions answers are
 * counted.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

//-------------------------------------------------------
//
//MOL
//- substanz zur molarmasse finden
public class aMolGame1b extends Activity implements View.OnKeyListener{
	
	//------------
	//GUI-Variablen:
	TextView lab_Clock;
	TextView lab_Question;
	Button but_Calc;
	RadioButton opt_Choice1;
	RadioButton opt_Choice2;
	RadioButton opt_Choice3;
	
	//------------
	//Vars:
	boolean vLocked=false;
	/**
	 * Mode number as saved by the start screen; here it only forms the highscore id in DONE.
	 */
	int vSettingsMode; //0,1,2,3
	int vSettingsQuestions; //3,5,8
	boolean vSettingsEasy;
	boolean vSettingsCalc;
	
	/**
	 * Answers given in this game; QUESTIONNEXT calls DONE once this reaches vSettingsQuestions.
	 */
	int vQuestionsAnswered;
	int vQuestionsCorrect;
	int vQuestionsWrong;
	/**
	 * Index into vMol of the current molecule, -1 until the first question is drawn.
	 */
	int vQuestionIndex;
	long vTimeStarted;
	/**
	 * Wall-clock time in ms until which CLOCK neither redraws the clock nor releases vLocked; 0
	 * means no pause.
	 */
	long vTimeSuspended;
	
	Molecule[] vMol;
	String vQuestion;
	String vSolutionText;
	/**
	 * Number 1 to 3 of the radio button that shows the correct formula; vSolutionText holds that
	 * formula.
	 */
	int vSolution;
	
	//-------------------------------------------------------
	//Initialisierung der Activity:
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //activity vollbild ohne titelleiste
        setContentView(R.layout.lay_mol_game1b);
        TOOLS.STYLE(this);
        
        //Maps:
        lab_Clock=(TextView)findViewById(R.id.lab_Clock);
        lab_Question=(TextView)findViewById(R.id.lab_Question);
        opt_Choice1=(RadioButton)findViewById(R.id.opt_Choice1); 
        opt_Choice2=(RadioButton)findViewById(R.id.opt_Choice2); 
        opt_Choice3=(RadioButton)findViewById(R.id.opt_Choice3); 
        but_Calc=(Button)findViewById(R.id.but_Calc);
        
        //Settings:
        vSettingsMode=(int)GLOBAL.SETTINGS.GET("mol_mode",0);
    	int vIndex=(int)GLOBAL.SETTINGS.GET("mol_questions",1);
    	// The saved value is a spinner position 0 to 2 and is mapped to half of 6, 10 or 16; for
    	// position 1 the game asks 10/2 = 5 questions.
    	vSettingsQuestions=new int[]{6,10,16}[vIndex]/2;
        vSettingsEasy=(boolean)GLOBAL.SETTINGS.GET("mol_easy",true);
        vSettingsCalc=(boolean)GLOBAL.SETTINGS.GET("mol_calc",true);
        // The calculator and quick-info buttons are both hidden when the calculator setting is
        // off.
        if (!vSettingsCalc) {findViewById(R.id.but_Calc).setVisibility(View.GONE);findViewById(R.id.but_QuickInfo).setVisibility(View.GONE);}
        
        
        //Datenbank-laden und parsen:
        String vData="";
        // The easy setting picks mol1.dat, otherwise mol2.dat.
        if (vSettingsEasy)
        	{vData=TOOLS.FILELOAD(this,"mol/mol1.dat");} else
        	{vData=TOOLS.FILELOAD(this,"mol/mol2.dat");}
        	
        // The regex is an escaped CR followed by an escaped LF, so the file is split at CRLF line
        // ends.
        String[] vLines=vData.split("\\\r\\\n");
        int vI;
        int vC=0;
        // Each record spans four lines (key, molar mass, name, formula), so the array holds one
        // Molecule per group of four lines.
        vMol=new Molecule[vLines.length/4]; //jeweils 4 linien
        for (vI=0;vI<vLines.length;vI+=4) {
        	vMol[vC]=new Molecule();
        	vMol[vC].PARSE(vI,vLines);
        	vC++;
        }//for
        
        //Spiel initialisieren:
        QUESTIONSINIT();
    }//onCreate
    
    //-------------------------------------------------------
    //ANDROID MENÜS:
    //Erzeugen des Optionsmenüs ("Menü" Button):
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater vInflater=getMenuInflater();
        vInflater.inflate(R.menu.mnu_game,menu);
        return true;
    }//func
 	
 	//Klicks auf das Optionsmenü:
    public boolean onOptionsItemSelected(MenuItem pMenuItem){
        switch (pMenuItem.getItemId()){
            case (R.id.mnu_Quit):{QUIT();break;}
        }
        return true;
    }//func
    
    //-------------------------------------------------------
    //Klicks auf die GUI Elemente:
    //Klick auf ANSWER-Button:
    //Antwort auf eine bestimmte Frage
    public void onEnterClick(View pObject){
    	// Input is ignored while a wrong answer is being shown.
    	if (!vLocked) CHECK();
    }//func    
    
    //Klick auf irgendeinen Button:
    public void onButtonClick(View pObject){
    	if (!vLocked) {
    	
	    	Button vButton=(Button)pObject;
	    	
	    	//String aus der Eingabe bauen:
	    	String vSel="";vSel+=""+vButton.getText();vSel=vSel.trim();
	    	
	    	if (vButton.getId()==R.id.but_OK) { //Antwort bestätigt
	    		onEnterClick(pObject);
	    	}
	    	else
	    	if (vButton.getId()==R.id.but_QuickInfo) {
	    		// The quick-info screen reads these two settings in its onCreate; case 2 shows a
	    		// single cheat-sheet image, and vQuestion, the mass plus the three options,
	    		// becomes its title.
	    		GLOBAL.SETTINGS.SET("MOL.QUICKINFO.FALL",2);
	    		GLOBAL.SETTINGS.SET("MOL.QUICKINFO.TITLE",this.vQuestion);
	    		TOOLS.SHOW(this,aMolQuickInfo.class);
	    	}
	    	else
	    	if (vButton.getId()==R.id.but_Help) {
	    		TOOLS.HELP(this,"molundco");
	    	}
	    	else
	    	if (vButton.getId()==R.id.but_Calc) {
	    		if (!vSettingsCalc)
	    			{TOOLS.MESSAGE(this,"Sorry! Der Taschenrechner ist nicht erlaubt!");}
	    			else TOOLS.SHOW(this,aCalculator.class);
	    	}
	    	
	    	// Runs after every accepted button, including those that only opened another screen.
	    	GLOBAL.SOUND.PLAYCLICK(this);
	    	UPDATE();
    	}
    }//func
    
    //Eine direkte Tasteneingabe:
    public boolean onKey(View pObject,int pKeyCode,KeyEvent pEvent){
        boolean vConsumed=false;
        int vKeyID=0;
        // Only key-down events are handled and nothing is consumed while locked, so other events
        // pass on to the system.
        if (!this.vLocked) if (pEvent.getAction()==KeyEvent.ACTION_DOWN){
            switch (pKeyCode){
                case(KeyEvent.KEYCODE_0):{vKeyID=R.id.but_0;break;}
                case(KeyEvent.KEYCODE_1):{vKeyID=R.id.but_1;break;}
                case(KeyEvent.KEYCODE_2):{vKeyID=R.id.but_2;break;}
                case(KeyEvent.KEYCODE_3):{vKeyID=R.id.but_3;break;}
                case(KeyEvent.KEYCODE_4):{vKeyID=R.id.but_4;break;}
                case(KeyEvent.KEYCODE_5):{vKeyID=R.id.but_5;break;}
                case(KeyEvent.KEYCODE_6):{vKeyID=R.id.but_6;break;}
                case(KeyEvent.KEYCODE_7):{vKeyID=R.id.but_7;break;}
                case(KeyEvent.KEYCODE_8):{vKeyID=R.id.but_8;break;}
                case(KeyEvent.KEYCODE_9):{vKeyID=R.id.but_9;break;}
                // Enter answers directly instead of going through a button.
                case(KeyEvent.KEYCODE_ENTER):{onEnterClick(pObject);return true;}
                case(KeyEvent.KEYCODE_DEL):{vKeyID=R.id.but_Backspace;break;}
                case(KeyEvent.KEYCODE_COMMA):{vKeyID=R.id.but_Comma;break;}
            }//switch
            
            if (vKeyID!=0){
                Button vButton=(Button)findViewById(vKeyID);
                // The key acts like a tap only when the matching button is visible and enabled,
                // yet the event counts as consumed either way.
                if (vButton.getVisibility()==View.VISIBLE) if (vButton.isEnabled()) onButtonClick(vButton); 
                vConsumed=true;
            }//if
        }//if
        return vConsumed; //wenn ein event nur teilweise verarbeitet wird (z.B. ACTION_DOWN), muss der wert weitergereicht werden!
    }//fund
    
    //-------------------------------------------------------
    //MENUS:
    private DialogInterface.OnClickListener DONE2=new DialogInterface.OnClickListener(){
	    // Given to TOOLS.HIGHSCOREADD in DONE, so closing the result dialog also closes the game.
	    public void onClick(DialogInterface dialog,int which){
	    	QUIT(); //only quit
	    }//onclick
    };//ok
    
    
    //-------------------------------------------------------
    //MAIN METHODS:
    //Initialize questions and start the clock:
    public void QUESTIONSINIT(){
    	// Correct and wrong counts and the start time come from saved settings rather than zero,
    	// so DONE reports and scores with those totals.
    	vQuestionsCorrect=GLOBAL.SETTINGS.GET("mol_correct",0);
	    vQuestionsWrong=GLOBAL.SETTINGS.GET("mol_wrong",0);
		// Only vQuestionsAnswered restarts at zero, and it alone bounds the length of this game.
		vQuestionIndex=-1;
		vQuestionsAnswered=0;
    	
	    	vTimeStarted=GLOBAL.SETTINGS.GETLONG("mol_started",0);
	    vTimeSuspended=0; //not suspended
	    QUESTIONNEXT();
    	// CLOCK re-arms itself with the same 50 ms delay at the end of its run method.
    	TOOLS.START(CLOCK,50);
    }//func
    
    //Proceed to the next question:
    public void QUESTIONNEXT(){
    	
    	if (vQuestionsAnswered>=vSettingsQuestions) {
    		DONE(); //finish game when done
    	}
    	else {
    		
	    	// Draws random indices until one hits a molecule not yet asked in this game; the DONE
	    	// flag set below keeps it from coming back.
	    	do {
	    		vQuestionIndex=TOOLS.RANDOM(0,vMol.length-1);
	    	} while (vMol[vQuestionIndex].DONE==true);
	    	
	    	vMol[vQuestionIndex].DONE=true;
	    	
	    	// vQuestion starts with the same mass text and gets the three options appended further
	    	// down.
	    	lab_Question.setText(""+vMol[vQuestionIndex].molarMass);
	    	vQuestion=""+vMol[vQuestionIndex].molarMass;
	    	
	    	//chose three other options
	    	int vI1,vI2,vI3;
	    	
	    	// Three mutually different indices, all different from the question, are drawn first;
	    	// one of them is then overwritten with the question index, so exactly one option is
	    	// correct and the other two are distinct wrong formulas.
	    	do{
	    		vI1=TOOLS.RANDOM(0,vMol.length-1);
	    	} while (vI1==vQuestionIndex);
	    	do {
	    		vI2=TOOLS.RANDOM(0,vMol.length-1);
	    	} while ((vI2==vQuestionIndex)||(vI2==vI1));
	    	do {
	    		vI3=TOOLS.RANDOM(0,vMol.length-1);
	    	} while ((vI3==vQuestionIndex)||(vI3==vI2)||(vI3==vI1));
	    	
	    	//one index is solution:
	    	vSolution=TOOLS.RANDOM(1,3);
	    	// Example: RANDOM returns 2, so opt_Choice2 shows the answer and CHECK expects vInput
	    	// 2.
	    	switch (vSolution){
	    		case (1):{vI1=vQuestionIndex;break;}
	    		case (2):{vI2=vQuestionIndex;break;}
	    		case (3):{vI3=vQuestionIndex;break;}
	    	} 
	    	
	    	vSolutionText=vMol[vQuestionIndex].formula;
	    	
	    	//reset radio buttons:
	    	opt_Choice1.setChecked(false);
	    	opt_Choice2.setChecked(false);
	    	opt_Choice3.setChecked(false);
	    	((RadioGroup)opt_Choice1.getParent()).clearCheck(); //sonst haelt die gruppe die zuletzt abgehakte id und hakt die gleiche wahl gleich wieder ab
	    	but_Calc.requestFocus();
	    	
	    	//display:
	    	opt_Choice1.setText(Html.fromHtml(GLOBAL.CHEMICALS.FORMULA(vMol[vI1].formula)));
	    	opt_Choice2.setText(Html.fromHtml(GLOBAL.CHEMICALS.FORMULA(vMol[vI2].formula)));
	    	opt_Choice3.setText(Html.fromHtml(GLOBAL.CHEMICALS.FORMULA(vMol[vI3].formula)));
	    	
	    	// vQuestion is only used as the quick-info title.
	    	vQuestion+=GLOBAL.CHEMICALS.FORMULA(vMol[vI1].formula)+" / "+GLOBAL.CHEMICALS.FORMULA(vMol[vI2].formula)+" / "+GLOBAL.CHEMICALS.FORMULA(vMol[vI3].formula);
	    	
	    	UPDATE();
    	}//if
    }//func
    
    //--------------------
    //Spiel beenden:
    public void DONE(){
    	// The 100 s pause keeps CLOCK from overwriting the result or running its unlock step while
    	// the highscore dialog is open.
    	vTimeSuspended=System.currentTimeMillis()+100000; //uhr für 100sec anhalten
    	
    	// This local shadows the field and includes the saved totals, so marks and score use
    	// correct plus wrong.
    	int vQuestionsAnswered=vQuestionsCorrect+vQuestionsWrong;
       	if (TOOLS.MARKNUMERIC(vQuestionsCorrect,vQuestionsAnswered)>=10) GLOBAL.SOUND.PLAYWIN(this); //bei guter note ton spielen!
       	if (TOOLS.MARKNUMERIC(vQuestionsCorrect,vQuestionsAnswered)<=4) GLOBAL.SOUND.PLAYLOOSE(this); //bei schlechter note ton spielen!
    	String vMessage="Das Spiel ist aus und Du warst "+TOOLS.MARKFUNNY(vQuestionsCorrect,vQuestionsAnswered)+":\r\n\r\n";
    	vMessage+="Richtig: "+vQuestionsCorrect+"\r\n";
    	vMessage+="Falsch: "+vQuestionsWrong+"\r\n";
    	vMessage+="Benötigte Zeit: "+CLOCKTEXT()+"\r\n";
    	vMessage+="Schulnote: "+TOOLS.MARK(vQuestionsCorrect,vQuestionsAnswered)+"\r\n";
    	String vID="mol_"+vSettingsMode;
    	if (vSettingsEasy) vID+="_easy"; else vID+="_normal";
    	int vScoreMul=vQuestionsAnswered+150;
    	// Score is answers times (answers + 150) divided by elapsed whole seconds, minus 3 per
    	// wrong answer, floored at 0; e.g. 5 answers, 1 wrong, 50 s: 5*155 = 775, 775/50 = 15,
    	// 15-3 = 12.
    	int vScore=(vQuestionsAnswered*vScoreMul)/CLOCKSECONDS();
    	vScore-=(vQuestionsWrong*3); if (vScore<0) vScore=0;
    	vMessage+="Erreichte Punktzahl: "+vScore+"\r\n";
    	// The id matches the one the start screen's highscore button builds, e.g. "mol_0_easy".
    	TOOLS.HIGHSCOREADD(this,vMessage,vID,vScore,(DialogInterface.OnClickListener)DONE2);
    }//func
    
    
    //Render the stopwatch:
    public String CLOCKTEXT(){
    	long vTimeCurrent=System.currentTimeMillis();
    	long vTimeElapsed=vTimeCurrent-vTimeStarted; //dauer seit programmstart in millisekunden
    	long vTimeTens=(vTimeElapsed/10)%100; //letzten 1/100 sekunden
    	long vTimeSeconds=(vTimeElapsed/1000); //alle sekunden, also minute plus sekunde
    	String vClockText;
    	// Seconds are not wrapped into minutes, and the part after the colon is hundredths: 75430
    	// ms gives 75 and 7543%100 = 43, so "75:43", while 3050 ms gives "3:05" through the
    	// padding branch.
    	if (vTimeTens<10) vClockText=vTimeSeconds+":0"+vTimeTens; else vClockText=vTimeSeconds+":"+vTimeTens;
    	return vClockText;
    }//func
    
    //Time in full seconds:
    public int CLOCKSECONDS(){
    	long vTimeCurrent=System.currentTimeMillis();
    	long vTimeSeconds=(vTimeCurrent-this.vTimeStarted)/1000; //seconds
    	// Integer division truncates, so 59999 ms count as 59 seconds.
    	return (int)vTimeSeconds;
    }//func
    
    //Der Uhr-Thread:
    @Override
    protected void onDestroy(){
    	// Stops the CLOCK runnable so it no longer touches the views once the activity is gone.
    	TOOLS.STOP(CLOCK);
    	super.onDestroy();
    }//func
    
    private Runnable CLOCK=new Runnable(){
    	public void run(){
    		//Uhrzeit anzeigen:
    		if (vTimeSuspended<System.currentTimeMillis()){ //only display clock if not "suspended"
    	    	lab_Clock.setText(CLOCKTEXT());
    	    	// Play resumes here after a wrong answer's pause; if QUESTIONNEXT ended the game,
    	    	// the runnable returns without re-arming.
    	    	if (vLocked==true) {vLocked=false;QUESTIONNEXT();UPDATE(); if (vQuestionsAnswered>=vSettingsQuestions) return;}
    		}//is suspended?
    		TOOLS.START(this,50);
    	}//run
    };//clock
    
    //Build the status text (not displayed):
    public void UPDATE(){
    	String text="Frage "+(vQuestionIndex+1)+" von "+vSettingsQuestions;
    		if (vSettingsMode==0) text+="";
    }//func
    
    //-------------------------------------------------------
    //GAME METHODS:
    //-------------------------
    //Fragenergebnisse hinzufügen:
    public void CHECK(){
    	
    	// Stays 0 when nothing is checked, which never equals vSolution, so no selection counts as
    	// a wrong answer.
    	int vInput=0;
    	
    	//what was selected?
    	if (opt_Choice1.isChecked()) vInput=1;
    	if (opt_Choice2.isChecked()) vInput=2;
    	if (opt_Choice3.isChecked()) vInput=3;
    	
    	if (vInput==vSolution) {
    		GLOBAL.SOUND.PLAYCORRECT(this);
    		lab_Clock.setText("RICHTIG!");
	   	    vQuestionsCorrect++;
	     	vQuestionsAnswered++;
	     	// The next question is shown at once; the pause only keeps "RICHTIG!" visible for a
	     	// second.
	     	vTimeSuspended=System.currentTimeMillis()+1000; //wait for 1 sec
	   	    QUESTIONNEXT();
	    }else{
	    	GLOBAL.SOUND.PLAYWRONG(this);
    		lab_Clock.setText("FALSCH!");
	    	// Shows the correct formula followed by the chosen and the correct option numbers,
	    	// e.g. "(02)" for no selection when the answer was option 2.
	    	TOOLS.WRONG(this,vSolutionText+"! ("+vInput+""+vSolution+")");
	     	vQuestionsWrong++;
	     	vQuestionsAnswered++;
	     	// Unlike the correct path, QUESTIONNEXT is not called here; CLOCK calls it after the 3
	     	// s pause.
	     	vLocked=true;
	     	vTimeSuspended=System.currentTimeMillis()+3000; //wait
	    }//if
    	
    }//func
    
    //exit program:
    public void QUIT(){
       	finish();
    }//func
    
    //-------------------------------------------------------
    //-------------------------------------------------------
    //-------------------------------------------------------
    //Ein Molekel-Objekt:
    class Molecule {
    	String key;
    	String formula;
    	String name;
    	double molarMass;
    	/**
    	 * Set by QUESTIONNEXT when the molecule is asked, so it is not asked again in the same
    	 * game.
    	 */
    	boolean DONE=false; //schon durchgespielt?
    	
    	//Parsen der Strings aus der Datenbank
    	public void PARSE(int pI, String[] pLine){
    		// Reads the four consecutive lines starting at pI in the order key, molar mass, name,
    		// formula; MATH.VALUE turns the mass text into a double.
    		int vI=pI;
    		key=pLine[vI];
    		vI++;
    		molarMass=MATH.VALUE(pLine[vI]);
    		vI++;
    		name=pLine[vI];
    		vI++;
    		formula=pLine[vI];
    		vI++;
    	}//func
    	
    }//obj
    

}//activity
