/*
 * Panel that draws a multi-line message, one line per newline-separated piece, vertically
 * centered, with an optional recessed or etched border. The message is split once, at
 * construction. Font measurements are taken on the first size or paint request and cached until
 * setFont clears them.
 */
package velrelix.widgets;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.StringTokenizer;

public class MessagePanel extends Panel{
public static final int BORDER_NONE=0;
public static final int BORDER_RECESSED=1;
public static final int BORDER_ETCHED=2;

String [] lines;
int xpad, ypad;
int numberOfLines;
int maxWidth;
int fmHeight;
int fmAscent;
boolean gotMetrics;
int border;

public MessagePanel(String message){
  this(message,BORDER_NONE);
}

public MessagePanel(String message, int border){
   this.border = border;
   ypad = 10;
   xpad = 10;
    
   parseMessage(message);
    
   // Falls back to a plain 12-point sans-serif font; this overridden setFont also clears the
   // metrics flag.
   if (getFont() == null)
     setFont(new Font("sansserif", Font.PLAIN, 12));
}

public Dimension getPreferredSize() {
    if(!gotMetrics)
       getMetrics();
       
    // The width is the widest line plus 10 pixels on each side. For the height, three 15-pixel
    // lines give 45 + 20 = 65.
    return new Dimension(maxWidth + 2 * xpad, 
               numberOfLines * fmHeight + 2 * ypad);
}

public Dimension getMinimumSize(){ return getPreferredSize(); }

public void paint(Graphics g)
{
   if (!gotMetrics)
      getMetrics();

   int panelWidth=getSize().width;
   int panelHeight=getSize().height;
    
   if(border == BORDER_RECESSED){
      g.setColor(getBackground().darker().darker());
      g.drawLine(2, 2, panelWidth - 5, 2);
      g.drawLine(2, 2, 2, panelHeight - 5);

      g.setColor(getBackground().brighter().brighter());
      g.drawLine(2, panelHeight - 5, panelWidth - 5, panelHeight - 5);
      g.drawLine(panelWidth - 5, panelHeight - 5, panelWidth - 5, 2);
   }
   else if(border == BORDER_ETCHED){
      g.setColor(getBackground().darker().darker());
      g.drawRect(0, 0, panelWidth - 2, panelHeight - 2);
      g.setColor(getBackground().brighter().brighter());
      g.drawRect(1, 1, panelWidth - 2, panelHeight - 2);
   
   }
   

   //paint baseline starting text as center, or near to it, of Panel.
   int y = fmAscent + (panelHeight - (numberOfLines * fmHeight)) / 2;
   
   g.setColor(getForeground());
    
   // Each line is left-aligned at xpad and drawn one font height below the previous one; lines are
   // not wrapped.
   for (int i=0; i < numberOfLines; i++, y+=fmHeight){
      g.drawString(lines[i], xpad, y);
   }
}

public void update(Graphics g)
{
    paint(g);
}

private void parseMessage(String message)
{
   // StringTokenizer skips empty tokens, so blank lines vanish: "a\n\nb" yields two lines.
   StringTokenizer st = new StringTokenizer(message, "\n");
    
   numberOfLines = st.countTokens();
   lines = new String[numberOfLines];
       
   for (int i=0; i<numberOfLines; i++)
      lines[i] = st.nextToken();
}

private void getMetrics()
{
   FontMetrics fm = getToolkit().getFontMetrics(getFont());
   
   fmHeight  = fm.getHeight();
   fmAscent = fm.getAscent();
    
   maxWidth = 0;
    
   for (int i=0; i<numberOfLines; i++)
   {
      int width = fm.stringWidth(lines[i]);
      maxWidth = Math.max(maxWidth, width);
   }
    
   gotMetrics = true;
}

public void setFont(Font f)
{
    super.setFont(f);
    // Clearing the flag makes the next size or paint request remeasure with the new font.
    gotMetrics = false;
    repaint();
}

}  // end MessagePanel
