import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JComponent;
import javax.swing.Timer;

import vlum.graph.GraphModel;

/**
 * The applet's main view: every topic title of the model in one column squeezed into the pane's
 * height. The selected topic is drawn in the largest type, the topics linked to it within the depth
 * limit in type that shrinks with each link step, and all others in thin rows: text where there is
 * room, a thin mark where there is not. A title is green when its normalised mark for the current
 * display is at or above the standard, red below it, and grey when it has no mark.
 */
public class SquidgePane extends JComponent {

	// row heights in pixels
	private static final float LARGEST = 28, STEP = 4, SMALLEST = 14, SQUEEZED = 12, TEXT = 6;
	private static final int ANIMATION_STEPS = 6;
	private static final Color ABOVE = new Color(0, 128, 0);
	private static final Color BELOW = new Color(192, 0, 0);
	private static final Color NO_MARK = Color.gray;
	private static final Color FOUND = new Color(255, 255, 160);

	private GraphModel model;
	private int selected = -1;
	private int displayIndex;
	private float markSeparation = 0.5f;
	private int depthLimit;
	private String relationshipFilter;
	private boolean[] found;
	private boolean dragable;
	private boolean antiAlias;
	private boolean alphaTransparency;
	private boolean animate;
	private int hovered = -1;
	private Vector listeners = new Vector();
	// row heights when an animated change began, and how far it has gone
	private float[] from;
	private int step = ANIMATION_STEPS;
	private Timer timer;

