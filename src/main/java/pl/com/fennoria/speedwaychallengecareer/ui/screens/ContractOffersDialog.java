/*
 * Lists the career's pending contract offers from the roster and lets the player view, refuse or
 * accept the selected one. The constructor builds the widgets once. Each show, and each confirmed
 * refuse or accept, calls refreshButtons, which rebuilds the list from roster.getActiveItems() and
 * switches between the three buttons and the empty-list label. selectedIndex is shared by
 * onViewClicked, which records it before opening the contract dialog, and refreshButtons, which
 * reselects it and clamps it to the last row. Refuse and accept both go through a confirmation
 * callback, so the career is changed only after the player confirms.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.Translations;
import pl.com.fennoria.speedwaychallengecareer.core.CareerController;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractItemRoster;
import pl.com.fennoria.speedwaychallengecareer.model.LeagueTournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Contract;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.items.EntryLabel;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class ContractOffersDialog extends AbstractMoneyScreen implements ReadyCheck {
    private List<EntryLabel> contractList;
    private TextButton refuseButton;
    private TextButton viewButton;
    private TextButton acceptButton;
    private Label noContractsLabel;
    /**
     * Row to reselect after the list is rebuilt; it starts at 0 and is written only by
     * onViewClicked and by the clamp in refreshButtons.
     */
    private int selectedIndex;
    private CareerController career;
    private AbstractItemRoster roster;
    /**
     * Computed once in the constructor from the current year and passed unchanged to every
     * contract dialog; later shows do not recompute it.
     */
    private boolean canOfferContracts;

    public ContractOffersDialog(CareerController career) {
        super(career, Translations.get("ContractOffers"), true, false);
        this.career = career;
        // Every later load and accept check uses this roster reference for the dialog's whole
        // life.
        roster = this.career.saveDate();
        canOfferContracts = career.getCompetitionsForDay().isYoung(career.getCurrentYear());
        initialize();
    }

    private void initialize() {
        createRefuseButton();
        createViewButton();
        createAcceptButton();
        createContractList();
        createNoContractsLabel();
    }

    private void createContractList() {
        Window backWindow = new Window("", getSkin(), "orange");
        backWindow.setBounds(100, 300, 1700, 600);
        backWindow.setMovable(false);
        backWindow.setTouchable(Touchable.disabled);
        // The background window is added before the list so the list is drawn on top of it, and it
        // is untouchable so touches reach the list.
        stage.addActor(backWindow);
        contractList = new List<EntryLabel>(getSkin(), "Transparent");
        contractList.setBounds(150, 275, 1600, 600);
        stage.addActor(contractList);
    }

    private void createViewButton() {
        viewButton = new TextButton(translate("ViewOffer"), getSkin());
        viewButton.setBounds(100, 160, 500, 100);
        viewButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                ContractOffersDialog.this.onViewClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(viewButton);

    }

    private void createRefuseButton() {
        refuseButton = new TextButton(translate("RefuseContract"), getSkin());
        refuseButton.setBounds(700, 160, 500, 100);
        refuseButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                ContractOffersDialog.this.confirmRefuse(event, x, y, pointer, button);
            }
        });
        stage.addActor(refuseButton);
    }

    private void createAcceptButton() {
        acceptButton = new TextButton(translate("AcceptContract"), getSkin());
        acceptButton.setBounds(1300, 160, 500, 100);
        acceptButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                ContractOffersDialog.this.confirmAccept(event, x, y, pointer, button);
            }
        });
        stage.addActor(acceptButton);
    }

    private void createNoContractsLabel() {
        noContractsLabel = new Label(translate("NoPendingContracts"), getSkin(), "label2_white_12pt");
        noContractsLabel.setAlignment(Align.center);
        noContractsLabel.setBounds(100, 600, 1700, 100);
        stage.addActor(noContractsLabel);
    }

    @Override
    public void show() {
        super.show();
        refreshButtons();
    }

    private void refreshButtons() {
        loadContracts();
        // The list has just been rebuilt, so its size is the number of active roster items.
        int contractsSize = contractList.getItems().size;
        if (contractsSize > 0) {
            acceptButton.setVisible(true);
            refuseButton.setVisible(true);
            viewButton.setVisible(true);
            noContractsLabel.setVisible(false);
            // Clamp example: selectedIndex 3 with 2 contracts left after a refusal becomes 1, the
            // last row.
            if (selectedIndex >= contractsSize) {
                selectedIndex = contractsSize - 1;
            }
            contractList.setSelectedIndex(selectedIndex);
        } else {
            // With no contracts all three buttons are hidden, and hidden scene2d actors get no
            // touches, so no handler runs against an empty selection.
            acceptButton.setVisible(false);
            refuseButton.setVisible(false);
            viewButton.setVisible(false);
            noContractsLabel.setVisible(true);
        }
    }

    private void loadContracts() {
        ArrayList<Contract> contracts = roster.getActiveItems();
        // The current year is passed to each EntryLabel, and onViewClicked later reads
        // label.getPosition() as the day for the contract dialog.
        int day = career.getCurrentYear();
        EntryLabel[] entries = new EntryLabel[contracts.size()];
        for (int i = 0; i < contracts.size(); i++) {
            entries[i] = new EntryLabel(contracts.get(i), day);
        }
        contractList.setItems(entries);
    }

    private void onViewClicked(InputEvent event, float x, float y, int pointer, int button) {
        EntryLabel label = contractList.getSelected();
        // Remembered so that refreshButtons reselects the same row when this screen is shown again
        // after the contract dialog.
        selectedIndex = contractList.getSelectedIndex();
        Contract contract = label.getEntry();
        int day = label.getPosition();
        game.getScreenManager().showContractDialog(stage, career, contract, canOfferContracts, day);
    }

    private void confirmRefuse(InputEvent event, float x, float y, int pointer, int button) {
        showConfirm(translate("AreYouSureToRefuseContract"),
                new Callback() {
                    @Override
                    public void execute() {
                        // The selection is read when the player confirms, not when refuse was
                        // pressed.
                        EntryLabel label = contractList.getSelected();
                        Contract contract = label.getEntry();
                        career.rejectOffer(contract);
                        refreshButtons();
                    }
                });
    }

    private void confirmAccept(InputEvent event, float x, float y, int pointer, int button) {
        // Unlike refuse, the contract is taken before the confirmation and passed as callback
        // data, so execute acts on the row selected at click time.
        final Contract contract = contractList.getSelected().getEntry();
        showConfirm(translate("AreYouSureToAcceptContract"),
                new Callback(contract) {
                    @Override
                    public void execute() {
                        Contract contract = (Contract) getData();
                        // an existing contract for the same tournament is replaced
                        if (roster.findItemFor(contract.getTournament()) != null) {
                            career.releaseOffer(contract);
                        } else {
                            // Starts from the sponsor count, and a league offer whose season
                            // already has a roster item counts one less. Example: a count of 3
                            // with a season item gives 2, which passes the below-3 limit. A count
                            // of 3 with no season item shows TooManyContracts.
                            int slots = career.getCompetitionsForDay().getSponsorCount();
                            if (contract.getTournament() instanceof LeagueTournament) {
                                LeagueTournament league = (LeagueTournament) contract.getTournament();
                                if (roster.itemsOfType(league.getSeason()).size() > 0) {
                                    slots--;
                                }
                            }
                            if (slots < 3) {
                                career.endContract(contract);
                            } else {
                                showMessage(translate("TooManyContracts"));
                            }
                        }
                        // Runs in every branch, including the too-many message, so the list
                        // matches the roster after rejectOffer, releaseOffer or endContract.
                        refreshButtons();
                    }
                });
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
