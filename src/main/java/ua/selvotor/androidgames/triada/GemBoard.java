/*
 * Runs a 10-by-7 gem-matching board. Its gems sit in a Hashtable keyed 0 to 69, and indexGrid and
 * typeGrid are rebuilt from gem positions to map each cell to a key and a type, or to -1 when
 * empty. Each update runs one phase: while animating, refreshBoard advances gems and slides them
 * toward column 0; while a match is pending, updateGems runs findMatches; otherwise spawnGems
 * refills empty cells in column COLS - 1 with keys from pendingSpawns. findMatches queues matched
 * keys and types, clearRemoved and removeGemAt take gems out and call scoreMatches, and checkEnd
 * decides game over.
 */
package ua.selvotor.androidgames.triada;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Random;

/**
 * Board coordinates are [row][column] everywhere: a gem's position.a is its row and position.b its
 * column, both cast to int for grid indexing. New gems enter at column COLS - 1 and sliding moves
 * them toward column 0, so columns play the part of height.
 */
public class GemBoard {

    // Board state that ends the game
    private static final int GAME_OVER = 2;

    // Declare board state
    protected int state;

    // Declare board dimensions
    final static int ROWS = 10;
    final static int COLS = 7;
    /**
     * Gives 70 keys, 0 to 69. Every loop over gems walks this key range, and several methods act
     * only when gems.size() equals it, that is, when no gem is missing.
     */
    final static int GEMS = ROWS * COLS;

    // Declare scoring values
    protected int score;
    /**
     * Starts at 0. removeGemAt takes one per removal, and scoreMatches gives one back when a
     * single call scores six or more gems of one type, so the value is not held at or above zero.
     */
    protected int movesLeft;
    /**
     * decrementTurns lowers it when a findMatches pass leaves matchedTypes empty, and scoreMatches
     * raises it by one for each scored type-6 gem.
     */
    protected int turnsLeft;
    /**
     * Set equal to the starting turn count; checkEnd treats a turnsLeft above it, together with a
     * score of 0, as game over.
     */
    protected int turnLimit;

    // Declare time values
    public float delta, elapsed;
    /**
     * Static, so it sums frame time over every GemBoard instance, while elapsed is kept per board.
     */
    protected static float totalTime;

    // Declare match detection values
    protected int comboCount;
    /**
     * Scratch reference reused by initBoard, breakTriples and refreshBoard; after refreshBoard it
     * holds the body under key GEMS - 1, or null if that key is absent.
     */
    public MovingBody currentGem;
    /**
     * Selects the refreshBoard phase in update; it starts true, so the first frame refreshes
     * positions before any match search.
     */
    public boolean animating   = true;
    /**
     * swapGems sets it true; while it is true, each findMatches call goes on to decrementTurns.
     */
    public boolean countChecked = true;
    /**
     * Chooses updateGems over spawnGems when not animating. findMatches, scoreMatches and swapGems
     * set it, and updateGems clears it once matchedTypes is empty.
     */
    public boolean matchPending = true;

    // Declare match tally values
    protected int sixCount = 0;
    /**
     * These per-type tallies, sixCount included, grow by one for each scored gem of their type
     * over the whole game; the counters inside scoreMatches are the per-call versions.
     */
    protected int fiveCount = 0;
    protected int fourCount = 0;
    protected int threeCount = 0;
    protected int twoCount = 0;
    protected int oneCount = 0;

    protected int tickLimit = 100;

    // Create lists
    ArrayList<Integer> pendingSpawns = new ArrayList<Integer>();
    /**
     * Gem keys waiting to be reused by spawnGems, which takes them from the front. findMatches
     * clears and refills it, and removeGemAt appends to it.
     */
    ArrayList<Integer> matchedIndices = new ArrayList<Integer>();
    /**
     * Keys that clearRemoved takes out of gems. findMatches appends without clearing, so a gem
     * found in several passes appears more than once. spawnGems waits until this list is empty.
     */
    ArrayList<Integer> clearedIndices = new ArrayList<Integer>();
    /**
     * Every key removed by removeGemAt or marked by findMatches is appended here, duplicates
     * included.
     */
    ArrayList<Integer> matchedTypes = new ArrayList<Integer>();
    /**
     * Holds the type of each newly marked or removed gem until scoreMatches scores and clears it.
     * While it is non-empty, refreshBoard keeps animating true and decrementTurns takes no turn.
     */
    ArrayList<Integer> testTypes = new ArrayList<Integer>();

    // Create grid arrays
    float[][] indexGrid = new float[ROWS][COLS];
    /**
     * Like indexGrid, which holds the gem key per cell, each cell holds the type of the gem there,
     * or -1 where updateGems or refreshBoard found no gem. Values are stored as float and cast
     * back to int when used as keys.
     */
    float[][] typeGrid = new float[ROWS][COLS];
    /**
     * Scratch space for findMatches. It is -1 everywhere between calls; during a call, a cell gets
     * its run's type when it lies in a run of three or more.
     */
    float[][] matchGrid = new float[ROWS][COLS];

    //  Create gem hash table
    public final Dictionary<Integer, MovingBody> gems;

    // Declare generator object
    public final Random random;

    /**
     * The Hashtable and Random are created first because initBoard fills all 70 keys from random
     * draws; the scoring fields are assigned after it.
     */
    protected GemBoard() {
        // Create gems hash table
        gems = new Hashtable<Integer, MovingBody>();

        // Declare generator object
        random = new Random();

        // Initialize starting state/gems
        initBoard();

        // Initialize scoring values
        score = 0;
        movesLeft = 0;
        // turnsLeft and turnLimit start equal, so checkEnd's zero-score rule can only fire after
        // type-6 scoring has pushed turnsLeft above 51.
        turnsLeft = 51;
        turnLimit = 51;

        // Integer division of the first entry of ScoreStorage.scores replaces the default of 100;
        // for example, 150000 / 2000 = 75.
        tickLimit = ScoreStorage.scores[0] / 2000;
        HighScores.spareIntB = 0;

    }

    /**
     * Called once per update after that frame's phase has run. It only sets state to GAME_OVER.
     */
    private void checkEnd() {

        // End the game when no turns are left
        if (this.turnsLeft == 0) {
            this.state = GAME_OVER;
        }

        // End the game if nothing was scored and turnsLeft exceeds turnLimit
        if (this.score == 0 && this.turnsLeft > this.turnLimit) {
            // In this class only scoreMatches raises turnsLeft, by one per type-6 gem. With
            // turnLimit 51, a first scoring of three sixes gives 54 turns with score still 0, and
            // that ends the game here.
            this.state = GAME_OVER;
        }

    }

