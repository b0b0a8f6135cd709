/*
 * An applet that lays out a menu bar, two sliders with labels and a SquidgePane, loads a graph
 * setup and a data set from URLs built on the code base, and routes user input back into the pane.
 * init runs everything in order: loadParameters builds setup, the menus are built from setup's
 * displays and relationship types, the pane and sliders are created, and loadDataSet runs last.
 * Menu and pane actions meet in actionPerformed, which turns each item's text into a code through
 * menuItemNames. history holds visited topic indices as strings and drives Go Back One.
 */
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vlum.graph.GenericGraphModel;
import vlum.graph.GraphModel;
import vlum.graph.GraphSetup;

/**
 * The applet listens to its own menus, checkboxes, sliders and pane, so each handler tells sources
 * apart by identity or by item text.
 */
public class squidge extends JApplet implements ItemListener,ChangeListener,ActionListener {

	/**
	 * A text key is taken from each event, then checked against the pane's two message prefixes
	 * and the menu code table; the applet is repainted in every case.
	 */
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();
		String t = null;
		// The check matches the exact class, so radio and checkbox menu items fall to
		// getActionCommand, which for a menu item defaults to its text.
		if (source.getClass() == JMenuItem.class) {
			t = ((JMenuItem) source).getText();
		} else {
			t = e.getActionCommand();
		}
		AppletContext cntx = this.getAppletContext();

		// The prefix is 21 characters long, so the rest of the text goes to the browser status
		// line.
		if (t.length() >= 21 && t.startsWith("SquidgePaneShowString")) {
			cntx.showStatus(t.substring(21, t.length()));
		}

		// The 17-character prefix is dropped, and what is left is stored as the history entry.
		if (t.length() >= 17 && t.startsWith("SquidgePaneClick:")) { //adds to the history

			// Case 0 later runs Integer.parseInt on these entries, so they must be topic indices.
			// Back turns on at two entries: one to leave and one to return to.
			history.addElement(t.substring(17, t.length()));
			if (history.size()>1) backMenuItem.setEnabled(true);
		}

		// this switch handles selecting of the diff. displays, and the actions menu
		if (menuItemNames.get(t)!= null) {
			// Codes are -2 for filter items and -1 for display items. Action items count up from 0
			// in the order init adds them, and the Help items are fixed at 9 and 10. Keys are item
			// texts, so a later put with the same text replaces the earlier code.
			int menuItem = ((Integer) menuItemNames.get(t)).intValue();

			switch (menuItem) {
				case -2:
				// The current topic is set again after the filter changes, as the depth slider
				// handler does after a depth change.
				if (t.equals("None")) squidgePane.setRelationshipFilter(null);
				else squidgePane.setRelationshipFilter(t);
				squidgePane.setSelectedTopic(squidgePane.getSelectedTopic());
				break;
				case -1 :
					// The item text is a display tag, which setup maps back to its display index.
					changeToView(setup.getViewTagIndex(t));
					break;
				case 0 :
					if (history.size() > 1) {
						// Example: with history 3,7,12, the entry at size-2 gives 7; then 12 is
						// removed and topic 7 selected, leaving 3,7.
						int index = Integer.parseInt((String) history.elementAt(history.size() - 2));
						history.removeElementAt(history.size() - 1);
                        squidgePane.setSelectedTopic(index);
					}
					// Back is disabled once only the starting topic is left.
					if (history.size()==1) {
						backMenuItem.setEnabled(false);
					}
					break;
				case 1 :
					{
						try {
							String url = squidgePane.getSelectedDescription();
							if (url.startsWith("http://")) {
								cntx.showDocument(new URL(url),"topicframe");
							} else {
								cntx.showDocument(
									new URL(baseUrl + "randomTopic.html"), "topicframe");
						 	}
						} catch (Exception ex) {
							break;
						}

						break;
					}
				case 2 :
					{
						// showInputDialog returns null when the user cancels, and that value goes
						// to searchFor unchanged.
						String regex =
							JOptionPane.showInputDialog(this, "Search String?");
						squidgePane.searchFor(regex);
						break;
					}
				case 3 :
					try {
						cntx.showDocument(new URL(baseUrl + "evidence.html"),"topicframe");
						
					} catch (Exception ex) {
						
					}
					break;
				case 4 :
					// A null parent centres the dialog on the screen; the reset runs only on Yes.
					int n =
						JOptionPane.showConfirmDialog(
							null,
							"Are you sure you want to reset?",
							"reset check",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
					if (n == JOptionPane.YES_OPTION) {
						resetSquidge();
					}
					break;
				case 9 :
					// The break sits inside the try, so only a failed showDocument reaches the
					// fall-through below.
					try {
						cntx.showDocument(
							new URL(helpUrl),"topicframe");
						break;
					} catch (Exception ex) {
					}
					// if the help page cannot be shown, fall through to reloading
				case 10 :

						try {
					// The fixed string goes to reloadSquidge(String), which looks it up as an
					// about identifier; any exception it raises is swallowed.
					reloadSquidge("http://www.sits.example/cgi-bin/show_content.cgi?ID=699;courseID=8");
						} catch (Exception ex) {
					}
		}
		}

		repaint();
	}

