package app.storage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

public final class SaveStore {

public static final String     DB_PLAYER2    = "kd_player_2";
public static final String     DB_PLAYER3    = "kd_player_3";

public static final byte   ID_PLAYER_STATE1  =  1;
public static final byte   ID_PLAYER_STATE2  =  2;
public static final byte   ID_PLAYER_FAVS    =  3;
public static final byte   ID_PLAYER_PATH1   =  4;
public static final byte   ID_PLAYER_PATH2   =  5;


// static constructor
static {
	// delete all record stores if there are more than three of them
	String[] stores = null;
	// When more than three stores exist, every store is removed, not just the extras.
	if ((stores = RecordStore.listRecordStores()) != null
		&& stores.length > 3) {
		
		// Each removal is attempted on its own, so one failing store does not stop the rest from
		// being deleted.
		for (int i = 0; i < stores.length; i++) {
			try {
				// delete the record store
				RecordStore.deleteRecordStore(stores[i]);
			}
			catch (Exception ex) { }
		}
	}
}

// delete a record store !!!
public static void deleteStore(String storeName) {
	try {
		// delete the record store
		RecordStore.deleteRecordStore(storeName);
	}
	catch (Exception ex) { }
}

/*
// auxiliary records 
*/

// write a record
public final String writeRecord(byte[] data, int recordID, String recordStore
, byte minNumber) {
	String errMsg = null;
	byte[] data2 = null;
	// Null and empty data are both written as this text. readRecord turns a record holding exactly
	// this text back into null, so real data equal to these bytes reads back as missing.
	byte[] defaultText = "null...".getBytes();
	
	// missing or empty data is stored as a placeholder text
	if (data == null)
		data2 = defaultText;
	else if (data.length < 1)
		data2 = defaultText;
	else
		data2 = data;
	
	RecordStore store = null;
	try {
		// open an RMS
		if ((store = RecordStore.openRecordStore(recordStore, true)) != null) {
			// make sure we have enough records
			int numRecords = store.getNumRecords();
			// setRecord only overwrites an existing record ID, so the store is padded first. Any
			// failure while padding skips the write and is returned as the error message.
			if (numRecords < minNumber)
				// add filler records to make sure at least minNumber are present
				errMsg = ensureRecords(store, minNumber);
			
			// write the data to a record
			if (errMsg == null)
				store.setRecord(recordID, data2, 0, data2.length);
			
			// close the record store
			closeStore(store);
			store = null;
			
			// return value for success == null
		}
		else
			// a store that could not be opened is a failure too
			errMsg = "RecordStore not opened: " + recordStore;
	}
	// something has gone wrong
	catch (Exception ex) {
		// The exception is turned into text so that callers see a single convention: null means
		// success and any string means failure.
		errMsg = ex.getClass().getName() + ": " + ex.getMessage();
		
		// close the record store
		closeStore(store);
		store = null;
		
	}
	
	// Null when the write succeeded.
	return errMsg;
}

// read a record
public final byte[] readRecord(int recordID, String recordStore) {
	RecordStore store = null;
	byte[] data = null;
	
	try {
		// open an RMS
		if ((store = RecordStore.openRecordStore(recordStore, false)) != null) {
			// make sure the record exists
			if (store.getNumRecords() >= recordID) {
				// read the content of that one record
				data = store.getRecord(recordID);
				
				try {
					String test = new String(data);
					// This undoes the placeholder that writeRecord stores for null or empty data.
					if (test.equals("null..."))
						data = null;
				}
				catch (Exception ex2) { }
			}
			
			// close the record store
			closeStore(store);
			store = null;
		}
	}
	catch (Exception ex) {
		// Any read failure is reported as null, the same result as a missing record.
		data = null;
		
		// close the record store
		closeStore(store);
		store = null;
		
	}
	
	return data;
}

// save vector: true ==> string/byte, false ==> integer
private String saveVector(java.util.Vector data, boolean stringVector
, byte ID, String recordStore, byte minNumber) {
	byte[] data2 = null;
	String errMsg = null;
	
	// save the data
	if (data != null & recordStore != null) {
		// convert data to byte[]
		if (stringVector)
			data2 = encodeVector(data);
		else
			data2 = integersToBytes(data);
		
		// and write the data to the record
		errMsg = writeRecord(data2, ID, recordStore, minNumber);
	}
	
	return errMsg;
}

// load vector: true ==> appends the unpacked elements to the vector
//              false ==> appends Integer elements to the vector
private void loadVector(java.util.Vector data, boolean stringVector
, byte ID, String recordStore) {
	byte[] data2 = null;
	
	// load the database
	if (data != null & recordStore != null) {
		// read the data from the record
		data2 = readRecord(ID, recordStore);
		
		// convert the byte[] to vector elements
		if (data2 != null) {
			// The flag must match the one used when saving the same record ID. Packed strings and
			// raw 4-byte integers cannot be told apart on read.
			if (stringVector)
				appendEnumeration(data, data2);
			else
				bytesToIntegers(data, data2);
		}
	}
}

// add filler records so that the records up to recordID exist
private static String ensureRecords(final RecordStore store, final int recordID) {
	String errMsg = null;
	
	try {
		// A single Byte.MAX_VALUE byte is the filler content. It is neither the placeholder text
		// nor a meaningful value.
		byte[] fillData = new byte[1];
		fillData[0] = Byte.MAX_VALUE;
		
		final int recordStart = store.getNumRecords();
		
		// Adds one record for every count from the current number up to recordID inclusive. With 0
		// records and recordID 5, six filler records are added (IDs 1 to 6), so setRecord(5, ...)
		// has an existing ID to overwrite.
		for (int record = recordStart; record <= recordID; record++) {
			store.addRecord(fillData, 0, fillData.length);
		}
	} catch (Exception e) {
		errMsg = "rms1: " + e.getMessage();
	}
	
	return errMsg;
}

// close a record store
private static void closeStore(RecordStore store) {
	try {
		if (store != null)
			store.closeRecordStore();
	}
	catch (Exception ex) { }
}

/*
// store and reload player
*/

// save the current player variables to RMS
public final void savePlayer() {
	// The layout is fixed at 12 bytes in this order. loadPlayer reads the same offsets and ignores
	// records of 11 bytes or fewer.
	final int numBytes = 12;
	byte[] data = new byte[numBytes];
	
	int byteCount = 0;
	
	// byte  0
	data[byteCount] = boolToByte(PlayerState.isSerialEnabled());
	byteCount++;
	
	// byte  1
	data[byteCount] = (byte)PlayerState.getModeSetting();
	byteCount++;
	
	// byte  2
	data[byteCount] = (byte)PlayerState.getStateSetting();
	byteCount++;
	
	// byte  3
	data[byteCount] = boolToByte(PlayerState.isBacklightEnabled());
	byteCount++;
	
	// byte  4
	data[byteCount] = boolToByte(PlayerState.isMenuEnabled());
	byteCount++;
	
	// byte  5
	data[byteCount] = boolToByte(PlayerState.isFilterEnabled());
	byteCount++;
	
	// byte  6
	data[byteCount] = boolToByte(PlayerState.isShuffleEnabled());
	byteCount++;
	
	// byte  7
	data[byteCount] = boolToByte(PlayerState.isLargeDisplayEnabled());
	byteCount++;
	
	// byte  8
	data[byteCount] = boolToByte(PlayerState.isExtraEnabled());
	byteCount++;
	
	// byte  9
	data[byteCount] = (byte)PlayerState.getLevelSetting();
	byteCount++;
	
	// byte  10
	data[byteCount] = boolToByte(PlayerState.isRichTextEnabled());
	byteCount++;
	
	// byte  11
	data[byteCount] = boolToByte(PlayerState.isDensityEnabled());
	byteCount++;
	
	// write the record to the RMS
	writeRecord(data, ID_PLAYER_STATE1, DB_PLAYER2, (byte)5);
}

// load the player variables from RMS
public final void loadPlayer() {
	byte[] data = null;
	
	// (try) to read the data
	if ((data = readRecord(ID_PLAYER_STATE1, DB_PLAYER2)) != null) {
		// Shorter records, such as the placeholder text, leave every player setting unchanged.
		if (data.length > 11) {
			int byteCount = 0;
			
			// byte  0
			PlayerState.setSerialEnabled(byteToBool(data[byteCount]));
			byteCount++;
			
			// byte  1
			PlayerState.setModeSetting(data[byteCount]);
			byteCount++;
			
			// byte  2
			PlayerState.setStateSetting(data[byteCount]);
			byteCount++;
			
			// byte  3
			PlayerState.setBacklightEnabled(byteToBool(data[byteCount]));
			byteCount++;
			
			// byte  4
			PlayerState.setMenuEnabled(byteToBool(data[byteCount]));
			byteCount++;
			
			// byte  5
			PlayerState.setFilterEnabled(byteToBool(data[byteCount]));
			byteCount++;
			
			// byte  6
			PlayerState.setShuffleEnabled(byteToBool(data[byteCount]));
			byteCount++;
			
			// byte  7
			PlayerState.setLargeDisplayEnabled(byteToBool(data[byteCount]));
			byteCount++;
			
			// byte  8
			PlayerState.setExtraEnabled(byteToBool(data[byteCount]));
			byteCount++;
			
			// byte  9
			PlayerState.setLevelSetting(data[byteCount]);
			byteCount++;
			
			// byte  10
			PlayerState.setRichTextEnabled(byteToBool(data[byteCount]));
			byteCount++;
			
			// byte  11
			PlayerState.setDensityEnabled(byteToBool(data[byteCount]));
			byteCount++;
		}
	}
}

/*
// store and reload settings
*/

// save the current settings state to RMS
public final void saveState(SettingsState state, final boolean writeMode) {
	if (state != null) {
	// Layout: 1 mode byte, 4-byte position, 1 enabled byte, 1 mode byte, 1 level byte, 4-byte
	// value and 1 state-change byte, 13 bytes in total. loadState reads back the same offsets.
	final int numBytes = 13;
	byte[] data = new byte[numBytes];
	byte[] tempArr = null;
	
	int byteCount = 0;
	
	// write the mode flag
	data[byteCount] = boolToByte(writeMode);
	byteCount++;
	
	// position
	tempArr = intToBytes(state.position);
	data[byteCount] = tempArr[0];
	byteCount++;
	data[byteCount] = tempArr[1];
	byteCount++;
	data[byteCount] = tempArr[2];
	byteCount++;
	data[byteCount] = tempArr[3];
	byteCount++;
	
	// enabled
	data[byteCount] = boolToByte(state.enabled);
	byteCount++;
	
	// mode
	data[byteCount] = state.mode;
	byteCount++;
	
	// level
	data[byteCount] = state.level;
	byteCount++;
	
	// apply the settings before the value is read
	state.applySettings();
	
	// value
	tempArr = intToBytes(state.value);
	data[byteCount] = tempArr[0];
	byteCount++;
	data[byteCount] = tempArr[1];
	byteCount++;
	data[byteCount] = tempArr[2];
	byteCount++;
	data[byteCount] = tempArr[3];
	byteCount++;
	
	// state change flag
	data[byteCount] = boolToByte(PlayerState.isStateChanged());
	byteCount++;
	
	// write the record to the RMS
	writeRecord(data, ID_PLAYER_STATE2, DB_PLAYER2, (byte)5);
	}
}

// load the settings from RMS
public final void loadState(SettingsState state) {
	byte[] data = null;
	
	// (try) to read the data
	if ((data = readRecord(ID_PLAYER_STATE2, DB_PLAYER2)) != null) {
		// At least 13 bytes are needed. Anything shorter leaves the state untouched.
		if (data.length > 12) {
			int byteCount = 0;
			
			// load the mode flag
			PlayerState.setWriteMode(byteToBool(data[byteCount]));
			byteCount++;
			
			// position
			final byte[] fourBytes = new byte[4];
			fourBytes[0] = data[byteCount];
			byteCount++;
			fourBytes[1] = data[byteCount];
			byteCount++;
			fourBytes[2] = data[byteCount];
			byteCount++;
			fourBytes[3] = data[byteCount];
			byteCount++;
			state.position = bytesToInt(fourBytes);
			
			// enabled
			state.setEnabled(byteToBool(data[byteCount]));
			byteCount++;
			
			// mode
			state.setMode(data[byteCount]);
			byteCount++;
			
			// level
			state.level = data[byteCount];
			byteCount++;
			
			// value
			fourBytes[0] = data[byteCount];
			byteCount++;
			fourBytes[1] = data[byteCount];
			byteCount++;
			fourBytes[2] = data[byteCount];
			byteCount++;
			fourBytes[3] = data[byteCount];
			byteCount++;
			// The value is restored together with the shuffle flag already loaded by loadPlayer,
			// so loadPlayer has to run before this for the flag to be current.
			state.setFlagAndValue(PlayerState.isShuffleEnabled(), bytesToInt(fourBytes));
			
			// state change flag
			PlayerState.setStateChanged(byteToBool(data[byteCount]));
			byteCount++;
		}
	}
}

/*
// write and reload string vectors
*/

// save string list
public final String saveStringList(java.util.Vector strings) {
	return saveVector(strings, true, ID_PLAYER_FAVS, DB_PLAYER2, (byte)5);
}

// load the string list
public final void loadStringList(java.util.Vector strings) {
	loadVector(strings, true, ID_PLAYER_FAVS, DB_PLAYER2);
}

/*
// save and load paths
*/

// save the paths to RMS
public final void savePaths(String path1, String path2) {
	byte[] data = null;
	
	// encode path 1 and write it to RMS
	try {
		// A null path is stored as this placeholder text so the record still holds data. loadPaths
		// turns it into "/".
		if (path1 != null)
		data = am.stringToBytes(path1);
		else
		data = am.stringToBytes("null!!!");
	}
	catch (Exception ex) { }
	
	// When encoding fails, that path record is left as it was instead of being overwritten.
	if (data != null)
		writeRecord(data, ID_PLAYER_PATH1, DB_PLAYER2, (byte)5);
	
	// encode path 2 and write it to RMS
	data = null;
	try {
		if (path2 != null)
		data = am.stringToBytes(path2);
		else
		data = am.stringToBytes("null!!!");
	}
	catch (Exception ex) { }
	
	if (data != null)
		writeRecord(data, ID_PLAYER_PATH2, DB_PLAYER2, (byte)5);
}

// load paths from RMS
public final void loadPaths(PathSettings paths) {
	if (paths != null) {
		String text = null;
		
		// load and decode path 1
		byte[] data = null;
		data = readRecord(ID_PLAYER_PATH1, DB_PLAYER2);
		try {
			if (data != null)
			text = am.bytesToString(data);
		}
		catch (Exception ex) { }
		
		// the placeholder for a missing path becomes the root
		if (text != null)
		if (text.compareTo("null!!!") == 0)
			text = "/";
		
		// Stays null when the record is missing or cannot be decoded.
		paths.path1 = text;
		
		// replace a leading DEL character with a slash
		if (paths.path1 != null && paths.path1.length() > 0)
		if (paths.path1.charAt(0) == '\u007f') {
			String rest = "";
			if (paths.path1.length() > 1)
			rest = paths.path1.substring(1);
			
			paths.path1 = null;
			paths.path1 = "/" + rest;
		}
		
		// load and decode path 2
		data = null;
		text = null;
		data = readRecord(ID_PLAYER_PATH2, DB_PLAYER2);
		
		try {
			if (data != null)
			text = am.bytesToString(data);
		}
		catch (Exception ex) { }
		
		// the placeholder for a missing path becomes the root
		if (text != null)
		if (text.compareTo("null!!!") == 0)
			text = "/";
		
		paths.path2 = text;
		
		// replace a leading DEL character with a slash
		if (paths.path2 != null && paths.path2.length() > 0)
		if (paths.path2.charAt(0) == '\u007f') {
			String rest = "";
			if (paths.path2.length() > 1)
			rest = paths.path2.substring(1);
			
			paths.path2 = null;
			paths.path2 = "/" + rest;
		}
	}
}

/*
// store and reload playlist
*/

// save the playlist (the first entry is the root group!)
public final String savePlaylist(final PlayerState player) {
	String errMsg = null;
	
	if (player != null) {
		byte[] data = null;
		int dataLength = 0;
		
		// Each piece is encoded first so the total length is known before the single output array
		// is allocated.
		java.util.Vector arrays = new java.util.Vector();
		byte[] tempArr = null;
		
		
		// save the first entry (the root group)
		tempArr = encodeGroup(player.rootItem.group);
		dataLength += tempArr.length;
		arrays.addElement(tempArr);
		
		final int entryCount = player.library.entries.size();
		for (int i = 0; i < entryCount; i++) {
			// save all entries of the playlist
			tempArr = encodeEntry(player.library.entryAt(i));
			
			dataLength += tempArr.length;
			arrays.addElement(tempArr);
		}
		
		// copy the byte vectors into one long array
		data = new byte[dataLength];
		
		byte[] arr = null;
		int dataCount = 0;
		final int numArrays = arrays.size();
		for (int i = 0; i < numArrays; i++) {
			if ((arr = (byte[])arrays.elementAt(i)) != null) {
				// copy the array
				for (int j = 0; j < arr.length; j++) {
					data[dataCount] = arr[j];
					dataCount++;
				}
			}
		}
		
		// do a garbage collection
		arrays = null;
		arr = null;
		tempArr = null;
		
		// The pieces are released before writeRecord runs, so the parts and the joined copy are
		// not both held while the store writes.
		System.gc();
		
		// write the data to a record
		errMsg = writeRecord(data, 11, DB_PLAYER3, (byte)12);
	}
	
	return errMsg;
}

// load the previously saved playlist
private void loadPlaylist(final PlayerState player) {
	byte[] data = null;
	
	// load the playlist record
	if ((data = readRecord(11, DB_PLAYER3)) != null) {
		// A single byte (or less) cannot hold a group, so the record is treated as empty.
		if (data.length > 1) {
			// decode the whole record
			final int dataLength = data.length;
			Entry entry = null;
			int start = 0;
			
			// decode the root group
			start = decodeGroup(data, start, player.rootItem.group);
			
			// decode all entries
			while (start < dataLength) {
				// decode the entry
				entry = new Entry();
				start = decodeEntry(data, start, entry);
				
				// save the entry
				player.library.entries.addElement(entry);
			}
		}
	}
}

/*
// loading and saving library
*/

// save the library
public final String saveLibrary(LibraryState library) {
	// Returned unchanged when library is null, so a null library is reported as a failure rather
	// than as success.
	String errMsg = "null...";
	
	if (library != null) {
		byte[] data = null;
		int dataLength = 0;
		
		java.util.Vector arrays = new java.util.Vector();
		byte[] tempArr = null;
		
		// save all items of the library
		final int itemCount = library.items.size();
		for (int i = 0; i < itemCount; i++) {
			tempArr = encodeItem(library.itemAt(i));
			
			dataLength += tempArr.length;
			arrays.addElement(tempArr);
		}
		
		// copy the byte vectors into one long array
		data = new byte[dataLength];
		
		byte[] arr = null;
		int dataCount = 0;
		final int numArrays = arrays.size();
		for (int i = 0; i < numArrays; i++) {
			if ((arr = (byte[])arrays.elementAt(i)) != null) {
				// copy the array
				for (int j = 0; j < arr.length; j++) {
					data[dataCount] = arr[j];
					dataCount++;
				}
			}
		}
		
		// do a garbage collection
		arrays = null;
		arr = null;
		tempArr = null;
		
		System.gc();
		
		// write the data to a record
		errMsg = writeRecord(data, 12, DB_PLAYER3, (byte)12);
	}
	
	return errMsg;
}

// load the previously saved library
private void loadLibrary(final LibraryState library) {
	
	byte[] data = null;
	
	// load the library record
	if (library != null)
		if ((data = readRecord(12, DB_PLAYER3)) != null) {
		// Items have no count prefix. They are read one after another until the data is used up,
		// so the byte layout of encodeItem and decodeItem must match exactly.
		if (data.length > 1) {
			// decode the whole record
			final int dataLength = data.length;
			Item item = null;
			int start = 0;
			
			// decode all items
			while (start < dataLength) {
				// decode each item
				item = new Item();
				start = decodeItem(data, start, item);
				
				// save the item
				library.items.addElement(item);
			}
		}
		
		// do a garbage collection
		System.gc();
	}
}

/*
// save the tables
*/

// save the tables, returns an error message or null
public final String saveTables(final LibraryState library) {
	String errMsg = null;
	
	// Each table has its own fixed record ID in the third store, from 2 to 10. The string or
	// integer flag here must match the one used for the same ID in loadAll. The saves stop at the
	// first error.
	errMsg = saveVector(library.firstStrings, true, (byte)2, DB_PLAYER3
	, (byte)12);
	
	if (errMsg == null)
		errMsg = saveVector(library.secondStrings, true, (byte)3, DB_PLAYER3
		, (byte)12);
	
	if (errMsg == null)
		errMsg = saveVector(library.thirdStrings, true, (byte)4, DB_PLAYER3
		, (byte)12);
	
	if (errMsg == null)
		errMsg = saveVector(library.fourthStrings, true, (byte)5, DB_PLAYER3
		, (byte)12);
	
	if (errMsg == null)
		errMsg = saveVector(library.firstNumbers, false, (byte)6, DB_PLAYER3
		, (byte)12);
	
	if (errMsg == null)
		errMsg = saveVector(library.secondNumbers, false, (byte)7, DB_PLAYER3
		, (byte)12);
	
	if (errMsg == null)
		errMsg = saveVector(library.thirdNumbers, false, (byte)10, DB_PLAYER3
		, (byte)12);
	
	return errMsg;
}

// save the extra tables, returns an error message or null
public final String saveExtras(final LibraryState library) {
	String errMsg = null;
	
	// IDs 8 and 9 are saved separately from saveTables but loaded together with the others in
	// loadAll.
	errMsg = saveVector(library.extraNumbers, false, (byte)9, DB_PLAYER3
	, (byte)12);
	
	if (errMsg == null)
	errMsg = saveVector(library.extraStrings, true, (byte)8, DB_PLAYER3
	, (byte)12);
	
	return errMsg;
}

// load the tables, the playlist and the library from the RMS
public final void loadAll(final PlayerState player) {
	
	// The order is only for readability. Each vector is tied to its own record ID and string or
	// integer flag.
	loadVector(player.library.firstStrings, true, (byte)2, DB_PLAYER3);
	loadVector(player.library.secondStrings, true, (byte)3, DB_PLAYER3);
	loadVector(player.library.thirdStrings, true, (byte)4, DB_PLAYER3);
	loadVector(player.library.fourthStrings, true, (byte)5, DB_PLAYER3);
	loadVector(player.library.firstNumbers, false, (byte)6, DB_PLAYER3);
	loadVector(player.library.secondNumbers, false, (byte)7, DB_PLAYER3);
	loadVector(player.library.extraStrings, true, (byte)8, DB_PLAYER3);
	loadVector(player.library.extraNumbers, false, (byte)9, DB_PLAYER3);
	loadVector(player.library.thirdNumbers, false, (byte)10, DB_PLAYER3);
	
	// load the playlist
	loadPlaylist(player);
	
	// load the library
	loadLibrary(player.library);
}

/*
// utilities
*/

// read an InputStream in full
public static byte[] readStream(final InputStream is, final long streamLength) {
	byte[] data = null;
	
	try {
		// there is an inputstream
		if (is != null) {
			// get the number of available bytes
			final int available = is.available();
			if (available != 0) {
				// read in pieces of the available size
				data = new byte[available];
			}
			else {
				// fall back to the given stream length, or a fixed piece when it is unknown
				data = new byte[streamLength > 0 ? (int)streamLength : 1024];
			}
			
			// read the data from the stream up to its end
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			int count;
			while ((count = is.read(data)) != -1)
				out.write(data, 0, count);
			
			// did we find any data?
			data = out.size() > 0 ? out.toByteArray() : null;
		}
	}
	catch (Exception ex) {
		data = null;
	}
	
	return data;
}

// byte -> boolean conversion
public static boolean byteToBool(final byte data) {
	boolean value = false;
	
	// Only exactly 1 counts as true. The filler byte and any other value read as false.
	if (data == 1)
		value = true;
	
	return value;
}

// boolean -> byte conversion
public static byte boolToByte(final boolean data) {
	byte value = 0;
	
	if (data)
		value = 1;
	
	return value;
}

// encode a vector to a byte array
// returns null if the vector is null
private static byte[] encodeVector(final java.util.Vector data) {
	byte[] data2 = null;
	
	// encode the whole vector at once
	if (data != null) {
		data2 = am.linesToBytes(data);
	}
	
	return data2;
}

// convert an integer vector to a byte array
private byte[] integersToBytes(final java.util.Vector data) {
	byte[] data2 = null;
	
	// convert the integer vector to a byte array
	if (data != null) {
		final int count = data.size();
		
		// An empty vector gives null, which writeRecord then stores as the placeholder text.
		if (count > 0) {
			// init the integer byte buffer (4 bytes per int)
			data2 = new byte[count*4];
			byte[] tempArr = null;
			
			int dataCount = 0;
			
			// copy all int elements one after another into the byte buffer
			for (int i = 0; i < count; i++) {
				// convert int to byte[4]
				tempArr = intToBytes(((Integer)data.elementAt(i)).intValue());
				
				// and copy this to the buffer
				data2[dataCount] = tempArr[0];
				dataCount++;
				data2[dataCount] = tempArr[1];
				dataCount++;
				data2[dataCount] = tempArr[2];
				dataCount++;
				data2[dataCount] = tempArr[3];
				dataCount++;
			}
			
			// do a garbage collection
			tempArr = null;
			
		}
	}
	
	return data2;
}

// int -> byte[] conversion (big endian)
public static byte[] intToBytes(final int data) {
	final byte[] bytes = new byte[4];
	
	// Stores the most significant byte first. For example, 300 (0x0000012C) becomes {0x00, 0x00,
	// 0x01, 0x2C}, and bytesToInt reverses this exactly.
	bytes[0] = (byte)( 0xff & (data >> 24) );
	bytes[1] = (byte)( 0xff & (data >> 16) );
	bytes[2] = (byte)( 0xff & (data >> 8) );
	bytes[3] = (byte)( 0xff & data );
	
	return bytes;
}

// encode an entry to byte[]
private byte[] encodeEntry(final Entry entry) {
	byte[] data = null;
	
	// encode an entry to byte[]
	if (entry != null) {
		// encode all strings and integer arrays
		byte[] encArray1 = null;
		byte[] encArray2 = null;
		
		// encode the name string
		try {
			if (entry.name != null)
				encArray1 = am.stringToBytes(entry.name);
		}
		catch (Exception ex) { }
		
		// encode integer array
		encArray2 = integersToBytes(entry.items);
		
		// get the length of all byte arrays: Boolean (1) + words: 4 * (2)
		int length = 1 + 2 * 4;
		
		if (encArray1 != null)
		length += encArray1.length;
		
		if (encArray2 != null)
		length += encArray2.length;
		
		data = new byte[length];
		byte[] tempArr = null;
		
		int byteCount = 0;
		
		// add a Boolean value here
		data[byteCount] = boolToByte(false);
		byteCount++;
		
		// copy the first word
		tempArr = intToBytes((encArray1 != null) ? encArray1.length : 0);
		data[byteCount] = tempArr[0];
		byteCount++;
		data[byteCount] = tempArr[1];
		byteCount++;
		data[byteCount] = tempArr[2];
		byteCount++;
		data[byteCount] = tempArr[3];
		byteCount++;
		
		// copy the byte record of encArray1 
		final int length1 = (encArray1 != null) ? encArray1.length : 0;
		
		for (int i = 0; i < length1; i++) {
			data[byteCount] = encArray1[i];
			byteCount++;
		}
		
		// copy the second word
		length = (encArray2 != null) ? encArray2.length : 0;
		
		tempArr = intToBytes(length);
		data[byteCount] = tempArr[0];
		byteCount++;
		data[byteCount] = tempArr[1];
		byteCount++;
		data[byteCount] = tempArr[2];
		byteCount++;
		data[byteCount] = tempArr[3];
		byteCount++;
		
		// copy the byte record of encArray2 
		final int length2 = (encArray2 != null) ? encArray2.length : 0;
		
		for (int i = 0; i < length2; i++) {
			data[byteCount] = encArray2[i];
			byteCount++;
		}
	}
	
	return data;
}

/*
 * encode a group to a byte[] array
 * (we save: members[], states[], strings)
 */
private byte[] encodeGroup(final Group group) {
	byte[] data = null;
	
	if (group != null) {
		// encode the main object
		
		// get the number of objects in the group
		final int numEntity = group.members.size();
		
		// copy all group members and group states into an array (first word: numEntity)
		if (numEntity > 0) {
			// convert both vectors to byte arrays: 1 byte per element, 4 bytes for numEntity
			final byte[] members = new byte[numEntity];
			// states must have at least as many elements as members, because it is indexed with
			// the members count.
			final byte[] states = new byte[numEntity];
			byte[] gStrings = null;
			
			final java.util.Vector strings = group.strings;
			
			// convert each Byte of both vectors(!) to bytes
			for (int i = 0; i < numEntity; i++) {
				members[i] = ((Byte)group.members.elementAt(i)).byteValue();
			}
			for (int i = 0; i < numEntity; i++) {
				states[i] = ((Byte)group.states.elementAt(i)).byteValue();
			}
			
			// encode the strings vector
			gStrings = encodeVector(strings);
			
			// init and copy the data at once (two words for the lengths)
			final int dataLength = (8 + 
			members.length + states.length
			+ gStrings.length);
			
			data = new byte[dataLength];
			byte[] tempArr = null;
			
			int byteCount = 0;
			
			// copy the first word: number of elements
			tempArr = intToBytes(numEntity);
			data[byteCount] = tempArr[0];
			byteCount++;
			data[byteCount] = tempArr[1];
			byteCount++;
			data[byteCount] = tempArr[2];
			byteCount++;
			data[byteCount] = tempArr[3];
			byteCount++;
			
			// copy all bytes
			for (int i = 0; i < numEntity; i++) {
				data[byteCount] = members[i];
				byteCount++;
			}
			for (int i = 0; i < numEntity; i++) {
				data[byteCount] = states[i];
				byteCount++;
			}
			
			final int stringsLength = gStrings.length;
			
			tempArr = intToBytes(stringsLength);
			data[byteCount] = tempArr[0];
			byteCount++;
			data[byteCount] = tempArr[1];
			byteCount++;
			data[byteCount] = tempArr[2];
			byteCount++;
			data[byteCount] = tempArr[3];
			byteCount++;
			
			for (int i = 0; i < stringsLength; i++) {
				data[byteCount] = gStrings[i];
				byteCount++;
			}
		}
		else {
			// only one int present (= num Entites)
			data = intToBytes(numEntity);
		}
	}
	
	return data;
}

/*
 * encode an item to a byte[] array
 * (we save: type, name, groups[])
 */
private byte[] encodeItem(final Item item) {
	byte[] data = null;
	int byteCount = 0;
	byte[] tempArr = null;
	
	if (item != null) {
		// encode the main object
		byte[] gString = null;
		int gStringLength = 0;
		
		// encode the name string
		if (item.info.name != null) {
			try {
			gString = am.stringToBytes(item.info.name);
			}
			catch (Exception ex) { }
			
			if (gString != null)
				gStringLength = gString.length;
		}
		
		int numEntity = 0;
		
		// encode all groups (members, states)
		java.util.Vector groups = null;
		byte[] gEntities = null;
		groups = item.groups;
		// groups must not be null. An empty vector still writes a group count of 0.
		numEntity = groups.size();
		
		if (numEntity > 0) {
			// encode each group
			final java.util.Vector gEntitiesEntries = new java.util.Vector();
			int gEntitiesLength = 0;
			
			byte[] tempArr2 = null;
			for (int j = 0; j < numEntity; j++) {
				// encode each entry
				tempArr2 = encodeGroup((Group)groups.elementAt(j));
				
				// save it to the vector
				gEntitiesLength += tempArr2.length;
				gEntitiesEntries.addElement(tempArr2);
			}
			
			// get the entries into one byte[]
			gEntities = new byte[gEntitiesLength];
			int startCount = 0;
			int i2 = 0;
			
			// copy the entries into the long array
			for (int j = 0; j < numEntity; j++) {
				// add the short entry to the global array
				tempArr2 = (byte[])gEntitiesEntries.elementAt(j);
				
				for (int i = 0; i < tempArr2.length; i++) {
					i2 = i + startCount;
					gEntities[i2] = tempArr2[i];
				}
				
				// increase the start point
				startCount += tempArr2.length;
			}
		}
		
		// init and copy the data at once (+ bytes for the string length and the number of groups)
		final int dataLength = (1 + 4 + gStringLength 
		+ 4 + ((gEntities != null) ? gEntities.length : 0) 
		);
		
		// init the array
		data = new byte[dataLength];
		
		// copy the first byte: the item type
		data[byteCount] = item.type;
		byteCount++;
		
		// copy the first word: gStringLength
		tempArr = intToBytes(gStringLength);
		data[byteCount] = tempArr[0];
		byteCount++;
		data[byteCount] = tempArr[1];
		byteCount++;
		data[byteCount] = tempArr[2];
		byteCount++;
		data[byteCount] = tempArr[3];
		byteCount++;
		
		// copy the bytes of the first array
		for (int i = 0; i < gStringLength; i++) {
			data[byteCount] = gString[i];
			byteCount++;
		}
		
		tempArr = intToBytes(numEntity);
		data[byteCount] = tempArr[0];
		byteCount++;
		data[byteCount] = tempArr[1];
		byteCount++;
		data[byteCount] = tempArr[2];
		byteCount++;
		data[byteCount] = tempArr[3];
		byteCount++;
		
		// add all bytes of the encoded groups to the array
		if (gEntities != null)
			for (int i = 0; i < gEntities.length; i++) {
				data[byteCount] = gEntities[i];
				byteCount++;
			}
	}
	
	return data;
}

// byte[4] --> int conversion (big endian)
public static int bytesToInt(final byte[] bytes) {
	int value = 0;
	
	// Reassembles the four big-endian bytes written by intToBytes. Masking each byte with 0xff
	// stops sign extension, so {0x00,0x00,0x01,0x2C} gives 300 and {0xFF,0xFF,0xFF,0xFF} gives -1.
	value = ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) |
	((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
	
	return value;
}

// append all elements of the enumeration to the string vector
private static void appendEnumeration(final java.util.Vector vector
, final byte[] data) {
	if (vector != null & data != null) {
		// unpack the elements from the byte array
		java.util.Enumeration lines = am.bytesToLines(data);
		
		// append each entry to the vector
		if (lines != null)
		while (lines.hasMoreElements()) {
			vector.addElement(lines.nextElement());
		}
	}
}

// append all elements to the integer vector
private void bytesToIntegers(final java.util.Vector vector, final byte[] data) {
	int dataCount = 0;
	if (vector != null & data != null)
		if (data.length > 0) {
			// read enough int -> byte conversions
			final byte[] fourBytes = new byte[4];
			// Trailing bytes that do not fill a whole int are ignored. For example, 10 bytes give
			// 2 integers.
			final int numInts = data.length / 4;
			int value = 0;
			
			for (int i = 0; i < numInts; i++) {
				// copy the new byte array
				fourBytes[0] = data[dataCount];
				dataCount++;
				fourBytes[1] = data[dataCount];
				dataCount++;
				fourBytes[2] = data[dataCount];
				dataCount++;
				fourBytes[3] = data[dataCount];
				dataCount++;
				
				// extract and save the integer
				value = bytesToInt(fourBytes);
				vector.addElement(new Integer(value));
			}
		}
}

// decode one entry from source[], start
// returns the new start index (start unchanged if there is not enough data)
private int decodeEntry(final byte[] source, final int start
, final Entry entry) {
	byte[] encArray1 = null;
	final byte[] fourBytes = new byte[4];
	
	int dataCount = start;
	
	// leave, if there is not enough data
	if (source != null && source.length > 8) {
		// save the number of elements
		int length = 0;
		
		// get the Boolean value here
		final boolean flag = byteToBool(source[dataCount]);
		dataCount++;
		
		// decode the first word
		fourBytes[0] = source[dataCount];
		dataCount++;
		fourBytes[1] = source[dataCount];
		dataCount++;
		fourBytes[2] = source[dataCount];
		dataCount++;
		fourBytes[3] = source[dataCount];
		dataCount++;
		
		length = bytesToInt(fourBytes);
		
		// extract the first array
		if (length > 0) {
			encArray1 = new byte[length];
			
			// copy the amount of bytes required from the array
			for (int i = 0; i < length; i++) {
				encArray1[i] = source[dataCount];
				dataCount++;
			}
			
			// decode the encoded byte array
			try {
				entry.name = am.bytesToString(encArray1);
			}
			catch (Exception ex) { }
		}
		else
			// save the value to indicate that it is unavailable
			entry.name = null;
		
		// decode the second word
		fourBytes[0] = source[dataCount];
		dataCount++;
		fourBytes[1] = source[dataCount];
		dataCount++;
		fourBytes[2] = source[dataCount];
		dataCount++;
		fourBytes[3] = source[dataCount];
		dataCount++;
		
		length = bytesToInt(fourBytes);
		
		// extract the integer array (only if the flag is not set)
		if (!flag) {
			// copy the amount of bytes required from the array
			for (int i = 0; i < length / 4; i++) {
				// extract one integer
				fourBytes[0] = source[dataCount];
				dataCount++;
				fourBytes[1] = source[dataCount];
				dataCount++;
				fourBytes[2] = source[dataCount];
				dataCount++;
				fourBytes[3] = source[dataCount];
				dataCount++;
				
				entry.items.addElement(new Integer(bytesToInt(fourBytes)));
			}
		}
	}
	
	return dataCount;
}

// decode a group from byte array data[] at position start, and fill
// the object group
// returns the index after the decoded group
private int decodeGroup(final byte[] data, final int start
, final Group group) {
	int dataCount = start;
	
	if (data != null & group != null) {
		// first set the offset pointer to the first int
		int offsetPointer = start;
		
		// use this buffer as int -> byte reconverter
		final byte[] fourBytes = new byte[4];
		
		// read the number of elements
		fourBytes[0] = data[offsetPointer];
		offsetPointer++;
		fourBytes[1] = data[offsetPointer];
		offsetPointer++;
		fourBytes[2] = data[offsetPointer];
		offsetPointer++;
		fourBytes[3] = data[offsetPointer];
		offsetPointer++;
		
		final int numGroups = bytesToInt(fourBytes);
		
		// byte -> Byte conversion
		for (int i = 0; i < numGroups; i++) {
			group.members.addElement(new Byte(data[offsetPointer]));
			offsetPointer++;
		}
		for (int i = 0; i < numGroups; i++) {
			group.states.addElement(new Byte(data[offsetPointer]));
			offsetPointer++;
		}
		
		// an empty group is stored as its element count only
		if (numGroups > 0) {
			// get the length of the byte[] arrays
			fourBytes[0] = data[offsetPointer];
			offsetPointer++;
			fourBytes[1] = data[offsetPointer];
			offsetPointer++;
			fourBytes[2] = data[offsetPointer];
			offsetPointer++;
			fourBytes[3] = data[offsetPointer];
			offsetPointer++;
			
			final int arraySize = bytesToInt(fourBytes);
			
			// recreate the strings array
			final byte[] byteArray = new byte[arraySize];
			
			// copy the bytes to byte arrays and copy them to the items
			for (int i = 0; i < arraySize; i++) {
				byteArray[i] = data[offsetPointer];
				offsetPointer++;
			}
			appendEnumeration(group.strings, byteArray);
		}
		
		dataCount = offsetPointer;
	}
	
	return dataCount;
}

// decode one complete item from byte array
// returns the new start index (start unchanged if source or item is null)
private int decodeItem(final byte[] source, final int start
, final Item item) {
	int dataCount = start;
	
	if (source != null & item != null) {
		int offsetPointer = start;
		
		// set the item type information (first byte)
		item.type = source[offsetPointer];
		offsetPointer++;
		
		// decode the first word: length of the name bytes
		byte[] fourBytes = new byte[4];
		fourBytes[0] = source[offsetPointer];
		offsetPointer++;
		fourBytes[1] = source[offsetPointer];
		offsetPointer++;
		fourBytes[2] = source[offsetPointer];
		offsetPointer++;
		fourBytes[3] = source[offsetPointer];
		offsetPointer++;
		
		final int numBytes = bytesToInt(fourBytes);
		byte[] entityBytes = null;
		
		// A name length of 0 leaves item.info.name as it was.
		if (numBytes > 0) {
			// copy the bytes into a new byte array and decode the string again
			entityBytes = new byte[numBytes];
			
			// copy the bytes
			for (int i = 0; i < numBytes; i++) {
				entityBytes[i] = source[offsetPointer];
				offsetPointer++;
			}
			
			// decode the text
			try {
				item.info.name = am.bytesToString(entityBytes);
			}
			catch (Exception ex) { }
		}
		
		// decode the second word: number of groups
		fourBytes[0] = source[offsetPointer];
		offsetPointer++;
		fourBytes[1] = source[offsetPointer];
		offsetPointer++;
		fourBytes[2] = source[offsetPointer];
		offsetPointer++;
		fourBytes[3] = source[offsetPointer];
		offsetPointer++;
		
		final int numEntities = bytesToInt(fourBytes);
		
		// decode each of these groups
		for (int i = 0; i < numEntities; i++) {
			// fill the group with the new data
			final Group group = new Group();
			offsetPointer = decodeGroup(source, offsetPointer, group);
			
			// append the decoded group to the vector
			item.groups.addElement(group);
		}
		
		dataCount = offsetPointer;
	}
	
	return dataCount;
}
}
