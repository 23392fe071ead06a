// Stand-in for the engine's graphics module (e.c.a.g.b): the frame time and the size of the
// backend's view in pixels. The project never calls it; Game and the camera stand-ins read it.
package e.c.a;

public interface Graphics {
	/** Seconds since the previous frame. */
	float getDeltaTime();

	int getWidth();

	int getHeight();
}
