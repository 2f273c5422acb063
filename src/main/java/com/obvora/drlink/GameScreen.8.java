package com.obvora.drlink;

import android.content.res.Resources;
import android.view.View;

import javax.microedition.khronos.opengles.GL10;

import com.obvora.drlink.tool.ScreenPad;
import com.obvora.drlink.tool.ScreenPadManager;

import graphics.BitmapFont;
import graphics.GLText;
import graphics.SpriteBatcher;

/**
 * Game screen drawing for the bottom tabs, the dashboards that slide in and out with the menu, and
 * the end-of-game buttons. It also listens for touches.
 */
public class GameScreen extends com.obvora.framework.impl.GameScreen implements View.OnTouchListener
{
	public ScreenPadManager 	g_pad;
	
	float 				g_fSW;
	float 				g_fCW;
	float				g_fDT;
	float 				g_fModeTime;
	float				g_fMenuToggleTime;
	
	int 				g_iGameMode;
	int					g_iEmoticonDepth;
	boolean 			g_bOnMenu;

	int 				gameState;
	
	public float fR, fG, fB;
	
	OnlineMatch			match;
	
	// text
	GLText 				glText;
	
	BitmapFont 			fontYellow;
	BitmapFont 			fontWhite;
	
	SpriteBatcher		batcher;

	// exp, levels
	String[]	g_strExp;
	String[]	g_strLevel;

	// ui
    int g_spProfileTabIdx;
    int g_spLeaderboardTabIdx;
    int g_spNotationTabIdx;
    int g_spOptionsTabIdx;
    
    int g_spOppInfoIdx;
    
    int g_spOfflineExitIdx;
    int g_spOfflineDifficultyLeftIdx;
    int g_spOfflineDifficultyRightIdx;
    
    int g_spRematchIdx;
    int g_spExitIdx;
    
    int g_spButtonLeftIdx;
    int g_spButtonRightIdx;
    int g_spEmoticon1Idx;
    int g_spEmoticon2Idx;
    int g_spEmoticon3Idx;
    
	// online match
	String[]	strTime;
	float 				g_fBoardRatio;
	/**
	 * Displayed exp. It eases toward the saved exp, so the gauge animates rather than jumping.
	 */
	float 				g_fRenderExp;

	void renderBottomTab()
	{
		// The tab scale follows g_fCW and is capped at 0.9. For example, a g_fCW of 160 gives 0.8,
		// and 180 or more gives 0.9.
		float fSize = g_fCW * 0.005f;
		if ( fSize > 0.9f )
			fSize = 0.9f;
		batcher.beginBatch( Assets.texUI );
		// profile
		ScreenPad	pad = g_pad.m_ScreenPad[g_spProfileTabIdx];
		// A pressed tab is drawn 3 units offset on both axes so it looks pushed in.
		float shift = pad.isOn == true ? 3 : 0;
		// The tab background uses sprUI[39] only when g_iGameMode matches this tab: 5 profile, 6
		// leaderboard, 7 notation, 8 options.
		batcher.drawSpriteScaled( pad.x + shift, pad.y + shift, fSize, fSize, g_iGameMode == 5 ? Assets.sprUI[39] : Assets.sprUI[26] );
		batcher.drawSpriteScaled( pad.x + shift, pad.y + shift, fSize, fSize, Assets.sprUI[21] );
		
		// leaderboard
		pad = g_pad.m_ScreenPad[g_spLeaderboardTabIdx];
		shift = pad.isOn == true ? 3 : 0;
		batcher.drawSpriteScaled( pad.x + shift, pad.y + shift, fSize, fSize, g_iGameMode == 6 ? Assets.sprUI[39] : Assets.sprUI[26] );
		batcher.drawSpriteScaled( pad.x + shift, pad.y + shift, fSize, fSize, Assets.sprUI[25] );
		
		// notation
		pad = g_pad.m_ScreenPad[g_spNotationTabIdx];
		shift = pad.isOn == true ? 3 : 0;
		batcher.drawSpriteScaled( pad.x + shift, pad.y + shift, fSize, fSize, g_iGameMode == 7 ? Assets.sprUI[39] : Assets.sprUI[26] );
		batcher.drawSpriteScaled( pad.x + shift, pad.y + shift, fSize, fSize, Assets.sprUI[20] );
		
		// options
		pad = g_pad.m_ScreenPad[g_spOptionsTabIdx];
		shift = pad.isOn == true ? 3 : 0;
		batcher.drawSpriteScaled( pad.x + shift, pad.y + shift, fSize, fSize, g_iGameMode == 8 ? Assets.sprUI[39] : Assets.sprUI[26] );
		batcher.drawSpriteScaled( pad.x + shift, pad.y + shift, fSize, fSize, Assets.sprUI[23] );
		
		batcher.endBatch();	
	}
	
