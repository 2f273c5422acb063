package com.obvora.drlink;

import android.content.res.Resources;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.obvora.drlink.tool.LeaderboardScroll;
import com.obvora.drlink.tool.NotationScroll;
import com.obvora.drlink.tool.NumberEffect;
import com.obvora.drlink.tool.Oscillator;
import com.obvora.drlink.tool.RankChangeToast;
import com.obvora.drlink.tool.ScreenPadManager;
import com.obvora.framework.Rating;
import com.obvora.framework.impl.GLScreen;

import gl.Camera2D;
import gl.GLText;
import gl.SpriteBatcher;

import java.util.ArrayList;

public class GameScreen extends GLScreen implements View.OnTouchListener {
    int g_iLoadingState;
    float g_fSW, g_fSH, g_fCW, g_fCH;
    Camera2D guiCam;
    SpriteBatcher batcher;
    GLText glText;
    GLText glCreditsText;
    long g_lSubmitHighScore;
    String g_strSubmitHighScore;
    int g_iShowingInfo;
    float g_fModeTime;
    GameState match;
    RankChangeToast toast=null;
    boolean g_bUnlockAchievement;
    boolean g_bSendMyInfo;
    float[] g_fOppShutterShift;
    float[] g_fMeShutterShift;
    float[] g_fExitShift;
    NotationScroll tabinfoNotation;
    LeaderboardScroll tabinfoLeaderboard;
    boolean bOfflineLevelUp;    
    Oscillator endingGPSize;
    Oscillator endingVSFont;
    NumberEffect endingLevelUp;
    NumberEffect emoticonMe;
    NumberEffect emoticonOpp;
    boolean g_bNeedToSignInAfterInitApp;
    StringBuffer strBuffer;
    int g_iStartOnlineSignal;
    int g_iGameMode;
    boolean g_bNeedBackUp;
    boolean g_bNeedBackUpNow;
    boolean g_bShowMoreApps;
    
    ArrayList<Pair<Integer, String>> sudAppList;
    
    String g_strD;
    String g_strW;
    String g_strL;
    String g_strG;
    String g_strCountry;
    String g_strRating[];
    String g_strEmoticon[];
    float g_fLastEmoticonTime;

    boolean bOnlineOppClearAnimation;
    int g_iOnlineOppClearBoard;
    float g_fOnlineOppClearAnimationTime;
    int g_iOffDraw;
    int g_iOffWin;
    int g_iOffLose;
    float g_fBoardRatio;
    float g_fRenderExp;
            
    public float fR;
    public float fG;
    public float fB;
    
    public ScreenPadManager g_pad;
    int g_spTileIdx;
    int g_spMenuIdx;
    int g_spMyInfoIdx;
    int g_spOppInfoIdx;
    int g_spCloseInfoIdx;
    int g_spOfflineExitIdx;
    int g_spOfflineDifficultyLeftIdx;
    int g_spOfflineDifficultyRightIdx;
    int g_spUndoAllIdx;
    int g_spUndoIdx;
    int g_spMiniMapIdx[];
    int g_spRematchIdx;
    int g_spExitIdx;
    int g_spProfileTabIdx;
    int g_spLeaderboardTabIdx;
    int g_spNotationTabIdx;
    int g_spOptionsTabIdx;
    int g_spOfflineIdx;
    int g_spOnlineIdx;
    int g_spAchievementIdx;
    int g_spRateIdx;
    int g_spScrollIdx;
    int g_spChannelIdx;
    int g_spNotationAskIdx;
    int g_spButtonLeftIdx;
    int g_spButtonRightIdx;
    int g_spEmoticon1Idx;
    int g_spEmoticon2Idx;
    int g_spEmoticon3Idx;
    int g_spMusicIdx;
    int g_spSoundIdx;
    int g_spThemeIdx;
    int g_spSignOutIdx;
    int g_spSignInIdx;
    int g_spResetIdx;
    int g_spCancelSearchIdx;
    int g_spExitYesIdx;
    int g_spExitNoIdx;
    int g_spAppListIdx;
    
