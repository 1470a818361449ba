/*
 * Stand-in for zz.utils.properties.IPropertyListener, outside code: the members this library
 * calls only.
 */
package zz.utils.properties;

/**
 * Told when a property's value changes.
 */
public interface IPropertyListener<T>
{
	void propertyChanged(IProperty<T> aProperty, T aOldValue, T aNewValue);

	/**
	 * The value object itself changed while staying the same object.
	 */
	void propertyValueChanged(IProperty<T> aProperty);
}
