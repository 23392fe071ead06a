/*
 * Runs a two-player match-three board of 10 by 7 cells whose gems, keyed by ids 0 to 69, each
 * carry a kind and a position, with the second index acting as height: gaps drop gems toward index
 * 0 and new gems enter at index 6. A host calls update once per frame; it animates a swap through
 * updateGems, which on settling runs findMatches to queue matched ids, and it drives the refill
 * through refreshAndSettle, applyGravity and spawnPending, which reuses the queued ids for new
 * gems. boardIds and boardTypes are rebuilt from the gems on these passes and are read by the
 * match scans and by the move scanner that plays player 2. Scoring lowers the opponent's move
 * counter by the matched kinds (kind 6 instead raises the scorer's), and either counter reaching
 * zero or below sets state 2.
 */
package ua.selvotor.androidgames.triada;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;

public class GameBoard {
	/**
	 * Scratch reference reused by the rebuild loops and resolveCascades; it keeps whatever gem was
	 * visited last.
	 */
	public Mover current;
	/**
	 * Move being examined or played by playAiTurn and built by the two scanners.
	 */
	public Block currentMove;

	/**
	 * Shared by every instance: update lets the player-2 turn run only while it is set, and
	 * flushPendingStop copies it into turnEnded on each accepted swap.
	 */
	public static boolean stopRequested = false;
	/**
	 * Set by switchTurn when player 2 is next; update clears it when its 60-frame countdown ends.
	 */
	static boolean waitingForTurn = false;
	static boolean turnEnded = false;
	/**
	 * Sum of every delta passed to update, across all instances.
	 */
	protected static float totalTime = 0;

	/**
	 * Set by an accepted swap; while set, update advances the swap animation, and it is cleared
	 * once all 70 gems rest.
	 */
	public boolean needsUpdate = false;
	/**
	 * True while removed gems are being refilled; performSwap refuses moves until applyGravity
	 * clears it. It starts true, so the first frames run refreshAndSettle.
	 */
	boolean needsRebuild = true;
	/**
	 * Set with each accepted swap so findMatches decrements pendingBonus once per move rather than
	 * once per cascade step.
	 */
	public boolean needsMatchCheck = true;
	/**
	 * True from an accepted swap until findMatches sees no further match and calls switchTurn.
	 */
	public boolean awaitingMove = false;
	/**
	 * Read by spawnPending's sound throttle; update adds to it every frame, one swap direction
	 * adds 0.5, and switchTurn and spawnPending reset it.
	 */
	public float timer;
	/**
	 * Delta of the previous update call; applyGravity hands it to spawnPending.
	 */
	public float lastDelta;
	/**
	 * Totals from the last scoreMatches call: kinds 1 to 5 add their value to basicPoints, kind 6
	 * adds 4 to sixPoints.
	 */
	protected int basicPoints = 0;
	protected int sixPoints = 0;
	/**
	 * Set to 2 by switchTurn when either move counter is zero or below.
	 */
	protected int state;
	protected int cursorRow;
	protected int cursorCol;
	/**
	 * Next key for moves; reset to 0 after each automatic turn, so stored keys run 0 to size-1.
	 */
	protected int moveIndex = 0;
	/**
	 * Player whose swap is being scored; set by performSwap and read by scoreMatches, apart from
	 * GameScreen2.currentPlayer, which switchTurn flips.
	 */
	protected int currentPlayer;
	/**
	 * Per-player counters starting at 300; scoring lowers and raises them, and switchTurn sets
	 * state 2 once either is zero or below.
	 */
	protected int player1Moves;
	protected int player2Moves;
	protected int scoreBonus;
	protected int pendingBonus = 0;

	/**
	 * Frames counted by update while the player-2 turn waits; returns to 0 at 60.
	 */
	int frameCounter = 0;
	/**
	 * Gems whose state is 0 in the current pass; 70 means every gem is at rest.
	 */
	int settledCount;

	ArrayList<Integer> idPool = new ArrayList<Integer>();
	/**
	 * Ids of matched gems; spawnPending takes them from the front to key the gems it creates,
	 * which keeps ids within the 0 to 69 the rebuild loops walk.
	 */
	ArrayList<Integer> spawnQueue = new ArrayList<Integer>();
	/**
	 * Ids removeMatched takes out of gems; while it holds any, spawning and swapping wait.
	 */
	ArrayList<Integer> removeQueue = new ArrayList<Integer>();

	ArrayList<Integer> matchedIds = new ArrayList<Integer>();
	/**
	 * Kinds of matched cells, one entry per cell: filled by findMatches for real matches and by
	 * collectMatchValues for probed swaps, summed by the scanners, and scored and emptied by
	 * scoreMatches.
	 */
	ArrayList<Integer> matchValues = new ArrayList<Integer>();

	ArrayList<Integer> unusedIds = new ArrayList<Integer>();

	/**
	 * Grids indexed [first 0..9][second 0..6]; boardIds holds the gem id and boardTypes its kind
	 * at each cell, with -1 marking an empty cell after a clearing rebuild. Values are cast back
	 * to int where used as ids.
	 */
	float[][] boardIds = new float[10][7];
	float[][] boardTypes = new float[10][7];
	/**
	 * Scratch grid for the run scans: each cell in a run of three or more gets the run's kind, all
	 * others -1, and both scans reset it to -1 before returning.
	 */
	float[][] matchMask = new float[10][7];

	/**
	 * Live gems keyed by id; a full board holds ids 0 to 69, which the rebuild loops read directly
	 * by index.
	 */
	public final Dictionary<Integer, Mover> gems = new Hashtable<Integer, Mover>();

	/**
	 * Moves found by the scanners, keyed by moveIndex.
	 */
	public final HashMap<Integer, Block> moves = new HashMap<Integer, Block>();

	public final Random random = new Random();

	protected int resetLimit = 100;

	/**
	 * Fills and prepares the board first, then starts both move counters at 300 and resets
	 * HighScores.spareIntB.
	 */
	protected GameBoard() {
		this.fillBoard();
		this.cursorRow = 0;
		this.cursorCol = 0;

		this.player1Moves = 300;
		this.player2Moves = 300;
		HighScores.spareIntB = 0;
	}

	/**
	 * Hands the turn over once a move and its cascades have settled. If the move recorded no
	 * points yet, scoreMatches runs first, which scores any pending matchValues or, with none,
	 * charges the mover one move. GameScreen2.currentPlayer then flips between 1 and 2, with any
	 * value other than 1 becoming 1.
	 */
	private void switchTurn() {

		if ((this.basicPoints == 0) && (this.sixPoints == 0)) {
			scoreMatches();
		}

		// Cleared so the next move starts from zero and the check above sees it.
		this.basicPoints = 0;
		this.sixPoints = 0;

		if (GameScreen2.currentPlayer == 1) {
			GameScreen2.currentPlayer = 2;
		} else {
			GameScreen2.currentPlayer = 1;
		}

		this.awaitingMove = false;

		// Two separate checks, one per counter, each able to set state 2. When both counters are
		// positive and player 1 is next, the first block sets turnEnded true and the second,
		// running last, sets it false.
		if (this.player1Moves <= 0) {
			this.state = 2;
		} else {
			if (GameScreen2.currentPlayer == 2) {
				// Arms update's countdown to the automatic player-2 turn.
				waitingForTurn = true;
				timer = 0;
			} else {
				turnEnded = true;
			}
		}

		if (this.player2Moves <= 0) {
			this.state = 2;
		} else {
			if (GameScreen2.currentPlayer == 2) {
				waitingForTurn = true;
				timer = 0;

			} else {
				turnEnded = false;
			}
		}
	}

