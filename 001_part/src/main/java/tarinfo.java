/* -----------------------------------------------------------------------------
 *  Tar Information
 * -----------------------------------------------------------------------------
 */

class tarinfo
   	{
	/**
	 * Holds a return code, per-entry names, sizes and dates, and a message.
	 */
	public int rc;				// return code
	public String names[];			// names
	public int sizes[];			// sizes
	public int dates[];			// dates
	public String errmsg;			// message

        void tarinfo()
	    {
	    }
	}
