/*
 * Stand-in for zz.utils.properties.IProperty, outside code: the members this library calls only.
 */
package zz.utils.properties;

/**
 * An observable value.
 */
public interface IProperty<T>
{
	T get();

	void addListener(IPropertyListener<T> aListener);

	void removeListener(IPropertyListener<T> aListener);
}
