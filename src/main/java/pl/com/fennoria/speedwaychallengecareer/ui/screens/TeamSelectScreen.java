/*
 * Abstract screen where the player picks a home and an away team and a difficulty before a match.
 * Each side has four stacked select boxes: competition type, country competition, track and team.
 * A change event in one box refills the next box through the handler methods. When a team changes,
 * its side's logo card, backdrop tint and buy button are refreshed, and the opposing team list is
 * rebuilt without this side's selection. The buy buttons check the profile store's balance and,
 * after a confirmation dialog, record the purchase and refresh the side that still shows the
 * bought team.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.core.CareerScreen;
import pl.com.fennoria.speedwaychallengecareer.core.ProfileStore;
import pl.com.fennoria.speedwaychallengecareer.enums.CompetitionType;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;
import pl.com.fennoria.speedwaychallengecareer.model.CountryCompetition;
import pl.com.fennoria.speedwaychallengecareer.model.Heat;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.TournamentCatalog;
import pl.com.fennoria.speedwaychallengecareer.model.Track;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.EnabledClickListener;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets.LockedCard;

/**
 * Implements ReadyCheck with isReady always true, so this screen never blocks on its own state.
 */
public abstract class TeamSelectScreen extends BaseScreen implements ReadyCheck {
    protected OneSideExpandSelectBox<Tournament> homeTeam;
    protected OneSideExpandSelectBox<Tournament> awayTeam;
    protected Slider difficultySlider;
    private OneSideExpandSelectBox<CompetitionType> homeLeagueType;
    private OneSideExpandSelectBox<CountryCompetition> homeCountry;
    private OneSideExpandSelectBox<Track> homeTrack;
    private TextButton buyHomeButton;
    private Image homeImage;
    private Image awayImage;
    private LockedCard homeLogo;
    private LockedCard awayLogo;
    private OneSideExpandSelectBox<CompetitionType> awayLeagueType;
    private OneSideExpandSelectBox<CountryCompetition> awayCountry;
    private OneSideExpandSelectBox<Track> awayTrack;
    private TextButton buyAwayButton;
    /**
     * Holds the same CareerScreen that is passed to the base constructor as parent.
     */
    protected CareerScreen session;

    public TeamSelectScreen(CareerScreen parent) {
        super(parent, SpeedwayGame.translate("SelectTeams"), true, false);
        this.session = parent;
        addBackButton();
    }

    /**
     * Despite its name, this builds every actor on the screen. Order matters because scene2d draws
     * children in the order they were added. The backdrops (y 566 to 859) are added before the
     * logo cards (y 628 to 798), so the cards draw over them. The team boxes are added after the
     * league, country and track boxes in each column.
     */
    private void addBackButton() {
        buildHomeImage();
        buildAwayImage();

        addTokenLabel();
        addTitleLabel();

        buildBuyHomeButton();
        buildBuyAwayButton();

        buildRandomizeButton();

        buildDifficultySlider();

        buildHomeLeagueBox();
        buildHomeCountryBox();
        buildHomeTrackBox();
        buildHomeTeamBox();

        buildAwayLeagueBox();
        buildAwayCountryBox();
        buildAwayTrackBox();
        buildAwayTeamBox();

        buildVsLabel();

        buildRedBox();
        buildBlueBox();
        buildYellowBox();
        buildWhiteBox();

        addHeader();
        addMoneyLabel();
    }

    /**
     * Caption over the left column; x 125 and width 456 match the home select boxes.
     */
    private void addHeader() {
        Label localLabel = new Label(translate("Home"), getSkin(), "label2_orange_12pt");
        localLabel.setAlignment(Align.center);
        localLabel.setBounds(125, 700, 456, 100);
        stage.addActor(localLabel);
    }

