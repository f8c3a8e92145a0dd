package jHelp;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.BreakIterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
* Provides a panel that contains topics of a query panel.
* This class holds a search field with a search button, a list of
* found topics and a go button, in a Panel (this component).
*
* @see GridBagLayout
*/

public final class htmlHelpQueryPanel extends Panel implements ActionListener{

	/**
	 * topicList and data run in parallel: row i shows the title of data element i. displayHits
	 * rebuilds both together.
	 */
	TextField searchField;
	List topicList;
	Button goButton;
	Button searchButton;
	Vector data;
	/**
	 * Selecting a topic does anything only when this is an htmlHelpFrame or an htmlHelpPanel.
	 */
	Object hf;
	private ResourceBundle resources;
	
	/**
	 * Space-separated words that searches skip, read from jHelp.htmlExcludeWords at construction.
	 */
	String exclusions;
	
	htmlHelpSearchPanel hhsp;
	
	/**
	* Constructs the panel inside the Stub <code>htmlHelpSearchPanel</code>
	* The controls are laid out using a <code>GridBagLayout</code>
	* manager.
	*
	* @param hhsp the stub <code>htmlHelpSearchPanel</code> in which this panel is located
	* @param viewerFrame the viewer object we'll be talking to
	* @see #displayHits(Vector)
	* @see #parseSearchText(String)
	* @see #htmlHelpQueryPanel(htmlHelpSearchPanel,Object,Locale)
	* @see #htmlHelpQueryPanel(htmlHelpSearchPanel,Object,ResourceBundle)
	*/

	public htmlHelpQueryPanel(htmlHelpSearchPanel hhsp,Object viewerFrame){
		this(hhsp,viewerFrame,ResourceBundle.getBundle("jHelp.htmlResources"));
	}

	/**
	* Constructs the panel inside the Stub <code>htmlHelpSearchPanel</code>
	* The controls are laid out using a <code>GridBagLayout</code>
	* manager.
	*
	* @param hhsp the stub <code>htmlHelpSearchPanel</code> in which this panel is located
	* @param viewerFrame the viewer object we'll be talking to
	* @param locale locale
	* @see #displayHits(Vector)
	* @see #parseSearchText(String)
	* @see #htmlHelpQueryPanel(htmlHelpSearchPanel,Object)
	* @see #htmlHelpQueryPanel(htmlHelpSearchPanel,Object,ResourceBundle)
	*/

	public htmlHelpQueryPanel(htmlHelpSearchPanel hhsp,Object viewerFrame,Locale locale){
		this(hhsp,viewerFrame,ResourceBundle.getBundle("jHelp.htmlResources",locale));
	}

	/**
	* Constructs the panel inside the Stub <code>htmlHelpSearchPanel</code>
	* The controls are laid out using a <code>GridBagLayout</code>
	* manager.
	*
	* @param hhsp the stub <code>htmlHelpSearchPanel</code> in which this panel is located
	* @param viewerFrame the viewer object we'll be talking to
	* @param res resources
	* @see #displayHits(Vector)
	* @see #parseSearchText(String)
	* @see #htmlHelpQueryPanel(htmlHelpSearchPanel,Object)
	* @see #htmlHelpQueryPanel(htmlHelpSearchPanel,Object,Locale)
	*/

	public htmlHelpQueryPanel(htmlHelpSearchPanel hhsp,Object viewerFrame,ResourceBundle res){

		super();

		hf = viewerFrame;
		this.hhsp = hhsp;
		resources = res;

		GridBagLayout gridBag=new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gridBag);

		// One constraints object is reused for every control, so each block resets only what
		// differs from the block before.
		c.insets = new Insets(0,10,0,10);

		// Add query label
		Label label=new Label(resources.getString(htmlResources.QRY_WORD));
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(label,c);
		add(label);

		// Add query input field
		searchField=new TextField("",25);
		c.insets = new Insets(0,10,5,2);
		// A gridwidth of 1 leaves the rest of the row for the search button.
		c.gridwidth = 1;
		gridBag.setConstraints(searchField,c);
		add(searchField);

		// Search button
		searchButton = new Button(resources.getString(htmlResources.QRY_FIND));
		searchButton.addActionListener(this);
		c.insets = new Insets(0,0,5,10);
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(searchButton,c);
		add(searchButton);

		// Add topic result field
		c.insets = new Insets(5,10,0,10);
		label=new Label(resources.getString(htmlResources.QRY_FOUND));
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(label,c);
		add(label);

