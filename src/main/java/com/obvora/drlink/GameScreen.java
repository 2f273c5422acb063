/*
 * Drives each frame through present(), which clamps the frame time, runs the process/render pair
 * chosen by g_iGameMode, then draws the matchmaking overlay and rank toast, handles the bottom tab
 * buttons and starts a pending online game. Touches reach the same ScreenPadManager through
 * onTouch, converted into an 800-unit-high space centred on the screen, and the process methods
 * read the resulting pad states and clicks; setPads places the pads and changeGameMode decides
 * which are active. Board state lives in match, and gameFrameMove turns drags and taps on the tile
 * pad into cell moves and board switches. Results leave this class through GameActivity.mSaveGame
 * and through fields such as g_bSendGameOver or g_iClearedToSend, which this class sets but never
 * reads. initApp, reached from processLoading once assets are loaded, creates most objects and
 * every pad, so most other methods depend on it having run.
 */
package com.obvora.drlink;

import android.content.res.Resources;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.obvora.drlink.tool.LeaderboardEntry;
import com.obvora.drlink.tool.LeaderboardScroll;
import com.obvora.drlink.tool.LineBuffer;
import com.obvora.drlink.tool.LineSegment;
import com.obvora.drlink.tool.NotationScroll;
import com.obvora.drlink.tool.NumberEffect;
import com.obvora.drlink.tool.Oscillator;
import com.obvora.drlink.tool.RankChangeToast;
import com.obvora.drlink.tool.ScreenPad;
import com.obvora.drlink.tool.ScreenPadManager;
import com.obvora.framework.Game;
import com.obvora.framework.Rating;
import com.obvora.framework.impl.GLScreen;

import graphics.BitmapFont;
import graphics.Camera2D;
import graphics.GLText;
import graphics.SpriteBatcher;
import graphics.WhiteFont;
import graphics.YellowFont;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game screen drawn with OpenGL ES that also takes touch events. It switches between the game
 * modes, turns the matching screen pads on or off for each mode, and runs the per-frame board input
 * and online board-clear reporting. It renders the current board, the paths drawn on it, and in
 * online mode five mini maps with each player's clear state; the bottom tabs, the dashboards that
 * slide in and out with the menu, and the end-of-game buttons; the options, match-history and
 * profile screens, plus the searching overlay. Every pressed button (isOn) is drawn 3 units right
 * and down, which gives it a pushed-in look. It owns the pad layout, the per-board AI delays and
 * the localized country names.
 */
public class GameScreen extends GLScreen implements View.OnTouchListener {
	public static final int DEF_BACKGROUND_EFFECT_MAX = 20;
	GameActivity activity;
	Camera2D guiCam;
	SpriteBatcher batcher;
	GLText glText, glCreditsText;
	BitmapFont fontWhite, fontYellow;
	/**
	 * Selects which process/render pair present() runs each frame. Only changeGameMode assigns it,
	 * and it copies the old value into g_iLastGameMode first.
	 */
	int g_iGameMode;	// 0: loading, 1: offline, 2: online, 3: ending, 4: multi-ending, 5: profile, 6: leaderboard, 7: notation, 8: options, 9: exit
	public static final int GAMEMODE_LOADING = 0;
	public static final int GAMEMODE_OFFLINE = 1;
	public static final int GAMEMODE_ONLINE = 2;
	public static final int GAMEMODE_ENDING = 3;
	public static final int GAMEMODE_MULTIENDING = 4;
	public static final int GAMEMODE_TAB_PROFILE = 5;
	public static final int GAMEMODE_TAB_LEADERBOARD = 6;
	public static final int GAMEMODE_TAB_NOTATION = 7;
	public static final int GAMEMODE_TAB_OPTIONS = 8;
	public static final int GAMEMODE_EXIT = 9;
	/**
	 * These values match the info codes that onMultiFinished switches on: 1 is a draw, 2 a loss
	 * for this player, 3 a win, and 6 ends the game with no result.
	 */
	public static final int GAMEOVER_DRAW_GAME = 1;
	public static final int GAMEOVER_GIVEUP_ME = 2;
	public static final int GAMEOVER_GIVEUP_OPP = 3;
	public static final int GAMEOVER_GAME_CANCEL = 6;
	/**
	 * Holds every on-screen button. Each g_sp*Idx field is an index into it, returned by AddPad in
	 * initApp. Until initApp runs, those fields are all 0.
	 */
	public ScreenPadManager g_pad;
	/**
	 * g_fSH is fixed at 800 units, and g_fSW scales with the aspect ratio. For example, a
	 * 1080×1920 surface gives g_fSW = 800·1080/1920 = 450, so g_fCW is 225.
	 */
	float g_fSW, g_fSH;
	float g_fCW, g_fCH;
	/**
	 * Total of the clamped frame times since construction. renderBoard uses its fractional part to
	 * time the blinking cells.
	 */
	float g_fAppTime;
	/**
	 * This frame's delta, capped at 0.1 s by present(). Every eased value and countdown in this
	 * class advances by it.
	 */
	float g_fDT;
	/**
	 * Counts frames while loading. Assets load on the third frame, and the switch out of loading
	 * is tested only after the fourth.
	 */
	int g_iFrameCount = 0;
	
	/**
	 * Pad indexes. initApp fills them in AddPad order and setPads positions them. They are only
	 * meaningful to g_pad.
	 */
	int g_spSoundIdx, g_spMusicIdx;
	int g_spAppListIdx, g_spCancelSearchIdx, g_spResetIdx;
	int g_spExitYesIdx, g_spExitNoIdx, g_spSignInIdx, g_spSignOutIdx, g_spAchievementIdx;
	int g_spRateIdx, g_spExitIdx, g_spThemeIdx;
	int g_spLeaderboardTabIdx, g_spNotationTabIdx, g_spOptionsTabIdx, g_spProfileTabIdx;
	int g_spMenuIdx, g_spNotationAskIdx, g_spOnlineIdx, g_spRematchIdx;
	int g_spMyInfoIdx, g_spOppInfoIdx, g_spCloseInfoIdx, g_spButtonLeftIdx, g_spButtonRightIdx;
	int[] g_spMiniMapIdx;
	
	/**
	 * Scroll position, velocity and selection for the notation and leaderboard lists.
	 * processTabNotation and processLeaderboard update them, and changeGameMode re-inits them
	 * whenever their tab is entered.
	 */
	NotationScroll tabinfoNotation;
	LeaderboardScroll tabinfoLeaderboard;
	
	///////////// OFFLINE
	int g_spOfflineExitIdx, g_spOfflineIdx;
	int g_spOfflineDifficultyLeftIdx, g_spOfflineDifficultyRightIdx;
	int g_spUndoAllIdx, g_spUndoIdx, g_spTileIdx, g_spChannelIdx, g_spScrollIdx, g_spEmoticon1Idx, g_spEmoticon2Idx, g_spEmoticon3Idx;
	/**
	 * Shutter positions per mini board, from 0 to 1. A clear resets the entry to 0, and
	 * processOnlineAnimation raises it by 5 per second, so the slide takes 0.2 s.
	 */
	float[] g_fMeShutterShift;
	float[] g_fOppShutterShift;
	/**
	 * Board whose mini map flashes during the current clear animation, one for each side.
	 */
	int g_iOnlineMeClearBoard;
	int g_iOnlineOppClearBoard;
	/**
	 * Offline win, loss and draw counts for the current session. They are reset when offline play
	 * starts from the profile tab.
	 */
	int g_iOffWin, g_iOffLose, g_iOffDraw;
	
	/**
	 * present() handles the cancel and tab pads only once this value reaches 100. onSurfaceChanged
	 * re-lays the pads out only at 100 as well.
	 */
	int g_iLoadingState;	// 100: game starting
	/**
	 * g_strLevel and g_strExp are built once in LoadPreCache ("Lv.0".."Lv.99" and "0%".."99%"), so
	 * renderDashBoard indexes them instead of building strings each frame.
	 */
	String g_strExp[], g_strLevel[], g_strD, g_strL, g_strW, g_strG, g_strSubmitHighScore;
	/**
	 * Rating value paired with g_strSubmitHighScore, the "win-loss-draw-country" string that
	 * onMultiFinished builds after a scored online game.
	 */
	long g_lSubmitHighScore;
	
	/**
	 * Mode that was active before the latest changeGameMode. The exit screen draws it behind the
	 * overlay and returns to it when "No" is pressed.
	 */
	int g_iLastGameMode;
	/**
	 * changeGameMode resets it to 0, or to 1 for the exit screen, and present() advances it each
	 * frame. Slide-ins and delayed buttons all key off it.
	 */
	float g_fModeTime;		// Transition between modes
	/**
	 * Oscillators that pulse the logo and VS sprites on the ending popup. initAnimationVal
	 * restarts both at 1.
	 */
	Oscillator endingGPSize, endingVSFont;
	/**
	 * Level-up badge effect shown on the offline ending popup when bOfflineLevelUp is set.
	 */
	NumberEffect endingLevelUp;
	boolean bOfflineLevelUp;
	/**
	 * When true, processAI plays the opponent's side, processOnline decides a timed-out game by
	 * counting cleared boards, and processMultiEnding resets gameState after 4 s.
	 */
	boolean g_bAIOnlineMode;
	/**
	 * Seconds the AI waits per board before its next clear, indexed by board. setAIDelay fills it
	 * from each board's cell length.
	 */
	int[] iAIDelays = new int[GameState.DEF_ONLINE_BOARD];
	/**
	 * Seconds accumulated since the AI's last clear. processAI compares it with iAIDelays for the
	 * board in play and resets it to 0 on each step.
	 */
	float g_fAIDelay;
	
	/**
	 * Set once an online game has been prepared. It is one of the conditions for the one-time rate
	 * prompt in processTabProfile.
	 */
	boolean g_bPlayedOnce = false;
	boolean g_bShowMoreApps;
	/**
	 * Reused buffer for rating, rank and score labels, cleared with setLength(0) before each
	 * label.
	 */
	StringBuffer strBuffer;
	/**
	 * Two-digit strings "00" to "59", indexed by minutes and seconds in the online timer.
	 */
	String[] strTime;
	/**
	 * Thirteen class labels indexed by iGetLabel, so index 0 is the lowest rating band and 12 the
	 * highest.
	 */
	String[] g_strRating;
	
	/**
	 * Localized country names indexed by the same country code that selects Assets.g_sprWorld
	 * flags. setCountryName fills 237 entries.
	 */
	String[] g_strCountryName;
	String g_strCountry;
	/**
	 * Title and random index of the app shown on the loading screen. renderLoading uses g_iCurApps
	 * + 1 as its icon index.
	 */
	String g_strCurApps;
	int g_iCurApps;
	/**
	 * Pairs of icon index and title for the exit screen's grid. changeGameMode shuffles the list
	 * each time the exit screen opens.
	 */
	ArrayList<Pair<Integer, String>> sudAppList;
	RankChangeToast toast = null;
	
	/**
	 * fR, fG and fB are the background colour on a 0–255 scale, eased toward the theme's target by
	 * renderBackground. fAlpha gates the background tiles and is set to 0 when the theme is
	 * toggled.
	 */
	public float fAlpha, fR, fG, fB;
	
	/**
	 * Request flags. Apart from g_bAutoMatching and g_bOnMenu, this class only sets them; nothing
	 * here reads them back.
	 */
	boolean g_bAutoMatching, g_bCancelAutomatch, g_bStartOnlineMatch;
	boolean g_bGoStage, g_bNextBoard, g_bLeftToRight, g_bShowRootCell;
	boolean g_bGoToRate, g_bShownRateIcon, g_bWantToRate;
	boolean g_bLoadMoreLeaderboard, g_bWantToRefreshHighScore;
	boolean g_bNeedBackUp, g_bNeedBackUpNow;
	boolean g_bOnMenu = false;
	boolean g_bSendFinalScore, g_bSendGameOver, g_bSendMyInfo, g_bSendPickBoard;
	boolean g_bShowAchievements, g_bUnlockAchievement;
	boolean g_bWantToChannel, g_bWantToExit, g_bWantToFinish, g_bWantToInterstitial;
	boolean g_bWantToRematch, g_bWantToReset, g_bWantToSignIn, g_bWantToSignOut;
	
	/**
	 * initApp and onSurfaceChanged set it to min(g_fSW, 500)/630, so it never exceeds about 0.794.
	 * The board tile pad's half-size is 310 times this value.
	 */
	float g_fBoardRatio; //used as unit length
	/**
	 * Slide offset of the ending popup as a fraction from 1 down to 0. It is multiplied by g_fCH +
	 * 120 to get the drawn shift.
	 */
	float g_fEndingPopupShift;
	/**
	 * Slide distances of the exit screen's three icon rows, each eased toward 600. A row starts
	 * moving only after the row before it passes 500.
	 */
	float[] g_fExitShift;
	/**
	 * App time of the last emoticon sent. It enforces the 5-second gap in processEmoticon.
	 */
	float g_fLastEmoticonTime;
	/**
	 * Seconds since the last toggleMenu. renderDashBoards uses it to swap the info bar and the
	 * menu bar.
	 */
	float g_fMenuToggleTime;
	/**
	 * Experience shown by the gauge, eased toward the saved value in renderDashBoard. addExp also
	 * derives the level from it, not from the saved exp.
	 */
	float g_fRenderExp;
	float g_fSandWatchTime;
	
	/**
	 * g_iEmoticonCount is the number of emoticons sent this online game, limited to 2.
	 * g_iEmoticonDepth is 0 while the menu shows group icons and 1–3 after a group is picked.
	 */
	int g_iEmoticonCount, g_iEmoticonDepth;
	/**
	 * Emoticon id from 1 to 9, computed in processEmoticon from the group and the item.
	 */
	byte g_iEmoticonToSend;
	String[] g_strEmoticon;
	/**
	 * Reason paired with g_bSendGameOver: 3 when this player resigns, 2 when the AI clears every
	 * board.
	 */
	int g_iGameOverReason;
	/**
	 * g_iClearedToSend packs one decimal digit per board, from board 0 in the ten-thousands place
	 * down to board 4 in the units place. 1 means cleared.
	 */
	int g_iInfoToSend, g_iBoardToSend, g_iClearedToSend;
	/**
	 * Last cell the finger entered. The board is touched only when this changes, and both values
	 * are -1 while nothing is pressed.
	 */
	int g_iPrevPickXIdx, g_iPrevPickYIdx;
	int g_iShowingInfo = 0;		// 1 -> me		2 -> opponent
	/**
	 * Set by startOnlineGame. present() clears it and calls PrepareOnlineGame at the end of the
	 * frame.
	 */
	int g_iStartOnlineSignal;
	
	/**
	 * Sets up the camera, batcher, fonts and text renderers and the 800-unit virtual screen, then
	 * enters loading mode. The board, pads and most state objects are created later by initApp.
	 */
	public GameScreen(Game game){
		super(game);
		activity = (GameActivity) game;
		g_pad = new ScreenPadManager();
		guiCam = new Camera2D(glGraphics);
		guiCam.setViewportAndMatrices();
		batcher = new SpriteBatcher(glGraphics, 3000);
		fontWhite = new WhiteFont(batcher);
		fontYellow = new YellowFont(batcher);
		
		g_fAppTime = 0.0f;
		
		GL10 gl = glGraphics.getGL();
		// Height is fixed at 800 virtual units, so width follows the aspect ratio. This is the
		// same formula that initApp and onSurfaceChanged repeat.
		g_fSW = (800.0f * glGraphics.getWidth() / glGraphics.getHeight());
		g_fSH = 800.0f;
		g_fCW = g_fSW / 2;
		g_fCH = g_fSH / 2;
		// Pixel-to-unit factor, so glyph sizes given in virtual units stay the same on any screen
		// height.
		float scale = 800.0f / glGraphics.getHeight();
		glCreditsText = new GLText(glGame, batcher, scale, false);
		glCreditsText.load();
		glText = new GLText(glGame, batcher, scale, false);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending. renderBoard and the
		// rating label switch to GL_SRC_ALPHA briefly and then restore this mode.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// At this point only the random loading title is chosen. The pads don't exist yet, so none
		// of the pad branches could run safely.
		changeGameMode(GAMEMODE_LOADING);
	}
	
	/**
	 * gameState is compared with these values throughout. The only assignment in this class is the
	 * reset to kGameStateNone at the end of processMultiEnding.
	 */
	public static final int kGameStateNone = 0;
	public static final int kGameStateWaitingForMatch = 1;
	public static final int kGameStateWaitingForRandomNumber = 2;
	public static final int kGameStateWaitingForProfile = 3;
	public static final int kGameStateWaitingForRoundInfo = 4;
	public static final int kGameStateActive = 5;
	public static final int kGameStateRoundEnded = 6;
	public static final int kGameStateRequestingForRematch = 7;
	public static final int kGameStateRematchOffered = 8;
	public static final int kGameStateDisconnected = 9;
	int gameState;
	/**
	 * Holds the boards, both players, the clock and the notation for the current game. initApp
	 * creates it, and it is reused across games through init().
	 */
	GameState match;
	
	
	/**
	 * Puts the popup slide and the rating label back at their start value of 1 and restarts both
	 * oscillators. Both ending modes call it on entry.
	 */
	private void initAnimationVal(){
		g_fRatingShift = 1.0f;
		g_fEndingPopupShift = 1.0f;
		endingGPSize.init(1.0f);
		endingVSFont.init(1.0f);
	}
	/**
	 * Handles the three pads that are active on the exit screen. Only one of them is acted on per
	 * frame.
	 */
	private void processExit(){
		if (g_pad.GetClicked(g_spExitYesIdx)){
			g_bWantToFinish = true;
		} else if (g_pad.GetClicked(g_spExitNoIdx)){
			// Setting g_fModeTime to 1 after the switch skips the tab screens' slide-in, which
			// runs only while it is below 0.2.
			changeGameMode(g_iLastGameMode);
			g_fModeTime = 1.0f;
		} else if (g_pad.GetClicked(g_spAppListIdx)){
			g_bShowMoreApps = true;
		}
	}
	
	/**
	 * Runs the shared board input first, then the offline-only pads. Difficulty stays within 0..5,
	 * and the game restarts only when the value actually changed. For example, pressing right at 5
	 * clamps back to 5 and keeps the current board.
	 */
	private void processOffline(){
		gameFrameMove();
		
		if (g_pad.GetClicked(g_spOfflineExitIdx)){
			g_bNeedBackUp = true;
			g_bWantToExit = true;
		}
		
		if (g_pad.GetClicked(g_spOfflineDifficultyLeftIdx)){
			// This return also skips the right-arrow check for this frame, so neither arrow can
			// restart the game while an online round is waiting for info or active.
			if (gameState == kGameStateWaitingForRoundInfo || gameState == kGameStateActive) return;
			
			int iData = GameActivity.mSaveGame.iDifficulty;
			GameActivity.mSaveGame.iDifficulty--;
			if (GameActivity.mSaveGame.iDifficulty < 0)
				GameActivity.mSaveGame.iDifficulty = 0;
			if (iData != GameActivity.mSaveGame.iDifficulty)
				initGame();
		}
		
		if (g_pad.GetClicked(g_spOfflineDifficultyRightIdx)){
			if (gameState == kGameStateWaitingForRoundInfo || gameState == kGameStateActive) return;
			
			int iData = GameActivity.mSaveGame.iDifficulty;
			GameActivity.mSaveGame.iDifficulty++;
			if (GameActivity.mSaveGame.iDifficulty > 5)
				GameActivity.mSaveGame.iDifficulty = 5;
			if (iData != GameActivity.mSaveGame.iDifficulty)
				initGame();
		}
	}
	
	float g_fRatingShift;
	
	float g_fOnlineMeClearAnimationTime;
	float g_fOnlineOppClearAnimationTime;
	boolean bOnlineMeClearAnimation;
	boolean bOnlineOppClearAnimation;
	
	/**
	 * Order matters. The time is read before processAI and gameFrameMove run, because
	 * gameFrameMove consumes this frame's time. A drop to zero is therefore seen exactly once.
	 */
	private void processOnline(){
		float fOldTime = match.fTimeLeft;
		processAI();
		
		gameFrameMove();
		processEmoticon();

		// Only the frame where time goes from positive to zero or below reports. Outside AI mode
		// this method only raises g_bSendFinalScore and does not decide the result.
		if (fOldTime > 0){
			if (match.fTimeLeft <= 0){
				g_bSendFinalScore = true;
				// against the AI the result is decided by the number of cleared boards
				if (g_bAIOnlineMode){
					int iMeClearCount = 0;
					int iOppClearCount = 0;
					for (int i = 0; i < GameState.DEF_ONLINE_BOARD; i++){
						if (match.boards[i].bMeClear) iMeClearCount++;
						if (match.boards[i].bOppClear) iOppClearCount++;
					}
					// For example, 3 boards cleared against 2 gives onMultiFinished(3), a win.
					// Equal counts give 1, a draw.
					if (iMeClearCount > iOppClearCount){
						onMultiFinished(3);
					} else if (iMeClearCount < iOppClearCount){
						onMultiFinished(2);
					} else {
						onMultiFinished(1);
					}
				}
			}
		}
		
		// Pressing the same info pad again hides the panel, and pressing the other one switches to
		// it. The value 1 shows this player, 2 the opponent.
		if (g_pad.GetClicked(g_spMyInfoIdx)){
			if (g_iShowingInfo == 1)
				g_iShowingInfo = 0;
			else
				g_iShowingInfo = 1;
		}
		if (g_pad.GetClicked(g_spOppInfoIdx)){
			if (g_iShowingInfo == 2)
				g_iShowingInfo = 0;
			else
				g_iShowingInfo = 2;
		}
		// Only one of these three pads is acted on per frame. The left pad resigns: it reports
		// reason 3 and ends the game as this player's loss.
		if (g_pad.GetClicked(g_spButtonLeftIdx)){
			g_iGameOverReason = 3;
			g_bSendGameOver = true;
			
			onMultiFinished(GAMEOVER_GIVEUP_ME);

		} else if (g_pad.GetClicked(g_spCloseInfoIdx)){
			g_iShowingInfo = 0;
		} else if (g_pad.GetClicked(g_spButtonRightIdx)){
			toggleMenu();
		}
	}
	
	/**
	 * Set after initApp completes in processLoading; initApp clears it.
	 */
	boolean g_bNeedToSignInAfterInitApp;
	
	/**
	 * Advances shutter slides and counts down the clear flashes. gameFrameMove calls it every
	 * frame, in ending modes too. A flash starts at 2.1 s and stops once the timer drops below 0,
	 * at which point the timer is clamped to 0.
	 */
	private void processOnlineAnimation(){
		for (int i = 0; i < GameState.DEF_ONLINE_BOARD; i++){
			if (match.boards[i].bOppClear && g_fOppShutterShift[i] < 1){
				g_fOppShutterShift[i] += g_fDT * 5;
				if (g_fOppShutterShift[i] > 1) g_fOppShutterShift[i] = 1;
			}
			if (match.boards[i].bMeClear && g_fMeShutterShift[i] < 1){
				g_fMeShutterShift[i] += g_fDT * 5;
				if (g_fMeShutterShift[i] > 1) g_fMeShutterShift[i] = 1;
			}
		}
		if (bOnlineOppClearAnimation){
			g_fOnlineOppClearAnimationTime -= g_fDT;
			if (g_fOnlineOppClearAnimationTime < 0){
				g_fOnlineOppClearAnimationTime = 0;
				bOnlineOppClearAnimation = false;
			}
		}
		if (bOnlineMeClearAnimation){
			g_fOnlineMeClearAnimationTime -= g_fDT;
			if (g_fOnlineMeClearAnimationTime < 0){
				g_fOnlineMeClearAnimationTime = 0;
				bOnlineMeClearAnimation = false;
			}
		}
	}
	
	NumberEffect emoticonMe, emoticonOpp;

	/**
	 * Draws the emoticon face above each player's info pad and its speech bubble. The opponent's
	 * bubble is drawn with negative scale, which mirrors it. The caption text is drawn in black
	 * after the batch ends, and the colour is then restored to white.
	 */
	private void renderEmoticon(){
		if (!emoticonMe.bVisible && !emoticonOpp.bVisible)
			return;
		batcher.beginBatch(Assets.world);
		if (emoticonMe.bVisible){
			batcher.drawSprite(g_pad.m_ScreenPad[g_spMyInfoIdx].x, -335, emoticonMe.fsize * 0.9f, emoticonMe.fsize * 0.9f, Assets.sprEmoticon[emoticonMe.m_iValue]);
			batcher.drawSprite(-15, -271, 0.8f, 0.8f, Assets.sprPopup);
		}
		if (emoticonOpp.bVisible){
			batcher.drawSprite(g_pad.m_ScreenPad[g_spOppInfoIdx].x, -335, emoticonOpp.fsize * 0.9f, emoticonOpp.fsize * 0.9f, Assets.sprEmoticon[emoticonOpp.m_iValue]);
			batcher.drawSprite(10, -379, -0.8f, -0.8f, Assets.sprPopup);
		}

		batcher.endBatch();
		
		glGraphics.getGL().glColor4f(0, 0, 0, 1);
		if (emoticonMe.bVisible)
			glText.drawText(-134, -271, g_strEmoticon[emoticonMe.m_iValue], 1, 20);
		if (emoticonOpp.bVisible)
			glText.drawText(134, -379, g_strEmoticon[emoticonOpp.m_iValue], 2, 20);	

		glGraphics.getGL().glColor4f(1, 1, 1, 1);
	}

