/*
 * Evaluates arithmetic terms typed as text and formats numbers with a comma as the decimal
 * separator. CALC splits a term into operand and operator parts, evaluates brackets and function
 * calls recursively, and then reduces the parts one operation at a time. VALUE turns each single
 * part into a number, resolving named constants and exponent markers. Failures return -1 and set
 * LASTERROR, and callers must check LASTERROR because -1 can also be a real result.
 */
package com.obdarex.android;

public class MATH
{

	/**
	 * Filled by the first VALUE call with a non-empty argument and kept for the rest of the run.
	 */
	static cCollectionDTag<String> CONSTANTS;
	/**
	 * CALC clears this at its start, while VALUE only sets it.
	 */
	static String LASTERROR = "";

	public static double VALUE(String pExpression)
	{

		int vI, vL;
		String s, vPre, vPost, vExp, vChar;
		double d;
		vExp = "";

		if (pExpression.length() == 0) {
			d = 0;
		} else {
			if (CONSTANTS == null) {
				CONSTANTS = new cCollectionDTag<String>();
				CONSTANTS.ADD("e", 2.71828183);
				CONSTANTS.ADD("VM0", 22.4);
				CONSTANTS.ADD("VM", 24.2);
				CONSTANTS.ADD("theta0", 273.15);
				CONSTANTS.ADD("theta", 298.15);
				CONSTANTS.ADD("R", 8.314);
				CONSTANTS.ADD("NA", 6.022 * Math.pow(10, 23));
				CONSTANTS.ADD("F", 96485.0);
				CONSTANTS.ADD("cal", 4.184);
				CONSTANTS.ADD("p0", 101.3);
				CONSTANTS.ADD("kB", 1.38 * Math.pow(10, -23));
			}

			// The lookup uses the argument in its original case, before uppercasing, and only a
			// positive index counts as a hit.
			vI = CONSTANTS.FIND(pExpression);
			if (vI > 0) {
				d = CONSTANTS.TAG(vI);
			} else {
				s = pExpression.toUpperCase();
				// CALC rewrites "E+" as "EP" and "E-" as "EM" so that its tokenizer does not split
				// there. Each marker splits the text into mantissa and exponent, and both are
				// evaluated recursively, so "1,5EM3" gives 1.5 × 10^-3.
				if (s.contains("EP")) {
					vPre = STRING.LEFT(s, STRING.INSTR(s, "EP") - 1);
					vPost = STRING.MID(s, STRING.INSTR(s, "EP") + 2);
					d = VALUE(vPre) * Math.pow(10, VALUE(vPost));

				} else if (s.contains("E+")) {
					vPre = STRING.LEFT(s, STRING.INSTR(s, "E+") - 1);
					vPost = STRING.MID(s, STRING.INSTR(s, "E+") + 2);
					d = VALUE(vPre) * Math.pow(10, VALUE(vPost));

				} else if (s.contains("EM")) {
					vPre = STRING.LEFT(s, STRING.INSTR(s, "EM") - 1);
					vPost = STRING.MID(s, STRING.INSTR(s, "EM") + 2);
					d = VALUE(vPre) * Math.pow(10, -VALUE(vPost));

				} else if (s.contains("E-")) {
					vPre = STRING.LEFT(s, STRING.INSTR(s, "E-") - 1);
					vPost = STRING.MID(s, STRING.INSTR(s, "E-") + 2);
					d = VALUE(vPre) * Math.pow(10, -VALUE(vPost));

				} else {
					// Comma and point both become a decimal point, so "3,14" and "3.14" parse the
					// same.
					vL = s.length();
					for (vI = 0; vI < vL; vI++) {
						vChar = s.substring(vI, vI + 1);
						if (vChar.equals(",") || vChar.equals(".")) {
							vExp = vExp + ".";
						} else {
							vExp = vExp + vChar;
						}
					}
					try {
						d = Double.parseDouble(vExp);
					} catch (Exception e) {
						LASTERROR = "Ungültiger Wert: " + s;
						d = -1;
					}
				}
			}
		}
		return d;

	}

