/*
 * Holds one rope attachment point of an item: its scene position, the rope attached there and an
 * optional indicator sprite. attach and detach change that state and then refresh the sprite.
 * refreshSprite reads the state through isAttached, so subclasses can widen what counts as
 * attached.
 */
package com.dordezo.manicmechanics.items2;

import com.dordezo.manicmechanics.item.ItemSprite;

import org.anddev.andengine.entity.sprite.TiledSprite;

public class RopeAnchor {
	
	public float anchorX, anchorY;
	private TiledSprite sprite = null;
	public RopeItem rope = null;
	protected boolean attached = false;
	public boolean enabled = true;
	
	public final ItemSprite owner;
	public final int index;
	
	public RopeAnchor(final ItemSprite owner, final int index, final boolean enabled) {
		super();
		this.owner = owner;
		this.index = index;
		this.enabled = enabled;
	}

	public boolean isAttached()
	{
		return this.attached;
	}
	public void attach(final RopeItem r)
	{
		this.attached = true;
		this.rope = r;
		this.refreshSprite();
	}
	public void detach()
	{
		this.attached = false;
		this.rope = null;
		this.refreshSprite();
	}
	
	public final TiledSprite getSprite()
	{
		return this.sprite;
	}
	public final void setSprite(TiledSprite sprite)
	{
		this.sprite = sprite;
		// Refreshes right away so that a newly set sprite matches the current state.
		this.refreshSprite();
	}
	
	protected final void refreshSprite()
	{
		if (this.sprite != null) {
			// When attached, shows tile 1 at 70% alpha; otherwise shows tile 0 fully opaque.
			// Without a sprite, nothing happens.
			if (this.isAttached()) {
				this.sprite.setCurrentTileIndex(1);
				this.sprite.setAlpha(0.7f);
			} else {
				this.sprite.setCurrentTileIndex(0);
				this.sprite.setAlpha(1f);
			}
		}
	}
}
