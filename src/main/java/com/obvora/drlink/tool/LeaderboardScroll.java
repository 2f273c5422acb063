/*
 * Keeps the scroll position and speed for the leaderboard list, and sets maxindex to the number of
 * filled leading slots in Assets.gpLeaderboards, up to 100.
 */
package com.obvora.drlink.tool;

import com.obvora.drlink.Assets;

/**
 *
 * 리더보드 스크롤
 *
 */
public class LeaderboardScroll {

    public float scroll;
    public float scrollLast;
    public float scrollV;

    public int maxindex;

    public void init() {
        scroll = 0.0f;
        scrollLast = 0.0f;
        scrollV = 0.0f;
        maxindex = 0;

        // 로드된 항목 수 계산
        for(int i=0; i<100; i++) {
            // Example: slots 0 to 41 filled and slot 42 null gives 42; if all of the first 100 are
            // filled, the result is 100.
            if(Assets.gpLeaderboards[i] == null) {
                maxindex = i;
                return;
            }
        }

        maxindex = 100;
    }

    // 인덱스 리프레쉬
    public void refreshMaxIndex() {
        // Same count as init, but the scroll values are left as they are.
        for(int i=0; i<100; i++) {
            if(Assets.gpLeaderboards[i] == null) {
                maxindex = i;
                return;
            }
        }

        maxindex = 100;
    }
}