    /**
     * Lays out every pad from the current screen size and board ratio. initApp calls it once the
     * pads exist, and onSurfaceChanged calls it after a resize. Sizes passed here act as
     * half-extents: gameFrameMove adds 310·ratio to the tile pad's touch offset to get a 0-based
     * position.
     */
    private void setPads() {
        if (g_pad == null) return;
        // Tab pad half-width, one eighth of the screen width capped at 60. With g_fSW 450, c is
        // 56.25, and the four tabs sit at ±56.25 and ±168.75.
        float c = g_fSW * 0.125f;

        if (c > 60) c = 60;
        g_pad.set(g_spTileIdx, 0, 67.f, 310.f * g_fBoardRatio, 310.f * g_fBoardRatio);
        // ySlot is midway between the board edge at 304·ratio and 467. With ratio 1, fSpacing is 236
        // and ySlot is 385.5.
        float fSpacing = 304.f * g_fBoardRatio - 68.f, oa, ySlot = (304.f * g_fBoardRatio + 467f) * .5f;
        // On screens narrower than 408 units, the three bar buttons use a third of the width as
        // spacing and a sixth as half-width. At 360 units that gives spacing 120 and half-width
        // 60.
        if (g_fSW < 408.f) {
            oa = g_fCW / 3;
            fSpacing = g_fSW / 3;
        } else oa = 68;
        g_pad.set(g_spMenuIdx, -fSpacing, ySlot, oa, 30.f);
        g_pad.set(g_spUndoIdx, 0, ySlot, oa, 30.f);
        g_pad.set(g_spUndoAllIdx, fSpacing, ySlot, oa, 30.f);
        if (g_iGameMode == GAMEMODE_OFFLINE) {
            // Offline mode has no menu button, so undo and undo-all move to ±half the board width.
            g_pad.m_ScreenPad[g_spUndoIdx].setPad(1, -304.f * g_fBoardRatio * .5f, ySlot, 68, 30.f);
            g_pad.m_ScreenPad[g_spUndoAllIdx].setPad(1, 304.f * g_fBoardRatio * .5f, ySlot, 68, 30.f);
        }
        // Mini maps sit five across, spaced by half the board side minus 40, with at least 76
        // between centres. At the largest ratio of 0.794 this gives spacing 100.6 and ySlot (-221
        // - 241.3)/2 ≈ -231.2.
        fSpacing = (304.f * g_fBoardRatio - 40.f) * .5f;
        if (fSpacing < 76) fSpacing = 76;
        ySlot = -221.f - 304.f * g_fBoardRatio;
        ySlot *= .5f;
        g_pad.set(g_spMiniMapIdx[0], -fSpacing * 2.f, ySlot, 40.f, 40.f);
        g_pad.set(g_spMiniMapIdx[1], -fSpacing, ySlot, 40.f, 40.f);
        g_pad.set(g_spMiniMapIdx[2], 0, ySlot, 40.f, 40.f);
        g_pad.set(g_spMiniMapIdx[3], fSpacing, ySlot, 40.f, 40.f);
        g_pad.set(g_spMiniMapIdx[4], fSpacing * 2, ySlot, 40.f, 40.f);

        // Info pads move in from the screen edges by 32 units but never sit more than 180 from the
        // centre.
        oa = g_fCW - 32.f;
        if (oa > 180) oa = 180;
        g_pad.set(g_spMyInfoIdx, -oa, -335.f, 60.f, 60.f);
        g_pad.set(g_spOppInfoIdx, oa, -335.f, 60.f, 60.f);
        g_pad.set(g_spCloseInfoIdx, 0, -60f, 190.f, 180.f);

        // The board centre is at y 67, so these pads sit 40 and 100 units past the board's edge on
        // the negative-y side.
        g_pad.set(g_spOfflineExitIdx, -310.f * g_fBoardRatio + 40.f, 67 - 310.f * g_fBoardRatio - 40.f, 35.f, 35.f);
        g_pad.set(g_spOfflineDifficultyRightIdx, 90.f, 67 - 310.f * g_fBoardRatio - 100.f, 35.f, 35.f);
        g_pad.set(g_spOfflineDifficultyLeftIdx, -90.f, 67 - 310.f * g_fBoardRatio - 100.f, 35.f, 35.f);
        g_pad.set(g_spRematchIdx, -100.f, 208.f, 70.f, 70.f);
        g_pad.set(g_spExitIdx, 100.f, 208.f, 70.f, 70.f);


        g_pad.set(g_spProfileTabIdx, -3 * c, 352.f, c, 48.f);
        g_pad.set(g_spLeaderboardTabIdx, -c, 352.f, c, 48.f);
        g_pad.set(g_spNotationTabIdx, c, 352.f, c, 48.f);
        g_pad.set(g_spOptionsTabIdx, 3 * c, 352.f, c, 48.f);

        // Offline and online buttons sit 136 units in from the left edge, but never further left
        // than -77. With g_fCW 225 the value -89 clamps to -77.
        c = -g_fCW + 136;
        if (c < -77) c = -77;
        g_pad.set(g_spOfflineIdx, c, -244.f, 160.f, 56.f);
        g_pad.set(g_spOnlineIdx, c, -122.f, 160.f, 58.f);

        oa = g_fCW - 30.f;
        if (oa > 162) oa = 162;
        g_pad.set(g_spAchievementIdx, oa, 157.f, 50.f, 50.f);
        g_pad.set(g_spRateIdx, oa, 239.f, 50.f, 50.f);
        g_pad.set(g_spScrollIdx, 0, 56, 230, 230);
        g_pad.set(g_spChannelIdx, oa - 8.f, 34.f, 40.f, 50.f);
        g_pad.set(g_spNotationAskIdx, 96, -240, 40, 50);

        oa = g_fCW - 78;
        if (oa > 108) oa = 108;
        g_pad.set(g_spButtonLeftIdx, -oa, -350, 70, 46);
        g_pad.set(g_spButtonRightIdx, oa, -350, 70, 46);
        c = g_fCW - 48;
        if (c > 160) c = 160;
        g_pad.set(g_spEmoticon1Idx, -c, 347, 56, 54);
        g_pad.set(g_spEmoticon2Idx, 0, 347, 56, 54);
        g_pad.set(g_spEmoticon3Idx, c, 347, 56, 54);
        c = g_fCW - 45;
        if (c > 132) c = 132;
        g_pad.set(g_spMusicIdx, -c, -240.f, 50.f, 50.f);
        g_pad.set(g_spSoundIdx, 0, -240.f, 50.f, 50.f);
        g_pad.set(g_spThemeIdx, c, -240.f, 50.f, 50.f);
        g_pad.set(g_spSignOutIdx, 0, -80.f, 130.f, 30.f);
        g_pad.set(g_spSignInIdx, 0, -80.f, 130.f, 30.f);
        g_pad.set(g_spResetIdx, 0, 40.f, 130.f, 30.f);
        // The cancel-search pad sits 20 units in from the right edge, at the same corner where
        // renderSandWatch parks the hourglass.
        g_pad.set(g_spCancelSearchIdx, g_fCW - 20f, -290.f, 20f, 20f);
        c = g_fCW - 70.f;
        if (c > 100) c = 100;
        g_pad.set(g_spExitYesIdx, -c, 300.f, 70.f, 46.f);
        g_pad.set(g_spExitNoIdx, c, 300.f, 70.f, 46.f);
        g_pad.set(g_spAppListIdx, 0, -50.f, 225, 225);
    }

    /**
     * Builds the level, percentage and time strings once, then draws each of them and the waiting
     * text at y -500, below the 800-unit screen. This makes each string pass through glText before
     * it is needed on screen. resume calls this again after the text textures are reloaded.
     */
    void LoadPreCache() {
        if (glText == null) return;
        // Both tables are null only on the first call, so later calls from resume only repeat the
        // off-screen drawing.
        if (g_strExp == null && g_strLevel == null) {
            g_strExp = new String[100];
            g_strLevel = new String[100];
            for (int i = 0; i < 100; i++) {
                g_strLevel[i] = "Lv." + i;
                g_strExp[i] = i + "%";
            }
        }
        if (strTime == null) {
            strTime = new String[60];
            for (int i = 0; i < 60; i++) {
                if (i < 10) strTime[i] = "0" + i;
                else strTime[i] = Integer.toString(i);
            }
        }

        Resources resources = glGame.getResources();
        for (int i = 0; i < 100; i++) glText.drawText(0, -500, g_strExp[i], 0, 17);
        for (int i = 0; i < 60; i++) glText.drawText(0, -500, strTime[i], 0, 23);
        glText.drawText(0, -500, resources.getString(R.string.WaitingForPlayer), 0, 30);
    }

    /**
     * Does nothing if already online. Otherwise it draws both names and rating labels off-screen,
     * resets the match for online play and the per-game info and emoticon state, and rolls new AI
     * delays. It then switches to online mode, which also activates the online pads.
     */
    void PrepareOnlineGame() {
        if (g_iGameMode == GAMEMODE_ONLINE) {
            return;
        }

        glText.drawText(0, -500, match.me.cName, 0, 27);
        glText.drawText(0, -500, match.opp.cName, 0, 27);
        glText.drawText(0, -500, g_strRating[iGetLabel(match.me.iRating)], 0, 27);
        glText.drawText(0, -500, g_strRating[iGetLabel(match.opp.iRating)], 0, 27);

        g_iShowingInfo = 0;
        g_iEmoticonCount = 0;
        match.init(true);
        g_bOnMenu = false;
        g_bPlayedOnce = true;
        g_fOnlineOppClearAnimationTime = 0.0f;
        bOnlineOppClearAnimation = false;


        g_fAIDelay = 0;
        setAIDelay();

        // Shutters start at their end position of 1, so only boards cleared later, which resets
        // them to 0, animate.
        for (int i = 0; i < GameState.DEF_ONLINE_BOARD; i++) {
            g_fOppShutterShift[i] = 1.0f;
            g_fMeShutterShift[i] = 1.0f;
        }
        changeGameMode(GAMEMODE_ONLINE);
    }


    /**
     * Draws the exit screen over the tab it was opened from. A black veil fades in, the rows of
     * app icons cascade down, and the Yes/No buttons and prompt appear once g_fModeTime passes 2,
     * one second after entry.
     */
    private void renderExit() {
        switch (g_iLastGameMode) {
            case GAMEMODE_TAB_LEADERBOARD:
                renderLeaderboard();
                break;
            case GAMEMODE_TAB_NOTATION:
                renderTabNotation();
                break;
            case GAMEMODE_TAB_OPTIONS:
                renderOptions();
                break;
            default:
                renderTabProfile();
        }

        GL10 gl = glGraphics.getGL();
        // Entry sets g_fModeTime to 1, so the veil's alpha is g_fModeTime - 1. It rises from 0 and
        // stops at 0.8 after 0.8 s.
        gl.glColor4f(1f, 1f, 1f, (g_fModeTime - 1.f > 0.8f) ? 0.8f : (g_fModeTime - 1.f));
        batcher.beginBatch(Assets.texUI);
        batcher.drawSprite(0, 0, 1.f + g_fCW, g_fCH + 1.f, Assets.sprBlack);
        batcher.endBatch();
        gl.glColor4f(1f, 1f, 1f, 1f);
        batcher.beginBatch(Assets.texUI);

        float oa;
        if (g_fModeTime > 2.f) {
            if (g_pad.m_ScreenPad[g_spExitYesIdx].isOn) oa = 3.f;
            else oa = 0.f;
            batcher.drawSprite(g_pad.m_ScreenPad[g_spExitYesIdx].x + oa, g_pad.m_ScreenPad[g_spExitYesIdx].y + oa, Assets.sprUI[27]);

            if (g_pad.m_ScreenPad[g_spExitNoIdx].isOn) oa = 3.f;
            else oa = 0.f;
            batcher.drawSprite(g_pad.m_ScreenPad[g_spExitNoIdx].x + oa, g_pad.m_ScreenPad[g_spExitNoIdx].y + oa, Assets.sprUI[27]);
        }
        batcher.endBatch();

        float fColSpacing;
        fColSpacing = g_fSW / 3.f;
        if (fColSpacing > 140.f) fColSpacing = 140.f;

        // Each row eases toward 600 by 8·dt of the remaining gap, minus 0.01. On the first frame
        // at dt 1/60, row 0 moves from 0 to about 79.99. Rows are drawn at 400, 550 and 700 minus
        // their shift.
        g_fExitShift[0] -= (-600.f + g_fExitShift[0]) * g_fDT * 8.0f + 0.01f;
        if (g_fExitShift[0] > 600.f) g_fExitShift[0] = 600.f;
        if (g_fExitShift[0] > 500.f) {
            g_fExitShift[1] -= (-600.f + g_fExitShift[1]) * g_fDT * 8.0f + 0.01f;
            if (g_fExitShift[1] > 600.f) g_fExitShift[1] = 600.f;
        }
        if (g_fExitShift[1] > 500.f) {
            g_fExitShift[2] -= (-600.f + g_fExitShift[2]) * g_fDT * 8.0f + 0.01f;
            if (g_fExitShift[2] > 600.f) g_fExitShift[2] = 600.f;
        }
        int iStickIdx = -1;
        // Converts the touch offset inside the 225-unit half-size app pad into a 3×3 cell. For
        // example, cx -100 and cy 80 give xx 125 → column 0 and yy 305 → row 2, so icon 6 draws
        // pressed.
        if (g_pad.m_ScreenPad[g_spAppListIdx].isOn) {
            // touched cell of the app grid, cells 150 wide from the pad's corner
            float xx = g_pad.m_ScreenPad[g_spAppListIdx].cx + 225.f;
            float yy = g_pad.m_ScreenPad[g_spAppListIdx].cy + 225.f;
            int iCol = (int) (xx / 150.f);
            int iRow = (int) (yy / 150.f);
            if (iCol < 0) iCol = 0;
            if (iCol > 2) iCol = 2;
            if (iRow < 0) iRow = 0;
            if (iRow > 2) iRow = 2;
            iStickIdx = iCol + iRow * 3;
        }

        batcher.beginBatch(Assets.texLogo);
        int iSlot;
        int idx;
        // Three columns sit at -fColSpacing, 0 and fColSpacing, where fColSpacing is a third of
        // the screen width capped at 140. sudAppList needs at least 9 entries. Icon indexes are
        // clamped to 1..length-1, so sprite 0 is never drawn.
        for (int i = 0; i < 3; i++) {
            if (iStickIdx == i) oa = 3.f;
            else oa = 0;
            idx = sudAppList.get(i).first;
            if (idx < 1) idx = 1;
            if (idx >= Assets.sprAppIcons.length) idx = Assets.sprAppIcons.length - 1;
            batcher.drawSprite(-fColSpacing + i * fColSpacing + oa, 400.f - g_fExitShift[0] + oa, Assets.sprAppIcons[idx]);

            iSlot = i + 3;
            if (iStickIdx == iSlot) oa = 3.f;
            else oa = 0;
            idx = sudAppList.get(iSlot).first;
            if (idx < 1) idx = 1;
            if (idx >= Assets.sprAppIcons.length) idx = Assets.sprAppIcons.length - 1;
            batcher.drawSprite(-fColSpacing + i * fColSpacing + oa, 550.f - g_fExitShift[1] + oa, Assets.sprAppIcons[idx]);

            iSlot = i + 6;
            if (iStickIdx == iSlot) oa = 3.f;
            else oa = 0;
            idx = sudAppList.get(iSlot).first;
            if (idx < 1) idx = 1;
            if (idx >= Assets.sprAppIcons.length) idx = Assets.sprAppIcons.length - 1;
            batcher.drawSprite(-fColSpacing + i * fColSpacing + oa, 700.f - g_fExitShift[2] + oa, Assets.sprAppIcons[idx]);
        }
        batcher.endBatch();

        // The title rides with the first row, 88 units above the icons.
        glText.draw(0, 312.f - g_fExitShift[0], "More Apps");

        for (int i = 0; i < 3; i++) {
            if (iStickIdx == i) oa = 3.f;
            else oa = 0;
            String appname = sudAppList.get(i).second;
            // App names sit 50 units below their icon and are fitted to half the column spacing.
            glText.drawTextFit(-fColSpacing + i * fColSpacing + oa, 400.f - g_fExitShift[0] + 50.f + oa, appname, 0, 18, fColSpacing * .5f);

            iSlot = i + 3;
            if (iStickIdx == iSlot) oa = 3.f;
            else oa = 0;
            appname = sudAppList.get(iSlot).second;
            glText.drawTextFit(-fColSpacing + i * fColSpacing + oa, 550.f - g_fExitShift[1] + 50.f + oa, appname, 0, 18, fColSpacing * .5f);

            iSlot = i + 6;
            if (iStickIdx == iSlot) oa = 3.f;
            else oa = 0;
            appname = sudAppList.get(iSlot).second;
            glText.drawTextFit(-fColSpacing + i * fColSpacing + oa, 700.f - g_fExitShift[2] + 50.f + oa, appname, 0, 18, fColSpacing * .5f);

        }

        // The prompt and the button labels follow the same 2-second delay as the button sprites
        // above, so text never appears without its button.
        if (g_fModeTime > 2.f) {
            glText.drawTextFit(0, 215.f, glGame.getString(R.string.AreYouSureToExit), 0, 24, g_fCW);
            // Off-white label colour, RGB 247, 244, 238.
            gl.glColor4f(247 / 255.f, 244 / 255.f, 238 / 255.f, 1.f);
            if (g_pad.m_ScreenPad[g_spExitYesIdx].isOn) oa = 3.f;
            else oa = 0;
            glText.draw(g_pad.m_ScreenPad[g_spExitYesIdx].x + oa, g_pad.m_ScreenPad[g_spExitYesIdx].y + oa - 4.f, "Yes");

            if (g_pad.m_ScreenPad[g_spExitNoIdx].isOn) oa = 3.f;
            else oa = 0;
            glText.draw(g_pad.m_ScreenPad[g_spExitNoIdx].x + oa, g_pad.m_ScreenPad[g_spExitNoIdx].y + oa - 4.f, "No");

            gl.glColor4f(1f, 1f, 1f, 1f);
        }

    }

    /**
     * Routes the view's touch events to onTouch.
     */
    public void SetTouchListener(View touchView) {
        touchView.setOnTouchListener(this);
    }

    /**
     * Adds combo × tier weight × cell length/10 to the saved exp. Lower iLevel gives higher
     * weights; iLevel 0, or 99 and above, gets weight 1. For example, iLevel 15 with best 20, moves
     * 25 and cell length 10 gives 0.8×30×1 = 24.
     */
    public void addExp() {
        int iLevel = (int) (g_fRenderExp / 100.f);

        float combo;
        // combo is best moves divided by moves used, so it is 1 when the board was solved in the
        // best count.
        combo = 1.f * match.boards[match.iCurBoard].iBestMove / match.boards[match.iCurBoard].iCurMove;
        float boardlenfactor = match.boards[match.iCurBoard].iCellLen / 10.f;
        if (iLevel > 90 && iLevel < 99) {
            GameActivity.mSaveGame.fExp += combo * 3.f * boardlenfactor;
        } else if (iLevel > 70 && iLevel <= 90) {
            GameActivity.mSaveGame.fExp += combo * 5.f * boardlenfactor;
        } else if (iLevel > 50 && iLevel <= 70) {
            GameActivity.mSaveGame.fExp += combo * 10.f * boardlenfactor;
        } else if (iLevel > 30 && iLevel <= 50) {
            GameActivity.mSaveGame.fExp += combo * 15.f * boardlenfactor;
        } else if (iLevel > 20 && iLevel <= 30) {
            GameActivity.mSaveGame.fExp += combo * 20.f * boardlenfactor;
        } else if (iLevel > 10 && iLevel <= 20) {
            GameActivity.mSaveGame.fExp += combo * 30.f * boardlenfactor;
        } else if (iLevel > 0 && iLevel <= 10) {
            GameActivity.mSaveGame.fExp += combo * 40.f * boardlenfactor;
        } else {
            GameActivity.mSaveGame.fExp += combo * 1.f * boardlenfactor;
        }

        // Capped at 9999, which keeps the derived level at 99 or below.
        GameActivity.mSaveGame.fExp = (GameActivity.mSaveGame.fExp > 9999.f) ? 9999.f : GameActivity.mSaveGame.fExp;
    }

    /**
     * Records the previous mode, picks the slide direction from the numeric mode order, and
     * restarts the mode timer. It then clears the pads and activates only those the new mode uses.
     * Tab modes are numbered 5 to 8 in left-to-right order, so moving to a higher tab slides the
     * panel in from the right.
     */
    public void changeGameMode(int iNewMode) {
        g_iLastGameMode = g_iGameMode;
        g_iGameMode = iNewMode;
        if(g_iGameMode > g_iLastGameMode)
            g_bLeftToRight = true;
        else
            g_bLeftToRight = false;
        g_fModeTime = 0.0f;
        // Same bar spacing and row height as setPads, so ReSetActivate puts the buttons back where
        // setPads placed them.
        float fButtonDist = g_fBoardRatio * 304.0f - 68.0f;
        if(g_fSW < 408.0f)
            fButtonDist = g_fSW / 3.0f;
        float fGameYPos = (467.0f + g_fBoardRatio * 304.0f) * 0.5f;
        switch(g_iGameMode) {
            case GAMEMODE_LOADING:
                // nextInt(24) gives 0 to 23. 16 is remapped to 23, which makes 23 twice as likely
                // as any other value, and 0 falls to the default title.
                g_iCurApps = GameActivity.rand.nextInt(24);
                if(g_iCurApps == 16)
                    g_iCurApps = 23;
                switch(g_iCurApps){
                    case 1:
                        g_strCurApps = glGame.getResources().getString(R.string.DrDriving);
                        break;
                    case 2:
                        g_strCurApps = glGame.getResources().getString(R.string.DrJanggi);
                        break;
                    case 3:
                        g_strCurApps = glGame.getResources().getString(R.string.DrReversi);
                        break;
                    case 4:
                        g_strCurApps = glGame.getResources().getString(R.string.DrGomoku);
                        break;
                    case 5:
                        g_strCurApps = glGame.getResources().getString(R.string.DrChess);
                        break;
                    case 6:
                        g_strCurApps = glGame.getResources().getString(R.string.DrComputer);
                        break;
                    case 7:
                        g_strCurApps = glGame.getResources().getString(R.string.DrCheckers);
                        break;
                    case 8:
                        g_strCurApps = glGame.getResources().getString(R.string.DrShogi);
                        break;
                    case 9:
                        g_strCurApps = glGame.getResources().getString(R.string.DrRocket);
                        break;
                    case 10:
                        g_strCurApps = glGame.getResources().getString(R.string.DrPair);
                        break;
                    case 11:
                        g_strCurApps = glGame.getResources().getString(R.string.DrXiangqi);
                        break;
                    case 12:
                        g_strCurApps = glGame.getResources().getString(R.string.DrParking4);
                        break;
                    case 13:
                        g_strCurApps = glGame.getResources().getString(R.string.DrSudoku);
                        break;
                    case 14:
                        g_strCurApps = glGame.getResources().getString(R.string.Dr1010);
                        break;
                    case 15:
                        g_strCurApps = glGame.getResources().getString(R.string.DrUnblock);
                        break;
                    case 16:
                        g_strCurApps = glGame.getResources().getString(R.string.DrLink);
                        break;
                    case 17:
                        g_strCurApps = glGame.getResources().getString(R.string.DrBlock);
                        break;
                    case 18:
                        g_strCurApps = glGame.getResources().getString(R.string.DrSolitaire);
                        break;
                    case 19:
                        g_strCurApps = glGame.getResources().getString(R.string.DrFreeCell);
                        break;
                    case 20:
                        g_strCurApps = glGame.getResources().getString(R.string.DrSpider);
                        break;
                    case 21:
                        g_strCurApps = glGame.getResources().getString(R.string.Dr2048);
                        break;
                    case 22:
                        g_strCurApps = glGame.getResources().getString(R.string.DrDominoes);
                        break;
                    case 23:
                        g_strCurApps = glGame.getResources().getString(R.string.DrDriving2);
                        break;
                    default:
                        g_strCurApps = glGame.getResources().getString(R.string.DrPipe2);
                }
            break;
            // The exit screen shuffles the app list so its first nine entries form a new random
            // grid, restarts the row slide, and starts the timer at 1 to drive the veil fade.
            case GAMEMODE_EXIT:
                g_fModeTime = 1.0f;
                Collections.shuffle(sudAppList); //shuffle
                g_fExitShift[2] = g_fExitShift[1] = g_fExitShift[0] = 0.0f;
                g_pad.ClearPad();
                g_pad.ActivatePad(g_spExitYesIdx);
                g_pad.ActivatePad(g_spExitNoIdx);
                g_pad.ActivatePad(g_spAppListIdx);
            break;
            // Each tab screen activates the other three tabs but not its own, plus the
            // cancel-search pad for an ongoing matchmaking.
            case GAMEMODE_TAB_OPTIONS:
                g_pad.ClearPad();
                g_pad.ActivatePad(g_spProfileTabIdx);
                g_pad.ActivatePad(g_spLeaderboardTabIdx);
                g_pad.ActivatePad(g_spNotationTabIdx);
                g_pad.ActivatePad(g_spMusicIdx);
                g_pad.ActivatePad(g_spSoundIdx);
                g_pad.ActivatePad(g_spThemeIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);
            break;
            case GAMEMODE_TAB_LEADERBOARD:
                g_pad.ClearPad();
                tabinfoLeaderboard.init();
                g_pad.ActivatePad(g_spScrollIdx);
                g_pad.ActivatePad(g_spProfileTabIdx);
                g_pad.ActivatePad(g_spNotationTabIdx);
                g_pad.ActivatePad(g_spOptionsTabIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);
            break;
            case GAMEMODE_TAB_NOTATION:
                g_pad.ClearPad();
                tabinfoNotation.init();
                g_pad.ActivatePad(g_spScrollIdx);
                g_pad.ActivatePad(g_spProfileTabIdx);
                g_pad.ActivatePad(g_spLeaderboardTabIdx);
                g_pad.ActivatePad(g_spOptionsTabIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);
            break;
            case GAMEMODE_TAB_PROFILE:
                g_pad.ClearPad();
                g_pad.ActivatePad(g_spLeaderboardTabIdx);
                g_pad.ActivatePad(g_spNotationTabIdx);
                g_pad.ActivatePad(g_spOptionsTabIdx);
                g_pad.ActivatePad(g_spOfflineIdx);
                g_pad.ActivatePad(g_spOnlineIdx);
                g_pad.ActivatePad(g_spAchievementIdx);
                g_pad.ActivatePad(g_spRateIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);
                g_pad.ActivatePad(g_spChannelIdx);
                // AI mode resets the save game when the rating drops below 720
                if(GameActivity.bAI) {
                    // iGetRating() is on a tenfold scale, so this tests a raw rating below 7200.
                    // For example, 7100/10 = 710 triggers the reset and a backup.
                    if (GameActivity.mSaveGame.iGetRating() / 10.0f < 720.0f) {
                        GameActivity.mSaveGame.reset();
                        g_bNeedBackUp = true;
                        convertFromSaveGameToMe();
                    }
                }
            break;
            case GAMEMODE_OFFLINE:
                g_pad.ClearPad();
                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;
                g_bOnMenu = false;
                g_pad.ActivatePad(g_spOfflineExitIdx);
                g_pad.ActivatePad(g_spTileIdx);
                // ReSetActivate both moves and activates the undo pads, placing them at ±half the
                // board width for offline play.
                g_pad.ReSetActivate(g_spUndoIdx, -g_fBoardRatio * 304.0f * 0.5f, fGameYPos);
                g_pad.ReSetActivate(g_spUndoAllIdx, g_fBoardRatio * 304.0f * 0.5f, fGameYPos);
                g_pad.ActivatePad(g_spOfflineDifficultyLeftIdx);
                g_pad.ActivatePad(g_spOfflineDifficultyRightIdx);
                break;
            case GAMEMODE_ONLINE:
                g_pad.ClearPad();
                // Coming back from the multiplayer ending, as in a rematch, skips the start sound.
                if(g_iLastGameMode != GAMEMODE_MULTIENDING)
                    Assets.playSound(1, 0.6f);
                g_bAutoMatching = false;
                g_bOnMenu = false;
                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;
                g_pad.ActivatePad(g_spTileIdx);
                g_pad.ActivatePad(g_spMyInfoIdx);
                g_pad.ActivatePad(g_spOppInfoIdx);
                g_pad.ReSetActivate(g_spMenuIdx, -fButtonDist, fGameYPos);
                g_pad.ReSetActivate(g_spUndoIdx, 0.0f, fGameYPos);
                g_pad.ReSetActivate(g_spUndoAllIdx, fButtonDist, fGameYPos);
                for(int i=0;i < GameState.DEF_ONLINE_BOARD;i++)
                    g_pad.ActivatePad(g_spMiniMapIdx[i]);
            break;
        // The ending screen's Rematch and Exit pads are not activated here. processMultiEnding
        // turns them on after 2 s.
        case GAMEMODE_MULTIENDING:
            g_pad.ClearPad();
            g_iShowingInfo = 0;
            g_bOnMenu = false;
            g_pad.ActivatePad(g_spMyInfoIdx);
            g_pad.ActivatePad(g_spOppInfoIdx);
            g_pad.ActivatePad(g_spCloseInfoIdx);
            g_pad.ActivatePad(g_spMenuIdx);
            g_pad.ActivatePad(g_spUndoIdx);
            g_pad.ActivatePad(g_spUndoAllIdx);
            initAnimationVal();
            break;
        case GAMEMODE_ENDING:
            g_pad.ClearPad();
            g_iShowingInfo = 0;
            g_bOnMenu = false;
            emoticonMe.bVisible = false;
            emoticonOpp.bVisible = false;
            // Without sign-in there is no profile to show, so the info pad stays off.
            if(GameActivity.bSignedIn) {
                g_pad.ActivatePad(g_spMyInfoIdx);
            }
            initAnimationVal();
            break;
        }
    }

    /**
     * Stores the current board's state and acts only when every pair is connected. Offline, that
     * is an immediate win. Online, the game ends only when all five boards are complete; otherwise
     * g_bNextBoard asks gameFrameMove to move on.
     */
    public void checkfinishGame() {
        match.boards[match.iCurBoard].iBoardState = match.isGameClear();
        if(match.boards[match.iCurBoard].iBoardState == PuzzleBoard.DEF_ALL_CONNECTED) {
            if(!match.bOnlineMode){
                match.renderStateUpdate();
                onOffFinished(3);
            } else {
                // getOnlineGameClearCount checks isComplete on every board, including the one just
                // finished.
                if (getOnlineGameClearCount() == 5) { // all five boards cleared
                    bOnlineMeClearAnimation = true;
                    g_iOnlineMeClearBoard = match.iCurBoard;
                    g_fOnlineMeClearAnimationTime = 2.1f;
                    g_fMeShutterShift[g_iOnlineMeClearBoard] = 0.0f;
                    g_iBoardToSend = match.iCurBoard;
                    // All five digits set, which is the same packing gameFrameMove uses for
                    // partial reports.
                    g_iClearedToSend = 11111;
                    g_iInfoToSend = 1;
                    match.renderStateUpdate();
                    onMultiFinished(3);
                } else {
                    bOnlineMeClearAnimation = true;
                    g_iOnlineMeClearBoard = match.iCurBoard;
                    g_fOnlineMeClearAnimationTime = 2.1f;
                    g_fMeShutterShift[g_iOnlineMeClearBoard] = 0.0f;
                    g_bNextBoard = true;
                    Assets.playSound(8);
                }
            }
        }
    }

