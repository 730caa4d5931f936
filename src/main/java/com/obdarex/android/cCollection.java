/*
 * A list of distinct items, each paired with an integer tag stored at the same index of a second
 * list. Positions are 1-based, and out-of-range positions give null, false or 0, or are ignored.
 * Duplicates are detected with equals, so ADD and MERGE skip items already present. DIFFERENCE
 * returns the items absent from another collection, together with their tags.
 */
package com.obdarex.android;

import java.util.ArrayList;

public class cCollection<T> {

	/**
	 * ITEMS and TAGS must stay the same length, and every change updates both.
	 */
	private ArrayList<T> ITEMS = new ArrayList<T>();
	private ArrayList<Integer> TAGS = new ArrayList<Integer>();

	cCollection() {
	}

	int COUNT() {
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

	int TAG(int p) {
		if (p < 1 || p > COUNT()) {
			return 0;
		}
		return TAGS.get(p - 1);

	}

	void TAGSET(int p, int t) {
		if (p < 1 || p > COUNT()) {
			return;
		}
		TAGS.set(p - 1, t);
	}

	// ADD VALUE TO TAG
	void TAGADD(int p, int t) {
		if (p < 1 || p > COUNT()) {
			return;
		}
		TAGS.set(p - 1, TAGS.get(p - 1) + t);
	}

	/**
	 * Shared items keep this collection's tag; only new items bring their own.
	 */
	void MERGE(cCollection<T> L) {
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
			TAGS.add(0);
		}
	}

	void ADD(T p, int t) {
		if (EXISTS(p) == false) {
			ITEMS.add(p);
			TAGS.add(t);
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
	
	cCollection<T> DIFFERENCE(cCollection<T> L) {
		cCollection<T> p = new cCollection<T>();
		for (int i = 0; i < ITEMS.size(); i++) {
			if (L.EXISTS(ITEMS.get(i)) == false) {
				p.ADD(ITEMS.get(i), TAGS.get(i));
			}
		}
		return p;
	}

	/**
	 * Items a and b with tags 1 and 2, separator ", " and withTags true give "a=1, b=2"; an empty
	 * collection gives an empty string.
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