		topicList = new List();
		// A List fires an ActionEvent on double-click, which actionPerformed handles like the go
		// button.
		topicList.addActionListener(this); // enable double-click of list
		topicList.setBackground(new Color(204,255,255));
		c.insets = new Insets(0,10,5,10);
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		gridBag.setConstraints(topicList,c);
		add(topicList);

		// Add go button
		goButton=new Button(resources.getString(htmlResources.GOTO));
		goButton.addActionListener(this);

		// Attach go button to its own right aligned panel
		Container panel=new Panel();
		panel.setLayout(new BorderLayout());
		panel.add("East",goButton);

		// gridwidth is still REMAINDER from the list, so the button panel gets its own row.
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		gridBag.setConstraints(panel,c);
		add(panel);

		// Enter on the list opens the selected topic, and Enter in the search field runs the
		// search. Other keys do nothing.
		KeyAdapter keyListener=new KeyAdapter(){
				public void keyPressed(KeyEvent evt){
					int keyPressed = evt.getKeyCode();
					Object cc = evt.getSource();
					String target;
					int selectedIndex;
					htmlHitItem savedTarget;

					switch(keyPressed){
					case KeyEvent.VK_ENTER:
						// Source is the list: show the selected topic
						if(cc.equals(topicList)){
							// Get the selected topic (if any) and
							// we then make it visible
							selectedIndex = topicList.getSelectedIndex();
							if(selectedIndex != -1){
								// The list index matches the data index because displayHits fills
								// both in the same order.
								savedTarget = (htmlHitItem)data.elementAt(selectedIndex);
								evt.consume();	// the list's own action would show it again
								if(hf instanceof htmlHelpFrame){
									((htmlHelpFrame)hf).show(savedTarget.filename,savedTarget.index);
									((htmlHelpFrame)hf).requestFocus();
									}
								else if(hf instanceof htmlHelpPanel){
									((htmlHelpPanel)hf).goTo(savedTarget.filename,savedTarget.index);
									((htmlHelpPanel)hf).requestFocus();
									}
								}
							break;
							}

						// Skip if source is not the search text field
						if(!cc.equals(searchField))break;

						// Get the text to search for
						target = searchField.getText().trim();
						// A blank search leaves the previous results in place.
						if(target.length() == 0)return;

						// Parse it
						Vector hits = parseSearchText(target);

						// Display the entries where we found the topics
						displayHits(hits);
					// The search branch falls through to here, which only breaks.
					default:
						break;
					}
				}
			};

		searchField.addKeyListener(keyListener);
		topicList.addKeyListener(keyListener);