	public static String TEXT(double pValue, int pDigits)
	{

		int vL, vI;
		String vOut;
		// pDigits -1 skips rounding and padding, so 1.0E10 becomes "1,0E+10".
		if (pDigits == -1) {
			vOut = Double.toString(pValue);
		} else {
			vOut = Double.toString(TOOLS.ROUND(pValue, pDigits));
		}
		vOut = vOut.replace(".", ",");
		if (pDigits > 0) {
			if (!vOut.contains(",")) {
				vOut = vOut + ",";
				for (vI = 1; vI <= pDigits; vI++) {
					vOut = vOut + "0";
				}
			} else {
				String vExpPart = "";
				// The exponent is cut off first so that padding zeros go after the mantissa
				// digits; it is reattached afterwards.
				if (vOut.contains("E")) {
					vExpPart = vOut.substring(vOut.indexOf("E"));
					vOut = vOut.substring(0, vOut.indexOf("E"));
				}
				vL = vOut.length() - STRING.INSTR(vOut, ",");
				if (vL < pDigits) {
					for (vI = 1; vI <= pDigits - vL; vI++) {
						vOut = vOut + "0";
					}
				}
				vOut = vOut + vExpPart;
			}
		}
		// A positive exponent gets an explicit plus sign, which VALUE reads back through its "E+"
		// branch.
		if (!vOut.contains("E-")) {
			if (vOut.contains("E")) {
				vOut = vOut.replace("E", "E+");
			}
		}
		return vOut;

	}

