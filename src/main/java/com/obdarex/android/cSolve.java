package com.obdarex.android;

import android.content.Context;

import java.util.Arrays;

public class cSolve
{
  //Input fuer Methoden
  String QUESTION = "";

  //Methode "LITER" (interner Schritt)
  boolean GIVENLITER = false; //Wenn True, hat das gegebene Reagenz Volumen
  boolean QUESTIONLITER = false; //Wenn True, hat das gesuchte Reagenz Volumen
  boolean STPA = true;

  //Methode "ENHANCE" (interner Schritt)
  cCollection<cReagent>[] REAGENTS;

  //Methode "REAGENTS" (interner Schritt)
  cReagent[] REAGENTSDB;
  int SIDES = 0;
  String QUESTIONWORD = "";
  double GIVENAMOUNT = 0;
  String GIVENREAGENT = "";
  String QUESTIONREAGENT = "";
  String ANSWER = "";
  String LASTERROR = "";

  String ANSWERTERM = "";
  String LASTERRORWORD = "";
  /**
   * Returns the first index whose TERM matches exactly (case-sensitive) or one of whose NAMES
   * matches ignoring case, else -1. Indices are only valid for the REAGENTSDB built by the most
   * recent REAGENTSDBLOAD, because that method re-sorts the array.
   */
  int REAGENTDBFIND(String pAny)
  {
    int vI = 0;
    for(vI = 0; vI < REAGENTSDB.length; vI++)
    {
      if(REAGENTSDB[vI].TERM.equals(pAny)) return vI;
      for(int vN = 0; vN < REAGENTSDB[vI].NAMES.length; vN++)
      {
        if(REAGENTSDB[vI].NAMES[vN].equalsIgnoreCase(pAny)) return vI;
      }
    }
    return -1;
  }



