/*
 * Lets the user pick a reagent from a scrolling wheel and hands the choice back to the calling
 * activity as a result. The wheel's list merges a bundled data file with user-added entries kept
 * in the settings, and the merged list is sorted. A letter wheel and a search field both move the
 * substance wheel, and each substance change moves the letter wheel back and usually clears the
 * search. RELOAD must run before REINDEX, because the letter index holds positions in the sorted
 * list. Deleting a user entry rewrites the settings and rebuilds both the list and the index.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class aChemSolveSelect extends Activity
{
	/**
	 * One entry per letter A–Z; each entry holds the letters it matches and the position of its
	 * first reagent, or -1 if none.
	 */
	cIndex[] vIndex;
	/**
	 * Merged, sorted list behind the substance wheel; positions here are the wheel's item numbers.
	 */
	cReagent[] vReagents;
	int vCurrentDBIndex = 0;
	WheelView whl_Index;
	WheelView whl_Substance;
	EditText txt_Search;

	/**
	 * Set while SEARCH moves the wheel, so UPDATE does not clear the text the user is still
	 * typing.
	 */
	Boolean vSearchNoClear = false;
	/**
	 * Set while SEARCH writes back the last good text; UPDATE then skips both the index sync and
	 * the clearing.
	 */
	Boolean vNoSearchUpdate = false;

	/**
	 * Last text that found a match, written back when a longer text finds nothing.
	 */
	String vLastSearch;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_stoffauswahl);
		TOOLS.STYLE(this);

		txt_Search = (EditText)findViewById(R.id.txt_Search);
		// Each edit searches twice: silently while the text changes, then with feedback
		// afterwards, so the error and the rollback happen once per edit.
		txt_Search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				SEARCH(s.toString(),true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				SEARCH(s.toString(),false);
			}
		});
		TextView.OnEditorActionListener vEnterListener = new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView pView, int actionId, KeyEvent event)
			{
				// Only Enter from a key press (IME_NULL with ACTION_DOWN) confirms; returning true
				// consumes every editor action either way.
				if( actionId == EditorInfo.IME_NULL &&
					event.getAction() == KeyEvent.ACTION_DOWN)
				{
					CONFIRM();
				}
				return(true);
			}
		};
		txt_Search.setOnEditorActionListener(vEnterListener);

		whl_Substance = (WheelView)findViewById(R.id.whl_Substance);
		// RELOAD has to run before the index is built, because REINDEX below reads vReagents and
		// relies on the sort RELOAD applies.
		RELOAD();

		// Index erstellen (A-Z, Umlaute beim Grundbuchstaben)
		vIndex = new cIndex[26];
		vIndex[0] = new cIndex("A","AÄ");
		vIndex[1] = new cIndex("B");
		vIndex[2] = new cIndex("C");
		vIndex[3] = new cIndex("D");
		vIndex[4] = new cIndex("E");
		vIndex[5] = new cIndex("F");
		vIndex[6] = new cIndex("G");
		vIndex[7] = new cIndex("H");
		vIndex[8] = new cIndex("I");
		vIndex[9] = new cIndex("J");
		vIndex[10] = new cIndex("K");
		vIndex[11] = new cIndex("L");
		vIndex[12] = new cIndex("M");
		vIndex[13] = new cIndex("N");
		vIndex[14] = new cIndex("O","OÖ");
		vIndex[15] = new cIndex("P");
		vIndex[16] = new cIndex("Q");
		vIndex[17] = new cIndex("R");
		vIndex[18] = new cIndex("S");
		vIndex[19] = new cIndex("T");
		vIndex[20] = new cIndex("U","UÜ");
		vIndex[21] = new cIndex("V");
		vIndex[22] = new cIndex("W");
		vIndex[23] = new cIndex("X");
		vIndex[24] = new cIndex("Y");
		vIndex[25] = new cIndex("Z");

		// Fills each letter's start position and stores each reagent's letter position in INDEX,
		// which UPDATE and the index listener compare against.
		REINDEX();

		whl_Index = (WheelView)findViewById(R.id.whl_Index);
		whl_Index.setBackgroundDark();
		ArrayWheelAdapter<cIndex> vIndexAdapter = new ArrayWheelAdapter<cIndex>(this,vIndex);
		vIndexAdapter.setTextSize(18);
		vIndexAdapter.setTextGravity(Gravity.CENTER);
		whl_Index.setViewAdapter(vIndexAdapter);
		whl_Index.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// Bei Änderung an Index - Springe mit Substanzen zu passendem Anfangsbuchstaben
				// Achtung: Damit diese Funktion bei erzwungenen Änderungen übersprungen wird (von Stoff direkt) muss hier geprüft werden, ob der Index bereits ok ist
				if (vReagents[whl_Substance.getCurrentItem()].INDEX != newValue)
					whl_Substance.setCurrentItem(vIndex[newValue].BEGRIFF); // Alle anderen (nicht inkrementellen Änderungen) sollten trotzdem greifen!
			}
		});
		// Ein "Klick" gibt direkt den gesuchten Buchstaben vor!
		OnWheelClickedListener click = new OnWheelClickedListener()
		{
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex)
			{
				// A tap scrolls to the tapped item with animation, the same as turning the wheel
				// to it.
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		whl_Substance.addClickingListener(click);
		whl_Substance.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// Moving the letter wheel from here fires the index listener, but that listener
				// finds the reagent's INDEX already equal and does nothing, so the two wheels do
				// not loop.
				UPDATE();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int pResult, Intent pData)
	{
		// Only request code 1 (the add screen) is handled; the new substance goes straight back to
		// the caller with INDEX 0, and this screen closes without listing it.
		if (pResult == RESULT_OK)
		{
			switch (requestCode)
			{
				case 1:
				{
					// Gebe die Werte an die aufrufende Activity zurück
					Intent returnIntent = new Intent();
					returnIntent.putExtra("SUBSTANCE.NAME",pData.getStringExtra("SUBSTANCE.NAME"));
					returnIntent.putExtra("SUBSTANCE.TERM",pData.getStringExtra("SUBSTANCE.TERM"));
					returnIntent.putExtra("SUBSTANCE.INDEX",0);
					returnIntent.putExtra("SUBSTANCE.MOL",pData.getDoubleExtra("SUBSTANCE.MOL",0));
					returnIntent.putExtra("SUBSTANCE.GAS",pData.getBooleanExtra("SUBSTANCE.GAS",false));
					setResult(RESULT_OK,returnIntent);
					finish();
					break;
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater vInflate = this.getMenuInflater();
		vInflate.inflate(R.menu.mnu_selector,menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem)
	{
		switch (pMenuItem.getItemId())
		{
			case R.id.mnu_Help:
				TOOLS.HELP(this,"phcalc");
				break;
			case R.id.mnu_Quit:
				CANCEL();
				break;
			case R.id.mnu_Delete:
				DELETE();
				break;
			case R.id.mnu_Confirm:
				CONFIRM();
				break;
		}
		return true;
	}

	public void onButtonClick(View pObject)
	{
		switch ( pObject.getId() )
		{
			case R.id.but_OK:
				CONFIRM();
				break;
			case R.id.but_Back:
				CANCEL();
				break;
			case R.id.but_Add:
				SUBSTANCEADD();
				break;
		}
	}

	/**
	 * Rebuilds vReagents from the data file plus the stored user entries, sorts it, and gives the
	 * wheel a new adapter.
	 */
	void RELOAD()
	{
		// Stelle Liste neu zusammen
		cReagent[] vTemp = cReagent.UNSERIALIZE(TOOLS.FILELOAD(this,"chemsolve/chemsolve.dat"));
		cReagent[] vUser = cReagent.UNSERIALIZE( GLOBAL.SETTINGS.GET("REAGENTS.CUSTOMER","") );
		vReagents = new cReagent[vTemp.length + vUser.length];
		int vI;
		for (vI=0;vI<vTemp.length;vI++)
			vReagents[vI] = vTemp[vI];
		for (vI=0;vI<vUser.length;vI++)
		{
			vReagents[ vTemp.length + vI ] = vUser[vI];
			// The four-character marker " (*)" is the same length that CONFIRM and DELETECONFIRMED
			// pass to SHORTEN.
			vReagents[ vTemp.length + vI ].NAMES[0] += " (*)";
			vReagents[ vTemp.length + vI ].CUSTOMER = true; //Damit es gelöscht werden kann!
		}
		// Sorting is needed by REINDEX's early stop and by SEARCH, which takes the first match in
		// list order.
		Arrays.sort(vReagents);

		ArrayWheelAdapter<cReagent> vSubstanceAdapter = new ArrayWheelAdapter<cReagent>(this,vReagents);
		vSubstanceAdapter.setTextSize(13);
		vSubstanceAdapter.setTextGravity(Gravity.CENTER);
		whl_Substance.setViewAdapter(vSubstanceAdapter);
	}


	/**
	 * Jumps the wheel to the first reagent whose SEARCH text starts with the upper-cased input;
	 * empty input does nothing.
	 */
	public void SEARCH(String pSearch, Boolean pFeedback)
	{
		if (pSearch == null)
			return;
		String vSearchUC = pSearch.toUpperCase();
		if (pSearch.compareTo("")==0)
			return;
		for(int vI=0;vI<vReagents.length;vI++)
			if ( vReagents[vI].SEARCH.startsWith(vSearchUC) )
			{
				vLastSearch = pSearch;
				vSearchNoClear = true;
				whl_Substance.setCurrentItem(vI);
				vSearchNoClear = false;
				return;
			}
		// Buchstabe nicht ok

		if (pFeedback)
		{
			TOOLS.ERROR(this,"Kein passender Begriff gefunden!");
			if (vLastSearch != null)
			{
				vNoSearchUpdate = true;
				txt_Search.setText(vLastSearch);
				vNoSearchUpdate = false;
			}
		}
	}

	/**
	 * Keeps the letter wheel on the current reagent's letter and clears the search field when the
	 * user moved the wheel by hand.
	 */
	public void UPDATE()
	{
		if (!vNoSearchUpdate)
		{
			int vCurIndex = whl_Substance.getCurrentItem();
			cReagent vCur = vReagents[vCurIndex];
			whl_Index.setCurrentItem(vCur.INDEX);
			if (!vSearchNoClear)
				if (txt_Search.getText().toString().compareTo("") != 0)
					txt_Search.setText("");
		}
	}

	public void QUIT()
	{
		finish();
	}

	private void SUBSTANCEADD()
	{
		final Intent vSubstanceIntent = new Intent();
		vSubstanceIntent.setClass(this,aChemSolveAdd.class);
		// Request code 1 is the one onActivityResult passes through.
		startActivityForResult(vSubstanceIntent,1);
	}


	void CANCEL()
	{
		// Broadcast zurueck: Es wurde abgebrochen!
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Returns the selected reagent, with the user marker stripped from its name, and closes the
	 * screen.
	 */
	void CONFIRM()
	{
		// Gebe die Werte an die aufrufende Activity zurueck
		Intent returnIntent = new Intent();

		String vName = vReagents[whl_Substance.getCurrentItem()].NAMES[0];
		if (vName.endsWith("(*)"))
			vName = STRING.SHORTEN(vName,4);

		returnIntent.putExtra("SUBSTANCE.NAME",vName);
		returnIntent.putExtra("SUBSTANCE.TERM",vReagents[whl_Substance.getCurrentItem()].TERM);
		returnIntent.putExtra("SUBSTANCE.INDEX",vReagents[whl_Substance.getCurrentItem()].DBINDEX);
		returnIntent.putExtra("SUBSTANCE.MOL",vReagents[whl_Substance.getCurrentItem()].MOL);
		returnIntent.putExtra("SUBSTANCE.GAS",vReagents[whl_Substance.getCurrentItem()].GAS);

		setResult(RESULT_OK,returnIntent);
		finish();
	}

	/**
	 * Only entries marked CUSTOMER in RELOAD can be deleted, and only after the user confirms.
	 */
	void DELETE()
	{
		// Loesche Stoff (nur falls custom user!) und starte Liste neu
		// Dazu MUSS die Liste aber sicher sein! Daher nur "echte" User-Begriffe
		int vIndex = whl_Substance.getCurrentItem();
		if (!vReagents[vIndex].CUSTOMER)
		{
			TOOLS.ERROR(this,"Du kannst nur von Dir hinzugefügte Stoffe - mit (*) geknnzeichnet - wieder löschen!");
		} else
		{
			TOOLS.CONFIRM(this,"Bist Du sicher, daß Du den Stoff löschen willst?", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface pDialog, int pWhich)
				{
					DELETECONFIRMED();
				}
			});
		}
	}

	/**
	 * Finds the stored user entry by serialising each one with the marker added, so it matches the
	 * wheel entry, which carries the marker. The marker is then removed so the stored form stays
	 * unchanged. Only the first match is removed.
	 */
	void DELETECONFIRMED()
	{
		// Finde den in den User-Daten gespeicherten Stoff wieder und loesche ihn
		int vIndex = whl_Substance.getCurrentItem();
		String vKill = vReagents[vIndex].SERIALIZE();
		cReagent[] vUser = cReagent.UNSERIALIZE( GLOBAL.SETTINGS.GET("REAGENTS.CUSTOMER","") );
		for(int vI=0;vI<vUser.length;vI++)
		{
			vUser[vI].NAMES[0] += " (*)";
			String vComp = vUser[vI].SERIALIZE();
			vUser[vI].NAMES[0] = STRING.SHORTEN(vUser[vI].NAMES[0],4); //Markierung wieder entfernen, damit ohne (*) gespeichert wird
			if ( vComp.equals(vKill) )
			{
				// Loeschen!

				for(int vE=vI;vE<vUser.length-1;vE++)
					vUser[vE] = vUser[vE+1];
				vUser = (cReagent[])TOOLS.REDIM(vUser,vUser.length-1);

				GLOBAL.SETTINGS.SET("REAGENTS.CUSTOMER",cReagent.SERIALIZE(vUser));

				// Und Refresh
				RELOAD();
				REINDEX();
				break;
			}
		}
	}


	/**
	 * For each letter, scans the sorted list and stops at the first miss after a hit. Example: for
	 * ["Aceton","Ammoniak","Benzol"], A gets start 0 and the scan stops at 2; B skips 0 and 1 and
	 * gets start 2. A letter with no reagents keeps -1.
	 */
	private void REINDEX()
	{
		for(int vI=0;vI<vIndex.length;vI++)
		{
			vIndex[vI].BEGRIFF = -1; // Wenn es zB keine Begriffe mit "X" gibt..
			for(int vE=0;vE<vReagents.length;vE++)
			{
				if ( vIndex[vI].FIRST.contains( vReagents[vE].NAMES[0].substring(0,1).toUpperCase() ) )
				{
					if (vIndex[vI].BEGRIFF == -1)
					{
						vIndex[vI].BEGRIFF = vE; //Start-Begriff setzen
					}
					vReagents[vE].INDEX = vI; // Index speichern (nur für Refresh-Stuff notwendig)
				}
				else if (vIndex[vI].BEGRIFF != -1)
					break; // Brich frühzeitig ab, wenn der Index nicht mehr übereinstimmt - taugt aber erst was, wenn die Liste sortiert IST!
			}
		}
	}

	/**
	 * INDEX is the label shown on the letter wheel; FIRST lists the first letters it accepts;
	 * BEGRIFF is set by REINDEX.
	 */
	class cIndex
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

		public cIndex(String pIndex)
		{
			INDEX = pIndex;
			FIRST = pIndex;
			BEGRIFF = 0;
		}

		@Override
		public String toString()
		{
			return(INDEX);
		}
	}
}
