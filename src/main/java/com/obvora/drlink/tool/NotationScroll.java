/*
 * Holds scroll state for the saved game list and counts the leading non-null records in
 * GameActivity.mSaveGame, which must already exist. index selects record 0 when any records exist
 * and stays -1 when the list is empty.
 */
package com.obvora.drlink.tool;

import com.obvora.drlink.GameActivity;

/**
 *
 * 기보 스크롤
 *
 */
public class NotationScroll {

    public float scroll;
    public float scrollLast;
    public float scrollV;

    public int maxindex;
    public int index;

    public void init() {
        index = -1;
        maxindex = 0;
        scroll = 0.0f;
        scrollLast = 0.0f;
        scrollV = 0.0f;

        for(int i=0; i<GameActivity.mSaveGame.DEF_MAX_NOTATIONS; i++)
            if(GameActivity.mSaveGame.notations[i] != null)
                maxindex++;
            else
                break;

        if(maxindex > 0) index = 0;
    }
}
