/*
 * Keeps a 10 by 7 match-three board for a two-player turn game. Tiles live in elements under codes
 * 0 to 69 and are copied into the positions and typeGrid arrays, which every scan reads.
 * update(delta) picks one phase per frame from the needsRefresh, hasMatches and addQueue flags, so
 * settling, match detection and refilling spread over several frames. A swap, made locally or
 * received through applyMove, moves two tiles; deleteMatches then queues runs of three or more,
 * scoreMatches moves the players' counters, and checkGameOver passes the turn through static
 * fields of GameScreen3. The board and queued types travel as dash-separated integer strings sent
 * through game.game.sendCommand, led by command numbers 5, 7 or 8.
 */
package ua.selvotor.androidgames.triada;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Random;

public class GameBoard2 {
    /**
     * Static, so the running time adds up across every board instance; update adds each frame's
     * delta.
     */
    protected static float totalTime;
    /**
     * Last frame delta stored by update; dropElements, dropAndAddElements and swapTiles read it
     * because they get no time argument.
     */
    public float delta;
    public float elapsed;
    /**
     * Scratch reference reused by several methods, so after any of them it just holds whichever
     * tile was touched last.
     */
    public MovingBody currentTile;
    protected int spare;
    protected int specialUses;
    /**
     * Set to 2 by checkGameOver once either player's counter is at zero or below.
     */
    protected int state;
    /**
     * While true, update runs updateElements every frame; swaps, drops, matches and removals set
     * it, and updateElements clears it once matches is empty.
     */
    public boolean needsRefresh = false;
    public boolean autoFill = false;
    /**
     * Second in update's priority: when needsRefresh is false and this is true, updateMoving runs,
     * which is where deleteMatches is called during play, besides dropAndAddElements after a
     * refill.
     */
    public boolean hasMatches = false;
    /**
     * True from a swap until the cascade it started finds no more matches; deleteMatches then
     * calls checkGameOver, which clears it.
     */
    public boolean shiftPending = false;
    /**
     * Whether swapTiles should broadcast the swap; applyMove passes false so a move received from
     * the other side is not sent back.
     */
    public boolean sendMove = false;
    /**
     * Sum of matched values 1 to 5, filled by scoreMatches and applied to a counter there;
     * checkGameOver zeroes it.
     */
    protected int points = 0;
    /**
     * Grows by four for each matched type 6 tile in scoreMatches; checkGameOver zeroes it.
     */
    protected int bonusPoints = 0;
    protected int limit = 100;
    /**
     * Player number of the last swap, from swapTiles' pl argument; scoreMatches uses it to pick
     * which counter changes.
     */
    protected int player = 0;
    protected int frame;
    /**
     * Both counters start at 300 in the constructor; scoreMatches lowers and raises them, and
     * checkGameOver sets state 2 when one is at or below zero.
     */
    protected int playerOneLeft;
    protected int playerTwoLeft;
    /**
     * Holds the board as types joined by "-" in code order after fillPendingElements;
     * sendBoardState and sendGeneratedElements later overwrite it with their whole outgoing
     * message.
     */
    String stateString = "";
    /**
     * Queue of upcoming tile types: addNewElements takes from index 0, while
     * sendGeneratedElements, fillPendingElementsFromQueue, addElementsFromString and
     * appendElements append to the end.
     */
    ArrayList<Integer> newElements = new ArrayList<>();
    ArrayList<Integer> reserve = new ArrayList<>();
    /**
     * Codes of matched tiles waiting to be reused; addNewElements gives each new tile the code at
     * the front, so keys stay within 0 to 69.
     */
    ArrayList<Integer> addQueue = new ArrayList<>();
    /**
     * Codes that deleteMatches marked for removal; removeMarkedElements deletes them from elements
     * and empties the list, and addNewElements waits until it is empty.
     */
    ArrayList<Integer> removeQueue = new ArrayList<>();
    /**
     * Every code that deleteMatches marks as matched is appended here.
     */
    ArrayList<Integer> newMatch = new ArrayList<>();
    /**
     * Types of tiles newly marked matched, one entry per tile; scoreMatches turns them into points
     * and clears the list.
     */
    ArrayList<Integer> matches = new ArrayList<>();
    ArrayList<Integer> newType = new ArrayList<>();
    /**
     * Code of the tile in each cell, indexed [first 0 to 9][second 0 to 6], or -1 for an empty
     * cell; codes are stored as floats and cast back to int when read.
     */
    float[][] positions = new float[10][7];
    /**
     * Type of the tile in each cell, or -1 when empty, laid out like positions; the match and
     * triple scans compare these values.
     */
    float[][] typeGrid = new float[10][7];
    /**
     * Scratch grid for deleteMatches: -1 everywhere except cells lying in a run of three or more,
     * which hold the run's type.
     */
    float[][] matchGrid = new float[10][7];
    MainGame game;
    /**
     * Maps a tile code to its tile; a full board has exactly 70 entries, and several methods act
     * only when size() is 70. get returns null for a code with no tile, which the null checks
     * below rely on.
     */
    public final Dictionary<Integer, MovingBody> elements;
    public final Random random;

    /**
     * When GameScreen3.gameStarted is true this side builds a random board, queues 100 types and
     * sends both through startScreen; otherwise it only empties the type lists and leaves the
     * board empty for loadBoard to fill from a received string. Either way both counters restart
     * at 300.
     */
    protected GameBoard2(MainGame game2) {

        this.game = game2;
        this.elements = new Hashtable<>();
        this.random = new Random();

        // autoFill is only set here, so only a board built while gameStarted is true tops up and
        // broadcasts the type queue in checkGameOver.
        if (GameScreen3.gameStarted) {
            autoFill = true;
            fillPendingElements();
            startScreen();
        } else {
            clearLists();
        }

        frame = 0;
        playerOneLeft = 300;
        playerTwoLeft = 300;
        HighScores.spareIntB = 0;
    }

    /**
     * Ends a turn: scores if needed, swaps GameScreen3.turnOwner between 1 and 2, flags the game
     * over when a counter is spent, and refills the type queue when it runs low. deleteMatches
     * calls it once a swap's cascade leaves nothing queued.
     */
    private void checkGameOver() {
        System.out.println("checkGameOver");
        System.out.println("БЫЛ statePlayer= " + GameScreen3.turnOwner);
        // A nonzero points or bonusPoints means scoreMatches already ran since the last reset, as
        // removeMarkedElements does after each removal, so scoring again is skipped; when both are
        // zero, for example after a swap that matched nothing, scoreMatches runs and charges the
        // mover one.
        if (points == 0 && bonusPoints == 0) {
            scoreMatches();
        }
        // Zeroed here so the check above starts fresh next turn.
        points = 0;
        bonusPoints = 0;

        // сменить ход
        if (GameScreen3.flipped == true) {
            // Both flipped branches do the same thing: they swap turnOwner between 1 and 2 and
            // invert gameStarted. Any other turnOwner value leaves both unchanged.
            if (GameScreen3.turnOwner == 1) {
                GameScreen3.turnOwner = 2;
                if (GameScreen3.gameStarted == false) {
                    GameScreen3.gameStarted = true;
                } else {
                    GameScreen3.gameStarted = false;
                }
            } else if (GameScreen3.turnOwner == 2) {
                GameScreen3.turnOwner = 1;
                if (GameScreen3.gameStarted == false) {
                    GameScreen3.gameStarted = true;
                } else {
                    GameScreen3.gameStarted = false;
                }
            }
        } else {
            if (GameScreen3.turnOwner == 2) {
                GameScreen3.turnOwner = 1;
                if (GameScreen3.gameStarted == false) {
                    GameScreen3.gameStarted = true;
                } else {
                    GameScreen3.gameStarted = false;
                }
            } else if (GameScreen3.turnOwner == 1) {
                GameScreen3.turnOwner = 2;
                if (GameScreen3.gameStarted == false) {
                    GameScreen3.gameStarted = true;
                } else {
                    GameScreen3.gameStarted = false;
                }
            }
        }
        // Clearing this stops later deleteMatches calls from ending the turn again until the next
        // swap sets it.
        shiftPending = false;
        // Either counter at zero or below sets state 2; nothing in this class resets it.
        if (playerOneLeft <= 0) {
            state = 2;
        }
        if (playerTwoLeft <= 0) {
            state = 2;
        }
        System.out.println("СТАЛ statePlayer= " + GameScreen3.turnOwner);
        // Example: with 49 types left and autoFill true, 100 more are appended and sent, leaving
        // 149.
        if (newElements.size() < 50 && autoFill == true) {      // Если автоматическое заполнение выполняется
            System.out.println("Выполняется добавление элементов");
            sendGeneratedElements();
        }
    }

