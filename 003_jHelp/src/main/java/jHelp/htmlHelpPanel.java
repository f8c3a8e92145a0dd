package jHelp;

import java.awt.AWTEventMulticaster;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Provides a panel that contains an HTML viewer.  Browsing links, history
 * back/forward, and simple find/print features are provided in the
 * <code>htmlHelpPanel</code> to give a help viewer "look and feel". <p>
 *
 * The panel consists of an <code>htmlHelpCanvas</code>, a
 * virtual viewport to the contents of HTML documents.  A
 * <code>Scrollbar</code> is also part
 * of the <code>htmlHelpPanel</code> to provide a means for scrolling
 * through the document.  This <code>htmlHelpPanel</code> is normally
 * added into some other container dialog or
 * frame to provide the GUI options that manipulate the internal
 * <code>htmlHelpCanvas</code>.  Thus, to FIND data in the
 * <code>htmlHelpCanvas</code> canvas, an "outside" GUI framework will
 * be implemented.
 *
 * @see htmlHelpFrame
 * @see htmlHelpCanvas
 */

public class htmlHelpPanel extends Panel
implements ActionListener, AdjustmentListener, htmlLinkListener{

	/**
	* Address prefix and name used for contents added with setText().
	*/
	
	public static final String DYN_PREFIX = "dynamic:";
	/**
	 * Pages added with setText are reached as DYNAMIC, which is "dynamic:" followed by this name.
	 * goTo strips the prefix before handing the name to the canvas.
	 */
	public static final String DYN_NAME = "_$$DYNAMIC$$_";
	public static final String DYNAMIC = DYN_PREFIX+DYN_NAME;
	
	/**
	 * The canvas is built with sb, and every scroll path here copies its value into
	 * canvas.setPosition.
	 */
	htmlHelpCanvas canvas;
	Scrollbar sb;

	/**
	 * Kept from the last non-blank find or findNext, so callers can offer the same search again.
	 */
	private String lastSearchText;
	private boolean lastMatchCase, lastWholeWord;

    /**
    * goToBase is prefixed to goTo targets that are not anchors (#)
    * or file:, dynamic: or http: addresses.
    */
	
	private String goToBase="";
	
  /**
   * The <code>actionListener</code> receives the htmlCanvasEvents forwarded from the canvas
   */
	 protected ActionListener actionListener;
	 
	 // localization properties
	 private ResourceBundle resources;


	/**
	* the object passed to the canvas when contents are set with setText()
	*/
	 private Object instance;
	
	/**
	 * Constructs an htmlHelpPanel from HTML file in a URL string, filename.
	 * @param inst the Applet or Frame the pages load through
	 * @param filename the URL of the HTML file.
	 * @see #htmlHelpPanel(Object,String,Object,Object)
	 * @see #htmlHelpPanel(Object,String,int)
	 * @see #htmlHelpPanel(Object,String,Object,Object,int)
	 * @see #layoutComponents
	 */
	
	public htmlHelpPanel(Object inst,String filename){
		// Uses the default locale, with no history buttons and no extra scrollbar padding.
		this(inst,filename,Locale.getDefault());
	}

	/**
	 * Constructs an htmlHelpPanel from HTML file in a URL string, filename, and <br>
   * contains a history of visited pages to provide back/forward navigation.
	 * @param inst the Applet or Frame the pages load through
	 * @param filename the URL of the HTML file.
	 * @param backButton the back button, enabled while there is a page to go back to.
	 * @param forwardButton the forward button, enabled while there is a page to go forward to.
	 * @see #htmlHelpPanel(Object,String,int)
	 * @see #htmlHelpPanel(Object,String)
	 * @see #htmlHelpPanel(Object,String,Object,Object,int)
	 * @see #layoutComponents
	 */

	public htmlHelpPanel(Object inst,String filename,Object backButton,Object forwardButton){
		this(inst,filename,backButton,forwardButton,Locale.getDefault());
	}

	/**
	 * Constructs an htmlHelpPanel from HTML file in a URL string, filename, and <br>
   * contains a history of visited pages to provide back/forward navigation.
	 * The panel is explicitly padded with some number of pixels between the
   * scrollbar and the contents of the <code>htmlHelpPanel</code>.
	 * @param inst the Applet or Frame the pages load through
	 * @param filename the URL of the HTML file.
	 * @param backButton the back button, enabled while there is a page to go back to.
	 * @param forwardButton the forward button, enabled while there is a page to go forward to.
	 * @see #htmlHelpPanel(Object,String)
	 * @see #layoutComponents
	 */

	public htmlHelpPanel(Object inst,String filename,Object backButton,Object forwardButton,int ipadx){
		this(inst,filename,backButton,forwardButton,ipadx,Locale.getDefault());
	}

	/**
	 * Constructs an htmlHelpPanel from HTML file in a URL string, filename, and <br>
	 * @param inst the Applet or Frame the pages load through
	 * @param filename the URL of the HTML file.
	 * @see #htmlHelpPanel(Object,String,Object,Object)
	 * @see #htmlHelpPanel(Object,String)
	 * @see #htmlHelpPanel(Object,String,Object,Object,int)
	 * @see #layoutComponents
	 */
	
	public htmlHelpPanel(Object inst,String filename,int ipadx){
		this(inst,filename,ipadx,Locale.getDefault());
	}

	/**
	 * Constructs an htmlHelpPanel from HTML file in a URL string, filename,
	 * using the resources of the given locale.
	 * @param inst the Applet or Frame the pages load through
	 * @param filename the URL of the HTML file.
	 * @param locale locale of the resources
	 * @see #htmlHelpPanel(Object,String)
	 * @see #layoutComponents
	 */

	public htmlHelpPanel(Object inst,String filename,Locale locale) {
		// Order matters: resources and sb must exist before the canvas, which receives both, and
		// layoutComponents needs the canvas. getBundle throws MissingResourceException when no
		// jHelp.htmlResources bundle is found.
		super();
		instance = inst;
		resources = ResourceBundle.getBundle("jHelp.htmlResources",locale);
		sb = new Scrollbar();
		canvas=new htmlHelpCanvas(inst,filename,sb,resources);
		layoutComponents(0);
	}

	/**
	 * Constructs an htmlHelpPanel from HTML file in a URL string, filename, and <br>
	 * @param inst the Applet or Frame the pages load through
	 * @param filename the URL of the HTML file.
	 * @see #htmlHelpPanel(Object,String,Object,Object)
	 * @see #layoutComponents
	 */

	public htmlHelpPanel(Object inst,String filename,Object backButton,Object forwardButton,Locale locale) {
		super();
		instance = inst;
		resources = ResourceBundle.getBundle("jHelp.htmlResources",locale);
		sb = new Scrollbar();
		canvas=new htmlHelpCanvas(inst,filename,sb,backButton,forwardButton,resources);
		layoutComponents(0);
	}

	/**
	 * Constructs an htmlHelpPanel from HTML file in a URL string, filename, and <br>
   * contains a history of visited pages to provide back/forward navigation.
	 * The panel is explicitly padded with some number of pixels between the
   * scrollbar and the contents of the <code>htmlHelpPanel</code>.
	 * @param inst the Applet or Frame the pages load through
	 * @param filename the URL of the HTML file.
	 * @param backButton the back button, enabled while there is a page to go back to.
	 * @param forwardButton the forward button, enabled while there is a page to go forward to.
	 * @see #htmlHelpPanel(Object,String,Object,Object)
	 * @see #htmlHelpPanel(Object,String,Object,Object,int)
	 * @see #layoutComponents
	 */

	public htmlHelpPanel(Object inst,String filename,Object backButton,Object forwardButton,int ipadx,Locale locale) {
		super();
		instance = inst;
		resources = ResourceBundle.getBundle("jHelp.htmlResources",locale);
		sb = new Scrollbar();
		canvas=new htmlHelpCanvas(inst,filename,sb,backButton,forwardButton,resources);
		layoutComponents(ipadx);
	}

	/**
	 * Constructs an htmlHelpPanel from HTML file in a URL string, filename, and <br>
   * The panel is explicitly padded with some number of pixels between the
   * scrollbar and the contents of the <code>htmlHelpPanel</code>.
	 * @param inst the Applet or Frame the pages load through
	 * @param filename the URL of the HTML file.
	 * @param ipadx padding between the <code>Scrollbar </code> and <br>
   * the <code>htmlHelpPanel</code>
	 * @see #htmlHelpPanel(Object,String,Object,Object)
	 * @see #htmlHelpPanel(Object,String,Object,Object,int)
	 * @see #layoutComponents
	 */
	
	public htmlHelpPanel(Object inst,String filename,int ipadx,Locale locale) {
		super();
		instance = inst;
		resources = ResourceBundle.getBundle("jHelp.htmlResources",locale);
		sb = new Scrollbar();
		canvas=new htmlHelpCanvas(inst,filename,sb,resources);
		layoutComponents(ipadx);
	}


	/**
	 * Puts the canvas and scrollbar on one row, with the canvas taking all spare space. It then
	 * routes keys, scrolling, canvas actions and links back to this panel.
	 */
	private void layoutComponents(int ipadx){
		// Layout this panel

		GridBagLayout gridBag=new GridBagLayout();
		// A single constraints object is reused, so whatever the scrollbar does not reset, such as
		// insets and weighty 1.0, carries over from the canvas.
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gridBag);
		c.insets = new Insets(0,0,0,0);
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.BOTH;
		gridBag.setConstraints(canvas,c);
		add(canvas);

		// A zero weightx keeps the scrollbar at its preferred width, so all extra width goes to
		// the canvas.
		c.weightx = 0.0;
		// Only a positive ipadx widens the scrollbar; zero or a negative value leaves the default
		// of 0.
		if(ipadx > 0)c.ipadx = ipadx;
		c.fill = GridBagConstraints.VERTICAL;
		// REMAINDER ends the row, so the scrollbar is the last cell after the canvas.
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(sb,c);
		add(sb);

		// Search state starts empty and case-insensitive, so the getters return usable values
		// before any find.
		lastSearchText = new String("");
		lastMatchCase = false;

		// Keys reach this listener only while the panel itself has focus, which is why pageUp and
		// pageDown request it. Each case clamps to the scrollbar range. Scrollbar.setValue then
		// limits the value to maximum minus visible amount, so END lands on the last full page.
		KeyAdapter keyListener=new KeyAdapter(){
				public void keyPressed(KeyEvent evt){
					switch(evt.getKeyCode()){
					case KeyEvent.VK_PAGE_UP:
						sb.setValue(Math.max(sb.getMinimum(),sb.getValue()-sb.getBlockIncrement()));
						break;
					case KeyEvent.VK_PAGE_DOWN:
						sb.setValue(Math.min(sb.getMaximum(),sb.getValue()+sb.getBlockIncrement()));
						break;
					case KeyEvent.VK_END:
						sb.setValue(sb.getMaximum());
						break;
					case KeyEvent.VK_HOME:
						sb.setValue(sb.getMinimum());
						break;
					case KeyEvent.VK_UP:
						sb.setValue(Math.max(sb.getMinimum(),sb.getValue()-sb.getUnitIncrement()));
						break;
					case KeyEvent.VK_DOWN:
						sb.setValue(Math.min(sb.getMaximum(),sb.getValue()+sb.getUnitIncrement()));
						break;
					default:
						break;
					}
					// Scrollbar.setValue fires no AdjustmentEvent, so the canvas has to be moved
					// by hand. This runs for every key; unhandled keys just reapply the current
					// position.
					canvas.setPosition(sb.getValue());
				}
			};

		// Canvas action events come back through actionPerformed and are passed on to this panel's
		// own listeners.
		canvas.addActionListener(this);
		addKeyListener(keyListener);
		sb.addAdjustmentListener(this);

		validate();
		
		canvas.addLinkListener(this);
		
	}
	/**
	* Removes the scroll bar from htmlHelpPanel
	* @see #moreUp
	* @see #pageUp
	* @see #pageDown
	* @see #moreDown
	*/

	public void noScrollbar(){
		// This only takes the scrollbar out of the layout. The canvas still holds it, and paging
		// and keys keep using its value.
		remove(sb);
	}
	
