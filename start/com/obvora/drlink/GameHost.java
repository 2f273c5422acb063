package com.obvora.drlink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obvora.drlink.tool.ScreenPad;

import gpu.GpuStandIn;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the host's part for GameActivity under Robolectric, as a launcher and a device do: starts
 * the activity, runs the GL thread (surface created and sized, then a frame every 1/60 s of the
 * host clock) with the GPU stand-in, advances the main looper alongside, and sends touches.
 */
public class GameHost {
	public static final long FRAME_MS = 16;
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final GL10 gl = GpuStandIn.create();
	int lastMode = -1;
	/** Prints each screen the game switches to when true. */
	public boolean printModes;

	static final String[] MODE_NAMES = {"loading", "offline board", "online board", "offline ending",
			"online ending", "profile", "leaderboard", "match history", "options", "exit"};

	public GameHost() {
		newProcess();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).create().start().resume().visible();
		activity = controller.get();
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, activity.glView.getWidth(), activity.glView.getHeight());
	}

	/** Statics and the in-memory services start afresh, as in a new process on a new device. */
	static void newProcess() {
		GameActivity.mSaveGame = new SaveData();
		GameActivity.mAlreadyLoadedState = false;
		GameActivity.bSignedIn = GameActivity.bConnecting = GameActivity.bAI = false;
		GameActivity.myName = "Player";
		GameActivity.myID = "id";
		Assets.gpMyRank = null;
		FirebaseDatabase.reset();
		FirebaseFirestore.reset();
		GoogleSignIn.getClient(null, null).signOut();
	}

	public GameScreen game() {
		return activity.mygame;
	}

	/** One frame: the host clock and the main looper move on 1/60 s, then the GL thread draws. */
	public void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		if (activity.isFinishing()) return;
		activity.onDrawFrame(gl);
		GameScreen game = game();
		if (game != null && game.g_iGameMode != lastMode) {
			lastMode = game.g_iGameMode;
			if (printModes) System.out.println("screen: " + MODE_NAMES[lastMode]);
		}
	}

	public void run(float seconds) {
		for (int i = 0; i < seconds * 1000 / FRAME_MS && !activity.isFinishing(); i++) frame();
	}

	/** Runs frames until the game shows the given screen, for at most the given seconds. */
	public boolean runUntilMode(int mode, float seconds) {
		for (int i = 0; i < seconds * 1000 / FRAME_MS && !activity.isFinishing(); i++) {
			if (game() != null && game().g_iGameMode == mode) return true;
			frame();
		}
		return game() != null && game().g_iGameMode == mode;
	}

	/** Launches to the profile screen and stops the package check from running (tests begin behind it). */
	public void toProfileBehindCheck() {
		runUntilMode(GameScreen.GAMEMODE_TAB_PROFILE, 30);
		game().g_bNeedToSignInAfterInitApp = false;
	}

	float px(float x) {
		int w = activity.glView.getWidth(), h = activity.glView.getHeight();
		return (x + w * 400f / h) * h / 800f;
	}

	float py(float y) {
		return (y + 400f) * activity.glView.getHeight() / 800f;
	}

	/** Sends a touch at a point of the 800-unit screen space. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, px(x), py(y), 0);
		activity.glView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the centre of a screen pad (a button) of the game. */
	public void tapPad(int pad) {
		ScreenPad p = game().g_pad.m_ScreenPad[pad];
		tap(p.x, p.y);
	}

	/** The screen point of a cell of the current board. */
	public float[] cellPoint(int x, int y) {
		GameScreen g = game();
		ScreenPad tile = g.g_pad.m_ScreenPad[g.g_spTileIdx];
		float boardSize = 310.0f * g.g_fBoardRatio;
		float cell = boardSize * 2.0f / g.match.boards[g.match.iCurBoard].iCellLen;
		return new float[]{tile.x - boardSize + (x + 0.5f) * cell, tile.y - boardSize + (y + 0.5f) * cell};
	}

	/** Drags a finger through the given flat cell indexes (x + y * size) of the current board. */
	public void drag(int... cells) {
		int size = game().match.boards[game().match.iCurBoard].iCellLen;
		for (int i = 0; i < cells.length; i++) {
			float[] p = cellPoint(cells[i] % size, cells[i] / size);
			touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, p[0], p[1]);
			frame();
		}
		float[] p = cellPoint(cells[cells.length - 1] % size, cells[cells.length - 1] / size);
		touch(MotionEvent.ACTION_UP, p[0], p[1]);
		frame();
	}

	/** Answers the sign-in screen that the game started, as a player who gives a name and id. */
	public void answerSignIn(String name, String id) {
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		Intent result = new Intent();
		if (name != null) result.putExtra(GoogleSignIn.EXTRA_PLAYER_NAME, name).putExtra(GoogleSignIn.EXTRA_PLAYER_ID, id);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
		frame();
	}

	/** Presses and lifts at a point, with a frame between so the pad sees both. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
		frame();
	}
}
