package com.obdarex.android;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Static helpers shared by all activities: screens, texts, assets, dialogs, feedback, highscores,
 * marks, numbers and strings. Dialogs are AlertDialogs with German buttons.
 */
public class TOOLS
{

	private static Random vRandom = new Random();
	private static Handler vHandler;

	//=== Screens ==================================================================================

	/**
	 * Starts the activity pClass. The caller stays open; callers that want to close call finish()
	 * themselves.
	 */
	public static void SHOW(Context pContext, Class<?> pClass)
	{
		Intent vIntent = new Intent(pContext, pClass);
		// A context that is not an activity (e.g. the application) needs a new task.
		if (!(pContext instanceof Activity)) vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		pContext.startActivity(vIntent);
	}

	/**
	 * As SHOW, with pData handed over as intent extras.
	 */
	public static void SHOW_WITH_DATA(Activity pActivity, Class<?> pClass, Bundle pData)
	{
		Intent vIntent = new Intent(pActivity, pClass);
		if (pData != null) vIntent.putExtras(pData);
		pActivity.startActivity(vIntent);
	}

	/**
	 * Window style of the app, called after setContentView: full screen without the status bar
	 * (Taskbar).
	 */
	public static void STYLE(Activity pActivity)
	{
		pActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Opens pURL in the browser (or whatever app handles it).
	 */
	public static void URL(Activity pActivity, String pURL)
	{
		try {
			pActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pURL)));
		} catch (ActivityNotFoundException e) {
			MESSAGE(pActivity, "Es wurde kein Browser gefunden!");
		}
	}

	/**
	 * Shows the help page help/<pTopic>.htm. aToolHelp reads the topic from the setting
	 * help_topic; an empty topic shows "about", the page aToolHelp falls back to.
	 */
	public static void HELP(Activity pActivity, String pTopic)
	{
		if (pTopic == null || pTopic.length() == 0) pTopic = "about";
		GLOBAL.SETTINGS.SET("help_topic", pTopic);
		SHOW(pActivity, aToolHelp.class);
	}

	/**
	 * versionName from the manifest, "" when it cannot be read.
	 */
	public static String VERSION(Context pContext)
	{
		try {
			return pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Debug switch: true shows the solutions in the quizzes. Never on in a release build.
	 */
	public static boolean CHEATS()
	{
		return BuildConfig.DEBUG;
	}

	//=== Views ====================================================================================

	/**
	 * Sets the text of a TextView or a Button (Button is a TextView).
	 */
	public static void SETTEXT(Activity pActivity, int pID, String pText)
	{
		((TextView) pActivity.findViewById(pID)).setText(pText);
	}

	/**
	 * Shows the number itself, e.g. 26 gives "26"; pValue is never taken as a resource id.
	 */
	public static void SETTEXT(Activity pActivity, int pID, int pValue)
	{
		SETTEXT(pActivity, pID, Integer.toString(pValue));
	}

	/**
	 * Shows "ja" or "nein".
	 */
	public static void SETTEXT(Activity pActivity, int pID, boolean pValue)
	{
		SETTEXT(pActivity, pID, pValue ? "ja" : "nein");
	}

	/**
	 * Sets HTML text, e.g. "H<sub>2</sub>O" as output by cChemicals.FORMULA.
	 */
	public static void SETHTML(Activity pActivity, int pID, String pHTML)
	{
		((TextView) pActivity.findViewById(pID)).setText(Html.fromHtml(pHTML));
	}

	public static String GETTEXT(Activity pActivity, int pID)
	{
		return ((TextView) pActivity.findViewById(pID)).getText().toString();
	}

	public static String GETBUTTONTEXT(Activity pActivity, int pID)
	{
		return ((Button) pActivity.findViewById(pID)).getText().toString();
	}

	public static void SETBUTTONTEXT(Activity pActivity, int pID, String pText)
	{
		((Button) pActivity.findViewById(pID)).setText(pText);
	}

	/**
	 * Fills a Spinner with pItems. The item id is the position and each item is the String
	 * itself.
	 */
	public static void DROPDOWNFILL(Activity pActivity, int pID, String[] pItems)
	{
		Spinner vSpinner = (Spinner) pActivity.findViewById(pID);
		ArrayAdapter<String> vAdapter = new ArrayAdapter<String>(pActivity,
				android.R.layout.simple_spinner_item, pItems);
		vAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vSpinner.setAdapter(vAdapter);
	}

	/**
	 * Runs pRunnable on the UI thread after pDelay milliseconds (0 = as soon as possible).
	 */
	public static void START(Runnable pRunnable, int pDelay)
	{
		if (vHandler == null) vHandler = new Handler(Looper.getMainLooper());
		vHandler.postDelayed(pRunnable, pDelay);
	}

	/**
	 * Drops the runs of pRunnable that START posted and that have not run yet.
	 */
	public static void STOP(Runnable pRunnable)
	{
		if (vHandler != null) vHandler.removeCallbacks(pRunnable);
	}

	//=== Assets ===================================================================================

	/**
	 * Whole asset file as one String, read as UTF-8. Line endings stay as they are, so the
	 * parsers can split on "\r\n". Gives null when the file is missing or unreadable.
	 */
	public static String FILELOAD(Context pContext, String pPath)
	{
		InputStream vStream = null;
		try {
			vStream = pContext.getAssets().open(pPath);
			byte[] vBuffer = new byte[8192];
			ByteArrayOutputStream vOut = new ByteArrayOutputStream();
			int vRead;
			while ((vRead = vStream.read(vBuffer)) != -1) vOut.write(vBuffer, 0, vRead);
			// Decoded as a whole, so a multi-byte character never breaks at a buffer border.
			return new String(vOut.toByteArray(), "UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (vStream != null) {
				try {
					vStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Asset files in pFolder, always in the same sorted order, because callers store a position.
	 * Example for "hangman/tiere_und_pflanzen.txt":
	 * (false,true,true) "hangman/tiere_und_pflanzen.txt" for FILELOAD,
	 * (false,false,false) "tiere_und_pflanzen",
	 * (true,false,false) "Tiere und pflanzen" for display (pretty implies no path, no extension).
	 * An unknown folder gives an empty array.
	 */
	public static String[] FILES(Context pContext, String pFolder, boolean pPretty, boolean pPath,
			boolean pExtension)
	{
		String[] vFiles;
		try {
			vFiles = pContext.getAssets().list(pFolder);
		} catch (Exception e) {
			vFiles = null;
		}
		if (vFiles == null) return new String[0];
		Arrays.sort(vFiles);

		String[] vOut = new String[vFiles.length];
		for (int vI = 0; vI < vFiles.length; vI++) {
			String vName = vFiles[vI];
			if (pPretty) {
				vName = XCASE(CUTFROMLAST(vName, ".", false)).replace('_', ' ');
			} else {
				if (!pExtension) vName = CUTFROMLAST(vName, ".", false);
				if (pPath) vName = pFolder + "/" + vName;
			}
			vOut[vI] = vName;
		}
		return vOut;
	}

	/**
	 * Asset image decoded to a Bitmap, null when it is missing or no image.
	 */
	public static Bitmap IMAGE(Context pContext, String pPath)
	{
		InputStream vStream = null;
		try {
			vStream = pContext.getAssets().open(pPath);
			return BitmapFactory.decodeStream(vStream);
		} catch (Exception e) {
			return null;
		} finally {
			if (vStream != null) {
				try {
					vStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	//=== Messages and dialogs =====================================================================

	/**
	 * Toast with the long duration.
	 */
	public static void MESSAGE(Context pContext, String pText)
	{
		MESSAGE(pContext, pText, false);
	}

	/**
	 * Toast; pShort true shows it briefly, false long.
	 */
	public static void MESSAGE(Context pContext, String pText, boolean pShort)
	{
		Toast.makeText(pContext, pText, pShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}

	/**
	 * Toast at a position, e.g. gravity 80 (Gravity.BOTTOM) with offsets 0, 0.
	 */
	public static void MESSAGE(Context pContext, String pText, boolean pShort, int pGravity, int pX,
			int pY)
	{
		Toast vToast = Toast.makeText(pContext, pText, pShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
		vToast.setGravity(pGravity, pX, pY);
		vToast.show();
	}

	public static void INFO(Activity pActivity, CharSequence pText)
	{
		INFO(pActivity, pText, null);
	}

	/**
	 * Dialog with the text and one OK button that runs pOK (null just closes). With a listener the
	 * dialog cannot be cancelled, so the game always goes on through pOK.
	 */
	public static void INFO(Activity pActivity, CharSequence pText, DialogInterface.OnClickListener pOK)
	{
		hDialog(pActivity, null, pText, pOK).show();
	}

	/**
	 * As INFO, with the dialog placed by pGravity (e.g. Gravity.BOTTOM).
	 */
	public static void INFO(Activity pActivity, CharSequence pText,
			DialogInterface.OnClickListener pOK, int pGravity)
	{
		AlertDialog vDialog = hDialog(pActivity, null, pText, pOK);
		vDialog.getWindow().setGravity(pGravity);
		vDialog.show();
	}

	public static void ERROR(Activity pActivity, String pText)
	{
		ERROR(pActivity, pText, null);
	}

	/**
	 * Error dialog titled "Fehler" with OK, which runs pOK.
	 */
	public static void ERROR(Activity pActivity, String pText, DialogInterface.OnClickListener pOK)
	{
		AlertDialog vDialog = hDialog(pActivity, "Fehler", pText, pOK);
		vDialog.setIcon(android.R.drawable.ic_dialog_alert);
		vDialog.show();
	}

	/**
	 * Yes/No question; "Ja" runs pYes, "Nein" only closes.
	 */
	public static void CONFIRM(Activity pActivity, String pText, DialogInterface.OnClickListener pYes)
	{
		CONFIRM(pActivity, pText, pYes, null);
	}

	/**
	 * As CONFIRM, with the string resource pTitle as the title.
	 */
	public static void CONFIRM(Activity pActivity, String pText, int pTitle,
			DialogInterface.OnClickListener pYes)
	{
		hConfirm(pActivity, pText, pYes, null).setTitle(pTitle).show();
	}

	/**
	 * Yes/No question; "Ja" runs pYes, "Nein" runs pNo (null only closes). With pNo set, the
	 * dialog can only be left through the buttons.
	 */
	public static void CONFIRM(Activity pActivity, String pText, DialogInterface.OnClickListener pYes,
			DialogInterface.OnClickListener pNo)
	{
		hConfirm(pActivity, pText, pYes, pNo).show();
	}

	private static AlertDialog hDialog(Activity pActivity, String pTitle, CharSequence pText,
			DialogInterface.OnClickListener pOK)
	{
		AlertDialog.Builder vBuilder = new AlertDialog.Builder(pActivity);
		if (pTitle != null) vBuilder.setTitle(pTitle);
		vBuilder.setMessage(pText);
		vBuilder.setPositiveButton("OK", pOK);
		vBuilder.setCancelable(pOK == null);
		return vBuilder.create();
	}

	private static AlertDialog.Builder hConfirm(Activity pActivity, String pText,
			DialogInterface.OnClickListener pYes, DialogInterface.OnClickListener pNo)
	{
		AlertDialog.Builder vBuilder = new AlertDialog.Builder(pActivity);
		vBuilder.setMessage(pText);
		vBuilder.setPositiveButton("Ja", pYes);
		vBuilder.setNegativeButton("Nein", pNo);
		vBuilder.setCancelable(pNo == null);
		return vBuilder;
	}

	//=== Answer feedback ==========================================================================

	/**
	 * Right answer: plays a correct sound. Nothing stays on screen, so the caller may go on or
	 * finish at once.
	 */
	public static void CORRECT(Activity pActivity)
	{
		GLOBAL.SOUND.PLAYCORRECT(pActivity);
	}

	/**
	 * Wrong answer without a solution: wrong sound and a short "Leider falsch!".
	 */
	public static void WRONG(Activity pActivity)
	{
		GLOBAL.SOUND.PLAYWRONG(pActivity);
		MESSAGE(pActivity, "Leider falsch!", true);
	}

	/**
	 * Wrong answer with the solution as a toast, so a running game is not stopped. Plays no sound:
	 * the callers play it themselves.
	 */
	public static void WRONG(Activity pActivity, String pSolution)
	{
		MESSAGE(pActivity, "Leider falsch! Richtig ist: " + pSolution);
	}

	/**
	 * As WRONG(Activity, String), also showing what was entered.
	 */
	public static void WRONG(Activity pActivity, String pSolution, String pInput)
	{
		MESSAGE(pActivity, "Leider falsch! Richtig ist: " + pSolution + "\r\nDeine Eingabe: " + pInput);
	}

	/**
	 * Wrong answer with the solution in a dialog and the wrong sound; the game goes on in pNext.
	 */
	public static void WRONG(Activity pActivity, String pSolution, DialogInterface.OnClickListener pNext)
	{
		WRONG(pActivity, pSolution, pNext, true);
	}

	/**
	 * As above; pSound false skips the wrong sound.
	 */
	public static void WRONG(Activity pActivity, String pSolution,
			DialogInterface.OnClickListener pNext, boolean pSound)
	{
		if (pSound) GLOBAL.SOUND.PLAYWRONG(pActivity);
		INFO(pActivity, "Leider falsch! Die richtige Lösung ist:\r\n\r\n" + pSolution, pNext);
	}

	//=== Highscores ===============================================================================

	/**
	 * Shows the highscore table pID with the headings pTitle and pMode.
	 */
	public static void HIGHSCORE(Activity pActivity, String pTitle, String pID, String pMode)
	{
		GLOBAL.SETTINGS.SET("hs_name", pTitle);
		GLOBAL.SETTINGS.SET("hs_id", pID);
		GLOBAL.SETTINGS.SET("hs_mode", pMode);
		SHOW(pActivity, aToolHighscore.class);
	}

	/**
	 * Puts pScore into the eight-slot table pID (keys "hs_<id>_<i>_name/_date/_score", i = 0..7,
	 * best first) under the setting screenname and today's date, then shows pMessage with OK,
	 * which runs pDone. A score must beat a slot to enter it, so equal scores stay behind the
	 * older ones and 0 never enters (an empty slot holds 0).
	 */
	public static void HIGHSCOREADD(Activity pActivity, String pMessage, String pID, int pScore,
			DialogInterface.OnClickListener pDone)
	{
		String vKey = "hs_" + pID + "_";
		int vPlace = -1;
		for (int vI = 0; vI < 8; vI++) {
			if (pScore > GLOBAL.SETTINGS.GET(vKey + vI + "_score", 0)) {
				vPlace = vI;
				break;
			}
		}

		if (vPlace >= 0) {
			// Eintraege ab vPlace eins nach unten schieben, der letzte faellt heraus
			for (int vI = 7; vI > vPlace; vI--) {
				GLOBAL.SETTINGS.SET(vKey + vI + "_name", GLOBAL.SETTINGS.GET(vKey + (vI - 1) + "_name", "-/-"));
				GLOBAL.SETTINGS.SET(vKey + vI + "_date", GLOBAL.SETTINGS.GET(vKey + (vI - 1) + "_date", "-/-"));
				GLOBAL.SETTINGS.SET(vKey + vI + "_score", GLOBAL.SETTINGS.GET(vKey + (vI - 1) + "_score", 0));
			}
			String vName = GLOBAL.SETTINGS.GET("screenname", "Chemiker");
			if (vName.trim().length() == 0) vName = "Chemiker";
			GLOBAL.SETTINGS.SET(vKey + vPlace + "_name", vName);
			GLOBAL.SETTINGS.SET(vKey + vPlace + "_date",
					new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(new Date()));
			GLOBAL.SETTINGS.SET(vKey + vPlace + "_score", pScore);
			pMessage = pMessage + "\r\nPlatz " + (vPlace + 1) + " in der Bestenliste!";
		}

		INFO(pActivity, pMessage, pDone);
	}

	//=== Marks ====================================================================================

	/**
	 * Grade points 0..15 for pCorrect of pTotal: 15 from 95%, then one point less per 5% down to
	 * 4 points from 40%; 3 from 33%, 2 from 27%, 1 from 20%, else 0. pTotal 0 gives 0.
	 */
	public static int MARKNUMERIC(int pCorrect, int pTotal)
	{
		return hMarkPoints(pCorrect, pTotal);
	}

	/**
	 * German school mark with tendency, e.g. "2- (gut)" for 10 points, "6 (ungenügend)" for 0.
	 */
	public static String MARK(int pCorrect, int pTotal)
	{
		return hMarkText(hMarkPoints(pCorrect, pTotal));
	}

	/**
	 * As MARK(int, int) with a non-integer total, e.g. MARK(points, 100.0f).
	 */
	public static String MARK(int pCorrect, float pTotal)
	{
		return hMarkText(hMarkPoints(pCorrect, pTotal));
	}

	/**
	 * A few words on the result, to follow "Du warst ...".
	 */
	public static String MARKFUNNY(int pCorrect, int pTotal)
	{
		int vPoints = hMarkPoints(pCorrect, pTotal);
		if (vPoints >= 13) return "einfach genial";
		if (vPoints >= 10) return "richtig gut";
		if (vPoints >= 7) return "ganz ordentlich";
		if (vPoints >= 5) return "noch ausbaufähig";
		if (vPoints >= 1) return "nicht ganz bei der Sache";
		return "leider völlig daneben";
	}

	private static int hMarkPoints(double pCorrect, double pTotal)
	{
		if (pTotal <= 0) return 0;
		double vPercent = pCorrect * 100.0 / pTotal;
		if (vPercent >= 95) return 15;
		if (vPercent >= 40) return 4 + (int) ((vPercent - 40) / 5);
		if (vPercent >= 33) return 3;
		if (vPercent >= 27) return 2;
		if (vPercent >= 20) return 1;
		return 0;
	}

	private static String hMarkText(int pPoints)
	{
		if (pPoints <= 0) return "6 (ungenügend)";
		String[] vWords = {"mangelhaft", "ausreichend", "befriedigend", "gut", "sehr gut"};
		// 1..3 points are a 5, 4..6 a 4, ..., 13..15 a 1; the lowest points of a mark get "-".
		int vMark = 5 - (pPoints - 1) / 3;
		String vTendency = "";
		switch ((pPoints - 1) % 3) {
			case 0: vTendency = "-"; break;
			case 2: vTendency = "+"; break;
		}
		return vMark + vTendency + " (" + vWords[5 - vMark] + ")";
	}

	//=== Numbers ==================================================================================

	/**
	 * Random int from pMin to pMax, both included: RANDOM(1,3) gives 1, 2 or 3.
	 */
	public static int RANDOM(int pMin, int pMax)
	{
		if (pMax <= pMin) return pMin;
		return pMin + vRandom.nextInt(pMax - pMin + 1);
	}

	/**
	 * Rounded half up to pDigits decimals: ROUND(2.675, 2) is 2.68. NaN and infinity come back
	 * unchanged.
	 */
	public static double ROUND(double pValue, int pDigits)
	{
		if (Double.isNaN(pValue) || Double.isInfinite(pValue)) return pValue;
		return BigDecimal.valueOf(pValue).setScale(pDigits, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Rounded to a whole number, still as a double: ROUND(10.5) is 11.0.
	 */
	public static double ROUND(double pValue)
	{
		return ROUND(pValue, 0);
	}

	/**
	 * Clamps pSC to the range between pS1 and pS2, in either order, then maps it linearly onto
	 * pT1..pT2. Example: 9..11 mapped onto 50..950 with pSC = 10.5 gives 1.5 / 2 * 900 + 50 = 725.
	 * If either range has zero width, it returns the midpoint of the target range.
	 */
	public static double RELATELIMIT(double pS1, double pS2, double pSC, double pT1, double pT2)
	{

		if (pS1 < pS2) {
			if (pSC < pS1) pSC = pS1;
			if (pSC > pS2) pSC = pS2;
		} else {
			if (pSC > pS1) pSC = pS1;
			if (pSC < pS2) pSC = pS2;
		}

		if (pS2 == pS1 || pT1 == pT2) {
			return ((pT1 + pT2) / 2);
		} else {
			return (((pSC - pS1) / (pS2 - pS1) * (pT2 - pT1)) + pT1);
		}
	}

	/**
	 * Text with exactly pDecimals decimals and a decimal comma: FORMAT(0.1, 3) is "0,100".
	 */
	public static String FORMAT(double pValue, int pDecimals)
	{
		if (pDecimals < 0) pDecimals = 0;
		return String.format(Locale.GERMANY, "%." + pDecimals + "f", pValue);
	}

	/**
	 * Number from text with a decimal comma or point: "1,5" and "1.5" give 1.5. Text that is no
	 * number gives 0.
	 */
	public static double DOUBLE(String pText)
	{
		if (pText == null) return 0;
		try {
			return Double.parseDouble(pText.trim().replace(',', '.'));
		} catch (Exception e) {
			return 0;
		}
	}

	//=== Arrays ===================================================================================

	/**
	 * Splits on ",", keeping empty parts: "a,,b" gives "a", "", "b"; "" gives one empty item.
	 */
	public static String[] SPLIT(String pText)
	{
		return pText.split(",", -1);
	}

	/**
	 * Shuffles pArray in place, every order equally likely.
	 */
	public static void SHUFFLE(String[] pArray)
	{
		for (int vI = pArray.length - 1; vI > 0; vI--) {
			int vJ = vRandom.nextInt(vI + 1);
			String vTemp = pArray[vI];
			pArray[vI] = pArray[vJ];
			pArray[vJ] = vTemp;
		}
	}

	/**
	 * Copy of pArray with pLength items and the same component type, so the result can be cast
	 * back (e.g. to cReagent[]). Items past the old end are null; a shorter length drops the tail.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] REDIM(T[] pArray, int pLength)
	{
		T[] vOut = (T[]) Array.newInstance(pArray.getClass().getComponentType(), pLength);
		System.arraycopy(pArray, 0, vOut, 0, Math.min(pArray.length, pLength));
		return vOut;
	}

	//=== Strings ==================================================================================

	/**
	 * Part before the last pDelimiter: CUTFROMLAST("hangman/begriffe.txt", ".", false) is
	 * "hangman/begriffe". Without the delimiter nothing is cut. pTrim removes outer blanks.
	 */
	public static String CUTFROMLAST(String pText, String pDelimiter, boolean pTrim)
	{
		int vPos = pText.lastIndexOf(pDelimiter);
		return hTrim(vPos < 0 ? pText : pText.substring(0, vPos), pTrim);
	}

	/**
	 * Part after the last pDelimiter: CUTTOLAST("Eisen=Fe", "=", true) is "Fe".
	 */
	public static String CUTTOLAST(String pText, String pDelimiter, boolean pTrim)
	{
		int vPos = pText.lastIndexOf(pDelimiter);
		return hTrim(vPos < 0 ? pText : pText.substring(vPos + pDelimiter.length()), pTrim);
	}

	/**
	 * Part before the first pDelimiter: CUTFROMFIRST("1774, Scheele", ",", true) is "1774".
	 */
	public static String CUTFROMFIRST(String pText, String pDelimiter, boolean pTrim)
	{
		int vPos = pText.indexOf(pDelimiter);
		return hTrim(vPos < 0 ? pText : pText.substring(0, vPos), pTrim);
	}

	/**
	 * Part after the first pDelimiter: CUTTOFIRST("1774, Scheele", ",", true) is "Scheele".
	 */
	public static String CUTTOFIRST(String pText, String pDelimiter, boolean pTrim)
	{
		int vPos = pText.indexOf(pDelimiter);
		return hTrim(vPos < 0 ? pText : pText.substring(vPos + pDelimiter.length()), pTrim);
	}

	private static String hTrim(String pText, boolean pTrim)
	{
		return pTrim ? pText.trim() : pText;
	}

	/**
	 * First letter upper case, the rest unchanged: "natrium" gives "Natrium".
	 */
	public static String XCASE(String pText)
	{
		if (pText == null || pText.length() == 0) return pText;
		return pText.substring(0, 1).toUpperCase(Locale.GERMANY) + pText.substring(1);
	}

	/**
	 * Turns the formula markup of the data files into HTML for Html.fromHtml: "^x" gives
	 * <sup>x</sup> and "µx" gives <sub>x</sub>, one character each, as in cChemicals.FORMULA.
	 * Example: "Hµ3O^+" gives "H<sub>3</sub>O<sup>+</sup>". Everything else, HTML included,
	 * stays as it is; a mark at the very end is kept.
	 */
	public static String KAPPICODE(String pText)
	{
		StringBuilder vOut = new StringBuilder();
		int vL = pText.length();
		for (int vI = 0; vI < vL; vI++) {
			char vChar = pText.charAt(vI);
			if ((vChar == '^' || vChar == 'µ') && vI + 1 < vL) {
				String vTag = vChar == '^' ? "sup" : "sub";
				vOut.append('<').append(vTag).append('>').append(pText.charAt(vI + 1))
						.append("</").append(vTag).append('>');
				vI++;
			} else {
				vOut.append(vChar);
			}
		}
		return vOut.toString();
	}

}
