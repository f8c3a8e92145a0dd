/**
 * Holds one user's settings as plain fields with no behaviour. The TN and FTP constants other than
 * zero are distinct powers of two, so GET_FTP combined with PUT_FTP gives 24; accesstimes always
 * has 21 bytes.
 */
class gwrecord {
    String name;
    String realname;
    String phone;
    String group;
    String password;
    byte   tokentype;
    String key;
    byte   tnaccess;
    int    ftpaccess;
    int    startdate;
    int    stopdate;
    byte[] accesstimes = new byte[21];
    boolean locked;

    final static int NO_TN   =         0;
    final static int PRO_TN  =         1;
    final static int PRO_TNSA =        2;
    final static int UNPRO_TN =        4;
    final static int ADM_TN  =         8;

    final static int NO_FTP  =         0;
    final static int PRO_FTP  =        1;
    final static int UNPRO_FTP =       2;
    final static int GET_FTP =         8;
    final static int PUT_FTP =        16;
    final static int DEL_FTP =        32;
}
