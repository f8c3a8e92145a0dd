package jHelp.tabs;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

/**
 * The class represents a lightweight TabPanel, that can be used in any panel or
 * component. Technically it's a Panel with access to all his content. <BR>
 * To include a Panel in it, Juste create a new one. <BR>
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
public class TabPanel
      extends Panel
      implements ActionListener
{
   TabManager                      tm;
   TabSheet                        ts;
   Hashtable                       panels;
   CardLayout                      card;
   Panel                           current;

   /**
    * Create a TabPanel whose first tab shows the panel passed in parameter.
    * More pages can be added later.
    * 
    * @param caption
    *           Name of the newly created tab.
    * @param panel
    *           PAnel to add.
    */
   public TabPanel(final String caption,
                   final Panel panel)
   {
      final GridBagLayout gridbag = new GridBagLayout();
      final GridBagConstraints constraints = new GridBagConstraints();

      // On definit cette classe comme gestionnaire.
      this.setLayout(gridbag);

      this.panels = new Hashtable();
      // on cree le pane manager
      this.tm = new TabManager();

      // On ecoute ses evenements
      this.tm.addActionListener(this);

      final Tab t = this.tm.add(caption);
      // Panels are keyed by their Tab instance, not by caption.
      this.panels.put(t, panel);
      this.current = panel;

      this.ts = new TabSheet();

      // on definit le cardlayout
      this.card = new CardLayout();
      // The caption is also the card name, and actionPerformed shows cards by the event's action
      // command, which is that caption.
      this.ts.setLayout(this.card);

      // On l'ajoute
      this.ts.add(panel, caption);

      // On positionne le pane manager.
      constraints.insets = new Insets(0, 0, 0, 0);
      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      // The manager row has zero weight and keeps its preferred height; the sheet below gets
      // weight 1.0 and takes all remaining space.
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints(this.tm, constraints);
      this.add(this.tm);

      // On l'ajoute a la surface.
      constraints.insets = new Insets(0, 0, 0, 0);
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints(this.ts, constraints);
      this.add(this.ts);
   }

   /**
    * Add a new component who's a Panel. We add a new tab on the tabmanager
    * and the panel on the sheet.
    * 
    * @param caption
    *           The name of the tab.
    * @param panel
    *           Pnael to add.
    */
   public void add(final String caption,
                   final Panel panel)
   {
      final Tab t = this.tm.add(caption);
      this.panels.put(t, panel);
      // Captions act as card names, so two tabs with the same caption select the same card.
      this.ts.add(panel, caption);
   }

   /**
    * Change de card.
    * 
    * @param ae
    *           Event generate.
    */
   public void actionPerformed(final ActionEvent ae)
   {
      // The action command is the clicked tab's caption, which equals the card name given when the
      // panel was added.
      this.card.show(this.ts, ae.getActionCommand());

      // On swappe les components.
      this.ts.repaint();
   }
}