    /**
     * Copies the saved profile into match.me and returns early if any of the three objects is
     * missing. The last ten result codes are tallied with the codes that onMultiFinished pushes: 1
     * for a draw, 2 for a win and 3 for a loss.
     */
    public void convertFromSaveGameToMe() {
        if(match == null) return;
        if(match.me == null) return;
        if(GameActivity.mSaveGame == null) return;
        match.me.cName = GameActivity.myName;
        match.me.iRating = GameActivity.mSaveGame.iGetRating();
        match.me.iStreak = GameActivity.mSaveGame.iStreak;
        match.me.iWin = GameActivity.mSaveGame.iWin;
        match.me.iLose = GameActivity.mSaveGame.iLose;
        match.me.iDraw = GameActivity.mSaveGame.iDraw;
        match.me.iLastDraw = match.me.iLastWin = match.me.iLastLose = 0;
        for(int i=0;i<10;i++) {
            switch (GameActivity.mSaveGame.iLastStats[i]) {
                case 1:
                    ++match.me.iLastDraw;
                    break;
                case 2:
                    ++match.me.iLastWin;
                    break;
                case 3:
                    ++match.me.iLastLose;
                    break;
            }
        }
        match.me.setDisplayString(glGame.getResources());
        // Rank is only taken when it is positive, so a missing or zero rank leaves the previous
        // value.
        if(Assets.gpMyRank != null) {
            if(Assets.gpMyRank.rank > 0)
                match.me.iRank = Assets.gpMyRank.rank;
        }
    }

    /**
     * Shared per-frame board input for the play and ending modes. It advances the menu timer and
     * online animations, consumes the online clock, maps drags on the tile pad to cells, commits
     * on release, then handles the menu, undo and mini-map pads.
     */
    void gameFrameMove() {
        g_fMenuToggleTime += g_fDT;
        processOnlineAnimation();
        if(g_iGameMode == GAMEMODE_ONLINE) {
            match.consumeTime(g_fDT);
            // Once the online clock runs out, every later step is skipped, so no further input
            // changes the boards.
            if(match.fTimeLeft <= 0.0f) return;
        }
        if(g_pad.m_ScreenPad[g_spTileIdx].isOn) {
            // While an info panel is open, the first touch on the board only closes it.
            if(g_iShowingInfo > 0) {
                g_iShowingInfo = 0;
                Assets.playSound(0, 0.4f);
            }else {
                // map the touch position on the board to a cell index
                float fBoardSize = 310.0f * g_fBoardRatio;
                // For example, with ratio 0.794 the half-size is 246.2. A 7-cell board then has
                // cells 70.3 wide, a touch at cx 0 maps to column 3, and cx -246 maps to column 0.
                float fCellSize = fBoardSize * 2.0f / match.boards[match.iCurBoard].iCellLen;
                int iCellMax = match.boards[match.iCurBoard].iCellLen - 1;
                float fFingerX = fBoardSize + g_pad.m_ScreenPad[g_spTileIdx].cx, fFingerY = fBoardSize + g_pad.m_ScreenPad[g_spTileIdx].cy;
                int x = (int) (fFingerX / fCellSize);
                int y = (int) (fFingerY / fCellSize);
                if (x < 0) x = 0;
                if (x > iCellMax) x = iCellMax;
                if (y < 0) y = 0;
                if (y > iCellMax) y = iCellMax;
                // The board is touched only when the finger enters a different cell, so holding
                // still doesn't repeat the move.
                if (g_iPrevPickXIdx != x || g_iPrevPickYIdx != y) {
                    match.boards[match.iCurBoard].touchBoard(x, y);
                    g_iPrevPickXIdx = x;
                    g_iPrevPickYIdx = y;
                    g_bNextBoard = false;
                    // The root-cell hint turns on only for a cell that is not unlocked and not
                    // connected and whose code equals the picked colour.
                    if (!match.boards[match.iCurBoard].board_cell[x][y].bUnlock && !match.boards[match.iCurBoard].board_cell[x][y].isConnected()) {
                        if (match.boards[match.iCurBoard].board_cell[x][y].iCode == match.boards[match.iCurBoard].iPickColor) {
                            g_bShowRootCell = true;
                        } else
                            g_bShowRootCell = false;
                    } else {
                        g_bShowRootCell = false;
                    }
                }
            }
        } else {
            // Resetting to -1 makes the first cell of the next press count as new, even if it is
            // the same cell as before.
            g_iPrevPickXIdx = -1;
            g_iPrevPickYIdx = -1;
            g_bShowRootCell = false;
        }
        // A release on the tile pad commits the drag. The click flag is cleared here because this
        // block handles it directly.
        if(g_pad.m_ScreenPad[g_spTileIdx].isClicked){
            g_pad.m_ScreenPad[g_spTileIdx].isClicked = false;
            match.smartConnectToRoot();
            // A completed connection clears the disconnected flag, so only the connect sound
            // plays. A break otherwise plays sound 11 and clears the flag.
            if(match.CheckConnectLine()) {
                match.boards[match.iCurBoard].bDisconnected = false;
                Assets.playSound(10);
            }

            if(match.boards[match.iCurBoard].bDisconnected) {
                match.boards[match.iCurBoard].bDisconnected = false;
                Assets.playSound(11);
            }

            // The clear check runs before renderStateUpdate, and it may set g_bNextBoard for the
            // block below.
            checkfinishGame();
            match.renderStateUpdate();
            if(g_bNextBoard) {
                // move to the first uncleared board and report the cleared boards as decimal digits
                for (int i = 0; i < GameState.DEF_ONLINE_BOARD; i++) {
                    if (!match.boards[i].bMeClear) {
                        match.iCurBoard = i;
                        g_iBoardToSend = match.iCurBoard;
                        g_iClearedToSend = 0;
                        if(match.boards[0].bMeClear)
                            g_iClearedToSend += 10000;
                        if(match.boards[1].bMeClear)
                            g_iClearedToSend += 1000;
                        if(match.boards[2].bMeClear)
                            g_iClearedToSend += 100;
                        if(match.boards[3].bMeClear)
                            g_iClearedToSend += 10;
                        if(match.boards[4].bMeClear)
                            g_iClearedToSend++;

                        g_iInfoToSend = 1;
                        break;
                    }
                }
            }
        }
        if(g_pad.GetClicked(g_spMenuIdx)) {
            toggleMenu();
        }

        if(g_pad.GetClicked(g_spUndoIdx)) {
            // gameFrameMove also runs on the ending screens, where these pads can be active. The
            // mode check keeps them from changing a finished board.
            if(g_iGameMode == GAMEMODE_ONLINE || g_iGameMode == GAMEMODE_OFFLINE){
                match.boards[match.iCurBoard].undo();
                match.boards[match.iCurBoard].iBoardState = match.isGameClear();
            }
        }

        if(g_pad.GetClicked(g_spUndoAllIdx)) {
            if(g_iGameMode == GAMEMODE_ONLINE || g_iGameMode == GAMEMODE_OFFLINE){
                match.boards[match.iCurBoard].resetGame();
            }
        }

        // Tapping a mini map switches to that board only if it is not yet cleared and not already
        // current. g_bSendPickBoard then requests a report.
        if(match.bOnlineMode) {
            for (int i = 0; i < GameState.DEF_ONLINE_BOARD; i++)
                if (g_pad.GetClicked(g_spMiniMapIdx[i]))
                    if (!match.boards[i].bMeClear) {
                        if (g_iGameMode == GAMEMODE_ONLINE || g_iGameMode == GAMEMODE_OFFLINE)
                            if (match.iCurBoard != i) {
                                match.iCurBoard = i;
                                g_bSendPickBoard = true;
                            }
                    }
        }
    }

    /**
     * Counts boards whose isComplete reports every pair connected, from 0 to DEF_ONLINE_BOARD.
     */
    public int getOnlineGameClearCount() {
        int cnt = 0;
        for(int i=0;i < GameState.DEF_ONLINE_BOARD;i++) {
            if(match.boards[i].isComplete() == PuzzleBoard.DEF_ALL_CONNECTED)
                cnt++;
        }
        return cnt;
    }

    /**
     * Maps a rating to a label from 0 to 12 in steps of 2000. For example, 1999 gives 0, 5000
     * gives 2, and anything above 24000 gives 12.
     */
    int iGetLabel(int iRating) {
        if(iRating < 2000) return 0;
        if(iRating > 24000) return 12;
        return iRating / 2000;
    }
    