	public static double CALC(String pTerm)
	{

		int vI, vI2;
		int vL, vParts;
		int vLevel;
		String vChar, vChars, vNumbers, vOperators;
		String vBracket;
		double vValue;
		int vPartMax = 200;
		String vA;
		double vB;
		String[] vPart = new String[201];
		boolean vFound;
		double d;
		vParts = 1;
		LASTERROR = "";
		String s = pTerm;
		// These replacements let "x" and ":" be typed for multiplication and division, and they
		// keep exponent signs out of the operator handling.
		s = s.replace("E+", "EP");
		s = s.replace("E-", "EM");
		s = s.replace("x", "*");
		s = s.replace(":", "/");
		vL = s.length();
		vChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIKLMNOPQRSTUVWXYZ";
		vNumbers = "0123456789,.";
		vOperators = "+-*/%^:<>?~#!°|;$&";
		for (vI = 0; vI <= vPartMax; vI++) {
			vPart[vI] = "";
		}
		vI = 1;
		while (vI <= vL) {
			vChar = STRING.MID(s, vI, 1);
			// An opening bracket scans ahead to its matching closing bracket, tracking nesting
			// depth. The enclosed text is evaluated by a recursive CALC and stored as one part.
			if (vChar.equals("(")) {
				vLevel = 1;
				vBracket = "";
				vI2 = vI + 1;
				while (vI2 <= vL) {
					vChar = STRING.MID(s, vI2, 1);
					if (vChar.equals("(")) {
						vLevel++;
					}
					if (vChar.equals(")")) {
						vLevel--;
					}
					if (vLevel == 0) {
						break;
					}
					vBracket = vBracket + vChar;
					vI2++;
				}
				vI = vI2;
				vValue = CALC(vBracket);
				// A lone "-" here comes from a sign typed at the very start, so "-(2+3)" yields
				// -5; letters before the bracket are taken as a function name.
				if (vPart[vParts].equals("-")) {
					vValue = -vValue;
				} else if (!vNumbers.contains(STRING.LEFT(vPart[vParts], 1))
						&& vPart[vParts].length() > 0) {
					String vFunction = "";
					try {
						vFunction = vPart[vParts].toUpperCase();
						if (vFunction.equals("LOG")) {
							vValue = Math.log10(vValue);
						} else if (vFunction.equals("LN")) {
							vValue = Math.log(vValue);
						} else if (vFunction.equals("SIN")) {
							vValue = Math.sin(vValue);
						} else if (vFunction.equals("COS")) {
							vValue = Math.cos(vValue);
						} else if (vFunction.equals("ABS")) {
							vValue = Math.abs(vValue);
						} else {
							LASTERROR = "Unbekannte Funktion: " + vFunction;
							return -1;
						}
					} catch (Exception e) {
						LASTERROR = "Fehler " + vFunction + " für "
								+ Double.toString(vValue);
						return -1;
					}
				}
				vPart[vParts] = Double.toString(vValue);
				vParts++;
			} else if (vChars.contains(vChar)) {
				vPart[vParts] = vPart[vParts] + vChar;
			} else if (vNumbers.contains(vChar)) {
				vPart[vParts] = vPart[vParts] + vChar;
			} else if (vOperators.contains(vChar)) {
				// An operator after the first character gets a part of its own and opens a new
				// empty part; as the first character it stays with the operand as its sign.
				if (vI > 1) {
					vParts++;
					vPart[vParts] = vChar;
					vParts++;
				} else {
					vPart[vParts] = vPart[vParts] + vChar;
				}
			}
			vI++;
		}
		vI = 1;
		// Empty parts, such as the one left when a bracket is followed by an operator, are removed
		// by shifting the rest down.
		while (vI <= vParts) {
			if (vPart[vI].equals("")) {
				vI2 = vI;
				while (vI2 < vParts) {
					vPart[vI2] = vPart[vI2 + 1];
					vI2++;
				}
				vParts--;
			} else {
				vI++;
			}
		}
		// Sign after an operator: fold it into the following operand
		do {
			vFound = false;
			vI = 1;
			while (vI <= vParts) {
				if ((vPart[vI].equals("-") || vPart[vI].equals("+"))
						&& STRING.INSTR("*/+-^", vPart[vI - 1]) > 0) {
					// For "3*-4" the parts are 3, *, -, 4; the sign is multiplied into the next
					// operand, leaving 3, *, -4.0 after compaction.
					vA = vPart[vI] + "1";
					vPart[vI + 1] = Double.toString(VALUE(vA)
							* VALUE(vPart[vI + 1]));
					if (!LASTERROR.equals("")) {
						return -1;
					}
					vPart[vI] = "";
					vFound = true;
				}
				vI++;
			}
		} while (vFound);
		// Each pass compacts the parts and then performs exactly one operation: the first ^, else
		// the first *, /, % or \, else the first + or -. Precedence therefore holds, and equal
		// operators run left to right, so 2^3^2 gives 64.
		while (vParts > 1) {
			vFound = false;
			vI = 1;
			while (vI <= vParts) {
				if (vPart[vI].equals("")) {
					vI2 = vI;
					while (vI2 < vParts) {
						vPart[vI2] = vPart[vI2 + 1];
						vI2++;
					}
					vParts--;
				} else {
					vI++;
				}
			}
			try {
				if (!vFound) {
					vI = 1;
					while (vI <= vParts) {
						if (vPart[vI].equals("^")) {
							// The result goes into the operator's slot and both operands are
							// blanked, so the next pass's compaction leaves a single part.
							vPart[vI] = Double.toString(Math.pow(
									VALUE(vPart[vI - 1]), VALUE(vPart[vI + 1])));
							if (!LASTERROR.equals("")) {
								return -1;
							}
							vPart[vI - 1] = "";
							vPart[vI + 1] = "";
							vFound = true;
							break;
						}
						vI++;
					}
				}
				if (!vFound) {
					vI = 1;
					while (vI <= vParts) {
						if (STRING.INSTR("*/%\\", vPart[vI]) > 0) {
							vA = vPart[vI - 1];
							vB = VALUE(vA);
							if (!LASTERROR.equals("")) {
								return -1;
							}
							vA = vPart[vI + 1];
							vB = VALUE(vA);
							if (!LASTERROR.equals("")) {
								return -1;
							}
							if (vPart[vI].equals("*")) {
								vPart[vI] = Double.toString(VALUE(vPart[vI - 1])
										* VALUE(vPart[vI + 1]));
							} else if (vPart[vI].equals("/")) {
								vPart[vI] = Double.toString(VALUE(vPart[vI - 1])
										/ VALUE(vPart[vI + 1]));
							} else if (vPart[vI].equals("%")) {
								vPart[vI] = Double.toString(VALUE(vPart[vI - 1])
										% VALUE(vPart[vI + 1]));
							} else if (vPart[vI].equals("\\")) {
								vPart[vI] = Double.toString(VALUE(vPart[vI - 1])
										/ VALUE(vPart[vI + 1]));
							}
							vFound = true;
							vPart[vI - 1] = "";
							vPart[vI + 1] = "";
							break;
						}
						vI++;
					}
				}
				if (!vFound) {
					vI = 1;
					while (vI <= vParts) {
						if (STRING.INSTR("+-", vPart[vI]) > 0) {
							vA = vPart[vI - 1];
							vB = VALUE(vA);
							if (!LASTERROR.equals("")) {
								return -1;
							}
							vA = vPart[vI + 1];
							vB = VALUE(vA);
							if (!LASTERROR.equals("")) {
								return -1;
							}
							vFound = true;
							if (vPart[vI].equals("+")) {
								vPart[vI] = Double.toString(VALUE(vPart[vI - 1])
										+ VALUE(vPart[vI + 1]));
							} else if (vPart[vI].equals("-")) {
								vPart[vI] = Double.toString(VALUE(vPart[vI - 1])
										- VALUE(vPart[vI + 1]));
							}
							vPart[vI - 1] = "";
							vPart[vI + 1] = "";
							break;
						}
						vI++;
					}
				}
			} catch (Exception e) {
				LASTERROR = "Fehler beim Operator " + vPart[vI];
				return -1;
			}
			// Parts that remain with no operator among them make the term invalid.
			if (!vFound && vParts > 1) {
				LASTERROR = "Ungültiger Operator: " + vPart[1];
				return -1;
			}
		}
		// The last remaining part is converted, and an error in that conversion also yields -1.
		d = VALUE(vPart[1]);
		if (!LASTERROR.equals("")) {
			d = -1;
		}
		return d;

	}

}
