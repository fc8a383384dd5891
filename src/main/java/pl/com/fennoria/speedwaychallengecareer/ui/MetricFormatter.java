package pl.com.fennoria.speedwaychallengecareer.ui;

import pl.com.fennoria.speedwaychallengecareer.others.Formatter;

/**
 * Metric (SI) units formatter: kilometres per hour for speed and metres per second
 * for acceleration.
 */
public class MetricFormatter extends UnitFormatter {
	
	@Override
	public String accelerationUnit() {
		return "m/s2";
	}
	
	@Override
	public String speedUnit() {
		return "km/h";
	}

	@Override
	protected String formatAcceleration(float f) {
		// Raw values are taken to be in km/h-based units and divided by 3.6, e.g. 36 becomes 10.
		return Formatter.format(f / 3.6f, 4,2);
	}

	@Override
	protected String formatClutchAcceleration(float f) {
		return Formatter.format(f / 3.6f, 4,2);
	}

	@Override
	protected String formatSpeedKmh(float f) {
		// This goes the other way from formatClutchAcceleration: the raw value is multiplied by
		// 3.6, so 10 becomes 36.
		return Formatter.format(f * 3.6f, 4,2);
	}

}
