/*
 * Builds AndEngine tiled texture regions for items, HUD buttons and overlays, and hands each
 * backing texture to the engine's texture manager as it is made. Most getters first look in one of
 * several Hashtable caches, keyed by item type, button name or a fixed overlay name. On a miss
 * they load the asset through loadRegion and store the result, so repeated calls share one
 * texture. createItemRegion instead delegates to each item class's own static loader and builds a
 * fresh region on every call, and getConnectionPointRegion also loads anew on every call.
 */
package com.dordezo.manicmechanics.item;

import com.dordezo.manicmechanics.items.Nail;
import com.dordezo.manicmechanics.conveyor.Conveyor;
import com.dordezo.manicmechanics.conveyor.ConveyorWheel;
import com.dordezo.manicmechanics.conveyor.Hammer;
import com.dordezo.manicmechanics.conveyor.HammerAxis;
import com.dordezo.manicmechanics.conveyor.Swing;
import com.dordezo.manicmechanics.conveyor.SwingBase;
import com.dordezo.manicmechanics.conveyor.Windmill;
import com.dordezo.manicmechanics.conveyor.WindmillAxis;
import com.dordezo.manicmechanics.items.objects.Balloon;
import com.dordezo.manicmechanics.items.objects.Basketball;
import com.dordezo.manicmechanics.items.objects.Baseball;
import com.dordezo.manicmechanics.items.objects.Bowling;
import com.dordezo.manicmechanics.items.objects.Tennis;
import com.dordezo.manicmechanics.items.physics.BowlingPin;
import com.dordezo.manicmechanics.items.physics.CartonBox;
import com.dordezo.manicmechanics.items.physics.MetalBox;
import com.dordezo.manicmechanics.items.physics.WoodenBox;
import com.dordezo.manicmechanics.items2.Bucket;
import com.dordezo.manicmechanics.items2.Hook;
import com.dordezo.manicmechanics.items2.PulleyItem;
import com.dordezo.manicmechanics.items2.RopeItem;
import com.dordezo.manicmechanics.items2.WeightItem;
import com.dordezo.manicmechanics.surfaces.SurfacePlastic;
import com.dordezo.manicmechanics.surfaces.SurfaceSteel;
import com.dordezo.manicmechanics.surfaces.SurfaceWood;
import com.dordezo.manicmechanics.sprites.BlurCircleTextureSource;
import com.dordezo.manicmechanics.sprites.ItemType;

import java.util.Hashtable;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Creates, loads and stores texture regions
 */
public final class TextureRegions {
    /**
     * Supplies the context for asset loading and the engine whose texture manager receives every
     * texture.
     */
    private final BaseGameActivity activity;
    /**
     * itemRegions serves getItemRegion, tileRegions records createItemRegion results,
     * buttonRegions serves getButtonRegion, and overlayRegions holds overlays under fixed string
     * keys; Hashtable accepts neither null keys nor null values.
     */
    private final Hashtable itemRegions, tileRegions, buttonRegions, overlayRegions;

    /**
     * @param context - base game activity to load textures form
     */
    public TextureRegions(BaseGameActivity context) {
        this.activity = context;
        itemRegions = new Hashtable();
        tileRegions = new Hashtable();
        buttonRegions = new Hashtable();
        overlayRegions = new Hashtable();
    }

