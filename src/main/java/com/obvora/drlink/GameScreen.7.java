package com.obvora.drlink;

import android.view.View;

import com.obvora.drlink.tool.LineSegment;
import com.obvora.drlink.tool.ScreenPad;
import com.obvora.drlink.tool.ScreenPadManager;
import com.obvora.framework.impl.GLScreen;
import graphics.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game screen for the puzzle board. It renders the current board, the paths drawn on it, and in
 * online mode five mini maps with each player's clear state.
 */
public class GameScreen extends GLScreen implements View.OnTouchListener {
	public ScreenPadManager g_pad;
	float g_fAppTime;
	OnlineMatch match;

	float g_fBoardRatio; //used as unit length

	int g_iGameMode;
	//for g_pad indices
	int g_spMenuIdx, g_spTileIdx, g_spUndoIdx, g_spUndoAllIdx;
	int[] g_spMiniMapIdx;
	boolean g_bShowRootCell;

	float[] g_fOppShutterShift;
	float[] g_fMeShutterShift;
	float g_fOnlineOppClearAnimationTime, g_fOnlineMeClearAnimationTime;
	boolean bOnlineOppClearAnimation;
	boolean bOnlineMeClearAnimation;
	int g_iOnlineOppClearBoard;
	int g_iOnlineMeClearBoard;

	SpriteBatcher batcher;

