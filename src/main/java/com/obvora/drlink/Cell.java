package com.obvora.drlink;

/**
 * 보드의 개별 셀 단위를 표현하는 클래스
 * 셀의 색상, 위치, 부모-자식 연결 상태, 연결 방향 등의 상태를 관리
 */
public class Cell {

	//연결 방향 및 색상별 번호 구분을 위한 상수
	public static final int DEF_DIR_UP = 1;
	public static final int DEF_DIR_DOWN = 2;
	public static final int DEF_DIR_LEFT = 3;
	public static final int DEF_DIR_RIGHT = 4;
	public static final int DEF_EMPTY = 0; //빈 Cell 구분을 위한 값
	public static final int DEF_PINK = 1;
	public static final int DEF_ORANGE = 2;
	public static final int DEF_YELLOW = 3;
	public static final int DEF_YELLOWISH_GREEN = 4;
	public static final int DEF_SKY = 5;
	public static final int DEF_PURPLE = 6;
	public static final int DEF_MINT = 7;
	public static final int DEF_GRAY= 8;
	public static final int DEF_RED = 9;
	public static final int DEF_BLUE = 10;
	public static final int DEF_VIOLET = 11;
	public static final int DEF_SILVER = 12;
	/**
	 * Color codes run from 1 to MAX_COLOR, with 0 meaning empty, so MAX_COLOR must track the
	 * highest code.
	 */
	public static final int MAX_COLOR = 12; //사용자 색상의 최대 번호
	//
	//그리드 블럭의 상태에 따르는 속성 변수
	public int iCode; //Cell 색상 코드값
	public boolean bUnlock; //!< Cell lock 여부
	public int iXIndex; //Cell의 x 인덱스
	public int iYIndex; //Cell의 y 인덱스
	//
	//연결 블럭의 부모 자식 위치 정보
	public Cell parent; //부모 Cell을 가리키는 포인터 변수
	public Cell child; //자식 Cell을 가리키는 포인터 변수
	public int iParentDirection; //부모 Cell로부터의 연결 방향
	public int iChildDirection; //자식 Cell로 이어지는 방향
	//
	public void init() {
		// An index of -1 means no board position has been set.
		iCode = DEF_EMPTY;
		//
		bUnlock = true;
		//
		iXIndex = -1;
		iYIndex = -1;
		//
		parent = null;
		child = null;
		//
		iParentDirection = DEF_EMPTY;
		iChildDirection = DEF_EMPTY;
	}
	//기본 생성자
	public Cell() {
		init();
	}
	//다른 Cell의 상태를 복사, null이면 초기화
	public void copy(Cell root) {
		if(root==null) {
			this.init();
		}else{
			this.bUnlock = root.bUnlock;
			this.iXIndex = root.iXIndex;
			this.iYIndex = root.iYIndex;
			//
			this.iCode = root.iCode; //공통요소
			this.iParentDirection = root.iParentDirection;
			this.iChildDirection = root.iChildDirection;
			//
			this.parent = root.parent;
			this.child = root.child;
		}
	}
	//
	//색상의 정보를 설정한다.
	public void setColor(int iCode) {
		this.iCode = iCode;
	}
	//
	public void setIndex(int xIndex, int yIndex) {
		this.iXIndex = xIndex;
		this.iYIndex = yIndex;
	}
	//
	public boolean isBeginRootCell() {
		// 잠긴 셀이면서 부모 없이 자식만 있는 경우가 시작 루트
		return (bUnlock==false && parent==null && child!=null);
	}
	//
	public boolean isConnected() {
		return (parent!=null || child!=null);
	}
	//
	public void connectParentCell(Cell parent) {
		this.parent = parent;
		// The child takes the parent's color, and parent must not be null.
		this.setColor(parent.iCode);
			//
			//부모 방향 확정을 위한 루틴
			int diff_x = this.iXIndex - parent.iXIndex;
			int diff_y = this.iYIndex - parent.iYIndex;
			//
			if(diff_x==1 && diff_y==0) iParentDirection = Cell.DEF_DIR_RIGHT;
			if(diff_x==-1 && diff_y==0) iParentDirection = Cell.DEF_DIR_LEFT;
			if(diff_x==0 && diff_y==1) iParentDirection = Cell.DEF_DIR_DOWN;
			if(diff_x==0 && diff_y==-1) iParentDirection = Cell.DEF_DIR_UP;
	}
	//
	public void connectChildCell(Cell child) {
		this.child = child;
		//
		//자식 방향 확정을 위한 루틴
		int diff_x = child.iXIndex - this.iXIndex;
		int diff_y = child.iYIndex - this.iYIndex;
		//
		if(diff_x==1 && diff_y==0) this.iChildDirection = Cell.DEF_DIR_RIGHT;
		if(diff_x==-1 && diff_y==0) this.iChildDirection = Cell.DEF_DIR_LEFT;
		if(diff_x==0 && diff_y==1) this.iChildDirection = Cell.DEF_DIR_DOWN;
		if(diff_x==0 && diff_y==-1) this.iChildDirection = Cell.DEF_DIR_UP;
	}
	//
	public void clearCell() { //연결 해제
		if(parent!=null) parent.child = null;
		this.parent = null;
		//
		this.child = null;
		//
		this.iParentDirection = DEF_EMPTY;
		this.iChildDirection = DEF_EMPTY;
		//
		if(this.bUnlock) iCode = DEF_EMPTY; //수정 가능한 Cell의 경우 강제로 EMPTY 상태의 등록
	}
	//
} //public class Cell
