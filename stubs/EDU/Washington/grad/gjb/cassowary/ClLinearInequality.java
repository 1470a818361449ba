/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

/**
 * The constraint expression >= 0.
 */
public class ClLinearInequality extends ClConstraint
{
	public ClLinearInequality(ClLinearExpression aExpression, ClStrength aStrength)
	{
		super(aExpression, aStrength);
	}

	@Override
	public boolean isInequality()
	{
		return true;
	}
}
