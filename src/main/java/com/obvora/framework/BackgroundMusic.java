/*
 * Playback control for one music track, as returned by Audio.createMusic.
 */
package com.obvora.framework;

public interface BackgroundMusic {
	void play();

	void pause();

	void dispose();

	void setLooping(boolean looping);

	void setVolume(float volume);
}
