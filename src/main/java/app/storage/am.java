package app.storage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;

// Global methods for analyze, filtering and converting texts
public final class am {
	
	// Var
	
    private static String[] knownNames;
    
	/**
	 * Key codes read through the getters below. ensureInit sets them through staticInit, and
	 * cleanup sets them to 0.
	 */
	public static byte
		/*
		 * Global key codes 
		 */
    	keyLeftSoft,
    	keyRightSoft,
    	keyClear,
    	keyEnd, 
    	keyHash,
    	keyMenuLeft,		
    	keyMenuRight,
    	keySelect;
		
	public am()
	{
		ensureInit();	
	}
	
	/**
	 * true if s is one of the names in the name list 
	 */
	public final static boolean isKnownName(
			final String s
			) {
		
		// The name list is loaded on the first call. If load returns null, it is tried again on
		// the next call. Matching is exact and case-sensitive.
		ensureInit();
		
		// Check list
        if (am.knownNames == null)
            knownNames = new NameList()
            	.load();

        if (am.knownNames != null)
            for (int i = 0; i < am.knownNames.length; i++)
                if (am.knownNames[i]
                		.compareTo(s) == 0)
                	return true;
        
        return false;
	}
		
	/**
	 * Returns the text before the second '/', 
	 * with that '/' when hasPath is set
	 */
	public final static String pathPrefix(
			final String path,
			final boolean hasPath
			) {

		ensureInit();
		
		String result;
		result = "";

		byte slashesCount;
		slashesCount = 0;
		
		for(int i = 0; i < path
					.length(); i++)
		{
			if ( path
					.charAt(i) == '/')
					slashesCount++;
			
			// Example: "/a/b/c" gives "/a", or "/a/" with hasPath. With fewer than two '/', the
			// whole text is returned.
			if ( slashesCount > 1 ) 
			{
				// add last char
				if (hasPath)
					result += path.
					charAt(i);
				
				break;
			}

			result += path
					.charAt(i);
		}

		return result;
	}

	/**
	 * Returns the text up to and including the third '/'
	 */
	public final static String pathHead(
			final String path
			) {
		ensureInit();

		String result;
		result = "";

		byte slashesCount;
		slashesCount = 0;
		
		for(int i = 0; i < path
					.length(); i++)
		{			
			result += path
					.charAt(i);

			if ( path
					.charAt(i) == '/')
				slashesCount++;	
			
			// The third '/' is appended before the loop stops. Example: "/a/b/c/d" gives "/a/b/".
			if( slashesCount > 2)
				break;
		}

		return result;
	}	


	/**
	 * Returns the path up to and including the last '/'
	 */
	public final static String parentPath(
			final String itemPath
			) {
		ensureInit();
		
		// Initialize
		if (itemPath == null)
			return null;

		int i;
		i = itemPath.length() - 1;

		// With no '/' the parent is empty. Example: "dir/file.mp3" gives "dir/".
		while (i >= 0 &&
				itemPath
				.charAt(i) != '/')
			i--;

		return itemPath.
				substring(0, i + 1);
	}
	
	/*
	 * File name after the last '/', without its extension
	 */
	public final static String baseName(
			final String fileName
			) {
		ensureInit();
		
		// Initialize
		if (fileName == null)
			return null;
		
		// An empty name is handled like null.
		if (fileName.length() < 1)
			return null;

		int s;
		s = fileName.length();

		int i;
		i = fileName.length() - 1;

		while (i >= 0 &&
				fileName
				.charAt(i) != '/')
			i--;

		// Var
		String result;
		// Example: "/music/song.mp3" gives "song".
		result =
				fileName
				.substring(i + 1, s);

		/*
		 * Cut extension
		 */
		int l;
		l = result.length() - 1;

		while (l >= 0 &&
				result
				.charAt(l) != '.')
			l--;

		// A name with no dot is kept whole
		if (l < 0)
			return result;

		return result.
				substring(0, l);
	}	