  /**
   * Tokenises QUESTION into words and sorts recognised reagents into REAGENTS[1] or REAGENTS[2].
   * It also fills the given and questioned reagent, the amount and the liter flags. On an unknown
   * word or a missing part it sets LASTERROR and returns false.
   */
  public boolean SOLVE_REAGENTS()
  {
    // Joining the phrase makes it one token, so it hits the WIEVIEL branch. ANSWER later replaces
    // QUESTIONWORD in this already modified QUESTION text.
    QUESTION = QUESTION.replace("Wie viel", "Wieviel");
    GIVENAMOUNT = 0;
    GIVENREAGENT = "";
    GIVENLITER = false;
    QUESTIONWORD = "";
    QUESTIONREAGENT = "";
    QUESTIONLITER = false;

    // Only these characters build a word; the check uppercases each character first. Comma and dot
    // are word characters, so "2,5" stays one token. Spaces, '?' and anything else end the current
    // word.
    String vQuestionChars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZÜÖÄüöäß()-,.";
    String vChar = "";
    String vWordLast = "";
    String vWord = "";
    int vSide = 1; //pointer - welche seite? 1 oder 2
    Boolean vSideSwap = false; //Seiten sollen getauscht werden
    cCollection<String> vAllowedWords = new cCollection<String>();
    vAllowedWords.ADD("GRAMM");
    vAllowedWords.ADD("G");
    vAllowedWords.ADD("L"); //wichtig! Darf nicht mit einem Stoff L kommen!
    vAllowedWords.ADD("AUS");
    vAllowedWords.ADD("GLEICHZEITIG");
    vAllowedWords.ADD("WIE"); //"wie" vor "viel"
    cCollection<String> vLiterWords = new cCollection<String>();
    vLiterWords.ADD("L");
    vLiterWords.ADD("LITER");
    vLiterWords.ADD("LITERN");
    boolean vNextIsQuestionReagent = false;
    int vI;
    //Ein Durchlauf mehr als Zeichen vorhanden sind, damit das letzte Wort ausgewertet wird
    for(vI = 0; vI <= QUESTION.length(); vI++)
    {
      if(vI < QUESTION.length())
      {
        vChar = QUESTION.substring(vI, vI+1);
      }
      else
      {
        vChar = "";
      }

      if(vChar.length() > 0 && (vQuestionChars.contains(vChar) || vQuestionChars.contains(vChar.toUpperCase())))
      {
        vWord = vWord + vChar;
      }
      else if(vWord.length() > 0)
      {
        // The reagent lookup runs before all keyword checks, so a database name equal to a keyword
        // or unit is taken as a substance.
        if(REAGENTDBFIND(vWord) >= 0)
        {
          //Das da vorne (z.B. Sauerstoff) wird als Stoff erkannt
          REAGENTS[vSide].ADD(REAGENTSDB[REAGENTDBFIND(vWord)]);
          if(vNextIsQuestionReagent)
          {
            QUESTIONREAGENT = vWord;
            vNextIsQuestionReagent = false;
          }
          else if(GIVENAMOUNT!=0 && GIVENREAGENT.equals(""))
          {
            // Only the first reagent that follows a nonzero number becomes the given reagent;
            // later numbers still overwrite GIVENAMOUNT.
            GIVENREAGENT = vWord;
          }
        }
        else if(vWord.equalsIgnoreCase("LIEFERN") || vWord.equalsIgnoreCase("ERGEBEN"))
        {
          //Stoffe liefern...
          vSide = 2;
          vSideSwap = false;
          SIDES = 2;
        }
        else if(vWord.equalsIgnoreCase("REAGIEREN") || vWord.equalsIgnoreCase("REAGIERT"))
        {
          SIDES = 2;
        }
        else if(vWord.equalsIgnoreCase("ENTSTEHEN") || vWord.equalsIgnoreCase("ENTSTEHT"))
        {
          vSide = 2;
          vSideSwap = true;
          SIDES = 2;
        }
        else if(vWord.equalsIgnoreCase("MIT"))
        {
          //Mit zwischen beiden Seiten
          if(SIDES == 2 && vSide == 1 && vSideSwap == false)
          {
            //Mit kommt nach reagieren...
            SIDES = 1;
          }
          else if(vSide == 2 && vSideSwap == true && SIDES == 2)
          {
            //Stehen die Stoffe mit MIT auf der "Entstehen"-Seite?
            REAGENTS[2].MERGE(REAGENTS[1]);
            REAGENTS[1].CLEAR();
            vSide = 2;
            vSideSwap = false;
            SIDES = 1;
          }
        }
        else if(vWord.equalsIgnoreCase("ZU"))
        {
          //Reagenzien die verwendet werden
          vSide = 2;
          vSideSwap = false;
          SIDES = 2;
        }
        else if(vWord.equalsIgnoreCase("BENÖTIGT"))
        {
          //ein benötigter stoff
          vSideSwap = false;
          vSide = 1;
          SIDES = 2;
        }
        else if(vWord.equalsIgnoreCase("WERDEN"))
        {
          //Wird reagieren => nachfolgendes Reagenz ist "zu"
          vSide = 2;
          vSideSwap = false;
          SIDES = 2;
        }
        else if(vWord.equalsIgnoreCase("VIEL"))
        {
          if(vWordLast.equalsIgnoreCase("WIE"))
          {
            QUESTIONWORD = vWordLast + " " + vWord;
            vNextIsQuestionReagent = true;
          }
        }
        else if(vWord.equalsIgnoreCase("WIEVIEL"))
        {
          QUESTIONWORD = vWord;
          vNextIsQuestionReagent = true;
        }
        else
        {
          //TODO HIER NÖTIG: Zahlen überprüfen
          try
          {
            //Wurde das Wort als Double-Zahl erkannt?
            GIVENAMOUNT = Double.parseDouble(vWord.replace(",", "."));
          }
          catch(Exception e)
          {
            //Ist das Wort eine Liter-Angabe?
            if(vLiterWords.EXISTS(vWord.toUpperCase()))
            {
              // A liter word applies to the questioned reagent if one is still pending. Otherwise
              // it applies to a number that has no reagent yet.
              if(vNextIsQuestionReagent)
              {
                QUESTIONLITER = true;
              }
              else if(GIVENAMOUNT!=0 && GIVENREAGENT.equals(""))
              {
                GIVENLITER = true;
              }
            }
            else if(vAllowedWords.EXISTS(vWord.toUpperCase()) == false)
            {
              // nö, das ging nich!
              LASTERROR = "Ich kenne den Begriff " + vWord + " nicht!";
              LASTERRORWORD = vWord;
              return false;
            }
          }
        }
        // Reset only after a non-word character, so the extra pass with an empty vChar flushes the
        // last word.
        vWordLast = vWord;
        vWord = "";
      }
    }

    //wurde ein Fragewort gefunden?
    if(QUESTIONWORD.compareTo("") == 0)
    {
      // The checks run in this order, so only the first missing part is reported. An amount of 0
      // counts as no amount.
      LASTERROR = "Es wurde kein Frage-Wort (z.B. 'Wie viel') gefunden!";
      return false;
    }
    else if(QUESTIONREAGENT.compareTo("") == 0)
    {
      LASTERROR = "Es wurde kein Stoff gefunden, nach dem gefragt wird ('Wie viel g Kohlenstoffdioxid...)";
      return false;
    }
    else if(GIVENAMOUNT == 0)
    {
      LASTERROR = "In der Frage kommt keine Mengenangabe vor. Ohne die geht's leider nicht!";
      return false;
    }
    else if(GIVENREAGENT.equals(""))
    {
      LASTERROR = "In der Frage muss mindestens ein Stoff mit Mengenangabe vorkommen!";
      return false;
    }
    else
    {
      //Ist Seite 2 die Entstehen-Seite?
      if(vSideSwap)
      {
        // Slot 0 serves as scratch space to swap sides 1 and 2. Afterwards it refers to the same
        // collection as REAGENTS[2].
        REAGENTS[0] = REAGENTS[1];
        REAGENTS[1] = REAGENTS[2];
        REAGENTS[2] = REAGENTS[0];
      }

      //Die aus der Frage erkannten Stoffe sperren
      for(vSide = 1; vSide <= 2; vSide++)
      {
        for(vI = 1; vI <= REAGENTS[vSide].COUNT(); vI++)
        {
          // Collections are 1-based, so indices run from 1 to COUNT().
          REAGENTS[vSide].ITEM(vI).LOCKED = true;
        }
      }

      return true;
    }


  }



