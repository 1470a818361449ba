package zz.csg.example;

import zz.csg.api.constraints.ConstraintParser;
import zz.csg.api.constraints.ConstraintSystem;
import zz.csg.impl.constraints.ConstrainedDouble;

/**
 * Lays out a box of width w beside a margin: its right edge x + w stays 20 short of the total.
 * Setting x moves w, and changing the total re-solves the layout.
 */
public class ConstraintsExample
{
	public static void main(String[] aArgs)
	{
		final ConstrainedDouble x = new ConstrainedDouble(0);
		final ConstrainedDouble w = new ConstrainedDouble(0);
		final ConstrainedDouble theTotal = new ConstrainedDouble(100);

		final ConstraintParser theParser = new ConstraintParser();
		theParser.addVar("x", x);
		theParser.addVar("w", w);
		theParser.addCnst("total", theTotal);
		theParser.addCnst("margin", 20);

		final ConstraintSystem theSystem = new ConstraintSystem("example");
		theSystem.addConstraint(theParser.createConstraint("x + w = total - margin"));
		theSystem.addConstraint(theParser.createConstraint("x >= 0"));
		System.out.println("x = "+x.get()+", w = "+w.get());

		x.set(30.0);
		System.out.println("after x.set(30): x = "+x.get()+", w = "+w.get());

		x.set(-5.0);
		System.out.println("after x.set(-5), refused: x = "+x.get()+", w = "+w.get());

		theTotal.set(200.0);
		System.out.println("after total.set(200): x = "+x.get()+", w = "+w.get());
	}
}
