/*
 * Runs a line-connecting puzzle board in which each colour has two locked end cells and the player
 * draws a path of linked cells between them. init parses a puzzle string to size the board, place
 * the locked ends and read the best move count. touchBoard then handles each touch: it either
 * starts a pick of a colour or extends, cuts or overwrites the chain held by the Cell parent and
 * child links. After each change the chains are walked into per-colour LineBuffer segments for
 * drawing. setStackLines snapshots every chain into StackLine and keeps the prior snapshot in
 * PrevStackLine, so undo can swap the two and relink; isComplete reports whether every pair is
 * joined and no cell is empty.
 */
package com.obvora.drlink;

import com.obvora.drlink.tool.Grid8x8Table;
import com.obvora.drlink.tool.LineBuffer;

public class PuzzleBoard {
	/**
	 * Allocated once at 10x10 and indexed [x][y]; after init only the top-left iCellLen by
	 * iCellLen square is read or written.
	 */
	public Cell[][] board_cell = new Cell[10][10]; //활성화된 인덱스 0~iCellLen-1
	/**
	 * Colour code c uses row c-1, and its two slots hold the locked end cells placed by init.
	 */
	public Cell[][] RootCell = new Cell[Cell.MAX_COLOR][2];
	/**
	 * Per colour, the chain's cells in link order from its starting root, at most 50, filled by
	 * setStackLines and ended by the first null.
	 */
	public Cell[][] StackLine = new Cell[Cell.MAX_COLOR][50];
	/**
	 * Holds the snapshot taken before the last setStackLines; undo swaps it with StackLine.
	 */
	public Cell[][] PrevStackLine = new Cell[Cell.MAX_COLOR][50];
	/**
	 * Straight segments rebuilt from the live links here, and from StackLine in LineStackRender.
	 */
	public LineBuffer[] LineRender = new LineBuffer[Cell.MAX_COLOR];
	public LineBuffer[] LineStackRender = new LineBuffer[Cell.MAX_COLOR];
	/**
	 * The cell the drawn path currently ends on; -1 when no stroke is active.
	 */
	private int iPrevPickXIdx, iPrevPickYIdx;
	/**
	 * iPickColor is 0 when nothing is picked; iPrevPickColor lets a re-pick of the same colour go
	 * uncounted as a new move.
	 */
	public int iPickColor, iPrevPickColor;
	public int iBestMove;
	float fPickR, fPickG, fPickB;
	/**
	 * Set when an overwrite cuts through a colour that was joined, and cleared when reconnectCell
	 * relinks a chain.
	 */
	boolean bDisconnected;
	public int iCellLen;
	public int iCurMove;
	public int iBoardState; // 게임 컨트롤 상태 관리

	/**
	 * Results returned by isComplete; DEF_NONE is also the iBoardState value after init and reset.
	 */
	public static final int DEF_NONE = 0;
	public static final int DEF_NOT_FILL = 1;
	public static final int DEF_NOT_CONNECT_ROOT_CELL = 2;
	public static final int DEF_ALL_CONNECTED = 3;

	public int iStageNumber;
	public boolean bMeClear;
	public boolean bOppClear;

