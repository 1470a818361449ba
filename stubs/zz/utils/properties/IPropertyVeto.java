/*
 * Stand-in for zz.utils.properties.IPropertyVeto, outside code: the members this library calls only.
 */
package zz.utils.properties;

/**
 * A listener that is asked first, and may refuse a change.
 */
public interface IPropertyVeto<T> extends IPropertyListener<T>
{
	boolean canChangeProperty(IProperty<T> aProperty, T aOldValue, T aNewValue);
}
