/*
 * Keeps every loaded row as a cElement and answers queries over them: lookup by exact symbol,
 * breaking a formula into per-symbol counts, listing the symbols in a term, and summing atomic
 * masses into a molar total. INIT(Context) loads and splits the table file once. It must run
 * before the other methods, since ITEM is null until then. Rows are only partly parsed at load;
 * GET finishes parsing the row it returns, while GETINCOMPLETE leaves it as INIT made it. Counts
 * travel in cCollection objects, which this code indexes from 1 and whose numeric tag holds each
 * count.
 */
package com.obdarex.android;

import android.content.Context;

public class cElements
    {
    public cElement[] ITEM;
        private boolean vInitDone = false;

    public int COUNT () {return ITEM.length;}

    public cElement GET (String pSymbol)
        {
        for (int vI = 0; vI < ITEM.length; vI++)
            {
            if (ITEM[vI].SYMBOL.compareTo (pSymbol) == 0)
                {
                // Only the matched row is parsed in full. Symbols are compared exactly, so case
                // matters.
                ITEM[vI].COMPLETE();
                return ITEM[vI];
                }
            }
        // A miss yields a fresh cElement with unset fields rather than a null reference.
        return new cElement();
        }

        /**
         * Parses a formula such as Mg3(PO4)2 left to right into symbols whose tags are their
         * counts, recursing into each parenthesised group.
         */
        cCollection <String> ELEMENTSCOUNT (String pReagent)
        {
        cCollection <String>
            vCol = new cCollection <String>();
        String
            vCount = "",
            vBuffer = "",
            vDigits = "0123456789",
            vChar = "";
        // vTarget is the 1-based index of the symbol that the digits pending in vCount belong to.
        // It is 0 until the first symbol is added, so the flush at the first capital letter goes
        // to index 0 rather than to a symbol.
        int
            vE, vM, vMul,
            vTarget = 0;

        // vE is a 1-based position. The inner scans advance it themselves and step it back by one,
        // so this loop's increment lands on the first character they did not use.
        for (vE = 1; vE <= pReagent.length(); vE++)
            {
            vChar = pReagent.substring (vE - 1, vE);
            // Digits gather in vCount until the next capital letter, or the end of the formula,
            // flushes them to vTarget. A character that is not a digit, a parenthesis or a capital
            // letter is skipped.
            if (vDigits.contains(vChar))
                {
                vCount = vCount + vChar;
                }
                else
                {
                if (vChar.equals ("("))
                    {
                    String vBracketBuffer = "";
                    cCollection<String> vMerge;
                    int vBrackets = 1;
                    // Collects the text between this parenthesis and its matching close, counting
                    // nesting so inner groups stay whole. The outer closing parenthesis is not
                    // kept, so (PO4)2 collects PO4.
                    while ((vBrackets != 0) && (vE < pReagent.length()))
                        {
                        vE++;
                        vChar = pReagent.substring(vE - 1, vE);
                        if (vChar.equals(")"))
                            {
                            vBrackets--;
                            }
                        if (vChar.equals("("))
                            {
                            vBrackets++;
                            }
                        if (vBrackets > 0)
                            {
                            vBracketBuffer = vBracketBuffer + vChar;
                            }
                        }
                    vBuffer = "";
                    vChar = "";
                    // Gathers the digits right after the group as its multiplier; a group with no
                    // digits counts once.
                    while (true)
                        {
                        vBuffer = vBuffer + vChar;
                        if (vE > pReagent.length())
                            {
                            break;
                            }
                        vE++;
                        vChar = STRING.MID (pReagent, vE, 1);
                        if (STRING.INSTR("0123456789", vChar) == 0)
                            {
                            break;
                            }
                        }
                    vE--;
                    // The group's counts are multiplied and merged in, either added to an existing
                    // symbol or appended as a new one. vTarget is left alone, so digits pending
                    // for the previous symbol survive the group: Mg3(PO4)2 gives Mg 3, P 2, O 8.
                    vMerge = ELEMENTSCOUNT(vBracketBuffer);
                    vMul = vBuffer.equals("") ? 1 : STRING.VAL(vBuffer);
                    for (vM = 1; vM <= vMerge.COUNT(); vM++)
                        {
                        if (vCol.EXISTS(vMerge.ITEM(vM)))
                            {
                            vCol.TAGADD(vCol.FIND(vMerge.ITEM(vM)), vMerge.TAG(vM) * vMul);
                            }
                            else
                            {
                            vCol.ADD(vMerge.ITEM(vM), vMerge.TAG(vM) * vMul);
                            }
                        }
                    }
                    else
                    {
                    // A capital letter starts a new symbol, so the digits pending for the previous
                    // one are flushed first, with an empty count meaning 1.
                    if (STRING.INSTR("ABCDEFGHIJKLMNOPQRSTUVWXYZ",vChar) != 0)
                        {
                        if (vCount.equals(""))
                            {
                            vCount = "1";
                            }
                        vCol.TAGSET (vTarget, vCol.TAG(vTarget) + STRING.VAL(vCount));
                        vCount = "";
                        vBuffer = vChar;
                        // Appends the following lower-case letters, so C followed by l becomes Cl.
                        while (true)
                            {
                            vE++;
                            if (vE > STRING.LEN(pReagent))
                                {
                                break;
                                }
                                vChar = STRING.MID (pReagent, vE, 1);
                                if (STRING.INSTR ("abcdefghijklmnopqrstuvwxyz", vChar) == 0)
                                    {
                                    vE--;
                                    break;
                                    }
                                    vBuffer = vBuffer + vChar;
                            }
                        // A symbol seen again, as in CH3COOH, has its later counts added to the
                        // same entry through vTarget.
                        if (!(vCol.EXISTS(vBuffer)))
                            {
                            vCol.ADD(vBuffer, 0);
                            vTarget = vCol.COUNT();
                            }
                            else
                            {
                            vTarget = vCol.FIND(vBuffer);
                            }
                        }
                    }
                }
            }
            // Flushes the last symbol's count. For H2O, H gets 2 from the flush at O, and O gets 1
            // here from its empty count.
            if (vCount.equals(""))
            {
            vCount = "1";
        }
            vCol.TAGSET (vTarget, vCol.TAG(vTarget) + STRING.VAL (vCount));
        return vCol;
    }

    /**
     * Lists symbols in order of appearance, calling ADD once per occurrence and skipping digits,
     * parentheses and lower-case letters not led by a capital; NaCl gives Na, then Cl.
     */
    public cCollection<String> ELEMENTS (String pTerm)
    {
        cCollection <String>
            vElements = new cCollection <String>();
        String vLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String vLettersLow = "abcdefghijklmnopqrstuvwxyz";
        int vE = 0;

        String vBuffer, vChar;
        while (vE < pTerm.length())
        {
        
            vChar = pTerm.substring(vE, vE + 1);
            if (vLetters.contains(vChar))
            {
                vBuffer = vChar;
                vE++;

                while ((vE < pTerm.length()))
                {
                    vChar = pTerm.substring (vE, vE + 1);
                    if (vLettersLow.contains(vChar))
                    {
                        vBuffer = vBuffer + vChar;
                    }
                    else
                    {
                        // Stepping back lets the increment below leave vE on the character that
                        // ended the symbol, so that character is examined next; a capital right
                        // after a symbol is not lost.
                        vE--;
                        break;
                    }
                    vE++;
                }
                vElements.ADD(vBuffer);
            }
            vE++;
        }
        return vElements;
    }

    /**
     * Sums atomic mass times count over the formula's symbols; for H2O that is twice H's
     * ATOMICMASS plus O's once.
     */
    public float MOL (String pTerm)
    {
        // Counts come from the shared GLOBAL.ELEMENTS table, while masses come from this instance
        // through GET, which fully parses each row it touches.
        cCollection<String> vEl = GLOBAL.ELEMENTS.ELEMENTSCOUNT(pTerm);
        float vMol = 0.0f;
        for (int vI = 1; vI <= vEl.COUNT(); vI++)
        {
            // The loop starts at index 1, so a count left at index 0 by ELEMENTSCOUNT is not
            // weighed. ATOMICMASS must be float text such as "15.999", or parseFloat throws.
            vMol = vMol + ((Float.parseFloat (GET(vEl.ITEM(vI)).ATOMICMASS)) * (vEl.TAG(vI)));
        }
        return vMol;
    }

    /**
     * Same lookup as GET, but without COMPLETE, for callers that need only the fields INIT sets; a
     * miss also returns a blank cElement.
     */
    public cElement GETINCOMPLETE (String pSymbol)
        {
        for (int vI = 0; vI < ITEM.length; vI++)
        {
            if (ITEM[vI].SYMBOL.compareTo (pSymbol) == 0)
            {
                return ITEM[vI];
            }
        }
        return new cElement();
        }

    public void INIT (Context pContext)
        {
        if (!(vInitDone))
            {
            // The flag is raised before loading, so later calls return at once.
            vInitDone = true;
            String[] vRows;
            String[] vParts;
            String vTemp;
            int vCount = 0;
            int vI;

            vTemp = TOOLS.FILELOAD (pContext, "pse/pse.txt");
            // Rows are split only on CR LF pairs.
            vRows = vTemp.split ("\\\r\\\n");
            for (vI = vRows.length -1; vI > 0; vI--)
                {
                vParts = vRows[vI].split ("\\\t");
                if ((vParts.length > 5) && (!vParts[0].equals("")))
                    {
                    vCount = vI;
                    break;
                    }
                }
            ITEM = new cElement[vCount];
            for (vI = 0; vI < vCount; vI++)
            {
                ITEM[vI] = new cElement();
                // Row vI + 1 becomes ITEM[vI]. Rows above the last qualifying one are not
                // rechecked, so each must meet cElement.INIT's column needs.
                ITEM[vI].INIT(vRows[vI + 1]);
            }
        }
    }
}
