import java.awt.Color;
import java.awt.Component;
import java.awt.Scrollbar;
import org.junit.jupiter.api.Test;
import static org.junit.jupiter.api.Assertions.*;

class ChatTest extends Host {
	@Test
	void startsWithParametersAndLanguageFile() throws Exception {
		Chater c = start("Floating", "OFF");
		assertTrue(area().contains("Welcome to Java-Chat!\n\n"));
		assertEquals(new Color(192, 192, 192), c.getBackground());
		assertEquals("Guest", ((java.awt.TextField) get(c, "nickname")).getText());
		assertNull(((Component) get(c, "lfloat")).getParent());
		allInView();
	}

	@Test
	void connectJoinsAndListsTheNames() throws Exception {
		Chater c = start();
		connect();
		java.awt.List names = (java.awt.List) get(c, "userlist");
		waitFor(() -> names.getItemCount() == 3);
		assertArrayEquals(new String[] {"Guest", "@op", "bob"}, names.getItems());
		assertEquals("Disconnect", get(get(c, "con"), "label"));
	}

	@Test
	void talkSendsTextWithColourCodes() throws Exception {
		Chater c = start();
		connect();
		send(":bob!b@h PRIVMSG #chat :\u0003,8yellow");
		waitFor(() -> area().contains("yellow"));
		type("");
		type("hi |4red");
		assertEquals("PRIVMSG #chat :hi \u00034red", fromChat.readLine());
		waitFor(() -> area().contains("Guest> hi \u00034red\n"));
		assertTrue(shows(0xFF0000));
		// a background of its own on the next line: the text keeps the area's colour
		send(":bob!b@h PRIVMSG #chat :\u0003,8plain");
		java.util.function.IntPredicate lastRow = rgb -> {
			java.awt.image.BufferedImage im = (java.awt.image.BufferedImage) inArea("DBI");
			return shows(im.getSubimage(4, ink()[1] - 9, im.getWidth() - 8, 10), rgb);
		};
		waitFor(() -> lastRow.test(0xFFFF00));
		assertFalse(lastRow.test(0xFF0000));
	}

	@Test
	void commandsSendTheirLines() throws Exception {
		start();
		connect();
		String[][] sent = {
			{"/MSG bob hello", "PRIVMSG bob : hello"}, {"/KICK bob", "KICK #chat bob"}, {"/WHOIS bob", "WHOIS bob"},
			{"/WAKE bob", "PRIVMSG bob :\u0001WAKE\u0001"}, {"/MODE +t", "MODE #chat +t"}, {"/OPASS key", "PART #chat"},
			{null, "JOIN #chat key"}, {"/TOPIC news", "TOPIC #chat :news"}, {"/DEOP bob", "MODE #chat -o bob"},
			{"/ME waves", "PRIVMSG #chat :\u0001ACTION waves\u0001"}, {"/LIST", null}, {"/NICK neo", "NICK neo"},
			{"/JOIN other", "PART #chat"}, {null, "JOIN #other"}};
		for (String[] s : sent) {
			if (s[0] != null) type(s[0]);
			if (s[1] != null) assertEquals(s[1], fromChat.readLine(), s[0]);
		}
		long now = System.currentTimeMillis() / 1000;
		type("/PING bob");
		String ping = fromChat.readLine();
		assertTrue(ping.matches("PRIVMSG bob :\u0001PING \\d+\u0001") && Long.parseLong(ping.replaceAll("\\D", "")) - now <= 1, ping);
		assertTrue(area().contains("Guest waves\n"));
	}

	@Test
	void ctcpRequestsAreAnsweredAndShown() throws Exception {
		start();
		connect();
		send(":bob!b@h PRIVMSG #chat :\u0001ACTION waves\u0001");
		send(":bob!b@h PRIVMSG Guest :\u0001PING 123\u0001");
		assertEquals("NOTICE bob :\u0001PING 123\u0001", fromChat.readLine());
		send(":bob!b@h PRIVMSG Guest :\u0001VERSION\u0001");
		assertTrue(fromChat.readLine().matches("NOTICE bob :\u0001VERSION Java-Chat 1.4.23 .*\u0001"));
		send(":bob!b@h PRIVMSG Guest :\u0001LOCATION\u0001");
		assertEquals("NOTICE bob :\u0001LOCATION " + getDocumentBase() + "\u0001", fromChat.readLine());
		send(":bob!b@h PRIVMSG Guest :\u0001WAKE\u0001");
		waitFor(() -> area().contains("bob wants to WAKE you\n"));
		assertTrue(area().contains("bob waves\nPING from bob\nVersion request from bob\n"));
		assertTrue(shown.contains(getCodeBase() + "page.au"));
	}

	@Test
	void pingReplyShowsTheDelay() throws Exception {
		start();
		connect();
		send(":bob!b@h NOTICE Guest :\u0001PING " + (System.currentTimeMillis() / 1000 - 3) + "\u0001");
		waitFor(() -> area().matches("(?s).*Delay to bob : [34]Sec\\(s\\)\n.*"));
	}

