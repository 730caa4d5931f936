/*
 * Maps normalized coordinates to pixels for the current viewport, whose width, height and aspect
 * the choreographer sets before each frame; with aspect 2 and height 100, translateY(0.5) gives
 * 100.
 */
package de.welrevio.android.animation;

public class AnimationContext {
	
	private int width;
	private int height;
	private float aspect;
	
	AnimationContext(){ }
	
	void set(int width, int height, float aspect){
		this.width = width;
		this.height = height;
		this.aspect = aspect;
	}
	
	public int translateX(float x){ return (aspect>=1)? (int)(width*x) : (int)(width*x/aspect); }
	
	public int translateY(float y){ return (aspect<=1)? (int)(height*y) : (int)(height*y*aspect); }
	
	public float untranslateX(int x){ return AnimationChoreographer.untranslateX(width, aspect, x); }
	
	public float untranslateY(int y){ return AnimationChoreographer.untranslateY(height, aspect, y); }
}
