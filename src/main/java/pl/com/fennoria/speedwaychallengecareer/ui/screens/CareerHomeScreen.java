/*
 * Extends the career hub with team, sponsor and contract buttons placed in the gap of the base
 * screen's bottom row, and fills the base hooks from CareerController data. findCompetition
 * preselects the listed round that contains the rider, addMoneyLabel offers refusing the next
 * competition with its fine, and addTokenLabel halts the play button while contracts are active.
 * The three extra buttons are hidden while the next competition has started heats, and their
 * checked states are recomputed on every addBottomBar call.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.List;

import pl.com.fennoria.speedwaychallengecareer.core.CareerController;
import pl.com.fennoria.speedwaychallengecareer.loading.RaceLoadingScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.items.ListItem;
import pl.com.fennoria.speedwaychallengecareer.model.league.Matchup;
import pl.com.fennoria.speedwaychallengecareer.model.league.Round;
import pl.com.fennoria.speedwaychallengecareer.model.rider.RiderWithEquipment;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class CareerHomeScreen extends BaseCareerScreen {

    private Button teamButton;
    private Button sponsorButton;
    private Button contractButton;
    /**
     * Same object passed to the base constructor, kept with its CareerController type; still null
     * while initialize runs from that constructor.
     */
    private CareerController career;

    public CareerHomeScreen(CareerController careerController) {
        super(careerController);
        career = careerController;
    }

    @Override
    void initialize() {
        // Runs inside the base constructor before career is assigned, so the buttons added here
        // use only iconSource and assets.
        super.initialize();
        addTeamButton();
        addSponsorButton();
        addContractButton();
    }

    private void addTeamButton() {
        teamButton = iconSource.createTeamButton();
        // x 547, 697 and 847 fill the slots between the base screen's schedule and news buttons.
        teamButton.setBounds(547, 92, 140, 140);
        teamButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onTeamClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(teamButton);
    }

    private void addSponsorButton() {
        sponsorButton = assets.createNewSeasonButton();
        sponsorButton.setBounds(697, 92, 140, 140);
        sponsorButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onSponsorClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(sponsorButton);
    }

    private void addContractButton() {
        contractButton = iconSource.getContractButton();
        contractButton.setBounds(847, 92, 140, 140);
        contractButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onContractsClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(contractButton);
    }

    @Override
    public void show() {
        // super.show already ran addBottomBar, so checked states are current before visibility is
        // set here.
        super.show();
        Round competition = career.createNextCompetition();
        // The extra buttons are hidden only when a next round exists and its heats have started.
        boolean inCompetition = competition != null && competition.hasStartedHeats();
        if (inCompetition) {
            teamButton.setVisible(false);
            sponsorButton.setVisible(false);
            contractButton.setVisible(false);
        } else {
            teamButton.setVisible(true);
            sponsorButton.setVisible(true);
            contractButton.setVisible(true);
        }
    }

    @Override
    void addBottomBar() {
        super.addBottomBar();

        // The base refresh runs first, then the checked states of the three extra buttons.
        updateContractButton();
        updateSponsorButton();
        updateTeamButton();
    }

    @Override
    void addMoneyLabel() {

        // Fetched before the guard; it supplies the fine for the confirmation message.
        RiderWithEquipment rider = career.getCompetitionsForDay();
        if (!loading && !creatingSeason) {
            final Round competition = career.createNextCompetition();
            if (competition != null) {
                // The junior-start warning line is prepended only for a Matchup whose league
                // isQualifying; other rounds get an empty prefix.
                String message = competition instanceof Matchup && ((Matchup) competition).getLeague().isQualifying() ? translate("AreYouSureToRefuseJuniorStart") + "\r\n" : "";
                message += translate("AreYouSureToRefuseStart") + "\r\n";
                // The fine shown is the value rider.calculateReward returns for this round,
                // formatted by Formatter.formatMoney.
                int fine = rider.calculateReward(competition);
                message += translate("YouWillBeFined") + " " + Formatter.formatMoney(fine) + ".";
                // The round travels as the callback's data, so the confirmed action applies to the
                // round named in the message.
                showConfirm(message, new Callback(competition) {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();

                        Round event = (Round) getData();
                        // After updateRaceState, the list, labels and message indicator are
                        // refreshed in place without re-running show.
                        career.updateRaceState(event);
                        addBackButton();
                        refreshLabels();
                        addHeader();
                    }
                });
            }
        }
    }

    @Override
    Round findCompetition(List<ListItem> competitionList) {
        // Returns the round from the first item, in list order, whose findEntry matches the rider;
        // an empty list or no match gives null.
        RiderWithEquipment rider = career.getCompetitionsForDay();
        for (ListItem item : competitionList.getItems()) {
            Round round = item.findEntry(rider);
            if (round != null) {
                return round;
            }
        }
        return null;
    }

    private void updateSponsorButton() {
        // Checked when the rider is not fully equipped.
        if (career.checkRoundDuplicates().isFullyEquipped()) {
            sponsorButton.setChecked(false);
        } else {
            sponsorButton.setChecked(true);
        }
    }

    private void updateTeamButton() {
        // Checked when the rider's bike is not reliable.
        if (career.checkRoundDuplicates().getBike().isReliable()) {
            teamButton.setChecked(false);
        } else {
            teamButton.setChecked(true);
        }
    }

    private void updateContractButton() {
        // Checked while any contract is active; addTokenLabel applies the same test.
        boolean hasContracts = career.saveDate().activeCount() > 0;
        if (hasContracts) {
            contractButton.setChecked(true);
        } else {
            contractButton.setChecked(false);
        }
    }

    private void onTeamClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (!loading && !creatingSeason) {
            // The team and sponsor buttons open the same RaceLoadingScreen, differing only in the
            // second argument, 0 here and 1 for sponsor.
            showScreen(new RaceLoadingScreen(career, 0));
        }
    }

    private void onSponsorClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (!loading && !creatingSeason) {
            showScreen(new RaceLoadingScreen(career, 1));
        }
    }

    private void onContractsClicked(InputEvent event, float x, float y, int pointer, int button) {
        // The guard sits in openContracts because the pending-contracts prompt calls it too.
        openContracts();
    }

    private void openContracts() {
        if (!loading && !creatingSeason) {
            showScreen(new ContractOffersDialog(career));
        }
    }

    @Override
    boolean addTokenLabel() {
        boolean popup = false;
        boolean hasContracts = career.saveDate().activeCount() > 0;
        if (hasContracts) {
            popup = true;
            showOptions(translate("YouHavePendingContracts"), new String[]{
                    translate("Show")
            }, new Callback[]{
                    new Callback() {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            openContracts();
                        }
                    }
            });

        }
        return popup;
    }


}
