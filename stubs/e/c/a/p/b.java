// Stand-in for the engine's sound (obfuscated e.c.a.p.b), made by e.c.a.g.c. Sound output is not
// done: playing has no effect.
package e.c.a.p;

public interface b {
	/** Play at this volume (0 to 1); returns the id of this playing. */
	long f(float volume);
}
