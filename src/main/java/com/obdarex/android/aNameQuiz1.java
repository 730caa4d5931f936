/*
 * Runs a timed naming quiz: a formula is shown and the player builds its name on two wheels, a
 * metal part and a group part, plus two prefix wheels when the mode setting equals 2. onCreate
 * loads three data files of three-line records, sorts the groups, binds the wheels and asks the
 * first question through NEXTQUESTION. onButtonClick compares the wheel text with vSolution and
 * updates the counters, and NEXTQUESTION hands off to DONE once the answered count reaches
 * vQuestions. DONE computes the score and passes DONE2 to TOOLS.HIGHSCOREADD, which ends the
 * activity. CLOCK refreshes the timer label only while vClockRunning is true and vTimeSuspended
 * has passed.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class aNameQuiz1 extends Activity {
	
	// Arrays
	
	cSubstance[] vSubstance;
	/**
	 * Wheel positions are read back as indexes into vMetall and vGroup, so these arrays must keep
	 * the order given to their adapters.
	 */
	cMetall[] vMetall;
	cGroup[] vGroup;
	
	/**
	 * Built only in vZahlsilben mode and null otherwise; onButtonClick reads them only in that
	 * mode.
	 */
	String[] vNum1;
	String[] vNum2;
	
	// Questions
	
	String vQuestion;
	/**
	 * vSolution has its "|" marks removed and is matched ignoring case; vSolutionInfo joins every
	 * accepted name with " -oder- " for the wrong-answer dialog.
	 */
	String vSolution;
	String vSolutionInfo;
	/**
	 * Set in onCreate to (setting + 1) * 5, so setting 0 gives 5 questions and setting 2 gives 15.
	 */
	int vQuestions;
	WheelView whl_Metall;
	WheelView whl_Group;
	/**
	 * Found only in the vZahlsilben layout.
	 */
	WheelView whl_MetallNum;
	WheelView whl_GroupNum;
	
	// Stats
	
	int vQuestionsWrong = 0;
	int vQuestionsCorrect = 0;
	/**
	 * Once DONE sets this, CLOCK returns without updating the label or rescheduling itself.
	 */
	boolean vDone = false;
	/**
	 * True when the nomenklatur_mode setting equals 2; it picks the layout, adds the prefix wheels
	 * and makes ALTERNATE the expected answer instead of NAME.
	 */
	boolean vZahlsilben = false;
	
	// Clock
	
	long vTimeStarted;
	/**
	 * Label updates pause until this time; it is set one second ahead at start and after each
	 * correct answer, so "RICHTIG!" stays visible. vTimeStarted is never reset, so pauses still
	 * count toward the elapsed time.
	 */
	long vTimeSuspended;
	TextView lab_Question;
	TextView lab_Clock;
	/**
	 * False while the wrong-answer dialog is open.
	 */
	boolean vClockRunning;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Number of questions
	    
	    vQuestions = (GLOBAL.SETTINGS.GET("nomenklatur_amount", 0) + 1) * 5;
	    
	    // Zahlsilben
	    
		vZahlsilben = (GLOBAL.SETTINGS.GET("nomenklatur_mode", 0) == 2);
	    
		// Load substances

	    String vSubstanceData = TOOLS.FILELOAD(this, "nomenklatur/stoffe.dat");
	    vSubstanceData = hRemoveTags(vSubstanceData);
	    String[] vSubstanceLines = vSubstanceData.split("\\\r\\\n");
	    vSubstance = new cSubstance[vSubstanceLines.length / 3];
		for (int vI = 0; vI < vSubstanceLines.length; vI += 3) {
			vSubstance[vI / 3] = new cSubstance(vSubstanceLines, vI);
		}
	    
		// Load metalls
		
	    String vMetallData = TOOLS.FILELOAD(this, "nomenklatur/metalle.dat");
	    vMetallData = hRemoveTags(vMetallData);
	    String[] vMetallLines = vMetallData.split("\\\r\\\n");
	    vMetall = new cMetall[vMetallLines.length / 3];
		for (int vI = 0; vI < vMetallLines.length; vI += 3) {
			vMetall[vI / 3] = new cMetall(vMetallLines, vI);
		}
		
		// Load groups
		
	    String vGroupData = TOOLS.FILELOAD(this, "nomenklatur/gruppen.dat");
	    vGroupData = hRemoveTags(vGroupData);
	    String[] vGroupLines = vGroupData.split("\\\r\\\n");
	    vGroup = new cGroup[vGroupLines.length / 3];
		for (int vI = 0; vI < vGroupLines.length; vI += 3) {
			vGroup[vI / 3] = new cGroup(vGroupLines, vI);
		}
		
		// Bubblesort groups
		cGroup vGroupBuffer = new cGroup();
		// Exchange sort by SEARCH (NAME trimmed and upper-cased), ascending; vGroupBuffer is only
		// the swap slot.
		for (int vI = 0; vI < vGroup.length; vI++) {
			for (int vE = vI + 1; vE < vGroup.length; vE++) {
				String vSearchE = vGroup[vE].SEARCH;
				String vSearchI = vGroup[vI].SEARCH;
				if (vSearchE.compareTo(vSearchI) < 0) {
					vGroupBuffer = vGroup[vI];
					vGroup[vI] = vGroup[vE];
					vGroup[vE] = vGroupBuffer;
				}
			}
		}
	    
		// No title bar
		
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Setup view
	    
    	if (vZahlsilben) {
    		// requestWindowFeature must run before setContentView, which Android requires for
    		// window features.
    		setContentView(R.layout.lay_nomen_1b);
    	} else {
    		setContentView(R.layout.lay_nomen_1);
    	}
		TOOLS.STYLE(this);

		// Labels
		
		lab_Question = (TextView)findViewById(R.id.lab_Question);
		lab_Clock = (TextView)findViewById(R.id.lab_Clock);

		// Create wheels
		
		ArrayWheelAdapter<cMetall> vMetallAdapter = new ArrayWheelAdapter<cMetall>(this, vMetall);
        vMetallAdapter.setTextSize(13);
        vMetallAdapter.setTextGravity(Gravity.RIGHT);
        // The adapters show each item's toString, i.e. its NAME.
        whl_Metall = (WheelView)findViewById(R.id.whl_Left);
        whl_Metall.setViewAdapter(vMetallAdapter);
		
		ArrayWheelAdapter<cGroup> vGroupAdapter = new ArrayWheelAdapter<cGroup>(this, vGroup);
        vGroupAdapter.setTextSize(13);
        vGroupAdapter.setTextGravity(Gravity.LEFT);
        whl_Group = (WheelView)findViewById(R.id.whl_Right);
        whl_Group.setViewAdapter(vGroupAdapter);
		
		// Tapping an item scrolls that wheel to it with animation.
		OnWheelClickedListener click = new OnWheelClickedListener() {
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        whl_Metall.addClickingListener(click);
        whl_Group.addClickingListener(click);
		
    	// Index 0 of each prefix wheel is the empty string, meaning no prefix.
    	if (vZahlsilben) {
    		
    		// Di -oder- Tri
    		
    		whl_MetallNum = (WheelView)findViewById(R.id.whl_LeftNum);
    		vNum1 = new String[3];
    		vNum1[0] = "";
    		vNum1[1] = "Di";
    		vNum1[2] = "Tri";
    		ArrayWheelAdapter<String> vNum1Adapter = new ArrayWheelAdapter<String>(this, vNum1);
    		vNum1Adapter.setTextSize(12);
    		vNum1Adapter.setTextGravity(Gravity.RIGHT);
    		whl_MetallNum.setViewAdapter(vNum1Adapter);
    		
    		// di -oder- tri
    		
    		whl_GroupNum = (WheelView)findViewById(R.id.whl_RightNum);
    		vNum2 = new String[3];
    		vNum2[0] = "";
    		vNum2[1] = "di";
    		vNum2[2] = "tri";
    		ArrayWheelAdapter<String> vNum2Adapter = new ArrayWheelAdapter<String>(this, vNum2);
    		vNum2Adapter.setTextSize(12);
    		vNum2Adapter.setTextGravity(Gravity.RIGHT);
    		whl_GroupNum.setViewAdapter(vNum2Adapter);
    		
    	}
		
		// Start game
		
		vTimeStarted = System.currentTimeMillis();
		vTimeSuspended = System.currentTimeMillis() + 1000;
		vClockRunning = true;
		
        // The first question is set before the clock runnable is started.
        NEXTQUESTION();
  	  	TOOLS.START(CLOCK, 50);
	    
	}
	
	@Override
	protected void onDestroy() {
		// Stops CLOCK so it no longer touches the views after the activity is destroyed.
		TOOLS.STOP(CLOCK);
		super.onDestroy();
	}
	
	/**
	 * Each run passes itself back to TOOLS.START with 50, unless vDone is set, in which case it
	 * returns early and is not passed again.
	 */
	private Runnable CLOCK = new Runnable () {
		public void run() {
			if (vTimeSuspended < System.currentTimeMillis() && vClockRunning) {
				if (vDone == true) { return; }
				lab_Clock.setText(CLOCKTEXT());
			}
			TOOLS.START(this, 50);
		}
	};
	
	/**
	 * Receives clicks from the layout's buttons; only the help and OK ids are handled.
	 */
	public void onButtonClick(View pObject) {
		
	    Button vButton = (Button)pObject;
		
		switch (vButton.getId()) {
		
			// Help
			
			case R.id.but_Help:
				TOOLS.HELP(this, "nomenklatur");
				break;
			
			// Check answer
				
			case R.id.but_OK:
				
				String vInput;
				
				// The answer is the wheel texts joined in display order; with both prefix wheels
				// at index 0 it reduces to metal NAME plus group NAME.
				if (vZahlsilben) {
					vInput = vNum1[whl_MetallNum.getCurrentItem()]
							+ vMetall[whl_Metall.getCurrentItem()].NAME
							+ vNum2[whl_GroupNum.getCurrentItem()]
							+ vGroup[whl_Group.getCurrentItem()].NAME;
				} else {
					vInput = vMetall[whl_Metall.getCurrentItem()].NAME + vGroup[whl_Group.getCurrentItem()].NAME;
				}
				
				// Only vSolution, the first listed name, is accepted; the other alternatives
				// appear only in vSolutionInfo.
				if (vInput.compareToIgnoreCase(vSolution) == 0) {
					
					TOOLS.CORRECT(this);
					
					lab_Clock.setText("RICHTIG!");
					vQuestionsCorrect += 1;
					vTimeSuspended = System.currentTimeMillis() + 1000;
					NEXTQUESTION();
					
				} else {
					
					lab_Clock.setText("FALSCH!");
					vQuestionsWrong += 1;
					// Halts label updates while the dialog is shown; vNext resumes them and moves
					// to the next question.
					vClockRunning = false;
					
					// Next Question
					DialogInterface.OnClickListener vNext = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							vClockRunning = true;
							NEXTQUESTION();
						}
					};
					
					TOOLS.WRONG(this, vSolutionInfo, vNext);
					
				}
				
				break;
				
		}
		
	}
	
	/**
	 * Score is answered * (150 + answered) / seconds, minus 3 per wrong answer and floored at 0.
	 * For example, 5 answered, 1 wrong, 25 s gives 5 * 155 / 25 = 31, minus 3 = 28.
	 */
	public void DONE() {
		
		vDone = true;
		int vQuestionsAnswered = vQuestionsCorrect + vQuestionsWrong;
		
		// Play
		
		if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) >= 10) {
			GLOBAL.SOUND.PLAYWIN(this);
		}
		if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) <= 4) {
			GLOBAL.SOUND.PLAYLOOSE(this);
		}
		
		String vMessage = "Das Spiel ist aus und Du warst " + TOOLS.MARKFUNNY(vQuestionsCorrect, vQuestions) + ":\r\n\r\n";
		vMessage += "Richtig: " + vQuestionsCorrect + "\r\n";
		vMessage += "Falsch: " + vQuestionsWrong + "\r\n";
		vMessage += "Benötigte Zeit: " + CLOCKTEXT() + "\r\n";
		vMessage += "Schulnote: " + TOOLS.MARK(vQuestionsCorrect, vQuestionsAnswered) + "\r\n";
		// Recovers the setting index from vQuestions, so 10 questions gives "nomenklatur_1 name",
		// with "_numbers" appended in vZahlsilben mode.
		String vID = ("nomenklatur_" + ((vQuestions / 5) - 1)) + " name";
		if (vZahlsilben) { vID = vID + "_numbers"; }
		int vScoreMul = 150 + vQuestionsAnswered;
		int vScore = (vQuestionsAnswered * vScoreMul) / CLOCKSECONDS();
		vScore -= vQuestionsWrong * 3;
		if (vScore < 0) { vScore = 0; }
		vMessage += "Erreichte Punktzahl: " + vScore + "\r\n";
		TOOLS.HIGHSCOREADD(this, vMessage, vID, vScore, DONE2);
		
	}
	
	/**
	 * Closes the activity when the highscore dialog is dismissed.
	 */
	private DialogInterface.OnClickListener DONE2 = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			QUIT();
		}
	};
	
	public void QUIT() {
		finish();
	}
	
	void NEXTQUESTION() {
		
		// Done?
			
		if (vQuestionsCorrect + vQuestionsWrong >= vQuestions) {
			
			DONE();
			
		} else {
			
			// Get a random unused substance
			
			int vSubstanceIndex;
			// Redraws random indexes until one is not yet flagged DONE, then flags it, so no
			// substance repeats within a game.
			while (true) {
				vSubstanceIndex = TOOLS.RANDOM(0, vSubstance.length - 1);
				if (vSubstance[vSubstanceIndex].DONE == false) { break; }
			}
			vSubstance[vSubstanceIndex].DONE = true;
			
			// Setup question

			vQuestion = GLOBAL.CHEMICALS.FORMULA(vSubstance[vSubstanceIndex].TERM);
			if (vZahlsilben) {
				vSolution = vSubstance[vSubstanceIndex].ALTERNATE;
				vSolutionInfo = "";
				// Joins every alternative into the text shown after a wrong answer.
				for (int vI = 0; vI < vSubstance[vSubstanceIndex].ALTERNATES.length; vI++) {
					if (vI > 0) { vSolutionInfo += " -oder- "; }
					vSolutionInfo += vSubstance[vSubstanceIndex].ALTERNATES[vI];
				}
			} else {
				vSolution = vSubstance[vSubstanceIndex].NAME;
				vSolutionInfo = "";
				for (int vI = 0; vI < vSubstance[vSubstanceIndex].NAMES.length; vI++) {
					if (vI > 0) { vSolutionInfo += " -oder- "; }
					vSolutionInfo += vSubstance[vSubstanceIndex].NAMES[vI];
				}
			}
			
			// Remove indicator character for solution
			vSolution = vSolution.replace("|", "");
			// NAME values still carry "|" marks from the data file; ALTERNATE values lost them in
			// the cSubstance constructor.
			vSolutionInfo = vSolutionInfo.replace("|", "");
			
			// Cheaters beware!
			
			if (TOOLS.CHEATS()) {
				// In cheat mode the solution is shown on a new HTML line below the question.
				vQuestion += "<br>(" + vSolution + ")";
			}

			// Show question
			
			TOOLS.SETHTML(this, R.id.lab_Question, vQuestion);
			
			// Answer wheels
			
			int vMetallIndex = TOOLS.RANDOM(0, vMetall.length - 1);
			int vGroupIndex = TOOLS.RANDOM(0, vGroup.length - 1);
			
			// Both wheels start at random positions so the answer is not preset.
			whl_Metall.setCurrentItem(vMetallIndex);
			whl_Group.setCurrentItem(vGroupIndex);
			
		}
		
	}
	
	/**
	 * The part after the colon is hundredths padded to two digits, so 3050 ms gives tens 5 and
	 * shows "3:05".
	 */
	public String CLOCKTEXT() {
		
		long vTimeCurrent = System.currentTimeMillis();
		long vTimeElapsed = vTimeCurrent - vTimeStarted;
		// For example, 12345 ms gives 12 seconds and (1234 % 100) = 34, shown as "12:34".
		long vTimeTens = (vTimeElapsed / 10) % 100;
		long vTimeSeconds = vTimeElapsed / 1000;
		String vClockText;
		
		if (vTimeTens < 10) {
			vClockText = vTimeSeconds + ":" + "0" + vTimeTens;
		} else {
			vClockText = vTimeSeconds + ":" + vTimeTens;
		}
		
		return vClockText;
	}
	
	/**
	 * Whole seconds since start, with the fraction dropped.
	 */
	public int CLOCKSECONDS() {
		
		long vTimeCurrent = System.currentTimeMillis();
		long vTimeSeconds = (vTimeCurrent - vTimeStarted) / 1000;
		
		return (int)vTimeSeconds;
	}

	/**
	 * Strips subscript tags before splitting, so names and wheel text are plain.
	 */
	private String hRemoveTags(String pData) {
		pData = pData.replace("<sub>", ""); // remove subscript formatting
		pData = pData.replace("</sub>", "");
		return pData;
	}

	// CHEMICAL GROUP CLASS
	
	class cGroup {
		public String NAME; // Name
		public String TERM; // Chemical term
		public String LADUNG; // Ladung
		public String SEARCH; // For sorting
		/**
		 * Yields an empty group, used as the initial swap slot in onCreate.
		 */
		public cGroup() {
			NAME = "";
			TERM = "";
			LADUNG = "";
			SEARCH = "";
		}
		public void COPY(cGroup pOther) {
			this.NAME = pOther.NAME;
			this.TERM = pOther.TERM;
			this.LADUNG = pOther.LADUNG;
			this.SEARCH = pOther.SEARCH;
		}
		/**
		 * Reads NAME, TERM and LADUNG from three consecutive lines; SEARCH is derived, so "
		 * chlorid " becomes "CHLORID".
		 */
		public cGroup(String[] pArray, int pIndex) {
			NAME = pArray[pIndex];
			TERM = pArray[pIndex + 1];
			LADUNG = pArray[pIndex + 2];
			SEARCH = NAME.trim().toUpperCase();
		}
		public String toString() {
			return this.NAME;
		}
	}
	
	// METALL CLASS
	
	class cMetall {
		public String NAME; // Name
		public String TERM; // Chemical term
		public String LADUNG; // Ladung
		/**
		 * Same three-line record layout as cGroup, without a sort key.
		 */
		public cMetall(String[] pArray, int pIndex) {
			NAME = pArray[pIndex];
			TERM = pArray[pIndex + 1];
			LADUNG = pArray[pIndex + 2];
		}
		public String toString() {
			return this.NAME;
		}
	}
	
	// CHEMICAL SUBSTANCE CLASS
	
	class cSubstance {
		/**
		 * Set by NEXTQUESTION once the substance has been asked in this game.
		 */
		boolean DONE = false;
		public String NAME; // first of the "*" separated names
		public String[] NAMES; // separate "-oder-" names
		public String ALTERNATE; // first of the "*" separated names with Zahlsilben
		public String[] ALTERNATES; // separate "-oder-" names
		public String TERMPARTS; // first "*" separated term, still with "|" separators
		public String TERM; // term without "|" separators
		/**
		 * Line one lists names separated by "*" (for "A*B", NAMES is {A, B} and NAME is A); line
		 * two does the same for the prefix forms after removing "|"; TERM is the first "*" part of
		 * line three without "|".
		 */
		public cSubstance(String[] pArray, int pIndex) {
			NAME = pArray[pIndex];
			NAMES = NAME.split("\\*");
			NAME = NAMES[0];
			ALTERNATE = pArray[pIndex + 1];
			ALTERNATE = ALTERNATE.replace("|", "");
			ALTERNATES = ALTERNATE.split("\\*");
			ALTERNATE = ALTERNATES[0];
			TERMPARTS = pArray[pIndex + 2].split("\\*")[0];
			TERM = TERMPARTS.replace("|", "");
		}
		public String toString() {
			return this.NAME;
		}
	}
	
}
