/*
 * Runs the game's account screen, which has five parts: a view of the stored account, a login
 * form, a registration form typed on an on-screen keyboard, a Google sign-in prompt, and status
 * views shown after a request is sent. Each frame, g calls update and then drawScene, and both
 * dispatch on the static screenState, so a state set by a touch handler is drawn in the same
 * frame. A keyboard tap goes through the key rectangles to onKeyPressed and then typeCharacter,
 * which appends to userName, password or retypedPassword; screenState or focusField picks the
 * field. Login and registration send a colon-separated command through game.game and wait in
 * states 100 and 110, while states 8, 10 and 12, read only by update, switch to other screens.
 */
package ua.selvotor.androidgames.triada;

import java.util.Hashtable;
import java.util.Map;

/**
 * Handed to game.g as the current screen. The static fields below keep their values when a handler
 * replaces this screen with a new AuthScreen. Instance fields such as retypedPassword, focusField,
 * maskedPassword and the toggles start over with each instance.
 */
public class AuthScreen implements e.c.a.n {
    /**
     * Current view, read by both update and drawScene. 1 and 5 are the login form with the name or
     * the password field active, 2 is the stored-account view, 3 the Google prompt, 6
     * registration, and 100 and 110 the status views after login and registration. Static, so all
     * instances share it, and each constructor overwrites it with 2 or 3.
     */
    static int screenState;
    MainGame game;
    e.c.a.s.i camera;
    com.badlogic.gdx.graphics.g2d.a batch;
    /**
     * Hit rectangles in the 320x480 camera space, given as x, y, width, height. The draw methods
     * put their artwork at the same coordinates, so moving a control means editing both the
     * rectangle here and its draw calls.
     */
    com.badlogic.gdx.math.f loginButton;
    com.badlogic.gdx.math.f checkInButton;
    com.badlogic.gdx.math.f layoutButton;
    com.badlogic.gdx.math.f fieldSwitchButton;
    com.badlogic.gdx.math.f shiftButton;
    com.badlogic.gdx.math.f backspaceButton;
    com.badlogic.gdx.math.f exclamationButton;
    com.badlogic.gdx.math.f questionButton;
    com.badlogic.gdx.math.f userNameField;
    com.badlogic.gdx.math.f passwordField;
    com.badlogic.gdx.math.f retypeField;
    com.badlogic.gdx.math.f backButton;
    com.badlogic.gdx.math.f formBackButton;
    com.badlogic.gdx.math.f googleButton;
    com.badlogic.gdx.math.f closeButton;
    /**
     * Set false only by the registration Check-in press when the two passwords differ.
     * drawRegistration then shows the mismatch text, and tapping either password field sets it
     * back to true.
     */
    boolean passwordsMatch=true;


    /**
     * Name and password typed into the forms. They are static and the constructor does not clear
     * them, so typed text survives a new AuthScreen. handleMenuTouch empties each one when its
     * field is tapped in state 2.
     */
    public static String userName = "";
    public static String password = "";

    /**
     * Read by onKeyPressed to pick the character and by drawKeyboard to pick the labels.
     * cyrillicLayout starts true, so each new instance opens with the Cyrillic rows, and shift
     * starts off.
     */
    boolean shiftOn=false;
    boolean cyrillicLayout=true;
    String retypedPassword="";
    com.badlogic.gdx.math.h touchPoint;
    /**
     * Keys stored by index 0 to 78. Indices 0–26 are Latin letters and the dot, 27–57 Cyrillic
     * letters, 58–68 the Cyrillic digit row with minus, and 69–78 Latin digits. onKeyPressed
     * switches on this index, so the order of the constructor loops must not change.
     */
    public final Map<Integer, KeyButton> keyButtons;
    /**
     * Scratch reference reused by the constructor and the hit-test loops; it holds whichever key
     * was looked up last.
     */
    public KeyButton currentKey;
    /**
     * One dot per character of ScoreStorage.password, built by drawLogin. It grows only when the
     * stored password is longer than the current mask.
     */
    String maskedPassword="";
    /**
     * Width of the text being typed into. updateTextWidth writes it and typeCharacter compares it
     * with 330.
     */
    int textWidth=0;
    /**
     * True when the last login used ScoreStorage's saved name and password. In that case update
     * case 8 does not save them again.
     */
    boolean storedAccountUsed=false;
    /**
     * Active registration field: 1 is the name, 5 the password and 7 the retyped password. These
     * match the numbers screenState uses for the login form fields, so the draw and hit code can
     * share the field rectangles.
     */
    int focusField=1;
    /**
     * Both fields are static. overlayVisible makes drawScene cover the screen with regionB0 and
     * makes handleMenuTouch ignore touches. pendingScreen picks the message in drawStatus (20, 40
     * or 50) and what the status handlers do; they set it back to 0, and the constructor does not
     * touch it.
     */
    static boolean overlayVisible=false;
    static int pendingScreen=0;

    /**
     * Sets up the camera, the hit rectangles and the 79 keys, resets three GameScreen3 flags and
     * BitmapTextRenderer.lastWidth, and picks the starting view. Because screenState is static,
     * building a new instance also resets the view for the screen it replaces.
     */
    public AuthScreen(final MainGame game) {
        this.game = game;
        camera = new e.c.a.s.i(320, 480);
        camera.a.j(320 / 2, 480 / 2, 0);
        batch = new com.badlogic.gdx.graphics.g2d.a();

        // Check-in sits 61 units below Log-in (219 versus 280) and has the same 195x51 size.
        // drawLogin, drawRegistration and drawUserNotFound draw regionZ boxes on exactly these
        // rectangles.
        checkInButton = new com.badlogic.gdx.math.f(62, 219, 195, 51);
        loginButton = new com.badlogic.gdx.math.f(62, 280, 195, 51);
        layoutButton=new com.badlogic.gdx.math.f(48,40,48,32);
        fieldSwitchButton=new com.badlogic.gdx.math.f(272,40,48,32);
        shiftButton=new com.badlogic.gdx.math.f(0,40,48,32);
        backspaceButton=new com.badlogic.gdx.math.f(272,75,48,32);
        exclamationButton=new com.badlogic.gdx.math.f(96,40,32,32);
        questionButton=new com.badlogic.gdx.math.f(128,40,32,32);
        // The name, password and retype fields stack 58 units apart, at y 418, 360 and 302. Each
        // is 205x40 and matches the regionC0 box drawn for it, and the same rectangles serve both
        // the login and the registration forms.
        userNameField=new com.badlogic.gdx.math.f(58,418,205,40);
        passwordField=new com.badlogic.gdx.math.f(58,360,205,40);
        retypeField=new com.badlogic.gdx.math.f(58,302,205,40);
        // backButton, at the lower left, serves state 2 and the two status views. formBackButton,
        // at 10,223, serves both forms, where regionG is drawn at the same spot.
        backButton=new com.badlogic.gdx.math.f(20,60,40,40);
        formBackButton=new com.badlogic.gdx.math.f(10,223,40,40);
        // Clears GameScreen3's static flags each time this screen is built. update cases 10 and 12
        // set the flags they need again before switching to GameScreen3.
        GameScreen3.flipped=false;
        GameScreen3.gameStarted=false;
        GameScreen3.multiplayerEnabled=false;
        // googleButton matches the signInButtonRegion drawn in drawGoogleSignIn, and closeButton
        // matches the regionV drawn at 280,300.
        googleButton=new com.badlogic.gdx.math.f(131,237.5f,58,58);
        closeButton=new com.badlogic.gdx.math.f(280,300,20,20);
        BitmapTextRenderer.lastWidth=0;
        touchPoint = new com.badlogic.gdx.math.h();

            // The Google prompt, state 3, opens only when game.musicEnabled is false,
            // game.networkAvailable is true and HighScores.progress[3] is 0. In every other case
            // the screen starts on the stored-account view, state 2.
            if (game.musicEnabled==false && game.networkAvailable==true&&HighScores.progress[3]==0){
                screenState=3;
            }
            else{
                screenState=2;
            }
        // Filled under a running index with no gaps from 0 to 78, so the hit-test loops and
        // drawKeyboard can fetch keys by loop counter.
        keyButtons = new Hashtable<>();
        int x;
        int index = 0;
        // 1. Q W E R T Y U I O P (0–9)
        for (x = 0; x < 300; x += 32) {
            // Ten 32x32 Latin keys at y 145. x runs 0, 32, …, 288 and stops at 320, which is not
            // below 300, giving indices 0–9.
            currentKey = new KeyButton(1, 0, x, 145);
            keyButtons.put(index++, currentKey);
            currentKey.setBounds(currentKey.position.a, currentKey.position.b, 32, 32);
        }

// 2. A S D F G H J K L (10–18)
        for (x = 16; x < 304; x += 32) {
            // Nine keys offset by 16: x runs 16, 48, …, 272 and 304 fails the test, giving indices
            // 10–18.
            currentKey = new KeyButton(1, 0, x, 110);
            keyButtons.put(index++, currentKey);
            currentKey.setBounds(currentKey.position.a, currentKey.position.b, 32, 32);
        }

// 3. Z X C V B N M . (19–26)
        for (x = 8; x < 261; x += 32) {
            // Eight keys from x 8 to 232 (264 is past 261), giving indices 19–26. The eighth one
            // types the dot.
            currentKey = new KeyButton(1, 0, x, 75);
            keyButtons.put(index++, currentKey);
            currentKey.setBounds(currentKey.position.a, currentKey.position.b, 32, 32);
        }
        for (x = 1; x < 300; x+=29) {
            // The Cyrillic rows use kind 2 and 28-wide keys on a 29-unit pitch. x = 1, 30, …, 291
            // gives eleven keys, indices 27–37.
            currentKey = new KeyButton(2, 0, x, 145);
            keyButtons.put(index++, currentKey);
            currentKey.setBounds(currentKey.position.a, currentKey.position.b, 28, 32);
        }
        for (x = 1; x < 300; x+=29) {
            // Second Cyrillic row, with the same eleven positions at y 110, indices 38–48.
            currentKey = new KeyButton(2, 0, x, 110);
            keyButtons.put(index++, currentKey);
            currentKey.setBounds(currentKey.position.a, currentKey.position.b, 28, 32);
        }
        for (x = 7; x < 261; x+=29) {
            // Third Cyrillic row, starting at x 7: 7, 36, …, 239 gives nine keys (268 is past
            // 261), indices 49–57.
            currentKey = new KeyButton(2, 0, x, 75);
            keyButtons.put(index++, currentKey);
            currentKey.setBounds(currentKey.position.a, currentKey.position.b, 28, 32);
        }
        for (x = 1; x < 300; x+=29) {
            // Cyrillic digit row at y 180, eleven keys, indices 58–68. The eleventh key, at x 291,
            // types the minus sign.
            currentKey = new KeyButton(2, 0, x, 180);
            keyButtons.put(index++, currentKey);
            currentKey.setBounds(currentKey.position.a, currentKey.position.b, 28, 32);
        }
        for (x = 0; x < 300; x += 32) {
            // Latin digit row, added last: ten 32-wide keys at y 180, indices 69–78. It shares the
            // y band of the Cyrillic digit row, and drawKeyboard and onKeyPressed tell the two
            // rows apart by layout.
            currentKey = new KeyButton(1, 0, x, 180);
            keyButtons.put(index++, currentKey);
            currentKey.setBounds(currentKey.position.a, currentKey.position.b, 32, 32);
        }
    }

