/*
 * Builds a fixed set of numbered challenges when constructed and offers lookup, name listing, a
 * duplicate-id check and a way to start one. Each challenge pairs a track with either two team
 * tournaments or a list of riders. It also overrides isAcceptable to judge a finished race,
 * usually by the score gap between the first team and the team at index 1, or by points of named
 * riders. The season and player registry given to the constructor are passed on to Challenge.start
 * when a challenge begins.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.league.Catalog;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.TeamTournament;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.track.TrackList;

public class ChallengeList {

	private Catalog season;
	private PlayerRegistry career;
	private TrackList rules;
	private TournamentCatalog riderRegistry;
	private ArrayList<Challenge> challenges;
	
	public ChallengeList(Catalog season, PlayerRegistry career, TrackList rules, TournamentCatalog riderRegistry) {
		this.season = season;
		this.career = career;
		this.rules = rules;
		this.riderRegistry = riderRegistry;
		challenges = new ArrayList<Challenge>();
		// Must run after the fields are set, because every challenge built here reads rules,
		// riderRegistry or career.
		populateChallenges();
	}

	public ArrayList<Challenge> getChallenges() {
		return challenges;
	}

	/**
	 * Linear search by id; returns the first match, so with repeated ids the later ones are
	 * unreachable.
	 */
	public Challenge findChallenge(int id) {
		for (Challenge item : challenges) {
			if (item.getId() == id)
				return item;
		}
		return null;
	}

	public Round startChallenge(Challenge challenge, Difficulty difficulty) {
		return challenge.start(season, career, difficulty);
	}

	public String[] getChallengeNames() {
		String[] names = new String[challenges.size()];
		for (int index = 0; index < names.length; index++)
			names[index] = challenges.get(index).getName();
		return names;
	}

	/**
	 * Compares every pair once; on the first repeated id it reports the id through SpeedwayGame
	 * and stops, so at most one duplicate is reported per call.
	 */
	public boolean hasDuplicateIds() {
		for (int firstIndex = 0; firstIndex < challenges.size(); firstIndex++) {
			Challenge first = challenges.get(firstIndex);
			for (int secondIndex = firstIndex + 1; secondIndex < challenges.size(); secondIndex++) {
				Challenge second = challenges.get(secondIndex);
				if (first.getId() == second.getId()) {
					SpeedwayGame.reportError(getClass(), "Repeated challenge id: " + first.getId());
					return true;
				}
			}
		}
		return false;
	}

	private void populateChallenges() {
		// Each RaceTemplate gets an id, a value, the track looked up by name, and the two teams
		// looked up by name, with the home team listed first.
		challenges.add(new RaceTemplate(1, 1000, rules.getTrack("Leszno"), 		new Tournament[] { riderRegistry.getByName("Leszno"), riderRegistry.getByName("Gorzów Wlkp.") }, 1) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				boolean result = false;
				if (race.isSecondTeamLeading()) {
					// Looked up on every check; if the name is not found, no heat contains null
					// and the per-heat condition is never tested.
					Rider krzysztof_Kasprza = career.findPlayerByName("Krzysztof", "Kasprza");
					Tournament homeTeam = race.getFirstTeam();
					Tournament visitorTeam = race.getTeamAt(1);
					// Fails as soon as one heat with this rider has the visitors scoring fewer
					// points than the home team; heats without the rider are ignored.
					for (Heat heat : race.getHeats()) {
						if (heat.containsBike(krzysztof_Kasprza))
							if (heat.getTeamPoints(visitorTeam) < heat.getTeamPoints(homeTeam))
								return result;
					}
					// Reached only when the second team leads and no heat with the rider broke the
					// condition.
					result = true;
				}
				return result;
			}
		});
		
		challenges.add(new RaceTemplate(2, 1000, rules.getTrack("Wrocław"), 		new Tournament[] { riderRegistry.getByName("Wrocław"), riderRegistry.getByName("Leszno") }, 1) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				// Accepted when the home team's margin is at most 8; e.g. 49:41 passes with a gap
				// of 8, while 50:40 fails.
				return race.isSecondTeamLeading() 
						|| race.allTeamsTied() 
						|| race.getTeamScore(race.getFirstTeam()) <= race.getTeamScore(race.getTeamAt(1)) + 8;
			}
		});
		
		challenges.add(new RaceTemplate(3, 1000, rules.getTrack("Gorzów Wlkp."), 		new Tournament[] { riderRegistry.getByName("Gorzów Wlkp."), riderRegistry.getByName("Grudziądz") }, 1) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				// Both parts must hold: the team at index 1 reaches 38 points and the named rider
				// scores at least 10.
				return race.getTeamScore(race.getTeamAt(1)) >= 38 
						&& race.getPointsFor(career.findPlayerByName("Przemysław", "Pawlick")) >= 10;
			}
		});
		
		challenges.add(new RaceTemplate(4, 1000, rules.getTrack("Zielona Góra"), 		new Tournament[] { riderRegistry.getByName("Zielona Góra"), riderRegistry.getByName("Częstochowa") }, 0) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				// Needs the home side ahead and the named rider on at least 10 points.
				return race.isFirstTeamLeading() 
						&& race.getPointsFor(career.findPlayerByName("Piotr", "Protasiewic")) >= 10;
			}
		});
		
		challenges.add(new RaceTemplate(5, 1000, rules.getTrack("Częstochowa"), 		new Tournament[] { riderRegistry.getByName("Częstochowa"), riderRegistry.getByName("Toruń") }, 0) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				// The margin rule itself is in TeamTournament; only the threshold 8 is set here.
				return race.isFirstTeamLeadingBy(8);
			}
		});
		
		challenges.add(new RaceTemplate(6, 1000, rules.getTrack("Grudziądz"), 		new Tournament[] { riderRegistry.getByName("Grudziądz"), riderRegistry.getByName("Wrocław") }, 1) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				return race.isSecondTeamLeading();
			}
		});
		
		challenges.add(new RaceTemplate(7, 1000, rules.getTrack("Toruń"), 		new Tournament[] { riderRegistry.getByName("Toruń"), riderRegistry.getByName("Tarnów") }, 0) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				// Judged only by the team at index 1 staying on 33 points or fewer, whatever the
				// home score.
				return race.getTeamScore(race.getTeamAt(1)) <= 33;
			}
		});
		
		challenges.add(new RaceTemplate(8, 1000, rules.getTrack("Tarnów"), 		new Tournament[] { riderRegistry.getByName("Tarnów"), riderRegistry.getByName("Zielona Góra") }, 0) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				// A draw counts as success as well as a home lead.
				return race.isFirstTeamLeading() || race.allTeamsTied();
			}
		});
		
		challenges.add(new RaceTemplate(9, 3000, rules.getTrack("Rybnik"), 		new Tournament[] { riderRegistry.getByName("Rybnik"), riderRegistry.getByName("Łódź") }, 0) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				return race.isFirstTeamLeadingBy(10);
			}
		});

		challenges.add(new RaceTemplate(10, 3000, rules.getTrack("Gdańsk"), 		new Tournament[] { riderRegistry.getByName("Gdańsk"), riderRegistry.getByName("Rybnik") }, 0) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				// Sums the points of every Danish rider in the home lineup, skipping empty (null)
				// slots, and accepts a total of 30 or more; e.g. 12 + 10 + 8 = 30 passes.
				boolean result = false;
				int points = 0;
				for (Rider player : race.getTeamState(race.getFirstTeam()).getPlayers()) {
					if (player != null && player.getNationality() == Country.Denmark)
						points += race.getPointsFor(player);
				}
				if (points >= 30)
					result = true;
				return result;
			}
		});
		
		// A roster challenge with count 1; the list of 18 riders is fed to the world championship,
		// and index 3 makes the fourth entry the featured rider.
		challenges.add(new RosterChallenge(11, 15000, rules.getTrack("Warszawa"), 1, 	new Rider[] { 
				career.findPlayerByName("Jason", "Doyl"), 
				career.findPlayerByName("Patryk", "Dude"), 
				career.findPlayerByName("Tai", "Woffinde"), 
				career.findPlayerByName("Maciej", "Janowsk"), 
				career.findPlayerByName("Bartosz", "Zmarzli"),
				career.findPlayerByName("Emil", "Sajfutdino"), 
				career.findPlayerByName("Matej", "Zaga"), 
				career.findPlayerByName("Fredrik", "Lindgre"), 
				career.findPlayerByName("Chris", "Holde"), 
				career.findPlayerByName("Greg", "Hancoc"),
				career.findPlayerByName("Nicki", "Pederse"), 
				career.findPlayerByName("Przemysław", "Pawlick"), 
				career.findPlayerByName("Artiom", "Łagut"), 
				career.findPlayerByName("Craig", "Coo"), 
				career.findPlayerByName("Niels Kristian", "Iverse"),
				career.findPlayerByName("Krzysztof", "Kasprza"), 
				career.findPlayerByName("Maksym", "Drabi"), 
				career.findPlayerByName("Bartosz", "Smektał")
		}, 3) {
			
			@Override public boolean isAcceptable(WorldChampionship race) {
				// Takes the first rider of the top list for argument 0 and accepts only if it is
				// the same object as the selected rider.
				Rider player = (Rider) race.getTopRiders(0).get(0);
				return player == race.getSelectedRider();
			}
		});
		
		challenges.add(new RaceTemplate(12, 3000, rules.getTrack("Daugavpils"), 	new Tournament[] { riderRegistry.getByName("Daugavpils"), riderRegistry.getByName("Piła") }, 1) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				return race.isSecondTeamLeading();
			}
		});
		
		challenges.add(new RaceTemplate(13, 3000, rules.getTrack("Piła"), 	new Tournament[] { riderRegistry.getByName("Piła"), riderRegistry.getByName("Daugavpils") }, 1) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				// The visitors must lead and the named rider must score at least 10.
				return race.isSecondTeamLeading() 
						&& race.getPointsFor(career.findPlayerByName("Wadim", "Tarasienk")) >= 10;
			}
		});
		
		challenges.add(new RaceTemplate(14, 3000, rules.getTrack("Gniezno"), 		new Tournament[] { riderRegistry.getByName("Gniezno"), riderRegistry.getByName("Lublin") }, 1) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				return race.isSecondTeamLeading() 
						&& race.getPointsFor(career.findPlayerByName("Robert", "Lamber")) >= 10;
			}
		});
		
		challenges.add(new RaceTemplate(15, 6000, rules.getTrack("Poznań"), 		new Tournament[] { riderRegistry.getByName("Poznań"), riderRegistry.getByName("Rzeszów") }, 1) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				// Visitors must lead by the threshold 10, as judged by TeamTournament.
				return race.isSecondTeamLeadingBy(10);
			}
		});
		
		challenges.add(new RaceTemplate(16, 6000, rules.getTrack("Rzeszów"), 		new Tournament[] { riderRegistry.getByName("Rzeszów"), riderRegistry.getByName("Krosno") }, 1) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				return race.isSecondTeamLeading();
			}
		});
		
		challenges.add(new RaceTemplate(17, 6000, rules.getTrack("Bydgoszcz"), 	new Tournament[] { riderRegistry.getByName("Bydgoszcz"), riderRegistry.getByName("Rawicz") }, 0) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				// The largest home margin among the first seventeen challenges; only id 19 asks
				// for more.
				return race.isFirstTeamLeadingBy(15);
			}
		});
		
		challenges.add(new RaceTemplate(18, 3000, rules.getTrack("Lublin"), 		new Tournament[] { riderRegistry.getByName("Lublin"), riderRegistry.getByName("Kraków") }, 1) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				// Starts true and is cleared when the visitors are not leading or when any visitor
				// entry in any heat has a status outside Finish1 to Finish4.
				boolean result = true;
				Tournament visitorTeam = race.getTeamAt(1);
				if (race.isTeamLeading(visitorTeam)) {
					for (Heat heat : race.getHeats()) {
						for (Rider2 rider : heat.getRiders()) {
							// Riders are matched to the visiting side by identity of getMotorcycle
							// with the team tournament.
							if (rider.getMotorcycle() == visitorTeam) {
								RiderStatus status = rider.getStatus();
								if (status == RiderStatus.Finish1 || status == RiderStatus.Finish2 || status == RiderStatus.Finish3 || status == RiderStatus.Finish4)
									continue;
								// The break leaves only this heat's rider loop, and later heats
								// are still scanned, but result stays false, so the outcome is the
								// same.
								result = false;
								break;
							}
						}
					}
				} else
					result = false;
				return result;
			}
		});
		
		challenges.add(new RaceTemplate(19, 6000, rules.getTrack("Opole"), new Tournament[] { riderRegistry.getByName("Opole"), riderRegistry.getByName("Bydgoszcz") }, 0) {
			
			@Override public boolean isAcceptable(TeamTournament race) {
				// Requires a home margin of 25, the largest threshold in this list.
				return race.isFirstTeamLeadingBy(25);
			}
		});
	}
}