  /**
   * Sets STPA from words in the question, but only when a liter unit appears; otherwise STPA keeps
   * its current value. It always returns true.
   */
  public boolean SOLVE_LITER()
  {
    String vBuffer = (" " + QUESTION.toUpperCase() + " ").replace("?", " ").replace(".", " ").replace(",", " ").replace("-", "");
    // Digits become spaces, so "5L" and "25°C" yield the separate tokens " L " and " °C ".
    for(int vI = 0; vI <= 9; vI++) vBuffer = vBuffer.replace(Integer.toString(vI), " ");
    if(vBuffer.contains(" LITER ") || vBuffer.contains(" LITERN ") || vBuffer.contains(" L "))
    {
      if(vBuffer.contains(" RAUMBEDINGUNGEN ")) STPA = true;
      // With no trailing space this also matches longer words that start with RAUMTEMPERATUR.
      if(vBuffer.contains(" RAUMTEMPERATUR")) STPA = true;
      if(vBuffer.contains(" ZIMMERTEMPERATUR ")) STPA = true;
      // These checks run last, so standard conditions or a °C value win over room conditions.
      if(vBuffer.contains(" STANDARDBEDINGUNGEN ")) STPA = false;
      if(vBuffer.contains(" °C ")) STPA = false;
    }
    return true;
  }