	/**
	 * Builds every buffer and all 100 cells up front, so init can reuse them for any board size up
	 * to 10.
	 */
	public PuzzleBoard() {
		for(int i=0;i<Cell.MAX_COLOR;i++){
			LineRender[i] = new LineBuffer();
			LineStackRender[i] = new LineBuffer();
		}
		for(int i=0;i<10;i++){
			for(int j=0;j<10;j++){
				board_cell[i][j] = new Cell();
				board_cell[i][j].setIndex(i, j);
			}
		}
	}
	private void clearRootCell(){
		for (int i = 0; i < Cell.MAX_COLOR; i++) {
			for(int j=0;j<2;j++){
				RootCell[i][j] = null;
			}
		}
	}
	/**
	 * An empty cell is ignored. The first cell of a colour fills slot 0 and any later one fills
	 * slot 1, so the slots must be cleared before a board is loaded.
	 */
	private void setRootCell(Cell pCell) {
		int iColor = pCell.iCode;
		if (iColor == Cell.DEF_EMPTY)
			return;
		iColor--;
		if (RootCell[iColor][0] == null) {
			RootCell[iColor][0] = pCell;
		} else {
			RootCell[iColor][1] = pCell;
		}
	}
	/**
	 * Takes a one-based colour code, unlike clearRenderLineStack(int), which takes a zero-based
	 * index.
	 */
	private void clearLineStack(int iColor) {
		for (int j = 0; j < 50; j++) {
			StackLine[iColor-1][j] = null;
		}
	}
	private void clearLinesStack() {
		for (int i = 0; i < Cell.MAX_COLOR; i++) {
			for (int j = 0; j < 50; j++) {
				StackLine[i][j] = null;
			}
		}
	}
	public void clearRenderLineStack(int iColor) {
		LineStackRender[iColor].clear();
	}
	public void clearRenderLineStack() {
		for (int i = 0; i < Cell.MAX_COLOR; i++) {
			LineStackRender[i].clear();
		}
	}
	public void clearRenderLine() {
		for (int i = 0; i < Cell.MAX_COLOR; i++) {
			LineRender[i].clear();
		}
	}
	/**
	 * Calls clearCell on every active cell; resetGame and undo run it before rebuilding links.
	 */
	private void allClearLine() {
		for(int j=0;j<iCellLen;j++){
			for(int i=0;i<iCellLen;i++){
				board_cell[i][j].clearCell();
			}
		}
	}
	public void clearLine(int iColor) {
		for(int j=0;j<iCellLen;j++){
			for(int i=0;i<iCellLen;i++){
				if(board_cell[i][j].iCode==iColor) {
					board_cell[i][j].clearCell();
				}
			}
		}
	}

	/**
	 * True when a chain leaves one end and reaches the other, meaning one root has a child and the
	 * other has a parent. For example, code 3 checks row 2.
	 */
	public boolean CheckConnectLine(int iCode) { // 어떤 색이 모든 들이 연결되었는지 체크
		if(iCode==Cell.DEF_EMPTY)
			return false;
		iCode--;
		if(RootCell[iCode][0]==null)
			return false;
		if(RootCell[iCode][1]==null)
			return false;
		if(RootCell[iCode][0].child!=null && RootCell[iCode][1].parent!=null)
			return true;
		if(RootCell[iCode][1].child!=null && RootCell[iCode][0].parent!=null)
			return true;
		return false;
	}


	/**
	 * Used for a diagonal jump: the two cells passed are the corners between the touched cell and
	 * the previous one. Null when both are locked, and then betweenConnect does nothing.
	 */
	private Cell curveBetweenConnect(Cell pCellA, Cell pCellB) {
		// 빈 칸을 우선하고, 없으면 잠기지 않은 칸을 고른다
		if( pCellA.bUnlock && pCellA.iCode==Cell.DEF_EMPTY ) {
			return pCellA;
		}
		else if( pCellB.bUnlock && pCellB.iCode==Cell.DEF_EMPTY ) {
			return pCellB;
		}
		else if( pCellA.bUnlock ) {
			return pCellA;
		}
		else if( pCellB.bUnlock ) {
			return pCellB;
		}
		else
			return null;
	}

	/**
	 * Used for a two-step straight jump: an empty unlocked middle cell is returned to be linked
	 * in.
	 */
	private Cell straightBetweenConnect(Cell pCellA, Cell pCellB) {
		if(pCellA.bUnlock && pCellA.iCode==Cell.DEF_EMPTY ) {
			return pCellA;
		}
		else if(!pCellA.bUnlock && pCellA.iCode==iPickColor && !pCellA.isBeginRootCell() ) { //!=root cell
			// The middle cell is the far end of the picked colour, so the path closes there: the
			// chain past it is cut and it is linked to the previous cell. Returning null leaves
			// the touched cell beyond it alone.
			disConnectChildLine(pCellA);
			pCellA.clearCell();
			connectCell(pCellA, pCellB);
			return null;
		}
		else
			return null;
	}

