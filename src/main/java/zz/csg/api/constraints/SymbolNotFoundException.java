package zz.csg.api.constraints;

/**
 * An expression names a symbol that was never registered.
 */
public class SymbolNotFoundException extends Exception
{
	public SymbolNotFoundException(String aName)
	{
		super("Symbol not found: "+aName);
	}
}
