/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

/**
 * The constraint expression = 0.
 */
public class ClLinearEquation extends ClConstraint
{
	public ClLinearEquation(ClLinearExpression aExpression, ClStrength aStrength)
	{
		super(aExpression, aStrength);
	}

	@Override
	public boolean isInequality()
	{
		return false;
	}
}
