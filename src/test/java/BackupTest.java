/*
 * Drives the Backup/Restore menus by clicking buttons by label, then checks the message line, the
 * panel now shown and the files on disk. Before each test the archive folder under HOME is
 * emptied, so the first backup of localhost is always named localhost_1. The tests cover a backup
 * and restore round trip, an archive entry that is not a tar file, an archive path that is a plain
 * file, and viewing, renaming and deleting an archive.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import testutil.Gui;

/** Backing up the stand-in firewall to $HOME/fw_archive, managing the archives, restoring one. */
public class BackupTest extends TrexBase {
  private File archives;

  @Before
  public void emptyArchives() {
    File home = new File(System.getenv("HOME"));
    // Guards the deletions below so they only ever run inside the build directory.
    assertEquals("HOME must be the build directory (see the pom)", new File("target").getAbsoluteFile(), home);
    archives = new File(home, "fw_archive");
    // listFiles gives null when the folder does not exist, which the loop's null check allows for.
    File[] old = archives.listFiles();
    for (int i = 0; old != null && i < old.length; i++) old[i].delete();
  }

  private void backUp() {
    reach("Backup/Restore", "Backup from T.Rex localhost");
    Gui.click(fwmain.tb, "Continue");
    assertTrue(msg(), msg().endsWith("fw_archive/localhost_1 written successfully"));
    Gui.click(fwmain.tb, "Return");
  }

  @Test
  public void backUpAndRestore() throws Exception {
    backUp();
    // Changes the live file after the backup, so the check below can only pass if the restore
    // brought back the backed-up contents.
    Files.write(root.resolve("etc/firewall/padmin.conf"), "timeout 1\n".getBytes());
    Gui.click(fwmain.tb, "Restore to T.Rex localhost");
    Gui.click(fwmain.tb, "localhost_1");
    Gui.click(fwmain.tb, "Continue");
    assertEquals("File localhost_1 restored successfully", msg());
    assertTrue(file("etc/firewall/padmin.conf").startsWith("timeout 600\n"));
  }

  @Test
  public void aFileThatIsNotAnArchiveLeavesTheRestoreMenuWithTheReason() throws Exception {
    archives.mkdirs();
    Files.write(new File(archives, "notes.txt").toPath(), "not a tar archive, just notes\n".repeat(30).getBytes());
    Base p = reach("Backup/Restore", "Restore to T.Rex localhost", "notes.txt");
    assertTrue(msg(), msg().endsWith("fw_archive/notes.txt is not a tar archive"));
    assertTrue(p instanceof restoremenu);
  }

  @Test
  public void anArchiveFolderThatCannotBeOpenedLeavesTheMenuWithTheReason() throws Exception {
    // delete works here because the folder was emptied before the test, and then a plain file
    // takes its name.
    archives.delete();
    Files.write(archives.toPath(), "a file, not a folder\n".getBytes());
    try {
      Base menu = reach("Backup/Restore");
      EventQueue.invokeAndWait(() -> menu.menubuttons("backup"));  // as the Backup button does, failing here if it throws
      assertTrue(msg(), msg().endsWith("fw_archive not a directory"));
      assertSame(menu, panel());
    } finally {
      // Removes the plain file again so later tests find no file at the folder's path.
      archives.delete();
    }
  }

  @Test
  public void manageArchives() {
    backUp();
    Gui.click(fwmain.tb, "Manage Archive Files on Local System");
    listarchives p = (listarchives) panel();
    Gui.click(Gui.find(p, Checkbox.class, "localhost_1"));
    Gui.click(p, "View Contents");
    // The listing shows the path followed by two spaces.
    assertTrue(p.contents_a.getText(), p.contents_a.getText().contains("etc/firewall/padmin.conf  "));
    Gui.typeInto(p.newname_f, "before-upgrade");
    Gui.click(p, "Rename to");
    // The rename leaves exactly one archive, under the new name.
    assertArrayEquals(new String[] {"before-upgrade"}, archives.list());
    Gui.click(Gui.find(fwmain.tb, Checkbox.class, "before-upgrade"));
    Gui.click(fwmain.tb, "Delete");
    assertEquals("File before-upgrade deleted", msg());
    assertEquals(0, archives.list().length);
  }
}
