/*
 * Runs one match-three session as a screen. Each call to g first advances the current phase
 * through updateState and then paints it through drawFrame. The int state picks the phase (0
 * rules, 1 play, 2 pause, 4 end), and inside the end phase endState picks between the result
 * screen (8) and the like (6) and review (7) prompts. Taps checked in the update methods drive the
 * buttons, while the overridden d and f turn presses and releases on the board into gem removals
 * and swaps on the shared static GemBoard. The draw methods also set inputEnabled, so whether d
 * and f act depends on which phase was drawn last.
 */
package ua.selvotor.androidgames.triada;

import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.math.f;
import com.badlogic.gdx.math.h;

public class GameScreen implements e.c.a.n, e.c.a.j {
   /**
    * Static, so these modes outlive any one screen; tutorialMode chooses the starting phase in the
    * constructor, limits the first swap in f and skips the score upload in handleResultTap.
    */
   static boolean selectMode, tutorialMode;
   static MainGame game;
   /**
    * Static and replaced by every constructor, so any reader of GameScreen.board sees the board of
    * the newest screen.
    */
   static GemBoard board;
   /**
    * shuffleDown picks the smaller bonus icon size in drawGame; resultPending marks that the
    * two-second reset in updateState is still owed after a quit.
    */
   boolean shuffleDown, resultPending = false;
   /**
    * selCol and selRow hold the cell of the last press recorded by d, which f uses as the swap
    * source; -1 means no cell is held.
    */
   int endState, selCol, dragCol, selRow, dragRow;
   /**
    * Tutorial hand pointer x, moving up from 152 and wrapping back before it reaches 186.
    */
   float handX = 152;
   boolean exitPrompt = false;
   /**
    * downloading starts the elapsed timer after a quit and blocks taps and the back key until the
    * screen changes.
    */
   boolean inputEnabled = false, hintDone = false, downloading = false;
   float elapsed = 0;
   int state;// 0-menu, 1-game, 2-pause 4-end game;
   e.c.a.s.i camera;
   h touchPos;
   a batch;
   PanelRenderer boardRenderer;
   f pauseButton, toggleButton, boardRect, yesButton, noButton, shuffleButton, soundButton;
   f resumeButton, quitButton;
   f vkButton, facebookButton;

   /**
    * Last seen board counters with their text, so strings are rebuilt only when a value changes;
    * the names differ from the board's: movesLeft mirrors board.turnsLeft, swapCount mirrors
    * board.movesLeft and shuffleCount mirrors board.tickLimit.
    */
   int score, swapCount, shuffleCount;
   String scoreText, swapText, shuffleText;
   int movesLeft;
   String movesText;

   public GameScreen(MainGame game) {
      this.game = game;
      // The tutorial opens on the rules, which any tap in handleMenuTouch leaves for play.
      if (tutorialMode) {
         state = 0;
      } else {
         state = 1;
      }

      // Every button area and draw position below uses this 320 by 480 space, and 160 and 240 are
      // its halves.
      camera = new e.c.a.s.i(320, 480);
      camera.a.j(160, 240, 0);
      touchPos = new h();
      batch = new a();
      board = new GemBoard();
      boardRenderer = new PanelRenderer(batch, board);
      // These areas repeat the positions and sizes given for their icons in drawGame and
      // drawPauseMenu (pause at 280,390, select at 10,45, bonus at 100,45, sound at 256,48, menu
      // buttons at 58,256 and 58,190), so moving one means moving the other.
      pauseButton = new f(280, 390, 32, 40);
      toggleButton = new f(10, 45, 60, 46);
      // Starts at 160 and is 320 wide, matching the cell math in d and f, where 160 / 32 minus 5
      // is row 0 and each cell is 32 units.
      boardRect = new f(0, 160, 320, 224);
      yesButton = new f(170, 155, 72, 32);
      noButton = new f(78, 155, 72, 32);
      shuffleButton = new f(100, 45, 46, 46);
      soundButton = new f(256, 48, 48,48);
      resumeButton = new f(58,256, 205, 61);
      quitButton = new f(58,190, 205, 61);
      vkButton = new f(67,100, 46, 46);
      facebookButton = new f(137,100, 46, 46);

      score = 0;
      swapCount = 0;
      shuffleCount = 0;
      scoreText = "0";
      swapText = "0";
      shuffleText = "0";
      // Only a starting cache; the first updateGame replaces it from board.turnsLeft if they
      // differ.
      movesLeft = 50;
      movesText = "50";
   }

