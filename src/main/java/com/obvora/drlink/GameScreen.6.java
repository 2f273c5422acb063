package com.obvora.drlink;

import android.view.View;

import com.obvora.drlink.tool.NotationScroll;
import com.obvora.drlink.tool.ScreenPad;
import com.obvora.drlink.tool.ScreenPadManager;

import graphics.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends com.obvora.framework.impl.GameScreen implements View.OnTouchListener {    
	public ScreenPadManager g_pad;
	
	boolean g_bAutoMatching, g_bPlayedOnce;
	boolean g_bStartOnlineMatch;
	
	float g_fDT, g_fSW, g_fCW, g_fCH, g_fModeTime;
	public float fAlpa;
	SpriteBatcher batcher;
	public float fR, fG, fB;

	int gameState;	
	
	NotationScroll tabinfoNotation;
	boolean g_bNeedBackUp, g_bShowAchievements;
	
	boolean g_bWantToRate, g_bWantToReset;
	boolean g_bWantToSignIn, g_bWantToSignOut, g_bWantToChannel;
	boolean g_bShownRateIcon, g_bGoToRate;
	int g_iOffWin, g_iOffLose, g_iOffDraw;	
	
	int g_spSignInIdx, g_spSignOutIdx, g_spAchievementIdx;
	int g_spMusicIdx, g_spSoundIdx, g_spThemeIdx;
	int g_spResetIdx, g_spScrollIdx;
	int g_spOfflineIdx, g_spOnlineIdx, g_spRateIdx, g_spChannelIdx;

	void processOptions() {
		if (GameActivity.bSignedIn) {
			if (g_pad.m_ScreenPad[g_spSignInIdx].isActive) g_pad.DeActivatePad(g_spSignInIdx);			
			if (!g_pad.m_ScreenPad[g_spSignOutIdx].isActive) g_pad.ActivatePad(g_spSignOutIdx);			
			// Reset is offered only after state loaded, below 18000 rating and under 3 resets.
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
			// Sign-in stays hidden while a connection is in progress.
			if (!GameActivity.bConnecting) {
				if (!g_pad.m_ScreenPad[g_spSignInIdx].isActive) g_pad.ActivatePad(g_spSignInIdx);			
			}
		}
		
		// Only one setting toggle is handled per frame. Sign-in, sign-out and reset are checked
		// only when none fired.
		if (g_pad.GetClicked(g_spMusicIdx)) {
			GameActivity.mSaveGame.musicDisabled = !GameActivity.mSaveGame.musicDisabled;
			if (!GameActivity.mSaveGame.musicDisabled) Assets.music.play();	
			else Assets.music.pause();

			g_bNeedBackUp = true;
		}
		else if (g_pad.GetClicked(g_spThemeIdx)) {
			fAlpa = 0.0f;	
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
	
	void processTabNotation() {
		ScreenPad sP = g_pad.m_ScreenPad[g_spScrollIdx];
		
		// process move
		if (sP.isClicked) {
			// A press that moved less than 10 units on both axes counts as a tap. A longer move
			// counts as a drag.
			if (sP.sy - sP.cy < 10.f && sP.cy - sP.sy < 10.f) {
				g_pad.GetClicked(g_spScrollIdx);
				// set current
				int iIdx = (int) (sP.cy + tabinfoNotation.scrollLast + 220.f) / 70;
				if (iIdx >= 0 && iIdx < tabinfoNotation.maxindex) tabinfoNotation.index = iIdx;
			}
			else if (tabinfoNotation.maxindex > 6) {
				tabinfoNotation.scroll = tabinfoNotation.scrollLast + sP.sy - sP.cy;
				// Scrolling stops at maxindex*70-464, so with maxindex=10 the limit is 236.
				// Scrolling runs only past 6 rows.
				if (tabinfoNotation.scroll > (float) (tabinfoNotation.maxindex * 70 - 464)) 
					tabinfoNotation.scroll = (float) (tabinfoNotation.maxindex * 70 - 464);
				if (tabinfoNotation.scroll < 0.f) tabinfoNotation.scroll = 0.f;
				
				// The clamped value becomes the base for the next drag.
				tabinfoNotation.scrollLast = tabinfoNotation.scroll;
			}
			
			sP.isClicked = false;
		}
		if (sP.isOn) {
			if (tabinfoNotation.maxindex > 6) {
				// Velocity is the average of the old velocity and this frame's drag step. This
				// smooths the fling on release.
				tabinfoNotation.scrollV = (tabinfoNotation.scrollV + 
						(tabinfoNotation.scrollLast + sP.sy - sP.cy - tabinfoNotation.scroll)) * 0.5f;
				// While held, scroll follows the finger unclamped. Limits apply only once it is
				// released.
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
			
			if (tabinfoNotation.scroll > (float) (tabinfoNotation.maxindex * 70 - 464)) 
				tabinfoNotation.scroll = (float) (tabinfoNotation.maxindex * 70 - 464);
			if (tabinfoNotation.scroll < 0) tabinfoNotation.scroll = 0.f;
			
			tabinfoNotation.scrollLast = tabinfoNotation.scroll;				
		}
	}
	
	void processTabProfile() {
		// The rate prompt appears once, after 0.5s in the mode, at exactly 5 games with a positive
		// streak.
		if (g_fModeTime > 0.5f && g_bPlayedOnce &&
				!g_bShownRateIcon && GameActivity.mSaveGame.getGameCount() == 5 && GameActivity.mSaveGame.iStreak > 0) {
			
			g_bShownRateIcon = true;
			g_bGoToRate = true;			
		}

		if (g_pad.GetClicked(g_spOfflineIdx)) {
			// Offline start is ignored in states 4 and 5.
			if (gameState == 4 || gameState == 5) return;
			
			g_iOffWin = g_iOffLose = g_iOffDraw = 0;
			initGame();
			changeGameMode(1);			
		}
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
	
	void renderBackground() {
		GL10 gl = glGraphics.getGL();
		boolean darkmode = GameActivity.mSaveGame.bThemeMoon;
		if (darkmode) {
			// Shared sprite slots 2, 7 and 11 are repointed every frame, so the board follows the
			// current theme.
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
			
			// Eases the clear color toward the night color scaled by frame time. At dt=0.016 it
			// closes 16% of the gap per frame.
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
		// approach never would. Background tiles draw only then, so a theme switch (fAlpa=0) hides
		// them briefly.
		fAlpa += (255.f - fAlpa) * g_fDT * 28.f + 0.02f;
		if (fAlpa > 255.f) {
			fAlpa = 255.f;
			
			int idx = (darkmode) ? 0 : 1;
			batcher.beginBatch(Assets.texBoard);
			// Wider screens add an outer tile column on each side.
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
	
}
