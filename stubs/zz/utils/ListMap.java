/*
 * Stand-in for zz.utils.ListMap, outside code: the members this library calls only.
 */
package zz.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A map from a key to a list of values.
 */
public class ListMap<K, V> extends HashMap<K, List<V>>
{
	/**
	 * Appends the value to the key's list and returns that list.
	 */
	public List<V> add(K aKey, V aValue)
	{
		final List<V> theList = getList(aKey);
		theList.add(aValue);
		return theList;
	}

	/**
	 * The key's list, created empty if the key has none.
	 */
	public List<V> getList(K aKey)
	{
		return computeIfAbsent(aKey, k -> new ArrayList<V>());
	}
}
