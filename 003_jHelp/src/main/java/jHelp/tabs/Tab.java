package jHelp.tabs;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A tab for the TabManager. <BR>
 * This tab not responsible of the its repaint, i.an it doesn't draw only what is
 * necessary. To optimise it's repaint area, you should provide to the component
 * that will be paint after the tab a good repaint area.<br>
 * 
 * <pre>
 * NORME DE CODAGE :
 * 1 - Les identifiants sont en langue anglaise
 * 2 - En general les classes sont en lecture seule
 * 3 - les attributs sont fully qualified
 * 4 - Assesseur : size = taille d'un composant et dimension taille d'une dimension
 * 5 - Les accesseurs et les fabrications sont en majuscule.
 * </pre>
 * 
 * @see TabPanel
 */
class Tab
      extends Canvas
{
   /**
    * ROUND is the corner arc diameter and HALFROUND is half of it. The outlines are drawn
    * HALFROUND taller than the tab, so the bottom corners fall outside the image and only the top
    * corners look rounded.
    */
   static final int        ROUND      = 8;
   static final int        HALFROUND  = 4;
   String                  caption;
   int                     width;
   int                     height;
   boolean                 hasFocus;
   Image                   image;
   Graphics                ig;
   FontMetrics             fm;
   Font                    plainfont;
   Font                    boldfont;
   ActionListener          actionListener;

   /**
    * Cree un nouveau Tab et l'initialise.
    * 
    * @param caption
    *           The text of the tab.
    * @param width
    *           The tab's width in pixels.
    */
   public Tab(final String caption,
              final int width)
   {
      this.caption = caption;
      this.plainfont = new Font("sansserif", Font.PLAIN, 12);
      this.boldfont = new Font("sansserif", Font.BOLD, 12);
      this.setBackground(Color.lightGray);
      // These metrics come from the plain font but also place the bold caption, so a focused
      // caption is centred using plain-font widths.
      this.fm = this.getToolkit().getFontMetrics(this.plainfont);
      this.width = width;
      // The tab is one third taller than a text line, using integer division. For example, a line
      // height of 15 gives 20 pixels.
      this.height = 4 * this.fm.getHeight() / 3;

      this.addMouseListener(new MouseAdapter()
      {
         /**
          * If it is pressed, its get focus.
          * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
          */
         public void mousePressed(final MouseEvent me)
         {
            // A press goes through sendActionEvent, so a tab with no listener never takes the
            // focus when clicked.
            Tab.this.sendActionEvent();
         }
      });
   }

   /**
    * Sets the focus state.<br>
    * If the value is change, the Tab will repaint to visuable this change.
    * 
    * @param state
    *           The state of the focus.
    */
   public void setFocus(final boolean state)
   {
      this.hasFocus = state;
      this.repaint();
   }

   /**
    * Notifies the listeners that this tab was selected, then takes the focus.
    * Nothing happens when there is no listener.
    */
   public void sendActionEvent()
   {
      // Listeners run before this tab marks itself focused. TabManager uses that call to clear
      // every other tab, so this tab's focus is set last.
      if (this.actionListener != null)
      {
         this.actionListener.actionPerformed(new ActionEvent(this,
               ActionEvent.ACTION_PERFORMED, this.caption));
         this.hasFocus = true;
         this.repaint();
      }
   }

   /**
    * Renvoie la taille preferee du composant.
    * 
    * @return La taille preferee du composant.
    */
   public Dimension getPreferredSize()
   {
      return new Dimension(this.width, this.height);
   }

   /**
    * Returns the preferred size. We ensure that we don't return a smaller size
    * than our coded preferred size.
    * 
    * @return The preferred dimension of this Tab.
    */
   public Dimension getMinimumSize()
   {
      return this.getPreferredSize();
   }

   /**
    * Repaint the component. Overloaded method from java.awt.Component.
    * 
    * @param g
    *           Graphics object that were filled in with the parameterized
    *           component.
    */
   public void paint(final Graphics g)
   {
      // The back buffer is created once, at the width and height fixed in the constructor, and is
      // reused on every paint.
      if (this.image == null)
      {
         this.image = this.createImage(this.width, this.height);
         this.ig = this.image.getGraphics();
      }

      final Color background = this.getBackground();

      // Remplit le fond
      this.ig.setColor(background);
      this.ig.fillRect(0, 0, this.width, this.height);

      // On trace la courbe
      if (this.hasFocus)
      {

         // Trace les lignes
         this.ig.setColor(background.brighter().brighter());
         // The bottom edge of this outline lies below the image and is clipped, leaving the tab
         // open at the bottom where it meets the sheet.
         this.ig.drawRoundRect(0, 0, this.width, this.height + Tab.HALFROUND,
               Tab.ROUND, Tab.ROUND);
         this.ig.drawRoundRect(1, 1, this.width - 2, this.height
               + Tab.HALFROUND, Tab.ROUND, Tab.ROUND);

         // Ligne de droite
         this.ig.setColor(background.darker().darker());
         // The right edge starts at HALFROUND so it begins below the rounded top corner.
         this.ig.drawLine(this.width - 1, Tab.HALFROUND, this.width - 1,
               Tab.HALFROUND + this.height);
         this.ig.drawLine(this.width - 2, Tab.HALFROUND, this.width - 2,
               Tab.HALFROUND + this.height);

         // Ecrit le texte. Que l'onglet soit actif !

         // Police grasse
         this.ig.setFont(this.boldfont);

         // This gives the text baseline. For example, a height of 15 and an ascent of 12 give 7 +
         // 8 = 15.
         final int pos_y = (this.fm.getHeight() / 2) + (this.fm.getAscent() + Tab.HALFROUND) / 2;
         // This centres the caption horizontally. A caption wider than the tab gives a negative x
         // and is cut off on both sides.
         final int pos_x = (this.width - this.fm.stringWidth(this.caption)) / 2;

         this.ig.setColor(Color.black);
         this.ig.drawString(this.caption, pos_x, pos_y);
      }
      else
      {
         // On remplit la surface pour les tabs ! :D
         this.ig.setColor(background.darker());

         // On rempli donc
         this.ig.fillRoundRect(0, 0, this.width, this.height + Tab.HALFROUND,
               Tab.ROUND, Tab.ROUND);

         // On dessine les autres lignes.
         this.ig.setColor(background.brighter().brighter());
         this.ig.drawRoundRect(0, 0, this.width, this.height + Tab.HALFROUND,
               Tab.ROUND, Tab.ROUND);

         // Ligne de la droite
         this.ig.setColor(background.darker().darker());
         this.ig.drawLine(this.width - 1, Tab.HALFROUND, this.width - 1,
               Tab.HALFROUND + this.height);

         // Ecrit le texte.
         //
         // Police normale

         this.ig.setFont(this.plainfont);

         final int pos_y = (this.fm.getHeight() / 2) + (this.fm.getAscent() + Tab.HALFROUND) / 2;
         final int pos_x = (this.width - this.fm.stringWidth(this.caption)) / 2;

         this.ig.setColor(Color.black);
         this.ig.drawString(this.caption, pos_x, pos_y);
      }

      // The finished image is copied in one call, so the tab is never shown half drawn.
      g.drawImage(this.image, 0, 0, this);
   }

   /**
    * Update only the necessary to parameterized a TabPane. Overloaded method
    * from java.awt.Component.
    * 
    * @param g
    *           Graphics object that were filled in with the parameterized
    *           component.
    * @see #paint(Graphics)
    */
   public void update(final Graphics g)
   {
      // Paint covers the whole area from the buffer, so the default clearing is skipped.
      this.paint(g);
   }

   /**
    * Add an actionListener to notify if the tab get focus.
    * 
    * @param al
    *           The actionListener to add.
    */
   public void addActionListener(final ActionListener al)
   {
      // AWTEventMulticaster handles a null current listener, so the first add needs no special
      // case.
      this.actionListener = AWTEventMulticaster.add(this.actionListener, al);
   }

   /**
    * Remove an actionListener to notify if the tab get focus.
    * 
    * @param al
    *           The actionListener to remove.
    */
   public void removeActionListener(final ActionListener al)
   {
      this.actionListener = AWTEventMulticaster.remove(this.actionListener, al);
   }

   /**
    * Used by the TabManager to get the Text. It's the Text of the tab.
    * 
    * @return Returns a string. The string of the tab.
    */
   public String getText()
   {
      return this.caption;
   }
}