   @Override
   public void show() {
      e.c.a.g.d.a(this);
      e.c.a.g.d.c(4, true);
   }

   public void updateState(float deltaTime) {
      // Caps one step at 0.1 seconds, so a 0.5 second stall advances the quit timer and the board
      // by only 0.1.
      if (deltaTime > 0.1f) deltaTime = 0.1f;
      switch (state) {
         case 0:
            handleMenuTouch();
            break;
         case 1:
            updateGame(deltaTime);
            break;
         case 2:
            handlePauseTouch();
            // The quit timeline: elapsed grows only while downloading, the reset fires once past 2
            // seconds, and the screen leaves past 4 seconds or earlier if HighScores.spareIntA
            // becomes 1.
            if (downloading) {
               elapsed += deltaTime;
            }
            // resultPending keeps the reset and the spareIntB flag, which drawFrame checks, from
            // repeating on later frames.
            if (elapsed > 2 & resultPending) {
               HighScores.reset();
               HighScores.spareIntB = 1;
               resultPending = false;
            }
            // Clears the timer, the downloading flag and spareIntA before switching to the main
            // menu screen.
            if (elapsed > 4 | HighScores.spareIntA == 1) {
               downloading = false;
               elapsed = 0;
               HighScores.spareIntA = 0;
               game.g(new MainMenuScreen2(game));
            }
            break;
         case 4:
            // Prompts 6 and 7 only change endState or store progress; 8 shows the result and runs
            // the same quit timeline as the pause branch.
            switch (endState) {
               case 6:
                  handleLikeTap();
                  break;
               case 7:
                  handleRateTap();
                  break;
               case 8:
                  handleResultTap();
                  if (downloading) {
                    elapsed += deltaTime;
                  }
                  if (elapsed > 2 & resultPending) {
                     HighScores.reset();
                     HighScores.spareIntB = 1;
                     resultPending = false;
                  }
                  if (elapsed > 4 | HighScores.spareIntA == 1) {
                     downloading = false;
                     elapsed = 0;
                     HighScores.spareIntA = 0;
                     game.g(new MainMenuScreen2(game));
                  }
                  break;
            }
            break;
      }
   }

   @Override
   public void g(float deltaTime) {
      // Update runs before drawing, so a phase change made by a tap is drawn in the same frame.
      updateState(deltaTime);
      drawFrame(deltaTime);
   }

   private void handleMenuTouch() {
      if (e.c.a.g.d.d()) {
         touchPos.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
         camera.a(touchPos);
         // Any tap leaves the rules; touchPos is converted but never tested against a button.
         state = 1;
      }
   }

   private void handlePauseTouch() {
      // Taps are ignored while downloading, so the quit sequence cannot be started twice.
      if (!downloading && e.c.a.g.d.d()) {
         touchPos.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
         camera.a(touchPos);
         if (BoundsUtil.contains(resumeButton, touchPos.a, touchPos.b)) {
            Assets.applySoundSetting(Assets.clickSoundEffect);
            // A finished game goes back to its end screen.
            state = board.state == 2 ? 4 : 1;
            exitPrompt = false;
         } else if (BoundsUtil.contains(quitButton, touchPos.a, touchPos.b)) {
            Assets.applySoundSetting(Assets.clickSoundEffect);
            // Starts the quit timeline that updateState runs with elapsed counting from 0.
            elapsed = 0;
            downloading = true;
            resultPending = true;
            game.game.showRewardedAd();
         } else if (BoundsUtil.contains(vkButton, touchPos.a, touchPos.b)) {
            Assets.applySoundSetting(Assets.clickSoundEffect);
            e.c.a.g.f.a ("https://social.example/group");
         } else if (BoundsUtil.contains(facebookButton, touchPos.a, touchPos.b)) {
            Assets.applySoundSetting(Assets.clickSoundEffect);
            e.c.a.g.f.a ("https://community.example/group/");
         }
      }
   }

