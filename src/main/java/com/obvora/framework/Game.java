/*
 * Gives screens access to the game's audio; GLGame implements it.
 */
package com.obvora.framework;

public interface Game {
	Audio getAudio();
}
