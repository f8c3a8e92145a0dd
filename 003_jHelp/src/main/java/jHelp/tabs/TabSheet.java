package jHelp.tabs;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * This sheet follow this TabPanel. The sheet is just a simple panel, an not an
 * tab who has a key to the focus.
 * 
 * <pre>
 * NORME DE CODAGE :
 * 1 - Les identifiants sont en langue anglaise
 * 2 - En general les classes sont en lecture seule
 * 3 - les attributs sont fully qualified
 * 4 - Assesseur : size = taille d'un composant et dimension taille d'une dimension
 * 5 - Les accesseurs et les fabrications sont en majuscule.
 * </pre>
 */
class TabSheet
      extends Panel
{

   /**
    * Creates a new TabSheet.
    */
   public TabSheet()
   {
   }

   /**
    * We enforce that there is 2 pixels on the left, right and bottom of this
    * sheet, and none on the top.
    * 
    * @return The correct bordering border. As we draw ourself the tabs, we
    *         don't want a panel border that may cause a troubles. So we put a
    *         very special inset to ensure a perfect visualisation.
    */
   public Insets getInsets()
   {
      // The two pixel sides and bottom hold the frame drawn by paint. The top is zero because
      // TabManager draws the line above the sheet.
      return new Insets(0, 2, 2, 2);
   }

   /**
    * Repaint all components. Overloaded method from java.awt.Component.
    * 
    * @param g
    *           Graphics object to modify.
    */
   public void paint(final Graphics g)
   {
      final int sx = this.getSize().width;
      final int sy = this.getSize().height;

      // On dessine les lignes et les zones non remplit.
      // On note que la zone po le contour doit tre prise en compte.

      g.setColor(this.getBackground().brighter().brighter());

      // On rempli les lignes durant le toruve.
      g.drawLine(0, 0, 0, sy - 1);
      // Light lines on the left and dark lines on the right and bottom, each two pixels wide, make
      // the sheet look raised.
      g.drawLine(1, 0, 1, sy - 2);

      g.setColor(this.getBackground().darker().darker());

      // On rempli les lignes du bas
      g.drawLine(0, sy - 1, sx - 1, sy - 1);
      g.drawLine(1, sy - 2, sx - 1, sy - 2);
      g.drawLine(sx - 2, sy - 1, sx - 2, 0);
      g.drawLine(sx - 1, sy - 1, sx - 1, 0);

      // On remplit les espaces dessous
      g.setColor(this.getBackground());
      // This fills only the inside of the two pixel frame. For example, a 100x50 sheet is filled
      // at (2,2) with 96x46.
      g.fillRect(2, 2, sx - 4, sy - 4);
   }

   /**
    * Update only the necessary to parameterized a TabPane. Overloaded method
    * from java.awt.Component. We don't distinct the repaint method and the
    * update method.
    * 
    * @param g
    *           Graphics object that were filled in with the parameterized
    *           component.
    */
   public void update(final Graphics g)
   {
      // The area is not cleared before painting, so the frame is redrawn without flicker.
      this.paint(g);
   }
}
