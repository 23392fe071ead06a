/*
 * Game entry object. d() loads high scores, older scores, ScoreStorage and assets in that order
 * before showing the main menu, so the first screen finds them ready.
 */
package ua.selvotor.androidgames.triada;

public class MainGame extends e.c.a.f {
    ActivityCallbacks game;
    public MainGame(ActivityCallbacks game) {
        this.game=game;

    }

    @Override
    public void b() {
        super.b();
        f().b();
    }

    /**
     * App-wide static flags shared across classes. NetworkClient sets connected to true on a
     * successful connect and to false on failure or shutdown.
     */
    static boolean musicEnabled;
    static boolean networkAvailable;
    static boolean paused;
    static boolean invitationPending;
    static boolean connected;

    @Override
    public void d(){
        HighScores.load();
        OldHighScores.loadOld();
        ScoreStorage.load();
        Assets.loadAssets();
        g(new MainMenuScreen2(this));
    }






    @Override
    public void e() {
        super.e();
    }
}
