/*
 * Sorts an object array in place by case-insensitive comparison of each element's toString. It
 * uses recursive quicksort with the middle element as pivot.
 */
package jHelp.index;

public class htmlQSortAlgorithm 
{
    htmlQSortAlgorithm() {}

    /**
     * Uses a Hoare-style partition. For [b, A, c] the pivot is A; i stops at b and j at A, they
     * swap to give [A, b, c], and only the range 1..2 is sorted again. Null elements throw, and
     * strings that differ only in case end up in no fixed order.
     */
    void QuickSort(Object[] a, int lo, int hi) 
    {
		int i=lo;
		int j=hi;
		if (hi > lo)
		{
			Object x=a[(lo+hi)/2];
			
			//  partition
			do {
				while (i<hi && a[i].toString().toLowerCase().compareTo 
					   (x.toString().toLowerCase()) < 0) i++; 
				
				while (j>lo && a[j].toString().toLowerCase().compareTo 
					   (x.toString().toLowerCase()) > 0) j--; 
				
				if (i<=j) 
				{ 
					swap (a,i,j);
					i++; 
					j--;
				}
			} while (i<=j);
			
			//  recursion
			if (lo<j) QuickSort(a, lo, j);
			if (i<hi) QuickSort(a, i, hi);
		}
    }
    
    /**
     * An empty array gives hi of -1, so QuickSort returns at once.
     */
    public static void sort (Object[] a) 
    { 
		new htmlQSortAlgorithm().QuickSort(a, 0, a.length-1); 
    }

	private int compare (Object a, Object b) 
	{ 
		return a.toString().toLowerCase().compareTo (b.toString().toLowerCase());
	}

	private void swap (Object[] a, int i, int j) 
	{
		Object h = a[i]; a[i] = a[j]; a[j] = h; 
	}
}
