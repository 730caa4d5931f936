/*
 * Parses a semicolon-separated text table read by TOOLS.FILELOAD from under "datenbank/". The
 * first three lines hold column ids, header texts and format codes, and later lines become rows
 * whose cells are formatted by their column's code. Each row reaches those arrays through PARENT.
 * After parsing, LOAD serializes the table to a private cache file led by the app's version code,
 * which READ checks before restoring it.
 */
package com.obdarex.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class cTable implements Serializable {
	public String[] ID;
	public String[] HEADER;
	public String[] FORMAT;
	public cTableRow[] ROW;
	
	private boolean vLoadDone;
	
	//--- Globale Funktionen ---
	public int COUNT() {
		return ROW.length;
	}
	
	public int COLUMNS() {
		return ID.length;
	}
	
	//-- Inneres Objekt --
	public class cTableRow implements Serializable {
		/**
		 * Transient, so serialization skips it, and a row read back by READ has PARENT null until
		 * it is set again.
		 */
		transient cTable PARENT;
		
		private String[] vCell;
		
		//Zugriff
		String CELL(String pHeader) {
			int vI;
			String vHeader;
			
			vHeader = pHeader.toUpperCase();
			
			// ID was upper-cased in LOAD, so "name" finds column NAME; an unknown id gives "-?-".
			for (vI = 0; vI < PARENT.ID.length; vI++) {
				if (PARENT.ID[vI].compareTo(vHeader) == 0) {
					return vCell[vI];
				}
			}
			
			return "-?-";
		}
		
		String CELL(int pCol) {
			if ((pCol < 0) || (pCol >= vCell.length)) return "-?-";
			return vCell[pCol];
		}
		
		//Einlesen einer Zeile (Trennzeichen ; mit "" Quoting)
		void IMPORT(String pData) {
			int vI;
			int vL;
			int vMax;
			
			String[] vSplit;
			
			// split drops trailing empty pieces, so a row shorter than HEADER gets "" for its
			// missing cells.
			vSplit = pData.split(";");
			vMax = PARENT.HEADER.length;
			vCell = new String[vMax];

			for (vI = 0; vI < vMax; vI++) {
				if (vI < vSplit.length) {
					vL = vSplit[vI].length();
					
					if (vL >= 2) {
						//Daten in " ? Entfernen!
						if (vSplit[vI].charAt(0) == '"') {
							// A piece starting with a quote loses its first and last character, so
							// a quoted Fe becomes Fe.
							vCell[vI] = vSplit[vI].substring(1, vL-1);
						} else {
							vCell[vI] = vSplit[vI];
						}
					} else {
						vCell[vI] = vSplit[vI];
					}
					
				} else vCell[vI] = "";
				
				// Empty cells skip formatting. HTML, # and unknown codes keep the text, and TERM
				// goes through GLOBAL.CHEMICALS.FORMULA. #.# to #.#### parse a double and format
				// it with one to four decimals. FORMAT must be at least as long as HEADER.
				if (vCell[vI].compareTo("") != 0) {
					if (PARENT.FORMAT[vI].compareTo("HTML") == 0) {
						vCell[vI] = vCell[vI];
						
					} else if (PARENT.FORMAT[vI].compareTo("TERM") == 0) {
						vCell[vI] = GLOBAL.CHEMICALS.FORMULA(vCell[vI]);
						
					} else if (PARENT.FORMAT[vI].compareTo("#") == 0) {
						vCell[vI] = vCell[vI];
						
					} else if (PARENT.FORMAT[vI].compareTo("#.#") == 0) {
						vCell[vI] = TOOLS.FORMAT(TOOLS.DOUBLE(vCell[vI]),1);
					
					} else if (PARENT.FORMAT[vI].compareTo("#.##") == 0) {
						vCell[vI] = TOOLS.FORMAT(TOOLS.DOUBLE(vCell[vI]),2);
					
					} else if (PARENT.FORMAT[vI].compareTo("#.###") == 0) {
						vCell[vI] = TOOLS.FORMAT(TOOLS.DOUBLE(vCell[vI]),3);
					
					} else if (PARENT.FORMAT[vI].compareTo("#.####") == 0) {
						vCell[vI] = TOOLS.FORMAT(TOOLS.DOUBLE(vCell[vI]),4);
					}
				}
			}
		}
	}
	
	//Cache-Integration
	public void LOAD(Context pContext, String pFile) {
		String[] vRows;
		String[] vSplit;
		int vI;
		int vCount = 0;
		String vCacheFile;
		
		// Swaps the last four characters, e.g. elements.csv becomes elements.dat.
		vCacheFile = pFile.substring(0,pFile.length()-4)+".dat";

		// Set before parsing, so later calls return at once.
		if (vLoadDone) return;
		vLoadDone = true;

		// The regex matches CR LF only, so lines must end in CR LF to be split.
		vRows = TOOLS.FILELOAD(pContext, "datenbank/"+pFile).split("\\\r\\\n");
		
		ID = vRows[0].split("\\;");
		HEADER = vRows[1].split("\\;");
		FORMAT = vRows[2].split("\\;");
		
		for (vI = 0; vI < ID.length; vI++) {
			ID[vI] = ID[vI].toUpperCase();
		}
		
		for (vI = 0; vI < HEADER.length; vI++) {
			// Headers longer than two characters lose their outer quotes and have doubled quotes
			// collapsed: "a ""b""" becomes a "b".
			if (HEADER[vI].length() > 2)
			{
				if (HEADER[vI].startsWith("\""))
					HEADER[vI] = HEADER[vI].substring(1,HEADER[vI].length()-1);
				
				HEADER[vI] = HEADER[vI].replace("\"\"", "\"");
			}
		}
		
		for (vI = vRows.length-1; vI > 2; vI--) {
			vSplit = vRows[vI].split(";");
			if ((vSplit.length > 1)&&(!vSplit[0].equals(""))) {
				vCount = vI-2;
				break;
			}
		}
		
		ROW = new cTableRow[vCount];
		
		//ROW-Daten einlesen
		for (vI = 0; vI < vCount; vI++) {
			ROW[vI] = new cTableRow();
			// PARENT must be set before IMPORT, which reads HEADER and FORMAT through it.
			ROW[vI].PARENT = this;
			ROW[vI].IMPORT(vRows[vI+3]);
		}
		
		STORE(pContext, vCacheFile);
	}
	
	// #### Cache-Funktionen ####
	private boolean STORE(Context pContext, String pCacheFile) {
		boolean vSuccess = false;
		int vVersion = 0;
		
		//Neue VersionsID lesen
		try {
		  final PackageInfo pkgInfo = pContext.getPackageManager()
		          .getPackageInfo("com.obdarex.android", 0);
		  vVersion = pkgInfo.versionCode;
		} catch (final PackageManager.NameNotFoundException e) {
		}
		
		FileOutputStream fos = null;
		try {
			fos = pContext.openFileOutput(pCacheFile, Context.MODE_PRIVATE);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			// write(int) stores one byte, the low eight bits of the version code, which READ
			// compares via read(); the arrays then follow in the order READ expects.
			out.write(vVersion);
			out.writeObject(ID);
			out.writeObject(HEADER);
			out.writeObject(FORMAT);
			out.writeObject(ROW);
			out.close();
			vSuccess = true;
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		return vSuccess;
	}
	
	private boolean READ(Context pContext, String pCacheFile){
		boolean vSuccess = false;
		int vVersion = 0;
		
		//Neue VersionsID lesen
		try {
		  final PackageInfo pkgInfo = pContext.getPackageManager()
		          .getPackageInfo("com.obdarex.android", 0);
		  vVersion = pkgInfo.versionCode;
		} catch (final PackageManager.NameNotFoundException e) {
		}
		
		try {
			FileInputStream fis = pContext.openFileInput(pCacheFile);
			ObjectInputStream out = new ObjectInputStream(fis);
			//Abbrechen bei anderem Version-Nummern (altes Cache)
			if (out.read() != vVersion) {
				out.close();
				return false;
			}
			ID = (String[]) (String[]) out.readObject();
			HEADER = (String[]) (String[]) out.readObject();
			FORMAT =  (String[]) (String[]) out.readObject();
			ROW = (cTableRow[]) (cTableRow[]) out.readObject();
			out.close();
			vSuccess = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return vSuccess;
	}
}
