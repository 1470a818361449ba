/*
 * Checks that composite shapes work through their parts: a constraint between two points' X moves
 * one point when the other is set, that point's listener hears whole old and new points, and a
 * rectangle's width follows its position.
 */
package zz.csg.impl.constraints;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import zz.csg.api.constraints.ConstraintParser;
import zz.csg.api.constraints.ConstraintSystem;
import zz.utils.properties.IProperty;
import zz.utils.properties.IPropertyListener;

public class ConstrainedShapesTest
{
	@Test
	public void pointFollowsThroughItsParts()
	{
		final ConstrainedPoint p = new ConstrainedPoint(0, 3);
		final ConstrainedPoint q = new ConstrainedPoint(0, 0);
		final ConstraintParser theParser = new ConstraintParser();
		theParser.addVar("px", p.pX());
		theParser.addVar("qx", q.pX());
		new ConstraintSystem().addConstraint(theParser.createConstraint("px = qx + 5"));
		final List<Point2D> theHeard = new ArrayList<Point2D>();
		p.addListener(new IPropertyListener<Point2D>()
		{
			public void propertyChanged(IProperty<Point2D> aProperty, Point2D aOldValue, Point2D aNewValue)
			{
				theHeard.add(aOldValue);
				theHeard.add(aNewValue);
			}

			public void propertyValueChanged(IProperty<Point2D> aProperty)
			{
			}
		});
		final Point2D theOld = p.get();

		// qx at 1 makes px 6 while p's Y stays 3; qy is in no constraint, so the test expects
		// exactly one old and new pair.
		q.set(1, 2);
		assertEquals(new Point2D.Double(1, 2), q.get());
		assertEquals(new Point2D.Double(6, 3), p.get());
		assertEquals(List.of(theOld, p.get()), theHeard);
	}

	@Test
	public void rectangleWidthFollowsItsPosition()
	{
		final ConstrainedRectangle r = new ConstrainedRectangle(0, 0, 10, 20);
		final ConstraintParser theParser = new ConstraintParser();
		theParser.addVar("x", r.pX());
		theParser.addVar("w", r.pW());
		new ConstraintSystem().addConstraint(theParser.createConstraint("x + w = 100"));

		// Only X moves, to 30; x + w = 100 then gives width 70, while Y and height keep 0 and 20.
		r.setPosition(30, 0);
		assertEquals(new Rectangle2D.Double(30, 0, 70, 20), r.get());
	}
}
