/*
 * Turns one tab-separated database row into a chemical record. IMPORT splits the row and pulls
 * each field by column name through GET, using the header row the caller supplies. Values are
 * cleaned on the way in: surrounding quotes are stripped, pipes become comma lists, numbers are
 * parsed with comma or dot decimals, and hazard and precautionary codes are split into prefixed
 * arrays. GET keeps its last hit in lastIndex, so the lookups made on one object share a search
 * position.
 */
package com.obdarex.android;

public class cChemical {

	String NAME, NAMESORT, FORMULA, FORMULA2, ALIAS;
	float MOLARMASS;
	String DENSITY, DENSITYUNIT;
	String FP, KP, AZ, BRENNBAR, GASPRESSURE, FLASHPOINT, IGNITIONPOINT, EXPLOSION, CAS;
	String WL;
	String IMAGEFILE;
	String SIGNAL;
	String[] INFOGHS, INFOH, INFOEUH, INFOP,SCHOOLUSE;
	String WIKIPEDIA;
	float ENTROPIE,ENTHALPIE,VENTHALPIE;
	String[] INFOGEBOT;
	String GESTIS;
	String pKs, pKl,INDICATOR;
	String ENTSORGUNG;
	String SEARCHTEXT;
	
	/**
	 * Column index of the most recent GET match, reused as the start of the next search on this
	 * object.
	 */
	private int lastIndex = 0;
	
	// Searches the header cyclically, starting at the column found last time
	String GET(String[] data, String[] header, String s) {
		// j marks the starting column, so a full lap without a match ends the search; an absent
		// column yields "ERR:" plus its name instead of an exception.
		int i = lastIndex, j = i;
		while (header[i].compareTo(s) != 0) {
			i++;
			if (i >= header.length) {
				i = 0;
			}
			if (i == j) {
				return "ERR:"+s;
			}
		}
		lastIndex = i;
		// A row with fewer fields than the header gives an empty string for the missing trailing
		// columns.
		if (i < data.length) {
			String d = data[i].trim();
			int l = d.length();
			// A leading quote is taken to pair with the last character, so "\"a|b\"" loses both
			// ends and becomes "a, b".
			if (l >= 2 && d.charAt(0) == '"') {
				d = d.substring(1, l - 1);
			}
			d = d.replace("|", ", ");
			return d;
		} else {
			return "";
		}
	}

	void IMPORT(String load, String[] header) {
		String[] data = load.split("\\\t");
		NAMESORT = GET(data, header, "NAME");
		NAME = GET(data, header, "VOR -") + GET(data, header, "NAME");
		ALIAS = GET(data, header, "ZUSATZ/ZWEITNAME");

		FORMULA = GET(data, header, "SUMMENFORMEL");
		FORMULA2 = GET(data, header, "SUMM2");
		try {
			MOLARMASS = hXVal(GET(data, header, "MOLMASSE"));
		} catch (Exception e) {
			MOLARMASS = -1;
		}
		DENSITY = GET(data, header, "DICHTE");
		DENSITYUNIT = GET(data, header, "DICHTEZ");
		if (DENSITYUNIT.compareTo("") == 0) {
			DENSITYUNIT = "g/mL";
		}
		FP = GET(data, header, "FP") + GET(data, header, "FPZ");
		KP = GET(data, header, "KP") + GET(data, header, "KPZ");
		AZ = GET(data, header, "AZ");
		BRENNBAR = GET(data, header, "BBK");
		GASPRESSURE = GET(data, header, "DAMPFDRUCK");
		FLASHPOINT = GET(data, header, "FLAMMPUNKT");
		IGNITIONPOINT = GET(data, header, "ZÜNDTEMPERATUR");
		EXPLOSION = GET(data, header, "EXP-GRENZE");
		WL = GET(data, header, "W-LÖSLICHK");
		IMAGEFILE = GET(data, header, "PIC-NAME");
		// Image names are lower-cased, with umlauts spelled out and parentheses dropped, so
		// "Kupfer(II)-sulfat" becomes "kupferii-sulfat".
		IMAGEFILE = IMAGEFILE.toLowerCase();
		IMAGEFILE = IMAGEFILE.replace("ä", "ae");
		IMAGEFILE = IMAGEFILE.replace("ü", "ue");
		IMAGEFILE = IMAGEFILE.replace("ö", "oe");
		IMAGEFILE = IMAGEFILE.replace("(", "");
		IMAGEFILE = IMAGEFILE.replace(")", "");
		CAS = GET(data, header, "CAS-NR");
		SIGNAL = GET(data, header, "SIGNALWORT");

		INFOGHS = new String[0];
		INFOH = new String[0];
		INFOEUH = new String[0];
		INFOP = new String[0];
		SCHOOLUSE = new String[0];
		WIKIPEDIA = "";

		INFOGHS = hConvertGHS(GET(data, header, "GHSPIC"));
		INFOH = hConvertGHS(GET(data, header, "H-SÄTZE"));
		INFOEUH = hConvertGHS(GET(data, header, "EUH-SÄTZE"));
		INFOP = hConvertGHS(GET(data, header, "P-SÄTZE"));
		SCHOOLUSE = hConvertGHS(GET(data, header, "SCHULE"));
		ENTSORGUNG = GET(data,header,"ENTS");
		

		// Codes arrive bare from the sheet and get their prefix here: "225" becomes "H225", "066"
		// becomes "EUH 066", and "301+310" becomes "P301+P310".
		for (int i = 0; i < INFOH.length; i++) {
			INFOH[i] = "H" + INFOH[i];
		}
		for (int i = 0; i < INFOEUH.length; i++) {
			INFOEUH[i] = "EUH " + INFOEUH[i];
		}
		for (int i = 0; i < INFOP.length; i++) {
			INFOP[i] = "P" + INFOP[i].replace("+", "+P");
		}

		WIKIPEDIA = GET(data, header, "WIKIP");

		ENTROPIE = hXVal(GET(data, header, "SNORMAL"));
		ENTHALPIE = hXVal(GET(data, header, "DELTAH"));
		VENTHALPIE = hXVal(GET(data, header, "DHVERB"));

		INFOGEBOT = hConvertGHS(GET(data, header, "GEB-Z"));

		GESTIS = GET(data, header, "GESTIS");

		pKs = GET(data, header, "PKS") + GET(data, header, "PKSZ");
		pKl = GET(data, header, "PKL");
		INDICATOR = GET(data,header,"INDIK");
		// Lower-cased concatenation of name, formula, alias and second formula in one string.
		SEARCHTEXT = NAME+FORMULA+ALIAS+FORMULA2;
		SEARCHTEXT=SEARCHTEXT.toLowerCase();
	}

	String[] hConvertGHS(String p) {
		// A lone "?" is kept as the whole value; otherwise question marks are removed before
		// splitting.
		if (p.compareTo("?") != 0) {
			p = p.replace("?", "");
		}
		String[] q;
		if (p.contains("|")) {
			q = p.split("|");
		} else {
			if (p.contains(", ")) {
				q = p.split(", ");
			} else {
				q = p.split("-");
			}
		}
		return q;
	}

	/**
	 * Accepts decimal commas ("12,5" gives 12.5) and returns -1 when the text does not parse, as
	 * with an empty field.
	 */
	float hXVal(String p) {
		float x = -1;
		try {
			x = Float.valueOf(p.replace(",", "."));
		} catch (Exception e) {

		}
		return x;
	}
}
