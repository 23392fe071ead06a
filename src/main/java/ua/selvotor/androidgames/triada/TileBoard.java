/*
 * Keeps a 10-by-7 board of 70 animated tiles keyed 0 to 69, and rebuilds float grids of tile ids
 * and kinds from their positions each frame, for a two-player turn played against countdown
 * timers. trySwap starts a two-tile animation and sets moved; update then drives animateAndMatch
 * every frame until every tile is idle, after which findMatches marks runs of three or more equal
 * kinds and queues their ids. Once removeMatched deletes those tiles and turns settling on,
 * settleTiles and dropTiles let the tiles above fall, refillColumns puts new tiles in empty top
 * cells under the freed ids, and a settled board is checked again through updateGrid. A check that
 * finds no run while a move is pending calls endTurn, which charges or credits the timers, flips
 * GameScreen4.direction and can arm the automated side, whose autoMove scores every adjacent swap
 * on typeGrid and plays the best one.
 */
package ua.selvotor.androidgames.triada;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;

public class TileBoard {
    /**
     * Counts update calls while the automated side is due to move; when it equals nextRandomTick a
     * command is sent and the count restarts.
     */
    int tickCounter = 0;
    /**
     * Target for tickCounter, redrawn from randomInRange(50, 600), so it lies between 50 and 600
     * inclusive.
     */
    int nextRandomTick = 50;
    /**
     * Lowered by one in findMatches for each swap, because trySwap sets dirty and only the first
     * findMatches after it consumes that flag.
     */
    protected int moveCounter;
    /**
     * Tile id per cell, first index 0 to 9 and second index 0 to 6; tiles fall toward second index
     * 0 and new tiles enter at 6. -1 marks an empty cell once a frame pass has cleared the grid.
     */
    float[][] idGrid = new float[10][7];
    /**
     * Tile kind per cell, laid out like idGrid; kinds run from 1 to 6 and -1 marks an empty cell.
     * Both grids are rebuilt from tiles rather than kept in step by the moves themselves.
     */
    float[][] typeGrid = new float[10][7];
    /**
     * Scratch grid for run detection: a cell holds the run's kind while a scan marks it, and the
     * whole grid is reset to -1 before and after each scan.
     */
    float[][] matchGrid = new float[10][7];
    MainGame host;
    protected int hintUses;
    /**
     * Set to 2 by endTurn when either timer has reached zero or gone below it.
     */
    protected int result;
    /**
     * Tiles keyed by ids 0 to 69; the grids store these keys, and the frame passes and trySwap
     * treat the board as complete only when all 70 keys hold a tile. New tiles reuse the ids of
     * removed ones.
     */
    public final Dictionary<Integer, Mover> tiles;
    /**
     * Candidate swaps found by scanRows and scanColumns, keyed upward from 0 by groupKey; autoMove
     * empties it after choosing.
     */
    public final HashMap<Integer, Block> groups;
    public Mover currentTile;
    public Block currentGroup;
    /**
     * Next free key in groups, equal to the number of candidates stored since the last clear.
     */
    protected int groupKey = 0;

    /**
     * Builds the whole board of 70 tiles at once, so tiles is complete before the first update;
     * both timers start at the same value.
     */
    protected TileBoard(MainGame host) {
        this.host = host;
        tiles = new Hashtable<Integer, Mover>();
        groups = new HashMap<Integer, Block>();

        // random has to be assigned before createBoard, which draws every starting kind from it.
        random = new Random();
        createBoard();

        cursorX = 0;
        cursorY = 0;
        timeLeftOne = 300;
        timeLeftTwo = 300;
        HighScores.spareIntB = 0;
        nextRandomTick = randomInRange(50, 600);
    }

    protected int cursorX;
    protected int cursorY;
    protected int timeLeftOne;
    protected int timeLeftTwo;

    /**
     * Closes a move once no more runs are found: a move that scored nothing costs the mover one
     * time unit through applyScore, the side to move flips, and the timers decide whether the game
     * ends.
     */
    private void endTurn() {
        // Both being zero means no applyScore call has scored a run since the last turn ended;
        // applyScore then charges the mover one unit if matchScores is empty.
        if (losePoints == 0 && gainPoints == 0) {
            applyScore();
        }
        losePoints = 0;
        gainPoints = 0;

        // Any value other than 1 becomes 1, so after the first call the direction only alternates
        // between 1 and 2.
        if (GameScreen4.direction == 1) {
            GameScreen4.direction = 2;
        } else {
            GameScreen4.direction = 1;
        }

        movePending = false;
        // With direction now 2 both blocks arm androidRun and zero deltaTime. With direction 1 and
        // timeLeftTwo still positive the second block runs last, so paused ends false; result
        // becomes 2 when either timer is at or below zero.
        if (timeLeftOne <= 0) {
            result = 2;
        } else {
            if (GameScreen4.direction == 2) {
                androidRun = true;
                deltaTime = 0;
            } else {
                paused = true;

            }
        }
        if (timeLeftTwo <= 0) {
            result = 2;
        } else {
            if (GameScreen4.direction == 2) {
                androidRun = true;
                deltaTime = 0;
            } else {
                paused = false;
            }
        }
    }

    /**
     * Fills all 70 keys in scan order, first index outer and second index inner, so id equals
     * first index times 7 plus second index; for example the tile at (2, 3) gets id 17.
     */
    private void createBoard() {
        float row, col;
        int rndNum;
        int prevRndNum = 0;
        int i = -1;

        // unusedIds and nextPieces are emptied first, then nextPieces is refilled to 70 kinds.
        unusedIds.clear();
        nextPieces.clear();
        fillNextPieces();

        for (row = 0; row < 10; row++) {
            for (col = 0; col < 7; col++) {
                i = i + 1;
                // nextInt(6) gives 0 to 5 and a 0 is raised to 1, so starting kinds are 1 to 5
                // with 1 twice as likely; kind 6 is never placed here.
                rndNum = random.nextInt(6);
                if (rndNum < 1) {
                    rndNum = rndNum + 1;
                }
                // avoid repeating the kind of the previous tile
                if (rndNum == prevRndNum) {
                    // prevRndNum holds the last placed kind, and a repeat is shifted: 4 after 4
                    // becomes 2, 3 becomes 1, 5 becomes 3, 1 becomes 5 and 2 becomes 3. Neighbours
                    // along the second index thus differ, and so does the first cell of a line
                    // from the last cell of the line before.
                    if (rndNum == 6) {
                        prevRndNum = rndNum - 3;
                    } else if (rndNum == 5 || rndNum == 4 || rndNum == 3) {
                        prevRndNum = rndNum - 2;
                    } else if (rndNum == 1) {
                        prevRndNum = rndNum + 4;
                    } else if (rndNum == 2) {
                        prevRndNum = rndNum + 1;
                    }
                } else {
                    prevRndNum = rndNum;
                }

                // The tile takes prevRndNum, which by now holds the kind just chosen.
                currentTile = new Mover(prevRndNum, 0, row, col);

                tiles.put(i, currentTile);
            }
        }
        // resolveCascades then breaks up starting triples.
        rebuildGrid();
        resolveCascades();
    }

