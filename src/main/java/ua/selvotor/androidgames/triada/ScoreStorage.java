/*
 * Keeps the player's rating, score, name, password and server session data in static fields and
 * persists them in two places. A preferences store holds the name, the password and the rating. A
 * local file holds the rating, the score and the password, one per line. load() reads the file
 * first, then lets the preferences override it. save() rounds the rating to two decimals and
 * writes it to both.
 */
package ua.selvotor.androidgames.triada;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ScoreStorage {

    static boolean loaded = false;
    static int stage=1;
    /**
     * Default placeholder. ServerMessageHandler replaces it with the whole raw line of message
     * 110.
     */
    static String lastLine=": : : : : : : : : : : : : : : : : : : : :";
    public static boolean online=false;
    public static String playerName ="";
    public static String password="";
    public static String sessionTag="";
    /**
     * One-element arrays keep a final reference with a changeable value. The score stays 2000 when
     * no file value is read.
     */
    public static final int[] scores = {2000};
    public static final float[] ratings = new float[1];
    static e.c.a.m prefs = e.c.a.g.a.v( "reitingTr225");
    public static void saveName(String inputName){
        playerName =inputName;
        prefs.a("addName",inputName);
        prefs.flush();
    }
    public static void savePassword(String inputPass){
        password=inputPass;
        prefs.a("addPass",inputPass);
        prefs.flush();
    }
    public static void addScore(int score) {
        scores[0] += score;
    }

    public static void load() {
        String storedName=prefs.getString("addName");
        String storedPassword=prefs.getString("addPass");
        BufferedReader in = null;

        try {
            in = new BufferedReader(new InputStreamReader(e.c.a.g.e.c(".triadaser1").i()));
            // Reading stops at the first failure, and the catch keeps whatever was set before it.
            // A file holding only a rating sets ratings[0] and leaves the score at 2000, because
            // parsing the missing line throws.
            ratings[0] = Float.parseFloat(in.readLine());
            scores[0] = Integer.parseInt(in.readLine());
            password=in.readLine();
        } catch (Throwable e) {
            // It's ok, we have defaults
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
            }
        }
        float ratingStorage=prefs.b("reiting");
        // The stored rating replaces the file's when it is equal or higher, so the larger of the
        // two is kept.
        if(ratings[0]<=ratingStorage){
            ratings[0]=ratingStorage;
        }
        // Stored values of two characters or fewer are ignored, leaving the value read from the
        // file or the default.
        if(storedName.length()>2){
            playerName =storedName;
        }
        if(storedPassword.length()>2){
            password=storedPassword;
        }

    }

    public static void save() {
        // Rounding before both writes keeps the preferences and the file holding the same value.
        ratings[0]=round(ratings[0],2);
        prefs.c("reiting",ratings[0]);
        prefs.flush();
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(e.c.a.g.e.c(".triadaser1").l(false)));
            out.write(Float.toString(ratings[0]));
            out.write("\n");
            out.write(Integer.toString(scores[0]));
            out.write("\n");
            out.write(password);
            out.write("\n");
        } catch (Throwable e) {
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }
    private static float round(float d, int decimal) {
        int pr=10;
        // pr becomes 10 raised to the decimal count, so 2 gives 100.
        for(int i=1;i<decimal;i++){
            pr=pr*10;
        }
        float scaled = d * pr;
        // Values round half up. For example, 3.456 times 100 is 345.6, its fraction 0.6 is at
        // least 0.5, so 346.6 truncates to 346 and 3.46 is returned.
        int rounded = (int) (scaled - (int) scaled >= 0.5f ? scaled + 1.0f : scaled);
        return (float) rounded / pr;
    }
}
