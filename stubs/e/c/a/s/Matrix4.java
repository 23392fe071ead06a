// Stand-in for the engine's 4x4 matrix, as held by the camera (e.c.a.s.i.f) and given to the sprite
// batch. Drawing is not done, so it holds nothing.
package e.c.a.s;

public class Matrix4 {
}
