package testutil;

import java.awt.*;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import javax.swing.SwingUtilities;

/** Drives AWT windows under Xvfb as a user would: finds components, clicks and types with a Robot. */
public final class Gui {
  private static Robot robot;

  private Gui() {}

  public static synchronized Robot robot() {
    if (robot == null) {
      try {
        robot = new Robot();
      } catch (AWTException e) {
        throw new IllegalStateException(e);
      }
      // a 15 ms pause after each robot event gives AWT time to handle it
      robot.setAutoDelay(15);
    }
    return robot;
  }

  /** waits until the condition holds, up to 15 seconds */
  public static void waitFor(String what, BooleanSupplier cond) {
    // the condition is polled every 50 ms on the calling thread, not the event thread
    long end = System.currentTimeMillis() + 15000;
    while (!cond.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      sleep(50);
    }
  }

  public static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** lets pending events and repaints run */
  public static void idle() {
    // events handled in the first wait may post repaints, so it waits again after a short sleep
    robot().waitForIdle();
    sleep(100);
    robot().waitForIdle();
  }

  /** the showing window whose title contains the text */
  public static Window window(String title) {
    Window[] found = new Window[1];
    waitFor("window " + title, () -> {
      for (Window w : Window.getWindows()) {
        // only frames and dialogs have titles, and titles match by containing the text, so the
        // first match in getWindows order wins
        String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
        if (w.isShowing() && t != null && t.contains(title)) {
          found[0] = w;
          return true;
        }
      }
      return false;
    });
    return found[0];
  }

  /** the text a component shows: a button's or checkbox's label, a label's or text field's text */
  public static String text(Component c) {
    if (c instanceof Button) return ((Button) c).getLabel();
    if (c instanceof Checkbox) return ((Checkbox) c).getLabel();
    if (c instanceof Label) return ((Label) c).getText();
    if (c instanceof TextComponent) return ((TextComponent) c).getText();
    return null;
  }

  /** every component of the type under the container, in order, whose text is the label (any if null) */
  public static <T extends Component> List<T> findAll(Container root, Class<T> type, String label) {
    List<T> out = new ArrayList<>();
    for (Component c : root.getComponents()) {
      // depth first, a parent before its children, hidden components included
      if (type.isInstance(c) && (label == null || label.equals(text(c)))) out.add(type.cast(c));
      if (c instanceof Container) out.addAll(findAll((Container) c, type, label));
    }
    return out;
  }

  /** the first such component, waiting for it to show */
  public static <T extends Component> T find(Container root, Class<T> type, String label) {
    List<T> found = new ArrayList<>();
    waitFor(type.getSimpleName() + " " + label, () -> {
      found.clear();
      // the tree is searched again on each poll because components may be added while waiting
      for (T c : findAll(root, type, label)) if (c.isShowing()) found.add(c);
      return !found.isEmpty();
    });
    return found.get(0);
  }

  /** clicks the middle of the component with the given mouse button mask; a window that has just
      opened may not be mapped on the display yet, or not where its peer says, so the click is repeated
      until the component gets it */
  public static void click(Component c, int buttonMask) {
    waitFor("enabled " + c, () -> c.isShowing() && c.isEnabled());
    boolean[] pressed = {false};
    AWTEventListener l = e -> {
      Object src = e.getSource();
      // a press on any descendant also counts, so a click on a container is seen when a child gets
      // it
      if (e.getID() == MouseEvent.MOUSE_PRESSED && (src == c || c instanceof Container && src instanceof Component && ((Container) c).isAncestorOf((Component) src))) pressed[0] = true;
    };
    Toolkit.getDefaultToolkit().addAWTEventListener(l, AWTEvent.MOUSE_EVENT_MASK);
    try {
      long end = System.currentTimeMillis() + 15000;
      while (!pressed[0] && System.currentTimeMillis() < end) {
        Point p = c.getLocationOnScreen();
        Dimension d = c.getSize();
        robot().mouseMove(p.x + d.width / 2, p.y + d.height / 2);
        robot().mousePress(buttonMask);
        robot().mouseRelease(buttonMask);
        idle();
        // about ten more idles, each at least 100 ms, before the window is nudged
        for (int i = 0; i < 10 && !pressed[0]; i++) idle();
        Window w = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
        if (!pressed[0] && w != null) {
          // with no window manager, a new window's peer may keep a stale place (X11), or a fresh ScrollPane may
          // ignore clicks: moving and resizing the window a little and back, and raising it, sets both right
          Rectangle b = w.getBounds();
          // both the place and the height change so the peer really gets new bounds
          w.setBounds(b.x + 1, b.y, b.width, b.height - 10);
          idle();
          w.setBounds(b);
          w.toFront();
          idle();
        }
      }
    } finally {
      Toolkit.getDefaultToolkit().removeAWTEventListener(l);
    }
  }

  public static void click(Component c) {
    click(c, InputEvent.BUTTON1_DOWN_MASK);
  }

  public static void click(Container root, String buttonLabel) {
    click(find(root, Button.class, buttonLabel));
  }

  public static void key(int keyCode) {
    robot().keyPress(keyCode);
    robot().keyRelease(keyCode);
  }

  /** types ASCII text into the focused component */
  public static void type(String s) {
    for (char ch : s.toCharArray()) {
      // the two symbol strings must stay the same length and aligned, e.g. '?' at 20 maps to '/'
      // and '"' at 17 to '\''; this assumes a US keyboard layout
      boolean shift = Character.isUpperCase(ch) || "~!@#$%^&*()_+{}|:\"<>?".indexOf(ch) >= 0;
      int code = KeyEvent.getExtendedKeyCodeForChar(shift ? unshift(ch) : ch);
      if (ch == '\n') code = KeyEvent.VK_ENTER;
      if (shift) robot().keyPress(KeyEvent.VK_SHIFT);
      key(code);
      if (shift) robot().keyRelease(KeyEvent.VK_SHIFT);
    }
    idle();
  }

  private static char unshift(char ch) {
    int i = "~!@#$%^&*()_+{}|:\"<>?".indexOf(ch);
    return i < 0 ? Character.toLowerCase(ch) : "`1234567890-=[]\\;',./".charAt(i);
  }

  /** clicks into a text field, clears it and types the text */
  public static void typeInto(TextComponent t, String s) {
    long end = System.currentTimeMillis() + 15000;
    // each click waits up to 2 seconds for focus, and clicks repeat for up to 15 seconds
    do {
      click(t);
      for (int i = 0; i < 20 && !t.isFocusOwner(); i++) sleep(100);
    } while (!t.isFocusOwner() && System.currentTimeMillis() < end);
    waitFor("focus in " + t, t::isFocusOwner);
    // cleared only after focus, so the typed text replaces any default text
    t.setText("");
    type(s);
  }

  /** runs a call that blocks (a modal dialog) on its own thread */
  public static <T> FutureTask<T> async(Callable<T> call) {
    FutureTask<T> f = new FutureTask<>(call);
    Thread t = new Thread(f, "modal caller");
    // daemon, so a dialog left unanswered cannot keep the JVM running
    t.setDaemon(true);
    t.start();
    return f;
  }

  /** disposes every window, between tests */
  public static void closeAll() {
    // also closes windows a failed test left open, so the next test's window lookups do not find
    // them
    for (Window w : Window.getWindows()) w.dispose();
    idle();
  }
}