    /**
     * Creates the match, effect and scroll objects and the localized tables, fills the player from
     * the save, registers every pad, lays them out, and picks the starting background colour.
     * processLoading calls it once after assets load. The pads must be added before setPads, which
     * reads their indexes.
     */
    void initApp() {
    	g_fSW=glGraphics.getWidth()*800f/glGraphics.getHeight();    	
    	g_fSH=800f;
    	g_fCW=g_fSW/2;
    	g_fCH=400;
    	g_bNeedToSignInAfterInitApp = false;
    	g_fModeTime=0;
    	g_fLastEmoticonTime=0;
    	g_iStartOnlineSignal=0;
    	// Board ratio is g_fSW/630 up to 500 units of width. For example, 450 gives 0.714, and
    	// anything over 500 gives 0.794.
    	if(g_fSW>500)
    		g_fBoardRatio=500f/630f;
    	else
    		g_fBoardRatio=g_fSW/630f;
    	match=new GameState();
    	toast=new RankChangeToast();    	
    	g_fOppShutterShift=new float[GameState.DEF_ONLINE_BOARD];
    	g_fMeShutterShift=new float[GameState.DEF_ONLINE_BOARD];
    	tabinfoNotation = new NotationScroll();
    	tabinfoLeaderboard=new LeaderboardScroll();
    	emoticonMe = new NumberEffect();
    	emoticonOpp = new NumberEffect();
    	strBuffer=new StringBuffer();
    	Resources res=glGame.getResources();
    	endingGPSize=new Oscillator(); 
    	endingVSFont=new Oscillator(); 
    	endingLevelUp=new NumberEffect();
    	setCountryName();
    	g_fExitShift=new float[3];
    	
		// app id and title of each cross-promoted app
		sudAppList=new ArrayList<>();
		// 23 entries. renderExit shows the first nine after a shuffle and clamps each id to a
		// valid Assets.sprAppIcons index.
		sudAppList.add(new Pair<Integer, String>(1, res.getString(R.string.DrPipe2)));
    	sudAppList.add(new Pair<Integer, String>(2, res.getString(R.string.DrDriving)));
    	sudAppList.add(new Pair<Integer, String>(3, res.getString(R.string.DrJanggi)));
    	sudAppList.add(new Pair<Integer, String>(4, res.getString(R.string.DrReversi)));
    	sudAppList.add(new Pair<Integer, String>(5, res.getString(R.string.DrGomoku)));
    	sudAppList.add(new Pair<Integer, String>(6, res.getString(R.string.DrChess)));
    	sudAppList.add(new Pair<Integer, String>(7, res.getString(R.string.DrComputer)));
    	sudAppList.add(new Pair<Integer, String>(8, res.getString(R.string.DrCheckers)));
    	sudAppList.add(new Pair<Integer, String>(9, res.getString(R.string.DrShogi)));
    	sudAppList.add(new Pair<Integer, String>(10, res.getString(R.string.DrRocket)));
    	sudAppList.add(new Pair<Integer, String>(11, res.getString(R.string.DrPair)));   	   	
    	sudAppList.add(new Pair<Integer, String>(12, res.getString(R.string.DrXiangqi)));
    	sudAppList.add(new Pair<Integer, String>(13, res.getString(R.string.DrParking4)));
    	sudAppList.add(new Pair<Integer, String>(14, res.getString(R.string.DrSudoku)));
    	sudAppList.add(new Pair<Integer, String>(15, res.getString(R.string.Dr1010)));
    	sudAppList.add(new Pair<Integer, String>(16, res.getString(R.string.DrUnblock)));
    	sudAppList.add(new Pair<Integer, String>(18, res.getString(R.string.DrBlock)));    	
    	sudAppList.add(new Pair<Integer, String>(19, res.getString(R.string.DrSolitaire)));
    	sudAppList.add(new Pair<Integer, String>(20, res.getString(R.string.DrFreeCell)));
    	sudAppList.add(new Pair<Integer, String>(21, res.getString(R.string.DrSpider)));    	    	    	    	    	    	    	        	
    	sudAppList.add(new Pair<Integer, String>(22, res.getString(R.string.Dr2048)));    	    	    	    	    	    	    	        	
    	sudAppList.add(new Pair<Integer, String>(23, res.getString(R.string.DrDominoes)));
    	sudAppList.add(new Pair<Integer, String>(24, res.getString(R.string.DrDriving2)));    	    	    	    	    	    	    	        	
    	// The code from Rating.countryCode indexes both Assets.g_sprWorld and g_strCountryName.
    	match.me.iCountry = Rating.countryCode(g_strCountry);
    	g_strG = res.getString(R.string.G);
    	g_strW = res.getString(R.string.W);
    	g_strL = res.getString(R.string.L);
    	g_strD = res.getString(R.string.D);
    	// Thirteen labels, one per iGetLabel band from 0 to 12.
    	g_strRating=new String[13];
    	g_strRating[0] = "Class J";
    	g_strRating[1] = "Class I";    	
    	g_strRating[2] = "Class H";
    	g_strRating[3] = "Class G";
    	g_strRating[4] = "Class F";
    	g_strRating[5] = "Class E";
    	g_strRating[6] = "Class D";
    	g_strRating[7] = "Class C";
    	g_strRating[8] = "Class B";
    	g_strRating[9] = "Class A";
    	g_strRating[10] = "Expert";    	
    	g_strRating[11] = "National Master";
    	g_strRating[12] = "Senior Master";
    	// Nine captions for the three-by-three emoticon menu, drawn in renderEmoticon by the
    	// effect's value.
    	g_strEmoticon = new String[9];
    	g_strEmoticon[0] = res.getString(R.string.Hello);
    	g_strEmoticon[1] = res.getString(R.string.NiceToMeetYou);
    	g_strEmoticon[2] = res.getString(R.string.GoodBye);
    	g_strEmoticon[3] = res.getString(R.string.GoodMove);
    	g_strEmoticon[4] = res.getString(R.string.OhMyGod);
    	g_strEmoticon[5] = res.getString(R.string.OneMoreGame);
    	g_strEmoticon[6] = res.getString(R.string.Congratulations);
    	g_strEmoticon[7] = res.getString(R.string.ThankYou);
    	g_strEmoticon[8] = res.getString(R.string.ILoveYou);    	

    	// match now exists, so the player's display strings can be built before the first profile
    	// render.
    	convertFromSaveGameToMe();
    	// The tile pad is the only drag pad; the rest are click pads. Registration order fixes the
    	// indexes stored in these fields.
    	g_spTileIdx=g_pad.AddPad(ScreenPad.MEPT_DRAG);
    	g_spMenuIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spUndoIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spUndoAllIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spMiniMapIdx=new int[GameState.DEF_ONLINE_BOARD];
    	g_spMiniMapIdx[0]=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spMiniMapIdx[1]=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spMiniMapIdx[2]=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spMiniMapIdx[3]=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spMiniMapIdx[4]=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spMyInfoIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spOppInfoIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spCloseInfoIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);    
    	g_spOfflineExitIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spOfflineDifficultyRightIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spOfflineDifficultyLeftIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spRematchIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spExitIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spProfileTabIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spLeaderboardTabIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spNotationTabIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spOptionsTabIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spOfflineIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spOnlineIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spAchievementIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spRateIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spScrollIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spChannelIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spNotationAskIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spButtonLeftIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spButtonRightIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
       	g_spEmoticon1Idx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
       	g_spEmoticon2Idx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
       	g_spEmoticon3Idx=g_pad.AddPad(ScreenPad.MEPT_CLICK);   
       	g_spMusicIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
       	g_spSoundIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
       	g_spThemeIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
       	g_spSignOutIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
       	g_spSignInIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
       	g_spResetIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
       	g_spCancelSearchIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
       	g_spExitYesIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
       	g_spExitNoIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
    	g_spAppListIdx=g_pad.AddPad(ScreenPad.MEPT_CLICK);
       	setPads();
       	// Starting background colour. renderBackground then moves it toward the theme's target on
       	// its 0–255 scale every frame.
       	if(!GameActivity.mSaveGame.bThemeMoon) {
       		fR=fG=fB=0.094117647f;
       	}else {
       		fR=fG=0.956862745f;
       		fB=0.925490196f;
       	}
       	LoadPreCache();
    }
    
    /**
     * Snaps the displayed exp to the saved value, so the gauge doesn't replay earlier gains,
     * closes any info panel, and resets the match for offline play.
     */
    void initGame() {
		g_fRenderExp=GameActivity.mSaveGame.fExp;
    	g_iShowingInfo=0;
    	match.init(false);
    }        
    
    /**
     * Applies an online result once: the mode check makes any call after the switch to the ending
     * screen return. It updates counters, streak, rating and last results, stores a notation, and
     * raises the send and backup flags before showing the ending screen. Code 6 records no result
     * and leaves every statistic untouched.
     */
    public void onMultiFinished(int info){
    	if(g_iGameMode!=GAMEMODE_ONLINE)
    		return;        	
    	
		int iRatingGain=0;
		boolean bWin = false;
		boolean bDraw = false;
		boolean bNoResult = false;
		switch(info){
		case 3:
			bWin = true;
			break;
		case 2:
			// lose
			break;
		case 1:
			bDraw = true;
			break;
		case 6:
			bNoResult=true;
			bDraw = true;
			break;
		default:
			bDraw = true;
			break;
		}
		// iMinusRating is cleared on every finish, including results that change nothing.
		GameActivity.mSaveGame.iMinusRating=0;
		if(bNoResult){
			match.me.iResult = 3;
			match.opp.iResult = 3;
		}
		else {
			int iRating = GameActivity.mSaveGame.iGetRating();			
			// E is the expected score from Rating.expectedScore and K comes from Rating.kFactor. A
			// win gains K·(1-E) and a loss costs K·E, before the clamps below.
			float E = Rating.expectedScore(match.opp.iRating, iRating);
			float K=Rating.kFactor(iRating);
			
			if(bDraw){
				// Friendly matches skip the win, loss and draw counters and any rating change, but
				// still push the last result and the notation.
				if(!match.bFriendlyMatch)
					GameActivity.mSaveGame.iDraw++;
				GameActivity.mSaveGame.pushLastResult(1);				
				match.me.iResult = 2;
				match.opp.iResult = 2;
			}
			else if(bWin){
				if(!match.bFriendlyMatch)
					GameActivity.mSaveGame.iWin++;
				GameActivity.mSaveGame.pushLastResult(2);
				match.me.iResult=0;
				match.opp.iResult=1;
				
		        // For example, K 200 and E 0.25 give a win of 150. The gain is clamped to 1–500
		        // and forced to 0 in a friendly match.
		        iRatingGain=(int)(K*(1-E));
		        if(iRatingGain>500)
		        	iRatingGain=500;
		        if(iRatingGain<1)
		        	iRatingGain=1;
				if(match.bFriendlyMatch)
					iRatingGain = 0;
				match.me.setRatingAcquired(iRatingGain);
				GameActivity.mSaveGame.iRating+=iRatingGain;
				
				// The streak's sign carries its direction: a win after losses restarts it at 1,
				// and a loss after wins restarts it at -1.
				if(GameActivity.mSaveGame.iStreak<0)
					GameActivity.mSaveGame.iStreak=1;				
				else
					GameActivity.mSaveGame.iStreak++;
				if(GameActivity.mSaveGame.iStreak>GameActivity.mSaveGame.iBestStreak)
					GameActivity.mSaveGame.iBestStreak=GameActivity.mSaveGame.iStreak;				

				// The sound is skipped while the activity is paused or stopped.
				if(GameActivity.bPauseOrStop==false)
					Assets.playSound(4, 0.4f);
			}
			else{
				if(!match.bFriendlyMatch)
					GameActivity.mSaveGame.iLose++;
				GameActivity.mSaveGame.pushLastResult(3);
				match.me.iResult=1;
				match.opp.iResult=0;
				
		        iRatingGain=(int)(K*E);
				// The order decides the loss. Below a raw rating of 6000 it is forced to 1, and
				// below 1000 it is forced to 0, so a player at 800 loses nothing and one at 5000
				// loses exactly 1.
				if (iRating < 6000)
					iRatingGain = 1;		        		        	
		        if(iRatingGain<1)
		        	iRatingGain=1;
		        if(iRating<1000)
		        	iRatingGain=0;
				if(match.bFriendlyMatch)
					iRatingGain = 0;
				match.me.setRatingAcquired(-iRatingGain);
				GameActivity.mSaveGame.iRating-=iRatingGain;
				
				if(GameActivity.mSaveGame.iStreak>0)
					GameActivity.mSaveGame.iStreak=-1;				
				else
					GameActivity.mSaveGame.iStreak--;

				if(GameActivity.bPauseOrStop==false)
					Assets.playSound(5);
			}
		
			Notation notation=match.notation;		
			notation.oppCountry=match.opp.iCountry;
			notation.oppName=match.opp.cName;
			notation.oppRating=match.opp.iRating;
			// iWin stores me.iResult (0 win, 1 loss, 2 draw), which renderTabNotation adds to
			// sprite index 77.
			notation.iWin=match.me.iResult;
			GameActivity.mSaveGame.pushNotation(notation);
			convertFromSaveGameToMe();						
			g_bUnlockAchievement=true;			
			g_bSendMyInfo=true;    		    	
			// High-score payload of the form wins-losses-draws-country, with the current rating as
			// the score.
			g_strSubmitHighScore=GameActivity.mSaveGame.iWin+"-"+GameActivity.mSaveGame.iLose+"-"+GameActivity.mSaveGame.iDraw+"-"+match.me.iCountry;
			g_lSubmitHighScore=GameActivity.mSaveGame.iGetRating();    		                
		}
		// Set for every outcome, including no result, so the save is backed up right away.
		g_bNeedBackUpNow=true;
    	changeGameMode(GAMEMODE_MULTIENDING);    	    	
    }		
    
    /**
     * Records an offline result in the session counters and player results, then shows the offline
     * ending. Only a win adds experience, and it flags a level-up when the exp crosses a multiple
     * of 100. Codes other than 1, 2 and 3 record no result.
     */
    void onOffFinished(int info){
		boolean bWin = false;
		boolean bDraw = false;
		boolean bNoResult = false;
		switch(info){
		case 3:
			bWin = true;
			break;
		case 2:
			// lose
			break;
		case 1:
			bDraw=true;
			break;
		default:
			bNoResult=true;
			bDraw = true;
			break;
		}
		if(bNoResult){
			match.me.iResult = 3;
			match.opp.iResult = 3;
		}
		else if(bDraw){
			g_iOffDraw++;
			match.me.iResult = 2;
			match.opp.iResult = 2;
		}
		else if(bWin){
			g_iOffWin++;
			match.me.iResult=0;
			match.opp.iResult=1;
			// For example, 195 exp is level 1. A 24-point gain makes it 219, which is level 2, so
			// the level-up badge plays.
			int beforeLevel = (int) (GameActivity.mSaveGame.fExp/100);
			addExp();
			int afterLevel = (int) (GameActivity.mSaveGame.fExp/100);
			bOfflineLevelUp=false;
			if(afterLevel>beforeLevel){
				bOfflineLevelUp=true;
				endingLevelUp.generate(1);
			}
			Assets.playSound(7);			
		}
		else {
			g_iOffLose++;
			match.me.iResult=1;
			match.opp.iResult=0;
			Assets.playSound(5);
		}		
		g_bNeedBackUp = true;
		g_bUnlockAchievement=true;
    	changeGameMode(GAMEMODE_ENDING);
	}
	
	// iClearedBoards holds one decimal digit per mini board (board 0 is the highest digit); 1 means
	// cleared
	public void onOpponentMove(byte oppCurBoard, int iClearedBoards){
		g_iShowingInfo = 0;
		// Board index is clamped to 4, the last mini board.
		if(oppCurBoard>4)
			oppCurBoard=4;
		// E.g. iClearedBoards 10110 marks boards 0, 2 and 3 as cleared.
		if(iClearedBoards / 10000==1) {
			if(match.boards[0].bOppClear==false) {
				match.boards[0].bOppClear=true;
				// Only boards newly marked as cleared restart their shutter. If several are new at
				// once, the highest index becomes the one that flashes.
				g_iOnlineOppClearBoard=0;
				g_fOppShutterShift[0]=0;
			}
		}
		if(iClearedBoards % 10000 / 1000==1) {
			if(match.boards[1].bOppClear==false) {
				match.boards[1].bOppClear=true;
				g_iOnlineOppClearBoard=1;
				g_fOppShutterShift[1]=0;
			}				
		}
		if(iClearedBoards % 1000 / 100==1) {
			if(match.boards[2].bOppClear==false) {
				match.boards[2].bOppClear=true;
				g_iOnlineOppClearBoard=2;
				g_fOppShutterShift[2]=0;
			}				
		}
		if(iClearedBoards % 100 / 10==1) {
			if(match.boards[3].bOppClear==false) {
				match.boards[3].bOppClear=true;
				g_iOnlineOppClearBoard=3;
				g_fOppShutterShift[3]=0;
			}				
		}
		if(iClearedBoards % 10==1) {
			if(match.boards[4].bOppClear==false) {
				match.boards[4].bOppClear=true;
				g_iOnlineOppClearBoard=4;
				g_fOppShutterShift[4]=0;
			}				
		}
		// The flash restarts on every report, even one that clears nothing new.
		bOnlineOppClearAnimation=true;
		g_fOnlineOppClearAnimationTime=2.1f;
		
		match.iOppCurBoard=oppCurBoard;
		Assets.playSound(9);
		
		int iMiniBoardCleared=0;
		
		// Counts cleared boards from board 0 and stops at the first uncleared one, so the count
		// reaches 5 only when every board is cleared.
		for(int i=0;i < GameState.DEF_ONLINE_BOARD;i++){
			if(match.boards[i].bOppClear)
				iMiniBoardCleared++;
			else
				break;
		}
		// the opponent cleared every board first
		if(iMiniBoardCleared==5)
			onMultiFinished(2);
	}
    
    /**
     * Recomputes the virtual screen on every resize. Board ratio and pad layout are redone only
     * after loading finishes, because the pads are created by initApp.
     */
    void onSurfaceChanged() {
    	g_fSW=glGraphics.getWidth()*800f/glGraphics.getHeight();
    	g_fSH=800f;
    	g_fCW=g_fSW/2;
    	g_fCH=400;    	
    	if(guiCam!=null)
    		guiCam.update();
    	if(g_iLoadingState!=100)
    		return;
    	if(g_fSW>500)
    		g_fBoardRatio=500f/630f;
    	else
    		g_fBoardRatio=g_fSW/630f;                   	
    	setPads();
    }
       
   @Override
	public boolean onTouch(View v, MotionEvent event) {
		int iWidth=glGraphics.getWidth();
		int iHeight=glGraphics.getHeight();
		int iAction=event.getAction();
		if(g_iGameMode==GAMEMODE_LOADING){
			if(iAction==MotionEvent.ACTION_UP || iAction==MotionEvent.ACTION_POINTER_UP || iAction==MotionEvent.ACTION_CANCEL || iAction==MotionEvent.ACTION_OUTSIDE)
				g_bShowMoreApps=true;
			return true;
		}
		if(g_pad==null){
			v.performClick();
			return false;
		}
		// screen pixels are mapped to a 800 unit high space centred on the screen
		switch(iAction){
		// For example, on 1080×1920 a touch at (540, 0) maps to (225 - 225, 0 - 400) = (0, -400),
		// so pad y grows downward from -400 to 400.
		case MotionEvent.ACTION_DOWN:			
	    	g_pad.OnBegan(event.getX()*800f/iHeight-iWidth*400f/iHeight, 
						  event.getY()*800f/iHeight-400f);
	    	break;
		case MotionEvent.ACTION_MOVE:
	    	g_pad.OnMoved(event.getX()*800f/iHeight-iWidth*400f/iHeight, 
				  		  event.getY()*800f/iHeight-400f);
	    	break;
	    // Cancel and outside events end the touch like a lift, so no pad is left pressed.
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_CANCEL:
	    case MotionEvent.ACTION_OUTSIDE:
	    	g_pad.OnEnded(event.getX()*800f/iHeight-iWidth*400f/iHeight, 
				  		  event.getY()*800f/iHeight-400f);
	    	break;
	    default:
	    	break;
		}		
		return true;
	}
   
   	@Override
   	public void pause() {			
   		if (glCreditsText != null) {
			glCreditsText.release();
		}
   		if (glText != null) {
			glText.release();
		}
		if (batcher != null) {
			batcher.vertices = null;
		}		
    }
	
	@Override
	public void present(float deltaTime) {
		g_fDT = deltaTime;
		// A long stall, such as 0.5 s, counts as 0.1 s, so eased values and timers don't jump.
		if (g_fDT > 0.1f) {
			g_fDT = 0.1f;	// clamp long frames
		}
		g_fAppTime += g_fDT;
		g_fModeTime += g_fDT;
		
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// The clear colour set here applies from the next glClear onward.
		gl.glClearColor(0, 0, 0, 1);
		
		switch (g_iGameMode) {
		case GAMEMODE_LOADING:
			processLoading();
			renderLoading();
			break;
		case GAMEMODE_OFFLINE:
			processOffline();
			renderOffline();
			break;
		case GAMEMODE_ONLINE:
			processOnline();
			renderOnline();
			break;
		case GAMEMODE_ENDING:
			processEndingMenu();
			renderEndingMenu();
			break;
		case GAMEMODE_MULTIENDING:
			processMultiEnding();
			renderMultiEnding();
			break;
		case GAMEMODE_TAB_PROFILE:
			processTabProfile();
			renderTabProfile();
			break;
		case GAMEMODE_TAB_LEADERBOARD:
			processLeaderboard();
			renderLeaderboard();
			break;
		case GAMEMODE_TAB_NOTATION:
			processTabNotation();
			renderTabNotation();
			break;
		case GAMEMODE_TAB_OPTIONS:
			processOptions();
			renderOptions();
			break;
		case GAMEMODE_EXIT:
			processExit();
			renderExit();
			break;
		default:
			break;
		}
		
		// The hourglass draws over whatever screen is showing, and its timer runs only while
		// matchmaking.
		if (g_bAutoMatching) {
			g_fSandWatchTime += g_fDT;
			renderSandWatch();
		}
		
		// rank change toast, only shown on the multiplayer ending screen
		if (toast != null) {
			toast.update(g_fDT);
			if (g_iGameMode != GAMEMODE_MULTIENDING) {
				toast.bVisible = false;
			}
			if (toast.bVisible) {
				batcher.beginBatch(Assets.texUI);
				gl.glColor4f(1, 1, 1, 0.6f);
				batcher.drawSprite(0, -10, 180, 110, Assets.sprBlack);
				batcher.endBatch();
				gl.glColor4f(1, 1, 1, 1);
				batcher.beginBatch(Assets.texUI);
				batcher.drawSprite(0, -50, Assets.sprUI[33]);
				// The rank shown is never below 1.
				if (toast.iRankDisp < 1) {
					toast.iRankDisp = 1;
				}
				fontYellow.drawText(0, 10, Integer.toString(toast.iRankDisp), 0, 1);
				batcher.endBatch();
			}
		}
		
		// A tap on cancel is consumed even when ignored, so it can't fire later. It takes effect
		// only after 5 s of searching.
		if (g_pad != null && g_iLoadingState >= 100) {
			ScreenPad cancelPad = g_pad.m_ScreenPad[g_spCancelSearchIdx];
			if (cancelPad.isClicked) {
				cancelPad.isClicked = false;
				if (g_bAutoMatching && g_fSandWatchTime > 5) {
					g_bAutoMatching = false;
					g_bCancelAutomatch = true;
				}
			}
			
			// The tab pads are active only on tab screens, where changeGameMode leaves the other
			// three switchable.
			if (g_pad.GetClicked(g_spProfileTabIdx)) {
				changeGameMode(GAMEMODE_TAB_PROFILE);
			}
			if (g_pad.GetClicked(g_spLeaderboardTabIdx)) {
				changeGameMode(GAMEMODE_TAB_LEADERBOARD);
			}
			if (g_pad.GetClicked(g_spNotationTabIdx)) {
				changeGameMode(GAMEMODE_TAB_NOTATION);
			}
			if (g_pad.GetClicked(g_spOptionsTabIdx)) {
				changeGameMode(GAMEMODE_TAB_OPTIONS);
			}
		}
		
		// startOnlineGame only sets the signal. The switch happens here after the frame has drawn,
		// so PrepareOnlineGame always runs inside present.
		if (g_iStartOnlineSignal > 0) {
			g_iStartOnlineSignal = 0;
			PrepareOnlineGame();
		}
	}
    
    /**
     * Plays automatically, one clear per delay. With GameActivity.bAI it clears this player's
     * boards and reports them as a human player would. Otherwise, with g_bAIOnlineMode, it clears
     * the opponent's boards. Both branches end the game once every board on their side is cleared.
     */
    public void processAI() {
    	if (!g_bAIOnlineMode && !GameActivity.bAI) return;
    	
   		if (GameActivity.bAI) {
    		// online AI mode
    		g_fAIDelay += g_fDT;
    		// The delay is in seconds of accumulated g_fDT, read for the board in play. An entry
    		// of 20 means one clear per 20 s.
    		if (g_fAIDelay < iAIDelays[match.iCurBoard]) return;	// wait a bit
    		g_fAIDelay = 0;
    		
    		// drop red blocks: easy
    		for (int i=0; i < GameState.DEF_ONLINE_BOARD; i++) {
    			// The loop only confirms that some board is still uncleared. It then marks
    			// match.iCurBoard cleared and starts its flash and shutter.
    			if (!match.boards[i].bMeClear) {
    				bOnlineMeClearAnimation = true;
    				g_fOnlineMeClearAnimationTime = 2.1f;
    				g_iOnlineMeClearBoard = match.iCurBoard;
   					match.boards[match.iCurBoard].bMeClear = true;
   					g_fMeShutterShift[match.iCurBoard] = 0;
    				Assets.playSound(8);
    				break;
    			}
    		}
    		
    		// report the next board and the cleared ones
    		for (int i=0; i < GameState.DEF_ONLINE_BOARD; i++) {
    			if (!match.boards[i].bMeClear) {
    				match.iCurBoard = i;
    				g_iBoardToSend = i;
    				g_iClearedToSend = 0;
    				if (match.boards[0].bMeClear) g_iClearedToSend += 10000;
    				if (match.boards[1].bMeClear) g_iClearedToSend += 1000;
    				if (match.boards[2].bMeClear) g_iClearedToSend += 100;
    				if (match.boards[3].bMeClear) g_iClearedToSend += 10;
    				if (match.boards[4].bMeClear) g_iClearedToSend += 1;
    				g_iInfoToSend = 1;
    				break;
    			}
    		}
    		
    		// choose new board
    		int count = 0;
    		for (int i=0; i < GameState.DEF_ONLINE_BOARD; i++) {
    			if (!match.boards[i].bMeClear) {
    				match.iCurBoard = i;
    				break;
    			} else {
    				count ++;
    			}
    		}
    		if (count == 5) {
    			bOnlineMeClearAnimation = true;
    			g_fOnlineMeClearAnimationTime = 2.1f;
    			g_iOnlineMeClearBoard = match.iCurBoard;
    			match.boards[match.iCurBoard].bMeClear = true;
    			g_fMeShutterShift[match.iCurBoard] = 0;
    			g_iBoardToSend = match.iCurBoard;
    			g_iClearedToSend = 11111;
    			g_iInfoToSend = 1;
    			g_iGameOverReason = 2;
    			g_bSendGameOver = true;
    			onMultiFinished(3);
    		}
    		
    		return;
    	}
    	
    	// set opponent
    	g_fAIDelay += g_fDT;
		// The opponent's delay is read for its current board, and the cleared board's shutter and
		// flash then start.
		if (g_fAIDelay < iAIDelays[match.iOppCurBoard]) return;	// wait a bit
		g_fAIDelay = 0;
		
    	// drop red blocks
 		for (int i=0; i < GameState.DEF_ONLINE_BOARD; i++) {
 			if (!match.boards[i].bOppClear) {
 				Assets.playSound(9);
 				match.boards[i].bOppClear = true;
   					g_fOppShutterShift[i] = 0;
   					bOnlineOppClearAnimation = true;
   					g_fOnlineOppClearAnimationTime = 2.1f;
   					g_iOnlineOppClearBoard = i;
 				break;
 			}
 		}
		
		// choose new board
		int count = 0;
		for (int i=0; i < GameState.DEF_ONLINE_BOARD; i++) {
			if (!match.boards[i].bOppClear) {
				match.iOppCurBoard = i;
				break;
			} else {
				count ++;
			}
		}
		// The opponent cleared everything, so this player loses.
		if (count == 5) {
			onMultiFinished(2);
			return;
		}
    }
    
    /**
     * Offline ending screen. The board keeps animating through gameFrameMove, and Rematch and Exit
     * become active after 1.5 s. Rematch starts the next offline puzzle and raises
     * g_bWantToInterstitial; Exit raises g_bWantToExit.
     */
    void processEndingMenu() {
    	gameFrameMove();
    	if (g_fModeTime > 1.5f) { // ready to RM or Exit
    		if (!g_pad.GetPadInfo(g_spRematchIdx).isActive) {
        		g_pad.ActivatePad(g_spRematchIdx);
    		}
    		if (!g_pad.GetPadInfo(g_spExitIdx).isActive) {
        		g_pad.ActivatePad(g_spExitIdx);
    		}
    	}
    	
    	if (g_pad.GetClicked(g_spMyInfoIdx)) {
			if (g_iShowingInfo == 1) {
				g_iShowingInfo = 0;
			} else {
				g_iShowingInfo = 1;
			}
		}
    	
    	if (g_pad.GetClicked(g_spRematchIdx)) {
    		g_bWantToInterstitial = true;
			initGame();
			changeGameMode(GAMEMODE_OFFLINE);
			return;
		}
    	
    	if (g_pad.GetClicked(g_spExitIdx)) {
			g_bWantToExit = true;
			return;
		}
    }
    
    /**
     * Pulses the ending sprites and slides the popup in. renderEndingMenu calls it each frame
     * after the first 0.5 s.
     */
    void processEndingMenuAnimation() {
    	// animate
    	endingGPSize.update(g_fDT * 0.05f, 1.05f, 1);
    	if (match.bOnlineMode) {
    		endingVSFont.update(g_fDT * 0.05f, 1f, 0.95f);
    	} else {
    		endingVSFont.update(g_fDT * 0.1f, 1f, 0.9f);
    	}
    	
    	// endingPopup
    	if (g_fEndingPopupShift > 0) {
    		// Each frame removes 6·dt of the remaining shift plus 0.001. At dt 1/60 it goes from 1
    		// to about 0.899 on the first frame, and it stops at 0.
    		g_fEndingPopupShift -= g_fEndingPopupShift * g_fDT * 6 + 0.001f;
    		if (g_fEndingPopupShift < 0) {
    			g_fEndingPopupShift = 0;
    		}
    	}
    }
    
    /**
     * Two-level emoticon menu. The first press picks a group (depth 1–3), and the second picks an
     * item, giving id = depth·3 - 3 + item; group 2 item 3 is id 6. Online, a send needs 5 s since
     * the last one and fewer than 2 this game; the multiplayer ending has no limit. The menu
     * closes after the second press even when the send is refused.
     */
    void processEmoticon() {
    	emoticonMe.update(g_fDT);
    	emoticonOpp.update(g_fDT);
    	
    	int idx = 0;
		// If several emoticon pads click in the same frame, the highest-numbered one wins.
		if (g_pad.GetClicked(g_spEmoticon1Idx))
			idx = 1;
		if (g_pad.GetClicked(g_spEmoticon2Idx))
			idx = 2;
		if (g_pad.GetClicked(g_spEmoticon3Idx))
			idx = 3;
		if (idx < 1) return;
		if (idx > 3) return;
		
		if (g_iEmoticonDepth < 1) {
			g_iEmoticonDepth = idx;
			return;
		}
		
		// process selected item
		if (g_iGameMode == GAMEMODE_MULTIENDING || (g_fAppTime > g_fLastEmoticonTime + 5 && g_iEmoticonCount < 2)) {
			g_fLastEmoticonTime = g_fAppTime;
			byte id = (byte) (g_iEmoticonDepth * 3 - 3 + idx);
			if (id > 0 && id < 10) {
				g_iEmoticonToSend = id;
				emoticonMe.generate(id);
				g_iEmoticonCount ++;
			}
		}
		toggleMenu();
    }
    
    /**
     * Loads the assets on the third frame. After the fourth it waits at least 2.5 s, then leaves
     * once the saved state is loaded, sign-in is neither active nor in progress, or 7 s have
     * passed. It then runs initApp and opens the profile tab.
     */
    void processLoading() {
    	g_iFrameCount ++;
    	if (g_iFrameCount == 3) {
    		Assets.load(glGame);
    	} else if (g_iFrameCount > 4) {
    		// wait for the sign-in to settle, but not too long
    		if (g_fModeTime > 2.5f && (g_fModeTime > 7 || GameActivity.mAlreadyLoadedState
    				|| (!GameActivity.bSignedIn && !GameActivity.bConnecting))) {
    			initApp();
    			changeGameMode(GAMEMODE_TAB_PROFILE);
    			g_iLoadingState = 100;
    			g_bNeedToSignInAfterInitApp = true;
    		}
    	}
    }
    
    /**
     * Online ending screen. Board and emoticon input keep running, Rematch and Exit activate after
     * 2 s, and opponent pads are removed when the connection is gone. A rematch is requested only
     * from a live state that isn't already requesting one. In AI mode the screen exits on its own
     * after 3 s.
     */
    void processMultiEnding() {
    	gameFrameMove();
    	
    	processEmoticon();
    	
    	if (g_fModeTime > 2) { // ready to RM or Exit
    		if (!g_pad.GetPadInfo(g_spRematchIdx).isActive) {
        		g_pad.ActivatePad(g_spRematchIdx);
    		}
    		if (!g_pad.GetPadInfo(g_spExitIdx).isActive) {
        		g_pad.ActivatePad(g_spExitIdx);
    		}
    	}
    	
    	if (gameState == kGameStateDisconnected || gameState == kGameStateNone) {
    		g_pad.DeActivatePad(g_spOppInfoIdx);
    		
    		g_pad.DeActivatePad(g_spRematchIdx);
    	}
    	
    	if (g_pad.GetClicked(g_spRematchIdx)) {
    		if ((gameState != kGameStateRequestingForRematch) && gameState != kGameStateNone && gameState != kGameStateDisconnected) {
    			g_bWantToRematch = true;
    		}
			return;
		}
    	
    	// A rematch click returns before this check, so in AI mode the auto-exit starts on the
    	// next frame.
    	if (GameActivity.bAI && g_fModeTime > 3) { // exit if AI mode (on-line match)
    		g_bWantToExit = true;
    		return;
    	}
    	
    	if (g_pad.GetClicked(g_spExitIdx)) {
			g_bWantToExit = true;
			return;
		}
    	
    	if (g_pad.GetClicked(g_spButtonLeftIdx)) {
			toggleMenu();
			return;
		}
    	
    	if (g_pad.GetClicked(g_spMyInfoIdx)) {
			if (g_iShowingInfo == 1) {
				g_iShowingInfo = 0;
			} else {
				g_iShowingInfo = 1;
			}
		}
    	
    	if (g_pad.GetClicked(g_spOppInfoIdx)) {
			if (g_iShowingInfo == 2) {
				g_iShowingInfo = 0;
			} else {
				g_iShowingInfo = 2;
			}
		}
    	
    	if (g_pad.GetClicked(g_spCloseInfoIdx)) {
			g_iShowingInfo = 0;
			return;
		}
    	
    	// After 4 s against the simulated opponent, the state becomes kGameStateNone. The next
    	// frame then drops the opponent and rematch pads, and the renders hide the opponent.
    	if (g_bAIOnlineMode && g_fModeTime > 4) {
    		gameState = kGameStateNone;
    	}
    }
    
    /**
     * Drag-and-fling scrolling over 70-unit rows, applied only when there are more than 6 entries.
     * The furthest scroll is maxindex·70 - 464; with 20 entries that is 936. The offset comes from
     * the pad's start minus current y.
     */
    void processLeaderboard() {
		ScreenPad pad = g_pad.m_ScreenPad[g_spScrollIdx];
    	if (pad.isClicked) { // pressed
    		if (tabinfoLeaderboard.maxindex > 6) {
	    		tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast + pad.sy - pad.cy;
	    		
    			// On release, dragging more than 84 units past the end, with fewer than 100
    			// entries loaded, requests more entries. Dragging more than 70 units above the top
    			// requests a refresh. Both cases clamp back into range.
    			if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70 - 464) {
    				if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70 - 380 &&
    						tabinfoLeaderboard.maxindex < 100) {
    					// load more entries
    					g_bLoadMoreLeaderboard = true;
    				}
    				tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex * 70 - 464;
    			}
    			if (tabinfoLeaderboard.scroll < 0) {
    				if (tabinfoLeaderboard.scroll < -70) {
    					g_bWantToRefreshHighScore = true;
    				}
    				tabinfoLeaderboard.scroll = 0;
    			}
    			tabinfoLeaderboard.scrollLast = tabinfoLeaderboard.scroll;
    		}
    		pad.isClicked = false;
    	}
    	if (pad.isOn) { // moving
    		if (tabinfoLeaderboard.maxindex > 6) {
	    		// While dragging, the velocity is the average of the previous velocity and this
	    		// frame's movement, and is used as the fling speed after release.
	    		tabinfoLeaderboard.scrollV = (tabinfoLeaderboard.scrollV + (tabinfoLeaderboard.scrollLast + pad.sy - pad.cy - tabinfoLeaderboard.scroll)) * 0.5f;
	    		tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast + pad.sy - pad.cy;
    		}
    	} else { // passive, no touch
    		tabinfoLeaderboard.scroll += tabinfoLeaderboard.scrollV;
    		if (tabinfoLeaderboard.scrollV > 1 || tabinfoLeaderboard.scrollV < -1) {
    			// After release the fling slows by 3·dt each frame and stops once it is within ±1
    			// unit, then the position clamps into range.
    			tabinfoLeaderboard.scrollV *= 1 - 3 * g_fDT;
    		} else {
    			tabinfoLeaderboard.scrollV = 0;
    		}
    		
    		if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70 - 464) {
    			tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex * 70 - 464;
 			}
    		if (tabinfoLeaderboard.scroll < 0) {
    			tabinfoLeaderboard.scroll = 0;
			}
    		tabinfoLeaderboard.scrollLast = tabinfoLeaderboard.scroll;
    	}
    }

	/**
	 * Keeps the sign-in, sign-out and reset pads in step with the connection state every frame,
	 * then handles at most one toggle per frame. Reset is offered only when signed in with the
	 * saved state loaded, a raw rating below 18000 and fewer than 3 previous resets.
	 */
	void processOptions() {
		if (GameActivity.bSignedIn) {
			if (g_pad.m_ScreenPad[g_spSignInIdx].isActive) g_pad.DeActivatePad(g_spSignInIdx);			
			if (!g_pad.m_ScreenPad[g_spSignOutIdx].isActive) g_pad.ActivatePad(g_spSignOutIdx);			
			if (!GameActivity.mAlreadyLoadedState || 
					(GameActivity.mSaveGame.iGetRating() >= 18000 || GameActivity.mSaveGame.iReset >= 3)) {
				if (g_pad.m_ScreenPad[g_spResetIdx].isActive) g_pad.DeActivatePad(g_spResetIdx);
			}
			else {
				if (!g_pad.m_ScreenPad[g_spResetIdx].isActive) g_pad.ActivatePad(g_spResetIdx);
			}
		}
		else {
			if (g_pad.m_ScreenPad[g_spSignOutIdx].isActive) g_pad.DeActivatePad(g_spSignOutIdx);			
			if (g_pad.m_ScreenPad[g_spResetIdx].isActive) g_pad.DeActivatePad(g_spResetIdx);			
			if (!GameActivity.bConnecting) {
				if (!g_pad.m_ScreenPad[g_spSignInIdx].isActive) g_pad.ActivatePad(g_spSignInIdx);			
			}
		}
		
		if (g_pad.GetClicked(g_spMusicIdx)) {
			GameActivity.mSaveGame.musicDisabled = !GameActivity.mSaveGame.musicDisabled;
			// Music starts or pauses immediately. The sound flag is only stored here.
			if (!GameActivity.mSaveGame.musicDisabled) Assets.music.play();	
			else Assets.music.pause();

			g_bNeedBackUp = true;
		}
		else if (g_pad.GetClicked(g_spThemeIdx)) {
			// Zeroing fAlpha makes renderBackground skip the background tiles until its fade
			// climbs past 255 again.
			fAlpha = 0.0f;	
			GameActivity.mSaveGame.bThemeMoon = !GameActivity.mSaveGame.bThemeMoon;
			g_bNeedBackUp = true;
		}
		else if (g_pad.GetClicked(g_spSoundIdx)) {
			GameActivity.mSaveGame.soundDisabled = !GameActivity.mSaveGame.soundDisabled;
			g_bNeedBackUp = true;
		}
		else {
			if (g_pad.m_ScreenPad[g_spSignOutIdx].isActive && g_pad.GetClicked(g_spSignOutIdx)) {
				g_pad.DeActivatePad(g_spSignOutIdx);
				g_bWantToSignOut = true;
				// After sign-out the sign-in and reset checks wait for a later frame.
				return; // don't process others
			}
			
			if (g_pad.m_ScreenPad[g_spSignInIdx].isActive && g_pad.GetClicked(g_spSignInIdx)) {
				g_pad.DeActivatePad(g_spSignInIdx);
				g_bWantToSignIn = true;
			}

			if (g_pad.m_ScreenPad[g_spResetIdx].isActive && g_pad.GetClicked(g_spResetIdx)) {
				g_pad.DeActivatePad(g_spResetIdx);
				g_bWantToReset = true;
			}			
		}		
	}
	
	/**
	 * A release that moved less than 10 units selects a row; a longer drag scrolls, which is
	 * clamped like the leaderboard. The row is (cy + scrollLast + 220)/70, so with scroll 0, cy
	 * -206 gives row 0 and cy -136 gives row 1. Out-of-range rows are ignored.
	 */
	void processTabNotation() {
		ScreenPad sP = g_pad.m_ScreenPad[g_spScrollIdx];
		
		// process move
		if (sP.isClicked) {
			if (sP.sy - sP.cy < 10.f && sP.cy - sP.sy < 10.f) {
				g_pad.GetClicked(g_spScrollIdx);
				// set current
				int iIdx = (int) (sP.cy + tabinfoNotation.scrollLast + 220.f) / 70;
				if (iIdx >= 0 && iIdx < tabinfoNotation.maxindex) tabinfoNotation.index = iIdx;
			}
			else if (tabinfoNotation.maxindex > 6) {
				tabinfoNotation.scroll = tabinfoNotation.scrollLast + sP.sy - sP.cy;
				if (tabinfoNotation.scroll > tabinfoNotation.maxindex * 70 - 464) 
					tabinfoNotation.scroll = tabinfoNotation.maxindex * 70 - 464;
				if (tabinfoNotation.scroll < 0.f) tabinfoNotation.scroll = 0.f;
				
				tabinfoNotation.scrollLast = tabinfoNotation.scroll;
			}
			
			sP.isClicked = false;
		}
		if (sP.isOn) {
			if (tabinfoNotation.maxindex > 6) {
				// The drag velocity is the average of the previous velocity and this frame's move.
				// Once released, it decays by 0.95 per frame and stops within ±1.
				tabinfoNotation.scrollV = (tabinfoNotation.scrollV + 
						(tabinfoNotation.scrollLast + sP.sy - sP.cy - tabinfoNotation.scroll)) * 0.5f;
				tabinfoNotation.scroll = tabinfoNotation.scrollLast + sP.sy - sP.cy;
			}
		}
		else { // not touched: keep scrolling with inertia
			// move
			tabinfoNotation.scroll += tabinfoNotation.scrollV;
			
			// friction
			if (tabinfoNotation.scrollV > 1.f || tabinfoNotation.scrollV < -1.f)
				tabinfoNotation.scrollV = tabinfoNotation.scrollV * 0.95f;
			else tabinfoNotation.scrollV = 0.f;
			
			if (tabinfoNotation.scroll > tabinfoNotation.maxindex * 70 - 464) 
				tabinfoNotation.scroll = tabinfoNotation.maxindex * 70 - 464;
			if (tabinfoNotation.scroll < 0) tabinfoNotation.scroll = 0.f;
			
			tabinfoNotation.scrollLast = tabinfoNotation.scroll;				
		}
	}
	
	/**
	 * Shows the rate prompt once per run, after 0.5 s on the tab, when an online game has been
	 * prepared, exactly 5 games have been played and the streak is positive. The other pads start
	 * offline play, request an online match or raise request flags.
	 */
	void processTabProfile() {
		if (g_fModeTime > 0.5f && g_bPlayedOnce &&
				!g_bShownRateIcon && GameActivity.mSaveGame.getGameCount() == 5 && GameActivity.mSaveGame.iStreak > 0) {
			
			g_bShownRateIcon = true;
			g_bGoToRate = true;			
		}

		if (g_pad.GetClicked(g_spOfflineIdx)) {
			// Offline play can't start while an online round is waiting for info or active.
			if (gameState == kGameStateWaitingForRoundInfo || gameState == kGameStateActive) return;
			
			g_iOffWin = g_iOffLose = g_iOffDraw = 0;
			initGame();
			changeGameMode(GAMEMODE_OFFLINE);			
		}
		// No new match is requested while matchmaking is already running.
		if (g_pad.GetClicked(g_spOnlineIdx) && !g_bAutoMatching) {			
			g_bStartOnlineMatch = true;
		}		
		
		if (g_pad.GetClicked(g_spAchievementIdx)) g_bShowAchievements = true;
		
		// rate
		if (g_pad.GetClicked(g_spRateIdx)) {
			g_bWantToRate = true;
		}
		if (g_pad.GetClicked(g_spChannelIdx)) {			
			g_bWantToChannel = true;
		}
	}
	
	/**
	 * Fills the screen with the theme colour and, once the fade completes, tiles the background.
	 * It also points board sprite slots 2, 7 and 11 in the shared Assets arrays at the day or
	 * night variants, so renderBoard draws themed sprites without checking the theme itself.
	 */
	void renderBackground() {
		GL10 gl = glGraphics.getGL();
		boolean darkmode = GameActivity.mSaveGame.bThemeMoon;
		if (darkmode) {
			Assets.sprBoardCircle[2] = Assets.sprNightModeBoardCircle[0];
			Assets.sprBoardCircle[7] = Assets.sprNightModeBoardCircle[1];
			Assets.sprBoardCircle[11] = Assets.sprNightModeBoardCircle[2];
			Assets.sprBoardLine[2] = Assets.sprNightModeBoardLine[0];
			Assets.sprBoardLine[7] = Assets.sprNightModeBoardLine[1];
			Assets.sprBoardLine[11] = Assets.sprNightModeBoardLine[2];
			Assets.sprBoardLineCircle[2] = Assets.sprNightBoardLineCircle[0];
			Assets.sprBoardLineCircle[7] = Assets.sprNightBoardLineCircle[1];
			Assets.sprBoardLineCircle[11] = Assets.sprNightBoardLineCircle[2];
			Assets.sprBoardFull[11] = Assets.sprBoardFull[7] = Assets.sprNightBoardFull;
			
			// Each channel moves 10·dt of the gap toward its target plus 0.01, reaching 40 for
			// night or 244, 244, 236 for day.
			fR += (40.f - fR) * g_fDT * 10.f + 0.01f;
			fG += (40.f - fG) * g_fDT * 10.f + 0.01f;
			fB += (40.f - fB) * g_fDT * 10.f + 0.01f;
		}
		else { // day mode
			Assets.sprBoardCircle[2] = Assets.sprDayModeBoardCircle[0];
			Assets.sprBoardCircle[7] = Assets.sprDayModeBoardCircle[1];
			Assets.sprBoardCircle[11] = Assets.sprDayModeBoardCircle[2];
			Assets.sprBoardLine[2] = Assets.sprDayModeBoardLine[0];
			Assets.sprBoardLine[7] = Assets.sprDayModeBoardLine[1];
			Assets.sprBoardLine[11] = Assets.sprDayModeBoardLine[2];
			Assets.sprBoardLineCircle[2] = Assets.sprDayBoardLineCircle[0];
			Assets.sprBoardLineCircle[7] = Assets.sprDayBoardLineCircle[1];
			Assets.sprBoardLineCircle[11] = Assets.sprDayBoardLineCircle[2];
			Assets.sprBoardFull[11] = Assets.sprBoardFull[7] = Assets.sprDayBoardFull;
			
			fR += (244.f - fR) * g_fDT * 10.f + 0.01f;
			fG += (244.f - fG) * g_fDT * 10.f + 0.01f;
			fB += (236.f - fB) * g_fDT * 10.f + 0.01f;
		}
		gl.glColor4f(fR / 255.f, fG / 255.f, fB / 255.f, 1);
		batcher.beginBatch(Assets.texUI);
		batcher.drawSprite(0, 0, g_fCW + 1, g_fCH + 1, Assets.sprWhite);
		batcher.endBatch();
		
		gl.glColor4f(1,1,1,1);		
		// Each frame closes part of the gap to 255. The +0.02 lets it pass 255, which an exact
		// approach never would. Background tiles draw only then, so a theme switch (fAlpha=0) hides
		// them briefly.
		fAlpha += (255.f - fAlpha) * g_fDT * 28.f + 0.02f;
		if (fAlpha > 255.f) {
			fAlpha = 255.f;
			
			int idx = (darkmode) ? 0 : 1;
			batcher.beginBatch(Assets.texBoard);
			// Wider screens add an outer column of tiles at ±480 to the inner pair at ±160.
			if (g_fSW > 630.f) {
				batcher.drawSprite(-480.f, -300.f, Assets.sprBackGround[idx]);
				batcher.drawSprite(480.f, -300.f, Assets.sprBackGround[idx]);
				batcher.drawSprite(-480.f, -100.f, Assets.sprBackGround[idx]);
				batcher.drawSprite(480.f, -100.f, Assets.sprBackGround[idx]);
				batcher.drawSprite(-480.f, 100.f, Assets.sprBackGround[idx]);
				batcher.drawSprite(480.f, 100.f, Assets.sprBackGround[idx]);
				batcher.drawSprite(-480.f, 300.f, Assets.sprBackGround[idx]);
				batcher.drawSprite(480.f, 300.f, Assets.sprBackGround[idx]);
			}
			batcher.drawSprite(-160.f, -300.f, Assets.sprBackGround[idx]);
			batcher.drawSprite(160.f, -300.f, Assets.sprBackGround[idx]);
			batcher.drawSprite(-160.f, -100.f, Assets.sprBackGround[idx]);
			batcher.drawSprite(160.f, -100.f, Assets.sprBackGround[idx]);
			batcher.drawSprite(-160.f, 100.f, Assets.sprBackGround[idx]);
			batcher.drawSprite(160.f, 100.f, Assets.sprBackGround[idx]);
			batcher.drawSprite(-160.f, 300.f, Assets.sprBackGround[idx]);
			batcher.drawSprite(160.f, 300.f, Assets.sprBackGround[idx]);
			
			batcher.endBatch();
		}
	}

	/**
	 * Draws the current board: backplate, blinking root hint, the path being drawn, blinking empty
	 * cells, grid, committed paths with their endpoints, and online mini maps, shutters and
	 * markers, then the bottom bar buttons. Cell (i, j) is centred at -L + index·grid + C, offset
	 * by the tile pad's y. For example, ratio 0.794 and 7 cells give L 244.6, grid 69.9 and cell 0
	 * at -209.6.
	 */
	void renderBoard(){
		int iCellLen = match.boards[match.iCurBoard].iCellLen;

		GL10 gl = glGraphics.getGL();
		
		float fTileSize = 5.0f/iCellLen;
		float fShiftY = g_pad.m_ScreenPad[g_spTileIdx].y;
		
		//backplate
		renderBackground();	
		
		//alpha
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		if (GameActivity.mSaveGame.bThemeMoon) {
			gl.glColor4f(0.13725491f, 0.13725491f, 0.13725491f, 1);
		} else {
			gl.glColor4f(0.9490196f, 0.9490196f, 0.9490196f, 1);
		}
		
		// draw board backplate
		batcher.bindTexture(Assets.texUI);

		batcher.drawSprite(0, fShiftY, 307 * g_fBoardRatio,
				307 * g_fBoardRatio, Assets.sprWhite);

		if ( match.bOnlineMode )
			for (int i = 0; i < GameState.DEF_ONLINE_BOARD; i++) {
				ScreenPad sp = g_pad.m_ScreenPad[g_spMiniMapIdx[i]];
				batcher.drawSprite(sp.x, sp.y, 75.215f / 2, 75.215f / 2, Assets.sprWhite);
			}

		batcher.flush();

		glGraphics.getGL().glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);

		batcher.bindTexture(Assets.texBoard);

		float L = g_fBoardRatio * 308;
		float grid = 2 * L / iCellLen;
		float C = grid * 0.5f;
		float size = fTileSize * g_fBoardRatio;

		// Tenths of each second mod 5 above 1 means the hint shows at tenths 2–4 and 7–9. At app
		// time 3.25 it is visible; at 3.05 it is hidden.
		if (g_bShowRootCell && ((int) ((g_fAppTime - (int) g_fAppTime) * 10) % 5) > 1 && match.boards[match.iCurBoard].iPickColor != 0 ) {
			Cell p;
			int iColorIndex = match.boards[match.iCurBoard].iPickColor - 1;
			p = match.boards[match.iCurBoard].RootCell[iColorIndex][0];
			float x = -L + p.iXIndex * grid + C;
			float y = -L + p.iYIndex * grid + C + fShiftY;
			batcher.drawSprite(x, y, size, size, Assets.sprBoardFull[iColorIndex]);
			p = match.boards[match.iCurBoard].RootCell[iColorIndex][1];
			x = -L + p.iXIndex * grid + C;
			y = -L + p.iYIndex * grid + C + fShiftY;
			batcher.drawSprite(x, y, size, size, Assets.sprBoardFull[iColorIndex]);
		}

		// Draws the in-progress path of each colour as solid strips, stopping at the first
		// inactive segment. A segment with no active successor is stretched one cell past its end
		// index. Each strip's scale is its length divided by size·121.
		for ( int j = 0; j < Cell.MAX_COLOR; j++ )
		for (int i = 0; i < LineBuffer.DEF_MAX; i++) {
			LineSegment lSeg = match.boards[match.iCurBoard].LineStackRender[j].line[i];
			if (!lSeg.isActivate)
				break;

			float x, y, lSize;
			x = -L + lSeg.iStartXIdx * grid + C;
			y = -L + lSeg.iStartYIdx * grid + C + fShiftY;
			if ( lSeg.iStartXIdx == lSeg.iEndXIdx && lSeg.iStartYIdx != lSeg.iEndYIdx ) {
				int iDir = lSeg.iStartYIdx - lSeg.iEndYIdx;
				if ( iDir < 0 ) { // go up
					LineSegment nextSeg = match.boards[match.iCurBoard].LineStackRender[j].line[i+1];
					if ( !nextSeg.isActivate ) { //next to line is not activated
						iDir -= 1;
						float yEnd = -L + (lSeg.iEndYIdx + 1) * grid + C + fShiftY;
						yEnd -= (iDir+1) * g_fBoardRatio;
						lSize = size * 121;
						lSize = (y - yEnd) / lSize;
					} else {// or if next line is also activated
						float yEnd = -L + lSeg.iEndYIdx * grid + C + fShiftY;
						yEnd -= (iDir) * g_fBoardRatio;
						lSize = size * 121;
						lSize = (y - yEnd) / lSize;
					}
					batcher.drawSpriteSegment(x, y - C, size+0.01f, -size * lSize, 4,
							Assets.sprBoardFull[j]);
				} else { // go down
					LineSegment nextSeg = match.boards[match.iCurBoard].LineStackRender[j].line[i+1];
					if ( !nextSeg.isActivate ) { //next to line is not activated
						iDir += 1;
						float yEnd = -L + (lSeg.iEndYIdx - 1) * grid + C + fShiftY;
						yEnd -= (iDir-1) * g_fBoardRatio;
						lSize = size * 121;
						lSize = (y - yEnd) / lSize;
					} else {// or if next line is also activated
						float yEnd = -L + lSeg.iEndYIdx * grid + C + fShiftY;
						yEnd -= (iDir) * g_fBoardRatio;
						lSize = size * 121;
						lSize = (y - yEnd) / lSize;
					}
					batcher.drawSpriteSegment(x, y + C, size+0.01f, size * lSize, 8,
							Assets.sprBoardFull[j]);
				}	
			} else {
				int iDir = lSeg.iStartXIdx - lSeg.iEndXIdx;
				if ( iDir < 0 ) { //go right
					LineSegment nextSeg = match.boards[match.iCurBoard].LineStackRender[j].line[i+1];
					if ( !nextSeg.isActivate ) { //next to line is not activated
						iDir -= 1;
						float xEnd = -L + (lSeg.iEndXIdx + 1) * grid + C;
						xEnd -= (iDir+1) * g_fBoardRatio;
						lSize = size * 121;
						lSize = (x - xEnd) / lSize;
					} else {// or if next line is also activated
						float xEnd = -L + lSeg.iEndXIdx * grid + C;
						xEnd -= (iDir) * g_fBoardRatio;
						lSize = size * 121;
						lSize = (x - xEnd) / lSize;
					}
					batcher.drawSpriteSegment(x - C, y, -size * lSize,
							size+0.01f, 1, Assets.sprBoardFull[j]);
				} else {
					LineSegment nextSeg = match.boards[match.iCurBoard].LineStackRender[j].line[i+1];
					if ( !nextSeg.isActivate ) { //next to line is not activated
						iDir += 1;
						float xEnd = -L + (lSeg.iEndXIdx - 1) * grid + C;
						xEnd -= (iDir-1) * g_fBoardRatio;
						lSize = size * 121;
						lSize = (x - xEnd) / lSize;
					} else {// or if next line is also activated
						float xEnd = -L + lSeg.iEndXIdx * grid + C;
						xEnd -= (iDir) * g_fBoardRatio;
						lSize = size * 121;
						lSize = (x - xEnd) / lSize;
					}
					batcher.drawSpriteSegment(x + C, y, size * lSize,
							size+0.01f, 2, Assets.sprBoardFull[j]);
				}
			}
		}

		// Empty cells flash during the second half of every second while the board is not fully
		// filled.
		if ( ((g_fAppTime - (int) g_fAppTime) > 0.5f)
				&& match.boards[match.iCurBoard].iBoardState == PuzzleBoard.DEF_NOT_FILL)
			for (int i = 0; i < iCellLen; i++)
				for (int j = 0; j < iCellLen; j++)
					if (match.boards[match.iCurBoard].board_cell[i][j].iCode == Cell.DEF_EMPTY) {
						float x = -L + i * grid + C;
						float y = -L + j * grid + C + fShiftY;
						batcher.drawSprite(x, y, size, size, Assets.sprBoard[7]);
						batcher.drawSprite(x, y, size, size, Assets.sprBoard[6]);
					}

		// iCellLen + 1 lines are drawn each way, so the outer border is included.
		for (int i = 0; i < iCellLen + 1; i++) {
			float y = -L + (i * grid);
			float s = g_fBoardRatio;
			batcher.drawSprite(0, y + fShiftY, s, s, Assets.sprBoard[1]);
			batcher.drawSpriteRotated(y, fShiftY, s, s, 90, Assets.sprBoard[1]);
		}

		// Committed paths are drawn only for colours with both roots set, with a joint circle at
		// the end of each segment.
		for (int j = 0; j < Cell.MAX_COLOR; j++)
		if (match.boards[match.iCurBoard].RootCell[j][0] != null
				&& match.boards[match.iCurBoard].RootCell[j][1] != null) {

			Cell p = match.boards[match.iCurBoard].RootCell[j][0];
			if (p.iCode != 0) {
				float x = -L + p.iXIndex * grid + C;
				float y = -L + p.iYIndex * grid + C + fShiftY;
				batcher.drawSprite(x, y, size, size,
						Assets.sprBoardCircle[p.iCode - 1]);
			}

			p = match.boards[match.iCurBoard].RootCell[j][1];
			if (p.iCode != 0) {
				float x = -L + p.iXIndex * grid + C;
				float y = -L + p.iYIndex * grid + C + fShiftY;
				batcher.drawSprite(x, y, size, size,
						Assets.sprBoardCircle[p.iCode - 1]);
			}

			for (int i = 0; i < LineBuffer.DEF_MAX; i++) {
				LineSegment lSeg = match.boards[match.iCurBoard].LineRender[j].line[i];
				if (!lSeg.isActivate)
					break;

				float x, y, lSize;
				x = -L + lSeg.iStartXIdx * grid + C;
				y = -L + lSeg.iStartYIdx * grid + C + fShiftY;

				if (lSeg.iStartXIdx == lSeg.iEndXIdx
						&& lSeg.iStartYIdx != lSeg.iEndYIdx) {
					// vertical segment
					float yEnd = -L + lSeg.iEndYIdx * grid + C + fShiftY;
					// Committed lines use 60.75 instead of 121 in the scale divisor and aren't
					// extended past their end cell.
					lSize = size * 60.75f;
					lSize = (y - yEnd) / lSize;
					
					if ( (lSeg.iStartYIdx - lSeg.iEndYIdx) < 0 ) {
						if (p.iCode != 0) {
							batcher.drawSpriteSegment(x, y, size, -size * lSize,
									4, Assets.sprBoardLine[p.iCode - 1]);
						}
					} else {
						if (p.iCode != 0) {
							batcher.drawSpriteSegment(x, y, size, size * lSize,
									8, Assets.sprBoardLine[p.iCode - 1]);
						}
					}
					// circle
					float xEnd = -L + lSeg.iEndXIdx * grid + C;
					yEnd = -L + lSeg.iEndYIdx * grid + C + fShiftY;
					if (p.iCode != 0) {
						batcher.drawSprite(xEnd, yEnd, size, size,
								Assets.sprBoardLineCircle[p.iCode - 1]);
					}
				} else {
					// horizontal (or zero-length) segment
					float xEnd = -L + lSeg.iEndXIdx * grid + C;
					lSize = size * 60.75f;
					lSize = (x - xEnd) / lSize;
					
					if ( (lSeg.iStartXIdx - lSeg.iEndXIdx) < 0 ) {
						if (p.iCode != 0) {
							batcher.drawSpriteSegment(x, y, -size * lSize, size,
									1, Assets.sprBoardLine[p.iCode - 1]);
						}
					} else {
						if (p.iCode != 0) {
							batcher.drawSpriteSegment(x, y, size * lSize, size,
									2, Assets.sprBoardLine[p.iCode - 1]);
						}
					}
					// circle
					xEnd = -L + lSeg.iEndXIdx * grid + C;
					float yEnd = -L + lSeg.iEndYIdx * grid + C + fShiftY;
					batcher.drawSprite(xEnd, yEnd, size, size,
							Assets.sprBoardLineCircle[p.iCode - 1 >= 0 ? p.iCode - 1 : 0]);
				}

			} // for i
		}

		// draw mini maps (online mode only)
		if (match.bOnlineMode)
		for (int k = 0; k < GameState.DEF_ONLINE_BOARD; k++) {
			ScreenPad sp = g_pad.m_ScreenPad[g_spMiniMapIdx[k]];
			int g_iBoardSize = match.boards[k].iCellLen;
			float gridSize = 75.46f / match.boards[k].iCellLen;
			float gridCenter = gridSize * 0.5f;
			float CC = 75.46f / 2;
			size = 5.0f / g_iBoardSize * 0.1225f;

			batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[12]);

			for (int i = 0; i < g_iBoardSize + 1; i++) { // grid
				float y = -CC + (i * gridSize);
				float s = 75.46f / 2 / 308;
				batcher.drawSprite(sp.x, sp.y + y, s, s * 2, Assets.sprBoard[1]);
				batcher.drawSpriteRotated(sp.x + y, sp.y, s, s * 2, 90,
						Assets.sprBoard[1]);
			}

			for (int j = 0; j < Cell.MAX_COLOR; j++)
			if (match.boards[k].RootCell[j][0] != null
					&& match.boards[k].RootCell[j][1] != null) {

				Cell p = match.boards[k].RootCell[j][0];
				if (p.iCode != 0) {
					float x = -CC + p.iXIndex * gridSize + gridCenter;
					float y = -CC + p.iYIndex * gridSize + gridCenter;
					batcher.drawSprite(sp.x + x, sp.y + y, size, size,
									Assets.sprBoardCircle[p.iCode - 1]);
				}

				p = match.boards[k].RootCell[j][1];
				if (p.iCode != 0) {
					float x = -CC + p.iXIndex * gridSize + gridCenter;
					float y = -CC + p.iYIndex * gridSize + gridCenter;
					batcher.drawSprite(sp.x + x, sp.y + y, size, size,
									Assets.sprBoardCircle[p.iCode - 1]);
				}
			}
		}

		batcher.flush();
	
		// While dragging with a colour picked, a dot tinted with that colour follows the finger.
		if (g_pad.m_ScreenPad[g_spTileIdx].isOn){
			PuzzleBoard board = match.boards[match.iCurBoard];
			if (board.iPickColor != 0){
				gl.glColor4f(match.boards[match.iCurBoard].fPickR, match.boards[match.iCurBoard].fPickG,
						match.boards[match.iCurBoard].fPickB, 1);
				float x = g_pad.m_ScreenPad[g_spTileIdx].x + g_pad.m_ScreenPad[g_spTileIdx].cx;
				float y = g_pad.m_ScreenPad[g_spTileIdx].y + g_pad.m_ScreenPad[g_spTileIdx].cy;
				batcher.drawSprite(x, y, 0.6f, 0.6f, Assets.sprBoard[2]);

				batcher.flush();
				gl.glColor4f(1, 1, 1, 1);
			}
		}

		if ( match.bOnlineMode ) {
			for (int i = 0; i < GameState.DEF_ONLINE_BOARD; i++) {
				ScreenPad sp = g_pad.m_ScreenPad[g_spMiniMapIdx[i]];
				if ( match.boards[i].bOppClear )
					batcher.drawOppShutter(sp.x, sp.y - 42.5f,
						g_fOppShutterShift[i], Assets.sprBoard[8]);
				if ( match.boards[i].bMeClear )
					batcher.drawMeShutter(sp.x, sp.y + 42.5f,
						g_fMeShutterShift[i], Assets.sprBoard[5]);
			}

			// any clear animation?
			if ( !bOnlineOppClearAnimation ) {
				ScreenPad sp = g_pad.m_ScreenPad[g_spMiniMapIdx[match.iOppCurBoard]];
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[3]);
			}

			if ( !bOnlineMeClearAnimation ) {
				ScreenPad sp = g_pad.m_ScreenPad[g_spMiniMapIdx[match.iCurBoard]];
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[4]);
			}

			// Flashes in 0.3 s windows as the timer runs from 2.1 down to 0 (2.1–1.8, 1.5–1.2,
			// 0.9–0.6, 0.3–0), adding the second sprite in the last three.
			if ( bOnlineOppClearAnimation ) { //draw effect
				ScreenPad sp = g_pad.m_ScreenPad[g_spMiniMapIdx[g_iOnlineOppClearBoard]];
				if ( g_fOnlineOppClearAnimationTime <= 2.1f && g_fOnlineOppClearAnimationTime > 1.8f ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[3]);
				if ( g_fOnlineOppClearAnimationTime <= 1.5f && g_fOnlineOppClearAnimationTime > 1.2f ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[3]);		
				if ( g_fOnlineOppClearAnimationTime <= 0.9f && g_fOnlineOppClearAnimationTime > 0.6f ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[3]);
				if ( g_fOnlineOppClearAnimationTime <= 0.3f && g_fOnlineOppClearAnimationTime > 0 ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[3]);
				if ( g_fOnlineOppClearAnimationTime <= 1.5f && g_fOnlineOppClearAnimationTime > 1.2f ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[13]);		
				if ( g_fOnlineOppClearAnimationTime <= 0.9f && g_fOnlineOppClearAnimationTime > 0.6f ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[13]);
				if ( g_fOnlineOppClearAnimationTime <= 0.3f && g_fOnlineOppClearAnimationTime > 0 ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[13]);
			}

			if ( bOnlineMeClearAnimation ) { //draw effect
				ScreenPad sp = g_pad.m_ScreenPad[g_spMiniMapIdx[g_iOnlineMeClearBoard]];
				if ( g_fOnlineMeClearAnimationTime <= 2.1f && g_fOnlineMeClearAnimationTime > 1.8f ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[4]);
				if ( g_fOnlineMeClearAnimationTime <= 1.5f && g_fOnlineMeClearAnimationTime > 1.2f ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[4]);		
				if ( g_fOnlineMeClearAnimationTime <= 0.9f && g_fOnlineMeClearAnimationTime > 0.6f ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[4]);
				if ( g_fOnlineMeClearAnimationTime <= 0.3f && g_fOnlineMeClearAnimationTime > 0 ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[4]);
				if ( g_fOnlineMeClearAnimationTime <= 1.5f && g_fOnlineMeClearAnimationTime > 1.2f ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[14]);		
				if ( g_fOnlineMeClearAnimationTime <= 0.9f && g_fOnlineMeClearAnimationTime > 0.6f ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[14]);
				if ( g_fOnlineMeClearAnimationTime <= 0.3f && g_fOnlineMeClearAnimationTime > 0 ) 	
				batcher.drawSprite(sp.x, sp.y, Assets.sprBoard[14]);
			}

			batcher.flush();
		}

		batcher.bindTexture(Assets.texUI);
		// draw menu button
		ScreenPad sp = g_pad.m_ScreenPad[g_spMenuIdx];
		if (sp.isActive) {
			// Online, the buttons stretch to the pad half-width over 68. On a 360-unit screen that
			// is 60/68 ≈ 0.88.
			float scalex = 1;
			if ( g_iGameMode != GAMEMODE_OFFLINE )
				scalex = sp.szx / 68.0f;
			batcher.drawSprite(sp.x, sp.y, scalex, 1,
					Assets.sprUI[sp.isOn ? 42 : 41]);
		}

		// draw undo button

		sp = g_pad.m_ScreenPad[g_spUndoIdx];
		if (sp.isActive) {
			float undo_shift = 0;
			if (sp.isOn) {
				undo_shift = 10f;
			}
			float scalex = 1;
			if ( g_iGameMode != GAMEMODE_OFFLINE )
				scalex = sp.szx / 68.0f;
			batcher.drawSprite(sp.x, sp.y, scalex, 1,
					Assets.sprUI[sp.isOn ? 28 : 27]);
			// The icon drops 10 units when pressed.
			batcher.drawSprite(sp.x, sp.y + undo_shift - 5, scalex, 1, Assets.sprUI[35]);
		}

		sp = g_pad.m_ScreenPad[g_spUndoAllIdx];
		if (sp.isActive) {
			float scalex = 1;
			if ( g_iGameMode != GAMEMODE_OFFLINE )
				scalex = sp.szx / 68.0f;
			batcher.drawSprite(sp.x, sp.y, scalex, 1,
					Assets.sprUI[sp.isOn ? 66 : 65]);
		}

		// draw buttons
		batcher.flush();
	}

	/**
	 * Draws the four tab buttons, with the current mode's tab on the highlighted base and each
	 * pressed tab shifted by 3. Scale is g_fCW·0.005 capped at 0.9: g_fCW 150 gives 0.75, and 225
	 * gives the cap.
	 */
	void renderBottomTab()
	{
		float fSize = g_fCW * 0.005f;
		if ( fSize > 0.9f )
			fSize = 0.9f;
		batcher.beginBatch( Assets.texUI );
		// profile
		ScreenPad	pad = g_pad.m_ScreenPad[g_spProfileTabIdx];
		float shift = pad.isOn == true ? 3 : 0;
		batcher.drawSprite( pad.x + shift, pad.y + shift, fSize, fSize, g_iGameMode == GAMEMODE_TAB_PROFILE ? Assets.sprUI[39] : Assets.sprUI[26] );
		batcher.drawSprite( pad.x + shift, pad.y + shift, fSize, fSize, Assets.sprUI[21] );
		
		// leaderboard
		pad = g_pad.m_ScreenPad[g_spLeaderboardTabIdx];
		shift = pad.isOn == true ? 3 : 0;
		batcher.drawSprite( pad.x + shift, pad.y + shift, fSize, fSize, g_iGameMode == GAMEMODE_TAB_LEADERBOARD ? Assets.sprUI[39] : Assets.sprUI[26] );
		batcher.drawSprite( pad.x + shift, pad.y + shift, fSize, fSize, Assets.sprUI[25] );
		
		// notation
		pad = g_pad.m_ScreenPad[g_spNotationTabIdx];
		shift = pad.isOn == true ? 3 : 0;
		batcher.drawSprite( pad.x + shift, pad.y + shift, fSize, fSize, g_iGameMode == GAMEMODE_TAB_NOTATION ? Assets.sprUI[39] : Assets.sprUI[26] );
		batcher.drawSprite( pad.x + shift, pad.y + shift, fSize, fSize, Assets.sprUI[20] );
		
		// options
		pad = g_pad.m_ScreenPad[g_spOptionsTabIdx];
		shift = pad.isOn == true ? 3 : 0;
		batcher.drawSprite( pad.x + shift, pad.y + shift, fSize, fSize, g_iGameMode == GAMEMODE_TAB_OPTIONS ? Assets.sprUI[39] : Assets.sprUI[26] );
		batcher.drawSprite( pad.x + shift, pad.y + shift, fSize, fSize, Assets.sprUI[23] );
		
		batcher.endBatch();	
	}
	
	/**
	 * Fills the tab strip with the current background colour in two mirrored halves and adds the
	 * theme's strip overlay on each side.
	 */
	void renderBottomTabBackground()
	{
		GL10 gl = glGraphics.getGL();

		// background
		gl.glColor4f( fR / 255, fG / 255, fB / 255, 1.0f );
		batcher.beginBatch( Assets.texUI );
		batcher.drawSprite( 159, 347, 160, 53, Assets.sprWhite ); 
		batcher.drawSprite( -159, 347, -160, 53, Assets.sprWhite ); 
		batcher.endBatch();
		gl.glColor4f( 1.0f, 1.0f, 1.0f, 1.0f );
		
		int srcSprIdx;
		if( GameActivity.mSaveGame.bThemeMoon == true )
			srcSprIdx = 11;
		else
			srcSprIdx = 10;
		
		batcher.beginBatch( Assets.texBoard );
		batcher.drawSprite( -161, 347, Assets.sprBoard[srcSprIdx] );
		batcher.drawSprite( 161, 347, Assets.sprBoard[srcSprIdx] );
		batcher.endBatch();
	}
	
	/**
	 * Draws the bar below the board, shifted by fOffset. Offline it shows the exp gauge, exit pad,
	 * move counts and difficulty arrows. Online it shows the clock, names, info buttons and flags,
	 * and the opponent's elements are hidden when gameState is none or disconnected.
	 */
	void renderDashBoard( float fOffset )
	{
		GL10 gl = glGraphics.getGL();

		batcher.beginBatch( Assets.texUI );
		
		if( match.bOnlineMode == false )
		{
			float fStartX = 310 * g_fBoardRatio;
			// exp gauge grows toward the saved exp
			if( g_fModeTime > 2.5f )
			{
				// After 2.5 s the gauge climbs by dt times the remaining gap plus 0.05 per frame,
				// and snaps once it passes the saved value.
				if( g_fRenderExp < GameActivity.mSaveGame.fExp )
					g_fRenderExp += ( GameActivity.mSaveGame.fExp - g_fRenderExp ) * g_fDT + 0.05f;
				else
					g_fRenderExp = GameActivity.mSaveGame.fExp;
			}
			ScreenPad 	pad;
			pad = g_pad.m_ScreenPad[g_spOfflineExitIdx];
			float fY = pad.y + 15;
			batcher.drawSprite( 0, fY, Assets.sprUI[7] );	
			// Fraction of the current level. For example, 219 exp gives 0.19 and level 2.
			float fExpProgress = ( g_fRenderExp % 100 ) / 100;
			batcher.drawSpriteSegment( -51, fY, fExpProgress * 9.4f, 1, 1, Assets.sprUI[8] );
			batcher.drawSpriteAligned( -53.5f + fExpProgress * 143, fY, 1, Assets.sprUI[86] );
			batcher.drawSprite( pad.x, pad.y, pad.isOn == true ? Assets.sprUI[84] : Assets.sprUI[83] );
			
			batcher.drawSprite( fStartX - 40, pad.y, Assets.sprUI[85] );	
			fontYellow.drawText( fStartX - 40, pad.y + 4, Integer.toString( match.boards[match.iCurBoard].iCurMove ), 0, 0.4f );
			batcher.drawSpriteRotated( -15, pad.y - 15, 0.6f, 0.6f, -90, Assets.sprUI[6] );	
			fontWhite.drawText( 30, pad.y - 15, Integer.toString( match.boards[match.iCurBoard].iBestMove ), 1, 0.375f );
			
			// render difficulty
			String strDifficulty = Integer.toString( 5 + GameActivity.mSaveGame.iDifficulty );
			// left
			pad = g_pad.m_ScreenPad[g_spOfflineDifficultyLeftIdx];
			float shift = pad.isOn == true ? 3 : 0;
			batcher.drawSprite( pad.x, pad.y + shift, 0.5f, 0.5f, Assets.sprUI[68] );
			// right
			pad = g_pad.m_ScreenPad[g_spOfflineDifficultyRightIdx];
			shift = pad.isOn == true ? 3 : 0;
			batcher.drawSprite( pad.x, pad.y + shift, -0.5f, 0.5f, Assets.sprUI[68] );
			fontWhite.drawText( -35, pad.y, strDifficulty, 0, 0.4f );
			fontWhite.drawText( +35, pad.y, strDifficulty, 0, 0.4f );
			batcher.drawSprite( 0, pad.y, 0.35f, 0.35f, Assets.sprUI[69] );
			
			
			batcher.endBatch();	
			
			// text
			int iRenderLevel = (int)(g_fRenderExp / 100.0f );
			int iRenderExpPercent = (int)(g_fRenderExp % 100.0f );
			if( iRenderLevel > 99 )
				iRenderLevel = 99;
			if( iRenderExpPercent > 99 )
				iRenderExpPercent = 99;
			glText.drawText( -74, fY, g_strLevel[iRenderLevel], 0, 16 );
			glText.drawText( 22, fY, g_strExp[iRenderExpPercent], 0, 17 );
			
			batcher.endBatch();	
		}	
		else
		{
			float fSX= g_pad.m_ScreenPad[g_spOppInfoIdx].x;
			// draw back ground board
			batcher.drawSpriteRotated( 0, -344 - fOffset, g_fSW / 466.0f, 1.0f, 180, Assets.sprUI[9] );
			batcher.drawSprite( 0, -335 - fOffset - 45, Assets.sprUI[47] );	
			batcher.drawSprite( 0, -335 - fOffset + 32.1f, Assets.sprUI[56] );	
			batcher.drawSprite( -fSX, -335 - fOffset, 0.74997f, 0.74997f, Assets.sprUI[11] );
			if( gameState != kGameStateNone && gameState != kGameStateDisconnected )
				batcher.drawSprite( fSX, -335 - fOffset, 0.74997f, 0.74997f, Assets.sprUI[11] );
			batcher.endBatch();	
			// time
			float fTime = match.fTimeLeft;
			if ( fTime < 0 )
				fTime = 0;
			// Minutes and seconds as indexes into strTime. For example, 125 s shows 02:05, and
			// minutes are wrapped into 0–59.
			int iMin = (int)((fTime % 3600.0f) / 60.0f);
			int iSec = (int)(fTime % 60);
			
			if( iMin >= 60 )
				iMin = 0;
			
			glText.drawText( -8, -335 - fOffset + 32.1f, strTime[iMin], 0, 23 );
			glText.drawText( 14, -335 - fOffset + 32.1f, ":", 0, 23 );
			glText.drawText( 36, -335 - fOffset + 32.1f, strTime[iSec], 0, 23 );
			// player names
			gl.glColor4f( 24.0f / 255, 24.0f / 255, 24.0f / 255, 1 );
			if( gameState != kGameStateNone && gameState != kGameStateDisconnected )
				glText.drawTextFit( 70, -335 - fOffset - 45, match.opp.cName, 1, 20, g_fCW * 0.5f - 36 );
			glText.drawTextFit( -70, -335 - fOffset - 45, match.me.cName, 2, 20, g_fCW * 0.5f - 36 );
			gl.glColor4f( 1, 1, 1, 1 );
			// emoticon
			batcher.beginBatch( Assets.texUI );
			if( gameState != kGameStateNone && gameState != kGameStateDisconnected )
			{
				batcher.drawSprite( fSX, -335 - fOffset, 0.74997f, 0.74997f, Assets.sprUI[12] );
			}
			batcher.drawSprite( -fSX, -335 - fOffset, 0.74997f, 0.74997f, Assets.sprUI[12] );
			batcher.endBatch();	
			// country flags
			batcher.beginBatch( Assets.world );
			batcher.drawSprite( -46, -335 - fOffset - 45, 0.675f, 0.675f, Assets.g_sprWorld[match.me.iCountry] );
			if( gameState != kGameStateNone && gameState != kGameStateDisconnected )
				batcher.drawSprite( 46, -335 - fOffset - 45, 0.675f, 0.675f, Assets.g_sprWorld[match.opp.iCountry] );
				
			batcher.endBatch();	
		}
		
	}

	/**
	 * Draws the menu bar with the left and right buttons and three emoticon pads, shifted by
	 * fOffset. At depth 0 the pads show faces 0, 4 and 8 as group icons; at depth d they show
	 * faces 3d-3 to 3d-1. The left button reads Resign in online play and Back otherwise.
	 */
	void renderDashBoardMenu( float fOffset )
	{		
		batcher.beginBatch( Assets.texUI );
		
		batcher.drawSprite( 0, fOffset + 344, g_fSW / 466.0f, 1.0f, Assets.sprUI[9] );
		batcher.drawSpriteRotated( 0, -344 - fOffset, g_fSW / 466.0f, 1.0f, 180, Assets.sprUI[9] );

		ScreenPad	pad = g_pad.m_ScreenPad[g_spButtonLeftIdx];
		if( pad.isActive == true )
			batcher.drawSprite( pad.x, pad.y - fOffset, pad.isOn == true ? Assets.sprUI[28] : Assets.sprUI[27] );
		pad = g_pad.m_ScreenPad[g_spButtonRightIdx];
		if( pad.isActive == true )
			batcher.drawSprite( pad.x, pad.y - fOffset, pad.isOn == true ? Assets.sprUI[28] : Assets.sprUI[27] );
		
		batcher.endBatch();	
		
		// Emoticon
		batcher.beginBatch( Assets.world );

		pad = g_pad.m_ScreenPad[g_spEmoticon1Idx];
		if( pad.isActive == true )
		{
			float fShift = pad.isOn == true ? 3 : 0;
			// get correct emotion
			int iEmoticonIdx;
			if( g_iEmoticonDepth < 1 )
				iEmoticonIdx = 0;
			else
				iEmoticonIdx = g_iEmoticonDepth * 3 - 3;
			batcher.drawSprite( pad.x + fShift, pad.y + fOffset + fShift, Assets.sprEmoticon[iEmoticonIdx] );
		}
		pad = g_pad.m_ScreenPad[g_spEmoticon2Idx];
		if( pad.isActive == true )
		{
			float fShift = pad.isOn == true ? 3 : 0;
			// get correct emotion
			int iEmoticonIdx;
			if( g_iEmoticonDepth < 1 )
				iEmoticonIdx = 4;
			else
				iEmoticonIdx = g_iEmoticonDepth * 3 - 2;
			batcher.drawSprite( pad.x + fShift, pad.y + fOffset + fShift, Assets.sprEmoticon[iEmoticonIdx] );
		}
		pad = g_pad.m_ScreenPad[g_spEmoticon3Idx];
		if( pad.isActive == true )
		{
			float fShift = pad.isOn == true ? 3 : 0;
			// get correct emotion
			int iEmoticonIdx;
			if( g_iEmoticonDepth < 1 )
				iEmoticonIdx = 8;
			else
				iEmoticonIdx = g_iEmoticonDepth * 3 - 1;
			batcher.drawSprite( pad.x + fShift, pad.y + fOffset + fShift, Assets.sprEmoticon[iEmoticonIdx] );
		}

		batcher.endBatch();	
		Resources 	res = glGame.getResources();
		
		GL10 gl = glGraphics.getGL();
		gl.glColor4f( 0.3f, 0.1f, 0.0f, 1 );
		// button text
		pad = g_pad.m_ScreenPad[g_spButtonLeftIdx];
		if( pad.isActive == true )
		{
			float fShift = pad.isOn == true ? 1 : 0;
			if( g_iGameMode == GAMEMODE_ONLINE )
				glText.drawText( pad.x + fShift, pad.y - fOffset + fShift * 3 - 4, res.getString( R.string.Resign ), 0, 24 );
			else
				glText.drawText( pad.x + fShift, pad.y - fOffset + fShift * 3 - 4, res.getString( R.string.Back ), 0, 24 );
		}
		pad = g_pad.m_ScreenPad[g_spButtonRightIdx];
		if( pad.isActive == true )
		{
			float fShift = pad.isOn == true ? 1 : 0;
			glText.drawText( pad.x + fShift, pad.y - fOffset + fShift * 3 - 4, res.getString( R.string.Back ), 0, 24 );
		}
		gl.glColor4f( 1, 1, 1, 1 );
	}
	
	/**
	 * Slides the bar in from offset 120 to 0 during the first 0.5 s, except on the ending screens.
	 * After a menu toggle, the old bar slides out during the first 0.1 s and the new one slides in
	 * until 0.22 s. At 0.15 s the new bar is at offset 70.
	 */
	void renderDashBoards()
	{
		if( g_fModeTime < 0.5f )
		{
			float fOffset = 120 - g_fModeTime * 240;
			if( g_iGameMode == GAMEMODE_ENDING || g_iGameMode == GAMEMODE_MULTIENDING )
				fOffset = 0;
			renderDashBoard( fOffset );
			return;
		}
		if( g_bOnMenu == true )
		{
			if( g_fMenuToggleTime < 0.1f )
				renderDashBoard( g_fMenuToggleTime * 1200 );
			else if( g_fMenuToggleTime < 0.22f )
				renderDashBoardMenu( 220 - g_fMenuToggleTime * 1000 );
			else
				renderDashBoardMenu( 0 );
		}
		else
		{
			if( g_fMenuToggleTime < 0.1f )
				renderDashBoardMenu( g_fMenuToggleTime * 1200 );
			else if( g_fMenuToggleTime < 0.22f )
				renderDashBoard( 220 - g_fMenuToggleTime * 1000 );
			else
				renderDashBoard( 0 );
		}
		
	}

	/**
	 * Draws the board and bars. After 0.5 s it animates and draws the result popup, then shows
	 * Rematch (or Next offline) and Exit after the same 2 s or 1.5 s delay that activates those
	 * pads.
	 */
	void renderEndingMenu()
	{
		renderBoard();
		renderDashBoards();
		GL10 gl = glGraphics.getGL();

		batcher.beginBatch( Assets.texUI );
		if( !( g_fModeTime < 0.5f ) )
		{
			processEndingMenuAnimation();
			renderEndingMenuOnline();
			renderEndingMenuOffline();
		}
	
		// button
		if( g_fModeTime > ( match.bOnlineMode == true ? 2.0f : 1.5f ) )
		{ 
			batcher.beginBatch( Assets.texUI );
			// button Rematch
			ScreenPad pad;
			pad = g_pad.GetPadInfo( g_spRematchIdx );
			if( pad.isActive == true )
			{
				float 	fShift = pad.isOn == true ? 3 : 0;
				batcher.drawSprite( pad.x + fShift, pad.y + fShift, Assets.sprUI[70] );
				if( match.bOnlineMode == true )
					batcher.drawSprite( pad.x + fShift, pad.y + fShift, Assets.sprUI[24] );
				else
					batcher.drawSprite( pad.x + fShift, pad.y + fShift, Assets.sprUI[71] );
			}
			// button Exit
			pad = g_pad.GetPadInfo( g_spExitIdx );
			float 	fShift = pad.isOn == true ? 3 : 0;
			batcher.drawSprite( pad.x + fShift, pad.y + fShift, Assets.sprUI[70] );
			batcher.drawSprite( pad.x + fShift, pad.y + fShift, Assets.sprUI[22] );

			batcher.endBatch();
			// button text
			if( GameActivity.mSaveGame.bThemeMoon == true )
				gl.glColor4f( 244.0f / 255.0f, 244.0f / 255.0f, 244.0f / 255.0f, 1 );
			else
				gl.glColor4f( 24.0f / 255.0f, 24.0f / 255.0f, 24.0f / 255.0f, 1 );
			Resources 	res = glGame.getResources();
			pad = g_pad.GetPadInfo( g_spRematchIdx );
			if( pad.isActive == true )
			{
				fShift = pad.isOn == true ? 3 : 0;
				if( match.bOnlineMode == true )
					glText.drawText( pad.x + fShift, pad.y + 56 + fShift, res.getString( R.string.Rematch ), 0, 24 );
				else
					glText.drawText( pad.x + fShift, pad.y + 56 + fShift, res.getString( R.string.Next ), 0, 24 );
			}
			pad = g_pad.GetPadInfo( g_spExitIdx );
			fShift = pad.isOn == true ? 3 : 0;
			glText.drawText( pad.x + fShift, pad.y + 56 + fShift, res.getString( R.string.Exit ), 0, 24 );
			gl.glColor4f( 1, 1, 1, 1 );
		}
	}
	
    /**
     * Offline result popup, sliding down by g_fEndingPopupShift. It shows the pulsing logo, VS
     * sprite, the best and used move counts, and a level-up badge after 1.5 s when one was earned.
     * The badge effect stops updating after 3.5 s.
     */
    void renderEndingMenuOffline()
    {
    	if(match.bOnlineMode) return;
    	GL10 gl = glGraphics.getGL();   

    	float gpScale = endingGPSize.fResult;
    	float g_fBY = g_fCH + 120;
    	float g_fYShift = g_fEndingPopupShift*g_fBY;
    	
    	batcher.beginBatch(Assets.texUI);
    	{
    		// Body
    		batcher.drawSprite( 0, g_fYShift + -40,	Assets.sprUI[3]);
    		batcher.drawSprite( 0, g_fYShift + 81,	Assets.sprUI[ 1]);
    		batcher.drawSprite(0, g_fYShift + 20, 1, 40,	Assets.sprUI[ 2]);    		
    		
    		// my state
    		batcher.drawSprite(-120, g_fYShift + 20, gpScale, gpScale, Assets.sprUI[10]);	// Original logo
			batcher.drawSprite(-120, g_fYShift + 20, gpScale, gpScale, Assets.sprUI[12]);	// Color logo
			
			// VS
			float vsScale = endingVSFont.fResult;
			batcher.drawSprite(50, g_fYShift + 10, vsScale * 1.2f, vsScale * 1.2f, Assets.sprUI[57]);
			
			// Level up
			if(bOfflineLevelUp)
			{
				if(g_fModeTime > 1.5f)
				{	
					if(g_fModeTime < 3.5f) endingLevelUp.update(g_fDT);
					batcher.drawSprite(150, g_fYShift - 40, endingLevelUp.fsize*gpScale, endingLevelUp.fsize*gpScale, Assets.sprUI[38]);
				}
			}
			
			// Best and current move counts
    		batcher.drawSpriteRotated(-10, g_fYShift+ 55, 0.4f, 0.4f, -90, Assets.sprUI[87]);
    		batcher.drawSprite(95, g_fYShift+ 55, 0.4f, 0.4f, Assets.sprUI[88]);
    		
    		fontWhite.drawText(25, g_fYShift + 55, Integer.toString(match.boards[match.iCurBoard].iBestMove), 1, 0.25f);
    		fontWhite.drawText(130, g_fYShift + 55, Integer.toString(match.boards[match.iCurBoard].iCurMove), 1, 0.25f);    
    	}    	
    	batcher.endBatch();
    }
    
    /**
     * Online result popup with both players' logos, results, flags and names, and a floating
     * rating change. Opponent parts are hidden when the state is none or disconnected.
     */
    void renderEndingMenuOnline()
    {    	
    	if(match.bOnlineMode == false)
    		return;
    	GL10 gl = glGraphics.getGL();   

    	float gpScale = endingGPSize.fResult;
    	float g_fBY = g_fCH + 120;
    	float g_fYShift = g_fEndingPopupShift*g_fBY;
    	
    	// UI Part
    	batcher.beginBatch(Assets.texUI);
    	{
    		// Body
    		batcher.drawSprite( 0, g_fYShift + -110,	Assets.sprUI[3]);
    		batcher.drawSprite( 0, g_fYShift + 116,	Assets.sprUI[ 1]);
    		batcher.drawSprite(0, g_fYShift + 2, 1, 102,	Assets.sprUI[ 2]);
    					
			if(gameState != kGameStateDisconnected && gameState != kGameStateNone)
			{
				batcher.drawSprite(120, g_fYShift, gpScale, gpScale, Assets.sprUI[11]);
			}
			
			if(gameState != kGameStateDisconnected && gameState != kGameStateNone)
			{
				// Op logo
				batcher.drawSprite(120, g_fYShift, gpScale, gpScale, Assets.sprUI[12]);
			}
			
    		// my state
    		batcher.drawSprite(-120, g_fYShift, gpScale, gpScale, Assets.sprUI[10]);	// Original logo		
			batcher.drawSprite(-120, g_fYShift, gpScale, gpScale, Assets.sprUI[12]);	// Color logo

			// VS
			float vsScale = endingVSFont.fResult;
			batcher.drawSprite(0, g_fYShift, vsScale, vsScale, Assets.sprUI[17]);
			
			// Result
			float fFontHM = g_fYShift + 75;
			// Result sprites are 77 + iResult, with 0 win, 1 loss, 2 draw and 3 no result.
			batcher.drawSprite(-120, fFontHM, 0.8f, 0.8f, Assets.sprUI[ 77 + match.me.iResult]);
			if(gameState != kGameStateDisconnected && gameState != kGameStateNone)
				batcher.drawSprite(120, fFontHM, 0.8f, 0.8f, Assets.sprUI[ 77 + match.opp.iResult]);
    	}    	
    	batcher.endBatch();
    	
    	// Country
		batcher.beginBatch(Assets.world);
		{
			float g_fCPY = -70 + g_fYShift;
			batcher.drawSprite(-55, g_fCPY, 0.65f, 0.65f, Assets.g_sprWorld[match.me.iCountry]);
			if(gameState != kGameStateDisconnected && gameState != kGameStateNone)
				batcher.drawSprite(55, g_fCPY, 0.65f, 0.65f, Assets.g_sprWorld[match.opp.iCountry]);
			batcher.endBatch();

			gl.glColor4f(24.f/255.f, 24.f/255.f, 24.f/255.f, 1);
			glText.drawTextFit(-75, g_fCPY, match.me.cName, 2, 22, g_fCW * 0.5f - 38.f);
			if(gameState != kGameStateDisconnected && gameState != kGameStateNone)
			glText.drawTextFit(75, g_fCPY, match.opp.cName, 1, 22, g_fCW * 0.5f - 38.f);
			gl.glColor4f( 1.f,  1.f,  1.f, 1);
		}
		
    	// Rating update
    	{
	    	float alpha = 0.f;
	    	boolean bShowRatingGain = false;
	    	// g_fRatingShift starts at 1 from initAnimationVal and moves 30 units per second after
	    	// 2.5 s, down for a win and up otherwise. It reaches ±80 about 2.7 s later while alpha
	    	// falls from about 1 to 0.
	    	if(g_fModeTime > 2.5f)
	    	{
	    		if(match.me.iResult == 0)
	    		{
	    			g_fRatingShift -= g_fDT * 0.5f * (2.f * 30.f);
	    			// bShowRatingGain is tested before the clamp, so the frame that reaches ±80 hides the
	    			// label. After that the label stays hidden.
	    			if(g_fRatingShift > -80)
	    				bShowRatingGain = true;
	    			if(g_fRatingShift < -80)
	    				g_fRatingShift = -80;
	    			alpha = (80	+ g_fRatingShift)/80.f;
	    		}else{
	    			g_fRatingShift += g_fDT * 0.5f * (2.f * 30.f);
	    			if(g_fRatingShift < 80)
	    				bShowRatingGain = true;
	    			if(g_fRatingShift > 80)
	    				g_fRatingShift = 80;
	    			alpha = (80	- g_fRatingShift)/80.f;
	    		}	    	
	    	}
	    	
		    if(bShowRatingGain && match.me.iRatingAcquired != 0)
		    {
	    		// Blending mode
	    		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    		gl.glColor4f( 1,  0.8f,  0,  alpha);
	    		glText.drawText(-120, 0 + g_fRatingShift, match.me.strRatingAcquired, 0, 30);
	    		gl.glColor4f( 1.f,  1.f,  1.f, 1);
	    		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);	    		
		    }
	    }
    	
    }
    
    /**
     * Draws the profile panel for this player or the opponent, depending on g_iShowingInfo: flag,
     * name, country, streak, rating class with rating/10, rank when positive, and the stat lines.
     * The opponent's panel is skipped when the connection is gone.
     */
    void renderInfo()
    {
    	if(g_iShowingInfo >= 1 & g_iShowingInfo <= 2)
    	{
    		Player2 user;
    		if(g_iShowingInfo == 1)
    			user = match.me;
    		else
    		{
    			if(gameState == kGameStateDisconnected) return;
    			if(gameState == kGameStateNone) return;
    			user = match.opp;
    		}
    		// Half-width of the panel text, capped at 176.
    		float g_fBShift = g_fCW;
    		if(g_fBShift > 176) g_fBShift = 176;
    		batcher.beginBatch(Assets.texUI);
    		GL10 gl = glGraphics.getGL();    
    		batcher.drawSprite(0, -155, 0.82f, 0.8f,Assets.sprUI[3]);
    		batcher.drawSprite(0, 66, 0.82f, 0.8f,Assets.sprUI[1]);
    		batcher.drawSprite(0, -43, 0.82f, 98,Assets.sprUI[2]);
    		
    		batcher.drawSprite(g_fBShift-16, -136,Assets.sprUI[63]);		// Close box
    		batcher.endBatch();
    		
    		batcher.beginBatch(Assets.world);
    		batcher.drawSprite(-g_fBShift+16, -108, 0.625f, 0.625f, Assets.g_sprWorld[user.iCountry]);
    		
    		batcher.endBatch();
    		
    		gl.glColor4f( 92.f/ 255.f,  81.f/ 255.f,  81.f/ 255.f, 1);
    		{
    			glText.drawTextFit(-g_fBShift, -136, user.cName, 1, 24, g_fBShift - 16);
    			glText.drawTextFit(-g_fBShift+42, -108, g_strCountryName[user.iCountry], 1, 21, g_fBShift - 42/2);
    			Resources res = glGame.getResources();
    			
    			glText.drawText(-g_fBShift, -81, user.strStatStreak, 1, 21);

    			strBuffer.setLength(0);
				strBuffer.append(g_strRating[iGetLabel(user.iRating)]); strBuffer.append(" (");
				strBuffer.append(user.iRating/10); strBuffer.append(")");
    			glText.drawText(-g_fBShift, -54, strBuffer.toString(), 1, 21);
    			if(user.iRank > 0)
    			{
    				strBuffer.setLength(0);
    				strBuffer.append(res.getString(R.string.Rank)); strBuffer.append(" : "); strBuffer.append(user.iRank);
    				glText.drawText(g_fBShift, -54 ,strBuffer.toString(), 2, 21);
    			}
    			glText.drawText(-g_fBShift, -6   ,user.strStatLast, 1, 21);
    			glText.drawText(-g_fBShift, 40   ,user.strStatAll, 1, 21);
    			gl.glColor4f( 1.f,  0.8f,  0.f, 1);
    			glText.drawText(-g_fBShift+38, -27, res.getString(R.string.LatestStats), 1, 18);
    			glText.drawText(-g_fBShift+38, 19, res.getString(R.string.OverallStats), 1, 18);
    			gl.glColor4f( 1.f,  1.f,  1.f,  1);
    		}
    	}
    }
    
    /**
     * Draws the leaderboard tab: a slide-in panel, up to 100 rows culled to the visible band,
     * cover sprites drawn over the overflow, this player's own entry, and the tabs.
     */
    void renderLeaderboard()
    {
    	float g_fBShift = g_fCW;
    	if(g_fBShift > 190) g_fBShift = 190;
    	GL10 gl = glGraphics.getGL();
    	{
    		renderBackground();
    		batcher.beginBatch(Assets.texUI);
    		float g_fXShift = 0;
    		// For the first 0.2 s the panel slides 600 units at 3000 per second, from the right
    		// when moving to a higher tab.
    		if(g_fModeTime < 0.2f)
    		{
    			if(g_bLeftToRight == true)
    				g_fXShift +=  6*100 - 3000*g_fModeTime;
    			else
    				g_fXShift += -6*100 + 3000*g_fModeTime;
    		}
    		batcher.drawSprite(0+g_fXShift,291,Assets.sprUI[ 1]);
    		batcher.drawSprite(0+g_fXShift, 47, 1, 223, Assets.sprUI[ 2]);
    		batcher.endBatch();
    		
    		// Leaderboard
    		for(int i=0;i < tabinfoLeaderboard.maxindex && i <= 99; i++)
    		{
    			LeaderboardEntry player = Assets.gpLeaderboards[i];
    			if(player == null)
    				continue;
				// Rows are 70 units apart from -140, minus the scroll. Rows above -210 are
				// skipped, and drawing stops at the first row below 330.
				float fYValue = -140 + i*70 - tabinfoLeaderboard.scroll;
				if(fYValue < -210)
					continue;
				if(fYValue > 330)
					break;
				
    			// Row
				batcher.beginBatch(Assets.texUI);
				{
					batcher.drawSprite(0+g_fXShift, fYValue, Assets.sprUI[30]);
					fontWhite.drawText(0+g_fXShift+g_fBShift, fYValue+0, Integer.toString(player.rank), 2, 0.8f);
				}batcher.endBatch();
				
				batcher.beginBatch(Assets.world);
				batcher.drawSprite(18+g_fXShift-g_fBShift, fYValue+14, 0.75f, 0.75f, Assets.g_sprWorld[player.country]);
				batcher.endBatch();
				gl.glColor4f( 24.f/255.f,  24.f/255.f,  24.f/255.f, 1);
				{
					glText.drawTextFit(g_fXShift-g_fBShift, fYValue-14, player.getname(), 1, 24, g_fBShift-40);
		    		strBuffer.setLength(0);
					strBuffer.append(player.score/10); strBuffer.append(" (");
					strBuffer.append(player.win ); strBuffer.append(g_strW); strBuffer.append(" ");
					strBuffer.append(player.lose); strBuffer.append(g_strL); strBuffer.append(")");
					glText.drawTextFit(g_fXShift-g_fBShift+40, fYValue+14, strBuffer.toString(), 1, 24, g_fBShift-60);
				}gl.glColor4f( 1.f,  1.f,  1.f,  1);
    		}  
    		
			renderBottomTabBackground();
			batcher.beginBatch(Assets.texUI);
			{
				batcher.drawSprite(0+g_fXShift, 301, Assets.sprCoverUI);
				batcher.drawSprite(0+g_fXShift, -287, Assets.sprUI[3]);
				batcher.drawSprite(0+g_fXShift, -221, 1, 45, Assets.sprUI[2]);
				batcher.drawSprite(0+g_fXShift, -178, Assets.sprUI[53]);
			}batcher.endBatch();
			
			// User's ranking
			LeaderboardEntry player = Assets.gpMyRank;
			if(player != null)
			{
				int iRank = player.rank;
				// The rank shrinks as it gains digits: 1 below 100, 0.8 below 1000, down to 0.45
				// from 100000. A rank of 0 or less shows a placeholder sprite instead.
				float fScale = 1.f;
				if(iRank < 100) 	 fScale = 1.f;
				else if(iRank < 1000)fScale = 0.8f;
				else if(iRank < 10000)fScale = 0.6f;
				else if(iRank < 100000)fScale = 0.5f;
				else fScale = 0.45f;
				
				if(iRank > 0)
	        		fontWhite.drawText(0+g_fXShift+g_fBShift, -230+0, Integer.toString(iRank), 2, fScale);
	        	else
	        		batcher.drawSpriteAligned(0+g_fXShift+g_fBShift, -230, 2, Assets.sprUI[36]);
	        	batcher.endBatch();
	        	batcher.beginBatch(Assets.world);
	        	{
	        		batcher.drawSprite(18+g_fXShift-g_fBShift, -214, 0.75f, 0.75f, Assets.g_sprWorld[player.country]);
	        		batcher.endBatch();
	    			gl.glColor4f( 24.f/255.f,  24.f/255.f,  24.f/255.f, 1);
					glText.drawTextFit(g_fXShift-g_fBShift, -246, player.getname(), 1, 24, 132);
		    		strBuffer.setLength(0);
					strBuffer.append(player.score/10); strBuffer.append(" (");
					strBuffer.append(player.win ); strBuffer.append(g_strW); strBuffer.append(" ");
					strBuffer.append(player.lose); strBuffer.append(g_strL); strBuffer.append(")");
					glText.drawText(g_fXShift-g_fBShift+40, -214, strBuffer.toString(), 1, 24);
					gl.glColor4f( 1.f,  1.f,  1.f,  1);
	        	}	    		
			}
			renderBottomTab();
			
    	}
    }
    
    /**
     * Draws the loading screen: a white fill, the centred logo, a small icon and the randomly
     * chosen app title with a caption above it.
     */
    void renderLoading()
	{
		batcher.beginBatch(Assets.texLogo);
		{
			batcher.drawSprite(0, 0, g_fCW+1, g_fCH+1, Assets.sprLoadingWhite);
			batcher.drawSprite(0,0, 0.625f,0.625f, Assets.sprSUD);
			// loading icon
			batcher.drawSprite(-g_fCW+148, 364, Assets.sprAppIcons[ 0]);
			batcher.drawSprite(-g_fCW+ 36,364, 0.75f, 0.75f, Assets.sprAppIcons[g_iCurApps+1]);
		}batcher.endBatch();
		glGraphics.getGL().glColor4f(0, 0, 0, 1);
		glText.drawText(-g_fCW+68, 348, "Nimbus Studio", 1, 18);
		glText.drawText(-g_fCW+68, 376, g_strCurApps, 1, 22);
		glGraphics.getGL().glColor4f(1, 1, 1, 1);
	}
    
    /**
     * Adds the rematch and disconnect status to the ending screen after 3 s, on a dark band. The
     * text blinks, showing for the first 0.7 of each second.
     */
    void renderMultiEnding()
    {
    	renderEndingMenu();
    	GL10 gl = glGraphics.getGL();
    	if(g_fModeTime > 3)
    	{
    		if(gameState == kGameStateRequestingForRematch || gameState == kGameStateRematchOffered || gameState == kGameStateDisconnected)
    		{
    			// black box
    			gl.glColor4f( 1, 1, 1, 0.7f);
	    		batcher.beginBatch(Assets.texUI);
	    		batcher.drawSprite(0, -204, g_fCW, 40,Assets.sprBlack);
	    		batcher.endBatch();
	    		gl.glColor4f( 1, 1, 1, 1);
    		}

    		if(g_fModeTime - (int)g_fModeTime < 0.7f)
    		{
	    		Resources res = glGame.getResources();
	    		if(gameState == kGameStateDisconnected)
    			{
	    			glText.drawText( 0, -204, res.getString(R.string.YouAreDisconnected), 0, 27);
    			}else if(gameState == kGameStateRequestingForRematch)
    			{
    				glText.drawText( 0, -204, res.getString(R.string.RequestingForRematch), 0, 27);
    			}else if(gameState == kGameStateRematchOffered)
    			{
    				glText.drawText( 0, -204, res.getString(R.string.OpponentWantsRematch), 0, 27);
    			}
    		}
    	}
    	
    	
    	renderInfo();
		
		renderEmoticon();
    }
    
	void renderOffline()
	{
		renderBoard();		
		renderDashBoards();
		renderInfo();
	}
	
	/**
	 * For the first 2 s the two players are introduced on black and white halves with flags and
	 * names. The halves slide in quadratically, hold from 1 s to 1.9 s, then slide out at 10·g_fCW
	 * per second. At 0.5 s the offset is g_fCW·0.25.
	 */
	void renderOnline()
	{
		renderBoard();
		
		if(g_fModeTime < 2.0f)
		{			
			GL10 gl = glGraphics.getGL();
			gl.glColor4f( 1, 1, 1, 0.7f);
			float g_fInterMinus = 0;
			if(g_fModeTime < 1.f)
			{
				g_fInterMinus = g_fCW*(1.f-g_fModeTime)*(1.f-g_fModeTime);
			}else if(g_fModeTime < 1.9f)
			{
				g_fInterMinus = 0;
			}else
				g_fInterMinus = g_fCW*10*(g_fModeTime - 1.9f);
			
			batcher.beginBatch(Assets.texUI);
			{
				batcher.drawSprite(-g_fInterMinus - g_fCW/2, 0, g_fCW/2, 30, Assets.sprBlack);
				batcher.drawSprite( g_fInterMinus + g_fCW/2, 0, g_fCW/2, 30, Assets.sprWhite);
			}batcher.endBatch();
			gl.glColor4f( 1, 1, 1, 1);
			
			batcher.beginBatch(Assets.world);
			{
				batcher.drawSprite( g_fInterMinus + 32, 0, Assets.g_sprWorld[match.opp.iCountry]);
				batcher.drawSprite(-g_fInterMinus -32, 0, Assets.g_sprWorld[match.me.iCountry]);
			}batcher.endBatch();
			
			glText.drawText(-g_fInterMinus - 60, 0, match.me.cName, 2, 27);
			gl.glColor4f( 0, 0, 0, 1);
			glText.drawText( g_fInterMinus + 60, 0, match.opp.cName, 1, 27);
			gl.glColor4f( 1, 1, 1, 1);
		}
		renderDashBoards();
		
		// render information
		renderInfo();

		// Emoticon
		renderEmoticon();
	}
	
	// Waiting for an opponent
	final static float SANDWATCH_TIME = 0.5f;
	final static float WAITING_TIME_SINGLE = 1.5f;	// Waiting text appears after this time
 
