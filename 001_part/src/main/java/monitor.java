import java.awt.Button;
import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextArea;

/** class for the monitor daemon panel: shows a log as it grows */
public class monitor extends Base {

  /**
   * Kept in step with comps: the Choice's selected index picks the component from comps, so both
   * arrays need the same order and length.
   */
  static final String[] names= {"SYSLOG", "APACHE", "APACHE errors", "LOGIN", "PS", "VMSTAT"};
  static final int[] comps= {cglue.SYSLOG, cglue.APACHE, cglue.APACHEERR, cglue.LOGIN, cglue.PS, cglue.VMSTAT};

  Choice log_c;
  TextArea log_a;
  /**
   * Volatile because the event thread clears it in stop() and the polling thread reads it to
   * decide whether to go on.
   */
  volatile Thread poller;

  /**
   * creates the monitor panel
   * @param f handle of the calling panel
   */
  monitor(Base f) {
    super(f, "T.Rex Monitor", "Select a log and click on \"Monitor\"");
    addBody();
    canbutton.setLabel("Return");
  }

  void addBody() {
    GridBagLayout g= new GridBagLayout();
    GridBagConstraints c= new GridBagConstraints();
    String[] labels= {"Monitor", "Pause", "Resume"};
    body.setLayout(g);
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(10, 10, 10, 10);
    log_c= new Choice();
    for (int i=0; i<names.length; i++) log_c.add(names[i]);
    g.setConstraints(log_c, c);
    body.add(log_c);
    for (int i=0; i<labels.length; i++) {
      // The last button ends the row, so the text area takes a row of its own below the controls.
      if (i == labels.length-1) c.gridwidth = GridBagConstraints.REMAINDER;
      Button b= new Button(labels[i]);
      b.setActionCommand(labels[i]);
      b.addActionListener(this);
      g.setConstraints(b, c);
      body.add(b);
    }
    log_a= new TextArea(20, 80);
    log_a.setEditable(false);
    g.setConstraints(log_a, c);
    body.add(log_a);
    sp.add(body);
  }

  void addOK() {
  }

  /** starts, pauses or resumes the selected log */
  public void menubuttons(String ac) {
    int comp= comps[log_c.getSelectedIndex()];
    if ("Monitor".equals(ac)) {
      log_a.setText("");
      // If the tail request fails, any running poller is cancelled and joined.
      if (failed(fw.c.sendpkt(comp, cglue.TAILLOG, "", 1))) stop();
      else if (poller == null || !poller.isAlive()) {
        poller= new Thread(this::run, "monitor");
        poller.start();
      }
    } else if ("Pause".equals(ac)) failed(fw.c.sendpkt(comp, cglue.PAUSE, "", 1));
    else if ("Resume".equals(ac)) failed(fw.c.sendpkt(comp, cglue.RESUME, "", 1));
  }

  /** stops the log and returns */
  public void handleCan() {
    stop();
    super.handleCan();
  }

  /** stops the polling thread and the log */
  void stop() {
    Thread t= poller;
    // Cleared before the join so the polling loop ends after its current packet and tail() drops
    // any batch still queued.
    poller= null;
    if (t != null) {
      fw.c.sendpkt(comps[log_c.getSelectedIndex()], cglue.CANCEL, "", 1);
      // run() only posts with invokeLater and never waits on the event thread, so joining here
      // cannot deadlock on that.
      try {t.join();} catch (InterruptedException ie) {}
    }
  }

  /** the polling thread: hands each batch of new lines to the window */
  void run() {
    pktinfo p;
    do {
      // q is a final copy for the lambda. The loop ends on a negative rc or once poller no longer
      // names this thread.
      final pktinfo q= p= fw.c.recvpkt(1);
      EventQueue.invokeLater(() -> tail(q));
    } while (p.rc >= 0 && poller == Thread.currentThread());
  }

  /** adds the new lines, keeping the last fwmain.bufsize lines */
  void tail(pktinfo p) {
    // Batches that arrive after stop() or while the panel is hidden are dropped.
    if (!isShowing() || poller == null || failed(p) || p.str.length() == 0) return;
    String t= log_a.getText() + p.str;
    // Counts newlines backwards from the second-to-last character, so a trailing newline ends the
    // last line rather than counting as one. With bufsize 2, "a\nb\nc\n" becomes "b\nc\n".
    for (int i=t.length()-2, n=0; i >= 0; i--)
      if (t.charAt(i) == '\n' && ++n == fwmain.bufsize) {
        t= t.substring(i+1);
        break;
      }
    log_a.setText(t);
    log_a.setCaretPosition(t.length());
  }
}
