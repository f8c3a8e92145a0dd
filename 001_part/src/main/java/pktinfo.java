/** 
 * Simple class for returning multiple pieces of information through a method return code
 */
class pktinfo
{
	/** The return code from the function which created this pktinfo object */
	public int rc;
   	/** An optional value */
	public String str;
	/** An optional error message to be displayed on the message line if rc is negative */
	public String errmsg;

	/**
	 * This method sets nothing; callers assign rc, str and errmsg directly.
	 */
	void pktinfo()
	{
	}
}
