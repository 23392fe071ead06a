// Part of the engine's Android backend stand-in: the audio module (e.c.a.g.c) and its sounds
// (e.c.a.p.b). A sound reads its file when made; playing it has no effect.
package lib.game.engine.backend.app;

import java.io.IOException;
import java.io.InputStream;

import e.c.a.Audio;
import e.c.a.FileHandle;

final class AndroidAudio implements Audio {
	private long lastId;

	@Override
	public e.c.a.p.b i(FileHandle file) {
		try (InputStream in = file.i()) {
			byte[] buffer = new byte[8192];
			while (in.read(buffer) != -1) {
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't read sound " + file, e);
		}
		return new e.c.a.p.b() {
			@Override
			public long f(float volume) {
				return ++lastId;
			}
		};
	}
}
