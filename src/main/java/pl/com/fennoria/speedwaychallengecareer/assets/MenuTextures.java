/*
 * Supplies the images, plain buttons and text buttons for the menu screens from the menu texture
 * atlas. Most methods pass a fixed region name to inherited helpers. A few derive the name from an
 * argument: a country, weather or colour, the file name of a Rider, or a tier's name. Those enum
 * constants and values therefore have to match region names in the atlas. Text buttons use one
 * drawable for every state plus the font from the FontSet given to the constructor, and all of
 * them pass through createTextButton for label setup.
 */
package pl.com.fennoria.speedwaychallengecareer.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.core.FontSet;
import pl.com.fennoria.speedwaychallengecareer.enums.Country;
import pl.com.fennoria.speedwaychallengecareer.enums.Weather;
import pl.com.fennoria.speedwaychallengecareer.model.Tier;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;

public class MenuTextures extends AtlasTextures {

    /**
     * This is the font source for every text button and is read again on each text-button call.
     * The image and plain-button methods never use it.
     */
    private FontSet resources;

    public MenuTextures(AssetManager manager, FontSet resources) {
        // Passes the menu atlas path to the base class; every region name in this class is
        // resolved there.
        super(manager, "images/textures/menuTextures.atlas");
        this.resources = resources;
    }

    public Image getMapRing() {
        return getImage("mapRing");
    }


    /**
     * Poland and Latvia share the mapPL region. The switch has no default, so any other country
     * leaves map null and the caller receives null.
     */
    public Image getTrackMap(Country country) {
        Image map = null;
        switch (country) {
            case Poland:
            case Latvia:
                map = getImage("mapPL");
                break;
            case GreatBritain:
                map = getImage("mapGB");
                break;
            case Sweden:
                map = getImage("mapSW");
                break;
        }

        return map;
    }

    /**
     * The backgrounds go through getStretchedImage and the top bar through getFilledImage, instead
     * of the plain getImage that the icons use.
     */
    public Image getBackgroundNet() {
        return getStretchedImage("backgroundNet");
    }

    public Image getTopBar() {
        return getFilledImage("topBar");
    }

    public Image getJacketIcon() {
        return getImage("jacket0");
    }

    public Image getPolishTracks() {
        return getImage("PolishTracks");
    }

    public Image getBritishTracks() {
        return getImage("BritishTracks");
    }

    public Image getSwedishTracks() {
        return getImage("SwedishTracks");
    }

    public Image getOtherTracks() {
        return getImage("OtherTracks");
    }

    public Image getBlankCircle() {
        return getImage("BlankCircle");
    }

    public Image getScpIcon() {
        return getImage("SCPicon");
    }

    public Image getScsIcon() {
        return getImage("SCSicon");
    }

    public Image getTimerIcon() {
        return getImage("IconTimer");
    }

    public Image getTrackLengthIcon() {
        return getImage("IconTrackLength");
    }

    public Image getCapacityIcon() {
        return getImage("IconCapacity");
    }

    public Image getStraightWidthIcon() {
        return getImage("IconStraightWidth");
    }

    public Image getCornerWidthIcon() {
        return getImage("IconCornerWidth");
    }

    public Image getPublicIcon() {
        return getImage("IconPublic");
    }

    public Image getGhostRider() {
        return getImage("ghostRider");
    }

    public Image getMenuRider() {
        return getImage("mainMenuScreenRider");
    }

    public Image getMenuLogo() {
        return getImage("mainMenuScreenLogo");
    }

    public Image getCupPlaceIcon() {
        return getImage("cupPlace");
    }

    public Image getGoldCup() {
        return getImage("goldCup");
    }

    public Image getSilverCup() {
        return getImage("silverCup");
    }

    public Image getBronzeCup() {
        return getImage("bronzeCup");
    }

    /**
     * The region name is whatever getFileName returns for the argument.
     */
    public Image getTrackIcon(Rider track) {
        return getImage(track.getFileName());
    }

    /**
     * Returns the atlas region itself, looked up by the tier's name, rather than an Image actor.
     */
    public TextureAtlas.AtlasRegion getRiderRegion(Tier tier) {
        return getRegion(tier.getName());
    }

    /**
     * Compares the colour with Color.equals against the four team colours, in the order white,
     * blue, yellow, red. Only those four constants have a helmet region here.
     */
    public Image getHelmetIcon(Color color) {
        String helmetName = "";

        if (color.equals(Color.WHITE)) {
            helmetName = "helmet_white";
        } else if (color.equals(Color.BLUE)) {
            helmetName = "helmet_blue";
        } else if (color.equals(Color.YELLOW)) {
            helmetName = "helmet_yellow";
        } else if (color.equals(Color.RED)) {
            helmetName = "helmet_red";
        }
        return getImage(helmetName);
    }

