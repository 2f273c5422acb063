package com.obvora.drlink;

/**
 * 게임의 전체 상태, 플레이어 정보, 보드 및 타이머를 관리하는 메인 클래스
 * 상태 초기화, 남은 시간 감소, 스테이지 부여, 온라인 대전용 스테이지 데이터 생성 기능을 제공
 */
public class GameState {

	//타이머의 최대 설정값 및 온라인 보드 수
	public static final int DEF_MAX_TIME = 180;
	public static final int DEF_ONLINE_BOARD = 5;
	//
	// 온라인 대전의 플레이어와 상대의 플레이어 객체
	public final Player2 me;
	public final Player2 opp;
	public final Notation notation;
	//
	// 게임에서 사용하는 보드의 배열
	public final PuzzleBoard[] boards;
		//
		// 현재 플레이 중 보드에 대한 인덱스
	public int iCurBoard;
	public int iOppCurBoard;
		//
		// 남은 시간
	public float fTimeLeft;
	private int iPrevStage;
	//
	// 온라인 게임중의 기능을 위한 변수
	public boolean bOnlineMode;
	public boolean bFriendlyMatch;
	public float fOnStopTime;

	public byte[] onlineDifficultyData; // 온라인 보드별 난이도
	public int[] onlineStageData; // 온라인 보드별 스테이지 번호
 	//

