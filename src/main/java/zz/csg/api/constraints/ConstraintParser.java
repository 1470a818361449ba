/*
 * Turns text such as "x + 2*w <= y" into Constraint objects over named values. Names are
 * registered first, each under a single entry, as a solver variable, a variable-backed constant,
 * or a fixed number. createConstraint parses the text into a syntax tree. The Evaluator walks that
 * tree and builds a Cassowary linear expression for each side. At the relation node the two sides
 * are merged into one expression, whose terms become the coefficient, variable and type arrays of
 * the Constraint.
 */
package zz.csg.api.constraints;

import EDU.Washington.grad.gjb.cassowary.CL;
import EDU.Washington.grad.gjb.cassowary.ClDouble;
import EDU.Washington.grad.gjb.cassowary.ClLinearExpression;
import EDU.Washington.grad.gjb.cassowary.ClStrength;
import EDU.Washington.grad.gjb.cassowary.ExCLNonlinearExpression;
import EDU.Washington.grad.gjb.cassowary.IVariable;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import zz.csg.api.constraints.parser.ASTAdd;
import zz.csg.api.constraints.parser.ASTConst;
import zz.csg.api.constraints.parser.ASTDiv;
import zz.csg.api.constraints.parser.ASTIdentifier;
import zz.csg.api.constraints.parser.ASTMinus;
import zz.csg.api.constraints.parser.ASTMul;
import zz.csg.api.constraints.parser.ASTRel;
import zz.csg.api.constraints.parser.ASTStart;
import zz.csg.api.constraints.parser.ASTSub;
import zz.csg.api.constraints.parser.ArithmeticParser;
import zz.csg.api.constraints.parser.ArithmeticParserVisitor;
import zz.csg.api.constraints.parser.Node;
import zz.csg.api.constraints.parser.ParseException;
import zz.csg.api.constraints.parser.SimpleNode;

public class ConstraintParser
{
	private Map<String, Symbol> itsSymbols = new HashMap<String, Symbol>();		// symbol name -> Symbol
	private Evaluator itsEvaluator = new Evaluator();

	private void addSymbol(Symbol aSymbol)
	{
		// putIfAbsent keeps the first symbol, so a second registration under the same name is
		// refused and the original binding stays in place.
		if (itsSymbols.putIfAbsent(aSymbol.getName(), aSymbol) != null)
			throw new CPException("Symbol already defined: "+aSymbol.getName());
	}

	public Symbol addVar(String aName, IConstrainedDouble aVar)
	{
		assert (aName != null);
		assert (aVar != null);
		// A Variable gets Constraint.Type.VAR. ConstraintSystem treats VAR terms as values the
		// solver may move.
		final Variable theSymbol = new Variable(aName, aVar);
		addSymbol(theSymbol);
		return theSymbol;
	}

	public Symbol addCnst(String aName, IConstrainedDouble aVar)
	{
		assert (aName != null);
		assert (aVar != null);
		// A ConstVar gets Constraint.Type.CONST. ConstraintSystem rebuilds the constraints that
		// use such a value when it changes.
		final ConstVar theSymbol = new ConstVar(aName, aVar);
		addSymbol(theSymbol);
		return theSymbol;
	}

	public Symbol addCnst(String aName, double aValue)
	{
		assert (aName != null);
		// A Constant becomes a plain number in every expression that names it. It never appears as
		// a term of the resulting Constraint.
		final Constant theSymbol = new Constant(aName, aValue);
		addSymbol(theSymbol);
		return theSymbol;
	}

	public Constraint createConstraint(String aExpression)
	{
		// With no strength given, the constraint is required.
		return createConstraint(aExpression, ClStrength.required);
	}

	public Constraint createConstraint(String aExpression, ClStrength aStrength)
	{
		try
		{
			final SimpleNode theNode = ArithmeticParser.parse(aExpression);
			// The strength travels as the visitor's data down to the relation node. The result is
			// a Constraint only when the start node's child is a relation.
			return (Constraint)theNode.jjtAccept(itsEvaluator, aStrength);
		}
		catch (ParseException e)
		{
			// The parse error can be read through getException. This constructor sets no message
			// or cause.
			throw new CPException(e);
		}
	}

