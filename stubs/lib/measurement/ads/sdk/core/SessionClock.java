// Stand-in for the measurement SDK's clock: currentTime() is the wall-clock time in milliseconds.
package lib.measurement.ads.sdk.core;

public class SessionClock {
	public static double currentTime() {
		return System.currentTimeMillis();
	}
}
