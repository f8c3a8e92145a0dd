package jHelp;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintJob;
import java.awt.Scrollbar;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.text.BreakIterator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

/**
  * htmlHelpCanvas - canvas that draws the help pages and responds to user interactions.
  *
 */
class htmlHelpCanvas extends Canvas implements MouseMotionListener, MouseListener {

    //fields
    private Image image;
    /**
     * Scroll offset in pixels into the rendered image; the scrollbar counts rows of 12 pixels, so
     * the scrollbar value is Y / 12.
     */
    private int Y = 0;
    private htmlVector htmlObjects;
    private boolean redraw = false;
    private boolean reshaped = false;
    private Scrollbar sb;
    private int topObj;
    private boolean isHit = false;
    private int lastSearchIndex;
    private Hashtable htmlVectors;
    private String pendingLink;
    private int pendingIndex = -1;
    private Object inst;
    private Container parent;
    private Stack oldImages;
    private Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    private Cursor dfltCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    private Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
    private ActionListener actionListener;
    private int maxCache;
    private ResourceBundle resources;
    private Vector linkListeners;
    private String zipfile;
    private htmlStackManager hsm;
    /**
     * One-shot suppression: while true, the next manageStack call skips the history push and
     * clears the flag.
     */
    boolean disableStack = false;
    htmlJhelpListener jhelpListener;
    public static final String DYN_PREFIX = "dynamic:";
    public static final String DYN_NAME = "_$$DYNAMIC$$_";
    public static final String DYNAMIC = DYN_PREFIX + DYN_NAME;

    //constructor

    /**
      * Constructor of htmlHelpCanvas
      *
      * @param inst - Instance of the object that calls this htmlHelpCanvas (usualy an applet or frame)
      * @param helpFile - Name of the file containing index of help files and start file
      * @param sb - Scrollbar instance linked to this htmlHelpCanvas
      * @param resources - ResourceBundle
     */
    public htmlHelpCanvas(Object inst, String helpFile, Scrollbar sb, ResourceBundle resources) {
        this.sb = sb;
        // resources must be set before getHelpVectors, which passes it into every htmlVector it
        // creates.
        this.resources = resources;        //take file vectors and create table
        getHelpVectors(inst, helpFile);
        this.inst = inst;    //set-up internal features
        oldImages = new Stack();
        addMouseMotionListener(this);
        addMouseListener(this);
    //set-up default cache size
        maxCache = 10;
        linkListeners = new Vector();        //disable the stacks
        // Without a stack manager, back and forward return at once and no history is recorded;
        // enableStacks can add one later.
        hsm = null;
    }

    /**
      * Constructor of htmlHelpCanvas with browser stack enabled
      *
      * @param inst - Instance of the object that calls this htmlHelpCanvas (usualy an applet or frame)
      * @param helpFile - Name of the file containing index of help files and start file
      * @param sb - Scrollbar instance linked to this htmlHelpCanvas
      * @param backButton - back button passed to the stack manager
      * @param forwardButton - forward button passed to the stack manager
      * @param rs - ResourceBundle
     */
    public htmlHelpCanvas(Object inst, String helpFile, Scrollbar sb, Object backButton, Object forwardButton, ResourceBundle rs) {
        this.sb = sb;
        // resources must be set before getHelpVectors, which passes it into every htmlVector it
        // creates.
        resources = rs;
    //take file vectors and create table
        getHelpVectors(inst, helpFile);
        this.inst = inst;
    //set-up internal features
        oldImages = new Stack();
        addMouseMotionListener(this);
        addMouseListener(this);
    //set-up default cache size
        maxCache = 10;
        linkListeners = new Vector();
        hsm = new htmlStackManager(backButton, forwardButton);
        // For a null, zip or jar help file the first history push is skipped.
        if (helpFile == null || helpFile.toLowerCase().endsWith(".zip") || helpFile.toLowerCase().endsWith(".jar")) {
            disableStack = true;
        }
    }

