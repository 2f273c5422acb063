package com.obvora.drlink.tool;

/**
 *
 * 화면 버튼
 *
 */
public class ScreenPad {

    /**
     * MEPT_NONE also marks a free slot in ScreenPadManager.
     */
    public static final int MEPT_NONE = 0;         // 무반응
    public static final int MEPT_CLICK = 1;        // 클릭 반응
    public static final int MEPT_DRAG = 2;         // 드래그 (무브 반응)

    public float x, y;          // 터치 중심 좌표
    public float cx, cy;        // 현재 좌표
    public float szx, szy;      // 크기
    public float sx, sy;        // 시작 좌표
    public boolean isOn;
    public boolean isActive;    // 활성 상태 여부
    public boolean isClicked;   // 클릭 상태 여부
    /**
     * Package-private, so ScreenPadManager can read and assign it directly.
     */
    int Type;

    public ScreenPad() {
        isOn = false;
        isActive = false;
        isClicked = false;
        this.Type = ScreenPad.MEPT_NONE;
    }

    // 셋팅
    public void setPad(int type, float x, float y, float szx, float szy) {
        // Does not change isActive; the pad still has to be activated.
        this.Type = type;
        this.x = x;
        this.y = y;
        this.szx = szx;
        this.szy = szy;
    }
}
