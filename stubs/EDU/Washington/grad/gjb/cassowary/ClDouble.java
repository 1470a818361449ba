/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

/**
 * A coefficient of a linear expression.
 */
public class ClDouble
{
	private double itsValue;

	public ClDouble(double aValue)
	{
		itsValue = aValue;
	}

	public double doubleValue()
	{
		return itsValue;
	}
}