	/**
	 * Creates all 70 gems in fill order, first index outer and second inner, with ids 0 to 69.
	 * Each draw is 1 to 5 (nextInt(6) with 0 lifted to 1); a draw equal to the previous gem's kind
	 * is remapped (5, 4 and 3 down by 2, 1 to 5, 2 to 3), so consecutive gems never share a kind
	 * and no run forms along the second index. Example: previous 4, draw 4, gem gets 2.
	 */
	private void fillBoard() {
		randomInRange(60, 600);
		// Kind given to the previous gem; 0 equals no draw, so the first gem keeps its own.
		int prevRandom = 0;
		this.unusedIds.clear();

		this.idPool.clear();
		this.fillIdPool();

		int idx = -1;
		for (float y = 0; y < 10; ++y) {
			for (float x = 0; x < 7; ++x) {
				idx++;
				int c = this.random.nextInt(6);
				if (c < 1)
					c = c + 1;
				if (c == prevRandom) {
					if (c == prevRandom) {
						if (c == 6) {
							prevRandom = c - 3;
						} else {
							if (c == 5 || c == 4 || c == 3) {
								prevRandom = c - 2;
							} else {
								if (c == 1) {
									prevRandom = c + 4;
								} else {
									if (c == 2) {
										prevRandom = c + 1;
									}
								}
							}
						}
					}
				} else {
					prevRandom = c;
				}

				this.current = new Mover(prevRandom, 0, y, x);
				this.gems.put(idx, this.current);
			}
		}

		// The grids must hold the gems before resolveCascades reads them, and it needs every id
		// present.
		mapGemsToBoard();
		resolveCascades();
	}

	/**
	 * Inclusive bounds: range is max-min+1 and the truncated Math.random()*range is 0 to range-1.
	 * Example: 60 and 600 give one of 541 values from 60 to 600.
	 */
	public static int randomInRange(int min, int max) {
		double range = max - min + 1;
		return (int) (Math.random() * range) + min;
	}

	/**
	 * Refills empty top cells: for each first index whose cell at second index 6 is -1, a gem is
	 * created there under the id at the front of spawnQueue. It runs only while removeQueue is
	 * empty. One id is used per empty top cell per call; lower gaps are filled on later frames
	 * after applyGravity moves gems down.
	 */
	public void spawnPending(float delta) {
		if ((this.spawnQueue.size() > 0) && (this.removeQueue.size() == 0)) {
			if (this.spawnQueue.size() > 0) {
				int prevRandom = 0;
				for (int i = 0; i < this.boardTypes.length; i++) {
					if (this.boardTypes[i][6] == -1) {
						// Draw is 1 to 6, with 0 lifted to 1.
						int c = this.random.nextInt(7);
						if (c < 1)
							c = c + 1;
						// Both branches store c, so the test below always holds and the kind comes
						// from randomOtherColor(c), a kind 1 to 6 other than c; the inner checks
						// never change it, as randomOtherColor never returns its argument.
						if (c == prevRandom) {
							prevRandom = c;
						} else {
							prevRandom = c;
						}
						if (c == prevRandom) {
							prevRandom = randomOtherColor(c);
							if (c == prevRandom) {
								prevRandom = randomOtherColor(c);
							} else {
								if (c == prevRandom) {
									prevRandom = randomOtherColor(c);
								}
							}
						}
						Mover spawned = new Mover(prevRandom, 0, i, 6);
						// Front of the queue; the same entry is removed once the gem is stored.
						int id = this.spawnQueue.get(0);
						spawned.elapsed = 0;
						this.gems.put(id, spawned);

						this.spawnQueue.remove(0);
						// Plays the shift sound at most once per 0.2 of timer, resetting it.
						if (timer > 0.2f) {
							Assets.applySoundSetting(Assets.shiftSound);
							timer = 0;
						}

					}
				}
			}
		}
	}

	/**
	 * Writes every gem's id and kind into the grids at its truncated position, zeroes elapsed on
	 * gems not marked active, then runs findMatches. The grids are not cleared first, so cells no
	 * gem covers keep their previous values.
	 */
	public void refreshBoard() {
		for (int i = 0; i < 70; i++) {
			Mover gem = this.gems.get(i);

			if (gem != null) {
				this.boardIds[(int) gem.position.a][(int) gem.position.b] = i;

				this.boardTypes[(int) gem.position.a][(int) gem.position.b] = gem.kind;

				if (gem.active != 1) {
					gem.elapsed = 0;
				}

			}

		}
		this.findMatches();
	}

	/**
	 * Same grid write as refreshBoard, without the match scan.
	 */
	public void mapGemsToBoard() {
		for (int i = 0; i < 70; i++) {
			Mover gem = this.gems.get(i);

			if (gem != null) {
				this.boardIds[(int) gem.position.a][(int) gem.position.b] = i;

				this.boardTypes[(int) gem.position.a][(int) gem.position.b] = gem.kind;

				if (gem.active != 1) {
					gem.elapsed = 0;
				}

			}

		}
	}

	/**
	 * Deletes the queued ids from gems, scores matchValues through scoreMatches and sets
	 * needsRebuild so update starts the drop and refill. An empty queue does nothing.
	 */
	public void removeMatched() {
		if (this.removeQueue.size() > 0) {
			for (int i = 0; i < this.removeQueue.size(); i++) {
				int id = this.removeQueue.get(i);
				this.gems.remove(id);
			}
			this.removeQueue.clear();
			scoreMatches();

			this.needsRebuild = true;
		}
	}

