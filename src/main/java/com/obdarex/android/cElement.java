/*
 * Holds one table row, parsed in two stages. INIT keeps the raw tab-separated line and parses only
 * atomic number, symbol, name and atomic mass. COMPLETE later parses every remaining column once
 * and then drops the raw line. INIT must run first, since COMPLETE does nothing while RAW is null.
 * TYPETEXT and STATETEXT turn fields that only COMPLETE sets into display labels.
 */
package com.obdarex.android;

public class cElement {
    /**
     * Until COMPLETE runs, INIT has filled only NAME, SYMBOL, ATOMICMASS and a lower-case
     * SEARCHTEXT, and RAW holds the unparsed line; COMPLETE fills the rest and clears RAW.
     */
    String
        RAW,

        NAME,
        SYMBOL,
        SEARCHTEXT,
        DISCOVERER,
        ORIGIN,
        LANGUAGE,
        GROUP,
        PERIOD,
        ATOMICMASS,
        DENSITY,
        DENSITYUNIT,
        FP, KP,
        COLOR,
        ELECTRONEGATIVITY,
        ARADIUS,
        IRADIUS,
        ECONFIG,
        OX,
        FAMILY;
    /**
     * ATOMICNUMBER is parsed from column 0 by both INIT and COMPLETE; YEAR stays 0 when column 17
     * yields no parsable whole number.
     */
    int
        ATOMICNUMBER,
        YEAR;                 // year of discovery
    public enum enm_ElementType {   // enum of element types
        ID_ElementType_Metall,
        ID_ElementType_NonMetall,
        ID_ElementType_HalfMetall
    }
    enm_ElementType
        TYPE;
    /**
     * Both flags are set only by COMPLETE, from the prefix and suffix of the type code in column
     * 10.
     */
    boolean
        RADIOACTIVE,
        ARTIFICIAL;
    /**
     * Guards COMPLETE so that each row is parsed at most once.
     */
    Boolean COMPLETED = false;

    String TYPETEXT () {                          // return string representation of element type
        String vRetval = "";
        switch (TYPE) {
            case ID_ElementType_Metall: {vRetval = "Metall"; break;}
            case ID_ElementType_HalfMetall: {vRetval = "Halbmetall"; break;}
            case ID_ElementType_NonMetall: {vRetval = "Nichtmetall"; break;}
            default: {vRetval = "-?-";}
        }
        return vRetval;
    }

    void INIT (String pRaw) {                     // initialize raw data and parse simple data (name, symbol)
        String[] vParts;
        RAW = pRaw;
        // The pattern matches a single tab. The line needs at least six columns and a whole number
        // in column 0, or the indexing or parseInt below throws.
        vParts = RAW.split( "\\\t");
        NAME = vParts[2].trim();
        SYMBOL= vParts[1].trim();
        ATOMICNUMBER = Integer.parseInt (vParts[0]);
        ATOMICMASS = vParts[5];
        // Only the lower-cased name is searchable until COMPLETE widens SEARCHTEXT.
        SEARCHTEXT = NAME;
        SEARCHTEXT = SEARCHTEXT.toLowerCase();
    }