	/**
	 * 생성자
	 * 플레이어 객체와 보드 초기화, 온라인 관련 배열을 초기화
	 */
	public GameState() {
		bFriendlyMatch = false;
		fOnStopTime = 60.0f;
		//
		me = new Player2(); // 사용자 플레이어
		opp = new Player2(); // 대전 상대방 플레이어
		notation = new Notation();
		//------------------------------------------------
		boards = new PuzzleBoard[DEF_ONLINE_BOARD];
		for (int i=0; i<DEF_ONLINE_BOARD; i++) boards[i] = new PuzzleBoard ();
		//
		onlineDifficultyData = new byte[DEF_ONLINE_BOARD];
		onlineStageData = new int[DEF_ONLINE_BOARD];
	}
	/**
	 * 상태 초기화 함수
	 * 보드 스테이지 생성(온라인 여부에 따라 1개 또는 5개), 타이머 및 플레이어 초기화
	 */
	public void init(boolean bOnline) {
		iCurBoard = 0; // 현재 포인터를 0으로 설정함
		iOppCurBoard = 0;
		//
		fOnStopTime = 60.0f;
		if (!bOnline) {
			// 난이도에 따라 스테이지 번호의 범위가 다름
			int iStageID;
			// Each difficulty draws from its own range: 5 gives 0..716, 4 gives 0..1026, 3 gives
			// 0..972, 2 gives 0..983, 1 gives 0..899, any other value 0..444.
			if(GameActivity.mSaveGame.iDifficulty == 5)
				iStageID = GameActivity.rand.nextInt(717);
			else if(GameActivity.mSaveGame.iDifficulty == 4)
				iStageID = GameActivity.rand.nextInt(1027);
			else if(GameActivity.mSaveGame.iDifficulty == 3)
				iStageID = GameActivity.rand.nextInt(973);
			else if(GameActivity.mSaveGame.iDifficulty == 2)
				iStageID = GameActivity.rand.nextInt(984);
			else if(GameActivity.mSaveGame.iDifficulty == 1)
				iStageID = GameActivity.rand.nextInt(900);
			else
				iStageID = GameActivity.rand.nextInt(445);
			//이전값과 일치하지 않도록 처리
			if(iStageID==iPrevStage) iStageID = iStageID>0 ? iStageID-1 : 1; //이전 스테이지와 동일한 경우
			// A draw equal to the previous stage moves down by one (0 moves up), so two offline
			// games in a row never share a stage ID and the ID stays in its range. iPrevStage
			// starts at 0, so a first draw of 0 becomes 1.
			iPrevStage = iStageID;
			//
			boards[0].init(iStageID, GameActivity.mSaveGame.iDifficulty); //stageID,nDifficulty
			//
		} else {
			//온라인에서 복수 스테이지 생성
			for (int i=0; i<DEF_ONLINE_BOARD; i++) {
				// Both online arrays must be filled before init(true), for example by
				// createOnlineGameData; otherwise every board gets stage 0 at difficulty 0 from
				// the constructor.
				boards[i].init(onlineStageData[i], onlineDifficultyData[i]); //스테이지 번호, 난이도 전달하여 생성: 5개
			}
		}
		notation.init();
		bOnlineMode = bOnline;
		// 스테이지 수행 시간 부여
		fTimeLeft = DEF_MAX_TIME;
		//
		me.setPlayer();
		opp.setPlayer();
		//
	}// 게임 상태를 초기화
	//
	public void update(float fDeltaTime) {
	}
	/**
	 * 현재 보드의 렌더링 상태 갱신
	 */
	public void renderStateUpdate()
	{
		boards[iCurBoard].setStackLines();
		boards[iCurBoard].setRenderLineStack();
		boards[iCurBoard].initPick();
	} // 게임 상태의 렌더링 갱신
	//
	/**
	 * 남은 시간을 감소
	 * 남은 시간이 6초 미만으로 내려가면 초마다 알림음 출력
	 */
	public void consumeTime(float fTime) {
	float fPrevTimeLeft;
		fPrevTimeLeft = fTimeLeft;
		fTimeLeft = fTimeLeft - fTime; // 누적 시간 감소
		// Clamped so the timer never goes below zero, even when fTime exceeds the time left.
		if (fTimeLeft<0) fTimeLeft = 0;
		if (GameActivity.mSaveGame.soundDisabled == false)
		{
			// Each line fires once, when the timer crosses that whole second going down, and the
			// last three are louder. A step from 6.5 to 2.5 plays four sounds in one call.
			if (fPrevTimeLeft>6.0f && fTimeLeft<6.0f) Assets.playSound(3,0.5f);
			if (fPrevTimeLeft>5.0f && fTimeLeft<5.0f) Assets.playSound(3,0.5f);
			if (fPrevTimeLeft>4.0f && fTimeLeft<4.0f) Assets.playSound(3,0.5f);
			if (fPrevTimeLeft>3.0f && fTimeLeft<3.0f) Assets.playSound(3,1.0f);
			if (fPrevTimeLeft>2.0f && fTimeLeft<2.0f) Assets.playSound(3,1.0f);
			if (fPrevTimeLeft>1.0f && fTimeLeft<1.0f) Assets.playSound(3,1.0f);
		}
	}// 경과 시간을 감소
	//
	//온라인 모드의 대전 게임을 위한 보드별 난이도 및 스테이지 설정
	public void createOnlineGameData(int iRand) {
		// Values 0 to 4 share the easiest set, 5 and 6 step up, and any other value, including
		// negatives, takes the hardest. Each board's stage range matches the offline range for its
		// difficulty.
		switch(iRand){
			case 0:case 1:case 2:case 3:case 4:
				onlineDifficultyData[0x01] = 0;
				onlineDifficultyData[0x00] = 0;
				onlineDifficultyData[0x03] = 1;
				onlineDifficultyData[0x02] = 1;
				onlineDifficultyData[0x04] = 2;
				onlineStageData[0] = GameActivity.rand.nextInt(445);
				onlineStageData[1] = GameActivity.rand.nextInt(445);
				onlineStageData[2] = GameActivity.rand.nextInt(900);
				onlineStageData[3] = GameActivity.rand.nextInt(900);
				onlineStageData[4] = GameActivity.rand.nextInt(984);
				break;
			case 5:
				onlineDifficultyData[0x01] = 1;
				onlineDifficultyData[0x00] = 1;
				onlineDifficultyData[0x04] = 2;
				onlineDifficultyData[0x03] = 2;
				onlineDifficultyData[0x02] = 2;
				onlineStageData[0] = GameActivity.rand.nextInt(900);
				onlineStageData[1] = GameActivity.rand.nextInt(900);
				onlineStageData[2] = GameActivity.rand.nextInt(984);
				onlineStageData[3] = GameActivity.rand.nextInt(984);
				onlineStageData[4] = GameActivity.rand.nextInt(984);
				break;
			case 6:
				onlineDifficultyData[0x00] = 1;
				onlineDifficultyData[0x03] = 2;
				onlineDifficultyData[0x02] = 2;
				onlineDifficultyData[0x01] = 2;
				onlineDifficultyData[0x04] = 3;
				onlineStageData[0] = GameActivity.rand.nextInt(900);
				onlineStageData[1] = GameActivity.rand.nextInt(984);
				onlineStageData[2] = GameActivity.rand.nextInt(984);
				onlineStageData[3] = GameActivity.rand.nextInt(984);
				onlineStageData[4] = GameActivity.rand.nextInt(973);
				break;
			default:
				onlineDifficultyData[0x01] = 3;
				onlineDifficultyData[0x00] = 3;
				onlineDifficultyData[0x03] = 4;
				onlineDifficultyData[0x02] = 4;
				onlineDifficultyData[0x04] = 5;
				onlineStageData[0] = GameActivity.rand.nextInt(973);
				onlineStageData[1] = GameActivity.rand.nextInt(973);
				onlineStageData[2] = GameActivity.rand.nextInt(1027);
				onlineStageData[3] = GameActivity.rand.nextInt(1027);
				onlineStageData[4] = GameActivity.rand.nextInt(717);
				break;
		}
		// 같은 난이도의 두 보드가 같은 스테이지가 되지 않도록 처리
		if(onlineStageData[0]==onlineStageData[1]) onlineStageData[1] = onlineStageData[1]>0 ? onlineStageData[1]-1 : 1;
		// Only the pairs 0/1 and 2/3 are checked, and a repeat moves down by one (0 moves up), so
		// 100 and 100 become 100 and 99. Board 4 is never compared.
		if(onlineStageData[2]==onlineStageData[3]) onlineStageData[3] = onlineStageData[3]>0 ? onlineStageData[3]-1 : 1;
	} //createOnlineGameData()
	//
	/**
	 * 게임 종료 조건 확인
	 * 현재 보드의 완료 상태를 반환
	 */
	public int isGameClear() {
		return boards[iCurBoard].isComplete();
	}//isGameClear
	/**
	 * 현재 선택된 색상의 블럭이 연결되었는지 확인
	 */
	public boolean CheckConnectLine() {
		return boards[iCurBoard].CheckConnectLine(boards[iCurBoard].iPickColor);
	}
	/**
	 * 루트 색상 블럭에 연결 시도
	 */
	public void smartConnectToRoot() {
		boards [iCurBoard].smartConnectToRoot();
	}
}
