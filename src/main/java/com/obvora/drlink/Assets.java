/*
 * Keeps the game's textures, sprites, sounds, music and leaderboard slots in public static fields.
 * preload loads logo.png and the sprites cut from it. load then loads ui.png, board.png and
 * world.png, cuts sprites out of them by pixel rectangles, and creates the twelve sounds and the
 * looping music; it reads texLogo, which only preload sets, so preload has to run first. init
 * clears the leaderboard table and builds one sprite that has no texture. reload calls reload on
 * each texture that already exists and resumes the music, and playSound plays a loaded sound when
 * the saved settings allow it.
 */
package com.obvora.drlink;

import com.obvora.drlink.tool.LeaderboardEntry;
import com.obvora.framework.BackgroundMusic;
import com.obvora.framework.Sound;
import com.obvora.framework.impl.GLGame;
import graphics.Sprite;
import graphics.Texture;

/**
 * Every member is static, so the process has one shared set of assets, and none of it exists until
 * init, preload or load runs.
 */
public class Assets
{
    /**
     * A fixed table of 100 leaderboard slots; init sets every slot to null, and nothing in this
     * class fills them.
     */
    public static final LeaderboardEntry gpLeaderboards[] = new LeaderboardEntry[100];
    public static LeaderboardEntry gpMyRank;

    /**
     * load fills indices 0 to 14 only, so slots 15 and 16 stay null after it.
     */
    public static final Sprite sprBoard[] = new Sprite[17];
    /**
     * load also stores sprDayBoardFull and sprNightBoardFull in sprBoardFull, at slots 7 and 11.
     */
    public static Sprite sprWhite, sprBlack, sprDayBoardFull, sprNightBoardFull;

    public static Texture texUI, texBoard;
    /**
     * load fills every index from 0 to 88, each with one fixed rectangle of ui.png, so callers
     * pick a UI piece by its index.
     */
    public static final Sprite sprUI[] = new Sprite[89];
    public static Sprite sprPopup;
    /**
     * Holds 237 tiles cut from a grid in world.png; the loop in load uses the literal 237, so that
     * bound has to change together with this length.
     */
    public static final Sprite g_sprWorld[] = new Sprite[237];
    public static final Sprite sprEmoticon[] = new Sprite[9];
    /**
     * preload puts a wide banner from logo.png at index 0 and 72 by 72 icons at indices 1 to 24.
     */
    public static final Sprite sprAppIcons[] = new Sprite[25];
    /**
     * Each of the four twelve-entry board sets shares some entries with the three-entry day and
     * night sets, holding the same Sprite objects, not copies.
     */
    public static final Sprite sprBoardCircle[] = new Sprite[12];
    public static final Sprite sprBoardLine[] = new Sprite[12];
    public static final Sprite sprBoardFull[] = new Sprite[12];
    public static final Sprite sprBoardLineCircle[] = new Sprite[12];
    /**
     * Three-entry night and day variants; load places only the day ones into the twelve-entry
     * sets, at indices 2, 7 and 11.
     */
    public static final Sprite sprNightModeBoardCircle[] = new Sprite[3];
    public static final Sprite sprNightModeBoardLine[] = new Sprite[3];
    public static final Sprite sprNightBoardLineCircle[] = new Sprite[3];
    public static final Sprite sprDayModeBoardCircle[] = new Sprite[3];
    public static final Sprite sprDayModeBoardLine[] = new Sprite[3];
    public static final Sprite sprDayBoardLineCircle[] = new Sprite[3];

    public static final Sprite sprBackGround[] = new Sprite[2];
    /**
     * Holds world.png, the source of g_sprWorld, sprEmoticon and sprPopup.
     */
    public static Texture world;
    public static Sprite sprLoadingWhite, sprSUD, sprSmallSUD;
    /**
     * Only preload assigns this, and load reads it to build sprSmallSUD.
     */
    public static Texture texLogo;
    /**
     * This sizes sounds, and load fills exactly ids 0 to 11. A new sound needs this raised, or
     * its id falls outside the array and playSound ignores it.
     */
    public static final int MAX_SOUND = 12;
    public static Sound[] sounds = new Sound[MAX_SOUND];
    public static Sprite sprFull, sprCoverUI;

    /**
     * Null until load runs, and still null there if createMusic returns null; load and reload both
     * check for that.
     */
    public static BackgroundMusic music;

