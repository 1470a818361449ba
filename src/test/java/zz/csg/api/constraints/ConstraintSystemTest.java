/*
 * Checks ConstraintSystem on live ConstrainedDoubles: solving on add, re-solving when a variable
 * or ConstVar is set, refusing what required constraints cannot meet, strength order, removal, and
 * that a value belongs to one system in one role. x and y are variables, w a ConstVar.
 */
package zz.csg.api.constraints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import EDU.Washington.grad.gjb.cassowary.ClStrength;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import zz.csg.impl.constraints.ConstrainedDouble;
import zz.utils.properties.IProperty;
import zz.utils.properties.IPropertyListener;

public class ConstraintSystemTest
{
	private ConstrainedDouble x = new ConstrainedDouble(0);
	private ConstrainedDouble y = new ConstrainedDouble(0);
	private ConstrainedDouble w = new ConstrainedDouble(0);
	private ConstraintParser itsParser = new ConstraintParser();
	private ConstraintSystem itsSystem = new ConstraintSystem("test");

	public ConstraintSystemTest()
	{
		itsParser.addVar("x", x);
		itsParser.addVar("y", y);
		itsParser.addCnst("w", w);
	}

	private Constraint add(String aText, ClStrength aStrength)
	{
		final Constraint theConstraint = itsParser.createConstraint(aText, aStrength);
		itsSystem.addConstraint(theConstraint);
		return theConstraint;
	}

	/**
	 * fail() throws an AssertionError, which the catch does not take, so an action that throws
	 * nothing fails the test.
	 */
	private static void assertRefused(Runnable aAction)
	{
		try
		{
			aAction.run();
			fail();
		}
		catch (RuntimeException e)
		{
		}
	}

	@Test
	public void solvesAndTellsListenersAndRefusesConflicts()
	{
		final List<Double> theHeard = new ArrayList<Double>();
		y.addListener(new IPropertyListener<Double>()
		{
			public void propertyChanged(IProperty<Double> aProperty, Double aOldValue, Double aNewValue)
			{
				theHeard.add(aNewValue);
			}

			public void propertyValueChanged(IProperty<Double> aProperty)
			{
			}
		});
		// The weak stays pull both values toward their current ones; x >= 5 pushes x to its bound
		// and y to 2*5 + 10 = 20, the last value y's listener hears.
		add("y = 2*x + 10", ClStrength.required);
		add("x >= 5", ClStrength.required);
		assertEquals(20, y.get(), 1e-9);
		assertEquals(5, x.get(), 1e-9);
		assertEquals(y.get(), theHeard.get(theHeard.size() - 1), 0);

		// y <= 15 and y <= w, with w at 0, both contradict y = 20, so each add must throw.
		assertRefused(() -> add("y <= 15", ClStrength.required));
		assertRefused(() -> add("y <= w", ClStrength.required));
		w.set(50.0);
		assertEquals(20, y.get(), 1e-9);
		assertEquals(5, x.get(), 1e-9);
		// y follows to 2*6 + 10 = 22.
		x.set(6.0);
		assertEquals(22, y.get(), 1e-9);
	}

	@Test
	public void settingAVariableMovesTheOthers()
	{
		add("y = x + 10", ClStrength.required);
		add("x <= 100", ClStrength.required);
		x.set(50.0);
		assertEquals(50, x.get(), 0);
		assertEquals(60, y.get(), 1e-9);

		// 150 breaks x <= 100, so the set is refused without an exception and both values stay.
		x.set(150.0);
		assertEquals(50, x.get(), 0);
		assertEquals(60, y.get(), 1e-9);
		y.set(30.0);
		assertEquals(20, x.get(), 1e-9);
	}

	@Test
	public void changingAConstantResolves()
	{
		add("x = w + 5", ClStrength.required);
		add("x <= 20", ClStrength.required);
		w.set(10.0);
		assertEquals(15, x.get(), 1e-9);
		// w at 30 would force x to 35, past 20; this refusal must surface as an exception, and w
		// keeps 10.
		assertRefused(() -> w.set(30.0));
		assertEquals(10, w.get(), 0);
	}

	@Test
	public void strongerConstraintWins()
	{
		add("x = 10", ClStrength.weak);
		final Constraint theStrong = add("x = 20", ClStrength.strong);
		add("x = 30", ClStrength.medium);
		// Strong 20 beats medium 30 and weak 10; once it is gone, medium beats weak.
		assertEquals(20, x.get(), 1e-9);
		itsSystem.removeConstraint(theStrong);
		assertEquals(30, x.get(), 1e-9);
	}

	@Test
	public void removedConstraintNoLongerHolds()
	{
		final Constraint theConstraint = add("y = x + 10", ClStrength.required);
		final double theY = y.get();
		itsSystem.removeConstraint(theConstraint);
		x.set(50.0);
		assertEquals(theY, y.get(), 0);
		assertRefused(() -> itsSystem.removeConstraint(theConstraint));

		new ConstraintSystem().addConstraint(itsParser.createConstraint("x = 1"));
		assertEquals(1, x.get(), 1e-9);
	}

	@Test
	public void aVariableBelongsToOneSystemAndOneRole()
	{
		add("x = y", ClStrength.required);
		// x is held by itsSystem through x = y, so a second system may not take it.
		assertRefused(() -> new ConstraintSystem().addConstraint(itsParser.createConstraint("x = 1")));

		final ConstraintParser theParser = new ConstraintParser();
		theParser.addVar("v", w);
		theParser.addCnst("c", y);
		theParser.addCnst("u", w);
		// y, a variable of itsSystem, may not be a ConstVar there, and w may not be both in one
		// constraint; as a lone variable a fresh system takes w.
		assertRefused(() -> itsSystem.addConstraint(theParser.createConstraint("v = c")));
		assertRefused(() -> itsSystem.addConstraint(theParser.createConstraint("v = u")));
		new ConstraintSystem().addConstraint(theParser.createConstraint("v = 1"));
	}
}
