package com.obvora.drlink;

import android.content.res.Resources;
import android.view.View;

import com.obvora.drlink.tool.LeaderboardEntry;
import com.obvora.drlink.tool.NotationScroll;
import com.obvora.drlink.tool.ScreenPadManager;
import com.obvora.framework.impl.GLScreen;

import graphics.BitmapFont;
import graphics.GLText;
import graphics.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the options, match-history and profile screens, plus the searching overlay. Every pressed
 * button (isOn) is drawn 3 units right and down, which gives it a pushed-in look.
 */
public class GameScreen extends GLScreen implements View.OnTouchListener{

	//-------------- Variables --------------
	float g_fCW, g_fCH, g_fSW;

	SpriteBatcher batcher;

	BitmapFont fontYellow;
	GLText glText, glCreditsText;
	
	float g_fModeTime;		// Transition between modes
	boolean g_bLeftToRight;	// Slide direction of the transition
	
	public ScreenPadManager g_pad;
	int g_spMusicIdx, g_spSoundIdx, g_spThemeIdx;
	int g_spSignInIdx, g_spSignOutIdx, g_spResetIdx;
	int g_spOfflineIdx, g_spOnlineIdx;
	int g_spAchievementIdx, g_spRateIdx, g_spChannelIdx;
	int g_spCancelSearchIdx;
	
	String[] g_strRating;
	Match match;
	NotationScroll tabinfoNotation;

	StringBuffer strBuffer;
	
