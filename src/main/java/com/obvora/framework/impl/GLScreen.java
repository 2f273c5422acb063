/*
 * Screen base that keeps the GLGame and its GLGraphics. The constructor's cast throws
 * ClassCastException unless the Game passed in is a GLGame.
 */
package com.obvora.framework.impl;

import com.obvora.framework.Game;
import com.obvora.framework.Screen;

public abstract class GLScreen extends Screen {
	protected final GLGame glGame;
	protected final GLGraphics glGraphics;

	public GLScreen(Game game) {
		glGame = (GLGame) game;
		glGraphics = glGame.getGLGraphics();
	}
}
