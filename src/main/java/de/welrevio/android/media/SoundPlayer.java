/*
 * Plays short sound resources through one SoundPool that mixes up to five streams on the music
 * audio stream. Sounds are loaded by resource id, and each id is mapped to the pool's own sound
 * id, which playSound looks up. Each play records its stream id under the resource id, so
 * stopSound and stopSounds can halt it later. The enabled flag only gates new playback.
 */
package de.welrevio.android.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundPlayer {
	private static final int MAX_STREAMS = 5;
	
	private final SoundPool soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	private final SparseIntArray sounds = new SparseIntArray();
	private final SparseIntArray playingSounds = new SparseIntArray();
	private final Context context;
	private boolean soundEnabled = true;
	
	public SoundPlayer(Context context) {
		this.context = context;
	}
	
	public boolean isSoundEnabled() {
		return soundEnabled;
	}
	
	public void setSoundEnabled(boolean enabled) {
		this.soundEnabled = enabled;
	}
	
	public void release() {
		soundPool.release();	
	}
	
	public void loadSounds(int...resIds) {
		for (int resId : resIds) {
			// Priority 1 is passed to SoundPool.load as the load priority.
			sounds.put(resId, soundPool.load(context, resId, 1));
		}
	}
	
	public int[] loadSoundsFromArray(int arrayRes) {
		int[] result;
		TypedArray soundResIds = context.getResources().obtainTypedArray(arrayRes);
		try {
			result = new int[soundResIds.length()];
			for (int i=0; i< result.length; i++) {
				// Entries that are not resource references yield the default 0.
				result[i] = soundResIds.getResourceId(i, 0);
				sounds.put(result[i], soundPool.load(context, result[i], 1));
			}
		} finally {
			// Recycling in finally returns the TypedArray even if a load throws.
			soundResIds.recycle();
		}

		return result;
	}

	public void playSound(int soundRes) {
		if (soundEnabled) {
			int stream = soundPool.play(sounds.get(soundRes), 0.99f, 0.99f, 0, 0, 1.0f);
			// A second play of the same resource overwrites the stored stream, so stopSound
			// reaches only the latest one.
			playingSounds.put(soundRes, stream);
		}
	}

	public void stopSound(int soundRes) {
		// -1 marks a resource with no recorded stream.
		int stream = playingSounds.get(soundRes, -1);
		if (stream != -1) {
			soundPool.stop(stream);
			playingSounds.put(soundRes, -1);
		}
	}

	public void stopSounds() {
		for (int i=0; i< playingSounds.size(); i++) {
			soundPool.stop(playingSounds.valueAt(i));
		}
	}
	
	public void autoPause() {
		soundPool.autoPause();
	}
	
	public void autoResume() {
		soundPool.autoResume();		
	}	
}