/**
* Executes a page up in the htmlHelpPanel.
* @see #pageDown
* @see #moreUp
* @see #moreDown
*/

	public void pageUp(){
		// The step follows the panel height: a 360-pixel panel moves 360/12-2 = 28 scrollbar
		// units. Unlike the PAGE_UP key, this floors at 0 rather than at the scrollbar minimum.
		sb.setValue(Math.max(0,sb.getValue()-(getSize().height/12-2)));
		canvas.setPosition(sb.getValue());
		requestFocus();
	}
/**
* @return true if there are more information above the display.
* @see #pageUp
* @see #pageDown
* @see #moreDown
*/

	public boolean moreUp(){
		// True while the value is above 0, whatever the scrollbar minimum is.
		if(sb.getValue() <= 0)return(false);
		else return(true);
	}
	
/**
* Executes a page down in the htmlHelpPanel.
* @see #pageUp
* @see #moreUp
* @see #moreDown
*/

	public void pageDown(){
		// Capped at the maximum here; setValue caps it again at maximum minus visible amount.
		sb.setValue(Math.min(sb.getMaximum(),sb.getValue()+(getSize().height/12-2)));
		canvas.setPosition(sb.getValue());
		requestFocus();
	}
/**
* @return true if there are more information down of the display.
* @see #pageUp
* @see #pageDown
* @see #moreUp
*/

	public boolean moreDown(){
		// Maximum minus visible amount is the highest value a Scrollbar accepts. With maximum 100
		// and visible 20, a value of 80 returns false.
		if(sb.getValue() >= sb.getMaximum() - sb.getVisibleAmount())return(false);
		else return(true);
	}