	/**
	 * Setting the slider to 50 fires stateChanged, but markSepValue is already 50 there, so the
	 * pane's standard is reset here.
	 */
	private void changeToView(int index) {
		// The slider goes back to its middle, 50, and the pane gets 0.5.
		currentDisplayIndex = index;
		markSepValue = 50;
		markSepSlider.setValue(markSepValue);
		squidgePane.setMarkSeparationValue(markSepValue / 100f);
		setSepLabel();
		squidgePane.changeDisplay(currentDisplayIndex);
		viewLabel.setToolTipText(setup.getNodeToolTip(currentDisplayIndex));
		viewLabel.setText("Viewing " + setup.getNodeTag(currentDisplayIndex));
		// The slider and its label are live only for displays that setup marks adjustable.
		if (setup.isAdjustable(currentDisplayIndex)) {
			markSepSlider.setEnabled(true);
			markSepLabel.setVisible(true);
		} else {
			markSepSlider.setEnabled(false);
			markSepLabel.setVisible(false);
		}
	}

	/**
	 * All diagnostics go to standard output.
	 */
	private static void emit(String s) {
		System.out.println(s);
	}
	 
	public void init() {
		// This must run first, because the Display and Filter menus below read setup.
		loadParameters("browser");
		
		JPanel contentPane = new JPanel();
		contentPane.setBackground(Color.white);
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		setContentPane(contentPane);

		history = new Vector();

		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		menuItemNames = new Hashtable();
		int menuItemCount = 0;

		/* the display menu */
		JMenu displayMenu = new JMenu("Display");
		menuBar.add(displayMenu);

			// Only viewable displays get items, all mapped to -1, so the item text alone
			// identifies the display.
			for (int i = 0; i < setup.displaysLength(); i++) {
				
				if (setup.isViewable(i)) {
					JMenuItem menuItem = new JMenuItem(setup.getNodeTag(i));
					menuItem.addActionListener(this);

				displayMenu.add(menuItem);
				
				menuItemNames.put(setup.getNodeTag(i), new Integer(-1));
					
				}
						
			}
			// This counts every display, viewable or not.
			if (setup.displaysLength() <= 1)
				{
				displayMenu.setEnabled(false);
				}
		
		
		/* the Action menu */
		JMenu menu = new JMenu("Action");
		menuBar.add(menu);
		backMenuItem = new JMenuItem("Go Back One");
		backMenuItem.addActionListener(this);
		backMenuItem.setEnabled(false);
		menu.add(backMenuItem);
		// menuItemCount++ hands out 0,1,2,… in add order, and these are the case labels in
		// actionPerformed, so reordering these blocks changes which action runs.
		menuItemNames.put("Go Back One", new Integer(menuItemCount++));
					
		JMenuItem menuItem = new JMenuItem("View Selected");
		menuItem.addActionListener(this);
		menu.add(menuItem);
		menuItemNames.put("View Selected", new Integer(menuItemCount++));
		
		menuItem = new JMenuItem("Search Titles");
		menuItem.addActionListener(this);
		menu.add(menuItem);
		menuItemNames.put("Search Titles", new Integer(menuItemCount++));

		menuItem = new JMenuItem("View Evidence");
		menuItem.addActionListener(this);
		menu.add(menuItem);
		menuItemNames.put("View Evidence", new Integer(menuItemCount++));
		 
		 menu.addSeparator();
		 resetMenuItem = new JMenuItem("* Reset *");
		 resetMenuItem.addActionListener(this);
		 menu.add(resetMenuItem);
		 menuItemNames.put("* Reset *", new Integer(menuItemCount++));




		/* the Draw menu */
		menu = new JMenu("Draw");
		menuBar.add(menu);

		// The checkboxes register only item listeners, so their codes, 5 to 8, never reach the
		// switch.
		dragableCheckBox = new JCheckBoxMenuItem("Drag");
		dragableCheckBox.addItemListener(this);
		menu.add(dragableCheckBox);
		menuItemNames.put("Drag", new Integer(menuItemCount++));

		antiAliasCheckBox = new JCheckBoxMenuItem("AntiAlias");
		antiAliasCheckBox.addItemListener(this);
		menu.add(antiAliasCheckBox);
		menuItemNames.put("AntiAlias", new Integer(menuItemCount++));

		drawAlphaCheckBox = new JCheckBoxMenuItem("Alpha");
		drawAlphaCheckBox.addItemListener(this);
		menu.add(drawAlphaCheckBox);
		menuItemNames.put("Alpha", new Integer(menuItemCount++));

		animateCheckBox = new JCheckBoxMenuItem("Animate");
		animateCheckBox.addItemListener(this);
		menu.add(animateCheckBox);
		menuItemNames.put("Animate", new Integer(menuItemCount++));


		/* the filter menu */
		JMenu filterMenu = new JMenu("Filter");
		ButtonGroup filterGroup = new ButtonGroup();
		menuBar.add(filterMenu);

		 filterMenuItemNone = new JRadioButtonMenuItem("None");
		filterGroup.add(filterMenuItemNone);
		filterMenuItemNone.addActionListener(this);
		// None starts selected, matching the null filter set on the pane below.
		filterMenuItemNone.setSelected(true);
		filterMenu.add(filterMenuItemNone);
		menuItemNames.put("None", new Integer(-2));
	
			for (int i = 0; i < setup.relationshipsLength(); i++) {
				
		 JRadioButtonMenuItem filterMenuItem = new JRadioButtonMenuItem(setup.getRelationshipType(i));
				filterMenuItem.addActionListener(this);
				filterMenu.add(filterMenuItem);
				// The ButtonGroup keeps exactly one filter item selected at a time.
				filterGroup.add(filterMenuItem);
				menuItemNames.put(setup.getRelationshipType(i), new Integer(-2));
			}	
				if (setup.relationshipsLength() <= 1)
				{
				filterMenu.setEnabled(false);
				}

		/* the help menu */
		JMenu helpMenu = new JMenu("Help");
		menuBar.add(helpMenu);
		menuItem = new JMenuItem("Help Homepage");
		menuItem.addActionListener(this);
		helpMenu.add(menuItem);
		// The Help codes are fixed values, not counted, so the switch's 9 and 10 stay put as items
		// are added.
		menuItemNames.put("Help Homepage", new Integer(9));

		menuItem = new JMenuItem("About VlUM");
		menuItem.addActionListener(this);
		helpMenu.add(menuItem);
		menuItemNames.put("About VlUM", new Integer(10));

		repaint();
		JPanel controlPane = new JPanel();
		controlPane.setLayout(new BoxLayout(controlPane, BoxLayout.X_AXIS));
		JPanel labelPane = new JPanel();
		labelPane.setLayout(new BoxLayout(labelPane, BoxLayout.Y_AXIS));
		labelPane.setMinimumSize(new Dimension(180, 30));
		contentPane.add(controlPane);
		// create the squidge pane
		squidgePane = new SquidgePane();
		
		//set some defaults;
		squidgePane.setAnimate(false);
		// currentDisplayIndex still holds its default, 0, here.
		squidgePane.setDisplayIndex(currentDisplayIndex);
		squidgePane.setRelationshipFilter(null);
		// This needs squidgePane to exist, so it must follow the construction above.
		setDraggable(false);
		markSepValue =50;

		squidgePane.addActionListener(this);
		// Create the mark Separator slider
		markSepSlider = new JSlider(0, 100);
		markSepSlider.addChangeListener(this);
		markSepLabel = new JLabel();
		controlPane.add(markSepSlider);
		// add a separator
		Dimension minSize = new Dimension(5, 20);
		Dimension prefSize = new Dimension(5, 20);
		Dimension maxSize = new Dimension(10, 20);
		controlPane.add(
			new Box.Filler(minSize, prefSize, maxSize));
		controlPane.add(labelPane);
		labelPane.add(markSepLabel);
		
		
		//*********************************** 2nd pane ********************************/
				
				
		JPanel controlPane2 = new JPanel();
		
		controlPane2.setLayout(new BoxLayout(controlPane2, BoxLayout.X_AXIS));
		
		JPanel labelPane2 = new JPanel();
		
		labelPane2.setLayout(new BoxLayout(labelPane2, BoxLayout.Y_AXIS));
		
		labelPane2.setMinimumSize(new Dimension(180, 30));
		
		contentPane.add(controlPane2);
		
	
	
		markSepValue = 50;

		squidgePane.addActionListener(this);


				
		// Create the depth Separator slider
	
		
		depthSlider = new JSlider(0,10,10);
		
		depthSlider.addChangeListener(this);
		
		depthLabel = new JLabel();
		
		controlPane2.add(depthSlider);
		
		// add a separator
		
		controlPane2.add(
			
			new Box.Filler(minSize, prefSize, maxSize));
		
		controlPane2.add(labelPane2);
		
		labelPane2.add(depthLabel);
		
			
		controlPane2.add(
		
			new Box.Filler(minSize, prefSize, maxSize));
			
		
		viewLabel = new JLabel();
		controlPane2.add(viewLabel);

		if (depthLimit == -1) //if depthLimit was set explictly, then don't override
		{ 
			// -1 is what loadParameters leaves when depthLimit is missing or not an integer.
			depthLimit = 10;
		}
		squidgePane.setDepthLimit(depthLimit);
		depthSlider.setValue(depthLimit);
		// The label is set directly because setValue fires no change event when the value is
		// already 10.
		setDepthLabel(depthLimit);

		contentPane.add(squidgePane);

		repaint();

		// This runs last, since it uses the pane, the sliders and the labels through changeToView.
		loadDataSet(userUrl);

	}
	

