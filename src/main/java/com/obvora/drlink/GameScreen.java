package com.obvora.drlink;

import android.util.Pair;
import android.view.View;

import com.obvora.drlink.tool.LeaderboardScroll;
import com.obvora.drlink.tool.NotationScroll;
import com.obvora.drlink.tool.NumberEffect;
import com.obvora.drlink.tool.Oscillator;
import com.obvora.drlink.tool.RankChangeToast;
import com.obvora.drlink.tool.ScreenPadManager;
import com.obvora.framework.Game;

import gl.BitmapFont;
import gl.Camera2D;
import gl.GLText;
import gl.SpriteBatcher;
import gl.WhiteFont;
import gl.YellowFont;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends com.obvora.framework.impl.GameScreen implements View.OnTouchListener{
	public static final int DEF_BACKGROUND_EFFECT_MAX = 20;
	GameActivity activity;
	Camera2D guiCam;
	SpriteBatcher batcher;
	GLText glText, glCreditsText;
	BitmapFont fontWhite, fontYellow;
	int g_iGameMode;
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
	public static final int GAMEOVER_DRAW_GAME = 1;
	public static final int GAMEOVER_GIVEUP_ME = 2;
	public static final int GAMEOVER_GIVEUP_OPP = 3;
	public static final int GAMEOVER_GAME_CANCEL = 6;
	public ScreenPadManager g_pad;
	float g_fSW, g_fSH;
	float g_fCW, g_fCH;
	float g_fAppTime;
	float g_fDT;
	int g_iFrameCount = 0;
	
	int g_spSoundIdx, g_spMusicIdx;
	int g_spAppListIdx, g_spCancelSearchIdx, g_spResetIdx;
	int g_spExitYesIdx, g_spExitNoIdx, g_spSignInIdx, g_spSignOutIdx, g_spAchievementIdx;
	int g_spRateIdx, g_spExitIdx, g_spThemeIdx;
	int g_spLeaderboardTabIdx, g_spNotationTabIdx, g_spOptionsTabIdx, g_spProfileTabIdx;
	int g_spMenuIdx, g_spNotationAskIdx, g_spOnlineIdx, g_spRematchIdx;
	int g_spMyInfoIdx, g_spOppInfoIdx, g_spCloseInfoIdx, g_spButtonLeftIdx, g_spButtonRightIdx;
	int[] g_spMiniMapIdx;
	
	NotationScroll tabinfoNotation;
	LeaderboardScroll tabinfoLeaderboard;
	
	///////////// OFFLINE
	int g_spOfflineExitIdx, g_spOfflineIdx;
	int g_spOfflineDifficultyLeftIdx, g_spOfflineDifficultyRightIdx;
	int g_spUndoAllIdx, g_spUndoIdx, g_spTileIdx, g_spChannelIdx, g_spScrollIdx, g_spEmoticon1Idx, g_spEmoticon2Idx, g_spEmoticon3Idx;
	float[] g_fMeShutterShift;
	float[] g_fOppShutterShift;
	int g_iOnlineMeClearBoard;
	int g_iOnlineOppClearBoard;
	int g_iOffWin, g_iOffLose, g_iOffDraw;
	
	int g_iLoadingState;
	String g_strExp[], g_strLevel[], g_strD, g_strL, g_strW, g_strG, g_strSubmitHighScore;
	long g_lSubmitHighScore;
	
	int g_iLastGameMode;
	float g_fModeTime;
	Oscillator endingGPSize, endingVSFont;
	NumberEffect endingLevelUp;
	boolean bOfflineLevelUp;
	boolean g_bAIOnlineMode;
	int[] iAIDelays = new int[5];
	float g_fAIDelay;
	
	boolean g_bPlayedOnce;
	boolean g_bShowMoreApps;
	StringBuffer strBuffer;
	String[] strTime;
	String[] g_strRating;
	
	String[] g_strCountryName;
	String g_strCountry;
	String g_strCurApps;
	int g_iCurApps;
	ArrayList<Pair<Integer, String>> sudAppList;
	RankChangeToast toast = null;
	
	public float fAlpa, fR, fG, fB;
	
	boolean g_bAutoMatching, g_bCancelAutomatch, g_bStartOnlineMatch;
	boolean g_bGoStage, g_bNextBoard, g_bLeftToRight, g_bShowRootCell;
	boolean g_bGoToRate, g_bShownRateIcon, g_bWantToRate;
	boolean g_bLoadMoreLeaderboard, g_bWantToRefreshHighScore;
	boolean g_bNeedBackUp, g_bNeedBackUpNow;
	boolean g_bOnMenu;
	boolean g_bSendFinalScore, g_bSendGameOver, g_bSendMyInfo, g_bSendPickBoard;
	boolean g_bShowAchievements, g_bUnlockAchievement;
	boolean g_bWantToChannel, g_bWantToExit, g_bWantToFinish, g_bWantToInterstitial;
	boolean g_bWantToRematch, g_bWantToReset, g_bWantToSignIn, g_bWantToSignOut;
	
	float g_fBoardRatio;
	float g_fEndingPopupShift;
	float[] g_fExitShift;
	float g_fLastEmoticonTime;
	float g_fMenuToggleTime;
	float g_fRenderExp;
	float g_fSandWatchTime;
	
	int g_iEmoticonCount, g_iEmoticonDepth;
	byte g_iEmoticonToSend;
	String[] g_strEmoticon;
	int g_iGameOverReason;
	int g_iInfoToSend, g_iInfoToSend2, g_iInfoToSend3;
	int g_iPrevPickXIdx, g_iPrevPickYIdx;
	int g_iShowingInfo;
	int g_iStartOnlineSignal;
	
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
		// The virtual screen is always 800 units high, and its width follows the device aspect
		// ratio. For example, 1280x720 gives 800*1280/720 = 1422.2 wide, with its centre at 711.1.
		g_fSW = (800.0f * glGraphics.getWidth() / glGraphics.getHeight());
		g_fSH = 800.0f;
		g_fCW = g_fSW / 2;
		g_fCH = g_fSH / 2;
		// Maps device pixels to virtual units for text. A 720-pixel-high screen gives 800/720 =
		// 1.11.
		float scale = 800.0f / glGraphics.getHeight();
		glCreditsText = new GLText(glGame, batcher, scale, false);
		glCreditsText.load();
		glText = new GLText(glGame, batcher, scale, false);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE as the source factor means sprite colours are drawn as already multiplied by
		// their alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		changeGameMode(GAMEMODE_LOADING);
	}
	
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
	OnlineMatch match;
	
	
	/**
	 * endingGPSize and endingVSFont must already exist, or this throws a NullPointerException.
	 */
	private void initAnimationVal(){
		g_fRatingShift = 1.0f;
		g_fEndingPopupShift = 1.0f;
		endingGPSize.init(1.0f);
		endingVSFont.init(1.0f);
	}
	private void processExit(){
		if (g_pad.GetClicked(g_spExitYesIdx)){
			g_bWantToFinish = true;
		} else if (g_pad.GetClicked(g_spExitNoIdx)){
			changeGameMode(g_iLastGameMode);
			g_fModeTime = 1.0f;
		} else if (g_pad.GetClicked(g_spAppListIdx)){
			g_bShowMoreApps = true;
		}
	}
	
	/**
	 * Frame update plus the offline buttons: exit, and lowering or raising the difficulty.
	 */
	private void processOffline(){
		gameFrameMove();
		
		if (g_pad.GetClicked(g_spOfflineExitIdx)){
			g_bNeedBackUp = true;
			g_bWantToExit = true;
		}
		
		if (g_pad.GetClicked(g_spOfflineDifficultyLeftIdx)){
			// Difficulty cannot change during a running round. The return also skips the rest of
			// this frame's offline input.
			if (gameState == kGameStateWaitingForRoundInfo || gameState == kGameStateActive) return;
			
			int iData = GameActivity.mSaveGame.iDifficulty;
			GameActivity.mSaveGame.iDifficulty--;
			if (GameActivity.mSaveGame.iDifficulty < 0)
				GameActivity.mSaveGame.iDifficulty = 0;
			// initGame runs only when the value really moved, so tapping at a limit does not
			// restart the game.
			if (iData != GameActivity.mSaveGame.iDifficulty)
				initGame();
		}
		
		if (g_pad.GetClicked(g_spOfflineDifficultyRightIdx)){
			if (gameState == kGameStateWaitingForRoundInfo || gameState == kGameStateActive) return;
			
			int iData = GameActivity.mSaveGame.iDifficulty;
			GameActivity.mSaveGame.iDifficulty++;
			// Difficulty is held to the range 0 to 5.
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
	
	private void processOnline(){
		// The time is read before the AI and the frame update run. Timeout is then caught only on
		// the one frame where fTimeLeft drops from above zero to zero or below, so the final score
		// is flagged once.
		float fOldTime = match.fTimeLeft;
		processAI();
		
		gameFrameMove();
		processEmoticon();

		if (fOldTime > 0){
			if (match.fTimeLeft <= 0){
				g_bSendFinalScore = true;
				// against the AI the result is decided by the number of cleared boards
				if (g_bAIOnlineMode){
					int iMeClearCount = 0;
					int iOppClearCount = 0;
					// Assumes a match always has exactly five boards.
					for (int i = 0; i < 5; i++){
						if (match.boards[i].bMeClear) iMeClearCount++;
						if (match.boards[i].bOppClear) iOppClearCount++;
					}
					// 3, 2 and 1 equal GAMEOVER_GIVEUP_OPP, GAMEOVER_GIVEUP_ME and
					// GAMEOVER_DRAW_GAME. More boards cleared than the AI counts as a win, fewer
					// as a loss, and equal counts as a draw.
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
		
		// g_iShowingInfo is 0 for no panel, 1 for mine and 2 for the opponent's. Tapping the open
		// panel's button closes it, and tapping the other one switches panels.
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
		// Only one of these three buttons is handled per frame, with give-up checked first.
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
	
	boolean g_bNeedToSignInAfterInitApp;
	
	private void processOnlineAnimation(){
		for (int i = 0; i < 5; i++){
			if (match.boards[i].bOppClear && g_fOppShutterShift[i] < 1){
				// Slides a cleared board's shutter from 0 to 1 at 5 per second, taking about 0.2
				// s, and clamps it at 1.
				g_fOppShutterShift[i] += g_fDT * 5;
				if (g_fOppShutterShift[i] > 1) g_fOppShutterShift[i] = 1;
			}
			if (match.boards[i].bMeClear && g_fMeShutterShift[i] < 1){
				g_fMeShutterShift[i] += g_fDT * 5;
				if (g_fMeShutterShift[i] > 1) g_fMeShutterShift[i] = 1;
			}
		}
		if (bOnlineOppClearAnimation){
			// The countdown stops at 0 and ends the animation, so the time never goes negative.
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

	private void renderEmoticon(){
		// Skips the batch and the colour changes when neither emoticon is shown.
		if (!emoticonMe.bVisible && !emoticonOpp.bVisible)
			return;
		batcher.beginBatch(Assets.world);
		if (emoticonMe.bVisible){
			// m_iValue indexes both sprEmoticon and g_strEmoticon, so it must be valid for both
			// arrays.
			batcher.drawSprite(g_pad.m_ScreenPad[g_spMyInfoIdx].x, -335, emoticonMe.fsize * 0.9f, emoticonMe.fsize * 0.9f, Assets.sprEmoticon[emoticonMe.m_iValue]);
			batcher.drawSprite(-15, -271, 0.8f, 0.8f, Assets.sprPopup);
		}
		if (emoticonOpp.bVisible){
			batcher.drawSprite(g_pad.m_ScreenPad[g_spOppInfoIdx].x, -335, emoticonOpp.fsize * 0.9f, emoticonOpp.fsize * 0.9f, Assets.sprEmoticon[emoticonOpp.m_iValue]);
			// Negative sizes mirror the popup for the opponent's side.
			batcher.drawSprite(10, -379, -0.8f, -0.8f, Assets.sprPopup);
		}

		batcher.endBatch();
		
		// glColor4f is global GL state. Text is drawn black here, then reset to white so later
		// draws are not tinted.
		glGraphics.getGL().glColor4f(0, 0, 0, 1);
		if (emoticonMe.bVisible)
			glText.drawText(-134, -271, g_strEmoticon[emoticonMe.m_iValue], 1, 20);
		if (emoticonOpp.bVisible)
			glText.drawText(134, -379, g_strEmoticon[emoticonOpp.m_iValue], 2, 20);	

		glGraphics.getGL().glColor4f(1, 1, 1, 1);
	}
}
