package zz.csg.api.constraints;

import EDU.Washington.grad.gjb.cassowary.ClConstraint;
import EDU.Washington.grad.gjb.cassowary.ClLinearEquation;
import EDU.Washington.grad.gjb.cassowary.ClLinearExpression;
import EDU.Washington.grad.gjb.cassowary.ClLinearInequality;
import EDU.Washington.grad.gjb.cassowary.ClStrength;

/**
 * A linear constraint sum(k[i]*v[i]) + constant <operator> 0. Each term is either a VAR, solved
 * for, or a CONST, whose current value is read in when the solver's constraint is built.
 */
public class Constraint
{
	public enum Type
	{
		VAR, CONST
	}

	/**
	 * Equal, less or equal, greater or equal.
	 */
	public enum Operator
	{
		EQ, LEQ, GEQ
	}

	private double[] itsK;
	private IConstrainedDouble[] itsV;
	private Type[] itsT;
	private double itsConstant;
	private Operator itsOperator;
	private ClStrength itsStrength;

	// ---------------------------------------------------------------------------------------------

	public Constraint(double[] aK, IConstrainedDouble[] aV, Type[] aT, double aConstant, Operator aOperator, ClStrength aStrength)
	{
		itsK = aK;
		itsV = aV;
		itsT = aT;
		itsConstant = aConstant;
		itsOperator = aOperator;
		itsStrength = aStrength;
	}

	// ---------------------------------------------------------------------------------------------

	public double[] get_k()
	{
		return itsK;
	}

	public IConstrainedDouble[] get_v()
	{
		return itsV;
	}

	public Type[] get_t()
	{
		return itsT;
	}

	public double getConstant()
	{
		return itsConstant;
	}

	public Operator getOperator()
	{
		return itsOperator;
	}

	public ClStrength getStrength()
	{
		return itsStrength;
	}

	/**
	 * Builds the solver's constraint from the values as they are now: a VAR term is keyed on the
	 * variable itself, a CONST term is read into the constant.
	 */
	public ClConstraint createClConstraint()
	{
		final ClLinearExpression theExpression = new ClLinearExpression(itsConstant);
		for (int i = 0; i < itsK.length; i++)
		{
			if (itsT[i] == Type.VAR)
				theExpression.addExpression(new ClLinearExpression(itsV[i]), itsK[i]);
			else
				theExpression.addExpression(new ClLinearExpression(itsK[i] * itsV[i].get()), 1);
		}
		switch (itsOperator)
		{
			case EQ:
				return new ClLinearEquation(theExpression, itsStrength);
			case LEQ:
				return new ClLinearInequality(theExpression.multiplyMe(-1), itsStrength);
			default:
				return new ClLinearInequality(theExpression, itsStrength);
		}
	}
}
