/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

public class ExCLConstraintNotFound extends ExCLError
{
	public ExCLConstraintNotFound()
	{
		super("The constraint is not in the solver");
	}
}
