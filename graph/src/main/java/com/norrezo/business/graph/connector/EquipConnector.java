/*
 * Connector for equipment figures that stores an angle around the owner's bounds. It resolves that
 * angle to the nearest visible connection anchor of its EquipmentFigure owner and records the
 * anchor's name as the terminal. findStart and findEnd return that anchor directly instead of
 * chopping the owner's outline, except for free ends and self-loops. read rebuilds the angle from
 * an absolute or relative stored position, and write stores the terminal plus the absolute point.
 */
package com.norrezo.business.graph.connector;

import com.norrezo.business.graph.figure.EquipAnchor;
import com.norrezo.business.graph.figure.EquipmentFigure;
import com.norrezo.business.graph.util.AnchorUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.List;

import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.draw.figure.connector.ChopRectangleConnector;
import org.jhotdraw.draw.figure.line.ConnectionFigure;
import org.jhotdraw.geom.Geom;
import org.jhotdraw.xml.DOMInput;
import org.jhotdraw.xml.DOMOutput;

/**
 * A connector which is constrained to a specific angle starting from the
 * center of the rectangle of its owner figure to the border of the rectangle. 
 * 
 */
public class EquipConnector extends ChopRectangleConnector {
	private static final long serialVersionUID = 1L;

	/**
     * angle which is used to find the connection point.
     * The angle is measured with the y axis pointing down,
     * when using a Java Graphics2D object.
     */
    private double angle;
    
    /** creates a connector without owner and angle. */
    public EquipConnector() {
    }
    
    /** creates a connector with the specified owner. */
    public EquipConnector(Figure owner) {
    	super(owner);
    }
    
    /** creates a connector with the specified owner and angle. */
    public EquipConnector(Figure owner, double angle) {
       super(owner);
       this.angle = angle;
    }

    public EquipConnector(Figure owner, Point2D.Double p) {
    	super(owner);
        angle = Geom.pointToAngle(owner.getBounds(), p);
    }

    public void draw(Graphics2D g) {
       g.setColor(Color.blue);
       g.setStroke(new BasicStroke());
       g.draw(getBounds());
    }
    
    public void setAngle(double a) {
        angle = a;
    }
    
    public double getAngle() {
        return angle;
    }

	public void updateAnchor(Point2D.Double p) {
		angle = Geom.pointToAngle(getOwner().getBounds(), p);
	}
    
	/**
     * 根据角度获取当前位置，并将距离此位置最近的有效锚点位置作为最终位置，并保存锚点名称
     */
    public Point2D.Double getAnchor() {
    	// The owner must be an EquipmentFigure; any other owner makes this cast fail.
    	EquipmentFigure figure = (EquipmentFigure)getOwner();
    	List<EquipAnchor> connAnchors = figure.getConnectionAnchors();
    	Point2D.Double thisPoint = Geom.angleToPoint(getOwner().getBounds(), angle);
    	//精确匹配与运行时吸附
    	if(connAnchors.size()>0){
    		//找出最近的可见锚点
    		Point2D.Double pnt = null;
    		double min = Double.MAX_VALUE;
    		String anchorName = null;
    		for(EquipAnchor anchor:connAnchors){
    			anchorName = anchor.getName();
    			// Invisible anchors are skipped, and an exact hit returns at once. Otherwise
    			// setTerminal runs on each new minimum, so the terminal ends up as the nearest
    			// anchor's name.
    			if(figure.isVisible(anchorName)){//不考虑不可见锚点
    				Point2D.Double anchorPos = anchor.getPosition();
    				if(anchorPos.x==thisPoint.x&&anchorPos.y==thisPoint.y){
    					setTerminal(anchorName);//激活锚点
    					return thisPoint;
    				}
    				double d = Geom.length2(thisPoint.x, thisPoint.y, 
    						anchorPos.x, anchorPos.y);
    				if(d<min){
    					min = d;
    					pnt = anchorPos;
    					setTerminal(anchorName);//激活锚点
    				}
    			}
    		}
    		// With no visible anchor, the raw bounds point is returned and the terminal keeps its
    		// previous value.
    		if(pnt!=null){
    			return pnt;
    		}else{
    			return thisPoint;
    		}
    	}
        return thisPoint;//无锚点时
    }
    
