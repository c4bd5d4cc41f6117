package app.storage;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class AmTest {

	@Test
	public void paths() {
		assertEquals("/a", am.pathPrefix("/a/b/c", false));
		assertEquals("/a/", am.pathPrefix("/a/b/c", true));
		assertEquals("/a", am.pathPrefix("/a", true));
		assertEquals("/a/b/", am.pathHead("/a/b/c/d"));
		assertEquals("/a/b", am.pathHead("/a/b"));
		assertEquals("dir/", am.parentPath("dir/file.mp3"));
		assertNull(am.parentPath(null));
		assertEquals("song", am.baseName("/music/song.mp3"));
		assertEquals("song", am.baseName("song.mp3"));
		assertEquals("song", am.baseName("/music/song"));
		assertNull(am.baseName(""));
	}

	@Test
	public void times() {
		assertEquals("0:02:05", am.formatDuration(125, 4000));
		assertEquals("02:05", am.formatDuration(125, 300));
		assertEquals("1:02:05", am.formatDuration(3725, 300));
		assertEquals("00:00", am.formatDuration(0, 300));
		assertEquals("0:00:00", am.formatDuration(-1, 4000));

		final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		final String before = format.format(new Date(System.currentTimeMillis() + 3600000L));
		final String clock = am.formatClock((byte)1);
		final String after = format.format(new Date(System.currentTimeMillis() + 3600000L));
		assertTrue(clock, clock.equals(before) || clock.equals(after));

		// an offset that takes the hour below zero wraps back to the day before
		final int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
		assertTrue(am.formatClock((byte)-(hour + 1)).startsWith("23:"));
	}

	@Test
	public void cyrillic() {
		assertEquals("\u0410\u044f\u0401\u0451x", am.decodeCyrillic("\u00c0\u00ff\u00a8\u00b8x\u0000y"));
		assertNull(am.decodeCyrillic(null));
		assertEquals("АБВ ЁЖ XYZ", am.toUpperCyrillic("абв ёж xyz"));
		assertEquals("", am.toUpperCyrillic(null));
	}

	@Test
	public void textAndBytes() {
		final Vector lines = new Vector();
		lines.addElement("a");
		lines.addElement("");
		lines.addElement("Бв");
		final Enumeration back = am.bytesToLines(am.linesToBytes(lines));
		for (int i = 0; i < lines.size(); i++)
			assertEquals(lines.elementAt(i), back.nextElement());
		assertFalse(back.hasMoreElements());
		assertNull(am.linesToBytes(null));
		// text after the last '\r' is dropped
		assertFalse(am.bytesToLines(am.stringToBytes("tail")).hasMoreElements());

		assertArrayEquals(new byte[] { 0, 'H', 4, 0x11, 0, 'i', 0, '!', 0, '?', 0, '7', 0, '.' }, am.stringToBytes("H\u0411i!?7."));
		assertEquals("H\u0411i!?7.", am.bytesToString(am.stringToBytes("H\u0411i!?7.")));
		assertEquals(0, am.stringToBytes("").length);
		assertNull(am.stringToBytes(null));
		// an odd trailing byte is dropped
		assertEquals("A", am.bytesToString(new byte[] { 0, 'A', 0 }));
	}

	@Test
	public void keys() {
		assertEquals('0', am.keyToDigit(32));
		assertEquals('5', am.keyToDigit(-24));
		assertEquals('4', am.keyToDigit(-13));
		assertEquals('6', am.keyToDigit(-14));
		assertEquals('1', am.keyToDigit(1082));
		assertEquals('3', am.keyToDigit(1075));
		assertEquals('7', am.keyToDigit(1089));
		assertEquals('9', am.keyToDigit(1100));
		assertEquals(100, am.keyToDigit(100));

		am.cleanup();
		assertEquals(-6, am.getKeyLeftSoft());
		assertEquals(-7, am.getKeyRightSoft());
		assertEquals(-13, am.getKeyClear());
		assertEquals(-14, am.getKeyEnd());
		assertEquals(-11, am.getKeyHash());
		assertEquals(-36, am.getKeyMenuLeft());
		assertEquals(-37, am.getKeyMenuRight());
		assertEquals(-39, am.getKeySelect());
		am.cleanup();
		assertEquals(0, am.keyLeftSoft);
		assertEquals(0, am.keySelect);
		assertEquals(0, am.initState);
	}

	@Test
	public void device() throws Exception {
		Emulator.start();
		final Font large = am.fontByStyle(4);
		assertEquals(Font.STYLE_BOLD, large.getStyle());
		assertEquals(Font.SIZE_LARGE, large.getSize());
		final Font other = am.fontByStyle(0);
		assertEquals(Font.STYLE_BOLD, other.getStyle());
		assertEquals(Font.SIZE_SMALL, other.getSize());
		// the emulator's media Manager names no protocol
		assertFalse(am.hasFileProtocol());
	}

	@Test
	public void smallTexts() {
		assertEquals("Yes", am.yesNo(true));
		assertEquals("No", am.yesNo(false));
		assertEquals("Track01.mp3", am.lowerTail("Track01.MP3"));
		assertEquals("A.MP", am.lowerTail("A.MP"));
		assertNull(am.lowerTail(null));
	}
}