    /**
     * Creates new texture region for a desired item type
     *
     * @param type - item type to get region for
     */
    public final TiledTextureRegion createItemRegion(ItemType type, boolean indestructible) {

        // Each branch calls a static loader on the class for that type; a type with no branch
        // leaves the region null.
        TiledTextureRegion resultRegion = null;

        // ItemType is compared with equals, so a null type matches no branch.
        if (ItemType.surfaceSteel.equals(type)) {
            resultRegion = SurfaceSteel.loadRegion(activity);
        } else if (ItemType.surfaceWood.equals(type)) {
            resultRegion = SurfaceWood.loadRegion(activity);
        } else if (ItemType.surfacePlastic.equals(type)) {
            resultRegion = SurfacePlastic.loadRegion(activity);
        } else if (ItemType.basketball.equals(type)) {
            resultRegion = Basketball.loadTextureRegion(activity);
        } else if (ItemType.bowling.equals(type)) {
            resultRegion = Bowling.loadTextureRegion(activity);
        } else if (ItemType.tennis.equals(type)) {
            resultRegion = Tennis.loadTextureRegion(activity);
        } else if (ItemType.baseball.equals(type)) {
            resultRegion = Baseball.loadTextureRegion(activity);
        } else if (ItemType.woodenBox.equals(type)) {
            resultRegion = WoodenBox.loadRegion(activity);
        } else if (ItemType.metalBox.equals(type)) {
            resultRegion = MetalBox.loadRegion(activity);
        } else if (ItemType.cartonBox.equals(type)) {
            resultRegion = CartonBox.loadRegion(activity);
        } else if (ItemType.bowlingPin.equals(type)) {
            resultRegion = BowlingPin.loadRegion(activity);
        } else if (ItemType.swing.equals(type)) {
            resultRegion = Swing.loadSwingTexture(activity);
        } else if (ItemType.swingBase.equals(type)) {
            resultRegion = SwingBase.loadBaseTexture(activity);
        } else if (ItemType.hammer.equals(type)) {
            resultRegion = Hammer.loadHammerTexture(activity);
        } else if (ItemType.hammerAxis.equals(type)) {
            resultRegion = HammerAxis.loadAxisTexture(activity);
        } else if (ItemType.rope.equals(type)) {
            resultRegion = RopeItem.loadRegion(activity);
        } else if (ItemType.ropeLine.equals(type)) {
            final BaseGameActivity a = activity;
            // The rope line is built inline on an 8 by 32 texture with repeating wrap, its single
            // tile covering the texture from its origin.
            Texture texture = new Texture(8, 32, TextureOptions.REPEATING_BILINEAR);
            resultRegion = TextureRegionFactory.createTiledFromAsset(texture, a, "items/rope_line.png", 0, 0, 1, 1);
            // The texture is handed to the texture manager after the region is mapped onto it, as
            // loadRegion also does.
            a.getEngine().getTextureManager().loadTexture(texture);
        } else if (ItemType.weight.equals(type)) {
            resultRegion = WeightItem.createRegion(activity);
        } else if (ItemType.pulley.equals(type)) {
            resultRegion = PulleyItem.loadRegion(activity);
        } else if (ItemType.hook.equals(type)) {
            resultRegion = Hook.loadRegion(activity);
        } else if (ItemType.bucket.equals(type)) {
            resultRegion = Bucket.loadRegion(activity);
        } else if (ItemType.windmill.equals(type)) {
            resultRegion = Windmill.loadWindmillTexture(activity);
        } else if (ItemType.windmillAxis.equals(type)) {
            resultRegion = WindmillAxis.loadAxisTexture(activity);
        } else if (ItemType.balloon.equals(type)) {
            resultRegion = Balloon.loadTextureRegion(activity);
        } else if (ItemType.nail.equals(type)) {
            resultRegion = Nail.loadTextureRegion(activity);
        } else if (ItemType.conveyor.equals(type)) {
            resultRegion = Conveyor.loadConveyorTexture(activity);
        } else if (ItemType.conveyorWheel.equals(type)) {
            resultRegion = ConveyorWheel.loadWheelTexture(activity);
        }


        // Every call replaces the stored entry for the type with the newly built region; a null
        // region makes this put throw NullPointerException.
        tileRegions.put(type, resultRegion);

        return resultRegion;
    }

