package com.obvora.drlink;

import android.util.Pair;
import android.view.View;

import com.obvora.drlink.tool.LeaderboardScroll;
import com.obvora.drlink.tool.NotationScroll;
import com.obvora.drlink.tool.NumberEffect;
import com.obvora.drlink.tool.ScreenPadManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Game screen: switches between the game modes, turns the matching screen pads on or off for each
 * mode, and runs the per-frame board input and online board-clear reporting.
 */
public class GameScreen extends com.obvora.framework.impl.GLScreen implements View.OnTouchListener {

    int g_iGameMode;
    float g_fSW, g_fBoardRatio;
    int g_iLastGameMode;
    OnlineMatch match;
    LeaderboardScroll tabinfoLeaderboard;
    int g_iPrevPickXIdx, g_iPrevPickYIdx;
    boolean g_bNeedBackUp;
    public ScreenPadManager g_pad;
    float[] g_fMeShutterShift;
    boolean bOnlineMeClearAnimation;
    boolean g_bShowRootCell;
    boolean g_bNextBoard;
    int g_spTileIdx;
    int g_spUndoIdx;
    int g_spMenuIdx;
    int g_spMyInfoIdx;
    int g_spOppInfoIdx;
    int g_spUndoAllIdx;
    int g_spOfflineIdx;
    int g_spOnlineIdx;
    int g_spMiniMapIdx[];
    int g_spOfflineExitIdx;
    int g_spOfflineDifficultyLeftIdx;
    int g_spOfflineDifficultyRightIdx;
    int g_spScrollIdx;
    int g_spLeaderboardTabIdx, g_spNotationTabIdx, g_spProfileTabIdx, g_spChannelIdx;
    int g_spAchievementIdx,g_spRateIdx;
    NotationScroll tabinfoNotation;
    int g_spOptionsTabIdx;
    int g_spMusicIdx,g_spSoundIdx, g_spThemeIdx;
    int g_spCancelSearchIdx;
    int g_spAppListIdx;
    int g_spCloseInfoIdx;
    int g_spExitYesIdx, g_spExitNoIdx;

    int g_iOnlineMeClearBoard;
    float g_fOnlineMeClearAnimationTime;
    boolean g_bAutoMatching;
    float[] g_fExitShift;
    int g_iCurApps;
    String g_strCurApps;
    boolean g_bLeftToRight;
    float g_fModeTime;
    ArrayList<Pair<Integer, String>> sudAppList;
    float g_fDT;
    boolean g_bSendPickBoard;

    float g_fMenuToggleTime;

    int g_iShowingInfo;

    boolean g_bOnMenu;
    int g_iInfoToSend, g_iInfoToSend2, g_iInfoToSend3;

    NumberEffect emoticonMe, emoticonOpp;

