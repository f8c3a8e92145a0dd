/**
 * Bridges the Java client to a native library. Every method declared here is native, and the
 * static block loads the library named glue before any of them can run; if it is absent, the
 * process ends with status -1. Most calls hand back a pktinfo whose rc callers test against the
 * status codes below. The instance fields carry per-connection state such as the descriptor and
 * three integer handles that match opencb's parameters. The static constants name the component
 * IDs, command IDs and status codes the callers share.
 */
class cglue {
	public native pktinfo openfd(String hostname);
	public native pktinfo opencb(int cbcblkp, int ckeyschedp, int dkeyschedp, int fd);
	public native void closefd();
	public native void flush();
	public native void wsacleanup();
	public native pktinfo sendpkt(int session_id, int command_id, String passwd, int buf_len);
	public native pktinfo recvpkt(int buf_len);
	public native pktinfo getconf(int component);
	public native pktinfo putconf(int component, String tmpfn);
	public native pktinfo setkey(String passwd, String hostname);
	public native pktinfo getgwuser(int id, gwrecord gwr);
	public native pktinfo getgwdefault(int id, gwrecord gwr);
	public native pktinfo putgwuser(int id, gwrecord gwr);
	public native pktinfo opencbcfile(String filename, int aflag);
	public native void closefile(int fd);
	public native pktinfo cbcreadLine(int fd);
	public native pktinfo cbcreadFile(int fd);
	public native pktinfo cbcwriteLine(int fd, String str);
	public native pktinfo getvar(String str);
	public native pktinfo downloadtar(String tmpfn, int aflag);
	public native pktinfo uploadtar(String tmpfn, String filename);
	public native tarinfo readtar(String tmpfn);

	/**
	 * Starts at -1, the usual value for a descriptor that is not yet open.
	 */
	public int fd = -1;		// File Descriptor
	public int passed_auth = 0;	// Has client passed authentication?
	public String localfn;
	/**
	 * Plain int handles whose names match the first three parameters of opencb; nothing in Java
	 * reads into them.
	 */
	public int cbcblkp;
	public int ckeyschedp;
	public int dkeyschedp;
	public int Errno;
	public int Eintr;

	public static String EOFMSG = new String ("Remote host disconnected");

	public static final int AUTHDEF = 0; // Default authentication
	public static final int AUTHGWU = 1; // gwuser authentication
	public static final int AUTHLCL = 2; // local authentication

	public static final int GRPSIZ = 17;

	// T.Rex Component IDs
	public static final int ALL = 0;
	/**
	 * Component IDs double as bit positions: configmenu tests bit ID-1 of the mask from getcomps,
	 * so APACHE (1) is bit 0 and WEBGATE (28) is bit 27.
	 */
	public static final int APACHE = 1;
	public static final int APACHEERR = 2;
	public static final int FTPROXY = 3;
	public static final int FWPULSE = 4;
	public static final int FWPULSED = 5;
	public static final int APROXY = 6;
	public static final int GWUSER = 7;
	public static final int GWGROUP = 8;
	public static final int HTTPD = 9;
	public static final int INETD = 10;
	public static final int LOGIN = 11;
	public static final int PADMIN = 12;
	public static final int FWMON = 13;
	public static final int PS = 14;
	public static final int RAPROXY = 15;
	public static final int RPCPROXY = 16;
	public static final int SMALIASES = 17;
	public static final int SMWRAP = 18;
	public static final int SMWRAPD = 19;
	public static final int TNKEY = 20;
	public static final int TNPROXY = 21;
	public static final int SECNETS = 22;
	public static final int SECPORTS = 23;
	public static final int SOCKD = 24;
	public static final int SYSLOG = 25;
	public static final int TIMER = 26;
	public static final int VMSTAT = 27;
	public static final int WEBGATE = 28;
	public static final int TREXLIST = 29;
	public static final int APACHELIST = 30;
	public static final int SYSTEMLIST = 31;
	public static final int CUSTOMLIST = 32;

	// T.Rex Command IDs
	public static final int GETCONF = 1;
	public static final int PUTCONF = 2;
	public static final int STOPCOMP = 3;
	public static final int STARTCOMP = 4;
	public static final int GETGWUSER = 5;
	public static final int ADDGWUSER = 6;
	public static final int MODGWUSER = 7;
	public static final int RUN = 8;
	public static final int CHALLENGE = 9;
	public static final int AUTH = 10;
	public static final int CANCEL = 11;
	public static final int KEEPALIVE = 12;
	public static final int CALLBACK = 13;
	public static final int PROXY = 14;
	public static final int TAILLOG = 15;
	public static final int PAUSE = 16;
	public static final int RESUME = 17;
	public static final int GETDEFGWUSER = 18;
	public static final int DELGWUSER = 19;
	public static final int REFCOMP = 20;
	public static final int GETLIST = 21;
	public static final int BACKUP = 22;
	public static final int RESTORE = 23;
	public static final int GETIFLIST = 24;

	public static final int LOCALFILE = 2;

	// Status Codes
	public static final int CONTINUE = 1;
	public static final int OK = 0;
	public static final int FAILED = -1;
	public static final int CLOSED = -2;
	public static final int NONFATAL = -3;

	static {
		// Runs once when the class is first initialized, so a missing library stops the program
		// before any native method can be called.
		try {
			System.loadLibrary("glue");
		}
		catch (UnsatisfiedLinkError e) {
			System.out.println("Cannont find library "+e.getMessage());
			System.exit(-1);
		}
	}
}
