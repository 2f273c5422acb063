/*
 * Manages a fixed pool of 70 on-screen touch buttons. AddPad claims slots, set positions them,
 * ActivatePad and DeActivatePad gate them, and OnBegan, OnMoved and OnEnded turn touch events into
 * per-pad press state. A press becomes a click only when the touch ends while the pad is still on;
 * GetClicked then reports the click and clears it. Each pad's x and y are its centre, and szx and
 * szy are its half-width and half-height.
 */
package com.obvora.drlink.tool;

import com.obvora.drlink.Assets;
import com.obvora.drlink.GameActivity;

/**
 *
 * 화면 버튼 관리자
 *
 */
public class ScreenPadManager {

    public static final int DEF_MAX_SCREENPAD = 70;  // 최대 화면버튼 70

    public ScreenPad[] m_ScreenPad = new ScreenPad[ScreenPadManager.DEF_MAX_SCREENPAD];

    public ScreenPadManager() {

        for (int i = 0; i < ScreenPadManager.DEF_MAX_SCREENPAD; i++) {
            m_ScreenPad[i] = new ScreenPad();
        }
    }

    // 화면버튼 추가 함수, 리턴값으로 index번호 가져옴
    public int AddPad(int type) {

        // Claims the first slot whose type is MEPT_NONE and returns its index, or -1 once all 70
        // are taken. The pad stays inactive until ActivatePad is called.
        for (int i = 0; i < ScreenPadManager.DEF_MAX_SCREENPAD; i++) {
            if (m_ScreenPad[i].Type == ScreenPad.MEPT_NONE) {
                m_ScreenPad[i].Type = type;
                m_ScreenPad[i].isActive = false;
                return i;
            }
        }

        return -1;
    }

    // 버튼 활성화
    public void ActivatePad(int index) {
        // Only set range-checks its index; this method and the others below take the index as
        // given. Clearing isOn and isClicked drops any press left over from before.
        m_ScreenPad[index].isActive = true;
        m_ScreenPad[index].isOn = false;
        m_ScreenPad[index].isClicked = false;
    }

    // 버튼 비활성화
    public void DeActivatePad(int index) {
        m_ScreenPad[index].isActive = false;
        m_ScreenPad[index].isOn = false;
        m_ScreenPad[index].isClicked = false;
    }

    // 버튼 재활성화
    public void ReSetActivate(int index, float fX, float fY) {
        // Moves the centre without changing the size, and activates the pad with a cleared press
        // state.
        m_ScreenPad[index].isActive = true;
        m_ScreenPad[index].isOn = false;
        m_ScreenPad[index].isClicked = false;
        m_ScreenPad[index].x = fX;
        m_ScreenPad[index].y = fY;
    }

    // 선언된 모든 버튼 비활성화
    public void ClearPad() {
        // Leaves each pad's type, position and size in place, so pads can be reactivated without
        // being added again.
        for (int i = 0; i < ScreenPadManager.DEF_MAX_SCREENPAD; i++) {
            m_ScreenPad[i].isActive = false;
            m_ScreenPad[i].isOn = false;
            m_ScreenPad[i].isClicked = false;
        }
    }

    public ScreenPad GetPadInfo(int index) {
        // Returns the live pad, so changes made through it affect hit tests.
        return m_ScreenPad[index];
    }

    // 눌림 판정
    public boolean GetClicked(int index) {
        boolean bClicked = m_ScreenPad[index].isClicked;
        // 클릭소리 재생 (사운드가 켜져있을 때만)
        if (bClicked && !GameActivity.mSaveGame.soundDisabled) {
            Assets.playSound(0, 0.7f);
        }
        // Cleared on read, so each release is reported once; a second call returns false until
        // another press ends.
        m_ScreenPad[index].isClicked = false;
        return bClicked;
    }