	/**
	 * Styles 1 to 5 pick the size and weight. Any other value gives the small bold system font.
	 */
	public final static Font fontByStyle(
			final int fontStyle
			) {

		ensureInit();

		Font result;
		result = null;
		
		if ( fontStyle == 1 )
		{
			result =
				Font.getFont(
						Font.FACE_SYSTEM,
						Font.STYLE_PLAIN,
						Font.SIZE_SMALL
						);
		}
		else 
			if ( fontStyle == 2 )
			{
				result = 
					Font.getFont(
							Font.FACE_SYSTEM,
							Font.STYLE_BOLD,
							Font.SIZE_MEDIUM
							);
			}
			else if ( fontStyle == 3 )
			{
				result = 
					Font.getFont(
							Font.FACE_SYSTEM,
							Font.STYLE_PLAIN,
							Font.SIZE_MEDIUM
							);
			}
			else if ( fontStyle == 4 )
			{
				result = 
					Font.getFont(
							Font.FACE_SYSTEM,
							Font.STYLE_BOLD,
							Font.SIZE_LARGE
							);
			}	
			else if ( fontStyle == 5 )
			{
				result = 
					Font.getFont(
							Font.FACE_SYSTEM,
							Font.STYLE_PLAIN,
							Font.SIZE_LARGE
							);
			}
			else
			{
				result = 
					Font.getFont(
							Font.FACE_SYSTEM,
							Font.STYLE_BOLD,
							Font.SIZE_SMALL
							);
			}

		return result;
	}	
		
	/**
	 * Current time as "HH:MM", with an hour offset added
	 */	
	public final static String formatClock(
			final byte gmtOffset
			) {		

		ensureInit();

		// Get time
		final long date;
		date = System.currentTimeMillis();

		final Calendar cal;
		cal = Calendar
				.getInstance();		

		int 
			hour,
			minute;

		final StringBuffer sb;
		sb = new StringBuffer();

		// On any failure, the text built so far is returned, possibly empty.
		try {

			cal.setTime(new Date(date));	    				  

			hour = cal.get(Calendar.HOUR_OF_DAY);
			minute = cal.get(Calendar.MINUTE);

			// Apply the hour offset 
			hour += gmtOffset;

			// The hour wraps past midnight either way: 22 plus an offset of 3 gives 25, shown as
			// "01", and 1 less 3 gives -2, shown as "22".
			if (hour > 23)
			{
				hour = hour - 24;		
			}    				
			else if (hour < 0)
			{
				hour = hour + 24;
			}

			if (hour < 10)
			{
				sb.append("0");
			}

			sb.append(hour);
			sb.append(':');

			if (minute < 10)
			{
				sb.append("0");
			}

			sb.append(minute);
		}			
		catch (final Exception e0) {	
							    			    		
		}

		return sb.toString();
	}
		
	/**
	 * true if the media manager supports the "file" protocol
	 */
	public final static boolean hasFileProtocol()
	{
		ensureInit();

		final String[] protocols;		
		// A null content type asks for the protocols of all content types.
		protocols = Manager.getSupportedProtocols(null);
						
		if (protocols != null)
		{
			for(int i = 0; i < protocols.length; i++)
			{
				if (protocols[i]
				        .compareTo("file") == 0)
					return true;
			}
		} // end for	
		
		return false;
	}	
	
	/*
	 * Seconds as "M:SS" style text; hours are shown when
	 * durationSecs is an hour or more
	 */	
	public final static String formatDuration(
			int total,
			int durationSecs
			){
		
		ensureInit();
			
		// Hours are shown when durationSecs is 3600 or more, so every position within the same
		// duration uses one layout. Example: total 125 gives "0:02:05" for a 4000 second duration
		// and "02:05" for a 300 second one.
		final boolean hoursFormat = 
				(durationSecs/60) > 59;

		final StringBuffer sb;
		sb = new StringBuffer();		
		
		String result;
		result = "00:00";
		
		// Check hours format
		if (!hoursFormat)
		{
			// "00:00" format
			result = "00:00";
		}
		else
		{
			// 0:00:00 format			
			result = "0:00:00";
		}
		
		// A zero or negative total returns the zero text chosen above.
		if  (total > 0)			
		{										

			int hours, minutes, seconds;		
			hours = 0;
			minutes = total/60;
			seconds = total%60;

			if (minutes > 59)
			{
				hours = minutes/60;
				minutes = minutes%60;
			}

			// A total of an hour or more shows hours even in the short layout: 3725 gives
			// "1:02:05".
			if (hours > 0 | hoursFormat)
			{
				sb.append(hours);
				sb.append(':');
			}

			if (minutes < 10)
				sb.append(0);

			sb.append(minutes);
			sb.append(':');

			if (seconds < 10)		
				sb.append(0);

			sb.append(seconds);
			
			result = sb.toString();
		}
			
		return result;
	}
	