   private void updateGame(float deltaTime) {
      // The board advances first, so the counters copied below are from this frame.
      board.update(deltaTime);

      if (board.score != score) {
         score = board.score;
         scoreText = "" + score;
      }
      if (board.turnsLeft != movesLeft) {
         movesLeft = board.turnsLeft;
         movesText = "" + movesLeft;
      }
      if (board.movesLeft != swapCount) {
         swapCount = board.movesLeft;
         swapText = "" + swapCount;
      }
      if (board.tickLimit != shuffleCount) {
         shuffleCount = board.tickLimit;
         shuffleText = "" + shuffleCount;
      }

      // check for end of game
      if (board.state == 2) {
         // Runs once per game, because state 4 stops updateGame being called and resuming from
         // pause returns to 4 while board.state is 2.
         Assets.applySoundSetting(Assets.deleteSound);
         state = 4;
         if (score >= HighScores.highScores[8]) {
            scoreText = "" + score;
         }
         else {
            scoreText = "" + score;
         }
         // progress[2] counts finished games. While it is 5 or less it is incremented and stored,
         // and no prompt appears, so 5 becomes 6. After that the like prompt shows only while
         // progress[1] is 0 and game.networkAvailable is set. Answering no stores 0 again, which restarts
         // the count.
         if (HighScores.progress[2] <= 5) {
            HighScores.setProgress2(++HighScores.progress[2]);
            endState = 8;
         } else {
            if (HighScores.progress[1] == 0 & game.networkAvailable) {
              endState = 6;
            } else {
              endState = 8;
            }
         }

         // The score is stored and saved before any prompt is answered, so it is kept however the
         // player leaves.
         HighScores.addHighScore(score);
         HighScores.save();
      }

      // check touch input
      if (e.c.a.g.d.d()) {
         touchPos.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
         camera.a(touchPos);

         // Each matched button returns, so one tap triggers at most one of them, checked in this
         // order.
         if (BoundsUtil.contains(pauseButton, touchPos.a, touchPos.b)) {
            Assets.applySoundSetting(Assets.clickSoundEffect);
            state = 2;
            return;

         }
         if (selectMode) {
               // A tap inside boardRect ends select mode and turns swapping back on; the gem
               // removal for that press is done in d.
               if (BoundsUtil.contains(boardRect, touchPos.a, touchPos.b)) {
                  Assets.applySoundSetting(Assets.clickSoundEffect);
                  selectMode = false;
                  inputEnabled = true;
                  return;
               }
         }
         // Select mode can only be entered while board.movesLeft is above 0. Entering it turns
         // swapping off through inputEnabled.
         if (board.movesLeft > 0 && BoundsUtil.contains(toggleButton, touchPos.a, touchPos.b)) {
               Assets.applySoundSetting(Assets.clickSoundEffect);
               selectMode = true;
               inputEnabled = false;
               board.countChecked = false;
               return;
         }
         // Spends one board.tickLimit to add one to board.turnsLeft and board.turnLimit and take
         // 2000 from ScoreStorage.scores[0]; with tickLimit 3 this works three times, then the
         // button stops responding.
         if (board.tickLimit > 0 && BoundsUtil.contains(shuffleButton, touchPos.a, touchPos.b)) {
            // Takes its value from the same call that let this block run; f sets it again when a
            // release lands on shuffleButton.
            shuffleDown = (e.c.a.g.d.d());
                  Assets.applySoundSetting(Assets.clickSoundEffect);
                  board.turnsLeft++;
                  board.turnLimit++;
                  board.tickLimit--;
                  ScoreStorage.scores[0] -= 2000;
                  return;
         }
         if (BoundsUtil.contains(soundButton, touchPos.a, touchPos.b)) {
            Assets.applySoundSetting(Assets.clickSoundEffect);
            // Flips the flag that drawGame reads to choose the sound icon.
            HighScores.soundEnabled = !HighScores.soundEnabled;
         }

      }
   }

