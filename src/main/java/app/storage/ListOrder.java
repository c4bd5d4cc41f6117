package app.storage;

import java.util.Random;
import java.util.Vector;

/**
 * Reorders the item list of an entry and keeps track of one selected index.
 */
public final class ListOrder {

	/*
	 * Reorders entry.items and returns the new position of the item
	 * that was at mapIndex.
	 * field 0..3: sort by nameAt, artistAt, titleAt or the base name of pathAt
	 * field 4: shuffle, field 5: reverse
	 */
	public final int sortAndMapIndex(	
			final LibraryState	lib,
			final Entry entry,
			final byte field,
			final int mapIndex
			){		
		// Returns the selected item's new position. The selection is followed through every
		// reorder, so the caller can keep the same item selected.
		int result;
		result = mapIndex;		
		
		// Check not to work incorrectly
		if (entry == null) return result;
		// With fewer than two items nothing moves, and mapIndex comes back exactly as it was
		// passed, negative or not.
		if (entry.items.size() < 2) return result; // nothing to sort	
		// From here on, a negative selection is treated as the first item.
		if (result < 0) result = 0;
				
		// Simple intercept for reverse and shuffle
		if (field == 5)
		{
			result = ListOrder.reverseVector(
					entry.items,
					result
					);
			if (result < 0) result = 0;
			return result;
		}		
		
		if (field == 4)
		{
			result = ListOrder.shuffleVector(
					entry.items,
					result
					);
			if (result < 0) result = 0;
			return result;
		}		
		
		final int itemsSize;
		itemsSize = entry.items.size();		
		
		// Темп для сортировки 
		final String[] list = new String[itemsSize];

		// Any other field leaves every key null. The sort treats a null key like an empty string.
		if (field == 3)
		{
			// base name of the path
			for(int i2 = 0; i2 < itemsSize; i2++)
			{				
				list[i2] = 
					am.baseName(
							lib.pathAt(
									(Integer)
									entry.items.elementAt(i2)
									)
							);
			}		
		}
		else if (field == 2)
		{
			for(int i2 = 0; i2 < itemsSize; i2++)
			{
				list[i2] = 					
					lib.titleAt(
							(Integer)
							entry.items.elementAt(i2)
							);	
			}		
		}
		else if (field == 1)
		{
			for(int i2 = 0; i2 < itemsSize; i2++)
			{
				list[i2] = 					
					lib.artistAt(
							(Integer)
							entry.items.elementAt(i2)
							);					
			}		
		}
		else if (field == 0)
		{
			for(int i2 = 0; i2 < itemsSize; i2++)
			{
				list[i2] =  
					lib.nameAt(
							(Integer)
							entry.items.elementAt(i2)
							);					
			}		
		}
									
		// Sort and map index
		final CollationSort cs;
		cs = new CollationSort();
		
		final int[] order;
		order = cs.sortPermutation(list);		
				
		// Create result
		int mapIndexNew;
		mapIndexNew = result;
		
		final Vector forward;
		forward = new Vector();
				
		for(int i2 = 0; i2 < itemsSize; i2++)
		{
			// Change list
			forward.addElement(
					entry.items.elementAt(order[i2])
					);
			
			// order[i2] is the old position of the item now at i2, so a match gives the new
			// position. Example: order {2, 0, 1} with selection 0 gives 1.
			if (order[i2] == result)
				// find next index
				mapIndexNew = i2;			
		}
								
		// Replace items
        entry.items = null;
        // The entry gets a new Vector. A reference to the old one still sees the old order.
        entry.items = forward;		
        
        if (mapIndexNew < 0)
        	mapIndexNew = 0;	
        
		return mapIndexNew; 
	}

	// Reverses the items in place and returns the mirrored index
	private static final int reverseVector(
			final Vector items,
			final int mapIndex
			) {
	
		int result;
		result = mapIndex;		
		
		if (items == null) 
			return result;
		
		final int 
			size;

		int
			count;

		size = items.size();	
		count = size - 1;

		/*
		 * Swap values with reverse index
		 * */
		for(int i = 0; i < count; i++, count--)
		{
			final 
				Object 
					temp;

			temp = items.elementAt(i);

			items.setElementAt(
					items.elementAt(count),
					i
					);

			items.setElementAt(
					temp,
					count
					);			
		}

		// Mirrored position: with size 5, index 1 becomes 3.
		result = size - mapIndex - 1;

		return result;
	}	

	// Swaps every item with a random one and follows the selected index
	private static final int shuffleVector(
			final Vector items,
			final int mapIndex
			) {
		int result;
		result = mapIndex;		

		final int 
			itemsSize;
		
		itemsSize = items.size();	
			
		final Random rnd;
		int index;
		rnd = new Random();
		
		/*
		 * Change the values based on rnd 
		 */
		for(int i = 0; i < itemsSize; i++)
		{					
			// The remainder lies in -(size-1)..size-1, so flipping the sign gives a valid index.
			index = rnd.nextInt() % itemsSize; 
			if (index < 0)	
				index = -1*index;
			
			// Swap item
			final 
				Object 
					temp;

			temp = items.elementAt(i);

			items.setElementAt(
					items.elementAt(index),
					i
					);

			items.setElementAt(
					temp,
					index
					);

			// Follow the selected item through the swap: it moves from i to index, or from index
			// to i.
			if (i == result)	
				result = index;
			else 
				if (index == result)
					result = i;	
		}		

		return result;
	}		
} // end ListOrder
