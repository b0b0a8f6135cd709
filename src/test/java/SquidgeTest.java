/*
 * Drives the applet end to end through its menus, sliders, mouse events and page-script methods,
 * checking selection, displays, link filters, search and title colours. Each test starts from a
 * fresh applet built on the event thread with a proxy host: the proxy answers code base, parameter
 * and context queries itself and records every other call as a line of text. Helpers read the
 * outcome back: status() takes the last recorded status message, rows() measures row heights by
 * sweeping hover events down the pane, and pixels() counts colours in an off-screen paint. A
 * dialog answer must be armed before the menu choice that opens the dialog.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs the applet as its host does: the JNLP file's parameters, the web folder as its code base,
 * and a context that records what the applet asks of the host.
 */
public class SquidgeTest {

	/**
	 * Every host call the proxy does not answer itself, in order, as the method name followed by
	 * its first one or two arguments; tests compare against this list, and status() reads its last
	 * entry.
	 */
	private final List<String> calls = new ArrayList<>();
	private String codeBase;
	private squidge applet;
	private JFrame frame;
	private SquidgePane pane;

	/**
	 * JUnit runs this before every test, so each test gets its own applet built from the JNLP
	 * parameters alone.
	 */
	@Before
	public void start() throws Exception {
		start(null);
	}

