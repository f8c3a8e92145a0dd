/*
 * Keeps back and forward history stacks of pages and enables two navigation controls to match.
 * addURL records a page and clears forward history. goBack and goForward push the page now shown
 * onto the opposite stack and pop the page to show. Every change ends in setComponents.
 */
package jHelp;

import java.awt.Component;
import java.util.Stack;

class htmlStackManager {

	Stack back;
	Stack forward;
	Object backButton;
	Object forwardButton;

	public htmlStackManager(Object bk, Object fw) {
		backButton=bk;
		forwardButton=fw;
		back = new Stack();
		forward = new Stack();
		setComponents();
	    }

    public void addURL(htmlStackObject so)
		{
		// A page equal to the top of back is not pushed again, so reopening the same page and
		// index adds no step.
		if (back.empty()) back.push(so);
		else
		    {
		    htmlStackObject o = (htmlStackObject) back.peek();
		    if (!o.equals(so)) back.push(so);
		    }
		while (!forward.empty()) forward.pop();
		setComponents();
		}

    private void setComponents()
		{
		// The type of backButton decides how both controls are updated; controls of any other type
		// are left unchanged.
		if (backButton instanceof Component)
		    {
			((Component) backButton).setEnabled(! back.empty());
			((Component) forwardButton).setEnabled(! forward.empty());
		    }
		else if (backButton instanceof htmlNavControl)
		    {
			((htmlNavControl) backButton).setEnabled(! back.empty());
			((htmlNavControl) forwardButton).setEnabled(! forward.empty());
		    }
		}
	
    public htmlStackObject goBack(htmlStackObject current)
		{
		if (back.empty()) return null; 
		if (forward.empty()) forward.push(current);
		else
		    {
		    htmlStackObject o = (htmlStackObject) forward.peek();
		    if (!o.equals(current)) forward.push(current);
		    }
		htmlStackObject so = (htmlStackObject) back.pop();
		setComponents();
		return so;
		}
		
    public htmlStackObject goForward(htmlStackObject current)
		{
		if (forward.empty()) return null; 
		if (back.empty()) back.push(current);
		else
	    	{
		    htmlStackObject o = (htmlStackObject) back.peek();
		    if (!o.equals(current)) back.push(current);
		    }
		htmlStackObject so = (htmlStackObject) forward.pop();
		setComponents();
		return so;
		}

    public void resetStacks()
		{
		while (! back.empty()) back.pop();
		while (! forward.empty()) forward.pop();
		setComponents();
		}	
    }
