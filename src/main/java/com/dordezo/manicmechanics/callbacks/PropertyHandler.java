/*
 * Callback pair that collects and applies properties on a ContactInfo record.
 */
package com.dordezo.manicmechanics.callbacks;

import com.dordezo.manicmechanics.physics.ContactInfo;

public interface PropertyHandler {
	public void applyProperties(final ContactInfo ci);
	public void collectProperties(final ContactInfo ci);
}
