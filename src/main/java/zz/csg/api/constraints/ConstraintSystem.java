package zz.csg.api.constraints;

import EDU.Washington.grad.gjb.cassowary.ClConstraint;
import EDU.Washington.grad.gjb.cassowary.ClSimplexSolver;
import EDU.Washington.grad.gjb.cassowary.ExCLConstraintNotFound;
import EDU.Washington.grad.gjb.cassowary.ExCLError;
import EDU.Washington.grad.gjb.cassowary.ExCLInternalError;
import EDU.Washington.grad.gjb.cassowary.ExCLRequiredFailure;
import EDU.Washington.grad.gjb.cassowary.ExCLTooDifficult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zz.csg.impl.constraints.ConstrainedDouble;
import zz.utils.ListMap;
import zz.utils.properties.IProperty;
import zz.utils.properties.IPropertyListener;
import zz.utils.properties.IPropertyVeto;

/**
 * A set of constraints solved by the Cassowary linear arithmetic constraint solver.
 * 
 * Clients interact with this class by calling addConstraint and removeConstraint, providing a Constraint object.
 * 
 * A constraint system also listens for changes to variables and constants, and updates the constraints
 * managed by Cassowary accordingly, triggering evaluation when needed.
 */
public class ConstraintSystem
{
	/**
	 * Each system owns one solver, and its ClConstraints live only there.
	 */
	private ClSimplexSolver itsSolver = new ClSimplexSolver();

	private String itsName;
	
	/**
	 * Per variable, the constraints that use it. A listener is attached when the first one arrives
	 * and removed when the list empties.
	 */
	private ListMap<IConstrainedDouble, Constraint> itsVariablesMap = new ListMap<IConstrainedDouble, Constraint>();
	private ListMap<IConstrainedDouble, Constraint> itsConstantsMap = new ListMap<IConstrainedDouble, Constraint>();
	/**
	 * Tracks the ClConstraint currently in the solver for each Constraint, so it can be removed or
	 * rebuilt.
	 */
	private Map<Constraint, ClConstraint> itsClConstraintsMap = new HashMap<Constraint, ClConstraint>();

	private ConstantsListener itsConstantsListener = new ConstantsListener();
	private VariablesListener itsVariablesListener = new VariablesListener();

	// ---------------------------------------------------------------------------------------------

	public ConstraintSystem()
	{
	}

	public ConstraintSystem(String aName)
	{
		itsName = aName;
	}

	// ---------------------------------------------------------------------------------------------

	public void addConstraint(Constraint aConstraint)
	{
		double[] k = aConstraint.get_k();
		IConstrainedDouble[] v = aConstraint.get_v();
		Constraint.Type[] t = aConstraint.get_t();
		int i = 0;
		boolean theAdded = false;
		try
		{
			for (; i < k.length; i++)
			{
				List<Constraint> theList;
				// Only the first use registers with the process-wide checker, which lets a VAR
				// belong to one system at most.
				if (!itsVariablesMap.containsKey(v[i]) && !itsConstantsMap.containsKey(v[i]))
					SystemsChecker.getInstance().checkInVariable(v[i], t[i], this);
				switch (t[i])
				{
					case VAR:
						// Within one system a value is either VAR or CONST, never both.
						if (itsConstantsMap.containsKey(v[i]))
							throw new RuntimeException(String.format("Variable %s already present in system as CONST", v[i]));
						theList = itsVariablesMap.add(v[i], aConstraint);
						if (theList.size() == 1)
							v[i].addListener(itsVariablesListener);
						break;
					case CONST:
						if (itsVariablesMap.containsKey(v[i]))
							throw new RuntimeException(String.format("Variable %s already present in system as VAR", v[i]));
						theList = itsConstantsMap.add(v[i], aConstraint);
						if (theList.size() == 1)
							v[i].addListener(itsConstantsListener);
						break;
					default:
						throw new RuntimeException();
				}
			}
			ClConstraint theClConstraint = aConstraint.createClConstraint();
			// ExCLRequiredFailure here means the new constraint conflicts with required ones.
			itsSolver.addConstraint(theClConstraint);
			itsClConstraintsMap.put(aConstraint, theClConstraint);
			theAdded = true;
		}
		catch (ExCLRequiredFailure e)
		{
			throw new RuntimeException(e);
		}
		catch (ExCLInternalError e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			// A refused constraint leaves nothing behind: the terms registered so far are let go.
			while (!theAdded && --i >= 0)
			{
				ListMap<IConstrainedDouble, Constraint> theMap = (t[i] == Constraint.Type.VAR) ? itsVariablesMap : itsConstantsMap;
				List<Constraint> theList = theMap.getList(v[i]);
				theList.remove(aConstraint);
				if (theList.size() == 0)
				{
					v[i].removeListener((t[i] == Constraint.Type.VAR) ? itsVariablesListener : itsConstantsListener);
					theMap.remove(v[i]);
					SystemsChecker.getInstance().checkOutVariable(v[i], t[i], this);
				}
			}
		}
	}