	/**
	 * Breaks runs of three equal kinds by changing the middle cell, in boardTypes and on its gem,
	 * which must exist. The new kind depends on the old and a neighbour cell: neighbour 3 or less
	 * turns 1 and 2 into 5, 3 and 5 into 4, 4 into 1; above 3 turns 1 into 2, 2 into 1, 3 and 5
	 * into 2, 4 into 3. Each new kind differs from the old, so the run breaks; kinds 6 and -1 are
	 * left alone.
	 */
	public void resolveCascades() {
		// Runs along the second index for first indices 0 to 8, the neighbour being the same cell
		// at the next first index. Example: [2][1..3] all 3 and [3][2] is 5, so [2][2] becomes 2.
		for (int ap = 0; ap < 9; ap++) {
			for (int i = 0; i < this.boardTypes[ap].length - 2; i++) {
				if (this.boardTypes[ap][i] == this.boardTypes[ap][(i + 1)]) {
					if (this.boardTypes[ap][i] == this.boardTypes[ap][(i + 2)]) {
						if ((this.boardTypes[ap][(i + 1)] == 1)
								&& (this.boardTypes[(ap + 1)][(i + 1)] <= 3)) {
							this.boardTypes[ap][(i + 1)] = 5;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 5;
						} else if ((this.boardTypes[ap][(i + 1)] == 1)
								&& (this.boardTypes[(ap + 1)][(i + 1)] > 3)) {
							this.boardTypes[ap][(i + 1)] = 2;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 2;
						} else if ((this.boardTypes[ap][(i + 1)] == 2)
								&& (this.boardTypes[(ap + 1)][(i + 1)] <= 3)) {
							this.boardTypes[ap][(i + 1)] = 5;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 5;
						} else if ((this.boardTypes[ap][(i + 1)] == 2)
								&& (this.boardTypes[(ap + 1)][(i + 1)] > 3)) {
							this.boardTypes[ap][(i + 1)] = 1;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 1;
						} else if ((this.boardTypes[ap][(i + 1)] == 3)
								&& (this.boardTypes[(ap + 1)][(i + 1)] <= 3)) {
							this.boardTypes[ap][(i + 1)] = 4;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 4;
						} else if ((this.boardTypes[ap][(i + 1)] == 3)
								&& (this.boardTypes[(ap + 1)][(i + 1)] > 3)) {
							this.boardTypes[ap][(i + 1)] = 2;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 2;
						} else if ((this.boardTypes[ap][(i + 1)] == 4)
								&& (this.boardTypes[(ap + 1)][(i + 1)] <= 3)) {
							this.boardTypes[ap][(i + 1)] = 1;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 1;
						} else if ((this.boardTypes[ap][(i + 1)] == 4)
								&& (this.boardTypes[(ap + 1)][(i + 1)] > 3)) {
							this.boardTypes[ap][(i + 1)] = 3;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 3;
						} else if ((this.boardTypes[ap][(i + 1)] == 5)
								&& (this.boardTypes[(ap + 1)][(i + 1)] <= 3)) {
							this.boardTypes[ap][(i + 1)] = 4;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 4;
						} else if ((this.boardTypes[ap][(i + 1)] == 5)
								&& (this.boardTypes[(ap + 1)][(i + 1)] > 3)) {
							this.boardTypes[ap][(i + 1)] = 2;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 2;
						}
					}
				}
			}
		}
		// First index 9 has no next index, so its runs use index 8 as the neighbour.
		for (int i = 0; i < this.boardTypes[9].length - 2; i++) {
			if (this.boardTypes[9][i] == this.boardTypes[9][(i + 1)]) {
				if (this.boardTypes[9][i] == this.boardTypes[9][(i + 2)]) {
					if ((this.boardTypes[9][(i + 1)] == 1)
							&& (this.boardTypes[8][(i + 1)] <= 3)) {
						this.boardTypes[9][(i + 1)] = 5;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 5;
					} else if ((this.boardTypes[9][(i + 1)] == 1)
							&& (this.boardTypes[8][(i + 1)] > 3)) {
						this.boardTypes[9][(i + 1)] = 2;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 2;
					} else if ((this.boardTypes[9][(i + 1)] == 2)
							&& (this.boardTypes[8][(i + 1)] <= 3)) {
						this.boardTypes[9][(i + 1)] = 5;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 5;
					} else if ((this.boardTypes[9][(i + 1)] == 2)
							&& (this.boardTypes[8][(i + 1)] > 3)) {
						this.boardTypes[9][(i + 1)] = 1;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 1;
					} else if ((this.boardTypes[9][(i + 1)] == 3)
							&& (this.boardTypes[8][(i + 1)] <= 3)) {
						this.boardTypes[9][(i + 1)] = 4;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 4;
					} else if ((this.boardTypes[9][(i + 1)] == 3)
							&& (this.boardTypes[8][(i + 1)] > 3)) {
						this.boardTypes[9][(i + 1)] = 2;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 2;
					} else if ((this.boardTypes[9][(i + 1)] == 4)
							&& (this.boardTypes[8][(i + 1)] <= 3)) {
						this.boardTypes[9][(i + 1)] = 1;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 1;
					} else if ((this.boardTypes[9][(i + 1)] == 4)
							&& (this.boardTypes[8][(i + 1)] > 3)) {
						this.boardTypes[9][(i + 1)] = 3;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 3;
					} else if ((this.boardTypes[9][(i + 1)] == 5)
							&& (this.boardTypes[8][(i + 1)] <= 3)) {
						this.boardTypes[9][(i + 1)] = 4;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 4;
					} else if ((this.boardTypes[9][(i + 1)] == 5)
							&& (this.boardTypes[8][(i + 1)] > 3)) {
						this.boardTypes[9][(i + 1)] = 2;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 2;
					}
				}
			}
		}
		// Runs along the first index at second index 0; the middle is [ap+1][0] and the neighbour
		// is the cell above it at second index 1.
		for (int ap = 0; ap < this.boardTypes.length - 2; ap++) {
			if (this.boardTypes[ap][0] == this.boardTypes[(ap + 1)][0]) {
				if (this.boardTypes[ap][0] == this.boardTypes[(ap + 2)][0]) {
					if ((this.boardTypes[ap][0] == 1)
							&& (this.boardTypes[(ap + 1)][1] <= 3)) {
						this.boardTypes[(ap + 1)][0] = 5;
						int id = (int) this.boardIds[(ap + 1)][0];
						this.current = this.gems.get(id);
						this.current.kind = 5;
					} else if ((this.boardTypes[ap][0] == 1)
							&& (this.boardTypes[(ap + 1)][1] > 3)) {
						this.boardTypes[(ap + 1)][0] = 2;
						int id = (int) this.boardIds[(ap + 1)][0];
						this.current = this.gems.get(id);
						this.current.kind = 2;
					} else if ((this.boardTypes[ap][0] == 2)
							&& (this.boardTypes[(ap + 1)][1] <= 3)) {
						this.boardTypes[(ap + 1)][0] = 5;
						int id = (int) this.boardIds[(ap + 1)][0];
						this.current = this.gems.get(id);
						this.current.kind = 5;
					} else if ((this.boardTypes[ap][0] == 2)
							&& (this.boardTypes[(ap + 1)][1] > 3)) {
						this.boardTypes[(ap + 1)][0] = 1;
						int id = (int) this.boardIds[(ap + 1)][0];
						this.current = this.gems.get(id);
						this.current.kind = 1;
					} else if ((this.boardTypes[ap][0] == 3)
							&& (this.boardTypes[(ap + 1)][1] <= 3)) {
						this.boardTypes[(ap + 1)][0] = 4;
						int id = (int) this.boardIds[(ap + 1)][0];
						this.current = this.gems.get(id);
						this.current.kind = 4;
					} else if ((this.boardTypes[ap][0] == 3)
							&& (this.boardTypes[(ap + 1)][1] > 3)) {
						this.boardTypes[(ap + 1)][0] = 2;
						int id = (int) this.boardIds[(ap + 1)][0];
						this.current = this.gems.get(id);
						this.current.kind = 2;
					} else if ((this.boardTypes[ap][0] == 4)
							&& (this.boardTypes[(ap + 1)][1] <= 3)) {
						this.boardTypes[(ap + 1)][0] = 1;
						int id = (int) this.boardIds[(ap + 1)][0];
						this.current = this.gems.get(id);
						this.current.kind = 1;
					} else if ((this.boardTypes[ap][0] == 4)
							&& (this.boardTypes[(ap + 1)][1] > 3)) {
						this.boardTypes[(ap + 1)][0] = 3;
						int id = (int) this.boardIds[(ap + 1)][0];
						this.current = this.gems.get(id);
						this.current.kind = 3;
					} else if ((this.boardTypes[ap][0] == 5)
							&& (this.boardTypes[(ap + 1)][1] <= 3)) {
						this.boardTypes[(ap + 1)][0] = 4;
						int id = (int) this.boardIds[(ap + 1)][0];
						this.current = this.gems.get(id);
						this.current.kind = 4;
					} else if ((this.boardTypes[ap][0] == 5)
							&& (this.boardTypes[(ap + 1)][1] > 3)) {
						this.boardTypes[(ap + 1)][0] = 2;
						int id = (int) this.boardIds[(ap + 1)][0];
						this.current = this.gems.get(id);
						this.current.kind = 2;
					}

				}

			}

		}

		// Runs along the first index at second indices 0 to 5, neighbour at a-1. At a = 0 that
		// index is -1, so this pass depends on the one before having broken every run of kind 1 to
		// 5 at second index 0; such a run left there would make the read fail.
		for (int a = 0; a < 6; a++) {

			for (int b = 0; b < this.boardTypes.length - 2; b++) {

				if (this.boardTypes[b][a] == this.boardTypes[(b + 1)][a]) {
					if (this.boardTypes[b][a] == this.boardTypes[(b + 2)][a]) {
						if ((this.boardTypes[b][a] == 1)
								&& (this.boardTypes[(b + 1)][(a - 1)] <= 3)) {
							this.boardTypes[(b + 1)][a] = 5;
							int id = (int) this.boardIds[(b + 1)][a];
							this.current = this.gems.get(id);
							this.current.kind = 5;
						} else if ((this.boardTypes[b][a] == 1)
								&& (this.boardTypes[(b + 1)][(a - 1)] > 3)) {
							this.boardTypes[(b + 1)][a] = 2;
							int id = (int) this.boardIds[(b + 1)][a];
							this.current = this.gems.get(id);
							this.current.kind = 2;
						} else if ((this.boardTypes[b][a] == 2)
								&& (this.boardTypes[(b + 1)][(a - 1)] <= 3)) {
							this.boardTypes[(b + 1)][a] = 5;
							int id = (int) this.boardIds[(b + 1)][a];
							this.current = this.gems.get(id);
							this.current.kind = 5;
						} else if ((this.boardTypes[b][a] == 2)
								&& (this.boardTypes[(b + 1)][(a - 1)] > 3)) {
							this.boardTypes[(b + 1)][a] = 1;
							int id = (int) this.boardIds[(b + 1)][a];
							this.current = this.gems.get(id);
							this.current.kind = 1;
						} else if ((this.boardTypes[b][a] == 3)
								&& (this.boardTypes[(b + 1)][(a - 1)] <= 3)) {
							this.boardTypes[(b + 1)][a] = 4;
							int id = (int) this.boardIds[(b + 1)][a];
							this.current = this.gems.get(id);
							this.current.kind = 4;
						} else if ((this.boardTypes[b][a] == 3)
								&& (this.boardTypes[(b + 1)][(a - 1)] > 3)) {
							this.boardTypes[(b + 1)][a] = 2;
							int id = (int) this.boardIds[(b + 1)][a];
							this.current = this.gems.get(id);
							this.current.kind = 2;
						} else if ((this.boardTypes[b][a] == 4)
								&& (this.boardTypes[(b + 1)][(a - 1)] <= 3)) {
							this.boardTypes[(b + 1)][a] = 1;
							int id = (int) this.boardIds[(b + 1)][a];
							this.current = this.gems.get(id);
							this.current.kind = 1;
						} else if ((this.boardTypes[b][a] == 4)
								&& (this.boardTypes[(b + 1)][(a - 1)] > 3)) {
							this.boardTypes[(b + 1)][a] = 3;
							int id = (int) this.boardIds[(b + 1)][a];
							this.current = this.gems.get(id);
							this.current.kind = 3;
						} else if ((this.boardTypes[b][a] == 5)
								&& (this.boardTypes[(b + 1)][(a - 1)] <= 3)) {
							this.boardTypes[(b + 1)][a] = 4;
							int id = (int) this.boardIds[(b + 1)][a];
							this.current = this.gems.get(id);
							this.current.kind = 4;
						} else if ((this.boardTypes[b][a] == 5)
								&& (this.boardTypes[(b + 1)][(a - 1)] > 3)) {
							this.boardTypes[(b + 1)][a] = 2;
							int id = (int) this.boardIds[(b + 1)][a];
							this.current = this.gems.get(id);
							this.current.kind = 2;
						}
					}
				}
			}
		}
		// Runs along the first index at second index 6, with the neighbour at second index 5.
		for (int ap = 0; ap < this.boardTypes.length - 2; ap++) {
			if (this.boardTypes[ap][6] == this.boardTypes[(ap + 1)][6]) {
				if (this.boardTypes[ap][6] == this.boardTypes[(ap + 2)][6]) {
					if ((this.boardTypes[ap][6] == 1)
							&& (this.boardTypes[(ap + 1)][5] <= 3)) {
						this.boardTypes[(ap + 1)][6] = 5;
						int id = (int) this.boardIds[(ap + 1)][6];
						this.current = this.gems.get(id);
						this.current.kind = 5;
					} else if ((this.boardTypes[ap][6] == 1)
							&& (this.boardTypes[(ap + 1)][5] > 3)) {
						this.boardTypes[(ap + 1)][6] = 2;
						int id = (int) this.boardIds[(ap + 1)][6];
						this.current = this.gems.get(id);
						this.current.kind = 2;
					} else if ((this.boardTypes[ap][6] == 2)
							&& (this.boardTypes[(ap + 1)][5] <= 3)) {
						this.boardTypes[(ap + 1)][6] = 5;
						int id = (int) this.boardIds[(ap + 1)][6];
						this.current = this.gems.get(id);
						this.current.kind = 5;
					} else if ((this.boardTypes[ap][6] == 2)
							&& (this.boardTypes[(ap + 1)][5] > 3)) {
						this.boardTypes[(ap + 1)][6] = 1;
						int id = (int) this.boardIds[(ap + 1)][6];
						this.current = this.gems.get(id);
						this.current.kind = 1;
					} else if ((this.boardTypes[ap][6] == 3)
							&& (this.boardTypes[(ap + 1)][5] <= 3)) {
						this.boardTypes[(ap + 1)][6] = 4;
						int id = (int) this.boardIds[(ap + 1)][6];
						this.current = this.gems.get(id);
						this.current.kind = 4;
					} else if ((this.boardTypes[ap][6] == 3)
							&& (this.boardTypes[(ap + 1)][5] > 3)) {
						this.boardTypes[(ap + 1)][6] = 2;
						int id = (int) this.boardIds[(ap + 1)][6];
						this.current = this.gems.get(id);
						this.current.kind = 2;
					} else if ((this.boardTypes[ap][6] == 4)
							&& (this.boardTypes[(ap + 1)][5] <= 3)) {
						this.boardTypes[(ap + 1)][6] = 1;
						int id = (int) this.boardIds[(ap + 1)][6];
						this.current = this.gems.get(id);
						this.current.kind = 1;
					} else if ((this.boardTypes[ap][6] == 4)
							&& (this.boardTypes[(ap + 1)][5] > 3)) {
						this.boardTypes[(ap + 1)][6] = 3;
						int id = (int) this.boardIds[(ap + 1)][6];
						this.current = this.gems.get(id);
						this.current.kind = 3;
					} else if ((this.boardTypes[ap][6] == 5)
							&& (this.boardTypes[(ap + 1)][5] <= 3)) {
						this.boardTypes[(ap + 1)][6] = 4;
						int id = (int) this.boardIds[(ap + 1)][6];
						this.current = this.gems.get(id);
						this.current.kind = 4;
					} else if ((this.boardTypes[ap][6] == 5)
							&& (this.boardTypes[(ap + 1)][5] > 3)) {
						this.boardTypes[(ap + 1)][6] = 2;
						int id = (int) this.boardIds[(ap + 1)][6];
						this.current = this.gems.get(id);
						this.current.kind = 2;
					}

				}

			}

		}
		// The two passes along the second index repeat, catching runs that the changes made by the
		// first-index passes may have formed.
		for (int ap = 0; ap < 9; ap++) {
			for (int i = 0; i < this.boardTypes[ap].length - 2; i++) {
				if (this.boardTypes[ap][i] == this.boardTypes[ap][(i + 1)]) {
					if (this.boardTypes[ap][i] == this.boardTypes[ap][(i + 2)]) {
						if ((this.boardTypes[ap][(i + 1)] == 1)
								&& (this.boardTypes[(ap + 1)][(i + 1)] <= 3)) {
							this.boardTypes[ap][(i + 1)] = 5;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 5;
						} else if ((this.boardTypes[ap][(i + 1)] == 1)
								&& (this.boardTypes[(ap + 1)][(i + 1)] > 3)) {
							this.boardTypes[ap][(i + 1)] = 2;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 2;
						} else if ((this.boardTypes[ap][(i + 1)] == 2)
								&& (this.boardTypes[(ap + 1)][(i + 1)] <= 3)) {
							this.boardTypes[ap][(i + 1)] = 5;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 5;
						} else if ((this.boardTypes[ap][(i + 1)] == 2)
								&& (this.boardTypes[(ap + 1)][(i + 1)] > 3)) {
							this.boardTypes[ap][(i + 1)] = 1;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 1;
						} else if ((this.boardTypes[ap][(i + 1)] == 3)
								&& (this.boardTypes[(ap + 1)][(i + 1)] <= 3)) {
							this.boardTypes[ap][(i + 1)] = 4;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 4;
						} else if ((this.boardTypes[ap][(i + 1)] == 3)
								&& (this.boardTypes[(ap + 1)][(i + 1)] > 3)) {
							this.boardTypes[ap][(i + 1)] = 2;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 2;
						} else if ((this.boardTypes[ap][(i + 1)] == 4)
								&& (this.boardTypes[(ap + 1)][(i + 1)] <= 3)) {
							this.boardTypes[ap][(i + 1)] = 1;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 1;
						} else if ((this.boardTypes[ap][(i + 1)] == 4)
								&& (this.boardTypes[(ap + 1)][(i + 1)] > 3)) {
							this.boardTypes[ap][(i + 1)] = 3;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 3;
						} else if ((this.boardTypes[ap][(i + 1)] == 5)
								&& (this.boardTypes[(ap + 1)][(i + 1)] <= 3)) {
							this.boardTypes[ap][(i + 1)] = 4;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 4;
						} else if ((this.boardTypes[ap][(i + 1)] == 5)
								&& (this.boardTypes[(ap + 1)][(i + 1)] > 3)) {
							this.boardTypes[ap][(i + 1)] = 2;
							int id = (int) this.boardIds[ap][(i + 1)];
							this.current = this.gems.get(id);
							this.current.kind = 2;
						}
					}
				}
			}
		}
		for (int i = 0; i < this.boardTypes[9].length - 2; i++) {
			if (this.boardTypes[9][i] == this.boardTypes[9][(i + 1)]) {
				if (this.boardTypes[9][i] == this.boardTypes[9][(i + 2)]) {
					if ((this.boardTypes[9][(i + 1)] == 1)
							&& (this.boardTypes[8][(i + 1)] <= 3)) {
						this.boardTypes[9][(i + 1)] = 5;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 5;
					} else if ((this.boardTypes[9][(i + 1)] == 1)
							&& (this.boardTypes[8][(i + 1)] > 3)) {
						this.boardTypes[9][(i + 1)] = 2;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 2;
					} else if ((this.boardTypes[9][(i + 1)] == 2)
							&& (this.boardTypes[8][(i + 1)] <= 3)) {
						this.boardTypes[9][(i + 1)] = 5;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 5;
					} else if ((this.boardTypes[9][(i + 1)] == 2)
							&& (this.boardTypes[8][(i + 1)] > 3)) {
						this.boardTypes[9][(i + 1)] = 1;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 1;
					} else if ((this.boardTypes[9][(i + 1)] == 3)
							&& (this.boardTypes[8][(i + 1)] <= 3)) {
						this.boardTypes[9][(i + 1)] = 4;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 4;
					} else if ((this.boardTypes[9][(i + 1)] == 3)
							&& (this.boardTypes[8][(i + 1)] > 3)) {
						this.boardTypes[9][(i + 1)] = 2;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 2;
					} else if ((this.boardTypes[9][(i + 1)] == 4)
							&& (this.boardTypes[8][(i + 1)] <= 3)) {
						this.boardTypes[9][(i + 1)] = 1;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 1;
					} else if ((this.boardTypes[9][(i + 1)] == 4)
							&& (this.boardTypes[8][(i + 1)] > 3)) {
						this.boardTypes[9][(i + 1)] = 3;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 3;
					} else if ((this.boardTypes[9][(i + 1)] == 5)
							&& (this.boardTypes[8][(i + 1)] <= 3)) {
						this.boardTypes[9][(i + 1)] = 4;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 4;
					} else if ((this.boardTypes[9][(i + 1)] == 5)
							&& (this.boardTypes[8][(i + 1)] > 3)) {
						this.boardTypes[9][(i + 1)] = 2;
						int id = (int) this.boardIds[9][(i + 1)];
						this.current = this.gems.get(id);
						this.current.kind = 2;
					}

				}

			}

		}

	}