    /**
     * The gray helmet can only be reached through this method; getHelmetIcon never maps a colour
     * to it.
     */
    public Image getGrayHelmetIcon() {
        return getImage("helmet_gray");
    }

    /**
     * The region name is the Weather constant's enum name. Each constant needs a region with
     * exactly that name, and renaming a constant changes which region is looked up.
     */
    public Image getCupPlaceIconByName(Weather weather) {
        return getImage(weather.name());
    }

    /**
     * The Country constant's name() is the region name; for example, Poland looks up the region
     * Poland.
     */
    public Image getCountryIcon(Country country) {
        return getImage(country.name());
    }

    public Image getLoadingCircle() {
        return getImage("loadingCircle");
    }


    /**
     * These are the same region names as the career back button, but resolved in the menu atlas.
     */
    public Button getReturnButton() {
        return new Button(getDrawable("ReturnButton"),
                getDrawable("ReturnButtonDown")
        );
    }


    public Button getPlayButton() {
        return new Button(
                getDrawable("playButtonUp"),
                getDrawable("playButtonDown")
        );
    }

    /**
     * These region names contain a space, so the atlas entries must contain the same space.
     */
    public Button getLeftArrowButton() {
        return new Button(
                getDrawable("arrow left"),
                getDrawable("arrow left_down")
        );
    }
    public Button getRightArrowButton() {
        return new Button(
                getDrawable("arrow right"),
                getDrawable("arrow right_down")
        );
    }

    public Button getUnlockButton() {
        return new Button(
                getDrawable("BarButtonUnlockUp"),
                getDrawable("BarButtonUnlockDown")
        );
    }

    public Button getPreviewButton() {
        return new Button(
                getDrawable("BarButtonPreviewUp"),
                getDrawable("BarButtonPreviewDown")
        );
    }

    public Button getJumpToNextRideButton() {
        return new Button(
                getDrawable("JumpToNextUserRideUp"),
                getDrawable("JumpToNextUserRideDown")
        );
    }

    /**
     * The profile stars, stats and race buttons take a third, checked drawable, which gives them a
     * distinct look while checked.
     */
    public Button getProfileStarsButton() {
        return new Button(
                getDrawable("profileStarsUp"),
                getDrawable("profileStarsDown"),
                getDrawable("profileStarsChecked")
        );
    }

    public Button getProfileStatsButton() {
        return new Button(
                getDrawable("profileStatsUp"),
                getDrawable("profileStatsDown"),
                getDrawable("profileStatsChecked")
        );
    }

    public Button getProfileRaceButton() {
        return new Button(
                getDrawable("profileRaceUp"),
                getDrawable("profileRaceDown"),
                getDrawable("profileRaceChecked")
        );
    }

    /**
     * Uses the same up and down regions as getProfileRaceButton but no checked drawable, so
     * nothing changes when it is checked.
     */
    public Button getProfileRaceSimpleButton() {
        return new Button(
                getDrawable("profileRaceUp"),
                getDrawable("profileRaceDown")
        );
    }

    /**
     * Builds the same three drawables as getProfileRaceButton, so the two methods return
     * equivalent buttons.
     */
    public Button getProfileRaceCheckedButton() {
        return new Button(
                getDrawable("profileRaceUp"),
                getDrawable("profileRaceDown"),
                getDrawable("profileRaceChecked")
        );
    }

    public Button getProfileResetButton() {
        return new Button(
                getDrawable("profileResetUp"),
                getDrawable("profileResetDown")
        );
    }

    public Button getCleanLineupButton() {
        return new Button(
                getDrawable("BarButtonCleanLineupUp"),
                getDrawable("BarButtonCleanLineupDown")
        );
    }

    /**
     * Uses getCachedDrawable instead of getDrawable. It maps topBarDis to up, topBarDown to down
     * and the plain topBar region to checked.
     */
    public Button getTopBarButton() {
        return new Button(
                getCachedDrawable("topBarDis"),
                getCachedDrawable("topBarDown"),
                getCachedDrawable("topBar")
        );
    }

    public Button getScoreButton() {
        return new Button(
                getDrawable("BarButtonScoreUp"),
                getDrawable("BarButtonScoreDown")
        );
    }