  /**
   * Adds reagents until both sides contain the same element set. It adds at most one reagent per
   * pass, left side first, over at most 6 passes. With pCheckOnly it changes nothing and reports
   * the first side that lacks elements.
   */
  public boolean SOLVE_ENHANCE(boolean pCheckOnly)
  {

    int vSumTries = 1; //Anzahl der Versuche, nach denen nix besseres mehr dabei rauskommen wird

    //errechnet die fehlenden Reagenzien für die Übersicht
    cCollection<String> vSumLeft;
    cCollection<String> vSumRight;
    cCollection<String> vSumMissingLeft;
    cCollection<String> vSumMissingRight;
    do
    {
      vSumLeft = new cCollection<String>();
      vSumRight = new cCollection<String>();
      vSumMissingLeft = new cCollection<String>();
      vSumMissingRight = new cCollection<String>();
      for(int vX = 1; vX <= 2; vX++)
      {
        for(int vI = 1; vI <= REAGENTS[vX].COUNT(); vI++)
        {
          if(vX == 1)
          {
            vSumLeft.MERGE(GLOBAL.ELEMENTS.ELEMENTS(REAGENTS[vX].ITEM(vI).TERM));
          }
          else
          {
            vSumRight.MERGE(GLOBAL.ELEMENTS.ELEMENTS(REAGENTS[vX].ITEM(vI).TERM));
          }
        }
      }

      //Differenzen je Seite (Welche der anderen Seite fehlen uns?)
      vSumMissingRight = vSumLeft.DIFFERENCE(vSumRight);
      vSumMissingLeft = vSumRight.DIFFERENCE(vSumLeft);

      //fehlen irgendwelche elemente auf event. einer seite?
      int vE = 0;
      int vX = 0;
      int vI = 0;
      int vC = 0;
      cCollection<cReagent> vPossible = new cCollection<cReagent>();
      cCollection<String> vSumCheck;
      for(vI = 1; vI <= 2; vI++)
      {
        vPossible.CLEAR();

        if(vI == 1)
        {
          vSumCheck = vSumMissingLeft;
        }
        else
        {
          vSumCheck = vSumMissingRight;
        }

        if(vSumCheck.COUNT() > 0)
        {
          if(pCheckOnly)
          {
            //Keine verarbeitung erwünscht - Fehler anzeigen:
            if(vI == 1)
            {
              LASTERROR = "Auf der linken Seite fehlen Elemente: " + vSumMissingLeft.LIST(",");
            }
            else
            {
              LASTERROR = "Auf der rechten Seite fehlen Elemente: " + vSumMissingRight.LIST(",");
            }
            return false;
          }

          vPossible.CLEAR();

          //welche Stoffe enthalten alle gesuchten Elemente?
          for(vE = 1; vE <= vSumCheck.COUNT(); vE++)
          {
            for(vX = 0; vX < REAGENTSDB.length; vX++)
            {
              if(REAGENTSDB[vX].TERM.contains(vSumCheck.ITEM(vE)))
              {
                if(REAGENTS[vI].EXISTS(REAGENTSDB[vX]) == false)
                {


                  //Enthält nicht mehr das gleiche Element, steht schon auf der anderen Seite?
                  if(REAGENTS[vI == 1 ? 2 : 1].EXISTS(REAGENTSDB[vX]) == false)
                  {
                    //b) Möglichkeit 2 - alles zuviel wtf-method
                    vPossible.ADD(REAGENTSDB[vX], REAGENTSDB[vX].LIKELY*2 + 50);
                  }
                  else
                  {
                    //Steht bereits auf der anderen Seite: stark abwerten
                    vPossible.ADD(REAGENTSDB[vX], REAGENTSDB[vX].LIKELY*2 - 100);
                  }
                }
              }
            }
          }

          //Nimm den "besten" Stoff aus der Liste: Hier anhand der Wahrscheinlichkeiten, des Spiegelns auf der anderen Seute, des Kommens auf der aktuellen Seite,
          //Anzahl der Elemente, Anzahl der fehlenden Elemente auf der gleichen Seite usw.
          //a) erstmal nimm einfach das Reagenz mit den wenigsten "gleiche-elemente-auf-der-gleichen-seite"
          for(vE = 1; vE <= vPossible.COUNT(); vE++)
          {
            // Each covered missing element adds an increasing bonus of 2, 4, 6 and so on. Two
            // covered elements give +6. Each foreign element other than O costs 4.
            cCollection<String> vElements = new cCollection<String>();
            vElements = GLOBAL.ELEMENTS.ELEMENTS(vPossible.ITEM(vE).TERM);
            vC = vPossible.TAG(vE);
            int vBonus = 2; //Start mit einer guten Note
            for(vX = 1; vX <= vElements.COUNT(); vX++)
            {
              if(vSumCheck.EXISTS(vElements.ITEM(vX)))
              {
                //Bonus für Element, das noch was dazu kommt
                vC += vBonus;
                vBonus += 2;
              }
              else if(vElements.ITEM(vX).equals("O") == false)
              {
                //Von Sauerstoff einmal abgesehen fremde Elemente sind schlecht!
                //Also weg damit!
                vC -= 4;
              }
            }

            //Direkt von der entgegengesetzten Seite: Gar nicht gut, weg damit!
            if(REAGENTS[vI == 1 ? 2 : 1].EXISTS(vPossible.ITEM(vE)))
            {
              //10 Punkte abziehen
              vC -= 10;
            }
            vPossible.TAGSET(vE, vC);
          }

          int vMax = 0;
          int vMaxI = 0;
          for(vE = 1; vE <= vPossible.COUNT(); vE++)
          {
            // The first candidate always seeds the maximum, so a candidate is chosen even when
            // every score is negative. On a tie the earlier candidate wins.
            if(vPossible.TAG(vE) > vMax || vE == 1)
            {
              vMax = vPossible.TAG(vE);
              vMaxI = vE;
            }
          }

          //Nimm den besten Eintrag von der Liste...
          REAGENTS[vI].ADD(vPossible.ITEM(vMaxI));
          // Leaving here skips the right side in this pass, so the outer loop re-evaluates both
          // sides after each addition.
          break;
        }
      } //for vI = 1 to 2


      if(REAGENTS[1].COUNT() > 5 || REAGENTS[2].COUNT() > 5)
      {
        LASTERROR = "Ich kann die Formel nicht lösen - entweder is sie zu komplex oder es geht einfach nicht!";
        return false;
      }
      vSumTries++;
    }
    while( (vSumMissingRight.COUNT() != 0 || vSumMissingLeft.COUNT() != 0) && vSumTries <= 6);
    //bis alle elemente komplett sind

    //nicht mehr als 5 reagenzien je seite!
    if(REAGENTS[1].COUNT() > 5)
    {
      LASTERROR = "ChemSolve unterstützt maximal 5 Edukte!";
      return false;
    }
    else if(REAGENTS[2].COUNT() > 5)
    {
      LASTERROR = "ChemSolve unterstützt maximal 5 Produkte!";
      return false;
    }


    for(int vSide = 1; vSide <= 2; vSide++)
    {
        // Sides are 1 and 2, so 3-vSide is the opposite side.
        int vSideOther = 3-vSide;
	for(int vI = 1; vI <= REAGENTS[vSide].COUNT(); vI++)
	{
           for(int vE = 1; vE <= REAGENTS[vSideOther].COUNT(); vE++)
           {
               if(REAGENTS[vSide].ITEM(vI).TERM.equals(REAGENTS[vSideOther].ITEM(vE).TERM)==true)
               {
                    //Fehler, wenn der selbe Stoff auf beiden Seiten steht...
                    LASTERROR = "Der Stoff " + REAGENTS[vSide].ITEM(vI).NAMES[0] + " darf nicht auf beiden Seiten vorkommen!";
                    return false;
               }
           }
        }
     }

    return true;
  }

