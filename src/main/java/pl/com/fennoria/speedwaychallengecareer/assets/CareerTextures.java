/*
 * Builds scene2d images and buttons for the career screens from regions of the career menu texture
 * atlas. Each method passes fixed region names to the inherited lookup helpers. Every button
 * method constructs a new Button on each call, from an up and a down drawable, and some also take
 * a checked drawable. The equipment part buttons put their region names together from the part and
 * an on/off flag, so their names are not written out in full.
 */
package pl.com.fennoria.speedwaychallengecareer.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import pl.com.fennoria.speedwaychallengecareer.enums.EquipmentPart;
import pl.com.fennoria.speedwaychallengecareer.enums.LeagueType;

public class CareerTextures extends AtlasTextures {
    /**
     * Every region name in this class is looked up in this one atlas. A name used here must exist
     * in this atlas, not in the menu or equipment atlas.
     */
    public CareerTextures (AssetManager manager) {
        super(manager, "images/textures/careerMenuTextures.atlas");
    }

    /**
     * The league supplies its own region name through getImageName. Renaming that value therefore
     * means renaming the atlas region as well.
     */
    public Image getIcon(LeagueType league) {
        return getImage(league.getImageName());
    }

    public Image getSccIcon() {
        return getImage("SCCicon");
    }

    /**
     * Buttons built from only up and down drawables have no separate checked look. Compare them
     * with the three-drawable buttons such as the bike setup button.
     */
    public Button getTableButton() {
        return new Button(
                getDrawable("BarButtonTabeleUp"),
                getDrawable("BarButtonTabeleDown")
        );
    }

    public Button getStatsButton() {
        return new Button(
                getDrawable("BarButtonStatsUp"),
                getDrawable("BarButtonStatsDown")
        );
    }

    public Button getDiaryButton() {
        return new Button(
                getDrawable("BarButtonDiaryUp"),
                getDrawable("BarButtonDiaryDown")
        );
    }

    /**
     * The third argument is the checked drawable, so this button looks different while it is in
     * the checked state.
     */
    public Button getBikeSetupButton() {
        return new Button(
                getDrawable("BarButtonBikeSetupUp"),
                getDrawable("BarButtonBikeSetupDown"),
                getDrawable("BarButtonBikeSetupChecked")
        );
    }

    public Button getContractButton() {
        return new Button(
                getDrawable("BarButtonContractUp"),
                getDrawable("BarButtonContractDown"),
                getDrawable("BarButtonContractChecked")
        );
    }

    public Button getMoneyButton() {
        return new Button(
                getDrawable("BarButtonMoneyUp"),
                getDrawable("BarButtonMoneyDown")
        );
    }

    public Button getMessageButton() {
        return new Button(
                getDrawable("BarButtonMessageUp"),
                getDrawable("BarButtonMessageDown"),
                getDrawable("BarButtonMessageChecked")
        );
    }

    public Button getShopButton() {
        return new Button(
                getDrawable("BarButtonShopUp"),
                getDrawable("BarButtonShopDown")
        );
    }

    public Button getUpgradesButton() {
        return new Button(
                getDrawable("ButtonUpgradesUp"),
                getDrawable("ButtonUpgradesDown"),
                getDrawable("ButtonUpgradesChecked")
        );
    }

    public Button getSetDefaultBikeButton() {
        return new Button(
                getDrawable("setDefaultBikeUp"),
                getDrawable("setDefaultBikeDown")
        );
    }

    public Button getSponsorButton() {
        return new Button(
                getDrawable("sponsorUp"),
                getDrawable("sponsorDown")
        );
    }

    public Button getCashButton() {
        return new Button(
                getDrawable("cashUp"),
                getDrawable("cashDown")
        );
    }

    public Button getSellEquipmentButton() {
        return new Button(
                getDrawable("sellEquipmentUp"),
                getDrawable("sellEquipmentDown")
        );
    }

    public Button getMountEquipmentButton() {
        return new Button(
                getDrawable("mountEquipmentUp"),
                getDrawable("mountEquipmentDown")
        );
    }

    public Button getDemountEquipmentButton() {
        return new Button(
                getDrawable("demountEquipmentUp"),
                getDrawable("demountEquipmentDown")
        );
    }

    public Button getUpgradeEquipmentButton() {
        return new Button(
                getDrawable("upgradeEquipmentUp"),
                getDrawable("upgradeEquipmentDown")
        );
    }

