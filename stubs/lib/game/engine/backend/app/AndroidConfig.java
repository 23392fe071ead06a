// Stand-in for the engine's Android backend configuration. The flags are kept but have no effect.
package lib.game.engine.backend.app;

public class AndroidConfig {
	public boolean accelerometer;
	public boolean compass;
	public boolean wakeLock;
}