	/**
	 * Each checkbox drives one pane flag, true while selected.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getItemSelectable() == dragableCheckBox)
			{
				squidgePane.setDragable((e.getStateChange() == ItemEvent.SELECTED));
				
			}
		if (e.getItemSelectable() == antiAliasCheckBox)
			{
				squidgePane.setAntiAlias((e.getStateChange() == ItemEvent.SELECTED));
			}
		if (e.getItemSelectable() == drawAlphaCheckBox)
			{
				squidgePane.setAlphaTransparency((e.getStateChange() == ItemEvent.SELECTED));
			}
		if (e.getItemSelectable() == animateCheckBox)
			{
				 squidgePane.setAnimate((e.getStateChange() == ItemEvent.SELECTED));
			}
	}

	/**
	 * A failed load is only logged; graphModel keeps its previous value, if any, and is still handed
	 * to the pane.
	 */
	private void loadDataSet(String url) {
		try {
			emit("Model is: " + url);
			graphModel = new GenericGraphModel(setup, url, this);
		} catch (Exception ex) {
			
			emit("Warning - EXCEPTION on loading: "+ex.toString());
			// With no earlier model there is nothing to show.
			if (graphModel == null) return;
		}
		squidgePane.setGraphModel(graphModel);
		int startTopic;
		if (initialTitle == null) {
			startTopic = 0;
		} else {
			startTopic = graphModel.getTitleIndex(initialTitle);
		}
		// History restarts with the start topic as its only entry.
		history = new Vector();
		history.addElement("" + startTopic);
		squidgePane.setSelectedTopic(startTopic);
		// Every load returns to display 0 and the middle standard.
		changeToView(0);

	}

