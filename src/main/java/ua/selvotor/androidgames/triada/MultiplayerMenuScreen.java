/*
 * Runs the multiplayer lobby screen: three multiplayer buttons, a name field edited with an
 * on-screen Latin or Cyrillic keyboard, a sign-in prompt and two social links. Each frame g calls
 * updateState, which uses the static gameState to pick one input handler (1 keyboard, 2 menu, 3
 * prompt), or for 10 and 12 sets GameScreen3 flags and passes a new GameScreen3 to game.g.
 * renderMenu then draws the whole scene for that same state. Hit areas are fixed numbers set in
 * the constructor and repeated in the draw calls, so moving a control means changing both places.
 * typedName, gameState and exitRequested are static, so they outlive one instance; the keyboard
 * writes into typedName, and only OK or Enter hands it to ScoreStorage.
 */
package ua.selvotor.androidgames.triada;

import java.util.Hashtable;
import java.util.Map;

public class MultiplayerMenuScreen implements e.c.a.n {
	MainGame game;
    /**
     * Static, and this class only ever sets it to true; once set, handleMenuInput ignores every
     * tap and renderMenu draws overlayRegion over the whole 320 by 480 area last.
     */
    static boolean exitRequested;
    // 1 = name keyboard, 2 = menu, 3 = sign-in prompt, 10 / 12 = start a game
    static int gameState = 0;
    /**
     * Stays on after a letter is typed; only the shift key toggles it, and it applies to both
     * layouts.
     */
    boolean shiftOn = false;
    /**
     * Starts true, so the keyboard first opens on the Cyrillic keys 27..57; the language key
     * toggles it.
     */
    boolean cyrillicLayout = true;
    /**
     * Copy of BitmapTextRenderer.lastWidth taken in drawKeyboard; appendKey and the ! and ? keys
     * refuse new characters while it is 312 or more.
     */
    int typedWidth = 0;
    /**
     * Static and set once from ScoreStorage.playerName when the class is first loaded, so a new
     * instance keeps whatever text an earlier one left, saved or not.
     */
    public static String typedName = ScoreStorage.playerName;
	com.badlogic.gdx.graphics.g2d.a batch;
	e.c.a.s.i camera;
	/**
	 * Hit areas for the controls. Most are built with the same four numbers used to draw the
	 * matching image, e.g. quickGameButton and the first menuButtonRegion both use 58, 335, 205,
	 * 61, so a moved image needs its hit area moved too.
	 */
	com.badlogic.gdx.math.f quickGameButton;
	com.badlogic.gdx.math.f inviteButton;
	com.badlogic.gdx.math.f invitationsButton;
	com.badlogic.gdx.math.f backButton;
	com.badlogic.gdx.math.f spaceButton;
	com.badlogic.gdx.math.f languageButton;
	com.badlogic.gdx.math.f submitButton;
	com.badlogic.gdx.math.f shiftButton;
	com.badlogic.gdx.math.f backspaceButton;
	com.badlogic.gdx.math.f okButton;
	com.badlogic.gdx.math.f exclaimButton;
	com.badlogic.gdx.math.f questionButton;
	com.badlogic.gdx.math.f nameFieldButton;
	/**
	 * Hotspot for the icon renderMenu draws at these same numbers, and only while
	 * MainGame.invitationPending is set.
	 */
	com.badlogic.gdx.math.f musicButton;
	com.badlogic.gdx.math.f vkButton;
	com.badlogic.gdx.math.f facebookButton;
	com.badlogic.gdx.math.f signInButton;
	com.badlogic.gdx.math.f cancelButton;
	com.badlogic.gdx.math.h touchPoint;
	/**
	 * Maps key index to KeyButton: 0..26 are the Latin keys and 27..57 the Cyrillic ones, in the
	 * row order appendKey maps to characters, so keyButtons.size() is 58 after construction.
	 */
	public final Map<Integer, KeyButton> keyButtons;
	/**
	 * Scratch reference reused by the constructor and handleKeyboardInput for the key being placed
	 * or tested.
	 */
	public KeyButton currentKey;
	
