/*
 * Shows a list of element names and symbols read from a catalog data file chosen by the stored
 * catalog setting. onCreate picks the file, splits it into "name=symbol" lines, turns each line
 * into a map for a SimpleAdapter, sorts the list by symbol or by name according to the stored
 * mode, and binds it to the list view.
 */
package com.obdarex.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ElementeWissenTabelle extends Activity
{

	private ListView lst;
	private final static String
			NAME = "Name",
			SYMBOL = "Symbol";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_elemente_wissen_tabelle);

		// vData stays null when the stored catalog matches none of the four known labels, which
		// leads to the error log at the end.
		String vData = null,
				umfang = GLOBAL.SETTINGS.GET(getString(R.string.string_elemente_catalog), "");
		// Mode 1, also the default, sorts by symbol and puts the symbol in the first column; any
		// other value sorts by name with the name first.
		int modus = GLOBAL.SETTINGS.GET("elemente_mode", 1);

		if (umfang.equalsIgnoreCase(getString(R.string.string_hauptgruppe))) {
			vData = TOOLS.FILELOAD(this, "umfang/hauptgruppe.dat");
		} else if (umfang.equalsIgnoreCase(getString(R.string.string_alle_gruppen))) {
			vData = TOOLS.FILELOAD(this, "umfang/alle_gruppen.dat");
		} else if (umfang.equalsIgnoreCase(getString(R.string.string_top_40))) {
			vData = TOOLS.FILELOAD(this, "umfang/top40.dat");
		} else if (umfang.equalsIgnoreCase(getString(R.string.string_top_66))) {
			vData = TOOLS.FILELOAD(this, "umfang/top66.dat");
		}

		if (vData != null) {
			// The regex escapes CR and LF, so lines split only at a CRLF pair; a file with bare LF
			// endings arrives as one line.
			String[] vLines = vData.split("\\\r\\\n");
			int pos;
			String lineName, lineSymbol;
			SimpleAdapter sa;


			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

			for (int i = 0; i < vLines.length; i++) {
				// Each line must hold an '=': the text before the first '=' is the name and
				// everything after it is the symbol, so "Iron=Fe" gives name Iron and symbol Fe.
				pos = vLines[i].indexOf("=");
				lineName = vLines[i].substring(0, pos);
				lineSymbol = vLines[i].substring(pos + 1);
				HashMap<String, String> item = new HashMap<String, String>();
				item.put(SYMBOL, lineSymbol);
				item.put(NAME, lineName);
				list.add(item);
			}

			if (modus == 1) {
				Collections.sort(list, new Comparator<HashMap<String, String>>() {
					@Override
					public int compare(HashMap<String, String> hashMap1, HashMap<String, String> hashMap2) {
						String symbol1 = hashMap1.get(SYMBOL);
						String symbol2 = hashMap2.get(SYMBOL);
						// compareTo is case-sensitive and orders by character code.
						return symbol1.compareTo(symbol2);
					}
				});
				sa = new SimpleAdapter(this, list, R.layout.list_item,
						new String[]{SYMBOL, NAME}, new int[]{R.id.feld1, R.id.feld2});
			} else {
				Collections.sort(list, new Comparator<HashMap<String, String>>() {
					@Override
					public int compare(HashMap<String, String> hashMap1, HashMap<String, String> hashMap2) {
						String name1 = hashMap1.get(NAME);
						String name2 = hashMap2.get(NAME);
						return name1.compareTo(name2);
					}
				});
				sa = new SimpleAdapter(this, list, R.layout.list_item,
						new String[]{NAME, SYMBOL}, new int[]{R.id.feld1, R.id.feld2});
			}

			lst = (ListView) findViewById(R.id.listViewTabelle);
			lst.setAdapter(sa);
		} else {
			Log.e("aElementQuizGame",
					"Datei mit Elementen konnte nicht gefunden werden!");
		}

	}

}
