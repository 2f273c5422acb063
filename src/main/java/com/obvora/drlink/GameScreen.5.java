package com.obvora.drlink;

import android.view.View;
import com.obvora.drlink.tool.LeaderboardScroll;
import com.obvora.drlink.tool.NumberEffect;
import com.obvora.drlink.tool.Oscillator;
import com.obvora.drlink.tool.RankChangeToast;
import com.obvora.drlink.tool.ScreenPad;
import com.obvora.drlink.tool.ScreenPadManager;

import javax.microedition.khronos.opengles.GL10;

import graphics.BitmapFont;
import graphics.SpriteBatcher;

public class GameScreen extends com.obvora.framework.impl.GameScreen implements View.OnTouchListener {

	int[] iAIDelays = new int[5];
	float g_fAIDelay;
	public ScreenPadManager g_pad;
	
	int g_iGameMode;	// 0: loading, 1: offline, 2: online, 3: ending, 4: multi-ending, 5: profile, 6: leaderboard, 7: notation, 8: options, 9: exit
	float g_fDT, g_fModeTime;
	int g_iFrameCount = 0;
	
	int g_spButtonLeftIdx;
	int g_spMyInfoIdx, g_spOppInfoIdx, g_spRematchIdx, g_spExitIdx, g_spCloseInfoIdx; // info popups
	
	SpriteBatcher batcher;
	BitmapFont fontYellow;
	
	float g_fAppTime;
	int g_iShowingInfo;
	
	int gameState;
	
	boolean g_bWantToRematch, g_bWantToRefreshHighScore, g_bWantToExit, g_bWantToInterstitial;
	boolean g_bSendGameOver;
	
	// boards and shutters
	float[] g_fOppShutterShift, g_fMeShutterShift;
	
	// gameplay
	int g_iInfoToSend, g_iInfoToSend2, g_iInfoToSend3, g_iGameOverReason;
	boolean bOnlineMeClearAnimation, bOnlineOppClearAnimation;
	float g_fOnlineMeClearAnimationTime, g_fOnlineOppClearAnimationTime;
	int g_iOnlineMeClearBoard, g_iOnlineOppClearBoard;
	
	// ending popup
	float g_fEndingPopupShift;
	Oscillator endingGPSize;
	Oscillator endingVSFont;
	
	// emoticon
	float g_fLastEmoticonTime;
	int g_iEmoticonCount, g_iEmoticonDepth;
	byte g_iEmoticonToSend;
	NumberEffect emoticonMe, emoticonOpp;
	int g_spEmoticon1Idx, g_spEmoticon2Idx, g_spEmoticon3Idx;
	
	// profile
	LeaderboardScroll tabinfoLeaderboard;
	int g_spLeaderboardTabIdx, g_spProfileTabIdx, g_spNotationTabIdx, g_spOptionsTabIdx, g_spScrollIdx;
	float g_fSandWatchTime;
	// menu
	int g_iStartOnlineSignal;
	
	// Google Play
	int g_iLoadingState;	// 100: game starting
	
	// auto-matching
	OnlineMatch match;
	boolean g_bAutoMatching, g_bCancelAutomatch, g_bAIOnlineMode, g_bLoadMoreLeaderboard, g_bNeedToSignInAfterInitApp;
	int g_spCancelSearchIdx;
	
	RankChangeToast toast = null;
	
	@Override
	public void present(float deltaTime) {
		g_fDT = deltaTime;
		// All timers and animations advance by g_fDT, so one long frame can move them by at most
		// 0.1 seconds.
		if (g_fDT > 0.1f) {
			g_fDT = 0.1f;	// clamp long frames
		}
		g_fAppTime += g_fDT;
		g_fModeTime += g_fDT;
		
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glClearColor(0, 0, 0, 1);
		
		switch (g_iGameMode) {
		case 0:
			processLoading();
			renderLoading();
			break;
		case 1:
			processOffline();
			renderOffline();
			break;
		case 2:
			processOnline();
			renderOnline();
			break;
		case 3:
			processEndingMenu();
			renderEndingMenu();
			break;
		case 4:
			processMultiEnding();
			renderMultiEnding();
			break;
		case 5:
			processTabProfile();
			renderTabProfile();
			break;
		case 6:
			processLeaderboard();
			renderLeaderboard();
			break;
		case 7:
			processTabNotation();
			renderTabNotation();
			break;
		case 8:
			processOptions();
			renderOptions();
			break;
		case 9:
			processExit();
			renderExit();
			break;
		default:
			break;
		}
		
		if (g_bAutoMatching) {
			g_fSandWatchTime += g_fDT;
			renderSandWatch();
		}
		
		// rank change toast, only shown on the multiplayer ending screen
		if (toast != null) {
			toast.update(g_fDT);
			// The toast keeps updating in every mode but is drawn only in mode 4.
			if (g_iGameMode != 4) {
				toast.bVisible = false;
			}
			if (toast.bVisible) {
				batcher.beginBatch(Assets.texUI);
				gl.glColor4f(1, 1, 1, 0.6f);
				batcher.drawSprite(0, -10, 180, 110, Assets.sprBlack);
				batcher.endBatch();
				gl.glColor4f(1, 1, 1, 1);
				batcher.drawSpriteUnscaled(0, -50, Assets.sprUI[33]);
				// The displayed rank is never below 1.
				if (toast.iRankDisp < 1) {
					toast.iRankDisp = 1;
				}
				fontYellow.drawText(0, 10, Integer.toString(toast.iRankDisp), 0, 1);
				batcher.endBatch();
			}
		}
		
		if (g_pad != null && g_iLoadingState >= 100) {
			ScreenPad cancelPad = g_pad.m_ScreenPad[g_spCancelSearchIdx];
			if (cancelPad.isClicked) {
				cancelPad.isClicked = false;
				// Cancelling only works after 5 seconds of searching.
				if (g_bAutoMatching && g_fSandWatchTime > 5) {
					g_bAutoMatching = false;
					g_bCancelAutomatch = true;
				}
			}
			
			if (g_pad.GetClicked(g_spProfileTabIdx)) {
				changeGameMode(5);
			}
			if (g_pad.GetClicked(g_spLeaderboardTabIdx)) {
				changeGameMode(6);
			}
			if (g_pad.GetClicked(g_spNotationTabIdx)) {
				changeGameMode(7);
			}
			if (g_pad.GetClicked(g_spOptionsTabIdx)) {
				changeGameMode(8);
			}
		}
		
		if (g_iStartOnlineSignal > 0) {
			// The signal is cleared first so the online game is prepared once per signal.
			g_iStartOnlineSignal = 0;
			PrepareOnlineGame();
		}
	}
    
