/*
 * Kinds of career events. toString passes the constant name to SpeedwayGame.translate, so the text
 * shown comes from that lookup.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum CareerEvent {
    Sponsor, StartSeasonContract, SpeedwayChallengeSponsor, MeetingWithSponsor, EquipmentUpgrade, EquipmentBuy, EquipmentSell, SalaryForCompetition, PenaltyFee;

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }
}
