/*
 * Holds the player's settings, match record, recent results and up to 20 saved game records, and
 * converts them to and from an encrypted JSON string. loadFromJson begins with zero(), so a
 * decrypt, parse or version failure leaves the default state with a rating of 8000 plus
 * GameActivity.rs. The rating is kept in memory with GameActivity.rs added and is written to JSON
 * with it subtracted. toString, and save through it, also cache the JSON text and its encrypted
 * form in strToStringOrg and strToString.
 */
package com.obvora.drlink;

import android.content.SharedPreferences;

import com.obvora.drlink.tool.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 기록 데이터를 담고 있는 클래스
 *
 */
public class SaveData {

    // 버전
    private static final String SERIAL_VERSION = "1.0";

    // 암호화에 쓰이는 대칭키
    private static final String SEED = "6034";

    // 환경
    public boolean musicDisabled = false;
    public boolean soundDisabled = false;
    public boolean bThemeMoon = false; // 배경 테마

    // 기록 데이터
    public int iStreak = 0;
    public int iBestStreak = 0;
    public int iRating = 0; // 8000에서 시작
    public int iWin = 0;
    public int iLose = 0;
    public int iDraw = 0;
    public int iMinusRating = 0;
    public int iReset = 0;
    public int iDissWin = 0;

    // 설정
    public int iDifficulty = 0;
    public float fExp = 100.0f;

    // 최근 기록 (2비트씩 묶어서 저장)
    public final int[] iLastStats = new int[10];

    // 나의 기보 리스트 (최대 20개)
    public static final int DEF_MAX_NOTATIONS = 20;
    /**
     * Slots fill from index 0 without gaps; toString and NotationScroll both stop at the first
     * null.
     */
    public final Notation[] notations = new Notation[DEF_MAX_NOTATIONS];

    // 내 아이디
    public String myID = "";

    public String strToString = null;    // 마지막 toString 결과 (암호화)
    public String strToStringOrg = null; // 마지막 toString 결과 (평문)

    /**
     * Leaves the declared initial values; unlike after zero(), iRating stays 0 here.
     */
    public SaveData() {
    }

    public int getGameCount() {
        return iWin + iLose + iDraw;
    }

    // 보정값(GameActivity.rs)을 뺀 점수 리턴
    public int iGetRating() {
        // Example: with rs = 5, a stored rating of 8000 loads as 8005 in iRating, and this returns
        // 8000.
        return iRating - GameActivity.rs;
    }

