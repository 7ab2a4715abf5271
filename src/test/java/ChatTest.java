import java.awt.Color;
import org.junit.jupiter.api.Test;
import static org.junit.jupiter.api.Assertions.*;

class ChatTest extends Host {
	@Test
	void startsWithParametersAndLanguageFile() throws Exception {
		Chater c = start("Floating", "OFF");
		assertTrue(area().contains("Welcome to Java-Chat!\n\n"));
		assertEquals(new Color(192, 192, 192), c.getBackground());
		assertEquals("Guest", ((java.awt.TextField) get(c, "nickname")).getText());
		assertNull(((java.awt.Component) get(c, "lfloat")).getParent());
	}
}