    public Button getRefuseStartButton() {
        return new Button(
                getDrawable("ButtonRefuseStartUp"),
                getDrawable("ButtonRefuseStartDown")
        );
    }

    /**
     * The methods from here on use a create prefix instead of get. Both kinds build a new Button
     * on every call.
     */
    public Button createScheduleButton() {
        return new Button(
                getDrawable("BarButtonScheduleUp"),
                getDrawable("BarButtonScheduleDown")
        );
    }

    public Button createNewsButton() {
        return new Button(
                getDrawable("BarButtonNewsUp"),
                getDrawable("BarButtonNewsDown")
        );
    }

    /**
     * These are the same region names that the menu textures' createTeamButton uses, but here they
     * are resolved in the career atlas.
     */
    public Button createTeamButton() {
        return new Button(
                getDrawable("BarButtonTeamUp"),
                getDrawable("BarButtonTeamDown")
        );
    }

    /**
     * These are the same ReturnButton regions as the menu's getReturnButton, looked up in the
     * career atlas instead.
     */
    public Button createBackButton() {
        return new Button(
                getDrawable("ReturnButton"),
                getDrawable("ReturnButtonDown")
        );
    }

    public Image getAccelerationIcon() {
        return getImage("iconAcceleration");
    }

    public Image getDefectRiskIcon() {
        return getImage("iconDefectRisk");
    }

    public Image getDurabilityIcon() {
        return getImage("iconDurability");
    }

    public Image getGripIcon() {
        return getImage("iconGrip");
    }

    public Image getInfoIcon() {
        return getImage("iconInfo");
    }

    public Image getMotoStatusIcon() {
        return getImage("iconMotoStatus");
    }

    public Image getSpeedIcon() {
        return getImage("iconSpeed");
    }

    public Image getStartAccelerationIcon() {
        return getImage("iconStartAcceleration");
    }

    public Image getStartDelayIcon() {
        return getImage("iconStartDelay");
    }

    public Image getProtectionIcon() {
        return getImage("iconProtection");
    }

    public Image getCloseIcon() {
        return getImage("iconClose");
    }

    /**
     * The social link icons use lowercase region names with no icon prefix, unlike the stat icons
     * above.
     */
    public Image getFacebookIcon() {
        return getImage("facebook");
    }

    public Image getInstagramIcon() {
        return getImage("instagram");
    }

    public Image getWwwIcon() {
        return getImage("www");
    }

    public Image getTwitterIcon() {
        return getImage("twitter");
    }

    /**
     * The part chooses a base name, the flag adds On or Off, and the checked drawable adds Checked
     * on top of that. For Engine with isOn true, up and down are both BarButtEngineOn and checked
     * is BarButtEngineOnChecked. With isOn false the names become BarButtEngineOff and
     * BarButtEngineOffChecked.
     */
    public Button getPartButton(EquipmentPart part, boolean isOn) {
        // Starts as Off, so only an explicit true selects the On regions.
        String state = "Off";
        if(isOn) {
            state = "On";
        }
        String name = "";
        // Switching on a null part throws NullPointerException. The base names do not follow the
        // part names one to one. ClutchChain maps to BarButtChain, Cover to BarButtRCovers and
        // Wheels to BarButtFWheel, and the rider gear parts use a BarButton prefix instead of
        // BarButt.
        switch (part) {

            case Engine:
                name = "BarButtEngine";
                break;
            case Clutch:
                name = "BarButtClutch";
                break;
            case ClutchChain:
                name = "BarButtChain";
                break;
            case Ignition:
                name = "BarButtIgnition";
                break;
            case Cover:
                name = "BarButtRCovers";
                break;
            case Frame:
                name = "BarButtFrame";
                break;
            case FrontTire:
                name = "BarButtFTyre";
                break;
            case RearTire:
                name = "BarButtRTyre";
                break;
            case Wheels:
                name = "BarButtFWheel";
                break;
            case RearWheelCover:
                name = "BarButtWheelCover";
                break;
            case Helmet:
                name = "BarButtonHelmet";
                break;
            case Boots:
                name = "BarButtonBoots";
                break;
            case Gloves:
                name = "BarButtonGloves";
                break;
            case Protectors:
                name = "BarButtonProtect";
                break;
            case Kevlar:
                name = "BarButtonKevlar";
                break;
        }

        // Up and down share one drawable, so pressing the button does not change its look; only
        // the checked state does.
        return new Button(
                getDrawable(name + state),
                getDrawable(name + state),
                getDrawable(name + state + "Checked")
        );
    }
}