    void initApp() {
    	// The screen is mapped to a space 800 units tall whose width follows the aspect ratio,
    	// e.g. 1080x1920 gives g_fSW = 1080*800/1920 = 450.
    	g_fSW=glGraphics.getWidth()*800f/glGraphics.getHeight();    	
    	g_fSH=800f;
    	g_fCW=g_fSW/2;
    	g_fCH=400;
    	g_bNeedToSignInAfterInitApp = false;
    	g_fModeTime=0;
    	g_fLastEmoticonTime=0;
    	g_iStartOnlineSignal=0;
    	// Board scale is capped at 500/630; a 450-wide space gives 450/630, about 0.714.
    	if(g_fSW>500)
    		g_fBoardRatio=500f/630f;
    	else
    		g_fBoardRatio=g_fSW/630f;
    	match=new GameState();
    	toast=new RankChangeToast();    	
    	g_fOppShutterShift=new float[5];
    	g_fMeShutterShift=new float[5];
    	tabinfoNotation = new NotationScroll();
    	tabinfoLeaderboard=new LeaderboardScroll();
    	emoticonMe = new NumberEffect();
    	emoticonOpp = new NumberEffect();
    	strBuffer=new StringBuffer();
    	Resources res=glGame.getResources();
    	endingGPSize=new Oscillator(); 
    	endingVSFont=new Oscillator(); 
    	endingLevelUp=new NumberEffect();
    	setCountryName();
    	g_fExitShift=new float[3];
    	
		// app id and title of each cross-promoted app
		sudAppList=new ArrayList<>();
		sudAppList.add(new Pair<Integer, String>(1, res.getString(R.string.DrPipe2)));
    	sudAppList.add(new Pair<Integer, String>(2, res.getString(R.string.DrDriving)));
    	sudAppList.add(new Pair<Integer, String>(3, res.getString(R.string.DrJanggi)));
    	sudAppList.add(new Pair<Integer, String>(4, res.getString(R.string.DrReversi)));
    	sudAppList.add(new Pair<Integer, String>(5, res.getString(R.string.DrGomoku)));
    	sudAppList.add(new Pair<Integer, String>(6, res.getString(R.string.DrChess)));
    	sudAppList.add(new Pair<Integer, String>(7, res.getString(R.string.DrComputer)));
    	sudAppList.add(new Pair<Integer, String>(8, res.getString(R.string.DrCheckers)));
    	sudAppList.add(new Pair<Integer, String>(9, res.getString(R.string.DrShogi)));
    	sudAppList.add(new Pair<Integer, String>(10, res.getString(R.string.DrRocket)));
    	sudAppList.add(new Pair<Integer, String>(11, res.getString(R.string.DrPair)));   	   	
    	sudAppList.add(new Pair<Integer, String>(12, res.getString(R.string.DrXiangqi)));
    	sudAppList.add(new Pair<Integer, String>(13, res.getString(R.string.DrParking4)));
    	sudAppList.add(new Pair<Integer, String>(14, res.getString(R.string.DrSudoku)));
    	sudAppList.add(new Pair<Integer, String>(15, res.getString(R.string.Dr1010)));
    	sudAppList.add(new Pair<Integer, String>(16, res.getString(R.string.DrUnblock)));
    	sudAppList.add(new Pair<Integer, String>(18, res.getString(R.string.DrBlock)));    	
    	sudAppList.add(new Pair<Integer, String>(19, res.getString(R.string.DrSolitaire)));
    	sudAppList.add(new Pair<Integer, String>(20, res.getString(R.string.DrFreeCell)));
    	sudAppList.add(new Pair<Integer, String>(21, res.getString(R.string.DrSpider)));    	    	    	    	    	    	    	        	
    	sudAppList.add(new Pair<Integer, String>(22, res.getString(R.string.Dr2048)));    	    	    	    	    	    	    	        	
    	sudAppList.add(new Pair<Integer, String>(23, res.getString(R.string.DrDominoes)));
    	sudAppList.add(new Pair<Integer, String>(24, res.getString(R.string.DrDriving2)));    	    	    	    	    	    	    	        	
    	// Needs g_strCountry, which setCountryName set above.
    	match.me.iCountry = Rating.countryCode(g_strCountry);
    	g_strG = res.getString(R.string.G);
    	g_strW = res.getString(R.string.W);
    	g_strL = res.getString(R.string.L);
    	g_strD = res.getString(R.string.D);
    	g_strRating=new String[13];
    	g_strRating[0] = "Class J";
    	g_strRating[1] = "Class I";    	
    	g_strRating[2] = "Class H";
    	g_strRating[3] = "Class G";
    	g_strRating[4] = "Class F";
    	g_strRating[5] = "Class E";
    	g_strRating[6] = "Class D";
    	g_strRating[7] = "Class C";
    	g_strRating[8] = "Class B";
    	g_strRating[9] = "Class A";
    	g_strRating[10] = "Expert";    	
    	g_strRating[11] = "National Master";
    	g_strRating[12] = "Senior Master";
    	g_strEmoticon = new String[9];
    	g_strEmoticon[0] = res.getString(R.string.Hello);
    	g_strEmoticon[1] = res.getString(R.string.NiceToMeetYou);
    	g_strEmoticon[2] = res.getString(R.string.GoodBye);
    	g_strEmoticon[3] = res.getString(R.string.GoodMove);
    	g_strEmoticon[4] = res.getString(R.string.OhMyGod);
    	g_strEmoticon[5] = res.getString(R.string.OneMoreGame);
    	g_strEmoticon[6] = res.getString(R.string.Congratulations);
    	g_strEmoticon[7] = res.getString(R.string.ThankYou);
    	g_strEmoticon[8] = res.getString(R.string.ILoveYou);    	

    	// Pad indices are handed out once here; onSurfaceChanged keeps these indices and only
    	// calls setPads again.
    	convertFromSaveGameToMe();
    	g_spTileIdx=g_pad.AddPad(2);
    	g_spMenuIdx=g_pad.AddPad(1);
    	g_spUndoIdx=g_pad.AddPad(1);
    	g_spUndoAllIdx=g_pad.AddPad(1);
    	g_spMiniMapIdx=new int[5];
    	g_spMiniMapIdx[0]=g_pad.AddPad(1);
    	g_spMiniMapIdx[1]=g_pad.AddPad(1);
    	g_spMiniMapIdx[2]=g_pad.AddPad(1);
    	g_spMiniMapIdx[3]=g_pad.AddPad(1);
    	g_spMiniMapIdx[4]=g_pad.AddPad(1);
    	g_spMyInfoIdx=g_pad.AddPad(1);
    	g_spOppInfoIdx=g_pad.AddPad(1);
    	g_spCloseInfoIdx=g_pad.AddPad(1);    
    	g_spOfflineExitIdx=g_pad.AddPad(1);
    	g_spOfflineDifficultyRightIdx=g_pad.AddPad(1);
    	g_spOfflineDifficultyLeftIdx=g_pad.AddPad(1);
    	g_spRematchIdx=g_pad.AddPad(1);
    	g_spExitIdx=g_pad.AddPad(1);
    	g_spProfileTabIdx=g_pad.AddPad(1);
    	g_spLeaderboardTabIdx=g_pad.AddPad(1);
    	g_spNotationTabIdx=g_pad.AddPad(1);
    	g_spOptionsTabIdx=g_pad.AddPad(1);
    	g_spOfflineIdx=g_pad.AddPad(1);
    	g_spOnlineIdx=g_pad.AddPad(1);
    	g_spAchievementIdx=g_pad.AddPad(1);
    	g_spRateIdx=g_pad.AddPad(1);
    	g_spScrollIdx=g_pad.AddPad(1);
    	g_spChannelIdx=g_pad.AddPad(1);
    	g_spNotationAskIdx=g_pad.AddPad(1);
    	g_spButtonLeftIdx=g_pad.AddPad(1);
    	g_spButtonRightIdx=g_pad.AddPad(1);
       	g_spEmoticon1Idx=g_pad.AddPad(1);
       	g_spEmoticon2Idx=g_pad.AddPad(1);
       	g_spEmoticon3Idx=g_pad.AddPad(1);   
       	g_spMusicIdx=g_pad.AddPad(1);
       	g_spSoundIdx=g_pad.AddPad(1);
       	g_spThemeIdx=g_pad.AddPad(1);
       	g_spSignOutIdx=g_pad.AddPad(1);
       	g_spSignInIdx=g_pad.AddPad(1);
       	g_spResetIdx=g_pad.AddPad(1);
       	g_spCancelSearchIdx=g_pad.AddPad(1);
       	g_spExitYesIdx=g_pad.AddPad(1);
       	g_spExitNoIdx=g_pad.AddPad(1);
    	g_spAppListIdx=g_pad.AddPad(1);
       	setPads();
       	if(!GameActivity.mSaveGame.bThemeMoon) {
       		fR=fG=fB=0.094117647f;
       	}else {
       		fR=fG=0.956862745f;
       		fB=0.925490196f;
       	}
       	LoadPreCache();
    }
    
