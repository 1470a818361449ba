/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

/**
 * How much a constraint matters. A required one must hold; each other strength far outweighs the
 * next in the solver's objective.
 */
public class ClStrength
{
	public static final ClStrength required = new ClStrength(0);
	public static final ClStrength strong = new ClStrength(1e6);
	public static final ClStrength medium = new ClStrength(1e3);
	public static final ClStrength weak = new ClStrength(1);

	private double itsWeight;

	private ClStrength(double aWeight)
	{
		itsWeight = aWeight;
	}

	public boolean isRequired()
	{
		return this == required;
	}

	public double getWeight()
	{
		return itsWeight;
	}
}