	private Constraint createConstraint(ClLinearExpression aLeftExpr, ClLinearExpression aRightExpr, Constraint.Operator aOperator, ClStrength aStrength)
	{
		// Merges the two sides into the single expression left − right. For "x + 3 <= y" this
		// gives terms {x: 1, y: -1} and constant 3, so the operator applies to left − right
		// against zero.
		final ClLinearExpression theExpression = aLeftExpr.addExpression(aRightExpr, -1);
		// The keys are the Symbols placed by Variable or ConstVar getExpression. Constants have
		// already been folded into the number part, so getVariable and getType below never reach a
		// Constant.
		final Hashtable<Symbol, ClDouble> theTerms = theExpression.terms();
		
		final double[] theK = new double[theTerms.size()];
		final IConstrainedDouble[] theV = new IConstrainedDouble[theTerms.size()];
		final Constraint.Type[] theT = new Constraint.Type[theTerms.size()];
		int i = 0;
		// The three arrays share one index, and their order follows the Hashtable's iteration
		// order.
		for (Map.Entry<Symbol, ClDouble> theEntry : theTerms.entrySet())
		{
			Symbol theSymbol = theEntry.getKey();
			theK[i] = theEntry.getValue().doubleValue();
			theV[i] = theSymbol.getVariable();
			theT[i] = theSymbol.getType();
			i++;
		}
		return new Constraint(theK, theV, theT, theExpression.constant(), aOperator, aStrength);
	}

	// ---------------------------------------------------------------------------------------------
	// Symbols
	// ---------------------------------------------------------------------------------------------

	private static abstract class Symbol implements IVariable
	{
		private String itsName;

		public Symbol(String aName)
		{
			itsName = aName;
		}

		public String getName()
		{
			return itsName;
		}

		public abstract ClLinearExpression getExpression();

		public abstract IConstrainedDouble getVariable();

		public abstract Constraint.Type getType();
		
		/**
		 * These IVariable queries throw, so a Symbol must not be handed to code that asks them.
		 * Here it only serves as a term key in expressions.
		 */
		public boolean isDummy()
		{
			throw new UnsupportedOperationException();
		}

		public boolean isExternal()
		{
			throw new UnsupportedOperationException();
		}

		public boolean isPivotable()
		{
			throw new UnsupportedOperationException();
		}

		public boolean isRestricted()
		{
			throw new UnsupportedOperationException();
		}
	}

	private static class Variable extends Symbol
	{
		private IConstrainedDouble itsVariable;

		public Variable(String aName, IConstrainedDouble aVariable)
		{
			super(aName);
			itsVariable = aVariable;
		}

		@Override
		public ClLinearExpression getExpression()
		{
			// A fresh expression per lookup lets callers such as the unary minus change it in
			// place without touching the symbol.
			return new ClLinearExpression(this);
		}

		@Override
		public IConstrainedDouble getVariable()
		{
			return itsVariable;
		}

		@Override
		public Constraint.Type getType()
		{
			return Constraint.Type.VAR;
		}
	}

	private static class ConstVar extends Symbol
	{
		private IConstrainedDouble itsConstant;

		public ConstVar(String aName, IConstrainedDouble aConstant)
		{
			super(aName);
			itsConstant = aConstant;
		}

		@Override
		public ClLinearExpression getExpression()
		{
			return new ClLinearExpression(this);
		}

		@Override
		public IConstrainedDouble getVariable()
		{
			return itsConstant;
		}

		@Override
		public Constraint.Type getType()
		{
			return Constraint.Type.CONST;
		}
	}

	public static class Constant extends Symbol
	{
		private double itsValue;

		public Constant(String aName, double aValue)
		{
			super(aName);
			itsValue = aValue;
		}

		public double getValue()
		{
			return itsValue;
		}

		@Override
		public ClLinearExpression getExpression()
		{
			// Yields a constant expression with no terms. The name is resolved to its value at
			// parse time.
			return new ClLinearExpression(itsValue);
		}

