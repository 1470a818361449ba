package zz.csg.impl.constraints;

import java.util.Arrays;

import zz.utils.properties.IProperty;
import zz.utils.properties.IPropertyListener;

/**
 * A value made of ConstrainedDouble parts, X and Y first, each of which a system may hold.
 * Listeners hear of every change of a part, by a set or by a solver, as a change of the whole
 * value. The parts' systems do the vetting, so the whole has no veto of its own.
 */
public abstract class AbstractConstrainedComposite<T> extends AbstractProperty<T>
{
	private ConstrainedDouble[] itsParts;

	private IPropertyListener<Double> itsPartListener = new IPropertyListener<Double>()
	{
		public void propertyChanged(IProperty<Double> aPart, Double aOldValue, Double aNewValue)
		{
			final double[] theOldValues = values();
			theOldValues[Arrays.asList(itsParts).indexOf(aPart)] = aOldValue;
			fireChanged(create(theOldValues), get());
		}

		public void propertyValueChanged(IProperty<Double> aPart)
		{
		}
	};

	protected AbstractConstrainedComposite(double... aValues)
	{
		itsParts = new ConstrainedDouble[aValues.length];
		for (int i = 0; i < aValues.length; i++)
		{
			itsParts[i] = new ConstrainedDouble(aValues[i]);
			itsParts[i].addListener(itsPartListener);
		}
	}

	/**
	 * The whole value made from the given values of the parts.
	 */
	protected abstract T create(double[] aValues);

	protected ConstrainedDouble part(int aIndex)
	{
		return itsParts[aIndex];
	}

	public ConstrainedDouble pX()
	{
		return part(0);
	}

	public ConstrainedDouble pY()
	{
		return part(1);
	}

	public T get()
	{
		return create(values());
	}

	/**
	 * Sets the first parts in order, each through its own set().
	 */
	protected void setParts(double... aValues)
	{
		for (int i = 0; i < aValues.length; i++)
			itsParts[i].set(aValues[i]);
	}

	private double[] values()
	{
		final double[] theValues = new double[itsParts.length];
		for (int i = 0; i < itsParts.length; i++)
			theValues[i] = itsParts[i].getValue();
		return theValues;
	}
}
