/*
 * Runs the shared 10 by 7 board of a two-player match-three game. Elements live in a table keyed
 * by ids 0 to 69, and slotIds and slotTypes mirror that table as grids indexed by each element's
 * truncated position, with -1 for an empty slot. Each update call picks one stage: while animating
 * it advances elements and lets them fall, while gridChanged it rebuilds the grids and looks for
 * runs, and otherwise it refills freed ids. A shift swaps two neighbours and sets the flags that
 * drive this cycle; findMatches queues matched types for scoring and ids for removal and reuse,
 * and when a pending shift yields no match, checkGameOver hands the turn over and tops up the
 * queue of upcoming types. The board, the type queue and each move travel between the two sides as
 * dash-separated numbers whose first number is the message kind; they are sent through
 * host.game.sendBytes and parsed back by the load and apply methods.
 */
package ua.selvotor.androidgames.triada;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Random;

/**
 * Every method reads and writes the same instance fields. Element positions use position.a as the
 * first grid index (0 to 9) and position.b as the second (0 to 6), and both are cast to int before
 * indexing the grids.
 */
public class GameField
{
    /**
     * Keys are ids 0 to 69. initField and loadField assign id x*7+y, later refills reuse ids freed
     * by matches, and a size of 70 is the test for a full board throughout.
     */
    public final Dictionary<Integer, MovingBody> elements; //dictionary of all current elements present on the playing field.
    /**
     * A single source for both the initial board types in initField and the queue types in
     * randomElement.
     */
    public final Random random;
    /**
     * Static, so it keeps accumulating across every GameField instance instead of starting over
     * with a new board.
     */
    protected static float elapsedTime = 0;
    /**
     * Delta of the most recent update call. dropElements, dropAndFill and shift take no delta
     * argument and use this value instead.
     */
    public float frameDelta;
    public float totalTime;

    protected int gameState; //set to 2 when a timer runs out.

    protected int turnCount;
    protected int moveTicks;

    /**
     * Both start at 300 in the constructor. scoreMatches lowers and raises them, and checkGameOver
     * sets gameState to 2 once either one is zero or below.
     */
    protected int playerTimer;
    protected int opponentTimer;

    protected int shiftCount;
    protected int frameCount;

    public boolean animating = false; //whether elements are flying around.
    public boolean fillEnabled = false; //whether adding new elements is enabled.
    public boolean gridChanged = false; //whether arrays should be scanned for additional matches.
    /**
     * initField, loadField, updateElements and combineDuplicates all overwrite this, so after any
     * of them it simply holds the last element they touched.
     */
    public MovingBody currentElement; //used for temporary work
    /**
     * Set by shift once a swap starts. findMatches ends the turn through checkGameOver only while
     * this is set, and checkGameOver clears it.
     */
    public boolean shiftPending = false; //whether a shift command is pending.
    public boolean silentShift = false; //whether the pending shift must still be relayed over network.

    /**
     * Recomputed from matchTypes on each scoreMatches call; checkGameOver zeroes both after the
     * turn.
     */
    protected int playerPoints = 0;
    protected int bonusPoints = 0;
    protected int queueTarget = 100;
    /**
     * Side passed to the last shift. scoreMatches compares it with 1, and any other value selects
     * the mirrored timer updates.
     */
    protected int playerSide = 0;
    /**
     * Text of the last message built by initField, sendElements or sendQueue, with its trailing
     * dash removed.
     */
    String lastSequence = "";

    //collections for variables of various type needed during game operation
    ArrayList<Integer> pendingTypes = new ArrayList<Integer>(); //Collection of object types to be added later.
    ArrayList<Integer> pendingIds = new ArrayList<Integer>();
    /**
     * Ids found by the latest findMatches call. addElement takes them from the front to give each
     * new element a free key.
     */
    ArrayList<Integer> matchedIds = new ArrayList<Integer>();
    /**
     * Ids waiting for removeMarked to drop them from elements. findMatches appends to this list
     * without clearing it, so the same id can appear more than once.
     */
    ArrayList<Integer> removedIds = new ArrayList<Integer>();
    ArrayList<Integer> scoredIds = new ArrayList<Integer>();
    /**
     * Holds one type for each element that newly became matched; scoreMatches consumes and clears
     * it. When this list is empty, animateElements clears gridChanged and updateElements clears
     * animating.
     */
    ArrayList<Integer> matchTypes = new ArrayList<Integer>();
    ArrayList<Integer> history = new ArrayList<Integer>();

    /**
     * Grid mirrors of elements, indexed [first position][second position]. An entry of -1 means
     * empty, and ids are stored as floats, so they are cast back to int before lookup.
     */
    float[][] slotIds = new float[10][7];
    float[][] slotTypes = new float[10][7];
    /**
     * Scratch grid for findMatches. It holds a run's type at marked cells during a scan and -1
     * everywhere between calls.
     */
    float[][] slotMarks = new float[10][7];

    MainGame host;

    /**
     * Static byte buffers, replaced by the getBytes result of each outgoing string.
     */
    static byte[] moveMessage = new byte[256];
    static byte[] queueMessage = new byte[256];

    /**
     * Only the side with localTurn set generates a board and may later generate refill types. The
     * other side starts with empty queues and no elements, so shift does nothing there until
     * loadField fills all 70 ids.
     */
    protected GameField(final MainGame game)
    {
        this.host = game;
        elements = new Hashtable<Integer, MovingBody>();
        random = new Random();
        if (GameController.localTurn) {
            fillEnabled = true;
            initField();
        } else {
            reset();
        }

        turnCount = 0;
        moveTicks = 0;
        playerTimer = 300;
        opponentTimer = 300;
        HighScores.spareIntB = 0;
    }

    /**
     * Ends the current turn: scores it if nothing was scored yet, swaps currentPlayer and
     * localTurn, clears the pending shift, checks both timers and tops up the refill queue.
     * Example: player 1 with localTurn true becomes player 2 with localTurn false.
     */
    private void checkGameOver() {
        if (ScoreStorage.loaded) System.out.println("checkGameOver");

        if (ScoreStorage.loaded) System.out.println("БЫЛ statePlayer= " + GameController.currentPlayer);

        // Both totals are still zero when scoreMatches did not run for this turn, so it runs now.
        // With no queued match types, that costs one point from a timer.
        if (playerPoints == 0 && bonusPoints == 0) {
            scoreMatches();
        }

        playerPoints = 0;
        bonusPoints = 0;

        // Both branches flip localTurn the same way, so the turn owner always inverts along with
        // currentPlayer. A currentPlayer other than 1 or 2 leaves both values unchanged.
        if (GameController.currentPlayer == 1) {
            GameController.currentPlayer = 2;
            if (!GameController.localTurn) {
                GameController.localTurn = true;
            } else {
                GameController.localTurn = false;
            }
        } else if (GameController.currentPlayer == 2) {
            GameController.currentPlayer = 1;
            if (!GameController.localTurn) {
                GameController.localTurn = true;
            } else {
                GameController.localTurn = false;
            }
        }

        shiftPending = false;

        // Either timer reaching zero or below ends the game, whichever side made the last move.
        if (playerTimer <= 0) {
            gameState = 2;
        }

        if (opponentTimer <= 0) {
            gameState = 2;
        }

        if (ScoreStorage.loaded) System.out.println("СТАЛ statePlayer= " + GameController.currentPlayer);

        // Refill types are generated only where fillEnabled is set, and only when fewer than 50
        // remain. sendElements then adds 100 at a time and sends them as one message.
        if (pendingTypes.size() < 50 && fillEnabled) {
            if (ScoreStorage.loaded) System.out.println("Выполняется добавление элементов");
            sendElements();
        }
    }