/**
* Returns the file name of the currently displayed file.
* @return the filename of current HTML content
*/

	public String getCurrentFileName(){
		return(canvas.getCurrentFileName());
	}
	
	/**
	 * Returns the insets of this panel.
	 */
	public final Insets getInsets(){
		// Fixed insets keep child components off the border lines drawn in paint.
		return new Insets(2,2,2,1);
		}

/**
 * Paints this htmlHelpPanel.
 *
 * @param g the context in which to paint
 */
	public final void paint(Graphics g){
		// The colors come from the parent's background, so the panel must sit in a container when
		// painted. Darker top and left edges with brighter bottom and right edges give a sunken
		// look.
		g.setColor(getParent().getBackground().darker());
		g.drawLine(0,0,0,getSize().height);
		g.drawLine(0,0,getSize().width,0);
		g.drawLine(1,1,1,getSize().height-1);
		g.drawLine(1,1,getSize().width-1,1);
		g.setColor(getParent().getBackground().brighter());
		g.drawLine(0,getSize().height-1,getSize().width-1,getSize().height-1);
		g.drawLine(getSize().width-1,getSize().height-1,
			getSize().width-1,0);
		g.setColor(getParent().getBackground());
		g.fillRect(2,2,getSize().width-4,getSize().height-4);
	}