    public Button getGatesButton() {
        return new Button(
                getDrawable("BarButtonGatesUp"),
                getDrawable("BarButtonGatesDown")
        );
    }

    public Button getTrackPreviewButton() {
        return new Button(
                getDrawable("BarButtonTrackPreviewUp"),
                getDrawable("BarButtonTrackPreviewDown")
        );
    }

    /**
     * The checked region here is named BarButtonRiderUpChecked, keeping Up in the name, unlike the
     * other checked regions.
     */
    public Button getRiderButton() {
        return new Button(
                getDrawable("BarButtonRiderUp"),
                getDrawable("BarButtonRiderDown"),
                getDrawable("BarButtonRiderUpChecked")
        );
    }

    public Button getMatchResultsButton() {
        return new Button(
                getDrawable("BarButtonMatchResultsUp"),
                getDrawable("BarButtonMatchResultsDown")
        );
    }

    public Button getRestartButton() {
        return new Button(
                getDrawable("BarButtonRestartUp"),
                getDrawable("BarButtonRestartDown")
        );
    }

    public Button createAdvanceButton() {
        return new Button(
                getDrawable("BarButtonAdvanceUp"),
                getDrawable("BarButtonAdvanceDown")
        );
    }

    public Button createRecordsButton() {
        return new Button(
                getDrawable("BarButtonRecordsUp"),
                getDrawable("BarButtonRecordsDown"),
                getDrawable("BarButtonRecordsChecked")
        );
    }

    public Button createEntriesButton() {
        return new Button(
                getDrawable("BarButtonEntriesUp"),
                getDrawable("BarButtonEntriesDown")
        );
    }



    public Button getMainProfileButton() {
        return new Button(
                getDrawable("mainMenuScreenProfileButtonUp"),
                getDrawable("mainMenuScreenProfileButtonDown")
        );
    }

    public Button getMainShopButton() {
        return new Button(
                getDrawable("mainMenuScreenShopButtonUp"),
                getDrawable("mainMenuScreenShopButtonDown")
        );
    }

    public Button getMainHelpButton() {
        return new Button(
                getDrawable("mainMenuScreenHelpButtonUp"),
                getDrawable("mainMenuScreenHelpButtonDown")
        );
    }

    public Button getMainSettingsButton() {
        return new Button(
                getDrawable("mainMenuScreenSettingsButtonUp"),
                getDrawable("mainMenuScreenSettingsButtonDown")
        );
    }

    /**
     * One region serves as up, down and checked, so pressing or checking the button leaves its
     * background unchanged. The given text is drawn over it in the shared font.
     */
    public TextButton getStars1TextButton(String starsAmount) {
        return createTextButton(starsAmount, new TextButton.TextButtonStyle(
                        getDrawable("sc_stars1"),
                        getDrawable("sc_stars1"),
                        getDrawable("sc_stars1"),
                        resources.getFont()
                )
        );
    }

    public TextButton getStars2TextButton(String starsAmount) {
        return createTextButton(starsAmount, new TextButton.TextButtonStyle(
                        getDrawable("sc_stars2"),
                        getDrawable("sc_stars2"),
                        getDrawable("sc_stars2"),
                        resources.getFont()
                )
        );
    }

    public TextButton getStars3TextButton(String starsAmount) {
        return createTextButton(starsAmount, new TextButton.TextButtonStyle(
                        getDrawable("sc_stars3"),
                        getDrawable("sc_stars3"),
                        getDrawable("sc_stars3"),
                        resources.getFont()
                )
        );
    }

    public TextButton getStars4TextButton(String starsAmount) {
        return createTextButton(starsAmount, new TextButton.TextButtonStyle(
                        getDrawable("sc_stars4"),
                        getDrawable("sc_stars4"),
                        getDrawable("sc_stars4"),
                        resources.getFont()
                )
        );
    }

    /**
     * The coin buttons follow the same pattern as the star buttons with the sccoins regions; the
     * numbered variants differ only in region name.
     */
    public TextButton getCoins1TextButton(String coins) {
        return createTextButton(coins, new TextButton.TextButtonStyle(
                        getDrawable("sccoins1"),
                        getDrawable("sccoins1"),
                        getDrawable("sccoins1"),
                        resources.getFont()
                )
        );
    }

    public TextButton getCoins2TextButton(String coins) {
        return createTextButton(coins, new TextButton.TextButtonStyle(
                        getDrawable("sccoins2"),
                        getDrawable("sccoins2"),
                        getDrawable("sccoins2"),
                        resources.getFont()
                )
        );
    }