    /**
     * Number of tiles found idle in the current frame pass; the settle, swap and removal phases
     * end only when it reaches 70.
     */
    int settledCount;
    /**
     * Starts true so the first update runs settleTiles, which lets the new board settle and then
     * checks it for runs.
     */
    boolean settling = true;
    /**
     * Set by each successful trySwap so that findMatches counts the move once.
     */
    public boolean dirty = true;
    /**
     * Set by trySwap and cleared by endTurn; findMatches ends the turn only while it is set.
     */
    public boolean movePending = false;
    /**
     * Units taken from the opponent's timer by the last applyScore, summed from kinds 1 to 5.
     */
    protected int losePoints = 0;
    /**
     * Units added to the mover's timer by the last applyScore, 4 per kind-6 tile.
     */
    protected int gainPoints = 0;
    protected int baseValue = 100;
    /**
     * Side that made the last trySwap, copied from GameScreen4.direction; applyScore treats 1 as
     * one side and any other value as the other.
     */
    protected int player = 0;

    /**
     * Filled to 70 random kinds by createBoard through fillNextPieces.
     */
    ArrayList<Integer> nextPieces = new ArrayList<Integer>();
    /**
     * Ids of tiles matched by the last findMatches; refillColumns takes them from the front as
     * keys for new tiles.
     */
    ArrayList<Integer> matchedIds = new ArrayList<Integer>();
    /**
     * Ids still to be deleted from tiles; while it is non-empty update runs animateAndSettle each
     * frame.
     */
    ArrayList<Integer> removeIds = new ArrayList<Integer>();
    ArrayList<Integer> comboIds = new ArrayList<Integer>();
    /**
     * Kinds gathered for scoring: findMatches adds one per matched tile for applyScore, and
     * previewMatches adds one per run cell for the candidate sums in scanRows and scanColumns.
     */
    ArrayList<Integer> matchScores = new ArrayList<Integer>();
    ArrayList<Integer> unusedIds = new ArrayList<Integer>();

    /**
     * Puts a new tile in each empty top cell, second index 6, giving it the id of a matched tile
     * so tiles keeps its keys within 0 to 69.
     */
    public void refillColumns(float dt) {

        // Runs only after the matched tiles are gone and while freed ids remain; each filled cell
        // uses one id, so the list must hold at least as many ids as there are empty top cells in
        // this pass.
        if (matchedIds.size() > 0 && removeIds.size() == 0 && matchedIds.size() > 0) {
            int prevRndNum = 0;
            for (int j = 0; j < typeGrid.length; j++) {

                // an empty top cell gets a new tile in place of a matched one
                if (typeGrid[j][6] == -1) {

                    // nextInt(7) gives 0 to 6 and a 0 is raised to 1, so the roll lies from 1 to
                    // 6.
                    int rndNum = random.nextInt(7);
                    if (rndNum < 1) {
                        rndNum = rndNum + 1;
                    }
                    if (rndNum != prevRndNum) {
                        prevRndNum = rndNum;
                    }
                    // After the test above prevRndNum always equals rndNum, so the kind comes from
                    // randomDifferentType(rndNum) and differs from the roll; a roll of 6 whose
                    // redraw also gives 6 ends as 3.
                    if (rndNum == prevRndNum) {

                        prevRndNum = randomDifferentType(rndNum);
                        if (rndNum == prevRndNum) {
                            prevRndNum = randomDifferentType(rndNum);
                        } else if (rndNum == prevRndNum) {
                            prevRndNum = randomDifferentType(rndNum);
                        }

                    }

                    // The new tile sits in the top cell of line j; later settle passes drop it
                    // like any other tile.
                    Mover tile = new Mover(prevRndNum, 0, j, 6);
                    int k = matchedIds.get(0);
                    tile.elapsed = 0;

                    tiles.put(k, tile);
                    matchedIds.remove(0);
                    // deltaTime grows every frame in update; the sound plays only once it passes
                    // 0.2, and zeroing it spaces later plays by the same amount.
                    if (deltaTime > .2f) {
                        Assets.applySoundSetting(Assets.shiftSound);
                        deltaTime = 0;
                    }
                }
            }
        }
    }

    /**
     * Writes each tile's id and kind into the cell given by its truncated position, then looks for
     * runs; cells with no tile keep their earlier values, which is why the settle pass that leads
     * here clears the grids first.
     */
    public void updateGrid() {
        float row, col;

        // Scans keys 0 to 69 only; a key with no tile is skipped.
        for (int i = 0; i < 10 * 7; i++) {
            Mover t = tiles.get(i);
            if (t != null) {
                row = t.position.a;
                col = t.position.b;
                idGrid[(int) row][(int) col] = i;
                typeGrid[(int) row][(int) col] = t.kind;
                // Tiles not flagged active by findMatches get their elapsed reset, while flagged
                // ones keep it running.
                if (t.active != 1) {
                    t.elapsed = 0;
                }
            }
        }
        findMatches();
    }

    /**
     * Same fill as updateGrid without the run check; used after createBoard and when the swap or
     * removal animations finish.
     */
    public void rebuildGrid() {
        float row, col;
        for (int i = 0; i < 10 * 7; i++) {
            Mover t = tiles.get(i);
            if (t != null) {
                col = t.position.b;
                row = t.position.a;
                idGrid[(int) row][(int) col] = i;
                typeGrid[(int) row][(int) col] = t.kind;

                if (t.active != 1) {
                    t.elapsed = 0;
                }
            }
        }
    }

    /**
     * Deletes every queued id from tiles, scores the matched kinds, and switches update into the
     * settle phase so the tiles above fall into the gaps.
     */
    public void removeMatched() {
        if (removeIds.size() > 0) {
            //удалить всё из removeIds
            for (int m = 0; m < removeIds.size(); m++) {
                int id = removeIds.get(m);
                tiles.remove(id);
            }

            removeIds.clear();
            // applyScore turns the kinds findMatches recorded into timer changes and clears them,
            // so a later endTurn sees non-zero points and skips the one-unit penalty.
            applyScore();
            settling = true;
        }
    }

