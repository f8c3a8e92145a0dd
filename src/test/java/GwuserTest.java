import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testutil.Gui;

/** Adding, modifying and deleting a gateway user and a group through gwuserconf and gwuser. */
public class GwuserTest extends TrexBase {

  @Test
  public void user() throws Exception {
    addModifyDelete("User", "etc/firewall/gwuser");
  }

  @Test
  public void group() throws Exception {
    addModifyDelete("Group", "etc/firewall/gwgroup");
  }

  private void addModifyDelete(String kind, String db) throws Exception {
    gwuserconf p = (gwuserconf) reach("Configure Components", "Configure GWUSER");
    Gui.typeInto(p.name_f, "ops");
    Gui.click(p, "Add " + kind);
    Gui.typeInto(((gwuser) panel()).realname_f, "Operators");
    Gui.click(fwmain.tb, "OK");
    assertTrue(file(db), file(db).contains("\nops:Operators:"));
    Gui.click(p, "Modify " + kind);
    Gui.typeInto(((gwuser) panel()).realname_f, "Night shift");
    Gui.click(fwmain.tb, "OK");
    assertTrue(file(db), file(db).contains("\nops:Night shift:"));
    Gui.click(p, "Delete " + kind);
    assertTrue(msg(), msg().endsWith("ops deleted"));
    assertFalse(file(db), file(db).contains("ops:"));
  }
}