   private void handleRateTap() {
      if (e.c.a.g.d.d()) {
         touchPos.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
         camera.a(touchPos);
         if (BoundsUtil.contains(yesButton, touchPos.a, touchPos.b)) {
            Assets.applySoundSetting(Assets.clickSoundEffect);
            // Yes stores 1 through setProgress1 and saves before passing the address, then returns
            // to the result screen.
            HighScores.setProgress1(1);
            HighScores.save();
            e.c.a.g.f.a
                  ("market://details?id=com.example.matchgame");
            endState = 8;
         } else if (BoundsUtil.contains(noButton, touchPos.a, touchPos.b)) {
            Assets.applySoundSetting(Assets.clickSoundEffect);
            endState = 8;
            HighScores.setProgress2(0);
            HighScores.save();
         }
      }
   }

   /**
    * Yes on the like prompt only moves on to the review prompt (7); the review prompt's yes is
    * what stores progress.
    */
   private void handleLikeTap() {
      if (e.c.a.g.d.d()) {
         touchPos.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
         camera.a(touchPos);
         if (BoundsUtil.contains(yesButton, touchPos.a, touchPos.b)) {
            Assets.applySoundSetting(Assets.clickSoundEffect);
            endState = 7;
         } else if (BoundsUtil.contains(noButton, touchPos.a, touchPos.b)) {
            Assets.applySoundSetting(Assets.clickSoundEffect);
            endState = 8;
            HighScores.setProgress2(0);
            HighScores.save();
         }
      }
   }

   /**
    * Only quitButton reacts; outside the tutorial the score is added to ScoreStorage, ratings[0]
    * grows by score / 5000 (7500 points add 1.5), and a command of 15 followed by name, password
    * and score, joined by colons, goes out before the quit timeline starts.
    */
   private void handleResultTap() {
      if (!downloading && e.c.a.g.d.d()) {
         touchPos.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
         camera.a(touchPos);
         if (BoundsUtil.contains(quitButton, touchPos.a, touchPos.b)) {
            Assets.applySoundSetting(Assets.clickSoundEffect);
            if (!tutorialMode) {
              ScoreStorage.addScore(board.score);
              ScoreStorage.ratings[0] += board.score / 5000f;
              ScoreStorage.save();
              game.game.sendCommand("15:" + ScoreStorage.playerName
                      + ':' + ScoreStorage.password + ':' + board.score);
            }
            elapsed = 0;
            downloading = true;
            game.game.showRewardedAd();
            resultPending = true;
         }
      }
   }

   public void drawFrame(float deltaTime) {
      e.c.a.g.g.c(0, 0, 0.2f, 1);
      // clear the color buffer
      e.c.a.g.g.F(16384);

      // The board is rendered before the camera and batch calls, so everything passed to the batch
      // below comes after it.
      boardRenderer.render();

      camera.c();
      batch.y(camera.f);

      batch.t();
      batch.i();

      // These labels are passed to drawScaled every frame, whatever the phase.
      Assets.player.drawScaled(batch, "+1",75f, 103, 3);
      Assets.player.drawScaled(batch, "+2",210f, 103, 3);
      Assets.player.drawScaled(batch, "+3",350f, 103, 3);
      Assets.player.drawScaled(batch, "+4",500f, 103, 3);
      Assets.player.drawScaled(batch, "+5",645f, 103, 3);
      Assets.player.drawScaled(batch, "+1",820f, 103, 3);

      switch (state) {
         case 0:
            drawRules();
            break;

         case 1:
            drawGame();
            break;
         case 2:
            drawPauseMenu();
            break;
         case 4:
            drawEndScreen();
            break;
      }

         // spareIntB is set two seconds into a quit, after which Assets.overlay is given three
         // times over the board area.
         if (HighScores.spareIntB == 1) {
            batch.r(Assets.overlay, 0, 158, 320, 226);
            batch.r(Assets.overlay, 0, 158, 320, 226);
            batch.r(Assets.overlay, 0, 158, 320, 226);
         }

      batch.u();
   }


