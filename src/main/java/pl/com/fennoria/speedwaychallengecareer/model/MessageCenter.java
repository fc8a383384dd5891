package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.StringTable;
import pl.com.fennoria.speedwaychallengecareer.enums.Announcer;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.model.championships.Competition;
import pl.com.fennoria.speedwaychallengecareer.model.championships.IndividualCountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.league.CountryChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.league.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.league.Session;
import pl.com.fennoria.speedwaychallengecareer.model.league.Standings;
import pl.com.fennoria.speedwaychallengecareer.model.league.WorldChampionship;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract2;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

/**
 * Turns game events into inbox messages. Each post method builds a body from localized text keys,
 * names, places and dates, then stores it as an unread message whose title is the sender role,
 * such as Manager, Press, Mechanic, Board or Doctor. Subclasses supply the messages list. The
 * string table is read from the game instance when the object is created, so preferences must be
 * loaded first. Readers filter messages by year, count unread ones and mark them read.
 */
public abstract class MessageCenter {
    /**
     * Supplied by subclasses; every post method appends to it through addMessage.
     */
    protected ArrayList<Message> messages;

    private StringTable texts = SpeedwayGame.getInstance().getPreferences().getStringTable();

    public ArrayList<Message> getMessagesForYear(int year) {
        ArrayList<Message> yearMessages = new ArrayList<>();
        for (Message message : messages) {
            if (message.getDate().getYear() == year) {
                yearMessages.add(message);
            }
        }
        return yearMessages;
    }

    public boolean markRead(Message message) {
        return message.markRead();
    }

    protected boolean addMessage(Message message) {
        return messages.add(message);
    }

    /**
     * Every generated message starts unread and uses the sender role as its title.
     */
    private void postMessage(String sender, String body, GameDate date) {
        addMessage(new Message(sender, body, date, false));
    }

    public int countUnread() {
        int unread = 0;
        for (Message message : messages) {
            if (!message.isRead()) {
                unread++;
            }
        }
        return unread;
    }

    private String localize(String key) {
        return texts.translate(key);
    }

    /**
     * Only country-championship rounds produce a message. In the pre-quarterfinal, quarterfinal
     * and semifinal, a rank of 8 or better qualifies, so rank 8 reads as qualified and rank 9 as
     * not; the stage and category follow, then the finishing place. A final reports only the place
     * and the category. A stage not listed leaves the body empty, and the message is still posted.
     */
    private void postQualificationResult(Round round, RiderWithEquipment bike) {
        if (round instanceof CountryChampionship) {
            String body = "";
            CountryChampionship competition = (CountryChampionship) round;
            int rank = competition.getPosition(bike);
            switch (competition.getStage()) {
                case PreQuarterfinal:
                case Quarterfinal:
                case Semifinal:
                    if (rank <= 8) {
                        body = localize("Message_CountryCompetitionQualify");
                    } else {
                        body = localize("Message_CountryCompetitionNotQualify") + " ";
                    }
                    body += " " + competition.getStage().toString() + " - " + competition.getChampionship().getChampionship().getCategory().toString() + ". ";
                    body += localize("Message_CountryCompetitionFinishPlace") + " " + rank + ".";
                    break;
                case Final:
                    body = localize("Message_CountryCompetitionFinishPlace") + " " + rank + " - " + competition.getChampionship().getChampionship().getCategory().toString() + ".";
                    break;
            }
            postMessage(localize("Manager"), body, round.getSettings());
        }
    }