    /**
      * enableStacks - enable browser stack
      *
      * @param backButton - back button passed to the stack manager
      * @param forwardButton - forward button passed to the stack manager
     */
    public void enableStacks(Object backButton, Object forwardButton) {
        hsm = new htmlStackManager(backButton, forwardButton);
    }

    /**
      * addLinkListener - Adds a link listener
      *
      * @param linkListener Link listener
     */
    public void addLinkListener(htmlLinkListener linkListener) {
        if (!linkListeners.contains(linkListener)) {
            linkListeners.addElement(linkListener);
        }
    }

    /**
      * removeLinkListener - Removes a link listener
      *
      * @param linkListener Link listener
     */
    public void removeLinkListener(htmlLinkListener linkListener) {
        linkListeners.removeElement(linkListener);
    }

    private void getHelpVectors(Object inst, String helpFile) {
    //Table that will hold file vector pairs
        htmlVectors = new Hashtable();
    //check if we are parsing a zip file, if yes then set marker instead of the file name
        if (helpFile != null && (helpFile.toLowerCase().endsWith(".jar") || helpFile.toLowerCase().endsWith(".zip"))) {
            zipfile = new String(helpFile);
            helpFile = null;
        }
    //parse the list of help files
        Vector files = htmlVector.parseHelpFiles(helpFile);
        if (files.size() == 0) {
            // With no help files listed, an empty dynamic page is shown so htmlObjects is not left
            // null.
            addHTMLString(inst, "", null);
        } else {
            for (int i = 0; i < files.size(); i++) {
                String str = (String) files.elementAt(i);
                htmlVectors.put(str, new htmlVector(zipfile, inst, str, resources));
            }
            // The first listed file becomes the displayed page.
            setText((htmlVector) htmlVectors.get(files.elementAt(0)));
        }
    }

//use existing htmlVector

    public void setText(htmlVector obj) {
        // A vector already registered under the same name is not replaced in the table, though obj
        // is still displayed.
        if (htmlVectors.get(obj.getFileName()) == null) {
            htmlVectors.put(obj.getFileName(), obj);
        }
        htmlObjects = obj;        //set-up default values
        redraw = true;
        Y = 0;        //paint image
        repaint();
    }

//add single file

