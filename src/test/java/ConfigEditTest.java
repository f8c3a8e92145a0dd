import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JTextArea;

import org.junit.Test;

import testutil.Gui;

/** Edit mode's raw editor, refused saves, an invalid line in local changes, and sockd's rules read over several lines and written back. */
public class ConfigEditTest extends TrexBase {

  @Test
  public void editModeSavesTheRawText() throws Exception {
    menu(fwmain.tb, "Options", "Edit Mode", "yes");
    reach("Configure Components", "Configure PADMIN");
    assertTrue(panel() instanceof editcomponent);
    appendLine("permit 192.168.0.0 255.255.0.0");
    Gui.click(fwmain.tb, "OK");
    assertTrue(msg(), panel() instanceof configmenu);
    assertTrue(file("etc/firewall/padmin.conf").endsWith("\nrootuser admin 127.0.0.1 255.255.255.255\npermit 192.168.0.0 255.255.0.0\n"));
  }

  @Test
  public void aRefusedSaveSaysWhy() throws Exception {
    Base apache = reach("Configure Components", "Configure Apache Proxy");
    retype("nobody", "");
    Gui.click(fwmain.tb, "OK");
    assertEquals("Must specify user", msg());
    assertSame(apache, panel());
  }

  @Test
  public void aRefusedSaveKeepsTheFormOnEdit() throws Exception {
    aproxy a = (aproxy) reach("Configure Components", "Configure APROXY");
    Gui.typeInto(a.minspare_f, "");
    Gui.click(a, "Edit");
    assertEquals("maxspare value must be accompanied by non-blank minspare value", msg());
    assertSame(a, panel());
    Gui.click(fwmain.tb, "Cancel");
    Gui.click(fwmain.tb, "Configure FWPULSE");
    fwpulse f = (fwpulse) panel();
    Gui.typeInto(f.email_f, "");
    Gui.click(f, "Edit");
    assertSame(f, panel());
  }

  @Test
  public void anInvalidLineInLocalChangesOpensTheEditorOnThem() throws Exception {
    reach("Configure Components");
    for (String[] c : new String[][] {{"Configure FWMON", "spoofmon = no\nsyn_qlen\n"}, {"Configure SMWRAP", "trace = yes\nwakeup\n"}}) {
      Gui.click(fwmain.tb, c[0]);
      Path temp = Paths.get(panel().tmpfn);
      Gui.click(fwmain.tb, "Cancel");
      Files.write(temp, c[1].getBytes());  // changes kept locally, as when their upload failed
      Gui.click(fwmain.tb, c[0]);
      assertEquals(c[1], Gui.find(fwmain.tb, JTextArea.class, null).getText());
      Gui.click(fwmain.tb, "Cancel");
    }
  }

  @Test
  public void fwpulseTakesAnAliasRuleWithoutRouter() throws Exception {
    fwpulse p = (fwpulse) reach("Configure Components", "Configure FWPULSE");
    Gui.typeInto(p.rules_f.ipaddr_f, "10.0.0.3");
    Gui.typeInto(p.rules_f.netif_f, "eth2");
    p.rules_f.alias_f.select("Yes");
    Gui.click(p.rules_f, "Add");
    Gui.click(fwmain.tb, "OK");
    assertTrue(file("etc/firewall/fwpulse.conf"), file("etc/firewall/fwpulse.conf").contains("\nnetwork ip_address=10.0.0.3 net_if=eth2 alias\n"));
  }

  @Test
  public void aRefusedRuleSaysWhy() throws Exception {
    padmin padmin = (padmin) reach("Configure Components", "Configure PADMIN");
    Gui.click(padmin.rrules_f, "Add");
    assertEquals("Must specify username for rootuser", msg());
  }

  @Test
  public void sockdKeepsRuleWordsApart() throws Exception {
    Files.write(root.resolve("etc/firewall/sockd.conf"), ("internal: 127.0.0.1 port = 1080\n"
        + "client pass {\nfrom: 10.0.0.0/255.0.0.0 to: 0.0.0.0/0.0.0.0\nlog: connect\n}\n"
        + "block { from: 0.0.0.0/0.0.0.0 to: 0.0.0.0/0.0.0.0 proxyprotocol: socks_v4 }\n").getBytes());
    reach("Configure Components", "Configure SOCKD");
    Gui.click(fwmain.tb, "OK");
    String conf = file("etc/firewall/sockd.conf");
    assertTrue(conf, conf.contains("client pass { from: 10.0.0.0/255.0.0.0 to: 0.0.0.0/0.0.0.0 log: connect }\n"));
    assertTrue(conf, conf.contains(" to: 0.0.0.0/0.0.0.0 \nproxyprotocol: socks_v4 }\n"));
  }
}