	// Waiting for an opponent
	final static float SANDWATCH_TIME = 0.5f;
	final static float WAITING_TIME_SINGLE = 1.5f;	// Waiting text appears after this time
	float g_fSandWatchTime;
 
void renderOptions() {
	GL10 gl = glGraphics.getGL();
	
	// Capped at 190 so the left and right text columns stay near the centre on wide screens.
	float fCW = g_fCW;
	if(fCW > 190.0f){
		fCW = 190.0f;
	}
	
	float fSlide = 0.0f;
	// Popup
	if(g_fModeTime < 0.2f){
		// Entry slide lasts 0.2s: fSlide = 600 at t=0, 300 at t=0.1 and 0 at t=0.2. It therefore
		// joins the resting position without a jump. g_bLeftToRight only picks the sign.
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
	batcher.drawSpriteScaled(fCenter + fSlide, 2.0f, 1.0f, 268.0f, Assets.sprUI[2]);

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
	
	// Text is drawn only after endBatch, so it lands on top of the button sprites.
	Resources res = glGame.getResources();
	// Sign out
	x1 = g_pad.m_ScreenPad[g_spSignOutIdx].x + fSlide;
	// The label pass reuses each button's position and adds 30, so the text sits right of the icon
	// drawn above. It keeps the same pressed offset and isActive check, so the icon and label
	// always appear together.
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
	
	glCreditsText.drawTextClipped(2.0f + fCW + fSlide,277,"Copyright(c)2016 Example Games Inc. All rights reserved.", 
					2, 15, fCW-40.0f);
	
	// glColor4f stays in effect for later draws, so it goes back to white before the logo sprite.
	gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
	// Logo
	batcher.beginBatch(Assets.texLogo);
	batcher.drawSpriteAnchored(-fCW - 4.0f + fSlide, 267, 0.3f, 0.3f, 1, Assets.sprSmallSUD);
	
	batcher.endBatch();
	
	// Tab information
	renderBottomTab();
}

/**
 * Searching overlay keyed on g_fSandWatchTime. Nothing shows before 0.5s. From 0.5s to 5.5s it
 * sits centred over a darkening screen. From 5.5s to 6s it shrinks and moves to a corner. After
 * that it stays there.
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
		
		// Grows from 0 at 0.5s to full size at 2.5s, e.g. t=1.5 gives 0.5.
		fSize = (g_fSandWatchTime - SANDWATCH_TIME)*0.5f;	if(fSize > 1.0f) fSize = 1.0f;
		fAngle = g_fSandWatchTime*180.0f;
		
		// Darkening reaches its 0.8 cap at about t=1.57, e.g. t=1.0 gives 0.375.
		fAlpha = (g_fSandWatchTime- SANDWATCH_TIME)*0.75f;		if(fAlpha > 0.8f) fAlpha = 0.8f;
		GL10 gl = glGraphics.getGL();
		gl.glColor4f(1.0f,1.0f,1.0f,fAlpha);
		
		batcher.drawSpriteScaled(0, 0, g_fCW+1.0f, g_fCH+1.0f, Assets.sprBlack);
		
		batcher.endBatch();
		
		gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
	}else if(g_fSandWatchTime < 6.0f){
		// Over this half second the icon moves from the centre down to y=-280, and fSize falls
		// from 1.0 to 0.5.
		xpos = (g_fSandWatchTime-5.5f)*(g_fSW - 60.0f);
		ypos = (5.5f - g_fSandWatchTime)*560.0f;
		
		fSize = 1.0f - (g_fSandWatchTime-5.5f);
		fAngle = g_fSandWatchTime*180.0f;
		
		fAlpha = (10.0f-g_fSandWatchTime*2.0f);		if(fAlpha > 0.8f) fAlpha = 0.8f;
		GL10 gl = glGraphics.getGL();
		gl.glColor4f(1.0f,1.0f,1.0f, fAlpha);

		batcher.drawSpriteScaled(0, 0, g_fCW+1.0f, g_fCH+1.0f, Assets.sprBlack);
		
		batcher.endBatch();
		
		gl.glColor4f(1.0f,1.0f,1.0f,1.0f);

	}else{
		// fSize keeps its initial 0.5 here, which matches the size reached at t=6.0.
		xpos = g_fCW - 30.0f;
		ypos = -280.0f;
		fAngle = g_fSandWatchTime*180.0f;
	}

	batcher.drawSpriteScaled(xpos, ypos, fSize, fSize, Assets.sprUI[72]);
	batcher.drawSpriteScaled(xpos, ypos, fSize, fSize, Assets.sprUI[12]);
	batcher.drawSpriteRotated(xpos, ypos, fSize, fSize, 0, fAngle, Assets.sprUI[73]);

	// The cancel mark is shown only once the icon has settled in its corner.
	if(g_fSandWatchTime > 6.0f && g_pad.m_ScreenPad[g_spCancelSearchIdx].isActive){
		batcher.drawSpriteScaled(xpos + 20.0f, ypos - 20.0f, 0.6f, 0.6f, Assets.sprUI[74]);
	}

	batcher.endBatch();
	
	Resources res = glGame.getResources();
		
	// Waiting text
	if(g_fSandWatchTime > WAITING_TIME_SINGLE && g_fSandWatchTime < 5.5f){
		// Text shows only between 1.5s and 5.5s, so it is gone before the icon moves away.
		glText.drawText(0, 70.0f, res.getString(R.string.WaitingForPlayer), 0, 30);
	}
}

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

	batcher.drawSpriteScaled(fCenter + fSlide, 47.0f, 1.0f, 223.0f, Assets.sprUI[2]);
	
	batcher.endBatch();

    // At most 20 entries are shown, and the first null ends the list.
    for(int i=0; i < 20; i++){
    	Notation no = GameActivity.mSaveGame.notations[i];
    	if(no == null) break;
    	// Row centre, e.g. i=3 with scroll 0 gives y=70. Scrolling up lowers every row.
    	float y = i*70 - 140 - tabinfoNotation.scroll;
    	// Skip rows outside the visible list
    	if(y < -210.0f) continue;
    	// y grows with i, so once one row is past the bottom edge no later row can be visible.
    	if(y > 330.0f) break;
    	
    	// Make a background
    	batcher.beginBatch(Assets.texUI);
    	batcher.drawSprite(fCenter + fSlide, y, Assets.sprUI[(i == tabinfoNotation.index)?31:30]);
    	batcher.endBatch();
    	
    	// Draw World map
    	batcher.beginBatch(Assets.world);
    	batcher.drawSpriteScaled(-fCW + 18.0f + fSlide, y + 14.0f, 0.75f, 0.75f, Assets.g_sprWorld[no.oppCountry]);
    	batcher.endBatch();
    	
    	gl.glColor4f(24.0f/255.0f, 24.0f/255.0f, 24.0f/255.0f, 1.0f);		//#181818
    	//Opponent Name
    	glText.drawTextClipped(-fCW + fSlide, y - 14.0f, no.oppName, 1, 24, fCW - 70.0f);
    	glText.drawTextDefault(-fCW + 40.0f + fSlide, y + 14.0f, g_strRating[iGetLabel(no.oppRating)], 1);
    	
    	gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
    	batcher.beginBatch(Assets.texUI);
    	// Result mark
    	batcher.drawSprite(fCW - 70.0f + fSlide, y, Assets.sprUI[no.iWin+77]);
    	batcher.endBatch();
    }
	
	// Drawn after the list so rows scrolled under the tab area are covered. sprCoverUI does the
	// same at the top edge.
	renderBottomTabBackground();
	
    batcher.beginBatch(Assets.texUI);
	batcher.drawSprite(fCenter + fSlide, 301.0f, Assets.sprCoverUI);
	
    // Take the rest of screen
	batcher.drawSprite(fCenter + fSlide, -287.0f, Assets.sprUI[3]);
	// Background of tab information
	batcher.drawSpriteScaled(fCenter + fSlide, -221.0f, 1.0f, 45.0f, Assets.sprUI[2]);

	// Horizontal line
	batcher.drawSprite(fCenter + fSlide, -178.0f, Assets.sprUI[53]);

	batcher.endBatch();
	
	Resources res = glGame.getResources();
	
	// Print opponent of the selected notation
	int index = tabinfoNotation.index;
	// The index is checked against maxindex before the array is read, because no row may be
	// selected.
	if(index >= 0 && index <= tabinfoNotation.maxindex){
		Notation no = GameActivity.mSaveGame.notations[index];
		if(no != null){

	    	// Draw World map
			batcher.beginBatch(Assets.world);
	    	batcher.drawSpriteScaled(-fCW + 18.0f + fSlide, -214.0f, 0.75f, 0.75f, Assets.g_sprWorld[no.oppCountry]);
	    	batcher.endBatch();
	    	
	    	gl.glColor4f(24.0f/255.0f, 24.0f/255.0f, 24.0f/255.0f, 1.0f);		//#181818
	    	// Opponent Name
	    	glText.drawTextClipped(-fCW + fSlide, -246.0f, no.oppName, 1, 24, fCW);
	    	// Opponent Rating
	    	strBuffer.setLength(0);
			strBuffer.append(res.getString(R.string.Rating));
			strBuffer.append(" ");
			// Rating is stored at ten times the shown value, and integer division drops the last
			// digit, e.g. 1537 shows as 153.
			strBuffer.append(no.oppRating/10);
	    	glText.drawTextClipped(-fCW + 40.0f + fSlide, -214.0f, 
						strBuffer.toString(), 1, 24, fCW - 20.0f);

	    	gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
		}
	}
	
	renderBottomTab();
}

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
	
	batcher.drawSpriteScaled(fCenter + fSlide, 128.5f, 1.0f, 142.0f, Assets.sprUI[2]);
	
	// Horizontal separator
	batcher.drawSpriteScaled(fSlide, 157.0f, 1.0f, 1.0f, Assets.sprUI[0]);
	batcher.drawSpriteScaled(fSlide, 241.0f, 1.0f, 1.0f, Assets.sprUI[0]);
	
	// Achievement
	x = 182.0f + fSlide;
	// The achievement panel background sits at a fixed x of 182. Only its y follows the pad, and
	// the rating panel reuses the same x.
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
	// Stat panels slide separately over 0.3s: 300 at t=0, 0 at t=0.3.
	if(g_fModeTime < 0.3f)
		fSlideStat = 300.0f - g_fModeTime*1000.0f;
	
	// Keeps the stat column at most 160 right of centre, e.g. g_fCW=240 gives 160.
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
	glText.drawTextClipped(-fCW + fSlide, 172, match.me.strStatLast, 1, 24, 160.0f);
	glText.drawTextClipped(-fCW + fSlide, 257, match.me.strStatAll, 1, 24, 160.0f);
	
	gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
	// Show country flag
	batcher.beginBatch(Assets.world);
	batcher.drawSpriteScaled(-fCW + 18.0f + fSlide, 0.0f, 0.75f, 0.75f, Assets.g_sprWorld[match.me.iCountry]);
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
	int ti = streak < 0 ? -streak : streak;
	float fSize;
	// Font shrinks as digits grow: 1.0 up to two digits, 0.8 for three, 0.6 beyond. The size drawn
	// is 0.2 less.
	if(ti < 100){
		fSize = 1.0f;
	}else{
		if(ti < 1000){
			fSize = 0.8f;
		}else{
			fSize = 0.6f;
		}
	}
	
	// Negative streaks use sprite 44 and non-negative ones use 43.
	batcher.drawSprite(x, -140, Assets.sprUI[(streak<0)?44:43]);
	// Streak count
	fontYellow.drawText(x, -86, Integer.toString(ti), 0, fSize-0.2f);

	// Global rank
	fSize = 1.0f;
	int rank = 0;
	// A missing leaderboard entry counts as rank 0, which shows the not-available sprite instead
	// of a number.
	if(gpMyRank != null) rank = gpMyRank.rank;
	// Scale steps down per digit count so long ranks fit the panel, e.g. 4321 draws at 0.6.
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
}