  /**
   * Returns the count tagged on the element by ELEMENTSCOUNT, or 0 if the term lacks that element.
   */
  int hGetElementQuantitiy(String pTerm,String pElement)
  {
    cCollection<String> vElV = GLOBAL.ELEMENTS.ELEMENTSCOUNT(pTerm);
    if(vElV.EXISTS(pElement)==false) return 0 ;
    return vElV.TAG(vElV.FIND(pElement));
  }

  /**
   * Rows are elements and columns are reagents, reactants first and then products. This column
   * order must match the factor loop in SOLVE2.
   */
  cMatrix hGetMatrix()
  {
    cMatrix vMat = new cMatrix();
    cCollection<String> vElements = new cCollection<String>();
    String vSum = "";
    for(int vE = 1; vE <= 2; vE++)
    {
      for(int vI = 1; vI <= REAGENTS[vE].COUNT(); vI++)
      {
        // The terms are concatenated only to collect the union of elements in one ELEMENTS call.
        vSum += REAGENTS[vE].ITEM(vI).TERM;
      }
    }
    vElements = GLOBAL.ELEMENTS.ELEMENTS(vSum);
    vMat.RESIZE(vElements.COUNT(), REAGENTS[1].COUNT()+REAGENTS[2].COUNT());
    for(int vX = 1; vX <= vElements.COUNT(); vX++)
    {
      int vC = 0;
      for(int vE = 1; vE <= 2; vE++)
      {
        for(int vI = 1; vI <= REAGENTS[vE].COUNT(); vI++)
        {
          vC++;
          if(REAGENTS[vE].ITEM(vI).TERM.contains(vElements.ITEM(vX)))
          {
             int vCount = hGetElementQuantitiy(REAGENTS[vE].ITEM(vI).TERM, vElements.ITEM(vX));
             // Products get negative counts except the last product column, which stays positive.
             // SOLVE2 gives that column's reagent the factor vNat instead of a solved variable.
             if(vE == 2 && vI < REAGENTS[vE].COUNT())
             {
                vMat.VALUESET(vX,vC,0-vCount);
             }
             else
             {
               vMat.VALUESET(vX,vC,vCount);
             }
          }
        }
      }
    }
    return vMat;
  }

