/*
 * Central access point for game assets, built on two libGDX AssetManagers. uiAssets holds the
 * skin, text files (language JSON and SQL scripts), track binary files and the audio manager's
 * assets, while imageAssets holds textures and backs the texture repositories. Loading follows the
 * AssetManager pattern: a load method only queues a path, the update or finish methods do the
 * work, and read or get methods return null until the asset has loaded. Unload methods check
 * isLoaded first, so unloading a path that was never queued does nothing. The repositories and the
 * audio manager are created on first request and then cached.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.HashMap;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.loaders.BinaryAssetLoader;
import pl.com.fennoria.speedwaychallengecareer.loaders.TextAssetLoader;
import pl.com.fennoria.speedwaychallengecareer.assets.AssetSet;
import pl.com.fennoria.speedwaychallengecareer.assets.CareerTextures;
import pl.com.fennoria.speedwaychallengecareer.assets.EquipmentTextures;
import pl.com.fennoria.speedwaychallengecareer.assets.MenuTextures;
import pl.com.fennoria.speedwaychallengecareer.assets.PlayerTextures;
import pl.com.fennoria.speedwaychallengecareer.assets.TeamTextures;
import pl.com.fennoria.speedwaychallengecareer.audio.AudioManager;
import pl.com.fennoria.speedwaychallengecareer.enums.Language;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;
import pl.com.fennoria.speedwaychallengecareer.others.JsonHelper;

public class ResourceManager {
    private static final String SKIN_PATH = "skin/skin.json";
    private static final String IMAGE_INITIALIZING_GAME_SCREEN = "images/initializingGameScreen.png";
    private static final String CREATE_BASIC_SQL_DB_PATH = "data/db/dbCreateBasic.sql";
    private static final String INITIALIZE_BASIC_DB_PATH = "data/db/dbInitializeBasic.sql";
    private static final String CREATE_CAREER_DB_PATH = "data/db/dbCreateCareer.sql";
    private static final String INITIALIZE_CAREER_DB_PATH = "data/db/dbInitializeCareer.sql";
    private static final String CREATE_GAME_DB_PATH = "data/db/dbCreateGame.sql";
    private static final String INITIALIZE_GAME_DB_PATH = "data/db/dbInitializeGame.sql";

    /**
     * Created by the first getMenuTextures call with imageAssets and fontSet. The repository
     * fields below are also built lazily on imageAssets.
     */
    protected MenuTextures careerRepository;
    private AudioManager simulationResources;
    private CareerTextures raceRepository;
    private PlayerTextures playerRepository;
    private AssetSet seasonRepository;
    private EquipmentTextures dataRepository;
    private TeamTextures teamRepository;

    /**
     * Set by the first getSkin call after the skin has loaded, with the fonts already swapped in.
     */
    private Skin uiSkin;
    /**
     * Also receives the String and byte[] loaders that loadTextAsset and loadBinaryAsset register.
     */
    private AssetManager uiAssets;
    protected AssetManager imageAssets;

    protected FontSet fontSet;
    private StringTable strings;

    public ResourceManager() {
        uiAssets = new AssetManager();
        imageAssets = new AssetManager();
        fontSet = new FontSet();
        strings = new StringTable();
    }

    public FontSet getFontSet() {
        return fontSet;
    }

    public StringTable getStringTable() {
        return strings;
    }

    public AudioManager getSimulationResources() {
        if (simulationResources == null) {
            // The volumes are read from GameOptions only once, when the manager is created. The
            // manager shares uiAssets with the skin and text files.
            simulationResources = new AudioManager(uiAssets, GameOptions.getInstance().getMusicVolume(),
                    GameOptions.getInstance().getSoundVolume());
        }
        return simulationResources;
    }

    public boolean updateUiAssets() {
        // Returns true once every queued UI asset has loaded. Calling it repeatedly, for example
        // once per frame, loads without blocking.
        return uiAssets.update();
    }

    public void finishUiLoading() {
        uiAssets.finishLoading();
    }

    public void finishImageLoading() {
        imageAssets.finishLoading();
    }

    public boolean updateImageAssets() {
        return imageAssets.update();
    }

    // Initializing screen

    private void loadInitializingScreen() {
        loadTexture(IMAGE_INITIALIZING_GAME_SCREEN);
    }

    public Texture getInitializingScreen() {
        return getTexture(IMAGE_INITIALIZING_GAME_SCREEN);
    }

    // Track files

    public void verifyTrackFiles(Rider track) {
        // Each of the three files is queued only if it exists in internal storage. A missing file
        // is reported and not queued, so its read method later returns null.
        if (!loadBinaryAsset(trackMapPath(track))) {
            SpeedwayGame.reportError(getClass(), "Cannot find track map file");
        }
        if (!loadBinaryAsset(trackElementsPath(track))) {
            SpeedwayGame.reportError(getClass(), "Cannot find track elements file");
        }
        if (!loadBinaryAsset(trackAiPath(track))) {
            SpeedwayGame.reportError(getClass(), "Cannot find track AI file");
        }
    }

    public byte[] readTrackMap(Rider track) {
        // Returns null until the queued map has been loaded by updateUiAssets or finishUiLoading.
        return getBinary(trackMapPath(track));
    }

    public byte[] readTrackElements(Rider track) {
        return getBinary(trackElementsPath(track));
    }

    public byte[] readTrackAi(Rider track) {
        return getBinary(trackAiPath(track));
    }

    public void unloadTrackFiles(Rider track) {
        unloadBinary(trackMapPath(track));
        unloadBinary(trackElementsPath(track));
        unloadBinary(trackAiPath(track));
    }

    private static String trackMapPath(Rider track) {
        // For a track whose file name is arena, the three files are data/trackMaps/arenaM.map,
        // arenaE.map and arenaAI.map.
        return "data/trackMaps/" + track.getFileName() + "M.map";
    }

    private static String trackElementsPath(Rider track) {
        return "data/trackMaps/" + track.getFileName() + "E.map";
    }

    private static String trackAiPath(Rider track) {
        return "data/trackMaps/" + track.getFileName() + "AI.map";
    }

    // Track miniatures

    public Texture getTrackMiniature(Rider track) {
        String icon = miniaturePath(track);
        // Loads on demand: a missing miniature is queued, and finishImageLoading blocks until it
        // and any other queued image assets are done.
        if (!imageAssets.isLoaded(icon)) {
            loadTexture(icon);
            finishImageLoading();
        }
        return getTexture(icon);
    }

    public void unloadTrackMiniature(Rider track) {
        unloadTexture(miniaturePath(track));
    }

    private static String miniaturePath(Rider track) {
        // A file name of arena gives images/tracks/miniatures/arena.jpg.
        return "images/tracks/miniatures/" + track.getFileName() + ".jpg";
    }

    // Initialization

    public void initialize() {
        // These three steps only queue the skin, the language file and the initializing screen
        // image; none is usable until the asset managers are updated or finished.
        loadSkinAsset();
        loadLanguageAsset();
        loadInitializingScreen();

        // getMenuTextures and getSimulationResources create their objects on first use, so
        // this also builds them.
        getMenuTextures().reset();
        getSimulationResources().loadMusic();
    }

    // Skin

    private void loadSkinAsset() {
        uiAssets.load(SKIN_PATH, Skin.class);
    }

    public Skin getSkin() {
        // Returns null while the skin is still loading. The fonts are applied once, on the first
        // call after loading, and the result stays cached even if the skin is later unloaded.
        if ((uiSkin == null) && uiAssets.isLoaded(SKIN_PATH)) {
            uiSkin = uiAssets.get(SKIN_PATH);
            // Each apply method looks styles up by name, and Skin.get throws when a name is
            // absent, so these names must exist in skin/skin.json.
            applyLabelFonts();
            applyTextButtonFonts();
            applySelectBoxStyles();
            applyTextFieldFonts();
            applyListFonts();
            applyWindowFonts();
        }
        return uiSkin;
    }

    private void applyWindowFonts() {
        uiSkin.get("default", Window.WindowStyle.class).titleFont = fontSet.getSmallFont();
        uiSkin.get("orange", Window.WindowStyle.class).titleFont = fontSet.getSmallFont();
        uiSkin.get("windowTransparent", Window.WindowStyle.class).titleFont = fontSet.getSmallFont();
    }

    private void applyListFonts() {
        uiSkin.get("Transparent", List.ListStyle.class).font = fontSet.getSmallFont();
        uiSkin.get("ListOrange", List.ListStyle.class).font = fontSet.getSmallFont();
    }

    private void applyTextFieldFonts() {
        uiSkin.get("TextField1", TextField.TextFieldStyle.class).font = fontSet.getMediumFont();
    }

    private void applySelectBoxStyles() {
        uiSkin.get("selectBox_1", SelectBox.SelectBoxStyle.class).font = fontSet.getMediumFont();
        uiSkin.get("selectBox_1", SelectBox.SelectBoxStyle.class).listStyle.font = fontSet.getSmallFont();
        // Sets the left padding of the selection highlight to 5 and of the box background to 10,
        // on the drawables the style holds.
        uiSkin.get("selectBox_1", SelectBox.SelectBoxStyle.class).listStyle.selection.setLeftWidth(5);
        uiSkin.get("selectBox_1", SelectBox.SelectBoxStyle.class).background.setLeftWidth(10);
    }

    private void applyTextButtonFonts() {
        uiSkin.get("default", TextButton.TextButtonStyle.class).font = fontSet.getMediumFont();
        uiSkin.get("TexButtonLineup", TextButton.TextButtonStyle.class).font = fontSet.getMediumFont();
    }

    private void applyLabelFonts() {
        // default gets the medium font first. Then each label style is matched by exact name: the
        // 10pt names get the small font, 10pt_bold the small bold font, 12pt the medium font and
        // 14pt the large font. So label2_white_12pt ends with the medium font, and styles with any
        // other name keep the font from the skin file.
        uiSkin.get("default", Label.LabelStyle.class).font = fontSet.getMediumFont();
        for (ObjectMap.Entry<String, Label.LabelStyle> labelStyle : uiSkin.getAll(Label.LabelStyle.class)) {
            String key = labelStyle.key;
            if (key.equals("label1_black_10pt")
                    || key.equals("label1_white_10pt")
                    || key.equals("label1_white_border")
                    || key.equals("label1_orange_10pt")
                    || key.equals("label1_grey_10pt")) {
                labelStyle.value.font = fontSet.getSmallFont();
            }
            if (key.equals("label1_black_10pt_bold")
                    || key.equals("label1_white_10pt_bold")
                    || key.equals("label1_orange_10pt_bold")
                    || key.equals("label1_grey_10pt_bold")) {
                labelStyle.value.font = fontSet.getSmallBoldFont();
            }
            if (key.equals("label2_black_12pt")
                    || key.equals("label2_white_12pt")
                    || key.equals("label2_orange_12pt")) {
                labelStyle.value.font = fontSet.getMediumFont();
            }
            if (key.equals("label3_black_14pt")
                    || key.equals("label3_white_14pt")
                    || key.equals("label3_white_14pt_transparent")
                    || key.equals("label3_orange_14pt")
                    || key.equals("label3_grey_14pt")) {
                labelStyle.value.font = fontSet.getLargeFont();
            }
        }
    }

    private void unloadSkin() {
        if (uiAssets.isLoaded(SKIN_PATH)) {
            uiAssets.unload(SKIN_PATH);
        }
    }

    // Language

    public void loadLanguageAsset() {
        loadTextAsset(languagePath(GameOptions.getInstance().getLanguage()));
    }

    private static String languagePath(Language language) {
        // The enum constant's name is lowercased, so a constant named Polish would resolve to
        // language/polish.json.
        return "language/" + language.name().toLowerCase() + ".json";
    }

    public void loadLanguageStrings() {
        String languagePath = languagePath(GameOptions.getInstance().getLanguage());
        // The language file is plain JSON, so it is read without Base64 decoding. It must first be
        // loaded through loadLanguageAsset and an update or finish call, with the same language
        // still selected, because the path is rebuilt from the current option.
        String json = readText(languagePath, false);
        HashMap map = JsonHelper.fromJson(new HashMap().getClass(), json, false);
        // The text is unloaded as soon as it is parsed; the strings then live on in the string
        // table.
        unloadText(languagePath);
        strings.setEntries(map);
    }

    // Database

    private boolean loadTextAsset(String path) {
        boolean loaded = false;
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        // Checking for the file before queuing makes a missing file return false instead of
        // causing a load error in the asset manager. loadCareerUpgrade and loadGameUpgrade pass
        // this result on, which tells whether a script exists for a version.
        if (resolver.resolve(path).exists()) {
            // Registers the text loader for String assets on every call, each time replacing the
            // previous loader with an equivalent one.
            uiAssets.setLoader(String.class, new TextAssetLoader(resolver));
            uiAssets.load(path, String.class);
            loaded = true;
        }
        return loaded;
    }

    public void loadCreateBasicSql() {
        loadTextAsset(CREATE_BASIC_SQL_DB_PATH);
    }

    public void loadInitBasicSql() {
        loadTextAsset(INITIALIZE_BASIC_DB_PATH);
    }

    public String readCreateBasicSql() {
        // The SQL scripts are stored Base64-encoded, so every SQL read passes true and decodes the
        // text after fetching it.
        return readText(CREATE_BASIC_SQL_DB_PATH, true);
    }

    public void unloadCreateBasicSql() {
        unloadText(CREATE_BASIC_SQL_DB_PATH);
    }

    public String readInitBasicSql() {
        return readText(INITIALIZE_BASIC_DB_PATH, true);
    }

    public void unloadInitBasicSql() {
        unloadText(INITIALIZE_BASIC_DB_PATH);
    }

    public void loadCreateCareerSql() {
        loadTextAsset(CREATE_CAREER_DB_PATH);
    }

    public void loadInitCareerSql() {
        loadTextAsset(INITIALIZE_CAREER_DB_PATH);
    }

    public String readCreateCareerSql() {
        return readText(CREATE_CAREER_DB_PATH, true);
    }

    public void unloadCreateCareerSql() {
        unloadText(CREATE_CAREER_DB_PATH);
    }

    public String readInitCareerSql() {
        return readText(INITIALIZE_CAREER_DB_PATH, true);
    }

    public void unloadInitCareerSql() {
        unloadText(INITIALIZE_CAREER_DB_PATH);
    }

    public void loadCreateGameSql() {
        loadTextAsset(CREATE_GAME_DB_PATH);
    }

    public void loadInitGameSql() {
        loadTextAsset(INITIALIZE_GAME_DB_PATH);
    }

    public String readCreateGameSql() {
        return readText(CREATE_GAME_DB_PATH, true);
    }

    public void unloadCreateGameSql() {
        unloadText(CREATE_GAME_DB_PATH);
    }

    public String readInitGameSql() {
        return readText(INITIALIZE_GAME_DB_PATH, true);
    }

    public void unloadInitGameSql() {
        unloadText(INITIALIZE_GAME_DB_PATH);
    }

    public boolean loadCareerUpgrade(int version) {
        return loadTextAsset(careerUpgradePath(version));
    }

    public String readCareerUpgrade(int version) {
        return readText(careerUpgradePath(version), true);
    }

    public void unloadCareerUpgrade(int version) {
        unloadText(careerUpgradePath(version));
    }

    private static String careerUpgradePath(int version) {
        // Version 3 resolves to data/db/dbUpgradeCareer_3.sql. The game upgrade path follows the
        // same pattern with dbUpgradeGame_.
        return "data/db/dbUpgradeCareer_"+version+".sql";
    }

    public boolean loadGameUpgrade(int version) {
        return loadTextAsset(gameUpgradePath(version));
    }

    public String readGameUpgrade(int version) {
        return readText(gameUpgradePath(version), true);
    }

    public void unloadGameUpgrade(int version) {
        unloadText(gameUpgradePath(version));
    }

    private static String gameUpgradePath(int version) {
        return "data/db/dbUpgradeGame_"+version+".sql";
    }

    private String readText(String path, boolean base64) {
        String data = null;
        if (uiAssets.isLoaded(path)) {
            data = uiAssets.get(path);
            // Decoding happens only for loaded assets; a path that is not loaded returns null
            // without decoding.
            if (base64) {
                data = Base64Coder.decodeString(data);
            }
        }
        return data;
    }

    private void unloadText(String path) {
        if (uiAssets.isLoaded(path)) {
            uiAssets.unload(path);
        }
    }

    // Images

    private void loadTexture(String path) {
        imageAssets.load(path, Texture.class);
    }

    private Texture getTexture(String path) {
        // Returns null instead of letting AssetManager.get throw for an asset that is not loaded.
        return (imageAssets.isLoaded(path)) ? imageAssets.get(path) : null;
    }

    private void unloadTexture(String path) {
        if (imageAssets.isLoaded(path)) {
            imageAssets.unload(path);
        }
    }

    // Track map files

    private boolean loadBinaryAsset(String path) {
        boolean loaded = false;
        FileHandleResolver resolver = new InternalFileHandleResolver();
        if (resolver.resolve(path).exists()) {
            // Same pattern as loadTextAsset, with the binary loader registered for byte[] assets.
            uiAssets.setLoader(byte[].class, new BinaryAssetLoader(resolver));
            uiAssets.load(path, byte[].class);
            loaded = true;
        }
        return loaded;
    }

    private byte[] getBinary(String path) {
        return (uiAssets.isLoaded(path)) ? uiAssets.get(path) : null;
    }

    private void unloadBinary(String path) {
        if (uiAssets.isLoaded(path)) {
            uiAssets.unload(path);
        }
    }

    // Cleanup

    public void dispose() {
        // The skin is unloaded first, then both managers are disposed, which releases everything
        // still loaded in them, and the fonts go last. The cached skin and repository fields are
        // not cleared.
        unloadSkin();
        uiAssets.dispose();
        imageAssets.dispose();
        fontSet.dispose();
    }

    public MenuTextures getMenuTextures() {
        if (careerRepository == null) {
            // MenuTextures also gets fontSet; the other repositories below receive only
            // imageAssets.
            careerRepository = new MenuTextures(imageAssets, fontSet);
        }
        return careerRepository;
    }

    public CareerTextures getCareerTextures() {
        if (raceRepository == null) {
            raceRepository = new CareerTextures(imageAssets);
        }
        return raceRepository;
    }

    public TeamTextures getTeamRepository() {
        if (teamRepository == null) {
            teamRepository = new TeamTextures(imageAssets);
        }
        return teamRepository;
    }

    public PlayerTextures getPlayerRepository() {
        if (playerRepository == null) {
            playerRepository = new PlayerTextures(imageAssets);
        }
        return playerRepository;
    }

    public AssetSet getSeasonRepository() {
        if (seasonRepository == null) {
            seasonRepository = new AssetSet(imageAssets);
        }
        return seasonRepository;
    }
    public EquipmentTextures getEquipmentTextures() {
        if (dataRepository == null) {
            dataRepository = new EquipmentTextures(imageAssets);
        }
        return dataRepository;
    }
}
