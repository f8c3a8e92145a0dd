/*
 * Prints a document on a separate thread. It lays the document out at the printable page width
 * into one tall image, slices that image into page-sized pieces, and draws each piece onto a new
 * page of an AWT PrintJob. Progress strings and a final DONE event go to the registered listeners.
 * stop() clears the thread reference, which the page loop checks before each page, so a cancel
 * takes effect between pages. The Graphics passed in is used only for layout and is disposed after
 * it.
 */
package jHelp;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintJob;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

/*
 * Class htmlPrintHelpThread
 *
 * This class provides a "helper" thread for the htmlPrintDialog class.
 * Once started, the "run" method causes the file to be printed.  If
 * an ActionEvent listener has been registered using "addActionListener,"
 * progress events are sent to it.
 *
 * This is an internal class and should not be used by applications.
 */

class htmlPrintHelpThread implements Runnable {
    private PrintJob printer;
    private Graphics g;
    private String filename;
    private Object instance;
    private ActionListener actionListener;
    /**
     * Volatile because stop() writes it from another thread while the page loop reads it; null
     * means not running or asked to stop.
     */
    private volatile Thread kicker;
    private String zipfile;
    private ResourceBundle resources;

    public htmlPrintHelpThread(PrintJob printer, Graphics g,
			       String filename, Object instance,
			       String zipfile, ResourceBundle resources) {

	this.printer=printer;
	this.g=g;
	this.filename=filename;
	this.instance=instance;
	this.zipfile=zipfile;
	this.resources=resources;

    }
 
    public void start() {

	if (this.kicker == null) {
	    this.kicker = new Thread(this);
	    this.kicker.start();
	}
    }

    public void stop() {

	if (this.kicker != null) {
	    this.kicker = null;
	}
    }

    public void run() {

	if (this.printer != null) {

	    if (this.actionListener != null) {
		this.actionListener.actionPerformed
		    (new htmlPrintDialogEvent
		     (this, htmlPrintDialogEvent.NEWMESSAGE, 
		      this.resources.getString(htmlResources.GETTING_TEXT)));
	    }

	    htmlVector j=new htmlVector(this.zipfile, this.instance,
					this.filename, this.resources);

	    Dimension size=this.printer.getPageDimension();
	    this.printer.getPageResolution();

	    int offset, i;

	    /*
	     * Offset everything by 1/8th of the page width so that the
	     * image is padded around the borders.
	     */

	    offset=size.width/8;
	    // The margin is one eighth of the page width, applied on every side of both axes; a
	    // 612x792 page gives offset 76 and a 460x640 printable area.
	    size.width=size.width-offset*2;
	    size.height=size.height-offset*2;

	    if (this.actionListener != null) {
		this.actionListener.actionPerformed
		    (new htmlPrintDialogEvent
		     (this, htmlPrintDialogEvent.NEWMESSAGE, 
		      this.resources.getString
		      (htmlResources.REFORMATING)));
	    }

	    Image testImage=null, image=null;


	    try {
		testImage=j.draw(this.g, size.width, 0);
		this.g.dispose();
		
	    } catch (Exception e) { testImage=null; }

	    if (testImage != null) {
		// i is the full rendered height in pixels. The loop cuts it into slices of the printable
		// height: i=1500 with height 640 gives slices at 0, 640 and 1280, the last one 220 high,
		// printed as pages 1 to 3.
		i=testImage.getHeight((Component)this.instance);
		testImage.getWidth((Component)this.instance);
		
		int position=0;
		int pageCount=1;
		
		while ((position < i) && (this.kicker != null)) {
		    image=((Component)this.instance).createImage
			(size.width, 
			 Math.min(i-position, size.height));

		    this.g=image.getGraphics();
		    try {
			// Drawing the tall image at -position copies only the current slice's rows into the
			// page-sized image.
			this.g.drawImage(testImage, 0, -position, 
					 (Component)this.instance);
		    } catch (Exception ee) { this.g.dispose(); image=null; 
			                     break; }
		    this.g.dispose();

		    if (this.actionListener != null) {
			this.actionListener.actionPerformed
			    (new htmlPrintDialogEvent
			     (this, htmlPrintDialogEvent.NEWMESSAGE, 
			      new StringBuffer
			      (this.resources.getString
			       (htmlResources.PRINTING_PAGE)).
			      append(pageCount).toString()));
		    }

		    try {
			// Each getGraphics call on a PrintJob gives the next page, which is sent when that
			// Graphics is disposed. The slice is drawn at (offset, offset) to leave the margin.
			Graphics graphics=this.printer.getGraphics();
			graphics.drawImage(image, offset, offset, 
					   (Component)this.instance);
			graphics.dispose();
		    } catch (Exception ee) { break; }
		    Thread.yield();
		    
		    position=position+size.height;
		    pageCount++;
		}
		
	    }

	    // Both images are flushed to release their pixel data before DONE is sent.
	    if (image != null) {
		image.flush();
		image=null;
	    }

	    if (testImage != null) {
		testImage.flush();
		testImage=null;
	    }

	    try {
		Runtime.getRuntime().gc();
	    } catch (Exception e) {}
	    
	    // DONE is sent even when layout failed and no page was printed, so the listener can still
	    // end the job; with a null printer no event is sent.
	    if (this.actionListener != null) {
		this.actionListener.actionPerformed
		    (new htmlPrintDialogEvent
		     (this, htmlPrintDialogEvent.DONE, null));
	    }
	}
	// Clears kicker when the run ends, whether or not anything printed.
	stop();
    }

    /*
     * Register an ActionEvent listener. 
     */

    public void addActionListener(ActionListener listener) {
	// AWTEventMulticaster chains listeners, so several can be registered and each one receives
	// every event.
	this.actionListener = 
	    AWTEventMulticaster.add(this.actionListener, listener);
    }

    /*
     * Remove a previously registered ActionEvent listener. 
     */

    public void removeActionListener(ActionListener listener) {
	this.actionListener = 
	    AWTEventMulticaster.remove(this.actionListener, listener);
    }
}