    /**
     * Draws state 6: three fields with their text and the Check-in button. It then covers the two
     * fields that are not focused, and draws either the three hints or, after a failed comparison,
     * the mismatch text in place of the two password hints.
     */
    private void drawRegistration() {
        batch.r(Assets.regionB0,0,0,320,480);
        batch.r(Assets.regionG,10,223,40,40);
        batch.r(Assets.regionC0,58,418,205,40);
        Assets.player.drawCenter(batch,userName,58,431,2);
        // Each field gets two regionE0 strips from batch.s. One sits at its top edge (y + 32) with
        // 0 as the last argument; the other sits at its bottom edge with 180 and x shifted by 1.
        // The same pattern repeats for every field and for the keyboard panel.
        batch.s(Assets.regionE0,58,418+32,102,4,205,8,1,1,0);
        batch.s(Assets.regionE0,58+1,418,102,4,205,8,1,1,180);

        batch.r(Assets.regionC0,58,360,205,40);
        batch.s(Assets.regionE0,58,360+32,102,4,205,8,1,1,0);
        batch.s(Assets.regionE0,58+1,360,102,4,205,8,1,1,180);
        Assets.player.drawCenter(batch,password,58,360+13,2);

        batch.r(Assets.regionC0,58,302,205,40);
        batch.s(Assets.regionE0,58,302+32,102,4,205,8,1,1,0);
        batch.s(Assets.regionE0,58+1,302,102,4,205,8,1,1,180);
        Assets.player.drawCenter(batch,retypedPassword,58,302+13,2);

        // Notify
        boolean fieldsIncomplete = password.length()<3|userName.length()<3||retypedPassword.length()<3;
        // When any field has fewer than 3 characters, the Check-in box and label are drawn after
        // batch.x(1,1,1,0.5f) and before the reset to 1. This is the same length test
        // handleRegistrationTouch applies before it sends anything.
        if (fieldsIncomplete)
        {
            batch.x(1, 1, 1, 0.5f);

        }

        batch.r(Assets.regionZ, 62, 219, 195, 51);
        batch.r(Assets.regionT,78,232,25,25);
        if ( HighScores.progress[0]==1)
        {
            Assets.player.drawScaled(batch,"РЕГИСТРАЦИЯ",275, 238,2.5f);
        }
        else
        {
            Assets.player.drawScaled(batch,"CHECK IN",245, 237,2);
        }
        batch.x(1, 1, 1, 1);

        // The field whose number equals focusField is left uncovered; the other two get regionB0
        // drawn over them between the 0.5 and 1 batch.x calls. For example, focusField 5 covers
        // the name box at 418 and the retype box at 302.
        if(focusField!=1)
        {
            batch.x(1,1,1,0.5f);
            batch.r(Assets.regionB0,58,418,205,40);
            batch.x(1,1,1,1);
        }
        if(focusField!=5)
        {
            batch.x(1,1,1,0.5f);
            batch.r(Assets.regionB0,58,360,205,40);
            batch.x(1,1,1,1);
        }
        if(focusField!=7)
        {
            batch.x(1,1,1,0.5f);
            batch.r(Assets.regionB0,58,302,205,40);
            batch.x(1,1,1,1);
        }

        // TEXT-----------------------------------------------------------------------------------
        // TEXT-----------------------------------------------------------------------------------
        if (passwordsMatch) {
            // progress[0] equal to 1 selects the Russian strings and any other value selects
            // English. Every draw method here uses this test except drawGoogleSignIn, which tests
            // for 0.
            if ( HighScores.progress[0]==1)
            {
                Assets.player.drawScaled(batch,"Введите свое имя",240,407,3);
                Assets.player.drawScaled(batch,"Введите свой пароль",210,349,3);
                Assets.player.drawScaled(batch,"Повторите свой пароль",180,291,3);
            }
            else{
                Assets.player.drawScaled(batch,"Enter your name",270,407,3);
                Assets.player.drawScaled(batch,"Enter your password",220,349,3);
                Assets.player.drawScaled(batch,"Retype your password",200,291,3);
            }

        }
        else{
            // In the mismatch branch the name hint stays, and both password hints are replaced by
            // the same message drawn between batch.x(1,0,0,1) and the reset.
            if ( HighScores.progress[0]==1)
            {
                Assets.player.drawScaled(batch,"Введите свое имя",240,407,3);
                batch.x(1,0,0,1);
                Assets.player.drawScaled(batch,"Пароли не совпадают",200,349,3);
                Assets.player.drawScaled(batch,"Пароли не совпадают",200,291,3);
                batch.x(1,1,1,1);
            }
            else{
                Assets.player.drawScaled(batch,"Enter your name",270,407,3);
                batch.x(1,0,0,1);
                Assets.player.drawScaled(batch,"Passwords do not match",165,349,3);
                Assets.player.drawScaled(batch,"Passwords do not match",165,291,3);
                batch.x(1,1,1,1);
            }

        }
    }

    /**
     * Shared by states 100 and 110. pendingScreen 20, 40 and 50 show the not-found, wrong-password
     * and already-exists messages. Any other value, including the 0 the handlers leave behind,
     * shows regionG and the server-connection text. Two full-screen regionB0 draws come first,
     * beneath the message.
     */
    private void drawStatus() {
        batch.r(Assets.regionB0,0,0,320,480);
        batch.r(Assets.regionB0,0,0,320,480);
        switch (pendingScreen){
            case 20:
                drawUserNotFound();
                break;
            case 40:
                drawWrongPassword();
                break;
            case 50:
                drawUserExists();
                break;
            default:
                batch.r(Assets.regionG,20,60,40,40);
                if ( HighScores.progress[0]==1)
                {
                    Assets.player.drawScaled(batch,"Подключение к серверу",150,407,3);
                }
                else{
                    Assets.player.drawScaled(batch,"Server connection",240,407,3);
                }
        }



    }

