/*
 * One engine upgrade level holding a from-to range for defect risk, and for acceleration and max
 * speed per grip. applyStat fills the ranges stat by stat. The roll methods draw a uniform value
 * in each range when Engine.loadUpgrade runs.
 */
package pl.com.fennoria.speedwaychallengecareer.model.bike;

import java.util.HashMap;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.enums.TrackGrip;
import pl.com.fennoria.speedwaychallengecareer.enums.UpgradeStat;

public class EngineUpgrade
extends Upgrade {

	private float defectRiskFrom;
	private float defectRiskTo;

	/**
	 * These maps stay empty until applyStat sets a grip. Rolling a grip that was never set unboxes
	 * null and throws NullPointerException.
	 */
	private HashMap<TrackGrip, Float> accelerationFrom = new HashMap<TrackGrip, Float>();
	private HashMap<TrackGrip, Float> accelerationTo = new HashMap<TrackGrip, Float>();

	private HashMap<TrackGrip, Float> maxSpeedFrom = new HashMap<TrackGrip, Float>();
	private HashMap<TrackGrip, Float> maxSpeedTo = new HashMap<TrackGrip, Float>();

	public EngineUpgrade(final int  tier, final int requiredLevel) {
		super(tier, requiredLevel);
	}

	@Override
	public void applyStat(final UpgradeStat stat
			, final int cost
			, final float a
			, final float b) {

		// The base class records the cost; here a is the range start and b its end.
		super.applyStat(stat, cost, a, b);

		switch (stat) {
			case DefectRisk: {
				defectRiskFrom = a;
				defectRiskTo = b;
			}
			break;
			case AccelerationGrip: {
				accelerationFrom.put(TrackGrip.Grip, a);
				accelerationTo.put(TrackGrip.Grip, b);
			}
			break;
			case AccelerationNormal: {
				accelerationFrom.put(TrackGrip.Normal, a);
				accelerationTo.put(TrackGrip.Normal, b);
			}
			break;
			case AccelerationHard: {
				accelerationFrom.put(TrackGrip.Hard, a);
				accelerationTo.put(TrackGrip.Hard, b);
			}
			break;
			case MaxSpeedGrip: {
				maxSpeedFrom.put(TrackGrip.Grip, a);
				maxSpeedTo.put(TrackGrip.Grip, b);
			}
			break;
			case MaxSpeedNormal: {
				maxSpeedFrom.put(TrackGrip.Normal, a);
				maxSpeedTo.put(TrackGrip.Normal, b);
			}
			break;
			case MaxSpeedHard: {
				maxSpeedFrom.put(TrackGrip.Hard, a);
				maxSpeedTo.put(TrackGrip.Hard, b);
			}
			break;
		}
	}

	public float rollDefectRisk(final Random rand) {
		final float a = defectRiskFrom;
		final float b = defectRiskTo;
		// nextFloat lies in [0, 1), so the result lies in [a, b): a 0.2, b 0.4 and a draw of 0.5
		// give 0.3. If b is below a, the value falls in (b, a]; equal ends give a.
		return rand.nextFloat() * (b - a) + a;
	}

	public float rollAcceleration(final TrackGrip trackGrip
			, final Random rand) {
		final float a = accelerationFrom.get(trackGrip);
		final float b = accelerationTo.get(trackGrip);
		return rand.nextFloat() * (b - a) + a;
	}

	public float rollMaxSpeed(final TrackGrip trackGrip
			, final Random rand) {
		final float a = maxSpeedFrom.get(trackGrip);
		final float b = maxSpeedTo.get(trackGrip);
		return rand.nextFloat() * (b - a) + a;
	}
}
