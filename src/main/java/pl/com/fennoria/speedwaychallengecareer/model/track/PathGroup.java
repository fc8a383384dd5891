/*
 * Set of alternative AI line paths for one distance, read from bytes and split evenly among
 * difficulty levels so that each level draws randomly from its own slice.
 */
package pl.com.fennoria.speedwaychallengecareer.model.track;

import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.others.ByteCodec;

public class PathGroup
{
	private float distance;
	private Array<LinePath<Vector2>> lanePaths;
	
	public PathGroup(byte[] data, int startPos)
	{
		parse(data, startPos);
	}


	/**
	 * Pick path from different Linepaths for
	 * this distance on a track
	 * @param computerLevel of rider
	 * @return one path from group
	 */
	public LinePath<Vector2> pickPath(Difficulty computerLevel)
	{

		Random r = new Random();

		// each level owns an equal share of the paths
		int levels = Difficulty.values().length;
		// Integer share per level: 8 paths over 4 levels gives quota 2, so ordinal 1 picks index 2
		// or 3; paths past levels times quota are never picked.
		int quota = (int) ((float) lanePaths.size / levels);

		int start = computerLevel.ordinal() * quota;
		// With quota 0 or 1 the level's first index is taken with no randomness.
		int end = quota > 1 ? r.nextInt(quota) : 0;
		int rnd = start + end;

		LinePath<Vector2> linePath = lanePaths.get(rnd);

		return linePath;
	}

	public float getDistance()
	{
		return distance;
	}

	private void parse(byte[] data, int pos)
	{
		int size = ByteCodec.readInt(data, pos);
		int startPos = pos + ByteCodec.sizeOfInt(size);
		// On an oversized length the error is only logged, leaving distance 0 and the path array
		// null.
		if (size > data.length)
		{
			SpeedwayGame.logError(getClass(), "Creating object from byte array - byte array to small!", null);
		} else
		{

			distance = ByteCodec.readFloat(data, startPos);
			pos = startPos + ByteCodec.sizeOfFloat(distance);

			// Read array of aiPaths
			lanePaths = readLinePaths(data, pos);
		}
	}
	
	private static Array<LinePath<Vector2>> readLinePaths(byte[] data, int startPos)
	{
		Array<LinePath<Vector2>> aiPaths = new Array<>();

		// Read array of aiPaths
		int aiSize;
		int numberOfAiPaths = ByteCodec.readInt(data, startPos);
		startPos += ByteCodec.sizeOfInt(numberOfAiPaths);
		for (int i = 0; i < numberOfAiPaths; i++)
		{
			// Each path record starts with its own byte length, read first and then used to step
			// past it.
			aiSize = ByteCodec.readInt(data, startPos);
			aiPaths.add(ByteCodec.readLinePath(data, startPos));
			startPos += aiSize;
		}
		return aiPaths;
	}
}
