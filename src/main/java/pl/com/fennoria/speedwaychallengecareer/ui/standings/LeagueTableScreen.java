/*
 * Builds a scrollable league standings screen for one meeting and one selected season value. The
 * constructor lays out a header table and a body table that share column widths from one helper,
 * so their columns line up. It pre-creates one label per cell and one lineup button per row. Each
 * time the screen is shown, the sorted standings are read from the career manager and written into
 * those widgets, and rows are coloured. Choosing another value in the selector loads that season
 * and replaces this screen with a new one.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.standings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.DatabaseException;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractMeeting;
import pl.com.fennoria.speedwaychallengecareer.model.JuniorLeague;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.Track;
import pl.com.fennoria.speedwaychallengecareer.model.standings.StandingRow;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.AbstractMoneyScreen;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.TeamLineupDialog;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class LeagueTableScreen extends AbstractMoneyScreen {

    private OneSideExpandSelectBox<Integer> roundSelector;
    /**
     * Column arrays indexed by table row. Each holds as many entries as the heat's rider count.
     * extraLabels exists only when the track's teams per match is not 2, and every use checks that
     * same condition.
     */
    private Label[] placeLabels, clubLabels, scoreLabels, gamesLabels, extraLabels, pointsLabels, winsLabels, drawsLabels, lossesLabels;
    private Button[] lineupButtons;
    /**
     * The meeting whose table is shown. Its track's teams per match also picks between the two
     * column layouts.
     */
    private AbstractMeeting division;
    private Label titleLabel;

    public LeagueTableScreen(CareerGameManager game, int round, AbstractMeeting division) {
        // getTableTitle is static because it runs in the super constructor call, before this
        // instance exists.
        super(game, getTableTitle(division), true, false);
        this.division = division;
        titleLabel = new Label(division.getLevel().toString() + " - "+ division.toString(), getSkin(), "label2_white_12pt");
        titleLabel.setBounds(100, 850, 1000, 85);
        stage.addActor(titleLabel);

        roundSelector = new OneSideExpandSelectBox<Integer>(getSkin(), "selectBox_1");
        roundSelector.setBounds(1570, 850, 250, 85);
        roundSelector.setItems(careerManager.getSeasonYears());
        roundSelector.setSelected(round);
        roundSelector.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // The chosen season is loaded first, then a fresh screen is built for it. Rows and
                // layout are therefore rebuilt from scratch rather than refilled in place.
                int newSelection = roundSelector.getSelected();
                careerManager.ensureSeasonLoaded(newSelection);
                replaceScreen(new LeagueTableScreen(careerManager, roundSelector.getSelected(), LeagueTableScreen.this.division));
            }
        });
        stage.addActor(roundSelector);

        // The heat's rider count fixes the number of rows and widget slots. The standings filled
        // later must not have more rows than this.
        int size = division.findHeat(round).getRiderCount();
        initLabelArrays(size);

        Table header = createStandingsTable();
        header.row().height(75f);
        Label placeLabel = new Label(translate("Place_short"), getSkin(), "label2_white_12pt");
        placeLabel.setAlignment(Align.center);
        header.add(placeLabel).padLeft(30f);
        header.add(translate("Club"), "label2_white_12pt");
        header.add("", "label2_white_12pt");
        header.add(createHeaderLabel("GamesCount_short"));
        header.add(translate("Points"), "label2_white_12pt");
        // Two-team tracks get 5 + 4 = 9 header cells, and other tracks get 5 + 5 = 10. colSpan
        // lets the separator line span exactly that many.
        int colSpan = 10;
        if (division.getTrack().getTeamsPerMatch() == 2) {
            header.add(createHeaderLabel("Wins_short"));
            header.add(createHeaderLabel("Draws_short"));
            header.add(createHeaderLabel("Loses_short"));
            header.add(createHeaderLabel("+-"));
            colSpan = 9;
        } else {
            header.add(createHeaderLabel("1"));
            header.add(createHeaderLabel("2"));
            header.add(createHeaderLabel("3"));
            header.add(createHeaderLabel("4"));
            header.add("", "label2_white_12pt");
        }
        header.row().height(10f);
        Label l = new Label("----------------------------------------------------------------------------------------------------------------", getSkin(), "label1_orange_10pt");
        l.setAlignment(Align.center);
        header.add(l).colspan(colSpan).padLeft(5f);

        Table table = createStandingsTable();
        // Cells per row match the header count. Two-team: place, club, button, games, score,
        // points, wins, draws, losses = 9. Otherwise the extra label is added after score and an
        // empty cell closes the row, giving 10.
        for (int i = 0; i < size; i++) {
            table.row().height(75f);
            table.add(placeLabels[i]);
            table.add(clubLabels[i]);
            table.add(lineupButtons[i]).height(55f);
            table.add(gamesLabels[i]);
            table.add(scoreLabels[i]);
            if(division.getTrack().getTeamsPerMatch() != 2) {
                table.add(extraLabels[i]);
            }
            table.add(pointsLabels[i]);
            table.add(winsLabels[i]);
            table.add(drawsLabels[i]);
            if(division.getTrack().getTeamsPerMatch() == 2) {
                table.add(lossesLabels[i]);
            } else {
                table.add();
            }
        }
        // A trailing empty row 100 high leaves space below the last entry inside the scroll pane.
        table.row().height(100f);

        ScrollPane scrollPane = new ScrollPane(table, getSkin(), "scrollPaneTransparent");
        // Only vertical scrolling is allowed, and the scroll bars stay visible instead of fading.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table cont = new Table(getSkin());
        cont.row().height(100f);
        cont.add(header);
        cont.row().padBottom(20f);
        cont.add(scrollPane);

        Window window = new Window("", getSkin(), "orange");
        // The window only serves as a backdrop under the content in the stack, so it is kept from
        // taking touch input.
        window.setTouchable(Touchable.disabled);

        Stack stack = new Stack();
        stack.setBounds(100f, 100f, 1720f, 730f);
        stack.addActor(window);
        stack.addActor(cont);
        stage.addActor(stack);
    }

    private static String getTableTitle(AbstractMeeting division) {
        if(division instanceof Track) {
            return SpeedwayGame.translate("DivisionTable");
        } else if (division instanceof JuniorLeague) {
            return SpeedwayGame.translate("LeagueJuniorTable");
        } else {
            return "";
        }
    }

    private Table createStandingsTable() {
        // Header and body are both built here, so any width change applies to both and keeps them
        // aligned. Columns 3 to 8 are 100 wide and column 9 is 80.
        Table maxWidth = new Table(getSkin());
        maxWidth.columnDefaults(0).width(30f).padLeft(30f);
        maxWidth.columnDefaults(1).width(500f).padLeft(50f);
        maxWidth.columnDefaults(2).width(210f).padRight(180f);
        for (int j = 3; j < 10; j++) {
            if(j == 9) {
                maxWidth.columnDefaults(j).width(80f);
            } else {
                maxWidth.columnDefaults(j).width(100f);
            }
        }
        return maxWidth;
    }

    private Label createHeaderLabel(String name) {
        Label label = new Label(translate(name), getSkin(), "label2_white_12pt");
        label.setAlignment(Align.center);
        return label;
    }

    private void initLabelArrays(int size) {
        // Arrays are reallocated only when missing or when the row count changes. Otherwise the
        // existing widgets are kept.
        if(placeLabels == null || placeLabels.length != size) {
            placeLabels = new Label[size];
            initLabels(placeLabels, Align.center);
            clubLabels = new Label[size];
            initLabels(clubLabels, Align.left);
            lineupButtons = new Button[size];
            initLineupButtons(lineupButtons);
            scoreLabels = new Label[size];
            initLabels(scoreLabels, Align.center);
            if(division.getTrack().getTeamsPerMatch() != 2) {
                extraLabels = new Label[size];
                initLabels(extraLabels, Align.center);
            }
            pointsLabels = new Label[size];
            initLabels(pointsLabels, Align.center);
            winsLabels = new Label[size];
            initLabels(winsLabels, Align.center);
            drawsLabels = new Label[size];
            initLabels(drawsLabels, Align.center);
            lossesLabels = new Label[size];
            initLabels(lossesLabels, Align.center);
            gamesLabels = new Label[size];
            initLabels(gamesLabels, Align.center);
        }
    }

    private void initLineupButtons(final Button[] buttons) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new TextButton(translate("Lineup"), getSkin(), "default");
            buttons[i].addListener(new EnabledClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    Tournament tournament = (Tournament)event.getListenerActor().getUserObject();
                    showScreen(new TeamLineupDialog(careerManager, tournament));
                }
            });
        }
    }

    private void initLabels(final Label[] labels, int align) {
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new Label("", getSkin(), "label1_grey_10pt");
            labels[i].setAlignment(align);
        }
    }

    @Override
    public void show() {
        super.show();
        // The table is refilled on every show, using the value currently in the selector.
        loadLeagueTable(roundSelector.getSelected(), division);
    }

    private void loadLeagueTable(int round, AbstractMeeting division) {
        try {
            // Rows are filled in sorted order, so list index i becomes table row i.
            ArrayList<StandingRow> standings = careerManager.checkPlayerDuplicatesInLeagues().getPointsTable(round, division).getSortedRows();
            int userClubRow = -1;
            for (int i = 0; i < standings.size(); i++) {
                StandingRow entry = standings.get(i);
                fillRow(i, entry);
                // If several entries are active teams, the last one wins. -1 means none was found.
                userClubRow = careerManager.isTeamActive(entry.getTournament()) ? i : userClubRow;
            }
            // Qualifier colours are set before the active-team colour, so orange overrides them on
            // the same row.
            highlightQualifiers();
            if(userClubRow != -1) {
                setRowColor(userClubRow, Color.ORANGE);
            }
            // lineup buttons are shown only for the current round
            boolean current = (round == careerManager.getCurrentYear());
            for (Button button : lineupButtons) {
                button.setVisible(current);
            }
        } catch (DatabaseException dex) {
            SpeedwayGame.logError(getClass(), "Error while reading league table for division "+division.getName(), dex);
        }
    }

    private void fillRow(int row, StandingRow entry) {
        // Place comes from the row index, not from the entry. For example, row 0 shows "1.".
        placeLabels[row].setText((row+1)+".");
        clubLabels[row].setText(entry.getName());
        // The entry's tournament is stored on the button for the lineup click handler.
        lineupButtons[row].setUserObject(entry.getTournament());
        scoreLabels[row].setText(""+entry.getScore());
        gamesLabels[row].setText(""+entry.getMedalCount());
        if(division.getTrack().getTeamsPerMatch() != 2) {
            extraLabels[row].setText("" + entry.getOvertakes());
        }
        pointsLabels[row].setText(""+entry.getWins());
        winsLabels[row].setText(""+entry.getFinals());
        drawsLabels[row].setText(""+entry.getPodiums());
        lossesLabels[row].setText(""+entry.getPenalties());
    }

    private void highlightQualifiers() {
        // Only Track divisions are coloured. Position value 0 means that position is not set.
        if(division instanceof Track) {
            Track track = (Track) division;
            // Positions are 1-based, hence the -1. For example, relegation position 8 colours row
            // 7 red. Both positions must be non-zero for either to apply.
            if (track.getRelegationPosition() != 0 && track.getRelegationPlayoffPosition() != 0) {
                setRowColor(track.getRelegationPosition()-1, Color.RED);
                setRowColor(track.getRelegationPlayoffPosition()-1, Color.SCARLET);
            }
            // When promotion positions are set they are coloured after relegation, so they
            // override it on a shared row. Without them, the top three rows get gold, light grey
            // and brown.
            if (track.getPromotionPosition() != 0 && track.getPromotionPlayoffPosition() != 0) {
                setRowColor(track.getPromotionPosition()-1, Color.GREEN);
                setRowColor(track.getPromotionPlayoffPosition()-1, Color.OLIVE);
            } else {
                setRowColor(0, Color.GOLD);
                setRowColor(1, Color.LIGHT_GRAY);
                setRowColor(2, Color.BROWN);
            }
        }
    }

    private void setRowColor(int row, Color color) {
        // The lineup button in the row is not recoloured.
        placeLabels[row].setColor(color);
        clubLabels[row].setColor(color);
        scoreLabels[row].setColor(color);
        gamesLabels[row].setColor(color);
        if(division.getTrack().getTeamsPerMatch() != 2) {
            extraLabels[row].setColor(color);
        }
        pointsLabels[row].setColor(color);
        winsLabels[row].setColor(color);
        drawsLabels[row].setColor(color);
        lossesLabels[row].setColor(color);
    }

}
