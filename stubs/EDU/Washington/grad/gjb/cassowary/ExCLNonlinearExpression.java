/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

public class ExCLNonlinearExpression extends ExCLError
{
	public ExCLNonlinearExpression()
	{
		super("The expression is not linear");
	}
}
