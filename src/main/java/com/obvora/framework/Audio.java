/*
 * Android audio for the game. createSound loads an asset into one shared SoundPool and returns a
 * Sound that plays that sample. createMusic prepares a separate MediaPlayer for each file and
 * hides it behind BackgroundMusic.
 */
package com.obvora.framework;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;

/** Sounds (SoundPool) and music (MediaPlayer) made from files in assets/. */
public class Audio {
	final AssetManager assets;
	/**
	 * One pool serves every sound, with at most 20 streams playing at once.
	 */
	final SoundPool pool = new SoundPool.Builder().setMaxStreams(20).build();

	public Audio(Activity activity) {
		// The hardware volume keys then adjust the music stream while this activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		assets = activity.getAssets();
	}

	public Sound createSound(String file) {
		try (AssetFileDescriptor fd = assets.openFd(file)) {
			final int id = pool.load(fd, 1);
			// Plays on both channels at the given volume, with priority 0, no loop and normal
			// rate.
			return volume -> pool.play(id, volume, volume, 0, 0, 1);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + file + "'", e);
		}
	}

	/** Null when the file cannot be opened or prepared. */
	public BackgroundMusic createMusic(String file) {
		final MediaPlayer player = new MediaPlayer();
		try (AssetFileDescriptor fd = assets.openFd(file)) {
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			player.prepare();
		} catch (Exception e) {
			// The player is released before returning null, so a failed file keeps no native
			// player alive.
			player.release();
			return null;
		}
		return new BackgroundMusic() {
			public void play() { player.start(); }
			public void pause() { if (player.isPlaying()) player.pause(); }
			public void dispose() { player.release(); }
			public void setLooping(boolean looping) { player.setLooping(looping); }
			public void setVolume(float volume) { player.setVolume(volume, volume); }
		};
	}
}
