/*
 * Runs one round of a hangman word game: it loads a catalog of words, keeps a random subset, and
 * presents them one at a time as a masked string that letter buttons or hardware keys reveal.
 * Every guess flows from onKey or onButtonClick into GUESS, which either updates the mask through
 * REVEAL and CHECKCORRECT or advances the drawing state and may end the word through WRONG.
 * CORRECT and WRONG lock the keyboard and hand a callback to TOOLS that leads back to
 * QUESTIONNEXT, which shows the next word or, after the last one, calls DONE to report the score
 * and quit. The question list, current index, mask, drawing state and the POINTS and FACTOR
 * counters are fields shared by all of these steps, and QUESTIONSINIT must run before the first
 * QUESTIONNEXT.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class aHangmanGame extends Activity implements View.OnKeyListener {

	/**
	 * Selected words, filled by QUESTIONSINIT into a fixed array of 50 slots; vQuestionsCount says
	 * how many are valid.
	 */
	String[]	vQuestions;
	int				vQuestionsCount;
	private int				vQuestionCurrent		= 0;
	/**
	 * Drawing stage of the current word: 0 at the start of each word, raised on each miss, and 11
	 * or more loses the word.
	 */
	private int				vState							= 0;
	private int				vQuestionsCorrect		= 0;
	private int				vQuestionsWrong			= 0;
	private int				vQuestionsAnswered	= 0;
	int vSettingsQuestionsWanted;
	int vSettingsDifficulty;
	String vSettingsCatalog;
	String vCatalogName;
	/**
	 * Score grows by FACTOR * 100 per solved word; FACTOR rises after each solved word and drops
	 * back to 1 after a lost one.
	 */
	private int POINTS	=	0;
	private int FACTOR = 1;
	
	private String vQuestion;
	/**
	 * Display form of vQuestion: two characters per letter, the letter or '_' followed by a space.
	 */
	private String vMask;

	aHangmanScreen				pic_Hangman;
	TextView							lab_Question;
	TextView							lab_KeyInput;
	TextView							lab_Progress;
	TextView							lab_Catalog;	
	TextView							lab_Points;
	TextView							lab_Factor;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Screens 480 pixels high or less are held in portrait.
		if (getResources().getDisplayMetrics().heightPixels <= 480)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
    setContentView(R.layout.lay_hangman);

    TOOLS.STYLE(this);
    
    // Widgets must be bound before QUESTIONSINIT, which writes lab_Catalog and the points labels.
    pic_Hangman = (aHangmanScreen)findViewById(R.id.pic_HangmanScreen);
    lab_Question = (TextView) findViewById(R.id.lab_HangmanQuestion);
    lab_KeyInput = (TextView) findViewById(R.id.lab_HangmanKeyInput);
    lab_Progress = (TextView) findViewById(R.id.lab_HangmanProgress);
    lab_Catalog = (TextView) findViewById(R.id.lab_HangmanCatalog);
    lab_Points = (TextView) findViewById(R.id.lab_Points);
    lab_Factor = (TextView) findViewById(R.id.lab_Factor);
    
    // The empty label is made focusable and carries the key listener, so hardware keys reach
    // onKey.
    lab_KeyInput.setText("");
    lab_KeyInput.setFocusable(true);
    lab_KeyInput.setFocusableInTouchMode(true);
    lab_KeyInput.setOnKeyListener(this);

    // The catalog setting is an index into the list of hangman files returned by TOOLS.FILES.
    vSettingsCatalog = TOOLS.FILES(this, "hangman", false, true, true)[GLOBAL.SETTINGS.GET("hangman_catalog",0)];
    // The stored setting picks a multiple of five, e.g. 1 gives (1 + 1) * 5 = 10 words, 0 gives 5.
    vSettingsQuestionsWanted = (GLOBAL.SETTINGS.GET("hangman_questions",1)+1)*5;
    vSettingsDifficulty = GLOBAL.SETTINGS.GET("hangman_difficulty",1);

    QUESTIONSINIT();
    QUESTIONNEXT();
    
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.mnu_game, menu);
      return true;
  }
  
  
  @Override
  public boolean onOptionsItemSelected(MenuItem pMenuItem) {
  	
  	switch (pMenuItem.getItemId())
  	{
  	  case R.id.mnu_Quit:
  	  	QUIT();
  	  break;
  	}
  	
  	return true;
  }


	/**
	 * Hides the pressed button first, so the same letter can't be guessed twice within one word;
	 * the trimmed button text is the guess.
	 */
	public void onButtonClick(View pObject)
	{
		Button vButton = (Button)pObject;
		
		
		String vSel = "";		
		
		vSel += vButton.getText();
		vSel = vSel.trim();
		
		vButton.setVisibility(View.INVISIBLE);
		
    GUESS(vSel);
		
	}
	
	
	public boolean onKey(View pObject, int pKeyCode, KeyEvent pEvent)
	{
		
		// Only key presses count, so a key's release does not trigger a second guess.
		if (pEvent.getAction() != KeyEvent.ACTION_DOWN) return false;
		
		
		int vKeyID = 0;
		
		
		switch (pKeyCode)
		{
		case KeyEvent.KEYCODE_A:
			vKeyID = R.id.but_A;
		break;
		case KeyEvent.KEYCODE_B:
			vKeyID = R.id.but_B;
		break;
		case KeyEvent.KEYCODE_C:
			vKeyID = R.id.but_C;
		break;
		case KeyEvent.KEYCODE_D:
			vKeyID = R.id.but_D;
		break;
		case KeyEvent.KEYCODE_E:
			vKeyID = R.id.but_E;
		break;
		case KeyEvent.KEYCODE_F:
			vKeyID = R.id.but_F;
		break;
		case KeyEvent.KEYCODE_G:
			vKeyID = R.id.but_G;
		break;
		case KeyEvent.KEYCODE_H:
			vKeyID = R.id.but_H;
		break;
		case KeyEvent.KEYCODE_I:
			vKeyID = R.id.but_I;
		break;
		case KeyEvent.KEYCODE_J:
			vKeyID = R.id.but_J;
		break;
		case KeyEvent.KEYCODE_K:
			vKeyID = R.id.but_K;
		break;
		case KeyEvent.KEYCODE_L:
			vKeyID = R.id.but_L;
		break;
		case KeyEvent.KEYCODE_M:
			vKeyID = R.id.but_M;
		break;
		case KeyEvent.KEYCODE_N:
			vKeyID = R.id.but_N;
		break;
		case KeyEvent.KEYCODE_O:
			vKeyID = R.id.but_O;
		break;
		case KeyEvent.KEYCODE_P:
			vKeyID = R.id.but_P;
		break;
		case KeyEvent.KEYCODE_Q:
			vKeyID = R.id.but_Q;
		break;
		case KeyEvent.KEYCODE_R:
			vKeyID = R.id.but_R;
		break;
		case KeyEvent.KEYCODE_S:
			vKeyID = R.id.but_S;
		break;
		case KeyEvent.KEYCODE_T:
			vKeyID = R.id.but_T;
		break;
		case KeyEvent.KEYCODE_U:
			vKeyID = R.id.but_U;
		break;
		case KeyEvent.KEYCODE_V:
			vKeyID = R.id.but_V;
		break;
		case KeyEvent.KEYCODE_W:
			vKeyID = R.id.but_W;
		break;
		case KeyEvent.KEYCODE_X:
			vKeyID = R.id.but_X;
		break;
		case KeyEvent.KEYCODE_Y:
			vKeyID = R.id.but_Y;
		break;
		case KeyEvent.KEYCODE_Z:
			vKeyID = R.id.but_Z;
		break;
		}
		
		
		// Letter keys are always consumed, even when their button is hidden or disabled; other
		// keys are passed on.
		if (vKeyID != 0)
		{
			Button vButton = (Button) findViewById(vKeyID);
			
			// A hidden button means the letter was already used, and a disabled one means the word
			// is over, so both ignore the key.
			if (vButton.getVisibility() == View.VISIBLE && vButton.isEnabled())
			{
				onButtonClick(vButton);
			}
			
			return true;
			
		} else return false;
		
		
	}
	

  
  public void CHECKCORRECT()
  {
		// The word is solved once no '_' is left in the mask.
		if (vMask.indexOf("_") < 0) CORRECT();
  }
  
  /**
   * Points use the factor before it is raised: three solved words in a row give 100 + 200 + 300 =
   * 600 and leave FACTOR at 4.
   */
  public void CORRECT()
  {
  	
  	POINTS = POINTS + FACTOR * 100;
  	FACTOR++;
  	
  	POINTSUPDATE();

  	vQuestionsCorrect++;
  	vQuestionsAnswered++;
  	
  	// Locking the buttons stops further guesses during the pause before QUESTIONNEXT2 runs.
  	BUTTONSLOCK();
  	
  	TOOLS.CORRECT(this);
  	
		TOOLS.START(QUESTIONNEXT2, 1000);
  }
  
  /**
   * A lost word keeps the points earned so far but resets FACTOR to 1, after the solution has been
   * handed to TOOLS.WRONG with QUESTIONNEXT3 as the follow-up.
   */
  public void WRONG()
  {
  	
  	vQuestionsWrong++;
  	vQuestionsAnswered++;

  	if (FACTOR > 5) {}
  	
  	BUTTONSLOCK();
  	
		TOOLS.WRONG(this, vQuestion, QUESTIONNEXT3, true);
		
  	FACTOR = 1;
		POINTSUPDATE();
		
  }
  

  
  public void DONE()
  {
  	BUTTONSLOCK();
  	
  	// Sound depends on the numeric mark: 10 or more plays the win sound, 4 or less the lose sound,
  	// values in between play neither.
  	if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) >= 10) GLOBAL.SOUND.PLAYWIN(this);
  	if (TOOLS.MARKNUMERIC(vQuestionsCorrect, vQuestionsAnswered) <= 4) GLOBAL.SOUND.PLAYLOOSE(this);  	
  	
  	
    String vMessage = "Das Spiel ist aus und Du warst " + TOOLS.MARKFUNNY(vQuestionsCorrect, vQuestionsAnswered) + ":\r\n\r\n";
    vMessage += "Richtig: " + vQuestionsCorrect + "\r\n";
    vMessage += "Falsch: " + vQuestionsWrong + "\r\n";
    vMessage += "Schulnote: " + TOOLS.MARK(vQuestionsCorrect, vQuestionsAnswered) + "\r\n";

    int vScore = POINTS;
    
    vMessage += "Erreiche Punktzahl: " + vScore + "\r\n";

    // The highscore ID joins the catalog file name and difficulty, so each catalog and difficulty
    // pair keeps its own table; DONE2 closes the activity afterwards.
    String vID = "hangman_" + TOOLS.FILES(this, "hangman", false, false, false)[GLOBAL.SETTINGS.GET("hangman_catalog",0)] + "_" + vSettingsDifficulty;
    
    TOOLS.HIGHSCOREADD(this, vMessage, vID, vScore, DONE2);
    
  	
  }
  
  
  public void GUESS(String pKey)
  {
  	
  	// A key found anywhere in the word is revealed by its first character only, so this branch
  	// also catches a word that contains the sequence "XYZ".
  	if (vQuestion.indexOf(pKey) >= 0)
  	{
  		GLOBAL.SOUND.PLAYCLICK(this);
  		REVEAL(pKey.charAt(0));
  		CHECKCORRECT();
  	} else if (pKey.compareTo("XYZ")==0 && (vQuestion.indexOf("X") >= 0 || vQuestion.indexOf("Y") >= 0 || vQuestion.indexOf("Z") >= 0))
  	{
  		GLOBAL.SOUND.PLAYCLICK(this);
  		REVEAL('X');
  		REVEAL('Y');
  		REVEAL('Z');
  		CHECKCORRECT();  		
  	} else
  	{
  		
  		GLOBAL.SOUND.PLAYCLICKBAD(this);
			
  		// Higher difficulties jump over stages, which shortens the allowed misses: difficulty 0
  		// passes 1 to 11 (11 misses), difficulty 1 skips 3 (10 misses), and difficulty 2 skips 3,
  		// 8 and 10, visiting 1, 2, 4, 5, 6, 7, 9, 11 (8 misses).
  		vState++;
  		
  		
  		// higher difficulties skip some drawing stages
  		if (vSettingsDifficulty == 1)
  			switch (vState)
  			{
  			case 3:vState++;break;
  			}
  		
  		if (vSettingsDifficulty == 2)
  			switch (vState)
  			{
  			case 3:vState++;break;
  			case 8:vState++;break;
  			case 10:vState++;break;
  			}

  		UPDATE();
  		
  		// Stage 11 is final; the drawing is updated before WRONG so the full figure shows.
  		if (vState >= 11)
  		{
  			WRONG();
  		} else GLOBAL.SOUND.PLAYDRAW(this);
  	}
  	
  }
  
  /**
   * Rebuilds the mask letter by letter, keeping earlier reveals from position vI * 2 of the old
   * mask; e.g. "OBST" with mask "_ _ _ _ " and 'S' gives "_ _ S _ ". The mask must be twice the
   * word's length, as QUESTION builds it.
   */
  public void REVEAL(char pChar)
  {
  	StringBuffer vBuffer = new StringBuffer();
  	int vI;
  	
  	// the mask holds each character followed by a space
  	for (vI=0;vI<vQuestion.length();vI++)
  	{
  		if (vQuestion.charAt(vI) == pChar)
  		{ 
  			vBuffer.append(vQuestion.charAt(vI));
  		} else
  		{
  			vBuffer.append(vMask.charAt(vI*2));
  		}
  		vBuffer.append(" ");
  	}
  	
		vMask = vBuffer.toString();
  	
		UPDATE();
		
  }
  

  
  public void QUESTIONSINIT()
  {
  	
  	String vQuestionsRaw = TOOLS.FILELOAD(this,vSettingsCatalog);    
    
  	// The catalog name shown is derived from the file path by TOOLS helpers, with underscores
  	// turned into spaces.
  	vCatalogName = TOOLS.CUTTOLAST(TOOLS.CUTFROMLAST(vSettingsCatalog, ".",false), "/", false);
  	vCatalogName = TOOLS.XCASE(vCatalogName);
  	vCatalogName = vCatalogName.replace('_', ' ');
  	lab_Catalog.setText(vCatalogName);
        
    // The regex matches a CR followed by LF, so the catalog must use CRLF line ends; a file with
    // LF only yields one single entry.
    String[] vQuestionsAll = vQuestionsRaw.split("\\\r\\\n");
    TOOLS.SHUFFLE(vQuestionsAll);
    
    int vI=0;
    
    vQuestionsCount = 0;
    vQuestions = new String[50];
    
    // Empty lines and lines containing '=' are skipped; the loop stops at the wanted count or at
    // the end of the file, and the wanted count must not exceed the 50 slots.
    do {
    	
    	if (!vQuestionsAll[vI].equals("") && vQuestionsAll[vI].indexOf("=") == -1)
    	{
	    	vQuestions[vQuestionsCount] = vQuestionsAll[vI];
	      vQuestionsCount++;
    	}
    	
    	vI++;
    	
    } while ((vQuestionsCount < vSettingsQuestionsWanted) && (vI < vQuestionsAll.length));

    
    // Starts at -1 so the first QUESTIONNEXT moves to index 0; with no usable words that call goes
    // straight to DONE.
    vQuestionCurrent	= -1;
    vQuestionsCorrect	=	0;
    vQuestionsWrong			=	0;
    vQuestionsAnswered	=	0;
    
  	FACTOR = 1;  	
  	POINTS = 0;
  	POINTSUPDATE();
  	
    
  }
  
  
  public void QUESTIONNEXT()
  {
  	
  	vQuestionCurrent++;
  	
  	if (vQuestionCurrent >= vQuestionsCount)
  	{
  		DONE();
  	} else 
  	{
  		GLOBAL.SOUND.PLAYDRAW(this);
  		
  		QUESTION(vQuestions[vQuestionCurrent]);
  	}
  	
  }
  
  
  
  /**
   * Normalises the word for the A–Z keyboard: upper case, spaces removed, and Ä, Ö, Ü written as
   * AE, OE, UE (lower-case umlauts are upper-cased first). Then the mask, buttons and drawing
   * state are reset.
   */
  public void QUESTION(CharSequence pQuestion)
  {
  	
  	vState = 0;
  	
  	vQuestion = pQuestion.toString().toUpperCase();
  	vQuestion = vQuestion.replace(" ", "");
  	vQuestion = vQuestion.replace("Ä", "AE");
  	vQuestion = vQuestion.replace("Ö", "OE");
  	vQuestion = vQuestion.replace("Ü", "UE");
  	
  	vMask = "";
  	
  	StringBuffer vBuffer = new StringBuffer();
  	int vI;
  	
  	for (vI=0;vI<vQuestion.length();vI++)
  		vBuffer.append("_ ");
  	
  	vMask = vBuffer.toString();
  	

  	
  	BUTTONSRESET();
    // X, Y and Z are left out, so they are never revealed in advance.
    String[] vCharacters = TOOLS.SPLIT("A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W");
    TOOLS.SHUFFLE(vCharacters);
    
    // easiest difficulty reveals some random letters in advance
    if (vSettingsDifficulty == 0)
    {

	    int vCharI = 0;
	    vI = 0;
	    
	  	// Reveals up to length / 6 + 1 distinct letters present in the word, e.g. 12 letters give
	  	// up to 3 and 5 letters give 1; it stops early when the shuffled list runs out.
	  	while (vI <= vQuestion.length()/6)
	  	{
	  		while ((vCharI < vCharacters.length) && (vQuestion.indexOf(vCharacters[vCharI]) == -1)) vCharI++;
	  		
	  		if (vCharI >= vCharacters.length) break;
	  		
	  		// Hiding the button keeps an already revealed letter from being guessed as a new one.
	  		BUTTONHIDE(vCharacters[vCharI].charAt(0));
	  		
	  		REVEAL(vCharacters[vCharI].charAt(0));
	  		
	  		vCharI++;
	  		
	  		if (vCharI >= vCharacters.length) break;
	  		
	  		vI++;
	  		
	  	}
    
    	
    }
  	
    // Words shorter than 10 characters get the large text style, longer ones the medium style so
    // the mask fits.
    if (vQuestion.length() < 10)
    	lab_Question.setTextAppearance(this, android.R.style.TextAppearance_Large);
    else
    	lab_Question.setTextAppearance(this, android.R.style.TextAppearance_Medium);
    
    
  	UPDATE();
  	
  }
  
  /**
   * Called for each new word; restores both visibility and the enabled state that BUTTONSLOCK
   * cleared.
   */
  public void BUTTONSRESET()
  {
  	
  	findViewById(R.id.but_A).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_B).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_C).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_D).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_E).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_F).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_G).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_H).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_I).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_J).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_K).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_L).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_M).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_N).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_O).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_P).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_Q).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_R).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_S).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_T).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_U).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_V).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_W).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_X).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_Y).setVisibility(View.VISIBLE);
  	findViewById(R.id.but_Z).setVisibility(View.VISIBLE);

  	findViewById(R.id.but_A).setEnabled(true);
  	findViewById(R.id.but_B).setEnabled(true);
  	findViewById(R.id.but_C).setEnabled(true);
  	findViewById(R.id.but_D).setEnabled(true);
  	findViewById(R.id.but_E).setEnabled(true);
  	findViewById(R.id.but_F).setEnabled(true);
  	findViewById(R.id.but_G).setEnabled(true);
  	findViewById(R.id.but_H).setEnabled(true);
  	findViewById(R.id.but_I).setEnabled(true);
  	findViewById(R.id.but_J).setEnabled(true);
  	findViewById(R.id.but_K).setEnabled(true);
  	findViewById(R.id.but_L).setEnabled(true);
  	findViewById(R.id.but_M).setEnabled(true);
  	findViewById(R.id.but_N).setEnabled(true);
  	findViewById(R.id.but_O).setEnabled(true);
  	findViewById(R.id.but_P).setEnabled(true);
  	findViewById(R.id.but_Q).setEnabled(true);
  	findViewById(R.id.but_R).setEnabled(true);
  	findViewById(R.id.but_S).setEnabled(true);
  	findViewById(R.id.but_T).setEnabled(true);
  	findViewById(R.id.but_U).setEnabled(true);
  	findViewById(R.id.but_V).setEnabled(true);
  	findViewById(R.id.but_W).setEnabled(true);
  	findViewById(R.id.but_X).setEnabled(true);
  	findViewById(R.id.but_Y).setEnabled(true);
  	findViewById(R.id.but_Z).setEnabled(true);
  	
  }

  public void BUTTONSLOCK()
  {

  	findViewById(R.id.but_A).setEnabled(false);
  	findViewById(R.id.but_B).setEnabled(false);
  	findViewById(R.id.but_C).setEnabled(false);
  	findViewById(R.id.but_D).setEnabled(false);
  	findViewById(R.id.but_E).setEnabled(false);
  	findViewById(R.id.but_F).setEnabled(false);
  	findViewById(R.id.but_G).setEnabled(false);
  	findViewById(R.id.but_H).setEnabled(false);
  	findViewById(R.id.but_I).setEnabled(false);
  	findViewById(R.id.but_J).setEnabled(false);
  	findViewById(R.id.but_K).setEnabled(false);
  	findViewById(R.id.but_L).setEnabled(false);
  	findViewById(R.id.but_M).setEnabled(false);
  	findViewById(R.id.but_N).setEnabled(false);
  	findViewById(R.id.but_O).setEnabled(false);
  	findViewById(R.id.but_P).setEnabled(false);
  	findViewById(R.id.but_Q).setEnabled(false);
  	findViewById(R.id.but_R).setEnabled(false);
  	findViewById(R.id.but_S).setEnabled(false);
  	findViewById(R.id.but_T).setEnabled(false);
  	findViewById(R.id.but_U).setEnabled(false);
  	findViewById(R.id.but_V).setEnabled(false);
  	findViewById(R.id.but_W).setEnabled(false);
  	findViewById(R.id.but_X).setEnabled(false);
  	findViewById(R.id.but_Y).setEnabled(false);
  	findViewById(R.id.but_Z).setEnabled(false);
  	
  }



  /**
   * Characters outside A–Z are ignored.
   */
  public void BUTTONHIDE(char pChar)
  {
  	
  	switch (pChar)
  	{
  		case 'A':findViewById(R.id.but_A).setVisibility(View.INVISIBLE);break;
  		case 'B':findViewById(R.id.but_B).setVisibility(View.INVISIBLE);break;
  		case 'C':findViewById(R.id.but_C).setVisibility(View.INVISIBLE);break;
  		case 'D':findViewById(R.id.but_D).setVisibility(View.INVISIBLE);break;
  		case 'E':findViewById(R.id.but_E).setVisibility(View.INVISIBLE);break;
  		case 'F':findViewById(R.id.but_F).setVisibility(View.INVISIBLE);break;
  		case 'G':findViewById(R.id.but_G).setVisibility(View.INVISIBLE);break;
  		case 'H':findViewById(R.id.but_H).setVisibility(View.INVISIBLE);break;
  		case 'I':findViewById(R.id.but_I).setVisibility(View.INVISIBLE);break;
  		case 'J':findViewById(R.id.but_J).setVisibility(View.INVISIBLE);break;
  		case 'K':findViewById(R.id.but_K).setVisibility(View.INVISIBLE);break;
  		case 'L':findViewById(R.id.but_L).setVisibility(View.INVISIBLE);break;
  		case 'M':findViewById(R.id.but_M).setVisibility(View.INVISIBLE);break;
  		case 'N':findViewById(R.id.but_N).setVisibility(View.INVISIBLE);break;
  		case 'O':findViewById(R.id.but_O).setVisibility(View.INVISIBLE);break;
  		case 'P':findViewById(R.id.but_P).setVisibility(View.INVISIBLE);break;
  		case 'Q':findViewById(R.id.but_Q).setVisibility(View.INVISIBLE);break;
  		case 'R':findViewById(R.id.but_R).setVisibility(View.INVISIBLE);break;
  		case 'S':findViewById(R.id.but_S).setVisibility(View.INVISIBLE);break;
  		case 'T':findViewById(R.id.but_T).setVisibility(View.INVISIBLE);break;
  		case 'U':findViewById(R.id.but_U).setVisibility(View.INVISIBLE);break;
  		case 'V':findViewById(R.id.but_V).setVisibility(View.INVISIBLE);break;
  		case 'W':findViewById(R.id.but_W).setVisibility(View.INVISIBLE);break;
  		case 'X':findViewById(R.id.but_X).setVisibility(View.INVISIBLE);break;
  		case 'Y':findViewById(R.id.but_Y).setVisibility(View.INVISIBLE);break;
  		case 'Z':findViewById(R.id.but_Z).setVisibility(View.INVISIBLE);break;
  	}
  	
  }

  
  public void UPDATE()
  {
  	// Progress is shown 1-based, e.g. index 0 of 10 reads "Begriff 1 von 10".
  	String vStatus = "Begriff " + (vQuestionCurrent+1) + " von " + vQuestionsCount;
    lab_Progress.setText(vStatus);


    pic_Hangman.STATE(vState);
    
    lab_Question.setText(vMask);
    
    // Focus returns to the key label after each change, so hardware keys keep reaching onKey after
    // buttons are pressed.
    lab_KeyInput.requestFocus();
    
  }
  
  
  /**
   * Callback wrappers let TOOLS.START, TOOLS.WRONG and TOOLS.HIGHSCOREADD lead back into
   * QUESTIONNEXT or QUIT.
   */
  private Runnable QUESTIONNEXT2 = new Runnable() {
  	public void run() {QUESTIONNEXT();}
  };
  
  private DialogInterface.OnClickListener QUESTIONNEXT3 = new DialogInterface.OnClickListener() {
  	public void onClick(DialogInterface dialog, int which) {QUESTIONNEXT();}
  };
  
  private DialogInterface.OnClickListener DONE2 = new DialogInterface.OnClickListener() {
  	public void onClick(DialogInterface dialog, int which) {QUIT();}
  };
  
  
  
  public void QUIT()
  {
  	
  	finish();
  	
  }


	public void POINTSUPDATE()
	{
		
  	lab_Points.setText(POINTS + " Punkt");
  	
  	// The factor label stays blank at 1 and otherwise shows e.g. "3x".
  	if (FACTOR == 1) lab_Factor.setText("");
  	else lab_Factor.setText(FACTOR + "x");
    	
  }

	
}
