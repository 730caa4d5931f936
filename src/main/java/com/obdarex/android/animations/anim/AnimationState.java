/*
 * Playback states that AnimationCoordinator moves an animation through.
 */
package com.obdarex.android.animations.anim;

public enum AnimationState {
	INITIAL,
	PLAYING,
	PAUSED,
	FINISHED
}