	public SquidgePane() {
		timer = new Timer(40, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (++step >= ANIMATION_STEPS) timer.stop();
				repaint();
			}
		});
		MouseAdapter mouse = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int index = topicAt(e.getY());
				if (index != -1) {
					setSelectedTopic(index);
					fire("SquidgePaneClick:" + index);
				}
			}

			public void mouseDragged(MouseEvent e) {
				int index = topicAt(e.getY());
				if (dragable && index != -1) setSelectedTopic(index);
			}

			public void mouseMoved(MouseEvent e) {
				int index = topicAt(e.getY());
				if (index != -1 && index != hovered) fire("SquidgePaneShowString" + model.getTitle(index));
				hovered = index;
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/** A listener already registered is not added again, so each event reaches it once. */
	public void addActionListener(ActionListener l) {
		if (!listeners.contains(l)) listeners.addElement(l);
	}

	private void fire(String command) {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		for (int i = 0; i < listeners.size(); i++) {
			((ActionListener) listeners.elementAt(i)).actionPerformed(e);
		}
	}

	public void setGraphModel(GraphModel m) {
		model = m;
		selected = -1;
		found = null;
		step = ANIMATION_STEPS;
		repaint();
	}

	/** -1 or an index out of range, or no model, means no selected topic. */
	public void setSelectedTopic(int index) {
		float[] before = animate ? heights() : null;
		selected = (model != null && index >= 0 && index < model.size()) ? index : -1;
		if (before != null) {
			from = before;
			step = 0;
			timer.restart();
		}
		repaint();
	}

	public int getSelectedTopic() {
		return selected;
	}

	public String getSelectedDescription() {
		return model == null ? null : model.getResource(selected);
	}

	public void setDisplayIndex(int index) {
		displayIndex = index;
	}

	public void changeDisplay(int index) {
		setDisplayIndex(index);
		repaint();
	}

	/** The standard, from 0 to 1, that a normalised mark is held against. */
	public void setMarkSeparationValue(float value) {
		markSeparation = value;
		repaint();
	}

	public void setDepthLimit(int limit) {
		depthLimit = limit;
	}

	/** Only links of this type are followed; null follows all. */
	public void setRelationshipFilter(String type) {
		relationshipFilter = type;
	}

	public void setDragable(boolean b) {
		dragable = b;
	}

	public void setAntiAlias(boolean b) {
		antiAlias = b;
		repaint();
	}

	public void setAlphaTransparency(boolean b) {
		alphaTransparency = b;
		repaint();
	}

	public void setAnimate(boolean b) {
		animate = b;
	}

	/**
	 * Marks the titles in which the expression is found and selects the first of them. Null, an
	 * empty string or an invalid pattern change nothing.
	 */
	public void searchFor(String regex) {
		if (model == null || regex == null || regex.length() == 0) return;
		Pattern pattern;
		try {
			pattern = Pattern.compile(regex);
		} catch (PatternSyntaxException e) {
			return;
		}
		found = new boolean[model.size()];
		int first = -1;
		for (int i = 0; i < found.length; i++) {
			found[i] = pattern.matcher(model.getTitle(i)).find();
			if (found[i] && first == -1) first = i;
		}
		if (first != -1) setSelectedTopic(first);
		repaint();
	}

	/** Link steps from the selected topic to each topic within the depth limit; -1 for the rest. */
	private int[] depths() {
		int[] depth = new int[model.size()];
		Arrays.fill(depth, -1);
		if (selected == -1) return depth;
		int[] queue = new int[depth.length];
		int head = 0, tail = 0;
		depth[selected] = 0;
		queue[tail++] = selected;
		while (head < tail) {
			int t = queue[head++];
			if (depth[t] == depthLimit) continue;
			int[] peers = model.getPeers(t, relationshipFilter);
			for (int j = 0; j < peers.length; j++) {
				if (depth[peers[j]] == -1) {
					depth[peers[j]] = depth[t] + 1;
					queue[tail++] = peers[j];
				}
			}
		}
		return depth;
	}

	/**
	 * Row heights for the current selection: the enlarged titles take at most three quarters of
	 * the pane's height, and the others share what is left.
	 */
	private float[] targetHeights() {
		int[] depth = depths();
		float[] h = new float[depth.length];
		float enlarged = 0;
		int squeezed = 0;
		for (int i = 0; i < h.length; i++) {
			if (depth[i] == -1) squeezed++;
			else enlarged += h[i] = Math.max(SMALLEST, LARGEST - STEP * depth[i]);
		}
		float room = getHeight();
		float scale = enlarged > room * 0.75f ? room * 0.75f / enlarged : 1;
		float other = squeezed == 0 ? 0 : Math.min(SQUEEZED, (room - enlarged * scale) / squeezed);
		for (int i = 0; i < h.length; i++) {
			h[i] = depth[i] == -1 ? other : h[i] * scale;
		}
		return h;
	}

	/** The row heights shown now, part way through an animated change; null without a model. */
	private float[] heights() {
		if (model == null) return null;
		float[] h = targetHeights();
		if (step < ANIMATION_STEPS && from.length == h.length) {
			for (int i = 0; i < h.length; i++) h[i] = from[i] + (h[i] - from[i]) * step / ANIMATION_STEPS;
		}
		return h;
	}

	private int topicAt(int y) {
		float[] h = heights();
		float top = 0;
		for (int i = 0; h != null && i < h.length; i++) {
			top += h[i];
			if (y < top) return i;
		}
		return -1;
	}

	protected void paintComponent(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics.create();
		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antiAlias
			? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		float[] h = heights();
		float top = 0;
		for (int i = 0; h != null && i < h.length; i++) {
			if (found != null && found[i]) {
				g.setColor(FOUND);
				g.fillRect(0, (int) top, getWidth(), Math.max(1, (int) h[i]));
			}
			float mark = model.getNormalisedMark(i, displayIndex);
			Color c = mark == Float.MIN_VALUE ? NO_MARK : mark >= markSeparation ? ABOVE : BELOW;
			if (alphaTransparency) {
				float opacity = Math.max(0.2f, Math.min(1, model.getNormalisedReliability(i, displayIndex)));
				c = new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) (255 * opacity));
			}
			g.setColor(c);
			String title = model.getTitle(i);
			if (h[i] >= TEXT) {
				g.setFont(new Font("SansSerif", i == selected ? Font.BOLD : Font.PLAIN, (int) (h[i] * 0.8f)));
				g.drawString(title, 4, (int) (top + h[i] * 0.8f));
			} else {
				g.fillRect(4, (int) top, 3 * title.length(), 1);
			}
			top += h[i];
		}
		g.dispose();
	}
}
