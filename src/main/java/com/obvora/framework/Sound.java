/*
 * A loaded sound effect; Audio.createSound returns one bound to its pooled sample.
 */
package com.obvora.framework;

public interface Sound {
	void play(float volume);
}