    /**
     * A press message is posted only when skillChange is exactly 0.015 or -0.015; any other value
     * adds nothing. Separately, the rider's status in the heat may post one mechanic or manager
     * message.
     */
    public void reportRaceEvent(Heat heat, RiderWithEquipment rider, float skillChange) {
        String body = "";
        if (skillChange == 0.015F) {
            body = localize("Message_SuperbRace") + " " + heat.getNumber() + " " + localize("Message_InCompetition");
        } else if (skillChange == -0.015F) {
            body = localize("Message_FatalRace") + " " + heat.getNumber() + " " + localize("Message_InCompetition");
        }

        if (body.length() > 0) {
            postMessage(localize("Press"), body, heat.getRound().getSettings());
        }

        Round round = heat.getRound();
        Rider2 racer = heat.findRiderByBike(rider);
        if (racer.getStatus() == RiderStatus.ExcludedForDefect) {
            if (!rider.getEquipment().getBike().isDefective()) {
                // The round is paused right after posting, so this check stops a repeat call in
                // the same round from posting the defect message again.
                if (!round.isPaused()) {
                    postMessage(localize("Mechanic"), localize("Message_BikeDefect"), heat.getRound().getSettings());
                    round.pause();
                }
            }
        } else if (racer.getStatus() == RiderStatus.ExcludedFor2Minutes) {
            if (!rider.isForSale()) {
                // The same guard applies here: once the round is aborted, no second not-ready
                // message is posted.
                if (!round.isAborted()) {
                    postMessage(localize("Manager"), localize("Message_RiderNotReady"), heat.getRound().getSettings());
                    round.abort();
                }
            }
        }
    }

    /**
     * Static, so it reads the string table from the game instance itself instead of using the
     * field.
     */
    public static Message createWelcomeMessage(GameDate snapshot) {
        StringTable texts = SpeedwayGame.getInstance().getPreferences().getStringTable();
        return new Message(texts.translate("Manager"), texts.translate("Message_Hello"), snapshot, false);
    }

    /**
     * Easy, Normal and Hard each append their own sentence; a value not listed leaves only the
     * exam-day sentence.
     */
    public void postLicenseExam(GameDate settings, Difficulty difficulty) {
        String body = localize("Message_LicenseExamDay") + " ";
        switch (difficulty) {
            case Easy:
                body += localize("Message_LicenseEasy");
                break;
            case Normal:
                body += localize("Message_LicenseNormal");
                break;
            case Hard:
                body += localize("Message_LicenseHard");
                break;
        }
        postMessage(localize("Manager"), body, settings);
    }

    public void postLicensePass(GameDate settings) {
        postMessage(localize("Manager"), localize("Message_LicensePass"), settings);
    }

    public void postLicenseFail(GameDate settings) {
        postMessage(localize("Manager"), localize("Message_LicenseFail"), settings);
    }

    /**
     * With several contracts, each club goes on its own CRLF line, and league clubs add their
     * season and their round for the date's year. A single contract gives one acceptance sentence,
     * and an empty list posts nothing.
     */
    public void postNextClubs(GameDate settings, ArrayList<Contract> assignments) {
        if (assignments.size() > 1) {
            String body = localize("Message_NextClubs") + "\r\n";
            for (Contract contract : assignments) {
                Tournament owner = contract.getTournament();
                String clubName = contract.getTournament().toString();
                if (owner instanceof LeagueTournament) {
                    LeagueTournament team = (LeagueTournament) owner;
                    clubName += " (" + team.getSeason().toString() + ", " + team.getRound(settings.getYear()).toString() + ")";
                }
                body += "- " + clubName + "\r\n";
            }
            body += localize("Message_GoodLuck") + ".";
            postMessage(localize("Manager"), body, settings);
        } else if (assignments.size() == 1) {
            String body = localize("Message_ContractAccept") + " ";
            body += assignments.get(0).getTournament().toString() + ".";
            postMessage(localize("Manager"), body, settings);
        }
    }

    /**
     * The three checks are independent, so one call can post a qualification result, a world
     * championship summary and a tournament end.
     */
    public void postEvent(GameDate settings, Round round, RiderWithEquipment rider) {
        if (round.containsRider(rider)) {
            postQualificationResult(round, rider);
        }
        if (round instanceof WorldChampionship) {
            postCompetitionEnd(settings, (WorldChampionship) round);
        }
        if (round instanceof Session) {
            Session competition = (Session) round;
            if (competition.isComplete2()) {
                // The tournament end is announced only for open tournaments, or for an individual
                // country championship whose category equals the rider's nationality.
                boolean found = false;
                Competition tournament = competition.getTrack().getCompetition();
                if (tournament.isOpen()) {
                    found = true;
                } else if (tournament instanceof IndividualCountryChampionship) {
                    if (((IndividualCountryChampionship) tournament).getCategory() == rider.getNationality()) {
                        found = true;
                    }
                }
                if (found) {
                    postTournamentEnd(settings, tournament);
                }
            }
        }
    }

