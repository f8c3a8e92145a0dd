/*
 * Drives the gateway user panel for both users and groups. A name typed into gwuserconf and an
 * Add, Modify or Delete button open a gwuser panel or remove the record, OK saves, and each step
 * is checked against the database file, whose records begin "name:realname:". A third test checks
 * that typed start and stop dates are stored as epoch seconds of local midnight.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;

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

  @Test
  public void datesAreKeptAsTheStartOfTheDay() throws Exception {
    gwuserconf p = (gwuserconf) reach("Configure Components", "Configure GWUSER");
    Gui.typeInto(p.name_f, "ops");
    Gui.click(p, "Add User");
    gwuser u = (gwuser) panel();
    Gui.typeInto(u.startdate_f, "01/02/2030");
    Gui.typeInto(u.stopdate_f, "12/31/2031");
    Gui.click(fwmain.tb, "OK");
    ZoneId here = ZoneId.systemDefault();
    // Both values come from the JVM's default zone, so 01/02/2030 passes only if read month first
    // as January 2 and saved as that day's midnight, with the stop date following after a colon.
    String dates = ":" + LocalDate.of(2030, 1, 2).atStartOfDay(here).toEpochSecond()
        + ":" + LocalDate.of(2031, 12, 31).atStartOfDay(here).toEpochSecond() + ":";
    assertTrue(file("etc/firewall/gwuser"), file("etc/firewall/gwuser").contains(dates));
  }

  private void addModifyDelete(String kind, String db) throws Exception {
    gwuserconf p = (gwuserconf) reach("Configure Components", "Configure GWUSER");
    Gui.typeInto(p.name_f, "ops");
    Gui.click(p, "Add " + kind);
    Gui.typeInto(((gwuser) panel()).realname_f, "Operators");
    Gui.click(fwmain.tb, "OK");
    // The leading newline ties the record to a line start, so "ops" inside another record's field
    // cannot satisfy the check.
    assertTrue(file(db), file(db).contains("\nops:Operators:"));
    Gui.click(p, "Modify " + kind);
    Gui.typeInto(((gwuser) panel()).realname_f, "Night shift");
    Gui.click(fwmain.tb, "OK");
    assertTrue(file(db), file(db).contains("\nops:Night shift:"));
    Gui.click(p, "Delete " + kind);
    assertTrue(msg(), msg().endsWith("ops deleted"));
    // After Delete, no "ops:" may remain anywhere in the file, not just at a line start.
    assertFalse(file(db), file(db).contains("ops:"));
  }
}