	/**
	 * pAfterCell is the touched cell and pPickedCell the previous path end. Only jumps with
	 * |dx|+|dy| equal to 2 pick a middle cell. For example, previous (3,3) and touched (4,4) give
	 * dx=1, dy=1 and test the corners board_cell[3][4] and board_cell[4][3].
	 */
	private void betweenConnect(int xIdx, int yIdx, int iXDif, int iYDif, Cell pAfterCell, Cell pPickedCell, boolean bUnlockOrZeroCode) {
		//pCellA 어떤 색으로 채울지 결정
		Cell pCellA = null;

		if( Math.abs(iXDif)+Math.abs(iYDif)==2 ) {
			if( iXDif==1 && iYDif==1 ) {
				pCellA = curveBetweenConnect(board_cell[xIdx-1][yIdx], board_cell[xIdx][yIdx-1]);
			}
			else if( iXDif==-1 && iYDif==-1 ) {
				pCellA = curveBetweenConnect(board_cell[xIdx+1][yIdx], board_cell[xIdx][yIdx+1]);
			}
			else if( iXDif==1 && iYDif==-1 ) {
				pCellA = curveBetweenConnect(board_cell[xIdx-1][yIdx], board_cell[xIdx][yIdx+1]);
			}
			else if( iXDif==-1 && iYDif==1 ) {
				pCellA = curveBetweenConnect(board_cell[xIdx+1][yIdx], board_cell[xIdx][yIdx-1]);
			}
			else if( iXDif==2 && iYDif==0 ) {
				pCellA = straightBetweenConnect(board_cell[xIdx-1][yIdx], pPickedCell);
			}
			else if( iXDif==-2 && iYDif == 0 ) {
				pCellA = straightBetweenConnect(board_cell[xIdx+1][yIdx], pPickedCell);
			}
			else if( iXDif==0 && iYDif == 2 ) {
				pCellA = straightBetweenConnect(board_cell[xIdx][yIdx-1], pPickedCell);
			}
			else if( iXDif==0 && iYDif ==-2 ) {
				pCellA = straightBetweenConnect(board_cell[xIdx][yIdx+1], pPickedCell);
			}
		}

		//pCellA 있으면 pCellB와 연결
		if(pCellA!=null) {
			// Skips a middle cell that already carries the previous cell's code, so a cell already
			// in the chain is not linked twice.
			if(pPickedCell.iCode == pCellA.iCode)
				return;

			// bUnlockOrZeroCode comes from touchBoard's bTerminateBlock, so a locked touched cell
			// is accepted only when it is the picked colour's end.
			if( pCellA.bUnlock && (pAfterCell.bUnlock || bUnlockOrZeroCode) && !CheckConnectLine(iPickColor) ) {
				// Cut and clear both cells before relinking, so that the order stays pPickedCell,
				// then pCellA, then pAfterCell. A joined colour links nothing, so nothing is cut.
				disConnectChildLine(pCellA); //초기화는 끊어주고 다시 연결해야한다! 아니면 꼬인다
				disConnectChildLine(pAfterCell);
				pCellA.clearCell();
				pAfterCell.clearCell();
				connectCell(pCellA, pPickedCell); //list 순서에 맞게 연결
				connectCell(pAfterCell, pCellA);

				// The touched cell becomes the new path end only when both links were made.
				iPrevPickXIdx = xIdx;
				iPrevPickYIdx = yIdx;
			}
		}
	}
	/**
	 * Makes pCellA the child of pCellB. Links are added only while the picked colour is still
	 * unjoined, but the render lines are rebuilt in every case.
	 */
	private void connectCell(Cell pCellA, Cell pCellB) {
		if(!CheckConnectLine(iPickColor)) { //색이 연결이 안될때만...
			pCellA.connectParentCell(pCellB);
			pCellB.connectChildCell(pCellA);
		}
		
		setRenderLine();
	}
	/**
	 * Clears each cell reached through child links after pCell and keeps pCell itself; the
	 * 200-step cap bounds the walk.
	 */
	private void disConnectChildLine(Cell pCell) {//마지막 셀까지 끊는다 , 마지막 끝셀은 무조건 끊는다
		Cell pDel, pSubCell = pCell.child;
		int i;
		for(i=0;i<200;i++){
			if(pSubCell!=null){
				// The next link is read before pDel is cleared, so the walk does not depend on
				// pDel's state after clearCell.
				pDel = pSubCell;
				pSubCell = pSubCell.child;
				pDel.clearCell();
			}
			else
				break;
		}
	}
	/**
	 * Sets the pick's RGB components for codes 1 to 12; any other code leaves the previous values
	 * in place.
	 */
	private void setPickColor() {
		switch(iPickColor) {
			case 1:
				fPickR = 0.95686275f;fPickG = 0.45882353f;fPickB = 0.7647059f;
				break;
			case 2:
				fPickR = 0.8862745f;fPickG = 0.52156866f;fPickB = 0.0f;
				break;
			case 3:
				fPickR = 0.95686275f;fPickG = 0.85882354f;fPickB = 0.023529412f;
				break;
			case 4:
				fPickR = 0.5372549f;fPickG = 0.7607843f;fPickB = 0.05490196f;
				break;
			case 5:
				fPickR = 0.46666667f;fPickG = 0.7607843f;fPickB = 0.96862745f;
				break;
			case 6:
				fPickR = 0.6431373f;fPickG = 0.4745098f;fPickB = 0.9843137f;
				break;
			case 7:
				fPickR = 0.14117648f;fPickG = 0.3764706f;fPickB = 0.7529412f;
				break;
			case 8:
				fPickR = 0.4745098f;fPickG = 0.42745098f;fPickB = 0.42745098f;
				break;
			case 9:
				fPickR = 0.8235294f;fPickG = 0.101960786f;fPickB = 0.101960786f;
				break;
			case 10:
				fPickR = 0.015686275f;fPickG = 0.54901963f;fPickB = 0.1764706f;
				break;
			case 11:
				fPickR = 0.6039216f;fPickG = 0.19215687f;fPickB = 0.54901963f;
				break;
			case 12:
				fPickR = 0.76862746f;fPickG = 0.76862746f;fPickB = 0.76862746f;
				break;
		}
	}
	/**
	 * Parses a string of ';' fields. The first character gives the board size; field 0 is a comma
	 * list whose fourth item is the best move count. Each later field k is colour k, and its first
	 * and last comma items are flat indices of the two ends.
	 */
	public void init(int iStageNum, int iPuzzleNum) {
		iBoardState = DEF_NONE;

		iStageNumber = iStageNum;
		String strLevel = Grid8x8Table.getPuzzle(iStageNum, iPuzzleNum);
		String[] arrayGrid = strLevel.split(";");
		char charXlen;
		charXlen = strLevel.charAt(0);
		// The size character is read as one digit with letters from 10 up: '8' gives 56-48=8, and
		// 'A' gives 65-55=10.
		iCellLen = charXlen-(charXlen>'9'?55:48);

		bMeClear = false;
		bOppClear = false;
		
		for(int j=0;j<iCellLen;j++){
			for(int i=0;i<iCellLen;i++){
				board_cell[i][j].init();
				board_cell[i][j].setIndex(i, j);
			}
		}

		// initPick runs before resetGame so that the iPrevPickColor it may store is then zeroed.
		// The roots are cleared before the ends are placed, because setRootCell fills slot 0 only
		// when it is null.
		initPick();
		clearRootCell();
		resetGame();
		String[] fields = arrayGrid[0].split(",");
		iBestMove = Integer.parseInt(fields[3]);

		int i,j, iColor, iColorCnt = arrayGrid.length;
		Cell temp;
		// Colour codes start at 1, so there are arrayGrid.length-1 colours.
		for(iColor=1;iColor<iColorCnt;iColor++){
			fields = arrayGrid[iColor].split(",");
			i = Integer.parseInt(fields[0]);
			// A flat index maps to column i%iCellLen and row i/iCellLen; on an 8 board, 19 gives
			// board_cell[3][2].
			j = i/iCellLen;
			i %= iCellLen;
			temp = board_cell[i][j];
			temp.setColor(iColor);
			// Locked cells are ends that touches cannot overwrite or take into another path.
			temp.bUnlock = false;
			setRootCell(temp);
			i = Integer.parseInt(fields[fields.length-1]);
			j = i/iCellLen;
			i %= iCellLen;
			temp = board_cell[i][j];
			temp.setColor(iColor);
			temp.bUnlock = false;
			setRootCell(temp);
		}
	}
	/**
	 * Ends the current stroke; with iPickColor at 0, the next touchBoard starts a new pick.
	 */
	public void initPick() { //begin new turn
		iPrevPickXIdx = iPrevPickYIdx = -1;
		if(iPickColor!=0) {
			iPrevPickColor = iPickColor; //이전에 선택한 컬러 기억
		}
		iPickColor = 0;
	}
	/**
	 * StackLine is emptied before it is copied into PrevStackLine, so an undo right after a reset
	 * restores no chain.
	 */
	public void resetGame() {
		iCurMove = 0;
		iPrevPickColor = 0;
		iBoardState = DEF_NONE;

		allClearLine();
		clearLinesStack();
		setPrevStackLines();
		clearRenderLine();
		clearRenderLineStack();
	}

