package zz.csg.api.constraints.parser;

import zz.csg.api.constraints.Constraint;

/**
 * A relation between its two children, the left and the right expression.
 */
public class ASTRel extends SimpleNode
{
	private Constraint.Operator itsOp;

	public ASTRel(int aId)
	{
		super(aId);
	}

	public ASTRel(ArithmeticParser aParser, int aId)
	{
		super(aParser, aId);
	}

	public Constraint.Operator getOp()
	{
		return itsOp;
	}

	public void setOp(Constraint.Operator aOp)
	{
		itsOp = aOp;
	}

	@Override
	public Object jjtAccept(ArithmeticParserVisitor aVisitor, Object aData)
	{
		return aVisitor.visit(this, aData);
	}
}
