/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

/**
 * The root of the solver's checked exceptions.
 */
public class ExCLError extends Exception
{
	public ExCLError(String aMessage)
	{
		super(aMessage);
	}
}
