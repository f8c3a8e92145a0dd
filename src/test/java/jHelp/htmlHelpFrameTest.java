/*
 * Tests the help frame on its own, with no login. setUp writes a zip help jar into a temporary
 * folder, holding two built-in pages, an image and the extra pages it names, then opens one.html
 * in a frame owned by a small window and waits for the title. Tests then show other pages and
 * judge the result three ways: the frame title, screen pixels captured from the page canvas with a
 * Robot, and the canvas's private list of laid-out objects read by reflection. A PrintJob subclass
 * draws into an image so printing needs no printer, and it can hold a page to test Cancel.
 */
package jHelp;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.*;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import com.sun.net.httpserver.HttpServer;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import testutil.Gui;

/** The help window, as Base opens it: a help jar, a topic, links, history, IMG size, search, print and close. */
public class htmlHelpFrameTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  Frame owner;
  String jar;
  htmlHelpFrame hf;

  /** a help jar of two pages: one.html links to two.html, a long page with a lower-case img and marker words */
  static String helpJar(File dir, String... more) throws Exception {
    File f = new File(dir, "help.jar");
    try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
      z.putNextEntry(new ZipEntry("one.html"));
      z.write(("<HTML><HEAD><TITLE>Page One</TITLE></HEAD><BODY><H1>First page</H1>"
          + "<P>Go to <A HREF=\"two.html\">the second page</A> now.</P><P>Somewhere lies a needle to find.</P></BODY></HTML>").getBytes());
      StringBuilder two = new StringBuilder("<HTML><HEAD><TITLE>Page Two</TITLE></HEAD><BODY><H2>Second page</H2><img src=\"dot.png\">");
      for (int i = 1; i <= 120; i++) two.append("<P>Line ").append(i).append(i == 15 ? " alpha" : i == 30 ? " zebra" : i == 45 ? " gamma" : "").append("</P>");
      z.putNextEntry(new ZipEntry("two.html"));
      z.write(two.append("</BODY></HTML>").toString().getBytes());
      z.putNextEntry(new ZipEntry("dot.png"));
      // A new TYPE_INT_RGB image is all black, so the 8x8 picture adds only black pixels, which
      // count(im, 0) can measure.
      ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", z);
      // more holds name and content pairs; an odd length would make more[i + 1] throw. Content is
      // written as ISO-8859-1, one byte per character.
      for (int i = 0; i < more.length; i += 2) {
        z.putNextEntry(new ZipEntry(more[i]));
        z.write(more[i + 1].getBytes("ISO-8859-1"));
      }
    }
    return f.getPath();
  }

  /** the help window as Base.java:199-206 opens it */
  static htmlHelpFrame open(Frame owner, String jar, String topic) {
    // The frame is 500 by 400. The topic is registered with addFile before show loads it, and the
    // window is shown last.
    htmlHelpFrame hf = new htmlHelpFrame(owner, jar, 500, 400);
    hf.addFile(owner, topic);
    hf.show(topic);
    hf.setVisible(true);
    return hf;
  }

  static htmlHelpCanvas canvas(Container hf) {
    // Takes the first canvas found; the tests assume the frame holds one page canvas.
    return Gui.findAll(hf, htmlHelpCanvas.class, null).get(0);
  }

  @Before
  public void setUp() throws Exception {
    owner = new Frame("T.Rex");
    owner.setBounds(700, 600, 200, 100);
    owner.setVisible(true);
    // Eighty filler paragraphs put the foot anchor far down page three. The BASE of links.html
    // points at the temporary folder, so its relative dot.png comes from there.
    jar = helpJar(tmp.getRoot(), "three.html", "<HTML><HEAD><TITLE>Page Three</TITLE></HEAD><BODY><P><A HREF=\"#foot\">To the foot</A></P>"
        + "<P>Filler</P>".repeat(80) + "<P><A NAME=\"foot\">Foot</A> <A HREF=\"two.html\">Page two</A></P></BODY></HTML>",
        "picture.html", "<HTML><BODY><IMG SRC=\"dot.png\" WIDTH=32 HEIGHT=24></BODY></HTML>",
        "layout.html", "<HTML><HEAD><TITLE>Layout</TITLE></HEAD><BODY VLINK=\"#FF0000\" LINK=\"#00FF00\"><CENTER>Top<DIV>Inner</DIV>After</CENTER>"
        + "<P><FONT SIZE=6>Big <FONT SIZE=2>small</FONT> again</FONT> normal</P><P><A HREF=\"one.html\">Green</A></P></BODY></HTML>",
        "links.html", "<HTML><HEAD><TITLE>Links</TITLE></HEAD><BODY><BASE HREF=\"file://" + tmp.getRoot() + "/\"><P><A HREF=\"https://example.com/a.html\">secure</A> "
        + "<A HREF=\"https://example.com/b.html\"><IMG SRC=\"dot.png\"></A></P></BODY></HTML>");
    hf = open(owner, jar, "one.html");
    Gui.waitFor("title Page One", () -> "Page One".equals(hf.getTitle()));
    Gui.idle();
  }

  @After
  public void tearDown() {
    Gui.closeAll();
  }

  /** the screen pixels of the page area */
  BufferedImage shot() {
    Gui.idle();
    htmlHelpCanvas c = canvas(hf);
    // The capture uses the canvas's screen position, so the canvas must be showing; idle first
    // lets pending paints finish.
    return Gui.robot().createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
  }

  /** the page shown, as the canvas laid it out */
  htmlVector page() throws Exception {
    // htmlObjects is private, so reflection reads the list the canvas laid out.
    Field f = htmlHelpCanvas.class.getDeclaredField("htmlObjects");
    f.setAccessible(true);
    return (htmlVector) f.get(canvas(hf));
  }

  htmlWord word(String text) throws Exception {
    // Returns the first word whose trimmed text matches, failing with the text when there is none.
    for (Object o : page()) if (o instanceof htmlWord && o.toString().trim().equals(text)) return (htmlWord) o;
    throw new AssertionError("no word " + text);
  }

  /** how many opaque pixels of the colour */
  static int count(BufferedImage im, int rgb) {
    int n = 0;
    // Alpha is forced to opaque before comparing, so count(im, 0) counts black pixels and
    // count(im, 0x00ff00) counts pure green ones.
    for (int y = 0; y < im.getHeight(); y++) for (int x = 0; x < im.getWidth(); x++) if (im.getRGB(x, y) == (0xff000000 | rgb)) n++;
    return n;
  }

  @Test
  public void showsTheTopicFromTheJarUnderItsTitle() {
    assertTrue(hf.isShowing());
    assertEquals("Page One", hf.getTitle());
    // More than 100 black pixels means the page text was drawn.
    assertTrue("page text drawn", count(shot(), 0) > 100);
  }

  @Test
  public void linkThenBackAndForward() {
    Button back = Gui.find(hf, Button.class, "<"), forward = Gui.find(hf, Button.class, ">");
    assertFalse(back.isEnabled());
    assertFalse(forward.isEnabled());
    // click the link where it shows: its first blue pixel
    BufferedImage im = shot();
    int at = -1;
    // Scans row by row; with a width of 500, i = 1203 is x = 203, y = 2. Only the colour bits are
    // compared against pure blue.
    for (int i = 0; i < im.getWidth() * im.getHeight() && at < 0; i++) if ((im.getRGB(i % im.getWidth(), i / im.getWidth()) & 0xffffff) == 0x0000ff) at = i;
    assertTrue("a link is drawn", at >= 0);
    Point p = canvas(hf).getLocationOnScreen();
    // The click lands 2 pixels right and 4 down from that pixel, inside the link's glyphs.
    Gui.robot().mouseMove(p.x + at % im.getWidth() + 2, p.y + at / im.getWidth() + 4);
    Gui.robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
    Gui.robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    Gui.waitFor("title Page Two", () -> "Page Two".equals(hf.getTitle()));
    assertTrue(back.isEnabled());
    assertFalse(forward.isEnabled());
    Gui.click(back);
    Gui.waitFor("back to Page One", () -> "Page One".equals(hf.getTitle()));
    // Back is off again at the first page of the history, and Forward is on because Page Two can
    // be returned to.
    assertFalse(back.isEnabled());
    assertTrue(forward.isEnabled());
    Gui.click(forward);
    Gui.waitFor("forward to Page Two", () -> "Page Two".equals(hf.getTitle()));
    assertTrue(back.isEnabled());
    assertFalse(forward.isEnabled());
  }

  @Test
  public void anInPageLinkKeepsTheHistory() throws Exception {
    Button back = Gui.find(hf, Button.class, "<"), forward = Gui.find(hf, Button.class, ">");
    hf.show("three.html");
    Gui.waitFor("title Page Three", () -> "Page Three".equals(hf.getTitle()));
    Gui.idle();
    htmlHelpCanvas c = canvas(hf);
    // what a click on each link does (htmlHelpCanvas.mousePressed)
    EventQueue.invokeAndWait(() -> c.defaultLinkHandler("#foot"));
    Gui.click(back);
    EventQueue.invokeAndWait(() -> c.defaultLinkHandler("two.html"));
    Gui.waitFor("title Page Two", () -> "Page Two".equals(hf.getTitle()));
    assertTrue(back.isEnabled());
    assertFalse(forward.isEnabled());
    Gui.click(back);
    // Two Backs from Page Two must land on Page Three, then Page One, so jumping to the anchor and
    // back removed none of these entries.
    Gui.waitFor("back to Page Three", () -> "Page Three".equals(hf.getTitle()));
    Gui.click(back);
    Gui.waitFor("back to Page One", () -> "Page One".equals(hf.getTitle()));
  }

  @Test
  public void imgIsDrawnAtItsWidthAndHeight() {
    hf.show("picture.html");
    // picture.html has no text, so the only black is the 8x8 image; 32 * 24 = 768 pixels means it
    // was scaled to the IMG's WIDTH and HEIGHT.
    Gui.waitFor("the 8x8 picture drawn at 32x24", () -> count(shot(), 0) == 32 * 24);
  }

  @Test
  public void anHttpPageKeepsItsAccentedLetters() throws Exception {
    byte[] page = ("<HTML><HEAD><TITLE>Accents</TITLE></HEAD><BODY><P>" + "café ".repeat(300) + "</P></BODY></HTML>").getBytes();
    // Port 0 lets the system pick a free port, read back from getAddress() for the URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", x -> {
      // The length sent is the exact byte count, so the body is complete when the exchange closes.
      x.sendResponseHeaders(200, page.length);
      x.getResponseBody().write(page);
      x.close();
    });
    server.start();
    try {
      hf.show("http://127.0.0.1:" + server.getAddress().getPort() + "/accents.html");
      Gui.waitFor("title Accents", () -> "Accents".equals(hf.getTitle()));
      String text = jHelp.index.WizardTest.shown(Gui.find(hf, htmlHelpPanel.class, null));
      // The expected word is made from default-charset bytes, as the page was, so the comparison
      // matches however the platform encodes é.
      String word = new String("café".getBytes());
      // Removing every copy shrinks the text by 300 times the word length only if all 300 copies
      // were shown whole.
      assertEquals(300 * word.length(), text.length() - text.replace(word, "").length());
      assertEquals(-1, text.indexOf('\0'));
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void nestedTagsAndAttributesAreDrawnAsWritten() throws Exception {
    hf.show("layout.html");
    Gui.waitFor("title Layout", () -> "Layout".equals(hf.getTitle()));
    Gui.idle();
    // An x beyond 100 pixels means After was still centred, not placed at the left margin.
    assertTrue("the rest of the CENTER stays centred after a DIV", word("After").xy.x > 100);
    int big = word("Big").getRealSize().height;
    assertTrue("the inner FONT SIZE", word("small").getRealSize().height < big);
    assertEquals("the outer FONT SIZE again", big, word("again").getRealSize().height);
    // Green is the LINK colour, so more than 20 green pixels show the unvisited link drawn in it
    // and not in VLINK's red.
    assertTrue("the LINK colour, not VLINK's", count(shot(), 0x00ff00) > 20);
  }

  @Test
  public void absoluteLinksKeepTheirAddressUnderABase() throws Exception {
    // The image is written where the page's BASE points, so the linked IMG can load and be laid
    // out.
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(tmp.getRoot(), "dot.png"));
    hf.show("links.html");
    Gui.waitFor("title Links", () -> "Links".equals(hf.getTitle()));
    Gui.idle();
    htmlVector page = page();
    htmlObject secure = word("secure"), image = null;
    for (Object o : page) if (o instanceof htmlImage) image = (htmlObject) o;
    // where a click on each goes (htmlHelpCanvas.mousePressed)
    assertEquals("https://example.com/a.html", page.getHyperLink(secure.xy.x + 2, secure.xy.y + secure.height - 2));
    assertEquals("https://example.com/b.html", page.getHyperLink(image.xy.x + 2, image.xy.y + image.baseline - 2));
  }

  @Test
  public void searchHighlightsTheWord() {
    int plain = count(shot(), 0);
    Gui.click(hf, "Search...");
    Window dialog = Gui.window("Search for text");
    dialog.setLocation(0, 450);  // below the page, whose pixels are counted
    Gui.typeInto(Gui.find(dialog, TextField.class, null), "needle");
    // The baseline is counted after the dialog is up and the word typed, so only the highlight can
    // raise it.
    int dark = count(shot(), 0);
    Gui.click(dialog, "Find");
    Gui.waitFor("the word inverted", () -> count(shot(), 0) > dark + 100);
    Gui.click(dialog, "Find Next");
    Window box = Gui.window("Information");
    // The page holds needle once, so Find Next after the first hit reports that nothing was found.
    assertEquals("Text was not found.", Gui.findAll(box, htmlMessageLine.class, null).get(0).getMessage());
    Gui.click(box, "OK");
    // a phrase that runs past the page's last word is neither half found nor found past the end
    Gui.click(Gui.find(dialog, Checkbox.class, "Whole Word Only"));
    for (String phrase : new String[] {"find. more", "no such"}) {
      Gui.typeInto(Gui.find(dialog, TextField.class, null), phrase);
      Gui.click(dialog, "Find");
      box = Gui.window("Information");
      assertEquals(phrase, "Text was not found.", Gui.findAll(box, htmlMessageLine.class, null).get(0).getMessage());
      Gui.click(box, "OK");
    }
    Gui.click(dialog, "Close");
    // Close must remove the highlight, bringing the black count back to its value before any
    // search.
    Gui.waitFor("highlight cleared", () -> count(shot(), 0) == plain);
  }

  /** a print job that draws its pages into one image; while held, a page waits in getGraphics */
  static class job extends PrintJob {
    /**
     * 612 by 792 points at 72 per inch is an 8.5 by 11 inch page.
     */
    BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_ARGB);
    volatile int pages;
    volatile boolean ended, held, onPage, endedOnPage;
    /**
     * Each call counts one page; onPage stays true while held, so a test can see that a page is
     * waiting.
     */
    public Graphics getGraphics() { pages++; onPage = true; while (held) Gui.sleep(10); onPage = false; return page.getGraphics(); }
    public Dimension getPageDimension() { return new Dimension(612, 792); }
    public int getPageResolution() { return 72; }
    public boolean lastPageFirst() { return false; }
    /**
     * endedOnPage records whether end() ran while a page was still held in getGraphics.
     */
    public void end() { endedOnPage = onPage; ended = true; }
  }

  @Test
  public void printDrawsThePage() {
    job p = new job();
    // what Print... opens once the toolkit hands out a print job (htmlHelpCanvas.printHelpFile)
    htmlPrintDialog pd = new htmlPrintDialog(p, hf, "one.html", owner, jar, ResourceBundle.getBundle("jHelp.htmlResources"));
    pd.setVisible(true);
    Gui.waitFor("printing done", () -> p.ended && !pd.isDisplayable());
    // One page shows that one.html fit on a single printed page.
    assertEquals(1, p.pages);
    assertTrue("text printed", count(p.page, 0) > 50);
  }

  @Test
  public void cancelStopsPrintingAfterThePageItIsOn() {
    job p = new job();
    // Holding before the dialog shows makes the first page block inside getGraphics.
    p.held = true;
    htmlPrintDialog pd = new htmlPrintDialog(p, hf, "two.html", owner, jar, ResourceBundle.getBundle("jHelp.htmlResources"));
    pd.setVisible(true);
    Gui.waitFor("the first page", () -> p.onPage);
    Gui.click(pd, "Cancel");
    p.held = false;
    Gui.waitFor("printing stopped", () -> p.ended && !pd.isDisplayable());
    assertFalse("the job ended under the page", p.endedOnPage);
    // Still one page shows that Cancel stopped the job before a second page was asked for.
    assertEquals(1, p.pages);
  }

  @Test
  public void printsForAnApplet() throws Exception {
    // the help window as the jHelpFrame applet opens it (jHelpFrame.start), with its Print button
    Applet applet = (Applet) Class.forName("jHelpFrame").getDeclaredConstructor().newInstance();
    owner.add(applet);
    owner.validate();
    htmlHelpFrame af = new htmlHelpFrame(applet, null, Locale.US);
    af.setShowBase("helpdocs/");
    af.show("jhelp_overview.html");
    Gui.click(af, "Print...");
    Gui.waitFor("the toolkit's print dialog", () -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof Dialog && w.isShowing()));
    // The toolkit's own print dialog is disposed unanswered; the job is then handed to
    // htmlPrintDialog directly.
    for (Window w : Window.getWindows()) if (w instanceof Dialog) w.dispose();
    job p = new job();
    // The topic carries the helpdocs/ base set on the frame, and there is no jar, so pages load
    // relative to the applet.
    htmlPrintDialog pd = new htmlPrintDialog(p, af, "helpdocs/jhelp_overview.html", applet, null, ResourceBundle.getBundle("jHelp.htmlResources"));
    pd.setVisible(true);
    Gui.waitFor("printing done", () -> p.ended && !pd.isDisplayable());
    assertTrue("text printed", count(p.page, 0) > 50);
  }

  @Test
  public void closeHidesAndTellsTheListener() {
    htmlHelpFrame[] told = new htmlHelpFrame[1];
    hf.setJhelpListener(new htmlJhelpListener() {
      public void handleJhelpHideFrame(htmlHelpFrame m) { told[0] = m; }
      public void handleJhelpImageException(Exception e) {}
    });
    Gui.click(hf, "Close");
    assertFalse(hf.isVisible());
    // The listener must be told about this very frame, not merely about some frame.
    assertSame(hf, told[0]);
  }
}
