/*
 * Holds a meeting's identity, lap count, heat count, prestige, lineup rules and competition level,
 * all copied from a division record at construction. It also keeps the meeting's heats, created
 * one at a time by addHeat and found again by number. Scoring is left to subclasses through
 * getDrawPoints and getPointsForPlace.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.database.records.DivisionRecord;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;

public abstract class AbstractMeeting {

	private int id;
	private String name;
	private int laps;
	protected int heatCount;
	protected LineupRules track;
	protected CountryCompetition level;
	private int prestige;
	
	private ArrayList<Heat> heats;
	
	public AbstractMeeting(DivisionRecord record, LineupRules track, CountryCompetition level) {
		id = record.id;
		name = record.name;
		// This value becomes the slot count of every heat built in addHeat, since it is passed as
		// the Heat constructor's second argument.
		laps = record.maxTeamsCount;
		heatCount = record.divisionNo;
		prestige = record.prestige;
		
		this.track = track;
		this.level = level;
		heats = new ArrayList<Heat>();
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns the first heat with the number, or null when none was added.
	 */
	public Heat findHeat(int number) {
		for (Heat heat : heats) {
			if (heat.getNumber() == number)
				return heat;
		}
		return null;
	}

	public void addHeat(int number) {
		Heat heat = new Heat(number, laps);
		heats.add(heat);
	}

	public CountryCompetition getLevel() {
		return level;
	}
	
	public int getHeatCount() {
		return heatCount;
	}
	
	public String getName() {
		return name;
	}

	public LineupRules getTrack() {
		return track;
	}

	public int getPrestige() {
		return prestige;
	}

	@Override public String toString() {
		return getName();
	}
	
	public abstract int getDrawPoints();

	public abstract int getPointsForPlace(int place);
}