  /**
   * Bundled reagents come first and user entries from the REAGENTS.CUSTOMER setting follow. The
   * merged array is then sorted, which requires cReagent to be Comparable.
   */
  public void REAGENTSDBLOAD(Context pContext)
  {
     cReagent[] vTemp = cReagent.UNSERIALIZE(TOOLS.FILELOAD(pContext,"chemsolve/chemsolve.dat"));
     cReagent[] vUser = cReagent.UNSERIALIZE(GLOBAL.SETTINGS.GET("REAGENTS.CUSTOMER",""));
     REAGENTSDB = new cReagent[vTemp.length+vUser.length];
     int vI = 0;
     for(vI = 0; vI < vTemp.length; vI++)
     {
        REAGENTSDB[vI] = vTemp[vI];
     }
     for(vI = 0; vI < vUser.length; vI++)
     {
        REAGENTSDB[vTemp.length+vI] = vUser[vI];
     }
     Arrays.sort(REAGENTSDB);
  }


  public boolean SOLVE1(Context pContext, String pQuestion)
  {
    LASTERROR = "";
    LASTERRORWORD = "";
    // Three slots so sides can be indexed as 1 and 2. Slot 0 serves only as the swap scratch in
    // SOLVE_REAGENTS.
    REAGENTS = new cCollection[3];
    for(int vI =0; vI < 3; vI++) REAGENTS[vI] = new cCollection<cReagent>();
    REAGENTSDBLOAD(pContext);
    QUESTION = pQuestion;
    if(SOLVE_LITER() == false) return false;
    if(SOLVE_REAGENTS() == false) return false;
    if(SOLVE_ENHANCE(false) == false) return false;
    return true;
  }

