/*
 * Opens configuration panels through the menus, often after writing a config file under the test
 * root, then saves with OK and reads the written file back. Tests of refused input instead check
 * the message line and that the same panel is still showing. Some tests write files first to steer
 * the panel into its editor, or to check that several lines are read as one rule and how rules and
 * values are written back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JTextArea;

import org.junit.Test;

import testutil.Gui;

/** Edit mode's raw editor, refused saves, an invalid line in local changes, sockd's rules read over several lines and written back, apache's values and sections, webblock's lists. */
public class ConfigEditTest extends TrexBase {

  @Test
  public void editModeSavesTheRawText() throws Exception {
    // With Edit Mode on, Configure opens the raw text editor instead of the form, as the next
    // assertion checks.
    menu(fwmain.tb, "Options", "Edit Mode", "yes");
    reach("Configure Components", "Configure PADMIN");
    assertTrue(panel() instanceof editcomponent);
    appendLine("permit 192.168.0.0 255.255.0.0");
    Gui.click(fwmain.tb, "OK");
    assertTrue(msg(), panel() instanceof configmenu);
    // The added line is written after the file's last line and ends with a newline.
    assertTrue(file("etc/firewall/padmin.conf").endsWith("\nrootuser admin 127.0.0.1 255.255.255.255\npermit 192.168.0.0 255.255.0.0\n"));
  }

  @Test
  public void aRefusedSaveSaysWhy() throws Exception {
    Base apache = reach("Configure Components", "Configure Apache Proxy");
    // Empties the field holding "nobody", the user name, so the save is refused.
    retype("nobody", "");
    Gui.click(fwmain.tb, "OK");
    assertEquals("Must specify user", msg());
    assertSame(apache, panel());
  }

  @Test
  public void aRefusedSaveKeepsTheFormOnEdit() throws Exception {
    aproxy a = (aproxy) reach("Configure Components", "Configure APROXY");
    // Blanking minspare while maxspare keeps its value makes Edit refuse, and the panel stays.
    Gui.typeInto(a.minspare_f, "");
    Gui.click(a, "Edit");
    assertEquals("maxspare value must be accompanied by non-blank minspare value", msg());
    assertSame(a, panel());
    Gui.click(fwmain.tb, "Cancel");
    Gui.click(fwmain.tb, "Configure FWPULSE");
    fwpulse f = (fwpulse) panel();
    Gui.typeInto(f.email_f, "");
    // A blank email only has to keep the panel; no message is checked.
    Gui.click(f, "Edit");
    assertSame(f, panel());
  }

  @Test
  public void anInvalidLineInLocalChangesOpensTheEditorOnThem() throws Exception {
    reach("Configure Components");
    for (String[] c : new String[][] {{"Configure FWMON", "spoofmon = no\nsyn_qlen\n"}, {"Configure SMWRAP", "trace = yes\nwakeup\n"}}) {
      Gui.click(fwmain.tb, c[0]);
      // Remembers the panel's local file path, so the invalid text can be put there before the
      // panel is opened again.
      Path temp = Paths.get(panel().tmpfn);
      Gui.click(fwmain.tb, "Cancel");
      Files.write(temp, c[1].getBytes());  // changes kept locally, as when their upload failed
      Gui.click(fwmain.tb, c[0]);
      // The editor must show the local text exactly, not the server's copy.
      assertEquals(c[1], Gui.find(fwmain.tb, JTextArea.class, null).getText());
      Gui.click(fwmain.tb, "Cancel");
    }
  }

  @Test
  public void fwpulseTakesAnAliasRuleWithoutRouter() throws Exception {
    fwpulse p = (fwpulse) reach("Configure Components", "Configure FWPULSE");
    Gui.typeInto(p.rules_f.ipaddr_f, "10.0.0.3");
    Gui.typeInto(p.rules_f.netif_f, "eth2");
    // An alias rule with no router must be written with the bare word alias.
    p.rules_f.alias_f.select("Yes");
    Gui.click(p.rules_f, "Add");
    Gui.click(fwmain.tb, "OK");
    assertTrue(file("etc/firewall/fwpulse.conf"), file("etc/firewall/fwpulse.conf").contains("\nnetwork ip_address=10.0.0.3 net_if=eth2 alias\n"));
  }

  @Test
  public void aRefusedRuleSaysWhy() throws Exception {
    padmin padmin = (padmin) reach("Configure Components", "Configure PADMIN");
    // Adding with an empty user name is refused with the reason on the message line.
    Gui.click(padmin.rrules_f, "Add");
    assertEquals("Must specify username for rootuser", msg());
  }

  @Test
  public void sockdKeepsRuleWordsApart() throws Exception {
    // The first rule spans four lines; the block rule sits on one line.
    Files.write(root.resolve("etc/firewall/sockd.conf"), ("internal: 127.0.0.1 port = 1080\n"
        + "client pass {\nfrom: 10.0.0.0/255.0.0.0 to: 0.0.0.0/0.0.0.0\nlog: connect\n}\n"
        + "block { from: 0.0.0.0/0.0.0.0 to: 0.0.0.0/0.0.0.0 proxyprotocol: socks_v4 }\n").getBytes());
    reach("Configure Components", "Configure SOCKD");
    Gui.click(fwmain.tb, "OK");
    String conf = file("etc/firewall/sockd.conf");
    // The rule is written back on one line, its words kept apart by single spaces.
    assertTrue(conf, conf.contains("client pass { from: 10.0.0.0/255.0.0.0 to: 0.0.0.0/0.0.0.0 log: connect }\n"));
    // The expected output puts proxyprotocol on its own line after the to: clause.
    assertTrue(conf, conf.contains(" to: 0.0.0.0/0.0.0.0 \nproxyprotocol: socks_v4 }\n"));
  }

