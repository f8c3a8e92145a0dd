package jHelp.tabs;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * The TabManager manage all the tabs. It is not a content of any component,
 * but a component, so it can be used anywhere. The first component added have
 * the key to the focus.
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
class TabManager
      extends Panel
      implements ActionListener
{

   /**
    * Size of all tabs.
    */
   static final int      TABWIDTH       = 65;
   /**
    * Reference to all tabs.
    */
   Vector                tabs           = new Vector();
   /**
    * Listeners notified when a tab is selected.
    */
   ActionListener        actionListener;
   GridBagLayout         gridbag;
   GridBagConstraints    c;

   /**
    * Position of the current tab.
    */
   Point                 p;
   /**
    * preferred dimension of the panel.
    */
   int                   x, y;

   /**
    * Creates a new TabManager.
    */
   public TabManager()
   {
      // There is no layout manager; each tab is placed by setBounds when it is added.
      this.setLayout(null);
   }

   /**
    * We ensure that there is no top border.
    * 
    * @return The correct bordering border. As we draw ourself the tabs, we
    *         don't want a panel border that may cause a troubles. So we put a
    *         very special inset to ensure a perfect visualisation.
    */
   public Insets getInsets()
   {
      // The bottom inset reserves the two pixel rows where paint draws the base line under the
      // tabs.
      return new Insets(0, 0, 2, 0);
   }

   /**
    * Ajoute une tab au gestionnaire.
    * 
    * @param caption
    *           The name of the tab, i.e the text inside of it.
    * @return The Tab who have been added to the gestion Tabs.
    */
   public Tab add(final String caption)
   {
      final Tab tab = new Tab(caption, TabManager.TABWIDTH);
      tab.addActionListener(this);
      super.add(tab);

      // On initialise Y, qui ne changera pas
      this.y = tab.getPreferredSize().height;

      // x is the running left edge. With 65 pixel tabs, the third tab starts at 130.
      tab.setBounds(this.x, 0, TabManager.TABWIDTH, this.y);

      // On decale le pointeur x
      this.x += TabManager.TABWIDTH;

      this.tabs.addElement(tab);

      // On definit le premier pour etre a l'etat Selectionner.
      if (this.tabs.size() == 1)
      {
         // The first tab is focused directly, without an event, so no listener is told. TabPanel
         // already shows that first panel.
         tab.setFocus(true);
         this.p = tab.getLocation();
      }

      return tab;
   }

   /**
    * An internal listening method to see when we have the focus.
    * 
    * @param ae
    *           The ActionEvent generate.
    */
   public void actionPerformed(final ActionEvent ae)
   {
      final Object src = ae.getSource();
      for (int i = 0; i < this.tabs.size(); i++)
      {
         // Only the other tabs are cleared here; the source tab sets its own focus after this
         // method returns.
         if (!src.equals(this.tabs.elementAt(i)))
         {
            ((Tab) this.tabs.elementAt(i)).setFocus(false);
         }
      }

      // The cast holds because only tabs register this manager as a listener.
      this.p = ((Tab) src).getLocation();

      this.repaint();

      if (this.actionListener != null)
      {
         // The original event is forwarded, so its action command is still the tab caption.
         this.actionListener.actionPerformed(ae);
      }
   }

   /**
    * We add a listener to see when the focus is and where is it's location.
    * 
    * @param al
    *           The listener to notify when the component is selected.
    */
   public void addActionListener(final ActionListener al)
   {
      this.actionListener = AWTEventMulticaster.add(this.actionListener, al);
   }

   /**
    * Remove an ActionListener of the tab Manager.
    * 
    * @param al
    *           The listener to remove.
    */
   public void removeActionListener(final ActionListener al)
   {
      this.actionListener = AWTEventMulticaster.remove(this.actionListener, al);
   }

   /**
    * Repaint all components. Overloaded method from java.awt.Component.
    * 
    * @param g
    *           Graphics object to modify.
    */
   public void paint(final Graphics g)
   {
      super.paint(g);
      if (this.p != null)
      {
         // Two light rows run under the tabs, with a gap beneath the selected tab so it appears
         // joined to the sheet below.
         g.setColor(this.getBackground().brighter()
               .brighter());
         final int sizey = (this.getSize().height) - 2;
         // On va tracer deux lignes pres. Ensuite, on doit aussi tracer le
         // bas du tabmanager relativ aux autres cartes.
         // On trace la ligne jusqu'a la nouvelle position
         g.drawLine(0, sizey, this.p.x + 1, sizey);

         // On trace la ligne jusqu'a la fin.
         final int sizex = this.getSize().width;
         g.drawLine(this.p.x + TabManager.TABWIDTH, sizey, sizex - 1, sizey);

         g.drawLine(0, sizey + 1, this.p.x + 1, sizey + 1);
         g.drawLine(this.p.x + TabManager.TABWIDTH, sizey + 1, sizex - 1, sizey + 1);
      }
   }

   /**
    * Renvoie la taille preferee du composant.
    * 
    * @return La taille preferee du composant.
    */
   public Dimension getPreferredSize()
   {
      // The two extra pixels match the bottom inset holding the base line.
      return new Dimension(this.x, this.y + 2);
   }

   /**
    * Returns the preferred size. We ensure that we don't return a smaller size
    * than our coded preferred size.
    * 
    * @return The preferred dimension of this TabManager.
    */
   public Dimension getMinimumSize()
   {
      return this.getPreferredSize();
   }
}