    /**
     * Caption over the right column, aligned with the away select boxes at x 1338.
     */
    private void addMoneyLabel() {
        Label awayLabel = new Label(translate("Away"), getSkin(), "label2_orange_12pt");
        awayLabel.setAlignment(Align.center);
        awayLabel.setBounds(1338, 700, 456, 100);
        stage.addActor(awayLabel);
    }

    /**
     * Creates the home logo card, centred over the home backdrop (x 692 to 862 inside 650 to 904).
     * It stays hidden or shown according to updateLogo.
     */
    private void addTokenLabel() {
        homeLogo = new LockedCard(getSkin());
        homeLogo.setBounds(692, 628, 170, 170);
        stage.addActor(homeLogo);
    }

    /**
     * Creates the away logo card over the away backdrop; updateLogo refreshes it through
     * addBottomBar.
     */
    private void addTitleLabel() {
        awayLogo = new LockedCard(getSkin());
        awayLogo.setBounds(1057, 628, 170, 170);
        stage.addActor(awayLogo);
    }

    /**
     * Keeps the home backdrop in a field because updateLogo tints it when the selected team is
     * locked.
     */
    private void buildHomeImage() {
        homeImage = getAtlas().getTeamBackdrop();
        homeImage.setBounds(650, 566, 254, 293);
        stage.addActor(homeImage);
    }

    private void buildAwayImage() {
        awayImage = getAtlas().getTeamBackdrop();
        awayImage.setBounds(1016, 566, 254, 293);
        stage.addActor(awayImage);
    }

    /**
     * Four fixed colour swatches at y 803: red and blue above the home column, yellow and white
     * above the away column.
     */
    private void buildRedBox() {
        Image redImage = getAtlas().getColorBox(Color.RED);
        redImage.setBounds(192, 803, 128, 107);
        stage.addActor(redImage);
    }

    private void buildBlueBox() {
        Image blueImage = getAtlas().getColorBox(Color.BLUE);
        blueImage.setBounds(357, 803, 128, 107);
        stage.addActor(blueImage);
    }

    private void buildYellowBox() {
        Image yellowImage = getAtlas().getColorBox(Color.YELLOW);
        yellowImage.setBounds(1429, 803, 128, 107);
        stage.addActor(yellowImage);
    }

    private void buildWhiteBox() {
        Image whiteImage = getAtlas().getColorBox(Color.WHITE);
        whiteImage.setBounds(1589, 803, 128, 107);
        stage.addActor(whiteImage);
    }

    private void buildVsLabel() {
        Label vsLabel = new Label(translate("VS"), getSkin(), "label3_orange_14pt");
        vsLabel.setBounds(928, 691, 56, 43);
        vsLabel.setAlignment(Align.center);
        stage.addActor(vsLabel);
    }

