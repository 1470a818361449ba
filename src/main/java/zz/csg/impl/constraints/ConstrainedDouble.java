package zz.csg.impl.constraints;

import zz.csg.api.constraints.IConstrainedDouble;

/**
 * A double that listeners may veto, and that a solver reads and writes as one of its variables.
 */
public class ConstrainedDouble extends AbstractProperty<Double> implements IConstrainedDouble
{
	private double itsValue;

	/**
	 * While set, the solver's writes are skipped, since set() stores the value itself.
	 */
	private boolean itsEditing;

	public ConstrainedDouble(double aValue)
	{
		itsValue = aValue;
	}

	public Double get()
	{
		return itsValue;
	}

	/**
	 * Stores the value and tells the listeners, unless a veto refuses it.
	 */
	public void set(Double aValue)
	{
		if (canChange(itsValue, aValue))
			store(aValue);
	}

	public double getValue()
	{
		return itsValue;
	}

	/**
	 * The solver's write, which asks no veto.
	 */
	public void setValue(double aValue)
	{
		if (!itsEditing)
			store(aValue);
	}

	public void setEditing(boolean aEditing)
	{
		itsEditing = aEditing;
	}

	private void store(double aValue)
	{
		final double theOldValue = itsValue;
		itsValue = aValue;
		fireChanged(theOldValue, aValue);
	}
}