    void initGame() {
		g_fRenderExp=GameActivity.mSaveGame.fExp;
    	g_iShowingInfo=0;
    	match.init(false);
    }        
    
    /**
     * Only mode 2 settles rating and records. Result codes: 3 win, 2 loss, 1 draw, 6 no result;
     * any other code counts as a draw. iResult uses 0 win, 1 loss, 2 draw, 3 no result.
     */
    public void onMultiFinished(int info){
    	if(g_iGameMode!=2)
    		return;        	
    	
		int iRatingGain=0;
		boolean bWin = false;
		boolean bDraw = false;
		boolean bNoResult = false;
		switch(info){
		case 3:
			bWin = true;
			break;
		case 2:
			// lose
			break;
		case 1:
			bDraw = true;
			break;
		case 6:
			bNoResult=true;
			bDraw = true;
			break;
		default:
			bDraw = true;
			break;
		}
		// A no-result game skips rating, counters, streak and notation, yet still requests a
		// backup and moves to mode 4.
		GameActivity.mSaveGame.iMinusRating=0;
		if(bNoResult){
			match.me.iResult = 3;
			match.opp.iResult = 3;
		}
		else {
			int iRating = GameActivity.mSaveGame.iGetRating();			
			float E = Rating.expectedScore(match.opp.iRating, iRating);
			float K=Rating.kFactor(iRating);
			
			// Draws leave the streak and rating unchanged. Friendly matches skip the win, loss and
			// draw counters but still push the last result.
			if(bDraw){
				if(!match.bFriendlyMatch)
					GameActivity.mSaveGame.iDraw++;
				GameActivity.mSaveGame.pushLastResult(1);				
				match.me.iResult = 2;
				match.opp.iResult = 2;
			}
			else if(bWin){
				if(!match.bFriendlyMatch)
					GameActivity.mSaveGame.iWin++;
				GameActivity.mSaveGame.pushLastResult(2);
				match.me.iResult=0;
				match.opp.iResult=1;
				
		        // Gain is K*(1-E) clamped to 1..500, e.g. K=32 and E=0.25 give 24. Friendly
		        // matches always gain 0.
		        iRatingGain=(int)(K*(1-E));
		        if(iRatingGain>500)
		        	iRatingGain=500;
		        if(iRatingGain<1)
		        	iRatingGain=1;
				if(match.bFriendlyMatch)
					iRatingGain = 0;
				match.me.setRatingAcquired(iRatingGain);
				GameActivity.mSaveGame.iRating+=iRatingGain;
				
				// A positive streak counts wins and a negative one counts losses; switching sides
				// restarts at 1 or -1.
				if(GameActivity.mSaveGame.iStreak<0)
					GameActivity.mSaveGame.iStreak=1;				
				else
					GameActivity.mSaveGame.iStreak++;
				if(GameActivity.mSaveGame.iStreak>GameActivity.mSaveGame.iBestStreak)
					GameActivity.mSaveGame.iBestStreak=GameActivity.mSaveGame.iStreak;				

				if(GameActivity.bPauseOrStop==false)
					Assets.playSound(4, 0.4f);
			}
			else{
				if(!match.bFriendlyMatch)
					GameActivity.mSaveGame.iLose++;
				GameActivity.mSaveGame.pushLastResult(3);
				match.me.iResult=1;
				match.opp.iResult=0;
				
		        // Below a rating of 6000 a loss always costs 1, below 1000 it costs 0, and only at
		        // 6000 or more is it K*E (at least 1). E.g. 5000 loses 1, 500 loses 0.
		        iRatingGain=(int)(K*E);
				if (iRating < 6000)
					iRatingGain = 1;		        		        	
		        if(iRatingGain<1)
		        	iRatingGain=1;
		        if(iRating<1000)
		        	iRatingGain=0;
				if(match.bFriendlyMatch)
					iRatingGain = 0;
				match.me.setRatingAcquired(-iRatingGain);
				GameActivity.mSaveGame.iRating-=iRatingGain;
				
				if(GameActivity.mSaveGame.iStreak>0)
					GameActivity.mSaveGame.iStreak=-1;				
				else
					GameActivity.mSaveGame.iStreak--;

				if(GameActivity.bPauseOrStop==false)
					Assets.playSound(5);
			}
		
			Notation notation=match.notation;		
			notation.oppCountry=match.opp.iCountry;
			notation.oppName=match.opp.cName;
			notation.oppRating=match.opp.iRating;
			notation.iWin=match.me.iResult;
			GameActivity.mSaveGame.pushNotation(notation);
			convertFromSaveGameToMe();						
			g_bUnlockAchievement=true;			
			g_bSendMyInfo=true;    		    	
			long temp = GameActivity.mSaveGame.iGetRating();
			// Submitted as wins-losses-draws-country alongside the rating from iGetRating.
			g_strSubmitHighScore=GameActivity.mSaveGame.iWin+"-"+GameActivity.mSaveGame.iLose+"-"+GameActivity.mSaveGame.iDraw+"-"+match.me.iCountry;
			g_lSubmitHighScore=temp;    		                
		}
		g_bNeedBackUpNow=true;
    	changeGameMode(4);    	    	
    }		
    
