/*
 * Holds the number a parsed literal stands for, and hands itself to the visitor's matching visit
 * overload; the value stays 0 until setValue is called.
 */
package zz.csg.api.constraints.parser;

/**
 * A number written in the text.
 */
public class ASTConst extends SimpleNode
{
	private double itsValue;

	public ASTConst(int aId)
	{
		super(aId);
	}

	public ASTConst(ArithmeticParser aParser, int aId)
	{
		super(aParser, aId);
	}

	public double getValue()
	{
		return itsValue;
	}

	public void setValue(double aValue)
	{
		itsValue = aValue;
	}

	@Override
	public Object jjtAccept(ArithmeticParserVisitor aVisitor, Object aData)
	{
		return aVisitor.visit(this, aData);
	}
}
