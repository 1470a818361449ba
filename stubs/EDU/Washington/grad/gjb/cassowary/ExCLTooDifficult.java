/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

public class ExCLTooDifficult extends ExCLError
{
	public ExCLTooDifficult()
	{
		super("The solver gave up");
	}
}
