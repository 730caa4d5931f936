/*
 * Provides BASIC-style string helpers that count positions from 1. Most of them clamp out-of-range
 * arguments instead of throwing.
 */
package com.obdarex.android;

public class STRING 
{
	
	/**
	 * A start below 1 counts as 1, and a length past the end is cut short; for example,
	 * MID("Hallo", 2, 3) gives "all" and MID("Hallo", 4, 9) gives "lo".
	 */
	static String MID(String pString, int pStart, int pLen) 
	{
		int i = pStart - 1;
		if (i < 0) i = 0;
		if (i >= pString.length()) return "";
		int vTail = i + pLen > pString.length() ? pString.length() - i : pLen;
		return pString.substring(i, i + vTail);
	}
	
	
	/**
	 * Converts indexOf to a 1-based position, so a missing search string gives 0.
	 */
	static int INSTR(String pString, String pSearch) 
	{
		return pString.indexOf(pSearch) + 1;
	}
	
	
	static int VAL(String pString) 
	{
		return Integer.parseInt(pString);
	}
	
	
	static int LEN(String pString) 
	{
		return pString.length();
	}
	
	
	/**
	 * No clamping here: a start of 0 or one more than two past the length makes substring throw.
	 */
	public static String MID(String pString, int pStart) 
	{
		return pString.substring(pStart - 1);
	}
	
	
	/**
	 * Drops the last pCutLen characters; a cut longer than the string gives "" through LEFT's
	 * clamping.
	 */
	public static String SHORTEN(String pString, int pCutLen) 
	{
		return LEFT(pString, pString.length() - pCutLen);
	}
	
	
	public static String LEFT(String pString, int pLeft) 
	{
		int vL = pString.length();
		if(vL < pLeft) pLeft = vL;
		if(pLeft < 0) pLeft = 0;
		return pLeft == 0 ? "" : pString.substring(0, pLeft);
		
	}
	
	
	/**
	 * For example, RIGHT("Hallo", 2) gives "lo" and RIGHT("Hallo", 9) gives the whole string.
	 */
	public static String RIGHT(String pString, int pRight) 
	{
		int vL = pString.length();
		if(vL < pRight) pRight = vL;
		if(pRight < 0) pRight = 0;
		return pRight == 0 ? "" : pString.substring(pString.length() - pRight);
	}
	
	
	public static String JOIN(String pDelimeter, String[] pData) 
	{
	     int vL = pData.length;
	     if(vL == 0) return "";
	     StringBuilder vOut = new StringBuilder();
	     vOut.append(pData[0]);
	     for(int vI = 1; vI < vL; ++vI) vOut.append(pDelimeter).append(pData[vI]);
	     return vOut.toString();
	 }
}
