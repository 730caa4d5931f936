/*
 * The same 1-based collection of distinct items as cCollection, except that each tag is a double,
 * so TAGADD can accumulate fractional amounts. ITEMS and TAGS stay index-aligned, and every change
 * touches both.
 */
package com.obdarex.android;

import java.util.ArrayList;

public class cCollectionDTag<T> {

	private ArrayList<T> ITEMS = new ArrayList<T>();
	private ArrayList<Double> TAGS = new ArrayList<Double>();

	cCollectionDTag() {
	}

	/**
	 * Returns the size as a double; the range checks compare int positions against it.
	 */
	double COUNT() {
		return ITEMS.size();
	}

	T ITEM(int p) {
		if (p < 1 || p > COUNT()) {
			return null;
		}
		return ITEMS.get(p - 1);

	}

	boolean REMOVE(int p) {
		if (p < 1 || p > COUNT()) {
			return false;
		}
		ITEMS.remove(p - 1);
		TAGS.remove(p - 1);
		return true;
	}

	double TAG(int p) {
		if (p < 1 || p > COUNT()) {
			return 0;
		}
		return TAGS.get(p - 1);

	}

	void TAGSET(int p, double t) {
		if (p < 1 || p > COUNT()) {
			return;
		}
		TAGS.set(p - 1, t);
	}

	// ADD VALUE TO TAG
	void TAGADD(int p, double t) {
		if (p < 1 || p > COUNT()) {
			return;
		}
		TAGS.set(p - 1, TAGS.get(p - 1) + t);
	}

	/**
	 * Items already present keep their own tag; only missing ones are appended with their tag from
	 * L.
	 */
	void MERGE(cCollectionDTag<T> L) {
		for (int i = 0; i < L.ITEMS.size(); i++) {
			if (EXISTS(L.ITEMS.get(i)) == false) {
				ITEMS.add(L.ITEMS.get(i));
				TAGS.add(L.TAGS.get(i));
			}
		}
	}

	void ADD(T p) {
		if (EXISTS(p) == false) {
			ITEMS.add(p);
			// New items without an explicit tag start at 0.0.
			TAGS.add((double)0);
		}
	}

	void ADD(T p, double t) {
		if (EXISTS(p) == false) {
			ITEMS.add(p);
			TAGS.add((double)t);
		}
	}

	void CLEAR() {
		ITEMS.clear();
		TAGS.clear();
	}

	boolean EXISTS(T entry) {
		if (FIND(entry) > 0) {
			return true;
		}
		return false;
	}

	cCollectionDTag<T> DIFFERENCE(cCollectionDTag<T> L) {
		cCollectionDTag<T> p = new cCollectionDTag<T>();
		for (int i = 0; i < ITEMS.size(); i++) {
			if (L.EXISTS(ITEMS.get(i)) == false) {
				p.ADD(ITEMS.get(i), TAGS.get(i));
			}
		}
		return p;
	}

	/**
	 * Tags print in Java's double form, so items a and b tagged 1 and 2.5 with separator ", " give
	 * "a=1.0, b=2.5".
	 */
	String LIST(String SEPERATOR, boolean withTags) {
		String p = "";
		for (int i = 0; i < ITEMS.size(); i++) {
			if (i > 0) {
				p += SEPERATOR + ITEMS.get(i).toString();
			} else {
				p = ITEMS.get(i).toString();
			}
			if (withTags == true) {
				p += "=" + String.valueOf(TAGS.get(i));
			}
		}
		return p;
	}

	String LIST(String SEPERATOR) {
		return LIST(SEPERATOR, false);
	}

	// 1-based position, 0 if not found
	int FIND(T ENTRY) {
		for (int i = 0; i < ITEMS.size(); i++) {
			if (ITEMS.get(i).equals(ENTRY)) {
				return i + 1;
			}
		}
		return 0;
	}
}
