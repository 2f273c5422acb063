package com.obvora.drlink;

import android.content.res.Resources;

/**
 * 게임 플레이어의 정보를 저장하는 클래스
 * 이름, 국가, 승패 기록, 레이팅 정보 등을 포함하고 관련 통계 문자열을 생성함
 */
public class Player2 {

	public Player2() {};
	//
	public String cName = "Player";
	/**
	 * setDisplayString resets this to 26 on every call, then lowers it to 22 from 1000 total games
	 * and to 18 from 10000.
	 */
	int iStatLength = 26; //통계 문자열 정렬용 길이
	//
	int iCountry;
	int iDraw;
	int iLastDraw;
	int iLastLose;
	int iLastWin;
	int iLose;
	int iRank;
	int iRating;
	int iRatingAcquired;
	int iResult;
	int iStreak;
	int iWin;
	String strRatingAcquired; //화면 출력용 스트링 데이터
	//
	String strStatAll; // 전체 전적
	/**
	 * The win rate here counts wins over wins plus losses, with draws excluded, and is rounded: 2
	 * wins and 1 loss give (666 + 5) / 10 = 67%.
	 */
	String strStatLast; // 최근 전적
	/**
	 * A negative iStreak is a losing streak, shown as its absolute value.
	 */
	String strStatStreak; // 연승/연패 상태
	//
	public void setDisplayString(Resources mRes) {
		// 표시할 스트링 데이터를 생성
		int iTotalGame = iWin+iLose+iDraw;
		//
		if (iStreak<0)
			strStatStreak = (-iStreak) + " " + mRes.getString(R.string.LosingStreak);
		else
			strStatStreak = iStreak + " " + mRes.getString(R.string.WinningStreak);
		//
		int rate;
		// 승률(%)을 반올림하여 계산
		if(iLastWin+iLastLose>0)
			rate = (1000*iLastWin/(iLastWin+iLastLose)+5)/10;
		else
			rate = 0;
		//
		strStatLast = iLastWin + iLastLose + iLastDraw
						+ mRes.getString(R.string.G) + " " + iLastWin
						+ mRes.getString(R.string.W) + " " + iLastLose
						+ mRes.getString(R.string.L) + " " + iLastDraw
						+ mRes.getString(R.string.D) + " (" + rate + "%)";
		//
		if(iWin+iLose>0)
			rate = (1000*iWin/(iWin+iLose)+5)/10;
		else
			rate = 0;
		//
		strStatAll = iWin + iLose + iDraw
						+ mRes.getString(R.string.G) + " " + iWin
						+ mRes.getString(R.string.W) + " " + iLose
						+ mRes.getString(R.string.L) + " " + iDraw
						+ mRes.getString(R.string.D) + " (" + rate + "%)";
		//
		iStatLength = 26;
		// 전체 게임 수가 1000 이상이면 4 감소
		if(iTotalGame>=1000) {
			iStatLength = iStatLength-4;
		}
		// 전체 게임 수가 10000 이상이면 4 더 감소
		if(iTotalGame>=10000) {
			iStatLength = iStatLength-4;
		}
	}
	//
	public void setPlayer() { // 플레이어 상태의 기본값을 할당
		iRatingAcquired = 0;
	}
	// 획득 레이팅(10배 정수값)을 설정하고 표시 문자열 생성
	public void setRatingAcquired(int _iRatingAcquired) {
			// The value is in tenths: -5 shows "Rating -0.5" and 25 shows "Rating +2.5". From 100
			// up in size only whole points show, so 250 gives "Rating +25", and zero gives an
			// empty string.
			iRatingAcquired = _iRatingAcquired;
			if(_iRatingAcquired<0){
				if(_iRatingAcquired>-10)
					strRatingAcquired = "Rating -0." + Integer.toString(-iRatingAcquired);
				else if(_iRatingAcquired>-100)
					strRatingAcquired = "Rating " + Integer.toString(iRatingAcquired/10) + "." + Integer.toString(-iRatingAcquired%10);
				else
					strRatingAcquired = "Rating " + Integer.toString(iRatingAcquired/10);
			}else{
				if(_iRatingAcquired==0) strRatingAcquired = "";
				else if(_iRatingAcquired<10)
					strRatingAcquired = "Rating +0." + Integer.toString(iRatingAcquired);
				else if(_iRatingAcquired<100)
					strRatingAcquired = "Rating +" + Integer.toString(iRatingAcquired/10) + "." + Integer.toString(iRatingAcquired%10);
				else
					strRatingAcquired = "Rating +" + Integer.toString(iRatingAcquired/10);
			}
	}
	//
	public void increaseTime(boolean bReverse, int iTimeTotal) {
	}
	//
	public void update(float fDeltaTime) {
	}
	//
} // Player2
