/*
 * Start-grid geometry read from a binary record: outer, inner and edge polygons, start and finish
 * lines, a clip rectangle and a slot area from which slot rectangles and positions are derived.
 * readBytes fills the fields in the record's fixed order; until then the getters return null.
 */
package pl.com.fennoria.speedwaychallengecareer.model.track;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.others.BinaryObject;
import pl.com.fennoria.speedwaychallengecareer.others.ByteCodec;

public class StartGrid extends BinaryObject
{
	
	
	protected Polygon outerPolygon;	
	protected Polygon innerPolygon;
	protected Polygon edgePolygon;	 // frunty na samych krawędziach
	
	protected Rectangle rect;
	protected Polyline startLine;
	protected Polyline finishLine;

	protected Rectangle slotArea;
	protected Rectangle lastSlot;

	protected float slotSize;
	protected float slotSpacing;
	protected Color color;
	
	private Rectangle clipRect;
	private Rectangle offsetRect;
	
	@Override
	protected boolean readBytes(byte[] data)
	{
		int size;
		int pos = 0;

		size = ByteCodec.readInt(data, pos);
		pos += ByteCodec.sizeOfInt(size);
		// The leading int is the record's byte length; a value larger than the array fails before
		// any field is read.
		if (size > data.length)
		{
			SpeedwayGame.logError(getClass(), "Track elements from byte array - bArray to small!", null);
			return false;
		}

		slotSize = ByteCodec.readFloat(data, pos);
		pos += ByteCodec.sizeOfFloat(slotSize);

		// Spacing is not stored; it is always twice slotSize.
		slotSpacing = 2 * slotSize;

		outerPolygon = ByteCodec.readPolygon(data, pos);
		pos += ByteCodec.sizeOfPolygon(outerPolygon);

		startLine = ByteCodec.readPolyline(data, pos);
		pos+= ByteCodec.sizeOfPolyline(startLine);

		finishLine = ByteCodec.readPolyline(data, pos);
		pos+= ByteCodec.sizeOfPolyline(finishLine);

		innerPolygon = ByteCodec.readPolygon(data, pos);
		pos += ByteCodec.sizeOfPolygon(innerPolygon);

		edgePolygon = ByteCodec.readPolygon(data, pos);
		pos += ByteCodec.sizeOfPolygon(edgePolygon);

		rect = ByteCodec.readRectangle(data, pos);
		pos += ByteCodec.sizeOfRectangle(rect);

		// The second rectangle becomes clipRect through setRect, which also builds offsetRect from
		// it.
		Rectangle rect1 = ByteCodec.readRectangle(data, pos);
		pos += ByteCodec.sizeOfRectangle(rect1);
		setRect(rect1);

		slotArea = ByteCodec.readRectangle(data, pos);
		pos+= ByteCodec.sizeOfRectangle(slotArea);

		lastSlot = ByteCodec.readRectangle(data, pos);
		pos+= ByteCodec.sizeOfRectangle(lastSlot);

		// The colour is one packed RGBA8888 int, as libGDX's Color int constructor expects.
		int col = ByteCodec.readInt(data, pos);
		color = new Color(col);
		pos+= ByteCodec.sizeOfInt(col);
		
		return true;
	}

	protected void setRect(Rectangle rect)
	{
		this.clipRect = rect;
		// Starts 1 unit left of the clip area, keeps its y and height, and has a fixed width of
		// 10.5.
		this.offsetRect = new Rectangle(this.clipRect.x - 1f, this.clipRect.y, 10.5f, this.clipRect.height);
		
	}

	public float getSlotSize()
	{
		return this.slotSize;
	}

	public float getSlotSpacing()
	{
		return this.slotSpacing;
	}

	public Rectangle getLastSlot()
	{
		return lastSlot;
	}

	public Vector2 slotPosition(int slot)
	{
		Rectangle rect = slotRectangle(slot);
		// x stays at the slot's left edge; only y is moved to the centre.
		float x = rect.x;
		float y = rect.y;

		// Move Position to the center of slot rectangle
		y += rect.height / 2;

		return new Vector2(x, y);
	}

	public Rectangle slotRectangle(int slot)
	{
		// Four equal rows counted down from the area's top: with height 8 at y 0, slot 1 starts at
		// 6 and slot 4 at 0. Each rectangle is 1.23 wide, 1.53 left of the area, inset 0.71 from
		// the row bottom, with height h minus 1.22.
		float h = slotArea.height / 4f;
		float x = slotArea.x - 1.23f - 0.3f;
		float y = slotArea.y + slotArea.height - slot * h;
		Rectangle rect = new Rectangle(x, y + 0.2f + 0.51f, 1.23f, h - 0.2f - 1.02f);
		return rect;
	}

	public  Rectangle getRect()
	{
		return this.clipRect;
	}

	public Rectangle getSlotArea()
	{
		return this.slotArea;
	}

	public Rectangle getOffsetRect()
	{
		return this.offsetRect;
	}

	public Polygon getInnerPolygon()
	{
		return this.innerPolygon;
	}
	public Polygon getOuterPolygon()
	{
		return this.outerPolygon;
	}

	public Polyline getStartLine()
	{
		return this.startLine;
	}

	public Polyline getFinishLine()
	{
		return this.finishLine;
	}


	public Color getColor()
	{
		return this.color;
	}

	public synchronized boolean isInside(Vector2 vector)
	{
		// Tests raw coordinates against the inner polygon.
		return this.innerPolygon.contains(vector.x, vector.y);
	}

	/**
	 * @param vector 2d Map Vector
	 * @return is point outside the outer polygon
	 */
	public boolean isOutside(Vector2 vector)
	{
		return !this.outerPolygon.contains(vector);
	}

	public Vector2 getCenter()
	{
		// Equals (slotSize, slotSize / 2) because slotSpacing is twice slotSize.
		return new Vector2(slotSpacing /2, slotSize / 2);
	}
}
