/*
 * Animates a transport plane that drops to a landing height, waits on the ground, then climbs off
 * screen, handling either the player (GameState) or the entity with targetId as its passenger.
 * moveState 1 holds the passenger 30 pixels above the plane while it descends and deactivates it
 * on touchdown. moveState 0 deals with the passenger only after landing, and when such a plane
 * climbs past -80 it ends the level for the player or removes the entity. update moves the plane
 * one frame, and draw culls by the viewport before rendering muzzle flash, body and a blinking
 * warning icon. The static planes list holds the live planes, and images caches one picture per
 * variant.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class Plane {
    private int spriteIndex;
    private int moveState;
    private boolean isPlayer;
    private int targetY;
    public int targetId;
    private int facing = 0;
    private int variant = 0;
    private static Image[] images = new Image[3];
    private boolean landed;
    private boolean descending;
    public boolean warning;
    public int x;
    public int y;
    private boolean firing = false;
    private int timer;
    public static Vector planes = new Vector();

    public Plane(int xPos, int spriteIndex, int dir, int moveState, boolean isOwner, int type) {
        this.x = xPos;
        this.y = 5;
        this.targetY = 5;
        this.spriteIndex = spriteIndex;
        this.moveState = moveState;
        this.isPlayer = isOwner;
        this.facing = dir;
        this.variant = type;
        this.timer = 0;

        // dò tìm độ cao cho máy bay dừng
        int steps = 0;
        // Scans downward from y 5 in 12-pixel steps, at most 100 of them, until the map is solid,
        // then snaps to the 24-pixel grid. For example, solid ground first found at 233 gives 233
        // % 24 = 17, so targetY becomes 216.
        while (true) {
            if (steps >= 100) {
                break;
            }
            steps++;
            this.targetY += 12;
            if (Config.isSolid(xPos, this.targetY, 2)) {
                if (this.targetY % 24 != 0) {
                    this.targetY -= this.targetY % 24;
                    break;
                }
                break;
            }
        }

        this.descending = true;

        // Each variant's image loads once and is shared by all planes of that variant; type
        // indexes a three-slot array, so it must be 0, 1 or 2.
        if (images[type] == null) {
            images[type] = GameCanvas.loadImage(new StringBuffer().append("/hd/maybay").append(type + 1).append(".png").toString());
        }
    }

    public static void addPlane(Plane p) {
        planes.addElement(p);
    }

    public final void draw(Graphics g) {
        // khuất tầm nhìn
        if (this.x < Viewport.offsetX || this.x > Viewport.offsetX + GameCanvas.screenWidth) {
            return;
        }

        SpriteSet sprite = Viewport.partSprites[this.spriteIndex];
        // shiftX and shiftY place the muzzle flash relative to the plane's bottom-centre anchor,
        // and flipY lifts the warning icon; the offsets differ for each variant.
        int shiftX = 0; // bắn trật x
        int shiftY = 0; // bắn trật y
        int flipY = 0; // lóe lửa trật vị trí y

        //gắn nòng súng vs đk bắn của máy bay khác nhau
        if (this.variant == 0) {
            shiftX = 15;
            shiftY = 40;
            flipY = 5;
        }

        if (this.variant == 1) {
            shiftX = 7;
            shiftY = 55;
            flipY = 20;
        }

        if (this.variant == 2) {
            shiftX = 18;
            shiftY = 52;
            flipY = 10;
        }

        // lửa súng
        if (this.firing) {
            // Facing 1 mirrors the flash (transform 2) and puts it on the +x side; any other
            // facing draws it unmirrored at -shiftX.
            IconRenderer.drawIcon(g, sprite.parts[GameState.equipSlots[0][0][0]].iconId, this.x + (this.facing == 1 ? shiftX : -shiftX), this.y - shiftY, this.facing == 1 ? 0 : 2, Anchor.CENTER);
        }

        // vẽ máy bay
        g.drawImage(images[this.variant], 0, 0, Graphics.getImageWidth(images[this.variant]), Graphics.imageHeight(images[this.variant]), this.facing == 1 ? 2 : 0, this.x, this.y, Anchor.BOTTOM);

        if (this.warning) {
            // Only when tick % 4 equals 3 does icon 1085 show; the other three frames show 1086.
            if (GameCanvas.tick % 4 > 2) {
                IconRenderer.drawIcon(g, 1085, this.x, this.y - flipY, this.facing == 1 ? 2 : 0, Anchor.CENTER);
                return;
            }
            IconRenderer.drawIcon(g, 1086, this.x, this.y - flipY, this.facing == 1 ? 2 : 0, Anchor.CENTER);
        }
    }

    public final void update() {
        if (this.descending) {
            // hạ cánh
            this.warning = true; // hiện warning
            // firing is recomputed on each descending frame, so a moveState 0 plane shows its
            // flash on the way down.
            this.firing = this.moveState != 0; // check trạng thái bắn

            // Eases in by an eighth of the remaining distance: from y 5 toward 216 the first move
            // is 26 pixels. Within 8 pixels, or past the target, the step becomes 1 and the
            // warning turns off for that frame, so the plane creeps down until it meets solid
            // ground.
            int step = (this.targetY - this.y) >> 3;
            if (step <= 0) {
                step = 1;
                this.warning = false;
            }

            this.y += step;

            // nv3 (thả người)
            if (this.isPlayer && this.moveState == 1 && GameState.get().active) {
                GameState.get().x = this.x;
                GameState.get().y = this.y - 30;
                GameState.get().state = 4;
                Viewport.focusX = this.x - Viewport.offsetX; // kéo cam vào temp
                Viewport.focusY = this.y - Viewport.offsetY;
                Viewport.followLock.locked = false;
            }

            // nv4 (thả npc)
            if (Viewport.findEntity(this.targetId) != null && !this.isPlayer && this.moveState == 1 && Viewport.findEntity(this.targetId).active) {
                Viewport.findEntity(this.targetId).x = this.x;
                Viewport.findEntity(this.targetId).y = this.y - 30;
                Viewport.findEntity(this.targetId).state = 4;
            }

            // đáp đất
            if (Config.isSolid(this.x, this.y, 2)) {
                if (this.y % 24 != 0) {
                    this.y -= this.y % 24;
                }
                this.timer++;
                if (this.moveState == 1) {
                    if (this.isPlayer) {
                        GameState.get().active = false;
                    } else if (Viewport.findEntity(this.targetId) != null) {
                        Viewport.findEntity(this.targetId).active = false;
                    }
                    this.firing = false;
                }
                if (this.timer > 10) {
                    this.timer = 0;
                    this.descending = false;
                    this.landed = true;
                    this.warning = false; // tắt warning
                }
            }
        } else if (this.landed) {
            // cất cánh
            this.timer++;
            // Climbing starts after 15 frames. The step (targetY + 24 - y) / 8 grows as the plane
            // rises and is capped at 30: from y 216 with targetY 216 it starts at 3 pixels.
            if (this.timer > 15) {

                int step = (this.targetY + 24 - this.y) >> 3;
                if (step > 30) {
                    step = 30;
                }
                this.y -= step;
                this.warning = true;
            } else {

                // nv1 (thả người)
                if (this.timer > 0 && this.moveState == 0) {
                    if (this.isPlayer) {
                        GameState.get().active = false;
                        if (GameState.get().state != 14) {
                            GameState.get().state = 3;
                        }
                        GameState.get().speedY = -3;
                    } else if (Viewport.findEntity(this.targetId) != null) {
                        Viewport.findEntity(this.targetId).active = false;
                        if (Viewport.findEntity(this.targetId).state != 14) {
                            Viewport.findEntity(this.targetId).state = 3;
                        }
                        Viewport.findEntity(this.targetId).speedY = -3;
                    }
                    this.firing = false;
                }

                //  nv2 (thả npc)
                if (this.timer > 12 && this.moveState == 0) {
                    if (this.isPlayer) {
                        GameState.get().active = true;
                    } else if (Viewport.findEntity(this.targetId) != null) {
                        Viewport.findEntity(this.targetId).x = this.x;
                        Viewport.findEntity(this.targetId).y = this.y;
                        Viewport.findEntity(this.targetId).active = true;
                    }
                    this.firing = true;
                }
            }
            // Each landed frame, moveState 0 keeps the camera focus on the plane, while moveState
            // 1 locks following again.
            if (this.isPlayer) {
                if (this.moveState == 0) {
                    Viewport.focusX = this.x - Viewport.offsetX; // trả cam về vị trí cũ
                    Viewport.focusY = this.y - Viewport.offsetY;
                }
                if (this.moveState == 1) {
                    Viewport.followLock.locked = true;
                }
            }

            // Once above -80 the plane removes itself; only a moveState 0 plane also ends the
            // stage for the player or deletes its entity.
            if (this.y <= -80) {
                if (this.isPlayer && this.moveState == 0) {
                    Stage.run = false;
                    GameState.levelDone = true;
                }
                if (!this.isPlayer && Viewport.findEntity(this.targetId) != null && this.moveState == 0) {
                    Viewport.entities.removeElement(Viewport.findEntity(this.targetId));
                }

                planes.removeElement(this);
            }
        }
        
        // hiệu ứng khi máy bay ở gần điểm đáp
        if(warning && TrigUtil.abs(this.y - this.targetY) <= 50 && GameCanvas.tick % 5 == 0){
            // On every fifth tick, while the warning is on and the plane is within 50 pixels of
            // targetY, an effect spawns 20 pixels below the landing height.
            EffectManager.add(new Effect(19, this.x, this.targetY + 20, 2, 1, -1));
        }
    }
}