	/**
	 * Draws one frame of the board. The order matters: backplate, then cell and path sprites, then
	 * the drag marker tinted by glColor4f, then the UI buttons. Assumes match.iCurBoard indexes a
	 * board whose iCellLen is above zero.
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
			for (int i = 0; i < 5; i++) {
				ScreenPad sp = g_pad.m_ScreenPad[g_spMiniMapIdx[i]];
				batcher.drawSprite(sp.x, sp.y, 75.215f / 2, 75.215f / 2, Assets.sprWhite);
			}

		// The batch draws on flush, so it must be flushed before the blend mode and colour change
		// below. Otherwise the backplate sprites would pick up the new state.
		batcher.flush();

		glGraphics.getGL().glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);

		batcher.bindTexture(Assets.texBoard);

		// Board geometry in screen units. L is the half-width, grid is the cell pitch and C is
		// half a cell. Example: with ratio 1 and 7 cells, L=308, grid=88, C=44, and cell 0 is
		// centred at -264.
		float L = g_fBoardRatio * 308;
		float grid = 2 * L / iCellLen;
		float C = grid * 0.5f;
		float size = fTileSize * g_fBoardRatio;

		// The pick colour's root cells blink. The tenth-of-a-second digit mod 5 must be 2 to 4, so
		// they hide for 0.2 s and show for 0.3 s in every half second. Example: time 3.45 gives 4
		// (shown), and 3.12 gives 1 (hidden).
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

		// There are 12 colour stacks of up to 80 segments. Each stack stops at its first inactive
		// segment, so active segments must be packed at the front.
		for ( int j = 0; j < 12; j++ )
		for (int i = 0; i < 80; i++) {
			LineSegment lSeg = match.boards[match.iCurBoard].LineStackRender[j].line[i];
			if (!lSeg.isActivate)
				break;

			float x, y, lSize;
			x = -L + lSeg.iStartXIdx * grid + C;
			y = -L + lSeg.iStartYIdx * grid + C + fShiftY;
			// Same X with a different Y means vertical. Everything else, including zero-length
			// segments, takes the horizontal branch.
			if ( lSeg.iStartXIdx == lSeg.iEndXIdx && lSeg.iStartYIdx != lSeg.iEndYIdx ) {
				int iDir = lSeg.iStartYIdx - lSeg.iEndYIdx;
				if ( iDir < 0 ) { // go up
					LineSegment p = match.boards[match.iCurBoard].LineStackRender[j].line[i+1];
					// When the following segment is inactive, this is the last piece, so its end
					// is pushed one cell further along its direction.
					if ( !p.isActivate ) { //next to line is not activated
						iDir -= 1;
						float yEnd = -L + (lSeg.iEndYIdx + 1) * grid + C + fShiftY;
						yEnd -= (iDir+1) * g_fBoardRatio;
						// The length is turned into a scale factor for drawSpriteSegment by
						// dividing by size*121.
						lSize = size * 121;
						lSize = (y - yEnd) / lSize;
					} else {// or if next line is also activated
						float yEnd = -L + lSeg.iEndYIdx * grid + C + fShiftY;
						yEnd -= (iDir) * g_fBoardRatio;
						lSize = size * 121;
						lSize = (y - yEnd) / lSize;
					}
					// The anchor is set back half a cell (C) from the start cell's centre, so the
					// stroke covers the whole start cell.
					batcher.drawSpriteSegment(x, y - C, size+0.01f, -size * lSize, 4,
							Assets.sprBoardFull[j]);
				} else { // go down
					LineSegment p = match.boards[match.iCurBoard].LineStackRender[j].line[i+1];
					if ( !p.isActivate ) { //next to line is not activated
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
					LineSegment p = match.boards[match.iCurBoard].LineStackRender[j].line[i+1];
					if ( !p.isActivate ) { //next to line is not activated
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
					LineSegment p = match.boards[match.iCurBoard].LineStackRender[j].line[i+1];
					if ( !p.isActivate ) { //next to line is not activated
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

		// When iBoardState is 1, empty cells (iCode 0) flash in the second half of every second.
		if ( ((g_fAppTime - (int) g_fAppTime) > 0.5f)
				&& match.boards[match.iCurBoard].iBoardState == 1)
			for (int i = 0; i < iCellLen; i++)
				for (int j = 0; j < iCellLen; j++)
					if (match.boards[match.iCurBoard].board_cell[i][j].iCode == 0) {
						float x = -L + i * grid + C;
						float y = -L + j * grid + C + fShiftY;
						batcher.drawSprite(x, y, size, size, Assets.sprBoard[7]);
						batcher.drawSprite(x, y, size, size, Assets.sprBoard[6]);
					}

		// iCellLen+1 grid lines. The same offset y serves as the Y of the horizontal lines and,
		// rotated by 90, as the X of the vertical ones.
		for (int i = 0; i < iCellLen + 1; i++) {
			float y = -L + (i * grid);
			float s = g_fBoardRatio;
			batcher.drawSprite(0, y + fShiftY, s, s, Assets.sprBoard[1]);
			batcher.drawSpriteRotated(y, fShiftY, s, s, 90, Assets.sprBoard[1]);
		}

		// Paths are drawn only for colours whose two root cells both exist.
		for (int j = 0; j < 12; j++)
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

			for (int i = 0; i < 80; i++) {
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
					// LineRender segments use 60.75 as the sprite length, not the 121 used for
					// LineStackRender above.
					lSize = size * 60.75f;
					lSize = (y - yEnd) / lSize;
					
					if ( (lSeg.iStartYIdx - lSeg.iEndYIdx) < 0 ) {
						// p now holds RootCell[j][1], so every segment of this colour takes its
						// sprite from that cell's iCode.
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
		for (int k = 0; k < 5; k++) {
			ScreenPad sp = g_pad.m_ScreenPad[g_spMiniMapIdx[k]];
			int g_iBoardSize = match.boards[k].iCellLen;
			// Mini maps are 75.46 units wide. Example: a 5-cell board gives gridSize 15.092 and a
			// dot size of 0.1225.
			float gridSize = 75.46f / match.boards[k].iCellLen;
			float gridCenter = gridSize * 0.5f;
			float CC = 75.46f / 2;
			size = 5.0f / g_iBoardSize * 0.1225f;

			batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[12]);

			for (int i = 0; i < g_iBoardSize + 1; i++) { // grid
				float y = -CC + (i * gridSize);
				// The main board spans 308 units per half-width at unit ratio, so this scale
				// shrinks the same line sprite to a mini map half-width.
				float s = 75.46f / 2 / 308;
				batcher.drawSprite(sp.x, sp.y + y, s, s * 2, Assets.sprBoard[1]);
				batcher.drawSpriteRotated(sp.x + y, sp.y, s, s * 2, 90,
						Assets.sprBoard[1]);
			}

			for (int j = 0; j < 12; j++)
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
	
		// While the tile pad is pressed, a marker tinted with the pick colour follows the touch
		// offset (cx, cy). It is flushed before the colour is reset, because the tint applies when
		// the batch is drawn.
		if (g_pad.m_ScreenPad[g_spTileIdx].isOn){
			Board board = match.boards[match.iCurBoard];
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
			for (int i = 0; i < 5; i++) {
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
				// The steady opponent marker is hidden while that player's clear animation runs,
				// because the animation draws its own blinking marker.
				ScreenPad sp = g_pad.m_ScreenPad[g_spMiniMapIdx[match.iOppCurBoard]];
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[3]);
			}

			if ( !bOnlineMeClearAnimation ) {
				ScreenPad sp = g_pad.m_ScreenPad[g_spMiniMapIdx[match.iCurBoard]];
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[4]);
			}

			if ( bOnlineOppClearAnimation ) { //draw effect
				ScreenPad sp = g_pad.m_ScreenPad[g_spMiniMapIdx[g_iOnlineOppClearBoard]];
				// Four 0.3 s windows, at 2.1–1.8, 1.5–1.2, 0.9–0.6 and 0.3–0. The overlay sprite
				// appears only in the last three.
				if ( g_fOnlineOppClearAnimationTime <= 2.1f && g_fOnlineOppClearAnimationTime > 1.8f ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[3]);
				if ( g_fOnlineOppClearAnimationTime <= 1.5f && g_fOnlineOppClearAnimationTime > 1.2f ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[3]);		
				if ( g_fOnlineOppClearAnimationTime <= 0.9f && g_fOnlineOppClearAnimationTime > 0.6f ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[3]);
				if ( g_fOnlineOppClearAnimationTime <= 0.3f && g_fOnlineOppClearAnimationTime > 0 ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[3]);
				if ( g_fOnlineOppClearAnimationTime <= 1.5f && g_fOnlineOppClearAnimationTime > 1.2f ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[13]);		
				if ( g_fOnlineOppClearAnimationTime <= 0.9f && g_fOnlineOppClearAnimationTime > 0.6f ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[13]);
				if ( g_fOnlineOppClearAnimationTime <= 0.3f && g_fOnlineOppClearAnimationTime > 0 ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[13]);
			}

			if ( bOnlineMeClearAnimation ) { //draw effect
				ScreenPad sp = g_pad.m_ScreenPad[g_spMiniMapIdx[g_iOnlineMeClearBoard]];
				if ( g_fOnlineMeClearAnimationTime <= 2.1f && g_fOnlineMeClearAnimationTime > 1.8f ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[4]);
				if ( g_fOnlineMeClearAnimationTime <= 1.5f && g_fOnlineMeClearAnimationTime > 1.2f ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[4]);		
				if ( g_fOnlineMeClearAnimationTime <= 0.9f && g_fOnlineMeClearAnimationTime > 0.6f ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[4]);
				if ( g_fOnlineMeClearAnimationTime <= 0.3f && g_fOnlineMeClearAnimationTime > 0 ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[4]);
				if ( g_fOnlineMeClearAnimationTime <= 1.5f && g_fOnlineMeClearAnimationTime > 1.2f ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[14]);		
				if ( g_fOnlineMeClearAnimationTime <= 0.9f && g_fOnlineMeClearAnimationTime > 0.6f ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[14]);
				if ( g_fOnlineMeClearAnimationTime <= 0.3f && g_fOnlineMeClearAnimationTime > 0 ) 	
				batcher.drawSpriteCentered(sp.x, sp.y, Assets.sprBoard[14]);
			}

			batcher.flush();
		}

		batcher.bindTexture(Assets.texUI);
		// draw menu button
		ScreenPad sp = g_pad.m_ScreenPad[g_spMenuIdx];
		if (sp.isActive) {
			float scalex = 1;
			// In mode 1 buttons keep their natural width. Otherwise they stretch to the pad width,
			// relative to a 68-unit sprite.
			if ( g_iGameMode != 1 )
				scalex = sp.szx / 68.0f;
			batcher.drawSprite(sp.x, sp.y, scalex, 1,
					Assets.sprUI[sp.isOn ? 42 : 41]);
		}

		// draw undo button

		sp = g_pad.m_ScreenPad[g_spUndoIdx];
		if (sp.isActive) {
			float undo_shift = 0;
			if (sp.isOn) {
				// The icon sits 5 units below the button centre, or 5 above it while pressed.
				undo_shift = 10f;
			}
			float scalex = 1;
			if ( g_iGameMode != 1 )
				scalex = sp.szx / 68.0f;
			batcher.drawSprite(sp.x, sp.y, scalex, 1,
					Assets.sprUI[sp.isOn ? 28 : 27]);
			batcher.drawSprite(sp.x, sp.y + undo_shift - 5, scalex, 1, Assets.sprUI[35]);
		}

		sp = g_pad.m_ScreenPad[g_spUndoAllIdx];
		if (sp.isActive) {
			float scalex = 1;
			if ( g_iGameMode != 1 )
				scalex = sp.szx / 68.0f;
			batcher.drawSprite(sp.x, sp.y, scalex, 1,
					Assets.sprUI[sp.isOn ? 66 : 65]);
		}

		// draw buttons
		batcher.flush();
	}

}
