/*
 * Models one heat of a round: its riders, the outcomes attached to it and a finished flag.
 * resolveStart runs the start by excluding riders for injury, defects, false starts or falls,
 * giving the rest random race times, and then handing out Finish1, Finish2 and so on by ascending
 * time. A false start leaves the heat unfinished, assigns no places and reports the event through
 * the session. Once statuses are set, the ordering, points, advancement and speed-adjustment
 * queries read them. toResultRecords and applyResult convert statuses and times to and from
 * MeetingRecord rows.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.database.records.MeetingRecord;
import pl.com.fennoria.speedwaychallengecareer.core.CareerController;
import pl.com.fennoria.speedwaychallengecareer.core.ChanceCache;
import pl.com.fennoria.speedwaychallengecareer.core.GameSession;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.bike.BikeStats;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;

public class Heat {
	/**
	 * The given list is stored, not copied, so a caller holding it sees later setRider and
	 * replaceOrAddRider changes. Each rider is pointed back to this heat through setGear.
	 */
	public Heat(int number, Round round, ArrayList<Rider2> riders) {
		super();
		this.number = number;
		this.round = round;
		this.riders = riders;
		entries = new ArrayList<>();
		for (Rider2 r : this.riders) {
			r.setGear(this);
		}
	}

	public boolean canStart() {
		return round.isLastHeat(this);
	}

	private int number;
	protected Round round;
	/**
	 * Set true by resolveStart when no false start occurs, or by markFinished. canAdvance returns
	 * false until it is set.
	 */
	protected boolean finished;
	/**
	 * Outcomes added through addEntry, looked up by rider reference or by lane.
	 */
	private ArrayList<Outcome> entries;
	protected ArrayList<Rider2> riders;

	public int getNumber() {
		return number;
	}

	public int getRiderCount() {
		return riders.size();
	}

	public Rider2 getRider(int riderNr) {
		return riders.get(riderNr);
	}

	public boolean isFinished() {
		return finished;
	}

	public ArrayList<Rider2> getRiders() {
		return riders;
	}

	public ArrayList<Rider> getBikes() {
		ArrayList<Rider> motorcycles = new ArrayList<>();
		for (Rider2 r : riders) {
			motorcycles.add(r.getTeam());

		}
		return motorcycles;
	}

	/**
	 * True as soon as one non-null rider whose getMotorcycle is this exact team object is injured.
	 */
	public boolean hasWithdrawn(Tournament team) {
		for (Rider2 r : riders) {
			if (r != null && r.getMotorcycle() == team && r.isInjured()) {
				return true;
			}
		}
		return false;
	}

	public void addEntry(Outcome outcome) {
		entries.add(outcome);
	}

	/**
	 * Matches by reference, not equals. Returns the first outcome for the rider, or null when none
	 * was added.
	 */
	public Outcome findEntry(Rider rider) {
		for (Outcome entry : entries) {

			if (entry.getRider() == rider) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Returns the rider of the first outcome whose lane equals entryNumber, or null.
	 */
	public Rider getBikeByEntryNumber(int entryNumber) {
		for (Outcome entry : entries) {
			if (entry.getLane() == entryNumber) {
				return entry.getRider();
			}
		}
		return null;
	}

	/**
	 * Overwrites by list index. An index outside the current size throws IndexOutOfBoundsException
	 * rather than appending.
	 */
	public void setRider(final Rider2 rider, final int riderNr) {
		riders.set(riderNr, rider);
	}

	/**
	 * Matches on rider number, not index: the first rider with that number is replaced, otherwise
	 * newRider is appended and the heat grows by one.
	 */
	public void replaceOrAddRider(int riderNr, Rider2 newRider) {
		for (int i = 0; i < riders.size(); i++) {
			Rider2 r = riders.get(i);
			if (r.getNumber() == riderNr) {
				riders.set(i, newRider);
				return;
			}
		}
		riders.add(newRider);
	}

	/**
	 * Null until resolveStart has assigned places, and also after a false start.
	 */
	public Rider2 getFirstFinisher() {
		for (Rider2 r : riders) {
			if (r.getStatus() == RiderStatus.Finish1) {
				return r;
			}
		}
		return null;
	}

	/**
	 * n counts from 1 in slot order. An n of 0 or below, or one past the team's rider count,
	 * yields null.
	 */
	public Rider2 getNthRiderOfTeam(Tournament team, int n) {
		int idx = 0;
		for (Rider2 r : riders) {
			if (r.getMotorcycle() == team) {
				idx++;
				if (idx == n) {
					return r;
				}

			}
		}
		return null;
	}

	public Rider2 getRiderById(int rId) {
		for (Rider2 r : riders) {
			if (r.getNumber() == rId) {
				return r;
			}
		}
		return null;
	}

	public Rider2 findRiderByBike(Rider bike) {
		for (Rider2 r : riders) {
			if (r != null && r.getTeam() == bike) {
				return r;
			}
		}
		return null;
	}

	private Rider2 findFirstWithStatus(RiderStatus status) {
		for (Rider2 r : riders) {
			if (r.getStatus() == status) {
				return r;
			}
		}
		return null;
	}

	public boolean containsBike(Rider bike) {
		for (Rider2 r : riders) {
			if (r != null && r.getTeam() == bike) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only riders still ReadyForStart are processed, and checkStarts enables the false-start
	 * branch. Returns the new finished value: false after any false start, true otherwise.
	 */
	public boolean resolveStart(GameSession session, boolean checkStarts) {
		boolean falseStart = false;
		Random random = new Random();
		ArrayList<Rider2> orderedRiders = new ArrayList<Rider2>();
		for (Rider2 r : riders) {
			// brak awarii przed wyscigiem
			if (r.getStatus() == RiderStatus.ReadyForStart) {
				Rider tournament = r.getTeam();
				float skill = tournament.getAverageRating();
				BikeStats bike = tournament.getMachine();
				if (r.isInjured()) {
					r.setStatus(RiderStatus.ExcludedDidNotStart);
				}
				// brak awarii przed wyscigiem
				else if (tournament.isForSale() && tournament.getMachine().isReliable()) {
					if (bike.rollDefect()) {
						r.setStatus(RiderStatus.ExcludedForDefect);
						if (session != null) {
							session.onEventSelectedWithDetail(r, RidePhase.Defect);
						}
					} else if (ChanceCache.chance(tournament.getDecayRate()) && checkStarts) {
						r.setStatus(RiderStatus.ExcludedForFalseStart);
						ArrayList<Outcome> events = new ArrayList<>();
						Outcome falseStartEvent = round.createEvent(this, r);
						if (falseStartEvent != null) {
							events.add(falseStartEvent);
						}
						if (session != null) {
							session.onMatchesLoaded(round.getRoundNumber(), events);
						}

						falseStart = true;
					} else if (ChanceCache.chance(0.004761f)) {
						r.setStatus(RiderStatus.ExcludedForDownfall);
						if (session != null) {
							session.onEventSelectedWithDetail(r, RidePhase.Downfall);
						}
					} else if (ChanceCache.chance(0.021811f)) {
						r.setStatus(RiderStatus.ExcludedForDownfallCause);
					} else {// wyscig powiodl sie, oblicz czas wyscigu

						if (session != null && session instanceof CareerController) {
							((CareerController) session).refreshSeasonStatus(r, 4);
						}
						// timeChance lies in (0.8, 1.0]. With skill 0.9 and a draw of 0.5,
						// timeChance is 0.9, timeServed is 0 and the time is 70.0, so higher skill
						// gives lower times.
						float timeChance = 1.0f - random.nextFloat() * 0.20f;
						float timeServed = (timeChance - skill) * 10.0f;
						float time = 70.0f + timeServed;
						r.setTime(time);
					}
				} else {
					// Reached when the team is not for sale or its machine is not reliable.
					r.setStatus(RiderStatus.ExcludedFor2Minutes);
				}
				// Excluded riders are added too. They take part in the sort but keep their
				// exclusion status below.
				orderedRiders.add(r);
			}
		}
		// After a false start no Finish status is assigned and finished is cleared, even if it was
		// set earlier.
		if (falseStart) {
			finished = false;
		} else {
			// The fastest rider still ReadyForStart gets Finish1, the next gets status.next(), and
			// so on.
			sortByTime(orderedRiders);
			RiderStatus status = RiderStatus.Finish1;
			for (int i = 0; i < orderedRiders.size(); i++) {
				Rider2 r = orderedRiders.get(i);
				if (r.getStatus() == RiderStatus.ReadyForStart) {
					r.setStatus(status);
					status = status.next();
				}
			}
			finished = true;
		}
		return finished;
	}

	public Round getRound() {
		return round;
	}

	/**
	 * Reverse of toResultRecords: result.round holds the rider's team number, trackName the status
	 * name and distance the time. RiderStatus.valueOf throws IllegalArgumentException for an
	 * unknown name. Returns false when no rider matches.
	 */
	public boolean applyResult(MeetingRecord result) {
		Rider2 rider = findRiderByBikeId(result.round);
		if (rider != null) {
			rider.setStatus(RiderStatus.valueOf(result.trackName));
			rider.setTime(result.distance);
			return true;
		}
		return false;
	}

	/**
	 * Lets finished be set without resolveStart, so canAdvance and toResultRecords accept statuses
	 * restored through applyResult.
	 */
	public void markFinished() {
		finished = true;
	}

	private Rider2 findRiderByBikeId(int bikeId) {
		for (Rider2 r : riders) {
			if (r.getTeam().getNumber() == bikeId) {
				return r;
			}
		}
		return null;
	}

	/**
	 * True only for a finished heat where this rider sits directly behind a teammate sharing
	 * getMotorcycle and some rider holds the next place. Finish2 behind a Finish1 teammate needs a
	 * Finish3, and Finish3 behind a Finish2 teammate needs a Finish4.
	 */
	public boolean canAdvance(final Rider bike) {
		if (isFinished() && containsBike(bike)) {
			Rider2 r = findRiderByBike(bike);
			Rider2 teammate = findTeammate(r);
			if (teammate != null) {
				if (r.getStatus() == RiderStatus.Finish2) {
					return teammate.getStatus() == RiderStatus.Finish1 && findFirstWithStatus(RiderStatus.Finish3) != null;
				} else if (r.getStatus() == RiderStatus.Finish3) {
					return teammate.getStatus() == RiderStatus.Finish2 && findFirstWithStatus(RiderStatus.Finish4) != null;
				}
			}

		}
		return false;
	}

	/**
	 * Returns the first other rider sharing the same non-null getMotorcycle object, or null when
	 * the rider has none.
	 */
	private Rider2 findTeammate(final Rider2 rider) {
		for (Rider2 r : riders) {
			if (r != rider) {
				if (rider.getMotorcycle() != null && r.getMotorcycle() == rider.getMotorcycle()) {
					return r;
				}
			}
		}
		return null;
	}

	/**
	 * Null slots are skipped, and the field mapping matches applyResult. finished is set to 1 only
	 * when canAdvance holds for the rider's team.
	 */
	public ArrayList<MeetingRecord> toResultRecords() {
		ArrayList<MeetingRecord> list = new ArrayList<MeetingRecord>();
		for (Rider2 r : getRiders()) {
			if (r == null) {
				continue;
			}
			MeetingRecord result = new MeetingRecord();
			result.meetingId = round.getRoundNumber();
			result.distance = r.getBestTimeFromStart();
			result.round = r.getTeam().getNumber();
			result.heats = r.getFinishPoints();
			result.seasonId = this.getNumber();
			result.trackName = r.getStatus().name();
			if (canAdvance(r.getTeam())) {
				result.finished = 1;
			}
			list.add(result);
		}
		return list;
	}

	/**
	 * Placed riders come first, from Finish1 to Finish4 with missing places dropped, then every
	 * other rider in slot order.
	 */
	public ArrayList<Rider2> getOrderedRiders() {
		ArrayList<Rider2> orderedRiders = new ArrayList<Rider2>();
		orderedRiders.add(findFirstWithStatus(RiderStatus.Finish1));
		orderedRiders.add(findFirstWithStatus(RiderStatus.Finish2));
		orderedRiders.add(findFirstWithStatus(RiderStatus.Finish3));
		orderedRiders.add(findFirstWithStatus(RiderStatus.Finish4));
		// i is stepped back after each removal so the element shifted into slot i is checked too.
		for (int i = 0; i < orderedRiders.size(); i++) {
			if (orderedRiders.get(i) == null) {
				orderedRiders.remove(i);
				i--;
			}
		}
		for (Rider2 r : riders) {
			if (!orderedRiders.contains(r)) {
				orderedRiders.add(r);
			}
		}
		return orderedRiders;
	}

	/**
	 * Sums getFinishPoints over riders whose getMotorcycle is this exact team object.
	 */
	public int getTeamPoints(Tournament team) {
		int sum = 0;
		for (Rider2 r : riders) {
			if (r.getMotorcycle() == team) {
				sum += r.getFinishPoints();
			}
		}
		return sum;
	}

	/**
	 * Averages skill gaps to other riders, scales the average by 0.1 and clamps it to ±0.015.
	 * Returns 0 for an unknown, excluded or unopposed rider. Example: with skill 0.5, a rider
	 * ahead at 0.7 adds 0.2 and a rider behind at 0.4 adds -0.1, so the result is 0.1 / 2 * 0.1 =
	 * 0.005.
	 */
	public float getSpeedAdjustment(Rider bike) {
		float sumDiff = 0;
		float skill = bike.getAverageRating();
		Rider2 rider = findRiderByBike(bike);
		if (rider == null) {
			return 0;
		}
		RiderStatus status = rider.getStatus();
		if (rider.isExcluded()) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < getRiderCount(); i++) {
			Rider2 nextRider = getRider(i);
			if (nextRider != null && nextRider != rider) {
				RiderStatus nextStatus = nextRider.getStatus();
				float nextSkillDiff = nextRider.getTeam().getAverageRating() - skill;
				if (status.canFinishAfter(nextStatus)) {// jestem za nim
					if (nextSkillDiff > 0) {// jestem slabszy
						sumDiff += nextSkillDiff;// troche zyskuje
					} else {
						sumDiff += .0005f;// troche zyskuje, bo i tak juz jestem za nim
					}
					count++;
				} else if (nextStatus.canFinishAfter(status)) {
					if (nextSkillDiff < 0) {
						sumDiff += nextSkillDiff;// troche ocd'aje
						count++;
					}
				}
			}
		}
		if (count == 0) {
			return 0;
		} else {
			float average = sumDiff / count * .1f;// na podstawie sredniej roznicy sily i stosunku ich do moich wynikow
			if (average > .015f) {
				average = .015f;
			} else if (average < -.015f) {
				average = -.015f;
			}
			return average;
		}
	}

	/**
	 * Sorts ascending by getBestTimeFromStart, so the shortest time comes first.
	 */
	private static void sortByTime(ArrayList<Rider2> resultList) {
		Collections.sort(resultList, new Comparator() {
			public int compare(Object obj1, Object obj2) {
				return compareRiders((Rider2) obj1, (Rider2) obj2);

			}

			// null entries are sorted to the end
			public int compareRiders(Rider2 obj1, Rider2 obj2) {
				if (obj1 == null || obj2 == null) {
					if (obj1 != null) {
						return -1;
					}
					if (obj2 != null) {
						return 1;
					}
					return 0;
				} else {
					return Float.compare(obj1.getBestTimeFromStart(), obj2.getBestTimeFromStart());
				}
			}
		});
	}

	/**
	 * The title comes from the round, keyed by this heat's number.
	 */
	public String getDisplayName() {
		return round.getHeatTitle(getNumber());
	}
}