	/**
	 * For each first index, scans second indices from 6 down to 1 for an occupied cell with an
	 * empty cell below, then starts every cell from there to 6 dropping one step. Example: empty
	 * 2, gem at 3: cells 3 to 6 drop to 2 to 5. Empty cells in that stretch give id -1, which gems
	 * lacks, so they are skipped. Any drop zeroes settledCount, so the board is re-read only after
	 * a frame with no gap and all 70 gems at rest.
	 */
	public void applyGravity() {
		for (int row = 0; row < this.boardIds.length; row++) {

			for (int col = this.boardIds[row].length - 1; col > 0; col--) {
				if (this.boardIds[row][col] != -1) {
					if (this.boardIds[row][(col - 1)] == -1) {
						if (this.boardIds[row][col] != -1) {
							this.settledCount = 0;
							// Number of cells above col; with col = 3 it is 3, so s runs 0 to 3.
							int gap = 6 - col;
							for (int s = 0; s <= gap; s++) {
								int id = (int) this.boardIds[row][(col + s)];
								float val = col + s - 1;

								Mover gem = this.gems.get(id);
								if (gem != null) {
									gem.elapsed = 0;
									this.gems.get(id).startDropping(val);
								}
							}
						}
					}
				}

			}

		}

		// Top cells emptied by the drops above get new gems in the same frame.
		spawnPending(this.lastDelta);

		// settledCount comes from refreshAndSettle unless a drop reset it; at 70 the refill is
		// over, so needsRebuild is cleared, letting performSwap accept moves again, and
		// findMatches checks the refilled board.
		if (this.settledCount == 70) {
			needsRebuild = false;
			refreshBoard();
		}
	}