  /**
   * Expects SOLVE1 to have filled REAGENTS and the question fields. SOLVE_ENHANCE(true) only
   * confirms that the element sets match before balancing.
   */
  public boolean SOLVE2(Context pContext)
  {
    int vI = 0;
    int vX = 0;
    LASTERROR = "";
    if(SOLVE_ENHANCE(true) == false) return false;
    cMatrix vMatrix = hGetMatrix();
    if(LASTERROR.equals("") == false) return false;
    if(vMatrix.SOLVE() == false)
    {
      LASTERROR = "Die gewählten Stoffe können nicht vollständig miteinander reagieren!";
      vMatrix = hGetMatrix();
      LASTERROR += "\r\n" + REAGENTS[1].LIST(" + ") + " => " + REAGENTS[2].LIST(" + ") + "\r\n" + vMatrix.TEXT();
      return false;
    }
    int vNat = vMatrix.SOLVENATURAL();
    if(vNat <= 0)
    {
      LASTERROR = "Die gewählten Stoffe können nicht vollständig miteinander reagieren!";
      return false;
    }

    vX = 0;
    for(vI = 1; vI <= 2; vI++)
    {
      for(int vE = 1; vE <= REAGENTS[vI].COUNT(); vE++)
      {
        vX++;
        // vX walks the reagents in the same order as the matrix columns.
        if(vX < vMatrix.COLS())
        {
          // The cast truncates any fractional part.
          REAGENTS[vI].ITEM(vE).FACTOR = (int)vMatrix.GETVAR(vX, vNat);
        }
        else
        {
           REAGENTS[vI].ITEM(vE).FACTOR = vNat;
        }
      }
    }

    //normaler weg: 1 mol der gegebenen masse rausholen
    //da das gegebene reagenz auch mehrfach vorkommen darf (allerdings müssen sich die mengen entsprechen)

    //TODO: Geht nur mit normalen Formeln - C9H6 * 1,5/3 (also 0,75*(C3H2)) wird nicht gelöst!
    //hierzu muss schon eine korrekte Matrix-Lösung vorliegen und jede Gesuchte Formel einzeln
    //ausgerechnet werden
    double vMolFactor = 0;
    int vE = 0;
    // Both names were only set from words that REAGENTDBFIND matched, so these lookups hit as long
    // as REAGENTSDB is unchanged.
    String vGivenTerm = REAGENTSDB[REAGENTDBFIND(GIVENREAGENT)].TERM;
    String vQuestionTerm = REAGENTSDB[REAGENTDBFIND(QUESTIONREAGENT)].TERM;

    GLOBAL.ELEMENTS.INIT(pContext);
    for(vI = 1; vI <= 2; vI++)
    {
      for(vE = 1; vE <= REAGENTS[vI].COUNT(); vE++)
      {
        if(REAGENTS[vI].ITEM(vE).TERM.equals(vGivenTerm))
        {
          // 8 g O2 with factor 1 and MOL 32 gives vMolFactor 0.25. Water with factor 2 and MOL 18
          // then gets 2 * 0.25 * 18 = 9.0 g. As a volume, 2 L with factor 1 gives 2 / 24.2 under
          // room conditions.
          if(GIVENLITER)
          {
            //Molvolumen: 24,2 L bei Raumbedingungen, 22,4 L bei Standardbedingungen
            if(STPA)
            {
              //Berechnung unter Annahme, dass gegebenes Reagenz
              //einfach (generell nur in dieser Formel zu gebrauchen)
              vMolFactor = GIVENAMOUNT / (REAGENTS[vI].ITEM(vE).FACTOR * 24.2);
            }
            else
            {
              vMolFactor = GIVENAMOUNT / (REAGENTS[vI].ITEM(vE).FACTOR * 22.4);
            }
          }
          else
          {
              //Berechnung unter Annahme, dass gegebenes Reagenz
              //einfach (generell nur in dieser Formel zu gebrauchen)
              vMolFactor = GIVENAMOUNT / (REAGENTS[vI].ITEM(vE).FACTOR * REAGENTS[vI].ITEM(vE).MOL);
          }
          break;
        }
      }
    }
    // Stays 0 when the given term is not among the reagents.
    if(vMolFactor == 0)
    {
      LASTERROR = "Ich konnte die molare Masse vom vorgegebenen Stoff nicht bestimmen!";
      return false;
    }

    //Ausgabe je Stoff berechnen
    for(vI = 1; vI <= 2; vI++)
    {
      for(vE = 1; vE <= REAGENTS[vI].COUNT(); vE++)
      {
        // Gases default to volume output. The questioned reagent and then the given reagent
        // override this with the unit from the question, and the given reagent wins if both are
        // the same term.
        boolean vVolume = REAGENTS[vI].ITEM(vE).GAS; //Erstmal: Gase als Volumen ausgeben
        if(REAGENTS[vI].ITEM(vE).TERM.equals(vQuestionTerm)) vVolume = QUESTIONLITER;
        if(REAGENTS[vI].ITEM(vE).TERM.equals(vGivenTerm)) vVolume = GIVENLITER;

        //Resultat im Stoff ablegen
        if(vVolume)
        {
          if(STPA == true)
          {
            REAGENTS[vI].ITEM(vE).OUTPUT = Double.toString(TOOLS.ROUND(REAGENTS[vI].ITEM(vE).FACTOR * vMolFactor * 24.2, 2));
            REAGENTS[vI].ITEM(vE).OUTPUTUNIT = "L";
          }
          else
          {
            REAGENTS[vI].ITEM(vE).OUTPUT = Double.toString(TOOLS.ROUND(REAGENTS[vI].ITEM(vE).FACTOR * vMolFactor * 22.4, 2));
            REAGENTS[vI].ITEM(vE).OUTPUTUNIT = "L";
          }
        }
        else
        {
          REAGENTS[vI].ITEM(vE).OUTPUT = Double.toString(TOOLS.ROUND(REAGENTS[vI].ITEM(vE).FACTOR * vMolFactor * REAGENTS[vI].ITEM(vE).MOL, 2));
          REAGENTS[vI].ITEM(vE).OUTPUTUNIT = "g";
        }
      }
    }

    ANSWERTERM = "";
    for(vI = 1; vI <= 2; vI++)
    {
      for(vE = 1; vE <= REAGENTS[vI].COUNT(); vE++)
      {
        if(vE > 1) ANSWERTERM += " + ";
        // Factors are wrapped in HTML bold tags; the sides are joined by " => " and an HTML line break.
        ANSWERTERM += "<b>"   + REAGENTS[vI].ITEM(vE).FACTOR + "</b> " + GLOBAL.CHEMICALS.FORMULA(REAGENTS[vI].ITEM(vE).TERM);
      }
      if(vI == 1) ANSWERTERM += " => " + "<br>";
    }

    ANSWER = QUESTION;
    for(vI = 1; vI <= 2; vI++)
    {
      for(vE = 1; vE <= REAGENTS[vI].COUNT(); vE++)
      {
        if(REAGENTS[vI].ITEM(vE).TERM.equals(vQuestionTerm))
        {
          // Only the number is inserted and the unit word stays in place: "Wieviel g Wasser"
          // becomes "9.0 g Wasser".
          ANSWER = ANSWER.replace(QUESTIONWORD, REAGENTS[vI].ITEM(vE).OUTPUT);
          break;
        }
      }
    }
    ANSWER = ANSWER.replace("?", "!");
    return true;
  }
}