	/*
	 * Maps Windows-1251 letter codes to Unicode Cyrillic, stops at 0
	 */	
	public final static String decodeCyrillic(
			final String encode
			) {

		ensureInit();
		
		// Result
		String result;

		// Check
		if (encode == null)	
			return encode;

		int symbol;

		final StringBuffer buffer;
		buffer = new StringBuffer();

		for (int i = 0; i < encode
				.length(); i++)
		{
			// 0xC0 + 0x350 = 0x410, so the range 0xC0..0xFF lands on А..я.
			symbol = encode
					.charAt(i);

			// А..я
			if (symbol >= 0xc0 &
					symbol <= 0xff)
				symbol += 0x350;

			// Ё
			if (symbol == 0xa8)
				symbol = 0x401;

			// ё
			if (symbol == 0xb8)
				symbol = 0x451;

			// A zero char ends the text, and anything after it is dropped.
			if (symbol != 0x0)
			{
				buffer.append((char) 
						symbol);	
			}
			else
				break;			    	
		}

		result = buffer
				.toString();

		return result;
	}    
	

	/*
	 * Upper case, with а..я and ё mapped first
	 */
	
	public final static String toUpperCyrillic( 
			final String string
			)
	{
		ensureInit();

		String result;
		
		if (string == null) return ""; 	
		if (string == "") return "";
		
		final StringBuffer sb;
		
		sb = new StringBuffer();
		int i;
		char ch;
		
		// To upper string		
		for (i = 0; i < string.length(); i++)
		{
			ch = string
				.charAt(i);
			
			if(
				ch >= 'а' & 
				ch <= 'я'
				)
			{
				// Within а..я the upper-case letter is 32 code points lower: 'а' (0x430) becomes
				// 'А' (0x410). toUpperCase below handles all other characters.
				ch -= 32;
			}
			else 
				if (ch == 'ё') 				
					ch = 'Ё';					

			sb.append(ch);
		}
		
		result = sb
				.toString()
				.toUpperCase();
		
		return result;			
	} 
	
	public final static String yesNo(
			final boolean check
			) 
	{
		ensureInit();
		
		if (check)
			return "Yes";
		
		return "No";
	}	    
		
	//
	// Data files
	//
		
	//
	// To write a bookmark into a file need convert
	// from text to byte. To read - backwards 
	//
	
	public final static byte[] linesToBytes(
			final Vector data
			){
		ensureInit();

		// Result
		byte[] buffer;
		buffer = null;

		StringBuffer sb;
		sb = new StringBuffer();

		// Null data gives null, not an empty array.
		if (data == null)
			return buffer;		
		
		// Limit
		final int size;		
		size = data.size() ;

		for(int i = 0; i < size; i++)
		{
			sb.append((String)
					data.elementAt(i));

			// Every line, including the last, ends with '\r'. bytesToLines splits on it.
			sb.append('\r');		
		}		
		
		final ByteArrayOutputStream byteOut;
		final DataOutputStream os;	
		
		byteOut = new ByteArrayOutputStream();
		os = new DataOutputStream(
				byteOut
				);

		try {
			// writeChars stores each char as two bytes, high byte first, which is the layout
			// bytesToString and bytesToLines read back. If an exception occurs, it is printed and
			// the bytes written so far are returned.
			os.writeChars(sb.toString());

			os.flush();
			os.close();	
		}
		catch (final Exception e1) {
			e1.printStackTrace();
		}	
		
		// Result 
		buffer  = 
			byteOut.toByteArray();

		return buffer;
	}
	
	
	public final static byte[] stringToBytes(
			final String string		
			) {
		
		ensureInit();

		int len;
		byte[] result;
		result = null;		

		if (string != null)		
		{
			len = string.length();
		
			// * 2 Because char At is 2 bytes
			result = new byte[len *2];

			try {			
			int j;
			char c0;
			char c1;
			char c2;
			char c3;
			char c;
			j = 0;

			// Ends when charAt runs past the end of the string
			for (int i = 0; i >= 0 ; i++)
			{
				// Each pass writes five chars, and the loop header steps past the fifth. The
				// result is twice the string length, high byte first. An empty string gives an
				// empty array.
				c0 = string.charAt(i);	
				result[j] = (byte)(0xFF & (c0 >> 8));
				result[j+1] = (byte)(0xFF & c0);
				j += 2;
				i++;		

				c1 = string.charAt(i);	
				result[j] = (byte)(0xFF & (c1 >> 8));
				result[j+1] = (byte)(0xFF & c1);
				j += 2;
				i++;				

				c2 = string.charAt(i);	
				result[j] = (byte)(0xFF & (c2 >> 8));
				result[j+1] = (byte)(0xFF & c2);
				j += 2;
				i++;				

				c3 = string.charAt(i);	
				result[j] = (byte)(0xFF & (c3 >> 8));
				result[j+1] = (byte)(0xFF & c3);
				j += 2;
				i++;				

				c = string.charAt(i);	
				result[j] = (byte)(0xFF & (c >> 8));
				result[j+1] = (byte)(0xFF & c);
				j += 2;
			}

			}
			catch (final Exception e0) {
			}	
		}

		return result;
	}	