	/** Starts the applet with this setup file, if one is given, in place of the JNLP's. */
	private void start(String setupUrl) throws Exception {
		// Relative to the working directory, so the tests must run from the folder that holds web.
		File web = new File("web");
		// Kept as text so that expected showDocument lines can be built from it; it is the same
		// URL the proxy returns for getCodeBase.
		codeBase = web.toURI().toURL().toString();
		Map<String, String> params = new HashMap<>();
		// Each param element's name and value become an applet parameter; a repeated name keeps
		// its last value.
		NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new File(web, "squidge.jnlp")).getElementsByTagName("param");
		for (int i = 0; i < nl.getLength(); i++) {
			Element p = (Element) nl.item(i);
			params.put(p.getAttribute("name"), p.getAttribute("value"));
		}
		// Put after the JNLP values, so it replaces any setupUrl read from the file.
		if (setupUrl != null) params.put("setupUrl", setupUrl);
		// One proxy serves as both stub and context, which lets getAppletContext hand back the
		// proxy itself.
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, m, a) -> {
				switch (m.getName()) {
					case "getCodeBase": return web.toURI().toURL();
					case "getParameter": return params.get(a[0]);
					case "getAppletContext": return proxy;
					case "isActive": return true;
				}
				// For example, a showDocument call with a URL and a frame name is recorded as its
				// method name, the URL and the frame name, separated by spaces.
				calls.add(m.getName() + " " + a[0] + (a.length > 1 ? " " + a[1] : ""));
				return null;
			});
		// invokeAndWait blocks until construction, init and showing have finished, so the pane
		// exists and has its size when the lookup below runs.
		edt(() -> {
			applet = new squidge();
			applet.setStub((AppletStub) host);
			applet.init();
			frame = new JFrame();
			frame.getContentPane().add(applet);
			// This size fixes the pane height that rows() sweeps and that the pane shares among
			// its rows.
			frame.setSize(500, 600);
			frame.setVisible(true);
			frame.validate();
		});
		// Takes the first SquidgePane in the component tree; the tests expect exactly one.
		pane = all(applet.getContentPane(), SquidgePane.class).get(0);
	}

	@After
	public void stop() throws Exception {
		// Also called by a test that starts a second applet, so the first frame is disposed before
		// the new one is made.
		edt(() -> frame.dispose());
	}

	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Depth first in child order; a matching component that is also a container is searched as
	 * well, so nested matches follow their parent.
	 */
	private static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) found.addAll(all((Container) k, type));
		}
		return found;
	}

	/**
	 * Looks only at the top level of each menu and matches the text exactly; the first match wins,
	 * and a missing item fails the test.
	 */
	private JMenuItem item(String text) {
		JMenuBar bar = applet.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			for (Component c : bar.getMenu(i).getMenuComponents()) {
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) return (JMenuItem) c;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	private void choose(String text) throws Exception {
		// A press time of 0 fires the item's action without a visible press delay.
		edt(() -> item(text).doClick(0));
	}

	/** Answers the next option dialog as the user would: with this input, if any, and this button. */
	private void answer(Object input, Object button) {
		// The timer polls because a modal dialog blocks the click in choose until it closes; the
		// timer's events still run in the dialog's own event loop, and setting the option pane's
		// value closes the dialog.
		Timer t = new Timer(100, null);
		t.addActionListener(e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane o = all((JDialog) w, JOptionPane.class).get(0);
					// Input is set before the value, because the dialog closes once the value is
					// set and the caller reads the input afterwards.
					if (input != null) o.setInputValue(input);
					o.setValue(button);
					t.stop();
				}
			}
		});
		t.start();
	}

	private void mouse(int id, int y) throws Exception {
		// A synthetic event at x 10 and the given y, with a click count of 1, sent straight to the
		// pane's listeners on the event thread.
		edt(() -> pane.dispatchEvent(new MouseEvent(pane, id, 0, 0, 10, y, 1, false)));
	}

	private String status() {
		// Fails the test unless the last host call was a status message, so this is only
		// meaningful right after an action that should show one.
		String last = calls.get(calls.size() - 1);
		assertTrue(last, last.startsWith("showStatus "));
		return last.substring("showStatus ".length());
	}

	private String label(String prefix) {
		for (JLabel l : all(applet.getContentPane(), JLabel.class)) {
			if (l.getText() != null && l.getText().startsWith(prefix)) return l.getText();
		}
		return null;
	}

	private JSlider slider(int index) {
		return all(applet.getContentPane(), JSlider.class).get(index);
	}

	/** Each title's row height, read off the titles the host is shown as the pointer moves down. */
	private Map<String, Integer> rows() throws Exception {
		Map<String, Integer> rows = new HashMap<>();
		// Moving to the bottom first moves the pane's hovered row away from the top, so the move
		// to y 0 reports the first title instead of being skipped as unchanged.
		mouse(MouseEvent.MOUSE_MOVED, pane.getHeight() - 1);
		String title = null;
		int top = 0;
		for (int y = 0; y < pane.getHeight(); y++) {
			int n = calls.size();
			mouse(MouseEvent.MOUSE_MOVED, y);
			// A new host call means the pointer entered another row; the previous title's height
			// is the distance from its first pixel, e.g. rows starting at y 0 and y 28 give the
			// first a height of 28.
			if (calls.size() > n) {
				if (title != null) rows.put(title, y - top);
				title = status();
				top = y;
			}
		}
		// The last title swept is never put in the map, since no later row closes it.
		return rows;
	}

	private int pixels(int rgb) throws Exception {
		// Paints into an image of the pane's size instead of reading the screen, so the count does
		// not depend on the window being on top.
		BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
		edt(() -> {
			Graphics g = image.getGraphics();
			pane.paint(g);
			g.dispose();
		});
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			// Alpha bits are masked off so only RGB is compared; smoothed edge pixels in other
			// shades are not counted.
			for (int y = 0; y < image.getHeight(); y++) if ((image.getRGB(x, y) & 0xffffff) == rgb) n++;
		}
		return n;
	}

	@Test
	public void clickSelectsAndRecordsOnceAndGoBackReturns() throws Exception {
		int initial = pane.getSelectedTopic();
		assertEquals("http://www.example.edu/ds/binary-search-trees.html", pane.getSelectedDescription());
		// y 5 lies in the first row, so this reads that row's title, and the click below selects
		// it.
		mouse(MouseEvent.MOUSE_MOVED, 5);
		String title = status();
		mouse(MouseEvent.MOUSE_CLICKED, 5);
		assertNotEquals(initial, pane.getSelectedTopic());
		Map<String, Integer> rows = rows();
		// The newly selected title is drawn in the largest type, so it has the tallest measured
		// row.
		assertEquals(title, rows.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey());
		assertTrue(item("Go Back One").isEnabled());
		choose("Go Back One");
		assertEquals(initial, pane.getSelectedTopic());
		assertFalse(item("Go Back One").isEnabled());
	}

	@Test
	public void actionsAndHelpSendPagesToTheTopicFrame() throws Exception {
		choose("View Selected");
		// After this selection the test expects the next View Selected to open a page from the
		// code base instead of a resource URL.
		edt(() -> applet.selectItem("ds:tries"));
		choose("View Selected");
		choose("View Evidence");
		choose("Help Homepage");
		assertEquals(List.of("showDocument http://www.example.edu/ds/binary-search-trees.html topicframe",
			"showDocument " + codeBase + "randomTopic.html topicframe",
			"showDocument " + codeBase + "evidence.html topicframe",
			"showDocument " + codeBase + "help.html topicframe"), calls);
	}

	@Test
	public void pageScriptAndAboutSelectByResource() throws Exception {
		edt(() -> applet.selectItem("ds:heap-sort"));
		assertEquals("ds:heap-sort", pane.getSelectedDescription());
		// An unknown resource leaves the selection unchanged.
		edt(() -> applet.selectItem("ds:no-such-topic"));
		assertEquals("ds:heap-sort", pane.getSelectedDescription());
		edt(() -> applet.reloadSquidgeWithTitle("ds:stacks"));
		assertEquals("ds:stacks", pane.getSelectedDescription());
		// About reloads the model and, with no title for its resource, starts at the first topic
		choose("About VlUM");
		assertEquals(0, pane.getSelectedTopic());
	}

	@Test
	public void displayMenuChangesViewAndStandard() throws Exception {
		assertEquals("Viewing Self assessment", label("Viewing"));
		choose("Tutor marks");
		assertEquals("Viewing Tutor marks", label("Viewing"));
		// Tutor marks is expected to disable the standard slider and the comparison display to
		// enable it.
		assertFalse(slider(0).isEnabled());
		choose("Self against tutor");
		assertEquals("Viewing Self against tutor", label("Viewing"));
		assertTrue(slider(0).isEnabled());
		assertEquals("Standard is 0% Above Average", label("Standard"));
		edt(() -> slider(0).setValue(20));
		assertEquals("Standard is 60% Below Average", label("Standard"));
	}

	@Test
	public void filterAndDepthChooseTheEnlargedTopics() throws Exception {
		// Depth 1 enlarges only direct neighbours of the selected topic, so the filter decides
		// which of them grow: under prerequisite links Binary trees is enlarged and Hash tables is
		// not, under related links the reverse.
		edt(() -> slider(1).setValue(1));
		choose("prerequisite");
		Map<String, Integer> rows = rows();
		assertTrue(rows.get("Binary trees") > rows.get("Merge sort"));
		assertEquals(rows.get("Merge sort"), rows.get("Hash tables"));
		choose("related");
		rows = rows();
		assertTrue(rows.get("Hash tables") > rows.get("Merge sort"));
		assertEquals(rows.get("Merge sort"), rows.get("Binary trees"));
		// Depth 0 enlarges only the selected topic, so both neighbours fall back to the same
		// squeezed height.
		edt(() -> slider(1).setValue(0));
		rows = rows();
		assertEquals(rows.get("Merge sort"), rows.get("Hash tables"));
	}

	@Test
	public void filterMenuListsEveryLinkTypeWhicheverDisplaysShow() throws Exception {
		stop();
		// The tutor display has no viewable flag, yet the filter menu is still expected to offer
		// both relationship types.
		Path setup = Files.writeString(Path.of("target", "hidden-display-setup.xml"), "<setup>"
			+ "<display name=\"self\" tag=\"Self\" viewable=\"true\"/><display name=\"tutor\" tag=\"Tutor\"/>"
			+ "<relationship type=\"prerequisite\"/><relationship type=\"related\"/></setup>");
		start("../" + setup.toString());
		choose("related");
		assertTrue(item("related").isSelected());
	}

	@Test
	public void searchSelectsTheFirstMatchAndIgnoresCancelAndBadPatterns() throws Exception {
		// The pattern sort$ matches only titles that end in sort; the first such title in model
		// order is expected to be merge sort.
		edt(() -> answer("sort$", JOptionPane.OK_OPTION));
		choose("Search Titles");
		assertEquals("ds:merge-sort", pane.getSelectedDescription());
		edt(() -> answer(null, JOptionPane.CANCEL_OPTION));
		choose("Search Titles");
		// An unbalanced parenthesis is an invalid pattern, so like Cancel it leaves the selection
		// where it was.
		edt(() -> answer("(", JOptionPane.OK_OPTION));
		choose("Search Titles");
		assertEquals("ds:merge-sort", pane.getSelectedDescription());
	}

	@Test
	public void resetReturnsToTheInitialTopicDisplayAndFilter() throws Exception {
		choose("Tutor marks");
		choose("related");
		edt(() -> applet.selectItem("ds:stacks"));
		// Reset asks for confirmation, so a Yes answer is armed before the choice.
		edt(() -> answer(null, JOptionPane.YES_OPTION));
		choose("* Reset *");
		assertEquals("http://www.example.edu/ds/binary-search-trees.html", pane.getSelectedDescription());
		assertEquals("Viewing Self assessment", label("Viewing"));
		assertTrue(item("None").isSelected());
		Map<String, Integer> rows = rows();
		// With the filter back to None, Binary trees is again enlarged around the initial topic.
		assertTrue(rows.get("Binary trees") > rows.get("Merge sort"));
	}

	@Test
	public void dragMovesTheSelectionOnlyWhileDragIsOn() throws Exception {
		int initial = pane.getSelectedTopic();
		mouse(MouseEvent.MOUSE_DRAGGED, 5);
		assertEquals(initial, pane.getSelectedTopic());
		choose("Drag");
		mouse(MouseEvent.MOUSE_DRAGGED, 5);
		// With drag on, dragging over y 5 selects the topic in the first row, index 0.
		assertEquals(0, pane.getSelectedTopic());
	}

	@Test
	public void standardSliderTurnsTitlesBetweenGreenAndRed() throws Exception {
		// The pane's ABOVE and BELOW colours, matched with alpha masked off.
		int green = 0x008000, red = 0xc00000;
		int redAtHalf = pixels(red);
		// With the slider at 0, every marked title is expected to be at or above the standard, so
		// none is drawn red.
		edt(() -> slider(0).setValue(0));
		assertEquals(0, pixels(red));
		assertTrue(pixels(green) > 0);
		edt(() -> slider(0).setValue(100));
		assertTrue(pixels(red) > redAtHalf);
		// choosing a display puts the standard back to 50%
		choose("Self assessment");
		assertEquals(redAtHalf, pixels(red));
	}
}