    public void processAI() {
    	if (!g_bAIOnlineMode && !GameActivity.bAI) return;
    	
   		if (GameActivity.bAI) {
    		// online AI mode
    		g_fAIDelay += g_fDT;
    		// The AI waits the delay set for its current board, so iCurBoard must stay within
    		// 0..4.
    		if (g_fAIDelay < iAIDelays[match.iCurBoard]) return;	// wait a bit
    		g_fAIDelay = 0;
    		
    		// drop red blocks: easy
    		for (int i=0; i < 5; i++) {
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
    		for (int i=0; i < 5; i++) {
    			if (!match.boards[i].bMeClear) {
    				match.iCurBoard = i;
    				g_iInfoToSend2 = i;
    				g_iInfoToSend3 = 0;
    				// Cleared boards are packed as decimal digits, board 0 in the ten-thousands
    				// place. For example, boards 0 and 3 cleared gives 10000 + 10 = 10010.
    				if (match.boards[0].bMeClear) g_iInfoToSend3 += 10000;
    				if (match.boards[1].bMeClear) g_iInfoToSend3 += 1000;
    				if (match.boards[2].bMeClear) g_iInfoToSend3 += 100;
    				if (match.boards[3].bMeClear) g_iInfoToSend3 += 10;
    				if (match.boards[4].bMeClear) g_iInfoToSend3 += 1;
    				g_iInfoToSend = 1;
    				break;
    			}
    		}
    		
    		// choose new board
    		int count = 0;
    		for (int i=0; i < 5; i++) {
    			if (!match.boards[i].bMeClear) {
    				match.iCurBoard = i;
    				break;
    			} else {
    				count ++;
    			}
    		}
    		// count reaches 5 only when every board is already cleared.
    		if (count == 5) {
    			bOnlineMeClearAnimation = true;
    			g_fOnlineMeClearAnimationTime = 2.1f;
    			g_iOnlineMeClearBoard = match.iCurBoard;
    			match.boards[match.iCurBoard].bMeClear = true;
    			g_fMeShutterShift[match.iCurBoard] = 0;
    			g_iInfoToSend2 = match.iCurBoard;
    			// 11111 marks all five boards cleared, using the same digit packing as above.
    			g_iInfoToSend3 = 11111;
    			g_iInfoToSend = 1;
    			g_iGameOverReason = 2;
    			g_bSendGameOver = true;
    			onMultiFinished(3);
    		}
    		
    		return;
    	}
    	
    	// set opponent
    	g_fAIDelay += g_fDT;
		if (g_fAIDelay < iAIDelays[match.iOppCurBoard]) return;	// wait a bit
		g_fAIDelay = 0;
		
    	// drop red blocks
 		for (int i=0; i < 5; i++) {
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
		for (int i=0; i < 5; i++) {
			if (!match.boards[i].bOppClear) {
				match.iOppCurBoard = i;
				break;
			} else {
				count ++;
			}
		}
		// The opponent AI has cleared all five boards, so the match ends.
		if (count == 5) {
			onMultiFinished(2);
			return;
		}
    }
    
    void processEndingMenu() {
    	gameFrameMove();
    	// Rematch and exit appear only after 1.5 seconds, so early taps are ignored.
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
			// The game is reset before switching to offline mode.
			initGame();
			changeGameMode(1);
			return;
		}
    	
    	if (g_pad.GetClicked(g_spExitIdx)) {
			g_bWantToExit = true;
			return;
		}
    }
    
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
    		// The proportional ease alone would only approach zero. The added 0.001 lets it reach
    		// zero, and the clamp stops it overshooting below.
    		g_fEndingPopupShift -= g_fEndingPopupShift * g_fDT * 6 + 0.001f;
    		if (g_fEndingPopupShift < 0) {
    			g_fEndingPopupShift = 0;
    		}
    	}
    }
    
    void processEmoticon() {
    	emoticonMe.update(g_fDT);
    	emoticonOpp.update(g_fDT);
    	
    	int idx = 0;
		if (g_pad.GetClicked(g_spEmoticon1Idx))
			idx = 1;
		if (g_pad.GetClicked(g_spEmoticon2Idx))
			idx = 2;
		if (g_pad.GetClicked(g_spEmoticon3Idx))
			idx = 3;
		if (idx < 1) return;
		if (idx > 3) return;
		
		// The first valid tap only chooses the group. The emoticon is sent on the next tap.
		if (g_iEmoticonDepth < 1) {
			g_iEmoticonDepth = idx;
			return;
		}
		
		// process selected item
		if (g_iGameMode == 4 || (g_fAppTime > g_fLastEmoticonTime + 5 && g_iEmoticonCount < 2)) {
			g_fLastEmoticonTime = g_fAppTime;
			// The first tap sets the group (depth 1..3) and the second picks the item (1..3),
			// giving ids 1..9. For example, depth 2 and item 3 give 2*3 - 3 + 3 = 6.
			byte id = (byte) (g_iEmoticonDepth * 3 - 3 + idx);
			if (id > 0 && id < 10) {
				g_iEmoticonToSend = id;
				emoticonMe.generate(id);
				g_iEmoticonCount ++;
			}
		}
		toggleMenu();
    }
    
    void processLoading() {
    	g_iFrameCount ++;
    	// Assets load on the third frame, so the first two frames render the loading screen before
    	// the load.
    	if (g_iFrameCount == 3) {
    		Assets.load(glGame);
    	} else if (g_iFrameCount > 4) {
    		// wait for the sign-in to settle, but not too long
    		if (g_fModeTime > 2.5f && (g_fModeTime > 7 || GameActivity.mAlreadyLoadedState
    				|| (!GameActivity.bSignedIn && !GameActivity.bConnecting))) {
    			initApp();
    			changeGameMode(5);
    			// A value of 100 enables the cancel and tab pads handled in present().
    			g_iLoadingState = 100;
    			g_bNeedToSignInAfterInitApp = true;
    		}
    	}
    }
    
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
    	
    	// In states 0 and 9 there is no rematch and no opponent info.
    	if (gameState == 9 || gameState == 0) {
    		g_pad.DeActivatePad(g_spOppInfoIdx);
    		
    		g_pad.DeActivatePad(g_spRematchIdx);
    	}
    	
    	if (g_pad.GetClicked(g_spRematchIdx)) {
    		// State 7 also refuses a rematch even though the pad may be active.
    		if ((gameState != 7) && gameState != 0 && gameState != 9) {
    			g_bWantToRematch = true;
    		}
			return;
		}
    	
    	// In an online match against the AI, the ending closes by itself after 3 seconds.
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
    	
    	// Setting state 0 deactivates rematch on the next frame through the check above.
    	if (g_bAIOnlineMode && g_fModeTime > 4) {
    		gameState = 0;
    	}
    }
    
    void processLeaderboard() {
		ScreenPad pad = g_pad.m_ScreenPad[g_spScrollIdx];
    	if (pad.isClicked) { // pressed
    		// With 6 rows or fewer the list fits (6*70 = 420 < 464), so no scrolling happens.
    		if (tabinfoLeaderboard.maxindex > 6) {
	    		tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast + pad.sy - pad.cy;
	    		
    			// Rows are 70 units tall and the view shows 464, so the scroll limit is
    			// maxindex*70 - 464. For example, 10 rows give 236. Dragging more than 84 past
    			// that limit asks for more entries while under 100 are loaded.
    			if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70 - 464) {
    				if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70 - 380 &&
    						tabinfoLeaderboard.maxindex < 100) {
    					// load more entries
    					g_bLoadMoreLeaderboard = true;
    				}
    				tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex * 70 - 464;
    			}
    			if (tabinfoLeaderboard.scroll < 0) {
    				// Pulling more than one row (70) past the top requests a high-score refresh.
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
	    		// Velocity is the average of the previous velocity and this frame's drag step,
	    		// which smooths the fling.
	    		tabinfoLeaderboard.scrollV = (tabinfoLeaderboard.scrollV + (tabinfoLeaderboard.scrollLast + pad.sy - pad.cy - tabinfoLeaderboard.scroll)) * 0.5f;
	    		tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast + pad.sy - pad.cy;
    		}
    	} else { // passive, no touch
    		tabinfoLeaderboard.scroll += tabinfoLeaderboard.scrollV;
    		if (tabinfoLeaderboard.scrollV > 1 || tabinfoLeaderboard.scrollV < -1) {
    			// Velocity decays by (1 - 3*dt) per frame. Because dt is at most 0.1, the factor
    			// stays at or above 0.7 and never flips sign. Under 1 unit per frame it stops.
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
}