/**
 * Draws the options tab: the music, sound and theme toggles with their current state, the
 * sign-out, sign-in and reset buttons with labels, fixed credit lines, the logo and the tabs. The
 * panel slides in for the first 0.2 s like the other tabs.
 */
void renderOptions() {
	GL10 gl = glGraphics.getGL();
	
	float fCW = g_fCW;
	if(fCW > 190.0f){
		fCW = 190.0f;
	}
	
	float fSlide = 0.0f;
	// Popup
	if(g_fModeTime < 0.2f){
		if(g_bLeftToRight)	fSlide = 600.0f - g_fModeTime*3000.0f;
		else				fSlide = g_fModeTime*3000.0f - 600.0f;
	}
	
	renderBackground();
	
	batcher.beginBatch(Assets.texUI);
	float padx, pady;
	
	float fCenter = 0.0f;
	
	// Bottom and top of the screen
	batcher.drawSprite(fCenter + fSlide, -287.0f, Assets.sprUI[3]);
	batcher.drawSprite(fCenter + fSlide, 291.0f, Assets.sprUI[1]);
	// Background
	batcher.drawSprite(fCenter + fSlide, 2.0f, 1.0f, 268.0f, Assets.sprUI[2]);

	// Music button
	padx = g_pad.m_ScreenPad[g_spMusicIdx].x;
	pady = g_pad.m_ScreenPad[g_spMusicIdx].y;
	batcher.drawSprite(fCenter + padx - 20.0f + fSlide + (g_pad.m_ScreenPad[g_spMusicIdx].isOn?3:0), 
				pady + (g_pad.m_ScreenPad[g_spMusicIdx].isOn?3:0), Assets.sprUI[60]);
	if(GameActivity.mSaveGame.musicDisabled){
		batcher.drawSprite(fCenter + padx + 30.0f + fSlide + (g_pad.m_ScreenPad[g_spMusicIdx].isOn?3:0),
				pady + (g_pad.m_ScreenPad[g_spMusicIdx].isOn?3:0), Assets.sprUI[63]);
	}else{
		batcher.drawSprite(fCenter + padx + 30.0f + fSlide + (g_pad.m_ScreenPad[g_spMusicIdx].isOn?3:0),
				pady + (g_pad.m_ScreenPad[g_spMusicIdx].isOn?3:0), Assets.sprUI[62]);
	}
	
	// Sound button
	padx = g_pad.m_ScreenPad[g_spSoundIdx].x;
	pady = g_pad.m_ScreenPad[g_spSoundIdx].y;
	batcher.drawSprite(fCenter + padx - 20.0f + fSlide + (g_pad.m_ScreenPad[g_spSoundIdx].isOn?3:0), 
				pady + (g_pad.m_ScreenPad[g_spSoundIdx].isOn?3:0), Assets.sprUI[61]);
	if(GameActivity.mSaveGame.soundDisabled){
		batcher.drawSprite(fCenter + padx + 30.0f + fSlide + (g_pad.m_ScreenPad[g_spSoundIdx].isOn?3:0),
				pady + (g_pad.m_ScreenPad[g_spSoundIdx].isOn?3:0), Assets.sprUI[63]);
	}else{
		batcher.drawSprite(fCenter + padx + 30.0f + fSlide + (g_pad.m_ScreenPad[g_spSoundIdx].isOn?3:0),
				pady + (g_pad.m_ScreenPad[g_spSoundIdx].isOn?3:0), Assets.sprUI[62]);
	}

	// Theme button
	padx = g_pad.m_ScreenPad[g_spThemeIdx].x + fSlide;
	pady = g_pad.m_ScreenPad[g_spThemeIdx].y;
	batcher.drawSprite(fCenter + padx + (g_pad.m_ScreenPad[g_spThemeIdx].isOn?3:0), 
			pady + (g_pad.m_ScreenPad[g_spThemeIdx].isOn?3:0), Assets.sprUI[(GameActivity.mSaveGame.bThemeMoon)?82:81]);
	
	// Sign out button
	float x1 = g_pad.m_ScreenPad[g_spSignOutIdx].x + fSlide;
	float y1 = g_pad.m_ScreenPad[g_spSignOutIdx].y;
	if(g_pad.m_ScreenPad[g_spSignOutIdx].isOn){
		x1 += 3.0f; y1 += 3.0f;
	}
	if(g_pad.m_ScreenPad[g_spSignOutIdx].isActive){
		batcher.drawSprite(fCenter + x1, y1, Assets.sprUI[34]);
	}
	
	// Sign in button
	x1 = g_pad.m_ScreenPad[g_spSignInIdx].x + fSlide;
	y1 = g_pad.m_ScreenPad[g_spSignInIdx].y;
	if(g_pad.m_ScreenPad[g_spSignInIdx].isOn){
		x1 += 3.0f; y1 += 3.0f;
	}
	if(g_pad.m_ScreenPad[g_spSignInIdx].isActive){
		batcher.drawSprite(fCenter + x1, y1, Assets.sprUI[34]);
	}
	
	// Reset button
	x1 = g_pad.m_ScreenPad[g_spResetIdx].x + fSlide;
	y1 = g_pad.m_ScreenPad[g_spResetIdx].y;
	if(g_pad.m_ScreenPad[g_spResetIdx].isOn){
		x1 += 3.0f; y1 += 3.0f;
	}
	if(g_pad.m_ScreenPad[g_spResetIdx].isActive){
		batcher.drawSprite(fCenter + x1, y1, Assets.sprUI[52]);
	}
	
	batcher.endBatch();
	
	Resources res = glGame.getResources();
	// Sign out
	x1 = g_pad.m_ScreenPad[g_spSignOutIdx].x + fSlide;
	y1 = g_pad.m_ScreenPad[g_spSignOutIdx].y;
	x1 += 30.0f;
	if(g_pad.m_ScreenPad[g_spSignOutIdx].isOn){
		x1 += 3.0f; y1 += 3.0f;
	}
	if(g_pad.m_ScreenPad[g_spSignOutIdx].isActive){
		glText.drawText(fCenter + x1, y1, res.getString(R.string.SignOut), 0, 27);
	}
	
	// Sign in
	x1 = g_pad.m_ScreenPad[g_spSignInIdx].x + fSlide;
	y1 = g_pad.m_ScreenPad[g_spSignInIdx].y;
	x1 += 30.0f;
	if(g_pad.m_ScreenPad[g_spSignInIdx].isOn){
		x1 += 3.0f; y1 += 3.0f;
	}
	if(g_pad.m_ScreenPad[g_spSignInIdx].isActive){
		glText.drawText(fCenter + x1, y1, res.getString(R.string.SignIn), 0, 27);
	}
	
	// Reset
	x1 = g_pad.m_ScreenPad[g_spResetIdx].x + fSlide;
	y1 = g_pad.m_ScreenPad[g_spResetIdx].y;
	x1 += 30.0f;
	if(g_pad.m_ScreenPad[g_spResetIdx].isOn){
		x1 += 3.0f; y1 += 3.0f;
	}
	if(g_pad.m_ScreenPad[g_spResetIdx].isActive){
		glText.drawText(fCenter + x1, y1, res.getString(R.string.ResetStats), 0, 27);
	}
	
	// Credits
	gl.glColor4f(121.0f/255.0f, 172.0f/255.0f, 242.0f/255.0f, 1.0f);	//#79acf2
	glCreditsText.drawText(-fCW + fSlide, 140, "CREDITS", 1, 24);
	
	gl.glColor4f(66.0f/255.0f, 66.0f/255.0f, 66.0f/255.0f, 1.0f);	//#424242
	glCreditsText.drawText(-fCW + fSlide, 167, "Executive Producer", 1, 18);
	glCreditsText.drawText(-fCW + fSlide, 188, "Programmer", 1, 18);
	glCreditsText.drawText(-fCW + fSlide, 209, "Graphic Artist", 1, 18);
	
	glCreditsText.drawText(fCW + fSlide, 167, "Jordan Pike", 2, 18);
	glCreditsText.drawText(fCW + fSlide, 188, "Robin Hale", 2, 18);
	glCreditsText.drawText(fCW + fSlide, 209, "Casey Moor", 2, 18);
	
	glCreditsText.drawTextFit(2.0f + fCW + fSlide,277,"Copyright(c)2016 Example Games Inc. All rights reserved.", 
					2, 15, fCW-40.0f);
	
	gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
	// Logo
	batcher.beginBatch(Assets.texLogo);
	batcher.drawSpriteSegment(-fCW - 4.0f + fSlide, 267, 0.3f, 0.3f, 1, Assets.sprSmallSUD);
	
	batcher.endBatch();
	
	// Tab information
	renderBottomTab();
}