/**
 * Paints this htmlHelpPanel.
 *
 * @param g the context in which to paint
 */

	public final void update(Graphics g){
		// Calls paint directly instead of the default update, which clears the background first.
		paint(g);
	}

/**
* Adds an HTML
* file to the virtual scrolling viewport for future browsing.
* @param inst the Applet or Frame the pages load through
* @param filename name of the HTML file to be viewed.
*/
	public void addFile(Object inst,String filename){
		canvas.addFile(inst,filename);
		}

	/**
	* Adds an HTML
	* string to the virtual scrolling viewport for future browsing.
	* @param inst the Applet or Frame the pages load through
	* @param text HTML code to be viewed.
	* @param fileName name the page is kept under for goTo (null for the dynamic page)
	*/

	public void addHTMLString(Object inst,String text,String fileName){
		canvas.addHTMLString(inst,text,fileName);
	}
	
	/**
	 * Adds the specified action listener to receive
	 * caption activity events from this htmlHelpPanel.
	 * @param htmlListener the receiver of the panel's action events
	 * @see #removeActionListener
	 */
	
	public void addActionListener(ActionListener htmlListener){
   		// AWTEventMulticaster accepts null on either side. The first add just stores the listener,
   		// and removing the last one leaves null.
   		actionListener = AWTEventMulticaster.add(actionListener, htmlListener);
		}
