/*
 * Builds a form of labelled rows for a new rider: first and last name, country, birth year, a
 * skill slider and difficulty, each preset to a default. The Create button checks both trimmed
 * names, then either shows a message or moves on to RiderCreateScreen. That screen gets the chosen
 * values and the database passed to the constructor, which this class only holds.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;

/**
 * Form for a new career in an empty slot: the rider's name, country, birth year and skill, and the
 * difficulty. Create hands them to RiderCreateScreen, which builds the slot's database.
 */
public class CreateCareerDialog extends BaseScreen {

    private Database database;
    private TextField firstNameField;
    private TextField lastNameField;
    private OneSideExpandSelectBox<Country> countrySelect;
    private OneSideExpandSelectBox<Integer> bornYearSelect;
    private Slider skillSlider;
    private OneSideExpandSelectBox<Difficulty> difficultySelect;

    public CreateCareerDialog(Database database) {
        super(null, SpeedwayGame.translate("CreateCareer"), true, false);
        this.database = database;
        initialize();
    }

    private void initialize() {
        firstNameField = new TextField("", getSkin(), "TextField1");
        // Rows go down the screen 120 units apart, from y 900 for the first name to y 300 for
        // difficulty. The Create button sits below them at y 130.
        addRow(translate("FirstName"), 900, firstNameField);
        lastNameField = new TextField("", getSkin(), "TextField1");
        addRow(translate("LastName"), 780, lastNameField);

        countrySelect = new OneSideExpandSelectBox<Country>(getSkin(), "selectBox_1");
        countrySelect.setItems(Country.values());
        // Poland is preselected, and setMaxListCount(6) limits how many items the open list shows
        // at once.
        countrySelect.setSelected(Country.Poland);
        countrySelect.setMaxListCount(6);
        addRow(translate("Country"), 660, countrySelect);

        // The career starts in 2018: riders from 16 to 40 years old.
        Integer[] years = new Integer[25];
        // Years run newest first: years[0] is 2002 and years[24] is 1978, so 2018 - 2002 = 16 and
        // 2018 - 1978 = 40.
        for (int i = 0; i < years.length; i++) {
            years[i] = 2002 - i;
        }
        bornYearSelect = new OneSideExpandSelectBox<Integer>(getSkin(), "selectBox_1");
        bornYearSelect.setItems(years);
        // 2000 is the third entry (index 2), so the default rider is 18 at the start.
        bornYearSelect.setSelected(2000);
        bornYearSelect.setMaxListCount(6);
        addRow(translate("BirthYear"), 540, bornYearSelect);

        // Skill runs from 0.0 to 1.0 in steps of 0.1, which gives eleven positions, and starts in
        // the middle. The raw float goes on to RiderCreateScreen as it is.
        skillSlider = new Slider(0.0f, 1.0f, 0.1f, false, getSkin(), "slider_2");
        skillSlider.setValue(0.5f);
        addRow(translate("Skill"), 420, skillSlider);

        difficultySelect = new OneSideExpandSelectBox<Difficulty>(getSkin(), "selectBox_1");
        difficultySelect.setItems(Difficulty.values());
        difficultySelect.setSelected(Difficulty.Normal);
        addRow(translate("Difficulty"), 300, difficultySelect);

        TextButton createButton = new TextButton(translate("Create"), getSkin(), "default");
        createButton.setBounds(600, 130, 850, 100);
        createButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The parent's touchUp runs first, then the form is checked and submitted.
                super.touchUp(event, x, y, pointer, button);
                onCreateClicked();
            }
        });
        stage.addActor(createButton);
    }

    private void addRow(String title, int yPos, Actor field) {
        Label label = new Label(title + ": ", getSkin(), "label2_white_12pt");
        // The label spans x 400 to 900 and is right-aligned, so its text ends just before the
        // field that starts at x 950. Both are 100 high at the same y.
        label.setBounds(400, yPos, 500, 100);
        label.setAlignment(Align.right);
        stage.addActor(label);
        field.setBounds(950, yPos, 500, 100);
        stage.addActor(field);
    }

    private void onCreateClicked() {
        // Names are trimmed before the check, so a name of only spaces counts as empty.
        String firstName = firstNameField.getText().trim();
        String lastName = lastNameField.getText().trim();
        // Each name must be 1 to 30 characters after trimming. For example, a 31-letter last name
        // shows the FillRiderName message and returns, and the form stays open with its values.
        if (firstName.length() < 1 || firstName.length() > 30
                || lastName.length() < 1 || lastName.length() > 30) {
            showMessage(translate("FillRiderName"));
            return;
        }
        // Replaces this form and the slot list below it, as loading a slot replaces the list.
        showScreenWithTransition(new RiderCreateScreen(database, firstName, lastName,
                countrySelect.getSelected(), bornYearSelect.getSelected(), skillSlider.getValue(),
                difficultySelect.getSelected()), 2);
    }
}
