package pl.com.fennoria.speedwaychallengecareer.model.track;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.others.BinaryObject;

/**
 * Surface of the track (the M.map file): per-point factors read from the TrackField grids, in
 * their storage order grip, speed, wear.
 */
public class SurfaceModel extends BinaryObject
{
	private TrackField field;

	@Override
	protected boolean readBytes(byte[] data)
	{
		try
		{
			// TrackField parses the whole grid; a block too short for it throws
			// GdxRuntimeException, which load then reports as false.
			field = new TrackField(data);
		} catch (GdxRuntimeException e)
		{
			SpeedwayGame.logError(getClass(), "Track surface from byte array - bArray to small!", e);
			return false;
		}
		return true;
	}

	/**
	 * field is null until readBytes succeeds, so call these only after a successful load.
	 */
	public float accelFactorAt(Vector2 position)
	{
		return field.getGrip(position.x, position.y);
	}

	public float speedFactorAt(Vector2 position)
	{
		return field.getSpeedValue(position.x, position.y);
	}

	public float frictionAt(Vector2 position)
	{
		return field.getWear(position.x, position.y);
	}
}
