package app.storage;

public final class g {
	/**
	 * Text table, filled by loadStrings
	 */

	public static String[] strings;
	public static int initState;
	public static Thread initThread;

	public g() {
		ensureInit();
	}

	public static void loadStrings() {

		ensureInit();

		final int length;
		// The table always has 226 slots. Extra lines in the source are ignored.
		length = 226;

		strings = new String[length];

		// Var 
		int stringsIndex;

		int i;
		int k;
		int startString;
		int l;

		String text;

		final StringSource table;
		table = new StringSource();
		
		text = table.read(0);
					
		// Slots past the last '\r' stay null. Only a null source fills every slot with "?".
		if (text != null)
		{
			// Initialize position 
			startString = 0;
			stringsIndex = 0;
			l = text.length();

			// Each line ends with '\r' and one more character
			for(k = 0; 
					k < l & 
					stringsIndex < length; 
					k++)
			{	
				// Each '\r' closes an entry, and the char after it is skipped. Example:
				// "A\r\nB\r\n" gives "A" and "B".
				if (text.charAt(k) == '\r')
				{
					// When no text precedes the '\r', the entry becomes "???".
					if (startString < k)
					{

						strings[stringsIndex] = 
								text.substring(startString, k);
					}
					else
					{
						// Write default template
						strings[stringsIndex] = "???";
					}

					startString = k + 1;
					k++;
					startString++;

					stringsIndex++;
				}
			} // String for

			System.gc();
		}
		else 
		{
			// Do not leave NULL
			for(i = 0; i < length; i++)
				strings[i] = "?";
		}
	}

	public static final String[] getStrings() {
		ensureInit();
		return strings;
	}

	public static final void setStrings(String[] value) {
		ensureInit();
		g.strings = value;
	}
	
	/*
	 * Runs the class setup once; other threads wait until it is done
	 */
	public static void ensureInit() {
		try {
			// There is no setup step here: the first caller only moves the state to 2, and other
			// threads wait for that.
			if (initState == 2) return;

			if (initThread == Thread.currentThread()) return;
			
			Class cls = Class.forName("app.storage.g");
			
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
				initState = 2;
				cls.notifyAll();
			}

			initThread = null;
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	} 

	public static void cleanup() {
		strings = null;

		initState = 0;
		initThread = null;
	}

	// Throws any Throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
