// Stand-in for the engine's GL module (e.c.a.g.g). Drawing is not done: both calls have no effect.
package e.c.a;

public interface GL20 {
	/** Clear colour. */
	void c(float red, float green, float blue, float alpha);

	/** Clear (16384 = the colour buffer). */
	void F(int mask);
}
