/*
 * Holds a bullet sprite scaled to 10 by 5 pixels, along with its position and a hit rectangle;
 * move advances it to the right and rebuilds the rectangle from the new position.
 */
package com.obberio.spacerunner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class Bullet
{
    private Bitmap image;
    private Rect bounds;
    private int x;
    private int y;
    
    public Bullet(final Context context) {
        this.x = 0;
        this.y = 0;
        this.image = BitmapFactory.decodeResource(context.getResources(), R.drawable.bullet);
        // The filter flag is false, so the scaled bitmap is not smoothed.
        this.image = Bitmap.createScaledBitmap(this.image, 10, 5, false);
        // Until the first move, the rectangle spans (0, 0) to (5, 2), which is half the image
        // size, whatever x and y are.
        this.bounds = new Rect(this.x, this.y, this.image.getWidth() / 2, this.image.getHeight() / 2);
    }
    
    public Bitmap getImage() {
        return this.image;
    }
    
    public Rect getBounds() {
        return this.bounds;
    }
    
    public int getX() {
        return this.x;
    }
    
    public int getY() {
        return this.y;
    }
    
    public void setX(final int x) {
        this.x = x;
    }
    
    public void setY(final int y) {
        this.y = y;
    }
    
    public void move(final int playerSpeed) {
        // Moves right, towards the enemies, by five times the player's speed per call; a speed of 3
        // moves 15 pixels.
        this.x += playerSpeed * 5;
        // setX and setY leave the rectangle alone, so a new position reaches the bounds only here,
        // on the next move.
        this.bounds.left = this.x;
        this.bounds.top = this.y;
        this.bounds.right = this.x + this.image.getWidth();
        this.bounds.bottom = this.y + this.image.getHeight();
    }
}
