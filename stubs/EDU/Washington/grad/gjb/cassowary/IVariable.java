/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 */
package EDU.Washington.grad.gjb.cassowary;

/**
 * Anything that can key a term of a linear expression.
 */
public interface IVariable
{
}