   private void drawRules() {
      // Clearing inputEnabled while the rules are up stops d and f from swapping; drawGame sets it
      // again once play starts.
      inputEnabled = false;

      batch.r(Assets.overlay, 0, 0, 320, 480);
     // progress[0] picks the language in every draw method: 1 gives Russian text and 0 gives
     // English.
     if (HighScores.progress[0] == 1) {
       Assets.player.drawCenter(batch, "ПРАВИЛА ИГРЫ", 1, 460, 3.5f);
       Assets.player.drawCenter(batch, "В начале игры поле заполняется", 100, 448, 3.5f);
       Assets.player.drawCenter(batch, "фишками разных цветов в случайном", 1, 436, 3.5f);
       Assets.player.drawCenter(batch, "порядке, а игрок меняет местами фишки,", 1, 424, 3.5f);
       Assets.player.drawCenter(batch, "находящиеся в соседних клетках.", 1, 412, 3.5f);
       Assets.player.drawCenter(batch, "Если в результате такого", 1, 400, 3.5f);
       Assets.player.drawCenter(batch, "перемещения образовался ряд из трех", 1, 388, 3.5f);
       Assets.player.drawCenter(batch, "и более одинаковых фишек,", 1, 376, 3.5f);
       Assets.player.drawCenter(batch, "то они уничтожаются.", 1, 364, 3.5f);
       Assets.player.drawCenter(batch, "ЦЕЛЬ ИГРЫ", 1, 300, 3.5f);
       Assets.player.drawCenter(batch, "За ограниченное количество ходов", 1, 288, 3.5f);
       Assets.player.drawCenter(batch, "набрать максимально возможное", 1, 276, 3.5f);
       Assets.player.drawCenter(batch, "количество очков.", 1, 264, 3.5f);
     }
      else {
       Assets.player.drawCenter(batch, "RULES OF THE GAME", 1, 460, 3.5f);
       Assets.player.drawCenter(batch, "At the beginning of the game all", 100, 448, 3.5f);
       Assets.player.drawCenter(batch, "filled with chips of different colors", 1, 436, 3.5f);
       Assets.player.drawCenter(batch, "at random, and the player swaps", 1, 424, 3.5f);
       Assets.player.drawCenter(batch, "counters, located in neighboring", 1, 412, 3.5f);
       Assets.player.drawCenter(batch, "cells. If the result of this", 1, 400, 3.5f);
       Assets.player.drawCenter(batch, "movement formed a row of three", 1, 388, 3.5f);
       Assets.player.drawCenter(batch, "or more identical pieces, they will", 1, 376, 3.5f);
       Assets.player.drawCenter(batch, "be destroyed, and in their place are new.", 1, 364, 3.5f);
       Assets.player.drawCenter(batch, "PURPOSE OF THE GAME", 1, 300, 3.5f);
       Assets.player.drawCenter(batch, "For a limited number of moves", 1, 288, 3.5f);
       Assets.player.drawCenter(batch, "to score the maximum possible", 1, 276, 3.5f);
       Assets.player.drawCenter(batch, "number of points.", 1, 264, 3.5f);
     }
   }

