/*
 * Builds the name and formula of an ionic compound from a cation and an anion group that the user
 * picks on two wheels. onCreate loads three line-based data files and strips <sub> tags from them.
 * It cuts the lines into fixed-size records, sorts the groups by formula, and binds six wheels:
 * bracket and index wheels sit around the metal wheel and around the group wheel. Every wheel
 * change runs SHOWSOLUTION, which works out the counts from the two charges, moves the bracket
 * wheels, shows the name, and searches the shared chemicals list; a hit reveals the More button,
 * which opens that entry.
 */
package com.obdarex.android;

import android.app.Activity;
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

public class aNameCheater extends Activity {
	
	/**
	 * Sorted ascending by TERM in onCreate; wheel 4's current item indexes this array directly.
	 */
	cGroup[] vGroup;
	/**
	 * Indexed directly by the current item of wheel 1, in file order.
	 */
	cMetall[] vMetall;
	cSubstance[] vSubstance;
	
	Button but_More;
	/**
	 * Wheel layout: 0 opening bracket before the metal, 1 metal, 2 closing bracket or index after
	 * the metal, 3 opening bracket before the group, 4 group, 5 closing bracket or index after the
	 * group.
	 */
	WheelView[] whl_Formel;
	TextView lab_Solution, lab_Solution2;
	/**
	 * SHOWSOLUTION picks entries by fixed position, so the order of both arrays must stay as
	 * filled in onCreate.
	 */
	String[] vKlammerAuf, vKlammerZu;
	/**
	 * -1 when the last search found no database entry.
	 */
	int vCurrentDBIndex = 0;
	/**
	 * Re-entry guard, because SHOWSOLUTION moves wheels whose change listeners call it again.
	 */
	boolean vNoRecursion = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Chemische Datenbank laden
    	GLOBAL.CHEMICALS.INIT(this);
    	
        // Stoffbezeichnungen laden
      	String vSubstanceData = TOOLS.FILELOAD(this, "nomenklatur/stoffe.dat");
    	vSubstanceData = hRemoveTags(vSubstanceData);
      	// The pattern matches CR followed by LF, so only CRLF line endings split the data; each
      	// substance record is three consecutive lines.
      	String[] vSubstanceLines = vSubstanceData.split("\\\r\\\n"); 
      	vSubstance = new cSubstance[vSubstanceLines.length / 3];
      	for (int vI = 0; vI < vSubstanceLines.length; vI+=3)
      		vSubstance[vI / 3] = new cSubstance(vSubstanceLines, vI);

       	// Metallliste laden
    	String vMetallData = TOOLS.FILELOAD(this, "nomenklatur/metalle.dat");
    	vMetallData = hRemoveTags(vMetallData);
      	String[] vMetallLines = vMetallData.split("\\\r\\\n"); 
      	vMetall = new cMetall[vMetallLines.length / 3];
      	for (int vI = 0; vI < vMetallLines.length; vI+=3)
      		vMetall[vI / 3] = new cMetall(vMetallLines, vI);
      	
      	// Gruppendefinitionen und -bezeichnungen einlesen
    	String vGroupData = TOOLS.FILELOAD(this, "nomenklatur/gruppen_mith.dat");
    	vGroupData = hRemoveTags(vGroupData);
      	String[] vGroupLines = vGroupData.split("\\\r\\\n"); 
      	// Each group record is four lines: name, formula, charge, and trivial names separated by
      	// "*".
      	vGroup = new cGroup[vGroupLines.length / 4];
      	for (int vI = 0; vI < vGroupLines.length; vI+=4)
      		vGroup[vI / 4] = new cGroup(vGroupLines, vI);
      	
       	// Gruppen nach Formel sortieren
    	for (int vI = 0; vI < vGroup.length; vI++)
    		for (int vE = vI + 1; vE < vGroup.length; vE++)
    			if (vGroup[vE].TERM.compareTo(vGroup[vI].TERM) < 0)
    			{
    				cGroup vGroupBuffer = vGroup[vI];
    				vGroup[vI] = vGroup[vE];
    				vGroup[vE] = vGroupBuffer;
    			}

