package zz.csg.api.constraints.parser;

/**
 * A name, looked up among the parser's registered symbols when evaluated.
 */
public class ASTIdentifier extends SimpleNode
{
	private String itsName;

	public ASTIdentifier(int aId)
	{
		super(aId);
	}

	public ASTIdentifier(ArithmeticParser aParser, int aId)
	{
		super(aParser, aId);
	}

	public String getName()
	{
		return itsName;
	}

	public void setName(String aName)
	{
		itsName = aName;
	}

	@Override
	public Object jjtAccept(ArithmeticParserVisitor aVisitor, Object aData)
	{
		return aVisitor.visit(this, aData);
	}
}
