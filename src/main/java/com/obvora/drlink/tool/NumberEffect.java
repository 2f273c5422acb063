/*
 * Animates a single digit popping onto the screen: generate() shows it, and update() drives its
 * size over three seconds before hiding it.
 */
package com.obvora.drlink.tool;

/**
 *
 * 숫자 이펙트
 *
 */
public class NumberEffect {
    public int m_iValue;   // 숫자 값
    public float fsize;    // 사이즈
    public boolean bVisible = false;  // 보여짐 여부
    float fAliveTime = 0.0f;         // 유지 시간

    // 생성
    public void generate(int iValue) {
        if (iValue < 1) return;
        if (iValue > 9) return;
        // Stored 0-based, so digit 5 is kept as 4. Values outside 1 to 9 are ignored and leave any
        // current effect running.
        m_iValue = iValue-1;
        fAliveTime = 0.0f;
        bVisible = true;
        fsize = 0.1f;
    }

    // 업데이트
    public void update(float deltaTime) {

        if(!bVisible) return;
        fAliveTime += deltaTime;

        // Size grows from 0.1 to 1.1 by 0.5 s, dips to 0.9 at 0.6 s, rises to 1.1 at 0.7 s and
        // falls to 0.9 at 0.8 s. It then holds 1.0 until 2.7 s, pulses 1.0 to 1.2 to 1.0 by 2.9 s,
        // and climbs to 1.2 at 3.0 s.
        if(fAliveTime < 0.5f) {
            fsize = fAliveTime*2.0f + 0.1f;
        } else if(fAliveTime < 0.6f) {
            fsize = 2.1f - fAliveTime * 2.0f;
        } else if(fAliveTime < 0.7f) {
            fsize = -0.3f + fAliveTime * 2.0f;
        } else if(fAliveTime < 0.8f) {
            fsize = 2.5f - fAliveTime * 2.0f;
        } else if(fAliveTime < 2.7f) {
            fsize = 1.0f;
        } else if(fAliveTime < 2.8f) {
            fsize = -4.4f + fAliveTime * 2.0f;
        } else if(fAliveTime < 2.9f) {
            fsize = 6.8f - fAliveTime * 2.0f;
        } else {
            fsize = -4.8f + fAliveTime * 2.0f;
        }

        // Past 3.0 s the effect hides and resets its timer, so update does nothing until the next
        // generate.
        if (fAliveTime > 3.0f) {
            bVisible = false;
            fAliveTime = 0.0f;
        }
    }
}
