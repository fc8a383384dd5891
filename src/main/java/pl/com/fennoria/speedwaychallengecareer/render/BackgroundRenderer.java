/*
 * Draws four background regions as a 2×2 grid on a virtual screen 1920 units wide, and tests
 * whether a touch falls in a small area near the left edge. Regions come from the game's asset set
 * at construction. resize must run before render or isTouchInside, since it sets the camera and
 * the hit bounds.
 */
package pl.com.fennoria.speedwaychallengecareer.render;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.assets.AssetSet;

/*
Draws the four background regions and checks touches on the top left area
 */

public class BackgroundRenderer {

    private int screenWidth;
    private int screenHeight;
    //Sprite batch dealing with background textures
    private SpriteBatch batch;
    private OrthographicCamera camera;
    //Background textures
    private TextureRegion bottomLeftRegion;
    private TextureRegion bottomRightRegion;
    private TextureRegion topLeftRegion;
    private TextureRegion topRightRegion;
    //Touch up area
    private float hitX;
    private float hitWidth;
    private float hitLimit;



    public BackgroundRenderer(){
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        this.loadRegions();
    }

    public void render(){
        batch.setProjectionMatrix(camera.combined);
        //START EXECUTING COMMANDS
        batch.begin();
        // Squares are 408 units wide, with columns at x 400 and 1200. With a virtual height of
        // 1080, the top row sits at y 590 and the bottom row at y 150.
        batch.draw(topLeftRegion,400, screenHeight/2+50, 408, 408);
        batch.draw(topRightRegion,1200, screenHeight/2+50,408, 408);
        batch.draw(bottomLeftRegion,400, 150, 408, 408);
        batch.draw(bottomRightRegion,1200, 150, 408, 408);
        batch.end();
    }

    public void resize(int screenWidth, int height){
        //Virtual width is fixed, height follows the aspect ratio
        this.screenWidth = 1920;
        // The height keeps the window's aspect ratio. A 2560×1440 window gives 1920 × 1440 / 2560
        // = 1080.
        this.screenHeight= (int) (1920f * height/screenWidth);
        this.camera.setToOrtho(false, this.screenWidth, this.screenHeight);
        // The bounds scale with the fixed width of 1920: hitX is about 31, hitWidth 168 and
        // hitLimit about 194.
        this.hitX = 0.016145833f * this.screenWidth;
        this.hitWidth = 0.087500000f * this.screenWidth;
        this.hitLimit = 0.10104167f * this.screenWidth;
    }

    public void dispose() {
        // Only the batch is released here. The texture regions are not disposed by this class.
        this.batch.dispose();
    }

    private void loadRegions(){
        AssetSet assets = SpeedwayGame.getInstance().getPreferences().getSeasonRepository();
        this.bottomRightRegion = assets.getBottomRightRegion();
        this.bottomLeftRegion = assets.getBottomLeftRegion();
        this.topLeftRegion = assets.getTopLeftRegion();
        this.topRightRegion = assets.getTopRightRegion();
    }

    //region PUBLIC INTERFACE

    public boolean isTouchInside(int touchX, int touchY){
        // Coordinates are compared as passed, with no camera unprojection. The y test is only an
        // upper bound, so any touchY at or below hitLimit passes.
        return (touchX >= hitX && touchX <= hitX + hitWidth && touchY <= hitLimit);
    }

    //endregion
}