    /**
     * Creates or retrieves stored region of an item
     *
     * @param type - item type to load for
     * @return - loaded texture region
     */
    public final TiledTextureRegion getItemRegion(ItemType type) {

        TiledTextureRegion resultRegion = null;

        // A cache hit returns the region created on the first call for this type; a miss loads the
        // HUD image once and stores it.
        if (itemRegions.containsKey(type))
            resultRegion = (TiledTextureRegion) itemRegions.get(type);
        else {
            // Each size is rounded up to a power of two in loadRegion; balloon.png uses 2 columns
            // and 1 row, giving two frames.
            if (ItemType.surfaceSteel.equals(type))
                resultRegion = loadRegion("items/surface_steel.png", 256, 32, 1, 1);
            else if (ItemType.surfaceWood.equals(type))
                resultRegion = loadRegion("items/surface_wood.png", 128, 16, 1, 1);
            else if (ItemType.surfacePlastic.equals(type))
                resultRegion = loadRegion("items/surface_plastic.png", 128, 16, 1, 1);
            else if (ItemType.basketball.equals(type))
                resultRegion = loadRegion("items/basketball.png", 64, 64, 1, 1);
            else if (ItemType.bowling.equals(type))
                resultRegion = loadRegion("items/bowling.png", 64, 64, 1, 1);
            else if (ItemType.tennis.equals(type))
                resultRegion = loadRegion("items/tennis.png", 32, 32, 1, 1);
            else if (ItemType.baseball.equals(type))
                resultRegion = loadRegion("items/baseball.png", 32, 32, 1, 1);
            else if (ItemType.woodenBox.equals(type))
                resultRegion = loadRegion("items/box_wood.png", 64, 64, 1, 1);
            else if (ItemType.metalBox.equals(type))
                resultRegion = loadRegion("items/box_metal.png", 64, 64, 1, 1);
            else if (ItemType.cartonBox.equals(type))
                resultRegion = loadRegion("items/box_carton.png", 64, 64, 1, 1);
            else if (ItemType.bowlingPin.equals(type))
                resultRegion = loadRegion("items/bowling_pin.png", 32, 64, 1, 1);
            else if (ItemType.swing.equals(type))
                resultRegion = loadRegion("items/swing_hud.png", 128, 64, 1, 1);
            else if (ItemType.hammer.equals(type))
                resultRegion = loadRegion("items/hammer_hud.png", 128, 64, 1, 1);
            else if (ItemType.rope.equals(type))
                resultRegion = loadRegion("items/rope.png", 64, 64, 1, 1);
            else if (ItemType.weight.equals(type))
                resultRegion = loadRegion("items/weight.png", 64, 64, 1, 1);
            else if (ItemType.pulley.equals(type))
                resultRegion = loadRegion("items/pulley_hud.png", 64, 64, 1, 1);
            else if (ItemType.hook.equals(type))
                resultRegion = loadRegion("items/hook_hud.png", 64, 64, 1, 1);
            else if (ItemType.bucket.equals(type))
                resultRegion = loadRegion("items/bucket.png", 128, 128, 1, 1);
            else if (ItemType.windmill.equals(type))
                resultRegion = loadRegion("items/windmill_hud.png", 128, 128, 1, 1);
            else if (ItemType.balloon.equals(type))
                resultRegion = loadRegion("items/balloon.png", 128, 64, 2, 1);
            else if (ItemType.nail.equals(type))
                resultRegion = loadRegion("items/nail.png", 32, 32, 1, 1);
            else if (ItemType.conveyor.equals(type))
                resultRegion = loadRegion("items/conveyor_hud.png", 128, 32, 1, 1);
            // Stores the region so later calls hit the cache; a type with no branch above, such as
            // swingBase, leaves it null, and Hashtable.put throws NullPointerException.
            itemRegions.put(type, resultRegion);
        }

        return resultRegion;
    }

    /**
     * Loads button texture
     */
    public final TiledTextureRegion getButtonRegion(String type) {
        TiledTextureRegion resultRegion = null;

        // Keyed by the button name string; a 210 by 107 sheet becomes a 256 by 128 texture, and
        // its 2 columns give the button two frames side by side.
        if (buttonRegions.containsKey(type))
            resultRegion = (TiledTextureRegion) buttonRegions.get(type);
        else {
            // lockStatic is the only 2 by 2 button: four frames on a 210 by 214 sheet that loads
            // into a 256 by 256 texture.
            if ("rotateCCW".equals(type))
                resultRegion = loadRegion("buttons/rotate_ccw.png", 210, 107, 2, 1);
            else if ("rotateCW".equals(type))
                resultRegion = loadRegion("buttons/rotate_cw.png", 210, 107, 2, 1);
            else if ("flip".equals(type))
                resultRegion = loadRegion("buttons/flip.png", 210, 107, 2, 1);
            else if ("incWidth".equals(type))
                resultRegion = loadRegion("buttons/inc_width.png", 210, 107, 2, 1);
            else if ("decWidth".equals(type))
                resultRegion = loadRegion("buttons/dec_width.png", 210, 107, 2, 1);
            else if ("incHeight".equals(type))
                resultRegion = loadRegion("buttons/inc_height.png", 210, 107, 2, 1);
            else if ("decHeight".equals(type))
                resultRegion = loadRegion("buttons/dec_height.png", 210, 107, 2, 1);
            else if ("changeState".equals(type))
                resultRegion = loadRegion("buttons/change_state.png", 210, 107, 2, 1);
            else if ("lockStatic".equals(type))
                resultRegion = loadRegion("buttons/lock_static.png", 210, 214, 2, 2);
            else if ("goal".equals(type))
                resultRegion = loadRegion("buttons/goal.png", 210, 107, 2, 1);
            else if ("delete".equals(type))
                resultRegion = loadRegion("buttons/delete.png", 210, 107, 2, 1);

            // An unknown name leaves the region null, and this put throws NullPointerException
            // instead of caching it.
            buttonRegions.put(type, resultRegion);
        }

        return resultRegion;
    }

