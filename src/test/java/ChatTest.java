import java.awt.Color;
import java.awt.Component;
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
		type("");
		type("hi |4red");
		assertEquals("PRIVMSG #chat :hi \u00034red", fromChat.readLine());
		waitFor(() -> area().contains("Guest> hi \u00034red\n"));
		assertTrue(shows(0xFF0000));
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
		int[] ink = ink();
		assertEquals(lines, ink[0]);
		assertTrue(ink[1] > ((Component) inArea(null)).getHeight() - 20);
	}

	@Test
	void startTextIsAllInView() throws Exception {
		start();
		allInView();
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
}