    /**
     * Breaks runs of three on the starting board by changing the middle tile's kind in both
     * typeGrid and its Mover. The new kind depends on the old one and on a neighbour beside the
     * run: 1 becomes 5 if the neighbour is 3 or less, else 2; 2 becomes 5 or 1; 3 becomes 4 or 2;
     * 4 becomes 1 or 3; 5 becomes 4 or 2. Each new kind differs from the old, so that triple is
     * broken; kind 6 is left unchanged.
     */
    public void resolveCascades() {
        // Pass 1: triples along the second index for first index 0 to 8, judged by the neighbour
        // at first index i + 1. Example: kinds 3, 3, 3 at (2, 0), (2, 1), (2, 2) with a 2 at (3,
        // 1) make (2, 1) a 4.
        for (int i = 0; i < typeGrid.length - 1; i++) {
            for (int j = 0; j < typeGrid[i].length - 2; j++) {
                if (typeGrid[i][j] == typeGrid[i][j + 1] && typeGrid[i][j] == typeGrid[i][j + 1 + 1]) {
                    if (typeGrid[i][j + 1] == 1 && typeGrid[i + 1][j + 1] <= 3) {
                        typeGrid[i][j + 1] = 5;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 5;
                    } else if (typeGrid[i][j + 1] == 1 && typeGrid[i + 1][j + 1] > 3) {
                        typeGrid[i][j + 1] = 2;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 2;

                    } else if (typeGrid[i][j + 1] == 2 && typeGrid[i + 1][j + 1] <= 3) {
                        typeGrid[i][j + 1] = 5;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 5;
                    } else if (typeGrid[i][j + 1] == 2 && typeGrid[i + 1][j + 1] > 3) {
                        typeGrid[i][j + 1] = 1;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 1;

                    } else if (typeGrid[i][j + 1] == 3 && typeGrid[i + 1][j + 1] <= 3) {
                        typeGrid[i][j + 1] = 4;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 4;
                    } else if (typeGrid[i][j + 1] == 3 && typeGrid[i + 1][j + 1] > 3) {
                        typeGrid[i][j + 1] = 2;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 2;
                    } else if (typeGrid[i][j + 1] == 4 && typeGrid[i + 1][j + 1] <= 3) {
                        typeGrid[i][j + 1] = 1;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 1;
                    } else if (typeGrid[i][j + 1] == 4 && typeGrid[i + 1][j + 1] > 3) {
                        typeGrid[i][j + 1] = 3;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 3;
                    } else if (typeGrid[i][j + 1] == 5 && typeGrid[i + 1][j + 1] <= 3) {
                        typeGrid[i][j + 1] = 4;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 4;
                    } else if (typeGrid[i][j + 1] == 5 && typeGrid[i + 1][j + 1] > 3) {
                        typeGrid[i][j + 1] = 2;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 2;
                    }

                }
            }
        }

        for (int j = 0; j < typeGrid[9].length - 2; j++) {
            if (typeGrid[9][j] == typeGrid[9][j + 1] && typeGrid[9][j] == typeGrid[9][j + 1 + 1]) {
                if (typeGrid[9][j + 1] == 1 && typeGrid[8][j + 1] <= 3) {
                    typeGrid[9][j + 1] = 5;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 5;
                } else if (typeGrid[9][j + 1] == 1 && typeGrid[8][j + 1] > 3) {
                    typeGrid[9][j + 1] = 2;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 2;

                } else if (typeGrid[9][j + 1] == 2 && typeGrid[8][j + 1] <= 3) {
                    typeGrid[9][j + 1] = 5;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 5;
                } else if (typeGrid[9][j + 1] == 2 && typeGrid[8][j + 1] > 3) {
                    typeGrid[9][j + 1] = 1;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 1;

                } else if (typeGrid[9][j + 1] == 3 && typeGrid[8][j + 1] <= 3) {
                    typeGrid[9][j + 1] = 4;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 4;
                } else if (typeGrid[9][j + 1] == 3 && typeGrid[8][j + 1] > 3) {
                    typeGrid[9][j + 1] = 2;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 2;
                } else if (typeGrid[9][j + 1] == 4 && typeGrid[8][j + 1] <= 3) {
                    typeGrid[9][j + 1] = 1;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 1;
                } else if (typeGrid[9][j + 1] == 4 && typeGrid[8][j + 1] > 3) {
                    typeGrid[9][j + 1] = 3;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 3;
                } else if (typeGrid[9][j + 1] == 5 && typeGrid[8][j + 1] <= 3) {
                    typeGrid[9][j + 1] = 4;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 4;
                } else if (typeGrid[9][j + 1] == 5 && typeGrid[8][j + 1] > 3) {
                    typeGrid[9][j + 1] = 2;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 2;
                }

            }
        }

        // Pass 3: triples along the first index at second index 0, judged by the cell at second
        // index 1 beside the middle.
        for (int j = 0; j < typeGrid.length - 2; j++) {
            if (typeGrid[j][0] == typeGrid[j + 1][0] && typeGrid[j][0] == typeGrid[j + 1 + 1][0]) {

                if (typeGrid[j][0] == 1 && typeGrid[j + 1][0 + 1] <= 3) {
                    typeGrid[j + 1][0] = 5;
                    int id = (int) idGrid[j + 1][0];
                    currentTile = tiles.get(id);
                    currentTile.kind = 5;
                } else if (typeGrid[j][0] == 1 && typeGrid[j + 1][0 + 1] > 3) {
                    typeGrid[j + 1][0] = 2;
                    int id = (int) idGrid[j + 1][0];
                    currentTile = tiles.get(id);
                    currentTile.kind = 2;

                } else if (typeGrid[j][0] == 2 && typeGrid[j + 1][0 + 1] <= 3) {
                    typeGrid[j + 1][0] = 5;
                    int id = (int) idGrid[j + 1][0];
                    currentTile = tiles.get(id);
                    currentTile.kind = 5;
                } else if (typeGrid[j][0] == 2 && typeGrid[j + 1][0 + 1] > 3) {
                    typeGrid[j + 1][0] = 1;
                    int id = (int) idGrid[j + 1][0];
                    currentTile = tiles.get(id);
                    currentTile.kind = 1;

                } else if (typeGrid[j][0] == 3 && typeGrid[j + 1][0 + 1] <= 3) {
                    typeGrid[j + 1][0] = 4;
                    int id = (int) idGrid[j + 1][0];
                    currentTile = tiles.get(id);
                    currentTile.kind = 4;
                } else if (typeGrid[j][0] == 3 && typeGrid[j + 1][0 + 1] > 3) {
                    typeGrid[j + 1][0] = 2;
                    int id = (int) idGrid[j + 1][0];
                    currentTile = tiles.get(id);
                    currentTile.kind = 2;
                } else if (typeGrid[j][0] == 4 && typeGrid[j + 1][0 + 1] <= 3) {
                    typeGrid[j + 1][0] = 1;
                    int id = (int) idGrid[j + 1][0];
                    currentTile = tiles.get(id);
                    currentTile.kind = 1;
                } else if (typeGrid[j][0] == 4 && typeGrid[j + 1][0 + 1] > 3) {
                    typeGrid[j + 1][0] = 3;
                    int id = (int) idGrid[j + 1][0];
                    currentTile = tiles.get(id);
                    currentTile.kind = 3;
                } else if (typeGrid[j][0] == 5 && typeGrid[j + 1][0 + 1] <= 3) {
                    typeGrid[j + 1][0] = 4;
                    int id = (int) idGrid[j + 1][0];
                    currentTile = tiles.get(id);
                    currentTile.kind = 4;
                } else if (typeGrid[j][0] == 5 && typeGrid[j + 1][0 + 1] > 3) {
                    typeGrid[j + 1][0] = 2;
                    int id = (int) idGrid[j + 1][0];
                    currentTile = tiles.get(id);
                    currentTile.kind = 2;
                }

            }
        }

        // Pass 4: triples along the first index at second index m, judged by the cell at m - 1. m
        // starts at 0, so this pass relies on pass 3 having just broken every triple of kinds 1 to
        // 5 there; each branch tests the kind before it reads m - 1.
        for (int m = 0; m < 6; m++) {
            for (int j = 0; j <= typeGrid.length - 3; j++) {
                if (typeGrid[j][m] == typeGrid[j + 1][m] && typeGrid[j][m] == typeGrid[j + 1 + 1][m]) {
                    if (typeGrid[j][m] == 1 && typeGrid[j + 1][m - 1] <= 3) {
                        typeGrid[j + 1][m] = 5;
                        int id = (int) idGrid[j + 1][m];
                        currentTile = tiles.get(id);
                        currentTile.kind = 5;
                    } else if (typeGrid[j][m] == 1 && typeGrid[j + 1][m - 1] > 3) {
                        typeGrid[j + 1][m] = 2;
                        int id = (int) idGrid[j + 1][m];
                        currentTile = tiles.get(id);
                        currentTile.kind = 2;

                    } else if (typeGrid[j][m] == 2 && typeGrid[j + 1][m - 1] <= 3) {
                        typeGrid[j + 1][m] = 5;
                        int id = (int) idGrid[j + 1][m];
                        currentTile = tiles.get(id);
                        currentTile.kind = 5;
                    } else if (typeGrid[j][m] == 2 && typeGrid[j + 1][m - 1] > 3) {
                        typeGrid[j + 1][m] = 1;
                        int id = (int) idGrid[j + 1][m];
                        currentTile = tiles.get(id);
                        currentTile.kind = 1;

                    } else if (typeGrid[j][m] == 3 && typeGrid[j + 1][m - 1] <= 3) {
                        typeGrid[j + 1][m] = 4;
                        int id = (int) idGrid[j + 1][m];
                        currentTile = tiles.get(id);
                        currentTile.kind = 4;
                    } else if (typeGrid[j][m] == 3 && typeGrid[j + 1][m - 1] > 3) {
                        typeGrid[j + 1][m] = 2;
                        int id = (int) idGrid[j + 1][m];
                        currentTile = tiles.get(id);
                        currentTile.kind = 2;
                    } else if (typeGrid[j][m] == 4 && typeGrid[j + 1][m - 1] <= 3) {
                        typeGrid[j + 1][m] = 1;
                        int id = (int) idGrid[j + 1][m];
                        currentTile = tiles.get(id);
                        currentTile.kind = 1;
                    } else if (typeGrid[j][m] == 4 && typeGrid[j + 1][m - 1] > 3) {
                        typeGrid[j + 1][m] = 3;
                        int id = (int) idGrid[j + 1][m];
                        currentTile = tiles.get(id);
                        currentTile.kind = 3;
                    } else if (typeGrid[j][m] == 5 && typeGrid[j + 1][m - 1] <= 3) {
                        typeGrid[j + 1][m] = 4;
                        int id = (int) idGrid[j + 1][m];
                        currentTile = tiles.get(id);
                        currentTile.kind = 4;
                    } else if (typeGrid[j][m] == 5 && typeGrid[j + 1][m - 1] > 3) {
                        typeGrid[j + 1][m] = 2;
                        int id = (int) idGrid[j + 1][m];
                        currentTile = tiles.get(id);
                        currentTile.kind = 2;
                    }

                }
            }
        }
        // Pass 5: the top line, second index 6, judged by the cell at second index 5.
        for (int j = 0; j <= typeGrid.length - 3; j++) {
            if (typeGrid[j][6] == typeGrid[j + 1][6] && typeGrid[j][6] == typeGrid[j + 1 + 1][6]) {

                if (typeGrid[j][6] == 1 && typeGrid[j + 1][6 - 1] <= 3) {
                    typeGrid[j + 1][6] = 5;
                    int id = (int) idGrid[j + 1][6];
                    currentTile = tiles.get(id);
                    currentTile.kind = 5;
                } else if (typeGrid[j][6] == 1 && typeGrid[j + 1][6 - 1] > 3) {
                    typeGrid[j + 1][6] = 2;
                    int id = (int) idGrid[j + 1][6];
                    currentTile = tiles.get(id);
                    currentTile.kind = 2;

                } else if (typeGrid[j][6] == 2 && typeGrid[j + 1][6 - 1] <= 3) {
                    typeGrid[j + 1][6] = 5;
                    int id = (int) idGrid[j + 1][6];
                    currentTile = tiles.get(id);
                    currentTile.kind = 5;
                } else if (typeGrid[j][6] == 2 && typeGrid[j + 1][6 - 1] > 3) {
                    typeGrid[j + 1][6] = 1;
                    int id = (int) idGrid[j + 1][6];
                    currentTile = tiles.get(id);
                    currentTile.kind = 1;

                } else if (typeGrid[j][6] == 3 && typeGrid[j + 1][6 - 1] <= 3) {
                    typeGrid[j + 1][6] = 4;
                    int id = (int) idGrid[j + 1][6];
                    currentTile = tiles.get(id);
                    currentTile.kind = 4;
                } else if (typeGrid[j][6] == 3 && typeGrid[j + 1][6 - 1] > 3) {
                    typeGrid[j + 1][6] = 2;
                    int id = (int) idGrid[j + 1][6];
                    currentTile = tiles.get(id);
                    currentTile.kind = 2;
                } else if (typeGrid[j][6] == 4 && typeGrid[j + 1][6 - 1] <= 3) {
                    typeGrid[j + 1][6] = 1;
                    int id = (int) idGrid[j + 1][6];
                    currentTile = tiles.get(id);
                    currentTile.kind = 1;
                } else if (typeGrid[j][6] == 4 && typeGrid[j + 1][6 - 1] > 3) {
                    typeGrid[j + 1][6] = 3;
                    int id = (int) idGrid[j + 1][6];
                    currentTile = tiles.get(id);
                    currentTile.kind = 3;
                } else if (typeGrid[j][6] == 5 && typeGrid[j + 1][6 - 1] <= 3) {
                    typeGrid[j + 1][6] = 4;
                    int id = (int) idGrid[j + 1][6];
                    currentTile = tiles.get(id);
                    currentTile.kind = 4;
                } else if (typeGrid[j][6] == 5 && typeGrid[j + 1][6 - 1] > 3) {
                    typeGrid[j + 1][6] = 2;
                    int id = (int) idGrid[j + 1][6];
                    currentTile = tiles.get(id);
                    currentTile.kind = 2;
                }


            }
        }
        // Pass 6 repeats pass 1, rechecking triples along the second index after passes 2 to 5
        // changed cells.
        for (int i = 0; i < typeGrid.length - 1; i++) {
            for (int j = 0; j < typeGrid[i].length - 2; j++) {
                if (typeGrid[i][j] == typeGrid[i][j + 1] && typeGrid[i][j] == typeGrid[i][j + 1 + 1]) {
                    if (typeGrid[i][j + 1] == 1 && typeGrid[i + 1][j + 1] <= 3) {
                        typeGrid[i][j + 1] = 5;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 5;
                    } else if (typeGrid[i][j + 1] == 1 && typeGrid[i + 1][j + 1] > 3) {
                        typeGrid[i][j + 1] = 2;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 2;

                    } else if (typeGrid[i][j + 1] == 2 && typeGrid[i + 1][j + 1] <= 3) {
                        typeGrid[i][j + 1] = 5;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 5;
                    } else if (typeGrid[i][j + 1] == 2 && typeGrid[i + 1][j + 1] > 3) {
                        typeGrid[i][j + 1] = 1;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 1;

                    } else if (typeGrid[i][j + 1] == 3 && typeGrid[i + 1][j + 1] <= 3) {
                        typeGrid[i][j + 1] = 4;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 4;
                    } else if (typeGrid[i][j + 1] == 3 && typeGrid[i + 1][j + 1] > 3) {
                        typeGrid[i][j + 1] = 2;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 2;
                    } else if (typeGrid[i][j + 1] == 4 && typeGrid[i + 1][j + 1] <= 3) {
                        typeGrid[i][j + 1] = 1;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 1;
                    } else if (typeGrid[i][j + 1] == 4 && typeGrid[i + 1][j + 1] > 3) {
                        typeGrid[i][j + 1] = 3;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 3;
                    } else if (typeGrid[i][j + 1] == 5 && typeGrid[i + 1][j + 1] <= 3) {
                        typeGrid[i][j + 1] = 4;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 4;
                    } else if (typeGrid[i][j + 1] == 5 && typeGrid[i + 1][j + 1] > 3) {
                        typeGrid[i][j + 1] = 2;
                        int id = (int) idGrid[i][j + 1];
                        currentTile = tiles.get(id);
                        currentTile.kind = 2;
                    }

                }
            }
        }

        // Pass 7 repeats pass 2 for first index 9.
        for (int j = 0; j < typeGrid[9].length - 2; j++) {
            if (typeGrid[9][j] == typeGrid[9][j + 1] && typeGrid[9][j] == typeGrid[9][j + 1 + 1]) {
                if (typeGrid[9][j + 1] == 1 && typeGrid[8][j + 1] <= 3) {
                    typeGrid[9][j + 1] = 5;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 5;
                } else if (typeGrid[9][j + 1] == 1 && typeGrid[8][j + 1] > 3) {
                    typeGrid[9][j + 1] = 2;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 2;

                } else if (typeGrid[9][j + 1] == 2 && typeGrid[8][j + 1] <= 3) {
                    typeGrid[9][j + 1] = 5;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 5;
                } else if (typeGrid[9][j + 1] == 2 && typeGrid[8][j + 1] > 3) {
                    typeGrid[9][j + 1] = 1;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 1;

                } else if (typeGrid[9][j + 1] == 3 && typeGrid[8][j + 1] <= 3) {
                    typeGrid[9][j + 1] = 4;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 4;
                } else if (typeGrid[9][j + 1] == 3 && typeGrid[8][j + 1] > 3) {
                    typeGrid[9][j + 1] = 2;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 2;
                } else if (typeGrid[9][j + 1] == 4 && typeGrid[8][j + 1] <= 3) {
                    typeGrid[9][j + 1] = 1;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 1;
                } else if (typeGrid[9][j + 1] == 4 && typeGrid[8][j + 1] > 3) {
                    typeGrid[9][j + 1] = 3;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 3;
                } else if (typeGrid[9][j + 1] == 5 && typeGrid[8][j + 1] <= 3) {
                    typeGrid[9][j + 1] = 4;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 4;
                } else if (typeGrid[9][j + 1] == 5 && typeGrid[8][j + 1] > 3) {
                    typeGrid[9][j + 1] = 2;
                    int id = (int) idGrid[9][j + 1];
                    currentTile = tiles.get(id);
                    currentTile.kind = 2;
                }
            }
        }
    }

