/*
 * Keeps animatables in insertion order, together with a flag per index that marks those starting
 * immediately.
 */
package de.welrevio.android.animation;

import android.util.SparseBooleanArray;

import de.welrevio.android.animation.animatable.Animatable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnimationSequence implements Iterable<Animatable>{
	
	private final List<Animatable> animations = new ArrayList<Animatable>();
	private final SparseBooleanArray immediateStarts = new SparseBooleanArray();
	
	public void add(Animatable animation, boolean immediateStart){
		int index = animations.size();
		animations.add(animation);
		if(immediateStart) immediateStarts.put(index, true);
	}
	
	/**
	 * An index that was never flagged reads as false, since SparseBooleanArray returns false for
	 * missing keys; indices match add order because nothing is ever removed.
	 */
	public boolean isImmediateStart(int index){ return immediateStarts.get(index); }
	
	public int size(){ return animations.size(); }
	
	public Animatable get(int index){ return animations.get(index); }
	
	@Override
	public Iterator<Animatable> iterator() { return animations.iterator(); }
	
}
