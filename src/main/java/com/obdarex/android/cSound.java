/*
 * Plays short sound effects through one SoundPool. INIT creates the pool and registers a fixed
 * list of raw resources under string names, LOAD keeps each pool handle beside its name, and PLAY
 * finds a name ignoring case and plays it at 65% of the current music volume. The PLAY helpers
 * append a number from TOOLS.RANDOM, with the given bounds, to a base name. INIT must run before
 * LOAD or PLAY, since both use the pool.
 */
package com.obdarex.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class cSound {
	private SoundPool vSound; 
	
	/**
	 * Parallel arrays: slot i holds a name and its pool handle; only 100 entries fit.
	 */
	private String[] vSoundID = new String[100];
	private int[] vSoundHandle = new int[100];
	private int vSoundCount = 0;
	
	//Objekt anlegen
	public void INIT(Context pContext) {
		//Initialisierung des SoundPool
		if (vSound == null) {
			// Up to 10 sounds at once, on the music stream.
			vSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		}
		
		//Sounds laden
		if (vSoundCount == 0) {
			LOAD(pContext, "say1",R.raw.sfx_say1);
			LOAD(pContext, "gong1",R.raw.sfx_gong1);
			
			LOAD(pContext, "click1",R.raw.sfx_click1);
			LOAD(pContext, "click2",R.raw.sfx_click2);
			LOAD(pContext, "click3",R.raw.sfx_click3);
			
			LOAD(pContext, "clickbad1",R.raw.sfx_clickbad1);
			
			LOAD(pContext, "correct1",R.raw.sfx_correct1);
			LOAD(pContext, "correct2",R.raw.sfx_correct2);
			LOAD(pContext, "correct3",R.raw.sfx_correct3);			
			LOAD(pContext, "correct4",R.raw.sfx_correct4);
			LOAD(pContext, "correct5",R.raw.sfx_correct5);
			LOAD(pContext, "correct6",R.raw.sfx_correct6);
			
			LOAD(pContext, "draw1",R.raw.sfx_draw1);
			
			LOAD(pContext, "loose1",R.raw.sfx_loose1);
			LOAD(pContext, "loose2",R.raw.sfx_loose2);
			
			LOAD(pContext, "welcome1",R.raw.sfx_welcome1);
			
			LOAD(pContext, "win1",R.raw.sfx_win1);
			
			LOAD(pContext, "wrong1",R.raw.sfx_wrong1);
			LOAD(pContext, "wrong2",R.raw.sfx_wrong2);
			LOAD(pContext, "wrong3",R.raw.sfx_wrong3);			
			LOAD(pContext, "wrong4",R.raw.sfx_wrong4);
			LOAD(pContext, "wrong5",R.raw.sfx_wrong5);
			LOAD(pContext, "wrong6",R.raw.sfx_wrong6);
			LOAD(pContext, "wrong7",R.raw.sfx_wrong7);
			LOAD(pContext, "wrong8",R.raw.sfx_wrong8);
			LOAD(pContext, "wrong9",R.raw.sfx_wrong9);
		}
	}
	
	public void LOAD(Context pContext, String pID, int pRes) {
		// SoundPool.load returns a handle at once but loads the sound in the background; the
		// priority is 1.
		vSoundHandle[vSoundCount] = vSound.load(pContext,pRes, 1);
		vSoundID[vSoundCount] = pID;
		vSoundCount++;
	}
	
	public void PLAY(Context pContext, String pID) {
		int vI;
		boolean vFound;
		
		if (GLOBAL.SETTINGS.GET("sfx", true) == false) return;
		
		vFound = false;
		// On a miss vI ends at vSoundCount, so vFound, not vI, decides whether to play.
		for (vI = 0; vI < vSoundCount; vI++) {
			if (pID.compareToIgnoreCase(vSoundID[vI]) == 0) {
				vFound = true;
				break;
			}
		}
		
		if (vFound) {
			//Abspielen des Sounds
			AudioManager audioManager = (AudioManager)pContext.getSystemService(Context.AUDIO_SERVICE);
			float actualVolume = (float) audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = (float) audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// For example, volume 6 of 15 gives 0.4, and times 0.65 gives 0.26 on both channels;
			// play then uses priority 1, no loop and normal rate.
			float volume = actualVolume/maxVolume;
			volume *= 0.65;
			vSound.play(vSoundHandle[vI], volume, volume, 1, 0, 1f);
		}
	}
	
	public void PLAYCLICK(Context pContext) {
		// The local vSound hides the SoundPool field of the same name.
		String vSound = "click"+TOOLS.RANDOM(1, 3);
		PLAY(pContext, vSound);
	}
	
	public void PLAYGONG(Context pContext) {
		String vSound = "gong"+TOOLS.RANDOM(1, 1);
		PLAY(pContext, vSound);
	}
	
	public void PLAYSAY(Context pContext) {
		String vSound = "say"+TOOLS.RANDOM(1, 1);
		PLAY(pContext, vSound);
	}
	
	public void PLAYCLICKBAD(Context pContext) {
		String vSound = "clickbad"+TOOLS.RANDOM(1, 1);
		PLAY(pContext, vSound);
	}
	
	public void PLAYWELCOME(Context pContext) {
		String vSound = "welcome"+TOOLS.RANDOM(1, 1);
		PLAY(pContext, vSound);
	}
	
	public void PLAYCORRECT(Context pContext) {
		String vSound = "correct"+TOOLS.RANDOM(1, 6);
		PLAY(pContext, vSound);
	}
	
	public void PLAYDRAW(Context pContext) {
		String vSound = "draw"+TOOLS.RANDOM(1, 1);
		PLAY(pContext, vSound);
	}
	
	public void PLAYWRONG(Context pContext) {
		String vSound = "wrong"+TOOLS.RANDOM(1, 9);
		PLAY(pContext, vSound);
	}
	
	public void PLAYWIN(Context pContext) {
		String vSound = "win"+TOOLS.RANDOM(1, 1);
		PLAY(pContext, vSound);
	}
	
	public void PLAYLOOSE(Context pContext) {
		String vSound = "loose"+TOOLS.RANDOM(1, 2);
		PLAY(pContext, vSound);
	}
}