	/**
	 * browser reads applet parameters; the other names choose built-in data sets under the code
	 * base.
	 */
	private void loadParameters(String myParams) {
		
		baseUrl=getCodeBase().toString();
		emit("BaseURL is "+baseUrl);
		
		if (myParams.equals("browser")) {
			try {
				// A missing parameter gives null, and new Integer(null) throws
				// NumberFormatException, so depthLimit becomes -1.
				depthLimit = (new Integer(getParameter("depthLimit"))).intValue();
			} catch (Exception e) {
				depthLimit = -1;
			}
			initialTitle = getParameter("initialTitle");
			// Each URL is the code base followed by the parameter; a missing parameter is appended
			// as the text null.
			setupUrl = baseUrl + getParameter("setupUrl");
			helpUrl = baseUrl + getParameter("helpUrl");
			userUrl = baseUrl + getParameter("userUrl");
		} else if (myParams.equals("movies")) {
			initialTitle = "Lawrence of Arabia";
			setupUrl = baseUrl +"moviesSetup.xml";
			userUrl =baseUrl +"gendata/movies300.rdf";
		} else if (myParams.equals("moviesTyped")) {
			initialTitle = "Lawrence of Arabia";
			setupUrl = baseUrl +"moviesSetup.xml";
			userUrl =baseUrl +"gendata/movies100typed.rdf";
		}  else if (myParams.equals("gmp")) {
	
			initialTitle = "Psychosocial issues in ageing";
			setupUrl = baseUrl +"oasetup.xml";
			 userUrl = baseUrl +"ltum/xxy.rdf";
} else if (myParams.equals("decl")) {
	
			initialTitle = "declarative language";
			setupUrl = baseUrl +"declsetup.xml";
			userUrl = baseUrl +"gendata/decltyped15.rdf";
		} else if (myParams.equals("sits")) {
			initialTitle = "hash_map";
			setupUrl = 	baseUrl +"sitssetup.xml";
			userUrl = 	baseUrl +"gendata/sits.rdf";
		} 
			// setup is built on every branch, before init builds any menu from it.
			setup = new GraphSetup(setupUrl);
			emit("InitialTitle is "+initialTitle);
			emit("SetupURL is "+setupUrl);
			emit("UserURL is "+userUrl);
			emit("HelpURL is "+helpUrl);
	}

