// Stand-in for the game's online server, which cannot be had: a small program, written from the
// client's side of the protocol (NetworkClient, ServerMessageHandler and the screens that send),
// that lets the online parts of the game run on this machine. TLS with the certificate in
// server.p12 (the client trusts it through -Djavax.net.ssl.trustStore=stubs/gameserver/client.jks);
// UTF-8 lines, fields split by ':'. It keeps players and scores only for its run.
// Start: mvn -q -B -ntp compile exec:exec@server [-Dserver.port=8992] (see README).
package gameserver;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.Delimiters;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.util.concurrent.ScheduledFuture;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;

public final class GameServer {
	/** The name the searcher's bot plays under (line 750). */
	public static final String BOT_NAME = "Robot";

	/** A registered player: password and best single-player score. */
	static final class Player {
		final String password;
		int best;

		Player(String password) {
			this.password = password;
		}
	}

	/** Two matched channels and the match token (line 60), which the clients put in 7, 5 and 8. */
	static final class Match {
		final String token;
		final Channel a, b;

		Match(String token, Channel a, Channel b) {
			this.token = token;
			this.a = a;
			this.b = b;
		}

		Channel other(Channel ch) {
			return ch == a ? b : a;
		}
	}

	final Map<String, Player> players = new LinkedHashMap<>();
	final Map<Channel, String> searching = new LinkedHashMap<>();
	final Map<Channel, ScheduledFuture<?>> botTimers = new HashMap<>();
	final Map<Channel, Match> matches = new HashMap<>();
	final long botMillis;
	int matchCount;
	// One event-loop thread for all channels, so the maps above need no locks.
	EventLoopGroup boss, worker;
	Channel listener;

	/** botMillis: how long a searcher waits for a second player before it gets the bot. */
	public GameServer(long botMillis) {
		this.botMillis = botMillis;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8992;
		long botSeconds = args.length > 1 ? Long.parseLong(args[1]) : 20;
		GameServer server = new GameServer(botSeconds * 1000);
		System.out.println("game server stand-in on 127.0.0.1:" + server.start(port));
		server.listener.closeFuture().sync();
	}

