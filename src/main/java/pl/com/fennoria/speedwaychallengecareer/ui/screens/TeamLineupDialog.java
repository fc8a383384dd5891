/*
 * Lists a team's riders as rows, each with a clickable rider button, name, age and skill, inside a
 * scrollable table under a fixed header. The widgets are created once in the constructor, sized
 * from the rider count at that moment. show then sorts the riders by rating and fills those same
 * widgets, so the text is refreshed each time the screen is shown. Each rider button carries its
 * rider as user object, and its click listener reads that object to open the rider's career
 * history.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerGameManager;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

public class TeamLineupDialog extends AbstractMoneyScreen {

    private Tournament team;
    /**
     * Parallel arrays indexed by row; after show, slot i of each holds the widgets for the i-th
     * rider in sorted order.
     */
    private Actor[] riderActors;
    private Label[] nameLabels;
    private Label[] skillLabels;
    private Label[] ageLabels;

    public TeamLineupDialog(CareerGameManager game, Tournament team) {
        super(game, SpeedwayGame.translate("TeamLineup"), true, false);
        this.team = team;

        initialize();
    }

    private void initialize() {
        addBottomBar();

        int riderCount = team.getRiders().size();

        // The arrays are created before the table because addRiderTable places their elements into
        // it.
        createRiderActors(riderCount);
        addRiderTable(riderCount);
    }

    private void addBottomBar() {
        Label bottomLabel = new Label(team.toString(), getSkin(), "label2_white_12pt");
        bottomLabel.setAlignment(Align.center);
        bottomLabel.setBounds(100, 850, 1720, 100);
        stage.addActor(bottomLabel);
    }

    private void addRiderTable(int riderCount) {
        // A touch-disabled frame added first, so it draws behind the tables and does not catch
        // their touches.
        Window ridersArea = new Window("", getSkin(), "orange");
        ridersArea.setTouchable(Touchable.disabled);
        ridersArea.setBounds(100, 100, 1720, 730);
        stage.addActor(ridersArea);

        // The header and the body use tables with identical column defaults, so their columns line
        // up.
        Table tableHeader = addBackButton();
        tableHeader.row().height(60);
        // An empty cell above the rider button column.
        tableHeader.add();
        tableHeader.add(translate("Name"), "label2_white_12pt").padRight(10);
        tableHeader.add(translate("Age"), "label2_white_12pt");
        tableHeader.add(translate("Skill"), "label2_white_12pt");

        tableHeader.row().height(10);
        Label label = new Label("-----------------------------------------------------------------------------------------------------------------", getSkin(), "label1_orange_10pt");
        label.setAlignment(Align.center);
        // The separator spans all four columns.
        tableHeader.add(label).colspan(4).padLeft(50);

        Table table = addBackButton();

        // Adds one row per slot created in createRiderActors, in slot order.
        for (int i = 0; i < riderCount; i++){
            table.row().height(60);
            table.add(riderActors[i]).height(50);
            table.add(nameLabels[i]);
            table.add(ageLabels[i]);
            table.add(skillLabels[i]);
        }

        ScrollPane scrollPane = new ScrollPane(table, getSkin(), "scrollPaneTransparent");
        // Only vertical scrolling is enabled.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table allTables = new Table(getSkin());
        allTables.row().height(100);
        allTables.add(tableHeader);
        allTables.row().padBottom(20);
        allTables.add(scrollPane);
        allTables.setBounds(100, 100, 1720, 730);
        stage.addActor(allTables);

    }

    /**
     * Returns a new empty table with fixed widths and padding for four columns: 130, 885, 180 and
     * 490 pixels including padding, 1685 in all, which fits inside the 1720-wide area.
     */
    private Table addBackButton() {
        Table infoTable = new Table(getSkin());

        infoTable.columnDefaults(0).width(50).padRight(60).padLeft(20);
        infoTable.columnDefaults(1).width(885);
        infoTable.columnDefaults(2).width(80).padRight(100);
        infoTable.columnDefaults(3).width(250).padRight(20).padLeft(220);

        return infoTable;
    }

    private void createRiderActors(int riderCount) {
        riderActors = new Actor[riderCount];

        for (int i = 0; i < riderCount; i++) {
            riderActors[i] = assets.getRiderButton();

            riderActors[i].addListener(new EnabledClickListener(){
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // The rider is read at click time from the user object set in show, so the
                    // button follows the sorted order rather than the order at construction.
                    Rider rider = (Rider)event.getListenerActor().getUserObject();
                    showScreen(new CareerHistoryScreen(game6, rider));
                }
            });
        }
        nameLabels = new Label[riderCount];
        initLabels(nameLabels, Align.left);

        ageLabels = new Label[riderCount];
        initLabels(ageLabels, Align.right);

        skillLabels = new Label[riderCount];
        initLabels(skillLabels, Align.left);
    }

    /**
     * Fills every slot of the given array with an empty grey label using the given alignment.
     */
    private void initLabels(Label[] labels, int align) {
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new Label("", getSkin(), "label1_grey_10pt");
            labels[i].setAlignment(align);
        }
    }

    @Override
    public void show() {
        super.show();

        // Requires the team to have no more riders than when the arrays were sized, because each
        // index is used directly on the arrays.
        ArrayList<Rider> riders = team.getRiders();
        // Sorts the list returned by getRiders in place with the rating comparator, so row 0 gets
        // the first rider in that order.
        Collections.sort(riders, Rider.BY_RATING);

        for (int i = 0; i < riders.size(); i++) {
            Rider rider = riders.get(i);

            riderActors[i].setUserObject(rider);
            nameLabels[i].setText(rider.getFirstName() + " " + rider.getLastName());
            // Age in the current game year; for example, a rider born 25 years before that year
            // shows 25.
            int age = game6.getCurrentYear() - rider.getBirthYear();
            ageLabels[i].setText(Integer.toString(age));
            // The average rating is scaled by 100 and shown with a percent sign.
            skillLabels[i].setText(Formatter.format(rider.getAverageRating() * 100, 6, 2, false) + " %");
        }
    }
}