	/**
	 * Probes a swap without moving gems: it exchanges the two kinds in boardTypes, lets
	 * collectMatchValues append the kind of every matched cell on the changed board, then swaps
	 * them back. boardIds is never touched, and runs that exist without the swap are counted too.
	 */
	public void swapCells(int srcRow, int srcCol, int tgtRow, int tgtCol) {
		float cache = this.boardTypes[tgtRow][tgtCol];
		this.boardTypes[tgtRow][tgtCol] = this.boardTypes[srcRow][srcCol];
		this.boardTypes[srcRow][srcCol] = cache;
		collectMatchValues();
		float buffer = this.boardTypes[srcRow][srcCol];
		this.boardTypes[srcRow][srcCol] = this.boardTypes[tgtRow][tgtCol];
		this.boardTypes[tgtRow][tgtCol] = buffer;
	}

	/**
	 * Tops idPool up to 70 entries with kinds from randomColor; a full pool is left as is.
	 */
	public void fillIdPool() {
		while (this.idPool.size() < 70) {
			this.idPool.add(Integer.valueOf(randomColor()));
		}
	}

	/**
	 * Queues every gem in a run of three or more along either index. Each matched gem goes into
	 * spawnQueue, removeQueue and matchedIds and is marked active; its kind enters matchValues
	 * only the first time it is marked, so a gem still waiting for removal is not scored twice.
	 * When nothing matched and a move is awaited, the cascade is over and the turn passes.
	 */
	public void findMatches() {
		// Once per accepted swap: performSwap sets the flag and this clears it.
		if (this.needsMatchCheck) {
			this.pendingBonus--;
			this.needsMatchCheck = false;
		}
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 7; j++) {
				this.matchMask[i][j] = -1.0F;
			}
		}
		// streak counts equal cells ending at col+1; from 3 on, cells col-streak+2 to col+1 are
		// marked. Example: equal kinds at 2, 3 and 4: at col 3 streak is 3, marking 2 to 4; a
		// fourth equal cell marks 2 to 5 on the next step. Runs of -1 are marked too but dropped
		// by the check below.
		for (int row = 0; row < 10; row++) {
			int streak = 1;
			for (int col = 0; col < this.boardTypes[row].length - 1; col++) {
				if (this.boardTypes[row][col] == this.boardTypes[row][(col + 1)]) {
					streak++;
				} else {
					streak = 1;
				}
				if (streak >= 3) {
					for (int k = col - streak + 2; k <= col + 1; k++) {
						this.matchMask[row][k] = this.boardTypes[row][col];
					}
				}
			}
		}
		// Same scan along the first index.
		for (int col = 0; col < 7; col++) {
			int streak = 1;
			for (int row = 0; row < this.boardTypes.length - 1; row++) {
				if (this.boardTypes[row][col] == this.boardTypes[(row + 1)][col]) {
					streak++;
				} else {
					streak = 1;
				}
				if (streak >= 3) {
					for (int k = row - streak + 2; k <= row + 1; k++) {
						this.matchMask[k][col] = this.boardTypes[row][col];
					}
				}

			}

		}

		// Emptied first so the queue holds just the ids matched by this scan.
		this.spawnQueue.clear();
		for (int row = 0; row < 10; row++) {
			for (int col = 0; col < 7; col++) {
				// A marked cell holds its own kind in the mask and an unmarked one -1; empty cells
				// are excluded explicitly.
				if ((this.matchMask[row][col] == this.boardTypes[row][col])
						&& (this.boardTypes[row][col] != -1.0F)) {
					int id = (int) this.boardIds[row][col];
					Mover gem = this.gems.get(id);
					if (gem != null) {
						int t = gem.kind;
						if (gem.active != 1)
							this.matchValues.add(new Integer(t));
						gem.active = 1;
						this.spawnQueue.add(new Integer(id));
						this.removeQueue.add(new Integer(id));
						this.matchedIds.add(new Integer(id));
					}
				}
			}
		}

		for (int row = 0; row < 10; row++) {
			for (int col = 0; col < 7; col++) {
				this.matchMask[row][col] = -1.0F;
			}
		}
		// An empty queue after a move means no further cascade, so the turn ends.
		if (this.spawnQueue.size() == 0) {
			if (this.awaitingMove == true) {
				switchTurn();
			}
		}
	}

	/**
	 * Same run scan as findMatches, but it only appends each matched cell's kind to matchValues,
	 * counting kind 6 as 4, and ignores active flags. It leaves gems and removeQueue alone, yet it
	 * does empty spawnQueue, so probing swaps discards any ids waiting there.
	 */
	public void collectMatchValues() {
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 7; j++) {
				this.matchMask[i][j] = -1.0F;
			}
		}
		for (int row = 0; row < 10; row++) {
			int streak = 1;
			for (int col = 0; col < this.boardTypes[row].length - 1; col++) {
				if (this.boardTypes[row][col] == this.boardTypes[row][(col + 1)]) {
					streak++;
				} else {
					streak = 1;
				}
				if (streak >= 3) {
					for (int k = col - streak + 2; k <= col + 1; k++) {
						this.matchMask[row][k] = this.boardTypes[row][col];
					}
				}
			}
		}
		for (int col = 0; col < 7; col++) {
			int streak = 1;
			for (int row = 0; row < this.boardTypes.length - 1; row++) {
				if (this.boardTypes[row][col] == this.boardTypes[(row + 1)][col]) {
					streak++;
				} else {
					streak = 1;
				}
				if (streak >= 3) {
					for (int k = row - streak + 2; k <= row + 1; k++) {
						this.matchMask[k][col] = this.boardTypes[row][col];
					}

				}

			}

		}

		this.spawnQueue.clear();
		for (int row = 0; row < 10; row++) {
			for (int col = 0; col < 7; col++) {
				if ((this.matchMask[row][col] == this.boardTypes[row][col])
						&& (this.boardTypes[row][col] != -1.0F)) {
					int id = (int) this.boardIds[row][col];
					Mover gem = this.gems.get(id);
					if (gem != null) {

						int t = (int) this.boardTypes[row][col];
						if (t == 6)
							t = 4;
						this.matchValues.add(new Integer(t));
					}
				}
			}
		}
		for (int row = 0; row < 10; row++) {
			for (int col = 0; col < 7; col++) {
				this.matchMask[row][col] = -1.0F;
			}
		}
	}

	/**
	 * Picks the stored move with the greatest value. A tie keeps the earliest found because the
	 * comparison is strict. With no stored moves it makes one of its fixed swaps.
	 */
	public void playAiTurn() {
		scanHorizontalMoves();
		scanVerticalMoves();
		int bestMove = -1;
		int bestValue = 0;

		// Keys run 0 to size-1 because moveIndex restarts at 0 after every turn; the extra key at
		// size returns null and is skipped. bestValue starts at 0, so only a move worth more than
		// 0 is chosen.
		for (int i = 0; i <= this.moves.size(); i++) {
			this.currentMove = this.moves.get(i);
			if (this.currentMove != null) {
				int value = this.currentMove.value;

				if (bestValue < value) {
					bestValue = value;
					bestMove = i;
				}
			}
		}
		if (bestMove >= 0) {
			this.currentMove = this.moves.get(bestMove);
			performSwap(this.currentMove.posX, this.currentMove.posY,
					this.currentMove.toX, this.currentMove.toY,
					GameScreen2.currentPlayer);
		} else {
			int z = this.random.nextInt(10);
			if (z < 1)
				z = z + 1;
			switch (z) {
			case 1:
				performSwap(3, 3, 3, 4, GameScreen2.currentPlayer);
				break;

			case 2:
				performSwap(3, 3, 4, 3, GameScreen2.currentPlayer);
				break;

			case 3:
				performSwap(2, 2, 2, 3, GameScreen2.currentPlayer);
				break;

			case 4:
				performSwap(5, 4, 5, 3, GameScreen2.currentPlayer);
				break;

			case 5:
				performSwap(5, 1, 5, 2, GameScreen2.currentPlayer);
				break;

			case 6:
				performSwap(5, 1, 4, 1, GameScreen2.currentPlayer);
				break;

			case 7:
				performSwap(5, 5, 4, 5, GameScreen2.currentPlayer);
				break;

			case 8:
				performSwap(6, 6, 7, 6, GameScreen2.currentPlayer);
				break;

			case 9:
				performSwap(7, 6, 7, 5, GameScreen2.currentPlayer);
				break;

			case 10:
				performSwap(2, 2, 3, 2, GameScreen2.currentPlayer);
				break;

			default:
				performSwap(6, 3, 5, 3, GameScreen2.currentPlayer);
			}
		}
		// Cleared so the next turn's scan stores from key 0 and ignores this turn's moves; the
		// body runs once.
		while (this.moves.size() != 0) {
			this.moves.clear();
			this.moveIndex = 0;
		}
	}

	/**
	 * Tries every swap of neighbours along the first index (0..8 with its +1) at second index
	 * 0..6. Each swap that yields a match is stored as a Block built from the summed match kinds
	 * and the two cells.
	 */
	public int scanHorizontalMoves() {
		// Here row runs over the second index and col over the first; each probe pairs [col][row]
		// with [col+1][row].
		for (int row = 0; row < 7; row++) {
			for (int col = 0; col < 9; col++) {
				swapCells(col, row, col + 1, row);

				// Cleared after a stored move, so the next probe's sum starts from an empty list.
				if (this.matchValues.size() != 0) {

					int v = 0;

					for (int j = 0; j < this.matchValues.size(); j++) {
						v += this.matchValues.get(j).intValue();
					}
					this.currentMove = new Block(v, col, row, col + 1, row);
					this.moves.put(this.moveIndex, this.currentMove);
					this.moveIndex += 1;
					this.matchValues.clear();
				}
			}
		}
		// Always 0.
		return 0;
	}

	/**
	 * Tries every swap of neighbours along the second index, [col][row] with [col][row+1] for
	 * first index 0 to 9 and second 0 to 5, storing each that yields a match with the summed
	 * kinds, as scanHorizontalMoves does. Always returns 0.
	 */
	public int scanVerticalMoves() {
		for (int col = 0; col < 10; col++) {
			for (int row = 0; row < 6; row++) {
				swapCells(col, row, col, row + 1);

				if (this.matchValues.size() != 0) {
					int c = 0;

					for (int j = 0; j < this.matchValues.size(); j++) {
						c += this.matchValues.get(j).intValue();
					}
					this.currentMove = new Block(c, col, row, col, row + 1);
					this.moves.put(this.moveIndex, this.currentMove);
					this.moveIndex += 1;
					this.matchValues.clear();
				}
			}
		}
		return 0;
	}

	/**
	 * Copies a set stopRequested into turnEnded; an unset one leaves turnEnded as it is.
	 */
	public void flushPendingStop() {
		if (stopRequested) {
			turnEnded = true;
		}
	}

	/**
	 * Returns a kind 1 to 6 other than exclude: a draw equal to it is remapped, 6 to 3, 5, 4 and 3
	 * down by 2, 1 to 5, 2 to 3. Example: exclude 1, draw 1, result 5. With exclude outside 1 to 6
	 * the draw comes back unchanged.
	 */
	public int randomOtherColor(int exclude) {
		int c = this.random.nextInt(7);
		if (c < 1)
			c = c + 1;
		if (exclude == c) {
			if (exclude == 6) {
				c = exclude - 3;
			} else {
				if (exclude == 5 || exclude == 4 || exclude == 3) {
					c = exclude - 2;
				} else {
					if (exclude == 1) {
						c = exclude + 4;
					} else {
						if (exclude == 2) {
							c = exclude + 1;
						}
					}
				}
			}
		}
		return c;
	}

	/**
	 * Returns 1 to 6; as 0 is lifted to 1, kind 1 comes up twice as often, 2 in 7.
	 */
	public int randomColor() {
		int raw = this.random.nextInt(7);
		if (raw < 1)
			raw = raw + 1;
		return raw;
	}

	/**
	 * Turns matchValues into points for this.currentPlayer: kinds 1 to 5 add their value to
	 * basicPoints, kind 6 adds 4 to sixPoints, other values add nothing. The opponent's counter
	 * drops by basicPoints and the scorer's rises by sixPoints; with no values the scorer loses
	 * one move instead. Example: values 3, 3, 3, 6 by player 1 take 9 from player2Moves and add 4
	 * to player1Moves.
	 */
	public void scoreMatches() {
		this.basicPoints = 0;
		this.sixPoints = 0;
		if (this.matchValues.size() > 0) {
			for (int i = 0; i < this.matchValues.size(); i++) {
				int val = this.matchValues.get(i).intValue();
				switch (val) {
				case 1:
					this.basicPoints += 1;
					break;
				case 2:
					this.basicPoints += 2;
					break;
				case 3:
					this.basicPoints += 3;
					break;
				case 4:
					this.basicPoints += 4;
					break;
				case 5:
					this.basicPoints += 5;
					break;
				case 6:
					this.sixPoints += 4;
				}

			}
			this.matchValues.clear();
		} else if (currentPlayer == 1) {
			this.player1Moves--;
		} else
			this.player2Moves--;
		// Any currentPlayer other than 1 counts as player 2. This runs in both cases; after an
		// empty list both totals are 0, so only the one-move charge applies.
		if (currentPlayer == 1) {
			this.player2Moves -= this.basicPoints;
			this.player1Moves += sixPoints;
		} else {
			this.player1Moves -= this.basicPoints;
			this.player2Moves += sixPoints;
		}
	}

	/**
	 * Starts animating an exchange of the gem at (r1, c1) with its neighbour in the direction of
	 * (r2, c2): only the sign of the difference is used, so a far target still swaps with the
	 * adjacent cell, and diagonal or equal positions move nothing. The grids are not changed here;
	 * updateGems rebuilds them from gem positions each frame.
	 */
	public void performSwap(int r1, int c1, int r2, int c2, int player) {
		this.currentPlayer = player;
		// Swaps are refused while a removal or refill is under way: while matched ids wait in
		// removeQueue, while any of the 70 ids is missing, and until the last new gem has landed.
		if ((this.gems.size() == 70) && (this.removeQueue.size() == 0) && !this.needsRebuild
				&& (c1 >= 0) && (c1 < 7) && (c2 >= 0) && (c2 < 7)) {
			// Set once the guard passes, before any direction test.
			this.awaitingMove = true;
			// Toward a higher first index: the gem moves right to r1+1 and its neighbour left to
			// r1. Only this branch adds 0.5 to timer and zeroes both gems' elapsed.
			if ((r1 < r2) && (c1 == c2)) {
				flushPendingStop();
				Assets.applySoundSetting(Assets.shiftSoundEffect);
				this.timer += 0.5f;
				int id1 = (int) this.boardIds[r1][c1];
				int id2 = (int) this.boardIds[(r1 + 1)][c1];
				// -1 marks an empty cell; both ends must hold a gem.
				if ((id1 != -1) && (id2 != -1)) {
					Mover first = this.gems.get(id1);
					Mover second = this.gems.get(id2);
					if ((first != null) && (second != null)) {
						first.elapsed = 0;
						second.elapsed = 0;
						this.gems.get(id1).startMovingRight(r1 + 1);
						this.gems.get(id2).startMovingLeft(r1 + 1 - 1);
						// needsUpdate makes update animate the move; needsMatchCheck lets
						// findMatches count the move once.
						this.needsUpdate = true;
						this.needsMatchCheck = true;
					}
				}
			} else if ((r1 > r2) && (c1 == c2)) {
				// Toward a lower first index: the gem goes left to r1-1 and the neighbour right to
				// r1.
				flushPendingStop();
				Assets.applySoundSetting(Assets.shiftSoundEffect);
				int id1 = (int) this.boardIds[r1][c1];
				int id2 = (int) this.boardIds[(r1 - 1)][c1];
				if ((id1 != -1) && (id2 != -1)) {
					Mover first = this.gems.get(id1);
					Mover second = this.gems.get(id2);
					if ((first != null) && (second != null)) {
						this.gems.get(id1).startMovingLeft(r1 - 1);
						this.gems.get(id2).startMovingRight(r1 - 1 + 1);
						this.needsUpdate = true;
						this.needsMatchCheck = true;
					}
				}
			} else if ((r1 == r2) && (c1 > c2)) {
				// Down the second index: the gem sinks to c1-1 and the one below rises to c1.
				flushPendingStop();
				Assets.applySoundSetting(Assets.shiftSoundEffect);
				int id1 = (int) this.boardIds[r1][c1];
				int id2 = (int) this.boardIds[r1][(c1 - 1)];
				if ((id1 != -1) && (id2 != -1)) {
					Mover first = this.gems.get(id1);
					Mover second = this.gems.get(id2);
					if ((first != null) && (second != null)) {
						this.gems.get(id1).startSinking(c1 - 1);
						this.gems.get(id2).startRising(c1 - 1 + 1);
						this.needsUpdate = true;
						this.needsMatchCheck = true;
					}
				}
			} else if ((r1 == r2) && (c1 < c2)) {
				// Up the second index: the gem at c1 rises to c1+1 and the one above sinks to c1.
				flushPendingStop();
				Assets.applySoundSetting(Assets.shiftSoundEffect);

				int id1 = (int) this.boardIds[r1][c1];
				int id2 = (int) this.boardIds[r1][(c1 + 1)];
				if ((id1 != -1) && (id2 != -1)) {
					Mover first = this.gems.get(id1);
					Mover second = this.gems.get(id2);
					if ((first != null) && (second != null)) {
						this.gems.get(id2).startSinking(c1 + 1 - 1);
						this.gems.get(id1).startRising(c1 + 1);
						this.needsUpdate = true;
						this.needsMatchCheck = true;
					}
				}
			}
		}
	}

	/**
	 * Per-frame driver; the order is the player-2 countdown, then the swap animation, then the
	 * wait on queued removals, then the drop and refill, each gated by its own flag or queue.
	 */
	public void update(float delta) {
		// Player 2 moves only while waitingForTurn and stopRequested are both set and GameScreen2
		// has player 2 up; playAiTurn then runs on the 60th such frame.
		if (waitingForTurn) {
			if (stopRequested) {
				if (GameScreen2.currentPlayer == 2) {
					this.frameCounter += 1;
					if (this.frameCounter == 60) {
						this.frameCounter = 0;
						waitingForTurn = false;

						// Logs timer and the just-reset frameCounter around the automatic turn.
						System.out.println("ЗАПУСКАЕТ ПОИСК= " + this.timer);
						playAiTurn();
						System.out.println("Время ВЫШЛО" + this.frameCounter);
					}
				}
			}

		}

		if (this.needsUpdate) {
			updateGems(delta);
		}
		if (this.removeQueue.size() > 0) {
			updateGemsAfterClear(delta);
		}
		if (this.needsRebuild) {
			refreshAndSettle(delta);
		}
		totalTime += delta;
		// timer gains the previous and current delta together; at a steady 0.016 it grows by 0.032
		// per frame after the first.
		this.timer += this.lastDelta + delta;
		// Kept for applyGravity, which hands it to spawnPending.
		this.lastDelta = delta;
	}

	/**
	 * One frame of the refill: clears both grids to -1, re-enters each gem, advances its drop,
	 * counts gems at rest, then lets applyGravity start new drops and spawn gems. A gem between
	 * cells is entered in the higher cell along the second index.
	 */
	public void refreshAndSettle(float delta) {
		this.settledCount = 0;
		for (int row = 0; row < 10; row++) {
			for (int col = 0; col < 7; col++) {
				this.boardIds[row][col] = -1.0F;
				this.boardTypes[row][col] = -1.0F;
			}
		}
		for (int i = 0; i < 70; i++) {
			this.current = this.gems.get(i);
			if (this.current != null) {
				// Fractional part of the height; above 0 it becomes 1 and a fraction, so the cell
				// is rounded up. Example: b = 3.4 gives 1.4 and the gem is entered at 4; b = 3.0
				// gives 3. A falling gem thus stays in the cell it left, and applyGravity's
				// target, one below that cell, is the same on each frame of the fall.
				float decimal = this.current.position.b - (int) this.current.position.b;

				if (decimal > 0) {
					decimal += 1;
				}
				this.boardIds[(int) this.current.position.a][((int) ((int) decimal + this.current.position.b))] = i;

				this.boardTypes[(int) this.current.position.a][((int) this.current.position.b + (int) decimal)] = this.current.kind;

				this.current.updateDropping(delta);
				if (this.current.active != 1) {
					this.current.elapsed = 0;
				}
				// State 0 counts as at rest.
				if (this.current.state == 0) {
					this.settledCount += 1;
				}
			}
		}
		applyGravity();
	}

	/**
	 * One frame of a swap animation: rebuilds both grids from truncated gem positions, advances
	 * all four kinds of movement on every gem and counts those at rest. When all 70 rest, the
	 * animation ends and findMatches checks the result, which may queue removals or pass the turn.
	 */
	public void updateGems(float delta) {
		this.settledCount = 0;
		for (int row = 0; row < 10; row++) {
			for (int col = 0; col < 7; col++) {
				this.boardIds[row][col] = -1.0F;
				this.boardTypes[row][col] = -1.0F;
			}
		}
		for (int i = 0; i < 70; i++) {
			this.current = this.gems.get(i);
			if (this.current != null) {
				this.boardIds[(int) this.current.position.a][(int) this.current.position.b] = i;

				this.boardTypes[(int) this.current.position.a][(int) this.current.position.b] = this.current.kind;

				this.current.updateSinking(delta);
				this.current.updateRising(delta);
				this.current.updateMovingRight(delta);
				this.current.updateMovingLeft(delta);
				if (this.current.active != 1) {
					this.current.elapsed = 0;
				}
				if (this.current.state == 0) {
					this.settledCount += 1;
				}
			}
		}
		// Fewer than 70 gems keep the count below 70, so the animation does not end while any id
		// is missing.
		if (this.settledCount == 70) {
			this.needsUpdate = false;
			mapGemsToBoard();
			findMatches();
		}
	}

	/**
	 * Same frame step as updateGems, run while matched ids wait in removeQueue; on settling it
	 * only re-maps the grids and does not run findMatches.
	 */
	public void updateGemsAfterClear(float delta) {
		this.settledCount = 0;
		for (int row = 0; row < 10; row++) {
			for (int col = 0; col < 7; col++) {
				this.boardIds[row][col] = -1.0F;
				this.boardTypes[row][col] = -1.0F;
			}
		}
		for (int i = 0; i < 70; i++) {
			this.current = this.gems.get(i);
			if (this.current != null) {
				this.boardIds[(int) this.current.position.a][(int) this.current.position.b] = i;

				this.boardTypes[(int) this.current.position.a][(int) this.current.position.b] = this.current.kind;

				this.current.updateSinking(delta);
				this.current.updateRising(delta);
				this.current.updateMovingRight(delta);
				this.current.updateMovingLeft(delta);
				if (this.current.active != 1) {
					this.current.elapsed = 0;
				}
				if (this.current.state == 0) {
					this.settledCount += 1;
				}
			}
		}
		if (this.settledCount == 70) {
			this.needsUpdate = false;
			mapGemsToBoard();
		}
	}
}
