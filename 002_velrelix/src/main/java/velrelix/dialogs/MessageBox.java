/*
 * Builds a modal dialog from a message, a button mask and an optional image, and the static
 * helpers show it, wait, dispose it and return the answer. The image sits at the left of the top
 * row and the message panel fills the rest of that row, with a separator and a centred row of
 * buttons below. Every way of closing goes through close, which stores the answer and hides the
 * dialog; hiding ends the blocking show in ask. The size is the packed size, raised to the minimum
 * that build computes if that is larger.
 */
package velrelix.dialogs;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import velrelix.widgets.EnterButton;
import velrelix.widgets.ImageCanvas;
import velrelix.widgets.MessagePanel;
import velrelix.widgets.Separator;

/**
 * MessageBox.  A modal box that shows a message with an icon and
 * a choice of buttons.  Synopsis:
 *
 * MessageBox.showError(frame, "Message");
 * if (MessageBox.showConfirm(frame, "Question?")) ...
 *
 * Buttons are a mask: OK=1, YES=2, NO=4, CANCEL=8.  The response is
 * 1 for OK or Yes, else 0.  Icon types: 0 stop, 1 exclamation,
 * 2 question, 3 information, 4 logon, -1 none.
 *
 */
public class MessageBox extends Dialog {
  /**
   * Loaded once for the class; gives the titles and button labels by key.
   */
  static ResourceBundle resources = ResourceBundle.getBundle("velrelix.dialogs.DialogResources");
  /**
   * Minimum content width and height from build, without the frame insets.
   */
  int hsize;
  int vsize;
  /**
   * Set only by close; starts at 0, so any unanswered close counts as no.
   */
  int response;

  MessageBox(Frame frame, String title, String message, int buttons) {
    // A type of -1 matches no case, so no icon is drawn.
    this(frame, title, message, buttons, -1);
    }

  MessageBox(Frame frame, String title, String message, int buttons, int type) {
    super(frame, title, true);
    Image image = null;
    // Any type outside 0 to 4 leaves image null, and build then adds no canvas.
    switch (type) {
      case 0: image = Bitmaps.stop(this); break;
      case 1: image = Bitmaps.exclamation(this); break;
      case 2: image = Bitmaps.question(this); break;
      case 3: image = Bitmaps.information(this); break;
      case 4: image = Bitmaps.logon(this); break;
      }
    build(message, buttons, image);
    }

  MessageBox(Frame frame, String title, String message, int buttons, Image image) {
    super(frame, title, true);
    build(message, buttons, image);
    }

  void build(String message, int buttons, Image image) {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout(gbl);
    setFont(new Font("sansserif", Font.PLAIN, 12));
    FontMetrics fm = getToolkit().getFontMetrics(getFont());
    hsize = 20;
    // Room for two text lines plus margins: a font height of 15 gives 32+30 = 62.
    vsize = 32+fm.getHeight()*2;
    // No right inset, since the message panel's left inset of 10 already separates it from the
    // icon.
    gbc.insets = new Insets(10,10,10,0);
    gbc.anchor = gbc.NORTH;
    if (image!=null) {
      ImageCanvas ic = new ImageCanvas(image);
      gbl.setConstraints(ic, gbc);
      add(ic);
      // Width grows by the icon plus a gap: a 32-pixel icon makes hsize 20+32+10 = 62.
      hsize += image.getWidth(this)+10;
      }
    Panel p = getMessagePanel(message);
    gbc.insets = new Insets(10,10,10,10);
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = gbc.BOTH;
    // REMAINDER is not reset, so the separator and the button panel each take a whole row as well.
    gbc.gridwidth = gbc.REMAINDER;
    gbl.setConstraints(p, gbc);
    add(p);
    Separator s = new Separator();
    gbc.insets = new Insets(0,0,0,0);
    // Only the message panel takes extra height when the dialog is enlarged.
    gbc.weighty = 0;
    gbc.fill = gbc.HORIZONTAL;
    gbl.setConstraints(s, gbc);
    add(s);
    Panel bp = new Panel(new FlowLayout(FlowLayout.CENTER, 10, 5));
    // Buttons appear in the order OK, Yes, No, Cancel; OK and Yes answer 1, No and Cancel 0.
    if ((buttons&1)!=0) addButton(bp, DialogKeys.OK, 1);
    if ((buttons&2)!=0) addButton(bp, DialogKeys.YES, 1);
    if ((buttons&4)!=0) addButton(bp, DialogKeys.NO, 0);
    if ((buttons&8)!=0) addButton(bp, DialogKeys.CANCEL, 0);
    gbl.setConstraints(bp, gbc);
    add(bp);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close(0);
        }
      });
    pack();
    Insets in = getInsets();
    // Keeps the packed size unless the minimum plus insets is larger, per axis.
    setSize(Math.max(getSize().width, hsize+in.left+in.right), Math.max(getSize().height, vsize+in.top+in.bottom));
    setLocationRelativeTo(getOwner());
    }

  void addButton(Panel bp, String key, final int answer) {
    // Each button gets a new copy of the key listener, so Escape and Enter also work while a
    // button has the focus.
    bp.add(new EnterButton(resources.getString(key), new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close(answer);
        }
      }, getKeyListener()));
    }

  Panel getMessagePanel(String message) {
    return new MessagePanel(message==null ? "" : message);
    }

  /** Enter answers the default button (OK or Yes), Escape cancels. */
  KeyListener getKeyListener() {
    return new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // Enter on a Button is left to that button's own handling, so it is not always taken as 1.
        if (e.getKeyCode()==KeyEvent.VK_ESCAPE) close(0);
        else if (e.getKeyCode()==KeyEvent.VK_ENTER && !(e.getSource() instanceof Button)) close(1);
        }
      };
    }

  void close(int answer) {
    // The answer is stored before hiding, because hiding is what lets ask go on to read it.
    response = answer;
    setVisible(false);
    }

  int getResponse() {
    return response;
    }

  private static int ask(Frame parent, String titleKey, String message, int buttons, int type) {
    MessageBox mb = new MessageBox(parent, resources.getString(titleKey), message, buttons, type);
    mb.show();
    // The response field still holds the answer after dispose.
    mb.dispose();
    return mb.getResponse();
    }

  public static void showError(Frame parent, String message) {
    ask(parent, DialogKeys.ERROR, message, 1, 0);
    }

  public static boolean showConfirm(Frame parent, String message) {
    // Mask 6 is Yes plus No, with the question icon; only Yes gives true, while No, Escape or the
    // close box give false.
    return ask(parent, DialogKeys.CONFIRMATION, message, 6, 2)==1;
    }
  }