    /**
     * For each line, finds tiles with an empty cell below and starts every tile from that cell to
     * the top falling one cell, then refills top cells and ends the settle phase in a pass where
     * nothing was left to fall.
     */
    public void dropTiles() {
        int temporaryId;

        for (int i = 0; i < idGrid.length; i++) {
            for (int j = idGrid[i].length - 1; j > 0; j--) {
                // a tile with an empty cell below it starts dropping together with the tiles above
                if (idGrid[i][j] != -1 && idGrid[i][j - 1] == -1) {
                    if (idGrid[i][j] != -1) {
                        // Any gap found keeps the settle phase going, since the idle count
                        // settleTiles just made is discarded.
                        settledCount = 0;

                        // Cells above with no tile hold id -1, which is no key in tiles, so get
                        // returns null and they are skipped.
                        for (int k = j; k <= 6; k++) {

                            temporaryId = (int) idGrid[i][k];
                            // Each tile targets the cell just below its current one; a gap at (4,
                            // 2) sends the tiles at (4, 3) to (4, 6) toward second indexes 2 to 5.
                            float targetRow = k - 1;
                            Mover t = tiles.get(temporaryId);

                            if (t != null) {
                                t.elapsed = 0;
                                tiles.get(temporaryId).startDropping(targetRow);
                            }
                        }
                    }
                }
            }

        }
        // Refill is tried every pass; it acts only once the removal queue is empty and freed ids
        // remain.
        refillColumns(prevDelta);
        // 70 means every tile was idle and no gap was found this pass; the board is then checked
        // for runs the fall may have made.
        if (settledCount == 70) {
            settling = false;
            updateGrid();
        }
    }

