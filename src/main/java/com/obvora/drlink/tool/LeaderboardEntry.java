/*
 * One leaderboard row: display name, score and rank, plus win, loss, draw and country values
 * parsed from the score tag.
 */
package com.obvora.drlink.tool;

/**
 *
 * 리더보드 엔트리
 *
 */
public class LeaderboardEntry {

    public int index = -1;
    public String name = "";
    public int score = 0;
    public int rank;

    public int win;
    public int lose;
    public int draw;
    public int country;

    public String getname() {
        return name;
    }

    /**
     * The tag is split on '-' as win-lose-draw-country, so "12-3-1-82" gives 12, 3, 1 and 82.
     * Parsing stops at the first bad or missing part, keeping the values already read and 0 for
     * the rest. The long score is cast to int.
     */
    public void setData(String strName, String strTag, long score, int rank) {
        name = strName;
        this.rank = rank;
        index = -1;
        this.score = (int)score;
        win = 0;
        lose = 0;
        draw = 0;
        country = 0;

        if(strTag != null) {
            try {
                String[] strs = strTag.split("-");
                win = Integer.parseInt(strs[0]);
                lose = Integer.parseInt(strs[1]);
                draw = Integer.parseInt(strs[2]);
                country = Integer.parseInt(strs[3]);
            } catch(Exception e) {
            }
        }
    }

    public void setData(String strName) {
        name = strName;
    }
}