    // 세이브 데이터 로드
    public void loadFromJson(String strJson) {
        // Reset first, so every early return below leaves a full default state rather than values
        // from an earlier load.
        zero();

        if (strJson == null)
            return;
        if (strJson.trim().equals(""))
            return;

        // Bad hex text, a wrong key or bad padding all throw here, and the load ends with
        // defaults.
        try {
            // 암호 풀기
            strJson = CryptoUtil.decrypt(SEED, strJson);
        } catch (Exception e) {
            return;
        }

        if (strJson == null)
            return;
        if (strJson.trim().equals(""))
            return;

        JSONObject json;

        try {
            json = new JSONObject(strJson);
        } catch (JSONException e1) {
            return;
        }

        // 버전 체크
        try {
            // A version mismatch throws into the empty catch below, which skips the rest of this
            // block; the second block still runs.
            String serialVersion = json.getString("version");
            if (!serialVersion.equals(SERIAL_VERSION)) {
                throw new RuntimeException("Unexpected loot format " + serialVersion);
            }

            musicDisabled = json.getBoolean("musicDisabled");
            soundDisabled = json.getBoolean("soundDisabled");
            bThemeMoon = json.getBoolean("bThemeMoon");
            iStreak = json.getInt("iStreak");
            // The file holds the rating without rs; adding it here gives iRating its in-memory
            // form, which toString reverses.
            iRating = json.getInt("iRating") + GameActivity.rs;
            iWin = json.getInt("iWin");
            iLose = json.getInt("iLose");
            iDraw = json.getInt("iDraw");
            iDifficulty = json.getInt("iDifficulty");
            fExp = (float) json.getDouble("fExp");

            // Ten results are packed two bits each, with result i in bits 2i and 2i+1. Example:
            // pack 13 (binary 1101) unpacks to slot 0 = 1, slot 1 = 3 and all other slots 0.
            int iLastStatsPack = json.getInt("iLastStats");
            for (int i = 0; i < 10; i++) {
                iLastStats[i] = ((iLastStatsPack & (3 << (i * 2))) >> (i * 2));
            }

            JSONObject notation;

            // 기보
            for (int i = 0; i < DEF_MAX_NOTATIONS; i++) {
                // toString writes only the leading non-null records, so the first missing key
                // throws here and ends the loop; later slots stay null from zero(). Because this
                // loop is last in the block, no other field is lost.
                notation = json.getJSONObject("notation" + i);

                notations[i] = new Notation();
                notations[i].iWin = notation.getInt("iWin");
                notations[i].oppRating = notation.getInt("oppRating");
                notations[i].oppCountry = notation.getInt("oppCountry");
                notations[i].oppName = notation.getString("oppName");
            }
        } catch (Exception e) {
        }

        // These fields are read in a separate try, so a failure in the block above does not stop
        // them from loading.
        try {
            iMinusRating = json.getInt("iMinusRating");

            // A non-zero stored penalty is booked as a loss on load. Either sign lowers the rating
            // by its size (20 and -20 both take 20 off), result 3 is added to the recent list, and
            // the streak moves negative.
            if (iMinusRating != 0) {
                if (iMinusRating > 0) {
                    iLose++;
                    iRating -= iMinusRating;
                } else if (iMinusRating < 0) {
                    iLose++;
                    iRating += iMinusRating; // '+'가 되야함.
                }

                pushLastResult(3);
                // A winning streak such as 3 becomes -1; a streak of 0 becomes -1, and -2 becomes
                // -3.
                if (iStreak > 0) {
                    iStreak = -1;
                } else {
                    iStreak--;
                }
            }

            // Cleared so the next toString writes 0 and a later load does not count the penalty
            // again.
            iMinusRating = 0;

            iReset = json.getInt("iReset");

            iBestStreak = json.getInt("iBestStreak");

            iDissWin = json.getInt("iDissWin");

            myID = json.getString("myID");

        } catch (Exception e) {
            // 에러가 나도 정지하지 않음
        }

        // 베스트 스트릭 체크
        if (iStreak > iBestStreak)
            iBestStreak = iStreak;
    }

    // 마지막 승/무/패 전적 입력
    public void pushLastResult(int iStat) {
        // Shifts results toward index 0 and drops the oldest in slot 0; the newest lands in slot
        // 9.
        for (int i = 0; i < 10 - 1; i++)
            iLastStats[i] = iLastStats[i + 1];

        iLastStats[10 - 1] = iStat;
    }

    // 기보 추가
    public void pushNotation(Notation notation) {

        Notation first = notations[DEF_MAX_NOTATIONS - 1];

        // The newest record goes to index 0; each older one moves up a slot, and the record in the
        // last slot is dropped.
        for (int i = (DEF_MAX_NOTATIONS - 1); i > 0; i--) {
            notations[i] = notations[i - 1];
        }

        // A fresh copy of the fields is stored, so later changes to the caller's object do not
        // reach the saved list.
        notations[0] = new Notation();
        notations[0].iWin = notation.iWin;
        notations[0].oppRating = notation.oppRating;
        notations[0].oppCountry = notation.oppCountry;
        notations[0].oppName = notation.oppName;
    }

    // 리셋
    public void reset() {
        // Clears the match record but keeps the rating, settings, difficulty, fExp, iDissWin and
        // myID; iReset counts the calls.
        iStreak = 0;
        iBestStreak = 0;
        iWin = 0;
        iLose = 0;
        iDraw = 0;
        iMinusRating = 0;
        iReset++;

        for (int i = 0; i < 10; i++)
            iLastStats[i] = 0;
        for (int i = 0; i < DEF_MAX_NOTATIONS; i++) {
            notations[i] = null;
        }

        // AI와의 대결이라면 리셋
        if (GameActivity.bAI) {
            // zero() also sets iReset back to 0 and the rating to 8000 plus rs, which undoes the
            // increment above.
            zero();
        }
    }