/**
 * Matchmaking overlay. From 0.5 s to 5.5 s a spinning hourglass grows at the centre over a
 * darkening veil (alpha up to 0.8). Until 6 s it shrinks and moves toward the corner while the
 * veil fades. After that it stays at the corner, with a cancel mark while the cancel pad is
 * active.
 */
void renderSandWatch() {

	// How long?
	if(g_fSandWatchTime < SANDWATCH_TIME) return;

	batcher.beginBatch(Assets.texUI);

	// Size, angle and position of the sand watch
	float fSize = 0.5f;
	float fAngle;
	float fAlpha;
	float xpos = 0.0f, ypos;
	
	if(g_fSandWatchTime < 5.5f){
		ypos = 0.0f;
		
		// Grows by 0.5 per second up to full size. At 1.5 s it is 0.5.
		fSize = (g_fSandWatchTime - SANDWATCH_TIME)*0.5f;	if(fSize > 1.0f) fSize = 1.0f;
		// Spins 180 degrees per second in every phase.
		fAngle = g_fSandWatchTime*180.0f;
		
		fAlpha = (g_fSandWatchTime- SANDWATCH_TIME)*0.75f;		if(fAlpha > 0.8f) fAlpha = 0.8f;
		GL10 gl = glGraphics.getGL();
		gl.glColor4f(1.0f,1.0f,1.0f,fAlpha);
		
		batcher.drawSprite(0, 0, g_fCW+1.0f, g_fCH+1.0f, Assets.sprBlack);
		
		batcher.endBatch();
		
		gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
		batcher.beginBatch(Assets.texUI);
	}else if(g_fSandWatchTime < 6.0f){
		xpos = (g_fSandWatchTime-5.5f)*(g_fSW - 60.0f);
		ypos = (5.5f - g_fSandWatchTime)*560.0f;
		
		fSize = 1.0f - (g_fSandWatchTime-5.5f);
		fAngle = g_fSandWatchTime*180.0f;
		
		fAlpha = (12.0f-g_fSandWatchTime*2.0f);		if(fAlpha > 0.8f) fAlpha = 0.8f;
		GL10 gl = glGraphics.getGL();
		gl.glColor4f(1.0f,1.0f,1.0f, fAlpha);

		batcher.drawSprite(0, 0, g_fCW+1.0f, g_fCH+1.0f, Assets.sprBlack);
		
		batcher.endBatch();
		
		gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
		batcher.beginBatch(Assets.texUI);

	}else{
		xpos = g_fCW - 30.0f;
		ypos = -280.0f;
		fAngle = g_fSandWatchTime*180.0f;
	}

	batcher.drawSprite(xpos, ypos, fSize, fSize, Assets.sprUI[72]);
	batcher.drawSprite(xpos, ypos, fSize, fSize, Assets.sprUI[12]);
	batcher.drawSpriteRotated(xpos, ypos, fSize, fSize, 0, fAngle, Assets.sprUI[73]);

	if(g_fSandWatchTime > 6.0f && g_pad.m_ScreenPad[g_spCancelSearchIdx].isActive){
		batcher.drawSprite(xpos + 20.0f, ypos - 20.0f, 0.6f, 0.6f, Assets.sprUI[74]);
	}

	batcher.endBatch();
	
	Resources res = glGame.getResources();
		
	// Waiting text
	if(g_fSandWatchTime > WAITING_TIME_SINGLE && g_fSandWatchTime < 5.5f){
		glText.drawText(0, 70.0f, res.getString(R.string.WaitingForPlayer), 0, 30);
	}
}

