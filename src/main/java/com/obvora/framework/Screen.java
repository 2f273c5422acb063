/*
 * One game screen. GLGame resumes it on each new surface, calls update then present every frame,
 * pauses it on pause and disposes it when finishing.
 */
package com.obvora.framework;

public abstract class Screen {
	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
