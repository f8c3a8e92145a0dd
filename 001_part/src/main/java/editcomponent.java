/*
 * Wraps edit for one component: it downloads the config and keeps the returned path in tmpfn, then
 * strips its own title, buttons and scroll pane so the nested edit panel fills the space.
 */
import java.awt.Insets;

public class editcomponent extends Base {
	pktinfo pktrc;
	String capname;

	editcomponent(Base parent, int com, String capname) {
		super(parent, "", "");
		component = com;
		this.capname = capname;
		addBody();
	}

	void addBody() {
		pktrc = download();
		tmpfn = pktrc.str;
		if (pktrc.rc != cglue.OK) {
			complete = false;
			return;
		}
		remove(paneltitle);
		buttons.removeAll();
		remove(buttons);
		sp.removeAll();
		remove(sp);
		add("Center", new edit(this, parent_panel, "EDIT "+capname));
	}

	public void handleOK() {
	}

	public Insets getInsets() {
		return (new Insets(0, 0, 0, 0));
	}
}