	// Every line of the start text is in view, the newest at the bottom.
	void allInView() throws Exception {
		int lines = 0;
		for (Object s : ((java.util.Hashtable<?, ?>) inArea("ScrollBackWrap")).values())
			if (!((String) s).trim().isEmpty()) lines++;
		int all = lines;
		waitFor(() -> ink()[0] == all);
		assertTrue(ink()[1] > ((Component) inArea(null)).getHeight() - 20);
	}

	@Test
	void floatAndDockKeepTheButtonsInPlace() throws Exception {
		Chater c = start();
		Component lfloat = (Component) get(c, "lfloat");
		click(lfloat, 2, 2);
		assertTrue(c.getParent() instanceof java.awt.Frame);
		assertEquals("Dock", get(lfloat, "label"));
		click(lfloat, 2, 2);
		assertSame(chat, c.getParent());
		assertEquals("Float", get(lfloat, "label"));
		int con = ((Component) get(c, "con")).getBounds().x, about = ((Component) get(c, "about")).getBounds().x;
		assertTrue(con < lfloat.getBounds().x && lfloat.getBounds().x < about, con + " " + lfloat.getBounds().x + " " + about);
		allInView();
	}

	@Test
	void aClickOnAnAddressOpensIt() throws Exception {
		Chater c = start();
		connect();
		send(":bob!b@h PRIVMSG #chat :see http://example.org/page now");
		waitFor(() -> area().contains("<bob>see http"));
		Component a = (Component) get(c, "myarea");
		int x = 4 + a.getFontMetrics(a.getFont()).stringWidth("<bob>see ") + 10;
		waitFor(() -> ink()[1] > a.getHeight() - 20);
		click(a, 6, ink()[1] - 5);
		post(a, new java.awt.Event(a, 0, java.awt.Event.MOUSE_MOVE, x, ink()[1] - 5, 0, 0));
		assertEquals(java.awt.Frame.HAND_CURSOR, frame.getCursorType());
		click(a, x, ink()[1] - 5);
		assertEquals(java.util.List.of("http://example.org/page URL-Viewer"), shown);
	}

	@Test
	void showHelpOpensTheHelpUrl() throws Exception {
		start().showHelp();
		assertEquals(java.util.List.of("http://help.example/chat.html Applet Help"), shown);
	}

	@Test
	void disconnectAndStopSendQuit() throws Exception {
		Chater c = start();
		connect();
		click((Component) get(c, "con"), 2, 2);
		assertEquals("QUIT :Leaving the Java chat", expect("QUIT"));
		assertEquals("Connect", get(get(c, "con"), "label"));
		assertEquals(0, ((java.awt.List) get(c, "userlist")).getItemCount());
		assertTrue(area().endsWith("*** Disconnected.\n"));
		connect();
		chat.stop();
		assertEquals("QUIT :Leaving the Java chat", fromChat.readLine());
		assertNull(fromChat.readLine());
	}

	@Test
	void ignoreTogglesAndHelpShows() throws Exception {
		start();
		connect();
		type("/IGNORE @bob");
		send(":bob!b@h PRIVMSG #chat :hidden");
		send("PING :x");
		expect("PONG");
		type("/IGNORE bob");
		send(":bob!b@h PRIVMSG #chat :seen");
		waitFor(() -> area().contains("Ignoring:  bob\nNot ignoring:  bob\n<bob>seen\n"));
		assertFalse(area().contains("hidden"));
		type("/HELP");
		waitFor(() -> area().endsWith("/HELP - this help\n"));
	}

	@Test
	void serverLinesKeepTheListAndAnswer() throws Exception {
		Chater c = start();
		connect();
		java.awt.List names = (java.awt.List) get(c, "userlist");
		send("PING :irc.test");
		assertEquals("PONG localhost :irc.test", fromChat.readLine());
		send(":amy!a@h JOIN :#chat");
		send(":op!o@h NICK :boss");
		send(":bob!b@h PART #chat :");
		send(":amy!a@h QUIT :gone");
		send(":Guest!g@h NICK :neo");
		send(":boss!o@h MODE #chat +v neo");
		expect("NAMES #chat");
		waitFor(() -> area().contains("neo"));
		assertArrayEquals(new String[] {"@boss", "neo"}, names.getItems());
		assertEquals("neo", ((java.awt.TextField) get(c, "nickname")).getText());
		assertTrue(area().contains("amy has joined the channel.\nop is now known as boss\nbob has left the channel.\namy has left.\n"));
		assertEquals(java.util.List.of(getCodeBase() + "Drip.au"), shown);
		send(":boss!o@h KICK #chat neo :out");
		myButton con = (myButton) get(c, "con");
		waitFor(() -> area().contains("boss has kicked you out of the channel.\n*** Disconnected.\n") && con.label.equals("Connect"));
	}