    public TextButton getCoins3TextButton(String coins) {
        return createTextButton(coins, new TextButton.TextButtonStyle(
                        getDrawable("sccoins3"),
                        getDrawable("sccoins3"),
                        getDrawable("sccoins3"),
                        resources.getFont()
                )
        );
    }

    public TextButton getCoins4TextButton(String coins) {
        return createTextButton(coins, new TextButton.TextButtonStyle(
                        getDrawable("sccoins4"),
                        getDrawable("sccoins4"),
                        getDrawable("sccoins4"),
                        resources.getFont()
                )
        );
    }

    public TextButton getNoAdsTextButton(String buttonText) {
        return createTextButton(buttonText, new TextButton.TextButtonStyle(
                        getDrawable("SC_NOADS"),
                        getDrawable("SC_NOADS"),
                        getDrawable("SC_NOADS"),
                        resources.getFont()
                )
        );
    }

    public TextButton getCareerTextButton(String careerText) {
        return createTextButton(careerText, new TextButton.TextButtonStyle(
                        getDrawable("sccareer"),
                        getDrawable("sccareer"),
                        getDrawable("sccareer"),
                        resources.getFont()
                )
        );
    }

    public TextButton getSlotsTextButton(String slotsText) {
        return createTextButton(slotsText, new TextButton.TextButtonStyle(
                        getDrawable("SC_slots"),
                        getDrawable("SC_slots"),
                        getDrawable("SC_slots"),
                        resources.getFont()
                )
        );
    }

    public TextButton getRefreshTextButton(String refreshText) {
        return createTextButton(refreshText, new TextButton.TextButtonStyle(
                        getDrawable("sc_refresh"),
                        getDrawable("sc_refresh"),
                        getDrawable("sc_refresh"),
                        resources.getFont()
                )
        );
    }

    // Images and buttons named by the screens that use them; each button has Up and Down regions.

    public Image getTeamBackdrop() {
        return getImage("teamBackdrop");
    }

    /**
     * Team colour boxes: white, blue, yellow or red, as for the helmets.
     */
    public Image getColorBox(Color color) {
        // Starts from white, so any colour other than blue, yellow or red falls back to the white
        // box.
        String name = "colorBox_white";
        if (color.equals(Color.BLUE)) {
            name = "colorBox_blue";
        } else if (color.equals(Color.YELLOW)) {
            name = "colorBox_yellow";
        } else if (color.equals(Color.RED)) {
            name = "colorBox_red";
        }
        return getImage(name);
    }

    public Image getBackgroundImage() {
        return getStretchedImage("background");
    }

    public Image getBadgeIcon() {
        return getImage("IconBadge");
    }

    public Image getRecordIcon() {
        return getImage("IconRecord");
    }

    public Image getStartOrderIcon() {
        return getImage("IconStartOrder");
    }

    public Image getStartSlotIcon() {
        return getImage("IconStartSlot");
    }

    public Image getAggressionIcon() {
        return getImage("IconAggression");
    }

    public Image getWeightIcon() {
        return getImage("IconWeight");
    }

    public Image getGateIcon() {
        return getImage("IconGate");
    }

    /**
     * Appends Up and Down to a base name; for example, BarButtonResults gives BarButtonResultsUp
     * and BarButtonResultsDown. The public create methods below all build their two-state buttons
     * through it.
     */
    private Button createBarButton(String name) {
        return new Button(
                getDrawable(name + "Up"),
                getDrawable(name + "Down")
        );
    }

    public Button createResultsButton() {
        return createBarButton("BarButtonResults");
    }

    public Button createTableButton() {
        return createBarButton("BarButtonTable");
    }

    public Button createConfirmButton() {
        return createBarButton("BarButtonConfirm");
    }

    public Button getSelectionButton() {
        return createBarButton("BarButtonSelection");
    }

    /**
     * Shares its name and region names with the career textures' createTeamButton, but resolves
     * them in the menu atlas.
     */
    public Button createTeamButton() {
        return createBarButton("BarButtonTeam");
    }

    public Button createNewSeasonButton() {
        return createBarButton("BarButtonNewSeason");
    }

    /**
     * Sets up the label the same way for every text button: top alignment, black text and
     * wrapping. With wrapping on, long text breaks onto more lines inside the button's width.
     */
    private TextButton createTextButton(String text, TextButton.TextButtonStyle style) {
        TextButton button = new TextButton(text, style);
        button.getLabel().setAlignment(Align.top);
        button.getLabel().setColor(Color.BLACK);
        button.getLabel().setWrap(true);
        return button;
    }
}
