/*
 * Shows the career account's transactions for the current season in a scrolling three-column
 * table, with the season balance beneath and two icon buttons beside it. Each time the screen is
 * shown, and after a sponsor reward, refresh fetches the account from the career manager, rebuilds
 * the table, rewrites the balance and calls refreshLabels. One button opens GetExtraCashDialog.
 * The other offers a sponsor meeting on weekends, which plays a rewarded video and credits the
 * account when the video callback confirms. isReady always reports true for the ReadyCheck
 * interface.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.enums.CareerEvent;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.Account;
import pl.com.fennoria.speedwaychallengecareer.model.Transaction2;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class UserFinancesDialog extends AbstractMoneyScreen implements ReadyCheck {

    /**
     * Rebuilt from scratch on every refresh, with three cells per transaction row.
     */
    private Table transactionTable;
    private Label balanceLabel;

    public UserFinancesDialog(CareerGameManager careerManager) {
        super(careerManager, SpeedwayGame.translate("UserFinances"), true, false);
        initialize();
    }

    private void initialize() {
        addBottomBar();
        addBackButton();
        addHeader();
    }

    private void addBottomBar() {
        Window win = new Window("", getSkin(), "orange");
        // The window is only a backdrop. Making it untouchable lets touches reach the scroll pane
        // placed over it.
        win.setTouchable(Touchable.disabled);
        win.setBounds(100, 190, 1500, 740);
        stage.addActor(win);

        transactionTable = new Table(getSkin());
        // Column widths of 360, 660 and 360 add up to 1380, which fits inside the 1435-wide scroll
        // pane. Rows therefore need no horizontal scrolling, which is disabled below.
        transactionTable.columnDefaults(0).width(360f);
        transactionTable.columnDefaults(1).width(660f);
        transactionTable.columnDefaults(2).width(360f);

        ScrollPane scrollPane1 = new ScrollPane(transactionTable, getSkin(), "scrollPaneTransparent");
        scrollPane1.setBounds(150, 300, 1435, 600);
        scrollPane1.setScrollingDisabled(true, false);
        // Scroll bars stay visible instead of fading out.
        scrollPane1.setFadeScrollBars(false);
        stage.addActor(scrollPane1);

        // Dashed separator at the pane's bottom edge (y 300), above the balance label at y 200.
        Label line = new Label("----------------------------------------------------------------------", getSkin(), "label2_orange_12pt");
        line.setBounds(150, 300, 1500, 10);
        stage.addActor(line);

        balanceLabel = new Label("", getSkin(), "label2_white_12pt");
        balanceLabel.setBounds(1360, 200, 200, 100);
        balanceLabel.setAlignment(Align.right);
        stage.addActor(balanceLabel);
    }

    private void addBackButton() {
        Button backButton = iconSource.getSponsorButton();
        backButton.setBounds(1700, 300, 144, 144);
        backButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBackButtonClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(backButton);
    }

    private void addHeader() {
        Button moreCashButton = iconSource.getCashButton();
        moreCashButton.setBounds(1700, 600, 144, 144);
        moreCashButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onExtraCashClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(moreCashButton);
    }

    @Override
    public void show() {
        super.show();
        refresh();
    }

    /**
     * Reads the account once and passes the same object to both the table and balance updates.
     */
    private void refresh() {
        Account account = careerManager.checkPlayerDuplicatesInDivisions();
        fillTransactions(account);
        updateBalance(account);
        refreshLabels();
    }

    private void updateBalance(Account account) {
        // The balance is the account total for the current year only, matching the season filter
        // applied to the table rows.
        balanceLabel.setText(translate("Balance") + ": " + Formatter.formatMoney(account.getTotalFor(careerManager.getCurrentYear())));
    }

    private void fillTransactions(Account account) {
        // Clearing first stops rows from piling up across repeated refreshes.
        transactionTable.clear();
        ArrayList li = account.getTransactions();
        // Sorts the returned list object itself, in ascending order of each source's string form.
        // The reverse below turns this into descending order. Because Collections.sort is stable,
        // the reverse also flips the order of transactions whose sources compare equal.
        Collections.sort(li, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareTransactions((Transaction2)o1,(Transaction2)o2);
            }

            public int compareTransactions(Transaction2 o1,
                                           Transaction2 o2) {
                return o1.getSource().toString().compareTo(o2.getSource().toString());
            }

        });

        Collections.reverse(li);
        final int currentSeason = careerManager.getCurrentYear();

        for(Transaction2 transaction : (ArrayList<Transaction2>)li){

            // Only transactions whose source season equals the current year get a row. The others
            // stay in the list but are not shown.
            if(transaction.getSource().getSeason() == currentSeason){
                transactionTable.row().height(80f);
                transactionTable.add(transaction.getSource().toString(), "label1_white_10pt");
                transactionTable.add(transaction.getReason().toString(), "label1_white_10pt");
                {
                    final int amount = transaction.getAmount();
                    Label label = new Label(Formatter.formatMoney(amount), getSkin(), "label1_white_10pt");
                    label.setAlignment(Align.right);
                    // Positive amounts are green, negative amounts red, and zero keeps the label's
                    // default color.
                    if(amount > 0){
                        label.setColor(Color.GREEN);
                    } else if(amount < 0){
                        label.setColor(Color.RED);
                    }
                    transactionTable.add(label);
                }
            }

        }
    }

    private void onBackButtonClicked(InputEvent event, float x, float y, int pointer, int button) {
        // Sponsor meetings are offered only when isWeekEnd is true. Otherwise the player sees the
        // failure message.
        if(careerManager.isWeekEnd()){
            showConfirm(translate("SponsorMeetingQuery"), new Callback(){
                @Override
                public void onConfirm() {
                    // The reward is credited only from the video callback's onConfirm. onFailure
                    // shows a not-loaded message and credits nothing.
                    game.getAudio().showRewardedVideo(new Callback(){
                        @Override
                        public void onConfirm() {
                            // The credit equals the manager's round count; for example, a round
                            // count of 8 credits 8 and the message shows 8 formatted as money.
                            // updateReferenceDate is called right after crediting, and refresh
                            // then redraws the table and balance.
                            final int amount = careerManager.getRoundCount();
                            careerManager.checkPlayerDuplicatesInDivisions().credit(careerManager.getCurrentDate(), CareerEvent.MeetingWithSponsor, amount);
                            careerManager.updateReferenceDate();
                            showMessage(translate("SponsorMeetingSuccess") + " " + Formatter.formatMoney(amount) + ".");
                            refresh();
                        }

                        @Override
                        public void onFailure() {
                            showMessage(translate("RewardedVideoAdNotLoaded"));
                        }
                    });
                }
            });
        } else {
            showMessage(translate("SponsorMeetingFailure"));
        }
    }

    private void onExtraCashClicked(InputEvent event, float x, float y, int pointer, int button) {
        showScreen(new GetExtraCashDialog(careerManager));
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
