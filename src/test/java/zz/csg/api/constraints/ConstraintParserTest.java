/*
 * Checks how ConstraintParser turns text into a Constraint: the terms, constant, operator and
 * strength it yields, that registering a taken name is refused, and which cause each failure
 * carries inside a CPException. a and b are variables, c a ConstVar holding 7 and n the plain
 * number 4.
 */
package zz.csg.api.constraints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import EDU.Washington.grad.gjb.cassowary.ClStrength;
import EDU.Washington.grad.gjb.cassowary.ExCLNonlinearExpression;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import zz.csg.api.constraints.ConstraintParser.CPException;
import zz.csg.api.constraints.parser.ParseException;
import zz.csg.impl.constraints.ConstrainedDouble;

public class ConstraintParserTest
{
	private ConstrainedDouble a = new ConstrainedDouble(0);
	private ConstrainedDouble b = new ConstrainedDouble(0);
	private ConstrainedDouble c = new ConstrainedDouble(7);
	private ConstraintParser itsParser = new ConstraintParser();

	public ConstraintParserTest()
	{
		itsParser.addVar("a", a);
		itsParser.addVar("b", b);
		itsParser.addCnst("c", c);
		itsParser.addCnst("n", 4);
	}

	/**
	 * Each term as "k TYPE", keyed by its value.
	 */
	private static Map<IConstrainedDouble, String> terms(Constraint aConstraint)
	{
		// Keyed by value, so the order of the terms does not matter to the comparison.
		final Map<IConstrainedDouble, String> theTerms = new HashMap<IConstrainedDouble, String>();
		for (int i = 0; i < aConstraint.get_k().length; i++)
			theTerms.put(aConstraint.get_v()[i], aConstraint.get_k()[i]+" "+aConstraint.get_t()[i]);
		return theTerms;
	}

	@Test
	public void parsesTermsConstantOperatorAndStrength()
	{
		// Moving everything left gives 2a + 3 - b - 1 <= 0, so the constant is 2 and b's
		// coefficient -1; with no strength given, required is expected.
		Constraint theConstraint = itsParser.createConstraint("2*a + 3 <= b + 1");
		assertEquals(Map.of(a, "2.0 VAR", b, "-1.0 VAR"), terms(theConstraint));
		assertEquals(2, theConstraint.getConstant(), 0);
		assertSame(Constraint.Operator.LEQ, theConstraint.getOperator());
		assertSame(ClStrength.required, theConstraint.getStrength());

		// Precedence, unary minus, parentheses; a named number and a ConstVar.
		theConstraint = itsParser.createConstraint("-(a - n) / 2 - b - b == c * 3", ClStrength.weak);
		// -(a - 4)/2 is -0.5a + 2, the two b give -2b, and c*3 moved left gives a CONST term of
		// -3; c's value 7 is not folded in, so the constant stays 2.
		assertEquals(Map.of(a, "-0.5 VAR", b, "-2.0 VAR", c, "-3.0 CONST"), terms(theConstraint));
		assertEquals(2, theConstraint.getConstant(), 0);
		assertSame(Constraint.Operator.EQ, theConstraint.getOperator());
		assertSame(ClStrength.weak, theConstraint.getStrength());
		assertSame(Constraint.Operator.GEQ, itsParser.createConstraint("a >= 1.5").getOperator());
	}

	@Test
	public void duplicateNameIsRefusedAndTheFirstStays()
	{
		try
		{
			itsParser.addCnst("a", 5);
			fail();
		}
		catch (CPException e)
		{
		}
		// The first meaning survives: a still gives a VAR term.
		assertEquals(Map.of(a, "1.0 VAR"), terms(itsParser.createConstraint("a = 1")));
	}

	@Test
	public void errorsSurfaceAsCPException()
	{
		// An unknown name fails at lookup; a missing operand, a missing relation or a stray
		// character fail at parsing; a product of two variables or a division by one fail in the
		// linear arithmetic of CL.
		assertTrue(failure("a + z = 1") instanceof SymbolNotFoundException);
		assertTrue(failure("a + = 1") instanceof ParseException);
		assertTrue(failure("a + 1") instanceof ParseException);
		assertTrue(failure("a # 1 = 2") instanceof ParseException);
		assertTrue(failure("a * b = 1") instanceof ExCLNonlinearExpression);
		assertTrue(failure("1 / b = a") instanceof ExCLNonlinearExpression);
	}

	private Exception failure(String aText)
	{
		try
		{
			itsParser.createConstraint(aText);
		}
		catch (CPException e)
		{
			return e.getException();
		}
		throw new AssertionError("No CPException for "+aText);
	}
}
