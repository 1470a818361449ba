/*
 * Stand-in for zz.utils.properties.IRWProperty, outside code: the members this library calls only.
 */
package zz.utils.properties;

/**
 * An observable value that can be set.
 */
public interface IRWProperty<T> extends IProperty<T>
{
	void set(T aValue);
}
