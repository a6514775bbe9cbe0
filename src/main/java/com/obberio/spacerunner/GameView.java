/*
 * Runs a side-scrolling shooter on a SurfaceView. The constructor turns the stored difficulty into
 * limits on bullets, enemies and escapes, and startGame starts a thread that updates, draws and
 * sleeps until update ends the game or stopGame clears the flag. Touches are matched against
 * margin-widened button boxes and become Player flags, new bullets or the settings screen. Enemies
 * spawn on score multiples and leave when a bullet overlaps them or they cross the left edge, and
 * each crossing counts toward the escape limit that ends the game. After game over, the next touch
 * stops the thread and offers a restart or the main menu.
 */
package com.obberio.spacerunner;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Surface-backed game view. run() drives update, render and a fixed sleep on its own thread, while
 * touch events arrive on the UI thread and change the same player and bullet state. fire(),
 * update() and renderFrame() hold the view's lock, so the bullet list changes on one thread at a
 * time.
 */
@SuppressLint("ViewConstructor")
public class GameView extends SurfaceView implements Runnable {
    /**
     * Read by run() each frame on the game thread and written by startGame, stopGame and update();
     * volatile makes a write from the UI thread visible to the loop without locking.
     */
    volatile boolean running;
    /**
     * Set by startGame and joined by stopGame, so stopGame relies on startGame having run first.
     */
    private Thread thread = null;
    private SurfaceHolder holder;
    private Paint paint;
    Context context;
    private Player player;
    private List<Star> stars = new ArrayList<>();
    private List<Bullet> bullets = new ArrayList<>();
    /**
     * Bullets to drop are gathered here during the move and collision passes and removed
     * afterwards, so the bullets list is never changed while it is being indexed.
     */
    private List<Bullet> bulletsToRemove = new ArrayList<>();
    private ArrayList<Enemy> enemies = new ArrayList<>();
    private List<Enemy> enemiesToRemove = new ArrayList<>();
    private Explosion explosion;
    private HudControls controls;
    /**
     * Coordinates of the pointer handleTouch is testing; if reading a pointer throws, the values
     * from the previous pointer are kept.
     */
    private int touchX = 0;
    private int touchY = 0;
    /**
     * Button positions copied once from HudControls for the hit tests, while renderFrame asks
     * HudControls for positions again every frame.
     */
    private int upX, upY;
    private int downX, downY;
    private int boostX, boostY;
    private int fireX, fireY;
    private int settingsX, settingsY;
    /**
     * buttonMargin widens every hit box on all four sides beyond the buttonSize square.
     */
    private int buttonMargin, buttonSize;
    /**
     * escapes counts enemies that crossed the left edge, and the HUD shows maxEscapes minus
     * escapes as lives left. bulletsInFlight and enemiesOnScreen follow the list sizes and gate
     * fire() and spawnEnemy().
     */
    int score, escapes, bulletsInFlight, enemiesOnScreen, hits, screenWidth, screenHeight;
    private boolean gameOver;
    private HighScore highScores;
    private boolean soundOn;
    /**
     * Filled from the difficulty table in the constructor; spawnInterval is a score multiple, not
     * a frame count.
     */
    private int maxBullets, maxEnemies, maxEscapes, spawnInterval, difficulty;

    public GameView(Context context, int screenX, int screenY) {
        super(context);

        player = new Player(context, screenY);
        holder = getHolder();
        paint = new Paint();
        this.context = context;

        // 100 stars, each with its own random position and speed, form the scrolling background.
        for(int i=0; i<100; i++)
            stars.add(new Star(screenX, screenY));

        explosion = new Explosion(context);

        controls = new HudControls(context, screenX, screenY);

        upX = controls.getUpArrowX();
        upY = controls.getUpArrowY();
        downX = controls.getDownArrowX();
        downY = controls.getDownArrowY();
        boostX = controls.getBoostX();
        boostY = controls.getBoostY();
        fireX = controls.getShootX();
        fireY = controls.getShootY();
        settingsX = controls.getSettingsX();
        settingsY = controls.getSettingsY();
        buttonSize = controls.getButtonSize();
        buttonMargin = controls.getMargin();

        score = 0;
        escapes = 0;
        bulletsInFlight = 0;
        enemiesOnScreen = 0;
        hits = 0;
        screenWidth = screenX;
        screenHeight = screenY;
        gameOver = false;

        highScores = new HighScore();
        // Both constructors fill static fields, so Settings must be built before the Settings
        // reads below, and SoundPlayer before playMusic, which does nothing while its player is
        // null.
        new SoundPlayer(context);
        new Settings(context);

        if(Settings.isMusicOn())
            SoundPlayer.playMusic();
        soundOn = Settings.isVolumeOn();

        difficulty = Settings.getDifficulty();

        // EASY gives 5 bullets, 3 enemies and 7 escapes; MEDIUM 3, 3 and 5; HARD 3, 5 and 3, so
        // HARD trades more enemies for fewer allowed escapes. All three spawn on score multiples
        // of 60.
        switch(difficulty) {
            case Settings.EASY:
                maxBullets = 5;
                maxEnemies = 3;
                maxEscapes = 7;
                spawnInterval = 60;
                break;
            case Settings.MEDIUM:
                maxBullets = 3;
                maxEnemies = 3;
                maxEscapes = 5;
                spawnInterval = 60;
                break;
            case Settings.HARD:
                maxBullets = 3;
                maxEnemies = 5;
                maxEscapes = 3;
                spawnInterval = 60;
                break;
        }
    }

