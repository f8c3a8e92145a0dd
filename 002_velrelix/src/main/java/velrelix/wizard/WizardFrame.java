package velrelix.wizard;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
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
import java.util.Vector;

/**
 * A Frame that shows its pages one at a time, with the
 * Prev, Next, Finish, Quit and Help buttons.
 * Pages are added with add(page, name); only the current page
 * is in the frame, so only it is laid out.
 */
public class WizardFrame extends Frame implements ActionListener {
    static ResourceBundle resources =
        ResourceBundle.getBundle("velrelix.wizard.WizardResources");

    Vector pages = new Vector();
    Panel pageHolder = new Panel(new BorderLayout());
    int current = -1;
    Button prev, next, cancel, finish, help;
    boolean exitOnClose;
    String helpFile;

    /** Enter on a field goes to the next page (Finish on the last), Escape quits */
    KeyListener keyListener = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) cancel();
            else if (e.getKeyCode() == KeyEvent.VK_ENTER && !(e.getSource() instanceof Button)) {
                if (next.isEnabled()) next();
                else finish();
            }
        }
    };

    /**
     * @param title the frame's title
     * @param exitOnClose end the program when the wizard closes (run standalone)
     */
    public WizardFrame(String title, boolean exitOnClose) {
        super(title);
        this.exitOnClose = exitOnClose;
        setLayout(new BorderLayout());
        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
        prev = addButton(buttons, WizardKeys.PREV);
        next = addButton(buttons, WizardKeys.NEXT);
        finish = addButton(buttons, WizardKeys.FINISH);
        cancel = addButton(buttons, WizardKeys.CANCEL);
        help = addButton(buttons, WizardKeys.HELP);
        super.addImpl(pageHolder, "Center", -1);
        super.addImpl(buttons, "South", -1);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
    }

    private Button addButton(Panel p, String key) {
        Button b = new Button(resources.getString(key));
        b.addActionListener(this);
        b.addKeyListener(keyListener);
        p.add(b);
        return b;
    }

    /** Adding to the frame adds a page; the first page is shown */
    protected void addImpl(Component page, Object name, int index) {
        pages.addElement(page);
        if (current == -1) showPage(0);
        else next.setEnabled(true);
    }

    void showPage(int i) {
        if (current != -1) pageHolder.remove((Component) pages.elementAt(current));
        current = i;
        pageHolder.add((Component) pages.elementAt(i), "Center");
        prev.setEnabled(i > 0);
        next.setEnabled(i < pages.size() - 1);
        validate();
    }

    /** a margin around the pages and buttons */
    public Insets getInsets() {
        Insets i = super.getInsets();
        return new Insets(i.top + 5, i.left + 10, i.bottom + 5, i.right + 10);
    }

    public void next() {
        showPage(current + 1);
    }

    public void prev() {
        showPage(current - 1);
    }

    /** Closes the wizard */
    public void cancel() {
        dispose();
        if (exitOnClose) System.exit(0);
    }

    /** Ends the wizard; subclasses do their work and may call this */
    public void finish() {
        cancel();
    }

    /** Shows help for the current page; subclasses show getHelpFile() */
    public void help() {
    }

    public KeyListener getKeyListener() {
        return keyListener;
    }

    public void setHelpFile(String helpFile) {
        this.helpFile = helpFile;
    }

    public String getHelpFile() {
        return helpFile;
    }

    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        if (o == prev) prev();
        else if (o == next) next();
        else if (o == finish) finish();
        else if (o == cancel) cancel();
        else if (o == help) help();
    }
}