    /**
     * Rebuilds both grids from scratch out of every element's current position. Each body's time
     * is zeroed and advanced once, or 70 extra times for bodies in state 1, and the method then
     * looks for matches when the board is full.
     */
    private void animateElements(float delta) {
        if (ScoreStorage.loaded) System.out.println("elementUpdat");
        int i = 0;

        for (int x = 0; x < 10; x++) {
            for (int j = 0; j < 7; j++) {
                // Clearing first is what removes the entries for slots that moved or removed
                // elements have left.
                slotIds[x][j] = -1;
                slotTypes[x][j] = -1;
            }
        }

        for (i = 0; i < 70; i++) {
            MovingBody element = elements.get(i);

            if (element != null) {
                element.time = 0;
                element.updateTime(delta);
                // The cast truncates the position, so a body between two slots is recorded at the
                // lower index.
                slotIds[(int)element.position.a][(int)element.position.b] = i;
                slotTypes[(int)element.position.a][(int)element.position.b] = element.type;

                if (element.matched != 1) {
                    element.time = 0;
                }

                if (element.state == 1) {
                    for (int j = 0; j < 70; j++) {
                        element.time = 0;
                        element.updateTime(delta);
                    }
                }
            }
        }

        // With no queued match types the field leaves the changed stage, and update next goes to
        // refilling or does nothing.
        if (matchTypes.size() == 0) {
            gridChanged = false;
        }

        // Matching is skipped while any id is missing, so gaps are refilled before new runs are
        // looked for.
        if (elements.size() == 70) {
            findMatches(delta);
        }
    }

    /**
     * Builds a fresh 70-element board with ids x*7+y and types 1 to 5, then encodes it as a kind 2
     * message.
     */
    private void initField() {
        pendingTypes.clear();

        history.clear();
        pendingIds.clear();

        // The type queue is filled to 100 before any element exists, so refills have types ready
        // from the start.
        fillQueue();

        int i = -1;
        float x = 0;
        float y = 0;
        int c1 = -1;
        int c2 = -1;

        for (x = 0; x < 10; x++) {
            for (y = 0; y < 7; y++) {
                i++;
                // nextInt(6) gives 0 to 5 and a 0 is raised to 1, so type 1 is twice as likely as
                // each of types 2 to 5, and type 6 never appears on a new board.
                c1 = random.nextInt(6);

                if (c1 < 1) {
                    c1++;
                }

                // c2 holds the type created just before, which is the cell one step back in y
                // within the same x. At y 0 it is the last cell of the previous x instead. A
                // repeat is remapped (5, 4 or 3 down by two, 1 to 5, 2 to 3), so consecutive cells
                // always differ. Example: previous 4 and drawn 4 gives 2.
                if (c1 == c2) {
                    if (c1 == c2) {
                        if (c1 == 6) {
                            c1 -= 3;
                            c2 = c1;
                        } else if (c1 == 5 || c1 == 4 || c1 == 3) {
                            c1 -= 2;
                            c2 = c1;
                        } else if (c1 == 1) {
                            c1 += 4;
                            c2 = c1;
                        } else if (c1 == 2) {
                            c1++;
                            c2 = c1;
                        }
                    }
                } else {
                    c2 = c1;
                }

                currentElement = new MovingBody(c1, 0, x, y);
                elements.put(i, currentElement);
            }
        }

        String sequence = "";
        // The grids must be filled before combineDuplicates runs, because it reads slotTypes and
        // slotIds to find runs and retype them.
        rebuildGrid();
        combineDuplicates();
        // Kind 2 carries the full board: types listed in id order, which loadField reads back into
        // the same x*7+y layout.
        sequence = "2-";

        int jj = 0;
        for(jj = 0; jj < elements.size();jj++)
            { currentElement = elements.get(jj); sequence = sequence + currentElement.type + "-"; }

        // Drops the trailing dash, so for 70 elements the text holds 71 numbers. The bytes are
        // stored in moveMessage but are not sent by this method.
        lastSequence = sequence.substring(0, sequence.length() - 1);
        if (ScoreStorage.loaded) System.out.println("isbn2 = " + lastSequence);
        moveMessage = lastSequence.getBytes();
    }

    /**
     * Runs one stage per call in priority order: motion while animating, grid rebuild and matching
     * while gridChanged, then refilling while matched ids are waiting. The time counters advance
     * on every call, whatever stage ran.
     */
    public void update(float delta) {
        if (animating) {
            updateElements(delta);
        } else {
            if (gridChanged) {
                animateElements(delta);
            } else {
                if (gridChanged == false && matchedIds.size() > 0) {
                    addElement(delta);
                }
            }
        }

        elapsedTime += delta;
        this.frameDelta = delta;
        totalTime += delta;
    }

