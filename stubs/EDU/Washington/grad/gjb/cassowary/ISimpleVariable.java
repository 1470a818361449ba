/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

/**
 * A variable that the solver reads, and writes when a solve changes it.
 */
public interface ISimpleVariable extends IVariable
{
	double getValue();

	void setValue(double aValue);
}
