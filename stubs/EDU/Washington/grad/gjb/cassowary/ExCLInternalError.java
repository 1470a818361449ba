/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

public class ExCLInternalError extends ExCLError
{
	public ExCLInternalError(String aMessage)
	{
		super(aMessage);
	}
}
