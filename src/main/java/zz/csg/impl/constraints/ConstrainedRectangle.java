/*
 * A Rectangle2D over four constrained parts in the order X, Y, width, height, matching the
 * constructor; get builds a new rectangle from their current values.
 */
package zz.csg.impl.constraints;

import java.awt.geom.Rectangle2D;

import zz.csg.api.constraints.IConstrainedRectangle;

/**
 * A rectangle whose X, Y, width and height are ConstrainedDoubles.
 */
public class ConstrainedRectangle extends AbstractConstrainedComposite<Rectangle2D> implements IConstrainedRectangle
{
	public ConstrainedRectangle(double aX, double aY, double aWidth, double aHeight)
	{
		super(aX, aY, aWidth, aHeight);
	}

	@Override
	protected Rectangle2D create(double[] aValues)
	{
		return new Rectangle2D.Double(aValues[0], aValues[1], aValues[2], aValues[3]);
	}

	public void set(Rectangle2D aRectangle)
	{
		set(aRectangle.getX(), aRectangle.getY(), aRectangle.getWidth(), aRectangle.getHeight());
	}

	public void set(double aX, double aY, double aWidth, double aHeight)
	{
		setParts(aX, aY, aWidth, aHeight);
	}

	/**
	 * Sets parts 0 and 1 only; width and height keep their values unless a system holding them
	 * solves them anew.
	 */
	public void setPosition(double aX, double aY)
	{
		setParts(aX, aY);
	}

	public ConstrainedDouble pW()
	{
		return part(2);
	}

	public ConstrainedDouble pH()
	{
		return part(3);
	}
}