	/**
	 * Only one level is kept: the current and previous snapshots are swapped, so a second undo
	 * brings back the state the first one left.
	 */
	public void undo() {
		allClearLine();
		clearRenderLine();
		clearRenderLineStack();

		int i,j;
		Cell temp;


		for(i=0;i<Cell.MAX_COLOR;i++) { //color
			for(j=0;j<50;j++) { //connect
				temp = StackLine[i][j];
				StackLine[i][j] = PrevStackLine[i][j];
				PrevStackLine[i][j] = temp;
			}
		}
		tryReconnectLines();
		
		setRenderLine();
		setRenderLineStack();
	}

	private void tryReconnectLines() {
		for(int iColor = 0; iColor<Cell.MAX_COLOR;iColor++) {
			reconnectCell(iColor+1, StackLine[iColor]);
		}

	}

	//input : Prev line
	private void reconnectCell(int iColor, Cell[] pCell) {
		// The colour being drawn is left as the live links have it.
		if(iPickColor == iColor) {
			return;
		}
		
		// Each stored cell is relinked to the one before it. The walk stops at the first gap, or
		// at a cell now held by another colour, so only the part up to an overwrite comes back.
		for(int i=1;i<50;i++) {
			if(pCell[i]==null)
				break;
	
			if(iPickColor != iColor && (pCell[i].iCode==Cell.DEF_EMPTY || pCell[i].iCode==iColor) ) { //해당 iColor가 아닐때만 연결해 가면서 간다 [1 라인만 연결해보기] (pCell[i].iCode==0 이 도한 해당 콜럼에 안닿은 것으로 인식한다)
				//double connect
				pCell[i].connectParentCell(pCell[i-1]);
				pCell[i-1].connectChildCell(pCell[i]);
				bDisconnected = false;
			}
			else {
				break;
			}
		}
	}
	/**
	 * Writes the chain from index 0 and never nulls the slots after it, so the caller must clear
	 * pStack first.
	 */
	private void addLineToStack(Cell pCell, Cell[] pStack) {
		int i, iConnectSize =50;
		for(i=0;i<iConnectSize;i++) {
			if(pCell==null) {
				break;
			}
			pStack[i] = pCell;
			pCell = pCell.child;
		}
	}
	/**
	 * The current snapshot is saved into PrevStackLine before clearing, and reversing the two
	 * calls would lose it. Only a colour with a starting root is stored, beginning at that root.
	 */
	public void setStackLines() {
		setPrevStackLines();
		clearLinesStack();

		for(int iColor=0;iColor<Cell.MAX_COLOR;iColor++){
			if(RootCell[iColor]==null){
				continue;
			}
			if( RootCell[iColor][0]==null || RootCell[iColor][1]==null)
				continue;
			if( RootCell[iColor][0].isBeginRootCell() ) { //parent null , 해당 root가 시작점이면
				addLineToStack(RootCell[iColor][0], StackLine[iColor]);
			}
			else if(RootCell[iColor][1].isBeginRootCell() ){
				addLineToStack(RootCell[iColor][1], StackLine[iColor]);
			}
		}
	}
	public void setPrevStackLines() {
		for(int i=0;i<Cell.MAX_COLOR;i++) {
			for(int j=0;j<50;j++) { //connect
				PrevStackLine[i][j] = StackLine[i][j];
			}
		}
	}
	/**
	 * Walks each colour's chain from its starting root and merges runs in one direction into one
	 * segment; iPenDir is 1 for a step in y with x unchanged and 2 otherwise. For example,
	 * (0,0)->(0,1)->(0,2)->(1,2) gives segment 0 from (0,0) to (0,2) and segment 1 from (0,2) to
	 * (1,2), with iSize 3, one per step.
	 */
	public void setRenderLine() {
		int j,k;
		clearRenderLine();
		int iSize = Cell.MAX_COLOR;
		Cell pCellSample;
		Cell pCellSub;

		for(k=0;k<iSize;k++) {
			if( RootCell[k][0]==null || RootCell[k][1]==null)
				continue;

			if( RootCell[k][0].isBeginRootCell() ) {
				pCellSample = RootCell[k][0];
			}
			else if(RootCell[k][1].isBeginRootCell() ){
				pCellSample = RootCell[k][1];
			}
			else
				continue;

			int iDir = 0, iPenDir = 0;

			LineRender[k].line[0].iStartXIdx = pCellSample.iXIndex;
			LineRender[k].line[0].iStartYIdx = pCellSample.iYIndex;

			pCellSub = pCellSample.child;
			j=0;
			while(true) {
				if(pCellSub==null) {
					break;
				}
				
				iPenDir = 2;
				if(pCellSample.iXIndex == pCellSub.iXIndex && pCellSample.iYIndex != pCellSub.iYIndex){
					iPenDir = 1;
					if(iDir==0){
						iDir=1;
					}
				}
				else{
					if(iDir==0)
						iDir=2;
				}

				if(iDir!=iPenDir){
					j++;
					LineRender[k].line[j].iStartXIdx = pCellSample.iXIndex;
					LineRender[k].line[j].iStartYIdx = pCellSample.iYIndex;
				}

				LineRender[k].line[j].iEndXIdx = pCellSub.iXIndex;
				LineRender[k].line[j].iEndYIdx = pCellSub.iYIndex;
				LineRender[k].line[j].isActivate = true;
				LineRender[k].iSize++;

				iDir = iPenDir;

				pCellSample = pCellSub;
				pCellSub = pCellSub.child;
			}
		} //for(k)
	}

