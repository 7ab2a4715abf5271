/*
 * The host's part in the tests: an AppletStub and AppletContext that start Chat in a frame as
 * IcedTea-Web does (parameters, code base target/chat/), and the server's part: an IRC peer on
 * the code's port 6667.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Host implements AppletStub, AppletContext {
	static ServerSocket server;
	final Map<String, String> params = new HashMap<>(Map.of("Language", "english", "Server", "localhost",
			"ABackColor", "00C0C0C0", "TBackColor", "00FFFFFF", "TForeColor", "00000000", "HelpURL", "http://help.example/chat.html"));
	final List<String> shown = Collections.synchronizedList(new ArrayList<>());	// documents and sounds
	final Frame frame = new Frame("host");
	Chat chat;
	Socket peer;
	BufferedReader fromChat;

	// Starts Chat as the host does: stub, init, start, in a shown frame; waits for the start text.
	Chater start(String... more) throws Exception {
		for (int i = 0; i < more.length; i += 2) params.put(more[i], more[i + 1]);
		chat = new Chat();
		chat.setStub(this);
		EventQueue.invokeAndWait(() -> {
			frame.add(chat);
			frame.setSize(560, 320);
			frame.setVisible(true);
			chat.init();
			chat.start();
		});
		waitFor(() -> area().contains("Have fun!") && inArea("DBI") != null);
		return (Chater) get(chat, "myChater");
	}

	@AfterEach
	void end() throws Exception {
		if (chat != null) chat.stop();
		frame.dispose();
		if (peer != null) peer.close();
	}

	// Enter in the nickname field; the peer takes the connection and answers the registration.
	void connect() throws Exception {
		if (server == null) {
			server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new java.net.InetSocketAddress("127.0.0.1", 6667));
		}
		Component nick = (Component) get(get(chat, "myChater"), "nickname");
		post(nick, new Event(nick, Event.ACTION_EVENT, null));
		server.setSoTimeout(5000);
		peer = server.accept();
		peer.setSoTimeout(5000);
		fromChat = new BufferedReader(new InputStreamReader(peer.getInputStream(), "ISO-8859-1"));
		expect("NICK Guest");
		expect("USER Guest 0 * :");
		expect("MODE Guest");
		send(":irc.test 001 Guest :Welcome");
		expect("JOIN #chat");
		send(":Guest!g@h JOIN :#chat");
		send(":irc.test 353 Guest = #chat :Guest @op bob");
		send(":irc.test 366 Guest #chat :End of NAMES list");
		waitFor(() -> area().contains("Now talking in Channel #chat"));
	}

	void send(String line) throws Exception {
		OutputStream o = peer.getOutputStream();
		o.write((line + "\r\n").getBytes("ISO-8859-1"));
		o.flush();
	}

	// Reads the chat's lines up to the first that starts with the given text, and returns it.
	String expect(String start) throws Exception {
		String line;
		while (!(line = fromChat.readLine()).startsWith(start));
		return line;
	}

	// The user types a line into the input field and presses Enter.
	void type(String text) throws Exception {
		java.awt.TextField t = (java.awt.TextField) get(get(chat, "myChater"), "mytext");
		t.setText(text);
		post(t, new Event(t, Event.ACTION_EVENT, text));
	}

	// A click on a component: press and release at x, y, as the AWT hands it to the 1.0 handlers.
	void click(Component c, int x, int y) throws Exception {
		post(c, new Event(c, 0, Event.MOUSE_DOWN, x, y, 0, 0));
		post(c, new Event(c, 0, Event.MOUSE_UP, x, y, 0, 0));
	}

	static void post(Component c, Event e) throws Exception {
		EventQueue.invokeAndWait(() -> c.postEvent(e));
	}

	// All of the scrollback, one line a row, colour and other codes kept.
	String area() {
		StringBuilder b = new StringBuilder();
		for (String s : (String[]) inArea("ScrollBack")) b.append(s);
		return b.toString().replace("\r", "");
	}

	// A field of the chat's scrollback (myArea), or the area itself for null.
	Object inArea(String name) {
		try {
			Object a = get(get(chat, "myChater"), "myarea");
			return name == null ? a : get(a, name);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// The text rows of the area's image that carry ink, and the lowest inked scanline.
	int[] ink() {
		BufferedImage im = (BufferedImage) inArea("DBI");
		int rows = 0, last = 0;
		boolean before = false;
		for (int y = 2; y < im.getHeight() - 2; y++) {
			boolean inked = false;
			for (int x = 4; x < im.getWidth() - 4; x++) inked |= (im.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF;
			if (inked && !before) rows++;
			if (inked) last = y;
			before = inked;
		}
		return new int[] {rows, last};
	}

	boolean shows(int rgb) {
		return shows((BufferedImage) inArea("DBI"), rgb);
	}

	static boolean shows(BufferedImage im, int rgb) {
		for (int x = 0; x < im.getWidth(); x++)
			for (int y = 0; y < im.getHeight(); y++)
				if ((im.getRGB(x, y) & 0xFFFFFF) == rgb) return true;
		return false;
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(25);
		assertTrue(done.getAsBoolean());
	}

	static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(o);
				}
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return getCodeBase(); }
	public URL getCodeBase() {
		try {
			return new File(System.getProperty("codebase")).toURI().toURL();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	// AppletContext
	public AudioClip getAudioClip(URL url) {
		return new AudioClip() {
			public void play() { shown.add(url.toString()); }
			public void loop() {}
			public void stop() {}
		};
	}
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) { shown.add(url.toString()); }
	public void showDocument(URL url, String target) { shown.add(url + " " + target); }
	public void showStatus(String status) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