    // login form handler: name and password fields at 58,418 and 58,360
    private void handleFormTouch() {
        // Handles states 1 and 5. When e.c.a.g.d.d() is true, the values of e.c.a.g.d.e() and f()
        // go through camera.a into touchPoint. The rectangles are then tested in order and the
        // first hit returns, so the keyboard loops run only when no control was hit.
        if (e.c.a.g.d.d()) {
            camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
            // Only the inactive field is tested: in state 1 a tap on the password box switches to
            // 5, otherwise a tap on the name box switches to 1. Unlike in handleMenuTouch,
            // switching here keeps the text already typed.
            if (screenState == 1) {

                if (BoundsUtil.contains(passwordField, touchPoint.a, touchPoint.b)) {
                    screenState = 5;
                    game.game.hideAd();
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                    return;
                }
                ;

            } else {
                if (BoundsUtil.contains(userNameField, touchPoint.a, touchPoint.b)) {
                    screenState = 1;
                    game.game.hideAd();
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                    return;
                }
                ;

            }

            // Log-in needs both fields to hold at least 3 characters; shorter input still uses up
            // the tap and returns. On success, an open connection is dropped and a new one opened,
            // and '2:name:password:' is sent with ScoreStorage.stage appended. For name 'ann' and
            // password 'abc' that is '2:ann:abc:' plus the stage. State 100 then shows drawStatus.
            if (BoundsUtil.contains(loginButton, touchPoint.a, touchPoint.b)) {
                System.out.println("passwordString.length()= " + password.length() + "  nameString.length()= " + userName.length());
                if (password.length()>=3 & userName.length()>=3) {

                if (MainGame.connected==true) game.game.disconnectServer();


                screenState = 100;
                    System.out.println("ВХОД");
                    game.game.connectServer();
                    game.game.sendCommand("2:" + userName + ":" + password+":"+ScoreStorage.stage);
                    Assets.applySoundSetting(Assets.clickSoundEffect);

                }

                return;
            }
            // Going back to state 2 keeps the typed text, because userName and password are static
            // and only handleMenuTouch clears them.
            if (BoundsUtil.contains(formBackButton, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                screenState = 2;
                return;
            }
            // Shift stays on until pressed again; typing a letter does not turn it off.
            if (BoundsUtil.contains(shiftButton, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                if (shiftOn == false) {
                    shiftOn = true;
                } else shiftOn = false;
                return;
            }
            // Toggles between states 1 and 5 without a click sound and without clearing either
            // field.
            if (BoundsUtil.contains(fieldSwitchButton, touchPoint.a, touchPoint.b)) {
                if (screenState == 1) {
                    screenState = 5;
                } else screenState = 1;
                return;
            }
            // '!' and '?' go straight to typeCharacter, so they type the same in either layout and
            // with or without shift.
            if (BoundsUtil.contains(exclamationButton, touchPoint.a, touchPoint.b)) {
                typeCharacter("!");
                return;
            }
            if (BoundsUtil.contains(questionButton, touchPoint.a, touchPoint.b)) {
                typeCharacter("?");
                return;
            }
            if (BoundsUtil.contains(layoutButton, touchPoint.a, touchPoint.b)) {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                if (cyrillicLayout == true) {
                    cyrillicLayout = false;
                } else cyrillicLayout = true;
                return;
            }
            // Removes the last character of the field picked by screenState: 1 edits the name, any
            // other value the password. An empty field is left as it is, and no sound plays.
            if (BoundsUtil.contains(backspaceButton, touchPoint.a, touchPoint.b)) {
                if (screenState == 1) {
                    if (userName.length() >= 1){
                        Assets.applySoundSetting(Assets.clickSoundEffect);
                        userName = userName.substring(0, userName.length() - 1);
                    }
                }
                else{
                    if (password.length() >= 1){
                        Assets.applySoundSetting(Assets.clickSoundEffect);
                        password = password.substring(0, password.length() - 1);
                    }
                }
                return;
            }
            // In the Latin layout the scan covers indices 0–57 and then 69–79; the null check
            // covers index 79, which the constructor never fills. In the Cyrillic layout it covers
            // 27 up to the map size. The first key whose bounds contain the touch goes to
            // onKeyPressed, which types nothing for an index from the other layout.
            if (!cyrillicLayout) {
                for (int i = 0; i < 58; i++) {
                    currentKey = keyButtons.get(i);
                    if (currentKey != null && BoundsUtil.contains(currentKey.bounds, touchPoint.a, touchPoint.b)) {
                        onKeyPressed(i);
                        return;
                    }
                }
                for (int i = 69; i < 80; i++) {
                    currentKey = keyButtons.get(i);
                    if (currentKey != null && BoundsUtil.contains(currentKey.bounds, touchPoint.a, touchPoint.b)) {
                        onKeyPressed(i);
                        return;
                    }
                }
            }
            else {
                for (int i = 27; i < keyButtons.size(); i++) {
                    currentKey = keyButtons.get(i);
                    if (currentKey != null && BoundsUtil.contains(currentKey.bounds, touchPoint.a, touchPoint.b)) {
                        onKeyPressed(i);
                        return;
                    }
                }

            }
        }
    }
    // googleButton 131 237.5f  58x58
    private void drawGoogleSignIn() {
        batch.r(Assets.regionB0,20,197,280,125);
        if(HighScores.progress[0]==0) {
            float width=0;
            width=Assets.player.advanceHalf(batch,"Sign in to your Google Account",550,390);
            Assets.player.drawScaled(batch,"Sign in to your Google Account",840-width,300,3.5f);
            width=Assets.player.advanceHalf(batch,"To to earn achievements",550,390);
            Assets.player.drawScaled(batch,"To to earn achievements",840-width,230,3.5f);
            width=Assets.player.advanceHalf(batch,"and play online",550,390);
            Assets.player.drawScaled(batch,"and play online",840-width,215,3.5f);
        }
        else{
            float width=0;
            width=Assets.player.advanceHalf(batch,"Войдите в Google аккаунт",550,390);
            Assets.player.drawScaled(batch,"Войдите в Google аккаунт",840-width,300,3.5f);
            width=Assets.player.advanceHalf(batch,"Чтобы зарабатывать достижения",550,390);
            Assets.player.drawScaled(batch,"Чтобы зарабатывать достижения",840-width,230,3.5f);
            width=Assets.player.advanceHalf(batch,"и играть онлайн",550,390);
            Assets.player.drawScaled(batch,"и играть онлайн",840-width,215,3.5f);
        }

        batch.r(Assets.signInButtonRegion,131,237.5f,58,58);
        batch.r(Assets.signInIconRegion,131+10,248,37,38);
        batch.r(Assets.regionV,280,300,20,20);

    }
    /**
     * The sign-in button first calls HighScores.setProgress3(1) and saves. If
     * game.networkAvailable is false it then calls game.game.updateNetworkState() and reads the
     * flag again. Only when the flag is now true does the click sound play and, with musicEnabled
     * false, the view move to state 2; otherwise the prompt stays.
     */
    private void handleGoogleTouch(){
        if (e.c.a.g.d.d()) {
            camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
            if (BoundsUtil.contains(googleButton, touchPoint.a, touchPoint.b)) {
                HighScores.setProgress3(1);
                HighScores.save();
                if (!game.networkAvailable) game.game.updateNetworkState();
                if (game.networkAvailable==true)
                {
                    if (game.musicEnabled==false){
                        screenState=2;
                    }
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                }
                return;
            }
            // Close returns to state 2 and records and saves the same progress value as the
            // sign-in button.
            if (BoundsUtil.contains(closeButton, touchPoint.a, touchPoint.b)) {
                screenState=2;
                Assets.applySoundSetting(Assets.clickSoundEffect);
                HighScores.setProgress3(1);
                HighScores.save();
            }
        }
    }
    // main login screen: field selection, log in / log out, registration and back buttons
    private void handleMenuTouch() {
        // Handles state 2. While overlayVisible is true the whole handler is skipped, so no tap
        // reaches the controls under the full-screen cover drawScene draws at that time.
        if (overlayVisible==false)
        if (e.c.a.g.d.d()) {
            camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));

            // -----   userName field
            if (BoundsUtil.contains(userNameField, touchPoint.a, touchPoint.b)) {
                // Tapping a field empties it before switching to the form, so that field always
                // starts blank, while the other static field keeps its old text.
                screenState = 1;
                userName = "";
                game.game.hideAd();
                Assets.applySoundSetting(Assets.clickSoundEffect);
                return;
            }
            if (BoundsUtil.contains(passwordField, touchPoint.a, touchPoint.b)) {
                screenState = 5;
                password = "";
                game.game.hideAd();
                Assets.applySoundSetting(Assets.clickSoundEffect);
                return;
            }

            if (BoundsUtil.contains(loginButton, touchPoint.a, touchPoint.b)) {
                // This button toggles. When ScoreStorage.online is true it disconnects and clears
                // the flag, and the view stays in state 2. Otherwise it logs in with the stored
                // credentials if both are at least 3 characters long, reusing an open connection,
                // and sets storedAccountUsed so update case 8 skips saving them.
                if (ScoreStorage.online) {
                    game.game.disconnectServer();
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                    ScoreStorage.online=false;
                }
                else if (ScoreStorage.password.length() >= 3 & ScoreStorage.playerName.length() >= 3) {
                        screenState = 100;
                        System.out.println("ВХОД");
                        if (MainGame.connected == false) game.game.connectServer();
                        game.game.sendCommand("2:" + ScoreStorage.playerName + ":" + ScoreStorage.password + ":" + ScoreStorage.stage);
                        storedAccountUsed=true;
                        Assets.applySoundSetting(Assets.clickSoundEffect);
                }

                return;
            }
            // -----   Registration button
            if (BoundsUtil.contains(checkInButton, touchPoint.a, touchPoint.b)) {
                // Registration opens with focusField as it was left; a new AuthScreen starts it at
                // 1.
                screenState = 6;
                Assets.applySoundSetting(Assets.clickSoundEffect);
                return;
            }
            // -----   backButton      return game to MenuScreen
            if (BoundsUtil.contains(backButton, touchPoint.a, touchPoint.b)) {
                // Leaves for MenuScreen without calling disconnectServer.
                Assets.applySoundSetting(Assets.clickSoundEffect);
                game.g(new MenuScreen(game));
                return;
            }
        }
    }

