// Stand-in for the engine's preferences (obfuscated e.c.a.m): string and float values under keys in
// one named store. Puts take effect on flush.
package e.c.a;

public interface m {
	/** The value, or "" when the key is missing. */
	String getString(String key);

	void flush();

	/** Puts a string. */
	void a(String key, String value);

	/** The float value, or 0 when the key is missing. */
	float b(String key);

	/** Puts a float. */
	void c(String key, float value);
}
