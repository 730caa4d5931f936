/*
 * Ordered list of animations, each paired with an int mode keyed by its position; the boolean add
 * maps true to MODE_START_IMMEDIATELY and false to MODE_NONE.
 */
package com.obdarex.android.animations.anim;

import android.util.SparseIntArray;

import com.obdarex.android.animations.anim.animations.Animation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnimationSequence implements Iterable<Animation> {
	public static final int MODE_NONE = 0;
	public static final int MODE_START_IMMEDIATELY = 1;
	public static final int MODE_RUN_INDEFINITELY = 2;
	
	private final List<Animation> animations = new ArrayList<Animation>();
	private final SparseIntArray modes = new SparseIntArray();
	
	public void add(Animation pAnimation, boolean pStartImmediately) {
		add(pAnimation, pStartImmediately ? MODE_START_IMMEDIATELY : MODE_NONE);
	}
	
	public void add(Animation pAnimation, int pMode) {
		// The index is read before adding, so the mode key equals the animation's list position.
		int index = animations.size();
		animations.add(pAnimation);
		modes.put(index, pMode);
	}
	
	public int getMode(int pIndex) {
		// An index with no stored mode yields MODE_NONE rather than throwing.
		return modes.get(pIndex, MODE_NONE);
	}
	
	public int size() {
		return animations.size();
	}
	
	public Animation get(int pIndex) {
		return animations.get(pIndex);
	}
	
	@Override
	public Iterator<Animation> iterator() {
		return animations.iterator();
	}
}