	public MultiplayerMenuScreen(MainGame game) {
		this.game = game;
		// Built with 320 by 480, the same size renderMenu draws the background at; every hit area
		// here uses numbers inside that size.
		camera = new e.c.a.s.i(320, 480);
		camera.a.j(160, 240, 0);
		batch = new com.badlogic.gdx.graphics.g2d.a();
		quickGameButton = new com.badlogic.gdx.math.f(58f, 335f, 205f, 61f);
		inviteButton = new com.badlogic.gdx.math.f(58f, 270f, 205f, 61f);
		invitationsButton = new com.badlogic.gdx.math.f(58f, 205f, 205f, 61f);
		backButton = new com.badlogic.gdx.math.f(20f, 60f, 40f, 40f);
		spaceButton = new com.badlogic.gdx.math.f(160f, 40f, 168f, 32f);
		languageButton = new com.badlogic.gdx.math.f(48f, 40f, 48f, 32f);
		submitButton = new com.badlogic.gdx.math.f(272f, 40f, 48f, 32f);
		shiftButton = new com.badlogic.gdx.math.f(0, 40f, 48f, 32f);
		backspaceButton = new com.badlogic.gdx.math.f(272f, 75f, 48f, 32f);
		okButton = new com.badlogic.gdx.math.f(263f, 422, 32f, 32f);
		exclaimButton = new com.badlogic.gdx.math.f(96f, 40f, 32f, 32f);
		questionButton = new com.badlogic.gdx.math.f(128f, 40f, 32f, 32f);
		nameFieldButton = new com.badlogic.gdx.math.f(58f, 418f, 205f, 40f);
		musicButton = new com.badlogic.gdx.math.f(8f, 216f, 41f, 39f);
		vkButton = new com.badlogic.gdx.math.f(67f, 100f, 46f, 46f);
		facebookButton = new com.badlogic.gdx.math.f(137f, 100f, 46f, 46f);
		// Clears three GameScreen3 flags each time this screen is built; updateState sets
		// gameStarted again for state 10.
		GameScreen3.flipped = false;
		GameScreen3.gameStarted = false;
		GameScreen3.multiplayerEnabled = false;
		signInButton = new com.badlogic.gdx.math.f(131f, 237.5f, 58f, 58f);
		cancelButton = new com.badlogic.gdx.math.f(280f, 300f, 20f, 20f);
		// Zeroed here, by backspace on an empty name and by drawKeyboard when the copied width is
		// 576.
		BitmapTextRenderer.lastWidth = 0;
		touchPoint = new com.badlogic.gdx.math.h();
		// The prompt (state 3) is chosen only when all three hold: MainGame.musicEnabled is false,
		// MainGame.networkAvailable is true and HighScores.progress[3] is 0. Otherwise the menu
		// (state 2) opens; for example, with networkAvailable false the menu opens directly.
		if (!MainGame.musicEnabled && MainGame.networkAvailable && HighScores.progress[3] == 0) {
			MultiplayerMenuScreen.gameState = 3;
		} else {
			MultiplayerMenuScreen.gameState = 2;
		}
		// Keyed by index; the six loops below fill it in order, with key running from 0 to 57.
		keyButtons = new Hashtable<Integer, KeyButton>();
		int key = 0;
		// Latin keys 0..26, three rows
		for (int i=0; i<300; i=i+32) {
    		currentKey = new KeyButton(1, 0, i, 145);
    		keyButtons.put(key++, currentKey);
    		currentKey.setBounds(currentKey.position.a, currentKey.position.b, 32, 32);
    	}
    	// x = 16, 48, ..., 272 gives 9 keys, indices 10..18, at y 110, offset half a key to the
    	// right.
    	for (int i=16; i<304; i=i+32) {
    		currentKey = new KeyButton(1, 0, i, 110);
    		keyButtons.put(key++, currentKey);
    		currentKey.setBounds(currentKey.position.a, currentKey.position.b, 32, 32);
    	}
    	// x = 8, 40, ..., 232 gives 8 keys, indices 19..26, at y 75.
    	for (int i=8; i<261; i=i+32) {
    		currentKey = new KeyButton(1, 0, i, 75);
    		keyButtons.put(key++, currentKey);
    		currentKey.setBounds(currentKey.position.a, currentKey.position.b, 32, 32);
    	}
    	// Cyrillic keys 27.., three rows
    	for (int i=1; i<300; i=i+29) {
    		currentKey = new KeyButton(2, 0, i, 145);
    		keyButtons.put(key++, currentKey);
    		currentKey.setBounds(currentKey.position.a, currentKey.position.b, 28, 32);
    	}
    	// Same 11 positions at y 110, indices 38..48.
    	for (int i=1; i<300; i=i+29) {
    		currentKey = new KeyButton(2, 0, i, 110);
    		keyButtons.put(key++, currentKey);
    		currentKey.setBounds(currentKey.position.a, currentKey.position.b, 28, 32);
    	}
    	// x = 7, 36, ..., 239 gives 9 keys, indices 49..57, at y 75.
    	for (int i=7; i<261; i=i+29) {
    		currentKey = new KeyButton(2, 0, i, 75);
    		keyButtons.put(key++, currentKey);
    		currentKey.setBounds(currentKey.position.a, currentKey.position.b, 28, 32);
    	}
	}
	