    /**
     * Rebuilds both grids from scratch, advances each gem's time, and then searches for matches,
     * but only when all 70 gems are present. matchPending is cleared before the search, so a full
     * board with no match leaves it false and the next update goes to spawnGems, while a new match
     * sets it true again.
     */
    private void updateGems(float delta) {

        // Rebuild grid
        for (float rows = 0; rows < ROWS; rows++) {
            for (float cols = 0; cols < COLS; cols++) {
                // Cleared to -1 first so that cells vacated since the last frame read as empty;
                // syncGrids alone only overwrites occupied cells.
                indexGrid[(int) rows][(int) cols] = -1;
                typeGrid[(int) rows][(int) cols] = -1;
            }
        }

        int gemKey = 0;

        // Update gem bounds and time
        while (gemKey < GEMS) {
            // Hashtable.get returns null for a key with no gem, such as one removed and not yet
            // respawned, and such keys are skipped.
            MovingBody body = gems.get(gemKey);
            if (body != null) {
                body.time = 0;
                body.updateTime(delta);
                // Positions are truncated to int, so a gem between two cells is recorded in the
                // cell with the lower index; when two gems map to one cell, the higher key is
                // written last and stays.
                indexGrid[(int) body.position.a][(int) body.position.b] = gemKey;
                typeGrid[(int) body.position.a][(int) body.position.b] = body.type;

                // Reset time
                if (body.matched != 1) {
                    // Only gems marked by findMatches (matched = 1) keep the time just advanced.
                    body.time = 0;
                }

                // This runs after the reset above, so a state-1 body ends with its time advanced
                // whether or not it is matched; each of the GEMS (70) repetitions starts again
                // from time 0.
                if (body.state == 1) {
                    for (int searchCount = 0; searchCount < GEMS; searchCount++) {
                        body.time = 0;
                        body.updateTime(delta);
                    }
                }
            }
            gemKey++;
        }

        // Cleared before findMatches runs, so the search below can set it again when it marks new
        // gems.
        if (matchedTypes.size() == 0) {
            matchPending = false;
        }

        // Search for matches
        if (this.gems.size() == GEMS) {
            // The search needs every cell filled. With a gem missing it is skipped, and the board
            // waits for spawnGems.
            findMatches(delta);
        }

    }

    /**
     * Called from findMatches while countChecked is true. A turn is taken only when matchedTypes
     * is empty, so a pass that marked new gems, or one that runs while earlier types are still
     * unscored, costs no turn.
     */
    private void decrementTurns() {

        if (matchedTypes.size() == 0) {
            turnsLeft--;
        }
    }

    /**
     * Creates all 70 gems in row-major order, so key = row * COLS + column (row 2, column 3 is key
     * 17), then fills the grids and recolours triples. Random types avoid repeating the previous
     * gem's type in that order, and tutorial mode replaces them with a fixed layout.
     */
    private void initBoard() {

        // Cleared so that the tutorial layout below is read from index 0.
        testTypes.clear();

        // Populate indices 0-69
        int gemCount = -1;
        // currentType carries over from gem to gem and across row ends, so the first gem of a row
        // is compared with the last gem of the row before it.
        int currentType = 0;

        for (float row = 0; row < ROWS ; row++) {
            for (float column = 0; column < COLS; column++) {
                gemCount++;

                // Pick a random type from 1 to 5
                int drawnType = random.nextInt(6);

                // nextInt(6) yields 0 to 5 and 0 is raised to 1, so type 1 comes up twice as often
                // as each of types 2 to 5.
                if (drawnType < 1) {
                    drawnType++;
                }

                // If new type is different from the previous gem's type, use it
                if (drawnType != currentType) {
                    currentType = drawnType;
                }

                // Otherwise the new type repeats the previous gem's type
                else if (drawnType == currentType) {

                //Break match
                if (drawnType == 6) {
                    currentType = drawnType - 3;
                }
                else if (drawnType == 5 || drawnType == 4 || drawnType == 3) {
                    // Here 5 becomes 3, 4 becomes 2 and 3 becomes 1; with 1 becoming 5 and 2
                    // becoming 3 below, the new type always differs from the repeated one. Outside
                    // tutorial mode, no two gems adjacent in key order therefore share a type.
                    currentType = drawnType - 2;
                }
                else if (drawnType == 1) {
                    currentType = drawnType + 4;
                }
                else if (drawnType == 2) {
                    currentType = drawnType + 1;
                }
                }

                // Tutorial mode still makes the random draws above but discards them, and gem k
                // takes the k-th entry of the fixed layout.
                if (GameScreen.tutorialMode) {

                    // The layout holds exactly 70 hyphen-separated types, one per key in row-major
                    // order.
                    String[] testTypesInit = "1-5-1-5-2-1-5-3-5-3-4-1-5-2-5-3-5-3-5-1-5-2-3-1-5-3-1-5-1-2-1-5-3-4-1-4-3-2-4-1-5-2-5-3-1-5-2-3-1-2-4-1-2-1-5-1-5-1-4-2-5-3-2-5-2-1-5-1-5-3".split("-");

                    // Add string values to testTypes
                    for (int k = 0; k < testTypesInit.length; k++) {
                        // This loop sits inside the per-gem loop, so testTypes gains another 70
                        // entries for every gem; get(gemCount) with gemCount below 70 still reads
                        // the first copy.
                        testTypes.add (Integer.parseInt(testTypesInit[k]));
                    }

                    currentType = testTypes.get(gemCount);

                }

                // Add gem to board
                currentGem = new MovingBody(currentType, 0, row, column);

                // Add gem to gems table
                gems.put(gemCount, currentGem);
            }
        }
        // The grids must be filled before breakTriples, which reads types and keys from them
        // rather than from gems.
        rebuildGrids();
        breakTriples();
    }

    /**
     * Refills empty cells of the entry column COLS - 1, but only when matchedIndices is empty and
     * keys are waiting in pendingSpawns. Each new gem reuses the front key of pendingSpawns, so
     * keys stay within 0 to 69. Afterwards the grids are updated, and dropGemsDown starts the fall
     * and, on a full board, a new match search.
     */
    public void spawnGems(float delta) {

        // Each empty entry cell takes one key from pendingSpawns, so there must be at least as
        // many queued keys as there are empty cells in column COLS - 1.
        if (matchedIndices.size() == 0 && pendingSpawns.size() > 0) {

            int lastType = 0;

            // Spawn a gem for each empty position on the top row
            for (float row = 0; row < typeGrid.length; row++) {

                // typeGrid.length is ROWS, so the loop walks the rows. New gems enter at column
                // COLS - 1 of every empty cell there.
                if (typeGrid[(int) row][COLS - 1] == -1) {

                    // Pick a random type from 1 to 6
                    int currentType = random.nextInt(7);

                    // nextInt(7) yields 0 to 6 with 0 raised to 1, so spawns can be type 6, which
                    // initBoard never produces, and type 1 is twice as likely as each other type.
                    if (currentType < 1) {
                        currentType++;
                    }

                    // If new type is different from the previously spawned type, use it
                    if (currentType != lastType) {
                        lastType = currentType;
                    }

                    // Try to pick a type different from currentType
                    if (currentType == lastType) {
                        // The step above leaves lastType equal to currentType, so this block runs
                        // for every spawned gem. The type used is pickDifferentType's result,
                        // drawn again while it still equals the draw; for example, a draw of 4
                        // that pickDifferentType also draws as 4 is remapped to 2.
                        lastType = pickDifferentType(currentType);
                        if (currentType == lastType) {
                            lastType = pickDifferentType(currentType);
                        }
                        if (currentType == lastType) {
                            lastType = pickDifferentType(currentType);
                        }
                    }

                    // Spawn a gem
                    MovingBody body = new MovingBody(lastType, 0, row, COLS - 1);
                    // Play sound
                    Assets.applySoundSetting(Assets.shiftSound);
                    // Reusing the front key of a removed gem keeps the key range at 0 to 69;
                    // remove(0) below removes by position, not by value.
                    int bodyIndex = pendingSpawns.get(0);
                    body.time = 0;
                    gems.put(bodyIndex, body);
                    pendingSpawns.remove(0);
                }
            }

            // Update grids
            syncGrids();

            // dropGemsDown reads indexGrid, so syncGrids must run first for the new gems to be
            // seen; on a full board, dropGemsDown also starts the next findMatches.
            dropGemsDown();

        }
    }

    /**
     * Writes each existing gem's key and type into its cell. Cells are only overwritten, never
     * reset, so a cell that a gem has left keeps its old values until updateGems or refreshBoard
     * clear the grids.
     */
    public void syncGrids() {
        for (int gemCount = 0; gemCount < GEMS; gemCount++) {
            MovingBody body = gems.get(gemCount);
            if (body != null) {
                indexGrid[(int) body.position.a][(int) body.position.b] = gemCount;
                typeGrid[(int) body.position.a][(int) body.position.b] = body.type;
            }
        }
    }