    void COMPLETE () {                            // parse raw data
        int vI;
        String vType;
        String[] vParts;

        if (COMPLETED == false) {
            if (RAW != null) {
                // The flag is set before any parsing begins, so a later call returns at once
                // whatever happens below.
                COMPLETED = true;
                vParts = RAW.split("\\\t");
                for (vI = 0; vI < vParts.length; vI++) {
                    vParts[vI] = vParts[vI].trim();
                }
                // Short rows are padded with empty strings up to 20 columns, so the fixed indexes
                // up to 19 below stay in range; a row of 12 columns gets columns 12 to 19 as "".
                if (vParts.length < 20)
                {
                    String[] vPartsNew = new String[20];
                    for (vI = 0; vI < vParts.length; vI++) {
                        vPartsNew[vI] = vParts[vI];
                    }
                    for (vI = vParts.length; vI < 20; vI++) {
                        vPartsNew[vI] = "";
                    }
                    vParts = vPartsNew;
                }
                // Once RAW is dropped, the fields below are the only copy of the row's data.
                RAW = null;
                ATOMICNUMBER = Integer.parseInt (vParts[0]);
                SYMBOL = vParts[1];
                NAME = vParts[2];
                LANGUAGE = vParts[3];
                ORIGIN = vParts[4];
                ATOMICMASS = vParts[5];
                DENSITY = vParts[6];
                DENSITYUNIT = vParts[7];
                FP = vParts[8];
                KP = vParts[9];
                RADIOACTIVE = false;
                // The type code is a base of M, HM or NM with an optional leading K, which sets
                // ARTIFICIAL, and an optional trailing R, which sets RADIOACTIVE. For example,
                // KHMR gives ID_ElementType_HalfMetall with both flags set. A code matching none
                // of the twelve forms leaves TYPE unchanged.
                vType = vParts[10];
                if (vType.compareTo("M") == 0) {TYPE = enm_ElementType.ID_ElementType_Metall;}
                if (vType.compareTo("HM") == 0) {TYPE = enm_ElementType.ID_ElementType_HalfMetall;}
                if (vType.compareTo("NM") == 0) {TYPE = enm_ElementType.ID_ElementType_NonMetall;}
                if (vType.compareTo("MR") == 0) {TYPE = enm_ElementType.ID_ElementType_Metall; RADIOACTIVE = true;}
                if (vType.compareTo("HMR") == 0) {TYPE = enm_ElementType.ID_ElementType_HalfMetall; RADIOACTIVE = true;}
                if (vType.compareTo("NMR") == 0) {TYPE = enm_ElementType.ID_ElementType_NonMetall; RADIOACTIVE = true;}
                if (vType.compareTo("KM") == 0) {ARTIFICIAL = true; TYPE = enm_ElementType.ID_ElementType_Metall;}
                if (vType.compareTo("KHM") == 0) {ARTIFICIAL = true; TYPE = enm_ElementType.ID_ElementType_HalfMetall;}
                if (vType.compareTo("KNM") == 0) {ARTIFICIAL = true; TYPE = enm_ElementType.ID_ElementType_NonMetall;}
                if (vType.compareTo("KMR") == 0) {ARTIFICIAL = true; TYPE = enm_ElementType.ID_ElementType_Metall; RADIOACTIVE = true;}
                if (vType.compareTo("KHMR") == 0) {ARTIFICIAL = true; TYPE = enm_ElementType.ID_ElementType_HalfMetall; RADIOACTIVE = true;}
                if (vType.compareTo("KNMR") == 0) {ARTIFICIAL = true; TYPE = enm_ElementType.ID_ElementType_NonMetall; RADIOACTIVE = true;}
                COLOR = vParts[11];
                ELECTRONEGATIVITY = vParts[12];
                OX = vParts[13];
                ARADIUS = vParts[14];
                IRADIUS = vParts[15];
                ECONFIG = vParts[16];
                try
                {
                    // Year and discoverer both come from column 17, split at a comma by TOOLS
                    // helpers. A part that fails to parse, or a helper that throws, falls back to
                    // 0 here and to "-?-" below.
                    YEAR = Integer.parseInt(TOOLS.CUTFROMFIRST (vParts[17], ",", true).trim());
                }
                catch (Exception e)
                {
                    YEAR = 0;
                }
                try
                {
                    DISCOVERER = TOOLS.CUTTOFIRST(vParts[17], ",", true).trim();
                }
                catch (Exception e)
                {
                    DISCOVERER = "-?-";
                }
                FAMILY = vParts[19];
                // From here on, searches also match symbol, discoverer and origin, all joined into
                // one lower-case string.
                SEARCHTEXT = NAME + SYMBOL + DISCOVERER + ORIGIN;
                SEARCHTEXT = SEARCHTEXT.toLowerCase();
            }
        }
    }

    String STATETEXT () {                         // return current state of element
        String vRetval = "-?-";
        try
        {
            // KP is tested first: a KP below 25 gives the first label whatever FP holds, otherwise
            // an FP below 25 gives the second. Both must be whole-number text. A decimal such as
            // "-182.9", an empty column, or null before COMPLETE makes parseInt throw, and the
            // result stays "-?-".
            if (Integer.parseInt (KP) < 25) {vRetval = "gasf\u00f6rmig";} else
            {
                if (Integer.parseInt (FP) < 25) {vRetval = "fl\u00fcssig";} else
                {
                    vRetval = "fest";
                }
            }
        }
        catch (Exception e)
        {
        }
        return vRetval;
    }

}
