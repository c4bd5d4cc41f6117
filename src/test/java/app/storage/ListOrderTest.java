/*
 * Tests CollationSort.sortPermutation and ListOrder.sortAndMapIndex, which reorders an entry's
 * items in place by a library field, by reversal or by shuffle, and returns the new position of
 * the item that was selected.
 */
package app.storage;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.junit.Test;

public class ListOrderTest {

	private final ListOrder order = new ListOrder();

	@Test
	public void wordsAreSortedWithTheirPermutation() {
		final String[] words = { "b", "Яблоко", "apple", "арбуз", "", "Banana" };
		// The array is sorted in place and each permutation slot holds that word's old index; for
		// example "" was at 4, so slot 0 holds 4. Upper and lower case sort together, and Latin
		// comes before Cyrillic.
		final int[] permutation = new CollationSort().sortPermutation(words);
		assertArrayEquals(new String[] { "", "apple", "b", "Banana", "арбуз", "Яблоко" }, words);
		assertArrayEquals(new int[] { 4, 2, 0, 5, 3, 1 }, permutation);
		assertNull(new CollationSort().sortPermutation(null));
	}

	private static LibraryState library() {
		final LibraryState lib = new LibraryState();
		lib.firstStrings.addAll(Arrays.asList(new String[] { "c", "a", "b" }));
		lib.secondStrings.addAll(Arrays.asList(new String[] { "x", "Z", "y" }));
		lib.thirdStrings.addAll(Arrays.asList(new String[] { "2", "3", "1" }));
		lib.fourthStrings.addAll(Arrays.asList(new String[] { "/m/q.mp3", "/m/p.mp3", "/n/r.mp3" }));
		return lib;
	}

	private static Entry entry(int size) {
		final Entry entry = new Entry();
		for (int i = 0; i < size; i++)
			entry.items.addElement(new Integer(i));
		return entry;
	}

	private static Integer[] items(Entry entry) {
		final Integer[] result = new Integer[entry.items.size()];
		entry.items.copyInto(result);
		return result;
	}

	@Test
	public void itemsAreSortedByEachField() {
		// Fields 0 to 3 use names, artists, titles and paths; for example names c, a, b order as
		// a(1), b(2), c(0), and artists x, Z, y as x, y, Z.
		final int[][] expected = { { 1, 2, 0 }, { 0, 2, 1 }, { 2, 0, 1 }, { 1, 0, 2 } };
		for (byte field = 0; field < 4; field++) {
			final Entry entry = entry(3);
			final int selected = order.sortAndMapIndex(library(), entry, field, 0);
			assertArrayEquals("field " + field, new Integer[] {
					new Integer(expected[field][0]), new Integer(expected[field][1]), new Integer(expected[field][2]) },
					items(entry));
			assertEquals("field " + field, new Integer(0), entry.items.elementAt(selected));
		}
	}

	@Test
	public void reverseAndShuffleFollowTheSelection() {
		final Entry entry = entry(5);
		// Field 5 reverses five items, so selected item 1 lands at 5 - 1 - 1 = 3.
		assertEquals(3, order.sortAndMapIndex(null, entry, (byte)5, 1));
		assertArrayEquals(new Integer[] { new Integer(4), new Integer(3), new Integer(2), new Integer(1), new Integer(0) },
				items(entry));

		final Entry shuffled = entry(20);
		// Shuffle order is random, so only the selection and the set of items are checked.
		final int selected = order.sortAndMapIndex(null, shuffled, (byte)4, 7);
		assertEquals(new Integer(7), shuffled.items.elementAt(selected));
		final Vector sorted = new Vector(shuffled.items);
		Collections.sort(sorted);
		assertEquals(entry(20).items, sorted);
	}

	@Test
	public void smallOrMissingListsKeepTheSelection() {
		// A missing entry or a single item leaves the selection as given, even a negative one.
		assertEquals(-5, order.sortAndMapIndex(null, null, (byte)0, -5));
		assertEquals(-5, order.sortAndMapIndex(library(), entry(1), (byte)0, -5));

		// a negative selection counts as the first item
		assertEquals(2, order.sortAndMapIndex(null, entry(3), (byte)5, -1));
	}
}