   private void drawGame () {
      // Every play frame outside select mode turns input on, so leaving select mode or returning
      // from pause restores swapping with no other code.
      if  (!selectMode) {
         inputEnabled = true;
      }
      if (tutorialMode) {
         if (board.score == 0) {
            Assets.player.drawScaled(batch, "Передвиньте фигуру пальцем", 100, 460, 3);
            // handX grows by board.elapsed each frame from 152, is drawn while below 186, and on
            // reaching 186 both handX and board.elapsed reset, so the pointer loops over 34 units.
            handX += board.elapsed;
            if (handX < 186) {
               batch.r(Assets.handPointer, handX, 180, 61, 94);

            } else {
               board.elapsed = 0;
               handX = 152;
            }
         }
         // Later tutorial hints follow the score: above 0 and below 150 the first, above 150 and
         // below 250 the second.
         if (board.score > 0 & board.score < 150)  {

            Assets.player.drawScaled(batch, "Собирайте   они добавляют ходы", 10, 460,3);
            batch.r(Assets.bonusIcon, 93, 450, 24, 24);

         }
         else if (board.score < 250 & board.score > 150) {
            Assets.player.drawScaled(batch, "Соберите шесть фигур", 150, 460, 3);
            Assets.player.drawScaled(batch, "и получите", 180, 445, 3);
            batch.r(Assets.selectIcon, 160, 440, 40, 26);
         }
      }

      batch.r(Assets.pauseIcon, 280, 390, 32, 40);
      if (!selectMode) {
         batch.r(Assets.selectIcon, 10, 45, 60, 46);
      }
      else {
            // Select mode passes a smaller 50 by 38 size for the same icon, as shuffleDown does
            // with 38 by 38 for the bonus icon.
            if (selectMode) {
              hintDone = true;
              batch.r(Assets.selectIcon, 10, 45, 50, 38);
            }
      }
      Assets.player.drawSmall(batch, swapText, 20f, 75);
      if (!shuffleDown) {
         batch.r(Assets.bonusIcon, 100, 45, 46, 46);
      } else batch.r(Assets.bonusIcon, 100, 45, 38, 38);
      Assets.player.drawSmall(batch, shuffleText, 370f, 75);

      // scores pips
      if (500 <= score & 1500 >= score) {
         // Bands share their end points and the first match wins, so 1500 shows rank1 and 3000
         // shows rank2; below 500 no rank is shown.
         batch.r(Assets.rank1, 23, 430, 40, 46);
      }
      else  if (1500 <= score & 3000 >= score) {
         batch.r(Assets.rank2, 70, 430, 37, 46);
      }
      else  if (3000 <= score & 5500 >= score) {
         batch.r(Assets.rank3, 110, 430, 66, 46);
      }
      else  if (5500 <= score & 7500 >= score) {
         batch.r(Assets.rank4, 180, 430, 51, 46);
      }
      else  if (7500 <= score & 10000 >= score) {
         batch.r(Assets.rank5, 235, 430, 40, 46);
      }
      else  if (10000 <= score) {
         batch.r(Assets.rank6, 270, 430, 43, 46);
      }

         float w = Assets.player.centerX(batch, scoreText, 1.7f);
         Assets.player.drawScaled(batch, scoreText, w, 390, 1.7f);
      batch.r(Assets.bonusIcon, 5, 385, 46, 46);
         // movesText is placed 263 left of its centred x, beside the bonus icon given at 5,385.
         float x = Assets.player.centerX(batch, movesText, 2);
         Assets.player.drawScaled(batch, movesText, x-263, 403, 2);
      // sound on/off button
      if (HighScores.soundEnabled)
         batch.r(Assets.soundOnIcon, 256, 48, 48, 48);
      else
         batch.r(Assets.soundOffIcon, 256, 48, 48, 48);

   }

   private void drawPauseMenu() {
      // As in the other overlays, clearing inputEnabled stops d and f from touching the board
      // while paused.
      inputEnabled = false;
      // Set on every pause frame, and cleared by Resume. It makes the back key in j leave for the
      // main menu instead of pausing again.
      exitPrompt = true;

      batch.r(Assets.overlay, 0, 0, 320, 480);
      batch.r(Assets.overlay, 0, 0, 320, 480);
      // While downloading only the loading text is shown, and handlePauseTouch ignores the buttons
      // behind it.
      if (downloading){
         batch.r(Assets.overlay, 0, 158, 320, 226);
         if (HighScores.progress[0] == 1 )
           Assets.player.drawScaled(batch, "Загрузка", 350, 280, 3);
         else
           Assets.player.drawScaled(batch, "Download", 350, 280, 3);
      } else {
         batch.r(Assets.vkIcon, 67, 100, 46, 46);
         batch.r(Assets.facebookIcon, 137, 100, 46, 46);
         batch.r(Assets.menuButton, 58, 256, 205, 61);
         batch.r(Assets.resumeIcon, 75, 275, 25, 25);
         if (HighScores.progress[0] == 1)
           Assets.player.drawScaled(batch, "Вернуться", 245, 280, 2);
         else
           Assets.player.drawScaled(batch, "Resume", 265, 280, 2);
         batch.r(Assets.menuButton, 58, 190, 205, 61);
         batch.r(Assets.quitIcon, 75, 209, 25, 25);
         if (HighScores.progress[0] == 1)
           Assets.player.drawScaled(batch, "Выйти", 290, 212, 2);
         else
           Assets.player.drawScaled(batch, "Quit", 300, 212, 2);
      }
   }

