/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

public class ExCLRequiredFailure extends ExCLError
{
	public ExCLRequiredFailure()
	{
		super("A required constraint cannot be satisfied");
	}
}
