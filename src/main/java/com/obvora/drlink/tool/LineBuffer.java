/*
 * Pre-allocates DEF_MAX + 1 line segments and tracks how many are in use with iSize; clear()
 * re-initialises the used ones in place instead of allocating new ones.
 */
package com.obvora.drlink.tool;

/**
 *
 * 선분 버퍼
 *
 */
public class LineBuffer {

    public static final int DEF_MAX = 80;
    public LineSegment[] line = new LineSegment[LineBuffer.DEF_MAX+1];
    public int iSize;

    public LineBuffer() {
        for(int i=0; i<LineBuffer.DEF_MAX+1; i++) {
            line[i] = new LineSegment();
        }
    }

    public void clear() {

        // Caps iSize so the loop stays within the allocated entries.
        if (iSize > DEF_MAX) {
            iSize = DEF_MAX;
        }

        for(int i=0; i<iSize; i++) {
            line[i].init();
        }
        iSize = 0;
    }
}