      	// Benutzeroberfläche vorbereiten
      	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_spicker_stoff);
	    TOOLS.STYLE(this);
        
	    // Steuerelemente referenzieren
	    but_More = (Button) findViewById(R.id.but_More);
        lab_Solution= (TextView) findViewById(R.id.lab_Solution);
        lab_Solution2= (TextView) findViewById(R.id.lab_Solution2);
        int vFontSize = 17;
        
        // Steuerelemente der Wheels referenzieren und Adapter zuteilen
        whl_Formel = new WheelView[6];
        whl_Formel[0] = (WheelView) findViewById(R.id.whl_1);
        whl_Formel[1] = (WheelView) findViewById(R.id.whl_2);
        whl_Formel[2] = (WheelView) findViewById(R.id.whl_3);
        whl_Formel[3] = (WheelView) findViewById(R.id.whl_4);
        whl_Formel[4] = (WheelView) findViewById(R.id.whl_5);
        whl_Formel[5] = (WheelView) findViewById(R.id.whl_6);
        
        // Only the four bracket and index wheels get the dark background.
        whl_Formel[0].setBackgroundDark();
        whl_Formel[2].setBackgroundDark();
        whl_Formel[3].setBackgroundDark();
        whl_Formel[5].setBackgroundDark();
        
        // Passende Adapter anwenden
        vKlammerAuf = new String[2];
        // Index 0 means no bracket; SHOWSOLUTION uses 1 when the group or ammonium needs brackets.
        vKlammerAuf[0] = "";
        vKlammerAuf[1] = "(";
        ArrayWheelAdapter<String> vKlammerAufAdapter = new ArrayWheelAdapter<String>(this, vKlammerAuf);
        vKlammerAufAdapter.setTextSize(vFontSize);
    	vKlammerAufAdapter.setTextGravity(Gravity.LEFT);
        whl_Formel[0].setViewAdapter(vKlammerAufAdapter);
        whl_Formel[3].setViewAdapter(vKlammerAufAdapter);
        
        // Adapter für die Wheels zuteilen
        vKlammerZu = new String[7];
        // Odd indexes hold a bare index (1 is "2", 3 is "3", 5 is "4"), and the following even
        // index holds the same index behind a closing bracket.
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
        
        // Datensatzslisten fuer Metalle und Gruppen
        ArrayWheelAdapter<cMetall> vMetallAdapter = new ArrayWheelAdapter<cMetall>(this, vMetall);
        vMetallAdapter.setTextSize(vFontSize);
        vMetallAdapter.setTextGravity(Gravity.CENTER);
        whl_Formel[1].setViewAdapter(vMetallAdapter);
        
        ArrayWheelAdapter<cGroup> vGroupAdapter = new ArrayWheelAdapter<cGroup>(this, vGroup);
        vGroupAdapter.setTextSize(vFontSize);
        vGroupAdapter.setTextGravity(Gravity.CENTER);
        whl_Formel[4].setViewAdapter(vGroupAdapter);
        
    	// Listener hinzufuegen
        OnWheelClickedListener click = new OnWheelClickedListener() {
             public void onItemClicked(WheelView wheel, int itemIndex) {
                 wheel.setCurrentItem(itemIndex, true);
             }
         };
        
        // All six wheels recompute the result on change.
        for (int vI = 0; vI < 6; vI++)
        {
        	whl_Formel[vI].addChangingListener(new OnWheelChangedListener() {
   			 public void onChanged(WheelView wheel, int oldValue, int newValue) {
   			SHOWSOLUTION();
   			}});
        	whl_Formel[vI].addClickingListener(click);
        }
        
        // Klammer-Wheels nicht bedienbar machen
        whl_Formel[0].setEnabled(false);
        whl_Formel[2].setEnabled(false);
        whl_Formel[3].setEnabled(false);
        whl_Formel[5].setEnabled(false);
        
        // Lösung anzeigen
        SHOWSOLUTION();
    }
    
	//*****************************************************
	// Klicks auf Buttons verarbeiten
	//*****************************************************
	public void onButtonClick(View pObject)
	{
		switch (pObject.getId())
		{
			case R.id.but_Help:
			{
				TOOLS.HELP(this, "spicker_stoffname");
				break;
			}
			case R.id.but_OK:
			{
				QUIT();
				break;
			}
			case R.id.but_More:
			{
				// Stoffdatenbank mit gefundenem Stoff öffnen
				GLOBAL.CHEMICALS_SELECTED = vCurrentDBIndex;
				TOOLS.SHOW(this, aDatabaseItem.class);
				break;
			}
		}
	}
	
	//*****************************************************
	// Programm beenden
	//*****************************************************
    public void QUIT()
	{
    	finish();
	}

	//*****************************************************
	// Lösung berechnen und anzeigen
	//*****************************************************
	public void SHOWSOLUTION()
	{
		if (vNoRecursion)
			return;
		vNoRecursion = true;
		
		// Daten ermitteln
int vI = whl_Formel[1].getCurrentItem();
// The metal's charge, name and formatted formula.
String L1 = vMetall[vI].LADUNG, on1 = vMetall[vI].NAME, on1F = vMetall[vI].TERMHTML;
vI = whl_Formel[4].getCurrentItem();
String L2 = vGroup[vI].LADUNG, on2 = vGroup[vI].NAME, on2F = vGroup[vI].TERMHTML,
		altwort = vGroup[vI].MITH;

//Vorzeichen und Einsen aus den Ladungen entfernen
L1 = L1.replace("+", "").replace("1", "");
L2 = L2.replace("-", "").replace("1", "");

//Dieselbe Ladung
if ( L1.compareTo(L2) == 0)
{
L1 = "";
L2 = "";
}

//Verhältnis 2:4 auf 1:2 kürzen
if (L1.compareTo("2") == 0 && L2.compareTo("4") == 0)
{
L1 = "";
L2 = "2";
}

//Verhältnis 4:2 auf 2:1 kürzen
if (L1.compareTo("4") == 0 && L2.compareTo("2") == 0)
{
L1 = "2";
L2 = "";
}

//Wenn mehrere Anionen vorhanden sind
boolean Klammer = false;
// L1 comes from the metal's charge and becomes the anion count (the prefix and index after the
// group), so charges are crossed over.
if ( L1.compareTo("") != 0 )
{

//Mehratomige Gruppen werden eingeklammert
if (on2F.indexOf("2") >= 0 || on2F.indexOf("3") >= 0 || on2F.indexOf("4") >= 0) Klammer = true;

if (on2F.compareTo("CN") == 0 || on2F.compareTo("SCN") == 0 || on2F.compareTo("OH") == 0) Klammer = true;

// Count 2 selects wheel 5 item 1 ("2") or item 2 (")2"), and with brackets also "(" on wheel 3;
// counts 3 and 4 follow the same pattern with items 3/4 and 5/6.
if (L1.compareTo("2") == 0)
{
L1 = "di";
if (! Klammer)
{
	 whl_Formel[3].setCurrentItem(0);
	 whl_Formel[5].setCurrentItem(1);}
else
{
	 whl_Formel[3].setCurrentItem(1);
	 whl_Formel[5].setCurrentItem(2);}
}

if (L1.compareTo("3") == 0)
{L1 = "tri";

if (! Klammer)
{ whl_Formel[3].setCurrentItem(0);
	 whl_Formel[5].setCurrentItem(3);}
else
{ whl_Formel[3].setCurrentItem(1);
	 whl_Formel[5].setCurrentItem(4);}
}
 
if (L1.compareTo("4") == 0)
{L1 = "tetra"; 
if (! Klammer)
{  whl_Formel[3].setCurrentItem(0);
	 whl_Formel[5].setCurrentItem(5);}
else
{  whl_Formel[3].setCurrentItem(1);
	 whl_Formel[5].setCurrentItem(6);}
}
}
else
{
	// With no anion count, both group bracket wheels are reset so an old bracket does not stay on
	// screen.
	whl_Formel[3].setCurrentItem(0);
	whl_Formel[5].setCurrentItem(0);
}

//Wenn mehrere Kationen vorhanden sind
if ( L2.compareTo("") != 0)
{
if (L2.compareTo("2") == 0)
{L2 = "Di"; on1 = on1.substring(0,1).toLowerCase()+on1.substring(1);

whl_Formel[0].setCurrentItem(0);
whl_Formel[2].setCurrentItem(1);
// Ammonium alone among cations is bracketed: "(" on wheel 0 and ")2" instead of "2" on wheel 2.
if (on1.compareTo("ammonium") == 0)
{
	whl_Formel[2].setCurrentItem(2);
	whl_Formel[0].setCurrentItem(1);
}
}
if (L2.compareTo("3") == 0)
{L2 = "Tri"; on1 = on1.substring(0,1).toLowerCase()+on1.substring(1);
whl_Formel[0].setCurrentItem(0);
whl_Formel[2].setCurrentItem(3);
if (on1.compareTo("ammonium") == 0)
{
	whl_Formel[2].setCurrentItem(4);
	whl_Formel[0].setCurrentItem(1);
}
}
if (L2.compareTo("4") == 0)
{L2 = "Tetra"; on1 = on1.substring(0,1).toLowerCase()+on1.substring(1);
whl_Formel[0].setCurrentItem(0);
whl_Formel[2].setCurrentItem(5);
if (on1.compareTo("ammonium") == 0)
{
	whl_Formel[2].setCurrentItem(6);
	whl_Formel[0].setCurrentItem(1);
}
}
}
else
{
// With no cation count, both metal bracket wheels are reset.
whl_Formel[0].setCurrentItem(0);
whl_Formel[2].setCurrentItem(0);
}

		// Ergebnis anzeigen
String vName= L2+on1+L1+on2;
lab_Solution2.setText(vName);
		// Trivialnamen nur bei Wasserstoffverbindungen
		if (on1F.compareTo("H") != 0)
			altwort = "";
		if (altwort.compareTo("") == 0)
			lab_Solution.setText("");
		else
			lab_Solution.setText("Bekannt als: " + altwort.replace("*", ", "));
		
		// The formula is rebuilt from the wheel texts, so a metal term NH4, count 2 with brackets,
		// and a group term SO4 give "(NH4)2SO4".
		String vTerm = "";
		vTerm += vKlammerAuf[whl_Formel[0].getCurrentItem()].trim();
		vTerm += vMetall[whl_Formel[1].getCurrentItem()].TERM.trim();
		vTerm += vKlammerZu[whl_Formel[2].getCurrentItem()].trim();
		vTerm += vKlammerAuf[whl_Formel[3].getCurrentItem()].trim();
		vTerm += vGroup[whl_Formel[4].getCurrentItem()].TERM.trim();
		vTerm += vKlammerZu[whl_Formel[5].getCurrentItem()].trim();
		
		// The placeholder keeps an empty trivial name from matching entries whose NAME or ALIAS is
		// empty.
		if (altwort.compareTo("") == 0)
			altwort = "-NOSEARCH-";
		vCurrentDBIndex = -1;
		// Linear search: the first entry matching the name, the trivial name or either formula
		// wins.
		for (vI = 0; vI < GLOBAL.CHEMICALS.COUNT(); vI++)
			{
			if ((GLOBAL.CHEMICALS.ITEM[vI].NAME.compareTo(vName) == 0) ||
				(GLOBAL.CHEMICALS.ITEM[vI].ALIAS.compareTo(vName) == 0) ||
				(GLOBAL.CHEMICALS.ITEM[vI].NAME.compareTo(altwort) == 0) ||
				(GLOBAL.CHEMICALS.ITEM[vI].ALIAS.compareTo(altwort) == 0) ||
				(GLOBAL.CHEMICALS.ITEM[vI].FORMULA.compareTo(vTerm) == 0) ||
				(GLOBAL.CHEMICALS.ITEM[vI].FORMULA2.compareTo(vTerm) == 0))
				{
				vCurrentDBIndex = vI;
				break;
				}
			}
		// INVISIBLE, not GONE, so the layout keeps its space.
		but_More.setVisibility(vCurrentDBIndex >= 0 ? View.VISIBLE : View.INVISIBLE);

		
		// Beenden
		vNoRecursion = false;
	}
	
	//*****************************************************
	// Tags entfernen
	//*****************************************************
	private String hRemoveTags(String pData)
	{
		// Only subscript tags are removed; other markup stays in the data.
		return pData.replace("<sub>", "").replace("</sub>", "");
	}
	
	//*****************************************************
	// Klasse fuer Stoffgruppe
	//*****************************************************
	class cGroup
	{
		/**
		 * NAME, TERM, LADUNG and MITH are taken line by line from one four-line record starting at
		 * pIndex.
		 */
		public String NAME, TERM, TERMHTML, LADUNG, MITH;
		
		public cGroup(String[] pArray, int pIndex)
		{
			NAME = pArray[pIndex];
			TERM = pArray[pIndex+1];
			// The formatted formula is derived from TERM by the shared chemicals helper and
			// trimmed.
			TERMHTML  = GLOBAL.CHEMICALS.FORMULA(TERM).trim();
			LADUNG = pArray[pIndex+2];
			MITH = pArray[pIndex+3];
		}
		
		/**
		 * The wheel adapter shows each item through toString, so the group wheel lists formulas,
		 * not names.
		 */
		@Override
		public String toString()
		{
			return TERM;
		}
	};

	class cMetall
	{
		/**
		 * Same record layout as a group, without the trivial-name line.
		 */
		public String NAME, TERM, TERMHTML, LADUNG;
		
		public cMetall(String[] pArray, int pIndex)
		{
			NAME = pArray[pIndex];
			TERM = pArray[pIndex+1];
			TERMHTML = GLOBAL.CHEMICALS.FORMULA(TERM).trim();
			LADUNG = pArray[pIndex+2];
		}
		
		@Override
		public String toString()
		{
			return TERM;
		}
	};
	
	//*****************************************************
	// Klasse fuer Stoff
	//*****************************************************
	class cSubstance
	{
		boolean DONE = false;
		public String NAME;
		public String[] NAMES;
		public String ALTERNATES, TERMPARTS, TERM;

		public cSubstance(String[] pArray, int pIndex)
		{
			NAME = pArray[pIndex];
			// The first "*"-separated name becomes NAME; all of them stay in NAMES.
			NAMES = NAME.split("\\*");
			NAME = NAMES[0];
			ALTERNATES = pArray[pIndex + 1];
			TERMPARTS = pArray[pIndex + 2];
			// TERM is TERMPARTS with the "|" part separators removed.
			TERM = TERMPARTS.replace("|", "");
		}
		
		@Override
		public String toString()
		{
			return TERM;
		}
	};
}
