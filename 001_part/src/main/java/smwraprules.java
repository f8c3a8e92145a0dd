/*
 * Edits the list of permit and deny mail rules through a two-row strip of controls above the list.
 * readEditline turns the controls into a rule string such as "deny from A to B forward C".
 * readRule parses such a string back into the fields and controls, and reports the first syntax
 * problem on the message line. itemStateChanged enables the disposition control only for deny
 * rules and the forward address only for the forward disposition.
 */
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class smwraprules extends Rules implements ItemListener
{
    Choice      pd_f;
    /**
     * Index into pd_f: 0 is permit and 1 is deny, matching the order the items are added, so
     * readRule can select by index.
     */
    int         pd;

    TextField   fromaddr_f;
    String      fromaddr;

    TextField   toaddr_f;
    String      toaddr;

    Choice      disp_f;
    /**
     * 0 is block, 1 is sequester and 2 is forward, the order of disp_f's items.
     */
    int         disp;

    TextField   forwaddr_f;
    String      forwaddr;

    smwraprules (fwwin lfwwin)
    {
        super (lfwwin);

        // Action events from the rule list go to this object's handler, which is inherited from
        // Rules.
        body.addActionListener(this);
    }

    public void addEditline()
    {
        // Two rows of five: the labels fill the first row and the controls the second. Each
        // control must therefore be added in the same order as its label.
        GridLayout gl = new GridLayout (2, 5);

        editline.setLayout (gl);

        editline.add (new Label ("Permit/Deny"));
        editline.add (new Label ("From Address"));
        editline.add (new Label ("To Address"));
        editline.add (new Label ("Disposition"));
        editline.add (new Label ("Forward Address"));

        pd_f = new Choice();

        fromaddr_f   = new TextField ();
        toaddr_f     = new TextField ();
        disp_f       = new Choice ();
        forwaddr_f   = new TextField ();

        pd_f.addItem ("permit");
        pd_f.addItem ("deny");

        // A new edit line starts as deny with block, so the disposition control applies from the
        // start.
        pd_f.select ("deny");

        editline.add (pd_f);
        editline.add (fromaddr_f);
        editline.add (toaddr_f);

        disp_f.addItem ("block");
        disp_f.addItem ("sequester");
        disp_f.addItem ("forward");

        disp_f.select ("block");

        editline.add (disp_f);
        editline.add (forwaddr_f);

        // Both Choices send item events to itemStateChanged, which tells them apart only by the
        // item text.
        pd_f.addItemListener (this);
        pd_f.addFocusListener (this);
        fromaddr_f.addFocusListener (this);
        toaddr_f.addFocusListener (this);
        disp_f.addItemListener (this);
        disp_f.addFocusListener (this);
        forwaddr_f.addFocusListener (this);

        add ("North", editline);
    }

    /**
     * Builds a rule string from the controls. If a required field is empty, it sets focus_prompt,
     * focuses that field and returns null. Example: deny, a@x, b@y, forward, c@z gives "deny from
     * a@x to b@y forward c@z". A permit with the same fields gives "permit from a@x to b@y",
     * because the disposition and forward address are dropped.
     */
    String readEditline()
    {
        // permit/deny parm is mandatory

        String result;
        
        result = pd_f.getSelectedItem();

        result = result.concat (" from ");

        //  source address is mandatory

        String t = fromaddr_f.getText();

        if (t.length() != 0) result = result.concat (t);
        else
        {
            focus_prompt = new String ("Must specify from address");
            fromaddr_f.requestFocus();
            return null;
        }

        result = result.concat (" to ");

        //  destination address is mandatory

        t = toaddr_f.getText();

        if (t.length() != 0) result = result.concat (t);
        else
        {
            focus_prompt = new String ("Must specify to address");
            toaddr_f.requestFocus();
            return null;
        }


        //  disposition parameter is optional and only on 
        //  deny lines

        if (pd_f.getSelectedItem().equals ("deny"))
        {
            // For deny the disposition is always appended, even the default block, so a built deny
            // line always names one.
            result = result.concat (" ");

            t = disp_f.getSelectedItem();

            result = result.concat (t);

            if (t.equals ("forward"))
            {
                //  forward address required and only on 
                //  forward lines

                t = forwaddr_f.getText();

                if (t.length() != 0) result = result.concat (" ").concat (t);
                else
                {
                    focus_prompt = new String ("No address specified for forward mail");
                    forwaddr_f.requestFocus();
                    return null;
                }
            }
        }

        return result;
    }

    /**
     * Parses "permit|deny from A to B [block|sequester|forward [C]]" with the same delimiters
     * readconf uses, and lowercases the addresses. Returns 0 after loading the controls, or -1
     * after writing a message for the first error. Example: "deny from A@x to b@y forward c@z"
     * gives pd 1, fromaddr a@x, toaddr b@y, disp 2 and forwaddr c@z.
     */
    public int readRule (String ruleline)
    {
        String t;

        StringTokenizer _st = new StringTokenizer(ruleline.trim(), " \t=:");

        //  permit/deny parm is mandatory

        try
        {
            t = _st.nextToken().toLowerCase();
        }
        catch (NoSuchElementException nsee)
        {
            fw.msgline.setText ("Line is empty");
            return -1;
        }

        if (t.equals ("permit")) pd = 0;
        else if (t.equals ("deny")) pd = 1;
        else
        {
            fw.msgline.setText ("Statement type not " +
                "\"permit\" or \"deny\"");
            return -1;
        }

        // 'from' keyword required

	try
        {
            t = _st.nextToken().toLowerCase();
	}
        catch (NoSuchElementException nsee)
        {
	    fw.msgline.setText ("Missing \"from\" keyword");
	    return -1;
        }

	if (!t.equals ("from"))
        {
	    fw.msgline.setText ("Missing \"from\" keyword");
	    return -1;
        }

        //  source address is mandatory

	try
        {
            fromaddr = _st.nextToken().toLowerCase();
	}
        catch (NoSuchElementException nsee)
        {
	    fw.msgline.setText ("Missing from address");
	    return -1;
        }

        //  'to' keyword required

	try
        {
            t = _st.nextToken().toLowerCase();
	}
        catch (NoSuchElementException nsee)
        {
	    fw.msgline.setText ("Missing \"to\" keyword");
	    return -1;
        }

	if (!t.equals ("to"))
        {
	    fw.msgline.setText ("Missing \"to\" keyword");
	    return -1;
        }

        //  destination address is mandatory

	try
        {
            toaddr = _st.nextToken().toLowerCase();
	}
        catch (NoSuchElementException nsee)
        {
	    fw.msgline.setText ("Missing to address");
	    return -1;
        }

        //  disposition parameter is optional 

	try
        {
            t = _st.nextToken().toLowerCase();
	}
        catch (NoSuchElementException nsee)
        {
            // The rule ends after the to address. disp_f shows index 0 (block) and is enabled only
            // for deny, and the forward field is cleared and disabled.
            pd_f.select (pd);
            fromaddr_f.setText (fromaddr);
            toaddr_f.setText (toaddr);
            disp_f.select (0);

            // following lines disable forward address unless
            // disposition is forward

            forwaddr_f.setText (new String ());
            forwaddr_f.setEnabled (false);

            if (pd == 0) disp_f.setEnabled (false);
            else         disp_f.setEnabled (true);

            return 0;
        }

        //  permit keyword and disposition parameter mutually exclusive

        if (pd == 0)
        {
            // A permit rule cannot carry a disposition, so any token after its to address is an
            // error.
            fw.msgline.setText ("\"block\", \"sequester\" and " +
                "\"forward\" are invalid on \"permit\" lines");
            return -1;
        }

        disp_f.setEnabled (true);

        if (t.equals ("block"))           disp = 0;
        else if (t.equals ("sequester"))  disp = 1;
        else if (t.equals ("forward"))    disp = 2;
        else
        {
            fw.msgline.setText ("Disposition parameter must " + 
                "be \"block\", \"sequester\" or \"forward\"");
            return -1;
        }

        disp_f.select (disp);

        //  forward address required and only on forward lines

	try
        {
            t = _st.nextToken().toLowerCase();
	}
        catch (NoSuchElementException nsee)
        {
            // forward needs an address after it. For block or sequester, reaching the end here is
            // valid.
            if (disp == 2)
            {
                fw.msgline.setText ("Missing forward address " +
                "following \"forward\" keyword");
                return -1;
            }
            else
            {
                pd_f.select (pd);
                fromaddr_f.setText (fromaddr);
                toaddr_f.setText (toaddr);
                disp_f.select (disp);
                forwaddr_f.setText (new String (""));
                forwaddr_f.setEnabled (false);
                return 0;
            }
        }

        // Any token after block or sequester is rejected. Tokens after a forward address are not
        // examined.
        if (disp != 2)
        {
            fw.msgline.setText ("Forward address is not valid following " +
            "\"block\" and \"sequester\"");
            return -1;
        }

        forwaddr = t;

        pd_f.select (pd);
        fromaddr_f.setText (fromaddr);
        toaddr_f.setText (toaddr);
        disp_f.select (disp);
        forwaddr_f.setText (forwaddr);
        forwaddr_f.setEnabled (true);

        return 0;
    }

    /**
     * Item text alone picks the branch, since "deny", "permit", "forward", "block" and "sequester"
     * are all distinct across the two Choices. Switching to deny re-enables the forward field only
     * if forward is already the selected disposition.
     */
    public void itemStateChanged (ItemEvent ie)
    {
        // enable disp_f and possibly forwaddr_f if active item is
        // deny, disable disp_f and forwaddr_f if active item is
        // permit and enable forwaddr_f if active item is forward,
        // disable forwaddr_f if active item is block or sequester

        String item = (String)ie.getItem();

        if (item.equals ("deny"))
        {
            disp_f.setEnabled (true);

            if (disp_f.getSelectedItem().equals ("forward"))
                forwaddr_f.setEnabled (true);
        }
        else if (item.equals ("permit"))
        {
            disp_f.setEnabled (false);

            if (forwaddr_f.isEnabled())
                forwaddr_f.setEnabled (false);
        }
        else if (item.equals ("forward"))
            forwaddr_f.setEnabled (true);

        else if (item.equals ("block") ||
                 item.equals ("sequester"))
            forwaddr_f.setEnabled (false);

    }
}