	/** Listens on 127.0.0.1 (port 0: a free port) with the key in server.p12; returns the port. */
	public int start(int port) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/gameserver/server.p12")) {
			keys.load(in, "standin".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "standin".toCharArray());
		final SslContext ssl = SslContextBuilder.forServer(kmf).build();
		boss = new NioEventLoopGroup(1);
		worker = new NioEventLoopGroup(1);
		listener = new ServerBootstrap().group(boss, worker).channel(NioServerSocketChannel.class)
				.childHandler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel ch) {
						ch.pipeline().addLast(ssl.newHandler(ch.alloc()),
								new DelimiterBasedFrameDecoder(8192, Delimiters.lineDelimiter()),
								new StringDecoder(StandardCharsets.UTF_8), new StringEncoder(StandardCharsets.UTF_8),
								new LineHandler());
					}
				}).bind("127.0.0.1", port).sync().channel();
		return ((java.net.InetSocketAddress) listener.localAddress()).getPort();
	}

	public void stop() {
		listener.close().syncUninterruptibly();
		boss.shutdownGracefully();
		worker.shutdownGracefully().syncUninterruptibly();
	}

	final class LineHandler extends SimpleChannelInboundHandler<String> {
		@Override
		protected void channelRead0(ChannelHandlerContext ctx, String line) {
			System.out.println(ctx.channel().remoteAddress() + " > " + line);
			answer(ctx.channel(), line.split(":", -1));
		}

		@Override
		public void channelInactive(ChannelHandlerContext ctx) {
			Channel ch = ctx.channel();
			stopSearching(ch);
			endMatch(ch);
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
			System.out.println(ctx.channel().remoteAddress() + " closed: " + cause);
			ctx.close();
		}
	}

	static void send(Channel ch, String line) {
		System.out.println(ch.remoteAddress() + " < " + line);
		ch.writeAndFlush(line + "\n");
	}

	/** The answer to one client line; a line with too few fields or an unknown code gets none. */
	void answer(Channel ch, String[] f) {
		switch (f[0]) {
		case "1": // register: name:password:stage
			if (f.length < 4) return;
			if (players.containsKey(f[1])) {
				send(ch, "50");
			} else {
				players.put(f[1], new Player(f[2]));
				send(ch, "80:" + f[1] + ":" + f[2] + ":" + f[3] + ":0");
			}
			return;
		case "2": // log in: name:password:stage
			if (f.length < 4) return;
			send(ch, !players.containsKey(f[1]) ? "20" : known(f[1], f[2]) ? "10" : "40");
			return;
		case "4": // search: name:password; a new search ends the last match, then on as 50
			if (f.length >= 3 && known(f[1], f[2])) endMatch(ch);
		case "50": // the repeated search
			if (f.length >= 3 && known(f[1], f[2]) && !matches.containsKey(ch)) search(ch, f[1]);
			return;
		case "6": // cancel the search
			stopSearching(ch);
			return;
		case "7": // the first mover's board and queue: token:board:queue
			if (f.length >= 4) relay(ch, f[1], "90:" + f[1] + ":" + f[2] + ":" + f[3]);
			return;
		case "5": // a move: token:c1-r1-c2-r2-player
			if (f.length >= 3) relay(ch, f[1], "70:" + f[2]);
			return;
		case "8": // new tiles for both queues: token:t-t-...-
			if (f.length >= 3) relay(ch, f[1], "800:" + f[2]);
			return;
		case "55": // the bot's turn in the bot game
			send(ch, "770");
			return;
		case "15": // a single-player score: name:password:score
			if (f.length >= 4 && known(f[1], f[2]) && f[3].matches("\\d{1,9}"))
				players.get(f[1]).best = Math.max(players.get(f[1]).best, Integer.parseInt(f[3]));
			return;
		case "10": // the table: ten name:score pairs, best first, "-:0" where there are fewer players
			List<Map.Entry<String, Player>> rows = new ArrayList<>(players.entrySet());
			rows.sort((x, y) -> y.getValue().best - x.getValue().best);
			StringBuilder table = new StringBuilder("110");
			for (int i = 0; i < 10; i++)
				table.append(i < rows.size() ? ":" + rows.get(i).getKey() + ":" + rows.get(i).getValue().best : ":-:0");
			send(ch, table.toString());
			return;
		}
	}

	boolean known(String name, String password) {
		Player player = players.get(name);
		return player != null && player.password.equals(password);
	}

	/** Pairs the searcher with another one, or keeps it waiting until its bot's time comes. */
	void search(final Channel ch, String name) {
		Channel other = null;
		for (Channel waiting : searching.keySet())
			if (waiting != ch && other == null) other = waiting;
		if (other == null) {
			if (searching.containsKey(ch)) return;
			searching.put(ch, name);
			botTimers.put(ch, ch.eventLoop().schedule(() -> {
				if (searching.remove(ch) != null) send(ch, "750:" + BOT_NAME);
			}, botMillis, TimeUnit.MILLISECONDS));
			return;
		}
		String otherName = searching.get(other);
		stopSearching(other);
		stopSearching(ch);
		Match match = new Match("m" + (++matchCount), other, ch);
		matches.put(other, match);
		matches.put(ch, match);
		// The second mover first, so its board exists before the first mover's 7 comes back as 90.
		send(ch, "60:" + match.token + ":" + otherName + ":0");
		send(other, "60:" + match.token + ":" + name + ":1");
	}

	void stopSearching(Channel ch) {
		searching.remove(ch);
		ScheduledFuture<?> timer = botTimers.remove(ch);
		if (timer != null) timer.cancel(false);
	}

	void endMatch(Channel ch) {
		Match match = matches.remove(ch);
		if (match != null) matches.remove(match.other(ch), match);
	}

	/** Sends the line to the other player of the sender's match, when the token names that match. */
	void relay(Channel ch, String token, String line) {
		Match match = matches.get(ch);
		if (match != null && match.token.equals(token)) send(match.other(ch), line);
	}
}