	/**
	 * Same merging as setRenderLine, but it starts at StackLine[k][0] and then follows the live
	 * child links rather than the later array entries.
	 */
	public void setRenderLineStack() {
		int j,k;
		clearRenderLineStack();
		Cell pCellSample;
		Cell pCellSub;

		for(k=0;k<Cell.MAX_COLOR;k++) {
			if( StackLine[k][0]==null )
				continue;

			pCellSample = StackLine[k][0];

			int iDir = 0, iPenDir = 0;

			LineStackRender[k].line[0].iStartXIdx = pCellSample.iXIndex;
			LineStackRender[k].line[0].iStartYIdx = pCellSample.iYIndex;

			pCellSub = pCellSample.child;
			j=0;
			while(true) {
				if(pCellSub==null) {
					break;
				}

				iPenDir = 2;
				if(pCellSample.iXIndex == pCellSub.iXIndex && pCellSample.iYIndex != pCellSub.iYIndex){
					iPenDir = 1;
					if(iDir==0){
						iDir=1;
					}
				}
				else{
					if(iDir==0)
						iDir=2;
				}

				if(iDir!=iPenDir){ //방향이 바뀌면 새 선분 시작
					j++;
					LineStackRender[k].line[j].iStartXIdx = pCellSample.iXIndex;
					LineStackRender[k].line[j].iStartYIdx = pCellSample.iYIndex;
				}

				LineStackRender[k].line[j].iEndXIdx = pCellSub.iXIndex;
				LineStackRender[k].line[j].iEndYIdx = pCellSub.iYIndex;
				LineStackRender[k].line[j].isActivate = true;
				LineStackRender[k].iSize++;

				iDir = iPenDir;

				pCellSample = pCellSub;
				pCellSub = pCellSub.child;
			}
		} //for(k)
	}