	public void removeConstraint(Constraint aConstraint)
	{
		try
		{
			// An unknown constraint throws before the solver is touched.
			ClConstraint theClConstraint = itsClConstraintsMap.remove(aConstraint);
			if (theClConstraint == null)
				throw new IllegalArgumentException("The constraint is not part of this system");
			itsSolver.removeConstraint(theClConstraint);
			double[] k = aConstraint.get_k();
			IConstrainedDouble[] v = aConstraint.get_v();
			Constraint.Type[] t = aConstraint.get_t();
			for (int i = 0; i < k.length; i++)
			{
				List<Constraint> theList;
				switch (t[i])
				{
					case VAR:
						theList = itsVariablesMap.getList(v[i]);
						theList.remove(aConstraint);
						// Dropping the entry once empty lets the value later be added under the
						// other type.
						if (theList.size() == 0)
						{
							v[i].removeListener(itsVariablesListener);
							itsVariablesMap.remove(v[i]);
						}
						break;
					case CONST:
						theList = itsConstantsMap.getList(v[i]);
						theList.remove(aConstraint);
						if (theList.size() == 0)
						{
							v[i].removeListener(itsConstantsListener);
							itsConstantsMap.remove(v[i]);
						}
						break;
					default:
						throw new RuntimeException();
				}
				if (theList.size() == 0)
					SystemsChecker.getInstance().checkOutVariable(v[i], t[i], this);
			}
		}
		catch (ExCLConstraintNotFound e)
		{
			throw new RuntimeException(e);
		}
		catch (ExCLInternalError e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString()
	{
		return (itsName != null) ? "ConstraintSystem '"+itsName+"'" : super.toString();
	}

	// ---------------------------------------------------------------------------------------------

	private class ConstantsListener implements IPropertyListener<Double>
	{
		/**
		 * A CONST value is copied into a ClConstraint when it is created. Any change therefore
		 * means rebuilding every constraint that uses it. Autosolve is off during the rebuild so
		 * the solver solves once at the end. A value that a required constraint refuses is set back.
		 */
		public void propertyChanged(IProperty<Double> aProperty, Double aOldValue, Double aNewValue)
		{
			IConstrainedDouble theVariable = (IConstrainedDouble)aProperty;
			List<Constraint> theConstraints = itsConstantsMap.get(theVariable);
			try
			{
				itsSolver.setAutosolve(false);
				for (Constraint theConstraint : theConstraints)
				{
					ClConstraint theClConstraint = itsClConstraintsMap.get(theConstraint);
					itsSolver.removeConstraint(theClConstraint);
					theClConstraint = theConstraint.createClConstraint();
					itsClConstraintsMap.put(theConstraint, theClConstraint);
					itsSolver.addConstraint(theClConstraint);
				}
				itsSolver.solve();
			}
			catch (ExCLConstraintNotFound e)
			{
				throw new RuntimeException(e);
			}
			catch (ExCLInternalError e)
			{
				throw new RuntimeException(e);
			}
			catch (ExCLRequiredFailure e)
			{
				theVariable.set(aOldValue);
				throw new RuntimeException(e);
			}
			finally
			{
				itsSolver.setAutosolve(true);
			}
		}

		public void propertyValueChanged(IProperty<Double> aProperty)
		{
		}
	}

	private class VariablesListener implements IPropertyVeto<Double>
	{
		/**
		 * A VAR change is attempted as a solver edit, so other variables move to keep the
		 * constraints. It returns false, rejecting the change, when a required constraint cannot
		 * hold or the solver gives up. The edit and the editing flag are cleared on every path. The
		 * cast requires the ConstrainedDouble implementation.
		 */
		public boolean canChangeProperty(IProperty<Double> aProperty, Double aOldValue, Double aNewValue)
		{
			ConstrainedDouble theVariable = (ConstrainedDouble)aProperty;
			try
			{
				theVariable.setEditing(true);
				itsSolver.addEditVar(theVariable);
				itsSolver.beginEdit();
				itsSolver.suggestValue(theVariable, aNewValue);
				itsSolver.resolve();
			}
			catch (ExCLRequiredFailure e)
			{
				// Note: this exception is thrown if a Required constraint fails
				return false;
			}
			catch (ExCLTooDifficult e)
			{
				// Note: this exception is thrown for complexity or numeric breakdown
				return false;
			}
			catch (ExCLError e)
			{
				// Note: this exception is thrown in case of problems in the solver implementation
				throw new RuntimeException("Problem encountered while editing variable", e);
			}
			finally
			{
				itsSolver.endEdit();
				theVariable.setEditing(false);
			}
			return true;
		}

		public void propertyChanged(IProperty<Double> aProperty, Double aOldValue, Double aNewValue)
		{
		}

		public void propertyValueChanged(IProperty<Double> aProperty)
		{
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Internal classes
	// ---------------------------------------------------------------------------------------------

	/**
	 * Checks consistency of the constraint system, mostly to ensure that a variable can be associated to one - and only one - constraint
	 * system.
	 */
	private static class SystemsChecker
	{
		//-- Singleton
		
		private static SystemsChecker INSTANCE = new SystemsChecker(); 
		
		/**
		 * Shared by all systems in the process.
		 */
		public static SystemsChecker getInstance()
		{
			return INSTANCE;
		}

		//-- implementation
		
		private Map<IConstrainedDouble, ConstraintSystem> itsVariablesMap = new HashMap<IConstrainedDouble, ConstraintSystem>();

		/**
		 * Only VAR values are tracked, so a CONST may be shared by several systems.
		 */
		public void checkInVariable(IConstrainedDouble aVariable, Constraint.Type aType, ConstraintSystem aSystem)
		{
			if (aType == Constraint.Type.VAR)
			{
				ConstraintSystem theSystem = itsVariablesMap.get(aVariable);
				if (theSystem != null)
					throw new RuntimeException(String.format("The variable %s cannot be checked into system %s because it " +
							"is already used by system %s", aVariable, aSystem, theSystem));
				itsVariablesMap.put(aVariable, aSystem);
				System.out.println(String.format("Checked in variable %s into system %s", aVariable, aSystem));
			}
		}

		public void checkOutVariable(IConstrainedDouble aVariable, Constraint.Type aType, ConstraintSystem aSystem)
		{
			if (aType == Constraint.Type.VAR)
			{
				System.out.println(String.format("Checking out variable %s from system %s...", aVariable, aSystem));
				// The entry is removed before the ownership check, so a mismatch throws with the
				// variable already checked out.
				ConstraintSystem theSystem = itsVariablesMap.remove(aVariable);
				if (theSystem != aSystem)
					throw new RuntimeException(String.format("Internal error: the variable %s cannot be checked out of system %s " +
							"because it is checked in system %s", aVariable, aSystem, theSystem));
			}
		}
	}
}
