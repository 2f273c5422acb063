/*
 * A line between two grid index pairs, with an active flag; init() marks it inactive with every
 * index set to -1, and the constructor calls it.
 */
package com.obvora.drlink.tool;

/**
 *
 * 선분
 *
 */
public class LineSegment {
    public int iStartXIdx, iStartYIdx;  // 시작 인덱스, 끝 인덱스
    public int iEndXIdx, iEndYIdx;
    public boolean isActivate;

    // 초기화
    public void init() {
        isActivate = false;
        iStartXIdx = -1;
        iStartYIdx = -1;
        iEndXIdx = -1;
        iEndYIdx = -1;
    }

    public LineSegment() {
        init();
    }
}
