package ua.selvotor.androidgames.triada;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * A player of the online tests that speaks the protocol itself: UTF-8 lines over TLS to the game
 * server stand-in on this machine (the JVM trusts its certificate through javax.net.ssl.trustStore).
 */
final class LineClient implements AutoCloseable {
	private final Socket socket;
	private final BufferedReader in;
	private final Writer out;

	LineClient(int port) throws IOException {
		socket = SSLSocketFactory.getDefault().createSocket("127.0.0.1", port);
		socket.setSoTimeout(10000);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
		out = new OutputStreamWriter(socket.getOutputStream(), UTF_8);
	}

	void send(String line) throws IOException {
		out.write(line + "\r\n");
		out.flush();
	}

	String read() throws IOException {
		return in.readLine();
	}

	String ask(String line) throws IOException {
		send(line);
		return read();
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