	/** Main method to allow development outside of appletviewer */
	public static void main(String[] args) {
		try {
			JFrame frame = new JFrame();

			// Instantiate the applet
			ClassLoader clr = squidge.class.getClassLoader();
			// The applet is created by class name through this class loader.
			squidge applet = (squidge) Beans.instantiate(clr, "squidge");

			frame.getContentPane().add("Center", applet);
			frame.setSize(500, 600);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			frame.show();
			frame.getInsets();
			frame.setVisible(true);
		} catch (Throwable t) {
			System.err.println(
				"Exception occurred in main() of javax.swing.JApplet");
			t.printStackTrace(System.out);
		}
	}

	public void reloadSquidge() {
		// Reloads the same data set, keeping initialTitle as the start topic.
		loadDataSet(userUrl);
	}

	public void reloadSquidge(String s)
	{
		emit("Reloading with new title "+s);
		// The about identifier is turned into a title so loadDataSet starts there; graphModel must
		// already be loaded.
		initialTitle = graphModel.getTitle(graphModel.getAboutIndex(s));
		loadDataSet(userUrl);
	}
	
		public void reloadSquidgeWithTitle(String s)
	{
		emit("Reloading with new title "+s);
		// Same body as reloadSquidge(String).
		initialTitle = graphModel.getTitle(graphModel.getAboutIndex(s));
		loadDataSet(userUrl);
	}