    public void addFile(Object inst, String fileName, String zip) {
        String key;
        if (htmlVectors.get(fileName) == null) {
            htmlVectors.put(fileName, new htmlVector(zip, inst, fileName, resources));
        }
        // Removes entries in Hashtable key order until the table is down to maxCache, but never
        // the file just added; maxCache 0 turns eviction off. The displayed document can be
        // removed and still stays on screen through htmlObjects.
        if (maxCache > 0 && htmlVectors.size() > maxCache) {
            Enumeration en = htmlVectors.keys();
            while (en.hasMoreElements() && htmlVectors.size() > maxCache) {
                key = (String) en.nextElement();
                if (!key.equals(fileName)) {
                    htmlVectors.remove(key);
                    try {
                        Runtime.getRuntime().gc();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public void addFile(Object inst, String fileName) {
        addFile(inst, fileName, zipfile);
    }

//add html String

    public void addHTMLString(Object inst, String html, String fileName) {
        String key;
        // Null and DYNAMIC names share the single DYN_NAME slot, so each new dynamic page replaces
        // the previous one.
        if ((fileName == null) || (fileName.equals(DYNAMIC))) {
            fileName = DYN_NAME;
        }
        if (htmlVectors.get(fileName) != null) {
            htmlVectors.remove(fileName);
        }
        // Shown at once only when nothing is displayed yet or the displayed page has the same
        // name; otherwise it is just stored for later navigation.
        if (htmlObjects == null || htmlObjects.getFileName().equals(fileName)) {
            setText(new htmlVector(inst, html, fileName, resources));
        } else {
            htmlVectors.put(fileName, new htmlVector(inst, html, fileName, resources));
        }
        // Same eviction as in addFile: key order, never the entry just stored, none when maxCache
        // is 0.
        if (maxCache > 0 && htmlVectors.size() > maxCache) {
            Enumeration en = htmlVectors.keys();
            while (en.hasMoreElements() && htmlVectors.size() > maxCache) {
                key = (String) en.nextElement();
                if (!key.equals(fileName)) {
                    htmlVectors.remove(key);
                    try {
                        Runtime.getRuntime().gc();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public synchronized void paint(Graphics g) {
        if (redraw && htmlObjects != null) {
            setCursor(waitCursor);
            // topObj is read from the old Y before the image is rebuilt, so after a resize the
            // same object stays at the top.
            if (reshaped) {
                topObj = htmlObjects.getTopObject(Y);
            }
            if (image != null) {
                image.flush();
                image = null;
            }
            try {
                Runtime.getRuntime().gc();
            } catch (Exception e) {
            }
            try {
                // On a failure or a null image redraw stays true, so the next paint tries again.
                image = htmlObjects.draw(g, getSize().width, getSize().height);
            } catch (Exception ex) {
                if (jhelpListener != null) {
                    jhelpListener.handleJhelpImageException(ex);
                }
                setCursor(dfltCursor);
                return;
            }
            if (image == null) {
                setCursor(dfltCursor);
                return;
            }        //get parameters
            // Example: height 300 and image height 1212 give Y_ = 25 visible rows and valY = 100
            // rows, so Y is capped at (100 - 25) * 12 = 900.
            int Y_ = getSize().height / 12;
            int valY = (image.getHeight(this) - 12) / 12;
            if (reshaped) {
                reshaped = false;
                Y = Math.max(0, Math.min((valY - Y_) * 12, htmlObjects.getTopPosition(topObj)));
            }        //set-up scrollbar
            sb.setValues(Y / 12, Y_, 0, valY);
            redraw = false;
            setCursor(dfltCursor);
        }        //draw
        if (image != null) {
            g.drawImage(image, 0, -Y, this);
        }
    //are we going to "goto" tag?
        if (pendingLink != null) {
            goTo(pendingLink);
            pendingLink = null;
        }
    //are we going to link from finds?
        if (pendingIndex != -1) {
            goTo(pendingIndex);
            pendingIndex = -1;
        }
    //fire document changed
        if (actionListener != null) {
            actionListener.actionPerformed(new htmlCanvasEvent(this, htmlCanvasEvent.NEWTITLE, htmlObjects.getTitle()));
        }
    }

    /**
     * Skips the default background clear, so the full-size image is drawn without flicker.
     */
    public void update(Graphics g) {
        paint(g);
    }

//set vertical scrollbar position

    public void setPosition(int i) {
        // i is a scrollbar row; one row is 12 pixels.
        Y = i * 12;
        sb.setValue(i);
        repaint();
    }

/**
 * resize method
*/
    public void setBounds(int x, int y, int width, int height) {
        // Both flags are needed: redraw rebuilds the image at the new size, reshaped keeps the
        // current top object in view.
        redraw = true;
        reshaped = true;
        super.setBounds(x, y, width, height);
        repaint();
    }

//get vertical position

    public int getYPos() {
        return Y;
    }

//Implement MouseMotionListener interface

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if (htmlObjects != null) {
            // The last pixel column is treated as outside any link.
            if (x >= getSize().width - 1) {
                x = -1;
            }
            // Mouse coordinates are relative to the view; adding Y maps them into image
            // coordinates.
            boolean hl = htmlObjects.isHyperLink(x, y + Y);
            // The cursor is changed only when the hit state flips.
            if (!hl && isHit) {
                isHit = !isHit;
                setCursor(dfltCursor);
                return;
            }
            if (hl && !isHit) {
                isHit = !isHit;
                setCursor(handCursor);
            }
        }
    }

    private void setWaitCursor() {
        setCursor(waitCursor);
    }

    private void setDefaultCursor() {
        setCursor(dfltCursor);
    }

//Implement MouseListener interface

    public void mousePressed(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        int modif = e.getModifiers();
        String hl;        //set focus
        getParent().requestFocus();
    //is hyperlink and LEFT mouse
        if (htmlObjects == null || !htmlObjects.isHyperLink(x, y + Y) || (modif & InputEvent.BUTTON2_MASK) != 0 || (modif & InputEvent.BUTTON3_MASK) != 0) {
            return;
        }
    //get hyper link parse and go to reference
        if ((hl = htmlObjects.getHyperLink(x, y + Y)) != null) {
        //fire link event
            if (linkListeners.size() > 0) {
                for (int i = 0; i < linkListeners.size(); i++) {
                    ((htmlLinkListener) linkListeners.elementAt(i)).handleLink(new htmlLinkEvent(this, htmlLinkEvent.LINK_ACTIVATED, hl));
                }        //do default action
            } else {
                defaultLinkHandler(hl);
            }
        }
    }

    public void defaultLinkHandler(String hl) {
        // A bare "#" has no target and is ignored.
        if (hl.startsWith("#")) {
        //invalid reference
            if (hl.length() < 2) {
                return;
            }
        //get reference
            String target = hl.substring(1, hl.length());
        //exists ?
            int max = 0;
            if ((max = htmlObjects.getHyperLinkPosition(target)) != -1) {
                // The current position is recorded before scrolling away.
                manageStack();
                int Y_ = getSize().height / 12;
                int valY = (image.getHeight(this) - 12) / 12;
                Y = Math.max(0, Math.min((valY - Y_) * 12, max));        //set-up scrollbar
                sb.setValues(Y / 12, Y_, 0, valY);
                repaint();
            }
        } else {
            goTo(hl);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

//------------------------------------------------------------------------------------
//add ActionListener
    public void addActionListener(ActionListener x) {
        actionListener = AWTEventMulticaster.add(actionListener, x);
    }

//remove ActionListener

    public void removeActionListener(ActionListener x) {
        actionListener = AWTEventMulticaster.remove(actionListener, x);
    }

    /**
     * i is an object index in the current vector, turned into a pixel position and clamped the
     * same way as after a resize.
     */
    private void goTo(int i) {
        int Y_ = getSize().height / 12;
        int valY = (image.getHeight(this) - 12) / 12;        //set-up position
        Y = Math.max(0, Math.min((valY - Y_) * 12, htmlObjects.getTopPosition(i)));
    //set scrollbar
        sb.setValues(Y / 12, Y_, 0, valY);
        repaint();
    }

    /**
     * Records the current file and top object for the back button, unless a one-shot suppression
     * is pending, which is consumed instead.
     */
    private void manageStack() {
        if (hsm != null) {
            if (!disableStack) {
                htmlStackObject q = new htmlStackObject(htmlObjects.getFileName(), htmlObjects.getTopObject(Y));
                hsm.addURL(q);
            } else {
                disableStack = false;
            }
        }
    }

//go to reference

    public synchronized void goTo(String r) {
        // Highlights are drawn into the image itself, so they are removed before it scrolls or is
        // replaced.
        clearHighlights();        //check for prefix
        // "dynamic:x" is treated as "x".
        if (r.startsWith(DYN_PREFIX)) {
            r = r.substring(DYN_PREFIX.length(), r.length());
        }
    //.length of r is less than 2, do nothing and return
        if (r == null || r.length() < 2) {
            repaint();
            return;
        }
    //is this hyperlink part of this vector?
        if ((r = r.trim()).startsWith("#")) {
            // Without a drawn image the anchor is deferred to paint, which calls back here with
            // pendingLink still set.
            if (image == null) {
                pendingLink = r;
                repaint();
                return;
            }
            // A deferred jump was already recorded when its document was switched, so it is not
            // pushed again.
            if (pendingLink == null) {
                manageStack();
            }        //get reference
            String target = r.substring(1, r.length());
        //exists ?
            int max = 0;
            if ((max = htmlObjects.getHyperLinkPosition(target)) != -1) {        //get parameters
                int Y_ = getSize().height / 12;
                int valY = (image.getHeight(this) - 12) / 12;        //set-up position
                Y = Math.max(0, Math.min((valY - Y_) * 12, max));        //set-up scrollbar
                sb.setValues(Y / 12, Y_, 0, valY);
                repaint();
            } else {
                // An unknown anchor scrolls to the top.
                int Y_ = getSize().height / 12;
                int valY = (image.getHeight(this) - 12) / 12;        //set-up top
                Y = 0;        //set-up scrollbar
                sb.setValues(0, Y_, 0, valY);
                repaint();
            }        //no - then check for vectors list
        } else {
            htmlContext hc = getContext(r);
        //curent vector
            if (hc.getFileName().equals(htmlObjects.getFileName())) {
                if (hc.getContext() != null) {
                    goTo(hc.getContext());
                } else {
                    Y = 0;
                    sb.setValue(0);
                    repaint();
                }            //another vector, but loaded
            } else if (htmlVectors.get(hc.getFileName()) != null) {
                // Loaded file: switch vectors now, and let paint resolve the anchor once the new
                // image exists.
                manageStack();
                htmlObjects = (htmlVector) htmlVectors.get(hc.getFileName());
                redraw = true;
                if (hc.getContext() != null) {
                    pendingLink = hc.getContext();
                    repaint();
                } else {
                    Y = 0;
                    sb.setValue(0);
                    repaint();
                }        //add file to the vectors list
            } else {
                // Not loaded: record history, then suppress the push the recursive call makes once
                // the file is in the table.
                manageStack();
                disableStack = true;
                setCursor(waitCursor);
                addFile(inst, hc.getFileName(), zipfile);
                goTo(r);
            }
        }
    }

    /**
     * index is applied in paint through pendingIndex, after the new document has been drawn.
     */
    public void goTo(String ref, int index) {        //clear highlights
        clearHighlights();
        manageStack();        //load htmlocument
        // A document that is not cached is loaded first.
        htmlObjects = (htmlVector) htmlVectors.get(ref);
        if (htmlObjects == null) {
            addFile(inst, ref, zipfile);
            htmlObjects = (htmlVector) htmlVectors.get(ref);
        }
        redraw = true;
    //save top object index for later
        pendingIndex = index;
    //invoke event handler
        repaint();
    }


/*
    * goBack of the browsers
*/
    public void goBack() {
        if (hsm == null) {
            return;
        }
        clearHighlights();
        // The current position goes to the stack manager so the opposite direction can return to
        // it.
        int index = htmlObjects.getTopObject(Y);
        String model = htmlObjects.getFileName();        //push on the stack
        htmlStackObject x = new htmlStackObject(model, index);
        htmlStackObject o = null;
        if ((o = hsm.goBack(x)) == null) {
            return;
        }
        String model_ = o.getFileName();
        int index_ = o.getIndex();
        if (!model_.equals(htmlObjects.getFileName())) {
            // The load in goTo(String, int) must not record the step being undone.
            disableStack = true;        //no the same htmlocument , load
            goTo(model_, index_);
        } else {
            goTo(index_);
        }
    }

/*
    * goforward of the browser
*/
    public void goForward() {
        if (hsm == null) {
            return;
        }
        clearHighlights();        //take
        int index = htmlObjects.getTopObject(Y);
        String model = htmlObjects.getFileName();        //push on the stack
        htmlStackObject x = new htmlStackObject(model, index);
        htmlStackObject o = null;
        if ((o = hsm.goForward(x)) == null) {
            return;
        }
        String model_ = o.getFileName();
        int index_ = o.getIndex();
        if (!model_.equals(htmlObjects.getFileName())) {
            // The load in goTo(String, int) must not record the step being redone.
            disableStack = true;        //no the same htmlocument , load
            goTo(model_, index_);
        } else {
            goTo(index_);
        }
    }

    public void find(Container p, String b, boolean m, boolean w) {
        findText(p, b, m, w, 0);
    }

    public void findNext(Container p, String b, boolean m, boolean w) {
        // Continues right after the previous match; past the end it wraps to the start.
        findText(p, b, m, w, lastSearchIndex);
    }

    public void clearHighlights() {
        try {
            // Saved patches are painted back in reverse order of saving; any failure, such as no
            // image yet, is ignored.
            while (!oldImages.isEmpty()) {
                htmlOldImage h = (htmlOldImage) oldImages.pop();
                Graphics g = image.getGraphics();
                h.draw(g, this);
                g.dispose();
            }
        } catch (Exception e) {
        }
    }

    /**
     * m selects case-sensitive matching and w whole-word matching; without w a word matches if it
     * contains the term. index is the object index to start from.
     */
    private void findText(Container p, String b, boolean m, boolean w, int index) {
        int k = 0, x = 0;
        int i, j = 0;
        String st, aux, constant;
        Vector v = new Vector();
        Stack stack = new Stack();
        Graphics auxGraphics = null;
        Image auxImage = null;
        clearHighlights();        //return from empty search text
        if (b == null || b.trim().length() == 0) {
            htmlMessageBox.showMessage(p, resources.getString(htmlResources.NO_ENTRY), resources.getString(htmlResources.INFORMATION), resources.getString(htmlResources.BLDR_DLG_OK));
            return;
        }        //empty vector
        if (htmlObjects.size() == 0) {
            htmlMessageBox.showMessage(p, resources.getString(htmlResources.NOTHING), resources.getString(htmlResources.INFORMATION), resources.getString(htmlResources.BLDR_DLG_OK));
            return;
        }        //check for index
        if (index >= htmlObjects.size()) {
            index = 0;
        }        //first and second break points
        int first, second;
        htmlLineBreak iterator = new htmlLineBreak(b);
        first = iterator.first();
        second = iterator.next();        //build vector of words strings to be matched
        // Pieces equal to a single space are dropped; each remaining piece must match one
        // consecutive word object.
        while (second != BreakIterator.DONE) {
            aux = b.substring(first, second);
            if (!aux.equals(" ")) {
                v.addElement(aux);
            }
            first = second;
            second = iterator.next();
        }
    //search for the words--------------------
        for (i = index; i < htmlObjects.size(); i++) {
            for (j = 0; (j < v.size()) && (i + j < htmlObjects.size()); j++) {
                st = null;
                constant = (String) v.elementAt(j);        //go to words object
                // Non-word objects are skipped by advancing the start index.
                do {
                    htmlObject typeObject;
                    if ((typeObject = (htmlObject) htmlObjects.elementAt(i + j)) instanceof htmlWord) {
                        st = typeObject.toString();
                        break;
                    }
                    i++;
                } while (i + j < htmlObjects.size());            //no word object left
                if (st == null) {
                    break;
                }
                boolean equals = false;
                if (m) {
                    if (!w) {
                        equals = st.indexOf(constant) != -1;
                    } else {
                        equals = st.trim().equals(constant.trim());
                    }
                } else {
                    st = st.toLowerCase();
                    constant = constant.toLowerCase();
                    if (!w) {
                        equals = st.indexOf(constant) != -1;
                    } else {
                        equals = st.toLowerCase().trim().equals(constant.toLowerCase().trim());
                    }
                }
                // A partial match is discarded and the next start position is tried.
                if (!equals) {
                //clear founded text stack object here
                    while (!stack.isEmpty()) {
                        stack.pop();
                    }
                    break;
                }
                htmlWord o = ((htmlWord) htmlObjects.elementAt(i + j));        //on match will save position in stack for later highlighting
                // Highlight box in image coordinates for this word.
                stack.push(new htmlFoundText((i + j), o.xy.x, o.xy.y + o.height - o.getRealSize().height + o.getMaxDescent(), o.getRealSize().width, o.getRealSize().height));
            }            //we are matched ....
            // j reaches v.size() only when every word matched.
            if (j == v.size()) {
                break;
            }
        }        //no match found
        if (i >= htmlObjects.size()) {
            htmlMessageBox.showMessage(p, resources.getString(htmlResources.NOT_FOUND), resources.getString(htmlResources.INFORMATION), resources.getString(htmlResources.BLDR_DLG_OK));
            return;
        }
    //Get the word images from the image ----- will be used for hilighting
        try {
            // Each word's pixels are saved for clearHighlights before being overdrawn with the
            // reversed copy.
            while (!stack.isEmpty()) {
                htmlFoundText f = (htmlFoundText) stack.pop();        //crop the word from the current image
                ImageFilter filter = new CropImageFilter(f.getX(), f.getY(), f.getWidth(), f.getHeight());
                Image ii = createImage(new FilteredImageSource(image.getSource(), filter));
                Image newi = createImage(f.getWidth(), f.getHeight());
                auxGraphics = newi.getGraphics();
                auxGraphics.drawImage(ii, 0, 0, this);
                auxGraphics.dispose();
                oldImages.push(new htmlOldImage(newi, f.getX(), f.getY(), f.getWidth(), f.getHeight()));        //create reversed image
                ImageFilter filter1 = new htmlReverseImageFilter();
                Image iii = createImage(new FilteredImageSource(ii.getSource(), filter1));        //draw the reversed image
                auxGraphics = image.getGraphics();
                auxGraphics.drawImage(iii, f.getX(), f.getY(), f.getWidth(), f.getHeight(), this);
                auxGraphics.dispose();
                // Popping in reverse leaves i at the first word of the match, which is then
                // scrolled to.
                i = f.getIndex();
            }
        } catch (Exception e) {
        }        //see what we have got here (goto last finded text)
        goTo(i);
        // Example: a three-word match at objects 40 to 42 leaves i = 40 and j = 3, so findNext
        // starts at 43.
        lastSearchIndex = i + j;
        return;
    }

//return example: file#ref
//return example: file
//HTML File and Context

    private htmlContext getContext(String k) {
        // The anchor keeps its '#', so "a.html#top" gives "a.html" and "#top", which goTo handles
        // as a local jump.
        int index;
        if ((index = k.indexOf("#")) != -1) {
            return new htmlContext(k.substring(0, index), k.substring(index, k.length()));
        }
        return new htmlContext(k, null);
    }

    public void printHelpFile(Frame frame) {
        PrintJob p = null;
//print properties
        Properties pp = new Properties();
        // getPrintJob returns null when the user cancels the print dialog.
        p = getToolkit().getPrintJob(frame, htmlObjects.getFileName(), pp);
        if (p != null) {
            htmlPrintDialog pd = new htmlPrintDialog(p, frame, htmlObjects.getFileName(), inst, zipfile, resources);
            pd.setVisible(true);
        }
    }

    public String getCurrentFileName() {
        return htmlObjects.getFileName();
    }

//------------------------------------------------------------------------
//Do memory management

    public void setMaxCache(int i) {
        // Negative sizes become 0, which turns cache eviction off.
        maxCache = Math.max(0, i);
    }

    public int getMaxCache() {
        return maxCache;
    }

    public void resetStacks() {
        if (hsm != null) {
            hsm.resetStacks();
        }
    }

    public void setJhelpListener(htmlJhelpListener l) {
        jhelpListener = l;
    }

    protected void finalize() {
        if (image != null) {
            image.flush();
            image = null;
        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception e) {
        }
    }
}
