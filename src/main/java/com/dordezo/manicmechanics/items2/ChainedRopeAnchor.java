package com.dordezo.manicmechanics.items2;

import com.dordezo.manicmechanics.item.ItemSprite;

/**
 * Anchor paired with a partner; attaching either one marks both as occupied.
 */
public final class ChainedRopeAnchor extends RopeAnchor {
	
	public RopeAnchor partner = null;
	
	public ChainedRopeAnchor(ItemSprite owner, int index, boolean enabled) {
		// The enabled argument is ignored; it is always true.
		super(owner, index, true);
	}
	
	// Counts as attached when either this anchor or its partner holds a rope.
	@Override
	public final boolean isAttached()
	{
		return this.attached || (this.partner != null && this.partner.attached);
	}
	@Override
	public final void attach(final RopeItem r)
	{
		super.attach(r);
		// partner must be set before attach or detach is called, or this throws a
		// NullPointerException. It refreshes the partner so its indicator shows the shared state.
		this.partner.refreshSprite();
	}
	@Override
	public final void detach()
	{
		super.detach();
		this.partner.refreshSprite();
	}
}