  @Test
  public void sockdKeepsARulesLinesInTheRule() throws Exception {
    Files.write(root.resolve("etc/firewall/sockd.conf"), ("internal: 127.0.0.1 port = 1080\n"
        + "client pass {\nfrom: 10.0.0.0/255.0.0.0 to: 0.0.0.0/0.0.0.0\nmethod: username\n}\n").getBytes());
    reach("Configure Components", "Configure SOCKD");
    Gui.click(fwmain.tb, "OK");
    String conf = file("etc/firewall/sockd.conf");
    // Equal first and last positions mean the method line was written only once.
    assertEquals(conf, conf.indexOf("method: username"), conf.lastIndexOf("method: username"));
  }

  @Test
  public void sockdOpensTheEditorAtABadLine() throws Exception {
    // The srchost line cannot be read into the form, so the raw editor opens instead.
    Files.write(root.resolve("etc/firewall/sockd.conf"), "internal: 127.0.0.1 port = 1080\nsrchost: bogus\n".getBytes());
    reach("Configure Components", "Configure SOCKD");
    assertTrue(panel() instanceof edit);
  }

  @Test
  public void sockdShowsEachRulesPort() throws Exception {
    // %s takes each port clause; the fourth rule has none and shows None with an empty port field,
    // hence "None ".
    String rule = "pass { from: 10.0.0.0/255.0.0.0 to: 0.0.0.0/0.0.0.0 %s log: connect proxyprotocol: socks_v4 }\n";
    Files.write(root.resolve("etc/firewall/sockd.conf"), ("internal: 127.0.0.1 port = 1080\n" + String.format(rule, "port <= 1023")
        + String.format(rule, "port>=1024") + String.format(rule, "port!= 25") + String.format(rule, "")).getBytes());
    sockdrules r = ((sockd) reach("Configure Components", "Configure SOCKD")).svrrules_f;
    String[] shown = {"<= 1023", ">= 1024", "!= 25", "None "};
    for (int i = 0; i < shown.length; i++) {
      // Selecting the item and posting an action event with its text acts like a double click,
      // which loads the rule into the fields.
      r.body.select(i);  // a double click on the rule
      Toolkit.getDefaultToolkit().getSystemEventQueue()
          .postEvent(new ActionEvent(r.body, ActionEvent.ACTION_PERFORMED, r.body.getItem(i)));
      Gui.idle();
      assertEquals(shown[i], r.op_c.getSelectedItem() + " " + r.port_f.getText());
      // Every rule has log: connect, so the checkbox must be set for each.
      assertTrue(r.body.getItem(i), r.logconn_cb.getState());
    }
  }

  @Test
  public void apacheKeepsWholeValuesAndReadsPastAnIndentedSectionEnd() throws Exception {
    // The indented section end must still close the section, so NoCache after it is still read.
    Files.write(root.resolve("etc/firewall/httpd.conf"), ("ServerName fw.example.com:8080\nServerRoot /usr/local/apache\n"
        + "Port 8080\nUser nobody\nGroup nogroup\nAllowConnect 443 563\n"
        + "<Directory proxy:*>\n  allow from all\n  </Directory>\nNoCache .example.com\n").getBytes());
    apache p = (apache) reach("Configure Components", "Configure Apache Proxy");
    assertEquals(".example.com", p.nocache_f.getText());
    Gui.click(fwmain.tb, "OK");
    String conf = file("etc/firewall/httpd.conf");
    // Values with a colon or several words must come back whole.
    assertTrue(conf, conf.contains("ServerName fw.example.com:8080\n") && conf.contains("AllowConnect 443 563\n"));
  }

  @Test
  public void webblockSavesEachListUnderItsOwnName() throws Exception {
    Path lists = root.resolve("etc/firewall/lists");
    // Empty list files, so that both named lists exist on disk.
    Files.write(lists.resolve("adsextra"), new byte[0]);
    Files.write(lists.resolve("socialnetworks_all"), new byte[0]);
    Files.write(root.resolve("etc/firewall/httpd.conf"), (file("etc/firewall/httpd.conf")
        + "ProxyBlockList /etc/firewall/lists/adsextra 6pm-8am\nProxyBlockList /etc/firewall/lists/socialnetworks_all\n").getBytes());
    reach("Configure Components", "Configure Apache WebBlock");
    Gui.click(fwmain.tb, "OK");
    String conf = file("etc/firewall/httpd.conf");
    // The default ads list keeps its times and its redirect URL.
    assertTrue(conf, conf.contains("lists/ads 9am-5pm http://127.0.0.1/blocked.html\n"));
    // adsextra keeps its own time range and gets no URL.
    assertTrue(conf, conf.contains("lists/adsextra 6pm-8am \n"));
    assertTrue(conf, conf.contains("lists/socialnetworks_all "));
  }
}
