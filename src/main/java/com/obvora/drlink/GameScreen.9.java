package com.obvora.drlink;

import android.content.res.Resources;
import android.view.View;

import com.obvora.drlink.tool.LeaderboardEntry;
import com.obvora.drlink.tool.LeaderboardScroll;
import com.obvora.drlink.tool.NumberEffect;
import com.obvora.drlink.tool.Oscillator;
import graphics.BitmapFont;
import graphics.GLText;
import graphics.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends com.obvora.framework.impl.GLScreen implements View.OnTouchListener
{
    StringBuffer strBuffer;
    
    SpriteBatcher batcher;
    GLText glText;
    BitmapFont fontWhite;
    
    String[] g_strCountryName;
    String[] g_strRating;
    
	// dimension
	float g_fCH, g_fCW;
	
	// time based
	float g_fDT, g_fModeTime;
	
	// Online match
	OnlineMatch match;
	
	// Exit Logo
	Oscillator endingGPSize, endingVSFont;
	float g_fEndingPopupShift, g_fRatingShift;
		
	NumberEffect endingLevelUp;
	boolean bOfflineLevelUp;
	
	// Information
	int g_iShowingInfo;		// 1 -> me		2 -> opponent
	
	// Game state
	int gameState;
	
	// GP Leaderboard
	LeaderboardScroll tabinfoLeaderboard;
	boolean g_bLeftToRight;

	// loading
	int g_iCurApps;
	String g_strCurApps;
	
	// win/lose
	String g_strW, g_strL;
	
    void renderEndingMenuOffline()
    {
    	// Each ending renderer returns in the other mode, so both may be called every frame.
    	if(match.bOnlineMode) return;
    	GL10 gl = glGraphics.getGL();   

    	float gpScale = endingGPSize.fResult;
    	// A shift of 1 moves the popup down by g_fCH + 120. For example, g_fCH of 400 moves it 520
    	// units.
    	float g_fBY = g_fCH + 120;
    	float g_fYShift = g_fEndingPopupShift*g_fBY;
    	
    	batcher.beginBatch(Assets.texUI);
    	{
    		// Body
    		batcher.drawSprite( 0, g_fYShift + -40,	Assets.sprUI[3]);
    		batcher.drawSprite( 0, g_fYShift + 81,	Assets.sprUI[ 1]);
    		batcher.drawSpriteScaled(0, g_fYShift + 20, 1, 40,	Assets.sprUI[ 2]);    		
    		
    		// my state
    		batcher.drawSpriteScaled(-120, g_fYShift + 20, gpScale, gpScale, Assets.sprUI[10]);	// Original logo
			batcher.drawSpriteScaled(-120, g_fYShift + 20, gpScale, gpScale, Assets.sprUI[12]);	// Color logo
			
			// VS
			float vsScale = endingVSFont.fResult;
			batcher.drawSpriteScaled(50, g_fYShift + 10, vsScale * 1.2f, vsScale * 1.2f, Assets.sprUI[57]);
			
			// Level up
			if(bOfflineLevelUp)
			{
				// The level-up badge appears after 1.5 s. Its effect advances only until 3.5 s and
				// then stays at its last size.
				if(g_fModeTime > 1.5f)
				{	
					if(g_fModeTime < 3.5f) endingLevelUp.update(g_fDT);
					batcher.drawSpriteScaled(150, g_fYShift - 40, endingLevelUp.fsize*gpScale, endingLevelUp.fsize*gpScale, Assets.sprUI[38]);
				}
			}
			
			// Best and current move counts
    		batcher.drawSpriteRotated(-10, g_fYShift+ 55, 0.4f, 0.4f, -90, Assets.sprUI[87]);
    		batcher.drawSpriteScaled(95, g_fYShift+ 55, 0.4f, 0.4f, Assets.sprUI[88]);
    		
    		fontWhite.drawText(25, g_fYShift + 55, Integer.toString(match.boards[match.iCurBoard].iBestMove), 1, 0.25f);
    		fontWhite.drawText(130, g_fYShift + 55, Integer.toString(match.boards[match.iCurBoard].iCurMove), 1, 0.25f);    
    	}    	
    	batcher.endBatch();
    }
    
    void renderEndingMenuOnline()
    {    	
    	// Returns in offline mode, leaving the ending to renderEndingMenuOffline.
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
    		batcher.drawSpriteScaled(0, g_fYShift + 2, 1, 102,	Assets.sprUI[ 2]);
    					
			// Opponent elements are drawn only outside states 9 and 0.
			if(gameState != 9 && gameState != 0)
			{
				batcher.drawSpriteScaled(120, g_fYShift, gpScale, gpScale, Assets.sprUI[11]);
			}
			
			if(gameState != 9 && gameState != 0)
			{
				// Op logo
				batcher.drawSpriteScaled(120, g_fYShift, gpScale, gpScale, Assets.sprUI[12]);
			}
			
    		// my state
    		batcher.drawSpriteScaled(-120, g_fYShift, gpScale, gpScale, Assets.sprUI[10]);	// Original logo		
			batcher.drawSpriteScaled(-120, g_fYShift, gpScale, gpScale, Assets.sprUI[12]);	// Color logo

			// VS
			float vsScale = endingVSFont.fResult;
			batcher.drawSpriteScaled(0, g_fYShift, vsScale, vsScale, Assets.sprUI[17]);
			
			// Result
			float fFontHM = g_fYShift + 75;
			// The result sprite index is 77 + iResult, so iResult must keep the index inside
			// sprUI.
			batcher.drawSpriteScaled(-120, fFontHM, 0.8f, 0.8f, Assets.sprUI[ 77 + match.me.iResult]);
			if(gameState != 9 && gameState != 0)
				batcher.drawSpriteScaled(120, fFontHM, 0.8f, 0.8f, Assets.sprUI[ 77 + match.opp.iResult]);
    	}    	
    	batcher.endBatch();
    	
    	// Country
		batcher.beginBatch(Assets.world);
		{
			float g_fCPY = -70 + g_fYShift;
			batcher.drawSpriteScaled(-55, g_fCPY, 0.65f, 0.65f, Assets.g_sprWorld[match.me.iCountry]);
			if(gameState != 9 && gameState != 0)
				batcher.drawSpriteScaled(55, g_fCPY, 0.65f, 0.65f, Assets.g_sprWorld[match.opp.iCountry]);
			// The flag batch is flushed before the names are drawn with glText.
			batcher.endBatch();

			// glColor4f is persistent GL state, so the dark text color is reset to white
			// afterwards. Otherwise later sprites would be tinted.
			gl.glColor4f(24.f/255.f, 24.f/255.f, 24.f/255.f, 1);
			glText.drawTextFit(-75, g_fCPY, match.me.cName, 2, 22, g_fCW * 0.5f - 38.f);
			if(gameState != 9 && gameState != 0)
			glText.drawTextFit(75, g_fCPY, match.opp.cName, 1, 22, g_fCW * 0.5f - 38.f);
			gl.glColor4f( 1.f,  1.f,  1.f, 1);
		}
		
    	// Rating update
    	{
	    	float alpha = 0.f;
	    	boolean bB = false;
	    	if(g_fModeTime > 2.5f)
	    	{
	    		if(match.me.iResult == 0)
	    		{
	    			// The rating label moves at 0.5 × 60 = 30 units per second, so it reaches ±80
	    			// about 2.7 s after it starts. It moves down when iResult is 0 and up
	    			// otherwise.
	    			g_fRatingShift -= g_fDT * 0.5f * (2.f * 30.f);
	    			// bB is tested before the clamp, so the frame that reaches ±80 hides the
	    			// label. After that the label stays hidden.
	    			if(g_fRatingShift > -80)
	    				bB = true;
	    			if(g_fRatingShift < -80)
	    				g_fRatingShift = -80;
	    			// Alpha fades from 1 to 0 as the label nears the limit. For example, a shift
	    			// of -40 gives an alpha of 0.5.
	    			alpha = (80	+ g_fRatingShift)/80.f;
	    		}else{
	    			g_fRatingShift += g_fDT * 0.5f * (2.f * 30.f);
	    			if(g_fRatingShift < 80)
	    				bB = true;
	    			if(g_fRatingShift > 80)
	    				g_fRatingShift = 80;
	    			alpha = (80	- g_fRatingShift)/80.f;
	    		}	    	
	    	}
	    	
		    if(bB && match.me.iRatingAcquired != 0)
		    {
	    		// Blending mode
	    		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    		gl.glColor4f( 1,  0.8f,  0,  alpha);
	    		glText.drawText(-120, 0 + g_fRatingShift, match.me.strRatingAcquired, 0, 30);
	    		gl.glColor4f( 1.f,  1.f,  1.f, 1);
	    		// Restores the premultiplied blend used elsewhere. The straight-alpha blend is
	    		// only for this fading label.
	    		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);	    		
		    }
	    }
    	
    }
    
    void renderInfo()
    {
    	// Only values 1 (me) and 2 (opponent) draw a panel. Any other value draws nothing.
    	if(g_iShowingInfo >= 1 & g_iShowingInfo <= 2)
    	{
    		Player2 user;
    		if(g_iShowingInfo == 1)
    			user = match.me;
    		else
    		{
    			// States 9 and 0 draw no opponent panel, matching the ending screen. State 9 is
    			// the one shown as disconnected.
    			if(gameState == 9) return;
    			if(gameState == 0) return;
    			user = match.opp;
    		}
    		float g_fBShift = g_fCW;
    		// On wide screens the panel half-width is capped at 176, so the layout stays fixed.
    		if(g_fBShift > 176) g_fBShift = 176;
    		batcher.beginBatch(Assets.texUI);
    		GL10 gl = glGraphics.getGL();    
    		batcher.drawSpriteScaled(0, -155, 0.82f, 0.8f,Assets.sprUI[3]);
    		batcher.drawSpriteScaled(0, 66, 0.82f, 0.8f,Assets.sprUI[1]);
    		batcher.drawSpriteScaled(0, -43, 0.82f, 98,Assets.sprUI[2]);
    		
    		batcher.drawSprite(g_fBShift-16, -136,Assets.sprUI[63]);		// Close box
    		batcher.endBatch();
    		
    		batcher.beginBatch(Assets.world);
    		batcher.drawSpriteScaled(-g_fBShift+16, -108, 0.625f, 0.625f, Assets.g_sprWorld[user.iCountry]);
    		
    		batcher.endBatch();
    		
    		gl.glColor4f( 92.f/ 255.f,  81.f/ 255.f,  81.f/ 255.f, 1);
    		{
    			glText.drawTextFit(-g_fBShift, -136, user.cName, 1, 24, g_fBShift - 16);
    			glText.drawTextFit(-g_fBShift+42, -108, g_strCountryName[user.iCountry], 1, 21, g_fBShift - 42/2);
    			Resources res = glGame.getResources();
    			
    			glText.drawText(-g_fBShift, -81, user.strStatStreak, 1, 21);

    			// strBuffer is shared by every renderer and is cleared before each use.
    			strBuffer.setLength(0);
				strBuffer.append(g_strRating[iGetLabel(user.iRating)]); strBuffer.append(" (");
				// Ratings are stored ×10 and shown with integer division, so 15237 shows as 1523.
				strBuffer.append(user.iRating/10); strBuffer.append(")");
    			glText.drawText(-g_fBShift, -54, strBuffer.toString(), 1, 21);
    			// The rank line appears only for a positive rank.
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
    
    void renderLeaderboard()
    {
    	float g_fBShift = g_fCW;
    	// The leaderboard half-width is capped at 190.
    	if(g_fBShift > 190) g_fBShift = 190;
    	GL10 gl = glGraphics.getGL();
    	{
    		renderBackground();
    		batcher.beginBatch(Assets.texUI);
    		float g_fXShift = 0;
    		// Slide-in over 0.2 s: the shift starts at ±600 and shrinks by 3000 per second. The
    		// side it starts from follows g_bLeftToRight.
    		if(g_fModeTime < 0.2f)
    		{
    			if(g_bLeftToRight == true)
    				g_fXShift +=  6*100 - 3000*g_fModeTime;
    			else
    				g_fXShift += -6*100 + 3000*g_fModeTime;
    		}
    		batcher.drawSprite(0+g_fXShift,291,Assets.sprUI[ 1]);
    		batcher.drawSpriteScaled(0+g_fXShift, 47, 1, 223, Assets.sprUI[ 2]);
    		batcher.endBatch();
    		
    		// Leaderboard
    		for(int i=0;i < tabinfoLeaderboard.maxindex && i <= 99; i++)
    		{
    			// The loop stops at index 99, so at most 100 rows are drawn whatever maxindex is.
    			// Null entries are skipped without ending the loop.
    			LeaderboardEntry player = Assets.gpLeaderboards[i];
    			if(player == null)
    				continue;
				// Rows are 70 units apart. Rows above -210 after scrolling are skipped, and since
				// y grows with i, the first row past 330 ends the loop.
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
				batcher.drawSpriteScaled(18+g_fXShift-g_fBShift, fYValue+14, 0.75f, 0.75f, Assets.g_sprWorld[player.country]);
				batcher.endBatch();
				gl.glColor4f( 24.f/255.f,  24.f/255.f,  24.f/255.f, 1);
				{
					glText.drawTextFit(g_fXShift-g_fBShift, fYValue-14, player.getname(), 1, 24, g_fBShift-40);
		    		strBuffer.setLength(0);
					// Scores are stored ×10 like ratings. For example, 20459 shows as 2045.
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
				batcher.drawSpriteScaled(0+g_fXShift, -221, 1, 45, Assets.sprUI[2]);
				batcher.drawSprite(0+g_fXShift, -178, Assets.sprUI[53]);
			}batcher.endBatch();
			
			// User's ranking
			LeaderboardEntry player = Assets.gpMyRank;
			if(player != null)
			{
				int iRank = player.rank;
				float fScale = 1.f;
				// Larger ranks are drawn smaller to fit. For example, rank 12345 uses scale 0.5.
				if(iRank < 100) 	 fScale = 1.f;
				else if(iRank < 1000)fScale = 0.8f;
				else if(iRank < 10000)fScale = 0.6f;
				else if(iRank < 100000)fScale = 0.5f;
				else fScale = 0.45f;
				
				// A rank of 0 or less shows sprUI[36] instead of a number.
				if(iRank > 0)
	        		fontWhite.drawText(0+g_fXShift+g_fBShift, -230+0, Integer.toString(iRank), 2, fScale);
	        	else
	        		batcher.drawSpriteAligned(0+g_fXShift+g_fBShift, -230, 2, Assets.sprUI[36]);
	        	batcher.endBatch();
	        	batcher.beginBatch(Assets.world);
	        	{
	        		batcher.drawSpriteScaled(18+g_fXShift-g_fBShift, -214, 0.75f, 0.75f, Assets.g_sprWorld[player.country]);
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
    
    void renderLoading()
	{
		batcher.beginBatch(Assets.texLogo);
		{
			batcher.drawSpriteScaled(0, 0, g_fCW+1, g_fCH+1, Assets.sprLoadingWhite);
			batcher.drawSpriteScaled(0,0, 0.625f,0.625f, Assets.sprSUD);
			// loading icon
			batcher.drawSprite(-g_fCW+148, 364, Assets.sprAppIcons[ 0]);
			// Index 0 is the fixed icon drawn above, so g_iCurApps must stay at least one below
			// the last index.
			batcher.drawSpriteScaled(-g_fCW+ 36,364, 0.75f, 0.75f, Assets.sprAppIcons[g_iCurApps+1]);
		}batcher.endBatch();
		glGraphics.getGL().glColor4f(0, 0, 0, 1);
		glText.drawText(-g_fCW+68, 348, "Nimbus Studio", 1, 18);
		glText.drawText(-g_fCW+68, 376, g_strCurApps, 1, 22);
		glGraphics.getGL().glColor4f(1, 1, 1, 1);
	}
    
    void renderMultiEnding()
    {
    	renderEndingMenu();
    	GL10 gl = glGraphics.getGL();
    	if(g_fModeTime > 3)
    	{
    		if(gameState == 7 || gameState == 8 || gameState == 9)
    		{
    			// black box
    			gl.glColor4f( 1, 1, 1, 0.7f);
	    		batcher.beginBatch(Assets.texUI);
	    		batcher.drawSpriteScaled(0, -204, g_fCW, 40,Assets.sprBlack);
	    		batcher.endBatch();
	    		gl.glColor4f( 1, 1, 1, 1);
    		}

    		// Blinks the status text: it shows while the fractional part of g_fModeTime is under
    		// 0.7, which is 70% of each second.
    		if(g_fModeTime - (int)g_fModeTime < 0.7f)
    		{
	    		Resources res = glGame.getResources();
	    		if(gameState == 9)
    			{
	    			glText.drawText( 0, -204, res.getString(R.string.YouAreDisconnected), 0, 27);
    			}else if(gameState == 7)
    			{
    				glText.drawText( 0, -204, res.getString(R.string.RequestingForRematch), 0, 27);
    			}else if(gameState == 8)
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
				// Quadratic slide-in: the offset is g_fCW at t = 0 and 0.25 × g_fCW at t = 0.5. It
				// holds at 0 until 1.9 s, then slides out at 10 × g_fCW per second, reaching g_fCW
				// by t = 2.0.
				g_fInterMinus = g_fCW*(1.f-g_fModeTime)*(1.f-g_fModeTime);
			}else if(g_fModeTime < 1.9f)
			{
				g_fInterMinus = 0;
			}else
				g_fInterMinus = g_fCW*10*(g_fModeTime - 1.9f);
			
			batcher.beginBatch(Assets.texUI);
			{
				batcher.drawSpriteScaled(-g_fInterMinus - g_fCW/2, 0, g_fCW/2, 30, Assets.sprBlack);
				batcher.drawSpriteScaled( g_fInterMinus + g_fCW/2, 0, g_fCW/2, 30, Assets.sprWhite);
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
}
