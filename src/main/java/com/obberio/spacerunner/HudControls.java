/*
 * Sizes and places five on-screen buttons (up, down, boost, shoot and settings) from the screen
 * dimensions. Each image is scaled to one shared square size, and images and coordinates are
 * exposed through getters. Everything is computed once in the constructor, and no setters change
 * it afterwards.
 */
package com.obberio.spacerunner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class HudControls
{
    private Bitmap upArrowImage;
    private Bitmap downArrowImage;
    private Bitmap boostImage;
    private Bitmap shootImage;
    private Bitmap settingsImage;
    private int upArrowX;
    private int upArrowY;
    private int downArrowX;
    private int downArrowY;
    private int shootX;
    private int shootY;
    private int boostX;
    private int boostY;
    private int settingsX;
    private int margin;
    private int buttonSize;
    private int settingsY;
    
    /**
     * Every size comes from the screen height: with screenY = 1080, buttons are 162 pixels and the
     * margin is 54.
     */
    public HudControls(final Context context, final int screenX, final int screenY) {
        // Multiplying before dividing keeps precision in integer math: with screenY = 1010, 1010 *
        // 3 / 20 gives 151, whereas dividing first would give 150.
        this.buttonSize = screenY * 3 / 20;
        this.margin = screenY / 20;
        this.upArrowImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.uparrow);
        // The last argument enables filtering, so the scaled arrow is smoothed.
        this.upArrowImage = Bitmap.createScaledBitmap(this.upArrowImage, this.buttonSize, this.buttonSize, true);
        // The up and down arrows share the left column at x = 81 for a 162-pixel button; up starts
        // at 540 + 54 = 594.
        this.upArrowY = screenY / 2 + this.margin;
        this.upArrowX = this.buttonSize / 2;
        this.downArrowImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.downarrow);
        this.downArrowImage = Bitmap.createScaledBitmap(this.downArrowImage, this.buttonSize, this.buttonSize, true);
        // For screenY = 1080 this is 810 + 54 = 864, so the arrow ends at 1026, one margin above
        // the bottom.
        this.downArrowY = screenY * 3 / 4 + this.margin;
        this.downArrowX = this.buttonSize / 2;
        this.boostImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.boost);
        this.boostImage = Bitmap.createScaledBitmap(this.boostImage, this.buttonSize, this.buttonSize, true);
        // Boost is offset one and a half button sizes from the right and bottom edges: on a 1920
        // by 1080 screen, x = 1920 - 243 = 1677 and y = 1080 - 243 = 837.
        this.boostY = screenY - (this.boostImage.getHeight() + this.boostImage.getHeight() / 2);
        this.boostX = screenX - (this.boostImage.getWidth() + this.boostImage.getWidth() / 2);
        this.shootImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.shoot);
        this.shootImage = Bitmap.createScaledBitmap(this.shootImage, this.buttonSize, this.buttonSize, true);
        // Shoot sits left of boost with a margin between them: 1677 - 54 - 162 = 1461, so shoot
        // ends at 1623, 54 pixels before boost.
        this.shootX = this.boostX - this.margin - this.boostImage.getWidth();
        this.shootY = this.boostY;
        this.settingsImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.settings);
        this.settingsImage = Bitmap.createScaledBitmap(this.settingsImage, this.buttonSize, this.buttonSize, true);
        // Settings sits in the top right corner, a margin in from the top and right edges.
        this.settingsX = screenX - this.settingsImage.getWidth() - this.margin;
        this.settingsY = this.margin;
    }
    
    public Bitmap getBoostImage() {
        return this.boostImage;
    }
    
    public int getBoostX() {
        return this.boostX;
    }
    
    public int getBoostY() {
        return this.boostY;
    }
    
    /**
     * All five buttons share this one size, so callers can use it as any button's width and
     * height.
     */
    public int getButtonSize() {
        return this.buttonSize;
    }
    
    public Bitmap getDownArrowImage() {
        return this.downArrowImage;
    }
    
    public int getDownArrowX() {
        return this.downArrowX;
    }
    
    public int getDownArrowY() {
        return this.downArrowY;
    }
    
    public Bitmap getSettingsImage() {
        return this.settingsImage;
    }
    
    public int getSettingsX() {
        return this.settingsX;
    }
    
    public int getSettingsY() {
        return this.settingsY;
    }
    
    public Bitmap getShootImage() {
        return this.shootImage;
    }
    
    public int getShootX() {
        return this.shootX;
    }
    
    public int getShootY() {
        return this.shootY;
    }
    
    public int getMargin() {
        return this.margin;
    }
    
    public Bitmap getUpArrowImage() {
        return this.upArrowImage;
    }
    
    public int getUpArrowX() {
        return this.upArrowX;
    }
    
    public int getUpArrowY() {
        return this.upArrowY;
    }
}
