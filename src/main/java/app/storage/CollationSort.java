/*
 * Reorders an array of strings in place and returns, for each new position, the index the string
 * held before sorting. Each pass of sortPermutation first picks a candidate from the rest of the
 * array by comparing only the first letters of upper-cased copies. It then moves that candidate
 * toward the front while its fully upper-cased form compares smaller than its neighbour's. Every
 * swap of a string is repeated on the index array, so the two stay aligned.
 */
package app.storage;

/**
 * Sorts strings and returns the resulting permutation of their indexes.
 */
public final class CollationSort {

    /* 
     * Upper case, with а..я mapped to А..Я first
     */
    private static String normalizeCyrillic(
            final String word
            ) {

        String result;
        result = word;

        if (result == null)
        {
            return "";
        }
        
        // This is a reference comparison. An empty string that is a different object falls
        // through, and the loop below still yields an empty result.
        if (result=="")
        {
            return "";
        }
                
        final StringBuffer sb;
        sb = new StringBuffer();
        int i;
        char ch;

        // To upper string		
        for (i = 0; i < result.length(); i++)
        {
            ch = result
                .charAt(i);

            if(
                ch >= 'а' & 
                ch <= 'я'
                )
            {
                // Subtracting 32 moves а..я (U+0430..U+044F) onto А..Я (U+0410..U+042F), so 'б'
                // becomes 'Б'. toUpperCase below then handles the other letters.
                ch -= 32;
            }

            sb.append(ch);
        }

        result = sb.toString();

        return result.toUpperCase();
    } 

    private static String[] normalizeAll(
            final String[] words
            ) {

        String[] result;
        result = null;

        if (words == null)
        {
            return null ;
        }

        // New words
        result = new String[words.length];

        // Each word goes through am.toUpperCyrillic, so a null element becomes "". The length
        // checks in sortPermutation then see an empty string instead of null.
        for(int i = 0; i < result.length; i++)
        
            result[i] = 
                am
                    .toUpperCyrillic(
                        words[i]
                            );
          
        return result;
    }

    //
    // Public
    //

    /**
     * return permutation p such that words[p[0]] ≤ words[p[1]] ≤ ... ≤
     * words[p[N-1]] words index from 0.
     * The words array itself is reordered as well.
     */
    public final int[] sortPermutation(
            final String[] words
            ) {

        if (words == null)
        {
            return null;
        }
        
        final int[] index;
        // index[j] starts as j. Identical swaps keep it equal to the original position of
        // sorted[j].
        index = identityIndex(words.length);

        // unsorted strings, sorted in place
        final String[] sorted;
        // sorted aliases words, so the caller's array is reordered too.
        sorted = words;

        // upper-cased copies, used to pick a candidate by its first letter
        final String[] shadow;
        shadow = normalizeAll(words);

        final int l;
        l = words.length;

        // Sort main
        for(int i = 0; i < l; i++)
        {
            int fMin;
            fMin = i;

            String fWord;
            fWord = shadow[i];
            
            // An empty shadow word keeps its place, and no search runs for it.
            if (fWord.length() != 0)
            {
                for(int k = i + 1; k < l; k++)
                {
                    final String elementTwo;
                    elementTwo = shadow[k];

                    // empty strings go first
                    if (elementTwo.length() == 0)
                    {
                        // An empty candidate is taken at once and ends the search, which puts it
                        // ahead of non-empty words.
                        fMin = k;
                    
                        break;
                    }
                    
                    // Only first characters are compared. Because the test is strict, ties keep
                    // the earlier candidate.
                    if (fWord.charAt(0) > elementTwo.charAt(0))
                    {
                        fMin = k;
                        fWord = shadow[k];
                    }

                } // Sort string
            }
            else
            {
                fMin = i;
            }

            // Both arrays are swapped at the same two positions, so index stays aligned with
            // sorted.
            swapStrings(sorted, i, fMin);
            swapInts(index, i, fMin);
            
            // Move the new element down while it is smaller than its neighbour
            if (i > 0)
            {                
                int k;
                k = i;    

                String elementOne;
                String elementTwo;
                elementOne = normalizeCyrillic(sorted[k]); 
                elementTwo = normalizeCyrillic(sorted[k - 1]);

                k--;

                // compareTo is evaluated before k >= 0. After a swap at k = 0 the pair is not
                // recomputed, and the following k-- to -1 ends the loop.
                for (; elementOne.compareTo(elementTwo) < 0 && k >= 0; k--)
                {
                    swapStrings(sorted, k, k + 1);
                    swapInts(index, k, k + 1);

                    if (k > 0)
                    {
                        elementOne = normalizeCyrillic(sorted[k]); 
                        elementTwo = normalizeCyrillic(sorted[k - 1]);
                    }
                } // loop index down                
            }
        } // loop index main

        return index;
    }
    
    private static int[] identityIndex(
            final int size
            ) {
        final int[] result;
        result = new int[size];
        for (int i = 0; i < size; i++)
            result[i] = i;

        return result;
    }

    private static void swapStrings(
            final String[] arr,
            final int i,
            final int k
            ) {
        final String aux;
        aux = arr[k];
        arr[k] = arr[i];
        arr[i] = aux;
    }

    private static void swapInts(
            final int[] arr,
            final int i,
            final int j
            ) {
        final int aux;
        aux = arr[j];
        arr[j] = arr[i];
        arr[i] = aux;
    }
} // end CollationSort
