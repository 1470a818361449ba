/*
 * A Point2D over two constrained parts, X then Y; get builds a new point from their current values
 * on each call.
 */
package zz.csg.impl.constraints;

import java.awt.geom.Point2D;

import zz.csg.api.constraints.IConstrainedPoint;

/**
 * A point whose X and Y are ConstrainedDoubles.
 */
public class ConstrainedPoint extends AbstractConstrainedComposite<Point2D> implements IConstrainedPoint
{
	public ConstrainedPoint(double aX, double aY)
	{
		super(aX, aY);
	}

	@Override
	protected Point2D create(double[] aValues)
	{
		return new Point2D.Double(aValues[0], aValues[1]);
	}

	public void set(Point2D aPoint)
	{
		set(aPoint.getX(), aPoint.getY());
	}

	/**
	 * X is set before Y, each past its own veto, so one may move while the other is refused.
	 */
	public void set(double aX, double aY)
	{
		setParts(aX, aY);
	}
}
