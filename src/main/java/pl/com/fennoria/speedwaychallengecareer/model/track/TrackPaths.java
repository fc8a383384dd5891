/*
 * AI path groups for a track, kept in six lists (four numbered lanes, a fallback set and a pit
 * lane) and read from one binary record. Each query returns the group in the chosen list whose
 * distance lies closest to the asked distance, within a window under 1.
 */
package pl.com.fennoria.speedwaychallengecareer.model.track;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.others.BinaryObject;
import pl.com.fennoria.speedwaychallengecareer.others.ByteCodec;

public class TrackPaths extends BinaryObject
{
	
	protected ArrayList<PathGroup> innerLanePaths = new ArrayList<>();
	protected ArrayList<PathGroup> middleLanePaths = new ArrayList<>();
	protected ArrayList<PathGroup> outerLanePaths = new ArrayList<>();
	protected ArrayList<PathGroup> backLanePaths = new ArrayList<>();
	protected ArrayList<PathGroup> fallbackPaths = new ArrayList<>();
	protected ArrayList<PathGroup> pitLanePaths = new ArrayList<>();

	public PathGroup pathsForLane(float distance, int lane)
	{
		PathGroup lanePaths;
		
		// Lanes 1 to 4 map to the inner, middle, outer and back lists; any other number returns
		// null.
		switch(lane)
		{
			case 1: lanePaths = findNearest(distance, innerLanePaths);
					break;
			case 2: lanePaths = findNearest(distance, middleLanePaths);
					break;
			case 3: lanePaths = findNearest(distance, outerLanePaths);
					break;
			case 4: lanePaths = findNearest(distance, backLanePaths);
					break;
			default : lanePaths = null;
					  break;
		} 
		return lanePaths;		
	}

	public PathGroup nearestPath(float distance)
	{
		return findNearest(distance, fallbackPaths);
	}

	public PathGroup nearestPitPath(float distance)
	{
		return findNearest(distance, pitLanePaths);
	}

	private static PathGroup findNearest(float distance, ArrayList<PathGroup> aiMap)
	{
		// Starting the best difference at 1 means only groups closer than 1 can be returned; with
		// none the result is null, and on a tie the earlier group wins.
		float distDiff = 1f;
		float diff;
		PathGroup nearestPath = null;
		for (PathGroup paths : aiMap)
		{
			diff = Math.abs(distance - paths.getDistance());
			if (diff < distDiff)
			{
				distDiff = diff;
				nearestPath = paths;
			}
		}
		return nearestPath;
	}

    @Override
    protected boolean readBytes(byte[] data)
    {
		int size = ByteCodec.readInt(data, 0);
		int pos = ByteCodec.sizeOfInt(size);
		if (size > data.length)
		{
			SpeedwayGame.logError(getClass(), "Track ai paths from byte array - bArray to small!", null);
			return false;
		}

		// Each list block begins with its own byte length, so adding that int to pos jumps to the
		// next block; the six blocks must appear in this order.
		innerLanePaths = readPathList(data, pos);
		pos += ByteCodec.readInt(data, pos);

		middleLanePaths = readPathList(data, pos);
		pos += ByteCodec.readInt(data, pos);

		outerLanePaths = readPathList(data, pos);
		pos += ByteCodec.readInt(data, pos);

		backLanePaths = readPathList(data, pos);
		pos += ByteCodec.readInt(data, pos);

		fallbackPaths = readPathList(data, pos);
		pos += ByteCodec.readInt(data, pos);

		pitLanePaths = readPathList(data, pos);
		pos += ByteCodec.readInt(data, pos);

		return true;
    }

	private static ArrayList<PathGroup> readPathList(byte[] data, int startPos)
	{
		ArrayList<PathGroup> pathList = null;

		ArrayList<PathGroup> paths = new ArrayList<>();

		int size = ByteCodec.readInt(data, startPos);
		int pos = startPos + ByteCodec.sizeOfInt(size);
		// On an oversized length the error is reported and null is returned in place of a list,
		// which readBytes then stores in the field.
		if (size > data.length)
		{
			SpeedwayGame.reportError(null, "Reading line paths for rider - byte array to small");
		} else
		{
			int numberOfPaths = ByteCodec.readInt(data, pos);
			pos += ByteCodec.sizeOfInt(numberOfPaths);

			int pathSize;
			for (int j = 0; j < numberOfPaths; j++)
			{
				pathSize = ByteCodec.readInt(data, pos);
				paths.add(new PathGroup(data, pos));
				pos += pathSize;
			}
			pathList = paths;
		}

		return pathList;
	}

}