    private void waitFrame() {
        try {
            // 17 ms is about one 60 Hz frame, but it is added to the time update and render take,
            // so the real frame period is longer.
            Thread.sleep(17);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws back to front: stars, bullets, enemies, player, HUD text, explosion, buttons, then the
     * game-over banner on top. Locked like update and fire so the lists are not changed mid-draw;
     * nothing is drawn while the surface is not valid.
     */
    private synchronized void renderFrame() {
        if(holder.getSurface().isValid()) {
            Canvas canvas = holder.lockCanvas();
            canvas.drawColor(Color.BLACK);

            paint.setColor(Color.WHITE);
            paint.setTextSize(20);

            for(int i=0; i<stars.size(); i++) {
                Star s = stars.get(i);
                paint.setStrokeWidth(s.getStrokeWidth());
                canvas.drawPoint(s.getX(), s.getY(), paint);
            }

            for(int i=0; i<bullets.size(); i++) {
                Bullet b = bullets.get(i);
                canvas.drawBitmap(b.getImage(), b.getX(), b.getY(), paint);
            }

            for(int i=0; i<enemies.size(); i++) {
                Enemy e = enemies.get(i);
                canvas.drawBitmap(e.getImage(), e.getX(), e.getY(), paint);
            }

            canvas.drawBitmap(player.getBitmap(), player.getX(), player.getY(), paint);

            paint.setTextSize(30);
            canvas.drawText("Score: " + score, 100, 50, paint);
            canvas.drawText("Can: " + (maxEscapes - escapes), 300, 50, paint);
            canvas.drawText("Kalan Mermi: " + (maxBullets - bulletsInFlight), 450, 50, paint);
            canvas.drawText("Düşman: " + hits, 700, 50, paint);
            canvas.drawBitmap(explosion.getImage(), explosion.getX(), explosion.getY(), paint);

            canvas.drawBitmap(controls.getUpArrowImage(), controls.getUpArrowX(), controls.getUpArrowY(), paint);
            canvas.drawBitmap(controls.getDownArrowImage(), controls.getDownArrowX(), controls.getDownArrowY(), paint);
            canvas.drawBitmap(controls.getBoostImage(), controls.getBoostX(), controls.getBoostY(), paint);
            canvas.drawBitmap(controls.getShootImage(), controls.getShootX(), controls.getShootY(), paint);
            canvas.drawBitmap(controls.getSettingsImage(), controls.getSettingsX(), controls.getSettingsY(), paint);

            if(gameOver) {
                paint.setTextSize(150);
                paint.setTextAlign(Paint.Align.CENTER);

                // ascent is negative, so subtracting half of descent plus ascent moves the
                // baseline down by half the text height and centres the glyphs; ascent -140 and
                // descent 36 on a 1080 tall canvas give 540 + 52 = 592.
                int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

                canvas.drawText("Oyun Bitti", canvas.getWidth() / 2f, yPos, paint);
            }

            holder.unlockCanvasAndPost(canvas);
        }
    }

    private synchronized void update() {
        // Score grows by 1, 2 or 3 per frame for EASY, MEDIUM and HARD, so with spawnInterval 60 a
        // spawn is tried every 60, 30 or 20 frames; each step divides 60, so no multiple is
        // skipped.
        score += difficulty + 1;

        if(score % spawnInterval == 0)
            spawnEnemy();

        player.update();
        // keep the explosion off-screen until the next hit moves it
        explosion.setX(-screenWidth);
        explosion.setY(-screenHeight);

        for(int i=0; i<stars.size(); i++) {
            Star s = stars.get(i);
            s.move(player.getSpeed());
        }

        for(int i=0; i<bullets.size(); i++) {
            Bullet b = bullets.get(i);
            b.move(player.getSpeed());
            // A bullet is dropped once its x reaches the right edge or falls below minus half the
            // screen width.
            if (b.getX() >= screenWidth || b.getX() < -(screenWidth / 2))
                bulletsToRemove.add(b);
        }

        for(int i=0; i<enemies.size(); i++) {
            Enemy e = enemies.get(i);
            e.move(player.getSpeed());
        }

        for(int i=0; i<enemies.size(); i++) {
            Enemy e = enemies.get(i);

            for (int j=0; j<bullets.size(); j++) {
                Bullet b = bullets.get(j);

                // Every enemy is tested against every bullet; each overlapping pair queues both
                // objects and adds one to hits, so an enemy overlapping two bullets is queued
                // twice.
                if (Rect.intersects(e.getBounds(), b.getBounds())) {
                    handleEnemyHit(e);
                    enemiesToRemove.add(e);
                    bulletsToRemove.add(b);
                    hits++;
                }
            }

            // An enemy counts as escaped only once its whole image is left of x = 0; a 120 px wide
            // image must reach x = -120.
            if (e.getX() <= -(e.getImage().getWidth())) {
                enemiesToRemove.add(e);
                escapes++;
            }
        }

        // The queue is walked from the end, because each pass removes one element from it.
        // A duplicate finds its object already gone and leaves the counter alone.
        for (int i=(bulletsToRemove.size()-1); i>=0; i--) {
            Bullet b = bulletsToRemove.get(i);
            if(bullets.remove(b))
                bulletsInFlight--;
            bulletsToRemove.remove(b);
        }

        for (int i=(enemiesToRemove.size()-1); i>=0; i--) {
            Enemy e = enemiesToRemove.get(i);
            if(enemies.remove(e))
                enemiesOnScreen--;
            enemiesToRemove.remove(e);
        }

        // The counters are clamped to their limits, so the spawn and fire guards keep working.
        if(enemiesOnScreen < 0)
            enemiesOnScreen = 0;
        if(enemiesOnScreen > maxEnemies)
            enemiesOnScreen = maxEnemies;

        if(bulletsInFlight < 0)
            bulletsInFlight = 0;
        if(bulletsInFlight > maxBullets)
            bulletsInFlight = maxBullets;

        // Clearing running ends run() after this frame's renderFrame, which still draws the
        // game-over banner, and no later update runs, so the score is added once.
        if(escapes >= maxEscapes) {
            running = false;
            gameOver = true;
            SoundPlayer.stopMusic();

            if(soundOn)
                SoundPlayer.gameOverSound.start();

            highScores.addScore(score, context);
        }
    }

    public void handlePointerUp(MotionEvent event) {
        // getActionIndex names the pointer that was lifted, so only the button under that finger
        // is released while other fingers keep theirs held.
        int pointerIndex = event.getActionIndex();
        int x = (int) event.getX(pointerIndex);
        int y = (int) event.getY(pointerIndex);

        if (isUpHit(x, y))
            player.stopMovingUp();

        if (isDownHit(x, y))
            player.stopMovingDown();

        if (isBoostHit(x, y))
            player.stopBoost();
    }

    public void handleEnemyHit(Enemy enemy) {
        // The explosion stays at the enemy's spot for this frame's render only, because the next
        // update() moves it off-screen again.
        explosion.setX(enemy.getX());
        explosion.setY(enemy.getY());

        if(soundOn)
            SoundPlayer.playBoom();
    }

    public void spawnEnemy() {
        // Called from update() under the lock; at the limit the spawn turn is lost, not queued.
        if(enemiesOnScreen >= 0 && enemiesOnScreen < maxEnemies) {
            Enemy e = new Enemy(context, screenWidth, screenHeight);
            enemies.add(e);
            enemiesOnScreen++;
        }
    }

    public synchronized void fire() {
        // Locked because it runs on the UI thread from handleTouch while update() removes bullets
        // on the game thread.
        if(bulletsInFlight >= 0 && bulletsInFlight < maxBullets) {
            Bullet b = new Bullet(context);
            b.setX(player.getX() + player.getBitmap().getWidth());
            // Starts at the ship's nose, centred vertically: player y 100, height 80 and bullet
            // height 10 give y = 100 + 40 - 5 = 135.
            b.setY(player.getY() + (player.getBitmap().getHeight() / 2) - (b.getImage().getHeight() / 2));
            bullets.add(b);
            bulletsInFlight++;
        }
        else {
            Toast.makeText(context, "Mermi bitti", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isBoostHit(int x, int y) {
        // Strict bounds over the button square widened by buttonMargin: with boostX 500,
        // buttonSize 100 and margin 20, x from 481 to 619 hits. The other four hit tests use the
        // same shape for their own button.
        if (y > boostY - buttonMargin && y < boostY + buttonSize + buttonMargin) {
            if (x > boostX - buttonMargin && x < boostX + buttonSize + buttonMargin) {
                return true;
            }
        }

        return false;
    }

    public boolean isDownHit(int x, int y) {
        if (y > downY - buttonMargin && y < downY + buttonSize + buttonMargin) {
            if (x > downX - buttonMargin && x < downX + buttonSize + buttonMargin) {
                return true;
            }
        }

        return false;
    }

    public boolean isSettingsHit(int x, int y) {
        if (y > settingsY - buttonMargin && y < settingsY + buttonSize + buttonMargin) {
            if (x > settingsX - buttonMargin && x < settingsX + buttonSize + buttonMargin) {
                return true;
            }
        }

        return false;
    }

    public boolean isFireHit(int x, int y) {
        if (y > fireY - buttonMargin && y < fireY + buttonSize + buttonMargin) {
            if (x > fireX - buttonMargin && x < fireX + buttonSize + buttonMargin) {
                return true;
            }
        }

        return false;
    }

    public boolean isUpHit(int x, int y) {
        if (y > upY - buttonMargin && y < upY + buttonSize + buttonMargin) {
            if (x > upX - buttonMargin && x < upX + buttonSize + buttonMargin) {
                return true;
            }
        }

        return false;
    }

    public void handleTouch(MotionEvent event) {
        // Movement flags are cleared, then rebuilt from every pointer still down, so the ship
        // follows the buttons currently pressed.
        player.stopAll();

        for (int i=0; i < event.getPointerCount(); i++) {
            try {
                touchX = (int) event.getX(i);
                touchY = (int) event.getY(i);
            }
            catch(IllegalArgumentException ex) {
                System.out.println("Hata: " + ex.getMessage());
            }

            if (isUpHit(touchX, touchY))
                player.startMovingUp();

            if (isDownHit(touchX, touchY))
                player.startMovingDown();

            if (isBoostHit(touchX, touchY))
                player.boost();

            if (isFireHit(touchX, touchY))
                fire();

            if (isSettingsHit(touchX, touchY))
                openSettings();
        }
    }

    public void stopGame() {
        // The loop sees the flag only between frames, and join() waits for that frame to finish;
        // an interrupt just ends the wait.
        running = false;

        try {
            thread.join();
        }
        catch(InterruptedException e) { }
    }

    public void startGame() {
        // Settings are read again because their static values may have changed through its setters
        // since the constructor ran.
        if(Settings.isMusicOn())
            SoundPlayer.playMusic();
        soundOn = Settings.isVolumeOn();

        running = true;
        thread = new Thread(this);
        thread.start();
    }

    public void openSettings() {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits, so second-finger events match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent. ACTION_DOWN:
                handleTouch(event);
                break;
            case MotionEvent. ACTION_POINTER_UP:
                handlePointerUp(event);
                break;
            case MotionEvent. ACTION_POINTER_DOWN:
                handleTouch(event);
                break;
            case MotionEvent. ACTION_UP:
                // The last finger lifting releases every control.
                player.stopAll();
                break;
        }

        // Runs on the first touch after game over only, so one tap builds one dialog.
        if(gameOver) {
            gameOver = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Joins the game thread, which has already left its loop, before the dialog can start
            // another activity.
            stopGame();
            builder.setMessage("Yeniden oyna?")
                    .setCancelable(false)
                    .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent intent = new Intent(context, GameActivity.class);
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton("Ana Menü", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent);
                        }
                    });
            builder.create().show();
        }

        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    @Override
    public void run() {
        // One pass per frame: state first, then drawing, then the sleep, so each render shows the
        // state just computed.
        while (running) {
            update();
            renderFrame();
            waitFrame();
        }
    }
}