    /**
     * Unlike the online path, an unknown code here means no result, not a draw.
     */
    void onOffFinished(int info){
		boolean bWin = false;
		boolean bDraw = false;
		boolean bNoResult = false;
		switch(info){
		case 3:
			bWin = true;
			break;
		case 2:
			// lose
			break;
		case 1:
			bDraw=true;
			break;
		default:
			bNoResult=true;
			bDraw = true;
			break;
		}
		if(bNoResult){
			match.me.iResult = 3;
			match.opp.iResult = 3;
		}
		else if(bDraw){
			g_iOffDraw++;
			match.me.iResult = 2;
			match.opp.iResult = 2;
		}
		else if(bWin){
			g_iOffWin++;
			match.me.iResult=0;
			match.opp.iResult=1;
			// A level is 100 exp, e.g. 250 is level 2. bOfflineLevelUp is reset only on a win, so
			// it can stay set from an earlier game.
			int beforeLevel = (int) (GameActivity.mSaveGame.fExp/100);
			addExp();
			int afterLevel = (int) (GameActivity.mSaveGame.fExp/100);
			bOfflineLevelUp=false;
			if(afterLevel>beforeLevel){
				bOfflineLevelUp=true;
				endingLevelUp.generate(1);
			}
			Assets.playSound(7);			
		}
		else {
			g_iOffLose++;
			match.me.iResult=1;
			match.opp.iResult=0;
			Assets.playSound(5);
		}		
		g_bNeedBackUp = true;
		g_bUnlockAchievement=true;
    	changeGameMode(3);
	}
	
