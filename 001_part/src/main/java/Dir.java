import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
    Dir extends File, adding methods to handle both the files and sub-directories of a Directory.
*/

public class Dir extends File
{
public String[] filenames;
public String[] moddates;
public int count;

// Build a new one from a pathname

public Dir(String pathname) throws IllegalArgumentException
  {
  super(pathname);
  if(!this.exists())
    {
    // If mkdir fails without an exception, the isDirectory check below raises instead.
    try{mkdir();} catch (SecurityException mkse)
      {throw new IllegalArgumentException("Cannot create "+this.toString());}
    }
  if(!this.isDirectory()) 
    throw new IllegalArgumentException(this.toString()+" not a directory");
  listDir();
  }

// Build a new one from a parent directory and a file name.

public Dir(String parent, String child) throws IllegalArgumentException
  {
  super(parent,child);
  if(!this.exists())
    {
    try{mkdir();} catch (SecurityException mkse)
      {throw new IllegalArgumentException("Cannot create "+this.toString());}
    }
  if(!this.isDirectory()) 
    throw new IllegalArgumentException(this.toString()+" not a directory");
  listDir();
  }

// This routine will fill the directory's filenames and moddates arrays. 
       
private void listDir() throws IllegalArgumentException
  {
  int i;
  filenames=this.list();
  // filenames and moddates are parallel: moddates[i] is the time of filenames[i].
  count=filenames.length;
  moddates=new String[count];
  for(i=0;i<count;i++)
    {
    File tf=new File(this.getPath(),filenames[i]);
    moddates[i]=datetime(tf.lastModified());
    }
  }
  
// The datetime routine will convert the long date returned by lastModified
// into a standard ASCII date and time format.

public static String datetime(final long modtime)
  {
  // The fixed pattern replaces the SHORT style; an unknown zone ID in fwmain.timezone gives GMT,
  // where time 0 prints "1970/01/01 00:00:00".
  DateFormat formatter=DateFormat.getDateTimeInstance(
                             DateFormat.SHORT,DateFormat.SHORT);
  formatter.setTimeZone(TimeZone.getTimeZone(fwmain.timezone));
  String datestr="yyyy/MM/dd HH:mm:ss";
  ((SimpleDateFormat)formatter).applyPattern(datestr);
  return(formatter.format(new Date(modtime)));
  }
}
