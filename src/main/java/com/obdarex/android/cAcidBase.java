/*
 * Record for an acid or base with a name, an acid flag, up to six pK values and an upper-case
 * search name, read from and written as a tab-separated line. A list is stored as one string.
 * UNSERIALIZE splits it on "[NEXT]", or on CRLF when no marker is present, builds one record per
 * line, stores the line position in DBINDEX and sorts by name. The static SERIALIZE joins records
 * back with "[NEXT]". A pK of 0 means the value is absent.
 */
package com.obdarex.android;

import java.util.Arrays;

public class cAcidBase implements Comparable<cAcidBase>{

    //Attribuierung
    String
            NAME;
    boolean
            ACID;
    /**
     * pK values sit at indices 1 to 6; index 0 is never set.
     */
    double
            PK[];
    String
            SEARCH;
    int DBINDEX;
    boolean CUSTOMER;

    //--- std ---------------------------------------------------------------------------------------------------

    cAcidBase()
    {
        this.NAME = "";
        this.ACID = false;
        this.PK = new double[7];
        for (int vI = 1; vI <= 6; vI++) this.PK[vI] = 0;
        this.SEARCH = this.NAME;
        this.CUSTOMER = false;
    }


    cAcidBase(String pLine)
    {
        // Field 0 is the name. Field 1 must equal "ACID" exactly for an acid, and anything else is
        // a base. Fields 2 to 7 fill PK[1] to PK[6], so "X\tACID\t2.1\t7.2" gives PK[1] 2.1, PK[2]
        // 7.2 and zeros above. A line without a tab throws ArrayIndexOutOfBoundsException at
        // vSplit[1].
        String vSplit[] = pLine.split("\\t");
        this.NAME = vSplit[0];
        this.ACID = vSplit[1].equals("ACID");
        this.PK = new double[7];
        for (int vI = 1; vI <= 6; vI++) {
            this.PK[vI] = 0;
            if (vSplit.length > vI + 1) this.PK[vI] = MATH.VALUE(vSplit[vI + 1]);
        }
        this.SEARCH = this.NAME.toUpperCase();
        this.CUSTOMER = false;
    }


    String SERIALIZE()
    {
        StringBuilder vOut = new StringBuilder();

        vOut.append(this.NAME).append("\t");
        vOut.append(this.ACID ? "ACID" : "BASE");
        for (int vI = 1; vI <= 6; vI++) {
            // Output stops at the first zero pK, so later values in the array are not written.
            if (this.PK[vI] == 0) break;
            vOut.append("\t").append(Double.toString(this.PK[vI]));
        }

        return vOut.toString();
    }


    int PKCOUNT()
    {
        // Returns the highest index holding a non-zero pK, or 0 when there is none.
        for (int vI=6; vI>=1; vI--) {
            if (this.PK[vI] != 0) return vI;
        }
        return 0;
    }


    public String toString()
    {
        return this.NAME;
    }


    @Override
    public int compareTo(cAcidBase pOther) {
        return this.NAME.compareToIgnoreCase(pOther.NAME);
    }


    //--- std ---------------------------------------------------------------------------------------------------

    static cAcidBase[] UNSERIALIZE(String pString)
    {
        // An empty string returns an empty array before splitting, since a single empty line would
        // have no field 1.
        if (pString.length() == 0) return new cAcidBase[0];
        String vLines[];
        if (pString.contains("[NEXT]")) {
            vLines = pString.split("\\[NEXT\\]");
        } else {
            vLines = pString.split("\\r\\n");
        }
        cAcidBase vItems[] = new cAcidBase[vLines.length];
        for (int vI=0; vI<vLines.length; vI++) {
            vItems[vI] = new cAcidBase(vLines[vI]);
            // DBINDEX is the position in the stored string and is assigned before sorting, so it
            // keeps pointing there after the order changes.
            vItems[vI].DBINDEX = vI;
        }
        // Sorted by name, ignoring case, through compareTo.
        Arrays.sort(vItems);

        return vItems;
    }


    static String SERIALIZE(cAcidBase pArray[])
    {
        String vParts[] = new String[pArray.length];

        for (int vI=0; vI<pArray.length; vI++) {
            vParts[vI] = pArray[vI].SERIALIZE();
        }

        return STRING.JOIN("[NEXT]", vParts);
    }

}
