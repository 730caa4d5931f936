/*
 * Base for animatables that group child animatables and draw only through onDrawChildren, where
 * the subclass decides how the children's times relate. Its own onDraw is fixed as empty. The
 * stored duration is updated on every add or remove by the subclass's onCalculateDuration hook.
 * The builder forwards additions to the same instance.
 */
package de.welrevio.android.animation.animatable;

import android.graphics.Canvas;

import de.welrevio.android.animation.AnimationContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractListAnimatable extends Animatable{
	
	private final List<Animatable> animatables = new ArrayList<Animatable>();
	
	private long duration;
	
	public void add(Animatable animatable){
		animatables.add(animatable);
		// The hook receives the new child's duration, and its result replaces the stored total.
		duration = onCalculateDuration(animatable.getDuration());
	}
	
	public void addAll(Iterable<? extends Animatable> animatables){
		for(Animatable animatable : animatables) add(animatable);
	}
	
	public void addAll(Animatable... animatables){ addAll(Arrays.asList(animatables)); }
	
	public void remove(Animatable animatable){
		animatables.remove(animatable);
		// After a removal the hook is passed 0, and its result again replaces the stored total.
		duration = onCalculateDuration(0);
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it bypass the duration update.
	 */
	protected List<Animatable> getAnimatables(){ return animatables; }
	
	@Override
	protected long onGetDuration() { return duration; }
	
	@Override
	@SuppressWarnings("unused")
	protected final void onDraw(Canvas canvas, AnimationContext context, long currentTime){
		return;
	}
	
	protected abstract long onCalculateDuration(long childDuration);
	
	@SuppressWarnings("unused")
	@Override
	protected abstract void onDrawChildren(Canvas canvas, AnimationContext context,
			long currentTime, long previousTime, boolean drawn);
	
	protected static abstract class AbstractListBuilder<T extends AbstractListBuilder<T>> extends AbstractBuilder<T>{
		private final AbstractListAnimatable animatable;
		
		protected AbstractListBuilder(AbstractListAnimatable animatable){
			super(animatable);
			this.animatable = animatable;
		}
		
		public T add(Animatable animatable){
			this.animatable.add(animatable);
			return self();
		}
		
		public T addAll(Iterable<? extends Animatable> animatables){
			this.animatable.addAll(animatables);
			return self();
		}
		
		public T addAll(Animatable... animatables){
			this.animatable.addAll(animatables);
			return self();
		}
	}

}