    /**
     * Does the same work as syncGrids, with the same rule that vacated cells are not reset;
     * initBoard and dropGemsDown call it before reading grid values.
     */
    public void rebuildGrids() {
        // Fill indexGrid and typeGrid from the gems
        for (int gemCount = 0; gemCount < GEMS; gemCount++) {
            MovingBody body = gems.get(gemCount);
            if (body != null) {
                indexGrid[(int) body.position.a][(int) body.position.b] = gemCount;
                typeGrid[(int) body.position.a][(int) body.position.b] = body.type;
            }
        }
    }

    /**
     * Removes the gem at a cell given by row and column, queues its key for respawning, spends a
     * move and scores the gem at once through scoreMatches. It acts only on a full board, so a
     * second removal before spawnGems refills the board is ignored; only the column is range
     * checked, so rowIndex must be within 0 to ROWS - 1.
     */
    public void removeGemAt(int rowIndex, int gemIndex) {

        // With all 70 gems present and the grids current, every cell holds a key, so the lookup
        // below finds a gem.
        if (gems.size() == GEMS && gemIndex >= 0 && gemIndex <= COLS - 1) {
            // Get the gem at this position
            MovingBody gem = gems.get((int) indexGrid[rowIndex][gemIndex]);
            // Added before scoreMatches runs, so this gem's type is scored together with any types
            // that findMatches has queued but not yet scored.
            matchedTypes.add(gem.type);
            pendingSpawns.add((int) indexGrid[rowIndex][gemIndex]);
            clearedIndices.add((int) indexGrid[rowIndex][gemIndex]);
            movesLeft--;
            // The indexGrid cell keeps the removed key until the grids are rebuilt, which is why
            // all three reads above come before this removal.
            gems.remove((int) indexGrid[rowIndex][gemIndex]);
            scoreMatches();
        }

    }

    /**
     * Takes every gem queued in matchedIndices out of gems, then scores the queued types;
     * animating ends up true only if something was queued. spawnGems waits for this list to be
     * emptied here before refilling.
     */
    public void clearRemoved() {

        // Flag that we aren't animating
        animating   = false;

        // Check if matchedIndices is populated
        if (matchedIndices.size() > 0) {
            // Repeated keys from several findMatches passes do no harm: Hashtable.remove of a key
            // that is already gone returns null and changes nothing.
            for (int removeCount = 0; removeCount < matchedIndices.size(); removeCount++) {
                // Get position in matchedIndices
                int removeIndex = matchedIndices.get(removeCount);
                // Remove from gems
                gems.remove(removeIndex);
                // Animate
                animating = true;
            }
            // Reset matchedIndices
            matchedIndices.clear();

            scoreMatches();
        }

    }

