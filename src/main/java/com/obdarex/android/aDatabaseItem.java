/*
 * Shows one chemical from the shared GLOBAL.CHEMICALS list on a detail screen. onCreate reads the
 * item chosen by GLOBAL.CHEMICALS_SELECTED once and fills labels, pictograms, a hazard-statement
 * table, a coloured school-use band, a disposal box and an optional image from the assets. The
 * chosen cChemical is kept in vChemical so the button and menu handlers, which run later, can open
 * its GESTIS or Wikipedia page. Coded fields such as state, flammability, school-use codes, signal
 * word and disposal group are turned into German display text here, and thermodynamic values pass
 * through hXFloat.
 */
package com.obdarex.android;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

// ----------------------------------------------------------------------------
//
// Database Item
//
public class aDatabaseItem extends Activity {
    /**
     * Set once in onCreate and read later by onButtonClick and onOptionsItemSelected, so those
     * handlers depend on onCreate having already run.
     */
    private cChemical           vChemical;


// ----------------------------------------------------------------------------
//
// Activity Methods
//
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_datenbankeintrag);
        TOOLS.STYLE(this);

    // Read the Chemical Item
        GLOBAL.CHEMICALS.INIT(this);
        // INIT runs before the array is indexed. GLOBAL.CHEMICALS_SELECTED must be a valid index
        // into ITEM, or this line throws before any label is filled.
        vChemical               = GLOBAL.CHEMICALS.ITEM[GLOBAL.CHEMICALS_SELECTED];

    // Show Infos ...
        String vT               = vChemical.NAME;
        // The alias is appended only when it is non-empty; for example, NAME "Ethanol" with ALIAS
        // "Alkohol" gives "Ethanol - Alkohol".
        if (vChemical.ALIAS.compareTo("") != 0)
            vT                  = vT + " - " + vChemical.ALIAS;
        TOOLS.SETTEXT(this, R.id.lab_Name, vT);
        TOOLS.SETTEXT(this, R.id.lab_CAS, vChemical.CAS);
        TOOLS.SETTEXT(this, R.id.lab_GESITS, vChemical.GESTIS);
        // The placeholder is written first and is overwritten by at most one of the three checks
        // below, so any other state code, including an empty one, leaves "-?-".
        TOOLS.SETTEXT(this, R.id.lab_AZ, "-?-");
        if (vChemical.AZ.compareTo("l") == 0)
            TOOLS.SETTEXT(this, R.id.lab_AZ, "Flüssigkeit");
        if (vChemical.AZ.compareTo("s") == 0)
           TOOLS.SETTEXT(this, R.id.lab_AZ, "Feststoff");
        if (vChemical.AZ.compareTo("g") == 0)
            TOOLS.SETTEXT(this, R.id.lab_AZ, "Gas");
        // Follows the same pattern: "n" and "b" replace the placeholder, and "b" goes through
        // SETHTML so that its red bold markup is rendered.
        TOOLS.SETTEXT(this, R.id.lab_Brennbar, "-?-");
        if (vChemical.BRENNBAR.compareTo("n") == 0)
            TOOLS.SETTEXT(this, R.id.lab_Brennbar, "nicht brennbar");
        if (vChemical.BRENNBAR.compareTo("b") == 0)
            TOOLS.SETHTML(this, R.id.lab_Brennbar, "<b><font color='#ff0000'>brennbar</font></b>");
        // Both formulas are joined with " / " before GLOBAL.CHEMICALS.FORMULA converts them. The
        // result is set through Html.fromHtml, so it is treated as HTML markup rather than plain
        // text.
        vT                  = vChemical.FORMULA;
        if (vChemical.FORMULA2.compareTo("") != 0)
            vT              = vT + " / " + vChemical.FORMULA2;
        vT                  = GLOBAL.CHEMICALS.FORMULA(vT);
        TextView            lab_Formula = (TextView) findViewById(R.id.lab_Formula);
        lab_Formula.setText(Html.fromHtml(vT));
        // Float.toString gives forms such as "46.07". Unlike the three thermodynamic values below,
        // no "-/-" substitution is done here.
        TOOLS.SETTEXT(this, R.id.lab_MolarMass, Float.toString(vChemical.MOLARMASS));
        TOOLS.SETTEXT(this, R.id.lab_FP, vChemical.FP);
        TOOLS.SETTEXT(this, R.id.lab_KP, vChemical.KP);
        TOOLS.SETTEXT(this, R.id.lab_Density, vChemical.DENSITY);
        TOOLS.SETTEXT(this, R.id.lab_DensityUnit, " " + vChemical.DENSITYUNIT);
        TOOLS.SETTEXT(this, R.id.lab_Flashpoint, vChemical.FLASHPOINT);
        TOOLS.SETTEXT(this, R.id.lab_IgnitionPoint, vChemical.IGNITIONPOINT);
        TOOLS.SETTEXT(this, R.id.lab_Explosion, vChemical.EXPLOSION);
        TOOLS.SETTEXT(this, R.id.lab_WL, vChemical.WL);
        TOOLS.SETTEXT(this, R.id.lab_DampfDruck, vChemical.GASPRESSURE);
        TOOLS.SETTEXT(this, R.id.lab_PKS, vChemical.pKs);
        TOOLS.SETTEXT(this, R.id.lab_PKL, vChemical.pKl);

        // hXFloat turns the -1 marker into "-/-", so a missing enthalpy shows as "-/-" instead of
        // "-1.0".
        TOOLS.SETTEXT(this, R.id.lab_Enthalpie, hXFloat(vChemical.ENTHALPIE));
        TOOLS.SETTEXT(this, R.id.lab_Entropie, hXFloat(vChemical.ENTROPIE));
        TOOLS.SETTEXT(this, R.id.lab_VEnthalpie, hXFloat(vChemical.VENTHALPIE));
        
    // School ...
        String              vSchoolInfo = "";
        int                 vI;
        // Each known code adds one line ending in a line break, in list order. Unknown codes add
        // nothing, and a repeated code adds its line again; for example, {"TB","SI"} yields two
        // lines.
        for (vI = 0; vI < vChemical.SCHOOLUSE.length; vI++) {
            vT              = vChemical.SCHOOLUSE[vI];
            if (vT.compareTo("?") == 0)
                vSchoolInfo = vSchoolInfo + "Keine Dokumentation gefunden\r\n";
            if (vT.compareTo("TB") == 0)
                vSchoolInfo = vSchoolInfo + "Tätigkeitsbeschränkung\r\n";
            if (vT.compareTo("P") == 0)
                vSchoolInfo = vSchoolInfo + "Tätigkeitsverbot für Primarstufe\r\n";
            if (vT.compareTo("ES") == 0)
                vSchoolInfo = vSchoolInfo + "Ersatzstoffsuche erforderlich\r\n";
            if (vT.compareTo("OE") == 0)
                vSchoolInfo = vSchoolInfo + "Experimente ohne Einschränkungen möglich\r\n";
            if (vT.compareTo("SI") == 0)
                vSchoolInfo = vSchoolInfo + "Tätigkeitsverbot für Sekundarstufe 1\r\n";
            if (vT.compareTo("SII") == 0)
                vSchoolInfo = vSchoolInfo + "Tätigkeitsverbot für Schüler\r\n";
            if (vT.compareTo("F") == 0)
                vSchoolInfo = vSchoolInfo + "Tätigkeitsverbot für Schwangere - Gefahr für werdendes Leben\r\n";
            if (vT.compareTo("L") == 0)
                vSchoolInfo = vSchoolInfo + "Tätigkeitsbeschränkung auch für Lehrer\r\n";
            if (vT.compareTo("VV") == 0)
                vSchoolInfo = vSchoolInfo + "!Absolutes Verwendungsverbot!\r\n";
        }
    // Find the most important School Use
        String              vBackColor = "#ffffff";                     // Default Color for School Use
        String              vTextColor = "#000000";
        // The first entry that is one of VV, F, SII, SI, P or OE decides both colours and ends the
        // loop, so list order matters: {"TB","SI","VV"} stops at SI and gives #ffcccc with black
        // text. An empty list, or one with none of these codes, keeps the white background and
        // black text set above.
        for (vI = 0; vI < vChemical.SCHOOLUSE.length; vI++) {
            if (vChemical.SCHOOLUSE[vI].compareTo("VV") == 0) {
                vBackColor  = "#ff0000";
                vTextColor  = "#ffffff";
                break;
            }
            if (vChemical.SCHOOLUSE[vI].compareTo("F") == 0) {
                vBackColor  = "#ff6666";
                vTextColor  = "#ffffff";
                break;
            }
            if (vChemical.SCHOOLUSE[vI].compareTo("SII") == 0) {
                vBackColor  = "#ff9999";
                vTextColor  = "#000000";
                break;
            }
            if (vChemical.SCHOOLUSE[vI].compareTo("SI") == 0) {
                vBackColor  = "#ffcccc";
                vTextColor  = "#000000";
                break;
            }
            if (vChemical.SCHOOLUSE[vI].compareTo("P") == 0) {
                vBackColor  = "#ffe6e6";
                vTextColor  = "#000000";
                break;
            }
            if (vChemical.SCHOOLUSE[vI].compareTo("OE") == 0) {
                vBackColor  = "#008800";
                vTextColor  = "#ffffff";
                break;
            }
        }
    // Set School Use back color
        TextView            vTxt = (TextView) findViewById(R.id.lab_School);
        // The title and body labels get the same colours, so the school-use block reads as one
        // band.
        vTxt.setTextColor(Color.parseColor(vTextColor));
        vTxt.setBackgroundColor(Color.parseColor(vBackColor));
        vTxt                = (TextView) findViewById(R.id.lab_SchoolTitle);
        vTxt.setTextColor(Color.parseColor(vTextColor));
        vTxt.setBackgroundColor(Color.parseColor(vBackColor));
    // Set School Use text
        TOOLS.SETTEXT(this, R.id.lab_School, vSchoolInfo);

    // GHS Info
        boolean []          vGHS = new boolean[10];
        for (vI = 0; vI <= 9; vI++)
            vGHS[vI]        = false;
        // Each entry is parsed as a pictogram number; for example, {"2","7"} shows pic_GHS2 and
        // pic_GHS7 and hides the other seven. Non-numeric text and numbers outside 0 to 9 throw
        // and are caught, so they set nothing. An entry of "0" is stored, but no view reads index
        // 0.
        for (vI = 0; vI < vChemical.INFOGHS.length; vI++) {
            try {
                vGHS[Integer.parseInt(vChemical.INFOGHS[vI])]
                            = true;
            } catch (Exception E) {
                // An invalid entry sets no pictogram.
            }
        }
        findViewById(R.id.pic_GHS1).setVisibility(vGHS[1] ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_GHS2).setVisibility(vGHS[2] ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_GHS3).setVisibility(vGHS[3] ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_GHS4).setVisibility(vGHS[4] ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_GHS5).setVisibility(vGHS[5] ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_GHS6).setVisibility(vGHS[6] ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_GHS7).setVisibility(vGHS[7] ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_GHS8).setVisibility(vGHS[8] ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_GHS9).setVisibility(vGHS[9] ? View.VISIBLE : View.GONE);

    // Gebot Info
        boolean []          vGebot= new boolean[10];
        for (vI = 0; vI <= 9; vI++)
            vGebot[vI]      = false;
        // Uses the same parsing as the GHS list, but only indices 1 to 6 have a view, so entries 7
        // to 9 are stored and not displayed.
        for (vI = 0; vI < vChemical.INFOGEBOT.length; vI++) {
            try {
                vGebot[Integer.parseInt(vChemical.INFOGEBOT[vI])]
                            = true;
            } catch (Exception E) {
                // An invalid entry sets no pictogram.
            }
        }
        findViewById(R.id.pic_Gebot1).setVisibility(vGebot[1] ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_Gebot2).setVisibility(vGebot[2] ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_Gebot3).setVisibility(vGebot[3] ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_Gebot4).setVisibility(vGebot[4] ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_Gebot5).setVisibility(vGebot[5] ? View.VISIBLE : View.GONE);
        findViewById(R.id.pic_Gebot6).setVisibility(vGebot[6] ? View.VISIBLE : View.GONE);

    // Create the GHS Table ...
        String []           vID = new String[100];                      // Merge the 3 INFO lists in one
        String []           vText = new String[100];
        int                 vE;
        vE                  = 0;
        // vE counts the rows kept. GHS_GET looks up each code, and an empty result leaves vE
        // unchanged, so the next lookup overwrites that slot. Hazard, EUH and precautionary codes
        // are appended in that order into the same two parallel 100-slot arrays.
        for (vI = 0; vI < vChemical.INFOH.length; vI++) {
            vText[vE]       = GLOBAL.CHEMICALS.GHS_GET(vChemical.INFOH[vI]);
            if (vText[vE].compareTo("") != 0) {
                vID[vE]     = vChemical.INFOH[vI];
                vE++;
            }
        }
        for (vI = 0; vI < vChemical.INFOEUH.length; vI++) {
            vText[vE]       = GLOBAL.CHEMICALS.GHS_GET(vChemical.INFOEUH[vI]);
            if (vText[vE].compareTo("") != 0) {
                vID[vE]     = vChemical.INFOEUH[vI];
                vE++;
            }
        }
        for (vI = 0; vI < vChemical.INFOP.length; vI++) {
            vText[vE]       = GLOBAL.CHEMICALS.GHS_GET(vChemical.INFOP[vI]);
            if (vText[vE].compareTo("") != 0) {
                vID[vE]     = vChemical.INFOP[vI];
                vE++;
            }
        }
        // When no code produced text, a single placeholder row is added so the table still shows
        // one line instead of being entirely hidden.
        if (vE == 0) {                                                  // No data
            vID[vE] = "-/-";
            vText[vE] = "Keine Informationen vorhanden";
            vE++;
        }
    // Show all entries
        int []              lab_GHSRow = {R.id.tr_GHS1,  R.id.tr_GHS2,  R.id.tr_GHS3,  R.id.tr_GHS4,  R.id.tr_GHS5,
                                          R.id.tr_GHS6,  R.id.tr_GHS7,  R.id.tr_GHS8,  R.id.tr_GHS9,  R.id.tr_GHS10,
                                          R.id.tr_GHS11, R.id.tr_GHS12, R.id.tr_GHS13, R.id.tr_GHS14, R.id.tr_GHS15};
        int []              lab_GHSID = {R.id.lab_GHS_ID1,  R.id.lab_GHS_ID2,  R.id.lab_GHS_ID3,  R.id.lab_GHS_ID4,  R.id.lab_GHS_ID5,
                                          R.id.lab_GHS_ID6,  R.id.lab_GHS_ID7,  R.id.lab_GHS_ID8,  R.id.lab_GHS_ID9,  R.id.lab_GHS_ID10,
                                          R.id.lab_GHS_ID11, R.id.lab_GHS_ID12, R.id.lab_GHS_ID13, R.id.lab_GHS_ID14, R.id.lab_GHS_ID15};
        int []              lab_GHSText = {R.id.lab_GHS_Text1,  R.id.lab_GHS_Text2,  R.id.lab_GHS_Text3,  R.id.lab_GHS_Text4,  R.id.lab_GHS_Text5,
                                           R.id.lab_GHS_Text6,  R.id.lab_GHS_Text7,  R.id.lab_GHS_Text8,  R.id.lab_GHS_Text9,  R.id.lab_GHS_Text10,
                                           R.id.lab_GHS_Text11, R.id.lab_GHS_Text12, R.id.lab_GHS_Text13, R.id.lab_GHS_Text14, R.id.lab_GHS_Text15};
        // Only the first 15 rows have views, so when vE is above 15 the surplus entries are not
        // shown. The replace spaces out combined codes, so "P301+P310" becomes "P301 + P310".
        for (vI = 0; (vI < vE) && (vI < lab_GHSID.length); vI++) {
        // Show all text in the labels
            TOOLS.SETTEXT(this, lab_GHSID[vI], vID[vI].replace("+", " + "));
            TOOLS.SETTEXT(this, lab_GHSText[vI], vText[vI]);
        }
    // Hide all unused info lines
        for (vI = vE; vI < lab_GHSID.length; vI++) {
            findViewById(lab_GHSID[vI]).setVisibility(View.GONE);
            findViewById(lab_GHSText[vI]).setVisibility(View.GONE);
            findViewById(lab_GHSRow[vI]).setVisibility(View.GONE);
        }

    // Show the warning signal
        if (vChemical.SIGNAL.compareTo("Gef") == 0)
            TOOLS.SETTEXT(this, R.id.lab_Signal, "Gefahr!");
        else if (vChemical.SIGNAL.compareTo("Acht") == 0)
            TOOLS.SETTEXT(this, R.id.lab_Signal, "Achtung!");
        else
            TOOLS.SETTEXT(this, R.id.lab_Signal, "");

    // Show Entsorgung    
        TOOLS.SETTEXT(this, R.id.lab_entsorgung, getString(R.string.string_entsorgung));
        // behaelter defaults to the raw disposal code, so a code that matches none of the resource
        // strings is still shown, with an empty content text.
        String              behaelter = vChemical.ENTSORGUNG;
        String              inhalt = "";
        // The code is compared with each resource string in turn, and the first match supplies the
        // content text. Only an empty code replaces both fields with "-/-".
        if (vChemical.ENTSORGUNG.compareTo(getString(R.string.string_g1)) == 0)
            inhalt          = getString(R.string.string_g1_text);
        else
            if (vChemical.ENTSORGUNG.compareTo(getString(R.string.string_g2)) == 0)
                inhalt      = getString(R.string.string_g2_text);
        else
            if (vChemical.ENTSORGUNG.compareTo(getString(R.string.string_g3)) == 0)
                inhalt      = getString(R.string.string_g3_text);
        else
            if (vChemical.ENTSORGUNG.compareTo(getString(R.string.string_g4)) == 0)
                inhalt      = getString(R.string.string_g4_text);
        else
            if (vChemical.ENTSORGUNG.compareTo(getString(R.string.string_g5)) == 0)
                inhalt      = getString(R.string.string_g5_text);
        else
            if (vChemical.ENTSORGUNG.compareTo(getString(R.string.string_g6)) == 0)
                inhalt      = getString(R.string.string_g6_text);
        else
            if (vChemical.ENTSORGUNG.compareTo(getString(R.string.string_ge)) == 0)
                inhalt      = getString(R.string.string_ge_text);
        else
            if (vChemical.ENTSORGUNG.compareTo(getString(R.string.string_gea)) == 0)
                inhalt      = getString(R.string.string_gea_text);
        else
            if (vChemical.ENTSORGUNG.compareTo("") == 0) {
                behaelter   = "-/-";
                inhalt      = "-/-";
            }
        TOOLS.SETTEXT(this, R.id.lab_behaelter, behaelter);
        TOOLS.SETTEXT(this, R.id.lab_inhalt, inhalt);

    // Set the Image File, if one is defined
        ImageView           pic_Image = (ImageView) findViewById(R.id.pic_Image);
        // Both an empty name and "-" mean there is no image, and the view is removed from the
        // layout rather than left blank.
        if (vChemical.IMAGEFILE.compareTo("") == 0)
            pic_Image.setVisibility(View.GONE);
        else if (vChemical.IMAGEFILE.compareTo("-") == 0)
            pic_Image.setVisibility(View.GONE);
        else {
    // Show Image Bitmap
            String          vFileName = "datenbank/images/" + vChemical.IMAGEFILE + ".jpg";
            // The asset path is built from IMAGEFILE between a fixed folder and a .jpg suffix, so
            // "ethanol" opens datenbank/images/ethanol.jpg. A missing file makes open throw, which
            // lands in the catch below.
            try {
                AssetManager vAssets  = getAssets();
                InputStream	 vStream  = vAssets.open(vFileName);
                Bitmap       vBitmap;
                try {
                    vBitmap = BitmapFactory.decodeStream(vStream);
                } finally {
                    // The stream is closed in finally, even if decoding throws, and before the
                    // bitmap is checked.
                    vStream.close();
                }

                // decodeStream returns null for data it cannot decode, and that case gets the same
                // message and hidden view as a missing file.
                if (vBitmap != null)
                    pic_Image.setImageBitmap(vBitmap);
                else {
                    TOOLS.MESSAGE(this, "Bild nicht gefunden " + vChemical.IMAGEFILE);
                    pic_Image.setVisibility(View.GONE);
                }
            } catch(Exception E) {
                TOOLS.MESSAGE(this, "Bild nicht gefunden " + vChemical.IMAGEFILE);
                pic_Image.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mnu_datenbankeintrag, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    
    public void onButtonClick(View pObject) {
        // The cast assumes this handler is attached only to Button views; any other view type
        // would throw ClassCastException.
        Button              vButton = (Button) pObject;

        switch (vButton.getId()) {
            case R.id.but_Help :
                TOOLS.HELP(this, "datenbank");
                break;

        // Button Back
            case R.id.but_Back :
                QUIT();
                break;

        // Button GESTIS
            case R.id.but_GESTIS : 
                String vURL;
                // Both "-" and an empty GESTIS number mean there is no entry, and in that case
                // only a message is shown.
                if (vChemical.GESTIS.compareTo("-") == 0)
                    TOOLS.MESSAGE(this, "Zu diesem Stoff gibt es (bisher) keine GESTIS-Daten");
                else if (vChemical.GESTIS.compareTo("") == 0)
                    TOOLS.MESSAGE(this, "Zu diesem Stoff gibt es (bisher) keine GESTIS-Daten");
                else {
                    vURL = vChemical.GESTIS;
                    // The number is left-padded with zeros to six characters before being appended
                    // to the GESTIS query, so "1234" becomes "001234". Longer numbers are used
                    // unchanged.
                    while (vURL.length() < 6)
                        vURL = "0" + vURL;
                    TOOLS.URL(this, "http://gestis.itrust.de/nxt/gateway.dll/?f=id$t=default.htm$vid=gestisdeu:sdbdeu$id=" + vURL);
                }
                break;

        // Button Wikipedia
            case R.id.but_Wikipedia :
                // A "-" marks a chemical with no article. An empty field falls back to NAME as the
                // article title, and any other value is used as the title directly.
                if (vChemical.WIKIPEDIA.compareTo("-") == 0)
                    TOOLS.MESSAGE(this, "Zu diesem Stoff gibt es keinen Wikipedia Eintrag");
                else if (vChemical.WIKIPEDIA.compareTo("") == 0)
                    TOOLS.URL(this, "http://de.wikipedia.org/wiki/" + vChemical.NAME);
                else 
                    TOOLS.URL(this, "http://de.wikipedia.org/wiki/" + vChemical.WIKIPEDIA);
                break;
        }
    }
//
// Manage on Options Item
//
    public boolean onOptionsItemSelected(MenuItem pMenuItem) {    
        // The Help, Wikipedia, Back and GESTIS items repeat the rules of the matching
        // onButtonClick branches on the same vChemical.
        switch (pMenuItem.getItemId()) {
        // Menuitem Help
            case R.id.mnu_Help :
                TOOLS.HELP(this, "datenbank");
                break;

        // Menuitem Wikipedia
            case R.id.mnu_Wikipedia :
                if (vChemical.WIKIPEDIA.compareTo("-") == 0)
                    TOOLS.MESSAGE(this, "Zu diesem Stoff gibt es keinen Wikipedia Eintrag");
                else if (vChemical.WIKIPEDIA.compareTo("") == 0)
                    TOOLS.URL(this, "http://de.wikipedia.org/wiki/" + vChemical.NAME);
                else 
                    TOOLS.URL(this, "http://de.wikipedia.org/wiki/" + vChemical.WIKIPEDIA);
                break;

        // Menuitem Back
            case R.id.mnu_Back :
                QUIT();
                break;

        // Menuitem GESTIS
            case R.id.mnu_GESTIS: 
                if (vChemical.GESTIS.compareTo("-") == 0)
                    TOOLS.MESSAGE(this, "Zu diesem Stoff gibt es (bisher) keine GESTIS-Daten");
                else if (vChemical.GESTIS.compareTo("") == 0)
                    TOOLS.MESSAGE(this, "Zu diesem Stoff gibt es (bisher) keine GESTIS-Daten");
                else {
                    // Padded to six digits like the GESTIS button, so both open the same page.
                    String vURL = vChemical.GESTIS;
                    while (vURL.length() < 6)
                        vURL = "0" + vURL;
                    TOOLS.URL(this, "http://gestis.itrust.de/nxt/gateway.dll/?f=id$t=default.htm$vid=gestisdeu:sdbdeu$id=" + vURL);
                }
                break;
        }
        // true is returned for every item, handled or not, and the superclass handler is never
        // called.
        return true;
    }


// ----------------------------------------------------------------------------
//
// Some useful Methods
//

//
// Returns a float or "-/-" if undefined
//
    private String hXFloat(float pFloat) {
        // Exactly -1 is the missing-value marker. Any other number, including 0 or -1.5, is
        // printed, so 285.5f gives "285.5".
        return (pFloat == -1f) ? "-/-": Float.toString(pFloat);
    }


// ----------------------------------------------------------------------------
//
// When clicking Back Button
//
    public void QUIT() {
        // finish closes this screen and returns to the activity below it on the back stack.
        finish();
    }

}