    /**
     * Returns the point on the bounds of the target figure at this
     * connector's angle.
     */
    protected Point2D.Double chop(Figure target, Point2D.Double from) {
    	// 任何位置都允许连线，由EquipAnchor控制
        return Geom.angleToPoint(target.getBounds(), angle);
    }
    
    /**
     * Returns the angle in degrees.
     */
    public String getParameters() {
        // Converts radians to degrees: Math.PI gives "180.0".
        return Double.toString((angle / Math.PI * 180d));
    }

	public Point2D.Double findStart(ConnectionFigure connection) {
    	// Assumes the connection's start connector is an EquipConnector. The anchor is used as is,
    	// so the start is never chopped against the owner's outline.
    	EquipConnector startConnector = (EquipConnector)connection.getStartConnector();
		Point2D.Double from = null;
		if (connection.getNodeCount() > 2 && connection.getLiner() == null) {
			from = startConnector.getAnchor();
		} else if (connection.getEndConnector() == null) {
			from = connection.getEndPoint();
		} else {
			from = startConnector.getAnchor();//直接取锚点位置
		}
		return from;
    }

	public Point2D.Double findEnd(ConnectionFigure connection) {
		EquipConnector endConnector = (EquipConnector)connection.getEndConnector();
		Point2D.Double to = null;
		int nodeCount = connection.getNodeCount();
		// Same case split as CircuitConnector.findEnd: straight, short self-loop or liner-routed
		// connections check the start side first.
		if ((nodeCount <= 3 && connection.getStartFigure() == connection.getEndFigure()) 
				|| (nodeCount <= 2)
				|| connection.getLiner() != null) {
			if (connection.getStartConnector() == null) {
				to = connection.getStartPoint();
			} else if(connection.getStartFigure()==connection.getEndFigure()){
				//同一起点
				Rectangle2D.Double r1 = getConnectorTarget(connection.getStartConnector().getOwner()).getBounds();
				// A self-loop ends at the top-centre of the shared owner's connector target.
				to = new Point2D.Double(r1.x+r1.width/2d, r1.y);
			}else {
				to = endConnector.getAnchor();
			}
		} else {
			to = endConnector.getAnchor();
		}
		return to;
	}

	@Override
    public void read(DOMInput in) throws IOException {
	    super.read(in);
	    // A missing terminal attribute yields the string "null", not a null reference.
	    terminal = in.getAttribute("terminal", "null");
	    Point2D.Double pos = null;
	    double posX = in.getAttribute("x", -10.0);
	    // An x below zero, including the default -10, means there is no absolute point, so
	    // relativeWidth and relativeHeight (defaults 1 and 0) are converted through AnchorUtil;
	    // only the resulting point feeds the angle.
	    if(posX<0){
	    	//读取相对this的位置
			int x = in.getAttribute("relativeWidth", 1);
			int y = in.getAttribute("relativeHeight", 0);
			pos = AnchorUtil.relativeToReal(getOwner().getBounds(), x,y);
		}else{
			double posY = in.getAttribute("y", -10.0);
			pos = new Point2D.Double(posX,posY);
		}
	    angle = Geom.pointToAngle(getOwner().getBounds(), pos);
    }
    
    @Override
    public void write(DOMOutput out) throws IOException {
        super.write(out);
        out.addAttribute("terminal", getTerminal());
        // Only the absolute point is written, so a stored position with x of zero or more is read
        // back by the absolute branch.
        Point2D.Double p = Geom.angleToPoint(getOwner().getBounds(), angle);
    	out.addAttribute("x", p.x);
    	out.addAttribute("y", p.y);
    }
}