/**
 * Removes the specified action listener so it no longer receives
 * caption activity events from this htmlHelpPanel.
 * @param htmlListener the action listener to be removed
 * @see #addActionListener
 */

	public void removeActionListener(ActionListener htmlListener){
		actionListener = AWTEventMulticaster.remove(actionListener, htmlListener);
		}

	/**
		 * Forwards the action choice from the canvas to the listener.
		 * @param evt the activity that triggered this action
		 * @see #addActionListener
		 * @see #removeActionListener
		 * @see htmlCanvasEvent
	 */

	public void actionPerformed(ActionEvent evt){
		// Only htmlCanvasEvent instances are passed on; other ActionEvents are dropped. The null
		// check covers the case where no listener is registered.
		if (evt instanceof htmlCanvasEvent && actionListener != null) {
			actionListener.actionPerformed(evt);
		}
	}

/**
 * Handles scrolling of this htmlHelpPanel, as the adjustment
 * listener for the canvas scrollbar.
 * @param evt the adjustment event
 */

	public void adjustmentValueChanged(AdjustmentEvent evt){
		// Reads the scrollbar rather than the event, so drags and key moves share one path to the
		// canvas.
		canvas.setPosition(sb.getValue());
	}

/**
 * Goes back to the previously viewed page.
 * @see #goForward
 * @see #enableStacks
 * @see #resetStacks
 */
	
	public void goBack(){
		canvas.goBack();
		}
/**
* Goes forward to the file that was subsequent to the current file on <br>
* the history list.
* @see #goBack
* @see #enableStacks
* @see #resetStacks
*/

	public void goForward(){
		canvas.goForward();
		}

    /**
     * A null, empty or all-blank search shows a localized notice and keeps the previous settings.
     * Otherwise the settings are saved before the canvas searches, so they persist even when
     * nothing is found.
     */
    void find(String searchText, boolean matchCase, boolean wholeWord) {
		if(searchText == null || searchText.trim().length() == 0){
			htmlMessageBox.showMessage(this.getParent(),resources.getString(htmlResources.NO_ENTRY),resources.getString(htmlResources.INFORMATION),resources.getString(htmlResources.BLDR_DLG_OK));
			return;
			}
		lastSearchText = searchText;
		lastMatchCase = matchCase;
		lastWholeWord = wholeWord;
		canvas.find(this.getParent(),searchText,matchCase,wholeWord);
    	}
    /**
     * Same checks and bookkeeping as find; only the canvas call differs.
     */
    void findNext(String searchText, boolean matchCase, boolean wholeWord) {
		if(searchText == null || searchText.trim().length() == 0){
			htmlMessageBox.showMessage(this.getParent(),resources.getString(htmlResources.NO_ENTRY),resources.getString(htmlResources.INFORMATION),resources.getString(htmlResources.BLDR_DLG_OK));
			return;
		}
		lastSearchText = searchText;
		lastMatchCase = matchCase;
		lastWholeWord = wholeWord;
		canvas.findNext(this.getParent(),searchText,matchCase,wholeWord);
    	}

    String getLastSearchText() {
		return lastSearchText;
    	}
    boolean getLastMatchCase() {
		return lastMatchCase;
    	}
    boolean getLastWholeWord() {
		return lastWholeWord;
    	}
    /**
     * Repaints at once so the cleared highlights disappear without waiting for another event.
     */
    void clearHighlights() {
		canvas.clearHighlights();
		canvas.repaint();
    	}

	/**
	* Displays the contents of a file in the HTML scrolling viewport for 
	* browsing.
	* @param filename name of the HTML file to be viewed.
	*/

	public void goTo(String filename){
    // Names not starting with "#", "file:", "dynamic:" or "http:" get goToBase in front, so base
    // "help/" and "intro.html" become "help/intro.html". Any other scheme, such as "https:", is
    // treated as relative.
    if (! (filename.startsWith("#") || filename.startsWith("file:") || filename.startsWith("dynamic:") ||filename.startsWith("http:"))) {
	    filename=goToBase+filename;
    } else  if (filename.startsWith("dynamic:")) {
	    // The canvas gets the name without the prefix: DYNAMIC becomes DYN_NAME.
	    filename = filename.substring(DYN_PREFIX.length(),filename.length());
	}
		canvas.goTo(filename);
	}

	/**
	* Displays the contents of a file in the HTML scrolling viewport for 
	* browsing at index position.
	* @param filename name of the HTML file to be viewed.
	*
	*/

	public void goTo(String filename, int index){
		// This overload exempts only "#", "file:" and "http:", so a "dynamic:" name gets goToBase
		// in front like a relative one.
		if (! (filename.startsWith("#") || filename.startsWith("file:") || filename.startsWith("http:"))) filename=goToBase+filename;
		canvas.goTo(filename,index);
	}