    /**
     * Every mode change records the previous mode and restarts g_fModeTime. g_bLeftToRight is true
     * only when the new mode number is higher than the old one.
     */
    public void changeGameMode(int iNewMode) {
        g_iLastGameMode = g_iGameMode;
        g_iGameMode = iNewMode;
        if(g_iGameMode > g_iLastGameMode)
            g_bLeftToRight = true;
        else
            g_bLeftToRight = false;
        g_fModeTime = 0.0f;
        // With g_fBoardRatio 1.0 the button spacing is 304 - 68 = 236. On screens narrower than
        // 408 it becomes a third of the width instead, so a width of 360 gives 120.
        float fButtonDist = g_fBoardRatio * 304.0f - 68.0f;
        if(g_fSW < 408.0f)
            fButtonDist = g_fSW / 3.0f;
        // Vertical position of the game buttons, halfway between 467 and the scaled board edge.
        // With ratio 1.0 it is (467 + 304) / 2 = 385.5.
        float fGameYPos = (467.0f + g_fBoardRatio * 304.0f) * 0.5f;
        switch(g_iGameMode) {
            case 0:
                g_iCurApps = GameActivity.rand.nextInt(24);
                // 16 is remapped to 23, so case 16 is never chosen and case 23 is twice as likely
                // as any other pick. A result of 0 falls through to default.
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
            case 9:
                // Overrides the 0.0 reset done above for this mode only.
                g_fModeTime = 1.0f;
                Collections.shuffle(sudAppList); //shuffle
                g_fExitShift[2] = g_fExitShift[1] = g_fExitShift[0] = 0.0f;
                g_pad.ClearPad();
                g_pad.ActivatePad(g_spExitYesIdx);
                g_pad.ActivatePad(g_spExitNoIdx);
                g_pad.ActivatePad(g_spAppListIdx);
            break;
            case 8:
                g_pad.ClearPad();
                g_pad.ActivatePad(g_spProfileTabIdx);
                g_pad.ActivatePad(g_spLeaderboardTabIdx);
                g_pad.ActivatePad(g_spNotationTabIdx);
                g_pad.ActivatePad(g_spMusicIdx);
                g_pad.ActivatePad(g_spSoundIdx);
                g_pad.ActivatePad(g_spThemeIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);
            break;
            case 6:
                g_pad.ClearPad();
                tabinfoLeaderboard.init();
                g_pad.ActivatePad(g_spScrollIdx);
                g_pad.ActivatePad(g_spProfileTabIdx);
                g_pad.ActivatePad(g_spNotationTabIdx);
                g_pad.ActivatePad(g_spOptionsTabIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);
            break;
            case 7:
                g_pad.ClearPad();
                tabinfoNotation.init();
                g_pad.ActivatePad(g_spScrollIdx);
                g_pad.ActivatePad(g_spProfileTabIdx);
                g_pad.ActivatePad(g_spLeaderboardTabIdx);
                g_pad.ActivatePad(g_spOptionsTabIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);
            break;
            case 5:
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
                    // The rating is divided by 10 before the check, so the reset happens for raw
                    // ratings below 7200.
                    if ((float) (GameActivity.mSaveGame.iGetRating()) / 10.0f < 720.0f) {
                        GameActivity.mSaveGame.reset();
                        // Set before convertFromSaveGameToMe so the freshly reset values are both
                        // shown and flagged for backup.
                        g_bNeedBackUp = true;
                        convertFromSaveGameToMe();
                    }
                }
            break;
            case 1:
                g_pad.ClearPad();
                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;
                g_bOnMenu = false;
                g_pad.ActivatePad(g_spOfflineExitIdx);
                g_pad.ActivatePad(g_spTileIdx);
                g_pad.ReSetActivate(g_spUndoIdx, -g_fBoardRatio * 304.0f * 0.5f, fGameYPos);
                g_pad.ReSetActivate(g_spUndoAllIdx, g_fBoardRatio * 304.0f * 0.5f, fGameYPos);
                g_pad.ActivatePad(g_spOfflineDifficultyLeftIdx);
                g_pad.ActivatePad(g_spOfflineDifficultyRightIdx);
                break;
            case 2:
                g_pad.ClearPad();
                // No sound when returning from mode 4, only when entering this mode from
                // elsewhere.
                if(g_iLastGameMode != 4)
                    Assets.playSound(1, 0.6f);
                g_bAutoMatching = false;
                g_bOnMenu = false;
                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;
                g_pad.ActivatePad(g_spTileIdx);
                g_pad.ActivatePad(g_spMyInfoIdx);
                g_pad.ActivatePad(g_spOppInfoIdx);
                // Menu, undo and undo-all are laid out left, centre and right at fButtonDist
                // spacing on the same row.
                g_pad.ReSetActivate(g_spMenuIdx, -fButtonDist, fGameYPos);
                g_pad.ReSetActivate(g_spUndoIdx, 0.0f, fGameYPos);
                g_pad.ReSetActivate(g_spUndoAllIdx, fButtonDist, fGameYPos);
                for(int i=0;i<5;i++)
                    g_pad.ActivatePad(g_spMiniMapIdx[i]);
            break;
        case 4:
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
        case 3:
            g_pad.ClearPad();
            g_iShowingInfo = 0;
            g_bOnMenu = false;
            emoticonMe.bVisible = false;
            emoticonOpp.bVisible = false;
            if(GameActivity.bSignedIn) {
                g_pad.ActivatePad(g_spMyInfoIdx);
            }
            initAnimationVal();
            break;
        }
    }

    public void checkfinishGame() {
        // A board state of 3 means the current board is cleared. The other state values are not
        // handled here.
        match.boards[match.iCurBoard].iBoardState = match.isGameClear();
        if(match.boards[match.iCurBoard].iBoardState == 3) {
            if(!match.bOnlineMode){
                match.renderStateUpdate();
                onOffFinished(3);
            } else {
                // The count comes from isComplete() on all five boards, not from bMeClear, so it
                // can differ from the digits sent from gameFrameMove.
                if (getOnlineGameClearCount() == 5) { // all five boards cleared
                    bOnlineMeClearAnimation = true;
                    g_iOnlineMeClearBoard = match.iCurBoard;
                    g_fOnlineMeClearAnimationTime = 2.1f;
                    g_fMeShutterShift[g_iOnlineMeClearBoard] = 0.0f;
                    g_iInfoToSend2 = match.iCurBoard;
                    // Every one of the five cleared-board digits is 1. This uses the same encoding
                    // as the digit loop in gameFrameMove.
                    g_iInfoToSend3 = 11111;
                    g_iInfoToSend = 1;
                    match.renderStateUpdate();
                    onMultiFinished(3);
                } else {
                    bOnlineMeClearAnimation = true;
                    g_iOnlineMeClearBoard = match.iCurBoard;
                    g_fOnlineMeClearAnimationTime = 2.1f;
                    g_fMeShutterShift[g_iOnlineMeClearBoard] = 0.0f;
                    // Not every board is cleared yet. gameFrameMove sees this flag and moves the
                    // player to the first board still uncleared.
                    g_bNextBoard = true;
                    Assets.playSound(8);
                }
            }
        }
    }

    public void convertFromSaveGameToMe() {
        // Returns quietly if the match, the player or the save game is not yet available, leaving
        // the player fields untouched.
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
        // Tallies the last 10 results. A stat of 1 counts as a draw, 2 as a win and 3 as a loss.
        // Any other value, such as an empty slot, is not counted.
        for(int i=0;i<10;i++) {
            int tmp = GameActivity.mSaveGame.iLastStats[i];
            switch (tmp) {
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
        // The rank is overwritten only by a positive rank. Otherwise the previous value is kept.
        if(Assets.gpMyRank != null) {
            if(Assets.gpMyRank.rank > 0)
                match.me.iRank = Assets.gpMyRank.rank;
        }
    }

    void gameFrameMove() {
        g_fMenuToggleTime += g_fDT;
        processOnlineAnimation();
        if(g_iGameMode == 2) {
            match.consumeTime(g_fDT);
            // Once online time runs out, all input for the frame is skipped, including undo, menu
            // and minimap clicks.
            if(match.fTimeLeft <= 0.0f) return;
        }
        if(g_pad.m_ScreenPad[g_spTileIdx].isOn) {
            if(g_iShowingInfo > 0) {
                g_iShowingInfo = 0;
                Assets.playSound(0, 0.4f);
            }else {
                // map the touch position on the board to a cell index
                float fBoardSize = 310.0f * g_fBoardRatio;
                float fCellSize = fBoardSize * 2.0f / match.boards[match.iCurBoard].iCellLen;
                int iCellMax = match.boards[match.iCurBoard].iCellLen - 1;
                // Pad coordinates are centred on the board, so adding fBoardSize shifts them to
                // the range 0 to 2 * fBoardSize. With ratio 1.0 and iCellLen 5, the cell size is
                // 124, and a touch at cx = -100 maps to 210 / 124, which gives column 1.
                float fFingerX = fBoardSize + g_pad.m_ScreenPad[g_spTileIdx].cx, fFingerY = fBoardSize + g_pad.m_ScreenPad[g_spTileIdx].cy;
                int x = (int) (fFingerX / fCellSize);
                int y = (int) (fFingerY / fCellSize);
                // Clamps touches just outside the board edge onto the border cells, so the
                // board_cell index stays in range.
                if (x < 0) x = 0;
                if (x > iCellMax) x = iCellMax;
                if (y < 0) y = 0;
                if (y > iCellMax) y = iCellMax;
                // touchBoard runs only when the finger enters a new cell, not on every frame it
                // stays in the same cell.
                if (g_iPrevPickXIdx != x || g_iPrevPickYIdx != y) {
                    match.boards[match.iCurBoard].touchBoard(x, y);
                    g_iPrevPickXIdx = x;
                    g_iPrevPickYIdx = y;
                    g_bNextBoard = false;
                    // The root cell is shown only when the touched cell is locked, not yet
                    // connected, and matches the colour being drawn.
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
            // Resetting to -1 on release lets the next touch on the same cell register again.
            g_iPrevPickXIdx = -1;
            g_iPrevPickYIdx = -1;
            g_bShowRootCell = false;
        }
        if(g_pad.m_ScreenPad[g_spTileIdx].isClicked){
            // Cleared by hand so one release is handled exactly once.
            g_pad.m_ScreenPad[g_spTileIdx].isClicked = false;
            match.smartConnectToRoot();
            if(match.CheckConnectLine()) {
                match.boards[match.iCurBoard].bDisconnected = false;
                Assets.playSound(10);
            }

            // Checked after the connect sound, so a board that was reconnected plays sound 10 and
            // not sound 11.
            if(match.boards[match.iCurBoard].bDisconnected) {
                match.boards[match.iCurBoard].bDisconnected = false;
                Assets.playSound(11);
            }

            checkfinishGame();
            match.renderStateUpdate();
            if(g_bNextBoard) {
                // move to the first uncleared board and report the cleared boards as decimal digits
                for (int i = 0; i < 5; i++) {
                    if (!match.boards[i].bMeClear) {
                        match.iCurBoard = i;
                        g_iInfoToSend2 = match.iCurBoard;
                        g_iInfoToSend3 = 0;
                        // Boards 0 to 4 become decimal digits from left to right. For example,
                        // boards 0 and 2 cleared gives 10100.
                        if(match.boards[0].bMeClear)
                            g_iInfoToSend3 += 10000;
                        if(match.boards[1].bMeClear)
                            g_iInfoToSend3 += 1000;
                        if(match.boards[2].bMeClear)
                            g_iInfoToSend3 += 100;
                        if(match.boards[3].bMeClear)
                            g_iInfoToSend3 += 10;
                        if(match.boards[4].bMeClear)
                            g_iInfoToSend3++;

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
            if(g_iGameMode == 2 || g_iGameMode == 1){
                match.boards[match.iCurBoard].undo();
                // The board state is recomputed after undo so a board that was cleared can become
                // uncleared again.
                match.boards[match.iCurBoard].iBoardState = match.isGameClear();
            }
        }

        if(g_pad.GetClicked(g_spUndoAllIdx)) {
            if(g_iGameMode == 2 || g_iGameMode == 1){
                match.boards[match.iCurBoard].resetGame();
            }
        }

        if(match.bOnlineMode) {
            // Minimap picks only switch to boards not yet cleared, only in modes 1 and 2, and only
            // when a different board is chosen. The switch is then sent through g_bSendPickBoard.
            for (int i = 0; i < 5; i++)
                if (g_pad.GetClicked(g_spMiniMapIdx[i]))
                    if (!match.boards[i].bMeClear) {
                        if (g_iGameMode == 2 || g_iGameMode == 1)
                            if (match.iCurBoard != i) {
                                match.iCurBoard = i;
                                g_bSendPickBoard = true;
                            }
                    }
        }
    }

    public int getOnlineGameClearCount() {
        int cnt = 0;
        for(int i=0;i<5;i++) {
            if(match.boards[i].isComplete() == 3)
                cnt++;
        }
        return cnt;
    }

    /**
     * Maps experience to a label from 0 to 12 in steps of 2000. For example, 1999 gives 0, 5000
     * gives 2, and anything above 24000 gives 12.
     */
    int iGetLabel(int iEXP) {
        if(iEXP < 2000) return 0;
        if(iEXP > 24000) return 12;
        return iEXP / 2000;
    }

}
