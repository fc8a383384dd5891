/*
 * Holds the current position, offset, scale and active flag of one drawable element, together with
 * a home position and angle fixed at construction. Scale is always kept as 0.6 times the value
 * given to setScale.
 */
package pl.com.fennoria.speedwaychallengecareer.render;

public class Part{
    private float posX;
    private float posY;
    private float offset;
    private float scale;

    private int id;

    private boolean active;

    private float homeX;
    private float homeY;
    private float homeZ;

    /**
     * The angle is stored as homeZ. The position starts at 0, 0 and active starts false until the
     * setters are called.
     */
    public Part(int id, float x, float y, float angle){
        this.id = id;
        this.scale = 0.6f;
        this.homeX = x;
        this.homeY = y;
        this.homeZ = angle;
    }
    //region INTERFACE
    public int getId(){
        return id;
    }

    public void setPosition(float eyeX, float eyeY) {
        this.posX = eyeX;
        this.posY = eyeY;

    }
    public void setOffset(float offset) {
        this.offset = offset;
    }
    public void setScale(float scale) {
        // setScale(1) stores 0.6 and setScale(2) stores 1.2. Passing getScale back in compounds
        // the factor, so 0.6 becomes 0.36.
        this.scale = 0.6f * scale;
    }
    public boolean isActive() {
        return active;
    }
    public void setActive(boolean visible){
        this.active = visible;
    }
    public float getPosX() {
        return posX;
    }
    public float getPosY() {
        return posY;
    }
    public float getOffset(){
        return offset;
    }
    public float getScale() {
        return scale;
    }
    public float getHomeX(){return this.homeX;}
    public float getHomeY(){return this.homeY;}
    public float getHomeZ(){return this.homeZ;}
    //endregion

}
