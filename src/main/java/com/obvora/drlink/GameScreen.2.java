package com.obvora.drlink;

import android.content.res.Resources;
import android.util.Pair;
import android.view.View;

import com.obvora.drlink.tool.ScreenPadManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends com.obvora.framework.impl.GameScreen implements View.OnTouchListener {
    String[] g_strExp;
    String[] g_strLevel;
    String[] strTime;
    String[] g_strRating;

    ArrayList<Pair<Integer, String>> sudAppList;
    graphics.SpriteBatcher batcher;
    graphics.GLText glText;
    float g_fSW, g_fCW, g_fCH; // Screen
    int g_iGameMode, g_iLastGameMode;
    boolean g_bOnMenu = false;
    boolean g_bPlayedOnce = false;

    int g_iShowingInfo = 0;

    int g_spUndoAllIdx, g_spUndoIdx;
    int g_spCancelSearchIdx;
    int g_spTileIdx;
    int g_spOfflineDifficultyRightIdx, g_spOfflineDifficultyLeftIdx;
    int g_spOfflineExitIdx;
    int g_spOfflineIdx, g_spOnlineIdx;
    int[] g_spMiniMapIdx;
    int g_spExitYesIdx, g_spRematchIdx;
    int g_spExitNoIdx, g_spExitIdx;
    int g_spOppInfoIdx, g_spMyInfoIdx, g_spCloseInfoIdx;
    int g_spScrollIdx;
    int g_spButtonLeftIdx, g_spAchievementIdx;
    int g_spRateIdx, g_spProfileTabIdx;
    int g_spChannelIdx;
    int g_spOptionsTabIdx;
    int g_spSoundIdx, g_spMusicIdx;
    int g_spMenuIdx;
    int g_spThemeIdx;
    int g_spResetIdx, g_spSignOutIdx, g_spSignInIdx;
    int g_spLeaderboardTabIdx;
    int g_spButtonRightIdx;
    int g_spNotationTabIdx;
    int g_spEmoticon1Idx, g_spEmoticon2Idx, g_spEmoticon3Idx;
    int g_spNotationAskIdx;
    int g_spAppListIdx;
    int g_iEmoticonCount;

    public ScreenPadManager g_pad;
    float g_fModeTime, g_fAIDelay, g_fDT;
    boolean bOnlineOppClearAnimation;
    float g_fOnlineOppClearAnimationTime;

    float[] g_fMeShutterShift;
    float[] g_fOppShutterShift;
    float[] g_fExitShift;

    /**
     * Lays out every touch pad from the screen and board sizes, so it must run after g_fSW, g_fCW,
     * g_fCH and g_fBoardRatio are set. It returns without doing anything until the pad manager
     * exists.
     */
    private void setPads() {
        if (g_pad == null) return;
        // c is the tab spacing unit, one eighth of the screen width capped at 60. For example,
        // g_fSW 400 gives c 50, so the four tabs sit at -150, -50, 50 and 150.
        float c = g_fSW * 0.125f;

        if (c > 60) c = 60;
        g_pad.set(g_spTileIdx, 0, 67.f, 310.f * g_fBoardRatio, 310.f * g_fBoardRatio);
        // ySlot is midway between the board edge at 304·ratio and 467. With ratio 1, um is 236 and
        // ySlot is 385.5.
        float um = 304.f * g_fBoardRatio - 68.f, oa, ySlot = (304.f * g_fBoardRatio + 467f) * .5f;
        // On screens narrower than 408, the three bottom buttons switch to thirds of the width so
        // they stay on screen.
        if (g_fSW < 408.f) {
            oa = g_fCW / 3;
            um = g_fSW / 3;
        } else oa = 68;
        g_pad.set(g_spMenuIdx, -um, ySlot, oa, 30.f);
        g_pad.set(g_spUndoIdx, 0, ySlot, oa, 30.f);
        g_pad.set(g_spUndoAllIdx, um, ySlot, oa, 30.f);
        // In mode 1 the two undo pads get a second entry through setPad slot 1, placed at plus or
        // minus half the board width.
        if (g_iGameMode == 1) {
            g_pad.m_ScreenPad[g_spUndoIdx].setPad(1, -304.f * g_fBoardRatio * .5f, ySlot, 68, 30.f);
            g_pad.m_ScreenPad[g_spUndoAllIdx].setPad(1, 304.f * g_fBoardRatio * .5f, ySlot, 68, 30.f);
        }
        // Mini map spacing never drops below 76, so the five 40-wide icons keep apart. With ratio
        // 1 the spacing is (304-40)/2 = 132.
        um = (304.f * g_fBoardRatio - 40.f) * .5f;
        if (um < 76) um = 76;
        // With ratio 1 this is (-221-304)/2 = -262.5.
        ySlot = -221.f - 304.f * g_fBoardRatio;
        ySlot *= .5f;
        g_pad.set(g_spMiniMapIdx[0], -um * 2.f, ySlot, 40.f, 40.f);
        g_pad.set(g_spMiniMapIdx[1], -um, ySlot, 40.f, 40.f);
        g_pad.set(g_spMiniMapIdx[2], 0, ySlot, 40.f, 40.f);
        g_pad.set(g_spMiniMapIdx[3], um, ySlot, 40.f, 40.f);
        g_pad.set(g_spMiniMapIdx[4], um * 2, ySlot, 40.f, 40.f);

        oa = g_fCW - 32.f;
        if (oa > 180) oa = 180;
        g_pad.set(g_spMyInfoIdx, -oa, -335.f, 60.f, 60.f);
        g_pad.set(g_spOppInfoIdx, oa, -335.f, 60.f, 60.f);
        g_pad.set(g_spCloseInfoIdx, 0, -60f, 190.f, 180.f);

        g_pad.set(g_spOfflineExitIdx, -310.f * g_fBoardRatio + 40.f, 67 - 310.f * g_fBoardRatio - 40.f, 35.f, 35.f);
        g_pad.set(g_spOfflineDifficultyRightIdx, 90.f, 67 - 310.f * g_fBoardRatio - 100.f, 35.f, 35.f);
        g_pad.set(g_spOfflineDifficultyLeftIdx, -90.f, 67 - 310.f * g_fBoardRatio - 100.f, 35.f, 35.f);
        g_pad.set(g_spRematchIdx, -100.f, 208.f, 70.f, 70.f);
        g_pad.set(g_spExitIdx, 100.f, 208.f, 70.f, 70.f);


        g_pad.set(g_spProfileTabIdx, -3 * c, 352.f, c, 48.f);
        g_pad.set(g_spLeaderboardTabIdx, -c, 352.f, c, 48.f);
        g_pad.set(g_spNotationTabIdx, c, 352.f, c, 48.f);
        g_pad.set(g_spOptionsTabIdx, 3 * c, 352.f, c, 48.f);

        // On wide screens the offline and online buttons stop following the left edge and hold at
        // -77.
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
        g_pad.set(g_spCancelSearchIdx, g_fCW - 20f, -290.f, 20f, 20f);
        c = g_fCW - 70.f;
        if (c > 100) c = 100;
        g_pad.set(g_spExitYesIdx, -c, 300.f, 70.f, 46.f);
        g_pad.set(g_spExitNoIdx, c, 300.f, 70.f, 46.f);
        g_pad.set(g_spAppListIdx, 0, -50.f, 225, 225);
    }

    /**
     * Builds the label tables once, then draws every label at y -500, below the visible area, so
     * glText meets them before they are shown. It does nothing while glText is null. The exp and
     * level tables are rebuilt only when both are null.
     */
    void LoadPreCache() {
        if (glText == null) return;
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
                // Zero-pads to two digits, so 7 becomes "07".
                if (i < 10) strTime[i] = "0" + i;
                else strTime[i] = Integer.toString(i);
            }
        }

        Resources resources = glGame.getResources();
        for (int i = 0; i < 100; i++) glText.drawSized(0, -500, g_strExp[i], 0, 17);
        for (int i = 0; i < 60; i++) glText.drawSized(0, -500, strTime[i], 0, 23);
        glText.drawSized(0, -500, resources.getString(R.string.WaitingForPlayer), 0, 30);
    }

    OnlineMatch match;

    /**
     * Returns at once if already in mode 2, so a repeated call leaves a running match untouched.
     * Names and rating labels are drawn off-screen first. All state is reset before
     * changeGameMode(2).
     */
    void PrepareOnlineGame() {
        if (g_iGameMode == 2) {
            return;
        }

        glText.drawSized(0, -500, match.me.cName, 0, 27);
        glText.drawSized(0, -500, match.opp.cName, 0, 27);
        glText.drawSized(0, -500, g_strRating[iGetLabel(match.me.iRating)], 0, 27);
        glText.drawSized(0, -500, g_strRating[iGetLabel(match.opp.iRating)], 0, 27);

        g_iShowingInfo = 0;
        g_iEmoticonCount = 0;
        match.init(true);
        g_bOnMenu = false;
        g_bPlayedOnce = true;
        g_fOnlineOppClearAnimationTime = 0.0f;
        bOnlineOppClearAnimation = false;


        g_fAIDelay = 0;
        setAIDelay();

        for (int i = 0; i < 5; i++) {
            g_fOppShutterShift[i] = 1.0f;
            g_fMeShutterShift[i] = 1.0f;
        }
        changeGameMode(2);
    }


    /**
     * Draws the tab the exit was opened from, then a black overlay over it. The overlay alpha is
     * g_fModeTime - 1 capped at 0.8: it is below zero in the first second and reaches 0.8 at 1.8
     * s.
     */
    private void renderExit() {
        switch (g_iLastGameMode) {
            case 6:
                renderLeaderboard();
                break;
            case 7:
                renderTabNotation();
                break;
            case 8:
                renderOptions();
                break;
            default:
                renderTabProfile();
        }

        GL10 gl = glGraphics.getGL();
        gl.glColor4f(1f, 1f, 1f, (g_fModeTime - 1.f > 0.8f) ? 0.8f : (g_fModeTime - 1.f));
        batcher.beginBatch(Assets.texUI);
        batcher.drawSprite(0, 0, 1.f + g_fCW, g_fCH + 1.f, Assets.sprBlack);
        batcher.endBatch();
        gl.glColor4f(1f, 1f, 1f, 1f);

        float oa;
        // Yes and No appear only after 2 s. A pressed pad is drawn 3 units offset.
        if (g_fModeTime > 2.f) {
            if (g_pad.m_ScreenPad[g_spExitYesIdx].isOn) oa = 3.f;
            else oa = 0.f;
            batcher.drawRegion(g_pad.m_ScreenPad[g_spExitYesIdx].x + oa, g_pad.m_ScreenPad[g_spExitYesIdx].y + oa, Assets.sprUI[27]);

            if (g_pad.m_ScreenPad[g_spExitNoIdx].isOn) oa = 3.f;
            else oa = 0.f;
            batcher.drawRegion(g_pad.m_ScreenPad[g_spExitNoIdx].x + oa, g_pad.m_ScreenPad[g_spExitNoIdx].y + oa, Assets.sprUI[27]);
        }
        batcher.endBatch();

        float halfApp;
        halfApp = g_fSW / 3.f;
        if (halfApp > 140.f) halfApp = 140.f;

        // Each frame moves a row toward 600 by 8·dt of the remaining gap. At dt 1/60, a row at 0
        // gains about 80. Row two starts once row one passes 500, and row three once row two does.
        g_fExitShift[0] -= (-600.f + g_fExitShift[0]) * g_fDT * 8.0f + 0.01f;
        if (g_fExitShift[0] > 600.f) g_fExitShift[0] = 600.f;
        if (g_fExitShift[0] > 500.f) {
            g_fExitShift[1] -= (-600.f + g_fExitShift[1]) * g_fDT * 8.0f + 0.01f;
            if (g_fExitShift[1] > 600.f) g_fExitShift[1] = -600.f;
        }
        if (g_fExitShift[1] > 500.f) {
            g_fExitShift[2] -= (-600.f + g_fExitShift[2]) * g_fDT * 8.0f + 0.01f;
            if (g_fExitShift[2] > 600.f) g_fExitShift[2] = 600.f;
        }
        int iStickIdx = -1;
        if (g_pad.m_ScreenPad[g_spAppListIdx].isOn) {
            // touched cell of the app grid, cells 150 wide from the pad's corner
            float xx = g_pad.m_ScreenPad[g_spAppListIdx].cx + 225.f;
            float yy = g_pad.m_ScreenPad[g_spAppListIdx].cy + 225.f;
            int idx1 = (int) (xx / 150.f);
            int idx2 = (int) (yy / 150.f);
            if (idx1 < 0) idx1 = 0;
            if (idx1 > 3) idx1 = 3;
            if (idx2 < 0) idx2 = 0;
            if (idx2 > 3) idx2 = 3;
            // iStickIdx picks the icon drawn pressed; -1 means no icon is pressed.
            iStickIdx = idx1 + idx2 * 3;
        }

        batcher.beginBatch(Assets.texLogo);
        int fy;
        int idx;
        // Three columns sit at -halfApp, 0 and halfApp, where halfApp is a third of the screen
        // width capped at 140. sudAppList needs at least 9 entries. Icon indexes are clamped to
        // 1..length-1, so sprite 0 is never drawn.
        for (int i = 0; i < 3; i++) {
            if (iStickIdx == i) oa = 3.f;
            else oa = 0;
            idx = sudAppList.get(i).first;
            if (idx < 1) idx = 1;
            if (idx >= Assets.sprAppIcons.length) idx = Assets.sprAppIcons.length - 1;
            batcher.drawRegion(-halfApp + i * halfApp + oa, 400.f - g_fExitShift[0] + oa, Assets.sprAppIcons[idx]);

            fy = i + 3;
            if (iStickIdx == fy) oa = 3.f;
            else oa = 0;
            idx = sudAppList.get(fy).first;
            if (idx < 1) idx = 1;
            if (idx >= Assets.sprAppIcons.length) idx = Assets.sprAppIcons.length - 1;
            batcher.drawRegion(-halfApp + i * halfApp + oa, 550.f - g_fExitShift[1] + oa, Assets.sprAppIcons[idx]);

            fy = i + 6;
            if (iStickIdx == fy) oa = 3.f;
            else oa = 0;
            idx = sudAppList.get(fy).first;
            if (idx < 1) idx = 1;
            if (idx >= Assets.sprAppIcons.length) idx = Assets.sprAppIcons.length - 1;
            batcher.drawRegion(-halfApp + i * halfApp + oa, 700.f - g_fExitShift[2] + oa, Assets.sprAppIcons[idx]);
        }
        batcher.endBatch();

        glText.draw(0, 312.f - g_fExitShift[0], "More Apps");

        // Each label sits 50 below its icon and takes the same pressed offset. Its width is fitted
        // to half the column spacing.
        for (int i = 0; i < 3; i++) {
            if (iStickIdx == i) oa = 3.f;
            else oa = 0;
            String appname = sudAppList.get(i).second;
            glText.drawFitted(-halfApp + i * halfApp + oa, 400.f - g_fExitShift[0] + 50.f + oa, appname, 0, 18, halfApp * .5f);

            fy = i + 3;
            if (iStickIdx == fy) oa = 3.f;
            else oa = 0;
            appname = sudAppList.get(fy).second;
            glText.drawFitted(-halfApp + i * halfApp + oa, 550.f - g_fExitShift[1] + 50.f + oa, appname, 0, 18, halfApp * .5f);

            fy = i + 6;
            if (iStickIdx == fy) oa = 3.f;
            else oa = 0;
            appname = sudAppList.get(fy).second;
            glText.drawFitted(-halfApp + i * halfApp + oa, 700.f - g_fExitShift[2] + 50.f + oa, appname, 0, 18, halfApp * .5f);

        }

        if (g_fModeTime > 2.f) {
            glText.drawFitted(0, 215.f, glGame.getString(R.string.AreYouSureToExit), 0, 24, g_fCW);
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

    public void SetTouchListener(View touchView) {
        touchView.setOnTouchListener(this);
    }

    /**
     * Adds combo × tier weight × cell length/10 to the saved exp. Lower comp gives higher weights;
     * comp 0, or 99 and above, gets weight 1. For example, comp 15 with best 20, moves 25 and cell
     * length 10 gives 0.8×30×1 = 24.
     */
    public void addExp() {
        int comp = (int) (g_fRenderExp / 100.f);

        float combo;
        // combo is 1 when the board was solved in the best move count, and smaller when more moves
        // were used.
        combo = 1.f * match.boards[match.iCurBoard].iBestMove / match.boards[match.iCurBoard].iCurMove;
        float boardlenfactor = match.boards[match.iCurBoard].iCellLen / 10.f;
        if (comp > 90 && comp < 99) {
            GameActivity.mSaveGame.fExp += combo * 3.f * boardlenfactor;
        } else if (comp > 70 && comp <= 90) {
            GameActivity.mSaveGame.fExp += combo * 5.f * boardlenfactor;
        } else if (comp > 50 && comp <= 70) {
            GameActivity.mSaveGame.fExp += combo * 10.f * boardlenfactor;
        } else if (comp > 30 && comp <= 50) {
            GameActivity.mSaveGame.fExp += combo * 15.f * boardlenfactor;
        } else if (comp > 20 && comp <= 30) {
            GameActivity.mSaveGame.fExp += combo * 20.f * boardlenfactor;
        } else if (comp > 10 && comp <= 20) {
            GameActivity.mSaveGame.fExp += combo * 30.f * boardlenfactor;
        } else if (comp > 0 && comp <= 10) {
            GameActivity.mSaveGame.fExp += combo * 40.f * boardlenfactor;
        } else {
            GameActivity.mSaveGame.fExp += combo * 1.f * boardlenfactor;
        }

        // Exp is capped at 9999.
        GameActivity.mSaveGame.fExp = (GameActivity.mSaveGame.fExp > 9999.f) ? 9999.f : GameActivity.mSaveGame.fExp;
    }

    float g_fBoardRatio;
    float g_fRenderExp;

}