    /**
     * The team box is the lowest in its column (y 307) and is set to force expansion upward. Its
     * change handler is onAwayTeamChanged, which refreshes the away side and rebuilds the home
     * team list.
     */
    private void buildAwayTeamBox() {
        awayTeam = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
        awayTeam.setBounds(1338, 307, 456, 86);
        awayTeam.setForceExpandUp(true);
        awayTeam.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onAwayTeamChanged(event, actor);
            }
        });
        stage.addActor(awayTeam);
    }

    /**
     * Changing the away track refills the away team list from that track's heat, excluding the
     * home selection.
     */
    private void buildAwayTrackBox() {
        awayTrack = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
        awayTrack.setBounds(1338, 409, 456, 86);
        awayTrack.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onAwayTrackChanged(event, actor);
            }
        });
        stage.addActor(awayTrack);
    }

    /**
     * Changing the away country refills the away track list with that competition's rounds.
     */
    private void buildAwayCountryBox() {
        awayCountry = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
        awayCountry.setBounds(1338, 510, 456, 86);
        awayCountry.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onAwayCountryChanged(event, actor);
            }
        });
        stage.addActor(awayCountry);
    }

    /**
     * Changing the away competition type switches the away column between the country/track
     * cascade and the national team list.
     */
    private void buildAwayLeagueBox() {
        awayLeagueType = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
        awayLeagueType.setBounds(1338, 612, 456, 86);
        awayLeagueType.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onAwayLeagueChanged(event, actor);
            }
        });
        stage.addActor(awayLeagueType);
    }

    /**
     * Mirror of the away team box; its change handler calls initialize, which refreshes the home
     * side and rebuilds the away team list.
     */
    private void buildHomeTeamBox() {
        homeTeam = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
        homeTeam.setBounds(125, 307, 456, 86);
        homeTeam.setForceExpandUp(true);
        homeTeam.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onHomeTeamChanged(event, actor);
            }
        });
        stage.addActor(homeTeam);
    }

    private void buildHomeTrackBox() {
        homeTrack = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
        homeTrack.setBounds(125, 409, 456, 86);
        homeTrack.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onHomeTrackChanged(event, actor);
            }
        });
        stage.addActor(homeTrack);
    }

    private void buildHomeCountryBox() {
        homeCountry = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
        homeCountry.setBounds(125, 510, 456, 86);
        homeCountry.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onHomeCountryChanged(event, actor);
            }
        });
        stage.addActor(homeCountry);
    }

    private void buildHomeLeagueBox() {
        homeLeagueType = new OneSideExpandSelectBox<>(getSkin(), "selectBox_1");
        homeLeagueType.setBounds(125, 612, 456, 86);
        homeLeagueType.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onHomeLeagueChanged(event, actor);
            }
        });
        stage.addActor(homeLeagueType);
    }

    /**
     * Slider from 1 to 3 in steps of 1, starting at 2. The three labels share the slider's span (x
     * 638 to 1282) and are aligned left, centre and right, so each one sits over its stop.
     */
    private void buildDifficultySlider() {
        difficultySlider = new Slider(1, 3, 1, false, getSkin(), "slider_2");
        difficultySlider.setValue(2);
        difficultySlider.setBounds(638, 293, 643, 88);
        stage.addActor(difficultySlider);

        Label easyLabel = new Label(translate("Easy"), getSkin(), "label1_white_10pt");
        easyLabel.setAlignment(Align.left);
        easyLabel.setBounds(638, 387, 204, 44);
        stage.addActor(easyLabel);

        Label normalLabel = new Label(translate("Normal"), getSkin(), "label1_white_10pt");
        normalLabel.setAlignment(Align.center);
        normalLabel.setBounds(858, 387, 204, 44);
        stage.addActor(normalLabel);

        Label hardLabel = new Label(translate("Hard"), getSkin(), "label1_white_10pt");
        hardLabel.setAlignment(Align.right);
        hardLabel.setBounds(1078, 387, 204, 44);
        stage.addActor(hardLabel);
    }

    /**
     * Full-width button under the slider that randomizes both columns, home first and then away.
     */
    private void buildRandomizeButton() {
        TextButton randomizeButton = new TextButton(translate("Randomize"), getSkin(), "default");
        randomizeButton.setBounds(640, 175, 639, 93);
        randomizeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onRandomizeTouched(event, x, y, pointer, button);
            }
        });
        stage.addActor(randomizeButton);
    }

    /**
     * Sits under the home backdrop. Its handler, onBackButtonClicked, starts the purchase of the
     * home team's current selection.
     */
    private void buildBuyHomeButton() {
        buyHomeButton = new TextButton(translate("Buy"), getSkin(), "default");
        buyHomeButton.setBounds(640, 455, 276, 93);
        buyHomeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBackButtonClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(buyHomeButton);
    }

    /**
     * Sits under the away backdrop and starts the purchase of the away team's current selection.
     */
    private void buildBuyAwayButton() {
        buyAwayButton = new TextButton(translate("Buy"), getSkin(), "default");
        buyAwayButton.setBounds(1004, 455, 276, 93);
        buyAwayButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBuyAwayTouched(event, x, y, pointer, button);
            }
        });
        stage.addActor(buyAwayButton);
    }

    /**
     * The empty check on homeLeagueType makes this setup run only on the first show. Later shows
     * keep whatever the player selected.
     */
    @Override
    public void show() {
        super.show();
        if (homeLeagueType.getItems().size == 0) {
            // The same array goes to both league boxes, so both sides offer League and National in
            // the same order.
            CompetitionType[] items = new CompetitionType[]{CompetitionType.League, CompetitionType.National};
            homeLeagueType.setItems(items);
            awayLeagueType.setItems(items);

            // Both country boxes start on the Poland competition.
            CountryCompetition countryCompetitions = parent.getLeagues().findCompetition(Country.Poland);
            homeCountry.setSelected(countryCompetitions);
            awayCountry.setSelected(countryCompetitions);

            // Uses the home track if one is selected; otherwise it falls back to the first round
            // of the Poland competition.
            Track track = homeTrack.getSelected();
            if (track == null) {
                track = countryCompetitions.getRounds().get(0);
            }

            // The home team list comes from the heat found for 2018 on that track, minus the
            // current away selection.
            Heat heat = track.findHeat(2018);
            homeTeam.setItems(heat.getRidersExcept(awayTeam.getSelected()));
        }
    }

    /**
     * Only the home box is passed on; the event arguments are not used.
     */
    private void onBackButtonClicked(InputEvent event, float x, float y, int pointer, int button) {
        confirmPurchase(homeTeam);
    }

    private void onBuyAwayTouched(InputEvent event, float x, float y, int pointer, int button) {
        confirmPurchase(awayTeam);
    }

    private void onRandomizeTouched(InputEvent event, float x, float y, int pointer, int button) {
        randomizeSelections(homeLeagueType, homeCountry, homeTrack, homeTeam);
        randomizeSelections(awayLeagueType, awayCountry, awayTrack, awayTeam);
    }

    private void onHomeLeagueChanged(ChangeEvent event, Actor actor) {
        updateLeagueSelection(homeLeagueType, homeCountry, homeTrack, homeTeam, awayTeam);
    }

    private void onHomeCountryChanged(ChangeEvent event, Actor actor) {
        updateTracks(homeCountry, homeTrack);
    }

    private void onHomeTrackChanged(ChangeEvent event, Actor actor) {
        updateTeams(homeTrack, homeTeam, awayTeam);
    }

    private void onHomeTeamChanged(ChangeEvent event, Actor actor) {
        initialize();
    }

    private void onAwayLeagueChanged(ChangeEvent event, Actor actor) {
        updateLeagueSelection(awayLeagueType, awayCountry, awayTrack, awayTeam, homeTeam);
    }

    private void onAwayCountryChanged(ChangeEvent event, Actor actor) {
        updateTracks(awayCountry, awayTrack);
    }

    private void onAwayTrackChanged(ChangeEvent event, Actor actor) {
        updateTeams(awayTrack, awayTeam, homeTeam);
    }

    private void onAwayTeamChanged(ChangeEvent event, Actor actor) {
        addBottomBar();
    }

    /**
     * The price is read from the current selection. When the player can afford it, the selected
     * tournament is handed to the Callback and read back with getData, so the purchase applies to
     * the team shown when Buy was pressed, even if the box changes while the dialog is open.
     * Otherwise a message shows the required amount, formatted with Formatter.formatMoney.
     */
    private void confirmPurchase(OneSideExpandSelectBox<Tournament> teamBox) {
        ProfileStore store = game.getGameState();
        int price = teamBox.getSelected().getPrice();
        if (store.canAfford(price)) {
            showConfirm(translate("AreYouSureYouWantToBuyTeamFor") + " " + Formatter.formatMoney(price) + "?", new Callback(teamBox.getSelected()) {
                @Override
                public void execute() {
                    purchaseTeam((Tournament) getData());
                    // After a purchase, refreshLabels updates the screen's labels.
                    refreshLabels();
                }
            });
        } else {
            showMessage(translate("NotEnoughSCP") + "\r\n" + translate("YouNeed") + " " + Formatter.formatMoney(price) + "!");
        }
    }

    /**
     * Records the tournament in the game state, then refreshes the side whose box still holds that
     * exact object. The comparison is by reference and the home side is checked first. If neither
     * box holds it, no side is refreshed.
     */
    private void purchaseTeam(Tournament value) {
        game.getGameState().updateRace(value);
        if (value == homeTeam.getSelected()) {
            initialize();
        } else if (value == awayTeam.getSelected()) {
            addBottomBar();
        }
    }

    /**
     * Uses a fresh Random on each call. The country and track boxes are skipped while hidden,
     * which is the case in National mode. The team index is drawn only when the list is non-empty,
     * so an empty team list is left as it is.
     */
    private void randomizeSelections(OneSideExpandSelectBox<CompetitionType> leagueType, OneSideExpandSelectBox<CountryCompetition> homeCountry, OneSideExpandSelectBox<Track> homeTrack, OneSideExpandSelectBox<Tournament> homeTeam) {
        Random random = new Random();
        leagueType.setSelectedIndex(random.nextInt(leagueType.getItems().size));
        if (homeCountry.isVisible()) {
            homeCountry.setSelectedIndex(random.nextInt(homeCountry.getItems().size));
        }
        if (homeTrack.isVisible()) {
            homeTrack.setSelectedIndex(random.nextInt(homeTrack.getItems().size));
        }
        if (homeTeam.getItems().size > 0) {
            homeTeam.setSelectedIndex(random.nextInt(homeTeam.getItems().size));
        }
    }

    /**
     * League mode shows the country and track boxes and fills the country box with the sorted
     * competitions, preselecting Poland. Any other type hides both boxes, empties them, and fills
     * the team box directly from the catalog's eligible list for that type, excluding the
     * opponent's selection.
     */
    private void updateLeagueSelection(OneSideExpandSelectBox<CompetitionType> league, OneSideExpandSelectBox<CountryCompetition> countrySelect, OneSideExpandSelectBox<Track> trackSelect, OneSideExpandSelectBox<Tournament> teamSelect, OneSideExpandSelectBox<Tournament> opponentSelect) {
        CompetitionType selected = league.getSelected();
        if (selected.equals(CompetitionType.League)) {
            countrySelect.setVisible(true);
            trackSelect.setVisible(true);
            countrySelect.setItems(parent.getLeagues().getSortedCompetitions());
            countrySelect.setSelected(parent.getLeagues().findCompetition(Country.Poland));
        } else {
            countrySelect.setVisible(false);
            trackSelect.setVisible(false);
            countrySelect.setItems();
            trackSelect.setItems();
            TournamentCatalog catalog = parent.getRaceState();
            teamSelect.setItems(catalog.getEligible(selected, opponentSelect.getSelected()));

            // Poland is preselected unless it is not on the list, then Sweden
            if (!teamSelect.getItems().contains(catalog.getNationalFor(Country.Poland), true)) {
                teamSelect.setSelected(catalog.getNationalFor(Country.Sweden));
            } else {
                teamSelect.setSelected(catalog.getNationalFor(Country.Poland));
            }
        }
    }

    /**
     * A null country selection leaves the track list untouched. Otherwise the track items are
     * replaced with the competition's rounds, in the order getRounds returns them.
     */
    private void updateTracks(OneSideExpandSelectBox<CountryCompetition> countrySelect, OneSideExpandSelectBox<Track> track) {
        CountryCompetition hcc = countrySelect.getSelected();
        if (hcc != null) {
            Track[] items = hcc.getRounds().toArray(new Track[0]);
            track.setItems(items);
        }
    }

    /**
     * Fills the second box with the riders of the selected track's 2018 heat, excluding whatever
     * the third box has selected. Callers swap the boxes to target either side, for example
     * updateTeamSide passes (its track, opponent, team). With no track selected, the second box is
     * not changed.
     */
    private void updateTeams(OneSideExpandSelectBox<Track> trackSelect, OneSideExpandSelectBox<Tournament> homeTeam, OneSideExpandSelectBox<Tournament> awayTeam) {
        Track track = trackSelect.getSelected();
        if (track != null) {
            Heat heat = track.findHeat(2018);
            Tournament tournament = awayTeam.getSelected();
            Tournament[] tournaments = heat.getRidersExcept(tournament);
            homeTeam.setItems(tournaments);
        }
    }

    /**
     * Refreshes the home side and rebuilds the away team list using the away column's own league,
     * country and track boxes. It runs when the home team changes or a home purchase completes.
     */
    protected void initialize() {
        updateTeamSide(homeTeam, buyHomeButton, awayLeagueType, awayCountry, awayTrack, awayTeam, homeLogo, homeImage);
    }

    /**
     * Away counterpart of initialize: refreshes the away logo and buy button, then rebuilds the
     * home team list.
     */
    protected void addBottomBar() {
        updateTeamSide(awayTeam, buyAwayButton, homeLeagueType, homeCountry, homeTrack, homeTeam, awayLogo, awayImage);
    }

    /**
     * Updates this side's logo and buy button, then refills the opponent's team list according to
     * the opponent's competition type. In League mode the list comes from the opponent's selected
     * track heat, minus this team. In National mode it comes from the catalog's national list,
     * minus this team. With no type selected, the opponent list is left as it is.
     */
    private void updateTeamSide(OneSideExpandSelectBox<Tournament> team, TextButton buyButton, OneSideExpandSelectBox<CompetitionType> leagueType, OneSideExpandSelectBox<CountryCompetition> countrySelect, OneSideExpandSelectBox<Track> trackSelect, OneSideExpandSelectBox<Tournament> opponent, LockedCard teamLogo, Image teamImage) {
        Tournament tournament = team.getSelected();
        updateLogo(tournament, teamLogo, teamImage);
        updateBuyButton(tournament, buyButton);
        CompetitionType selected = leagueType.getSelected();
        if (selected != null) {
            if (selected.equals(CompetitionType.League)) {
                updateTeams(trackSelect, opponent, team);
            } else if (selected.equals(CompetitionType.National)) {
                opponent.setItems(parent.getRaceState().getEligible(CompetitionType.National, team.getSelected()));
            }
        }
    }

    /**
     * A null tournament hides the logo card. A missing atlas region is reported, but setItem still
     * receives the null region. Unlocked teams leave the backdrop untinted (white). Locked teams
     * dim it to 0.3 grey at 0.9 alpha.
     */
    private void updateLogo(Tournament tournament, LockedCard logo, Image teamImage) {
        if (tournament != null) {
            logo.setVisible(true);
            TextureAtlas.AtlasRegion region = game.getPreferences().getPlayerRepository().getLogo(tournament);
            if (region == null) {
                SpeedwayGame.reportError(getClass(), "Can't find team logo: " + tournament.getLocation());
            }
            logo.setItem(tournament, region);
            if (tournament.isUnlocked()) {
                teamImage.setColor(Color.WHITE);
            } else {
                teamImage.setColor(.3F, .3F, .3F, .9F);
            }
        } else {
            logo.setVisible(false);
        }
    }

    /**
     * The buy button is visible only when a team is selected and that team is still locked. Both
     * an unlocked team and no selection hide it.
     */
    private void updateBuyButton(Tournament tournament, TextButton value) {
        if (tournament != null) {
            if (tournament.isUnlocked()) {
                value.setVisible(false);
            } else {
                value.setVisible(true);
            }
        } else {
            value.setVisible(false);
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