	/**
	 * With no pick, touching a coloured cell starts one and counts a move when the colour differs
	 * from the last pick. Touching a locked end wipes that colour's links and stored snapshot,
	 * while touching a path cell cuts its chain after it. During a pick, each touch is measured
	 * against the current path end.
	 */
	public void touchBoard(int xIndex, int yIndex) {
		if(iPickColor==0) { //new pick
			Cell pPicked = board_cell[xIndex][yIndex];
			if(pPicked.iCode==Cell.DEF_EMPTY){
				return;
			}

			iPickColor = pPicked.iCode;
			if(iPickColor!=iPrevPickColor) { //move check
				iCurMove++;
			}

			setPickColor();
			// This overload takes a zero-based index, hence the -1.
			clearRenderLineStack(iPickColor-1);

			iPrevPickXIdx = xIndex;
			iPrevPickYIdx = yIndex;

			if(!pPicked.bUnlock) {
				clearLine(iPickColor);
				clearLineStack(iPickColor);
				setRenderLine();
				setRenderLineStack();
			}
			else {
				disConnectChildLine(pPicked);
				setRenderLine();
			}
		}
		else { //draw line
			Cell pPrev, pPicked = board_cell[xIndex][yIndex];
			// Valid here because the touch that started the pick set these indices.
			pPrev = board_cell[iPrevPickXIdx][iPrevPickYIdx];
			int iXDif = xIndex-iPrevPickXIdx;
			int iYDif = yIndex-iPrevPickYIdx;
			int iXabs = Math.abs(iXDif);
			int iYabs =Math.abs(iYDif);

			boolean bFillBlock = ( pPicked.iCode==Cell.DEF_EMPTY && pPrev.iCode==iPickColor );//pPicked(다음 놓을 cell) 빈칸으로 간주
			boolean bTerminateBlock = ( pPicked.iCode==iPickColor && !pPicked.bUnlock );
			// True only for a single orthogonal step: dx=1, dy=0 passes, and dx=1, dy=1 fails.
			boolean bDirectConnect = (iXabs == 1 || iYabs == 1) && (iXabs+iYabs) == 1; 

			if(!pPicked.isConnected()) { //pPicked가 비어있는 곳.
				if(bDirectConnect) { //접하는 곳. pPicked를 해당 iColor로 연결
					if(bFillBlock || bTerminateBlock) {
						connectCell(pPicked, pPrev);
						iPrevPickXIdx = xIndex;
						iPrevPickYIdx = yIndex;
					}
				}
				else {
					// Non-adjacent touches go to betweenConnect, which acts only on two-step
					// jumps.
					betweenConnect(xIndex, yIndex, iXDif, iYDif, pPicked, pPrev, bTerminateBlock );
				}
			}
			else { //pPicked가 이어진경우
				if(iPickColor==pPicked.iCode) {
					// Touching the picked colour's own path shortens it to that cell. Other
					// colours are then relinked from StackLine, which restores the parts of their
					// chains that the cut cells had overwritten.
					disConnectChildLine(pPicked);
					tryReconnectLines();
					setRenderLine();
					iPrevPickXIdx = xIndex;
					iPrevPickYIdx = yIndex;
				}
				else { //pPrev가 pPicked랑 색깔 다른 경우.. 붙일수 있는 경우엔 색깔에 상관없이 레이어 에러나기전까지 블록을 덥어씌운다.
					// Overwriting takes an adjacent unlocked cell of another colour only when the
					// path end is coloured and the picked colour is not already joined.
					if(pPrev.iCode!=Cell.DEF_EMPTY && pPicked.bUnlock && bDirectConnect) {
						if( !CheckConnectLine (pPrev.iCode) ) { //pPrev가 이어진 색이면 절대 못건든다 , 안이어진색만 건들수 있다
							if( CheckConnectLine (pPicked.iCode) ) { //pPicked가 이어진 색이면 끊는다
								bDisconnected = true;
							}

							disConnectChildLine(pPicked);
							pPicked.clearCell();
							connectCell(pPicked, pPrev); //색깔이 다른 상태이므로 connectOnly
							iPrevPickXIdx = xIndex;
							iPrevPickYIdx = yIndex;
						}
					}
				}
			}
		}
	}
	/**
	 * Links the path end to an adjacent locked cell of the same colour that has no links. The
	 * checks run left, right, up, then down; each success moves the end index, so later checks are
	 * made from the new position while pRoot stays the original cell.
	 */
	public void smartConnectToRoot() {
		if( iPrevPickXIdx!=-1 && iPrevPickYIdx!=-1) {
			Cell pRoot = board_cell[iPrevPickXIdx][iPrevPickYIdx];
			Cell pTemp;
			if(iPrevPickXIdx > 0) { //left
				pTemp = board_cell[iPrevPickXIdx-1][iPrevPickYIdx];
				if(!pTemp.bUnlock && pTemp.iCode==pRoot.iCode && pTemp.child==null && pTemp.parent==null) {
					connectCell(pTemp, pRoot);
					iPrevPickXIdx--;
				}
			}
			if(iPrevPickXIdx < iCellLen-1) { //right
				pTemp = board_cell[iPrevPickXIdx+1][iPrevPickYIdx];
				if(!pTemp.bUnlock && pTemp.iCode==pRoot.iCode && pTemp.child==null && pTemp.parent==null) {
					connectCell(pTemp, pRoot);
					iPrevPickXIdx++;
				}
			}
			if(iPrevPickYIdx > 0) { //up
				pTemp = board_cell[iPrevPickXIdx][iPrevPickYIdx-1];
				if(!pTemp.bUnlock && pTemp.iCode==pRoot.iCode && pTemp.child==null && pTemp.parent==null) {
					connectCell(pTemp, pRoot);
					iPrevPickYIdx--;
				}
			}
			if(iPrevPickYIdx < iCellLen-1) { //down
				pTemp = board_cell[iPrevPickXIdx][iPrevPickYIdx+1];
				if(!pTemp.bUnlock && pTemp.iCode==pRoot.iCode && pTemp.child==null && pTemp.parent==null) {
					connectCell(pTemp, pRoot);
					iPrevPickYIdx++;
				}
			}
		}
	}
	/**
	 * A colour fails when it has a slot-0 root but not both roots connected; after that, any empty
	 * active cell gives DEF_NOT_FILL. bMeClear is set only on full success, and iBoardState is not
	 * changed here.
	 */
	public int isComplete() {
		int i,j,iRootCount=0,iConnectCount=0;
		for(i=0;i<Cell.MAX_COLOR;i++){
			if(RootCell[i][0]!=null){
				iRootCount++;
			}
			if(RootCell[i][0]!=null && RootCell[i][1]!=null) {
				if(RootCell[i][0].isConnected() && RootCell[i][1].isConnected()) {
					iConnectCount++;
				}
			}
		}

		if(iRootCount != iConnectCount) { //모든 루트 셀은 연결되어 있어야한다.
			return DEF_NOT_CONNECT_ROOT_CELL;
		}

		//연결이 가능한 타일은 전부 채워졌는지 검사한다.(루트셀 검사는 하지 않는다)
		for(i=0;i<iCellLen;i++) {
			for(j=0;j<iCellLen;j++) {
				if( board_cell[i][j].iCode==Cell.DEF_EMPTY ){
					return DEF_NOT_FILL;
				}
			}
		}

		bMeClear = true;
		return DEF_ALL_CONNECTED;
	}
}
