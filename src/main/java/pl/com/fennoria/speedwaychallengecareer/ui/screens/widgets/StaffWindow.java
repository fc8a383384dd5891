/*
 * A fixed, transparent window showing a title and four link rows: website, Facebook, Instagram and
 * Twitter. Each row holds an icon and a text label. All eight link actors share one click
 * listener. populate stores each link's URL as the user object of both the icon and the label. A
 * click opens the URL of the actor that holds the listener, unless that URL is empty. populate has
 * to run before any click, because openLink casts the user object to String and reads its length.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.assets.CareerTextures;
import pl.com.fennoria.speedwaychallengecareer.model.ItemStats;

public class StaffWindow extends Window {

    /**
     * The number is the display row: 1 is website, 2 is Facebook, 3 is Instagram and 4 is Twitter.
     */
    private Label label2;
    private Label label1;
    private Image photo1;
    private Image photo2;
    private Label titleLabel;
    private Label separatorLabel;
    private Image photo4;
    private Image photo3;
    private Label label3;
    private Label label4;

    public StaffWindow(Skin skin) {
        super("", skin, "windowTransparent");
        buildLayout();
    }

    private void buildLayout() {
        setMovable(false);

        // One listener instance serves all eight actors. openLink tells them apart through
        // getListenerActor, not through this object.
        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                openLink(event);
            }
        };

        titleLabel = new Label("", getSkin(), "label1_white_10pt");
        titleLabel.setAlignment(Align.center);

        separatorLabel = new Label("-----------------------------------------", getSkin(), "label1_orange_10pt_bold");
        separatorLabel.setAlignment(Align.center);

        CareerTextures textures = SpeedwayGame.getInstance().getPreferences().getCareerTextures();

        // Actors are created in a different order from the rows added below; the numbers, not
        // creation order, decide placement.
        photo2 = textures.getFacebookIcon();
        photo2.addListener(clickListener);
        label2 = new Label("", getSkin(), "label1_white_10pt");
        label2.addListener(clickListener);

        photo1 = textures.getWwwIcon();
        photo1.addListener(clickListener);
        label1 = new Label("", getSkin(), "label1_white_10pt");
        label1.addListener(clickListener);


        photo3 = textures.getInstagramIcon();
        photo3.addListener(clickListener);
        label3 = new Label("", getSkin(), "label1_white_10pt");
        label3.addListener(clickListener);


        photo4 = textures.getTwitterIcon();
        photo4.addListener(clickListener);
        label4 = new Label("", getSkin(), "label1_white_10pt");
        label4.addListener(clickListener);


        // The title and the separator each span both columns, above the icon and text pairs.
        row().height(60);
        add(titleLabel).colspan(2);

        row().height(10).padBottom(10f);
        add(separatorLabel).colspan(2);

        row().height(80);
        // Icons are fixed at 64 px with 50 px left padding. Labels expand to take the remaining
        // width and stay left-aligned.
        add(photo1).padLeft(50).size(64);
        add(label1).padLeft(40).expandX().left();

        row().height(80);
        add(photo2).padLeft(50).size(64);
        add(label2).padLeft(40).expandX().left();

        row().height(80);
        add(photo3).padLeft(50).size(64);
        add(label3).padLeft(40).expandX().left();

        row().height(80);
        add(photo4).padLeft(50).size(64);
        add(label4).padLeft(40).expandX().left();
    }

    // The clicked actor carries its link address as user object.
    private void openLink(InputEvent event) {

        // getListenerActor is the icon or label the shared listener is attached to, so a click on
        // either part of a row reads the same URL.
        String uri = (String) event.getListenerActor().getUserObject();
        // An empty URL means the row has no link, and a click on it does nothing.
        boolean hasLink = uri.length() > 0;

        if (hasLink) {
            // Gdx.net.openURI hands the address to the platform to open.
            Gdx.net.openURI(uri);
        }
    }

    public void populate(ItemStats item) {
        titleLabel.setText(item.getTitle());

        label2.setText(item.getFacebook().getText());
        // The icon gets the same URL as its label, so the whole row is clickable.
        label2.setUserObject(item.getFacebook().getUrl());
        photo2.setUserObject(item.getFacebook().getUrl());

        label3.setText(item.getInstagram().getText());
        label3.setUserObject(item.getInstagram().getUrl());
        photo3.setUserObject(item.getInstagram().getUrl());

        label1.setText(item.getWebsite().getText());
        label1.setUserObject(item.getWebsite().getUrl());
        photo1.setUserObject(item.getWebsite().getUrl());

        label4.setText(item.getTwitter().getText());
        label4.setUserObject(item.getTwitter().getUrl());
        photo4.setUserObject(item.getTwitter().getUrl());
    }

}
