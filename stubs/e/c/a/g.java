// Stand-in for the engine's static holder of its modules (obfuscated e.c.a.g). The Android backend
// stand-in (lib.game.engine.backend.app.AndroidGameBase) fills these fields before the game's create.
package e.c.a;

public class g {
	public static Application a;
	public static Graphics b;
	public static Audio c;
	public static Input d;
	public static Files e;
	public static Net f;
	public static GL20 g;
}