    /**
     * Lists up to the top three riders. Nationality is added only when the competition reports
     * complete, and the place key ends in i + 1, so the second rider uses
     * Message_CompetitionPlace_2.
     */
    private void postCompetitionEnd(GameDate settings, Standings competition) {
        ArrayList<Rider> winners = competition.getTopRiders(3);
        String body = competition.getTitle() + " " + localize("Message_CompetitionEnd") + " ";
        for (int i = 0; i < winners.size(); i++) {
            Rider rider = winners.get(i);
            body += rider.toString() + " ";
            if (competition.isComplete()) {
                body += "(" + rider.getNationality().toString() + ") ";
            }
            body += localize("Message_CompetitionPlace_" + Integer.toString(i + 1)) + " ";
        }
        postMessage(localize("Press"), body, settings);
    }

    /**
     * Reads the tournament's stage for the date's year and takes its first three riders.
     * Nationality is shown only for open tournaments, and each place key ends in the rider's
     * position counted from 1.
     */
    private void postTournamentEnd(GameDate settings, Competition tournament) {
        ArrayList<Rider> winners = tournament.getStage(settings.getYear()).ridersUpTo(3);
        String body = tournament.toString() + " - " + Integer.toString(settings.getYear()) + " " + localize("Message_TournamentEnd") + " ";
        for (int i = 0; i < winners.size(); i++) {
            Rider rider = winners.get(i);
            body += rider.toString() + " ";
            if (tournament.isOpen()) {
                body += "(" + rider.getNationality().toString() + ") ";
            }
            body += localize("Message_TournamentPlace_" + Integer.toString(i + 1));
        }
        postMessage(localize("Press"), body, settings);
    }

    public void postPlayerRelease(GameDate settings, Tournament tournament) {
        postMessage(localize("Board"), localize("Message_PlayerRelease1") + " " + tournament.toString() + " " + localize("Message_PlayerRelease2"), settings);
    }

    public void postPenaltyFee(GameDate settings, int amount) {
        postMessage(localize("Board"), localize("Message_PenaltyFee") + " " + Formatter.format(amount) + ".", settings);
    }

    /**
     * Each entry becomes a line of the form "place. place-text - title"; an empty list posts the
     * failure text instead of the success text.
     */
    public void postYearSummary(GameDate settings, ArrayList<Schedule> stats) {
        String body = localize("Message_SummarizeYear") + "\r\n\r\n";
        if (stats.size() > 0) {
            for (Schedule stat : stats) {
                body += stat.getPlace() + ". " + SpeedwayGame.translate("place") + " - " + stat.getTitle() + "\r\n";
            }
            body += "\r\n" + SpeedwayGame.translate("Message_SuccessfulYear");
        } else {
            body += SpeedwayGame.translate("Message_FailureYear");
        }
        postMessage(localize("Manager"), body, settings);
    }

    public void postInjury(GameDate settings, Contract2 injury, Country country) {
        // Holds the injury length in weeks, which picks the wording: 0 is short, 1 is one week, 2
        // to 19 is a few weeks, and 20 or more is many weeks; for example, 5 gives a few weeks.
        int days = injury.getWeeks();
        String body = localize("Message_Injury1");
        body += Announcer.forCountry(country) + " ";
        body += localize("Message_Injury2") + " ";
        body += injury.getPeriod().toString();
        body += localize("Message_Injury3");
        if (days == 0) {
            body += " " + localize("Message_InjuryShort");
        } else if (days == 1) {
            body += " " + localize("Message_InjuryWeek");
        } else if (days < 20) {
            body += " " + localize("Message_InjuryFewWeeks");
        } else {
            body += " " + localize("Message_InjuryManyWeeks");
        }
        body += " ";
        body += localize("Message_InjuryRecoveryTime") + " ";
        body += injury.getEnd().toString() + ".";
        postMessage(localize("Doctor"), body, settings);
    }
}
