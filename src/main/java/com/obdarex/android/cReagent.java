/*
 * Holds one reagent record and converts it to and from a tab-separated line; UNSERIALIZE splits a
 * stored string into lines, builds a cReagent from each, records its input position in DBINDEX and
 * sorts the array by first name ignoring case. SERIALIZE writes the same five fields the line
 * constructor reads, and the array form joins records with [NEXT], so its output goes back through
 * UNSERIALIZE's [NEXT] branch.
 */
package com.obdarex.android;

import java.util.Arrays;

public class cReagent implements Comparable<cReagent> {
    String TERM;
    String[] NAMES;
    int DBINDEX;
    double MOL;
    int LIKELY;
    Boolean GAS;
    int INDEX;
    String OUTPUT;
    String OUTPUTUNIT;
    int FACTOR;
    String SEARCH;
    boolean CUSTOMER;
    boolean LOCKED;



    cReagent()
    {
        CLEAR();
    }

    void CLEAR()
    {
        TERM="";
        NAMES=new String[1];
        NAMES[0]="";
        MOL=0.0;
        GAS=false;
        LIKELY=0;
        FACTOR=1;
        CUSTOMER=false;
    }
    /**
     * Expects at least five tab fields: term, comma-separated names, MOL, LIKELY and a gas flag
     * where only 1 means true; e.g. "X\tWater,Aqua\t18,015\t5\t0" gives MOL 18.015, GAS false and
     * SEARCH "WATER,AQUA".
     */
    cReagent(String pLine)
    {
        String[] vSplit=pLine.split("\\t");
        FACTOR=1;
        TERM=vSplit[0];
        NAMES=vSplit[1].split(",");
        MOL=Double.parseDouble(vSplit[2].replace(",","."));
        LIKELY=Integer.parseInt(vSplit[3]);
        GAS=Integer.parseInt(vSplit[4])==1;
        SEARCH=vSplit[1].toUpperCase();
        CUSTOMER=false;
    }

    String SERIALIZE()
    {
        StringBuilder vOut=new StringBuilder();
        vOut.append(TERM);
        vOut.append("\t");
        vOut.append(STRING.JOIN(",",NAMES));
        vOut.append("\t");
        vOut.append(Double.toString(MOL));
        vOut.append("\t");
        vOut.append(Integer.toString(LIKELY));
        vOut.append("\t");
        vOut.append(GAS?"1":"0");

        return vOut.toString();
    }

    public String toString()
    {
        return NAMES[0];
    }

    public int compareTo(cReagent o)
    {
        return NAMES[0].compareToIgnoreCase(o.NAMES[0]);
    }
    static cReagent[] UNSERIALIZE(String pString)
    {
        cReagent[] vItems;
        if(pString.length()==0)
        {
           vItems=new cReagent[0];
        }
        else
        {
            // entries are separated by [NEXT], otherwise by CRLF line breaks
            String[] vLines;
            if(pString.contains("[NEXT]")) vLines= pString.split("\\[NEXT\\]");
            else vLines=pString.split("\\r\\n");


            vItems=new cReagent[vLines.length];
            for(int vI=0;vI<vLines.length;vI++)
            {
                vItems[vI]=new cReagent(vLines[vI]);
                // Set before sorting, so each item keeps its position in the stored string.
                vItems[vI].DBINDEX=vI;
            }
            Arrays.sort(vItems);
        }
        return  vItems;
    }
    static String SERIALIZE(cReagent[] pArray)
    {
        String[] vParts=new String[pArray.length];
        for(int vI=0;vI<pArray.length;vI++) vParts[vI]=pArray[vI].SERIALIZE();
        return STRING.JOIN("[NEXT]",vParts);
    }
}
