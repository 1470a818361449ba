/*
 * Combines a Cassowary simple variable with a readable, writable Double property.
 */
package zz.csg.api.constraints;

import EDU.Washington.grad.gjb.cassowary.ISimpleVariable;

import zz.utils.properties.IRWProperty;

public interface IConstrainedDouble extends ISimpleVariable, IRWProperty<Double>
{
}
