/*
 * Lists the chemicals from GLOBAL.CHEMICALS and opens a detail screen for the chosen one. VIEWMODE
 * picks both the layout and the filter: mode 0 shows everything and adds a search field, mode 1
 * shows only entries with a pKs, and mode 2 only entries with a pKl. UPDATE rebuilds two parallel
 * arrays, one of names and one of database positions. The adapter and the click handler read these
 * arrays, so a list row maps back to its database entry even while a filter is active.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class aDatabase extends Activity
{
	EditText txt_Search;
	ListView lst_Items;
	private cChemicalAdapter vAdapter;
	String[] vNames;
	int[] vIndex; //Physikalischer Index basierend auf der eigentlichen Datenbank, da nicht alle Items enthalten sind


	/**
	 * Holds a row's label views in the row's tag, so reused rows skip findViewById.
	 */
	public static class ViewHolder
	{
		public TextView lab_1;
		public TextView lab_2;
		public TextView lab_3;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Modus 0: alle Stoffe mit Suchfeld
		if (GLOBAL.CHEMICALS.VIEWMODE == 0)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.lay_datenbank);
			TOOLS.STYLE(this);
			txt_Search = (EditText)findViewById(R.id.txt_Search);
			txt_Search.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s)
				{
					// Each edit rebuilds the whole list.
					UPDATE();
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
				}
			});
		}
		else
			setContentView(R.layout.lay_datenbankplain);
		lst_Items = (ListView)findViewById(R.id.lst_Items);
		lst_Items.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> pAdapter, View pView, int pPosition,
					long pId)
			{
				lst_Items_ItemClick(pAdapter,pView,pPosition,pId);
			}
		});
		// Must run before UPDATE, which reads COUNT and ITEM.
		GLOBAL.CHEMICALS.INIT(this);
		UPDATE();

		TOOLS.MESSAGE(this,"Bitte beachten Sie den Haftungsausschluss in der Hilfe!");
		GLOBAL.SOUND.PLAYWELCOME(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.mnu_datenbank,menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem pMenuItem)
	{
		switch (pMenuItem.getItemId())
		{
			case R.id.mnu_Help:
				TOOLS.HELP(this,"datenbank");
				break;
			case R.id.mnu_Quit:
				QUIT();
				break;
		}
		return true;
	}

	public void lst_Items_ItemClick(AdapterView<?> pAdapter, View pView, int pPosition,long pId)
	{
		//Ein Chemical wurde ausgewählt - Zeige Detail-Fenster an!
		//vIndex ist Träger des Verweises!
		GLOBAL.CHEMICALS_SELECTED = vIndex[pPosition]; //pPosition wäre Direktindex - aber sobald ein Filter aktiv ist, funktioniert dieser nicht mehr
		TOOLS.SHOW(this,aDatabaseItem.class);
	}

	public void onButtonClick(View pObject)
	{
		Button vButton = (Button)pObject;
		switch ( vButton.getId() )
		{
		}
	}

	/**
	 * A null search passes every item; otherwise it is a plain substring test against SEARCHTEXT,
	 * with the search lower-cased by UPDATE. Example: in mode 1 an item that matches the search
	 * but has pKs "" is still rejected.
	 */
	public boolean FILTER(cChemical pChemical, String pSearch)
	{
		//Filter testen und Ergebnis zurückgeben
		//Search = null -> kein Filter
		boolean vResult = false;
		if (
			(pSearch==null) // kein Such bzw. Filter
			||
			(pChemical.SEARCHTEXT.indexOf(pSearch) >=0) //Such passt bei Vorgabe
		)
		{
			vResult = true;
			//Such-Prüfung bestanden - jetzt noch den Modus testen (nach dem ein Item in einer BESTIMMTEN Tabelle gelistet wird)
			switch(GLOBAL.CHEMICALS.VIEWMODE)
			{
				case 1: // nur Stoffe mit pKs
					if (pChemical.pKs.compareTo("") == 0)
						vResult = false;
					break;
				case 2: // nur Stoffe mit pKl
					if (pChemical.pKl.compareTo("") == 0)
						vResult = false;
					break;
			}
		}
		return(vResult);
	}

	/**
	 * Runs two passes, first counting and then filling, so both arrays have exact sizes. Example:
	 * of five items, only 1 and 3 pass, which gives vIndex {1,3}, so tapping row 1 selects
	 * database item 3.
	 */
	public void UPDATE()
	{
		//Entscheide, welche Einträge reinkommen
		int vE = 0;
		int vAll = GLOBAL.CHEMICALS.COUNT();
		String vSearch = null;
		if (GLOBAL.CHEMICALS.VIEWMODE == 0)
		{
			vSearch = txt_Search.getText().toString().toLowerCase();
			if (vSearch.compareTo("") == 0)
				vSearch = null;
		}
		int vCount = 0;
		for(int vI=0;vI<vAll;vI++)
			if (FILTER(GLOBAL.CHEMICALS.ITEM[vI],vSearch))
				vCount++;
		vNames = new String[vCount];
		vIndex = new int[vCount];
		for(int vI=0;vI<vAll;vI++)
		{
			cChemical vChemical = GLOBAL.CHEMICALS.ITEM[vI];
			if (FILTER(vChemical,vSearch))
			{
				vNames[vE] = vChemical.NAME;
				vIndex[vE] = vI;
				vE++;
			}
		}

		// A new adapter on each rebuild makes the list show the new arrays.
		vAdapter = new cChemicalAdapter();
		lst_Items.setAdapter(vAdapter);
	}

	public void QUIT()
	{
		finish();
	}
	
	
	private class cChemicalAdapter extends BaseAdapter
	{
		//Statt array adapter bietet dieser die Option für einen geteilten View
		private LayoutInflater mInflater;

		public cChemicalAdapter()
		{
			mInflater = (LayoutInflater)aDatabase.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.lay_datenbanklistitem,null);
				holder = new ViewHolder();
				holder.lab_1 = (TextView)convertView.findViewById(R.id.lst_DBItem1);
				holder.lab_2 = (TextView)convertView.findViewById(R.id.lst_DBItem2);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}

			cChemical vChemical = GLOBAL.CHEMICALS.ITEM[vIndex[position]];
			if (vChemical != null)
			{
				holder.lab_1.setText(vChemical.NAME);
				switch (GLOBAL.CHEMICALS.VIEWMODE)
				{
					case 0:
						holder.lab_2.setText(vChemical.ALIAS);
						break;
					case 1:
						holder.lab_2.setText(vChemical.pKs);
						break;
					case 2:
						holder.lab_2.setText(vChemical.pKl);
						break;
				}
			}
			return(convertView);
		}
		
		
		@Override
		public int getCount()
		{
			return vNames.length;
		}

		@Override
		public String getItem(int position)
		{
			return(vNames[position]);
		}

		@Override
		public long getItemId(int position)
		{
			// The row position, not the database position; that one comes from vIndex.
			return position;
		}
	}
}
