/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

import java.util.Hashtable;
import java.util.Map;

/**
 * A sum of terms, each a coefficient times a variable, plus a constant.
 */
public class ClLinearExpression
{
	private Hashtable<IVariable, ClDouble> itsTerms = new Hashtable<IVariable, ClDouble>();
	private double itsConstant;

	public ClLinearExpression(double aConstant)
	{
		itsConstant = aConstant;
	}

	public ClLinearExpression(IVariable aVariable)
	{
		itsTerms.put(aVariable, new ClDouble(1));
	}

	/**
	 * Adds aFactor times the given expression to this one, and returns this one. A term whose
	 * coefficient comes to zero is dropped.
	 */
	public ClLinearExpression addExpression(ClLinearExpression aExpression, double aFactor)
	{
		itsConstant += aFactor * aExpression.itsConstant;
		for (Map.Entry<IVariable, ClDouble> theEntry : aExpression.itsTerms.entrySet())
		{
			final ClDouble theOld = itsTerms.get(theEntry.getKey());
			final double theK = aFactor * theEntry.getValue().doubleValue() + (theOld != null ? theOld.doubleValue() : 0);
			if (theK == 0)
				itsTerms.remove(theEntry.getKey());
			else
				itsTerms.put(theEntry.getKey(), new ClDouble(theK));
		}
		return this;
	}

	/**
	 * Multiplies the constant and every coefficient, and returns this one.
	 */
	public ClLinearExpression multiplyMe(double aFactor)
	{
		itsConstant *= aFactor;
		for (Map.Entry<IVariable, ClDouble> theEntry : itsTerms.entrySet())
			theEntry.setValue(new ClDouble(aFactor * theEntry.getValue().doubleValue()));
		return this;
	}

	/**
	 * The terms, keyed by their variables, which the caller knows the type of.
	 */
	@SuppressWarnings("unchecked")
	public <V extends IVariable> Hashtable<V, ClDouble> terms()
	{
		return (Hashtable<V, ClDouble>)itsTerms;
	}

	public double constant()
	{
		return itsConstant;
	}

	public boolean isConstant()
	{
		return itsTerms.isEmpty();
	}
}
