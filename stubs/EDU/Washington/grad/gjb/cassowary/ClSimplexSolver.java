/*
 * Stand-in for the Cassowary solver variant this library was written for, which no registry serves.
 * It hands the solving on to the simplex solver of commons-math3.
 */
package EDU.Washington.grad.gjb.cassowary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.exception.TooManyIterationsException;
import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NoFeasibleSolutionException;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

/**
 * Keeps linear constraints over its variables true. Each solve is one linear program: required
 * constraints and edit values must hold, every other constraint has error columns weighted by its
 * strength, and every variable weakly stays at its current value.
 */
public class ClSimplexSolver
{
	/**
	 * The weight of a variable's stay at its current value, below every strength.
	 */
	private static final double STAY_WEIGHT = 1e-3;

	/**
	 * A solved value this close to the current one is no change.
	 */
	private static final double EPSILON = 1e-9;

	private List<ClConstraint> itsConstraints = new ArrayList<ClConstraint>();
	private Map<ISimpleVariable, Double> itsEdits = new LinkedHashMap<ISimpleVariable, Double>();
	private boolean itsAutosolve = true;

	// ---------------------------------------------------------------------------------------------

	/**
	 * A constraint that the required ones refuse is not kept.
	 */
	public void addConstraint(ClConstraint aConstraint) throws ExCLRequiredFailure, ExCLInternalError
	{
		itsConstraints.add(aConstraint);
		try
		{
			if (itsAutosolve)
				solve();
		}
		catch (ExCLError e)
		{
			itsConstraints.remove(aConstraint);
			throw e;
		}
	}

	public void removeConstraint(ClConstraint aConstraint) throws ExCLConstraintNotFound, ExCLInternalError
	{
		if (!itsConstraints.remove(aConstraint))
			throw new ExCLConstraintNotFound();
		try
		{
			if (itsAutosolve)
				solve();
		}
		catch (ExCLRequiredFailure e)
		{
			throw new ExCLInternalError(e.getMessage());
		}
	}

	/**
	 * While off, constraints are added and removed without solving until solve() is called.
	 */
	public void setAutosolve(boolean aAutosolve)
	{
		itsAutosolve = aAutosolve;
	}

	public void solve() throws ExCLRequiredFailure, ExCLInternalError
	{
		try
		{
			optimize();
		}
		catch (ExCLTooDifficult e)
		{
			throw new ExCLInternalError(e.getMessage());
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Edits
	// ---------------------------------------------------------------------------------------------

	public void addEditVar(ISimpleVariable aVariable)
	{
		itsEdits.put(aVariable, aVariable.getValue());
	}

	/**
	 * Edit values are taken from suggestValue until endEdit: nothing to prepare.
	 */
	public void beginEdit()
	{
	}

	public void suggestValue(ISimpleVariable aVariable, double aValue)
	{
		itsEdits.put(aVariable, aValue);
	}

	/**
	 * Solves with the suggested values as required. If they cannot hold, every value stays as it
	 * was, and the edit stays until endEdit.
	 */
	public void resolve() throws ExCLRequiredFailure, ExCLTooDifficult
	{
		optimize();
	}

	public void endEdit()
	{
		itsEdits.clear();
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Solves the linear program and writes each changed value into its variable.
	 */
	private void optimize() throws ExCLRequiredFailure, ExCLTooDifficult
	{
		// Columns: one per variable, then two error columns, above and below, per soft row.
		final Map<ISimpleVariable, Integer> theIndex = new LinkedHashMap<ISimpleVariable, Integer>();
		for (ISimpleVariable theVariable : itsEdits.keySet())
			theIndex.put(theVariable, theIndex.size());
		int theSoftRows = 0;
		for (ClConstraint theConstraint : itsConstraints)
		{
			for (ISimpleVariable theVariable : theConstraint.expression().<ISimpleVariable>terms().keySet())
				theIndex.putIfAbsent(theVariable, theIndex.size());
			if (!theConstraint.strength().isRequired())
				theSoftRows++;
		}
		if (theIndex.isEmpty())
			return;
		theSoftRows += theIndex.size() - itsEdits.size();
		final int theWidth = theIndex.size() + 2 * theSoftRows;
		final double[] theCosts = new double[theWidth];
		final List<LinearConstraint> theRows = new ArrayList<LinearConstraint>();
		int theColumn = theIndex.size();
		for (ClConstraint theConstraint : itsConstraints)
		{
			final double[] theRow = new double[theWidth];
			for (Map.Entry<ISimpleVariable, ClDouble> theTerm : theConstraint.expression().<ISimpleVariable>terms().entrySet())
				theRow[theIndex.get(theTerm.getKey())] = theTerm.getValue().doubleValue();
			if (!theConstraint.strength().isRequired())
				theColumn = soften(theRow, theCosts, theColumn, theConstraint.strength().getWeight());
			final Relationship theRelationship = theConstraint.isInequality() ? Relationship.GEQ : Relationship.EQ;
			theRows.add(new LinearConstraint(theRow, theRelationship, -theConstraint.expression().constant()));
		}
		for (Map.Entry<ISimpleVariable, Integer> theEntry : theIndex.entrySet())
		{
			final double[] theRow = new double[theWidth];
			theRow[theEntry.getValue()] = 1;
			final Double theEdit = itsEdits.get(theEntry.getKey());
			if (theEdit == null)
				theColumn = soften(theRow, theCosts, theColumn, STAY_WEIGHT);
			theRows.add(new LinearConstraint(theRow, Relationship.EQ, theEdit != null ? theEdit : theEntry.getKey().getValue()));
		}
		for (int i = theIndex.size(); i < theWidth; i++)
		{
			final double[] theRow = new double[theWidth];
			theRow[i] = 1;
			theRows.add(new LinearConstraint(theRow, Relationship.GEQ, 0));
		}

		final PointValuePair theSolution;
		try
		{
			theSolution = new SimplexSolver().optimize(new MaxIter(10000), new LinearObjectiveFunction(theCosts, 0),
					new LinearConstraintSet(theRows), GoalType.MINIMIZE, new NonNegativeConstraint(false));
		}
		catch (NoFeasibleSolutionException e)
		{
			throw new ExCLRequiredFailure();
		}
		catch (TooManyIterationsException e)
		{
			throw new ExCLTooDifficult();
		}
		final double[] thePoint = theSolution.getPoint();
		for (Map.Entry<ISimpleVariable, Integer> theEntry : theIndex.entrySet())
		{
			final double theValue = thePoint[theEntry.getValue()];
			if (Math.abs(theValue - theEntry.getKey().getValue()) > EPSILON)
				theEntry.getKey().setValue(theValue);
		}
	}

	/**
	 * Gives a row its two error columns, each costing the weight, and returns the next free column.
	 */
	private static int soften(double[] aRow, double[] aCosts, int aColumn, double aWeight)
	{
		aRow[aColumn] = 1;
		aRow[aColumn + 1] = -1;
		aCosts[aColumn] = aWeight;
		aCosts[aColumn + 1] = aWeight;
		return aColumn + 2;
	}
}