    // registration form handler: 3 fields 205x40 at 58,418, 58,360, 58,302
    private void handleRegistrationTouch() {
        // Handles state 6 with the same order of tests as handleFormTouch, but the active field
        // comes from focusField instead of screenState. Tapping either password box also clears an
        // earlier mismatch, so the hints return.
        if (e.c.a.g.d.d()) {
            camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));
            if(BoundsUtil.contains(passwordField, touchPoint.a, touchPoint.b))
            {
                passwordsMatch=true;
                focusField=5;
                game.game.hideAd();
                Assets.applySoundSetting(Assets.clickSoundEffect);
                return;
            };
            if(BoundsUtil.contains(userNameField, touchPoint.a, touchPoint.b))
            {
                focusField=1;
                game.game.hideAd();
                Assets.applySoundSetting(Assets.clickSoundEffect);
                return;
            };
            if(BoundsUtil.contains(retypeField, touchPoint.a, touchPoint.b))
            {
                passwordsMatch=true;
                focusField=7;
                game.game.hideAd();
                Assets.applySoundSetting(Assets.clickSoundEffect);
                return;
            };
            // Going back to state 2 keeps all three fields. retypedPassword survives too, because
            // this instance stays current.
            if(BoundsUtil.contains(formBackButton, touchPoint.a, touchPoint.b))
            {

                Assets.applySoundSetting(Assets.clickSoundEffect);
                screenState=2;
                return;
            };
            if(BoundsUtil.contains(shiftButton, touchPoint.a, touchPoint.b))
            {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                if(shiftOn==false) {
                    shiftOn = true;
                }
                else shiftOn=false;
                return;
            };
            // Check-in needs all three fields to hold at least 3 characters; otherwise the tap
            // does nothing. The click sound plays once that test passes. Matching passwords reopen
            // the connection, send '1:name:password:' plus ScoreStorage.stage, and move to state
            // 110; a mismatch only sets passwordsMatch false.
            if(BoundsUtil.contains(checkInButton, touchPoint.a, touchPoint.b))
            {
                // both passwords must match before registering
                if (password.length()>=3 & retypedPassword.length()>=3 & userName.length()>=3) {
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                    if (password.equals(retypedPassword)) {
                        if (MainGame.connected==true)game.game.disconnectServer();
                        game.game.connectServer();
                        game.game.sendCommand("1:" + userName + ":" + password + ":"+ScoreStorage.stage);
                        storedAccountUsed=false;
                        screenState = 110;
                    }
                    else{
                        passwordsMatch=false;
                    }
                }

                return;
            };
            if(BoundsUtil.contains(fieldSwitchButton, touchPoint.a, touchPoint.b))
            {
                // Alternates between the name and password fields only; from the retype field (7)
                // it goes to the name field.
                if(focusField==1) focusField=5;
                else focusField=1;
                return;
            };
            if(BoundsUtil.contains(exclamationButton, touchPoint.a, touchPoint.b))
            {
                typeCharacter("!");
                return;
            };
            if(BoundsUtil.contains(questionButton, touchPoint.a, touchPoint.b))
            {
                typeCharacter("?");
                return;
            };
            if(BoundsUtil.contains(layoutButton, touchPoint.a, touchPoint.b))
            {
                Assets.applySoundSetting(Assets.clickSoundEffect);
                if(cyrillicLayout==true){
                    cyrillicLayout=false;
                }
                else cyrillicLayout=true;
                return;
            };