    // 터치 시작 체크
    public void OnBegan(float fPointX, float fPointY) {
        float x, y, szx, szy;

        for (int i = 0; i < ScreenPadManager.DEF_MAX_SCREENPAD; i++) {
            // Pads are claimed from index 0 upward, so the first MEPT_NONE marks the end of the
            // used slots.
            if (m_ScreenPad[i].Type == ScreenPad.MEPT_NONE) break;
            if (m_ScreenPad[i].isActive) {

                x = m_ScreenPad[i].x;
                y = m_ScreenPad[i].y;
                szx = m_ScreenPad[i].szx;
                szy = m_ScreenPad[i].szy;

                // Uses strict bounds around the centre: with x = 100 and szx = 50, only 50 < x <
                // 150 hits, and a point exactly on the edge misses.
                if (fPointX > x - szx && fPointX < x + szx
                        && fPointY > y - szy && fPointY < y + szy) {

                    m_ScreenPad[i].isOn = true;

                    // cx and cy track the touch offset from the centre, while sx and sy keep the
                    // offset where the press began.
                    m_ScreenPad[i].cx = fPointX - x;
                    m_ScreenPad[i].cy = fPointY - y;

                    m_ScreenPad[i].sx = fPointX - x;
                    m_ScreenPad[i].sy = fPointY - y;

                } else {
                    m_ScreenPad[i].isOn = false;
                }
            }
        }
    }

    // 터치 무브 체크
    public void OnMoved(float fPointX, float fPointY) {
        float x, y, szx, szy;

        for (int i = 0; i < ScreenPadManager.DEF_MAX_SCREENPAD; i++) {
            if (m_ScreenPad[i].Type == ScreenPad.MEPT_NONE) break;
            // A drag pad follows the finger only if the press began on it, even once the finger
            // leaves its bounds. The return ends this move event, so later pads are not updated.
            if (m_ScreenPad[i].isActive && m_ScreenPad[i].Type == ScreenPad.MEPT_DRAG) {

                // 기존에 눌렸던 놈을 드래그할때는 무조건 반응
                if (m_ScreenPad[i].isOn) {
                    m_ScreenPad[i].cx = fPointX - m_ScreenPad[i].x;
                    m_ScreenPad[i].cy = fPointY - m_ScreenPad[i].y;
                    return;
                }
                // 드래그 버튼은 눌린 상태에서만 반응
                continue;
            }

            x = m_ScreenPad[i].x;
            y = m_ScreenPad[i].y;
            szx = m_ScreenPad[i].szx;
            szy = m_ScreenPad[i].szy;

            // Any other active pad turns on or off as the finger slides into or out of it, so
            // sliding off before release cancels the click and sliding onto a pad can click it.
            if (m_ScreenPad[i].isActive) {

                if (fPointX > x - szx && fPointX < x + szx
                        && fPointY > y - szy && fPointY < y + szy) {

                    m_ScreenPad[i].cx = fPointX - x;
                    m_ScreenPad[i].cy = fPointY - y;
                    m_ScreenPad[i].isOn = true;
                } else {
                    m_ScreenPad[i].isOn = false;
                }
            }
        }
    }

    // 터치 엔드 체크
    public void OnEnded(float fPointX, float fPointY) {
        for (int i = 0; i < ScreenPadManager.DEF_MAX_SCREENPAD; i++) {
            if (m_ScreenPad[i].Type == ScreenPad.MEPT_NONE) break;
            // The end point is not hit-tested again; the on state from the last move decides the
            // click, and drag pads also click on release.
            if (m_ScreenPad[i].isActive && m_ScreenPad[i].isOn) {
                m_ScreenPad[i].isOn = false;
                m_ScreenPad[i].isClicked = true;

                m_ScreenPad[i].cx = fPointX - m_ScreenPad[i].x;
                m_ScreenPad[i].cy = fPointY - m_ScreenPad[i].y;
            }
        }
    }

    // 버튼 셋팅
    public void set(int index, float x, float y, float szx, float szy) {
        // Out-of-range indices are ignored; only the geometry changes, not the type or active
        // state.
        if (index < 0 || index >= ScreenPadManager.DEF_MAX_SCREENPAD) return;
        m_ScreenPad[index].x = x;
        m_ScreenPad[index].y = y;
        m_ScreenPad[index].szx = szx;
        m_ScreenPad[index].szy = szy;

    }
}
