/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

/**
 * Arithmetic on linear expressions. Each result is a new expression.
 */
public class CL
{
	public static ClLinearExpression Plus(ClLinearExpression aExpression1, ClLinearExpression aExpression2)
	{
		return new ClLinearExpression(0).addExpression(aExpression1, 1).addExpression(aExpression2, 1);
	}

	public static ClLinearExpression Minus(ClLinearExpression aExpression1, ClLinearExpression aExpression2)
	{
		return new ClLinearExpression(0).addExpression(aExpression1, 1).addExpression(aExpression2, -1);
	}

	/**
	 * One side must be constant, or the product would not be linear.
	 */
	public static ClLinearExpression Times(ClLinearExpression aExpression1, ClLinearExpression aExpression2) throws ExCLNonlinearExpression
	{
		if (aExpression1.isConstant())
			return new ClLinearExpression(0).addExpression(aExpression2, aExpression1.constant());
		if (aExpression2.isConstant())
			return new ClLinearExpression(0).addExpression(aExpression1, aExpression2.constant());
		throw new ExCLNonlinearExpression();
	}

	/**
	 * The divisor must be constant.
	 */
	public static ClLinearExpression Divide(ClLinearExpression aExpression1, ClLinearExpression aExpression2) throws ExCLNonlinearExpression
	{
		if (!aExpression2.isConstant())
			throw new ExCLNonlinearExpression();
		return new ClLinearExpression(0).addExpression(aExpression1, 1 / aExpression2.constant());
	}
}