    /**
     * Needs no GLGame and touches no texture or sound: it only clears the leaderboard table and
     * builds sprFull.
     */
    public static void init()
    {
        for(int i = 0; i < gpLeaderboards.length; i++)
            gpLeaderboards[i] = null;


        // Unlike every other sprite here, this one is built from six numbers and no Texture.
        sprFull = new Sprite(128, 128, 0, 0, 128, 128);
    }

    /**
     * Builds new Texture and Sprite objects on every call, replacing earlier ones, whereas reload
     * only refreshes textures that already exist.
     */
    public static void load(GLGame game)
    {
        // Both textures must exist before any sprite below is cut from them.
        texUI = new Texture(game, "ui.png");
        texBoard = new Texture(game, "board.png");

        sprBackGround[0] = new Sprite(texUI, 220, 216, 322, 202);
        sprBackGround[1] = new Sprite(texUI, 220, 4, 322, 202);

        // Indices 6 and 87 get the same rectangle, as do 50 and 71, but each index holds its own
        // Sprite object.
        sprUI[0] = new Sprite(texUI, 584, 804, 438, 100);
        sprUI[1] = new Sprite(texUI, 524, 579, 498, 42);
        sprUI[2] = new Sprite(texUI, 524, 551, 498, 2);
        sprUI[3] = new Sprite(texUI, 524, 504, 498, 42);
        sprUI[4] = new Sprite(texUI, 669, 389, 334, 114);
        sprUI[5] = new Sprite(texUI, 669, 273, 334, 114);
        sprUI[6] = new Sprite(texUI, 524, 628, 45, 148);
        sprUI[7] = new Sprite(texUI, 766, 626, 200, 29);
        sprUI[8] = new Sprite(texUI, 994, 626, 15, 21);
        sprUI[9] = new Sprite(texUI, 557, 909, 466, 112);
        sprUI[10] = new Sprite(texUI, 492, 409, 84, 84);
        sprUI[11] = new Sprite(texUI, 584, 409, 84, 84);
        sprUI[12] = new Sprite(texUI, 456, 288, 96, 98);
        sprUI[13] = new Sprite(texUI, 425, 400, 62, 64);
        sprUI[14] = new Sprite(texUI, 368, 300, 54, 722);
        sprUI[15] = new Sprite(texUI, 317, 328, 50, 694);
        sprUI[16] = new Sprite(texUI, 152, 682, 160, 338);
        sprUI[17] = new Sprite(texUI, 479, 149, 82, 47);
        sprUI[18] = new Sprite(texUI, 15, 706, 67, 67);
        sprUI[19] = new Sprite(texUI, 90, 704, 62, 68);
        sprUI[20] = new Sprite(texUI, 227, 149, 88, 88);
        sprUI[21] = new Sprite(texUI, 227, 238, 88, 88);
        sprUI[22] = new Sprite(texUI, 227, 324, 88, 88);
        sprUI[23] = new Sprite(texUI, 227, 413, 85, 88);
        sprUI[24] = new Sprite(texUI, 227, 502, 88, 88);
        sprUI[25] = new Sprite(texUI, 227, 593, 88, 88);
        sprUI[26] = new Sprite(texUI, 555, 278, 114, 118);
        sprUI[27] = new Sprite(texUI, 317, 416, 137, 62);
        sprUI[28] = new Sprite(texUI, 317, 608, 137, 62);
        sprUI[29] = new Sprite(texUI, 502, 669, 68, 68);
        sprUI[30] = new Sprite(texUI, 583, 734, 440, 66);
        sprUI[31] = new Sprite(texUI, 583, 666, 440, 66);
        sprUI[32] = new Sprite(texUI, 453, 289, 97, 99);
        sprUI[33] = new Sprite(texUI, 88, 606, 76, 26);
        sprUI[34] = new Sprite(texUI, 495, 206, 264, 62);
        sprUI[35] = new Sprite(texUI, 464, 504, 50, 50);
        sprUI[36] = new Sprite(texUI, 87, 672, 64, 30);
        sprUI[37] = new Sprite(texUI, 494, 812, 88, 88);
        sprUI[38] = new Sprite(texUI, 87, 149, 88, 68);
        sprUI[39] = new Sprite(texUI, 434, 905, 114, 118);
        sprUI[40] = new Sprite(texUI, 87, 958, 64, 64);
        sprUI[41] = new Sprite(texUI, 317, 288, 137, 62);
        sprUI[42] = new Sprite(texUI, 317, 480, 137, 62);
        sprUI[43] = new Sprite(texUI, 317, 937, 88, 40);
        sprUI[44] = new Sprite(texUI, 317, 980, 88, 40);
        sprUI[45] = new Sprite(texUI, 167, 560, 50, 44);
        sprUI[46] = new Sprite(texUI, 434, 300, 18, 68);
        sprUI[47] = new Sprite(texUI, 567, 2, 36, 22);
        sprUI[48] = new Sprite(texUI, 126, 429, 36, 36);
        sprUI[49] = new Sprite(texUI, 169, 254, 36, 36);
        sprUI[50] = new Sprite(texUI, 317, 198, 88, 88);
        sprUI[51] = new Sprite(texUI, 407, 198, 88, 88);
        sprUI[52] = new Sprite(texUI, 760, 207, 262, 60);
        sprUI[53] = new Sprite(texUI, 120, 140, 452, 7);
        sprUI[54] = new Sprite(texUI, 52, 22, 17, 34);
        sprUI[55] = new Sprite(texUI, 129, 153, 96, 32);
        sprUI[56] = new Sprite(texUI, 633, 626, 129, 37);
        sprUI[57] = new Sprite(texUI, 6, 525, 156, 42);
        sprUI[58] = new Sprite(texUI, 426, 831, 138, 70);
        sprUI[59] = new Sprite(texUI, 47, 154, 20, 30);
        sprUI[60] = new Sprite(texUI, 2, 3, 49, 66);
        sprUI[61] = new Sprite(texUI, 2, 84, 46, 68);
        sprUI[62] = new Sprite(texUI, 10, 158, 26, 56);
        sprUI[63] = new Sprite(texUI, 115, 252, 30, 30);
        sprUI[64] = new Sprite(texUI, 88, 332, 77, 74);
        sprUI[65] = new Sprite(texUI, 317, 352, 137, 62);
        sprUI[66] = new Sprite(texUI, 317, 544, 137, 62);
        sprUI[67] = new Sprite(texUI, 167, 535, 58, 58);
        sprUI[68] = new Sprite(texUI, 385, 826, 51, 65);
        sprUI[69] = new Sprite(texUI, 456, 606, 61, 64);
        sprUI[70] = new Sprite(texUI, 33, 778, 114, 118);
        sprUI[71] = new Sprite(texUI, 317, 198, 88, 88);
        sprUI[72] = new Sprite(texUI, 2, 332, 84, 84);
        sprUI[73] = new Sprite(texUI, 34, 221, 30, 54);
        sprUI[74] = new Sprite(texUI, 3, 219, 28, 28);
        sprUI[75] = new Sprite(texUI, 605, 14, 10, 10);
        sprUI[76] = new Sprite(texUI, 815, 7, 10, 10);
        sprUI[77] = new Sprite(texUI, 6, 421, 114, 50);
        sprUI[78] = new Sprite(texUI, 6, 474, 152, 48);
        sprUI[79] = new Sprite(texUI, 317, 149, 160, 47);
        sprUI[80] = new Sprite(texUI, 6, 568, 156, 36);
        sprUI[81] = new Sprite(texUI, 317, 672, 88, 88);
        sprUI[82] = new Sprite(texUI, 407, 672, 88, 88);
        sprUI[83] = new Sprite(texUI, 317, 762, 66, 62);
        sprUI[84] = new Sprite(texUI, 385, 762, 66, 62);
        sprUI[85] = new Sprite(texUI, 317, 826, 66, 62);
        sprUI[86] = new Sprite(texUI, 1016, 626, 4, 21);
        sprUI[87] = new Sprite(texUI, 524, 628, 45, 148);
        sprUI[88] = new Sprite(texUI, 1, 898, 148, 45);

        sprWhite = new Sprite(texUI, 610, 16, 2, 2);
        sprBlack = new Sprite(texUI, 610, 4, 2, 2);

        sprBackGround[0] = new Sprite(texUI, 220, 216, 322, 202);
        sprBackGround[1] = new Sprite(texUI, 220, 4, 322, 202);

        // Slots are assigned out of order (6 before 5, 11 before 10); this has no effect because
        // each index is set once.
        sprBoard[0] = new Sprite(texBoard, 390, 390, 618, 618);
        sprBoard[1] = new Sprite(texBoard, 4, 1012, 618, 8);
        sprBoard[2] = new Sprite(texBoard, 4, 760, 244, 244);
        sprBoard[3] = new Sprite(texBoard, 667, 180, 85, 85);
        sprBoard[4] = new Sprite(texBoard, 667, 92, 85, 85);
        sprBoard[6] = new Sprite(texBoard, 652, 517, 100, 136);
        sprBoard[7] = new Sprite(texBoard, 504, 508, 122, 122);
        sprBoard[5] = new Sprite(texBoard, 667, 268, 85, 85);
        sprBoard[8] = new Sprite(texBoard, 667, 356, 85, 85);
        sprBoard[9] = new Sprite(texBoard, 214, 4, 320, 400);
        sprBoard[11] = new Sprite(texBoard, 220, 310, 322, 106);
        sprBoard[10] = new Sprite(texBoard, 220, 98, 322, 106);
        sprBoard[12] = new Sprite(texBoard, 667, 4, 85, 85);
        sprBoard[13] = new Sprite(texBoard, 561, 110, 101, 101);
        sprBoard[14] = new Sprite(texBoard, 561, 4, 101, 101);

        // The day and night three-entry sets are built before the twelve-entry sets, because those
        // sets then copy the day references.
        sprDayModeBoardCircle[0]= new Sprite(texBoard, 504, 760, 122, 122);
        sprDayModeBoardCircle[1]= new Sprite(texBoard, 378, 886, 122, 122);
        sprDayModeBoardCircle[2]= new Sprite(texBoard, 882, 886, 122, 122);

        sprNightModeBoardCircle[0]= new Sprite(texBoard, 252, 634, 122, 122);
        sprNightModeBoardCircle[1]= new Sprite(texBoard, 378, 634, 122, 122);
        sprNightModeBoardCircle[2]= new Sprite(texBoard, 504, 634, 122, 122);

        sprDayModeBoardLine[0]= new Sprite(texBoard, 79, 292, 61, 61);
        sprDayModeBoardLine[1]= new Sprite(texBoard, 79, 647, 61, 61);
        sprDayModeBoardLine[2]= new Sprite(texBoard, 150, 221, 61, 61);

        sprNightModeBoardLine[0]= new Sprite(texBoard, 150, 505, 61, 61);
        sprNightModeBoardLine[1]= new Sprite(texBoard, 150, 576, 61, 61);
        sprNightModeBoardLine[2]= new Sprite(texBoard, 150, 647, 61, 61);

        sprDayBoardLineCircle[0]= new Sprite(texBoard, 8, 150, 61, 61);
        sprDayBoardLineCircle[1]= new Sprite(texBoard, 8, 505, 61, 61);
        sprDayBoardLineCircle[2]= new Sprite(texBoard, 79, 79, 61, 61);

        sprNightBoardLineCircle[0]= new Sprite(texBoard, 150, 292, 61, 61);
        sprNightBoardLineCircle[1]= new Sprite(texBoard, 150, 363, 61, 61);
        sprNightBoardLineCircle[2]= new Sprite(texBoard, 150, 434, 61, 61);

        // Built before sprBoardFull so that its slots 7 and 11 can point at these same objects.
        sprDayBoardFull = new Sprite(texBoard, 882, 130, 120, 120);
        sprNightBoardFull = new Sprite(texBoard, 882, 634, 120, 120);

        sprCoverUI = new Sprite(texUI, 524, 601, 498, 20);


        // Slots 2, 7 and 11 take sprDayModeBoardCircle 0 to 2, so both names reach one Sprite;
        // replacing a day-mode entry after this line leaves the old object here.
        sprBoardCircle[ 0] = new Sprite(texBoard, 252, 760, 122, 122);
        sprBoardCircle[ 1] = new Sprite(texBoard, 378, 760, 122, 122);
        sprBoardCircle[ 2] =  sprDayModeBoardCircle[0];
        sprBoardCircle[ 3] = new Sprite(texBoard, 630, 760, 122, 122);
        sprBoardCircle[ 4] = new Sprite(texBoard, 756, 760, 122, 122);
        sprBoardCircle[ 5] = new Sprite(texBoard, 882, 760, 122, 122);
        sprBoardCircle[ 6] = new Sprite(texBoard, 252, 886, 122, 122);
        sprBoardCircle[ 7] =  sprDayModeBoardCircle[1];
        sprBoardCircle[ 8] = new Sprite(texBoard, 504, 886, 122, 122);
        sprBoardCircle[ 9] = new Sprite(texBoard, 630, 886, 122, 122);
        sprBoardCircle[10] = new Sprite(texBoard, 756, 886, 122, 122);
        sprBoardCircle[11] =  sprDayModeBoardCircle[2];

        // Following the circle set, slots 2, 7 and 11 reuse sprDayModeBoardLine 0 to 2.
        sprBoardLine[ 0] = new Sprite(texBoard, 79, 150, 61, 61);
        sprBoardLine[ 1] = new Sprite(texBoard, 79, 221, 61, 61);
        sprBoardLine[ 2] =  sprDayModeBoardLine[0];
        sprBoardLine[ 3] = new Sprite(texBoard, 79, 363, 61, 61);
        sprBoardLine[ 4] = new Sprite(texBoard, 79, 434, 61, 61);
        sprBoardLine[ 5] = new Sprite(texBoard, 79, 505, 61, 61);
        sprBoardLine[ 6] = new Sprite(texBoard, 79, 576, 61, 61);
        sprBoardLine[ 7] =  sprDayModeBoardLine[1];
        sprBoardLine[ 8] = new Sprite(texBoard, 150, 8, 61, 61);
        sprBoardLine[ 9] = new Sprite(texBoard, 150, 79, 61, 61);
        sprBoardLine[10] = new Sprite(texBoard, 150, 150, 61, 61);
        sprBoardLine[11] =  sprDayModeBoardLine[2];

        // Slots 2, 7 and 11 reuse sprDayBoardLineCircle 0 to 2, again by reference.
        sprBoardLineCircle[0] = new Sprite(texBoard, 8, 8, 61, 61);
        sprBoardLineCircle[1] = new Sprite(texBoard, 8, 79, 61, 61);
        sprBoardLineCircle[2] =  sprDayBoardLineCircle[0];
        sprBoardLineCircle[3] = new Sprite(texBoard, 8, 221, 61, 61);
        sprBoardLineCircle[4] = new Sprite(texBoard, 8, 292, 61, 61);
        sprBoardLineCircle[5] = new Sprite(texBoard, 8, 363, 61, 61);
        sprBoardLineCircle[6] = new Sprite(texBoard, 8, 434, 61, 61);
        sprBoardLineCircle[7] =  sprDayBoardLineCircle[1];
        sprBoardLineCircle[8] = new Sprite(texBoard, 8, 576, 61, 61);
        sprBoardLineCircle[9] = new Sprite(texBoard, 8, 647, 61, 61);
        sprBoardLineCircle[10] = new Sprite(texBoard, 79, 8, 61, 61);
        sprBoardLineCircle[11] =  sprDayBoardLineCircle[2];


        // Slot 7 reuses sprDayBoardFull and slot 11 reuses sprNightBoardFull; the other ten are
        // 120-pixel squares in two columns, starting at x 756 and x 882.
        sprBoardFull[ 0] = new Sprite(texBoard, 756, 4, 120, 120);
        sprBoardFull[ 1] = new Sprite(texBoard, 756, 130, 120, 120);
        sprBoardFull[ 2] = new Sprite(texBoard, 756, 256, 120, 120);
        sprBoardFull[ 3] = new Sprite(texBoard, 756, 382, 120, 120);
        sprBoardFull[ 4] = new Sprite(texBoard, 756, 508, 120, 120);
        sprBoardFull[ 5] = new Sprite(texBoard, 756, 634, 120, 120);
        sprBoardFull[ 6] = new Sprite(texBoard, 882, 4, 120, 120);
        sprBoardFull[ 7] =  sprDayBoardFull;
        sprBoardFull[ 8] = new Sprite(texBoard, 882, 256, 120, 120);
        sprBoardFull[ 9] = new Sprite(texBoard, 882, 382, 120, 120);
        sprBoardFull[10] = new Sprite(texBoard, 882, 508, 120, 120);
        sprBoardFull[11] =  sprNightBoardFull;


        // world.png has to be loaded before the world grid, the emoticons and the popup are cut
        // from it.
        world = new Texture(game, "world.png");

        // Reads texLogo, which only preload sets; if preload has not run, this Sprite receives a
        // null texture. It starts where sprSUD does but is 138 tall, not 170.
        sprSmallSUD = new Sprite(texLogo, 12, 775, 286, 138);
        // Twenty cells per row with a 50 by 38 stride and a 2-pixel offset: i = 236 gives column
        // 16 and row 11, so x = 16 * 50 + 2 = 802 and y = 11 * 38 + 2 = 420.
        for(int i = 0; i < 237; i++)
            g_sprWorld[i] = new Sprite(world, (i % 20) * 50 + 2, (i / 20) * 38 + 2 , 48, 36);
        // A 3 by 3 grid with a stride of 140 starting at 600: i = 8 gives column 2 and row 2, so x
        // = y = 2 * 140 + 600 = 880.
        for(int i = 0; i < 9; i++)
            sprEmoticon[i] = new Sprite(world, (i % 3) * 140 + 600, (i / 3) * 140 + 600, 132, 132);

        sprPopup = new Sprite(world, 250, 600, 343, 82);

        // Each index here is the id that playSound later uses to look the sound up.
        sounds[0] = game.getAudio().createSound("click.ogg");
        sounds[1] = game.getAudio().createSound("connectPlayer.ogg");
        sounds[2] = game.getAudio().createSound("flip.ogg");
        sounds[3] = game.getAudio().createSound("tick.ogg");
        sounds[4] = game.getAudio().createSound("fanfare.ogg");
        sounds[5] = game.getAudio().createSound("lose.ogg");
        sounds[6] = game.getAudio().createSound("popup.ogg");
        sounds[7] = game.getAudio().createSound("clear.ogg");
        sounds[8] = game.getAudio().createSound("meClear.ogg");
        sounds[9] = game.getAudio().createSound("oppClear.ogg");
        sounds[10] = game.getAudio().createSound("LineConnected.ogg");
        sounds[11] = game.getAudio().createSound("LineDisconnected.ogg");

        music = game.getAudio().createMusic("two-wooden-buttons.ogg");
        // The null check keeps a failed createMusic from stopping load.
        if (music != null) {
            music.setLooping(true);
            music.setVolume(0.3f);
            // Reads GameActivity.mSaveGame directly, so it must already be set; reload resumes the
            // music under the same setting.
            if(!GameActivity.mSaveGame.musicDisabled) music.play();
        }
    }
    /**
     * Plays at volume 1.0 through the two-argument overload, so the same checks apply.
     */
    public static void playSound(int soundId)
    {
        playSound(soundId, 1.0f);
    }
    /**
     * Fails silently, with no sound, when the id is outside sounds, when the saved settings
     * disable sound, or when that slot holds no Sound.
     */
    public static void playSound(int soundId, float volume)
    {
        // The range test comes first, so an out-of-range id never reaches the array index.
        if(0 <= soundId && soundId < sounds.length)
        {
            if(!GameActivity.mSaveGame.soundDisabled)
            {
                if(sounds[soundId] != null)
                    sounds[soundId].play(volume);
            }
        }
    }