		// Flesh out our list of all words that should be excluded from any search
		exclusions=ResourceBundle.getBundle("jHelp.htmlExcludeWords").getString(htmlExcludeWords.EXCLUDE);
	}

	/**
	* Checks the text and returns vector of hit items
	* @param text the text to be checked
	* @return The vector of hits
	*/
	
	Vector parseSearchText(String text){

		// Returns one entry per known, non-excluded word, in input order. Each entry must be a
		// Vector of htmlWordVectorItem, because getRelevance casts it that way.
		Vector hits = new Vector();
		htmlHelpIndexWord iw;

		htmlLineBreak searchBreak=new htmlLineBreak(text);

		int start=searchBreak.first();
		int end = searchBreak.next();
		for(; end != BreakIterator.DONE; start=end,end=searchBreak.next()){
			String search = text.substring(start,end);

			// Only a piece that is exactly one space is skipped; other pieces are trimmed below.
			if(search.equals(" "))continue;

			// Drops one trailing non-letter, non-digit character, so "help," becomes "help" but
			// "why?!" keeps "why?". The word is then lowercased and space-padded, like the
			// exclusion list, so only whole words match: "an" does not match inside "and".
			// Exclusion words must be lowercase. Words for which getWordData returns null are
			// dropped.
			if(!(Character.isLetterOrDigit(search.charAt(search.length()-1))))
				search = search.substring(0,search.length()-1);

			// Skip if excluded
			if((" "+exclusions+" ").indexOf(" "+search.trim().toLowerCase()+" ") != -1)continue;

			// Extract this entry and its data, then add it into the vector (if present)
			if((iw = hhsp.getWordData(search.trim().toLowerCase())) != null)
				hits.addElement(iw);
			}
			
		return(hits);
		}

	/**
	* Does display of hits
	* @param hits the vector that needs be displayed
	*/

	void displayHits(Vector hits)
		{
		// Clear list box
		topicList.removeAll();

		// We'll need this
		htmlHitItem item;

		// Create a new list box for data (maybe)
		data = new Vector();

		// Now, we'll fill the list with relevance.
		Vector rankings = getRelevance(hits);

		// Add in the topics into the view (and data) in the order specified
		for(int x=0;x<rankings.size();x++)
			{
			// Get current row
			item = (htmlHitItem)rankings.elementAt(x);

			// Add in parallel arrays
			topicList.addItem(item.title);
			// Added in step with the list row to keep the two indexes aligned.
			data.addElement(item);
			}

		// Select the first entry (if any)
		if(topicList.getItemCount() > 0)
			{
			// Selecting and focusing the first row lets Enter open the best match at once. With no
			// hits, the list and data stay empty.
			topicList.select(0);		
			topicList.requestFocus();	
			}
		}

	/**
	* Handles the button and list items selected.
	*
	* @param evt the activity that triggered this action
	* @see #parseSearchText(String)
	* @see #displayHits(Vector)
	*/

	public void actionPerformed(ActionEvent evt){

		Object cc = evt.getSource();
		String target;
		int selectedIndex;
		htmlHitItem savedTarget;

		// Goto button pressed
		if(cc.equals(goButton) || cc.equals(topicList)){

			// Get the selected topic (if any) and
			// we then make it visible
			selectedIndex = topicList.getSelectedIndex();
			// -1 means nothing is selected, and then nothing opens.
			if(selectedIndex != -1){
				savedTarget = (htmlHitItem)data.elementAt(selectedIndex);

				if(hf instanceof htmlHelpFrame){
					((htmlHelpFrame)hf).show(savedTarget.filename,savedTarget.index);
					((htmlHelpFrame)hf).requestFocus();
					}
				else if(hf instanceof htmlHelpPanel){
					((htmlHelpPanel)hf).goTo(savedTarget.filename,savedTarget.index);
					((htmlHelpPanel)hf).requestFocus();
					}			}
			}

		// Search button is pressed
		else if(cc.equals(searchButton)){

			// Get the text to search for
			target = searchField.getText().trim();
			// A blank search leaves the previous results in place.
			if(target.length() == 0)return;

			// Parse it
			Vector hits = parseSearchText(target);

			// Display the entries where we found the topics
			displayHits(hits);
		}
	}

	/**
		* This determines the relevance of a topic by the criteria below:<br>
		* 	a)number of matches
		* 	b)clustering of matches<br>
		*
		* More matches with tighter clusters equates
		* to higher matches. The weighting for
		* clustering is given the following arbitrary
		* weighting formula:
		*
		* 	For Clustering:	ClusterScore + 1/BufferFactor.
		*	For Reference:	BufferFactor.
		*
		*	A Shorter distance will get larger rewards.
		*
		* This algorithm runs in O(n x m x p), where n is
		* the number of hit search entries words, m is
		* the number of files that the search entry word
		* was found in, and p is the number of total
		* indexes for each different search set.
		*
		* @param AllVecMaster the vector of words found
	*/

	private Vector getRelevance(Vector AllVecMaster)
		{
		// hitVector gets one scored copy per starting hit. relevanceVector is the same set sorted
		// by descending score. Empty input returns an empty vector.
		Vector hitVector = new Vector();
		Vector relevanceVector = new Vector();

		// Figure out our weighting (reward factor) later
		float rewardCluster = 1.0F;
		float rewardMatch = 1.0F;

		// Our search topic words are one to many;
		// each one of these supports two dimensions;
		// 1) file where the indexed word is found
		// 2) offset from the start of the file
		Vector[] vec2d = new Vector[AllVecMaster.size()];
		
		// Worst case scenario here is that the amount
		// of files that we'll need to load is simply
		// the sum total from the vectors for each word

		Vector allvec;
		htmlWordVectorItem item;
		htmlHitItem item2, compareItem;
		boolean inserted;

		// Create our 2D structure with its entries in ascending order
		for(int row0=0;row0 < AllVecMaster.size();row0++)
			{
			// For each word, build its hits ordered by ascending offset

			vec2d[row0] = new Vector();
			allvec =(Vector)AllVecMaster.elementAt(row0);	// Get list of hits for this word
			for(int rowK=0;rowK < allvec.size();rowK++)			// For each hit
				{
				item = (htmlWordVectorItem)allvec.elementAt(rowK);	// Get relevant file data
				// Hits are copied so that checked, score and separation, set below, never touch
				// the index entries.
				item2 = new htmlHitItem(item.title,item.filename,item.index);
				inserted = false;				
				for(int compF=0;compF<vec2d[row0].size();compF++)
					{
					// Get compare item (from list of already inserted values)
					compareItem = (htmlHitItem)vec2d[row0].elementAt(compF);

					// Insertion sort by offset alone, across all files. An equal offset is placed
					// before the existing entry.
					if(item2.index <= compareItem.index)	// Want ascending order
						{
						// Insert before the first entry with an equal or higher offset
						vec2d[row0].insertElementAt(item2,compF);
						inserted = true;
						break;
						}
					}

				if(!inserted)
					{
					vec2d[row0].addElement(item2);
					continue;
					}
				}
			}
			
			// vec2d now contains an array of vectors of size p in the Big O notation
			
			// Relevance is now based upon the location of like entries occurring near each other.

			// For each word the user entered
			for(int row1=0;row1<AllVecMaster.size();row1++)
				{
					// For each file the current word was found in
					for(int colK=0;colK<vec2d[row1].size();colK++)
					{
						htmlHitItem current = (htmlHitItem) vec2d[row1].elementAt(colK);		// Get current entry
						
						// A hit already joined to an earlier word's cluster does not start a
						// result of its own.
						if(current.checked)
						continue;
						else
							{
							int rowIter;
							// hit2 is the copy that gets scored and returned; the checked flag
							// stays on the item in vec2d.
							htmlHitItem hit2 = new htmlHitItem(current.title,current.filename,current.index);
							// We have not touched this page
							current.checked = true;
							current.score = 1.0F * rewardMatch;
							current.separation = 0;	// How far we are with one match on the file
							int baseline = current.index;

							// Because the words are ordered in ascending offset,
							// look ahead to see if we have any
							// clustering of words on this file.
							// The idea here is that if we find a reference on a file,
							// look at the remaining words and see if these words
							// are found in the SAME file. Other words found in the
							// same file, will be treated as a cluster with a higher
							// weighted relevance.
							for(rowIter=row1+1;rowIter<AllVecMaster.size();rowIter++)
								{
									// Traverse the m files with the y indexes looking for like-files.
									for(int rowKiter=0;rowKiter<vec2d[rowIter].size();rowKiter++)
									{
									// In the next level, look for the file among the
									// hits of the next word
									compareItem = (htmlHitItem)vec2d[rowIter].elementAt(rowKiter);
									// For each later word, only the first hit in the same file
									// past current's offset counts. The ascending sort makes it
									// the nearest such offset. Marking it checked stops that
									// word's row from scoring it again.
									if(compareItem.filename.equals(current.filename) &&
										(compareItem.index > current.index))
										{
										current.score += rewardCluster;
										compareItem.checked=true;		// We touched this one
										// Example: offsets 10, 14 and 20 in one file give score 3
										// and separation 4 + 6 = 10, so the final score is 3.1. A
										// lone match scores 1.
										current.separation += (compareItem.index-baseline);
										baseline = compareItem.index;
										break;
										}
									}
								}
		
								// A zero separation would divide by zero, so the plain count is
								// used instead.
								if(current.separation == 0)
									hit2.score = current.score;
								else hit2.score =  current.score + 1.0F/current.separation;
								hitVector.addElement(hit2);
							}
						}
					}

			// Now, sort entries according to how well they matched :-)
			
			for(int x=0; x < hitVector.size(); x++)
				{
					htmlHitItem hit3 = (htmlHitItem)hitVector.elementAt(x);
					if(hit3.checked)continue;		// We touched this entry previously

					// Our relevance vector might be empty; if so, add and leave
					if(relevanceVector.size() == 0)
					{
						relevanceVector.addElement(hit3);
						continue;	// Next file item
					}

					// Insert before the first less relevant entry
					inserted = false;
					for(int byter=0;byter<relevanceVector.size();byter++)				
						{
						compareItem = (htmlHitItem)relevanceVector.elementAt(byter);
						// The strict comparison places a new entry after existing equal scores, so
						// ties keep the order they were found in.
						if(hit3.score > compareItem.score)
							{
							relevanceVector.insertElementAt(hit3,byter);
							inserted = true;
							break;
						}
					}

					// Add it to the end of the vector because its too low
					if(!inserted)
						relevanceVector.addElement(hit3);
				}
			float maximumRelevance = 1.0F;
			if(AllVecMaster.size() > 1)
				maximumRelevance = AllVecMaster.size() + 1/(float)(AllVecMaster.size()-1);
		return(relevanceVector);
	}
}