    // 저장
    public void save(SharedPreferences prefs, String strKey) {
        SharedPreferences.Editor editor = prefs.edit();
        // toString() runs first and refreshes strToStringOrg, so the plain JSON stored under
        // "game" matches the encrypted value written under strKey.
        editor.putString(strKey, toString());
        editor.putString("game", strToStringOrg);
        editor.apply();
    }

    public byte[] toBytes() {
        // Uses the platform default charset, as does the byte[] constructor that reads the bytes
        // back.
        return toString().getBytes();
    }

    // 인코딩 통해서 암호화 후 스트링으로 리턴
    @Override
    public String toString() {

        try {
            JSONObject json = new JSONObject();
            json.put("version", SERIAL_VERSION);
            json.put("musicDisabled", musicDisabled);
            json.put("soundDisabled", soundDisabled);
            json.put("bThemeMoon", bThemeMoon);
            json.put("iStreak", iStreak);
            json.put("iBestStreak", iBestStreak);
            // Stored without rs so the file does not depend on the correction; loadFromJson adds
            // it back.
            json.put("iRating", iRating - GameActivity.rs); // 보정값 제외
            json.put("iWin", iWin);
            json.put("iLose", iLose);
            json.put("iDraw", iDraw);
            json.put("iMinusRating", iMinusRating);
            json.put("iReset", iReset);
            json.put("iDifficulty", iDifficulty);
            json.put("iDissWin", iDissWin);
            json.put("fExp", fExp);
            json.put("myID", myID);

            // Example: slot 0 = 1 and slot 1 = 3 give 1 + (3 << 2) = 13. The & 3 keeps a larger
            // value from spilling into a neighbour's bits.
            int iLastStatsPack = 0;
            for (int i = 0; i < 10; i++) {
                iLastStatsPack += ((iLastStats[i] & 3) << (i * 2));
            }
            json.put("iLastStats", iLastStatsPack);

            JSONObject notation;

            // 기보
            for (int i = 0; i < DEF_MAX_NOTATIONS; i++) {
                // Stops at the first empty slot, so records after a gap are not written.
                if (notations[i] == null)
                    break;

                notation = new JSONObject();
                notation.put("iWin", notations[i].iWin);
                notation.put("oppRating", notations[i].oppRating);
                notation.put("oppCountry", notations[i].oppCountry);
                notation.put("oppName", notations[i].oppName);
                json.put("notation" + i, notation);
            }

            strToStringOrg = json.toString();
            // Stores the hex text of the AES output of the JSON under SEED; CryptoUtil.decrypt
            // with the same seed reverses it.
            strToString = CryptoUtil.encrypt(SEED, strToStringOrg); // 암호화

            return strToString;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("Error converting save data to JSON.", e);
        } catch (Exception e) {
            throw new RuntimeException("Error converting save data to JSON.", e);
        }
    }

    public void zero() {
        musicDisabled = false;
        soundDisabled = false;
        bThemeMoon = false;
        iStreak = 0;
        iBestStreak = 0;
        // The default rating is 8000 as stored in the file, held here with rs added, like a loaded
        // rating.
        iRating = 8000 + GameActivity.rs; // 보정값 포함
        iWin = 0;
        iLose = 0;
        iDraw = 0;
        iMinusRating = 0;
        iReset = 0;
        iDissWin = 0;
        iDifficulty = 0;
        fExp = 100.0f;

        for (int i = 0; i < 10; i++)
            iLastStats[i] = 0;
        for (int i = 0; i < DEF_MAX_NOTATIONS; i++) {
            notations[i] = null;
        }
    }

    // 로딩 해서 세이브 가져오기
    public SaveData(SharedPreferences prefs, String strKey) {
        // A missing key yields an empty string, which loadFromJson turns into the default state.
        String pref = prefs.getString(strKey, "");

        loadFromJson(pref);
    }

    // 디코딩 통해서 암호화 된거 로딩
    public SaveData(String strLoaded) {
        // A null string returns before loadFromJson, so zero() never runs and the fields keep
        // their declared initial values.
        if (strLoaded == null)
            return;

        loadFromJson(strLoaded);
    }

    // 디코딩 통해서 암호화 된거 로딩
    public SaveData(byte[] bStrLoaded) {
        if (bStrLoaded == null)
            return;

        String strLoaded = new String(bStrLoaded);

        loadFromJson(strLoaded);
    }
}