	@Test
	void repliesAndErrorsAreShown() throws Exception {
		Chater c = start();
		connect();
		for (String r : new String[] {"311 Guest bob b host * :Bob B", "312 Guest bob irc.test :Test server", "313 Guest bob :is an operator",
				"317 Guest bob 12 1000000000 :seconds idle", "319 Guest bob :@#chat", "301 Guest bob :lunch", "321 Guest Channel :Users",
				"322 Guest #chat 3 :talk", "323 Guest :End", "401 Guest nobody :No such nick", "473 Guest #a :x", "474 Guest #a :x",
				"475 Guest #a :x", "482 Guest #a :x", "905 Guest :x", "332 Guest #chat :the topic"})
			send(":irc.test " + r);
		waitFor(() -> area().contains("Topic is the topic\n"));
		assertTrue(area().contains("bob is b@host (Bob B)\nbob is using irc.test (Test server)\nbob is an operator\nbob is Idle for 12 Sec(s)"));
		assertTrue(area().contains("bob on @#chat\nbob is away (lunch)\n#chat 3 talk\nEnd of list.\n\nNo such Nick: nobody\nThis Chanel is invite only!"
				+ " Your are not able to join!\nYou are banned from this Channel\nWrong Keyword for this Channel!\nYou're not an Operator!\n"
				+ "Nick changes are not permitted at this time, try again later\n"));
		send("ERROR :Closing link");
		send(":irc.test 433 * Guest :Nickname already in use");
		myButton con = (myButton) get(c, "con");
		waitFor(() -> area().contains("Closing link\nThis nickname is in use, please choose another one.\n*** Disconnected.\n") && con.label.equals("Connect"));
	}

	@Test
	void topicScrollsAndAboutPulsesWhileConnected() throws Exception {
		Chater c = start("ScrollColor", "000000FF");
		connect();
		send(":bob!b@h TOPIC #chat :news of the day");
		Component p = (Component) get(c, "p"), about = (Component) get(c, "about");
		java.awt.Rectangle r = new java.awt.Rectangle(p.getLocationOnScreen(), p.getSize());
		java.awt.Robot robot = new java.awt.Robot();
		waitFor(() -> shows(robot.createScreenCapture(r), 0x0000FF));
		Color first = (Color) get(about, "Background");
		waitFor(() -> { try { return !first.equals(get(about, "Background")); } catch (Exception e) { return false; } });
	}

	@Test
	void scrollbackWrapsKeepsThreeHundredLinesAndScrollsBack() throws Exception {
		start();
		connect();
		String words = "a long line of many words that the area has to wrap at word boundaries because it is wider than the area";
		String red = "<bob>\u00031,4red " + words + " " + words + " end";
		send(":bob!b@h PRIVMSG #chat :" + red.substring(5));
		for (int i = 0; i < 298; i++) send(":bob!b@h PRIVMSG #chat :line " + i);
		waitFor(() -> area().contains("line 297\n"));
		assertFalse(area().contains("Welcome"));
		java.util.Hashtable<?, ?> wrapped = (java.util.Hashtable<?, ?>) inArea("ScrollBackWrap");
		int first = 0;
		while (!((String) wrapped.get("I" + first)).contains("red a long")) first++;
		String joined = "";
		for (int i = first; !joined.endsWith(" end"); i++) {
			String piece = ((String) wrapped.get("I" + i)).replace("\r", "").replace("\n", "");
			assertTrue(i == first || piece.startsWith(" "), piece);
			joined += piece;
		}
		assertEquals(red, joined);
		assertTrue(((String) wrapped.get("I" + (first + 1))).startsWith(" "));
		assertFalse(shows(0xFF0000));
		Scrollbar bar = (Scrollbar) inArea("Pos");
		bar.setValue(first);
		post(bar, new java.awt.Event(bar, java.awt.Event.SCROLL_ABSOLUTE, 0));
		assertTrue(shows(0xFF0000));
		// a word just wider than the area, no line end yet
		myArea a = (myArea) inArea(null);
		String x = "x";
		while (a.getFontMetrics(a.getFont()).stringWidth(x) < (Integer) inArea("iwidth") - 8) x += "x";
		a.appendWrap(x);
		assertEquals(x + "\n", wrapped.get("I" + (wrapped.size() - 2)));
	}

	@Test
	void lostConnectionConnectsAgain() throws Exception {
		start();
		connect();
		peer.close();
		type("anyone?");
		type("anyone?");
		waitFor(() -> area().contains("*** Connection lost, connecting again..."));
		peer = server.accept();
		assertEquals("NICK Guest", new java.io.BufferedReader(new java.io.InputStreamReader(peer.getInputStream())).readLine());
	}

	@Test
	void aboutOpensAndCloses() throws Exception {
		Chater c = start();
		click((Component) get(c, "about"), 2, 2);
		myWindow w = null;
		for (java.awt.Frame f : java.awt.Frame.getFrames()) if (f instanceof myWindow && f.isShowing()) w = (myWindow) f;
		assertEquals("About Java-Chat", w.getTitle());
		assertEquals("OK", w.aboutok.getLabel());
		post(w.aboutok, new java.awt.Event(w.aboutok, java.awt.Event.ACTION_EVENT, "OK"));
		assertFalse(w.isDisplayable());
	}
}
