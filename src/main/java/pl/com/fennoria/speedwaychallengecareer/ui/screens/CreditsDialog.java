/*
 * Builds a static credits screen. Translated section headings and contributor rows go into a
 * single-column table inside a vertically scrolling pane. That pane is stacked over a decorative
 * window that takes no input. All layout happens in the constructor, and isReady always returns
 * true.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.listeners.ReadyCheck;

/**
 * Implements ReadyCheck only to report that the screen is ready at once, since nothing here loads
 * after construction.
 */
public class CreditsDialog extends BaseScreen implements ReadyCheck {

    public CreditsDialog() {
        // The title uses the static SpeedwayGame.translate because no instance method can be
        // called before the super constructor returns; the parent is null and both flags go
        // straight to BaseScreen.
        super(null, SpeedwayGame.translate("Credits"), true, false);
        // Runs after the super call because getSkin() and stage come from BaseScreen.
        initialize();
    }

    private void initialize() {
        Table scrollTable = new Table(getSkin());
        // Column 0 is the only column, so every cell inherits the 250-unit padding on both sides;
        // entries are centred with a wide empty margin.
        scrollTable.columnDefaults(0).padLeft(250.0f).padRight(250.0f);
        // Each row() returns that row's cell defaults. Headings are 60 high, and only the first
        // has a 20-unit top gap. Later headings use 60 so sections stand apart, and entries are 40
        // high with 20 on top.
        scrollTable.row().height(60).padTop(20.0f);
        // The second argument names a label style in the skin: white 12pt for headings, orange
        // 10pt for names, grey 10pt for place lists.
        scrollTable.add(translate("Coding"), "label2_white_12pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("John Doe", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Jack Doe", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Paul Sample", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Mark Tester", "label1_orange_10pt");
        // The larger 60-unit top pad opens a new section after the last entry of the previous one.
        scrollTable.row().height(60).padTop(60);
        scrollTable.add(translate("GameDesign"), "label2_white_12pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("John Doe", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Alex Smith", "label1_orange_10pt");
        scrollTable.row().height(60).padTop(60);
        scrollTable.add(translate("Graphics"), "label2_white_12pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Alex Smith", "label1_orange_10pt");
        scrollTable.row().height(60).padTop(60);
        scrollTable.add(translate("Database"), "label2_white_12pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Jack Doe", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Luke Brown", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Oscar Green", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Henry White", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Ian Black", "label1_orange_10pt");
        scrollTable.row().height(60).padTop(60);
        scrollTable.add(translate("Tracks"), "label2_white_12pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Alex Smith", "label1_orange_10pt");
        // Grey place-list rows have no top pad, so they sit directly under the name they belong
        // to, forming one block.
        scrollTable.row().height(40);
        scrollTable.add("Bydgoszcz, Glasgow, Grudziądz", "label1_grey_10pt");
        scrollTable.row().height(40);
        scrollTable.add("Krosno, Kumla, Leszno, Opole", "label1_grey_10pt");
        scrollTable.row().height(40);
        scrollTable.add("Ostrów Wielkopolski, Peterborough, Piła, Poole", "label1_grey_10pt");
        scrollTable.row().height(40);
        scrollTable.add("Poznań, Praha, Rawicz, Rzeszów", "label1_grey_10pt");
        scrollTable.row().height(40);
        scrollTable.add("Tarnów, Vastervik, Wrocław, Zielona Góra", "label1_grey_10pt");
        // This name row takes the normal 20-unit gap again, ending the previous place block before
        // the next one starts.
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Victor Gray", "label1_orange_10pt");
        scrollTable.row().height(40);
        scrollTable.add("Częstochowa, Daugavpils, Gdańsk, Gniezno", "label1_grey_10pt");
        scrollTable.row().height(40);
        scrollTable.add("Gorzów Wielkopolski, Kraków, Lublin, Rybnik", "label1_grey_10pt");
        scrollTable.row().height(40);
        scrollTable.add("Toruń, Warszawa", "label1_grey_10pt");
        scrollTable.row().height(60).padTop(60);
        scrollTable.add(translate("TrackPaths"), "label2_white_12pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Alex Smith", "label1_orange_10pt");
        scrollTable.row().height(60).padTop(60);
        scrollTable.add(translate("Music"), "label2_white_12pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Soundsmith", "label1_orange_10pt");
        scrollTable.row().height(60).padTop(60);
        scrollTable.add(translate("Sound"), "label2_white_12pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Alex Smith", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Jack Doe", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Victor Gray", "label1_orange_10pt");
        scrollTable.row().height(60).padTop(60);
        scrollTable.add(translate("Translation"), "label2_white_12pt");
        scrollTable.row().height(40).padTop(20);
        // The language name is translated separately and appended in parentheses, so the row reads
        // correctly in each interface language.
        scrollTable.add("Luke Brown (" + translate("English") + ")", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Hans Muster (" + translate("German") + ")","label1_orange_10pt");
        scrollTable.row().height(60).padTop(60);
        scrollTable.add(translate("Testers"), "label2_white_12pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Jack Doe", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Alex Smith", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Leo Hill", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Max Stone", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Nick Wood", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Ryan Field", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Luke Brown", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Carl Brook", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Oscar Green", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Eric Lake", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Owen Park", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Roy Marsh", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Glen Ford", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Will Reed", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Victor Gray", "label1_orange_10pt");
        scrollTable.row().height(40).padTop(20);
        scrollTable.add("Tim Cross", "label1_orange_10pt");
        scrollTable.row().height(60).padTop(60);
        scrollTable.add(translate("SpecialThanks"), "label2_white_12pt");
        scrollTable.row().height(40).padTop(20);
        // The whole thank-you line comes from the translation key, not a fixed string.
        scrollTable.add(translate("SpecialThanksToJane"), "label1_orange_10pt");
        // The scroll pane wraps the finished table, so every row must be added before this point.
        ScrollPane scrollPane = new ScrollPane(scrollTable, getSkin(), "scrollPaneTransparent");
        scrollPane.setBounds(100.0f, 150.0f, 1700.0f, 800.0f);
        // The first flag disables horizontal scrolling and the second leaves vertical scrolling
        // on, so the list can only move up and down.
        scrollPane.setScrollingDisabled(true, false);
        // Scroll bars stay visible instead of fading out, which shows the user that the list
        // scrolls.
        scrollPane.setFadeScrollBars(false);
        Table topTable = new Table(getSkin());
        topTable.row().height(100.0f);
        topTable.row().padBottom(20.0f).padTop(20.0f);
        topTable.add(scrollPane);
        // An empty-titled window in the skin's "orange" style serves only as the framed
        // background.
        Window window = new Window("", getSkin(), "orange");
        // A Window responds to drags and touches by default; disabling it stops the frame from
        // catching input or moving.
        window.setTouchable(Touchable.disabled);
        Stack stack = new Stack();
        // A Stack gives every child its own full size, so the frame and the table both cover this
        // 1420×830 area at (250,100).
        stack.setBounds(250.0f, 100.0f, 1420.0f, 830.0f);
        // Children of a Stack are drawn in the order they are added, so the window must go first
        // to sit behind the table.
        stack.addActor(window);
        stack.addActor(topTable);
        stage.addActor(stack);
    }

    @Override
    public boolean isReady() {
        // Always true, because the constructor has already built everything the screen shows.
        return true;
    }
}
