/*
 * Shows a German glossary, loaded from a tab-separated asset file, on two linked wheels: a wheel
 * of initial letters on the left and a wheel of terms on the right. Turning the term wheel calls
 * UPDATE. UPDATE moves the letter wheel to the term's letter, shows or hides the three link
 * buttons, and renders the definition with clickable links to other terms. Turning the letter
 * wheel jumps to the first term of that letter. Typing in the search field jumps to the first term
 * whose name starts with the text, and the flags vSearchNoClear and vNoSearchUpdate stop these
 * listeners from clearing or redrawing each other. The buttons open Wikipedia, a chemicals
 * database entry or a periodic table element for the current term.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class aEimehc extends Activity
{
	cBegriff[] vBegriff;						// Alle Begriffe des Lexikons
	cIndex[] vIndex;							// Seitenindex von aktuellem Textalphabet
	EditText txt_Search;					// Textfeld für Suche
	String vLastSearch;							// Hilfsvariable Suche
	/**
	 * Set by SEARCH while it moves the term wheel, so the UPDATE this triggers keeps the typed
	 * text instead of emptying the field.
	 */
	Boolean vSearchNoClear = false;
	/**
	 * Set by SEARCH while it writes the last successful query back into the field; UPDATE returns
	 * at once while it is true.
	 */
	Boolean vNoSearchUpdate = false;
	public Spanned labtext;
	
	WheelView whl_Index;
	WheelView whl_Begriff;
	TextView lab_Info;
	Button but_Wikipedia;
	Button but_StoffDB;
	Button but_PSE;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		String vBegriffeLines[];							// Einzelne Zeilen vom Begriffe-File
		WindowManager vWinMan = null;				// Hilfsvariable, um Displayausrichtung festzustellen
		
		GLOBAL.INIT(this);								// Spielinitialisierungen
		// The regex matches a CR LF pair, so a file with bare LF line ends would come back as a
		// single line.
		vBegriffeLines = TOOLS.FILELOAD(this, "eimehc/eimehc.dat").split("\\\r\\\n");
		
		// The first and last lines are skipped, so 102 lines give 100 terms, with the second line
		// at index 0.
		vBegriff = new cBegriff[vBegriffeLines.length - 2];
		for(int vI = 1; vI<(vBegriffeLines.length - 1);vI++)
		{
			vBegriff[vI - 1] = new cBegriff(vBegriffeLines[vI].split("\\t"));
		}
		
		vWinMan = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(vWinMan != null)
		{
			// Rotation values 1 and 3 pick the landscape layout; every other value picks portrait.
			int vOrientation = vWinMan.getDefaultDisplay().getOrientation();
			if(vOrientation == 0)
				setContentView(R.layout.lay_eimehc);				// Anzeigen des korrekten Layouts
			else if(vOrientation == 1 || vOrientation == 3)
				setContentView(R.layout.lay_eimehc_landscape);
			else
				setContentView(R.layout.lay_eimehc);
		}
		else
			setContentView(R.layout.lay_eimehc);
		
		TOOLS.STYLE(this);

		// Needs the content view set first, since it looks up the views by id.
		initEimehc();
	}
	
	private void initEimehc()
	{
		lab_Info = (TextView)findViewById(R.id.lab_Info);						// Laden der Oberflaechenelemente
		but_Wikipedia  = (Button)findViewById(R.id.but_Wikipedia);
		but_StoffDB  = (Button)findViewById(R.id.but_StoffDB);
		but_PSE  = (Button)findViewById(R.id.but_PSE);
		txt_Search  = (EditText)findViewById(R.id.txt_Search);
		// Each edit runs SEARCH twice, once during the change without feedback and once after it
		// with feedback, so only the second call can show an error and roll the text back.
		txt_Search.addTextChangedListener(new TextWatcher() 
		{
	        public void afterTextChanged(Editable s) 
	        {
				SEARCH(s.toString(), true);
	        }
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	        public void onTextChanged(CharSequence s, int start, int before, int count) 
	        {
	           	SEARCH(s.toString(), false);
	        }
		}); 
		
		ArrayWheelAdapter<cBegriff> vBegriffAdapter = new ArrayWheelAdapter<cBegriff>(this, vBegriff);	// Fuellen des Begriffsrades
		vBegriffAdapter.setTextSize(13);
		vBegriffAdapter.setTextGravity(Gravity.LEFT);
		whl_Begriff = (WheelView)findViewById(R.id.whl_Right);
		whl_Begriff.setViewAdapter(vBegriffAdapter);
		
		// Entry 0 groups the digits, and A, O and U also accept their umlauts, so terms starting
		// with these characters land in the same entry; the position in this array is the letter
		// wheel item.
		vIndex = new cIndex[27];																			// Erzeugen des Index
		vIndex[0] = new cIndex("0-9", "0123456789");
		vIndex[1] = new cIndex("A", "A\u00C4");
		vIndex[2] = new cIndex("B");
		vIndex[3] = new cIndex("C");
		vIndex[4] = new cIndex("D");
		vIndex[5] = new cIndex("E");
		vIndex[6] = new cIndex("F");
		vIndex[7] = new cIndex("G");
		vIndex[8] = new cIndex("H");
		vIndex[9] = new cIndex("I");
		vIndex[10] = new cIndex("J");
		vIndex[11] = new cIndex("K");
		vIndex[12] = new cIndex("L");
		vIndex[13] = new cIndex("M");
		vIndex[14] = new cIndex("N");
		vIndex[15] = new cIndex("O", "O\u00D6");
		vIndex[16] = new cIndex("P");
		vIndex[17] = new cIndex("Q");
		vIndex[18] = new cIndex("R");
		vIndex[19] = new cIndex("S");
		vIndex[20] = new cIndex("T");
		vIndex[21] = new cIndex("U", "U\u00DC");
		vIndex[22] = new cIndex("V");
		vIndex[23] = new cIndex("W");
		vIndex[24] = new cIndex("X");
		vIndex[25] = new cIndex("Y");
		vIndex[26] = new cIndex("Z");
		
		// For each letter, the terms are scanned in file order: the first hit goes into BEGRIFF
		// and every hit is tagged with the letter's position. The break at the first non-match
		// after a hit relies on each letter's terms standing together in the file. A letter with
		// no terms keeps BEGRIFF -1, and a term whose initial fits no entry keeps INDEX 0.
		for(int vI=0;vI<vIndex.length;vI++)
		{
			vIndex[vI].BEGRIFF = -1;
			for(int vE=0;vE<vBegriff.length;vE++)
			{
				// The initial is upper-cased, so a lower-case umlaut still matches its entry.
				if(vIndex[vI].FIRST.contains(vBegriff[vE].NAME.substring(0,1).toUpperCase()))
				{
					if(vIndex[vI].BEGRIFF == -1)
						vIndex[vI].BEGRIFF = vE;
					
					vBegriff[vE].INDEX = vI;
				}
				else if(vIndex[vI].BEGRIFF != -1)
				{
					break;
				}
			}
		}
		
		whl_Index = (WheelView)findViewById(R.id.whl_Left);															// Fuellen des Indexrades
		whl_Index.setBackgroundDark(); 
		ArrayWheelAdapter<cIndex> vIndexAdapter = new ArrayWheelAdapter<cIndex>(this, vIndex);
		vIndexAdapter.setTextSize(18);
		vIndexAdapter.setTextGravity(Gravity.CENTER);
		whl_Index.setViewAdapter(vIndexAdapter);
		
		whl_Index.addChangingListener(new OnWheelChangedListener() 										// Bei wechseln des Indexrades
		{									
			// Jumps only when the current term belongs to another letter; UPDATE sets this wheel
			// to the term's own letter, and this check stops that from sending the term wheel back
			// to the letter's first term.
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				if(vBegriff[whl_Begriff.getCurrentItem()].INDEX != newValue)									// Springe zum Begriff mit Buchstabe 
					whl_Begriff.setCurrentItem(vIndex[newValue].BEGRIFF);
			}
	    });
		
		// Every term change goes through UPDATE, whether from scrolling, a click, a search or a
		// letter jump.
		whl_Begriff.addChangingListener(new OnWheelChangedListener() 		
		{									
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				UPDATE();
			}
	    });
		
		whl_Begriff.addClickingListener(new OnWheelClickedListener() 
		{
			// Makes the tapped item current, the same as scrolling to it.
			public void onItemClicked(WheelView wheel, int itemIndex) 
			{
				wheel.setCurrentItem(itemIndex);
			}
	    });
		
		whl_Index.addClickingListener(new OnWheelClickedListener() 		
		{
			public void onItemClicked(WheelView wheel, int itemIndex) 
			{
				wheel.setCurrentItem(itemIndex);
			}
	    });
		
		// Shows the definition of the term at the start position right after setup.
		UPDATE();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu)                         	// Laden des Optionsmenues
    {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mnu_game, menu);                    
 
		return true;
    }
    
	@Override
    public boolean onOptionsItemSelected(MenuItem pMenuItem) 
	{
		// Returns true for every item, including ids not listed here.
		switch (pMenuItem.getItemId()) 
		{						                    
		case R.id.mnu_Help: 
				TOOLS.HELP(this, "eimehc");
				break;
		case R.id.mnu_Quit: 
				QUIT();															// Spiel beenden
				break;
		}
		
		return true;
    }

	public void onButtonClick(View pObject)                 				// Abfangen der Buttonklicks
	{
		Button vButton = (Button)pObject;
		// The term under the term wheel at click time.
		cBegriff vCur = vBegriff[whl_Begriff.getCurrentItem()];
		
        switch (vButton.getId())
        {
        case R.id.but_OK:							QUIT(); 
        																	break;
        case R.id.but_Help:							TOOLS.HELP(this, "eimehc");
        																	break;
		// WIKI "-" means there is no article, an empty WIKI uses the term name as the article
		// title, and any other value is the title itself.
		case R.id.but_Wikipedia:					if(vCur.WIKI.compareTo("-") == 0)
																			TOOLS.ERROR(this, "Zu diesem Eintrag gibt es leider keinen Wikipedia Artikel!");	
		 															else if(vCur.WIKI.compareTo("") == 0)
																			TOOLS.URL(this, "http://de.wikipedia.org/wiki/" + vCur.NAME);	
		 															else
																			TOOLS.URL(this, "http://de.wikipedia.org/wiki/" + vCur.WIKI);	
		 						 													break;
		// DATENBANK "-" means there is no entry; otherwise the search key is DATENBANK or, when
		// that is empty, the term name.
		case R.id.but_StoffDB:						String vDBSearch = "";
		 															if(vCur.DATENBANK.compareTo("-") == 0)
																			TOOLS.ERROR(this, "Zu diesem Eintrag gibt es leider keinen Eintrag in der Stoff-Datenbank!");	
		 															else {
		 															if(vCur.DATENBANK.compareTo("") != 0)
		 																vDBSearch = vCur.DATENBANK;
		 															else
		 																vDBSearch = vCur.NAME;
		 															// Loads the chemicals list before it is scanned.
		 															GLOBAL.CHEMICALS.INIT(this);
		                													
		                													for(int vI=0;vI<GLOBAL.CHEMICALS.COUNT();vI++)
		                													{
		                														// Exact, case-sensitive match on the name, the name
		                														// with ", " collapsed to "," (a stored "X, Y"
		                														// matches the key "X,Y"), the alias or either
		                														// formula. The first hit wins, and its position
		                														// reaches the detail screen through
		                														// GLOBAL.CHEMICALS_SELECTED.
		                														if(GLOBAL.CHEMICALS.ITEM[vI].NAME.compareTo(vDBSearch) == 0 || GLOBAL.CHEMICALS.ITEM[vI].NAME.replace(", ", ",").compareTo(vDBSearch) == 0 || GLOBAL.CHEMICALS.ITEM[vI].ALIAS.compareTo(vDBSearch) == 0 || GLOBAL.CHEMICALS.ITEM[vI].FORMULA.compareTo(vDBSearch) == 0 || GLOBAL.CHEMICALS.ITEM[vI].FORMULA2.compareTo(vDBSearch) == 0)
		                														{	
		                															GLOBAL.CHEMICALS_SELECTED = vI;
		     					 													TOOLS.SHOW(this, aDatabaseItem.class);
		     					 													return;
		                														}
		                													}
		                													
		                													TOOLS.ERROR(this, "Zu diesem Eintrag gibt es leider keinen Eintrag in der Stoff-Datenbank!");
		                												}
		 						 													break;
		// PSE holds the element key; an empty PSE means the term is not an element.
		case R.id.but_PSE:				 	if(vCur.PSE.compareTo("") == 0)
							 						TOOLS.ERROR(this, "Dieser Eintrag ist bezieht sich nicht auf ein chemisches Element!");
							 						else
							 						{
							 						GLOBAL.ELEMENT_SELECTED = vCur.PSE;
							 						GLOBAL.SOUND.PLAYDRAW(this);					
							 						TOOLS.SHOW(this, aPSEItem.class);
							 					}
		 						 					break;
    	}
	}
	
	/**
	 * Prefix search on the upper-cased names: it returns on null or empty text, and otherwise
	 * jumps to the first term in file order whose name starts with the upper-cased query, so "nat"
	 * picks the first name starting with "NAT".
	 */
	public void SEARCH(String pSearch, Boolean pFeedback)
	{
		if(pSearch == null)
			return;
		
		String vSearchUC = pSearch.toUpperCase();
		
		if(pSearch.compareTo("") == 0)
			return;
		
		for(int vI=0;vI<vBegriff.length; vI++)
		{
			if(vBegriff[vI].SEARCH.startsWith(vSearchUC))
			{
				// Only a hit is remembered, so a failing query can be rolled back to the last text
				// that found a term.
				vLastSearch = pSearch;
				vSearchNoClear = true;
				whl_Begriff.setCurrentItem(vI);
				vSearchNoClear = false;
				
				return;
			}
		}
		
		if(pFeedback)
		{
			TOOLS.ERROR(this, "Kein passender Begriff gefunden!");
			
			if(vLastSearch != null)
			{
				// The restored text fires the watcher again; while the flag is set, any term
				// change this causes leaves UPDATE without effect.
				vNoSearchUpdate = true;
				txt_Search.setText(vLastSearch);
				vNoSearchUpdate = false;
			}
		}
	}
	
	public void UPDATE()
	{
		if(vNoSearchUpdate)
			return;
		
		// Reads the current term and syncs the letter wheel, the buttons and the definition text
		// with it.
		int vCurIndex = whl_Begriff.getCurrentItem();
		cBegriff vCur = vBegriff[vCurIndex];
		String vText;
		
		whl_Index.setCurrentItem(vCur.INDEX);
			
		vText = "";
	
		// The database button shows only for a real key, while the Wikipedia button hides only for
		// "-", because an empty value falls back to the name.
		if(vCur.DATENBANK.compareTo("-") == 0 || vCur.DATENBANK.compareTo("") == 0)
			but_StoffDB.setVisibility(View.INVISIBLE);
		else
			but_StoffDB.setVisibility(View.VISIBLE);
		
		if(vCur.PSE.compareTo("") == 0)
			but_PSE.setVisibility(View.INVISIBLE);
		else
			but_PSE.setVisibility(View.VISIBLE);
		
		if(vCur.WIKI.compareTo("-") == 0)
			but_Wikipedia.setVisibility(View.INVISIBLE);
		else
			but_Wikipedia.setVisibility(View.VISIBLE);
		
		// Both definition fields are null when the file line has fewer than three columns, and the
		// placeholder is shown. Otherwise the bold part and " | " come before the definition, and
		// each "|" becomes a line break, so bold "Na" with "Metall|weich" gives "<b>Na</b> |
		// Metall<br>weich".
		if(vCur.DEFINITIONBOLD == null || vCur.DEFINITION == null)
			vText = "Die Definition folgt in K\u00FCrze!";
		else
		{
			if(vCur.DEFINITIONBOLD.compareTo("") != 0)
				vText = "<b>" + vCur.DEFINITIONBOLD + "</b> | ";
			else
				vText = "";
			
			vText += vCur.DEFINITION.replace("|", "<br>"); 
			
			if(vText.compareTo("") == 0)
				vText = "Die Definition folgt in K\u00FCrze!";
		}
	
		// The KAPPICODE output is parsed as HTML before term names in it are made clickable; the
		// link movement method is what lets the spans react to taps.
		Spanned modText = Html.fromHtml(TOOLS.KAPPICODE(vText));
        modText = erzeugeQuickLinks(modText);
		lab_Info.setText(modText);
		lab_Info.setMovementMethod(LinkMovementMethod.getInstance());
				
		// A term picked by hand empties the search field; the empty text then makes SEARCH return
		// at once.
		// The last match is forgotten with it, so a later miss empties the field instead of
		// jumping back to that old match.
		if(!vSearchNoClear && txt_Search.getText().toString().compareTo("") != 0)
		{
			vLastSearch = "";
			txt_Search.setText("");
		}
	}
	/**
	 * Passed from the loop to each new ClickableSpan, whose initializer copies it into that span's
	 * own index when the span is built.
	 */
	public int indexBegriff;
    
	/**
	 * The text is split into words, and every word of at least four characters is checked against
	 * every term name of at least four characters. The check is a case-sensitive substring test,
	 * so a word "Natriumchlorid" links a term named "Natrium". A name containing whitespace can
	 * never sit inside one word, so it is never linked.
	 */
	private Spanned erzeugeQuickLinks(Spanned text){ // erzeuge Links im Text

        SpannableString ss= new SpannableString(text); // SpannableString erstellen
        
        // Überprüfe ob der Text einen der Glossar-begriffe enthält...
        String[] woerter = text.toString().split("[\\s|\\t|\\n|\\!|\\,|\\;|\\:|\\\"|\\(|\\)]+"); // Split the string towards more than one whitespaces and/or tabs and new lines
        for (int j=0;j<woerter.length;j++)	{
            if(woerter[j].length()>=4)		{ // nur suchen bei min. 4 länge
                for (int i=0;i<vBegriff.length;i++)	{
                    if(vBegriff[i].NAME.length()>=4 && woerter[j].contains(vBegriff[i].NAME)) 	{ // enthält es den Eintrag?
                        indexBegriff = i;
                        ClickableSpan clickableSpan = new ClickableSpan() {
                        	int index = indexBegriff;
							@Override
		                    public void onClick(View arg0){

								// Builds the same text as UPDATE for the linked term and shows it
								// in a dialog whose button only closes it.
								String a="";
								if (vBegriff[index].DEFINITIONBOLD == null || vBegriff[index].DEFINITION == null)
									a = "Die Definition folgt in K\u00FCrze!";
								else {
								if (vBegriff[index].DEFINITIONBOLD.compareTo("")!=0) // Glossar-Begriff nochmal "normal" fett angezeigt..
									a = "<b>" + vBegriff[index].DEFINITIONBOLD + "</b> | ";
								a += vBegriff[index].DEFINITION.replace("|", "<br>");
								}
							
								TOOLS.INFO(aEimehc.this,Html.fromHtml(TOOLS.KAPPICODE(a)), new DialogInterface.OnClickListener(){
									  @Override
									  public void onClick(DialogInterface dialog, int which) { 
	          							// do nothing
									  }
								  });		
		            }
		        };
		        	
				// mache den text anklickbar
		        int start = text.toString().indexOf(vBegriff[i].NAME);
		        int end = start+vBegriff[i].NAME.length(); // Problem: wenn Glossarbegriff öfters vorkommt... nimmt immer das erste Vorkommnis
		        // The span covers the first place the name occurs anywhere in the text, not the
		        // word that matched; a name found in several words sets several spans on that same
		        // range.
		        ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        // Returns the copy that carries the spans.
        return ss;
    }
	
	public void QUIT()
	{	
		finish();
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
    	int vIndex;
    	int vBegriffIndex;
    	
    	GLOBAL.SETTINGS.SET(getString(R.string.setting_eimehc_index), whl_Index.getCurrentItem());
    	GLOBAL.SETTINGS.SET(getString(R.string.setting_eimehc_begriff), whl_Begriff.getCurrentItem());
    	
 	   	super.onConfigurationChanged(newConfig);
 	   	
 	   	vIndex = GLOBAL.SETTINGS.GET(getString(R.string.setting_eimehc_index), 0); 	 
 	   	vBegriffIndex = GLOBAL.SETTINGS.GET(getString(R.string.setting_eimehc_begriff), 0); 
 	 
	   if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
	   {
	       setContentView(R.layout.lay_eimehc_landscape);
	       initEimehc();
	       // The letter is set first and the term second: setting the letter jumps to that
	       // letter's first term, and the term set afterwards overrides it with the exact saved
	       // term.
	       whl_Index.setCurrentItem(vIndex);
	       whl_Begriff.setCurrentItem(vBegriffIndex);
	   } 
	   else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 
	   {
	       setContentView(R.layout.lay_eimehc);
	       initEimehc();
	       whl_Index.setCurrentItem(vIndex);
	       whl_Begriff.setCurrentItem(vBegriffIndex);
	   }
	}
	
	/**
	 * One letter wheel entry: INDEX is the label the wheel shows, FIRST holds the initials it
	 * accepts, and BEGRIFF holds the position of its first term, filled in by initEimehc.
	 */
	class cIndex																		// Klasse Index
	{
		public String INDEX;
		public String FIRST;
		public int BEGRIFF;
		
		public cIndex(String pIndex, String pFirst)
		{
			INDEX = pIndex;
			FIRST = pFirst;
			BEGRIFF = 0;
		}
		
		/**
		 * Single-letter entry whose label is also its only accepted initial.
		 */
		public cIndex(String pIndex)
		{
			INDEX = pIndex;
			FIRST = pIndex;
			BEGRIFF = 0;
		}
		
		public String toString()
		{
			return INDEX;
		}
	}
	
	/**
	 * One glossary term, built from one line of the file.
	 */
	class cBegriff																		// Klasse Begriff
	{
		public String NAME;
		public String DEFINITIONBOLD;
		public String DEFINITION;
		public String SEARCH;
		public String WIKI = "";
		public String DATENBANK = "";
		public String PSE = "";
		public int INDEX = 0;
		
		/**
		 * Columns in order are name, bold lead, definition, element key, database key and
		 * Wikipedia title. Reading stops at the first missing column and the exception is
		 * swallowed. Split drops trailing empty columns, so those keep their defaults: empty
		 * strings for the last three and null for the two definition fields.
		 */
		public cBegriff(String[] pArray)
		{
			try
			{
				NAME = pArray[0];
				DEFINITIONBOLD = pArray[1];
				DEFINITION = pArray[2];
				PSE = pArray[3];
				DATENBANK = pArray[4];
				WIKI = pArray[5];
			}
			catch(Exception e)
			{
			}
			
			// Upper-cased once here, so SEARCH only needs to upper-case the query.
			SEARCH = NAME.toUpperCase();
		}
		
		public String toString()
		{
			return NAME;
		}
	}
}
