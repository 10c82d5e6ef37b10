/*
 * When a shape modifier finishes, tells the main menu to clear its moving rectangles, passing
 * false to clearMovingRectangles.
 */
package com.dordezo.manicmechanics.menus;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

final class MainMenuModifierFinishListener implements IShapeModifier.IShapeModifierListener {

	private MainMenu menu;
	
	MainMenuModifierFinishListener(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void onModifierFinished(IShapeModifier pShapeModifier, IShape pShape) {
		menu.clearMovingRectangles(false);
	}

}