		@Override
		public Constraint.Type getType()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public IConstrainedDouble getVariable()
		{
			throw new UnsupportedOperationException();
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Evaluator class
	// ---------------------------------------------------------------------------------------------

	private class Evaluator implements ArithmeticParserVisitor
	{
		public Object visit(ASTRel aNode, Object aData)
		{
			// aData = ClStrength
			final Node theLeftNode = aNode.jjtGetChild(0);
			// The relation's left side is child 0 and its right side is child 1. Both must
			// evaluate to linear expressions.
			final ClLinearExpression theLeftExpression = (ClLinearExpression)theLeftNode.jjtAccept(this, aData);

			final Node theRightNode = aNode.jjtGetChild(1);
			final ClLinearExpression theRightExpression = (ClLinearExpression)theRightNode.jjtAccept(this, aData);

			final ClStrength theStrength = (ClStrength)aData;
			
			return createConstraint(theLeftExpression, theRightExpression, aNode.getOp(), theStrength);
		}

		public Object visit(ASTConst aNode, Object aData)
		{
			// A numeric literal becomes a constant expression with no variable terms.
			return new ClLinearExpression(aNode.getValue());
		}

		public Object visit(ASTIdentifier aNode, Object aData)
		{
			final String theName = aNode.getName();
			// Lookup happens while the constraint is parsed, so every name must be registered
			// before createConstraint is called. An unknown name aborts with a CPException.
			final Symbol theSymbol = itsSymbols.get(theName);
			if (theSymbol == null)
				throw new CPException(new SymbolNotFoundException(theName));
			return theSymbol.getExpression();
		}

		public Object visit(ASTAdd aNode, Object aData)
		{
			return op(aNode, ADD);
		}

		public Object visit(ASTSub aNode, Object aData)
		{
			return op(aNode, SUB);
		}

		public Object visit(ASTDiv aNode, Object aData)
		{
			return op(aNode, DIV);
		}

		public Object visit(ASTMul aNode, Object aData)
		{
			return op(aNode, MUL);
		}

		public Object visit(ASTMinus aNode, Object aData)
		{
			final Node theChild = aNode.jjtGetChild(0);
			final ClLinearExpression theExpression = (ClLinearExpression)theChild.jjtAccept(this, aData);
			// Negates the child's expression in place. This is harmless because symbols and
			// literals both produce a new expression for each visit.
			theExpression.multiplyMe(-1);
			return theExpression;
		}

		public Object visit(ASTStart aNode, Object aData)
		{
			final Node theChild = aNode.jjtGetChild(0);
			return theChild.jjtAccept(this, aData);
		}

		/**
		 * Folds the children from left to right, so "a - b - c" becomes (a − b) − c. With no
		 * children it returns null.
		 */
		private ClLinearExpression op(Node aNode, Op aOperation)
		{
			try
			{
				final int numChildren = aNode.jjtGetNumChildren();
				ClLinearExpression theLastExpression = null;
				for (int i = 0; i < numChildren; i++)
				{
					final Node theChild = aNode.jjtGetChild(i);
					// Children are evaluated with null data. Strength only matters at the relation
					// node.
					ClLinearExpression theExpression = (ClLinearExpression)theChild.jjtAccept(this, null);
					if (theLastExpression != null)
						theLastExpression = aOperation.perform(theLastExpression, theExpression);
					else
						theLastExpression = theExpression;
				}
				return theLastExpression;
			}
			catch (ExCLNonlinearExpression e)
			{
				// Cassowary multiplies or divides only when one factor, or the divisor, is
				// constant. So "2*x" and "x/2" pass, while "x*y" or "2/x" end here.
				throw new CPException(e);
			}
		}

		public Object visit(SimpleNode aNode, Object aData)
		{
			// Any node type without its own visit yields null.
			return null;
		}
	}

	public static class CPException extends RuntimeException
	{
		/**
		 * Holds the wrapped exception. It stays null when a CPException is built from a message.
		 */
		private Exception itsException;

		public CPException(String aMessage)
		{
			super(aMessage);
		}

		public CPException(Exception aException)
		{
			itsException = aException;
		}

		public Exception getException()
		{
			return itsException;
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Operators
	// ---------------------------------------------------------------------------------------------

	private static abstract class Op
	{
		/**
		 * Combines two expressions into one. MUL and DIV may throw when the result would be
		 * nonlinear.
		 */
		public abstract ClLinearExpression perform(ClLinearExpression aExpression1,
				ClLinearExpression aExpression2) throws ExCLNonlinearExpression;
	}

	private static Op ADD = new Op()
	{
		@Override
		public ClLinearExpression perform(ClLinearExpression aExpression1, ClLinearExpression aExpression2)
		{
			return CL.Plus(aExpression1, aExpression2);
		}
	};

	private static Op SUB = new Op()
	{
		@Override
		public ClLinearExpression perform(ClLinearExpression aExpression1, ClLinearExpression aExpression2)
		{
			return CL.Minus(aExpression1, aExpression2);
		}
	};

	private static Op MUL = new Op()
	{
		@Override
		public ClLinearExpression perform(ClLinearExpression aExpression1, ClLinearExpression aExpression2) throws ExCLNonlinearExpression
		{
			return CL.Times(aExpression1, aExpression2);
		}
	};

	private static Op DIV = new Op()
	{
		@Override
		public ClLinearExpression perform(ClLinearExpression aExpression1, ClLinearExpression aExpression2) throws ExCLNonlinearExpression
		{
			return CL.Divide(aExpression1, aExpression2);
		}
	};
}