    /**
     * Rebuilds positions and typeGrid from every tile, advances tile timers, and on a full board
     * runs deleteMatches. Reached from update while hasMatches is set, and from updateElements for
     * any tile whose state is 1.
     */
    private void updateMoving(float f) {
        System.out.println("elementUpdat");
        // Cleared to -1 first, so a cell whose tile was removed or moved away reads as empty in
        // the rebuilt grids.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                positions[i][j] = -1.0f;
                typeGrid[i][j] = -1.0f;
            }
        }
        int ct = 0;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                // Codes are read in order 0 to 69; the double loop only supplies that count, and
                // each tile's own position, not i and j, decides its cell.
                MovingBody tile = elements.get(ct);
                if (tile != null) {
                    tile.time = 0;
                    tile.updateTime(f); //обнови время на частоту обновления
                    // Position values are truncated to int, so a tile at 3.7 along the first index
                    // is recorded in cell 3.
                    positions[(int) tile.position.a][(int) tile.position.b] = ct;
                    typeGrid[(int) tile.position.a][(int) tile.position.b] = tile.type;
                    // Only tiles marked matched keep the time from the update just made; all
                    // others go back to 0.
                    if (tile.matched != 1) {
                        tile.time = 0;
                    }
                    // A tile in state 1 gets its time reset and advanced by f seventy times within
                    // this one frame.
                    if (tile.state == 1) {
                        for (int ii = 0; ii < 70; ii++) {
                            tile.time = 0;
                            tile.updateTime(f);
                        }
                    }
                }
                ct++;
            }
        }
        // With no matched types waiting, hasMatches drops and update moves on to refilling on
        // later frames.
        if (matches.size() == 0) {
            hasMatches = false;
        }
        // Matches are only looked for on a full board, so while removed codes are still missing no
        // new run is queued.
        if (elements.size() == 70) {
            deleteMatches(f);
        }
    }

    /**
     * Builds the starting board: random types 1 to 5 for all 70 cells with no two equal in
     * generation order, then breaks leftover triples with updateDublicatesTypes, and stores the
     * result in stateString for sendBoardState.
     */
    private void fillPendingElements() {
        newElements.clear();
        newType.clear();
        reserve.clear();
        // Tops the type queue up to 100 before the board is built.
        fillPendingElementsFromQueue();
        int ii = 0;
        int last = 0;
        for (float i = 0; i < 10; i++) { // заполни каждый тайл
            for (float j = 0; j < 7; j++) {
                ii++;
                // nextInt(6) gives 0 to 5 and 0 is raised to 1, so the roll gives 1 with chance 2
                // in 6 and each of 2 to 5 with chance 1 in 6.
                int typ = random.nextInt(6);
                if (typ < 1) {
                    typ = typ + 1;
                }
                // A roll equal to the previous cell is shifted: 5, 4 and 3 go down by 2, 1 becomes
                // 5 and 2 becomes 3. For example, previous 4 and roll 4 gives 2. last carries over
                // from one row to the next, so the first cell of a row is compared with the last
                // cell of the row before.
                if (typ == last) { // Убрать матч при инициализации
                    if (typ == last) {
                        if (typ == 6) {
                            typ = typ - 3;
                            last = typ;
                        } else if (typ == 5 || typ == 4 || typ == 3) {
                            typ = typ - 2;
                            last = typ;
                        } else if (typ == 1) {
                            typ = typ + 4;
                            last = typ;
                        } else if (typ == 2) {
                            typ = typ + 1;
                            last = typ;
                        }
                    }
                } else {
                    last = typ;
                }
                // last holds the adjusted type at this point in every branch, so it is the type
                // stored.
                currentTile = new MovingBody(last, 0, i, j);
                // ii - 1 equals i * 7 + j, so the cell at first index 2 and second index 3 gets
                // code 17.
                elements.put(ii - 1, currentTile);
            }
        }
        // fillGrid must run before updateDublicatesTypes, which finds tiles through positions and
        // would get null for any unfilled cell.
        fillGrid();
        // Changes tile types in place, so the string built below already carries the corrected
        // types.
        updateDublicatesTypes();
        String boardText = "";
        // Codes 0 to 69 are all present here, so the loop covers the whole board in code order.
        for (int ll = 0; ll < elements.size(); ll++) {
            currentTile = elements.get(ll);

            boardText = boardText + currentTile.type + "-";
        }

        System.out.println("ПЕРЕДАЧА ЭЛЕМЕНТОВ = " + boardText);
        // Drops the final "-": "3-1-5-" becomes "3-1-5".
        stateString = boardText.substring(0, boardText.length() - 1);
        System.out.println("isbn2 = " + stateString);
    }

    /**
     * Per-frame entry point: runs at most one phase per call, in priority order, then accumulates
     * time.
     */
    public void update(float delta) {
        // needsRefresh outranks hasMatches, so tiles settle before matches are searched, and
        // refilling waits until neither flag is set.
        if (needsRefresh) {
            updateElements(delta);
        } else if (hasMatches) {
            updateMoving(delta);
        } else if (!hasMatches && addQueue.size() > 0) { //При уничтожении элементов
            addNewElements(delta);
        }
        // totalTime is static and shared, while elapsed belongs to this board.
        totalTime += delta;
        this.delta = delta;
        this.elapsed += delta;
    }

    /**
     * Rebuilds the grids from the tiles, advances their timers, then lets tiles fall into empty
     * cells below; runs every frame while needsRefresh is set.
     */
    public void updateElements(float f) {
        System.out.println("updateElements");
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                positions[i][j] = -1.0f;
                typeGrid[i][j] = -1.0f;
            }
        }
        int ct = 0;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                currentTile = elements.get(ct);
                if (currentTile != null) {
                    positions[(int) currentTile.position.a][(int) currentTile.position.b] = ct;
                    typeGrid[(int) currentTile.position.a][(int) currentTile.position.b] = currentTile.type;
                    currentTile.updateTime(f);
                    if (!(currentTile.matched == 1)) {
                        currentTile.time = 0;
                    }
                    // For a state 1 tile the whole grid is rebuilt again by updateMoving, which
                    // may also call deleteMatches, before this loop goes on.
                    if (currentTile.state == 1) {
                        currentTile.time = 0;
                        updateMoving(f);
                    }
                }
                ct++;
            }
        }
        // needsRefresh only clears once no matched types await scoring, and dropElements just
        // below sets it again if any tile still has a hole under it.
        if (matches.size() == 0) {
            needsRefresh = false;
        }
        dropElements();
    }

    /**
     * Refills removed tiles: for each column whose cell at second index 6 is empty, a new tile
     * takes the type at the front of newElements and the code at the front of addQueue. At most
     * one tile per column is added per call, so deeper holes fill over several calls.
     */
    public void addNewElements(float f) {
        System.out.println("addElem");
        // Acts only after removeMarkedElements has emptied removeQueue and while codes remain to
        // refill.
        if (removeQueue.size() == 0 && addQueue.size() > 0) {
            for (int i = 0; i < typeGrid.length; i++) {
                // Reads typeGrid as last rebuilt, which must show the top cell empty.
                if (typeGrid[i][6] == -1.0f) { // верхняя ячейка пуста - ставим новый элемент
                    System.out.println("addElement.get(0)= " + newElements.get(0) + "Осталось элементов =" + newElements.size());
                    // Each added tile consumes one type from newElements and one code from
                    // addQueue.
                    int typ = newElements.get(0);  //получение типа
                    newElements.remove(0); //удаление из очереди
                    MovingBody e = new MovingBody(typ, 0, i, 6.0f);
                    Assets.applySoundSetting(Assets.shiftSound);  // Новый элемент
                    // The new tile reuses a removed tile's code, so once every queued code is used
                    // elements is back to 70 entries.
                    int code = addQueue.get(0);
                    e.time = 0;
                    elements.put(code, e);
                    addQueue.remove(0); // исключение из очереди добавления
                }
            }
            // Records the new tiles in the grids before the drop scan reads positions.
            rebuildGrid();
            dropAndAddElements(); // добавление нового
        }
    }

    /**
     * Writes every existing tile's code and type into its cell. Cells are not cleared first, so a
     * cell left by a removed tile keeps its old values until updateElements or updateMoving resets
     * the grids.
     */
    public void rebuildGrid() { // Обновим все на доске
        System.out.println("addMassiv");
        for (int k = 0; k < 70; k++) {
            final MovingBody e = elements.get(k);
            if (e != null) {
                positions[(int) e.position.a][(int) e.position.b] = k;
                typeGrid[(int) e.position.a][(int) e.position.b] = e.type;
            }
        }
    }

    /**
     * Does the same as rebuildGrid, with the same rule that empty cells keep whatever they held.
     */
    public void fillGrid() { // Заполнить всю доску
        System.out.println("allMassiv");
        for (int k = 0; k < 70; k++) {
            final MovingBody e = elements.get(k);
            if (e != null) {
                positions[(int) e.position.a][(int) e.position.b] = k;
                typeGrid[(int) e.position.a][(int) e.position.b] = e.type;
            }
        }
    }

    /**
     * Deletes every queued code from elements, which drops the board below 70 entries; that holds
     * off deleteMatches and swapTiles until addNewElements puts the codes back. needsRefresh ends
     * true only if something was removed.
     */
    public void removeMarkedElements() {
        System.out.println("deleteEl");
        needsRefresh = false;
        if (removeQueue.size() > 0) {
            for (int i = 0; i < removeQueue.size(); i++) {
                int code = removeQueue.get(i);
                elements.remove(code);
                needsRefresh = true;
            }
            removeQueue.clear();
            // Scores the matched types right away, so points or bonusPoints is nonzero and
            // checkGameOver does not score the same turn again.
            scoreMatches();
        }
    }

    /**
     * Empties the type queue and its side lists without touching the board.
     */
    public void clearLists() {
        newElements.clear();
        newType.clear();
        reserve.clear();
    }

    /**
     * Strips leading and trailing whitespace before the dash-separated strings below are split.
     */
    public String trimInput(String input) {
        System.out.println("deleteNull");
        return input.trim();
    }

    /**
     * Breaks triples of equal types by changing the middle tile's type, both in typeGrid and on
     * the tile. The new type depends on the run's type and on a neighbour of the middle cell one
     * step along the other index: 1 becomes 5 or 2, 2 becomes 5 or 1, 3 becomes 4 or 2, 4 becomes
     * 1 or 3, 5 becomes 4 or 2, taking the first when the neighbour is 3 or less. A run of type 6
     * has no branch and stays.
     */
    public void updateDublicatesTypes() {
        System.out.println("dubl");
        // Чек дублонов: средний элемент каждой тройки меняет тип

        // Тройки по второму индексу, x = 0..8
        for (int i = 0; i < typeGrid.length - 1; i++) {
            for (int j = 0; j < typeGrid[i].length - 2; j++) {
                // Changes are written into typeGrid as they happen, so a later window sees the new
                // value. For example, 2, 2, 2, 2 at cells 0 to 3 changes cell 1, and the window at
                // cells 1 to 3 then no longer matches.
                if (typeGrid[i][j] == typeGrid[i][j + 1] && typeGrid[i][j] == typeGrid[i][j + 2]) {
                    // Example: three 3s at second index 0 to 2 with a 5 at first index i + 1,
                    // second index 1: 5 is above 3, so the middle tile becomes 2.
                    if (typeGrid[i][j + 1] == 1.0f && typeGrid[i + 1][j + 1] <= 3.0f) {
                        typeGrid[i][j + 1] = 5.0f;
                        int code1 = (int) positions[i][j + 1];
                        currentTile = elements.get(code1);
                        currentTile.type = 5;
                    } else if (typeGrid[i][j + 1] == 1.0f && typeGrid[i + 1][j + 1] > 3.0f) {
                        typeGrid[i][j + 1] = 2.0f;
                        int code2 = (int) positions[i][j + 1];
                        currentTile = elements.get(code2);
                        currentTile.type = 2;
                    } else if (typeGrid[i][j + 1] == 2.0f && typeGrid[i + 1][j + 1] <= 3.0f) {
                        typeGrid[i][j + 1] = 5.0f;
                        int code3 = (int) positions[i][j + 1];
                        currentTile = elements.get(code3);
                        currentTile.type = 5;
                    } else if (typeGrid[i][j + 1] == 2.0f && typeGrid[i + 1][j + 1] > 3.0f) {
                        typeGrid[i][j + 1] = 1.0f;
                        int code4 = (int) positions[i][j + 1];
                        currentTile = elements.get(code4);
                        currentTile.type = 1;
                    } else if (typeGrid[i][j + 1] == 3.0f && typeGrid[i + 1][j + 1] <= 3.0f) {
                        typeGrid[i][j + 1] = 4.0f;
                        int code5 = (int) positions[i][j + 1];
                        currentTile = elements.get(code5);
                        currentTile.type = 4;
                    } else if (typeGrid[i][j + 1] == 3.0f && typeGrid[i + 1][j + 1] > 3.0f) {
                        typeGrid[i][j + 1] = 2.0f;
                        int code7 = (int) positions[i][j + 1];
                        currentTile = elements.get(code7);
                        currentTile.type = 2;
                    } else if (typeGrid[i][j + 1] == 4.0f && typeGrid[i + 1][j + 1] <= 3.0f) {
                        typeGrid[i][j + 1] = 1.0f;
                        int code8 = (int) positions[i][j + 1];
                        currentTile = elements.get(code8);
                        currentTile.type = 1;
                    } else if (typeGrid[i][j + 1] == 4.0f && typeGrid[i + 1][j + 1] > 3.0f) {
                        typeGrid[i][j + 1] = 3.0f;
                        int code9 = (int) positions[i][j + 1];
                        currentTile = elements.get(code9);
                        currentTile.type = 3;
                    } else if (typeGrid[i][j + 1] == 5.0f && typeGrid[i + 1][j + 1] <= 3.0f) {
                        typeGrid[i][j + 1] = 4.0f;
                        int code10 = (int) positions[i][j + 1];
                        currentTile = elements.get(code10);
                        currentTile.type = 4;
                    } else if (typeGrid[i][j + 1] == 5.0f && typeGrid[i + 1][j + 1] > 3.0f) {
                        typeGrid[i][j + 1] = 2.0f;
                        int code6 = (int) positions[i][j + 1];
                        currentTile = elements.get(code6);
                        currentTile.type = 2;
                    }
                }
            }
        }

        // Тройки по второму индексу, x = 9
        for (int i1 = 0; i1 < typeGrid[typeGrid.length - 1].length - 2; i1++) {
            // The last first index has no cell at i + 1, so this pass takes its neighbour from
            // first index 8 instead.
            if (typeGrid[typeGrid.length - 1][i1] == typeGrid[typeGrid.length - 1][i1 + 1] && typeGrid[typeGrid.length - 1][i1] == typeGrid[typeGrid.length - 1][i1 + 2]) {
                if (typeGrid[typeGrid.length - 1][i1 + 1] == 1.0f && typeGrid[typeGrid.length - 2][i1 + 1] <= 3.0f) {
                    typeGrid[typeGrid.length - 1][i1 + 1] = 5.0f;
                    int code1 = (int) positions[typeGrid.length - 1][i1 + 1];
                    currentTile = elements.get(code1);
                    currentTile.type = 5;
                } else if (typeGrid[typeGrid.length - 1][i1 + 1] == 1.0f && typeGrid[typeGrid.length - 2][i1 + 1] > 3.0f) {
                    typeGrid[typeGrid.length - 1][i1 + 1] = 2.0f;
                    int code2 = (int) positions[typeGrid.length - 1][i1 + 1];
                    currentTile = elements.get(code2);
                    currentTile.type = 2;
                } else if (typeGrid[typeGrid.length - 1][i1 + 1] == 2.0f && typeGrid[typeGrid.length - 2][i1 + 1] <= 3.0f) {
                    typeGrid[typeGrid.length - 1][i1 + 1] = 5.0f;
                    int code3 = (int) positions[typeGrid.length - 1][i1 + 1];
                    currentTile = elements.get(code3);
                    currentTile.type = 5;
                } else if (typeGrid[typeGrid.length - 1][i1 + 1] == 2.0f && typeGrid[typeGrid.length - 2][i1 + 1] > 3.0f) {
                    typeGrid[typeGrid.length - 1][i1 + 1] = 1.0f;
                    int code4 = (int) positions[typeGrid.length - 1][i1 + 1];
                    currentTile = elements.get(code4);
                    currentTile.type = 1;
                } else if (typeGrid[typeGrid.length - 1][i1 + 1] == 3.0f && typeGrid[typeGrid.length - 2][i1 + 1] <= 3.0f) {
                    typeGrid[typeGrid.length - 1][i1 + 1] = 4.0f;
                    int code5 = (int) positions[typeGrid.length - 1][i1 + 1];
                    currentTile = elements.get(code5);
                    currentTile.type = 4;
                } else if (typeGrid[typeGrid.length - 1][i1 + 1] == 3.0f && typeGrid[typeGrid.length - 2][i1 + 1] > 3.0f) {
                    typeGrid[typeGrid.length - 1][i1 + 1] = 2.0f;
                    int code7 = (int) positions[typeGrid.length - 1][i1 + 1];
                    currentTile = elements.get(code7);
                    currentTile.type = 2;
                } else if (typeGrid[typeGrid.length - 1][i1 + 1] == 4.0f && typeGrid[typeGrid.length - 2][i1 + 1] <= 3.0f) {
                    typeGrid[typeGrid.length - 1][i1 + 1] = 1.0f;
                    int code8 = (int) positions[typeGrid.length - 1][i1 + 1];
                    currentTile = elements.get(code8);
                    currentTile.type = 1;
                } else if (typeGrid[typeGrid.length - 1][i1 + 1] == 4.0f && typeGrid[typeGrid.length - 2][i1 + 1] > 3.0f) {
                    typeGrid[typeGrid.length - 1][i1 + 1] = 3.0f;
                    int code9 = (int) positions[typeGrid.length - 1][i1 + 1];
                    currentTile = elements.get(code9);
                    currentTile.type = 3;
                } else if (typeGrid[typeGrid.length - 1][i1 + 1] == 5.0f && typeGrid[typeGrid.length - 2][i1 + 1] <= 3.0f) {
                    typeGrid[typeGrid.length - 1][i1 + 1] = 4.0f;
                    int code10 = (int) positions[typeGrid.length - 1][i1 + 1];
                    currentTile = elements.get(code10);
                    currentTile.type = 4;
                } else if (typeGrid[typeGrid.length - 1][i1 + 1] == 5.0f && typeGrid[typeGrid.length - 2][i1 + 1] > 3.0f) {
                    typeGrid[typeGrid.length - 1][i1 + 1] = 2.0f;
                    int code6 = (int) positions[typeGrid.length - 1][i1 + 1];
                    currentTile = elements.get(code6);
                    currentTile.type = 2;
                }
            }
        }

        // Тройки по первому индексу, y = 0
        for (int i1 = 0; i1 < typeGrid.length - 2; i1++) {
            if (typeGrid[i1][0] == typeGrid[i1 + 1][0]
                    && typeGrid[i1][0] == typeGrid[i1 + 2][0]) {
                // Runs along the first index at second index 0; the neighbour is the middle cell's
                // partner at second index 1.
                if (typeGrid[i1][0] == 1.0f
                        && typeGrid[i1 + 1][1] <= 3.0f) {
                    typeGrid[i1 + 1][0] = 5.0f;
                    int code1 = (int) positions[i1 + 1][0];
                    currentTile = elements.get(code1);
                    currentTile.type = 5;
                } else if (typeGrid[i1][0] == 1.0f
                        && typeGrid[i1 + 1][1] > 3.0f) {
                    typeGrid[i1 + 1][0] = 2.0f;
                    int code2 = (int) positions[i1 + 1][0];
                    currentTile = elements.get(code2);
                    currentTile.type = 2;
                } else if (typeGrid[i1][0] == 2.0f
                        && typeGrid[i1 + 1][1] <= 3.0f) {
                    typeGrid[i1 + 1][0] = 5.0f;
                    int code3 = (int) positions[i1 + 1][0];
                    currentTile = elements.get(code3);
                    currentTile.type = 5;
                } else if (typeGrid[i1][0] == 2.0f
                        && typeGrid[i1 + 1][1] > 3.0f) {
                    typeGrid[i1 + 1][0] = 1.0f;
                    int code4 = (int) positions[i1 + 1][0];
                    currentTile = elements.get(code4);
                    currentTile.type = 1;
                } else if (typeGrid[i1][0] == 3.0f
                        && typeGrid[i1 + 1][1] <= 3.0f) {
                    typeGrid[i1 + 1][0] = 4.0f;
                    int code5 = (int) positions[i1 + 1][0];
                    currentTile = elements.get(code5);
                    currentTile.type = 4;
                } else if (typeGrid[i1][0] == 3.0f
                        && typeGrid[i1 + 1][1] > 3.0f) {
                    typeGrid[i1 + 1][0] = 2.0f;
                    int code7 = (int) positions[i1 + 1][0];
                    currentTile = elements.get(code7);
                    currentTile.type = 2;
                } else if (typeGrid[i1][0] == 4.0f
                        && typeGrid[i1 + 1][1] <= 3.0f) {
                    typeGrid[i1 + 1][0] = 1.0f;
                    int code8 = (int) positions[i1 + 1][0];
                    currentTile = elements.get(code8);
                    currentTile.type = 1;
                } else if (typeGrid[i1][0] == 4.0f
                        && typeGrid[i1 + 1][1] > 3.0f) {
                    typeGrid[i1 + 1][0] = 3.0f;
                    int code9 = (int) positions[i1 + 1][0];
                    currentTile = elements.get(code9);
                    currentTile.type = 3;
                } else if (typeGrid[i1][0] == 5.0f
                        && typeGrid[i1 + 1][1] <= 3.0f) {
                    typeGrid[i1 + 1][0] = 4.0f;
                    int code10 = (int) positions[i1 + 1][0];
                    currentTile = elements.get(code10);
                    currentTile.type = 4;
                } else if (typeGrid[i1][0] == 5.0f
                        && typeGrid[i1 + 1][1] > 3.0f) {
                    typeGrid[i1 + 1][0] = 2.0f;
                    int code6 = (int) positions[i1 + 1][0];
                    currentTile = elements.get(code6);
                    currentTile.type = 2;
                }
            }

        }

        // Тройки по первому индексу, y = 0..5
        for (int i22 = 0; i22 < 6; i22++) {
            for (int j2 = 0; j2 < typeGrid.length - 2; j2++) {
                // Here the neighbour is one step lower along the second index from the middle
                // cell.
                if (typeGrid[j2][i22] == typeGrid[j2 + 1][i22] && typeGrid[j2][i22] == typeGrid[j2 + 2][i22]) {
                    if (typeGrid[j2][i22] == 1.0f && typeGrid[j2 + 1][i22 - 1] <= 3.0f) {
                        typeGrid[j2 + 1][i22] = 5.0f;
                        int code1 = (int) positions[j2 + 1][i22];
                        currentTile = elements.get(code1);
                        currentTile.type = 5;
                    } else if (typeGrid[j2][i22] == 1.0f && typeGrid[j2 + 1][i22 - 1] > 3.0f) {
                        typeGrid[j2 + 1][i22] = 2.0f;
                        int code2 = (int) positions[j2 + 1][i22];
                        currentTile = elements.get(code2);
                        currentTile.type = 2;
                    } else if (typeGrid[j2][i22] == 2.0f && typeGrid[j2 + 1][i22 - 1] <= 3.0f) {
                        typeGrid[j2 + 1][i22] = 5.0f;
                        int code3 = (int) positions[j2 + 1][i22];
                        currentTile = elements.get(code3);
                        currentTile.type = 5;
                    } else if (typeGrid[j2][i22] == 2.0f && typeGrid[j2 + 1][i22 - 1] > 3.0f) {
                        typeGrid[j2 + 1][i22] = 1.0f;
                        int code4 = (int) positions[j2 + 1][i22];
                        currentTile = elements.get(code4);
                        currentTile.type = 1;
                    } else if (typeGrid[j2][i22] == 3.0f && typeGrid[j2 + 1][i22 - 1] <= 3.0f) {
                        typeGrid[j2 + 1][i22] = 4.0f;
                        int code5 = (int) positions[j2 + 1][i22];
                        currentTile = elements.get(code5);
                        currentTile.type = 4;
                    } else if (typeGrid[j2][i22] == 3.0f && typeGrid[j2 + 1][i22 - 1] > 3.0f) {
                        typeGrid[j2 + 1][i22] = 2.0f;
                        int code7 = (int) positions[j2 + 1][i22];
                        currentTile = elements.get(code7);
                        currentTile.type = 2;
                    } else if (typeGrid[j2][i22] == 4.0f && typeGrid[j2 + 1][i22 - 1] <= 3.0f) {
                        typeGrid[j2 + 1][i22] = 1.0f;
                        int code8 = (int) positions[j2 + 1][i22];
                        currentTile = elements.get(code8);
                        currentTile.type = 1;
                    } else if (typeGrid[j2][i22] == 4.0f && typeGrid[j2 + 1][i22 - 1] > 3.0f) {
                        typeGrid[j2 + 1][i22] = 3.0f;
                        int code9 = (int) positions[j2 + 1][i22];
                        currentTile = elements.get(code9);
                        currentTile.type = 3;
                    } else if (typeGrid[j2][i22] == 5.0f && typeGrid[j2 + 1][i22 - 1] <= 3.0f) {
                        typeGrid[j2 + 1][i22] = 4.0f;
                        int code10 = (int) positions[j2 + 1][i22];
                        currentTile = elements.get(code10);
                        currentTile.type = 4;
                    } else if (typeGrid[j2][i22] == 5.0f && typeGrid[j2 + 1][i22 - 1] > 3.0f) {
                        typeGrid[j2 + 1][i22] = 2.0f;
                        int code6 = (int) positions[j2 + 1][i22];
                        currentTile = elements.get(code6);
                        currentTile.type = 2;
                    }
                }
            }
        }

        // Тройки по первому индексу, y = 6
        for (int row = 0; row < typeGrid.length - 2; row++) {
            // At second index 6 the neighbour is taken from second index 5.
            if (typeGrid[row][6] == typeGrid[row + 1][6] && typeGrid[row][6] == typeGrid[row + 2][6]) {
                if (typeGrid[row][6] == 1.0f && typeGrid[row + 1][5] <= 3.0f) {
                    typeGrid[row + 1][6] = 5.0f;
                    int code1 = (int) positions[row + 1][6];
                    currentTile = elements.get(code1);
                    currentTile.type = 5;
                } else if (typeGrid[row][6] == 1.0f && typeGrid[row + 1][5] > 3.0f) {
                    typeGrid[row + 1][6] = 2.0f;
                    int code2 = (int) positions[row + 1][6];
                    currentTile = elements.get(code2);
                    currentTile.type = 2;
                } else if (typeGrid[row][6] == 2.0f && typeGrid[row + 1][5] <= 3.0f) {
                    typeGrid[row + 1][6] = 5.0f;
                    int code3 = (int) positions[row + 1][6];
                    currentTile = elements.get(code3);
                    currentTile.type = 5;
                } else if (typeGrid[row][6] == 2.0f && typeGrid[row + 1][5] > 3.0f) {
                    typeGrid[row + 1][6] = 1.0f;
                    int code4 = (int) positions[row + 1][6];
                    currentTile = elements.get(code4);
                    currentTile.type = 1;
                } else if (typeGrid[row][6] == 3.0f && typeGrid[row + 1][5] <= 3.0f) {
                    typeGrid[row + 1][6] = 4.0f;
                    int code5 = (int) positions[row + 1][6];
                    currentTile = elements.get(code5);
                    currentTile.type = 4;
                } else if (typeGrid[row][6] == 3.0f && typeGrid[row + 1][5] > 3.0f) {
                    typeGrid[row + 1][6] = 2.0f;
                    int code7 = (int) positions[row + 1][6];
                    currentTile = elements.get(code7);
                    currentTile.type = 2;
                } else if (typeGrid[row][6] == 4.0f && typeGrid[row + 1][5] <= 3.0f) {
                    typeGrid[row + 1][6] = 1.0f;
                    int code8 = (int) positions[row + 1][6];
                    currentTile = elements.get(code8);
                    currentTile.type = 1;
                } else if (typeGrid[row][6] == 4.0f && typeGrid[row + 1][5] > 3.0f) {
                    typeGrid[row + 1][6] = 3.0f;
                    int code9 = (int) positions[row + 1][6];
                    currentTile = elements.get(code9);
                    currentTile.type = 3;
                } else if (typeGrid[row][6] == 5.0f && typeGrid[row + 1][5] <= 3.0f) {
                    typeGrid[row + 1][6] = 4.0f;
                    int code10 = (int) positions[row + 1][6];
                    currentTile = elements.get(code10);
                    currentTile.type = 4;
                } else if (typeGrid[row][6] == 5.0f && typeGrid[row + 1][5] > 3.0f) {
                    typeGrid[row + 1][6] = 2.0f;
                    int code6 = (int) positions[row + 1][6];
                    currentTile = elements.get(code6);
                    currentTile.type = 2;
                }
            }
        }

        // Повторная проверка по второму индексу, x = 0..8
        for (int x = 0; x < typeGrid.length - 1; x++) {
            // Repeats the second-index pass because types changed by the first-index passes can
            // form new runs along the second index. Runs along the first index are not checked
            // again after this.
            for (int y = 0; y < typeGrid[x].length - 2; y++) {
                if (typeGrid[x][y] == typeGrid[x][y + 1] && typeGrid[x][y] == typeGrid[x][y + 2]) {
                    if (typeGrid[x][y + 1] == 1.0f && typeGrid[x + 1][y + 1] <= 3.0f) {
                        typeGrid[x][y + 1] = 5.0f;
                        int code1 = (int) positions[x][y + 1];
                        currentTile = elements.get(code1);
                        currentTile.type = 5;
                    } else if (typeGrid[x][y + 1] == 1.0f && typeGrid[x + 1][y + 1] > 3.0f) {
                        typeGrid[x][y + 1] = 2.0f;
                        int code2 = (int) positions[x][y + 1];
                        currentTile = elements.get(code2);
                        currentTile.type = 2;
                    } else if (typeGrid[x][y + 1] == 2.0f && typeGrid[x + 1][y + 1] <= 3.0f) {
                        typeGrid[x][y + 1] = 5.0f;
                        int code3 = (int) positions[x][y + 1];
                        currentTile = elements.get(code3);
                        currentTile.type = 5;
                    } else if (typeGrid[x][y + 1] == 2.0f && typeGrid[x + 1][y + 1] > 3.0f) {
                        typeGrid[x][y + 1] = 1.0f;
                        int code4 = (int) positions[x][y + 1];
                        currentTile = elements.get(code4);
                        currentTile.type = 1;
                    } else if (typeGrid[x][y + 1] == 3.0f && typeGrid[x + 1][y + 1] <= 3.0f) {
                        typeGrid[x][y + 1] = 4.0f;
                        int code5 = (int) positions[x][y + 1];
                        currentTile = elements.get(code5);
                        currentTile.type = 4;
                    } else if (typeGrid[x][y + 1] == 3.0f && typeGrid[x + 1][y + 1] > 3.0f) {
                        typeGrid[x][y + 1] = 2.0f;
                        int code7 = (int) positions[x][y + 1];
                        currentTile = elements.get(code7);
                        currentTile.type = 2;
                    } else if (typeGrid[x][y + 1] == 4.0f && typeGrid[x + 1][y + 1] <= 3.0f) {
                        typeGrid[x][y + 1] = 1.0f;
                        int code8 = (int) positions[x][y + 1];
                        currentTile = elements.get(code8);
                        currentTile.type = 1;
                    } else if (typeGrid[x][y + 1] == 4.0f && typeGrid[x + 1][y + 1] > 3.0f) {
                        typeGrid[x][y + 1] = 3.0f;
                        int code9 = (int) positions[x][y + 1];
                        currentTile = elements.get(code9);
                        currentTile.type = 3;
                    } else if (typeGrid[x][y + 1] == 5.0f && typeGrid[x + 1][y + 1] <= 3.0f) {
                        typeGrid[x][y + 1] = 4.0f;
                        int code10 = (int) positions[x][y + 1];
                        currentTile = elements.get(code10);
                        currentTile.type = 4;
                    } else if (typeGrid[x][y + 1] == 5.0f && typeGrid[x + 1][y + 1] > 3.0f) {
                        typeGrid[x][y + 1] = 2.0f;
                        int code6 = (int) positions[x][y + 1];
                        currentTile = elements.get(code6);
                        currentTile.type = 2;
                    }
                }
            }
        }

        // Повторная проверка по второму индексу, x = 9
        for (int i22 = 0; i22 < typeGrid[typeGrid.length - 1].length - 2; i22++) {
            // Repeats the first index 9 case, again with first index 8 as the neighbour.
            if (typeGrid[typeGrid.length - 1][i22] == typeGrid[typeGrid.length - 1][i22 + 1] && typeGrid[typeGrid.length - 1][i22] == typeGrid[typeGrid.length - 1][i22 + 2]) {
                if (typeGrid[typeGrid.length - 1][i22 + 1] == 1.0f && typeGrid[typeGrid.length - 2][i22 + 1] <= 3.0f) {
                    typeGrid[typeGrid.length - 1][i22 + 1] = 5.0f;
                    int code1 = (int) positions[typeGrid.length - 1][i22 + 1];
                    currentTile = elements.get(code1);
                    currentTile.type = 5;
                } else if (typeGrid[typeGrid.length - 1][i22 + 1] == 1.0f && typeGrid[typeGrid.length - 2][i22 + 1] > 3.0f) {
                    typeGrid[typeGrid.length - 1][i22 + 1] = 2.0f;
                    int code2 = (int) positions[typeGrid.length - 1][i22 + 1];
                    currentTile = elements.get(code2);
                    currentTile.type = 2;
                } else if (typeGrid[typeGrid.length - 1][i22 + 1] == 2.0f && typeGrid[typeGrid.length - 2][i22 + 1] <= 3.0f) {
                    typeGrid[typeGrid.length - 1][i22 + 1] = 5.0f;
                    int code3 = (int) positions[typeGrid.length - 1][i22 + 1];
                    currentTile = elements.get(code3);
                    currentTile.type = 5;
                } else if (typeGrid[typeGrid.length - 1][i22 + 1] == 2.0f && typeGrid[typeGrid.length - 2][i22 + 1] > 3.0f) {
                    typeGrid[typeGrid.length - 1][i22 + 1] = 1.0f;
                    int code4 = (int) positions[typeGrid.length - 1][i22 + 1];
                    currentTile = elements.get(code4);
                    currentTile.type = 1;
                } else if (typeGrid[typeGrid.length - 1][i22 + 1] == 3.0f && typeGrid[typeGrid.length - 2][i22 + 1] <= 3.0f) {
                    typeGrid[typeGrid.length - 1][i22 + 1] = 4.0f;
                    int code5 = (int) positions[typeGrid.length - 1][i22 + 1];
                    currentTile = elements.get(code5);
                    currentTile.type = 4;
                } else if (typeGrid[typeGrid.length - 1][i22 + 1] == 3.0f && typeGrid[typeGrid.length - 2][i22 + 1] > 3.0f) {
                    typeGrid[typeGrid.length - 1][i22 + 1] = 2.0f;
                    int code7 = (int) positions[typeGrid.length - 1][i22 + 1];
                    currentTile = elements.get(code7);
                    currentTile.type = 2;
                } else if (typeGrid[typeGrid.length - 1][i22 + 1] == 4.0f && typeGrid[typeGrid.length - 2][i22 + 1] <= 3.0f) {
                    typeGrid[typeGrid.length - 1][i22 + 1] = 1.0f;
                    int code8 = (int) positions[typeGrid.length - 1][i22 + 1];
                    currentTile = elements.get(code8);
                    currentTile.type = 1;
                } else if (typeGrid[typeGrid.length - 1][i22 + 1] == 4.0f && typeGrid[typeGrid.length - 2][i22 + 1] > 3.0f) {
                    typeGrid[typeGrid.length - 1][i22 + 1] = 3.0f;
                    int code9 = (int) positions[typeGrid.length - 1][i22 + 1];
                    currentTile = elements.get(code9);
                    currentTile.type = 3;
                } else if (typeGrid[typeGrid.length - 1][i22 + 1] == 5.0f && typeGrid[typeGrid.length - 2][i22 + 1] <= 3.0f) {
                    typeGrid[typeGrid.length - 1][i22 + 1] = 4.0f;
                    int code10 = (int) positions[typeGrid.length - 1][i22 + 1];
                    currentTile = elements.get(code10);
                    currentTile.type = 4;
                } else if (typeGrid[typeGrid.length - 1][i22 + 1] == 5.0f && typeGrid[typeGrid.length - 2][i22 + 1] > 3.0f) {
                    typeGrid[typeGrid.length - 1][i22 + 1] = 2.0f;
                    int code6 = (int) positions[typeGrid.length - 1][i22 + 1];
                    currentTile = elements.get(code6);
                    currentTile.type = 2;
                }
            }
        }
    }

    /**
     * Moves a tile down one step when the cell below it is empty, scanning each column from second
     * index 6 down to 1. positions is not updated inside the loop, so each call moves a tile at
     * most once and only into a hole that existed when the call began.
     */
    public void dropElements() {
        System.out.println("elementDown");
        for (int i = 0; i < positions.length; i++) {
            // position check below
            for (int j = positions[i].length - 1; j > 0; j--) {
                // Example: in one column with tiles at 3 and 4 above a hole at 2, this call moves
                // only the tile at 3; the tile at 4 still sees 3 as occupied and moves on a later
                // call, after the grids are rebuilt.
                if (positions[i][j] != -1.0f) {
                    int code = (int) positions[i][j];
                    if (positions[i][j - 1] == -1.0f && positions[i][j] != -1.0f) {
                        // Target is the empty cell j - 1.
                        float z = j - 1;
                        MovingBody e = elements.get(code);
                        if (e != null) {
                            e.time = 0;
                            elements.get(code).moveDownFrom(z);
                            e.updateTime(delta);
                            // Keeps update in the refresh phase, so the fall continues on the next
                            // frame.
                            needsRefresh = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same fall scan as dropElements, run after addNewElements, but it passes j itself to
     * moveDownFrom and does not call updateTime. It then looks for new matches once the board is
     * full again, which is how cascades after a refill are found.
     */
    public void dropAndAddElements() {
        System.out.println("elementDownAdd");
        for (int i = 0; i < positions.length; i++) {
            // position check below
            for (int j = positions[i].length - 1; j > 0; j--) {

                if (positions[i][j] != -1.0f) {  //Если позиция с индексом [i][j] не равна -1

                    int code = (int) positions[i][j]; //получаем код на эту координату

                    if (positions[i][j - 1] == -1.0f && positions[i][j] != -1.0f) { //Если ниже свободно и на координате плитка
                        float z = j;
                        MovingBody e = elements.get(code); // получаем плитку заданную по индексу этой позиции
                        if (e != null) {
                            e.time = 0;
                            e.moveDownFrom(z);
                            needsRefresh = true;
                        }
                    }
                }
            }
        }
        // Only once every removed code has a tile again are the grids rebuilt and the refilled
        // board scanned.
        if (elements.size() == 70) {
            fillGrid();
            deleteMatches(delta);
        }
    }

    /**
     * Appends 100 random types to newElements and sends them with command 8 and the session tag;
     * with first types 3, 1 and 6 the message starts "8:G:3-1-6-". The sent string keeps its
     * trailing "-"; only stateString has it trimmed.
     */
    public void sendGeneratedElements() {
        String ele = "8:" + ScoreStorage.sessionTag + ":";
        for (int ii = 0; ii < 100; ii++) {
            int rand = randomElement();
            newElements.add(rand);
            ele = ele + rand + "-";
        }
        stateString = ele.substring(0, ele.length() - 1);
        System.out.println("isbn222 = " + stateString);
        reserve.clear();
        game.game.sendCommand(ele);
    }

    /**
     * Parses a dash-separated list of types onto the end of newElements and then clears reserve.
     */
    public void addElementsFromString(String types) {
        System.out.println("elementTwoAdd");
        String trimmed = trimInput(types);
        // String.split drops trailing empty parts, so "3-1-6-" gives three parts; a non-numeric
        // part makes Integer.parseInt throw NumberFormatException, leaving the parts before it
        // already appended.
        String[] parts = trimmed.split("-");
        for (int i = 0; i < parts.length; i++) {
            int typ = Integer.parseInt(parts[i]);
            newElements.add(typ);
        }
        reserve.clear();    //очищаем очередь
    }

    /**
     * Fills newElements with types from randomElement until it holds 100; a queue already at 100
     * or more is left unchanged.
     */
    public void fillPendingElementsFromQueue() {    // метод наполнения элементов
        if (ScoreStorage.loaded){
        System.out.println("addElement.size()= " + newElements.size());}
        while (newElements.size() < 100) {
            int rand = randomElement();
            newElements.add(rand);
        }
    }

    /**
     * Sends command 7 with the session tag, the board string and the queued types, then marks the
     * screen ready. stateString must hold the board from fillPendingElements; it is replaced by
     * the whole message afterwards.
     */
    public void sendBoardState() {       // метод отправки в строку
        System.out.println("generatorSendTemp= ");
        // Example: board "3-1-5" and queue [2, 4] give "7:G:3-1-5:2-4".
        String message = "7:" + ScoreStorage.sessionTag + ":" + stateString + ":";
        for (int i = 0; i < newElements.size(); i++) {
            message = message +  newElements.get(i) + "-";
        }
        // Strips the last "-" after the queue; with an empty queue this removes the ":" instead.
        stateString = message.substring(0, message.length() - 1);
        System.out.println("generatorSendTemp = " + stateString);
        game.game.sendCommand(stateString);
        setReady();
    }

    /**
     * Rebuilds the board from a dash-separated list of 70 types in code order, the same layout
     * fillPendingElements writes, and marks the screen ready. No triple check runs on it; the
     * types are used exactly as received.
     */
    public void loadBoard(String boardText) {
        System.out.println("generatorTwo = " + boardText);

        newElements.clear();
        newType.clear();
        reserve.clear();

        String trimmed = trimInput(boardText);
        String[] parts = trimmed.split("-");
        int h = -1;
        // Codes are assigned as i * 7 + j, so part 17 becomes the tile at first index 2, second
        // index 3. Fewer than 70 parts makes parts[h] throw ArrayIndexOutOfBoundsException; parts
        // past the 70th are ignored.
        for (float i = 0; i < 10; i++) {        // Заполнить массив
            for (float j = 0; j < 7; j++) {
                h++;
                int typ = Integer.parseInt(parts[h]);

                currentTile = new MovingBody(typ, 0, i, j);
                elements.put(h, currentTile);
            }
        }
        // positions and typeGrid must be filled before the first swap or scan reads them.
        fillGrid();
        setReady();
    }

    /**
     * Appends a dash-separated list of types to newElements, like addElementsFromString but
     * leaving reserve as it is.
     */
    public void appendElements(String types) {
        System.out.println("Добавляем элементы= " + types);
        String trimmed = trimInput(types);
        String[] parts = trimmed.split("-");
        System.out.println("evrikaParts.length= " + parts.length);
        for (int i = 0; i < parts.length; i++) {
            newElements.add(Integer.parseInt(parts[i]));
            System.out.println("Integer.parseInt(evrikaParts[i])= " + Integer.parseInt(parts[i]));
        }
    }

    /**
     * Applies a move received as "i1-i2-i3-i4-pl", the body sendMove builds. Fewer than five
     * numbers makes numbers.get throw IndexOutOfBoundsException; extra numbers are ignored.
     */
    public void applyMove(String move) {
        String trimmed = trimInput(move);
        System.out.println("string2= " + " " + trimmed + "Ghbddd");// Обработка входящих элементов
        int k;
        ArrayList numbers = new ArrayList();
        numbers.clear();
        String[] partsOfString = trimmed.split("-");
        for (int i = 0; i < partsOfString.length; i++) {
            k = Integer.parseInt(partsOfString[i]);
            numbers.add(k);
            System.out.println("ПАРАМЕТРЫ= " + " " + i + "  = " + partsOfString[i]);
        }
        // moveBit false keeps swapTiles from sending the received move back out.
        swapTiles(((int) numbers.get(0)), ((int) numbers.get(1)), ((int) numbers.get(2)),((int) numbers.get(3)), ((int) numbers.get(4)), false);
    }

    /**
     * Finds every run of three or more equal types along either index, marks those tiles matched
     * and queues their codes for removal and refill. When a pending swap's cascade finds nothing,
     * it ends the turn through checkGameOver.
     */
    public void deleteMatches(float delta) { // массив удаления
        System.out.println("massivdelete");

        // Обнулим наш массив для проверки
        for (int j = 0; j < 10; j++) {
            for (int k = 0; k < 7; k++) {
                matchGrid[j][k] = -1.0f;
            }
        }
        // Проверяем строчки
        for (int c = 0; c < 10; c++) {
            // Counts the length of the run ending at cell d + 1; a different type restarts it at
            // 1.
            int acrossCount = 1;
            for (int d = 0; d < typeGrid[c].length - 1; d++) {
                if (typeGrid[c][d] == typeGrid[c][d + 1]) {
                    acrossCount++;
                } else {
                    acrossCount = 1;
                }

                // Example: types 4, 4, 4, 4, 2 along second index 0 to 4. At d = 1 the count is 3
                // and cells 0 to 2 are marked; at d = 2 it is 4 and cells 0 to 3 are marked; at d
                // = 3 it drops to 1.
                if (acrossCount >= 3) {
                    // d - count + 2 is the first cell of the run and d + 1 its last.
                    for (int e = (d - acrossCount + 2); e <= d + 1; e++) {
                        matchGrid[c][e] = typeGrid[c][d];
                    }
                }
            }

        }
        // Проверяем столбики
        for (int c = 0; c < 7; c++) {
            // Same run count along the first index, once for each second index.
            int upDownCount = 1;
            for (int d = 0; d < typeGrid.length - 1; d++) {
                if (typeGrid[d][c] == typeGrid[d + 1][c]) {
                    upDownCount++;
                } else {
                    upDownCount = 1;
                }

                // A run of empty cells is marked too, but with -1, the value the grid already
                // holds.
                if (upDownCount >= 3) {
                    for (int e = (d - upDownCount + 2); e <= d + 1; e++) {
                        matchGrid[e][c] = typeGrid[d][c];
                    }
                }
            }
        }
        // addQueue is rebuilt by each scan; an empty result is what signals the end of a cascade
        // below.
        addQueue.clear();
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                // matchGrid starts at -1, so an empty cell always equals it; the second test keeps
                // empty cells out.
                if (matchGrid[i][j] == typeGrid[i][j]){
                    if (typeGrid[i][j] != -1.0f){
                        int code = (int) positions[i][j];
                        MovingBody e = elements.get(code);
                        if (e != null) {
                            int type = e.type;
                            // matched is set once, so a tile found again by a later scan adds no
                            // second entry to matches and is not scored twice.
                            if (e.matched != 1) matches.add(new Integer(type));
                            e.matched = 1;
                            newMatch.add(new Integer(code));
                            removeQueue.add(new Integer(code));
                            addQueue.add(new Integer(code));
                            needsRefresh = true;
                            hasMatches = true;
                        }
                    }
                }
            }
        }

        for (int j = 0; j < 10; j++) {
            for (int k = 0; k < 7; k++) {
                matchGrid[j][k] = -1.0f;
            }
        }
        // A swap is pending and this scan found nothing to remove, so the cascade is over and the
        // turn passes.
        if (addQueue.size() == 0 && shiftPending) {
            System.out.println("add.size() == 0 && shiftPlayer == true");
            checkGameOver();
        }
    }

    /**
     * Returns a random type from 1 to 6: nextInt(7) gives 0 to 6 and 0 is raised to 1, so 1 has a
     * 2 in 7 chance and each other type 1 in 7. Unlike the starting board, queued types can be 6.
     */
    public int randomElement() {
        if(ScoreStorage.loaded) {
            System.out.println("randomElement");
        }
        int ranEl = random.nextInt(7);
        if (ranEl < 1) {
            ranEl = ranEl + 1;
        }
        if(ScoreStorage.loaded) {
            System.out.println("randomElement= " + ranEl);
        }
        return ranEl;
    }

    /**
     * Turns the matched types into points and a bonus and applies them to the counters, or charges
     * one when nothing matched. The first block sets points and bonusPoints; the second applies
     * them, and GameScreen3.flipped decides which counter belongs to which player.
     */
    public void scoreMatches() {            //Метод начисления очков.
        System.out.println("score");
        points = 0;
        bonusPoints = 0;

        // With matches empty, points and bonusPoints stay 0, so the transfer block below changes
        // nothing and only the penalty applies.
        if (matches.size() > 0 ) {
            for (int yy = 0; yy < matches.size(); yy++) {
                int ta = matches.get(yy);
                // Type 6 adds to the bonus, not to points; types 1 to 5 add their own value, other
                // values add nothing. Example: [5, 6, 1] gives points 6 and bonus 4.
                if (ta == 6) {
                    bonusPoints = bonusPoints + 4;
                } else if (ta == 5) {
                    points = points + 5;
                } else if (ta == 4) {
                    points = points + 4;
                } else if (ta == 3) {
                    points = points + 3;
                } else if (ta == 2) {
                    points = points + 2;
                } else if (ta == 1) {
                    points = points + 1;
                }
            }
            // Clearing here, with matched set on each tile, means each matched tile is scored
            // once.
            matches.clear();
            needsRefresh = true;
            hasMatches = true;
        } else if(GameScreen3.flipped) {
            // ход без совпадений
            if (player == 1) {
                // A turn with no matched tiles costs the mover one. When flipped is false,
                // player 1 maps to playerTwoLeft instead of playerOneLeft.
                playerOneLeft--;
            } else {
                playerTwoLeft--; } }
        else {
            if (player == 1) {
                playerTwoLeft--;
            } else {
                playerOneLeft--;
            }}
        // Points are taken from the opponent and the bonus goes to the mover. For example, with
        // flipped true, player 1 and matches [6,2,2,2], points are 6 and bonus is 4, so
        // playerTwoLeft goes 300 to 294 and playerOneLeft goes 300 to 304. With flipped false
        // the two counters trade places.
        if(GameScreen3.flipped) {
            if (player == 1) {
                playerTwoLeft = playerTwoLeft - points;

                if (bonusPoints != 0) {
                    playerOneLeft = playerOneLeft + bonusPoints;
                }
            } else {
                playerOneLeft = playerOneLeft - points;

                if (bonusPoints != 0) {
                    playerTwoLeft = playerTwoLeft + bonusPoints;
                }
            }
        } else {
            if (player == 1) {
                playerOneLeft = playerOneLeft - points;

                if (bonusPoints != 0) {
                    playerTwoLeft = playerTwoLeft + bonusPoints;
                }
            } else {
                playerTwoLeft = playerTwoLeft - points;

                if (bonusPoints != 0) {
                    playerOneLeft = playerOneLeft + bonusPoints;
                }
            }
        }


    }

    //Отправить через сервер ход
    public void sendMove(int command,int index1, int index2, int index3, int index4, int pl) { // Отправка смены элементов
        // Message format is "<command>:<gameId>:i1-i2-i3-i4-pl". swapTiles sends it with command =
        // 5, for example "5:G:2-3-3-3-1".
        String message = command + ":" + ScoreStorage.sessionTag + ":" + index1 + "-" + index2 + "-" + index3 + "-" + index4 + "-" + pl;
        System.out.println("hodit= " + message);
        game.game.sendCommand(message);

    }

    /**
     * Swaps the tile at (index1, index2) with its neighbour in the direction of (index3, index4)
     * and marks the board for refresh and matching; pl records the mover for scoring. Nothing
     * moves unless the board is full and all four indexes lie on the grid. A swap that forms no
     * run is not undone here: the cascade finds nothing, and checkGameOver's call to scoreMatches
     * charges the mover one.
     */
    public void swapTiles(int index1, int index2, int index3, int index4, int pl, boolean moveBit) { // Сверка смены элементов
        sendMove = moveBit;
        System.out.println("shift");
        player = pl;

        // Only a full board of 70 tiles accepts a swap, so moves made during removal and refill
        // move nothing.
        if (elements.size() == 70) {


            // Indexes 1 and 3 must be 0 to 9, indexes 2 and 4 must be 0 to 6.
            if (!(index1 < 0 || index1 >= positions.length || index3 < 0 || index3 >= positions.length
                    || index2 < 0 || index2 >= 7 || index4 < 0 || index4 >= 7)) {
                // Only the direction is used: index3 may be any larger value, so (2, 3) towards
                // (7, 3) still swaps with (3, 3). Pairs that differ on both indexes, or are equal,
                // match no branch and move nothing.
                if (index1 < index3 && index2 == index4) { // обмен с соседом по первому индексу (+1)
                    Assets.applySoundSetting(Assets.shiftSoundEffect);
                    int target = index1 + 1;

                    // -1 from positions marks an empty cell; either side empty cancels the swap.
                    int firstId = (int) positions[index1][index2];
                    int secondId = (int) positions[target][index2];
                    if (firstId != -1 && secondId != -1 ){
                        MovingBody e = elements.get(firstId);
                        MovingBody k = elements.get(secondId);
                        if (e != null && k != null) {
                            // The first tile gets the target index and the second gets the first
                            // tile's original index; the other three branches pair their move
                            // calls the same way for their directions.
                            elements.get(firstId).moveRightFrom(target);
                            e.updateLeftBound(delta);
                            elements.get(secondId).moveLeftFrom(target - 1);
                            k.updateRightBound(delta);
                            needsRefresh = true;
                            hasMatches = true;
                        }

                    }
                } else if (index1 > index3 && index2 == index4) { // обмен с соседом по первому индексу (-1)

                    Assets.applySoundSetting(Assets.shiftSoundEffect);
                    int target = index1 - 1;
                    int firstId = (int) positions[index1][index2];
                    int secondId = (int) positions[target][index2];

                    if (firstId != -1 && secondId != -1) {
                    MovingBody e = elements.get(firstId);
                    MovingBody k = elements.get(secondId);
                    if (e != null && k != null) {
                        elements.get(firstId).moveLeftFrom(target);
                        e.updateRightBound(delta);
                        elements.get(secondId).moveRightFrom(target + 1);
                        k.updateLeftBound(delta);
                        needsRefresh = true;
                        hasMatches = true;
                    }
                    }
                } else if (index1 == index3 && index2 > index4) { // обмен с соседом по второму индексу (-1)

                    Assets.applySoundSetting(Assets.shiftSoundEffect);
                    int target = index2 - 1;
                    int firstId = (int) positions[index1][index2];
                    int secondId = (int) positions[index1][target];
                    if (firstId != -1 && secondId != -1) {
                        MovingBody e = elements.get(firstId);
                        MovingBody k = elements.get(secondId);
                        if (e != null && k != null) {
                            elements.get(firstId).moveDownTo(target);
                            e.updateUpBound(delta);
                            elements.get(secondId).moveUpFrom(target + 1);
                            k.updateDownBound(delta);
                            needsRefresh = true;
                            hasMatches = true;
                        }
                    }
                } else if (index1 == index3 && index2 < index4) { // обмен с соседом по второму индексу (+1)

                    Assets.applySoundSetting(Assets.shiftSoundEffect);
                    int target = index2 + 1;
                    int firstId = (int) positions[index1][index2];
                    int secondId = (int) positions[index1][target];
                    if (firstId != -1 && secondId != -1) {
                        MovingBody e = elements.get(firstId);
                        MovingBody k = elements.get(secondId);
                        if (e != null && k != null) {
                            elements.get(secondId).moveDownTo(target - 1);
                            k.updateUpBound(delta);
                            elements.get(firstId).moveUpFrom(target);
                            e.updateDownBound(delta);
                            needsRefresh = true;
                            hasMatches = true;
                        }
                    }
                }
            }
            // Marks a swap as pending so the end of its cascade passes the turn; only a move made
            // with moveBit true is sent on as command 5.
            if (needsRefresh && hasMatches) {
                shiftPending = true;
                // sendMove is reset before sending so it never carries over to a later call.
                if (sendMove) {
                    sendMove = false;
                    sendMove(5,index1, index2, index3, index4, pl);
                }

            }
        }
    }

    /**
     * Sends the current board and type queue; stateString must already hold the board string from
     * fillPendingElements.
     */
    public  void startScreen(){
        System.out.println("startEkran= " + stateString);
        sendBoardState();
    }

    /**
     * screenState 1 is set after the board has been sent or loaded.
     */
    public  void setReady(){
        GameScreen3.screenState = 1;
    }

    public void stub(){

    }
}
