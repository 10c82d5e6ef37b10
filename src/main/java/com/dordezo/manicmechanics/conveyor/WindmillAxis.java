/*
 * Provides the static round hub of a windmill. Windmill.createBody creates it as an item, places
 * it at the blade center and joins the blade body to it with a revolute joint. Its body is a
 * static circle built with a fixed sphere density, and the sprite is always 40 by 40 on scene
 * layer 3. A texture loader supplies its single-tile image.
 */
package com.dordezo.manicmechanics.conveyor;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dordezo.manicmechanics.Level;
import com.dordezo.manicmechanics.engine.GeometryUtils;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.sprites.ItemType;
import com.dordezo.manicmechanics.radialmenu.BodySettings;

import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public final class WindmillAxis extends ItemSprite {

    private static float axisDensity = GeometryUtils.sphereDensity(3F, 19F);
    
    public static TiledTextureRegion loadAxisTexture (BaseGameActivity activity){
        // Loads the single-tile axis image into a 64 by 64 bilinear texture and registers it with
        // the engine's texture manager.
        Texture tr = new Texture(64, 64, TextureOptions.BILINEAR);
        TiledTextureRegion region = TextureRegionFactory.createTiledFromAsset(tr, activity, "items/windmill_axis.png", 0, 0, 1, 1);
        activity.getEngine().getTextureManager().loadTexture(tr);
        return region;
    }
    
    public WindmillAxis (Level level, HudItemSprite hudItem, float x, float y, float width, float height, TiledTextureRegion texture){
        // The sprite is always 40 by 40, whatever width and height are passed in.
        super(ItemType.windmillAxis, level, hudItem, level.getEngine().getScene().getLayer(3), x, y, 40, 40, texture);
    }

    @Override
    public Body createBody(PhysicsWorld w) {
        FixtureDef fixture = PhysicsFactory.createFixtureDef(axisDensity, 0.1F, 0.1F);
        // A static body never moves, so the revolute joint pins the blades in place while they
        // spin around it.
        Body b = PhysicsFactory.createCircleBody(w, this, BodyType.StaticBody, fixture);
        
        setUpdatePhysics(false);
        locked = true;
        
        // A plain connector without a listener, unlike Windmill's, so the axis gets no step
        // callback.
        PhysicsConnector connector = new PhysicsConnector(this, b, true, true, false, false);
        w.registerPhysicsConnector(connector);
        
        updateBodyTransform(b);
        b.setFixedRotation(false);
        return b;
    }
    
    @Override
    public BodySettings createDefaultState() {
        // No menu options are set here, unlike the windmill's own settings.
        return new BodySettings();
    }
    
}