            if(BoundsUtil.contains(backspaceButton, touchPoint.a, touchPoint.b))
            {
                // Backspace edits only the focused field. The three tests are independent, but
                // focusField holds one value, so at most one of them runs.
                if(focusField==1&&userName.length()>=1){
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                    userName = userName.substring(0, userName.length() - 1);
                }
                if(focusField==5&&password.length()>=1){
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                    password = password.substring(0, password.length() - 1);
                }
                if(focusField==7&&retypedPassword.length()>=1){
                    Assets.applySoundSetting(Assets.clickSoundEffect);
                    retypedPassword = retypedPassword.substring(0, retypedPassword.length() - 1);
                }

                return;
            };
            if (!cyrillicLayout) {
                for (int i = 0; i < 58; i++) {
                    currentKey = keyButtons.get(i);
                    if (currentKey != null && BoundsUtil.contains(currentKey.bounds, touchPoint.a, touchPoint.b)) {
                        onKeyPressed(i);
                        return;
                    }
                }
                for (int i = 69; i < 80; i++) {
                    currentKey = keyButtons.get(i);
                    if (currentKey != null && BoundsUtil.contains(currentKey.bounds, touchPoint.a, touchPoint.b)) {
                        onKeyPressed(i);
                        return;
                    }
                }
            } else {
                for (int i = 27; i < keyButtons.size(); i++) {
                    currentKey = keyButtons.get(i);
                    if (currentKey != null && BoundsUtil.contains(currentKey.bounds, touchPoint.a, touchPoint.b)) {
                        onKeyPressed(i);
                        return;
                    }
                }

            }
        }
    }

    // status screen after a login attempt
    private void handleLoginStatusTouch(){
        if (e.c.a.g.d.d()) {
            camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));

            // Handles state 100. With pendingScreen 40, any touch installs a new AuthScreen, whose
            // constructor resets the static screenState to 2 or 3. The handler then clears
            // pendingScreen, which the constructor leaves alone, and disconnects.
            if (pendingScreen == 40){
                game.g(new AuthScreen(game));
                pendingScreen=0;
                game.game.disconnectServer();
            }
            // For the not-found result (20), only a tap on the Check-in rectangle, which
            // drawUserNotFound draws in the same place, goes on to registration in state 6.
            if (pendingScreen == 20 &BoundsUtil.contains(checkInButton, touchPoint.a, touchPoint.b)){
                screenState = 6;

        Assets.applySoundSetting(Assets.clickSoundEffect);
                pendingScreen=0;
                return;
            }
            // back to a fresh login screen
            if(BoundsUtil.contains(backButton, touchPoint.a, touchPoint.b))
            {
        // This works whatever pendingScreen holds, so the user can leave while the
        // server-connection text is still shown.
        Assets.applySoundSetting(Assets.clickSoundEffect);
                game.g(new AuthScreen(game));
                pendingScreen=0;
                game.game.disconnectServer();
                return;
            };
        }
    }

    // status screen after a registration attempt
    private void handleRegistrationStatusTouch(){
        if (e.c.a.g.d.d()) {
            camera.a(touchPoint.j(e.c.a.g.d.e(), e.c.a.g.d.f(), 0));

            //  touch anywhere to return to the registration form
            if(pendingScreen!=0)
            {
        Assets.applySoundSetting(Assets.clickSoundEffect);
                screenState=6;
                focusField=1;
                pendingScreen=0;
                return;
            };
            // back to game.Screen MenuScreen
            if(BoundsUtil.contains(backButton, touchPoint.a, touchPoint.b))
            {
        Assets.applySoundSetting(Assets.clickSoundEffect);
                game.g(new MenuScreen(game));
                game.game.disconnectServer();
                return;
            };
        }
    }

    /**
     * Appends ch to the field chosen by focusField in state 6, or by screenState 1 or 5; in any
     * other state nothing happens. The width of the current text, measured by updateTextWidth,
     * must be below 330 before the append, so the last accepted character can carry the text past
     * 330. For example, width 320 accepts one more character, and the next is refused.
     */
    public void typeCharacter(String ch) {
        if (screenState == 6) {
            if(focusField==1) {
                updateTextWidth(userName);
                if (textWidth < 330) {
        Assets.applySoundSetting(Assets.clickSoundEffect);
                    System.out.println("addText " + textWidth + "  GAME_TEXT= " + 330);
                    userName = userName + ch;
                }
            }
            if(focusField==5) {
                updateTextWidth(password);
                if (textWidth < 330) {
        Assets.applySoundSetting(Assets.clickSoundEffect);
                    password = password + ch;
                }
            }
            if(focusField==7) {
                updateTextWidth(retypedPassword);
                if (textWidth < 330) {
        Assets.applySoundSetting(Assets.clickSoundEffect);
                    retypedPassword = retypedPassword + ch;
                }
            }
        } else {
            if (screenState == 1) {
                updateTextWidth(userName);
                if (textWidth < 330) {
        Assets.applySoundSetting(Assets.clickSoundEffect);
                    System.out.println("addText " + textWidth + "  GAME_TEXT= " + 330);
                    userName = userName + ch;
                }
            }
            if (screenState == 5) {
                updateTextWidth(password);
                if (textWidth < 330) {
        Assets.applySoundSetting(Assets.clickSoundEffect);
                    password = password + ch;
                }
            }
        }
    }

    /**
     * Clears through e.c.a.g.g, updates the camera and passes camera.f to the batch, draws the
     * background, then regionG at backButton and the view for screenState. States with no case
     * here, such as 8, 10 and 12, show only the background and regionG for that frame.
     */
    public void drawScene(float deltaTime){
        e.c.a.g.g.c(0, 0, 0.2f, 1);
        e.c.a.g.g.F(16384);

        camera.c();
        batch.y(camera.f);

        batch.q();
        batch.i();
        batch.r(Assets.backgroundRegion,0,0,320,480);

        batch.u();
        batch.t();
        batch.i();
        batch.r(Assets.regionG,20,60,40,40);
        // States 1 and 5 share the form and keyboard, and 100 and 110 share drawStatus, whose
        // content depends on pendingScreen.
        switch (screenState){
            case 1:
                drawLoginForm();
                drawKeyboard();
                break;
            case 5:
                drawLoginForm();
                drawKeyboard();
            break;
            case 2:
                drawLogin();
                break;
            case 3:
                drawGoogleSignIn();
                break;
            case 110:
                drawStatus();
                break;
            case 100:
                drawStatus();
                break;
            case 6:
                drawRegistration();
                drawKeyboard();
                break;
        }

        // Отрисовка полупрозрачного квадрата
        if (overlayVisible) {
            batch.r(Assets.regionB0,0,0,320,480);
        }
        batch.u();
    }

    /**
     * Message for pendingScreen 40, drawn between batch.x(1,0,0,1) and the reset, so later draws
     * go back to 1,1,1,1.
     */
    public void drawWrongPassword(){
        batch.x(1,0,0,1);
        if ( HighScores.progress[0]==1)
        {
            Assets.player.drawScaled(batch,"Неправильно ввели пароль",130,407,3);
        }
        else{
            Assets.player.drawScaled(batch,"Incorrect password",230,407,3);
        }
        batch.x(1,1,1,1);
    }

    /**
     * update runs before drawScene, so a state set by a touch is drawn in the same frame. When
     * update replaces this screen through game.g, drawScene still runs once more on this instance.
     */
    @Override
    public void g(float deltaTime) {
        update(deltaTime);
        drawScene(deltaTime);
    }

    /**
     * Draws state 2 from ScoreStorage rather than from the typed fields. It shows the saved name,
     * one dot per saved password character, the Log-in button labelled EXIT or LOG IN according to
     * ScoreStorage.online, and Check-in. drawScene calls it only in state 2, so its branches for
     * states 1 and 5 do not take effect there.
     */
    public void drawLogin(){
        {
            boolean fieldsIncomplete=false;
            boolean HUD=true;
            if(screenState==1||screenState==5){
                batch.r(Assets.regionB0,0,0,320,480);
            }
            // Nick name
            batch.r(Assets.regionC0,58,418,205,40);
            Assets.player.drawCenter(batch,ScoreStorage.playerName,58,431,2);
            batch.s(Assets.regionE0,58,418+32,102,4,205,8,1,1,0);
            batch.s(Assets.regionE0,58+1,418,102,4,205,8,1,1,180);
            // Password
            batch.r(Assets.regionC0,58,360,205,40);
            batch.s(Assets.regionE0,58,360+32,102,4,205,8,1,1,0);
            batch.s(Assets.regionE0,58+1,360,102,4,205,8,1,1,180);
            // Notify
            if (ScoreStorage.password.length()<3|ScoreStorage.playerName.length()<3) fieldsIncomplete=true;
            // When either saved value is shorter than 3 characters, the dot mask and the Log-in
            // button are drawn after batch.x(1,1,1,0.5f); the reset to 1 comes just before
            // Check-in.
            if(fieldsIncomplete==true)
            {
                batch.x(1,1,1,0.5f);
            }
            // A 5-character saved password over an empty mask gives '.....'. A shorter saved
            // password keeps the longer mask, because the rebuild runs only when the password is
            // longer.
            if (ScoreStorage.password.length()>maskedPassword.length()){
            maskedPassword="";
                for (int i=0;i<ScoreStorage.password.length();i++){
            maskedPassword=maskedPassword+".";
                }
        }
            Assets.player.drawCenter(batch,maskedPassword,58,360+18,2);
            if(HUD==true){
                // LOG IN / EXIT
                batch.r(Assets.regionZ,62,280,195,51);
                batch.r(Assets.regionT,78,292,25,25);
                // The label follows the same ScoreStorage.online flag that handleMenuTouch toggles
                // on this button.
                if (ScoreStorage.online){
                    if ( HighScores.progress[0]==1)
                    {
                        Assets.player.drawScaled(batch,"ВЫХОД",270,298,2);
                    }
                    else{
                        Assets.player.drawScaled(batch,"EXIT",310,298,2);
                    }
                }else{
                    if ( HighScores.progress[0]==1)
                    {
                        Assets.player.drawScaled(batch,"ВХОД",280,298,2);
                    }
                    else{
                        Assets.player.drawScaled(batch,"LOG IN",265,298,2);
                    }
                }

                // CHECK IN
                batch.x(1,1,1,1);

                batch.r(Assets.regionZ, 62, 219, 195, 51);
                batch.r(Assets.regionT,78,232,25,25);
                if ( HighScores.progress[0]==1)
                {
                    Assets.player.drawScaled(batch,"РЕГИСТРАЦИЯ",275, 238,2.5f);
                }
                else
                {
                    Assets.player.drawScaled(batch,"CHECK IN",245, 237,2);
                }
            }
            if(screenState==1)
            {
                batch.x(1,1,1,0.5f);
                batch.r(Assets.regionB0,58,360,205,40);
                batch.x(1,1,1,1);
            }
            if(screenState==5)
            {
                batch.x(1,1,1,0.5f);
                batch.r(Assets.regionB0,58,418,205,40);
                batch.x(1,1,1,1);
            }
            if( HighScores.progress[0]==1)
            {
                Assets.player.drawScaled(batch,"Введите свое имя",240,407,3);
                Assets.player.drawScaled(batch,"Введите свой пароль",210,349,3);
            }
            else{
                Assets.player.drawScaled(batch,"Enter your name",270,407,3);
                Assets.player.drawScaled(batch,"Enter your password",220,349,3);
            }

        }
    }


    /**
     * Message for pendingScreen 50, a registration answer. handleRegistrationStatusTouch sends any
     * touch back to the form while this message shows.
     */
    public void drawUserExists(){
        batch.x(1,0,0,1);
        if( HighScores.progress[0]==1)
        {
            Assets.player.drawScaled(batch,"Пользователь уже существует!",80,407,3);
        }
        else{
            Assets.player.drawScaled(batch,"User already exists!",220,407,3);
        }
        batch.x(1,1,1,1);

    }

    /**
     * Message for pendingScreen 20, plus regionG at backButton and a Check-in box on
     * checkInButton's rectangle. These are the two controls handleLoginStatusTouch accepts for
     * this result.
     */
    public void drawUserNotFound(){


        batch.x(1,0,0,1);

        if(HighScores.progress[0]==1) {Assets.player.drawScaled(batch,"Такого пользователя не существует",20,300,3);
            Assets.player.drawScaled(batch,"нужно пройти регистрацию",150,280,3);}
        else{
            Assets.player.drawScaled(batch,"Such user does not exist",150,300,3);
            Assets.player.drawScaled(batch,"need to register",250,280,3);
        }
        batch.x(1,1,1,1);
        batch.r(Assets.regionG,20,60,40,40);
        batch.r(Assets.regionZ, 62, 219, 195, 51);
        batch.r(Assets.regionT,78,232,25,25);
        if ( HighScores.progress[0]==1)
        {
            Assets.player.drawScaled(batch,"РЕГИСТРАЦИЯ",275, 238,2.5f);
        }
        else
        {
            Assets.player.drawScaled(batch,"CHECK IN",245, 237,2);
        }

    }
    @Override
    public void pause() {
        // HighScores is saved on pause. The Google handlers also save right after they change it.
        HighScores.save();

    }

    @Override
    public void a() {

    }

    @Override
    public void m() {

    }

    /**
     * Maps a key index to a character by layout and shift. In the Latin layout 0–26 give q…m and
     * '.', and 69–78 give 1–9 and then 0. In the Cyrillic layout 27–57 give letters, 58–67 digits
     * and 68 minus. Shift changes only letters. An index from the other layout matches no case and
     * types nothing. For example, index 10 gives 'a', or 'A' with shift.
     */
    public void onKeyPressed(int index) {
        System.out.println("КНОПКА " + index);
        if (!cyrillicLayout) {
            if (shiftOn != true) {
                switch (index) {
                    case 0:
                        typeCharacter("q");
                        break;
                    case 1:
                        typeCharacter("w");
                        break;
                    case 2:
                        typeCharacter("e");
                        break;
                    case 3:
                        typeCharacter("r");
                        break;
                    case 4:
                        typeCharacter("t");
                        break;
                    case 5:
                        typeCharacter("y");
                        break;
                    case 6:
                        typeCharacter("u");
                        break;
                    case 7:
                        typeCharacter("i");
                        break;
                    case 8:
                        typeCharacter("o");
                        break;
                    case 9:
                        typeCharacter("p");
                        break;
                    case 10:
                        typeCharacter("a");
                        break;
                    case 11:
                        typeCharacter("s");
                        break;
                    case 12:
                        typeCharacter("d");
                        break;
                    case 13:
                        typeCharacter("f");
                        break;
                    case 14:
                        typeCharacter("g");
                        break;
                    case 15:
                        typeCharacter("h");
                        break;
                    case 16:
                        typeCharacter("j");
                        break;
                    case 17:
                        typeCharacter("k");
                        break;
                    case 18:
                        typeCharacter("l");
                        break;
                    case 19:
                        typeCharacter("z");
                        break;
                    case 20:
                        typeCharacter("x");
                        break;
                    case 21:
                        typeCharacter("c");
                        break;
                    case 22:
                        typeCharacter("v");
                        break;
                    case 23:
                        typeCharacter("b");
                        break;
                    case 24:
                        typeCharacter("n");
                        break;
                    case 25:
                        typeCharacter("m");
                        break;
                    case 26:
                        typeCharacter(".");
                        break;
                    case 69:
                        typeCharacter("1");
                        break;
                    case 70:
                        typeCharacter("2");
                        break;
                    case 71:
                        typeCharacter("3");
                        break;
                    case 72:
                        typeCharacter("4");
                        break;
                    case 73:
                        typeCharacter("5");
                        break;
                    case 74:
                        typeCharacter("6");
                        break;
                    case 75:
                        typeCharacter("7");
                        break;
                    case 76:
                        typeCharacter("8");
                        break;
                    case 77:
                        typeCharacter("9");
                        break;
                    case 78:
                        typeCharacter("0");
                        break;
                }
            } else {


                // The shifted Latin cases mirror the ones above with capitals; the dot and the
                // digits 69–78 are unchanged.
                switch (index) {
                    case 0:
                        typeCharacter("Q");
                        break;
                    case 1:
                        typeCharacter("W");
                        break;
                    case 2:
                        typeCharacter("E");
                        break;
                    case 3:
                        typeCharacter("R");
                        break;
                    case 4:
                        typeCharacter("T");
                        break;
                    case 5:
                        typeCharacter("Y");
                        break;
                    case 6:
                        typeCharacter("U");
                        break;
                    case 7:
                        typeCharacter("I");
                        break;
                    case 8:
                        typeCharacter("O");
                        break;
                    case 9:
                        typeCharacter("P");
                        break;
                    case 10:
                        typeCharacter("A");
                        break;
                    case 11:
                        typeCharacter("S");
                        break;
                    case 12:
                        typeCharacter("D");
                        break;
                    case 13:
                        typeCharacter("F");
                        break;
                    case 14:
                        typeCharacter("G");
                        break;
                    case 15:
                        typeCharacter("H");
                        break;
                    case 16:
                        typeCharacter("J");
                        break;
                    case 17:
                        typeCharacter("K");
                        break;
                    case 18:
                        typeCharacter("L");
                        break;
                    case 19:
                        typeCharacter("Z");
                        break;
                    case 20:
                        typeCharacter("X");
                        break;
                    case 21:
                        typeCharacter("C");
                        break;
                    case 22:
                        typeCharacter("V");
                        break;
                    case 23:
                        typeCharacter("B");
                        break;
                    case 24:
                        typeCharacter("N");
                        break;
                    case 25:
                        typeCharacter("M");
                        break;
                    case 26:
                        typeCharacter(".");
                        break;
                    case 69:
                        typeCharacter("1");
                        break;
                    case 70:
                        typeCharacter("2");
                        break;
                    case 71:
                        typeCharacter("3");
                        break;
                    case 72:
                        typeCharacter("4");
                        break;
                    case 73:
                        typeCharacter("5");
                        break;
                    case 74:
                        typeCharacter("6");
                        break;
                    case 75:
                        typeCharacter("7");
                        break;
                    case 76:
                        typeCharacter("8");
                        break;
                    case 77:
                        typeCharacter("9");
                        break;
                    case 78:
                        typeCharacter("0");
                        break;

                }
            }
        } else {
            // The Cyrillic cases follow the constructor rows: 27–37 top row, 38–48 middle row,
            // 49–57 bottom row, 58–68 digit row ending in minus. For example, index 41, the fourth
            // key of the middle row, gives 'а', or 'А' with shift.
            if (shiftOn) {
                switch (index) {
                    case 27: typeCharacter("Й"); break;
                    case 28: typeCharacter("Ц"); break;
                    case 29: typeCharacter("У"); break;
                    case 30: typeCharacter("К"); break;
                    case 31: typeCharacter("Е"); break;
                    case 32: typeCharacter("Н"); break;
                    case 33: typeCharacter("Г"); break;
                    case 34: typeCharacter("Ш"); break;
                    case 35: typeCharacter("Щ"); break;
                    case 36: typeCharacter("З"); break;
                    case 37: typeCharacter("Х"); break;
                    case 38: typeCharacter("Ф"); break;
                    case 39: typeCharacter("Ы"); break;
                    case 40: typeCharacter("В"); break;
                    case 41: typeCharacter("А"); break;
                    case 42: typeCharacter("П"); break;
                    case 43: typeCharacter("Р"); break;
                    case 44: typeCharacter("О"); break;
                    case 45: typeCharacter("Л"); break;
                    case 46: typeCharacter("Д"); break;
                    case 47: typeCharacter("Ж"); break;
                    case 48: typeCharacter("Э"); break;
                    case 49: typeCharacter("Я"); break;
                    case 50: typeCharacter("Ч"); break;
                    case 51: typeCharacter("С"); break;
                    case 52: typeCharacter("М"); break;
                    case 53: typeCharacter("И"); break;
                    case 54: typeCharacter("Т"); break;
                    case 55: typeCharacter("Ь"); break;
                    case 56: typeCharacter("Б"); break;
                    case 57: typeCharacter("Ю"); break;
                    case 58: typeCharacter("1"); break;
                    case 59: typeCharacter("2"); break;
                    case 60: typeCharacter("3"); break;
                    case 61: typeCharacter("4"); break;
                    case 62: typeCharacter("5"); break;
                    case 63: typeCharacter("6"); break;
                    case 64: typeCharacter("7"); break;
                    case 65: typeCharacter("8"); break;
                    case 66: typeCharacter("9"); break;
                    case 67: typeCharacter("0"); break;
                    case 68: typeCharacter("-"); break;
                }

            } else {
                switch (index) {
                    case 27: typeCharacter("й"); break;
                    case 28: typeCharacter("ц"); break;
                    case 29: typeCharacter("у"); break;
                    case 30: typeCharacter("к"); break;
                    case 31: typeCharacter("е"); break;
                    case 32: typeCharacter("н"); break;
                    case 33: typeCharacter("г"); break;
                    case 34: typeCharacter("ш"); break;
                    case 35: typeCharacter("щ"); break;
                    case 36: typeCharacter("з"); break;
                    case 37: typeCharacter("х"); break;
                    case 38: typeCharacter("ф"); break;
                    case 39: typeCharacter("ы"); break;
                    case 40: typeCharacter("в"); break;
                    case 41: typeCharacter("а"); break;
                    case 42: typeCharacter("п"); break;
                    case 43: typeCharacter("р"); break;
                    case 44: typeCharacter("о"); break;
                    case 45: typeCharacter("л"); break;
                    case 46: typeCharacter("д"); break;
                    case 47: typeCharacter("ж"); break;
                    case 48: typeCharacter("э"); break;
                    case 49: typeCharacter("я"); break;
                    case 50: typeCharacter("ч"); break;
                    case 51: typeCharacter("с"); break;
                    case 52: typeCharacter("м"); break;
                    case 53: typeCharacter("и"); break;
                    case 54: typeCharacter("т"); break;
                    case 55: typeCharacter("ь"); break;
                    case 56: typeCharacter("б"); break;
                    case 57: typeCharacter("ю"); break;
                    case 58: typeCharacter("1"); break;
                    case 59: typeCharacter("2"); break;
                    case 60: typeCharacter("3"); break;
                    case 61: typeCharacter("4"); break;
                    case 62: typeCharacter("5"); break;
                    case 63: typeCharacter("6"); break;
                    case 64: typeCharacter("7"); break;
                    case 65: typeCharacter("8"); break;
                    case 66: typeCharacter("9"); break;
                    case 67: typeCharacter("0"); break;
                    case 68: typeCharacter("-"); break;
                }
            }
        }
    }

    /**
     * Draws the panel, then the key backgrounds for the active layout only, then the labels at
     * hand-tuned offsets. After that it draws the control row at y 40 and the key at 272,75, each
     * piece placed on the hit rectangle it stands for.
     */
    public void drawKeyboard() {
        batch.r(Assets.regionC0,0,37,320,180);
        batch.s(Assets.regionE0,0,37+20+152,160,4,320,8,1,1,0);
        batch.s(Assets.regionE0,0,36,160,4,320,8,1,1,180);
        // DRAW KEY BUTTONS with SELECTION
        int total = keyButtons.size(); // предполагается, что это 79
        // keyButtons.size() is 79 after the constructor, and the indices are dense, so the loop
        // visits every key.
        for (int i = 0; i < total; i++) {
            {
                KeyButton key = keyButtons.get(i);
                if (key != null) {
                    // Kind 1 keys are drawn 32 wide in the Latin layout and kind 2 keys 28 wide in
                    // the Cyrillic layout, the same widths as the bounds the constructor gave each
                    // kind.
                    if (key.kind == 1&&cyrillicLayout==false)
                        batch.r(Assets.regionX, key.position.a, key.position.b, 32, 32);
                    if (key.kind == 2&&cyrillicLayout==true)
                        batch.r(Assets.regionX, key.position.a, key.position.b, 28, 32);

                }
            }
        }

        // DRAW ENGLISH
        if (cyrillicLayout == false) {
            Assets.player.drawAligned(batch, "1", 9, 180 + 8);
            Assets.player.drawAligned(batch, "2", 40, 180 + 8);
            Assets.player.drawAligned(batch, "3", 73, 180 + 8);
            Assets.player.drawAligned(batch, "4", 104, 180 + 8);
            Assets.player.drawAligned(batch, "5", 136, 180 + 8);
            Assets.player.drawAligned(batch, "6", 168, 180 + 8);
            Assets.player.drawAligned(batch, "7", 200, 180 + 8);
            Assets.player.drawAligned(batch, "8", 232, 180 + 8);
            Assets.player.drawAligned(batch, "9", 264, 180 + 8);
            Assets.player.drawAligned(batch, "0", 296, 180 + 8);
            if(shiftOn==true) {
                Assets.player.drawAligned(batch, "Q", 8 - 1, 145 + 8);
                Assets.player.drawAligned(batch, "W", 40 - 3, 145 + 8);
                Assets.player.drawAligned(batch, "E", 72 + 2, 145 + 8);
                Assets.player.drawAligned(batch, "R", 104 + 2, 145 + 8);
                Assets.player.drawAligned(batch, "T", 136 + 2, 145 + 8);
                Assets.player.drawAligned(batch, "Y", 168 + 1, 145 + 8);
                Assets.player.drawAligned(batch, "U", 200 + 1, 145 + 8);
                Assets.player.drawAligned(batch, "I", 232 + 5, 145 + 8);
                Assets.player.drawAligned(batch, "O", 264 + 0, 145 + 8);
                Assets.player.drawAligned(batch, "P", 296 + 2, 145 + 8);
                Assets.player.drawAligned(batch, "A", 16 + 8 + 0, 110 + 8);
                Assets.player.drawAligned(batch, "S", 16 + 10 + 32, 110 + 8);
                Assets.player.drawAligned(batch, "D", 16 + 9 + 64, 110 + 8);
                Assets.player.drawAligned(batch, "F", 16 + 11 + 96, 110 + 8);
                Assets.player.drawAligned(batch, "G", 16 + 9 + 128, 110 + 8);
                Assets.player.drawAligned(batch, "H", 16 + 8 + 160, 110 + 8);
                Assets.player.drawAligned(batch, "J", 16 + 11 + 192, 110 + 8);
                Assets.player.drawAligned(batch, "K", 16 + 10 + 224, 110 + 8);
                Assets.player.drawAligned(batch, "L", 16 + 11 + 256, 110 + 8);
                Assets.player.drawAligned(batch, "Z", 8+10, 75+8);
                Assets.player.drawAligned(batch, "X", 8+10+31, 75+8);
                Assets.player.drawAligned(batch, "C", 8+10+63, 75+8);
                Assets.player.drawAligned(batch, "V", 8+10+94, 75+8);
                Assets.player.drawAligned(batch, "B", 8+9+128, 75+8);                Assets.player.drawAligned(batch, "N", 8+7+160, 75+8);
                Assets.player.drawAligned(batch, "M", 8+6+192, 75+8);
                Assets.player.drawAligned(batch, ".", 8+11+226, 75+8);
            }
            else {
                Assets.player.drawAligned(batch, "q", 8 + 1, 145 + 8);
                Assets.player.drawAligned(batch, "w", 40 - 1, 145 + 8);
                Assets.player.drawAligned(batch, "e", 72 + 2, 145 + 8);
                Assets.player.drawAligned(batch, "r", 104 + 4, 145 + 8);
                Assets.player.drawAligned(batch, "t", 136 + 3, 145 + 8);
                Assets.player.drawAligned(batch, "y", 168 + 3, 145 + 8);
                Assets.player.drawAligned(batch, "u", 200 + 1, 145 + 8);
                Assets.player.drawAligned(batch, "i", 232 + 5, 145 + 8);
                Assets.player.drawAligned(batch, "o", 264 + 2, 145 + 8);
                Assets.player.drawAligned(batch, "p", 296 + 2, 145 + 8);
                Assets.player.drawAligned(batch, "a", 16 + 10 + 0, 110 + 8);
                Assets.player.drawAligned(batch, "s", 16 + 10 + 32, 110 + 8);
                Assets.player.drawAligned(batch, "d", 16 + 8 + 64, 110 + 8);
                Assets.player.drawAligned(batch, "f", 16 + 12 + 96, 110 + 8);
                Assets.player.drawAligned(batch, "g", 16 + 10 + 128, 110 + 8);
                Assets.player.drawAligned(batch, "h", 16 + 9 + 160, 110 + 8);
                Assets.player.drawAligned(batch, "j", 16 + 12 + 192, 110 + 8);
                Assets.player.drawAligned(batch, "k", 16 + 10 + 224, 110 + 8);
                Assets.player.drawAligned(batch, "l", 16 + 14 + 256, 110 + 8);
                Assets.player.drawAligned(batch, "z", 8+10, 75+8);
                Assets.player.drawAligned(batch, "x", 8+10+31, 75+8);
                Assets.player.drawAligned(batch, "c", 8+13+62, 75+8);
                Assets.player.drawAligned(batch, "v", 8+10+96, 75+8);
                Assets.player.drawAligned(batch, "b", 8+9+128, 75+8);                Assets.player.drawAligned(batch, "n", 8+7+162, 75+8);
                Assets.player.drawAligned(batch, "m", 8+6+192, 75+8);
                Assets.player.drawAligned(batch, ".", 8+11+226, 75+8);
            }
        } else
        {    // DRAW RUSSIAN

            // Cyrillic labels follow the 29-unit pitch. For example, '2' at 41 − 5 = 36 sits on
            // the key spanning 30 to 58, and '-' at 294 on the key at 291.
            Assets.player.drawAligned(batch,"1",  10-3, 180+8);
            Assets.player.drawAligned(batch,"2",  41-5, 180+8);
            Assets.player.drawAligned(batch,"3",  74-9, 180+8);
            Assets.player.drawAligned(batch,"4", 106-13, 180+8);
            Assets.player.drawAligned(batch,"5", 138-15, 180+8);
            Assets.player.drawAligned(batch,"6", 170-19, 180+8);
            Assets.player.drawAligned(batch,"7", 202-21, 180+8);
            Assets.player.drawAligned(batch,"8", 234-24, 180+8);
            Assets.player.drawAligned(batch,"9", 266-27, 180+8);
            Assets.player.drawAligned(batch,"0", 298-29, 180+8);
            Assets.player.drawAligned(batch,"-",294,180+8);

            if (shiftOn) {

                Assets.player.drawAligned(batch,"Й",9-1, 145+8);
                Assets.player.drawAligned(batch,"Ц",37, 145+4);
                Assets.player.drawAligned(batch,"У",67, 145+8);
                Assets.player.drawAligned(batch,"К",96, 145+8);
                Assets.player.drawAligned(batch,"Е",125, 145+8);
                Assets.player.drawAligned(batch,"Н",152, 145+8);
                Assets.player.drawAligned(batch,"Г",184, 145+8);
                Assets.player.drawAligned(batch,"Ш",208, 145+8);
                Assets.player.drawAligned(batch,"Щ",237, 145+4);
                Assets.player.drawAligned(batch,"З",271, 145+8);
                Assets.player.drawAligned(batch,"Х",298, 145+8);

                Assets.player.drawAligned(batch,"Ф", 24-18, 110+8);
                Assets.player.drawAligned(batch,"Ы", 51-15, 110+8);
                Assets.player.drawAligned(batch,"В", 83-16, 110+8);
                Assets.player.drawAligned(batch,"А", 110-16, 110+8);
                Assets.player.drawAligned(batch,"П", 139-16, 110+8);
                Assets.player.drawAligned(batch,"Р", 170-16, 110+8);
                Assets.player.drawAligned(batch,"О", 197-16, 110+8);
                Assets.player.drawAligned(batch,"Л", 227-16, 110+8);
                Assets.player.drawAligned(batch,"Д", 254-16, 106+8);
                Assets.player.drawAligned(batch,"Ж", 281-16, 110+8);
                Assets.player.drawAligned(batch,"Э", 314-16, 110+8);

                Assets.player.drawAligned(batch,"Я", 14, 75+8);
                Assets.player.drawAligned(batch,"Ч", 44, 75+8);
                Assets.player.drawAligned(batch,"С", 73, 75+8);
                Assets.player.drawAligned(batch,"М", 98, 75+8);
                Assets.player.drawAligned(batch,"И",130,75+8);
                Assets.player.drawAligned(batch,"Т",160,75+8);
                Assets.player.drawAligned(batch,"Ь",188,75+8);
                Assets.player.drawAligned(batch,"Б",218,75+8);
                Assets.player.drawAligned(batch,"Ю",242,75+8);
            } else
            {
                Assets.player.drawAligned(batch,"й",9, 145+8);
                Assets.player.drawAligned(batch,"ц",37, 145+8);
                Assets.player.drawAligned(batch,"у",67, 145+8);
                Assets.player.drawAligned(batch,"к",95, 145+8);
                Assets.player.drawAligned(batch,"е",125, 145+8);
                Assets.player.drawAligned(batch,"н",154, 145+8);
                Assets.player.drawAligned(batch,"г",185, 145+8);
                Assets.player.drawAligned(batch,"ш",209, 145+8);
                Assets.player.drawAligned(batch,"щ",237, 145+8);
                Assets.player.drawAligned(batch,"з",271, 145+8);
                Assets.player.drawAligned(batch,"х",298, 145+8);

                Assets.player.drawAligned(batch,"ф",8-2, 110+8);
                Assets.player.drawAligned(batch,"ы",39-3, 110+8);
                Assets.player.drawAligned(batch,"в",70-3, 110+8);
                Assets.player.drawAligned(batch,"а",98-2, 110+8);
                Assets.player.drawAligned(batch,"п",127-2, 110+8);
                Assets.player.drawAligned(batch,"р",156-2, 110+8);
                Assets.player.drawAligned(batch,"о",185-2, 110+8);
                Assets.player.drawAligned(batch,"л",214-2, 110+8);
                Assets.player.drawAligned(batch,"д",241-2, 110+8);
                Assets.player.drawAligned(batch,"ж",268-2, 110+8);
                Assets.player.drawAligned(batch,"э",302-2, 110+8);

                Assets.player.drawAligned(batch,"я",16-1, 75+8);
                Assets.player.drawAligned(batch,"ч",47-3, 75+8);
                Assets.player.drawAligned(batch,"с",76-2, 75+8);
                Assets.player.drawAligned(batch,"м",103-3, 75+8);
                Assets.player.drawAligned(batch,"и",133-3, 75+8);
                Assets.player.drawAligned(batch,"т",163-2, 75+8);
                Assets.player.drawAligned(batch,"ь",190-1, 75+8);
                Assets.player.drawAligned(batch,"б",220-2, 75+8);
                Assets.player.drawAligned(batch,"ю",247-3, 75+8);

            }
        }

        // regionKeyLeft, two regionY pieces and regionA0, each 12 wide, cover 0–48 at y 40, which
        // is exactly shiftButton's rectangle; regionW is drawn inside them.
        batch.r(Assets.regionKeyLeft,0,40,12,32);
        batch.r(Assets.regionY,0+12,40,12,32);
        batch.r(Assets.regionY,0+12*2,40,12,32);
        batch.r(Assets.regionA0,0+12*3,40,12,32);

        batch.r(Assets.regionW,0+4+9,40+3,22,26);

        // The pieces cover 48 to 96, matching layoutButton. The label names the other layout: RU
        // while Latin is active, EN while Cyrillic is.
        batch.r(Assets.regionKeyLeft,48,40,12,32);
        batch.r(Assets.regionY,12*5,40,12,32);
        batch.r(Assets.regionY,12*6,40,12,32);
        batch.r(Assets.regionA0,12*7,40,12,32);
        if (cyrillicLayout==false){
            Assets.player.drawScaled(batch, "RU",96+20,40+8,2);
        }else Assets.player.drawScaled(batch, "EN",100+20,40+8,2);

        // The loop lays regionY at 172, 184, …, 248, and regionA0 closes the strip at 260, so it
        // spans 160 to 272.
        batch.r(Assets.regionKeyLeft,160,40,12,32);
        for (int i=160+12;i<260;i+=12){
            batch.r(Assets.regionY,i,40,12,32);
        }
        batch.r(Assets.regionA0,260,40,12,32);

        // The '!' and '?' keys at x 96 and 128 sit on exclamationButton and questionButton.
        batch.r(Assets.regionX,64+32,40,32,32);
        Assets.player.drawScaled(batch, "!",190+24,40+8,2);
        batch.r(Assets.regionX,96+32,40,32,32);
        Assets.player.drawScaled(batch, "?",243+32,40+8,2);

        // Four pieces cover 272–320 at y 75, matching backspaceButton. regionW is drawn here
        // through batch.s with 90 as its last argument, while on the shift key it is drawn with
        // batch.r.
        batch.r(Assets.regionKeyLeft,248+24,35+40,12,32);
        batch.r(Assets.regionY,260+24,35+40,12,32);
        batch.r(Assets.regionY,272+24,35+40,12,32);
        batch.r(Assets.regionA0,284+24,35+40,12,32);
        batch.s(Assets.regionW,260+24,35+44,11,13,22,26,1,1,90);

        // The bottom-right key at 272, y 40, sits on fieldSwitchButton and carries the Enter
        // label.
        batch.r(Assets.regionKeyLeft,248+24,40,12,32);
        batch.r(Assets.regionY,260+24,40,12,32);
        batch.r(Assets.regionY,272+24,40,12,32);
        batch.r(Assets.regionA0,284+24,40,12,32);

        Assets.player.drawScaled(batch, "Enter",960+20,52,3.5f);
    }

    /**
     * Draws states 1 and 5 from the static typed fields. It covers the screen with regionB0, draws
     * regionG at formBackButton, both fields with their text and Log-in, and then a half-value
     * regionB0 cover over the inactive field. That is the password box in state 1 and the name box
     * in state 5.
     */
    public void drawLoginForm(){
        if(screenState==1||screenState==5){
            batch.r(Assets.regionB0,0,0,320,480);
        }
        batch.r(Assets.regionG,10,223,40,40);
        // Nick name
        batch.r(Assets.regionC0,58,418,205,40);
        Assets.player.drawCenter(batch,userName,58,431,2);
        batch.s(Assets.regionE0,58,418+32,102,4,205,8,1,1,0);
        batch.s(Assets.regionE0,58+1,418,102,4,205,8,1,1,180);
        // Password
        batch.r(Assets.regionC0,58,360,205,40);
        batch.s(Assets.regionE0,58,360+32,102,4,205,8,1,1,0);
        batch.s(Assets.regionE0,58+1,360,102,4,205,8,1,1,180);
        Assets.player.drawCenter(batch,password,58,360+13,2);
        // LOG IN is dimmed until both fields hold at least 3 characters
        if (password.length()<3|userName.length()<3)
        {
            batch.x(1,1,1,0.5f);
        }
        batch.r(Assets.regionZ,62,280,195,51);
        batch.r(Assets.regionT,78,292,25,25);
        if ( HighScores.progress[0]==1)
        {
            Assets.player.drawScaled(batch,"ВХОД",280,298,2);
        }
        else{
            Assets.player.drawScaled(batch,"LOG IN",265,298,2);
        }
        batch.x(1,1,1,1);
        if(screenState==1)
        {
            batch.x(1,1,1,0.5f);
            batch.r(Assets.regionB0,58,360,205,40);
            batch.x(1,1,1,1);
        }
        if(screenState==5)
        {
            batch.x(1,1,1,0.5f);
            batch.r(Assets.regionB0,58,418,205,40);
            batch.x(1,1,1,1);
        }
        if( HighScores.progress[0]==1)
        {
            Assets.player.drawScaled(batch,"Введите свое имя",240,407,3);
            Assets.player.drawScaled(batch,"Введите свой пароль",210,349,3);
        }
        else{
            Assets.player.drawScaled(batch,"Enter your name",270,407,3);
            Assets.player.drawScaled(batch,"Enter your password",220,349,3);
        }
    }

    /**
     * Dispatches on screenState: 1, 2, 3, 5, 6, 100 and 110 go to touch handlers, while 8, 10 and
     * 12 act at once and switch screens. Any other value does nothing.
     */
    public void update(float deltaTime) {
        switch (screenState) {
            case 1:
                handleFormTouch();
                break;
            case 2:
                handleMenuTouch();
                break;
            case 3:
                handleGoogleTouch();
                break;
            case 5:
                handleFormTouch();
                break;
            case 6:
                if (focusField == 1 || focusField == 5 || focusField == 7) {
                    handleRegistrationTouch();
                }
                break;
            // Both branches set ScoreStorage.online, but only a login typed into the forms saves
            // the name and password through ScoreStorage before going to MenuScreen.
            // storedAccountUsed is cleared after either branch, so the next login starts from
            // false.
            case 8:
                // logged in: remember the account unless it came from the stored one
                if (storedAccountUsed) {
                    ScoreStorage.online = true;
                    game.g(new MenuScreen(game));
                } else {
                    ScoreStorage.online = true;
                    ScoreStorage.saveName(userName);
                    ScoreStorage.savePassword(password);
                    ScoreStorage.save();
                    game.g(new MenuScreen(game));
                }
                storedAccountUsed = false;
                break;
            case 10:
                // The three static flags are set before the new GameScreen3 is built. Case 12
                // clears gameStarted and remoteTurn and leaves flipped unchanged.
                GameScreen3.gameStarted = true;
                GameScreen3.flipped = true;
                GameScreen3.remoteTurn = true;
                game.g(new GameScreen3(game));
                break;
            case 12:
                GameScreen3.gameStarted = false;
                GameScreen3.remoteTurn = false;
                game.g(new GameScreen3(game));
                break;
            case 100:
                handleLoginStatusTouch();
                break;
            case 110:
                handleRegistrationStatusTouch();
                break;
        }
    }

    @Override
    public void c(int width, int height) {
    }



    @Override
    public void show() {
        e.c.a.g.d.c(4, false);
    }

    @Override
    public void b() {

    }

    /**
     * Stores the width of text measured at scale 2 in textWidth and always returns 0.
     * typeCharacter reads textWidth, not the return value.
     */
    public int updateTextWidth(String text){
        textWidth = Assets.player.measure(batch, text, 2);
        return 0;
    }
}
