/*
 * Moves fResult back and forth between two bounds by a fixed step per update call, not scaled by
 * time; after init it starts moving down.
 */
package com.obvora.drlink.tool;

/**
 *
 * 선형 왕복 값
 *
 */
public class Oscillator {

    public boolean isUp;
    public float fResult;

    // 초기화
    public void init(float value) {
        isUp = false;
        fResult = value;
    }

    // 틱 업데이트
    public void update(float fSpeed, float fUpTo, float fDownTo) {
        if(isUp) {
            fResult += fSpeed;
            // Clamps at the bound and turns: from 1.0 with step 0.3 and range 0 to 1, it goes 0.7,
            // 0.4, 0.1, 0.0, then back up.
            if (fResult >= fUpTo) {
                fResult = fUpTo;
                isUp = false;
            }
        } else {
            fResult -= fSpeed;
            if (fResult <= fDownTo) {
                fResult = fDownTo;
                isUp = true;
            }
        }
    }
}
