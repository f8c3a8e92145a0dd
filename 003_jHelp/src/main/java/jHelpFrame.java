/*
 * Shows four buttons that open pages in a shared help frame or reveal its index frame. init builds
 * the buttons with this applet as their listener; start creates both frames once, rooted at
 * helpdocs/ for the en_US locale, and actionPerformed maps each button to a page or to the index.
 * Since actionPerformed uses hf and hi without null checks, start must have run before any button
 * is pressed.
 */
import jHelp.htmlHelpFrame;
import jHelp.htmlHelpIndexFrame;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

public class jHelpFrame extends Applet implements ActionListener {

  htmlHelpFrame hf;
  htmlHelpIndexFrame hi;
  
  Button showOverview;
  Button showNewFeatures;
  Button showHTML;
  Button showIndex;
  
  public void init() {

    // With a nonzero row count GridLayout ignores the column count, so the four buttons split one
    // row evenly.
    setLayout(new GridLayout(1,5));                    // Set the layout
    showOverview = newActionButton("Overview");        // new 'Overview' button
    add(showOverview);                                 
    showNewFeatures = newActionButton("New Features"); // new 'Features' button
    add(showNewFeatures);
    showHTML = newActionButton("HTML Support");        // new 'HTML' button
    add(showHTML);
    showIndex = newActionButton("Index");              // new 'Index' button
    add(showIndex);
  }

  private Button newActionButton(String label) {

    Button b;
    b = new Button(label);
    b.addActionListener(this);
    return b;
  }

  public void start() {
    
    if(hf != null) return;                                          // keep the frames of an earlier start
    hf = new htmlHelpFrame(this, null, new Locale("en", "US"));     // new help frame
    hf.setShowBase("helpdocs/");                                    // 'hardcode' base URL
    hf.setPrintButtonVisible(false);                                // turn off print button
    hi = new htmlHelpIndexFrame("Demo Index", "helpdocs/help.idx",  // new index frame
                                "helpdocs/help.wdx", this, hf,
                                new Locale("en", "US"));
  }

  /**
   * Alternative entry point that builds both frames around a given Frame; unlike start() it
   * replaces any existing frames on every call.
   */
  public synchronized void start(Frame frame) {
  
    hf = new htmlHelpFrame(frame, "helpdocs/jhelp_overview.html");  // new help frame
    hf.setShowBase("helpdocs/");                                    // 'hardcode' base URL
    hi = new htmlHelpIndexFrame("Demo Index", "helpdocs/help.idx",  //    new index frame
                                "helpdocs/help.wdx", frame, hf);
  }

  public void actionPerformed(ActionEvent evt) {

    Object source = evt.getSource();

    if(source.equals(showOverview))
      hf.show("jhelp_overview.html");
    else if(source.equals(showNewFeatures))
      hf.show("new_features.html");
    else if(source.equals(showHTML))
      hf.show("html_details.html");
    else if(source.equals(showIndex))
      hi.setVisible(true);
  }
}
