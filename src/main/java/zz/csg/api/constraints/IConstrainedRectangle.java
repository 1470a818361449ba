/*
 * A writable Rectangle2D property whose x, y, width and height are each a constrained double. It
 * can be set all at once or by position alone.
 */
package zz.csg.api.constraints;

import java.awt.geom.Rectangle2D;

import zz.utils.properties.IRWProperty;

public interface IConstrainedRectangle extends IRWProperty<Rectangle2D>
{
	void set(double aX, double aY, double aWidth, double aHeight);
	
	void setPosition(double aX, double aY);
	
	IConstrainedDouble pX();

	IConstrainedDouble pY();

	IConstrainedDouble pW();

	IConstrainedDouble pH();
}