    /**
     * Recolours the middle gem of each run of three equal types in seven passes: rows 0 to 8, row
     * 9, the left column, columns 0 to COLS - 2, the right column, rows 0 to 8 again and row 9
     * again. The replacement depends on the run type and one neighbouring cell: if the neighbour
     * is at most 3, 1 and 2 become 5, 3 and 5 become 4, and 4 becomes 1; otherwise 1, 3 and 5
     * become 2, 2 becomes 1, and 4 becomes 3.
     */
    public void breakTriples() {

        // Each replacement differs from the run type, so every run handled is broken at its
        // middle, and the change goes to both typeGrid and the gem, so later checks in the same
        // call see it. Runs of type 6 or of empty cells match no branch and stay. Rows stop at 8
        // because the neighbour is in the next row.
        for (int tileRows = 0; tileRows < ROWS - 1; tileRows++) {

            // Worked example: row 2 has type 3 at columns 3, 4 and 5, and cell [3][4] holds 5,
            // which is above 3, so [2][4] and its gem become type 2.
            for (int tileLoop = 0; tileLoop < typeGrid[tileRows].length - 2; tileLoop++) {

                // Compare the three tiles
                if (typeGrid[tileRows][tileLoop] == typeGrid[tileRows][tileLoop + 1] && typeGrid[tileRows][tileLoop] == typeGrid[tileRows][tileLoop + 2])  {

                    // Determine and set new tile type
                    if (typeGrid[tileRows][tileLoop + 1] == 1 && typeGrid[tileRows + 1][tileLoop + 1] <= 3) {
                        // An empty neighbour reads -1 and so takes this at-most-3 branch. The gem
                        // is found through indexGrid, so both grids must describe the same layout
                        // when this runs.
                        typeGrid[tileRows][tileLoop + 1] = 5;
                        int bodyIndex = (int) indexGrid[tileRows][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 5;
                    }
                    else if (typeGrid[tileRows][tileLoop + 1] == 1 && typeGrid[tileRows + 1][tileLoop + 1] > 3) {
                        typeGrid[tileRows][tileLoop + 1] = 2;
                        int bodyIndex = (int) indexGrid[tileRows][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 2;
                    }
                    else if (typeGrid[tileRows][tileLoop + 1] == 2 && typeGrid[tileRows + 1][tileLoop + 1] <= 3) {
                        typeGrid[tileRows][tileLoop + 1] = 5;
                        int bodyIndex = (int) indexGrid[tileRows][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 5;
                    }
                    else if (typeGrid[tileRows][tileLoop + 1] == 2 && typeGrid[tileRows + 1][tileLoop + 1] > 3) {
                        typeGrid[tileRows][tileLoop + 1] = 1;
                        int bodyIndex = (int) indexGrid[tileRows][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 1;
                    }
                    else if (typeGrid[tileRows][tileLoop + 1] == 3 && typeGrid[tileRows + 1][tileLoop + 1] <= 3) {
                        typeGrid[tileRows][tileLoop + 1] = 4;
                        int bodyIndex = (int) indexGrid[tileRows][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 4;
                    }
                    else if (typeGrid[tileRows][tileLoop + 1] == 3 && typeGrid[tileRows + 1][tileLoop + 1] > 3) {
                        typeGrid[tileRows][tileLoop + 1] = 2;
                        int bodyIndex = (int) indexGrid[tileRows][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 2;
                    }
                    else if (typeGrid[tileRows][tileLoop + 1] == 4 && typeGrid[tileRows + 1][tileLoop + 1] <= 3) {
                        typeGrid[tileRows][tileLoop + 1] = 1;
                        int bodyIndex = (int) indexGrid[tileRows][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 1;
                    }
                    else if (typeGrid[tileRows][tileLoop + 1] == 4 && typeGrid[tileRows + 1][tileLoop + 1] > 3) {
                        typeGrid[tileRows][tileLoop + 1] = 3;
                        int bodyIndex = (int) indexGrid[tileRows][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 3;
                    }
                    else if (typeGrid[tileRows][tileLoop + 1] == 5 && typeGrid[tileRows + 1][tileLoop + 1] <= 3) {
                        typeGrid[tileRows][tileLoop + 1] = 4;
                        int bodyIndex = (int) indexGrid[tileRows][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 4;
                    }
                    else if (typeGrid[tileRows][tileLoop + 1] == 5 && typeGrid[tileRows + 1][tileLoop + 1] > 3) {
                        typeGrid[tileRows][tileLoop + 1] = 2;
                        int bodyIndex = (int) indexGrid[tileRows][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 2;
                    }

                }

            }

        }

        int tileLoop = 0;
        // Row 9 has no next row, so this pass compares the middle tile's type with the cell above
        // it in row 8 instead.
        int tileColumn = typeGrid[9].length - 2;

        while (tileLoop < tileColumn) {

            // Check bottom row

            // Compare the three tiles in the bottom row
            if (typeGrid[9][tileLoop] == typeGrid[9][tileLoop + 1] && typeGrid[9][tileLoop] == typeGrid[9][tileLoop + 2])  {

                // Determine and set new tile type
                if (typeGrid[9][tileLoop + 1] == 1 && typeGrid[8][tileLoop + 1] <= 3) {
                    typeGrid[9][tileLoop + 1] = 5;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 5;
                }
                else if (typeGrid[9][tileLoop + 1] == 1 && typeGrid[8][tileLoop + 1] > 3) {
                    typeGrid[9][tileLoop + 1] = 2;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 2;
                }
                else if (typeGrid[9][tileLoop + 1] == 2 && typeGrid[8][tileLoop + 1] <= 3) {
                    typeGrid[9][tileLoop + 1] = 5;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 5;
                }
                else if (typeGrid[9][tileLoop + 1] == 2 && typeGrid[8][tileLoop + 1] > 3) {
                    typeGrid[9][tileLoop + 1] = 1;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 1;
                }
                else if (typeGrid[9][tileLoop + 1] == 3 && typeGrid[8][tileLoop + 1] <= 3) {
                    typeGrid[9][tileLoop + 1] = 4;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 4;
                }
                else if (typeGrid[9][tileLoop + 1] == 3 && typeGrid[8][tileLoop + 1] > 3) {
                    typeGrid[9][tileLoop + 1] = 2;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 2;
                }
                else if (typeGrid[9][tileLoop + 1] == 4 && typeGrid[8][tileLoop + 1] <= 3) {
                    typeGrid[9][tileLoop + 1] = 1;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 1;
                }
                else if (typeGrid[9][tileLoop + 1] == 4 && typeGrid[8][tileLoop + 1] > 3) {
                    typeGrid[9][tileLoop + 1] = 3;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 3;
                }
                else if (typeGrid[9][tileLoop + 1] == 5 && typeGrid[8][tileLoop + 1] <= 3) {
                    typeGrid[9][tileLoop + 1] = 4;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 4;
                }
                else if (typeGrid[9][tileLoop + 1] == 5 && typeGrid[8][tileLoop + 1] > 3) {
                    typeGrid[9][tileLoop + 1] = 2;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 2;
                }

            }
            tileLoop++;
        }

        // Check left column
        tileLoop = 0;
        // Left column: vertical runs in column 0 over rows tileLoop to tileLoop + 2. The neighbour
        // is the column-1 cell beside the middle tile, and the branch is keyed on the top tile's
        // type, which equals the middle's.
        tileColumn = typeGrid.length - 2;

        while (tileLoop < tileColumn) {

            // Compare the three tile columns
            if (typeGrid[tileLoop][0] == typeGrid[tileLoop + 1][0] && typeGrid[tileLoop][0] == typeGrid[tileLoop + 2][0])  {

                // Determine and set new tile type
                if (typeGrid[tileLoop][0] == 1 && typeGrid[tileLoop + 1][1] <= 3) {
                    typeGrid[tileLoop + 1][0] = 5;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][0];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 5;
                }
                else if (typeGrid[tileLoop][0] == 1 && typeGrid[tileLoop + 1][1] > 3) {
                    typeGrid[tileLoop + 1][0] = 2;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][0];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 2;
                }
                else if (typeGrid[tileLoop][0] == 2 && typeGrid[tileLoop + 1][1] <= 3) {
                    typeGrid[tileLoop + 1][0] = 5;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][0];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 5;
                }
                else if (typeGrid[tileLoop][0] == 2 && typeGrid[tileLoop + 1][1] > 3) {
                    typeGrid[tileLoop + 1][0] = 1;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][0];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 1;
                }
                else if (typeGrid[tileLoop][0] == 3 && typeGrid[tileLoop + 1][1] <= 3) {
                    typeGrid[tileLoop + 1][0] = 4;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][0];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 4;
                }
                else if (typeGrid[tileLoop][0] == 3 && typeGrid[tileLoop + 1][1] > 3) {
                    typeGrid[tileLoop + 1][0] = 2;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][0];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 2;
                }
                else if (typeGrid[tileLoop][0] == 4 && typeGrid[tileLoop + 1][1] <= 3) {
                    typeGrid[tileLoop + 1][0] = 1;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][0];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 1;
                }
                else if (typeGrid[tileLoop][0] == 4 && typeGrid[tileLoop + 1][1] > 3) {
                    typeGrid[tileLoop + 1][0] = 3;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][0];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 3;
                }
                else if (typeGrid[tileLoop][0] == 5 && typeGrid[tileLoop + 1][1] <= 3) {
                    typeGrid[tileLoop + 1][0] = 4;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][0];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 4;

                }
                else if (typeGrid[tileLoop][0] == 5 && typeGrid[tileLoop + 1][1] > 3) {
                    typeGrid[tileLoop + 1][0] = 2;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][0];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 2;
                }
            }
            tileLoop ++;
        }

        // Check every column except the right one, comparing against the column before it
        for (int columnCount = 0; columnCount < COLS - 1; columnCount++) {

            // For column c the neighbour is the cell in column c - 1 beside the middle tile, so
            // the column to the left of the run decides the replacement.
            for (int rowLoop = 0; rowLoop < typeGrid.length - 2; rowLoop++) {

                // Compare the three tiles in the column
                if (typeGrid[rowLoop][columnCount] == typeGrid[rowLoop + 1][columnCount] && typeGrid[rowLoop][columnCount] == typeGrid[rowLoop + 2][columnCount])  {

                    // Determine and set new tile type
                    if (typeGrid[rowLoop][columnCount] == 1 && typeGrid[rowLoop + 1][columnCount - 1] <= 3) {
                        typeGrid[rowLoop + 1][columnCount] = 5;
                        int bodyIndex = (int) indexGrid[rowLoop + 1][columnCount];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 5;
                    }
                    else if (typeGrid[rowLoop][columnCount] == 1 && typeGrid[rowLoop + 1][columnCount - 1] > 3) {
                        typeGrid[rowLoop + 1][columnCount] = 2;
                        int bodyIndex = (int) indexGrid[rowLoop + 1][columnCount];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 2;
                    }
                    else if (typeGrid[rowLoop][columnCount] == 2 && typeGrid[rowLoop + 1][columnCount - 1] <= 3) {
                        typeGrid[rowLoop + 1][columnCount] = 5;
                        int bodyIndex = (int) indexGrid[rowLoop + 1][columnCount];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 5;
                    }
                    else if (typeGrid[rowLoop][columnCount] == 2 && typeGrid[rowLoop + 1][columnCount - 1] > 3) {
                        typeGrid[rowLoop + 1][columnCount] = 1;
                        int bodyIndex = (int) indexGrid[rowLoop + 1][columnCount];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 1;
                    }
                    else if (typeGrid[rowLoop][columnCount] == 3 && typeGrid[rowLoop + 1][columnCount - 1] <= 3) {
                        typeGrid[rowLoop + 1][columnCount] = 4;
                        int bodyIndex = (int) indexGrid[rowLoop + 1][columnCount];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 4;
                    }
                    else if (typeGrid[rowLoop][columnCount] == 3 && typeGrid[rowLoop + 1][columnCount - 1] > 3) {
                        typeGrid[rowLoop + 1][columnCount] = 2;
                        int bodyIndex = (int) indexGrid[rowLoop + 1][columnCount];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 2;
                    }
                    else if (typeGrid[rowLoop][columnCount] == 4 && typeGrid[rowLoop + 1][columnCount - 1] <= 3) {
                        typeGrid[rowLoop + 1][columnCount] = 1;
                        int bodyIndex = (int) indexGrid[rowLoop + 1][columnCount];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 1;
                    }
                    else if (typeGrid[rowLoop][columnCount] == 4 && typeGrid[rowLoop + 1][columnCount - 1] > 3) {
                        typeGrid[rowLoop + 1][columnCount] = 3;
                        int bodyIndex = (int) indexGrid[rowLoop + 1][columnCount];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 3;
                    }
                    else if (typeGrid[rowLoop][columnCount] == 5 && typeGrid[rowLoop + 1][columnCount - 1] <= 3) {
                        typeGrid[rowLoop + 1][columnCount] = 4;
                        int bodyIndex = (int) indexGrid[rowLoop + 1][columnCount];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 4;
                    }
                    else if (typeGrid[rowLoop][columnCount] == 5 && typeGrid[rowLoop + 1][columnCount - 1] > 3) {
                        typeGrid[rowLoop + 1][columnCount] = 2;
                        int bodyIndex = (int) indexGrid[rowLoop + 1][columnCount];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 2;
                    }
                }
            }
        }

        // Check right column
        tileLoop = 0;

        // The neighbour here is the column COLS - 2 cell beside the middle tile, mirroring the
        // left-column pass.
        while (tileLoop < typeGrid.length - 2) {

            // Compare the three tile columns
            if (typeGrid[tileLoop][COLS - 1] == typeGrid[tileLoop + 1][COLS - 1] && typeGrid[tileLoop][COLS - 1] == typeGrid[tileLoop + 2][COLS - 1])  {

                // Determine and set new tile type
                if (typeGrid[tileLoop][COLS - 1] == 1 && typeGrid[tileLoop + 1][COLS - 2] <= 3) {
                    typeGrid[tileLoop + 1][COLS - 1] = 5;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][COLS - 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 5;
                }
                else if (typeGrid[tileLoop][COLS - 1] == 1 && typeGrid[tileLoop + 1][COLS - 2] > 3) {
                    typeGrid[tileLoop + 1][COLS - 1] = 2;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][COLS - 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 2;
                }
                else if (typeGrid[tileLoop][COLS - 1] == 2 && typeGrid[tileLoop + 1][COLS - 2] <= 3) {
                    typeGrid[tileLoop + 1][COLS - 1] = 5;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][COLS - 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 5;
                }
                else if (typeGrid[tileLoop][COLS - 1] == 2 && typeGrid[tileLoop + 1][COLS - 2] > 3) {
                    typeGrid[tileLoop + 1][COLS - 1] = 1;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][COLS - 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 1;
                }
                else if (typeGrid[tileLoop][COLS - 1] == 3 && typeGrid[tileLoop + 1][COLS - 2] <= 3) {
                    typeGrid[tileLoop + 1][COLS - 1] = 4;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][COLS - 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 4;
                }
                else if (typeGrid[tileLoop][COLS - 1] == 3 && typeGrid[tileLoop + 1][COLS - 2] > 3) {
                    typeGrid[tileLoop + 1][COLS - 1] = 2;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][COLS - 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 2;
                }
                else if (typeGrid[tileLoop][COLS - 1] == 4 && typeGrid[tileLoop + 1][COLS - 2] <= 3) {
                    typeGrid[tileLoop + 1][COLS - 1] = 1;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][COLS - 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 1;
                }
                else if (typeGrid[tileLoop][COLS - 1] == 4 && typeGrid[tileLoop + 1][COLS - 2] > 3) {
                    typeGrid[tileLoop + 1][COLS - 1] = 3;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][COLS - 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 3;
                }
                else if (typeGrid[tileLoop][COLS - 1] == 5 && typeGrid[tileLoop + 1][COLS - 1 - 1] <= 3) {
                    typeGrid[tileLoop + 1][COLS - 1] = 4;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][COLS - 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 4;
                }
                else if (typeGrid[tileLoop][COLS - 1] == 5 && typeGrid[tileLoop + 1][COLS - 1 - 1] > 3) {
                    typeGrid[tileLoop + 1][COLS - 1] = 2;
                    int bodyIndex = (int) indexGrid[tileLoop + 1][COLS - 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 2;
                }

            }

            tileLoop++;
        }

        tileLoop = 0;

        // Repeating the row passes after the column passes catches row runs formed by column
        // recolouring. Each pass runs once, so a recolouring made in these last passes is not
        // checked again by the column passes.
        int breakCount = 0;

        // Check the rows again
        while (breakCount < ROWS - 1) {

            // tileLoop is reset after each row, which makes this inner loop start again at column
            // 0 for every row.
            while (tileLoop < typeGrid[breakCount].length - 2) {

                // Compare the three tiles
                if (typeGrid[breakCount][tileLoop] == typeGrid[breakCount][tileLoop + 1] && typeGrid[breakCount][tileLoop] == typeGrid[breakCount][tileLoop + 2])  {

                    // Determine and set new tile type
                    if (typeGrid[breakCount][tileLoop + 1] == 1 && typeGrid[breakCount + 1][tileLoop + 1] <= 3) {
                        typeGrid[breakCount][tileLoop + 1] = 5;
                        int bodyIndex = (int) indexGrid[breakCount][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 5;
                    }
                    else if (typeGrid[breakCount][tileLoop + 1] == 1 && typeGrid[breakCount + 1][tileLoop + 1] > 3) {
                        typeGrid[breakCount][tileLoop + 1] = 2;
                        int bodyIndex = (int) indexGrid[breakCount][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 2;
                    }
                    else if (typeGrid[breakCount][tileLoop + 1] == 2 && typeGrid[breakCount + 1][tileLoop + 1] <= 3) {
                        typeGrid[breakCount][tileLoop + 1] = 5;
                        int bodyIndex = (int) indexGrid[breakCount][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 5;
                    }
                    else if (typeGrid[breakCount][tileLoop + 1] == 2 && typeGrid[breakCount + 1][tileLoop + 1] > 3) {
                        typeGrid[breakCount][tileLoop + 1] = 1;
                        int bodyIndex = (int) indexGrid[breakCount][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 1;
                    }
                    else if (typeGrid[breakCount][tileLoop + 1] == 3 && typeGrid[breakCount + 1][tileLoop + 1] <= 3) {
                        typeGrid[breakCount][tileLoop + 1] = 4;
                        int bodyIndex = (int) indexGrid[breakCount][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 4;
                    }
                    else if (typeGrid[breakCount][tileLoop + 1] == 3 && typeGrid[breakCount + 1][tileLoop + 1] > 3) {
                        typeGrid[breakCount][tileLoop + 1] = 2;
                        int bodyIndex = (int) indexGrid[breakCount][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 2;
                    }
                    else if (typeGrid[breakCount][tileLoop + 1] == 4 && typeGrid[breakCount + 1][tileLoop + 1] <= 3) {
                        typeGrid[breakCount][tileLoop + 1] = 1;
                        int bodyIndex = (int) indexGrid[breakCount][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 1;
                    }
                    else if (typeGrid[breakCount][tileLoop + 1] == 4 && typeGrid[breakCount + 1][tileLoop + 1] > 3) {
                        typeGrid[breakCount][tileLoop + 1] = 3;
                        int bodyIndex = (int) indexGrid[breakCount][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 3;
                    }
                    else if (typeGrid[breakCount][tileLoop + 1] == 5 && typeGrid[breakCount + 1][tileLoop + 1] <= 3) {
                        typeGrid[breakCount][tileLoop + 1] = 4;
                        int bodyIndex = (int) indexGrid[breakCount][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 4;
                    }
                    else if (typeGrid[breakCount][tileLoop + 1] == 5 && typeGrid[breakCount + 1][tileLoop + 1] > 3) {
                        typeGrid[breakCount][tileLoop + 1] = 2;
                        int bodyIndex = (int) indexGrid[breakCount][tileLoop + 1];
                        MovingBody body = gems.get(bodyIndex);
                        currentGem = body;
                        currentGem.type = 2;
                    }
                }

                tileLoop++;
            }
            // Reset tile loop counter
            tileLoop = 0;
            breakCount++;
        }

        // Check the bottom row again
        tileLoop = 0;
        // Row 9 is checked again against row 8, after the repeated row pass, in the same way as
        // the earlier bottom-row pass.
        tileColumn = typeGrid[9].length - 2;

        while (tileLoop < tileColumn) {

            // Compare the three tiles in the bottom row
            if (typeGrid[9][tileLoop] == typeGrid[9][tileLoop + 1] && typeGrid[9][tileLoop] == typeGrid[9][tileLoop + 2])  {

                // Determine and set new tile type
                if (typeGrid[9][tileLoop + 1] == 1 && typeGrid[8][tileLoop + 1] <= 3) {
                    typeGrid[9][tileLoop + 1] = 5;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 5;
                }
                else if (typeGrid[9][tileLoop + 1] == 1 && typeGrid[8][tileLoop + 1] > 3) {
                    typeGrid[9][tileLoop + 1] = 2;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 2;
                }
                else if (typeGrid[9][tileLoop + 1] == 2 && typeGrid[8][tileLoop + 1] <= 3) {
                    typeGrid[9][tileLoop + 1] = 5;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 5;
                }
                else if (typeGrid[9][tileLoop + 1] == 2 && typeGrid[8][tileLoop + 1] > 3) {
                    typeGrid[9][tileLoop + 1] = 1;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 1;
                }
                else if (typeGrid[9][tileLoop + 1] == 3 && typeGrid[8][tileLoop + 1] <= 3) {
                    typeGrid[9][tileLoop + 1] = 4;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 4;
                }
                else if (typeGrid[9][tileLoop + 1] == 3 && typeGrid[8][tileLoop + 1] > 3) {
                    typeGrid[9][tileLoop + 1] = 2;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 2;
                }
                else if (typeGrid[9][tileLoop + 1] == 4 && typeGrid[8][tileLoop + 1] <= 3) {
                    typeGrid[9][tileLoop + 1] = 1;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 1;
                }
                else if (typeGrid[9][tileLoop + 1] == 4 && typeGrid[8][tileLoop + 1] > 3) {
                    typeGrid[9][tileLoop + 1] = 3;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 3;
                }
                else if (typeGrid[9][tileLoop + 1] == 5 && typeGrid[8][tileLoop + 1] <= 3) {
                    typeGrid[9][tileLoop + 1] = 4;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 4;
                }
                else if (typeGrid[9][tileLoop + 1] == 5 && typeGrid[8][tileLoop + 1] > 3) {
                    typeGrid[9][tileLoop + 1] = 2;
                    int bodyIndex = (int) indexGrid[9][tileLoop + 1];
                    MovingBody body = gems.get(bodyIndex);
                    currentGem = body;
                    currentGem.type = 2;
                }

            }
            tileLoop++;
        }
    }

    /**
     * Starts one-cell moves toward column 0. For each row, scanning from column COLS - 1 down to
     * 1, a gem whose left-hand cell is empty gets moveDownFrom(i - 1) and its time advanced.
     * indexGrid is not changed during the scan, so only the gem directly next to a gap starts
     * moving in this call; gems further along follow in later frames, after the grids are rebuilt.
     */
    public void slideGemsLeft() {

         for (int rowCount = 0; rowCount < indexGrid.length; rowCount++) {

             for (int i = indexGrid[rowCount].length - 1; i > 0; i--) {

                 if (indexGrid[rowCount][i] == -1) {

                     continue;
                 } else if (indexGrid[rowCount][i - 1] == -1 && indexGrid[rowCount][i] != -1) {

                     // The empty target column i - 1 is passed to the gem as a float.
                     int mapIndex = (int) indexGrid[rowCount][i];
                     float barrier = i - 1;
                     MovingBody body = gems.get(mapIndex);

                     if (body != null) {
                         // delta here is the field that update stores after its phase, so this
                         // uses the previous frame's step, and 0 on the first frame.
                         body.time = 0;
                         gems.get(mapIndex).moveDownFrom(barrier);
                         // Advance the gem's animation
                         body.updateTime(delta);
                         // Animate
                         animating = true;
                     }
                 }
             }

        }

    }

    /**
     * Runs the same scan as slideGemsLeft, but passes the gem its own column i rather than i - 1,
     * and only zeroes the gem's time instead of advancing it. On a full board it then rebuilds the
     * grids and runs findMatches with the stored frame delta.
     */
    public void dropGemsDown() {

        for (int rowCount = 0; rowCount < indexGrid.length; rowCount++) {
            for (int i = indexGrid[rowCount].length - 1; i > 0; i--) {
                if (indexGrid[rowCount][i] == -1) {
                    continue;
                } else if (indexGrid[rowCount][i - 1] == -1 && indexGrid[rowCount][i] != -1) {
                    int mapIndex = (int) indexGrid[rowCount][i];
                    float barrier = i;
                    MovingBody body = gems.get(mapIndex);
                    if (body != null) {
                        body.time = 0;
                        gems.get(mapIndex).moveDownFrom(barrier);
                        // Animate
                        animating = true;
                    }
                }
            }
        }

        // The search needs all 70 gems; after a partial refill it is left to a later updateGems.
        if (gems.size() == GEMS) {
            rebuildGrids();
            findMatches(delta);
        }
    }

    /**
     * Marks every gem that lies in a horizontal or vertical run of three or more equal types. Runs
     * are first written into matchGrid; then each cell whose matchGrid value equals its typeGrid
     * value is queued in pendingSpawns and matchedIndices, and its type goes into matchedTypes if
     * the gem was not marked before. It relies on current grids and may cost a turn through
     * decrementTurns.
     */
    public void findMatches(float delta) {

        // Clear matchGrid
        for (float rows = 0; rows < ROWS; rows++) {
            for (float cols = 0; cols < COLS; cols++) {
                matchGrid[(int) rows][(int) cols] = -1;
            }
        }

        // Store row matches in matchGrid
        // -------------------------------
        // Loop rows
        // -------------------------------
        int matchRows = 0;
        // matchCount is the length of the run of equal types that ends at column matchCols + 1.
        int matchCount = 1;
        int matchCols = 0;
        // Search each row
        while (matchRows < ROWS) {
            // For each row, loop through each gem position
            matchCols = 0;
            matchCount = 1;
            // Empty cells (-1) form runs too, but writing -1 leaves matchGrid as it was cleared,
            // and the final pass skips empty cells.
            while (matchCols < typeGrid[matchRows].length - 1) {

                // Check if current and next are the same type
                if (typeGrid[matchRows][matchCols] == typeGrid[matchRows][matchCols + 1]) {
                    // If so, increment the last value
                    matchCount++;
                } else {
                    matchCount = 1;
                }

                // If three or more matches are found, add the corresponding tiles
                if (matchCount >= 3) {
                    // Copy current row tiles from the typeGrid to the matchGrid
                    for (int colCount = matchCols - matchCount + 2; colCount <= matchCols + 1; colCount++) {
                        // Worked example: types 2, 2, 2, 4 at columns 0 to 3 give matchCount 2 at
                        // matchCols 0 and 3 at matchCols 1, so columns 1 - 3 + 2 = 0 through 2 are
                        // written with 2. A longer run rewrites the whole run at each step, with
                        // the same values.
                        matchGrid[matchRows][colCount] = typeGrid[matchRows][matchCols];
                    }
                }
                matchCols++;
            }
            matchRows++;
        }

        // Store column matches in matchGrid
        //--------------------------------
        // Loop columns
        //--------------------------------
        matchCount = 1;
        matchCols = 0;
        matchRows = 0;
        // Search each column
        while (matchCols < COLS) {
            // Check each gem position in current column
            matchRows = 0;
            matchCount = 1;
            // Same counting down each column: matchCount is the length of the run ending at row
            // matchRows + 1.
            while (matchRows < typeGrid.length - 1) {
                // Check if current and next are the same type
                if (typeGrid[matchRows][matchCols] == typeGrid[matchRows + 1][matchCols]) {
                    // If so, increment the last value
                    matchCount++;
                } else {
                    matchCount = 1; // Set to 1 since it is the current index
                }

                // If three or more matches are found, add the corresponding tiles
                if (matchCount >= 3) {
                    // Copy current column tiles from the typeGrid to the matchGrid
                    for (int rowCount = matchRows - matchCount + 2; rowCount <= matchRows + 1; rowCount++) {
                        matchGrid[rowCount][matchCols] = typeGrid[matchRows][matchCols];
                    }
                }
                matchRows++;
            }
            matchCols++;
        }

        // Cleared here, so afterwards the list holds exactly the keys matched in this pass.
        pendingSpawns.clear();

        // Record every matched gem for scoring, removal and respawning
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLS; column++) {
                // A match with the cleared value -1 only happens for empty cells, which the next
                // check excludes, so equality here means the cell was written as part of a run.
                if (matchGrid[row][column] == typeGrid[row][column]) {
                    if (typeGrid[row][column] != -1) {
                        // indexGrid must still hold this cell's key; if gems has no body under it,
                        // the cell is skipped.
                        int mapIndex = (int) indexGrid[row][column];
                        MovingBody body = gems.get(mapIndex);
                        if(body != null) {
                            int type = body.type;
                            // A gem already marked by an earlier scan waits in matchedTypes.
                            if (body.matched != 1) matchedTypes.add(new Integer(type));
                            // matched = 1 marks the gem. updateGems and refreshBoard keep
                            // the time of such gems instead of resetting it.
                            body.matched = 1;
                            // Keys already marked in an earlier pass are queued again here, unlike
                            // their types; clearRemoved copes with the repeats.
                            pendingSpawns.add(new Integer(mapIndex));
                            matchedIndices.add(new Integer(mapIndex));
                            clearedIndices.add(new Integer(mapIndex));
                            animating = true;
                            matchPending = true;
                        }
                    }
                }
            }
        }

        // countChecked starts true and swapGems only sets it true, so in this class every call
        // reaches decrementTurns.
        if (countChecked == true) {
            decrementTurns();
        }

        // Clear matchGrid
        for (int row = 0; row < ROWS; row++) {
            // Cleared again so that matchGrid is -1 everywhere between calls.
            for (int column = 0; column < COLS; column++) {
                matchGrid[row][column] = -1;
            }
        }
    }

    /**
     * Draws a type from 1 to 6 (nextInt(7) with 0 raised to 1, so 1 is twice as likely) and remaps
     * it if it equals type: 6 and 5 go to 3, 4 to 2, 3 to 1, 1 to 5 and 2 to 3. For any type from
     * 1 to 6 the result differs from type; for example, type 4 with a draw of 4 returns 2. For any
     * other input, the draw is returned as is.
     */
    public int pickDifferentType(int type) {
        int newType = random.nextInt(7);
        if (newType < 1) {
            newType++;
        }
        if (type == newType) {
            if (type == 6) {
                newType = type - 3;
            } else if (type == 5 || type == 4 || type == 3) {
                newType = type - 2;
            } else if (type == 1) {
                newType = type + 4;
            } else if (type == 2) {
                newType = type + 1;
            }
        }
        return newType;
    }

    /**
     * Turns the queued types in matchedTypes into rewards, then clears the list. Types 1 to 5 add
     * their own value to score, and a type-6 gem adds no score but one turn. Within one call, each
     * gem of a type after the third adds a bonus of 10, or 20 for type 6, and six or more of one
     * type add one move and one combo.
     */
    public void scoreMatches() {

        // Add new points
        if (matchedTypes.size() > 0) {

            // Set counts
            int twosCount = 0;
            // These counters restart on each call, so bonuses depend on how many gems of a type
            // are scored together, not on running tallies such as sixCount.
            int sixesCount = 0;
            int threesCount = 0;
            int fivesCount = 0;
            int foursCount = 0;
            int onesCount = 0;

            // Search each value in matchedTypes
            for (int typeCount = 0; typeCount < matchedTypes.size(); typeCount++) {
                // Get the value
                int matchedType = matchedTypes.get(typeCount);

                if (matchedType == 6) {
                    // Type 6 gives an extra turn
                    this.turnsLeft++;
                    this.sixCount += 1;
                    sixesCount++;
                    // Check if this is a combo
                    if (sixesCount >= 4) {
                        // Worked example: four type-6 gems in one call add 4 turns and 20 score,
                        // the bonus coming from the fourth gem only.
                        this.score = score + 20;
                    }
                }
                if (matchedType == 5) {
                    this.fiveCount += 1;
                    fivesCount++;
                    if (fivesCount >= 4) {
                        this.score = score + 10;
                    }
                }
                if (matchedType == 4) {
                    this.fourCount += 1;
                    foursCount++;
                    if (foursCount >= 4) {
                        this.score = score + 10;
                    }
                }
                if (matchedType == 3) {
                    this.threeCount += 1;
                    threesCount++;
                    if (threesCount >= 4) {
                        this.score = score + 10;
                    }
                }
                if (matchedType == 2) {
                    this.twoCount += 1;
                    twosCount++;
                    if (twosCount >= 4) {
                        this.score = score + 10;
                    }
                }
                if (matchedType == 1) {
                    this.oneCount += 1;
                    onesCount++;
                    if (onesCount >= 4) {
                        this.score = score + 10;
                    }
                }
                if (matchedType != 6) {
                    // Worked example: five type-3 gems give 5 × 3 = 15 plus 10 each for the fourth
                    // and fifth, 35 in all; six type-2 gems give 12 + 30 = 42 and one move.
                    this.score = score + matchedType;
                }
            }
            // Add to moves if there are six or more matches of one type
            if (onesCount >= 6 || twosCount >= 6 || threesCount >= 6 || foursCount >= 6 || fivesCount >= 6 || sixesCount >= 6) {
                // The check sits after the loop, so a call with six or more of two types still
                // adds only one move and one combo.
                ++movesLeft;
                ++comboCount;
            }
            // Clear matchedTypes
            matchedTypes.clear();
            // With animating true, the next update goes to refreshBoard; matchPending true then
            // routes the following non-animating frame to updateGems before any spawnGems.
            animating = true;
            matchPending = true;
        }

    }

    /**
     * Starts the animated exchange of the gem at (currentX, currentY) with its neighbour one step
     * toward (newX, newY); X is the row and Y the column. Only the direction of the difference
     * matters, so a target two cells away still swaps with the adjacent cell, and a diagonal or
     * identical target does nothing. The board must be full; rows are not range checked, so both
     * rows must lie within 0 to ROWS - 1.
     */
    public void swapGems(int currentX, int currentY, int newX, int newY) {

        if (gems.size() == GEMS && currentY >= 0 && currentY <= COLS - 1 && newY >= 0 && newY <= COLS - 1) {

            // Pick the swap direction
            if (currentX < newX && currentY == newY) { // Swap down one

                // The sound below plays even when one of the two cells turns out to be empty and
                // no gem moves.
                countChecked = true;

                // Play sound
                Assets.applySoundSetting(Assets.shiftSoundEffect);

                // Set target
                int aboveIndex = currentX + 1;

                // Both cells must hold a key, and both keys must have a body in gems, before
                // anything moves.
                float indexOne = indexGrid[currentX][currentY];
                float indexTwo = indexGrid[aboveIndex][currentY];
                if (indexOne != -1 && indexTwo != -1) {
                    int currentGemIndex = (int) indexGrid[currentX][currentY];
                    int otherGemIndex = (int) indexGrid[aboveIndex][currentY];

                    MovingBody bodyOne = gems.get(currentGemIndex);
                    MovingBody bodyTwo = gems.get(otherGemIndex);

                    if (bodyOne != null && bodyTwo != null) {
                        // Row changes use moveRightFrom and moveLeftFrom, and column changes use
                        // moveDownTo and moveUpFrom, matching slideGemsLeft's moveDownFrom for
                        // moves toward column 0. Here the chosen gem is given row currentX + 1 and
                        // the partner is given currentX.
                        gems.get(currentGemIndex).moveRightFrom(aboveIndex);
                        bodyOne.updateLeftBound(delta);

                        gems.get(otherGemIndex).moveLeftFrom(aboveIndex - 1);
                        bodyTwo.updateRightBound(delta);

                        // The grids are not updated here; the new cells appear when the grids are
                        // next rebuilt from gem positions.
                        animating = true;

                        matchPending = true;
                    }
                }
            } else if (currentX > newX && currentY == newY) { // Swap up one

                countChecked  = true;

                // Play sound
                Assets.applySoundSetting(Assets.shiftSoundEffect);

                // Set target
                int aboveIndex = currentX - 1; // Subtract 1

                float indexOne = indexGrid[currentX][currentY];
                float indexTwo = indexGrid[aboveIndex][currentY];
                if (indexOne != -1 && indexTwo != -1) {
                    int currentGemIndex = (int) indexGrid[currentX][currentY];
                    int otherGemIndex = (int) indexGrid[aboveIndex][currentY];

                    MovingBody bodyOne = gems.get(currentGemIndex);
                    MovingBody bodyTwo = gems.get(otherGemIndex);

                    if (bodyOne != null && bodyTwo != null) {
                        // Mirror case: the chosen gem is given row currentX - 1 and the partner is
                        // given row currentX.
                        gems.get(currentGemIndex).moveLeftFrom(aboveIndex);
                        bodyOne.updateRightBound(delta);

                        gems.get(otherGemIndex).moveRightFrom(aboveIndex + 1);
                        bodyTwo.updateLeftBound(delta);

                        animating = true;
                        matchPending = true;
                    }
                }

            } else if (currentX == newX && currentY > newY) { // Swap left one

                countChecked = true;

                // Play sound
                Assets.applySoundSetting(Assets.shiftSoundEffect);

                // Set target
                int sideIndex = currentY - 1;

                float indexOne = indexGrid[currentX][currentY];
                float indexTwo = indexGrid[currentX][sideIndex];
                if (indexOne != -1 && indexTwo != -1) {
                    int currentGemIndex = (int) indexGrid[currentX][currentY];
                    int otherGemIndex = (int) indexGrid[currentX][sideIndex];

                    MovingBody bodyOne = gems.get(currentGemIndex);
                    MovingBody bodyTwo = gems.get(otherGemIndex);

                    if (bodyOne != null && bodyTwo != null) {
                        // Toward column 0: the chosen gem is given column currentY - 1 through
                        // moveDownTo, and the partner is given currentY through moveUpFrom.
                        gems.get(currentGemIndex).moveDownTo(sideIndex);

                        bodyOne.updateUpBound(delta);

                        gems.get(otherGemIndex).moveUpFrom(sideIndex + 1);
                        bodyTwo.updateDownBound(delta);

                        animating = true;
                        matchPending = true;
                    }
                }
            } else if (currentX == newX && currentY < newY) { // Swap right one

                countChecked = true;

                // Play sound
                Assets.applySoundSetting(Assets.shiftSoundEffect);

                // Set target
                int sideIndex = currentY + 1;

                float indexOne = indexGrid[currentX][currentY];
                float indexTwo = indexGrid[currentX][sideIndex];
                if (indexOne != -1 && indexTwo != -1) {
                    int currentGemIndex = (int) indexGrid[currentX][currentY];
                    int otherGemIndex = (int) indexGrid[currentX][sideIndex];

                    MovingBody bodyOne = gems.get(currentGemIndex);
                    MovingBody bodyTwo = gems.get(otherGemIndex);

                    if (bodyOne != null && bodyTwo != null) {

                        // The partner on the right is given column currentY, and the chosen gem is
                        // given currentY + 1.
                        gems.get(otherGemIndex).moveDownTo(sideIndex - 1);
                        bodyTwo.updateUpBound(delta);

                        gems.get(currentGemIndex).moveUpFrom(sideIndex);
                        bodyOne.updateDownBound(delta);

                        animating = true;
                        matchPending = true;
                    }
                }
            }

        }

    }

    /**
     * Runs one frame. Exactly one of the three phases runs, chosen by animating and then
     * matchPending, followed by checkEnd and the time counters. The delta field is stored after
     * the phase, so methods that read it during this frame, such as slideGemsLeft and
     * dropGemsDown, see the previous frame's value.
     */
    public void update(float delta) {

        // Animate, resolve matches or spawn new gems
        if (this.animating == true) {
            refreshBoard(delta);
        } else if (matchPending) {
            updateGems(delta);
        } else if (!matchPending) {
            // A spawn frame does nothing unless matchedIndices is empty and pendingSpawns holds
            // keys.
            spawnGems(delta);
        }

        checkEnd();
        totalTime += delta;
        this.delta = delta;
        elapsed += delta;

    }

    /**
     * Animation phase: rebuilds both grids from gem positions while advancing each gem's time,
     * then slides gems into empty cells. animating stays true while matchedTypes holds unscored
     * types or slideGemsLeft finds a gem with an empty cell to its left, so update keeps choosing
     * this phase until the board has settled and the queued types have been scored.
     */
    public void refreshBoard(float delta) {

        // Rebuild indexGrid
        for (float rows = 0; rows < ROWS; rows++) {
            for (float cols = 0; cols < COLS; cols++) {
                indexGrid[(int) rows][(int) cols] = -1; // Null value
                typeGrid[(int) rows][(int) cols] = -1;
            }
        }

        int gemKey = 0;

        // Check each gem
        while (gemKey < GEMS) {
            MovingBody body = gems.get(gemKey);
            // currentGem follows the loop, so afterwards it holds the body under key 69, or null
            // if that key is absent.
            currentGem = body;

            if (body != null) {
                indexGrid[(int) body.position.a][(int) body.position.b] = gemKey;
                typeGrid[(int) body.position.a][(int) body.position.b] = body.type;
                // Update body position
                body.updateTime(delta);
                // Reset time
                if (currentGem.matched != 1) {
                    currentGem.time = 0;
                }
                // For a state-1 body, the nested updateGems rebuilds the whole grid and may run
                // findMatches in the middle of this loop; later keys are written again afterwards,
                // so the grids end up complete either way.
                if (currentGem.state == 1) {
                    currentGem.time = 0;
                    updateGems(delta);
                }
            }
            gemKey++;
        }

        // Flag that we've finished animating
        if (matchedTypes.size() == 0) {
            // Only animating is cleared here; matchPending is left for updateGems to clear.
            this.animating = false;
        }

        // Move gems into empty spaces
        slideGemsLeft();

    }

}