	/*
	 * Big-endian two-byte chars to text
	 */	
	public final static String bytesToString(
			final byte[] input
			){
		ensureInit();
		
		final StringBuffer sb;		
		sb = new StringBuffer();		

		if (input != null)		
		{
		
		char c;
		int i;
		
		// An odd trailing byte makes input[i+1] throw. The exception ends the loop, and the chars
		// read so far are kept.
		try {
		
		for (i = 0; i < input.length ;)
		{
			// The sign extension from input[i] << 8 is cut off by the char cast, so only 16 bits
			// remain.
			c = (char) (
					(input[i] << 8) | 
					(input[i+1] & 0xff)
					);
			
			sb.append(c);
			
			i = i + 2;
		}	
		
		}
		catch (final Exception e0) {
		}
		
		}
				
		return sb.toString();
	}
	
	// Big-endian two-byte chars to lines, each line ends with '\r'
	public final static Enumeration bytesToLines(
			final byte[] buffer
			) {
		
		ensureInit();

		Enumeration result;
		result = null;

		final Vector form;
		form = new Vector();

		final StringBuffer sb;		
		sb = new StringBuffer();		

		if (
				buffer != null
				) {
			
			char c;
			
			// The bound skips an odd trailing byte. Text after the last '\r' is not returned, and
			// null input gives an empty enumeration.
			for (
					int i = 0; 
					i < ( buffer.length - 1 );
					)
			{
				c = (char) (
						( (buffer[i] << 8) |
								( buffer[i+1] & 0xff)
						)
						);				

				i = i + 2;

				if (c == '\r')
				{
					// Create line
					form.addElement(
							sb.toString()
							);

					sb.delete(0, sb.length());	
				}
				else					
					sb.append(c);				 
			}	
		}

		result = form.elements();

		return result;
	}		
	
	/*
	 * Maps some key codes to digit key codes: space to '0',
	 * -26 and -24 to '5', -13 to '4', -14 to '6', and pairs of
	 * Cyrillic letters to '1', '3', '7' and '9'.
	 * Other codes are returned as they are.
	 */	
	public final static int keyToDigit(
			final int keypressed
			) {
		ensureInit();
		
		int k;
		k = keypressed;

		// The results are the character codes of '0', '5', '4', '6', '1', '3', '7' and '9'.
		if (keypressed == 32)
			k = 48;
		else
			if (keypressed == -26 |
					keypressed == -24)
				k = 53;
		else
			if (keypressed == -13)
				k = 52;
		else
			if (keypressed == -14)
				k = 54;
		else
			if (keypressed == 1091 |
					keypressed == 1082)
				k = 49;
		else
			if (keypressed == 1075 |
					keypressed == 1096)
				k = 51;
		else
			if (keypressed == 1095 |
					keypressed == 1089)
				k = 55;
		else
			if (keypressed == 1090 |
					keypressed == 1100)
				k = 57;
		
		return k;
	}
			
	/*
	 * Lower-cases the last three characters of names longer than four
	 */	
	
	public final static String lowerTail(
			final String name
			) 
	{

		ensureInit();

		String result;
		result = null;

		int size;

		if (name != null ) {
			size = name.length();

			// Example: "Track01.MP3" gives "Track01.mp3". Names of four chars or fewer come back
			// unchanged, and null stays null.
			if (size > 4){
				result =
					name
					.substring(0, size -3);	

				// Extension
				result = result + 
						name.substring(size - 3).toLowerCase();	

				System.out.println(result);

			}
			else
				result = name;
		}	

		return result;
	}    	