/**
 * Draws the notation tab: one 70-unit row per saved game until the first empty slot, the selected
 * row highlighted, and the selected game's opponent and rating in the footer.
 */
void renderTabNotation() {
	GL10 gl = glGraphics.getGL();
	float fCenter = 0.0f;
	
	float fCW = g_fCW;
	if(fCW > 190.0f){
		fCW = 190.0f;
	}
	
	renderBackground();
	
	batcher.beginBatch(Assets.texUI);
	
	float fSlide = 0.0f;
	// Popup
	if(g_fModeTime < 0.2f){
		if(g_bLeftToRight)	fSlide = 600.0f - g_fModeTime*3000.0f;
		else				fSlide = g_fModeTime*3000.0f - 600.0f;
	}
	
	batcher.drawSprite(fCenter + fSlide, 291.0f, Assets.sprUI[1]);

	batcher.drawSprite(fCenter + fSlide, 47.0f, 1.0f, 223.0f, Assets.sprUI[2]);
	
	batcher.endBatch();

    for(int i=0; i < SaveData.DEF_MAX_NOTATIONS; i++){
    	Notation no = GameActivity.mSaveGame.notations[i];
    	if(no == null) break;
    	float y = i*70 - 140 - tabinfoNotation.scroll;
    	// Skip rows outside the visible list
    	if(y < -210.0f) continue;
    	if(y > 330.0f) break;
    	
    	// Make a background
    	batcher.beginBatch(Assets.texUI);
    	batcher.drawSprite(fCenter + fSlide, y, Assets.sprUI[(i == tabinfoNotation.index)?31:30]);
    	batcher.endBatch();
    	
    	// Draw World map
    	batcher.beginBatch(Assets.world);
    	batcher.drawSprite(-fCW + 18.0f + fSlide, y + 14.0f, 0.75f, 0.75f, Assets.g_sprWorld[no.oppCountry]);
    	batcher.endBatch();
    	
    	gl.glColor4f(24.0f/255.0f, 24.0f/255.0f, 24.0f/255.0f, 1.0f);		//#181818
    	//Opponent Name
    	glText.drawTextFit(-fCW + fSlide, y - 14.0f, no.oppName, 1, 24, fCW - 70.0f);
    	glText.drawTextDefault(-fCW + 40.0f + fSlide, y + 14.0f, g_strRating[iGetLabel(no.oppRating)], 1);
    	
    	gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
    	batcher.beginBatch(Assets.texUI);
    	// Result mark
    	batcher.drawSprite(fCW - 70.0f + fSlide, y, Assets.sprUI[no.iWin+77]);
    	batcher.endBatch();
    }
	
	renderBottomTabBackground();
	
    batcher.beginBatch(Assets.texUI);
	batcher.drawSprite(fCenter + fSlide, 301.0f, Assets.sprCoverUI);
	
    // Take the rest of screen
	batcher.drawSprite(fCenter + fSlide, -287.0f, Assets.sprUI[3]);
	// Background of tab information
	batcher.drawSprite(fCenter + fSlide, -221.0f, 1.0f, 45.0f, Assets.sprUI[2]);

	// Horizontal line
	batcher.drawSprite(fCenter + fSlide, -178.0f, Assets.sprUI[53]);

	batcher.endBatch();
	
	Resources res = glGame.getResources();
	
	// Print opponent of the selected notation
	int index = tabinfoNotation.index;
	if(index >= 0 && index <= tabinfoNotation.maxindex){
		Notation no = GameActivity.mSaveGame.notations[index];
		if(no != null){

	    	// Draw World map
			batcher.beginBatch(Assets.world);
	    	batcher.drawSprite(-fCW + 18.0f + fSlide, -214.0f, 0.75f, 0.75f, Assets.g_sprWorld[no.oppCountry]);
	    	batcher.endBatch();
	    	
	    	gl.glColor4f(24.0f/255.0f, 24.0f/255.0f, 24.0f/255.0f, 1.0f);		//#181818
	    	// Opponent Name
	    	glText.drawTextFit(-fCW + fSlide, -246.0f, no.oppName, 1, 24, fCW);
	    	// Opponent Rating
	    	strBuffer.setLength(0);
			strBuffer.append(res.getString(R.string.Rating));
			strBuffer.append(" ");
			strBuffer.append(no.oppRating/10);
	    	glText.drawTextFit(-fCW + 40.0f + fSlide, -214.0f, 
						strBuffer.toString(), 1, 24, fCW - 20.0f);

	    	gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
		}
	}
	
	renderBottomTab();
}

/**
 * Draws the profile tab. The play buttons slide in from the left while the panel slides in from
 * the right, and the streak and rank column follows over 0.3 s. It shows stats, rating class and
 * rating/10, name, the channel button, streak and global rank.
 */