	// idxs holds one decimal digit per mini board (board 0 is the highest digit); 1 means cleared
	public void onOpponentPutStone(byte oppCurBoard, int idxs){
		g_iShowingInfo = 0;
		if(oppCurBoard>4)
			oppCurBoard=4;
		// E.g. idxs 10110 marks boards 0, 2 and 3 as cleared.
		if(idxs / 10000==1) {
			// Only a newly cleared board restarts its shutter and becomes g_iOnlineOppClearBoard;
			// when several are new in one call, the highest index wins.
			if(match.boards[0].bOppClear==false) {
				match.boards[0].bOppClear=true;
				g_iOnlineOppClearBoard=0;
				g_fOppShutterShift[0]=0;
			}
		}
		if(idxs % 10000 / 1000==1) {
			if(match.boards[1].bOppClear==false) {
				match.boards[1].bOppClear=true;
				g_iOnlineOppClearBoard=1;
				g_fOppShutterShift[1]=0;
			}				
		}
		if(idxs % 1000 / 100==1) {
			if(match.boards[2].bOppClear==false) {
				match.boards[2].bOppClear=true;
				g_iOnlineOppClearBoard=2;
				g_fOppShutterShift[2]=0;
			}				
		}
		if(idxs % 100 / 10==1) {
			if(match.boards[3].bOppClear==false) {
				match.boards[3].bOppClear=true;
				g_iOnlineOppClearBoard=3;
				g_fOppShutterShift[3]=0;
			}				
		}
		if(idxs % 10==1) {
			if(match.boards[4].bOppClear==false) {
				match.boards[4].bOppClear=true;
				g_iOnlineOppClearBoard=4;
				g_fOppShutterShift[4]=0;
			}				
		}
		// The animation restarts on every opponent move, even when no board was newly cleared.
		bOnlineOppClearAnimation=true;
		g_fOnlineOppClearAnimationTime=2.1f;
		
		match.iOppCurBoard=oppCurBoard;
		Assets.playSound(9);
		
		int iMiniBoardCleared=0;
		
		// Counts cleared boards from board 0 and stops at the first uncleared one, so 5 means all
		// boards are cleared.
		for(int i=0;i<5;i++){
			if(match.boards[i].bOppClear)
				iMiniBoardCleared++;
			else
				break;
		}
		// the opponent cleared every board first
		if(iMiniBoardCleared==5)
			onMultiFinished(2);
	}
    