	/**
	 * Every accessor runs ensureInit first, so a read sees the defaults from staticInit.
	 */
	public static final byte getKeyLeftSoft() {
		ensureInit();
		return keyLeftSoft;
	}

	public static final void setKeyLeftSoft(byte value) {
		ensureInit();
		am.keyLeftSoft = value;
	}

	public static final byte getKeyRightSoft() {
		ensureInit();
		return keyRightSoft;
	}

	public static final void setKeyRightSoft(byte value) {
		ensureInit();
		am.keyRightSoft = value;
	}

	public static final byte getKeyClear() {
		ensureInit();
		return keyClear;
	}

	public static final void setKeyClear(byte value) {
		ensureInit();
		am.keyClear = value;
	}

	public static final byte getKeyEnd() {
		ensureInit();
		return keyEnd;
	}

	public static final void setKeyEnd(byte value) {
		ensureInit();
		am.keyEnd = value;
	}

	public static final byte getKeyHash() {
		ensureInit();
		return keyHash;
	}

	public static final void setKeyHash(byte value) {
		ensureInit();
		am.keyHash = value;
	}

	public static final byte getKeyMenuLeft() {
		ensureInit();
		return keyMenuLeft;
	}

	public static final void setKeyMenuLeft(byte value) {
		ensureInit();
		am.keyMenuLeft = value;
	}

	public static final byte getKeyMenuRight() {
		ensureInit();
		return keyMenuRight;
	}

	public static final void setKeyMenuRight(byte value) {
		ensureInit();
		am.keyMenuRight = value;
	}

	public static final byte getKeySelect() {
		ensureInit();
		return keySelect;
	}

	public static final void setKeySelect(byte value) {
		ensureInit();
		am.keySelect = value;
	}

	public static final String[] getKnownNames() {
		ensureInit();
		return knownNames;
	}

	public static final void setKnownNames(String[] value) {
		ensureInit();
		am.knownNames = value;
	}
	
	// Default key codes
	public final static void staticInit() {
		// Runs once from ensureInit. cleanup resets these to 0.
		keyLeftSoft = -6;
		keyRightSoft = -7;

		keyClear = -13;
		keyEnd = -14;
		keyHash = -11;

		keyMenuLeft = -36;
		keyMenuRight = -37;
		keySelect = -39;
	}
	
	public static int initState = 0;
	public static Thread initThread;

	/**
	 * initState: 0 not started, 1 running, 2 done, 3 failed. The first caller runs staticInit, and
	 * other threads wait on the monitor until the state changes.
	 */
	public static void ensureInit() {
		try {
			if (initState == 2) return;

			// A call made by the initializing thread itself returns at once instead of waiting on
			// its own work.
			if (initThread == Thread.currentThread()) return;

			Class cls = Class.forName("app.storage.am");

			synchronized (cls) {
				// Something is happening, we just wait
				while (initState == 1)
				{
					try {
						cls.wait();
					} catch (InterruptedException e) {
						// do nothing
					}
				}

				// Are we there yet?
				if (initState == 2) return;
				
				// Maybe an exception was thrown?
				if (initState == 3) throw new Exception();		
				
				// Nope. Gotta do the work ourselves.
				initState = 1;
				initThread = Thread.currentThread();
			}

			try {
				staticInit();
			}
			catch (Exception e) {
				// State 3 stays until cleanup, so every later call throws.
				initState = 3;	
				e.printStackTrace();
			}

			if (initState == 3) {
				// there was an exception
				synchronized (cls) {
					initThread = null;
					cls.notifyAll();
				}
				throw new RuntimeException();
			}		

			//Done!
			synchronized (cls) {
				// The state is set to 2 and waiters are notified under the same monitor, so no
				// waiter misses the change.
				initState = 2;
				cls.notifyAll();
			}

			initThread = null;		
		}
		catch (Throwable t) {
			// rethrow passes on the original Throwable unchanged, checked or not.
			throw rethrow(t);
		}
	}
	
	public static void cleanup() {
		keyLeftSoft = 0;
		keyRightSoft = 0;
		keyClear = 0;
		keyEnd = 0;
		keyHash = 0;
		keyMenuLeft = 0;
		keyMenuRight = 0;
		keySelect = 0;
		knownNames = null;

		// State 0 makes the next call run staticInit again.
		initState = 0;
		initThread = null;
	}

	// Throws any Throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so no checked exception has to be declared.
		throw (T) thrown;
	}
}