	/**
	 * Handles one tap on the keyboard overlay, and does nothing when e.c.a.g.d.d() returns false.
	 * The named controls are tested first in a fixed else-if order and at most one acts; only if
	 * none matches is the active layout's key range searched, stopping at the first key whose
	 * bounds hold the point.
	 */
	private void handleKeyboardInput() {
		if (e.c.a.g.d.d()) {
			camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
			if (BoundsUtil.contains(shiftButton, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				// Shift toggles and stays on; appendKey reads shiftOn for every following letter,
				// Latin or Cyrillic.
				if (shiftOn == false) {
					shiftOn = true;
				} else {
					shiftOn = false;
				}
			}
			else if (BoundsUtil.contains(okButton, touchPoint.a, touchPoint.b)) {
				// An empty name is ignored, with no click sound. OK and Enter run the same steps
				// in the same order: save the name, persist it, call game.game.showInterstitialAd(),
				// then return to the menu.
				if (typedName.length() > 0) {
					ScoreStorage.saveName(typedName);
					ScoreStorage.save();
					game.game.showInterstitialAd();
					Assets.applySoundSetting(Assets.clickSoundEffect);
					gameState = 2;
				}
			}
			else if (BoundsUtil.contains(submitButton, touchPoint.a, touchPoint.b)) {
				if (typedName.length() > 0) {
					ScoreStorage.saveName(typedName);
					ScoreStorage.save();
					game.game.showInterstitialAd();
					Assets.applySoundSetting(Assets.clickSoundEffect);
					gameState = 2;
				}
			} else if (BoundsUtil.contains(exclaimButton, touchPoint.a, touchPoint.b)) {
				// Uses the same width cap as appendKey, so no character can be added once
				// typedWidth reaches 312.
				if (typedWidth < 312) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					typedName = typedName + "!";
				}
			} else if (BoundsUtil.contains(questionButton, touchPoint.a, touchPoint.b)) {
				if (typedWidth < 312) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					typedName = typedName + "?";
				}
			} else if (BoundsUtil.contains(languageButton, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				// Only the active layout's keys are drawn and tested, and typedName is kept as it
				// is, so a name may mix both alphabets.
				if (cyrillicLayout == true) {
					cyrillicLayout = false;
				} else {
					cyrillicLayout = true;
				}
			} else if (BoundsUtil.contains(backspaceButton, touchPoint.a, touchPoint.b)) {
				Assets.applySoundSetting(Assets.clickSoundEffect);
				// Removes one char. Every key appends a single char, so this undoes exactly one
				// press. On an empty name it instead zeroes typedWidth and
				// BitmapTextRenderer.lastWidth.
				if (typedName.length() >= 1) {
					typedName = typedName.substring(0, typedName.length() - 1);
				} else {
					typedWidth = 0;
					BitmapTextRenderer.lastWidth = 0;
				}
			} else if (BoundsUtil.contains(spaceButton, touchPoint.a, touchPoint.b)) {
				// Space is limited by length, not width: it is accepted while typedName has under
				// 12 chars, so at 11 chars one space brings it to 12 and further taps are silent.
				// Letters, ! and ? use the typedWidth cap instead, so a name can grow past 12
				// chars.
				if (typedName.length() < 12) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					typedName = typedName + " ";
				}
			} else if (cyrillicLayout == false) {
				// Latin keys are indices 0..26; the first whose bounds hold the point goes to
				// appendKey.
				for (int i=0; i<27; i++) {
					currentKey = keyButtons.get(i);
					if (currentKey != null) {
						if (BoundsUtil.contains(currentKey.bounds, touchPoint.a, touchPoint.b)) {
							appendKey(i);
							break;
						}
					}
				}
			} else {
				// Cyrillic keys run from 27 to keyButtons.size() - 1, which is 27..57 as built.
				for (int i=27; i<keyButtons.size(); i++) {
					currentKey = keyButtons.get(i);
					if (currentKey != null) {
						if (BoundsUtil.contains(currentKey.bounds, touchPoint.a, touchPoint.b)) {
							appendKey(i);
							break;
						}
					}
				}
			}
		}
	}

    /**
     * Lines are English when HighScores.progress[0] is 0 and Russian otherwise, while renderMenu
     * picks Russian only on 1, so a value such as 2 gives an English menu under a Russian prompt.
     */
    private void drawSignInPrompt() {
        batch.r(Assets.overlayRegion, 20.0f, 197.0f, 280.0f, 125.0f);

        if (HighScores.progress[0] == 0) {
            // Each line's x is 840 minus what advanceHalf returns for that string, so the position
            // follows the string rather than a fixed number; edit a string and its x moves with
            // it.
            float signInWidth = Assets.player.advanceHalf(batch,"Sign in to your Google Account", 550.0f, 390.0f);
            Assets.player.drawScaled(batch,"Sign in to your Google Account", 840.0f-signInWidth, 300.0f, 3.5f);
            float achievementsWidth = Assets.player.advanceHalf(batch,"To to earn achievements", 550.0f, 390.0f);
            Assets.player.drawScaled(batch,"To to earn achievements", 840.0f-achievementsWidth, 230.0f, 3.5f);
            float onlineWidth = Assets.player.advanceHalf(batch,"and play online", 550.0f, 390.0f);
            Assets.player.drawScaled(batch,"and play online", 840.0f-onlineWidth, 215.0f, 3.5f);
        } else {
            float signInWidth = Assets.player.advanceHalf(batch,"Войдите в Google аккаунт", 550.0f, 390.0f);
            Assets.player.drawScaled(batch,"Войдите в Google аккаунт", 840.0f-signInWidth, 300.0f, 3.5f);
            float achievementsWidth = Assets.player.advanceHalf(batch,"Чтобы зарабатывать достижения", 550.0f, 390.0f);
            Assets.player.drawScaled(batch,"Чтобы зарабатывать достижения", 840.0f-achievementsWidth, 230.0f, 3.5f);
            float onlineWidth = Assets.player.advanceHalf(batch,"и играть онлайн", 550.0f, 390.0f);
            Assets.player.drawScaled(batch,"и играть онлайн", 840.0f-onlineWidth, 215.0f, 3.5f);
        }

        // Drawn at signInButton's numbers with its icon inside; the close icon below uses
        // cancelButton's numbers.
        batch.r(Assets.signInButtonRegion, 131.0f, 237.5f, 58.0f, 58.0f);
        batch.r(Assets.signInIconRegion, 141.0f, 248f, 37.0f, 38.0f);
        batch.r(Assets.closeIconRegion, 280.0f, 300.0f, 20.0f, 20.0f);
    }

    /**
     * Handles taps while the prompt is open (state 3). Both the sign-in and cancel areas call
     * HighScores.setProgress3(1) and HighScores.save(); cancel always returns to the menu with a
     * click, while sign-in depends on the network and music flags.
     */
    private void handleSignInInput() {
        if (e.c.a.g.d.d()) {
            camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
            if (BoundsUtil.contains(signInButton, touchPoint.a, touchPoint.b)) {
                HighScores.setProgress3(1);
                HighScores.save();
                // While MainGame.networkAvailable is false, the prompt stays open and no click plays. When
                // it is true, the prompt closes only if MainGame.musicEnabled is also false.
                if (!MainGame.networkAvailable) {
                    // The flag is read again right after this call, so if the call has already set
                    // it, the rest of this tap takes the true branch.
                    game.game.updateNetworkState();
                }
                if (MainGame.networkAvailable) {
                    if (!MainGame.musicEnabled) {
                        gameState = 2;
                    }
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                }
            } else if (BoundsUtil.contains(cancelButton, touchPoint.a, touchPoint.b)) {
                // Cancel needs no network and closes the prompt on every tap.
                gameState = 2;
                Assets.applySoundSetting(Assets.clickSoundEffect);
                HighScores.setProgress3(1);
                HighScores.save();
            }
        }
    }

	/**
	 * Handles taps on the menu (state 2), testing areas in else-if order so at most one control
	 * acts per call. Nothing is read while exitRequested is set.
	 */
	private void handleMenuInput() {
		if (!MultiplayerMenuScreen.exitRequested) {
			if (e.c.a.g.d.d()) {
				camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
				if (BoundsUtil.contains(nameFieldButton, touchPoint.a, touchPoint.b)) {
					// Opens the keyboard: renderMenu draws it in this same frame, since g calls
					// renderMenu after updateState, and handleKeyboardInput takes over from the
					// next frame.
					gameState = 1;
					game.game.hideAd();
					Assets.applySoundSetting(Assets.clickSoundEffect);
				} else if (BoundsUtil.contains(vkButton, touchPoint.a, touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					// Passes a fixed address string to e.c.a.g.f.a; the screen and gameState stay
					// as they are.
					e.c.a.g.f.a("https://vk.example/group");
				} else if (BoundsUtil.contains(facebookButton, touchPoint.a, touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					e.c.a.g.f.a("https://facebook.example/groups/game/");
				} else if (BoundsUtil.contains(backButton, touchPoint.a, touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					// Passes a new MenuScreen to game.g; gameState and typedName are left as they
					// are, and renderMenu still runs on this instance for the rest of this frame.
					game.g(new MenuScreen(game));
					
				} else if (BoundsUtil.contains(musicButton, touchPoint.a, touchPoint.b)) {
					// This hotspot acts only while invitationPending is set, the same condition under
					// which renderMenu draws its icon. The tap clears the flag, so it fires at
					// most once.
					if (MainGame.invitationPending) {
						Assets.applySoundSetting(Assets.clickSoundEffect);
						MainGame.invitationPending = false;
						game.game.showInvitations();
					}
				} else if (BoundsUtil.contains(quickGameButton, touchPoint.a, touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					// Quick game only sets exitRequested, which blocks further menu input and adds
					// the full-screen overlay; this class makes no other call for it.
					MultiplayerMenuScreen.exitRequested = true;
				} else if (BoundsUtil.contains(inviteButton, touchPoint.a, touchPoint.b)) {
					Assets.applySoundSetting(Assets.clickSoundEffect);
					MultiplayerMenuScreen.exitRequested = true;
                    Assets.applySoundSetting(Assets.clickSoundEffect);
				} else if (BoundsUtil.contains(invitationsButton, touchPoint.a, touchPoint.b)) {
					// Clearing invitationPending also hides the invitation icon and disables its hotspot.
					MainGame.invitationPending = false;
					// Unlike quick game and invite, this button also calls
					// game.game.showInvitations(), the same call the invitation icon makes.
					MultiplayerMenuScreen.exitRequested = true;
					game.game.showInvitations();
					Assets.applySoundSetting(Assets.clickSoundEffect);
				}
			}
		}
	}
	
	/**
	 * Draws the scene back to front for the current state: background, the three menu buttons with
	 * labels, the name field, social icons and hint text, then the layer for the active state.
	 * Labels are Russian when HighScores.progress[0] is 1 and English otherwise.
	 */
	public void renderMenu(float delta) {
		e.c.a.g.g.c(0.0f, 0.0f, 0.2f, 1);
		e.c.a.g.g.F(16384);
		camera.c();
		batch.y(camera.f);
		batch.q();
		batch.i();
		// The background has its own batch.i() and batch.u() pair; everything else goes in the
		// second run, which ends at the last line.
		batch.r(Assets.backgroundRegion, 0.0f, 0.0f, 320.0f, 480.0f);
		batch.u();
		batch.t();
		batch.i();
		// Each menu button is the same menuButtonRegion at the y of its hit area (335, 270, 205),
		// with an icon near its left edge and one or two label lines.
		batch.r(Assets.menuButtonRegion, 58.0f, 335.0f, 205.0f, 61.0f);
		batch.r(Assets.quickGameIconRegion, 80.0f, 353.0f, 16.0f, 25.0f);
		if (HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch,"Найти", 375.0f, 367.0f, 2.5f);
			Assets.player.drawScaled(batch,"соперника", 323.0f, 352.0f, 2.5f);
		} else {
			Assets.player.drawScaled(batch,"Quick Game", 305.0f, 360.0f, 2.5f);
		}
		batch.r(Assets.menuButtonRegion, 58.0f, 270.0f, 205.0f, 61.0f);
		batch.r(Assets.inviteIconRegion, 80.0f, 288.0f, 16.0f, 25.0f);
		if (HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch,"Пригласить", 310.0f, 302.0f, 2.5f);
			Assets.player.drawScaled(batch,"игрока", 370.0f, 287.0f, 2.5f);
		} else {
			Assets.player.drawScaled(batch,"Invite", 370.0f, 302.0f, 2.5f);
			Assets.player.drawScaled(batch,"players", 352.0f, 287.0f, 2.5f);
		}
		batch.r(Assets.menuButtonRegion, 58.0f, 205.0f, 205.0f, 61.0f);
		batch.r(Assets.invitationsIconRegion, 73.5f, 223.0f, 28.0f, 24.0f);
		if (HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch,"Приглашение", 290.0f, 237.0f, 2.5f);
			Assets.player.drawScaled(batch,"от игрока", 325.0f, 222.0f, 2.5f);
		} else {
			Assets.player.drawScaled(batch,"Invitations", 330.0f, 237.0f, 2.5f);
			Assets.player.drawScaled(batch,"from players", 295.0f, 222.0f, 2.5f);
		}
		batch.r(Assets.backButtonRegion, 20.0f, 60.0f, 40.0f, 40.0f);
		// Drawn with musicButton's numbers, under the same flag that enables that hotspot.
		if (MainGame.invitationPending) {
			batch.r(Assets.soundIconRegion, 8.0f, 216.0f, 41.0f, 39.0f);
		}
		// In state 1 the overlay goes over the menu buttons but before the name panel, labels and
		// keyboard, which are all drawn after it.
		if (MultiplayerMenuScreen.gameState == 1) {
			batch.r(Assets.overlayRegion, 0.0f, 0.0f, 320.0f, 480.0f);
		}
		batch.r(Assets.panelRegion, 58.0f, 418.0f, 205.0f, 40.0f);
		// typedName is drawn in every state, so the saved or partly typed name always shows in the
		// field.
		Assets.player.drawCenter(batch,typedName, 58.0f, 431f, 2.0f);
		batch.s(Assets.borderRegion, 58.0f, 450.0f, 102.0f, 4.0f, 205.0f, 8.0f, 1.0f, 1.0f, 0.0f);
		batch.s(Assets.borderRegion, 59.0f, 418.0f, 102.0f, 4.0f, 205.0f, 8.0f, 1.0f, 1.0f, 180.0f);
		batch.s(Assets.borderRegion, 40.0f, 436.0f, 20.0f, 2.0f, 40.0f, 4.0f, 1.0f, 1.0f, 90.0f);
		batch.s(Assets.borderRegion, 241.0f, 436.0f, 20.0f, 2.0f, 40.0f, 4.0f, 1.0f, 1.0f, 270.0f);
		// Drawn at vkButton's and facebookButton's numbers; those areas respond in state 2 only.
		batch.r(Assets.vkIconRegion, 67.0f, 100.0f, 46.0f, 46.0f);
		batch.r(Assets.facebookIconRegion, 137.0f, 100.0f, 46.0f, 46.0f);
		if (HighScores.progress[0] == 1) {
			Assets.player.drawScaled(batch, "Введите свое имя", 240f, 407f, 3.0f);
			Assets.player.drawScaled(batch,"Если не находите соперника,", 15f, 180f, 2.5f);
			Assets.player.drawScaled(batch,"ищите в группе соперника.", 42f, 160f, 2.5f);
		} else {
			Assets.player.drawScaled(batch, "Enter your name", 270f, 407f, 3.0f);
			Assets.player.drawScaled(batch,"If you can not find an opponent,", 15f, 180f, 2.8f);
			Assets.player.drawScaled(batch,"look into the opponents team.", 50f, 160f, 2.8f);
		}
		// The keyboard is drawn only in state 1, so typedWidth is refreshed only while the
		// keyboard is open, which is also the only state whose input reads it.
		if (MultiplayerMenuScreen.gameState == 1) {
			drawKeyboard();
		}
		// The prompt is drawn over the finished menu, after the hint text.
		if (gameState == 3) {
			drawSignInPrompt();
		}
		// Drawn last so it covers everything else, including the keyboard or the prompt.
		if (MultiplayerMenuScreen.exitRequested) {
			batch.r(Assets.overlayRegion, 0.0f, 0.0f, 320.0f, 480.0f);
		}
		batch.u();
	}

	@Override
	public void g(float delta) {
		updateState(delta);
		renderMenu(delta);
	}
	
	@Override
	public void c(int width, int height) {
	}
	
	@Override
	public void pause() {
		// Stores HighScores, which holds the progress value set in the prompt; typedName is stored
		// only by the OK and Enter keys.
		HighScores.save();
	}

	@Override
	public void a() {

	}

	@Override
	public void b() {

	}

	@Override
	public void show() {
		e.c.a.g.d.c(4, false);
	}

	@Override
	public void m() {

	}
	
	/**
	 * Appends the character for a key index from keyButtons, but only within the index range of
	 * the active layout: 0..26 in Latin, 27..57 in Cyrillic. Any other index appends nothing,
	 * though the click still plays. Nothing is appended at all while typedWidth is 312 or more.
	 */
	public void appendKey(int keyIndex) {
		if (typedWidth < 312) {
			Assets.applySoundSetting(Assets.clickSoundEffect);
			// The Latin branch tests shiftOn == false first and the Cyrillic branch tests shiftOn
			// == true first; in both, shift off gives lowercase.
			if (cyrillicLayout == false) {
				if (shiftOn == false) {
					// Indices follow the constructor's rows: 0..9 are q to p on the top row,
					// 10..18 a to l, 19..25 z to m, and 26 the full stop. For example, the key at
					// x 16, y 110 is index 10 and adds "a".
					switch (keyIndex) {
			        case 0:  typedName = typedName + "q";
			                 break;
			        case 1:  typedName = typedName + "w";
			                 break;
			        case 2:  typedName = typedName + "e";
			                 break;
			        case 3:  typedName = typedName + "r";
			                 break;
			        case 4:  typedName = typedName + "t";
			                 break;
			        case 5:  typedName = typedName + "y";
			                 break;
			        case 6:  typedName = typedName + "u";
			                 break;
			        case 7:  typedName = typedName + "i";
			                 break;
			        case 8:  typedName = typedName + "o";
			                 break;
			        case 9:  typedName = typedName + "p";
			                 break;
			        case 10:  typedName = typedName + "a";
			                 break;
			        case 11:  typedName = typedName + "s";
			                 break;
			        case 12:  typedName = typedName + "d";
			                 break;
			        case 13:  typedName = typedName + "f";
			                 break;
			        case 14:  typedName = typedName + "g";
			                 break;
			        case 15:  typedName = typedName + "h";
			                 break;
			        case 16:  typedName = typedName + "j";
			                 break;
			        case 17:  typedName = typedName + "k";
			                 break;
			        case 18:  typedName = typedName + "l";
			                 break;
			        case 19:  typedName = typedName + "z";
			                 break;
			        case 20:  typedName = typedName + "x";
			                 break;
			        case 21:  typedName = typedName + "c";
			                 break;
			        case 22:  typedName = typedName + "v";
			                 break;
			        case 23:  typedName = typedName + "b";
			                 break;
			        case 24:  typedName = typedName + "n";
			                 break;
			        case 25:  typedName = typedName + "m";
			                 break;
			        // The full stop is the same with or without shift.
			        case 26:  typedName = typedName + ".";
			                 break;
			        default: break;
			        }
				} else {
					switch (keyIndex) {
			        case 0:  typedName = typedName + "Q";
			                 break;
			        case 1:  typedName = typedName + "W";
			                 break;
			        case 2:  typedName = typedName + "E";
			                 break;
			        case 3:  typedName = typedName + "R";
			                 break;
			        case 4:  typedName = typedName + "T";
			                 break;
			        case 5:  typedName = typedName + "Y";
			                 break;
			        case 6:  typedName = typedName + "U";
			                 break;
			        case 7:  typedName = typedName + "I";
			                 break;
			        case 8:  typedName = typedName + "O";
			                 break;
			        case 9:  typedName = typedName + "P";
			                 break;
			        case 10:  typedName = typedName + "A";
			                 break;
			        case 11:  typedName = typedName + "S";
			                 break;
			        case 12:  typedName = typedName + "D";
			                 break;
			        case 13:  typedName = typedName + "F";
			                 break;
			        case 14:  typedName = typedName + "G";
			                 break;
			        case 15:  typedName = typedName + "H";
			                 break;
			        case 16:  typedName = typedName + "J";
			                 break;
			        case 17:  typedName = typedName + "K";
			                 break;
			        case 18:  typedName = typedName + "L";
			                 break;
			        case 19:  typedName = typedName + "Z";
			                 break;
			        case 20:  typedName = typedName + "X";
			                 break;
			        case 21:  typedName = typedName + "C";
			                 break;
			        case 22:  typedName = typedName + "V";
			                 break;
			        case 23:  typedName = typedName + "B";
			                 break;
			        case 24:  typedName = typedName + "N";
			                 break;
			        case 25:  typedName = typedName + "M";
			                 break;
			        case 26:  typedName = typedName + ".";
			                 break;
			        default: break;
					}
				}
			} else {
				if (shiftOn == true) {
					// Index 27 is the top-left Cyrillic key at x 1, y 145; 38 starts the middle
					// row and 49 the bottom row. For example, index 41 is the fourth middle key at
					// x 88 and adds А with shift, а without.
					switch (keyIndex) {
			        case 27:  typedName = typedName + "Й";
			                 break;
			        case 28:  typedName = typedName + "Ц";
			                 break;
			        case 29:  typedName = typedName + "У";
			                 break;
			        case 30:  typedName = typedName + "К";
			                 break;
			        case 31:  typedName = typedName + "Е";
			                 break;
			        case 32:  typedName = typedName + "Н";
			                 break;
			        case 33:  typedName = typedName + "Г";
			                 break;
			        case 34:  typedName = typedName + "Ш";
			                 break;
			        case 35:  typedName = typedName + "Щ";
			                 break;
			        case 36:  typedName = typedName + "З";
			                 break;
			        case 37:  typedName = typedName + "Х";
			                 break;
			        case 38:  typedName = typedName + "Ф";
			                 break;
			        case 39:  typedName = typedName + "Ы";
			                 break;
			        case 40:  typedName = typedName + "В";
			                 break;
			        case 41:  typedName = typedName + "А";
			                 break;
			        case 42:  typedName = typedName + "П";
			                 break;
			        case 43:  typedName = typedName + "Р";
			                 break;
			        case 44:  typedName = typedName + "О";
			                 break;
			        case 45:  typedName = typedName + "Л";
			                 break;
			        case 46:  typedName = typedName + "Д";
			                 break;
			        case 47:  typedName = typedName + "Ж";
			                 break;
			        case 48:  typedName = typedName + "Э";
			                 break;
			        case 49:  typedName = typedName + "Я";
			                 break;
			        case 50:  typedName = typedName + "Ч";
			                 break;
			        case 51:  typedName = typedName + "С";
			                 break;
			        case 52:  typedName = typedName + "М";
			                 break;
			        case 53:  typedName = typedName + "И";
			                 break;
			        case 54:  typedName = typedName + "Т";
			                 break;
			        case 55:  typedName = typedName + "Ь";
			                 break;
			        case 56:  typedName = typedName + "Б";
			                 break;
			        case 57:  typedName = typedName + "Ю";
			                 break;
			        default: break;
					}
				} else {
					switch (keyIndex) {
			        case 27:  typedName = typedName + "й";
			                 break;
			        case 28:  typedName = typedName + "ц";
			                 break;
			        case 29:  typedName = typedName + "у";
			                 break;
			        case 30:  typedName = typedName + "к";
			                 break;
			        case 31:  typedName = typedName + "е";
			                 break;
			        case 32:  typedName = typedName + "н";
			                 break;
			        case 33:  typedName = typedName + "г";
			                 break;
			        case 34:  typedName = typedName + "ш";
			                 break;
			        case 35:  typedName = typedName + "щ";
			                 break;
			        case 36:  typedName = typedName + "з";
			                 break;
			        case 37:  typedName = typedName + "х";
			                 break;
			        case 38:  typedName = typedName + "ф";
			                 break;
			        case 39:  typedName = typedName + "ы";
			                 break;
			        case 40:  typedName = typedName + "в";
			                 break;
			        case 41:  typedName = typedName + "а";
			                 break;
			        case 42:  typedName = typedName + "п";
			                 break;
			        case 43:  typedName = typedName + "р";
			                 break;
			        case 44:  typedName = typedName + "о";
			                 break;
			        case 45:  typedName = typedName + "л";
			                 break;
			        case 46:  typedName = typedName + "д";
			                 break;
			        case 47:  typedName = typedName + "ж";
			                 break;
			        case 48:  typedName = typedName + "э";
			                 break;
			        case 49:  typedName = typedName + "я";
			                 break;
			        case 50:  typedName = typedName + "ч";
			                 break;
			        case 51:  typedName = typedName + "с";
			                 break;
			        case 52:  typedName = typedName + "м";
			                 break;
			        case 53:  typedName = typedName + "и";
			                 break;
			        case 54:  typedName = typedName + "т";
			                 break;
			        case 55:  typedName = typedName + "ь";
			                 break;
			        case 56:  typedName = typedName + "б";
			                 break;
			        case 57:  typedName = typedName + "ю";
			                 break;
			        default: break;
					}
				}
			}
		}
	}
	
	/**
	 * Draws the keyboard and, as a side effect, copies the current text width into typedWidth for
	 * the next frame's input checks.
	 */
	public void drawKeyboard() {
		// Panel behind the three letter rows and the bottom row of wide keys.
		batch.r(Assets.panelRegion, 0f, 37f, 320f, 145f);
		batch.s(Assets.borderRegion, 0.0f, 174.0f, 160.0f, 4.0f, 320.0f, 8.0f, 1.0f, 1.0f, 0.0f);
		batch.s(Assets.borderRegion, 0.0f, 36.0f, 160.0f, 4.0f, 320.0f, 8.0f, 1.0f, 1.0f, 180.0f);
		// The copy is taken after renderMenu has drawn typedName and before any key label below is
		// drawn.
		typedWidth = BitmapTextRenderer.lastWidth;
		// When the copied width is exactly 576, both it and BitmapTextRenderer.lastWidth are set
		// to 0, so the next appendKey check sees 0 and accepts characters again.
		if (typedWidth == 576) {
			typedWidth = 0;
			BitmapTextRenderer.lastWidth = 0;
		}
		int len = keyButtons.size();
		// Key caps come from keyButtons, so they line up with the hit areas: kind 1 keys are drawn
		// 32 wide in the Latin layout and kind 2 keys 28 wide in the Cyrillic one, matching their
		// setBounds sizes.
		for (int i=0; i<len; i++) {
			KeyButton key = keyButtons.get(i);
			if (key != null) {
				if (key.kind == 1 && cyrillicLayout == false) {
					batch.r(Assets.keyRegion, key.position.a, key.position.b, 32, 32);
				}
				if (key.kind == 2 && cyrillicLayout == true) {
					batch.r(Assets.keyRegion, key.position.a, key.position.b, 28, 32);
				}
			}
		}
		// Labels sit at fixed positions tuned per glyph; their y values are mostly 153, 118 and
		// 83, the key rows 145, 110 and 75 plus 8. A new key or row needs its label placed here by
		// hand.
		if (cyrillicLayout == false) {
			if (shiftOn == true) {
		        Assets.player.drawAligned(batch, "Q", 7f, 153f);
                Assets.player.drawAligned(batch, "W", 37f, 153f);
                Assets.player.drawAligned(batch, "E", 74f, 153f);
                Assets.player.drawAligned(batch, "R", 106f, 153f);
                Assets.player.drawAligned(batch, "T", 138f, 153f);
                Assets.player.drawAligned(batch, "Y", 169f, 153f);
                Assets.player.drawAligned(batch, "U", 201f, 153f);
                Assets.player.drawAligned(batch, "I", 237f, 153f);
                Assets.player.drawAligned(batch, "O", 264f, 153f);
                Assets.player.drawAligned(batch, "P", 298f, 153f);
                Assets.player.drawAligned(batch, "A", 24f, 118f);
                Assets.player.drawAligned(batch, "S", 58f, 118f);
                Assets.player.drawAligned(batch, "D", 89f, 118f);
                Assets.player.drawAligned(batch, "F", 123f, 118f);
                Assets.player.drawAligned(batch, "G", 153f, 118f);
                Assets.player.drawAligned(batch, "H", 184f, 118f);
                Assets.player.drawAligned(batch, "J", 219f, 118f);
                Assets.player.drawAligned(batch, "K", 250f, 118f);
                Assets.player.drawAligned(batch, "L", 283f, 118f);
                Assets.player.drawAligned(batch, "Z", 18f, 83f);
                Assets.player.drawAligned(batch, "X", 49f, 83f);
                Assets.player.drawAligned(batch, "C", 81f, 83f);
                Assets.player.drawAligned(batch, "V", 112f, 83f);
                Assets.player.drawAligned(batch, "B", 145f, 83f);
                Assets.player.drawAligned(batch, "N", 175f, 83f);
                Assets.player.drawAligned(batch, "M", 206f, 83f);
                Assets.player.drawAligned(batch, ".", 245f, 83f);
			} else {
                Assets.player.drawAligned(batch, "q", 9f, 153f);
                Assets.player.drawAligned(batch, "w", 39f, 153f);
                Assets.player.drawAligned(batch, "e", 74f, 153f);
                Assets.player.drawAligned(batch, "r", 108f, 153f);
                Assets.player.drawAligned(batch, "t", 139f, 153f);
                Assets.player.drawAligned(batch, "y", 171f, 153f);
                Assets.player.drawAligned(batch, "u", 201f, 153f);
                Assets.player.drawAligned(batch, "i", 237f, 153f);
                Assets.player.drawAligned(batch, "o", 266f, 153f);
                Assets.player.drawAligned(batch, "p", 298f, 153f);
                Assets.player.drawAligned(batch, "a", 26f, 118f);
                Assets.player.drawAligned(batch, "s", 58f, 118f);
                Assets.player.drawAligned(batch, "d", 88f, 118f);
                Assets.player.drawAligned(batch, "f", 124f, 118f);
                Assets.player.drawAligned(batch, "g", 154f, 118f);
                Assets.player.drawAligned(batch, "h", 185f, 118f);
                Assets.player.drawAligned(batch, "j", 220f, 118f);
                Assets.player.drawAligned(batch, "k", 250f, 118f);
                Assets.player.drawAligned(batch, "l", 286f, 118f);
                Assets.player.drawAligned(batch, "z", 18f, 83f);
                Assets.player.drawAligned(batch, "x", 49f, 83f);
                Assets.player.drawAligned(batch, "c", 83f, 83f);
                Assets.player.drawAligned(batch, "v", 114f, 83f);
                Assets.player.drawAligned(batch, "b", 145f, 83f);
                Assets.player.drawAligned(batch, "n", 177f, 83f);
                Assets.player.drawAligned(batch, "m", 206f, 83f);
                Assets.player.drawAligned(batch, ".", 245f, 83f);
			}
		} else {
			if (shiftOn == true) {
				Assets.player.drawAligned(batch, "Й", 8f, 153f);
		        Assets.player.drawAligned(batch, "Ц", 37f, 149f);
		        Assets.player.drawAligned(batch, "У", 67f, 153f);
		        Assets.player.drawAligned(batch, "К", 96f, 153f);
		        Assets.player.drawAligned(batch, "Е", 125f, 153f);
		        Assets.player.drawAligned(batch, "Н", 152f, 153f);
		        Assets.player.drawAligned(batch, "Г", 184f, 153f);
		        Assets.player.drawAligned(batch, "Ш", 208f, 153f);
		        Assets.player.drawAligned(batch, "Щ", 237f, 149f);
		        Assets.player.drawAligned(batch, "З", 271f, 153f);
		        Assets.player.drawAligned(batch, "Х", 298f, 153f);
		        Assets.player.drawAligned(batch, "Ф", 6f, 118f);
		        Assets.player.drawAligned(batch, "Ы", 36f, 118f);
		        Assets.player.drawAligned(batch, "В", 67f, 118f);
		        Assets.player.drawAligned(batch, "А", 94f, 118f);
		        Assets.player.drawAligned(batch, "П", 123f, 118f);
		        Assets.player.drawAligned(batch, "Р", 154f, 118f);
		        Assets.player.drawAligned(batch, "О", 181f, 118f);
		        Assets.player.drawAligned(batch, "Л", 211f, 118f);
		        Assets.player.drawAligned(batch, "Д", 238f, 114f);
		        Assets.player.drawAligned(batch, "Ж", 265f, 118f);
		        Assets.player.drawAligned(batch, "Э", 298f, 118f);
		        Assets.player.drawAligned(batch, "Я", 14f, 83f);
		        Assets.player.drawAligned(batch, "Ч", 44f, 83f);
		        Assets.player.drawAligned(batch, "С", 73f, 83f);
		        Assets.player.drawAligned(batch, "М", 98f, 83f);
		        Assets.player.drawAligned(batch, "И", 130f, 83f);
		        Assets.player.drawAligned(batch, "Т", 160f, 83f);
		        Assets.player.drawAligned(batch, "Ь", 188f, 83f);
		        Assets.player.drawAligned(batch, "Б", 218f, 83f);
		        Assets.player.drawAligned(batch, "Ю", 242f, 83f);
			} else {
				Assets.player.drawAligned(batch, "й", 9f, 153f);
		        Assets.player.drawAligned(batch, "ц", 37f, 153f);
		        Assets.player.drawAligned(batch, "у", 67f, 153f);
		        Assets.player.drawAligned(batch, "к", 95f, 153f);
		        Assets.player.drawAligned(batch, "е", 125f, 153f);
		        Assets.player.drawAligned(batch, "н", 154f, 153f);
		        Assets.player.drawAligned(batch, "г", 185f, 153f);
		        Assets.player.drawAligned(batch, "ш", 209f, 153f);
		        Assets.player.drawAligned(batch, "щ", 237f, 153f);
		        Assets.player.drawAligned(batch, "з", 271f, 153f);
		        Assets.player.drawAligned(batch, "х", 298f, 153f);
		        Assets.player.drawAligned(batch, "ф", 6f, 118f);
		        Assets.player.drawAligned(batch, "ы", 36f, 118f);
		        Assets.player.drawAligned(batch, "в", 67f, 118f);
		        Assets.player.drawAligned(batch, "а", 96f, 118f);
		        Assets.player.drawAligned(batch, "п", 125f, 118f);
		        Assets.player.drawAligned(batch, "р", 154f, 118f);
		        Assets.player.drawAligned(batch, "о", 183f, 118f);
		        Assets.player.drawAligned(batch, "л", 212f, 118f);
		        Assets.player.drawAligned(batch, "д", 239f, 118f);
		        Assets.player.drawAligned(batch, "ж", 266f, 118f);
		        Assets.player.drawAligned(batch, "э", 300f, 118f);
		        Assets.player.drawAligned(batch, "я", 15f, 83f);
		        Assets.player.drawAligned(batch, "ч", 44f, 83f);
		        Assets.player.drawAligned(batch, "с", 74f, 83f);
		        Assets.player.drawAligned(batch, "м", 100f, 83f);
		        Assets.player.drawAligned(batch, "и", 130f, 83f);
		        Assets.player.drawAligned(batch, "т", 161f, 83f);
		        Assets.player.drawAligned(batch, "ь", 189f, 83f);
		        Assets.player.drawAligned(batch, "б", 218f, 83f);
		        Assets.player.drawAligned(batch, "ю", 244f, 83f);
			}
		}
		// The shift key is built from a left piece, two middle pieces and a right piece across x
		// 0..48, matching shiftButton, with the arrow on top.
		batch.r(Assets.keyLeftRegion, 0.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 12.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 24.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyRightRegion, 36.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.arrowRegion, 13.0f, 43.0f, 22f, 26f);
		// Language key across x 48..96, matching languageButton; its label names the layout a tap
		// switches to, e.g. RU while the Latin keys show.
		batch.r(Assets.keyLeftRegion, 48.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 60.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 72.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyRightRegion, 84.0f, 40.0f, 12.0f, 32.0f);
		if (cyrillicLayout == false) {
			Assets.player.drawScaled(batch, "RU", 116f, 48f, 2.0f);
		} else {
			Assets.player.drawScaled(batch, "EN", 120f, 48f, 2.0f);
		}
		// Space bar pieces run from x 160 to 272, where the Enter key begins.
		batch.r(Assets.keyLeftRegion, 160.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 172.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 184.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 196.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 208.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 220.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 232.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 244.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 256.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyRightRegion, 260.0f, 40.0f, 12.0f, 32.0f);
		// The ! and ? keys use exclaimButton's and questionButton's numbers.
		batch.r(Assets.keyRegion, 96.0f, 40.0f, 32.0f, 32.0f);
        Assets.player.drawScaled(batch, "!", 214f, 48f, 2.0f);
		batch.r(Assets.keyRegion, 128.0f, 40.0f, 32.0f, 32.0f);
        Assets.player.drawScaled(batch, "?", 275f, 48f, 2.0f);
		// Backspace at x 272, y 75 sits above Enter at y 40, matching backspaceButton and
		// submitButton.
		batch.r(Assets.keyLeftRegion, 272.0f, 75.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 284.0f, 75.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 296.0f, 75.0f, 12.0f, 32.0f);
		batch.r(Assets.keyRightRegion, 308.0f, 75.0f, 12.0f, 32.0f);
		batch.s(Assets.arrowRegion, 284.0f, 79.0f, 11.0f, 13f, 22f, 26f, 1.0f, 1.0f, 90.0f);
		batch.r(Assets.keyLeftRegion, 272.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 284.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyMiddleRegion, 296.0f, 40.0f, 12.0f, 32.0f);
		batch.r(Assets.keyRightRegion, 308.0f, 40.0f, 12.0f, 32.0f);
        Assets.player.drawScaled(batch, "Enter", 980f, 52f, 3.5f);
        // The ok key is drawn here but sits beside the name field at okButton's numbers, so it
        // shows only while the keyboard is open, the only state that tests okButton.
        batch.r(Assets.keyRegion, 263.0f, 422.0f, 32f, 32f);
        Assets.player.drawScaled(batch, "ok", 950f, 434f, 3.5f);
	}

	public void updateState(float deltaTime) {
		// States 10 and 12 replace this screen with a new GameScreen3 on every frame they are
		// reached. State 10 sets gameStarted, flipped and remoteTurn. State 12 clears gameStarted
		// and remoteTurn and leaves flipped as it is. States 1 to 3 only handle input here; all
		// drawing happens in renderMenu.
		switch (gameState) {
		// There is no default case, so any other value, such as the initial 0, makes this call do
		// nothing.
		case 1:
			handleKeyboardInput();
			break;
		case 2:
			handleMenuInput();
			break;
        case 3:
            handleSignInInput();
            break;
		case 10:
			GameScreen3.gameStarted = true;
			GameScreen3.flipped = true;
			GameScreen3.remoteTurn = true;
			game.g(new GameScreen3(game));
			break;
		case 12:
			// flipped is not touched here, so it keeps the false set by this screen's constructor
			// unless other code has changed it.
			GameScreen3.gameStarted = false;
			GameScreen3.remoteTurn = false;
			game.g(new GameScreen3(game));
			break;
		}
	}
	
}