    public final TiledTextureRegion getItemCollideOverlay() {
        TiledTextureRegion resultRegion;
        // The overlay getters share overlayRegions, each under its own fixed key, so each overlay
        // texture is loaded once per TextureRegions instance.
        if (overlayRegions.containsKey("itemCollideOverlay"))
            resultRegion =  (TiledTextureRegion) overlayRegions.get("itemCollideOverlay");
        else {
            resultRegion = loadRegion("item_collide_over.png", 64, 64, 1, 1);

            overlayRegions.put("itemCollideOverlay", resultRegion);
        }

        return resultRegion;
    }

    public final TiledTextureRegion getItemSelectedOverlay() {
        TiledTextureRegion resultRegion;
        if (overlayRegions.containsKey("itemSelectedOverlay"))
            resultRegion = (TiledTextureRegion) overlayRegions.get("itemSelectedOverlay");
        else {
            // load a blurred selection highlight
            final BaseGameActivity a = activity;
            // The 128 by 128 texture is sized here directly, since loadRegion only accepts an
            // asset path and this region comes from a wrapped texture source.
            Texture texture = new Texture(128, 128, TextureOptions.BILINEAR);
            AssetTextureSource s = new AssetTextureSource(a, "gfx/item_selection.png");
            // The asset source is wrapped so that its pixels pass through BlurCircleTextureSource
            // before the texture is built.
            BlurCircleTextureSource bs = new BlurCircleTextureSource(s, 64f);
            // One column and one row: the whole blurred image is a single frame at the texture
            // origin.
            resultRegion = TextureRegionFactory.createTiledFromSource(texture, bs, 0, 0, 1, 1);
            a.getEngine().getTextureManager().loadTexture(texture);

            overlayRegions.put("itemSelectedOverlay", resultRegion);
        }

        return resultRegion;
    }

    public final TiledTextureRegion getGoalArrowBody() {
        TiledTextureRegion resultRegion;
        if (overlayRegions.containsKey("goalArrowBody"))
            resultRegion = (TiledTextureRegion) overlayRegions.get("goalArrowBody");
        else {
            // Passes REPEATING_BILINEAR through the six-argument loadRegion in place of the plain
            // BILINEAR default.
            resultRegion = loadRegion("goal_arrow_body.png", 16, 16, 1, 1, TextureOptions.REPEATING_BILINEAR);

            overlayRegions.put("goalArrowBody", resultRegion);
        }

        return resultRegion;
    }

    public final TiledTextureRegion getGoalArrowHead() {
        TiledTextureRegion resultRegion;
        if (overlayRegions.containsKey("goalArrowHead"))
            resultRegion = (TiledTextureRegion) overlayRegions.get("goalArrowHead");
        else {
            resultRegion = loadRegion("goal_arrow_head.png", 32, 32, 1, 1);

            overlayRegions.put("goalArrowHead", resultRegion);
        }

        return resultRegion;
    }

    /**
     * Loads connection point texture
     */
    public final TiledTextureRegion getConnectionPointRegion(boolean selected) {
        // Reads no cache: each call creates and uploads a new texture and overwrites the
        // connectionPoint entry, whose two columns give two frames.
        TiledTextureRegion resultRegion;

        resultRegion = loadRegion("connection_point.png", 128, 64, 2, 1);

        overlayRegions.put("connectionPoint", resultRegion);

        return resultRegion;
    }

    private TiledTextureRegion loadRegion(String path, int w, int h, int c, int r){
        // Fills in BILINEAR, the options used by every caller except getGoalArrowBody.
        return loadRegion(path, w, h, c, r, TextureOptions.BILINEAR);
    }
    /**
     * w and h only size the texture; the region takes the asset image's own size, split into c
     * columns and r rows, starting at texture origin 0, 0.
     */
    private TiledTextureRegion loadRegion(String path, int w, int h, int c, int r, TextureOptions options){

        // texture sizes are rounded up to the next power of two
        int dw = (int) Math.pow(2, Math.ceil(Math.log(w) / Math.log(2)));
        // This is a base-two logarithm rounded up: h = 107 gives log2 of about 6.74, whose ceiling
        // is 7, so the height is 128; w = 210 likewise gives 256.
        int dh = (int) Math.pow(2, Math.ceil(Math.log(h) / Math.log(2)));

        TiledTextureRegion region;
        final BaseGameActivity a = activity;
        // Each region gets its own texture, uploaded separately; nothing here packs several
        // regions into a shared texture.
        Texture texture = new Texture(dw, dh, options);
        region = TextureRegionFactory.createTiledFromAsset(texture, a, path, 0, 0, c, r);
        // The texture is registered with the engine's texture manager only after the region has
        // been placed on it.
        a.getEngine().getTextureManager().loadTexture(texture);
        return region;
    }
}
