// Stand-in for the engine's input module (e.c.a.g.d): the polled touch state, the input processor
// and the keys caught from the system.
package e.c.a;

public interface Input {
	/** Sets the processor that receives the touch and key events. */
	void a(j processor);

	/** An unknown query whose result the project never uses; does nothing. */
	void b();

	/** Whether the key (4 = BACK) is caught instead of getting the system's behaviour. */
	void c(int keycode, boolean catchKey);

	/** True in the frame that handles a touch-down. */
	boolean d();

	/** X of the last touch in screen pixels, from the left. */
	int e();

	/** Y of the last touch in screen pixels, from the top. */
	int f();
}
