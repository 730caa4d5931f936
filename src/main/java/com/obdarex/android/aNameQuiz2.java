/*
 * Runs a naming quiz: each round shows a substance name, and the player builds its formula on six
 * wheels (opening bracket, metal, closing bracket or index, opening bracket, group, closing
 * bracket or index). Three asset files load into fixed-size records of three, three and four
 * lines, and their terms fill the metal and group wheels. NEXTQUESTION picks an unused substance
 * and resets the wheels, the OK button compares the joined wheel text with its term, and after the
 * set number of answers DONE scores the run. A self-rescheduling CLOCK runnable updates the timer
 * label every 50 ms until vDone is set.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class aNameQuiz2 extends Activity
{
	/**
	 * Question count is (setting + 1) * 5, so setting 2 gives 15; DONE turns it back into the
	 * setting as vQuestions / 5 - 1 for the highscore ID.
	 */
	int vQuestions;
	int vQuestionsWrong = 0;
	int vQuestionsCorrect = 0;
	boolean vDone = false;
	boolean vZahlsilben = false;
	
	cSubstance[] vSubstance;
	cMetall[] vMetall;
	cGroup[] vGroup;
	
	/**
	 * Guards UPDATEWHEELS against re-entry, because moving a bracket wheel fires its own changing
	 * listener.
	 */
	boolean vNoRecursion = false;
	boolean vWheelUpdateLock = false;
	
	long vTimeStarted;
	/**
	 * Until this timestamp passes, CLOCK leaves lab_Clock alone, so a result text stays visible
	 * for a second.
	 */
	long vTimeSuspended;
	boolean vClockRunning;
	
	String vKlammerAuf[];
	String vKlammerZu[];
		
	String vQuestion;
	String vSolution;
	
	TextView lab_Question;
	TextView lab_Clock;
	WheelView whl_Formel[];

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        int vLevel;
        
        ///////////////////////////////////////////////////////////////
        // Initialise questions
                
        vQuestions = (GLOBAL.SETTINGS.GET("nomenklatur_amount", 0) + 1) * 5;
        vZahlsilben = GLOBAL.SETTINGS.GET("nomenklatur_zahlsilben", 0) == 1;
        
        ///////////////////////////////////////////////////////////////
        // Load substances
        
        String vSubstanceData = TOOLS.FILELOAD(this, "nomenklatur/stoffe.dat");
        // Subscript tags are stripped so stored terms hold plain digits, matching the strings the
        // wheels put together.
        vSubstanceData = hRemoveTags(vSubstanceData);
        // Lines split only on CR+LF; records are three lines each, so integer division gives the
        // record count.
        String[] vSubstanceLines = vSubstanceData.split("\\\r\\\n");
		vSubstance = new cSubstance[(int)vSubstanceLines.length / 3];
		for (int vI = 0; vI < vSubstanceLines.length; vI = vI + 3)
		{
			vSubstance[vI / 3] = new cSubstance(vSubstanceLines, vI);
		}
               
        ///////////////////////////////////////////////////////////////
        // Load metals
        
        String vMetallData = TOOLS.FILELOAD(this, "nomenklatur/metalle.dat");
        vMetallData = hRemoveTags(vMetallData);
        String[] vMetallLines = vMetallData.split("\\\r\\\n");
		vMetall = new cMetall[(int)vMetallLines.length / 3];
		for (int vI = 0; vI < vMetallLines.length; vI = vI + 3)
		{
			vMetall[vI / 3] = new cMetall(vMetallLines, vI);
		}
		
        ///////////////////////////////////////////////////////////////
        // Load groups
		        
        String vGroupData = TOOLS.FILELOAD(this, "nomenklatur/gruppen_mith.dat");
        vGroupData = hRemoveTags(vGroupData);
        String[] vGroupLines = vGroupData.split("\\\r\\\n");
		// Group records span four lines (name, term, LADUNG, MITH), unlike the three-line
		// substance and metal records.
		vGroup = new cGroup[(int)vGroupLines.length / 4];
		for (int vI = 0; vI < vGroupLines.length; vI = vI + 4)
		{
			vGroup[vI / 4] = new cGroup(vGroupLines, vI);
		}
		
		// Sort groups by term
		
		for (int vI = 0; vI < vGroup.length; vI++)
		{
			for (int vE = vI + 1; vE < vGroup.length; vE++)
			{
				if (vGroup[vE].TERM.compareTo(vGroup[vI].TERM) < 0)
				{
					cGroup vGroupBuffer = vGroup[vI];
					vGroup[vI] = vGroup[vE];
					vGroup[vE] = vGroupBuffer;
				}
			}
		}
        		
        ///////////////////////////////////////////////////////////////
        // Initialise the layout
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_nomen_2);
		TOOLS.STYLE(this);
		
		lab_Question = (TextView) findViewById(R.id.lab_Question);
		lab_Clock = (TextView) findViewById(R.id.lab_Clock);
		
		///////////////////////////////////////////////////////////////
        // Initialise wheels
		
		int vFontSize = 17;
		
		whl_Formel = new WheelView[6];
		whl_Formel[0] = (WheelView) findViewById(R.id.whl_1);
		whl_Formel[1] = (WheelView) findViewById(R.id.whl_2);
		whl_Formel[2] = (WheelView) findViewById(R.id.whl_3);
		whl_Formel[3] = (WheelView) findViewById(R.id.whl_4);
		whl_Formel[4] = (WheelView) findViewById(R.id.whl_5);
		whl_Formel[5] = (WheelView) findViewById(R.id.whl_6);
		
		int vColor = Color.parseColor("#888888");
		
		// The four bracket wheels get a grey background to set them apart from the metal and group
		// wheels.
		whl_Formel[0].setBackgroundColor(vColor);
		whl_Formel[2].setBackgroundColor(vColor);
		whl_Formel[3].setBackgroundColor(vColor);
		whl_Formel[5].setBackgroundColor(vColor);
		
		// Index 1, "(", is never chosen by the player; UPDATEWHEELS selects it when the matching
		// closing wheel holds a bracketed entry.
		vKlammerAuf = new String[2];
		vKlammerAuf[0] = "";
		vKlammerAuf[1] = "(";
		ArrayWheelAdapter<String> vKlammerAufAdapter = new ArrayWheelAdapter<String>(this, vKlammerAuf);
		vKlammerAufAdapter.setTextSize(vFontSize);
		vKlammerAufAdapter.setTextGravity(Gravity.LEFT);
		whl_Formel[0].setViewAdapter(vKlammerAufAdapter);
		whl_Formel[3].setViewAdapter(vKlammerAufAdapter);
		
		// Odd indices are bare indices and indices 2, 4 and 6 close a bracket; UPDATEWHEELS
		// depends on this layout.
		vKlammerZu = new String[7];
		vKlammerZu[0] = "";
		vKlammerZu[1] = "2";
		vKlammerZu[2] = ")2";
		vKlammerZu[3] = "3";
		vKlammerZu[4] = ")3";
		vKlammerZu[5] = "4";
		vKlammerZu[6] = ")4";
		ArrayWheelAdapter<String> vKlammerZuAdapter = new ArrayWheelAdapter<String>(this, vKlammerZu);
		vKlammerZuAdapter.setTextSize(vFontSize);
		vKlammerZuAdapter.setTextGravity(Gravity.RIGHT);
		whl_Formel[2].setViewAdapter(vKlammerZuAdapter);
		whl_Formel[5].setViewAdapter(vKlammerZuAdapter);
		
		// The adapter shows each item's toString, which is the metal's TERM.
		ArrayWheelAdapter<cMetall> vMetallAdapter = new ArrayWheelAdapter<cMetall>(this, vMetall);
		vMetallAdapter.setTextSize(vFontSize);
		vMetallAdapter.setTextGravity(Gravity.CENTER);
		whl_Formel[1].setViewAdapter(vMetallAdapter);
		
		ArrayWheelAdapter<cGroup> vGroupAdapter = new ArrayWheelAdapter<cGroup>(this, vGroup);
		vGroupAdapter.setTextSize(vFontSize);
		vGroupAdapter.setTextGravity(Gravity.CENTER);
		whl_Formel[4].setViewAdapter(vGroupAdapter);
		
		OnWheelClickedListener click = new OnWheelClickedListener() 
        {
            public void onItemClicked(WheelView wheel, int itemIndex) 
            {
                wheel.setCurrentItem(itemIndex, true);
            }
        };
		
		for (vLevel = 0; vLevel < 6; vLevel++)
		{
			// Every wheel change, including those made from code, runs UPDATEWHEELS to keep the
			// opening brackets matched.
			whl_Formel[vLevel].addChangingListener(new OnWheelChangedListener() 
			{
	            public void onChanged(WheelView wheel, int oldValue, int newValue) 
	            {
	                UPDATEWHEELS();
	            }
	        });
			
			whl_Formel[vLevel].addClickingListener(click);
		}
		
		// The opening-bracket wheels are driven only by UPDATEWHEELS, so touch is disabled on
		// them.
		whl_Formel[0].setEnabled(false);
		whl_Formel[3].setEnabled(false);
        
        ///////////////////////////////////////////////////////////////
		// Start clock
		
		vTimeStarted = System.currentTimeMillis();
		// Pushing the suspension a second ahead keeps the initial label text for the first second.
		vTimeSuspended = System.currentTimeMillis() + 1000L;
		vClockRunning = true;
		
        ///////////////////////////////////////////////////////////////
        // Prepare first question
		
        NEXTQUESTION();
		
		// Starts the CLOCK loop with a 50 ms delay; the runnable then reschedules itself.
		TOOLS.START(CLOCK, 50);
	}
  
    ////////////////////////////////////////////////////////////////////////////
    // Interactions
    
    public void onButtonClick(View pObject)
    {
    	Button vButton = (Button)pObject;
    	
    	switch(vButton.getId())
    	{
    	case R.id.but_Help:
    		TOOLS.HELP(this, "nomenklatur");
    		break;
    	case R.id.but_OK:
        	// Wheel 2 at ")2" has already forced wheel 0 to "(", so the input reads "(" + metal +
        	// ")2" + group part; it must equal vSolution exactly.
        	String vInput = "";
        	vInput = vInput + vKlammerAuf[whl_Formel[0].getCurrentItem()];
        	vInput = vInput + vMetall[whl_Formel[1].getCurrentItem()].TERM;
        	vInput = vInput + vKlammerZu[whl_Formel[2].getCurrentItem()];
        	vInput = vInput + vKlammerAuf[whl_Formel[3].getCurrentItem()];
        	vInput = vInput + vGroup[whl_Formel[4].getCurrentItem()].TERM;
        	vInput = vInput + vKlammerZu[whl_Formel[5].getCurrentItem()];
    		
    		if (vInput.compareTo(vSolution) == 0)
    		{
    			// Correct
    			
    			TOOLS.CORRECT(this);
    			
    			lab_Clock.setText("RICHTIG!");
    			vQuestionsCorrect++;
    			
    			// Delays the next clock update by a second so "RICHTIG!" stays readable.
    			vTimeSuspended = System.currentTimeMillis() + 1000L;
    			
    			NEXTQUESTION();
    		}
    		else
    		{
    			// Wrong
    			
    			lab_Clock.setText("FALSCH!");
    			vQuestionsWrong++;
    			// The clock stays paused while the solution dialog is open; vNext resumes it and
    			// moves to the next question.
    			vClockRunning = false;
    			
    			vWheelUpdateLock = true;
    			vWheelUpdateLock = false;
    			
    			// Show solution
    			
    			DialogInterface.OnClickListener vNext = new DialogInterface.OnClickListener()
    			{
			        public void onClick(DialogInterface arg0, int arg1)
			        {
			        	vClockRunning = true;
			            NEXTQUESTION();
			        }
			    }; 

    			TOOLS.WRONG(this, vSolution, vNext);
    		}
    		
    		break;
    	}
    }
    
    /**
     * Sets each opening-bracket wheel from its closing wheel: with wheel 5 at index 4 (")3"),
     * wheel 3 becomes "(", and with index 3 ("3") it goes back to "". The setCurrentItem calls
     * fire listeners that return early here.
     */
    public void UPDATEWHEELS()
    {
    	if (vWheelUpdateLock)
    	{
    		return;
    	}
    	   
    	if (vNoRecursion)
    	{
    		return;
    	}
    	
    	vNoRecursion = true;
    	
    	if
    	(
    		(whl_Formel[2].getCurrentItem() == 2) ||
    		(whl_Formel[2].getCurrentItem() == 4) ||
    		(whl_Formel[2].getCurrentItem() == 6)
    	)
    	{
    		whl_Formel[0].setCurrentItem(1);
    	}
    	else
    	{
    		whl_Formel[0].setCurrentItem(0);
    	}

    	if
    	(
    		(whl_Formel[5].getCurrentItem() == 2) ||
    		(whl_Formel[5].getCurrentItem() == 4) ||
    		(whl_Formel[5].getCurrentItem() == 6)
    	)
    	{
    		whl_Formel[3].setCurrentItem(1);
    	}
    	else
    	{
    		whl_Formel[3].setCurrentItem(0);
    	}
    	
    	vNoRecursion = false;
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // Clock
    
    public String CLOCKTEXT()
    {
    	// Shows seconds and hundredths without wrapping into minutes: 12345 ms gives tens 34 and
    	// seconds 12, so "12:34"; 5070 ms gives tens 7, padded to "5:07".
    	long vTimeCurrent = System.currentTimeMillis();
    	long vTimeElapsed = vTimeCurrent - vTimeStarted;
    	long vTimeTens = vTimeElapsed / 10 % 100;
    	long vTimeSeconds = vTimeElapsed / 1000;
    	
    	String vClockText;
    	
    	if (vTimeTens < 10)
    	{
    		vClockText = vTimeSeconds + ":0" + vTimeTens;
    	}
    	else
    	{
    		vClockText = vTimeSeconds + ":" + vTimeTens;
    	}
    	
    	return vClockText;
    }
    
    public int CLOCKSECONDS()
    {
    	long vTimeCurrent = System.currentTimeMillis();
    	// Truncates to whole seconds; DONE divides by this value.
    	long vTimeSeconds = (vTimeCurrent - vTimeStarted) / 1000;
    	return (int)vTimeSeconds;
    }
    
	@Override
	protected void onDestroy() {
		// Stops the CLOCK loop before the activity is torn down.
		TOOLS.STOP(CLOCK);
		super.onDestroy();
	}
	
	private Runnable CLOCK = new Runnable() 
	{
	    public void run()
	    {
        	// Updates the label only after any suspension and while no dialog has paused it; the
        	// early return once vDone is set skips the reschedule and ends the loop.
        	if ((vTimeSuspended < System.currentTimeMillis()) && vClockRunning)
        	{
        		// Stop the clock once the quiz is done
        		if (vDone)
        		{
        			return;
        		}
        		
	    		lab_Clock.setText(CLOCKTEXT());
        	}
        	
        	TOOLS.START(this, 50);
	    }
	};
	
    ////////////////////////////////////////////////////////////////////////////
    // End dialogue
	
    public void DONE()
    {
    	// vDone is set first so the CLOCK stops overwriting the final time.
    	vDone = true;
    	int vQuestionsAnswered = vQuestionsCorrect + vQuestionsWrong;
    	
    	// A mark of 10 or more plays the win sound, 4 or less the lose sound, and marks in between
    	// play neither.
    	if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) >= 10)
    	{
    		GLOBAL.SOUND.PLAYWIN(this);
    	}
    	
    	if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) <= 4)
    	{
    		GLOBAL.SOUND.PLAYLOOSE(this);
    	}
    	
    	String vMessage = "Das Spiel ist aus und Du warst " + TOOLS.MARKFUNNY(vQuestionsCorrect, vQuestions) + ":\r\n\r\n";
    	vMessage = vMessage + "Richtig: " + vQuestionsCorrect + "\r\n";
    	vMessage = vMessage + "Falsch: " + vQuestionsWrong + "\r\n";
    	vMessage = vMessage + "Ben\u00f6tigte Zeit: " + CLOCKTEXT() + "\r\n";
    	vMessage = vMessage + "Schulnote: " + TOOLS.MARK(vQuestionsCorrect, vQuestionsAnswered) + "\r\n";
    	
    	// With vQuestions 15 the ID is "nomenklatur_2 formel", keeping highscores apart per
    	// question count.
    	String vID = "nomenklatur_" + (vQuestions / 5 - 1) + " formel";
    	int vScoreMul = vQuestionsAnswered + 150;
    	// Score grows with answers and falls with time: 15 answers in 60 s gives 15 * 165 / 60 =
    	// 41; two wrong answers take off 6, leaving 35. Negative results become 0.
    	int vScore = (vQuestionsAnswered) * vScoreMul / CLOCKSECONDS();
    	vScore = vScore - (vQuestionsWrong * 3);
    	
    	if (vScore < 0)
    	{
    		vScore = 0;
    	}
    	
    	vMessage = vMessage + "Erreichte Punktzahl: " + vScore + "\r\n";
    	    	
    	// Dismissing the highscore dialog runs DONE2, which closes the activity.
    	TOOLS.HIGHSCOREADD(this, vMessage, vID, vScore, DONE2);
    }
    
    public void QUIT()
    {
    	this.finish();
    }
    
	private DialogInterface.OnClickListener DONE2 = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface arg0, int arg1)
		{
			QUIT();
		}
	};	

    ////////////////////////////////////////////////////////////////////////////
    // Next Question
    
    void NEXTQUESTION()
    {
    	int vSubstanceIndex;
    	
    	// The end check comes first, so the call after the last answer shows the result instead of
    	// a new question.
    	if ((vQuestionsCorrect + vQuestionsWrong) >= vQuestions)
    	{
    		DONE();
    	}
    	else
    	{
    		// Pick substance
    		
    		do
    		{
    			// Rerolls until it hits an unmarked substance; marks are never cleared, so each
    			// substance appears at most once, and the loop only ends while an unused one
    			// remains.
    			vSubstanceIndex = TOOLS.RANDOM(0, vSubstance.length-1);
    		}
    		while (vSubstance[vSubstanceIndex].DONE);
    		
    		vSubstance[vSubstanceIndex].DONE = true;
    		
    		// Prepare question and solution
    		
    		vQuestion = TOOLS.XCASE(vSubstance[vSubstanceIndex].ALTERNATES[1]) + "-<br>" + vSubstance[vSubstanceIndex].ALTERNATES[3];
    		// The solution is the substance term with its "|" markers removed, which must match
    		// the wheel text built in onButtonClick.
    		vSolution = vSubstance[vSubstanceIndex].TERM;
    		
    		// In cheat mode the solution is appended to the question text.
    		if (TOOLS.CHEATS())
    		{
    			vQuestion = vQuestion + "<br>(" + vSolution + ")";
    		}

    		// Show question
    		
			TOOLS.SETHTML(this, R.id.lab_Question, vQuestion);
				
			// Reset wheels
			
			whl_Formel[1].setCurrentItem(TOOLS.RANDOM(0, vMetall.length-1));
			// Setting the closing wheels to index 0 makes UPDATEWHEELS clear both opening
			// brackets; metal and group start at random items so no answer is prefilled.
			whl_Formel[2].setCurrentItem(0);
			whl_Formel[4].setCurrentItem(TOOLS.RANDOM(0, vGroup.length-1));
			whl_Formel[5].setCurrentItem(0);
    	}
    }
    
    ////////////////////////////////////////////////////////////////////////////
	
    private String hRemoveTags(String pData)
    {
		String vData = pData;
		vData = vData.replace("<sub>", "");
		vData = vData.replace("</sub>", "");
		return vData;
    }
    
    class cSubstance
    {
    	public String NAME;
    	public String[] NAMES;
    	public String[] ALTERNATES;
    	public String TERMPARTS;
    	public String TERM;
    	boolean DONE = false;
    	
		/**
		 * Reads three lines from pIndex: the first is split on '*' and its first part kept as
		 * NAME; the text before the first '*' on the second is split on '|' into ALTERNATES, and
		 * the question uses entries 1 and 3; the third gives TERM once "|" is removed.
		 */
		public cSubstance(String[] pArray, int pIndex)
		{
			NAME = pArray[pIndex];
			NAMES = NAME.split("\\*");
			NAME = NAMES[0];
			
			ALTERNATES = pArray[pIndex + 1].split("\\*")[0].split("\\|");
			
			TERMPARTS = pArray[pIndex + 2];
            TERM = TERMPARTS.replace("|","");
		}
		
		/**
		 * The term is returned so any listing of the object shows its formula.
		 */
		public String toString()
		{
			return TERM;
		}
    }
    
    class cMetall
    {
    	public String NAME;
    	public String TERM;
    	public String TERMHTML;
    	public String LADUNG;
    	
		/**
		 * Reads three lines from pIndex: name, term and LADUNG; TERMHTML is the term passed
		 * through GLOBAL.CHEMICALS.FORMULA and trimmed.
		 */
		public cMetall(String[] pArray, int pIndex)
		{
			NAME = pArray[pIndex];
			
			TERM = pArray[pIndex + 1];
			TERMHTML = GLOBAL.CHEMICALS.FORMULA(TERM).trim();
			
			LADUNG = pArray[pIndex + 2];
		}
		
    	public String toString()
		{
			return TERM;
		}
    }
    
    class cGroup
    {
    	public String NAME;
    	public String TERM;
    	public String TERMHTML;
    	public String LADUNG;
    	public String MITH;
    	
		/**
		 * Same as cMetall with a fourth line stored in MITH, which is why group records span four
		 * lines.
		 */
		public cGroup(String[] pArray, int pIndex)
		{
			NAME = pArray[pIndex];
			
			TERM = pArray[pIndex + 1];
			TERMHTML = GLOBAL.CHEMICALS.FORMULA(TERM).trim();
			
			LADUNG = pArray[pIndex + 2];
			MITH = pArray[pIndex + 3];
		}
		
    	/**
    	 * The group wheel's adapter displays this value, so it must be the plain TERM used in
    	 * answer building.
    	 */
    	public String toString()
		{
			return TERM;
		}
    }
}
