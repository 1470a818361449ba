/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

/**
 * A linear expression compared against zero, held by the solver with a strength.
 */
public abstract class ClConstraint
{
	private ClLinearExpression itsExpression;
	private ClStrength itsStrength;

	protected ClConstraint(ClLinearExpression aExpression, ClStrength aStrength)
	{
		itsExpression = aExpression;
		itsStrength = aStrength;
	}

	public ClLinearExpression expression()
	{
		return itsExpression;
	}

	public ClStrength strength()
	{
		return itsStrength;
	}

	/**
	 * True for expression >= 0, false for expression = 0.
	 */
	public abstract boolean isInequality();
}