    void onSurfaceChanged() {
    	g_fSW=glGraphics.getWidth()*800f/glGraphics.getHeight();
    	g_fSH=800f;
    	g_fCW=g_fSW/2;
    	g_fCH=400;    	
    	// The virtual size and camera are refreshed even while loading; board scale and pads wait
    	// until g_iLoadingState reaches 100.
    	if(guiCam!=null)
    		guiCam.update();
    	if(g_iLoadingState!=100)
    		return;
    	if(g_fSW>500)
    		g_fBoardRatio=500f/630f;
    	else
    		g_fBoardRatio=g_fSW/630f;                   	
    	setPads();
    }
       
   @Override
	public boolean onTouch(View v, MotionEvent event) {
		int iWidth=glGraphics.getWidth();
		int iHeight=glGraphics.getHeight();
		int iAction=event.getAction();
		// In mode 0 any release or cancel only raises g_bShowMoreApps, and the event is consumed.
		if(g_iGameMode==0){
			if(iAction==MotionEvent.ACTION_UP || iAction==MotionEvent.ACTION_POINTER_UP || iAction==MotionEvent.ACTION_CANCEL || iAction==MotionEvent.ACTION_OUTSIDE)
				g_bShowMoreApps=true;
			return true;
		}
		// Touches that arrive before the pads exist go to performClick and are not consumed.
		if(g_pad==null){
			v.performClick();
			return false;
		}
		// screen pixels are mapped to a 800 unit high space centred on the screen
		switch(iAction){
		case MotionEvent.ACTION_DOWN:			
	    	// x maps as x*800/h - w*400/h, so with w=1080 and h=1920, x=540 gives 0 at the centre;
	    	// y=0 gives -400 at the top.
	    	g_pad.OnBegan(event.getX()*800f/iHeight-iWidth*400f/iHeight, 
						  event.getY()*800f/iHeight-400f);
	    	break;
		case MotionEvent.ACTION_MOVE:
	    	g_pad.OnMoved(event.getX()*800f/iHeight-iWidth*400f/iHeight, 
				  		  event.getY()*800f/iHeight-400f);
	    	break;
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_CANCEL:
	    case MotionEvent.ACTION_OUTSIDE:
	    	g_pad.OnEnded(event.getX()*800f/iHeight-iWidth*400f/iHeight, 
				  		  event.getY()*800f/iHeight-400f);
	    	break;
	    // getAction is not masked, so secondary-pointer down and up events land here and are
	    // ignored.
	    default:
	    	break;
		}		
		return true;
	}
   
   	@Override
   	public void pause() {			
   		// The null checks let pause run before initApp or the loading step has created these
   		// objects.
   		if (glCreditsText != null) {
			glCreditsText.release();
		}
   		if (glText != null) {
			glText.release();
		}
		if (batcher != null) {
			batcher.vertices = null;
		}		
    }
}