void renderTabProfile() {

	SaveData mSaveGame = GameActivity.mSaveGame;

	GL10 gl = glGraphics.getGL();
	
	float fCW = g_fCW;
	if(fCW > 190.0f){
		fCW = 190.0f;
	}

	renderBackground();
	
	batcher.beginBatch(Assets.texUI);

	// Popup
	float fSlide = 0.0f;
	if(g_fModeTime < 0.2f){
		// The play buttons slide in from -600, opposite to the rest of the panel.
		fSlide = g_fModeTime*3000.0f - 600.0f;
	}
	
	// Offline/Online button
	float x = g_pad.m_ScreenPad[g_spOfflineIdx].x;
	float y = g_pad.m_ScreenPad[g_spOfflineIdx].y;
	if(g_pad.m_ScreenPad[g_spOfflineIdx].isOn){
		x += 3.0f; y += 3.0f;
	}
	
	batcher.drawSprite(x + fSlide, y, Assets.sprUI[5]);

	x = g_pad.m_ScreenPad[g_spOnlineIdx].x;
	y = g_pad.m_ScreenPad[g_spOnlineIdx].y;
	if(g_pad.m_ScreenPad[g_spOnlineIdx].isOn){
		x += 3.0f; y += 3.0f;
	}
	batcher.drawSprite(x + fSlide, y, Assets.sprUI[4]);
	
	// Popup
	if(g_fModeTime < 0.2f){
		fSlide = 600.0f - g_fModeTime*3000.0f;
	}else{
		fSlide = 0.0f;
	}

	float fCenter = 0.0f;
	// Take background only.
	batcher.drawSprite(fCenter + fSlide, -34.0f, Assets.sprUI[3]);
	
	// Top
	batcher.drawSprite(fCenter + fSlide, 291.0f, Assets.sprUI[1]);
	
	batcher.drawSprite(fCenter + fSlide, 128.5f, 1.0f, 142.0f, Assets.sprUI[2]);
	
	// Horizontal separator
	batcher.drawSprite(fSlide, 157.0f, 1.0f, 1.0f, Assets.sprUI[0]);
	batcher.drawSprite(fSlide, 241.0f, 1.0f, 1.0f, Assets.sprUI[0]);
	
	// Achievement
	x = 182.0f + fSlide;
	y = g_pad.m_ScreenPad[g_spAchievementIdx].y + (g_pad.m_ScreenPad[g_spAchievementIdx].isOn?3:0);
	batcher.drawSprite(x, y, Assets.sprUI[48]);
	batcher.drawSprite(g_pad.m_ScreenPad[g_spAchievementIdx].x + fSlide + (g_pad.m_ScreenPad[g_spAchievementIdx].isOn?3:0), 
				g_pad.m_ScreenPad[g_spAchievementIdx].y + (g_pad.m_ScreenPad[g_spAchievementIdx].isOn?3:0) + 1, Assets.sprUI[19]);

	// Rating
	batcher.drawSprite(x, 241.0f, Assets.sprUI[48]);
	batcher.drawSprite(g_pad.m_ScreenPad[g_spRateIdx].x + fSlide + (g_pad.m_ScreenPad[g_spRateIdx].isOn?3:0), 
				g_pad.m_ScreenPad[g_spRateIdx].y + (g_pad.m_ScreenPad[g_spRateIdx].isOn?3:0) + 1, Assets.sprUI[18]);
	
	// Streak
	float fSlideStat = 0.0f;
	if(g_fModeTime < 0.3f)
		fSlideStat = 300.0f - g_fModeTime*1000.0f;
	
	// The stat column sits 54 units in from the right edge, capped at 160.
	float fStatX = g_fCW - 54.0f;	if(fStatX > 160.0f) fStatX = 160.0f;
	batcher.drawSprite(8.0f + fStatX + fSlideStat, -144.0f, Assets.sprUI[16]);
	
	x = g_pad.m_ScreenPad[g_spChannelIdx].x;
	y = g_pad.m_ScreenPad[g_spChannelIdx].y;
	if(g_pad.m_ScreenPad[g_spChannelIdx].isOn){
		x += 3.0f; y += 3.0f;
	}
	
	batcher.drawSprite(x + fSlide, y, Assets.sprUI[40]);
	
	batcher.endBatch();
	
	Resources res = glGame.getResources();
	
	// Print player statistics
	gl.glColor4f(24.0f/255.0f, 24.0f/255.0f, 24.0f/255.0f, 1.0f);		//#181818
	glText.drawTextFit(-fCW + fSlide, 172, match.me.strStatLast, 1, 24, 160.0f);
	glText.drawTextFit(-fCW + fSlide, 257, match.me.strStatAll, 1, 24, 160.0f);
	
	gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
	// Show country flag
	batcher.beginBatch(Assets.world);
	batcher.drawSprite(-fCW + 18.0f + fSlide, 0.0f, 0.75f, 0.75f, Assets.g_sprWorld[match.me.iCountry]);
	batcher.endBatch();
	
	gl.glColor4f(24.0f/255.0f, 24.0f/255.0f, 24.0f/255.0f, 1.0f);		//#181818
	
	// Rating
	int rating = mSaveGame.iGetRating();
	glText.drawText(-fCW + 40.0f + fSlide, 0, g_strRating[iGetLabel(rating)], 1, 26);
	
	strBuffer.setLength(0);
	strBuffer.append(res.getString(R.string.Rating));
	strBuffer.append(" ");
	strBuffer.append(rating/10);
	glText.drawText(-fCW + fSlide, 34, strBuffer.toString(), 1, 26);

	glText.drawText(-fCW + fSlide, 68, match.me.cName, 1, 26);
	
	// Connection
	x = g_pad.m_ScreenPad[g_spChannelIdx].x + fSlide;
	y = g_pad.m_ScreenPad[g_spChannelIdx].y + 44.0f;
	if(g_pad.m_ScreenPad[g_spChannelIdx].isOn){
		x += 3.0f; y += 3.0f;
	}
	glText.drawText(x, y, res.getString(R.string.Channel), 0, 21);
	
	// Last Stats
	gl.glColor4f(0.72f, 0.91f, 0.21f, 1.0f);		//#B8E836
	glText.drawText(-fCW + 30.0f + fSlide, 140, res.getString(R.string.LatestStats), 1, 22);
	// Overall Stats
	glText.drawText(-fCW + 30.0f + fSlide, 224, res.getString(R.string.OverallStats), 1, 22);

	gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
	
	batcher.beginBatch(Assets.texUI);
	
	// Separator line
	batcher.drawSprite(fCenter + fSlide, 106.0f, Assets.sprUI[53]);

	//Print global ranking
	LeaderboardEntry gpMyRank = Assets.gpMyRank;
	x = fStatX + fSlideStat;
	batcher.drawSprite(x, -264.0f, Assets.sprUI[33]);

	int streak = GameActivity.mSaveGame.iStreak;
	// The streak's sign selects the sprite, and its absolute value is the number shown, shrunk for
	// 3 or more digits.
	int iStreakAbs = streak < 0 ? -streak : streak;
	float fSize;
	if(iStreakAbs < 100){
		fSize = 1.0f;
	}else{
		if(iStreakAbs < 1000){
			fSize = 0.8f;
		}else{
			fSize = 0.6f;
		}
	}
	
	batcher.drawSprite(x, -140, Assets.sprUI[(streak<0)?44:43]);
	// Streak count
	fontYellow.drawText(x, -86, Integer.toString(iStreakAbs), 0, fSize-0.2f);

	// Global rank
	fSize = 1.0f;
	int rank = 0;
	if(gpMyRank != null) rank = gpMyRank.rank;
	// The rank font shrinks with each extra digit from 1000 on. A rank of 0 or less shows the
	// not-available sprite.
	if(rank > 0){
		if(rank < 10) fSize = 1.0f;
		else	{
			if(rank < 100) fSize = 1.0f;
			else				{
				if(rank < 1000) fSize = 0.8f;
				else				{
					if(rank < 10000) fSize = 0.6f;
					else				{
						if(rank < 100000) fSize = 0.48f;
						else				{
							if(rank < 1000000) fSize = 0.42f;
							else				fSize = 0.38f;
						}
					}
				}
			}
		}
		
		//rank
		fontYellow.drawText(x, -213, Integer.toString(rank), 0, fSize);
	}else{
		// Not available
		batcher.drawSprite(x, -213, Assets.sprUI[36]);
	}
	
	batcher.endBatch();
	
	// Tab information
	renderBottomTab();
}
	
	/**
	 * Restores the camera and GL state, reloads both text renderers, clears the batcher's last
	 * texture, and draws the cached strings again.
	 */
	@Override
	public void resume() {
		guiCam.apply();
		this.glGraphics.getGL().glEnable(GL10.GL_TEXTURE_2D);
		this.glGraphics.getGL().glEnable(GL10.GL_BLEND);
		this.glGraphics.getGL().glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// GL resources are lost while paused, so text and batcher state are rebuilt
		if(this.glCreditsText != null) this.glCreditsText.reload();
		if(this.glText != null) this.glText.reload();
		if(this.batcher != null) this.batcher.lastTexture = null;
		LoadPreCache();
	}

	/**
	 * All per-frame work happens in present.
	 */
	@Override
	public void update(float deltaTime) {
		
	}
	
	/**
	 * Fills per-board AI delays in seconds from each board's cell length, so larger boards take
	 * longer. Against a simulated opponent the opponent's rating/1000 is subtracted: 7 cells, a
	 * roll of 5 and rating 6000 give 17 + 5 - 6 = 16 s. With GameActivity.bAI the delays are
	 * shorter and ignore rating. Other cell lengths keep the previous value.
	 */
	public void setAIDelay() {
		if(!GameActivity.bAI) {
			for(int i = 0; i < GameState.DEF_ONLINE_BOARD; ++i) 
				switch(match.boards[i].iCellLen) {
				case 9:
					iAIDelays[i] = 25 + GameActivity.rand.nextInt(20) - match.opp.iRating / 1000;
					break;
				case 10:
					iAIDelays[i] = 20 + GameActivity.rand.nextInt(22) - match.opp.iRating / 1000;
					break;
				case 8:
					iAIDelays[i] = 20 + GameActivity.rand.nextInt(17) - match.opp.iRating / 1000;
					break;
				case 7:
					iAIDelays[i] = 17 + GameActivity.rand.nextInt(14) - match.opp.iRating / 1000;
					break;
				case 6:
					iAIDelays[i] = 15 + GameActivity.rand.nextInt(10) - match.opp.iRating / 1000;
					break;
				case 5:
					iAIDelays[i] = 15 + GameActivity.rand.nextInt(9) - match.opp.iRating / 1000;
					break;
				default:
					break;
				}
		} else {
			for(int i = 0; i < GameState.DEF_ONLINE_BOARD; ++i) 
				switch(match.boards[i].iCellLen) {
				case 9:
					iAIDelays[i] = 15 + GameActivity.rand.nextInt(20);
					break;
				case 10:
					iAIDelays[i] = 10 + GameActivity.rand.nextInt(22);
					break;
				case 8:
					iAIDelays[i] = 10 + GameActivity.rand.nextInt(17);
					break;
				case 7:
					iAIDelays[i] = 7 + GameActivity.rand.nextInt(14);
					break;
				case 6:
					iAIDelays[i] = 5 + GameActivity.rand.nextInt(10);
					break;
				case 5:
					iAIDelays[i] = 5 + GameActivity.rand.nextInt(9);
					break;
				default:
					break;
				}
		}
	}
	
	/**
	 * Builds the 237 localized country names, indexed by country code from 0 to 236, the same
	 * index that Assets.g_sprWorld uses.
	 */
	void setCountryName() {
		Resources res = glGame.getResources();
		g_strCountryName = new String[237];
		
		g_strCountryName[0] = res.getString(R.string.UnitedNations);
		g_strCountryName[1] = res.getString(R.string.UnitedNations);
		g_strCountryName[2] = res.getString(R.string.Albania);               	//Albania 
		g_strCountryName[3] = res.getString(R.string.Algeria);      				//Algeria 
		g_strCountryName[4] = res.getString(R.string.AmericanSamoa);         	//American Samoa 
		g_strCountryName[5] = res.getString(R.string.Andorra);           		//Andorra 
		g_strCountryName[6] = res.getString(R.string.Angola);               	//Angola 
		g_strCountryName[7] = res.getString(R.string.Anguilla);              	//Anguilla 
		g_strCountryName[8] = res.getString(R.string.Antarctica);        		//Antarctica 
		g_strCountryName[9] = res.getString(R.string.AntiguaAndBarbuda);     	//Antigua And Barbuda 
		g_strCountryName[10] = res.getString(R.string.UnitedNations);
		g_strCountryName[11] = res.getString(R.string.Argentina);         		//Argentina 
		g_strCountryName[12] = res.getString(R.string.Armenia);            		//Armenia 
		g_strCountryName[13] = res.getString(R.string.Aruba);                   //Aruba 
		g_strCountryName[14] = res.getString(R.string.Hello);
		g_strCountryName[15] = res.getString(R.string.Australia);               //Australia 
		g_strCountryName[16] = res.getString(R.string.Austria);             	//Austria 
		g_strCountryName[17] = res.getString(R.string.Azerbaijan);          	//Azerbaijan 
		g_strCountryName[18] = res.getString(R.string.Bahamas);          		//Bahamas 
		g_strCountryName[19] = res.getString(R.string.Bahrain);              	//Bahrain 
		g_strCountryName[20] = res.getString(R.string.Bangladesh);     			//Bangladesh 
		g_strCountryName[21] = res.getString(R.string.Barbados);       			//Barbados 
		g_strCountryName[22] = res.getString(R.string.Belarus);       			//Belarus 
		g_strCountryName[23] = res.getString(R.string.Belgium);     			//Belgium 
		g_strCountryName[24] = res.getString(R.string.Belize);           		//Belize 
		g_strCountryName[25] = res.getString(R.string.Benin);           		//Benin 
		g_strCountryName[26] = res.getString(R.string.Bermuda);                 //Bermuda 
		g_strCountryName[27] = res.getString(R.string.Bhutan);         			//Bhutan 
		g_strCountryName[28] = res.getString(R.string.Bolivia);           		//Bolivia 
		g_strCountryName[29] = res.getString(R.string.BosniaAndHerzegovina);    //Bosnia And Herzegovina 
		g_strCountryName[30] = res.getString(R.string.Botswana);        		//Botswana 
		g_strCountryName[31] = res.getString(R.string.Brazil);          		//Brazil 
		g_strCountryName[32] = res.getString(R.string.Brunei);             		//Brunei 
		g_strCountryName[33] = res.getString(R.string.Bulgaria);            	//Bulgaria 
		g_strCountryName[34] = res.getString(R.string.BurkinaFaso);          	//Burkina Faso 
		g_strCountryName[35] = res.getString(R.string.Burundi);         		//Burundi 
		g_strCountryName[36] = res.getString(R.string.Cambodia);          		//Cambodia 
		g_strCountryName[37] = res.getString(R.string.Cameroon);    			//Cameroon 
		g_strCountryName[38] = res.getString(R.string.Canada);              	//Canada 
		g_strCountryName[39] = res.getString(R.string.CapeVerde);          		//Cape Verde 
		g_strCountryName[40] = res.getString(R.string.UnitedNations);
		g_strCountryName[41] = res.getString(R.string.CaymanIslands);
		g_strCountryName[42] = res.getString(R.string.CentralAfricanRepublic);  //Central African Republic 
		g_strCountryName[43] = res.getString(R.string.Chad);           		 	//Chad 
		g_strCountryName[44] = res.getString(R.string.Chile);          			//Chile 
		g_strCountryName[45] = res.getString(R.string.China);            		//China 
		g_strCountryName[46] = res.getString(R.string.UnitedNations);
		g_strCountryName[47] = res.getString(R.string.Colombia);       			//Colombia 
		g_strCountryName[48] = res.getString(R.string.UnitedNations);
		g_strCountryName[49] = res.getString(R.string.Comoros);       			//Comoros
		g_strCountryName[50] = res.getString(R.string.Congo);      	 			//Congo 
		g_strCountryName[51] = res.getString(R.string.DRCongo);   			  	//Congo, The Democratic Republic Of The
		g_strCountryName[52] = res.getString(R.string.CookIslands);				// Cook Islands
		g_strCountryName[53] = res.getString(R.string.CostaRica);         		//Costa Rica 
		g_strCountryName[54] = res.getString(R.string.CoteDlvoire);    			//Cote D'lvoire
		g_strCountryName[55] = res.getString(R.string.Croatia);           		//Croatia 
		g_strCountryName[56] = res.getString(R.string.Cuba);              		//Cuba 
		g_strCountryName[57] = res.getString(R.string.Cyprus);            		//Cyprus 
		g_strCountryName[58] = res.getString(R.string.CzechRepublic);      		//Czech Republic 
		g_strCountryName[59] = res.getString(R.string.Denmark);           		//Denmark 
		g_strCountryName[60] = res.getString(R.string.Djibouti);       			//Djibouti 
		g_strCountryName[61] = res.getString(R.string.Dominica);           		//Dominica 
		g_strCountryName[62] = res.getString(R.string.DominicanRepublic);   	//Dominican Republic 
		g_strCountryName[63] = res.getString(R.string.Hello);
		g_strCountryName[64] = res.getString(R.string.Ecuador);           		//Ecuador 
		g_strCountryName[65] = res.getString(R.string.Egypt);              		//Egypt 
		g_strCountryName[66] = res.getString(R.string.ElSalvador);        		//El Salvador 
		g_strCountryName[67] = res.getString(R.string.Hello);
		g_strCountryName[68] = res.getString(R.string.EquatorialGuinea);  		//Equatorial Guinea 
		g_strCountryName[69] = res.getString(R.string.Eritrea);         		//Eritrea 
		g_strCountryName[70] = res.getString(R.string.Estonia);              	//Estonia 
		g_strCountryName[71] = res.getString(R.string.Ethiopia);         		//Ethiopia 
		g_strCountryName[72] = res.getString(R.string.EuropeanUnion); 			//European Union
		g_strCountryName[73] = res.getString(R.string.FaroeIslands);         	//Faroe Islands 
		g_strCountryName[74] = res.getString(R.string.Fiji);                	//Fiji 
		g_strCountryName[75] = res.getString(R.string.Finland);             	//Finland 
		g_strCountryName[76] = res.getString(R.string.France);             		//France 
		g_strCountryName[77] = res.getString(R.string.Gabon);          			//Gabon 
		g_strCountryName[78] = res.getString(R.string.Gambia);             		//Gambia 
		g_strCountryName[79] = res.getString(R.string.Georgia);           		//Georgia 
		g_strCountryName[80] = res.getString(R.string.Germany);            		//Germany 
		g_strCountryName[81] = res.getString(R.string.Ghana);               	//Ghana 
		g_strCountryName[82] = res.getString(R.string.Gibraltar);           	//Gibraltar 
		g_strCountryName[83] = res.getString(R.string.Greece);            		//Greece
		g_strCountryName[84] = res.getString(R.string.Grenada);         		//Grenada 
		g_strCountryName[85] = res.getString(R.string.Guam);                	//Guam 
		g_strCountryName[86] = res.getString(R.string.Guatemala);           	//Guatemala 
		g_strCountryName[87] = res.getString(R.string.Guinea);            		//Guinea 
		g_strCountryName[88] = res.getString(R.string.GuineaBissau);      		//Guinea-Bissau 
		g_strCountryName[89] = res.getString(R.string.Guyana);              	//Guyana 
		g_strCountryName[90] = res.getString(R.string.Haiti);              		//Haiti 
		g_strCountryName[91] = res.getString(R.string.Honduras);              	//Honduras 
		g_strCountryName[92] = res.getString(R.string.HongKong);      			//Hong Kong 
		g_strCountryName[93] = res.getString(R.string.Hungary);          		//Hungary 
		g_strCountryName[94] = res.getString(R.string.Iceland);        			//Iceland 
		g_strCountryName[95] = res.getString(R.string.India);       			//India 
		g_strCountryName[96] = res.getString(R.string.Indonesia);         		//Indonesia 
		g_strCountryName[97] = res.getString(R.string.Iran);         			//Iran 
		g_strCountryName[98] = res.getString(R.string.Iraq);          			//Iraq 
		g_strCountryName[99] = res.getString(R.string.Ireland);     			//Ireland 
		g_strCountryName[100] = res.getString(R.string.UnitedNations);
		g_strCountryName[101] = res.getString(R.string.Israel);          		//Israel 
		g_strCountryName[102] = res.getString(R.string.Italy);            		//Italy 
		g_strCountryName[103] = res.getString(R.string.Jamaica);          		//Jamaica 
		g_strCountryName[104] = res.getString(R.string.Japan);             		//Japan 
		g_strCountryName[105] = res.getString(R.string.Jersey);            		//Jersey 
		g_strCountryName[106] = res.getString(R.string.Jordan);            		//Jordan 
		g_strCountryName[107] = res.getString(R.string.Kazakhstan);       		//Kazakhstan 
		g_strCountryName[108] = res.getString(R.string.Kenya);          		//Kenya 
		g_strCountryName[109] = res.getString(R.string.Kiribati);   			//Kiribati 
		g_strCountryName[110] = res.getString(R.string.Kuwait);           		//Kuwait 
		g_strCountryName[111] = res.getString(R.string.Kyrgyzstan);       		//Kyrgyzstan 
		g_strCountryName[112] = res.getString(R.string.Laos);          			//Laos 
		g_strCountryName[113] = res.getString(R.string.Latvia);           		//Latvia 
		g_strCountryName[114] = res.getString(R.string.Lebanon);         		//Lebanon 
		g_strCountryName[115] = res.getString(R.string.Lesotho);         		//Lesotho 
		g_strCountryName[116] = res.getString(R.string.Liberia);             	//Liberia 
		g_strCountryName[117] = res.getString(R.string.Libya);              	//Libya 
		g_strCountryName[118] = res.getString(R.string.Liechtenstein);  		//Liechtenstein 
		g_strCountryName[119] = res.getString(R.string.Lithuania);           	//Lithuania 
		g_strCountryName[120] = res.getString(R.string.Luxembourg);     		//Luxembourg 
		g_strCountryName[121] = res.getString(R.string.Macau);      			//Macau
		g_strCountryName[122] = res.getString(R.string.Macedonia);    			//Macedonia 
		g_strCountryName[123] = res.getString(R.string.Madagascar);   			//Madagascar 
		g_strCountryName[124] = res.getString(R.string.Malawi);          		//Malawi 
		g_strCountryName[125] = res.getString(R.string.Malaysia);        		//Malaysia 
		g_strCountryName[126] = res.getString(R.string.Maldives);      			//Maldives 
		g_strCountryName[127] = res.getString(R.string.Mali);               	//Mali 
		g_strCountryName[128] = res.getString(R.string.Malta);         			//Malta 
		g_strCountryName[129] = res.getString(R.string.MarshallIslands);		//Marshall Islands 
		g_strCountryName[130] = res.getString(R.string.Mauritania);            	//Mauritania 
		g_strCountryName[131] = res.getString(R.string.Mauritius);        		//Mauritius 
		g_strCountryName[132] = res.getString(R.string.Mexico);            		//Mexico 
		g_strCountryName[133] = res.getString(R.string.Micronesia);   			//Micronesia
		g_strCountryName[134] = res.getString(R.string.Moldova);           		//Moldova 
		g_strCountryName[135] = res.getString(R.string.Monaco);           		//Monaco 
		g_strCountryName[136] = res.getString(R.string.Mongolia);         		//Mongolia 
		g_strCountryName[137] = res.getString(R.string.Montenegro);      		//Montenegro
		g_strCountryName[138] = res.getString(R.string.Montserrat);           	//Montserrat 
		g_strCountryName[139] = res.getString(R.string.Morocco);         		//Morocco 
		g_strCountryName[140] = res.getString(R.string.Mozambique);      		//Mozambique 
		g_strCountryName[141] = res.getString(R.string.Myanmar);          		//Myanmar 
		g_strCountryName[142] = res.getString(R.string.Namibia);          		//Namibia 
		g_strCountryName[143] = res.getString(R.string.UnitedNations);
		g_strCountryName[144] = res.getString(R.string.Nauru);
		g_strCountryName[145] = res.getString(R.string.Nepal);             		//Nepal 
		g_strCountryName[146] = res.getString(R.string.UnitedNations);
		g_strCountryName[147] = res.getString(R.string.Netherlands);       		//Netherlands 
		g_strCountryName[148] = res.getString(R.string.NewZealand);       		//New Zealand 
		g_strCountryName[149] = res.getString(R.string.Nicaragua);         		//Nicaragua 
		g_strCountryName[150] = res.getString(R.string.Niger);              	//Niger 
		g_strCountryName[151] = res.getString(R.string.Nigeria);           		//Nigeria 
		g_strCountryName[152] = res.getString(R.string.NorthKorea);    			//Korea, Democratic People's Republic Of
		g_strCountryName[153] = res.getString(R.string.UnitedNations);
		g_strCountryName[154] = res.getString(R.string.UnitedNations);
		g_strCountryName[155] = res.getString(R.string.Norway);            		//Norway 
		g_strCountryName[156] = res.getString(R.string.UnitedNations);
		g_strCountryName[157] = res.getString(R.string.Oman);          			//Oman
		g_strCountryName[158] = res.getString(R.string.UnitedNations);
		g_strCountryName[159] = res.getString(R.string.Pakistan);           	//Pakistan 
		g_strCountryName[160] = res.getString(R.string.Palau);         			//Palau 
		g_strCountryName[161] = res.getString(R.string.Palestine);    			//Palestine 
		g_strCountryName[162] = res.getString(R.string.Panama);           		//Panama 
		g_strCountryName[163] = res.getString(R.string.PapuaNewGuinea);     	//Papua New Guinea 
		g_strCountryName[164] = res.getString(R.string.Paraguay);       		//Paraguay 
		g_strCountryName[165] = res.getString(R.string.Peru);          			//Peru 
		g_strCountryName[166] = res.getString(R.string.Philippines);          	//Philippines 
		g_strCountryName[167] = res.getString(R.string.Poland);           		//Poland 
		g_strCountryName[168] = res.getString(R.string.Portugal);      			//Portugal 
		g_strCountryName[169] = res.getString(R.string.PuertoRico);              	//Puerto Rico 
		g_strCountryName[170] = res.getString(R.string.Qatar);      			//Qatar 
		g_strCountryName[171] = res.getString(R.string.UnitedNations);
		g_strCountryName[172] = res.getString(R.string.Romania);       			//Romania 
		g_strCountryName[173] = res.getString(R.string.Russia);        			//Russian Federation 
		g_strCountryName[174] = res.getString(R.string.Rwanda);         		//Rwanda 
		g_strCountryName[175] = res.getString(R.string.SaintLucia);           	//Saint Lucia
		g_strCountryName[176] = res.getString(R.string.Samoa); 					//Samoa
		g_strCountryName[177] = res.getString(R.string.SanMarino);           	//San Marino 
		g_strCountryName[178] = res.getString(R.string.SaoTomeAndPrincipe);     //Sao Tome And Principe 
		g_strCountryName[179] = res.getString(R.string.SaudiArabia);           	//Saudi Arabia 
		g_strCountryName[180] = res.getString(R.string.UnitedNations);
		g_strCountryName[181] = res.getString(R.string.Senegal);         		//Senegal 
		g_strCountryName[182] = res.getString(R.string.Serbia);            		//Serbia 
		g_strCountryName[183] = res.getString(R.string.Seychelles);       		//Seychelles 
		g_strCountryName[184] = res.getString(R.string.SierraLeone);    		//Sierra Leone 
		g_strCountryName[185] = res.getString(R.string.Singapore);         		//Singapore 
		g_strCountryName[186] = res.getString(R.string.Slovakia);              	//Slovakia 
		g_strCountryName[187] = res.getString(R.string.Slovenia);             	//Slovenia 
		g_strCountryName[188] = res.getString(R.string.SolomonIslands);    		//SolomonIslands 
		g_strCountryName[189] = res.getString(R.string.Hello);
		g_strCountryName[190] = res.getString(R.string.Somalia);                //Somalia 
		g_strCountryName[191] = res.getString(R.string.SouthAfrica);       		//South Africa 
		g_strCountryName[192] = res.getString(R.string.Korea);          		//Korea, South
		g_strCountryName[193] = res.getString(R.string.Spain);            		//Spain 
		g_strCountryName[194] = res.getString(R.string.SriLanka);         		//Sri Lanka 
		g_strCountryName[195] = res.getString(R.string.SaintKittsAndNevis);     //Saint Kitts And Nevis 
		g_strCountryName[196] = res.getString(R.string.SaintVincentAndTheGrenadines); //Saint Vincent And The Grenadines 
		g_strCountryName[197] = res.getString(R.string.Sudan);          		//Sudan 
		g_strCountryName[198] = res.getString(R.string.Suriname);       		//Suriname 
		g_strCountryName[199] = res.getString(R.string.Swaziland);         		//Swaziland 
		g_strCountryName[200] = res.getString(R.string.Sweden);            		//Sweden 
		g_strCountryName[201] = res.getString(R.string.Switzerland);        	//Switzerland 
		g_strCountryName[202] = res.getString(R.string.Syria);              	//Syria 
		g_strCountryName[203] = res.getString(R.string.FrenchPolynesia); 		//French Polynesia 
		g_strCountryName[204] = res.getString(R.string.Taiwan);           		//Taiwan
		g_strCountryName[205] = res.getString(R.string.Tajikistan);       		//Tajikistan 
		g_strCountryName[206] = res.getString(R.string.Tanzania);          		//Tanzania 
		g_strCountryName[207] = res.getString(R.string.Thailand);           	//Thailand 
		g_strCountryName[208] = res.getString(R.string.TimorLeste);            	//Timor-Leste 
		g_strCountryName[209] = res.getString(R.string.Togo);          			//Togo 
		g_strCountryName[210] = res.getString(R.string.Tonga);          		//Tonga
		g_strCountryName[211] = res.getString(R.string.TrinidadAndTobago);      //Trinidad And Tobago 
		g_strCountryName[212] = res.getString(R.string.Tunisia);        		//Tunisia 
		g_strCountryName[213] = res.getString(R.string.Turkey);           		//Turkey 
		g_strCountryName[214] = res.getString(R.string.Turkmenistan);      		//Turkmenistan 
		g_strCountryName[215] = res.getString(R.string.TurksAndCaicosIslands);  //Turks And Caicos Islands 
		g_strCountryName[216] = res.getString(R.string.Tuvalu);            		//Tuvalu 
		g_strCountryName[217] = res.getString(R.string.Uganda);             	//Uganda 
		g_strCountryName[218] = res.getString(R.string.Ukraine);       			//Ukraine 
		g_strCountryName[219] = res.getString(R.string.UnitedArabEmirates); 	//United Arab Emirates 
		g_strCountryName[220] = res.getString(R.string.UnitedKingdom);      	//United Kingdom 
		g_strCountryName[221] = res.getString(R.string.UnitedNations);
		g_strCountryName[222] = res.getString(R.string.UnitedStates);       	//United States 
		g_strCountryName[223] = res.getString(R.string.Uruguay);         		//Uruguay 
		g_strCountryName[224] = res.getString(R.string.Uzbekistan);        		//Uzbekistan 
		g_strCountryName[225] = res.getString(R.string.Vanuatu);           		//Vanuatu 
		g_strCountryName[226] = res.getString(R.string.VaticanCityState); 		//Vatican City State 
		g_strCountryName[227] = res.getString(R.string.Venezuela);         		//Venezuela 
		g_strCountryName[228] = res.getString(R.string.VietNam);                //Viet Nam 
		g_strCountryName[229] = res.getString(R.string.VirginIslands); 			//Virgin Islands, British
		g_strCountryName[230] = res.getString(R.string.VirginIslandsUS);		//Virgin Islands, U.S. 
		g_strCountryName[231] = res.getString(R.string.Greenland); 				//Greenland
		g_strCountryName[232] = res.getString(R.string.WesternSahara);          //Western Sahara 
		g_strCountryName[233] = res.getString(R.string.Yemen);              	//Yemen 
		g_strCountryName[234] = res.getString(R.string.Zambia);           		//Zambia 
		g_strCountryName[235] = res.getString(R.string.Zimbabwe);        		//Zimbabwe 
		
		g_strCountryName[236] = res.getString(R.string.Afghanistan);            //Afghanistan 
	}
	
	/**
	 * Queues the online game start for the end of the next present call.
	 */
	public void startOnlineGame() {
		g_iStartOnlineSignal = 1;
	}
	
	/**
	 * Swaps the bottom bar between the info bar and the menu, resets the emoticon menu to its top
	 * level, and restarts the slide timer. Opening turns off the bar pads and turns on the menu
	 * pads for the online or multiplayer-ending mode. Closing does the reverse, restoring the pads
	 * that mode uses.
	 */
	public void toggleMenu() {
		g_bOnMenu = !g_bOnMenu;
		g_fMenuToggleTime = 0.0f;
		g_iEmoticonDepth = 0;
		
		if(g_bOnMenu) {
			g_pad.DeActivatePad(g_spMyInfoIdx);
			g_pad.DeActivatePad(g_spOppInfoIdx);
			g_pad.DeActivatePad(g_spMenuIdx);
			g_pad.DeActivatePad(g_spUndoIdx);
			g_pad.DeActivatePad(g_spUndoAllIdx);
			
			if(g_iGameMode == GAMEMODE_ONLINE) {
				g_pad.ActivatePad(g_spButtonLeftIdx);
				g_pad.ActivatePad(g_spButtonRightIdx);
				g_pad.ActivatePad(g_spEmoticon1Idx);
				g_pad.ActivatePad(g_spEmoticon2Idx);
				g_pad.ActivatePad(g_spEmoticon3Idx);
			}
			else if(g_iGameMode == GAMEMODE_MULTIENDING) {
				g_pad.ActivatePad(g_spButtonLeftIdx);
				g_pad.ActivatePad(g_spEmoticon1Idx);
				g_pad.ActivatePad(g_spEmoticon2Idx);
				g_pad.ActivatePad(g_spEmoticon3Idx);
			}
		}
		else {
			g_pad.DeActivatePad(g_spButtonLeftIdx);
			g_pad.DeActivatePad(g_spButtonRightIdx);
			g_pad.DeActivatePad(g_spEmoticon1Idx);
			g_pad.DeActivatePad(g_spEmoticon2Idx);
			g_pad.DeActivatePad(g_spEmoticon3Idx);
			
			if(g_iGameMode == GAMEMODE_ONLINE) {
				g_pad.ActivatePad(g_spUndoIdx);
				g_pad.ActivatePad(g_spUndoAllIdx);
				g_pad.ActivatePad(g_spMenuIdx);
				g_pad.ActivatePad(g_spMyInfoIdx);
				g_pad.ActivatePad(g_spOppInfoIdx);
			}
			else if(g_iGameMode == GAMEMODE_OFFLINE) {
				g_pad.ActivatePad(g_spUndoIdx);
				g_pad.ActivatePad(g_spUndoAllIdx);
			}
			else if(g_iGameMode == GAMEMODE_MULTIENDING) {
				g_pad.ActivatePad(g_spMenuIdx);
				g_pad.ActivatePad(g_spUndoIdx);
				g_pad.ActivatePad(g_spUndoAllIdx);
			}
		}	
	}

	/**
	 * Nothing is released here; GL text and batcher data are released in pause.
	 */
	@Override
	public void dispose() {
		
	}
}
