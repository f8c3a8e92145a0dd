package jHelp;

/**
 * The constructor sets only title, filename and index. score, separation and checked start at 0, 0
 * and false.
 */
class htmlHitItem {
	/** Item's title */
	public String title;

	/** File name */
	public String filename;

	/** Index in file */
	public int index;

	/** Hit score */
	public float score;

	/** Query term separation */
	public int separation;

	/** True if item checked */
	public boolean checked;

	/**
	 * Creates a hit item
	 */
	public htmlHitItem(
		final String t,
		final String fn,
		final int i
	) {
		title = t;
		filename = fn;
		index = i;
	}
}
