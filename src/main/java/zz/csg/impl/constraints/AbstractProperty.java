/*
 * Keeps the listeners of a read-write property: a subclass calls canChange before storing, so any
 * listener that is also an IPropertyVeto may refuse the value, and fireChanged afterwards to tell
 * every listener.
 */
package zz.csg.impl.constraints;

import java.util.ArrayList;
import java.util.List;

import zz.utils.properties.IPropertyListener;
import zz.utils.properties.IPropertyVeto;
import zz.utils.properties.IRWProperty;

/**
 * The listener plumbing shared by the constrained properties.
 */
public abstract class AbstractProperty<T> implements IRWProperty<T>
{
	/**
	 * A listener added twice is asked and told twice, and removeListener takes out one entry.
	 */
	private List<IPropertyListener<T>> itsListeners = new ArrayList<IPropertyListener<T>>();

	public void addListener(IPropertyListener<T> aListener)
	{
		itsListeners.add(aListener);
	}

	public void removeListener(IPropertyListener<T> aListener)
	{
		itsListeners.remove(aListener);
	}

	/**
	 * Asks each veto among the listeners; false as soon as one refuses.
	 */
	protected boolean canChange(T aOldValue, T aNewValue)
	{
		// Plain listeners are skipped, so with no vetoes the change is allowed.
		for (IPropertyListener<T> theListener : itsListeners)
		{
			if (theListener instanceof IPropertyVeto && !((IPropertyVeto<T>)theListener).canChangeProperty(this, aOldValue, aNewValue))
				return false;
		}
		return true;
	}

	protected void fireChanged(T aOldValue, T aNewValue)
	{
		for (IPropertyListener<T> theListener : itsListeners)
			theListener.propertyChanged(this, aOldValue, aNewValue);
	}
}