	void renderBottomTabBackground()
	{
		GL10 gl = glGraphics.getGL();

		// background
		gl.glColor4f( fR / 255, fG / 255, fB / 255, 1.0f );
		batcher.beginBatch( Assets.texUI );
		batcher.drawSpriteScaled( 159, 347, 160, 53, Assets.sprWhite ); 
		// The negative width mirrors the strip for the left half.
		batcher.drawSpriteScaled( -159, 347, -160, 53, Assets.sprWhite ); 
		batcher.endBatch();
		// Reset to white, or every later sprite would keep the tint.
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
				// Waits 2.5s into the mode, then each frame closes part of the gap plus 0.05. An
				// overshoot is snapped back to the saved value on the next frame.
				if( g_fRenderExp < GameActivity.mSaveGame.fExp )
					g_fRenderExp += ( GameActivity.mSaveGame.fExp - g_fRenderExp ) * g_fDT + 0.05f;
				else
					g_fRenderExp = GameActivity.mSaveGame.fExp;
			}
			ScreenPad 	pad;
			pad = g_pad.m_ScreenPad[g_spOfflineExitIdx];
			float fY = pad.y + 15;
			batcher.drawSprite( 0, fY, Assets.sprUI[7] );	
			// The two low digits of exp fill the gauge. For example, 250 exp gives progress 0.5
			// and level index 2.
			float fExpProgress = ( g_fRenderExp % 100 ) / 100;
			batcher.drawSpriteScaledAligned( -51, fY, fExpProgress * 9.4f, 1, 1, Assets.sprUI[8] );
			// The marker rides the gauge end: progress 0.5 puts it at -53.5 + 71.5 = 18.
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
			batcher.drawSpriteScaled( pad.x, pad.y + shift, 0.5f, 0.5f, Assets.sprUI[68] );
			// right
			pad = g_pad.m_ScreenPad[g_spOfflineDifficultyRightIdx];
			shift = pad.isOn == true ? 3 : 0;
			// The negative x scale mirrors the left arrow sprite into a right arrow.
			batcher.drawSpriteScaled( pad.x, pad.y + shift, -0.5f, 0.5f, Assets.sprUI[68] );
			fontWhite.drawText( -35, pad.y, strDifficulty, 0, 0.4f );
			fontWhite.drawText( +35, pad.y, strDifficulty, 0, 0.4f );
			batcher.drawSpriteScaled( 0, pad.y, 0.35f, 0.35f, Assets.sprUI[69] );
			
			
			batcher.endBatch();	
			
			// text
			int iRenderExp = (int)(g_fRenderExp / 100.0f );
			int iRenderExp2 = (int)(g_fRenderExp % 100.0f );
			// Clamped so the indices stay within the 100 entries the level and exp labels are read
			// from.
			if( iRenderExp > 99 )
				iRenderExp = 99;
			if( iRenderExp2 > 99 )
				iRenderExp2 = 99;
			glText.drawText( -74, fY, g_strLevel[iRenderExp], 0, 16 );
			glText.drawText( 22, fY, g_strExp[iRenderExp2], 0, 17 );
			
