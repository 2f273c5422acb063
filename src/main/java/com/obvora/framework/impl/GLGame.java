package com.obvora.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obvora.framework.Audio;
import com.obvora.framework.Game;
import com.obvora.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An activity that draws its screen through a GLSurfaceView. The GL thread calls the Renderer
 * methods; the start screen is made on the first surface and resumed on every one.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
	public GLSurfaceView glView;
	public FrameLayout frameLayout;
	GLGraphics glGraphics;
	Audio audio;
	Screen screen;
	long lastFrameTime;

	public abstract Screen getStartScreen();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		frameLayout = new FrameLayout(this);
		frameLayout.addView(glView);
		setContentView(frameLayout);
		glGraphics = new GLGraphics(glView);
		audio = new Audio(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.gl = gl;
		if (screen == null)
			screen = getStartScreen();
		screen.resume();
		lastFrameTime = SystemClock.uptimeMillis();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glGraphics.gl = gl;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		glGraphics.gl = gl;
		long now = SystemClock.uptimeMillis();
		float deltaTime = (now - lastFrameTime) / 1000.0f;
		lastFrameTime = now;
		screen.update(deltaTime);
		screen.present(deltaTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
	}

	/** The view's onPause waits for the GL thread to stop, so the screen pauses between frames. */
	@Override
	public void onPause() {
		glView.onPause();
		if (screen != null) {
			screen.pause();
			if (isFinishing())
				screen.dispose();
		}
		super.onPause();
	}

	public Audio getAudio() {
		return audio;
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}
}
