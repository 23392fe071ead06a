package ua.selvotor.androidgames.triada;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The game server stand-in's answers: the rules the client's online code rests on. */
public class GameServerTest {
	private GameServer server;
	private int port;

	@Before
	public void start() throws Exception {
		server = new GameServer(1000);
		port = server.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void accountsScoresAndTheTable() throws Exception {
		try (LineClient p = new LineClient(port)) {
			assertEquals("80:anna:abc:1:0", p.ask("1:anna:abc:1"));
			assertEquals("50", p.ask("1:anna:other:1"));
			assertEquals("20", p.ask("2:olga:abc:1"));
			assertEquals("40", p.ask("2:anna:abd:1"));
			assertEquals("10", p.ask("2:anna:abc:1"));
			// no answer and nothing stored: too few fields, an unknown code, a wrong password, no number
			p.send("2:anna");
			p.send("99:anna");
			p.send("15:anna:abd:900");
			p.send("15:anna:abc:many");
			p.send("15:anna:abc:120");
			assertEquals("80:olga:xyz:1:0", p.ask("1:olga:xyz:1"));
			p.send("15:olga:xyz:300");
			p.send("15:olga:xyz:200");
			assertEquals("110:olga:300:anna:120" + ":-:0".repeat(8), p.ask("10:anna"));
		}
	}

	@Test
	public void searchPairsTwoPlayersRelaysTheirMatchAndGivesALoneSearcherTheBot() throws Exception {
		try (LineClient a = new LineClient(port); LineClient b = new LineClient(port)) {
			a.ask("1:anna:abc:1");
			b.ask("1:olga:xyz:1");
			a.send("4:anna:abc");
			a.send("50:anna:abc");
			b.send("4:olga:abd");
			b.send("4:olga:xyz");
			assertEquals("60:m1:anna:0", b.read());
			assertEquals("60:m1:olga:1", a.read());
			a.send("7:m1:1-2:3-4");
			assertEquals("90:m1:1-2:3-4", b.read());
			b.send("5:m1:1-2-1-3-2");
			assertEquals("70:1-2-1-3-2", a.read());
			a.send("8:m1:5-6-");
			assertEquals("800:5-6-", b.read());
			a.send("5:m0:1-1-1-2-1");
			assertEquals("770", b.ask("55:"));
			// a new search ends the match; alone, the searcher gets the bot, unless it cancels
			a.send("4:anna:abc");
			assertEquals("750:" + GameServer.BOT_NAME, a.read());
			b.send("4:olga:xyz");
			b.send("6:olga");
			Thread.sleep(1500);
			assertEquals("770", b.ask("55:"));
		}
	}
}
