/*
 * A writable Point2D property whose x and y are exposed as separate constrained doubles.
 */
package zz.csg.api.constraints;

import java.awt.geom.Point2D;

import zz.utils.properties.IRWProperty;

public interface IConstrainedPoint extends IRWProperty<Point2D>
{
	void set(double aX, double aY);

	IConstrainedDouble pX();
	
	IConstrainedDouble pY();
}