/**
* Sets a base directory or URL to be used on goTo calls. Typically, used in
* help guides and other cases where a series of files are in a fixed directory
*/

	public void setGoToBase(String base){
		// Null resets the base to empty, so goTo adds nothing. The base is joined with no
		// separator: "docs" and "a.html" give "docsa.html".
		if(base == null){
			goToBase ="";
			return;
		}
		goToBase = base;
	}

/**
* Displays a print dialog to print the currently displayed file.
* @param fr the parent frame
*/

	public void printHelpFile(Frame fr){
		canvas.printHelpFile(fr);
		}

/**
* Sets the maximum number of most recently used HTML documents held in the cache.
* @param maxCache maximum number of HTML sources in the cache.
* @see #getMaxCache()
*/

	public void setMaxCache(int maxCache){
		canvas.setMaxCache(maxCache);
		}

/**
*
* @return the number of HTML document held in the cache.
*
* @see #setMaxCache(int)
*/

	public int getMaxCache(){
		return(canvas.getMaxCache());
		}
/**
* Set an HTML string to appear in place of the current file.
* @param html text of the page to be displayed
*/
	public void setText(String html){
		// Uses the object given at construction and a null name, which makes this the dynamic
		// page.
		addHTMLString(instance,html,null);
		}


	/**
	 * Default link handler.
	 */

	public final void handleDefaultLink(htmlLinkEvent evt) 
	{
		// Final, so a subclass that overrides handleLink can still reach the built-in behaviour.
		canvas.defaultLinkHandler(evt.getLinkCommand());
	}

/**
* Default handling of links, but can be overloaded.
*
* @param evt the link event
* @see #handleDefaultLink(htmlLinkEvent)
* @see jHelp.htmlLinkEvent
*/

	public void handleLink(htmlLinkEvent evt) {
		canvas.defaultLinkHandler(evt.getLinkCommand());
		}
	
/**
* Resets all the history of page visisted when the canvas was formed.
* use only if you want to be sure.
* @see #goForward
* @see #goBack
* @see #enableStacks
*/

	public void resetStacks(){
		canvas.resetStacks();
		}
/**
* Enables history back and forward for backword/forward navigation.
* @param backButton the back button, enabled while there is a page to go back to
* @param forwardButton the forward button, enabled while there is a page to go forward to
* @see #goBack
* @see #goForward
* @see #resetStacks
*/

	public void enableStacks(Object backButton,Object forwardButton){
		canvas.enableStacks(backButton,forwardButton);
		}
/**
*
* @param hijl An instance of htmlJhelpListener.
*/
	
	public void setJhelpListener(htmlJhelpListener hijl){
		canvas.setJhelpListener(hijl);
	}
}