	public void resetSquidge() {
		// The reset returns to display 0, the start topic, no filter and a one-entry history
		// without reloading data; the Draw checkboxes keep their state.
		changeToView(0);
		int startTopic;
		if (initialTitle == null) {
			startTopic = 0;
		} else {
			startTopic = graphModel.getTitleIndex(initialTitle);
		}
		history = new Vector();
		history.addElement("" + startTopic);
		// setSelected fires no ActionEvent, so the pane's filter is cleared directly on the next
		// line.
		filterMenuItemNone.setSelected(true);

		squidgePane.setRelationshipFilter(null);
		squidgePane.setSelectedTopic(startTopic);
		backMenuItem.setEnabled(false);
		}


	/** This selects the given topic if its about
	 * identifier is known to the graph model */
	 public void selectItem(String s)
	{
	 	int topic = -1;
		try {
			// If the lookup throws, for example with no model loaded, the method returns; a result
			// of -1 is treated as not found.
			topic = graphModel.getAboutIndex(s);
		}catch( Exception e)
		{return;
			}

		if(topic!=-1) squidgePane.setSelectedTopic(topic);
	}
	private void setDepthLabel(int val) {
		depthLabel.setText("Depth Limit is " + val);
	}
	
	public void setDraggable(boolean b)
	{
		squidgePane.setDragable(b);
	}
	
	private void setSepLabel() {
		int val = markSepValue;
		// Comparison example: 70 gives (70-50)*2 = 40% Above Average, 20 gives 60% Below Average,
		// and 50 gives 0% Above Average. Other displays show the raw value.
		if (setup.isComparison(currentDisplayIndex)) {
			markSepLabel.setText(
				"Standard is "
					+ (val >= 50
						? ((val - 50) * 2) + "% Above Average"
						: (50 - val) * 2 + "% Below Average"));
		} else {
			markSepLabel.setText("Standard is " + val + "%");
		}
	}

	public void stateChanged(ChangeEvent e) {

		JSlider source = (JSlider) e.getSource();
		if (source == markSepSlider) {
			int val = source.getValue();
			// Repeats of the stored value are ignored; otherwise the value is scaled into 0..1, so
			// 75 becomes 0.75.
			if (val == markSepValue)
				return;
			markSepValue = val;
			setSepLabel();
			squidgePane.setMarkSeparationValue(val / 100f);
		}
		
		else if (source == depthSlider)
		{
			// The topic is set again after the depth changes, as the filter case does.
			squidgePane.setDepthLimit(source.getValue());
			squidgePane.setSelectedTopic(squidgePane.getSelectedTopic());
			setDepthLabel(source.getValue());
		}
	}


	private JSlider markSepSlider;
	private JLabel markSepLabel;
	private JSlider depthSlider;
	private JLabel depthLabel;
	private JLabel viewLabel;
	private JMenuItem backMenuItem;
	private JMenuItem resetMenuItem;
	private JMenuItem mkMenuItem;
	private JRadioButtonMenuItem filterMenuItemNone;
	private JCheckBoxMenuItem dragableCheckBox =	null;
	private JCheckBoxMenuItem  antiAliasCheckBox =	null;
	private JCheckBoxMenuItem  drawAlphaCheckBox =	null;
	private JCheckBoxMenuItem  animateCheckBox =	null;

	private SquidgePane squidgePane;
	/**
	 * Topic indices as strings, oldest first; the last entry is the current topic.
	 */
	private Vector history;
	/**
	 * The last mark slider value, from 0 to 100.
	 */
	private int markSepValue;
	private String currentTag;
	private String currentType;
	private Hashtable generalSetup;
	private GraphSetup setup;
	private GraphModel graphModel;
	private int currentDisplayIndex;
	private String helpUrl ="";
	private String baseUrl ="";
	private String initialTitle ="";
	private String userUrl ="";
	private String setupUrl ="";
	private int depthLimit =-1;
	/**
	 * Maps each menu item text to the code switched on in actionPerformed.
	 */
	private Hashtable menuItemNames;
	private static boolean DEBUG = true;

}
