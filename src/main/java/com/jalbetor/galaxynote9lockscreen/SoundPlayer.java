/*
 * Wraps one SoundPool together with a map from caller-chosen keys to pool sound ids; init must run
 * first, then loadSound for each key, then playSound.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays the short lock screen sounds from a SoundPool, each under its own key.
 */
public class SoundPlayer {

	private Context context;
	private SoundPool soundPool;
	private SparseIntArray soundIds = new SparseIntArray();

	public void init(Context context) {
		this.context = context;
		// At most 4 sounds play at once on the music stream; a quality of 0 is the default.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	public void loadSound(int key, int rawRes) {
		// load returns an id at once while decoding continues; loading the same key twice keeps
		// only the newest id.
		soundIds.put(key, soundPool.load(context, rawRes, 1));
	}

	public void playSound(int key) {
		// An unknown key yields id 0 from SparseIntArray; a known one plays once at full volume
		// and normal rate.
		soundPool.play(soundIds.get(key), 1f, 1f, 1, 0, 1f);
	}
}
