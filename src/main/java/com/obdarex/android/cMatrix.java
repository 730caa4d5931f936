/*
 * Stores a matrix of doubles with 1-based rows and columns, treated as an augmented system whose
 * last column is the right-hand side. SOLVE works the coefficient part toward diagonal form. It
 * sorts rows, scales each row that has a single nonzero coefficient to 1, and eliminates column by
 * column. It then reports whether each checked row keeps only its diagonal entry. SOLVENATURAL
 * scales that diagonal form until every entry is a non-negative whole number, divides out the
 * largest common divisor and returns the top-left entry, or -1 when it gives up. LOG holds a TEXT
 * snapshot taken after each solving step.
 */
package com.obdarex.android;

public class cMatrix
    {
    /**
     * Sized one larger in each dimension so that 1-based indexes map directly; row 0 and column 0
     * stay unused.
     */
    double[][] vVal;
    /**
     * Overwritten with TEXT() after each step, so it holds only the latest state.
     */
    String LOG;
    int
        vCols, vRows;
    boolean
        vInit = false;

    cMatrix ()
        {
        RESIZE (3, 3);               // initial size for storage
        }

    /**
     * Allocates new storage, so all previous values are lost and every entry reads 0.
     */
    void RESIZE (int pRows, int pCols)
        {
        vCols = pCols;
        vRows = pRows;
        vVal = new double[vRows + 1][vCols + 1];
        vInit = true;
        }



/**
 * Indexes outside 1..vRows or 1..vCols read as 0 instead of throwing; VALUESET likewise ignores
 * them.
 */
double VALUE (int pRow, int pCol)
    {
    if ((pRow >= 1) && (pCol >= 1) && (pRow <= vRows) && (pCol <= vCols))
        return vVal[pRow][pCol]; else return 0;
    }

void VALUESET (int pRow, int pCol, double pNew)
    {
    if ((pRow >= 1) && (pCol >= 1) && (pRow <= vRows) && (pCol <= vCols))
        vVal[pRow][pCol] = pNew;
    }

/**
 * Cells are joined by " | " and each row ends with "<br>", so a 1 by 2 matrix holding 1 and 2
 * gives "1.0 | 2.0 | <br>".
 */
String TEXT()
    {
    String vT="";
    for (int vR = 1;    vR <= vRows; vR++)
        {
        for (int vC = 1; vC <= vCols; vC++)
            {
            vT = vT + vVal[vR][vC] + " | ";
            }
        vT = vT + "<br>";
        }
    return vT;
    }

void ROWMUL (int pRow, double pFactor)
    {
    for (int vX = 1; vX <= vCols; vX++)
        {
        vVal[pRow][vX] = vVal[pRow][vX] * pFactor;
        // a product that misses a whole number only by rounding noise (6.000000000000001) is made whole
        if (Math.abs(vVal[pRow][vX] - Math.rint(vVal[pRow][vX])) < 1e-9) vVal[pRow][vX] = Math.rint(vVal[pRow][vX]);
        }
    }

/**
 * Unlike ROWMUL, no whole-number snapping is done here, and a zero factor yields infinities or
 * NaN.
 */
void ROWDIV (int pRow, double pFactor)
    {
    for (int vX = 1; vX <= vCols; vX++)
        {
        vVal[pRow][vX] = vVal[pRow][vX] / pFactor;
        }
    }

void ROWADD (int pRowTarget, int pRowSource, double pFactor)   // target += source * factor
    {
    for (int vX = 1; vX <= vCols; vX++)
        {
        vVal[pRowTarget][vX] = vVal[pRowTarget][vX] + (vVal[pRowSource][vX] * pFactor);
        }
    }

void ROWSUB (int pRowTarget, int pRowSource, double pFactor)  // target -= source * factor
    {
    ROWADD (pRowTarget, pRowSource, -pFactor);
    }

void ROWSWAP (int pRow1, int pRow2)
    {
    if (pRow1 != pRow2) {
    for (int vX = 1; vX <= vCols; vX++) {
        double vBuffer = vVal[pRow1][vX];
        vVal[pRow1][vX] = vVal[pRow2][vX];
        vVal[pRow2][vX] = vBuffer;
        }
    }
    }



boolean SOLVE ()
    {
    boolean vFound;
    int vTries = 0;

    // Rows already reduced to one coefficient are put in place and scaled to 1 before any
    // elimination.
    hSolveSortDone ();
    LOG = TEXT();
    hSolveDivide();
    LOG = TEXT();
    do
        {
        vFound = false;
        vTries++;
        // Caps the loop at ten elimination passes, even if rows keep changing.
        if (vTries > 10) break;

        // Only coefficient columns serve as pivots, since column vCols is the right-hand side.
        // After any column clears something, rows are re-sorted and re-scaled, so the pivot for
        // column vX + 1 is read from the reordered matrix.
        for (int vX = 1; vX < vCols; vX++)
            {
            if (hSolveColEliminate(vX))
                {
                LOG = TEXT();
                hSolveSortDone ();
                LOG = TEXT();
                hSolveDivide ();
                LOG = TEXT();
                vFound = true;
                }
            }
        }
        while (vFound);

    // Checks rows 1 to vCols - 1, or all rows if there are fewer. Any nonzero off-diagonal
    // coefficient means failure, while a row of zero coefficients passes. With 2 unknowns, vCols
    // is 3 and rows 1 and 2 are checked.
    for (int vY = 1; vY <= vRows; vY++)
        {
        if (vY > vCols - 1) break;
        for (int vX = 1; vX < vCols; vX++)
            {
            if (vVal[vY][vX] != 0)
                {
                if (vVal[vY][vX] != 0)
                    {
                    if (!(vX == vY)) return false;
                    }
                }
            }
        }
    return true;
    }



/**
 * Clears column pCol in every other row, using row pCol as pivot, and reports whether any row
 * changed. A column beyond the row count, or whose pivot is zero, is skipped.
 */
boolean hSolveColEliminate (int pCol)
    {
    boolean vDone = false;

    // The row test comes first, so short-circuiting keeps vVal[pCol] from being read past the last
    // row.
    if ((pCol > vRows) || (vVal[pCol][pCol] == 0))
        {
        vDone = false;
        }
    else
        {
        double vFactor = vVal[pCol][pCol];
        for (int vY = 1; vY <= vRows; vY++)
            {
            if (vY != pCol)
                {
                if (vVal[vY][pCol] != 0)
                    {
                    LOG = TEXT();
                    // Subtracts the pivot row times entry over pivot: with pivot 2 and entry 4,
                    // row vY loses twice row pCol, leaving 0 in this column.
                    ROWADD(vY, pCol, -(vVal[vY][pCol] / vFactor));
                    LOG = TEXT();
                    vDone = true;
                    }
                }
            }
        }
    return vDone;
    }



/**
 * First pass: for each coefficient column up to the row count, moves the first row whose only
 * nonzero coefficient is in that column to the matching index; an all-zero coefficient row also
 * matches. Second pass: moves a row to the index of its first nonzero coefficient when that index
 * is a row, unless the row already there is done.
 */
void hSolveSortDone ()
    {
    int vX, vY, vI;
    boolean vFound = false;

    for (vI = 1;  vI < vCols; vI++)
        {
        for (vY = 1; vY <= vRows; vY++)
            {
            vFound = true;
            for (vX = 1; vX < vCols; vX++)
                {
                if (vVal[vY][vX] != 0)
                    {
                    if (!(vX == vI))
                        {
                        vFound = false;
                        break;
                        }
                    }
                }
            if (vFound) break;
            }
        // When no row matched, the loop ended with vFound false from the last row, so nothing is
        // swapped; vI <= vRows keeps the swap target inside the matrix.
        if (vFound && (vI <= vRows))
            {
            ROWSWAP (vI, vY);
            }
        }
    for (vY = 1; vY <= vRows; vY++)
        {
        for (vX = 1; vX < vCols; vX++)
            {
            if (vVal[vY][vX] != 0) break;
            }
        // After the scan, vX is the first nonzero coefficient column, or vCols when the row has
        // none; the test excludes that case and columns beyond the last row.
        if ((vX < vCols) && (vX <= vRows))
            {
            if (vX == vY)
                {
                }
            else
                {
                // A row already done in its diagonal place is never displaced; otherwise row 1 =
                // [0, 3 | 6] moves to row 2.
                if (!hSolveIsDone (vX))
                    {
                    ROWSWAP (vY, vX);
                    }
                }
            }
        }
    }



/**
 * True when row pLevel has no nonzero coefficient outside column pLevel, including the all-zero
 * case; the right-hand side is not examined.
 */
boolean hSolveIsDone (int pLevel)
    {
    for (int vX = 1; vX < vCols; vX++)
        {
        if (vVal[pLevel][vX] != 0)
            {
            if (!(vX == pLevel)) return false;
            }
        }
    return true;
    }



/**
 * For each coefficient column, finds the first row whose only nonzero coefficient lies in that
 * column and divides the whole row by it, so [0, 4 | 8] becomes [0, 1 | 2].
 */
void hSolveDivide ()
    {
        int vX,vY,vI;
        boolean vFound = false;
        double vFactor = 0;

    for (vI = 1; vI < vCols; vI++)
        {
        for (vY = 1; vY <= vRows; vY++)
            {
            vFound = true;
            vFactor = 1;
            for (vX = 1; vX < vCols; vX++)
                {
                if (vVal[vY][vX] != 0)
                    {
                    if (!(vX == vI))
                        {
                        vFound = false;
                        break;
                        }
                    }
                // For a matching row, the last nonzero value seen is the one in column vI; an
                // all-zero row matches with factor 1 and stays as it is.
                if (vVal[vY][vX] != 0) vFactor = vVal[vY][vX];
                }
            if (vFound) break;
            }
        if (vFound)
            {
            ROWDIV (vY, vFactor);
            }
        }

    }



/**
 * Truncates toward zero through an int cast, and values beyond the int range clamp to its limits,
 * so the fix(x) == x test used below holds only for whole numbers within int range.
 */
double fix (double pI)
    {
        int pI2 = (int) pI;
        return pI2;
    }

    /**
     * Scales by 10^pDigits, rounds half up to a whole number and scales back: round(2.999996, 5)
     * gives 3.0.
     */
    double round (double pX, int pDigits)
    {
        double  vY1 = pX * Math.pow (10, pDigits),
            vY2 = Math.round (vY1);
        return (vY2) / (Math.pow (10, pDigits));
    }

    int SOLVENATURAL ()
    {
        double 
            vF,
            vTest = 0,
            vFactor;
        int vX, vY,
            vLoops,
            vFactorNatural,
            vFactorX;
        boolean
            vSolvedNat,
            vSolveNatNow,
            vOK;

        // A matrix already made of non-negative whole numbers needs only the reduction.
        if (ISNATURAL())
        {
            hKuerzen ();
            return (int)vVal[1][1];
        }
        else
        {
            do
            {
                vSolveNatNow = false;
                vSolvedNat = true;
                do
                {
                    // vTest counts these passes here and is later reused to hold reciprocals.
                    vTest++;
                    vFactorX = 0;
                    // For each entry that isn't whole, tries multipliers from the current vFactorX
                    // (at least 2) up to 100 until one makes it whole to five decimals, and keeps
                    // the largest found below 100. With 0.5 and 1/3 present, vFactorX ends at 3.
                    // After MUL(3), the leftover 1.5 gives 2 on the next pass, leaving 3 and 2.
                    for (vY = 1; vY <= vRows; vY++)
                    {
                        for (vX = 1; vX <= vCols; vX++)
                        {
                            if (fix (vVal[vY][vX]) != vVal[vY][vX])  // not a natural number
                            {
                                vFactorNatural = vFactorX;
                                if (vFactorNatural < 2) vFactorNatural = 2;
                                while (vFactorNatural <= 100)
                                {
                                    if (fix (round (vVal[vY][vX] * vFactorNatural, 5)) == round (vVal[vY][vX] * vFactorNatural, 5))   // found a natural number
                                    {
                                        break;
                                    }
                                    vFactorNatural++;
                                }
                                if ((vFactorNatural < 100) && (vFactorNatural > vFactorX))
                                {
                                    vFactorX = vFactorNatural;
                                }
                            }

                        }
                    }
                    // Scales the whole matrix through ROWMUL's snapping; the passes repeat until
                    // one finds no factor, and an eleventh pass returns -1.
                    if (!(vFactorX == 0)) MUL (vFactorX);
                    if (vTest > 10)
                    {
                        return -1;
                    }
                }
                while (!(vFactorX == 0));

                // vF becomes the largest reciprocal of a nonzero right-hand side, that is, 1 over
                // the smallest positive one: right-hand sides 2 and 3 give vF = 0.5.
                vF = 0;
                for (vY = 1; vY <= vRows; vY++)
                {
                    if (vVal[vY][vCols] != 0)
                    {
                        vTest = 1 / vVal[vY][vCols];
                        if (vTest > vF) vF = vTest;
                    }
                }
                // When that reciprocal isn't whole, the matrix is multiplied by its inverse, which
                // must itself be whole or the method returns -1; with vF = 0.5 the matrix is
                // doubled and vF becomes 2.
                if (!(vF == fix (vF)))             // no natural number factor
                {
                    if (!vSolvedNat)
                    {
                        vSolveNatNow = true;
                    }
                    else
                    {
                        vFactor = 1 / vF;
                        if (!(vFactor == fix (vFactor)))
                        {
                            return -1;
                        }
                        MUL (vFactor);
                        vF = vFactor;
                    }
                }
            }
            while (vSolveNatNow);

            // Searches for a vF that makes every variable value whole, where a value is right-hand
            // side over diagonal times vF; after 1000 rounds the method returns -1.
            vLoops = 0;
            while (true)
            {
                vLoops ++;
                if (vLoops > 1000)
                {
                    return -1;
                }
                vOK = true;
                for (vY = 1; vY < vCols; vY++)         // do all variables evaluate to natural numbers?
                {
                    if (!(fix(GETVAR (vY, vF)) == GETVAR(vY, vF)))
                    {
                        // If doubling vF makes this variable whole, vF doubles and checking
                        // continues, since earlier whole values stay whole when doubled. Otherwise
                        // vF grows by 1 and the check restarts from the first variable. Row [2, 0
                        // | 3] with vF 1 gives 1.5, and doubling gives 3.
                        if (fix(GETVAR(vY, 2 * vF)) == GETVAR (vY, 2 * vF))
                        {
                            vF = vF * 2;
                        }
                        else
                        {
                            vF++;
                            vOK = false;
                            break;
                        }
                    }
                }
                // Every entry, right-hand sides included, is scaled by vF. The result must be
                // non-negative and whole to four decimals; it is then reduced, and the new
                // top-left entry is returned.
                if (vOK)
                {
                    for (vX = 1; vX <= vRows; vX++)
                    {
                        for (vY = 1; vY <= vCols; vY++)
                        {
                            vVal[vX][vY] = vVal[vX][vY] * vF;
                        }
                    }
                    if (!(ISNATURAL()))
                    {
                        return -1;
                    }

                    hKuerzen ();
                    return (int)vVal[1][1];
                }
            }
        }
    }

    /**
     * Reads variable pLevel from a row assumed to hold only its diagonal coefficient, scaled by
     * pLast: row [4, 0 | 6] with pLast 2 gives 3.
     */
    double GETVAR (int pLevel, double pLast)
    {
        return ((vVal[pLevel][vCols] / vVal[pLevel][pLevel]) * pLast);
    }

    /**
     * Goes through ROWMUL, so products within 1e-9 of a whole number are snapped to it.
     */
    void MUL (double pFactor)
    {
        for (int vY = 1; vY <= vRows; vY++)
        {
            ROWMUL (vY, pFactor);
        }
    }

    int COLS ()
    {
        return vCols;
    }

    int ROWS ()
    {
        return vRows;
    }

    /**
     * Negative entries fail at once. Other entries pass when rounding to four decimals leaves a
     * whole number, so 2.00004 counts as 2 while 2.0001 does not.
     */
    boolean ISNATURAL()
    {
        for (int vC = 1; vC <= vCols; vC++)
        {
            for (int vR = 1; vR <= vRows; vR++)
            {
                if ((vVal[vR][vC] < 0) || (!((fix (round (vVal[vR][vC], 4))) == (round (vVal[vR][vC], 4)))))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Tests every entry, right-hand sides included, for being a multiple by truncating division. 6
     * with pDivideBy 4 gives (int)1.5 = 1, and 4 != 6, so the test fails; zeros always pass.
     */
    boolean CANDIVIDE (int pDivideBy)
    {
        for (int vY = 1; vY <= vRows; vY++)
        {
            for (int vX = 1; vX <= vCols; vX++)
            {
                if (((int)(vVal[vY][vX] / pDivideBy)) * pDivideBy != vVal[vY][vX])
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Divides the whole matrix by the largest whole number from 2 up to its largest entry that
     * divides every entry, and repeats until none does.
     */
    void hKuerzen ()
    {
        int 
            vMax,
            vDivideBy;
        boolean vFound;
        do
        {
            vMax = 0;
            for (int vY = 1; vY <= vRows; vY++)
            {
                for (int vX = 1; vX <= vCols; vX++)
                {
                    // vMax starts at 0, so negative entries never raise it, and an all-zero or
                    // all-negative matrix is left unchanged.
                    if (vVal[vY][vX] > vMax) vMax = (int)vVal[vY][vX];
                }
            }
            vFound = false;
            // Trying divisors from the top down makes the first hit the largest common one.
            // Entries 4, 6 and 2 give vMax 6; 6, 5, 4 and 3 fail, and dividing by 2 leaves 2, 3
            // and 1, after which the next round finds nothing.
            for (vDivideBy = vMax; vDivideBy >= 2; vDivideBy--)
            {
                if (CANDIVIDE (vDivideBy))
                {
                    for (int vY = 1; vY <= vRows; vY++)
                    {
                        for (int vX = 1; vX <= vCols; vX++)
                        {
                            vVal[vY][vX] = vVal[vY][vX] / vDivideBy;
                        }
                    }
                    vFound = true;
                    break;
                }
            }
        }
        while (vFound);
    }


    }