    /**
     * Loads only logo.png and the sprites cut from it, so these sprites, and texLogo for load,
     * exist before load runs.
     */
    public static void preload(GLGame game)
    {
        texLogo = new Texture(game, "logo.png");
        sprLoadingWhite = new Sprite(texLogo, 307, 937, 2, 2);
        sprSUD = new Sprite(texLogo, 12, 775, 286, 170);
        sprAppIcons[0] = new Sprite(texLogo, 10, 950, 302, 72);
        // Writes to i + 1 so index 0 keeps the banner; 13 icons fill each row with a stride of 78,
        // so i = 13 gives (6, 84) and i = 23 gives column 10, or (786, 84).
        for(int i = 0; i < 24; i++)
            sprAppIcons[i+1] = new Sprite(texLogo, (i % 13) * 78 + 6, (i / 13)*78 + 6, 72, 72);
    }
    /**
     * Each texture is checked for null, so this can run before preload or load has created it;
     * sounds are not recreated here, and the music restarts only when the saved settings leave it
     * enabled.
     */
    public static void reload()
    {
        if (texBoard != null) texBoard.reload();
        if (texUI != null) texUI.reload();
        if (world != null) world.reload();
        if (texLogo != null) texLogo.reload();
        if (music != null) if(!GameActivity.mSaveGame.musicDisabled) music.play();
    }
}