			batcher.endBatch();	
		}	
		else
		{
			float fSX= g_pad.m_ScreenPad[g_spOppInfoIdx].x;
			// draw back ground board
			batcher.drawSpriteRotated( 0, -344 - fOffset, g_fSW / 466.0f, 1.0f, 180, Assets.sprUI[9] );
			batcher.drawSprite( 0, -335 - fOffset - 45, Assets.sprUI[47] );	
			batcher.drawSprite( 0, -335 - fOffset + 32.1f, Assets.sprUI[56] );	
			batcher.drawSpriteScaled( -fSX, -335 - fOffset, 0.74997f, 0.74997f, Assets.sprUI[11] );
			// In gameState 0 and 9 the opponent's frame, emoticon, name and flag are not drawn.
			if( gameState != 0 && gameState != 9 )
				batcher.drawSpriteScaled( fSX, -335 - fOffset, 0.74997f, 0.74997f, Assets.sprUI[11] );
			batcher.endBatch();	
			// time
			float fTime = match.fTimeLeft;
			// A negative remaining time is shown as 00:00.
			if ( fTime < 0 )
				fTime = 0;
			// Hours are dropped: 3725s shows as 2 min 5 s. strTime needs an entry for every value
			// 0-59.
			int iMin = (int)((fTime % 3600.0f) / 60.0f);
			int iSec = (int)(fTime % 60);
			
			if( iMin >= 60 )
				iMin = 0;
			
			glText.drawText( -8, -335 - fOffset + 32.1f, strTime[iMin], 0, 23 );
			glText.drawText( 14, -335 - fOffset + 32.1f, ":", 0, 23 );
			glText.drawText( 36, -335 - fOffset + 32.1f, strTime[iSec], 0, 23 );
			// player names
			gl.glColor4f( 24.0f / 255, 24.0f / 255, 24.0f / 255, 1 );
			if( gameState != 0 && gameState != 9 )
				glText.drawTextMaxWidth( 70, -335 - fOffset - 45, match.opp.cName, 1, 20, g_fCW * 0.5f - 36 );
			glText.drawTextMaxWidth( -70, -335 - fOffset - 45, match.me.cName, 2, 20, g_fCW * 0.5f - 36 );
			gl.glColor4f( 1, 1, 1, 1 );
			// emoticon
			batcher.beginBatch( Assets.texUI );
			if( gameState != 0 && gameState != 9 )
			{
				batcher.drawSpriteScaled( fSX, -335 - fOffset, 0.74997f, 0.74997f, Assets.sprUI[12] );
			}
			batcher.drawSpriteScaled( -fSX, -335 - fOffset, 0.74997f, 0.74997f, Assets.sprUI[12] );
			batcher.endBatch();	
			// country flags
			batcher.beginBatch( Assets.world );
			batcher.drawSpriteScaled( -46, -335 - fOffset - 45, 0.675f, 0.675f, Assets.g_sprWorld[match.me.iCountry] );
			if( gameState != 0 && gameState != 9 )
				batcher.drawSpriteScaled( 46, -335 - fOffset - 45, 0.675f, 0.675f, Assets.g_sprWorld[match.opp.iCountry] );
				
			batcher.endBatch();	
		}
		
	}

	void renderDashBoardMenu( float fOffset )
	{		
		batcher.beginBatch( Assets.texUI );
		
		batcher.drawSpriteScaled( 0, fOffset + 344, g_fSW / 466.0f, 1.0f, Assets.sprUI[9] );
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
			// Each depth owns three consecutive sprites: depth 1 uses 0/1/2 and depth 2 uses
			// 3/4/5. Below depth 1 the three pads show sprites 0, 4 and 8.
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
			// In mode 2 the left button resigns; otherwise it goes back.
			if( g_iGameMode == 2 )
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
	
	void renderDashBoards()
	{
		if( g_fModeTime < 0.5f )
		{
			// The panel slides in over the first 0.5s, with the offset going from 120 to 0. Modes
			// 3 and 4 show it in place without sliding.
			float fOffset = 120 - g_fModeTime * 240;
			if( g_iGameMode == 3 || g_iGameMode == 4 )
				fOffset = 0;
			renderDashBoard( fOffset );
			return;
		}
		if( g_bOnMenu == true )
		{
			// A toggle takes 0.22s. For the first 0.1s the old panel slides out (offset 0 to 120).
			// Then the new one slides in (220 - t*1000 runs 120 to 0 at 0.22s).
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

	void renderEndingMenu()
	{
		renderBoard();
		renderDashBoards();
		GL10 gl = glGraphics.getGL();

		batcher.beginBatch( Assets.texUI );
		// The ending panels wait until the dashboard slide-in (0.5s) has finished.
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
			// Rematch is drawn only when its pad is active. Exit is always drawn.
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
				// The same button reads Rematch online and Next offline.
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
}
