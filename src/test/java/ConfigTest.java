/*
 * Runs one test per row of panels(), named after the row's button, each logging in, opening that
 * configuration panel, editing it, pressing OK and checking the result. The old-text column
 * chooses the edit: null appends a line in the raw text editor, an empty string fills every empty
 * text field with the new text and clicks Add, and any other value retypes the field that
 * currently shows it. Each run then requires the configuration menu to be showing again and the
 * named file under the temporary firewall root to contain the new text.
 */
import static org.junit.Assert.assertTrue;

import java.awt.TextField;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import testutil.Gui;

/** Each panel of the configuration menu loads its component, takes an edit, and OK saves it back. */
@RunWith(Parameterized.class)
public class ConfigTest extends TrexBase {

  /** button, file, the field's old text ("" = fill the empty rule fields and Add, null = raw editor), new text */
  @Parameters(name = "{0}")
  public static Collection<Object[]> panels() {
    return Arrays.asList(new Object[][] {
      {"Configure Apache Proxy", "httpd.conf", "fw.example.com", "gw.example.com"},
      {"Configure Apache WebBlock", "httpd.conf", "9am-5pm", "8am-6pm"},
      {"Configure FTPROXY", "ftproxy.conf", "10.0.0.5", "10.0.0.6"},
      {"Configure FWPULSE", "fwpulse.conf", "fwbackup", "fwspare"},
      {"Configure APROXY", "aproxy.conf", "/home/hermes", "/home/gate"},
      {"Configure INETD", "inetd.conf", null, "finger stream tcp nowait nobody /bin/false"},
      {"Configure PADMIN", "padmin.conf", "600", "900"},
      {"Configure FWMON", "fwmon.conf", "/etc/firewall/syn.trusted", "/etc/firewall/syn.ok"},
      {"Configure RAPROXY", "raproxy.conf", "", "10.1.0.0"},
      {"Configure RPCPROXY", "rpcproxy.conf", "1800", "1200"},
      {"Configure SMWRAP", "smwrap.conf", "1500000", "2000000"},
      {"Configure SMWRAP Aliases", "smwrap.aliases", null, "webmaster: root"},
      {"Configure SOCKD", "sockd.conf", "30", "45"},
      {"Configure SYSLOG", "syslog.conf", null, "local0.info /var/log/local0"},
      {"Configure TNPROXY", "tnproxy.conf", "300", "400"},
      {"Configure WEBGATE", "webgate.conf", "http.access.log", "web.log"},
      {"Configure Secure Networks", "secure.nets", null, "192.168.0.0 255.255.0.0"},
      {"Configure Secure Ports", "secure.ports", null, "8080"},
    });
  }

  private final String button, file, old, text;

  /**
   * JUnit passes each row's four values in order; the file name is prefixed so file() resolves it
   * under the copied root, e.g. "sockd.conf" becomes etc/firewall/sockd.conf.
   */
  public ConfigTest(String button, String file, String old, String text) {
    this.button = button;
    this.file = "etc/firewall/" + file;
    this.old = old;
    this.text = text;
  }

  @Test
  public void editAndSave() throws Exception {
    Base p = reach("Configure Components", button);
    if (old == null) appendLine(text);
    else if (old.isEmpty()) {
      for (TextField t : Gui.findAll(p, TextField.class, "")) Gui.typeInto(t, text);
      Gui.click(p, "Add");
    } else retype(old, text);
    Gui.click(fwmain.tb, "OK");
    // The message line is the failure text, so a refused save shows the application's own message.
    assertTrue(msg(), panel() instanceof configmenu);
    // Only containment is checked, so the rest of the file may change freely; on failure the whole
    // file is printed.
    assertTrue(file(file), file(file).contains(text));
  }
}