    /**
     * Tests a swap of two cells without moving tiles: swaps their kinds in typeGrid, lets
     * previewMatches add the kinds of every run on that grid to matchScores, then swaps back so
     * typeGrid is as before.
     */
    public void swapCells(int i, int j, int i1, int j1) {
        float p;

        p = typeGrid[i1][j1];
        typeGrid[i1][j1] = typeGrid[i][j];
        typeGrid[i][j] = p;
        // The preview scores every run on the swapped grid, including runs that were there before
        // the swap.
        previewMatches();

        p = typeGrid[i][j];
        typeGrid[i][j] = typeGrid[i1][j1];
        typeGrid[i1][j1] = p;
    }

    /**
     * Tops nextPieces up to 70 random kinds; a list that is already full is left as is.
     */
    public void fillNextPieces() {
        while (nextPieces.size() < 70) {
            nextPieces.add(randomType());
        }

    }

    /**
     * Marks every run of three or more equal kinds along either index, flags those tiles active
     * and queues their ids and kinds; a board with no run ends a pending move.
     */
    public void findMatches() {
        // Counts the move once per trySwap, since the flag is cleared here.
        if (dirty) {
            moveCounter--;
            dirty = false;
        }

        for (int i2 = 0; i2 < 10; i2++) {
            for (int j = 0; j < 7; j++) {
                matchGrid[i2][j] = -1;
            }
        }

        // matchCount is the length of the run ending at j + 1; from 3 on, all its cells are marked
        // again, which covers longer runs. Example: kinds 2, 2, 2, 5 at j = 0 to 3 reach a count
        // of 3 at j = 1 and mark cells 0 to 2.
        int matchCount = 1;

        for (int i = 0; i < 10; i++) {
            matchCount = 1;
            for (int j = 0; j < typeGrid[i].length - 1; j++) {

                if (typeGrid[i][j] == typeGrid[i][j + 1]) {
                    matchCount = matchCount + 1;
                } else {
                    matchCount = 1;
                }

                if (matchCount >= 3) {
                    for (int k = j - matchCount + 2; k <= j + 1; k++) {
                        matchGrid[i][k] = typeGrid[i][j];
                    }
                }
            }
        }

        // Same count along the first index for each second index; a cell lying in runs along both
        // indexes is marked twice but queued once.
        for (int i = 0; i < 7; i++) {
            matchCount = 1;
            for (int j = 0; j < typeGrid.length - 1; j++) {

                if (typeGrid[j][i] == typeGrid[j + 1][i]) {
                    matchCount = matchCount + 1;
                } else {
                    matchCount = 1;
                }

                if (matchCount >= 3) {
                    for (int k = j - matchCount + 2; k <= j + 1; k++) {
                        matchGrid[k][i] = typeGrid[j][i];
                    }
                }
            }
        }

        // matchedIds starts empty on each call; matchScores, removeIds and comboIds are only
        // appended to here.
        matchedIds.clear();
        int id;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                // An empty cell holds -1 in both grids whether or not it lies in a run, so the
                // second test keeps empty cells out.
                if (matchGrid[i][j] == typeGrid[i][j] && typeGrid[i][j] != -1) {
                    id = (int) idGrid[i][j];
                    Mover tile = tiles.get(id);
                    if (tile != null) {
                        // With active = 1, the grid passes stop resetting this tile's elapsed.
                        tile.active = 1;
                        int score = tile.kind;
                        matchScores.add(new Integer(score));
                        matchedIds.add(new Integer(id));
                        removeIds.add(new Integer(id));
                        comboIds.add(new Integer(id));
                    }
                }
            }
        }

        // matchGrid is reset so the next scan starts from -1.
        for (int m = 0; m < 10; m++) {
            for (int n = 0; n < 7; n++) {
                matchGrid[m][n] = -1;
            }
        }


        // No run while a move is pending means the move and its cascades are over.
        if (matchedIds.size() == 0) {
            if (movePending) {
                endTurn();
            }
        }
    }

    /**
     * Same run marking as findMatches on the current typeGrid, but it only adds the kind of each
     * run cell to matchScores and empties matchedIds; it flags no tile and queues no id.
     */
    public void previewMatches() {
        for (int i2 = 0; i2 < 10; i2++) {
            for (int j = 0; j < 7; j++) {
                matchGrid[i2][j] = -1;
            }
        }

        int matchCount = 1;
        for (int i = 0; i < 10; i++) {
            matchCount = 1;
            for (int j = 0; j < typeGrid[i].length - 1; j++) {

                if (typeGrid[i][j] == typeGrid[i][j + 1]) {
                    matchCount = matchCount + 1;
                } else {
                    matchCount = 1;
                }

                if (matchCount >= 3) {
                    for (int k = j - matchCount + 2; k <= j + 1; k++) {
                        matchGrid[i][k] = typeGrid[i][j];
                    }
                }
            }
        }

        for (int i = 0; i < 7; i++) {
            matchCount = 1;
            for (int j = 0; j < typeGrid.length - 1; j++) {

                if (typeGrid[j][i] == typeGrid[j + 1][i]) {
                    matchCount = matchCount + 1;
                } else {
                    matchCount = 1;
                }

                if (matchCount >= 3) {
                    for (int k = j - matchCount + 2; k <= j + 1; k++) {
                        matchGrid[k][i] = typeGrid[j][i];
                    }
                }
            }
        }

        matchedIds.clear();
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                if (matchGrid[i][j] == typeGrid[i][j] && typeGrid[i][j] != -1) {
                    int kind;
                    // The kind is read from the swapped typeGrid, as swapCells does not swap
                    // idGrid.
                    int id = (int) idGrid[i][j];
                    Mover tile = tiles.get(id);
                    if (tile != null) {
                        // A kind-6 cell counts as 4 in the preview sum.
                        if (typeGrid[i][j] == 6) {
                            kind = 4;
                        } else {
                            kind = (int) typeGrid[i][j];
                        }
                        matchScores.add(new Integer(kind));
                    }
                }
            }
        }

        for (int m = 0; m < 10; m++) {
            for (int n = 0; n < 7; n++) {
                matchGrid[m][n] = -1;
            }
        }
    }

    /**
     * извлекаем и анализируем группы очков
     */
    public void autoMove() {
        // The scans try all 123 adjacent swaps, 63 along the first index and 60 along the second,
        // and store each one that leaves a run, with its summed kinds.
        scanRows();
        scanColumns();
        int groupNumber = -1;
        int max = 0;
        // Keeps the first group with the highest sum, since a later tie does not replace it; sums
        // are at least 3, so any stored group beats the starting max of 0.
        for (int i = 0; i <= groups.size(); i++) {
            currentGroup = groups.get(i);
            if (currentGroup != null) {
                if (max < currentGroup.value) {
                    max = currentGroup.value;
                    groupNumber = i;
                }
            }
        }
        // The fallback below runs when no group was found.
        if (groupNumber >= 0) {
            currentGroup = groups.get(groupNumber);
            trySwap(currentGroup.posX, currentGroup.posY, currentGroup.toX, currentGroup.toY, GameScreen4.direction);
        } else {
            //делаем рандомный ход или ничего не делаем если невозможно
            int rndNum = random.nextInt(10);
            // The roll is 0 to 9 with 0 raised to 1, so one of cases 1 to 9 plays a fixed swap,
            // case 1 being twice as likely; such a swap may score nothing.
            if (rndNum < 1) {
                rndNum = rndNum + 1;
            }
            switch (rndNum) {
                case 1: {
                    trySwap(3, 3, 3, 4, GameScreen4.direction);
                    break;
                }
                case 2: {
                    trySwap(3, 3, 4, 3, GameScreen4.direction);
                    break;
                }
                case 3: {
                    trySwap(2, 2, 2, 3, GameScreen4.direction);
                    break;
                }
                case 4: {
                    trySwap(5, 4, 5, 3, GameScreen4.direction);
                    break;
                }
                case 5: {
                    trySwap(5, 1, 5, 2, GameScreen4.direction);
                    break;
                }
                case 6: {
                    trySwap(5, 1, 4, 1, GameScreen4.direction);
                    break;
                }
                case 7: {
                    trySwap(5, 5, 4, 5, GameScreen4.direction);
                    break;
                }
                case 8: {
                    trySwap(6, 6, 7, 6, GameScreen4.direction);
                    break;
                }
                case 9: {
                    trySwap(7, 6, 7, 5, GameScreen4.direction);
                    break;
                }
                case 10: {
                    trySwap(2, 2, 3, 2, GameScreen4.direction);
                    break;
                }
                default: {
                    trySwap(6, 3, 5, 3, GameScreen4.direction);
                }

            }
        }
        // groups and groupKey are reset so the next autoMove starts with no candidates.
        while (groups.size() != 0) {
            groups.clear();
            groupKey = 0;
        }
    }


    /**
     * Sums come from previewMatches; each candidate is stored as a Block built from the sum and
     * the two cells, and the method returns 0.
     */
    public int scanRows() {
        // Tries neighbours along the first index, (row, column) with (row + 1, column), for
        // columns 0 to 6.
        for (int column = 0; column < 7; column++) {
            for (int row = 0; row < 9; row++) {

                swapCells(row, column, row + 1, column);

                // A non-empty matchScores means the swapped grid had at least one run; its kinds
                // are summed, so a run of three 4s gives 12, and the list is cleared before the
                // next swap.
                if (matchScores.size() != 0) {
                    int sum = 0;
                    for (int k = 0; k < matchScores.size(); k++) {
                        sum = sum + matchScores.get(k).intValue();
                    }

                    currentGroup = new Block(sum, row, column, row + 1, column);
                    groups.put(groupKey, currentGroup);
                    groupKey = groupKey + 1;
                    matchScores.clear();
                }
            }
        }
        return 0;
    }

    /**
     * Same search with neighbours along the second index, (row, column) with (row, column + 1),
     * for first index 0 to 9.
     */
    public int scanColumns() {
        for (int row = 0; row < 10; row++) {
            for (int column = 0; column < 6; column++) {
                swapCells(row, column, row, column + 1);
                if (matchScores.size() != 0) {
                    int sum = 0;
                    for (int k = 0; k < matchScores.size(); k++) {
                        sum = sum + matchScores.get(k).intValue();
                    }
                    currentGroup = new Block(sum, row, column, row, column + 1);
                    groups.put(groupKey, currentGroup);
                    groupKey = groupKey + 1;
                    matchScores.clear();
                }
            }
        }
        return 0;
    }

    /**
     * Pauses only when the automated side is enabled.
     */
    public void flagAndroidRun() {
        if (android) {
            paused = true;
        }
    }

    /**
     * Gives new kind of tile that is different from the given.
     */
    public int randomDifferentType(int typeToAvoid) {
        // Draws 1 to 6, with 1 twice as likely, and shifts a match with typeToAvoid: 6 gives 3, 5
        // gives 3, 4 gives 2, 3 gives 1, 1 gives 5 and 2 gives 3, so the result never equals
        // typeToAvoid.
        int kind = random.nextInt(7);

        if (kind < 1) {
            kind = kind + 1;
        }

        if (typeToAvoid == kind) {
            if (typeToAvoid == 6) {
                kind = typeToAvoid - 3;
            } else if (typeToAvoid == 5 || typeToAvoid == 4 || typeToAvoid == 3) {
                kind = typeToAvoid - 2;
            } else if (typeToAvoid == 1) {
                kind = typeToAvoid + 4;
            } else if (typeToAvoid == 2) {
                kind = typeToAvoid + 1;
            }
        }

        return kind;
    }

    /**
     * Draws a kind from 1 to 6; nextInt(7) gives 0 to 6 and 0 is raised to 1, so 1 comes with
     * chance 2 in 7 and each other kind 1 in 7.
     */
    public int randomType() {
        int kind = random.nextInt(7);

        if (kind < 1) {
            kind = kind + 1;
        }

        return kind;
    }

    /**
     * Turns the kinds in matchScores into timer changes for the side in player: kinds 1 to 5 take
     * that many units from the other side, and kind 6 gives 4 to the mover. With nothing recorded
     * the mover loses one unit instead.
     */
    public void applyScore() {
        losePoints = 0;
        gainPoints = 0;
        if (matchScores.size() > 0) {
            for (int i = 0; i < matchScores.size(); i++) {
                int kind = matchScores.get(i);
                // Example with player 1 and kinds 3, 3, 3, 6, 6, 6: losePoints is 9 and gainPoints
                // 12, so timeLeftTwo drops by 9 and timeLeftOne rises by 12.
                if (kind == 6) {
                    gainPoints = gainPoints + 4;
                } else if (kind == 5) {
                    losePoints = losePoints + 5;
                } else if (kind == 4) {
                    losePoints = losePoints + 4;
                } else if (kind == 3) {
                    losePoints = losePoints + 3;
                } else if (kind == 2) {
                    losePoints = losePoints + 2;
                } else if (kind == 1) {
                    losePoints = losePoints + 1;
                }
            }
            matchScores.clear();
        } else {
            // In this branch both point totals are zero, so the block below changes nothing.
            if (player == 1) {
                timeLeftOne = timeLeftOne - 1;
            } else {
                timeLeftTwo = timeLeftTwo - 1;
            }
        }
        if (player == 1) {
            timeLeftTwo = timeLeftTwo - losePoints;
            timeLeftOne = timeLeftOne + gainPoints;
        } else {
            timeLeftOne = timeLeftOne - losePoints;
            timeLeftTwo = timeLeftTwo + gainPoints;
        }
    }

    /**
     * Starts a one-cell swap animation from (x, y) toward (x1, y1) for side state; only the
     * direction of (x1, y1) matters, as the partner is the adjacent cell that way. A diagonal or
     * equal target starts nothing.
     */
    public void trySwap(final int x, final int y, final int x1, final int y1, final int state) {
        player = state;
        Mover orig;
        Mover dest;
        // Swaps are refused while any tile is missing, as between removal and refill, or when a
        // second index lies outside 0 to 6; the first index is not checked here.
        if (tiles.size() != 70 || (!(y >= 0 && y < 7)) || (!(y1 >= 0 && y1 < 7))) {
            return;
        }
        // Set before the direction test, so any call that passes the guard leaves a move pending
        // for findMatches to close.
        movePending = true;
        if (x < x1 && y == y1) {
            flagAndroidRun();
            Assets.applySoundSetting(Assets.shiftSoundEffect);

            // Only this direction adds 0.5 to deltaTime.
            deltaTime = deltaTime + 0.5f;

            // Ids come from idGrid, so the grid must match tile positions when a swap is made.
            int id1 = (int) idGrid[x][y];
            int id2 = (int) idGrid[x + 1][y];

            if (id1 != -1 && id2 != -1) {
                orig = tiles.get(id1);
                dest = tiles.get(id2);

                if (orig != null && dest != null) {
                    orig.elapsed = 0;
                    dest.elapsed = 0;

                    // moved makes update run animateAndMatch until both tiles are idle; dirty
                    // makes the next findMatches count the move.
                    tiles.get(id1).startMovingRight(x + 1);
                    tiles.get(id2).startMovingLeft(x);

                    moved = true;
                    dirty = true;
                }
            }
        } else if (x > x1 && y == y1) {
            flagAndroidRun();
            Assets.applySoundSetting(Assets.shiftSoundEffect);

            // The partner is one cell lower in the first index; the two tiles trade places at x -
            // 1 and x.
            int id1 = (int) idGrid[x][y];
            int id2 = (int) idGrid[x - 1][y];

            if (id1 != -1 && id2 != -1) {
                orig = tiles.get(id1);
                dest = tiles.get(id2);

                if (orig != null && dest != null) {
                    tiles.get(id1).startMovingLeft(x - 1);
                    tiles.get(id2).startMovingRight(x - 1 + 1);

                    moved = true;
                    dirty = true;
                }
            }
        } else if (x == x1 && y > y1) {
            flagAndroidRun();
            Assets.applySoundSetting(Assets.shiftSoundEffect);

            // The partner is one cell lower in the second index; the tile at y sinks to y - 1 and
            // the partner rises to y.
            int id1 = (int) idGrid[x][y];
            int id2 = (int) idGrid[x][y - 1];

            if (id1 != -1 && id2 != -1) {
                orig = tiles.get(id1);
                dest = tiles.get(id2);

                if (orig != null && dest != null) {
                    tiles.get(id1).startSinking(y - 1);
                    tiles.get(id2).startRising(y - 1 + 1);

                    moved = true;
                    dirty = true;
                }
            }
        } else if (x == x1 && y < y1) {
            flagAndroidRun();
            Assets.applySoundSetting(Assets.shiftSoundEffect);

            // The partner is at y + 1; it sinks to y while the tile at y rises to y + 1.
            int id1 = (int) idGrid[x][y];
            int id2 = (int) idGrid[x][y + 1];

            if (id1 != -1 && id2 != -1) {
                orig = tiles.get(id1);
                dest = tiles.get(id2);

                if (orig != null && dest != null) {
                    tiles.get(id2).startSinking(y + 1 - 1);
                    tiles.get(id1).startRising(y + 1);

                    moved = true;
                    dirty = true;
                }
            }
        }
    }

    /**
     * Allows one command per automated turn; update clears it after sending and sets it again when
     * restartPending is handled.
     */
    static boolean timerArmed = true;
    public final Random random;

    /**
     * When set during the automated side's turn, update clears it and runs autoMove.
     */
    static boolean restartPending;

    /**
     * Shared across boards; set by flagAndroidRun and by endTurn.
     */
    static boolean paused;
    public boolean moved = false; // флаг (Мувед) - перемещения элементов в процессе анимации поля
    /**
     * Sum of all dt passed to update, shared by every board.
     */
    protected static float elapsedTime;
    /**
     * Set by endTurn when side 2 is to move; update clears it when autoMove runs.
     */
    static boolean androidRun;
    /**
     * The previous frame's dt, also passed to refillColumns by dropTiles.
     */
    public float prevDelta;
    /**
     * Grows each frame by the last two dt values and is zeroed by endTurn and refillColumns;
     * trySwap adds 0.5 for one direction.
     */
    public float deltaTime;
    /**
     * Enables the automated side; without it update never calls autoMove.
     */
    public static boolean android;

    /**
     * Returns a whole number from min to max inclusive: Math.random() stays below 1, so with 50
     * and 600 the product stays below 551 and the result is at most 600.
     */
    public static int randomInRange(int min, int max) {
        return (int) (Math.random() * (max - min + 1)) + min;
    }


    /**
     * Per-frame step: may run the automated side, then advances whichever animation phases are
     * active, then the clocks.
     */
    public void update(float dt) {
        if (ScoreStorage.loaded) {
            System.out.println("deltaT= " + deltaTime + "  androidRun= " + androidRun + "  android= " + android + " GameScreenTwoPlayer.statePlayer= " + GameScreen4.direction);
        }
        // The automated branch needs android, androidRun and side 2 to move, all at once.
        if (androidRun && android) {
            if (GameScreen4.direction == 2) {
                tickCounter++;
                // The command is sent once per arming; the count then restarts toward a new random
                // target.
                if (tickCounter == nextRandomTick) {
                    if (timerArmed) {
                        nextRandomTick = randomInRange(50, 600);
                        tickCounter = 0;
                        host.game.sendCommand("55:");
                        timerArmed = false;
                    }
                }
                if (restartPending) {
                    restartPending = false;
                    timerArmed = true;
                    androidRun = false;
                    if (ScoreStorage.loaded) {
                        System.out.println("ЗАПУСКАЕТ ПОИСК= " + deltaTime);
                    }
                    autoMove();
                }
            }
        }

        // The phases are tested in order within one frame, so a swap, a removal and a fall can all
        // advance in the same update.
        if (moved == true) {
            animateAndMatch(dt);
        }

        if (removeIds.size() > 0) {
            animateAndSettle(dt);
        }


        if (settling == true) {
            settleTiles(dt);
        }

        elapsedTime = elapsedTime + dt;
        // With a steady dt of 0.03 each frame adds 0.06, so after a reset the 0.2 gate in
        // refillColumns opens on the fourth frame.
        deltaTime = deltaTime + prevDelta + dt;
        prevDelta = dt;

    }

    /**
     * Settle phase: rebuilds the grids from the falling tiles, advances each fall, counts idle
     * tiles, then lets dropTiles start new falls and decide whether the phase ends.
     */
    public void settleTiles(float dt) {
        int id;
        Mover t;
        float column;
        // Grids and count start clean each frame, so cells left by moving tiles read as empty.
        settledCount = 0;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                idGrid[i][j] = -1;
                typeGrid[i][j] = -1;
            }
        }
        for (int i = 0; i < 70; i++) {
            t = tiles.get(i);
            currentTile = t;
            id = i;

            if (t != null) {
                // a tile between two cells is counted in the upper one
                column = t.position.b - (int) t.position.b;
                // Example: a tile at second index 2.7 has fraction 0.7, column becomes 1.7 and
                // temp 1, so it is written into cell 3; at exactly 3.0 temp stays 0 and it goes
                // into cell 3 as well.
                int temp = 0;
                if (column > 0) {
                    column = 1 + column;
                    temp = (int) column;
                }
                idGrid[(int) t.position.a][(int) (t.position.b + temp)] = id;
                typeGrid[(int) t.position.a][(int) (t.position.b) + temp] = t.kind;

                // The fall advances after the tile is recorded, so the grids show where each tile
                // was at the start of the frame.
                t.updateDropping(dt);
                if (currentTile.active != 1) {
                    currentTile.elapsed = 0;
                }

                if (currentTile.state == 0) {
                    settledCount = settledCount + 1;
                }
            }
        }
        // dropTiles reads the grids built above and may reset settledCount.
        dropTiles();
    }


    /**
     * Swap phase: rebuilds the grids from truncated positions, advances all four one-cell moves
     * for every tile, and when all 70 are idle rebuilds once more and looks for runs the swap
     * made.
     */
    public void animateAndMatch(float dt) {

        int id;
        Mover t;
        settledCount = 0;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                idGrid[i][j] = -1;
                typeGrid[i][j] = -1;
            }
        }
        for (int i = 0; i < 70; i++) {
            t = tiles.get(i);
            currentTile = t;
            id = i;
            if (t != null) {
                // Positions are truncated, so a tile halfway between cells is written into the
                // lower-indexed one.
                idGrid[(int) t.position.a][(int) t.position.b] = id;
                typeGrid[(int) t.position.a][(int) t.position.b] = t.kind;
                t.updateSinking(dt);
                currentTile.updateRising(dt);
                currentTile.updateMovingRight(dt);
                currentTile.updateMovingLeft(dt);

                if (currentTile.active != 1) {
                    currentTile.elapsed = 0;
                }

                if (currentTile.state == 0) {
                    settledCount = settledCount + 1;
                }
            }
        }

        // A missing tile keeps the count below 70, so this phase ends only with all ids present.
        if (settledCount == 70) {
            moved = false;
            rebuildGrid();
            findMatches();
        }

    }

    /**
     * Removal phase: the same per-frame rebuild and movement as animateAndMatch, but when all 70
     * tiles are idle it only rebuilds the grids and does not look for runs.
     */
    public void animateAndSettle(float dt) {

        int id;
        Mover t;
        settledCount = 0;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 7; j++) {
                idGrid[i][j] = -1;
                typeGrid[i][j] = -1;
            }
        }
        for (int i = 0; i < 70; i++) {
            t = tiles.get(i);
            currentTile = t;
            id = i;
            if (t != null) {
                idGrid[(int) t.position.a][(int) t.position.b] = id;
                typeGrid[(int) t.position.a][(int) t.position.b] = t.kind;

                t.updateSinking(dt);
                currentTile.updateRising(dt);
                currentTile.updateMovingRight(dt);
                currentTile.updateMovingLeft(dt);

                if (currentTile.active != 1) {
                    currentTile.elapsed = 0;
                }

                if (currentTile.state == 0) {
                    settledCount = settledCount + 1;
                }
            }
        }

        // Reached only with all 70 ids in tiles; once removeMatched deletes the queued ids,
        // removeIds is empty and update stops calling this method.
        if (settledCount == 70) {
            moved = false;
            rebuildGrid();
        }

    }

}