   @Override
   public boolean d(int screenX, int screenY, int pointer, int button) {
      // A press records the cell: column is touchPos.a / 32 and row is touchPos.b / 32 minus 5, so
      // (100, 200) gives column 3, row 1, and any b below 160 gives a negative row.
      if (inputEnabled) {
         touchPos.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
         camera.a(touchPos);
         selCol = (int) (touchPos.a / 32);
         selRow = (int) (touchPos.b / 32) - 5;
      }
      // The press removes the gem at once and clears the held cell; inputEnabled is false in
      // select mode, so f makes no swap.
      if (selectMode) {
            touchPos.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
            camera.a(touchPos);
            selCol = (int) (touchPos.a / 32);
            selRow = (int) (touchPos.b / 32) - 5;
            board.removeGemAt(selCol, selRow);
            selCol = -1;
            selRow = -1;
      }
      return false;
   }

   @Override
   public boolean e(int screenX, int screenY) {
      return false;
   }

   @Override
   public boolean f(int screenX, int screenY, int pointer, int button) {
      int newCol, newRow;
      // The release cell becomes the swap target for the cell held from d, then both pairs are
      // reset to -1.
      if (inputEnabled) {
            touchPos.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0);
            camera.a(touchPos);
            newCol = (int) (touchPos.a / 32);
            dragCol = newCol;
            newRow = (int) (touchPos.b / 32) - 5;
            dragRow = newRow;
            // Before the first points in the tutorial, only a row 3 swap from column 5 to column 6
            // or higher, or from column 6 to column 5 or lower, reaches swapGems; 5,3 to 6,3
            // passes, 4,3 to 5,3 does not.
            if (tutorialMode & board.score == 0) {
               if (selCol == 5 & newCol >= 6
                       & selRow == 3 & newRow == 3) {
                  board.swapGems(selCol, selRow, newCol, newRow);
               }
               else if (selCol == 6 & newCol <= 5
                       & selRow == 3 & newRow == 3) {
                  board.swapGems(selCol, selRow, newCol, newRow);
               }
            }
            else {
               board.swapGems(selCol, selRow, newCol, newRow);
            }
            selCol = -1;
            dragCol = -1;
            selRow = -1;
            dragRow = -1;
      }
         // touchPos holds this release only when inputEnabled is set; otherwise it holds the last
         // converted position.
         if (BoundsUtil.contains(shuffleButton, touchPos.a, touchPos.b))
            shuffleDown = (e.c.a.g.d.d());
      return false;
   }

   @Override
   public boolean h(int screenX, int screenY, int pointer) {
      return false;
   }

   @Override
   public boolean i(int keycode) {
      return false;
   }

   /**
    * Shows score, titles and the Quit button, and any endState other than 8 adds the like or
    * review prompt on top.
    */
   private void drawEndScreen() {
      inputEnabled = false;

      batch.r(Assets.overlay, 0, 0, 320, 480);
      if (downloading){
        if (HighScores.progress[0] == 1)
          Assets.player.drawScaled(batch, "Загрузка", 350, 280, 3);
        else
          Assets.player.drawScaled(batch, "Download", 350, 280, 3);
      } else {
        float w = Assets.player.centerX(batch, scoreText, 1.7f);
        Assets.player.drawScaled(batch, scoreText, w, 390, 1.7f);
        if (HighScores.progress[0] == 1) {
          batch.r(Assets.endTitleRu, 112, 350, 96, 25);
          batch.r(Assets.endLabelRu, 120, 318, 81, 21);
        } else {
          batch.r(Assets.endTitleEn, 122, 350, 76, 21);
          batch.r(Assets.endLabelEn, 124, 318, 72, 21);
        }
        batch.r(Assets.menuButton, 58, 190, 205, 61);
        batch.r(Assets.quitIcon, 75, 209, 25, 25);
        if (HighScores.progress[0] == 1)
          Assets.player.drawScaled(batch, "Выйти", 290, 212, 2);
        else
          Assets.player.drawScaled(batch, "Quit", 300, 212, 2);
        if (endState != 8) {
           drawRatePrompt();
        }
      }
   }

   private void drawRatePrompt() {
      batch.r(Assets.overlay, 40, 150, 240, 70);

      // endState 6 shows the like question and anything else the review question.
      if (endState == 6) {
         if (HighScores.progress[0] == 0) {
           float k = Assets.player.advanceHalf(batch, "Like you game?", 550, 390);
           Assets.player.drawScaled(batch, "Like you game?", 840-k, 200, 3.5f);
         }
         else {
           float k = Assets.player.advanceHalf(batch, "Понравилась Вам игра?", 550, 390);
           Assets.player.drawScaled(batch, "Понравилась Вам игра?", 840-k, 200, 3.5f);
         }
      } else {
         if (HighScores.progress[0] == 0) {
           float k = Assets.player.advanceHalf(batch, "Leave a comment?", 550, 390);
           Assets.player.drawScaled(batch, "Leave a comment?", 840-k, 200, 3.5f);
         }
         else {
           float k = Assets.player.advanceHalf(batch, "Оставите отзыв?", 550, 390);
           Assets.player.drawScaled(batch, "Оставите отзыв?", 840-k, 200, 3.5f);
         }
      }
      // Four 12-wide middle pieces at 90 to 126, with caps at 78 and 138, span 78 to 150, the 78
      // and 72 given to noButton; the second run spans 170 to 242 for yesButton.
      for (int i = 90; i < 138; i+=12) {
         batch.r(Assets.buttonMiddle, i, 155, 12, 32);
      }
      batch.r(Assets.buttonLeft, 78, 155, 12, 32);
      batch.r(Assets.buttonRight, 138, 155, 12, 32);
      for (int i = 182; i < 230; i+=12) {
         batch.r(Assets.buttonMiddle, i, 155, 12, 32);
      }
      batch.r(Assets.buttonLeft, 170, 155, 12, 32);
      batch.r(Assets.buttonRight, 230, 155, 12, 32);
      if (HighScores.progress[0] == 0) {
        Assets.player.drawScaled(batch, "NO", 365, 168, 3.5f);
        Assets.player.drawScaled(batch, "YES", 680, 168, 3.5f);
      }
      else {
        Assets.player.drawScaled(batch, "НЕТ",360, 168, 3.5f);
        Assets.player.drawScaled(batch, "ДА",685, 168, 3.5f);
      }
   }

   @Override
   public boolean j(int keycode) {

      // 4 is the back key
      if (!exitPrompt & !downloading && keycode == 4) {
         // Back from rules, play or the end screen opens pause, unless a quit is already running.
         state = 2;
         return true;
      }
      // exitPrompt is set by drawPauseMenu, so a second back press while paused leaves for the
      // main menu; while it is set every key is consumed.
      if (exitPrompt) {
         if (keycode == 4 & !downloading) {
            Assets.applySoundSetting(Assets.clickSoundEffect);
            game.game.showRewardedAd();
            game.g(new MainMenuScreen2(game));
            exitPrompt = false;
         }
         return true;
      }

      return false;
   }

   @Override
   public boolean k(int amount) {
      return false;
   }

   @Override
   public boolean l(char character) {
      return false;
   }

   @Override
   public void pause() {
      // Only live play is paused; the rules, pause and end phases are left as they are.
      if (state == 1) {
         state = 2;
      }
   }

   @Override
   public void a() {
      // do nothing
   }

   @Override
   public void c(int width, int height) {
      // do nothing
   }

   @Override
   public void m() {
      // do nothing
   }

   @Override
   public void b() {
      // do nothing
   }
}
