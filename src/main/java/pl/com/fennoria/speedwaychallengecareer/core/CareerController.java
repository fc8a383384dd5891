/*
 * Runs the player's career on top of CareerGameManager. The constructor wires loaders over
 * GameDatabase tables, and prepareRace later loads them and attaches the equipment to the leader
 * that StandingsLoader.getLeader returns. That leader is the player: many overrides compare a
 * rider to it by reference, then either block the action, route it through contract offers, or
 * fall back to the superclass. Offers sit in a ContractManager with active and inactive lists. The
 * season does not start while active offers remain, and once the active list empties the inactive
 * offers are posted as next clubs. Race events from EventListener change equipment wear on new
 * threads, and the callback returns without waiting for them.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import java.util.ArrayList;
import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.competitions.GameDatabase;
import pl.com.fennoria.speedwaychallengecareer.factory.ContractFactory;
import pl.com.fennoria.speedwaychallengecareer.enums.CareerEvent;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.RidePhase;
import pl.com.fennoria.speedwaychallengecareer.enums.WeekDay;
import pl.com.fennoria.speedwaychallengecareer.listeners.EventListener;
import pl.com.fennoria.speedwaychallengecareer.loader.ContractManager;
import pl.com.fennoria.speedwaychallengecareer.loader.EquipmentLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.MeetingLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.StandingsLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.StatsLoader;
import pl.com.fennoria.speedwaychallengecareer.loader.TeamLoader;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractItemRoster;
import pl.com.fennoria.speedwaychallengecareer.model.CountryCompetition;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.Schedule;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.Track;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Bike;
import pl.com.fennoria.speedwaychallengecareer.model.bike.BikePart;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Component;
import pl.com.fennoria.speedwaychallengecareer.model.bike.Upgrade;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.LicenseExam;
import pl.com.fennoria.speedwaychallengecareer.model.league.LineupRules;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.BaseGear;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Wearable;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class CareerController extends CareerGameManager implements EventListener {

	private GameDatabase game;
	private ContractManager offers;
	/**
	 * The constructor also stores this object as raceEvents and seasonSchedule, so those inherited
	 * fields and this one refer to the same StandingsLoader.
	 */
	private StandingsLoader career;
	/**
	 * Passed to both the equipment and training loaders, and loaded in prepareRace before either
	 * of them.
	 */
	private StatsLoader budget;
	private EquipmentLoader equipment;
	private MeetingLoader training;

	/**
	 * Only builds the loaders; nothing is read until prepareRace runs. The second rider table goes
	 * to both the standings loader and the equipment loader.
	 */
	public CareerController(GameDatabase gameDatabase) {
		super(gameDatabase);
		this.game = gameDatabase;
		this.offers = new ContractManager(gameDatabase.getContractTable());
		this.raceState = new TeamLoader(game.getTeamTable(),
				gameDatabase.getTeamLeagueTable(), gameDatabase.getTeamNationalTable());
		this.career = new StandingsLoader(game.getRiderTable(),
				gameDatabase.getRiderTable2(), gameDatabase.getInjuries());
		this.raceEvents = career;
		this.seasonSchedule = career;
		this.budget = new StatsLoader(gameDatabase.getEquipmentUpgradeTable());
		this.equipment = new EquipmentLoader(gameDatabase.getEquipmentTable(),
				gameDatabase.getUserEquipmentTable(), gameDatabase.getRiderTable2(),
				gameDatabase.getUserEquipmentUpgradeTable(), budget);
		this.training = new MeetingLoader(gameDatabase.getEquipmentTable(),
				budget);
	}

	/**
	 * Returns the contract manager that holds the active and inactive offers.
	 */
	public ContractManager saveDate() {
		return offers;
	}

	public EquipmentLoader checkRoundDuplicates() {
		return equipment;
	}

	public MeetingLoader checkDayDuplicates() {
		return training;
	}

	/**
	 * Returns the player, the leader of the standings loader, not a list of competitions.
	 */
	public RiderWithEquipment getCompetitionsForDay() {
		return career.getLeader();
	}

	/**
	 * Player data is loaded only after the superclass preparation returns true. Any exception is
	 * caught, its text is kept in message and logged, and the method returns false.
	 */
	@Override
	protected boolean prepareRace() {
		boolean success = true;
		try {
			if (super.prepareRace()) {
				offers.loadContracts(raceState);
				budget.loadStats();
				training.loadMeetings();
				equipment.loadEquipment();
				
				// Equipment is attached only after it has been loaded, so the player never holds
				// an unloaded loader.
				RiderWithEquipment player = career.getLeader();
				player.setEquipment(equipment);
			} else {
				success = false;
			}
		} catch (Exception ex) {
			message = ex.toString();
			SpeedwayGame.logError(getClass(),
					"Error while reading player data from DB", ex);
			success = false;
		}
		return success;
	}

	/**
	 * Returns an empty string if opening the database or describing the leader throws.
	 */
	public String getSlotName() {
		String s = "";
		try {
			gameContext.openDatabase();
			s = career.describeLeader();
			gameContext.closeDatabase();
		} catch (Exception ex) {
			SpeedwayGame.logError(getClass(),
					"Error while reading slot name from DB", ex);
		}
		return s;
	}

	@Override
	void handleDayEvents(GameDate date) throws DatabaseException {
		super.handleDayEvents(date);
		WeekDay dayOfWeek = date.getWeekDay();
		// Offers are generated once a season, on the Sunday of week 46.
		// Track offers are added before league contracts.
		if (date.getWeek() == 46 && dayOfWeek == WeekDay.Sunday) {
			addTrackOffers(date);
			addLeagueContracts(date);
		}
	}

	/**
	 * Creates one contract for each of the player's sponsors that is a LeagueTournament and skips
	 * every other sponsor type. A single Random is shared across the loop.
	 */
	private void addLeagueContracts(GameDate date) {
		Random r = new Random();
		RiderWithEquipment player = career.getLeader();
		for (int i = 0; i < player.getSponsorCount(); i++) {
			Tournament t = player.getSponsor(i);
			if (t instanceof LeagueTournament) {
				Contract c = ContractFactory.createContract(player, date,
						(LeagueTournament)t, r);
				offers.addActive(c);
			}
		}
	}

	/**
	 * Collects the rounds of every competition that fall within the player's limits. When none
	 * match, no offers are made.
	 */
	private void addTrackOffers(GameDate date) {
		RiderWithEquipment player = career.getLeader();
		ArrayList<Track> tracks = new ArrayList<Track>();
		for (CountryCompetition cc: leagues.getCompetitions()) {
			for (Track t: cc.getRounds()) {
				if (player.isWithinLimits(t)) {
					tracks.add(t);
				}
			}
		}
		if (tracks.size() > 0) {
			ArrayList<LeagueTournament> offered = new ArrayList<LeagueTournament>();
			// The number of draws is the average rating times ten, truncated. For example, a
			// rating of 0.47 gives 4 draws, and repeats can leave fewer offers than draws.
			int offerNumber = (int)(player.getAverageRating() * 10);
			Random r = new Random();
			for (int i = 0; i < offerNumber; i++) {
				Track t = tracks.get(r.nextInt(tracks.size()));
				// Inside the loop this local array shadows the leagues field used above.
				LeagueTournament[] leagues = t.findHeat(
						date.getSeason()).getRiders();
				LeagueTournament season = leagues[r.nextInt(leagues.length)];
				// Skips teams that already sponsor the player and teams already offered in this
				// pass.
				if (!player.hasSponsor(season) && !offered.contains(season)) {
					Contract contract = ContractFactory.createTrackContract(
							player, date, season, t, r);
					offers.addActive(contract);
					offered.add(season);
				}
			}
		}
	}

	/**
	 * The player is never swapped between tournaments; every other rider follows the superclass
	 * rule.
	 */
	@Override
	boolean canSwapBetween(Tournament t1, Tournament t2, Rider r) {
		if (r == career.getLeader()) {
			return false;
		} else {
			return super.canSwapBetween(t1, t2, r);
		}
	}

	/**
	 * The player is never released; every other rider follows the superclass rule.
	 */
	@Override
	boolean shouldReleaseRider(Rider r) {
		if (r == career.getLeader()) {
			return false;
		} else {
			return super.shouldReleaseRider(r);
		}
	}

	/**
	 * For the player, the swap becomes a track contract offer and counts as valid. Any other rider
	 * is signed up only with fewer than 3 sponsors, so a rider with 3 gets false and no sign-up.
	 */
	@Override
	boolean isRiderSwapValid(Track t, LeagueTournament l, Rider newRider) {
		boolean success = true;
		if (newRider == career.getLeader()) {
			Random r = new Random();
			Contract contract = ContractFactory.createTrackContract(newRider,
					getCurrentDate(), l, t, r);
			offers.addActive(contract);
		} else if (newRider.getSponsorCount() < 3) {
			raceProcessor.signUp(getCurrentDate(), l, newRider);
		} else {
			success = false;
		}
		return success;
	}

	/**
	 * Holds off the season start while any active offer waits for an answer.
	 */
	@Override
	boolean shouldStartSeason() {
		if (offers.activeCount() > 0) {
			return false;
		} else {
			return super.shouldStartSeason();
		}
	}

	/**
	 * For the player, the offer for that tournament is accepted free, so no penalty fee applies,
	 * and the release is then posted. A null rider is ignored and any other rider is withdrawn.
	 */
	@Override
	void assignRider(Rider player, Tournament t, GameDate date) {
		if (player == career.getLeader()) {
			Contract c = offers.findItemFor(t);
			acceptOffer(c, true);
			seasonTracker.postPlayerRelease(date, t);
		} else if (player != null) {
			raceProcessor.withdraw(date, t, player);
		}
	}

	/**
	 * After the superclass step, a license exam posts one event for each occurrence of the player
	 * in the team. In a qualifying team tournament, only the first team sponsoring the player is
	 * checked: if its contract disables junior starts the player leaves the lineup, and the loop
	 * ends after that team either way.
	 */
	@Override
	void processCompetitionRiders(Round r, ArrayList<Rider> team) {
		super.processCompetitionRiders(r, team);
		RiderWithEquipment player = career.getLeader();
		if (r instanceof LicenseExam) {
			for (Rider rt : team) {
				if (rt == player) {
					GameDate date = getCurrentDate();
					seasonTracker.postLicenseExam(date, teamManager);
				}
			}
		} else if (r.getLeague().isQualifying()
				&& (r instanceof TeamTournament) && team.contains(player)) {
			for (Tournament t : ((TeamTournament) r).getTeams()) {
				if (!player.hasSponsor(t)) {
					continue;
				}
				Contract c = offers.findItemFor(t);
				if (c.isJuniorStartsDisabled()) {
					team.remove(player);
				}
				return;
			}
		}
	}

	/**
	 * The difficulty is set for the player before the superclass finishes the round.
	 */
	@Override
	void finishCompetition(Round r) {
		RiderWithEquipment player = career.getLeader();
		if (r.containsRider(player)) {
			r.setDifficulty(player, teamManager);
		}
		super.finishCompetition(r);
	}

	@Override
	void prepareSeasonData() {
		GameDate today = getCurrentDate();
		RiderWithEquipment player = career.getLeader();
		// canAttend runs isInjuredOn for today and 360 days later. When either fails, each queued
		// offer is logged as a start-of-season contract event.
		if (!canAttend(player, today)) {
			for (Contract c : offers.getInactiveItems()) {
				rosterManager.credit(today, CareerEvent.StartSeasonContract,
						c.getStartingFee());
			}
		}
	}

	/**
	 * Acts only when the heat contains the leader's bike. Defaults are re-equipped before the
	 * speed adjustment is read, and that value feeds both the running average and the race event
	 * report.
	 */
	@Override
	public void onRoundSelected(Heat heat) {
		super.onRoundSelected(heat);
		if (heat.containsBike(career.getLeader())) {
			equipment.equipDefaults();
			float avg = heat.getSpeedAdjustment(career.getLeader());
			career.updateAverage(avg);
			seasonTracker.reportRaceEvent(heat,
					career.getLeader(), avg);
		}
	}

	/**
	 * An event is posted for every changed round, but salary is paid only for rounds that contain
	 * the player.
	 */
	@Override
	public void onItemChanged(Round r) {
		super.onItemChanged(r);
		RiderWithEquipment player = career.getLeader();
		seasonTracker.postEvent(getCurrentDate(), r, player);
		if (r.containsRider(player)) {
			rosterManager.paySalary(offers, r, player);
		}
	}

	/**
	 * Only Downfall and Defect are handled, and any other phase does nothing. Each branch runs on
	 * a new thread, so its effects appear after this method has returned.
	 */
	@Override
	public void onEventSelectedWithDetail(final Rider2 rider, RidePhase phase) {
		switch (phase) {
		case Downfall:
			if (rider.isInjuredByFall()) {
				Thread parallelThread = new Thread() {
					public void run() {
						// An injury result is drawn and added for any rider injured by a fall, but
						// it is posted only for the leader's team. The league defaults to Poland
						// unless the team has sponsors and the motorcycle is a LeagueTournament.
						Contract2 result = rider.drawRandomResult();

						career.addRider(result);

						if (career.getLeader() == rider.getTeam()) {
							Country league = Country.Poland;
							if (rider.getTeam().hasSponsors()) {
								Tournament t = rider.getMotorcycle();
								if (t instanceof LeagueTournament) {
									league = ((LeagueTournament) t).getLeague();
								}
							}
							seasonTracker.postInjury(getCurrentDate(),
									result, league);
						}
					}
				};
				parallelThread.start();
			}

			// Independently of the fall-injury check, each downfall of the leader wears one random
			// bike part and the base gear by 0 to 99, then re-equips defaults.
			if (career.getLeader() == rider.getTeam()) {
				Thread parallelThread2 = new Thread() {
					public void run() {
						Random r = new Random();
						int d1 = r.nextInt(100);
						BikePart bp = equipment.getBike().pickRandomSlot();
						equipment.applyDamage(d1, bp);
						int d2 = r.nextInt(100);
						BaseGear bg = equipment.pickRandomPart();
						equipment.applyDamage(d2, bg);

						equipment.equipDefaults();
					}
				};
				parallelThread2.start();
			}
			break;
		case Defect:
			if (career.getLeader() == rider.getTeam()) {
				// A defect sets one random wearable part of the current bike to wear 1. When no
				// part is returned, nothing changes.
				Thread parallelThread = new Thread() {
					public void run() {
						Bike currentBike = (Bike) career.getLeader().getMachine();
						Wearable part = currentBike.pickRandomPart();
						if (part != null) {
							part.setWear(1);
							equipment.equipDefaults();
						}
					}
				};
				parallelThread.start();
			}
			break;
		}
	}

	/**
	 * A plain event counts as one wear point.
	 */
	@Override
	public void onEventSelected(Rider2 rider) {
		refreshSeasonStatus(rider, 1);
	}

	/**
	 * Acts only for the leader's team. The points are final so the thread can capture them, and
	 * wear is applied off the calling thread.
	 */
	public void refreshSeasonStatus(Rider2 rider, final int points) {
		if (rider.getTeam() == career.getLeader()) {
			Thread parallelThread = new Thread() {
				public void run() {
					equipment.applyWear(points);
				}
			};
			parallelThread.start();
		}
	}

	/**
	 * A random team is picked first in both cases. Any other rider is simply signed up to it. A
	 * failed exam only posts the failure.
	 */
	@Override
	void applyRiderResult(LicenseExam lt, Rider player) {
		RiderWithEquipment leader = career.getLeader();
		boolean playerFound = player == leader;
		GameDate date = getCurrentDate();
		int year = date.getSeason();
		LeagueTournament l = leagues.pickRandomTeam(player, year, playerFound);

		if (playerFound) {
			if (lt.isPassed()) {
				seasonTracker.postLicensePass(date);
				// The license year is stored on the leader only if the leader is not active and
				// the table update reports success.
				if (!leader.isActive()
						&& game.getRiderTable2().setLicensePassedYear(getCurrentYear())) {
					leader.setLicensePassedYear(getCurrentYear());
				}
				LineupRules lr = l.getResult(year).getTrack();
				int engaged = l.countRiders(lr, year);
				int minPlayers = lr.getMinPlayers();
				// Frees places before the player joins by withdrawing engaged minus minimum plus
				// one riders. For example, 7 engaged with a minimum of 6 gives 2 withdrawals, and
				// a null search result is skipped.
				if (engaged >= minPlayers) {
					int elapsedRiders = engaged - minPlayers + 1;
					for (int i = 0; i < elapsedRiders; i++) {
						Rider r = l.findRider(lr.isFinalRound(),
								lr.isQualifying(), false, year);
						if (r != null) {
							raceProcessor.withdraw(date, l, r);
						}
					}
				}

				Contract c = ContractFactory.createContract(leader, date, l,
						new Random());
				offers.addActive(c);
				// The contract is added as active and ended at once, which signs the player up to
				// the team.
				endContract(c);
			} else {
				seasonTracker.postLicenseFail(date);
			}
		} else {
			raceProcessor.signUp(date, l, player);
		}
	}

	/**
	 * Removing the player resets the heats, charges a penalty from calculateReward and posts it.
	 * If removal from the stored results fails, the error is reported but the penalty stays
	 * charged.
	 */
	public void updateRaceState(Round round) {
		RiderWithEquipment player = career.getLeader();
		if (round.containsRider(player)) {
			if (round.removeRider(player)) {
				round.initHeats();

				int penalty = player.calculateReward(round);
				rosterManager.debit(getCurrentDate(),
						CareerEvent.PenaltyFee, penalty);
				seasonTracker.postPenaltyFee(getCurrentDate(), penalty);
				try {
					resultManager.removeRiderFromRound(round, player);
				} catch (DatabaseException ex) {
					SpeedwayGame.reportError(getClass(),
							"Unable to remove player " + player.getNumber()
									+ " from competition " + round.getRoundNumber());
				}
			}
		}
	}

	/**
	 * With no next upgrade, nothing is charged and the result is false. Otherwise the cost is
	 * debited first and the result is whatever isUsable returns.
	 */
	public boolean upgradeEquipment(Component uc) {
		boolean success = false;
		Upgrade ub = uc.getNextUpgrade();
		if (ub != null) {
			rosterManager.debit(getCurrentDate(),
					CareerEvent.EquipmentUpgrade, ub.getCost());
			success = equipment.isUsable(uc);
		}
		return success;
	}

	/**
	 * For a league team, other offers in the same competition are removed, and the remaining
	 * offers of that competition are accepted with fees applied. The contract is then deactivated,
	 * the player is signed up and the offers list is refreshed.
	 */
	public void endContract(Contract c) {
		GameDate date = getCurrentDate();
		Tournament t = c.getTournament();
		if (t instanceof LeagueTournament) {
			CountryCompetition cc = ((LeagueTournament) t).getSeason();
			offers.removeOfTypeExcept(c, cc);

			// Terminate pending contract offers
			for (Contract lc : offers.itemsOfType(cc)) {
				acceptOffer(lc, false);
			}
		}
		offers.deactivate(c);
		raceProcessor.signUp(date, t, career.getLeader());
		refreshOffersList();
	}

	/**
	 * Clears the competition's other offers like endContract does, but drops the contract from the
	 * active list without signing the player up.
	 */
	public void releaseOffer(Contract c) {
		Tournament t = c.getTournament();
		if (t instanceof LeagueTournament) {
			CountryCompetition cc = ((LeagueTournament) t).getSeason();
			offers.removeOfTypeExcept(c, cc);
		}
		offers.removeActive(c);
		refreshOffersList();
	}

	public void rejectOffer(Contract c) {
		offers.removeActive(c);
		refreshOffersList();
	}

	/**
	 * Returns false only when the player's first competition today is a team tournament that
	 * already includes the contract's team.
	 */
	public boolean isOfferAllowed(Contract c) {
		boolean success = true;
		Round nextRound = createNextCompetition();
		if (nextRound != null && nextRound instanceof TeamTournament) {
			Tournament t = c.getTournament();
			if (((TeamTournament) nextRound).hasTeam(t)) {
				success = false;
			}
		}
		return success;
	}

	/**
	 * Withdraws the player from the contract's tournament. A penalty fee is charged only when the
	 * date does not meet the roster threshold and the acceptance is not free.
	 */
	public void acceptOffer(Contract c, boolean free) {
		offers.removeInactive(c);
		raceProcessor.withdraw(getCurrentDate(), c.getTournament(),
				career.getLeader());
		GameDate date = getCurrentDate();
		boolean hasThreshold = AbstractItemRoster.meetsThreshold(date);
		if (!hasThreshold && !free) {
			rosterManager.debit(date, CareerEvent.PenaltyFee,
					AbstractItemRoster.calculateBonus(date, c));
		}
	}

	/**
	 * Credits the component's resale value after removing it from the equipment.
	 */
	public void sellEquipment(Component c) {
		equipment.removeItem(c);
		rosterManager.credit(getCurrentDate(), CareerEvent.EquipmentSell,
				c.getResaleValue());
	}

	public void buyEquipment(Component type, int slot, int quantity) {
		// The whole charge is made up front as cost times quantity. A quantity of 0
		// charges 0 and adds nothing.
		rosterManager.debit(getCurrentDate(), CareerEvent.EquipmentBuy,
				type.getCost() * quantity);
		// Each unit is a separate copy placed in the same slot.
		for (int j = 0; j < quantity; j++) {
			Component copy = type.copy();
			copy.setSlot(slot);
			equipment.equip(copy);
		}
	}

	/**
	 * Posts the inactive offers only when no active offers remain and at least one inactive offer
	 * exists, and returns true only then. Callers ignore the result.
	 */
	private boolean refreshOffersList() {
		boolean success = false;
		if (offers.getActiveItems().size() == 0 && offers.getInactiveItems().size() > 0) {
			GameDate date = getCurrentDate();
			seasonTracker.postNextClubs(date, offers.getInactiveItems());
			success = true;
		}
		return success;
	}

	/**
	 * Returns true only when the player is injured both today and 360 days later. The date is
	 * copied so the caller's date is not moved.
	 */
	private boolean canAttend(Rider player, GameDate thisDate) {
		boolean success = false;
		if (player.isInjuredOn(thisDate)) {
			GameDate nextDate = thisDate.copy();
			nextDate.addDays(360);
			if (player.isInjuredOn(nextDate)) {
				success = true;
			}
		}
		return success;
	}

	/**
	 * Returns the first of today's competitions that contains the leader, or null when none does.
	 */
	@Override
	public Round createNextCompetition() {
		Round result = null;
		for (Round r : getTodayCompetitions()) {
			if (r.containsRider(career.getLeader())) {
				result = r;
				break;
			}
		}
		return result;
	}

	@Override
	public boolean isRiderEligible(Rider r) {
		return career.getLeader() == r;
	}

	/**
	 * The rating picks a cap, using strict greater-than so 0.9 falls in the 500 band. The result
	 * lies from half the cap up to one below the cap. For example, 0.6 gives a cap of 400 and a
	 * result of 200 to 399, and a rating of 0.1 or less gives 50 to 99.
	 */
	@Override
	public int getRoundCount() {
		float rating = career.getLeader().getAverageRating();
		int gear = 100;
		if (rating > .9f) {
			gear = 1000;
		} else if (rating > .7f) {
			gear = 500;
		} else if (rating > .5f) {
			gear = 400;
		} else if (rating > .3f) {
			gear = 300;
		} else if (rating > .1f) {
			gear = 200;
		}
		int minGear = gear / 2;
		gear -= minGear;

		Random r = new Random();
		int delta = r.nextInt(gear);
		return minGear + delta;
	}

	/**
	 * A team counts as active only when it contains the player.
	 */
	@Override
	public boolean isTeamActive(Tournament t) {
		return t.containsRider(getCompetitionsForDay());
	}

	/**
	 * Summarises the previous season's schedules for the player at the start of a new season.
	 */
	@Override
	public void afterSeasonStart() {
		GameDate gd = getCurrentDate();
		ArrayList<Schedule> schedules = createManagerContext().getResults(
				gd.getSeason() - 1, getCompetitionsForDay());
		seasonTracker.postYearSummary(gd, schedules);
	}
}
