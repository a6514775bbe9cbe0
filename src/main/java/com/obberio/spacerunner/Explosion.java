/*
 * Holds the explosion image and a settable position that starts at (-150, -150), above and to the
 * left of the origin, until setX and setY place it.
 */
package com.obberio.spacerunner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Explosion
{
    private Bitmap image;
    private int x;
    private int y;
    
    public Explosion(final Context context) {
        // The bitmap is kept at its decoded size and is not scaled.
        this.image = BitmapFactory.decodeResource(context.getResources(), R.drawable.boom);
        this.x = -150;
        this.y = -150;
    }
    
    public Bitmap getImage() {
        return this.image;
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
}