    /**
     * Advances every element by one frame and rebuilds the grids as it goes, then starts falls
     * into empty slots.
     */
    public void updateElements(float delta) {
        if (ScoreStorage.loaded) System.out.println("updateElements");
        int i = 0;

        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 7; y++) {
                slotIds[x][y] = -1;
                slotTypes[x][y] = -1;
            }
        }

        for (i = 0; i < 70; i++) {
            currentElement = elements.get(i);

            if (currentElement != null) {
                slotIds[(int)currentElement.position.a][(int)currentElement.position.b] = i;
                slotTypes[(int)currentElement.position.a][(int)currentElement.position.b] = currentElement.type;
                currentElement.updateTime(delta);

                // Only bodies marked matched keep their accumulated time; all others restart at
                // zero on every frame.
                if(currentElement.matched != 1) {
                    currentElement.time = 0;
                }

                // A body in state 1 triggers a full animateElements pass. That pass clears and
                // rebuilds both grids and may run findMatches from inside this loop.
                if (currentElement.state == 1) {
                    currentElement.time = 0;
                    animateElements(delta);
                }
            }
        }

        // Animation ends once no match types remain to score. dropElements below sets it again if
        // any body still has an empty slot beneath it.
        if (matchTypes.size() == 0) {
            animating = false;
        }

        dropElements();
    }

    /**
     * Refills only after removeMarked has emptied removedIds and while freed ids remain in
     * matchedIds. Otherwise it returns without changes.
     */
    public void addElement(float delta) {
        if (ScoreStorage.loaded) System.out.println("addElem");
        if (!(removedIds.size() == 0 && matchedIds.size() > 0)) {
            return;
        }

        int e = 0;
        int add = 0;

        // Each pass tests the top slot (index 6) of one first index, so at most 10 bodies enter
        // per call. Each new body takes the head of pendingTypes and the head of matchedIds, so
        // both lists need an entry for every empty top slot. Example: three empty tops with
        // matchedIds [12, 40, 41] create bodies with ids 12, 40 and 41.
        for (int i = 0; i < slotTypes.length; i++) {
            if (slotTypes[i][6] == -1) {
                if (ScoreStorage.loaded) System.out.println("addElement.get(0)= " + pendingTypes.get(0));
                add = pendingTypes.get(0);
                pendingTypes.remove(0);
                MovingBody element = new MovingBody(add, 0, i, 6);
                Assets.applySoundSetting(Assets.shiftSound);

                e = matchedIds.get(0);
                element.time = 0f;

                elements.put(e, element);
                matchedIds.remove(0);
            }
        }

        // The new bodies must be written into the grids before dropAndFill checks which slots
        // beneath them are empty.
        refreshGrid();
        dropAndFill();

    }

    /**
     * Writes each existing element into the grids at its truncated position without clearing
     * first. A slot that an element has left keeps its old id and type until animateElements or
     * updateElements clears it.
     */
    public void refreshGrid() {
        if (ScoreStorage.loaded) System.out.println("addMassiv");
        MovingBody element = null;

        for (int i = 0; i < 70; i++) {
            element = elements.get(i);

            if (element != null) {
                slotIds[(int) element.position.a][(int) element.position.b] = i;
                slotTypes[(int) element.position.a][(int) element.position.b] = element.type;
            }
        }
    }

    /**
     * Performs the same writes as refreshGrid, with no clearing. Callers that need vacated slots
     * shown as -1 rely on the clearing passes in animateElements and updateElements.
     */
    public void rebuildGrid() {
        if (ScoreStorage.loaded) System.out.println("allMassiv");
        MovingBody element = null;

        for (int i = 0; i < 70; i++) {
            element = elements.get(i);

            if (element != null) {
                slotIds[(int) element.position.a][(int) element.position.b] = i;
                slotTypes[(int) element.position.a][(int) element.position.b] = element.type;
            }
        }
    }

    /**
     * Drops every id queued in removedIds from elements and then scores them. animating ends up
     * true only when the list was not empty; with an empty list the method only clears animating.
     */
    public void removeMarked() {
        System.out.println("deleteEl");
        int e = 0;
        animating = false;
        if (removedIds.size() > 0) {
            for (e = 0; e < removedIds.size(); e++) {
                int id = removedIds.get(e);
                // Hashtable.remove returns null for a key already gone, so a repeated id in the
                // list causes no change.
                elements.remove(id);
                animating = true;
            }

            removedIds.clear();
            // Scoring runs after removal, so matchTypes is turned into points and cleared before
            // the next refill.
            scoreMatches();
        }
    }

    /**
     * Empties the type queue and the id lists without touching elements or the grids.
     */
    public void reset()
    {
        pendingTypes.clear();
        history.clear();
        pendingIds.clear();
    }

    /**
     * Strips leading and trailing whitespace from message text before it is split on dashes.
     */
    public String trim(String s) {
        System.out.println("deleteNull");
        return s.trim();
    }

    //replaces the middle element of each run of three equal types so the new field starts without matches
    public void combineDuplicates() {
        // Each replacement depends on the middle type t and a neighbouring type n. 1 becomes 5 if
        // n is at most 3, else 2; 2 becomes 5 or 1; 3 becomes 4 or 2; 4 becomes 1 or 3; 5 becomes
        // 4 or 2. Type 6 and empty slots are left alone. Every new value differs from t, so the
        // run just found is broken. Example: 3,3,3 with n = 5 becomes 3,2,3.
        if (ScoreStorage.loaded) System.out.println("dubl");
        int e = 0;
        //горизонталь
        for (int i = 0; i < 9; i++) {
            // Looks for runs along the second index for first indices 0 to 8. The neighbour n is
            // the cell at the next first index beside the middle element.
            for (int j = 0; j < slotTypes[i].length - 2; j++) {
                if (slotTypes[i][j] == slotTypes[i][j + 1] &&
                    slotTypes[i][j] == slotTypes[i][j + 2]) {
                    // Both slotTypes and the element are updated, so later comparisons in this
                    // pass already see the new type.
                    if (slotTypes[i][j + 1] == 1 && slotTypes[i + 1][j + 1] <= 3) {
                        slotTypes[i][j + 1] = 5;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 5;
                    } else if (slotTypes[i][j + 1] == 1 && slotTypes[i + 1][j + 1] > 3) {
                        slotTypes[i][j + 1] = 2;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 2;
                    } else if (slotTypes[i][j + 1] == 2 && slotTypes[i + 1][j + 1] <= 3) {
                        slotTypes[i][j + 1] = 5;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 5;
                    } else if (slotTypes[i][j + 1] == 2 && slotTypes[i + 1][j + 1] > 3) {
                        slotTypes[i][j + 1] = 1;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 1;
                    } else if (slotTypes[i][j + 1] == 3 && slotTypes[i + 1][j + 1] <= 3) {
                        slotTypes[i][j + 1] = 4;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 4;
                    } else if (slotTypes[i][j + 1] == 3 && slotTypes[i + 1][j + 1] > 3) {
                        slotTypes[i][j + 1] = 2;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 2;
                    } else if (slotTypes[i][j + 1] == 4 && slotTypes[i + 1][j + 1] <= 3) {
                        slotTypes[i][j + 1] = 1;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 1;
                    } else if (slotTypes[i][j + 1] == 4 && slotTypes[i + 1][j + 1] > 3) {
                        slotTypes[i][j + 1] = 3;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 3;
                    } else if (slotTypes[i][j + 1] == 5 && slotTypes[i + 1][j + 1] <= 3) {
                        slotTypes[i][j + 1] = 4;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 4;
                    } else if (slotTypes[i][j + 1] == 5 && slotTypes[i + 1][j + 1] > 3) {
                        slotTypes[i][j + 1] = 2;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 2;
                    }
                }
            }
        }

        //нижняя горизонталь
        for (int i = 0; i < slotTypes[9].length - 2; i++) {
            // First index 9 has no next neighbour, so its runs take n from the cell at first index
            // 8.
            if (slotTypes[9][i] == slotTypes[9][i + 1] &&
                slotTypes[9][i] == slotTypes[9][i + 2]) {
                if (slotTypes[9][i + 1] == 1 && slotTypes[8][i + 1] <= 3) {
                    slotTypes[9][i + 1] = 5;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 5;
                } else if (slotTypes[9][i + 1] == 1 && slotTypes[8][i + 1] > 3) {
                    slotTypes[9][i + 1] = 2;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 2;
                } else if (slotTypes[9][i + 1] == 2 && slotTypes[8][i + 1] <= 3) {
                    slotTypes[9][i + 1] = 5;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 5;
                } else if (slotTypes[9][i + 1] == 2 && slotTypes[8][i + 1] > 3) {
                    slotTypes[9][i + 1] = 1;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 1;
                } else if (slotTypes[9][i + 1] == 3 && slotTypes[8][i + 1] <= 3) {
                    slotTypes[9][i + 1] = 4;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 4;
                } else if (slotTypes[9][i + 1] == 3 && slotTypes[8][i + 1] > 3) {
                    slotTypes[9][i + 1] = 2;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 2;
                } else if (slotTypes[9][i + 1] == 4 && slotTypes[8][i + 1] <= 3) {
                    slotTypes[9][i + 1] = 1;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 1;
                } else if (slotTypes[9][i + 1] == 4 && slotTypes[8][i + 1] > 3) {
                    slotTypes[9][i + 1] = 3;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 3;
                } else if (slotTypes[9][i + 1] == 5 && slotTypes[8][i + 1] <= 3) {
                    slotTypes[9][i + 1] = 4;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 4;
                } else if (slotTypes[9][i + 1] == 5 && slotTypes[8][i + 1] > 3) {
                    slotTypes[9][i + 1] = 2;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 2;
                }
            }
        }

        //вертикаль левая
        for (int i = 0; i < slotTypes.length - 2; i++) {
            // Looks for runs along the first index at second index 0, taking n from second index
            // 1. The middle cell at i + 1 is the one retyped.
            if (slotTypes[i][0] == slotTypes[i + 1][0] &&
                slotTypes[i][0] == slotTypes[i + 2][0]) {
                if (slotTypes[i][0] == 1 && slotTypes[i + 1][1] <= 3) {
                    slotTypes[i + 1][0] = 5;
                    e = (int)slotIds[i + 1][0];
                    currentElement = elements.get(e);
                    currentElement.type = 5;
                } else if (slotTypes[i][0] == 1 && slotTypes[i + 1][1] > 3) {
                    slotTypes[i + 1][0] = 2;
                    e = (int)slotIds[i + 1][0];
                    currentElement = elements.get(e);
                    currentElement.type = 2;
                } else if (slotTypes[i][0] == 2 && slotTypes[i + 1][1] <= 3) {
                    slotTypes[i + 1][0] = 5;
                    e = (int)slotIds[i + 1][0];
                    currentElement = elements.get(e);
                    currentElement.type = 5;
                } else if (slotTypes[i][0] == 2 && slotTypes[i + 1][1] > 3) {
                    slotTypes[i + 1][0] = 1;
                    e = (int)slotIds[i + 1][0];
                    currentElement = elements.get(e);
                    currentElement.type = 1;
                } else if (slotTypes[i][0] == 3 && slotTypes[i + 1][1] <= 3) {
                    slotTypes[i + 1][0] = 4;
                    e = (int)slotIds[i + 1][0];
                    currentElement = elements.get(e);
                    currentElement.type = 4;
                } else if (slotTypes[i][0] == 3 && slotTypes[i + 1][1] > 3) {
                    slotTypes[i + 1][0] = 2;
                    e = (int)slotIds[i + 1][0];
                    currentElement = elements.get(e);
                    currentElement.type = 2;
                } else if (slotTypes[i][0] == 4 && slotTypes[i + 1][1] <= 3) {
                    slotTypes[i + 1][0] = 1;
                    e = (int)slotIds[i + 1][0];
                    currentElement = elements.get(e);
                    currentElement.type = 1;
                } else if (slotTypes[i][0] == 4 && slotTypes[i + 1][1] > 3) {
                    slotTypes[i + 1][0] = 3;
                    e = (int)slotIds[i + 1][0];
                    currentElement = elements.get(e);
                    currentElement.type = 3;
                } else if (slotTypes[i][0] == 5 && slotTypes[i + 1][1] <= 3) {
                    slotTypes[i + 1][0] = 4;
                    e = (int)slotIds[i + 1][0];
                    currentElement = elements.get(e);
                    currentElement.type = 4;
                } else if (slotTypes[i][0] == 5 && slotTypes[i + 1][1] > 3) {
                    slotTypes[i + 1][0] = 2;
                    e = (int)slotIds[i + 1][0];
                    currentElement = elements.get(e);
                    currentElement.type = 2;
                }
            }
        }

        //вертикаль центр
        for (int j = 0; j < 6; j++) {
            // Looks for runs along the first index for second indices below 6, with n taken one
            // step lower in the second index.
            for (int i = 0; i < slotTypes.length - 2; i++) {
                if (slotTypes[i][j] == slotTypes[i + 1][j] &&
                    slotTypes[i][j] == slotTypes[i + 2][j]) {
                    if (slotTypes[i][j] == 1 && slotTypes[i + 1][j - 1] <= 3) {
                        slotTypes[i + 1][j] = 5;
                        e = (int)slotIds[i + 1][j];
                        currentElement = elements.get(e);
                        currentElement.type = 5;
                    } else if (slotTypes[i][j] == 1 && slotTypes[i + 1][j - 1] > 3) {
                        slotTypes[i + 1][j] = 2;
                        e = (int)slotIds[i + 1][j];
                        currentElement = elements.get(e);
                        currentElement.type = 2;
                    } else if (slotTypes[i][j] == 2 && slotTypes[i + 1][j - 1] <= 3) {
                        slotTypes[i + 1][j] = 5;
                        e = (int)slotIds[i + 1][j];
                        currentElement = elements.get(e);
                        currentElement.type = 5;
                    } else if (slotTypes[i][j] == 2 && slotTypes[i + 1][j - 1] > 3) {
                        slotTypes[i + 1][j] = 1;
                        e = (int)slotIds[i + 1][j];
                        currentElement = elements.get(e);
                        currentElement.type = 1;
                    } else if (slotTypes[i][j] == 3 && slotTypes[i + 1][j - 1] <= 3) {
                        slotTypes[i + 1][j] = 4;
                        e = (int)slotIds[i + 1][j];
                        currentElement = elements.get(e);
                        currentElement.type = 4;
                    } else if (slotTypes[i][j] == 3 && slotTypes[i + 1][j - 1] > 3) {
                        slotTypes[i + 1][j] = 2;
                        e = (int)slotIds[i + 1][j];
                        currentElement = elements.get(e);
                        currentElement.type = 2;
                    } else if (slotTypes[i][j] == 4 && slotTypes[i + 1][j - 1] <= 3) {
                        slotTypes[i + 1][j] = 1;
                        e = (int)slotIds[i + 1][j];
                        currentElement = elements.get(e);
                        currentElement.type = 1;
                    } else if (slotTypes[i][j] == 4 && slotTypes[i + 1][j - 1] > 3) {
                        slotTypes[i + 1][j] = 3;
                        e = (int)slotIds[i + 1][j];
                        currentElement = elements.get(e);
                        currentElement.type = 3;
                    } else if (slotTypes[i][j] == 5 && slotTypes[i + 1][j - 1] <= 3) {
                        slotTypes[i + 1][j] = 4;
                        e = (int)slotIds[i + 1][j];
                        currentElement = elements.get(e);
                        currentElement.type = 4;
                    } else if (slotTypes[i][j] == 5 && slotTypes[i + 1][j - 1] > 3) {
                        slotTypes[i + 1][j] = 2;
                        e = (int)slotIds[i + 1][j];
                        currentElement = elements.get(e);
                        currentElement.type = 2;
                    }
                }
            }
        }

        //правая вертикаль
        for (int i = 0; i < slotTypes.length - 2; i++) {
            // At second index 6 the neighbour n comes from index 5.
            if (slotTypes[i][6] == slotTypes[i + 1][6] &&
                slotTypes[i][6] == slotTypes[i + 2][6]) {
                if (slotTypes[i][6] == 1 && slotTypes[i + 1][5] <= 3) {
                    slotTypes[i + 1][6] = 5;
                    e = (int)slotIds[i + 1][6];
                    currentElement = elements.get(e);
                    currentElement.type = 5;
                } else if (slotTypes[i][6] == 1 && slotTypes[i + 1][5] > 3) {
                    slotTypes[i + 1][6] = 2;
                    e = (int)slotIds[i + 1][6];
                    currentElement = elements.get(e);
                    currentElement.type = 2;
                } else if (slotTypes[i][6] == 2 && slotTypes[i + 1][5] <= 3) {
                    slotTypes[i + 1][6] = 5;
                    e = (int)slotIds[i + 1][6];
                    currentElement = elements.get(e);
                    currentElement.type = 5;
                } else if (slotTypes[i][6] == 2 && slotTypes[i + 1][5] > 3) {
                    slotTypes[i + 1][6] = 1;
                    e = (int)slotIds[i + 1][6];
                    currentElement = elements.get(e);
                    currentElement.type = 1;
                } else if (slotTypes[i][6] == 3 && slotTypes[i + 1][5] <= 3) {
                    slotTypes[i + 1][6] = 4;
                    e = (int)slotIds[i + 1][6];
                    currentElement = elements.get(e);
                    currentElement.type = 4;
                } else if (slotTypes[i][6] == 3 && slotTypes[i + 1][5] > 3) {
                    slotTypes[i + 1][6] = 2;
                    e = (int)slotIds[i + 1][6];
                    currentElement = elements.get(e);
                    currentElement.type = 2;
                } else if (slotTypes[i][6] == 4 && slotTypes[i + 1][5] <= 3) {
                    slotTypes[i + 1][6] = 1;
                    e = (int)slotIds[i + 1][6];
                    currentElement = elements.get(e);
                    currentElement.type = 1;
                } else if (slotTypes[i][6] == 4 && slotTypes[i + 1][5] > 3) {
                    slotTypes[i + 1][6] = 3;
                    e = (int)slotIds[i + 1][6];
                    currentElement = elements.get(e);
                    currentElement.type = 3;
                } else if (slotTypes[i][6] == 5 && slotTypes[i + 1][5] <= 3) {
                    slotTypes[i + 1][6] = 4;
                    e = (int)slotIds[i + 1][6];
                    currentElement = elements.get(e);
                    currentElement.type = 4;
                } else if (slotTypes[i][6] == 5 && slotTypes[i + 1][5] > 3) {
                    slotTypes[i + 1][6] = 2;
                    e = (int)slotIds[i + 1][6];
                    currentElement = elements.get(e);
                    currentElement.type = 2;
                }
            }
        }

        //горизонталь центр
        for (int i = 0; i < 9; i++) {
            // Repeats the pass over second-index runs, this time seeing the types changed by the
            // passes over first-index runs.
            for (int j = 0; j < slotTypes[i].length - 2; j++) {
                if (slotTypes[i][j] == slotTypes[i][j + 1] &&
                    slotTypes[i][j] == slotTypes[i][j + 2]) {
                    if (slotTypes[i][j + 1] == 1 && slotTypes[i + 1][j + 1] <= 3) {
                        slotTypes[i][j + 1] = 5;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 5;
                    } else if (slotTypes[i][j + 1] == 1 && slotTypes[i + 1][j + 1] > 3) {
                        slotTypes[i][j + 1] = 2;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 2;
                    } else if (slotTypes[i][j + 1] == 2 && slotTypes[i + 1][j + 1] <= 3) {
                        slotTypes[i][j + 1] = 5;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 5;
                    } else if (slotTypes[i][j + 1] == 2 && slotTypes[i + 1][j + 1] > 3) {
                        slotTypes[i][j + 1] = 1;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 1;
                    } else if (slotTypes[i][j + 1] == 3 && slotTypes[i + 1][j + 1] <= 3) {
                        slotTypes[i][j + 1] = 4;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 4;
                    } else if (slotTypes[i][j + 1] == 3 && slotTypes[i + 1][j + 1] > 3) {
                        slotTypes[i][j + 1] = 2;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 2;
                    } else if (slotTypes[i][j + 1] == 4 && slotTypes[i + 1][j + 1] <= 3) {
                        slotTypes[i][j + 1] = 1;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 1;
                    } else if (slotTypes[i][j + 1] == 4 && slotTypes[i + 1][j + 1] > 3) {
                        slotTypes[i][j + 1] = 3;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 3;
                    } else if (slotTypes[i][j + 1] == 5 && slotTypes[i + 1][j + 1] <= 3) {
                        slotTypes[i][j + 1] = 4;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 4;
                    } else if (slotTypes[i][j + 1] == 5 && slotTypes[i + 1][j + 1] > 3) {
                        slotTypes[i][j + 1] = 2;
                        e = (int)slotIds[i][j + 1];
                        currentElement = elements.get(e);
                        currentElement.type = 2;
                    }
                }
            }
        }

        //нижняя горизонталь
        for (int i = 0; i < slotTypes[9].length - 2; i++) {
            // Repeats the first-index-9 pass after those same changes.
            if (slotTypes[9][i] == slotTypes[9][i + 1] &&
                slotTypes[9][i] == slotTypes[9][i + 2]) {
                if (slotTypes[9][i + 1] == 1 && slotTypes[8][i + 1] <= 3) {
                    slotTypes[9][i + 1] = 5;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 5;
                } else if (slotTypes[9][i + 1] == 1 && slotTypes[8][i + 1] > 3) {
                    slotTypes[9][i + 1] = 2;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 2;
                } else if (slotTypes[9][i + 1] == 2 && slotTypes[8][i + 1] <= 3) {
                    slotTypes[9][i + 1] = 5;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 5;
                } else if (slotTypes[9][i + 1] == 2 && slotTypes[8][i + 1] > 3) {
                    slotTypes[9][i + 1] = 1;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 1;
                } else if (slotTypes[9][i + 1] == 3 && slotTypes[8][i + 1] <= 3) {
                    slotTypes[9][i + 1] = 4;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 4;
                } else if (slotTypes[9][i + 1] == 3 && slotTypes[8][i + 1] > 3) {
                    slotTypes[9][i + 1] = 2;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 2;
                } else if (slotTypes[9][i + 1] == 4 && slotTypes[8][i + 1] <= 3) {
                    slotTypes[9][i + 1] = 1;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 1;
                } else if (slotTypes[9][i + 1] == 4 && slotTypes[8][i + 1] > 3) {
                    slotTypes[9][i + 1] = 3;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 3;
                } else if (slotTypes[9][i + 1] == 5 && slotTypes[8][i + 1] <= 3) {
                    slotTypes[9][i + 1] = 4;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 4;
                } else if (slotTypes[9][i + 1] == 5 && slotTypes[8][i + 1] > 3) {
                    slotTypes[9][i + 1] = 2;
                    e = (int)slotIds[9][i + 1];
                    currentElement = elements.get(e);
                    currentElement.type = 2;
                }
            }
        }
    }

    /**
     * Scans each first index from second index 6 down to 1. For every body whose slot one lower is
     * empty, it zeroes the body's time, calls moveDownFrom with j - 1 and advances it by
     * frameDelta. The grids are not updated here. Setting animating keeps update calling
     * updateElements while anything is falling.
     */
    public void dropElements() {
        if (ScoreStorage.loaded) System.out.println("elementDown");
        int elementId = 0;
        float stopY = 0;

        for (int i = 0; i < slotIds.length; i++) {
            for (int j = slotIds[i].length - 1; j > 0; j--) {
                if (slotIds[i][j] != -1) {
                    elementId = (int)slotIds[i][j];

                    if (slotIds[i][j - 1] == -1 &&
                        slotIds[i][j] != -1) {
                        stopY = j - 1;
                        MovingBody el = elements.get(elementId);

                        if (el != null) {
                            el.time = 0;
                            el = elements.get(elementId);
                            el.moveDownFrom(stopY);
                            el.updateTime(frameDelta);
                            animating = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the same scan as dropElements but passes the body's current index j to moveDownFrom and
     * does not advance its time. Afterwards, on a full board, it rebuilds the grids and looks for
     * matches right away.
     */
    public void dropAndFill() {
        if (ScoreStorage.loaded) System.out.println("elementDownAdd");
        int elementId = 0;
        float stopY = 0;

        for (int i = 0; i < slotIds.length; i++) {
            for (int j = slotIds[i].length - 1; j > 0; j--) {
                if (slotIds[i][j] != -1) {
                    elementId = (int)slotIds[i][j];
                    if (slotIds[i][j - 1] == -1 &&
                        slotIds[i][j] != -1) {
                        stopY = j;
                        MovingBody el = elements.get(elementId);

                        if (el != null) {
                            el.time = 0;
                            el.moveDownFrom(stopY);
                            animating = true;
                        }
                    }
                }
            }
        }

        // Only a full board of 70 is matched here. If gaps remain, matching waits for a later
        // animateElements pass.
        if ((elements.size() == 70)) {
            rebuildGrid();
            findMatches(frameDelta);
        }
    }

    /**
     * Appends 100 new random types to the local queue and sends the same list as a kind 4 message,
     * for example 4-3-1-6 and so on. loadElements parses this format by skipping the kind and
     * appending the rest.
     */
    public void sendElements() {
        int type = 0;
        String sequence = "";

        sequence = "4-";
        for (int j = 0; j < 100; j++) {
            type = randomElement();
            pendingTypes.add(type);
            sequence = sequence + type + "-";
        }

        lastSequence = sequence.substring(0, sequence.length() - 1);
        System.out.println("isbn222 = " + lastSequence);
        queueMessage = lastSequence.getBytes();
        pendingIds.clear();

        // The send happens after the local queue is extended, so the local order matches the order
        // in the message.
        host.game.sendBytes(queueMessage);
    }

    /**
     * Appends the parsed types after the existing queue, where loadQueue replaces it; the first
     * token, the message kind, is skipped. A non-numeric token makes Integer.parseInt throw
     * NumberFormatException, leaving the queue partly extended.
     */
    public void loadElements(String text) {
        System.out.println("elementTwoAdd");
        String trimmed = trim(text);
        String[] parts = trimmed.split("-");

        for (int i = 1; i < parts.length; i++) {
            pendingTypes.add((Integer.parseInt(parts[i])));
        }

        pendingIds.clear();
    }

    /**
     * Tops the queue up to exactly 100 entries. A queue already at 100 or more is left as it is.
     */
    public void fillQueue() {
        int type = 0;
        if (ScoreStorage.loaded) System.out.println("addElement.size()= " + pendingTypes.size());

        while (pendingTypes.size() < 100) {
            type = randomElement();
            pendingTypes.add(type);
        }

    }

    /**
     * Sends the whole queue as a kind 3 message and marks the game started. loadQueue parses this
     * format and replaces its queue with the list.
     */
    public void sendQueue() {
        String sequence = "";
        sequence = "3-";
        for (int j = 0; j < pendingTypes.size(); j++) {
            sequence = sequence + String.valueOf(pendingTypes.get(j)) + "-";
        }

        // Removes the trailing dash. Example: queue [2, 5] gives 3-2-5, and an empty queue gives
        // just 3.
        lastSequence = sequence.substring(0, sequence.length() - 1);
        System.out.println("isbn333 = " + lastSequence);
        queueMessage = lastSequence.getBytes();

        host.game.sendBytes(queueMessage);
        markStarted();
    }

    /**
     * Rebuilds the board from a kind 2 message. Token 0 is skipped, and tokens 1 to 70 go to ids 0
     * to 69 in the same x-major order initField used, so the text must hold at least 71 tokens.
     * Existing ids are overwritten in place rather than removed first.
     */
    public void loadField(String text) {
        pendingTypes.clear();

        history.clear();
        pendingIds.clear();

        String trimmed = trim(text);
        String[] parts = trimmed.split("-");

        int i = -1;
        float x = 0;
        float y = 0;
        int c1 = -1;

        for (x = 0; x < 10; x++) {
            for (y = 0; y < 7; y++) {
                i++;
                // parts[i + 1] skips the kind. Example: for x = 1 and y = 0 the id is 7 and its
                // type comes from parts[8].
                c1 = Integer.parseInt(parts[i + 1]);
                currentElement = new MovingBody(c1, 0, x, y);
                elements.put(i, currentElement);
            }
        }

        // The grids must hold the loaded board before any shift or match scan reads them.
        rebuildGrid();
        markStarted();
    }

    /**
     * Replaces the queue with every number after the kind token, in message order.
     */
    public void loadQueue(String text) {
        pendingTypes.clear();
        String trimmed = trim(text);
        String[] parts = trimmed.split("-");
        System.out.println("evrikaParts.length= " + parts.length);

        for (int i = 1; i < parts.length; i++) {
            pendingTypes.add(Integer.parseInt(parts[i]));
            System.out.println("Integer.parseInt(evrikaParts[i])= " + Integer.parseInt(parts[i]));
        }
    }

    /**
     * Replays a move received as text in the sendMove layout command-c1-f1-c2-f2-side; token 0 is
     * parsed but not used. The text needs at least six tokens. relay is false, so the move is not
     * sent back out.
     */
    public void applyMove(String move) {
        move = trim(move);
        System.out.println("string2=  " + move + "Ghbddd");
        ArrayList<Integer> moveInfo = new ArrayList<Integer>();
        moveInfo.clear();

        String[] parts = move.split("-");

        for (int i = 0; i < parts.length; i++) {
            moveInfo.add(Integer.parseInt(parts[i]));
        }

        shift(moveInfo.get(1), moveInfo.get(2), moveInfo.get(3), moveInfo.get(4),
              moveInfo.get(5), false);
    }

    /**
     * Finds runs of three or more equal types along both axes, flags their elements as matched and
     * queues them for scoring, removal and refill. When nothing matched while a shift is pending,
     * it ends the turn.
     */
    public void findMatches(float delta) {
        if (ScoreStorage.loaded) System.out.println("massivdelete");

        //reset all marked items via slotMarks
        int jw = 0;

        for (jw = 0; jw < 10; jw++) {
            for (int w = 0; w < 7; w++) {
                slotMarks[jw][w] = -1;
            }
        }

        // Length of the current run of equal types, counting cell j + 1.
        int tripleCount = 1;

        for (int i = 0; i < 10; i++) {
            tripleCount = 1;

            // Once the count reaches 3 the whole run is marked, and earlier cells are marked again
            // as the run grows. Example: types 2,2,2,5 at indices 0 to 3 reach a count of 3 at j =
            // 1 and mark indices 0 to 2; the 5 then resets the count to 1.
            for (int j = 0; j < slotTypes[i].length - 1; j++) {
                if (slotTypes[i][j] == slotTypes[i][j + 1]) {
                    tripleCount++;
                } else {
                    tripleCount = 1;
                }

                if (tripleCount >= 3) {
                    // k starts at j - tripleCount + 2, which is the first cell of the run, because
                    // the count already includes cell j + 1.
                    for (int k = j - tripleCount + 2; k <= j + 1; k++) {
                        slotMarks[i][k] = slotTypes[i][j];
                    }
                }
            }
        }

        //vertical
        for (int i = 0; i < 7; i++) {
            // Uses the same counting along the first index for each second index. A cell in both a
            // horizontal and a vertical run is marked twice with the same type.
            tripleCount = 1;

            for (int j = 0; j < slotTypes.length - 1; j++) {
                if (slotTypes[j][i] == slotTypes[j + 1][i]) {
                    tripleCount++;
                } else {
                    tripleCount = 1;
                }

                if (tripleCount >= 3) {
                    for (int k = j - tripleCount + 2; k <= j + 1; k++) {
                        slotMarks[k][i] = slotTypes[j][i];
                    }
                }
            }
        }

        int id = 0;
        // matchedIds is rebuilt on each call, while removedIds and scoredIds keep whatever earlier
        // calls added.
        matchedIds.clear();

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                // Runs of empty -1 slots were marked above, but they are excluded here.
                if (slotMarks[i][j] == slotTypes[i][j] &&
                    slotTypes[i][j] != -1) {
                    id = (int)slotIds[i][j];
                    MovingBody mb = elements.get(id);

                    if (mb != null) {
                        int type = mb.type;
                        // matchTypes gets one entry per element, only the first time it is
                        // matched. Scoring therefore counts elements rather than runs, and an
                        // element seen again in a later scan is not scored twice, although its id
                        // is listed again.
                        if (mb.matched != 1) matchTypes.add(new Integer(type));
                        mb.matched = (1);

                        matchedIds.add(new Integer(id));
                        removedIds.add(new Integer(id));
                        scoredIds.add(new Integer(id));

                        // These flags send update back through motion and another scan, so chained
                        // matches are found after elements fall.
                        animating = true;
                        gridChanged = true;
                    }
                }
            }
        }

        // Marks are reset again so slotMarks is all -1 between calls.
        for (jw = 0; jw < 10; jw++) {
            for (int w = 0; w < 7; w++) {
                slotMarks[jw][w] = -1;
            }
        }

        // A pending shift that leads to a scan with no match ends the turn. A chain of matches
        // delays checkGameOver until a scan finds nothing.
        if (matchedIds.size() == 0 && shiftPending == true) {
            if (ScoreStorage.loaded) System.out.println("add.size() == 0 && shiftPlayer == true");
            checkGameOver();
        }
    }

    /**
     * Sends a bare kind 5 message with no numbers after the kind.
     */
    public void sendRefill() {
        String request = "5-";
        queueMessage = request.getBytes();
        System.out.println("mMsgBufAddElemmMsgBufAddElem= " + queueMessage);

        host.game.sendBytes(queueMessage);
    }

    /**
     * nextInt(7) gives 0 to 6 and a 0 is raised to 1. Queue types are therefore 1 to 6, with 1 at
     * 2 in 7 and each other type at 1 in 7; unlike initField, this can produce type 6.
     */
    public int randomElement() {
        int type = 0;
        if (ScoreStorage.loaded) System.out.println("randomElement");
        type = random.nextInt(7);

        if (type < 1) {
            type++;
        }

        if (ScoreStorage.loaded) System.out.println("randomElement= " + type);

        return type;
    }

    /**
     * Turns queued match types into points: types 1 to 5 add their own value to playerPoints, and
     * type 6 adds 4 to bonusPoints. With playerSide 1 the points come off opponentTimer and the
     * bonus goes to playerTimer; any other side mirrors this. Example: [3, 3, 3, 6, 6, 6] on side
     * 1 gives 9 points and 12 bonus, so opponentTimer drops by 9 and playerTimer rises by 12.
     */
    public void scoreMatches() {
        System.out.println("score");
        int j;
        int points = 0;
        // Totals are recomputed on each call, so points from an earlier call are discarded.
        playerPoints = 0;
        bonusPoints = 0;
        int type = 0;

        if (matchTypes.size() > 0) {
            j = 0;
            for (j = 0; j < matchTypes.size(); j++) {
                type = matchTypes.get(j);

                if (type == 6) {
                    points = 4;
                    bonusPoints += points;
                } else if (type == 5) {
                    points = 5;
                    playerPoints += points;
                } else if (type == 4) {
                    points = 4;
                    playerPoints += points;
                } else if (type == 3) {
                    points = 3;
                    playerPoints += points;
                } else if (type == 2) {
                    points = 2;
                    playerPoints += points;
                } else if (type == 1) {
                    points = 1;
                    playerPoints += points;
                }
            }
            // Clearing prevents the same matches from being scored twice. The flags keep update in
            // the motion and scan stages so the removed slots get refilled.
            matchTypes.clear();
            animating = true;
            gridChanged = true;
        } else { //no matches: one point off a timer

            // The side that scored nothing pays one point: side 1 from playerTimer, any other side
            // from opponentTimer. The step below then changes nothing, since both totals are zero.
            if (playerSide == 1) {
                playerTimer -= 1;
            } else {
                opponentTimer -= 1;
            }
        }

        if (playerSide == 1) {
            opponentTimer -= playerPoints;

            if (bonusPoints != 0) {
                playerTimer += bonusPoints;
            }
        } else {
            playerTimer -= playerPoints;

            if (bonusPoints != 0) {
                opponentTimer += bonusPoints;
            }
        }
    }

    /**
     * Encodes a move as command-c1-f1-c2-f2-side and sends it; applyMove parses the same order.
     * Example: sendMove(1, 2, 3, 3, 3, 1) sends 1-2-3-3-3-1.
     */
    public void sendMove(int command, int c1, int f1, int c2, int f2, int side) {
        String sendStr = command + "-" + c1 + "-" + f1 + "-" + c2 + "-" + f2 + "-" + side;
        System.out.println("hodit= " + sendStr);
        moveMessage = sendStr.getBytes();

        host.game.sendBytes(moveMessage);
    }

    /**
     * Sets the controller's screen state to 1. loadField and sendQueue call this once a board or
     * queue has been loaded or sent.
     */
    public void markStarted() {
        GameController.screenState = 1;
    }

    /**
     * Starts swapping the element at (c1, f1) with its neighbour one step toward (c2, f2) on the
     * same axis, on a full board only. Only the direction counts: c1 = 2 and c2 = 5 at the same f
     * swaps (2, f) with (3, f). Diagonal or identical coordinates match no case and move nothing.
     */
    public void shift(int c1, int f1, int c2, int f2, int side, boolean relay) {
        // relay true makes this shift send itself through sendMove at the end; applyMove passes
        // false.
        silentShift = relay;
        if (ScoreStorage.loaded) System.out.println("shift");

        int e1 = 0;
        int e2 = 0;

        // Stored before the size check, so even a shift on an incomplete board changes which timer
        // scoreMatches charges.
        playerSide = side;

        if (!(elements.size() == 70)) {
            return;
        }

        // Every coordinate must lie inside the 10 by 7 grid before any slot is read.
        if (c1 >= 0 && c1 < slotIds.length && c2 >= 0 && c2 < slotIds.length &&
            f1 >= 0 && f1 < 7 && f2 >= 0 && f2 < 7) {
            // Toward a larger first index: the element at c1 gets moveRightFrom(c1 + 1), and the
            // one at c1 + 1 gets moveLeftFrom(c1).
            if (c1 < c2 && f1 == f2) {
                Assets.applySoundSetting(Assets.shiftSoundEffect);
                e1 = (int)slotIds[c1][f1];
                e2 = (int)slotIds[c1 + 1][f1];

                // An empty slot on either side cancels the swap, although the sound has already
                // played.
                if (e1 != -1 && e2 != -1) {
                    MovingBody ob1 = elements.get(e1);
                    MovingBody ob2 = elements.get(e2);

                    if (ob1 != null && ob2 != null) {
                        ob1 = elements.get(e1);
                        ob1.moveRightFrom(c1 + 1);
                        ob1.updateLeftBound(frameDelta);

                        ob2 = elements.get(e2);
                        ob2.moveLeftFrom((c1 + 1) - 1);
                        ob2.updateRightBound(frameDelta);

                        animating = true;
                        gridChanged = true;
                    }
                }
            } else if (c1 > c2 && f1 == f2) {
                Assets.applySoundSetting(Assets.shiftSoundEffect);
                e1 = (int)slotIds[c1][f1];
                e2 = (int)slotIds[c1 - 1][f1];

                if (e1 != -1 && e2 != -1) {
                    MovingBody ob1 = elements.get(e1);
                    MovingBody ob2 = elements.get(e2);

                    if (ob1 != null && ob2 != null) {
                        ob1 = elements.get(e1);
                        ob1.moveLeftFrom(c1 - 1);
                        ob1.updateRightBound(frameDelta);

                        ob2 = elements.get(e2);
                        ob2.moveRightFrom((c1 - 1) + 1);
                        ob2.updateLeftBound(frameDelta);

                        animating = true;
                        gridChanged = true;
                    }
                }
            } else if (c1 == c2 && f1 > f2) {
                Assets.applySoundSetting(Assets.shiftSoundEffect);
                e1 = (int)slotIds[c1][f1];
                e2 = (int)slotIds[c1][f1 - 1];

                if (e1 != -1 && e2 != -1) {
                    MovingBody ob1 = elements.get(e1);
                    MovingBody ob2 = elements.get(e2);

                    if (ob1 != null && ob2 != null) {
                        ob1 = elements.get(e1);
                        ob1.moveDownTo(f1 - 1);
                        ob1.updateUpBound(frameDelta);

                        ob2 = elements.get(e2);
                        ob2.moveUpFrom((f1 - 1) + 1);
                        ob2.updateDownBound(frameDelta);

                        animating = true;
                        gridChanged = true;
                    }
                }
            } else if (c1 == c2 && f1 < f2) {
                Assets.applySoundSetting(Assets.shiftSoundEffect);
                e1 = (int)slotIds[c1][f1];
                e2 = (int)slotIds[c1][f1 + 1];

                if (e1 != -1 && e2 != -1) {
                    MovingBody ob1 = elements.get(e1);
                    MovingBody ob2 = elements.get(e2);

                    if (ob1 != null && ob2 != null) {
                        // Here ob1 is the element at f1 + 1 and ob2 the one at f1, so the element
                        // at the higher second index is the one given moveDownTo.
                        ob1 = elements.get(e2);
                        ob1.moveDownTo((f1 + 1) - 1);
                        ob1.updateUpBound(frameDelta);

                        ob2 = elements.get(e1);
                        ob2.moveUpFrom(f1 + 1);
                        ob2.updateDownBound(frameDelta);

                        animating = true;
                        gridChanged = true;
                    }
                }
            }
        }

        // This reads the shared flags, which earlier processing may also have set, so shiftPending
        // and the send can follow even when no swap started in this call.
        if (animating && gridChanged) {
            shiftPending = true;

            // Cleared before sending so the flag does not carry into the next shift. The message
            // uses command 1.
            if (silentShift == true) {
                silentShift = false;
                sendMove(1, c1, f1, c2, f2, side);
            }
        }
    }
}
