/*
 * Holds the whole chemical list and the table of label texts, which INIT builds once per object.
 * INIT first tries READ, which restores both from a serialized cache file in app storage. Only if
 * that fails does it parse the tab-separated text assets, build one cChemical per row, and call
 * STORE to write the cache for the next start. The cache begins with the app's version code and
 * DBVERSION, so a new build or a changed DBVERSION forces a fresh parse. FORMULA does not use the
 * data and renders formula text as HTML.
 */
package com.obdarex.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class cChemicals {

	public cChemical[] ITEM;
	public String[] GHS_ID, GHS_TEXT;
	public String CSV;
	private boolean initDone=false;
	/**
	 * Raising this number makes any existing cache file fail the check in READ, so the data is
	 * reparsed from the text files.
	 */
	private int DBVERSION=3;
	public int VIEWMODE=0;
	
	public int COUNT(){
		return this.ITEM.length;
	}
	
	/**
	 * Linear search by exact id; an unknown id gives an empty string.
	 */
	public String GHS_GET(String p){
		for (int i = 0; i < this.GHS_ID.length; i++) {
			if (this.GHS_ID[i].compareTo(p) == 0){
				return this.GHS_TEXT[i];
			}
		}
		return "";
	}
	
	public String FORMULA(String p) {
		return FORMULA(p, true);
	}

	// Converts a plain formula to HTML: digits after letters become subscripts, charges superscripts
	public String FORMULA(String p, boolean allow) {
		StringBuilder ret = new StringBuilder("");
		// The appended space forces a final state change, so a subscript or superscript run at the
		// end gets closed; "H2O" gives "H<sub>2</sub>O ".
		p = p + " ";
		// State 0 is plain text, 1 is a run of digits, dots or commas shown as subscript, and -1
		// is a charge shown as superscript. Digits start a subscript only from plain text, so in
		// "Ca2+" the plus closes the subscript and opens a superscript, giving
		// "Ca<sub>2</sub><sup>+</sup> ".
		int state = 0, laststate = state;
		for (int i = 0; i < p.length(); i++) {
			boolean skip=false;
			char a = p.charAt(i), b;
			if (i < p.length() - 1) {
				b = p.charAt(i + 1);
			} else {
				b = '@';
			}
			switch (a){
				// A caret or the micro sign forces the next character into a superscript or
				// subscript and consumes it.
				case '^':  {ret.append("<sup>"); ret.append(b); ret.append("</sup>");i++; skip=true; break;}
				case '\u00b5': {ret.append("<sub>"); ret.append(b);ret.append("</sub>");i++; skip=true; break;}
				case '-':
					// With allow false a minus stays plain text, so "C-C" gets no superscript.
					if (allow) {
						state = -1;
					} else {
						state = 0;
					}
					break;
				case '+':
					state = -1;
					break;
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
				case '0':
				case '.':
				case ',':
					if (state == 0) {
						state = 1;
					}
					break;
				default:
					state = 0;
					break;
			}
			if (laststate != state) {
				switch (laststate) {
					case -1:
						ret.append("</sup>");
						break;
					case 0:
						break;
					case 1:
						ret.append("</sub>");
						break;
				}
				switch (state) {
					case -1:
						ret.append("<sup>");
						break;
					case 0:
						break;
					case 1:
						ret.append("<sub>");
						break;
				}
				laststate = state;
			}
			if (skip==false){ret.append(a);}
		}
		return ret.toString();
	}

	public void INIT(Context context) {
		if (initDone==false){
			// initDone is set before loading, so any later call does nothing, even if this load
			// failed.
			initDone=true;
				if (READ(context)==false) {
					// Lines must end in CRLF. Row 0 is the header, trimmed and upper-cased so it
					// matches the names IMPORT asks for.
					String[] DATA = TOOLS.FILELOAD(context,"datenbank/datenbank.txt").split("\\\r\\\n");

					int i, n = 0, l=DATA.length;
					String[] header = DATA[0].split("\\\t");
					for (i = 0; i < header.length; i++) {
						header[i] = header[i].trim().toUpperCase();
					}

					// last row that holds a complete record
					for (i = l - 1; i > 0; i--) {
						String[] p = DATA[i].split("\\\t");

						// A row with more than five fields and a non-empty first field counts as
						// complete. Rows 1 to n all become records, so short rows before n are
						// imported too.
						if (p.length > 5 && !p[0].equals("")) {
							n = i;
							break;
						}
					}
					
					ITEM = new cChemical[n];
					for (i = 0; i < n; i++) {
						ITEM[i] = new cChemical();
						ITEM[i].IMPORT(DATA[i + 1], header);

					}
					

					// Each label line holds an id and its text, separated by a tab.
					DATA = TOOLS.FILELOAD(context,"datenbank/kennzeichnungen.txt").split("\\\r\\\n");
					GHS_ID = new String[DATA.length];
					GHS_TEXT = new String[DATA.length];
					for (i = 0; i < DATA.length; i++) {
						String[] p = DATA[i].split("\\\t");
						GHS_ID[i]=p[0];
						GHS_TEXT[i]=p[1];
					}
					
					STORE(context);
				}
		}
	}

	public boolean STORE(Context context) {
		int version=0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo( "com.obdarex.android", 0);
			version = info.versionCode;       
		} catch (PackageManager.NameNotFoundException e) { 
			version = 0;
		}
		FileOutputStream fileOut = null;
		try {
			fileOut = context.openFileOutput("datenbank.dat", 0);
			ObjectOutputStream b = new ObjectOutputStream(fileOut);
			// READ must consume the two version values and the three objects in exactly this
			// order.
			b.write(version);
			b.write(DBVERSION);
			b.writeObject(ITEM);
			b.writeObject(GHS_ID);
			b.writeObject(GHS_TEXT);
			b.close();
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fileOut != null) {
				try { fileOut.close(); } catch (IOException e) { }
			}
		}
	}

	public boolean READ(Context context) {
		int version=0;
		try {
			
			PackageInfo info = context.getPackageManager().getPackageInfo("com.obdarex.android", 0);
			version = info.versionCode;       
		} catch (PackageManager.NameNotFoundException e){ 
			version = 0;
		}
			
		
		FileInputStream fileIn = null;
		try {
			fileIn = context.openFileInput("datenbank.dat");
			ObjectInputStream i = new ObjectInputStream(fileIn);
			// A mismatch or any read error returns false, which makes INIT rebuild from the text
			// files.
			if (i.read()!=version){i.close();return false;}
			if (i.read()!=DBVERSION){i.close();return false;}
			ITEM = (cChemical[]) i.readObject();
			GHS_ID= (String[]) i.readObject();
			GHS_TEXT = (String[]) i.readObject();
			i.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fileIn != null) {
				try { fileIn.close(); } catch (IOException e) { }
			}
		}
	}
}
