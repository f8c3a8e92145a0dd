/*
 * Draws a 7-by-24 grid of small 3D cells, one per hour of each weekday. The user sets cells with
 * the left button and clears them with the right, either one at a time by clicking or as a
 * rectangle by dragging. Edits go straight into the accesstimes array the caller passed in: day d
 * uses bytes 3d to 3d+2, and hour h is bit h mod 8 of byte 3d + h/8. The mouse listeners share
 * downPt, curPt and turn_it_on with paint, which draws the rubber-band rectangle during a drag.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/* -----------------------------------------------------------------------------
 *  Time of day and Day of Week Selection Widget
 * -----------------------------------------------------------------------------
 */

public class times extends Panel 
    {
    static class mouse extends MouseAdapter
	{
	private times owner;

	public void mouseEntered(MouseEvent e) 
	    {
	    owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	    }

	public void mouseExited(MouseEvent e) 
	    {
	    owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }

	/**
	 * A press outside the grid or with the middle button leaves downPt null, so the following
	 * release changes nothing. Otherwise, the button used here decides whether the release sets or
	 * clears bits.
	 */
	public void mousePressed(MouseEvent e)
	    { 
	    owner.fw.msgline.setText("");
            Point p = e.getPoint();
       	    int modifiers = e.getModifiers();

	    if (!owner.bounds.contains(p))		// out of bounds?
		{
		return;
		}
	    if ((modifiers&MouseEvent.BUTTON2_MASK) != 0)
		{
		return;
		}
	    if ((modifiers&MouseEvent.BUTTON3_MASK) != 0)
		{
		owner.turn_it_on = false;
		}
	    else
		{
		owner.turn_it_on = true;
		}
	    owner.downPt = p;
	    }

	public void mouseReleased(MouseEvent e)
	    { 
	    if (owner.downPt == null)
		{
		return;
		}
	    owner.curPt = e.getPoint();			// save current point
	    owner.curPt = owner.bound(owner.curPt);

	    // Only a drag that ends at or to the right of and below its start changes bits; a drag up
	    // or to the left is discarded. For a plain click the loop covers one cell, the same cell
	    // mouseClicked then sets or clears again.
	    if (owner.curPt.x >= owner.downPt.x && owner.curPt.y >= owner.downPt.y)
		{
		for (int row=(owner.downPt.y-owner.dots[0][0].y)/9;
			row<=(owner.curPt.y-owner.dots[0][0].y)/9;row++)
		    {
		    for (int col=(owner.downPt.x-owner.dots[0][0].x)/9;
			    col<=(owner.curPt.x-owner.dots[0][0].x)/9;col++)
			{
			// row*3 picks the day's first byte and col/8 the byte within it; Monday hour 10 gives
			// idx 3+1 = 4 and bit 1<<2.
			int idx = row+row+row+col/8;
			int bit = 1 << (col&0x7);
			if (owner.turn_it_on)
			    {
			    owner.accesstimes[idx] |= bit;
			    }
			else
			    {
		    	    owner.accesstimes[idx] &= ~bit;
			    }
			}
		    }
		}

	    owner.downPt = null;
	    owner.curPt = null;
	    e.getComponent().repaint();
	    }

	public void mouseClicked(MouseEvent e)
	    { 
	    owner.fw.msgline.setText("");
            Point p = e.getPoint();
       	    int modifiers = e.getModifiers();

	    if (!owner.bounds.contains(p))		// out of bounds?
		{
		return;
		}
	    if ((modifiers&MouseEvent.BUTTON2_MASK) != 0)
		{
		return;
		}
	    if ((modifiers&MouseEvent.BUTTON3_MASK) != 0)
		{
		owner.turn_it_on = false;
		}
	    else
		{
		owner.turn_it_on = true;
		}

	    // Example: a click at (60,30) gives col (60-26)/9 = 3 and row (30-10)/9 = 2, which is
	    // Tuesday hour 3, byte 6, bit 8. Gap pixels count toward the cell before them.
	    int col = (p.x-titlewt)/(wt+gap);		// find col
	    int row = (p.y-titleht)/(ht+gap);		// find row
	    int idx = row+row+row+col/8;
	    int bit = 1 << (col&0x7);
	    if (owner.turn_it_on)
		{
		owner.accesstimes[idx] |= bit;
		}
	    else
		{
		owner.accesstimes[idx] &= ~bit;
		}
	    e.getComponent().repaint();
	    }

	mouse(times p)
	    {
	    owner = p;
	    }
	}

    static class mousemotion extends MouseMotionAdapter
        {
        private times owner;

	public void mouseDragged(MouseEvent e)
	    {
	    owner.curPt = e.getPoint();
	    owner.curPt = owner.bound(owner.curPt);
	    e.getComponent().repaint();
	    }

        mousemotion(times p) 
            { 
            owner = p;
            }
        }

    public static final String weekday[] = { "Sun","Mon","Tue","Wed","Thu","Fri","Sat" };

    public static final int days = 7;			// 7 days a week
    public static final int hrs = 24;			// 24 hours a day
    public static final int wt = 7;			// push button width
    public static final int ht = 7;			// push button height
    public static final int gap = 2;			// gap between push buttons
    public static final int pts = 8;			// max pt. size of a digit
    public static final int titleht = 10;		// title height in pixels
    public static final int titlewt = 3*pts+gap;	// title width in pixels

    Rectangle dots[][];					// dimensions of each push button
    Point curPt;					// current mouse position
    Point downPt;					// point where mouse down
    boolean turn_it_on;					// on or off
    Rectangle bounds;					// rectangle

    byte accesstimes[];					// access time bitmap, 3 bytes per day
    fwwin fw;						// fwwin object

    times(byte accesstimes[], fwwin p)
	{
	fw = p;
	this.accesstimes = accesstimes;			// access times passed in
	dots = new Rectangle[days][hrs];			// allocate dimension tables
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(gb);
	c.anchor = GridBagConstraints.NORTHWEST;
	setFont(new Font("TimesRoman",Font.PLAIN,pts));
    	addMouseListener(new mouse(this));
    	addMouseMotionListener(new mousemotion(this));

	for (int i=0;i<days;i++)
	    {
	    for (int j=0;j<hrs;j++)
		{
		dots[i][j] = new Rectangle(titlewt+j*(wt+gap),
			   	titleht+i*(ht+gap),wt,ht);	
		}
	    }

	// Spans from the first cell's corner to the far edge of the last cell: x 26, y 10, width 214,
	// height 61, which fits inside the fixed 242 by 75 size.
	bounds = new Rectangle(dots[0][0].x,dots[0][0].y, dots[days-1][hrs-1].x
	    -dots[0][0].x+wt,dots[days-1][hrs-1].y-dots[0][0].y+ht);
	}

    /**
     * Clamps p in place, including the right and bottom edges, and returns the same object; the
     * clamped edge still maps to column 23 and row 6.
     */
    Point bound(Point p)				// bound a point
	{
	if (p.x < bounds.x)
	    p.x = bounds.x;
	if (p.y < bounds.y)
	    p.y = bounds.y;
	if (p.x > bounds.x+bounds.width)
	    p.x = bounds.x+bounds.width;
	if (p.y > bounds.y+bounds.height)
	    p.y = bounds.y+bounds.height;
	return p;
	}

    public void paint(Graphics g)
	{
	for (int i=0;i<days;i++)
	    {
	    for (int j=0;j<hrs;j++)
		{
		if (i==0)
		    {
		    g.drawString(String.valueOf(j),dots[i][j].x,pts);
		    }
		if (j==0)
		    {
		    g.drawString(weekday[i],0,dots[i][j].y+pts);
		    }


		Color c = g.getColor();
		boolean b;

		int idx = i+i+i+j/8;
		// A set bit is drawn sunken in the control text colour and a clear bit raised in the
		// control colour.
		if ((accesstimes[idx]&(1<<(j&0x7))) != 0)
		    {
		    g.setColor(SystemColor.controlText);
		    b = false;
		    }
		else
		    {
		    g.setColor(SystemColor.control);
		    b = true;
		    }

		g.draw3DRect(dots[i][j].x,dots[i][j].y,wt,ht,b);
		g.setColor(c);
		}
	    }

	if (downPt != null && curPt != null)				// any dots
	    {
	    // The rubber band is drawn only for a strictly down-right drag, while mouseReleased also
	    // applies a drag of zero width or height.
	    if (curPt.x > downPt.x && curPt.y > downPt.y)
		{
		g.setColor(Color.black);
		g.drawRect(downPt.x,downPt.y,curPt.x-downPt.x,curPt.y-downPt.y);
		}
	    }
	}


    public Dimension getMinimumSize()
	{
        return new Dimension(242,75);
	}

    public Dimension getPreferredSize()
	{
        return new Dimension(242,75);
	}
    }
