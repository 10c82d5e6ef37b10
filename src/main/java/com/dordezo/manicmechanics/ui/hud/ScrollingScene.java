/*
 * Runs a scrolling item list on HUD raw layers: the background on layer 0, items on layer 1, the
 * hole-cut block sprite and the two scroll buttons on layer 3. Dragging the background moves the
 * items directly; otherwise updateScroll, driven each frame by the camera callback, moves them
 * toward the target in savedX/savedY at a fixed top speed. The scroll buttons set a target far
 * past the content, so eased scrolling runs until scrollBy's limits stop it or the pointer lifts.
 * Dragging an item takes one unit from the list, forwards the drag to touchListener, and on
 * release puts it back at the slot under the drop point.
 */
package com.dordezo.manicmechanics.ui.hud;

import com.dordezo.manicmechanics.camera.GameCamera;
import com.dordezo.manicmechanics.item.ItemSprite;
import com.dordezo.manicmechanics.hud.HudItemSprite;
import com.dordezo.manicmechanics.sprites.ConnectorController;
import com.dordezo.manicmechanics.ui.HoleSprite;
import com.dordezo.manicmechanics.buttons.PressButton;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Callback;

public final class ScrollingScene {
	public final float viewWidth;
    public final float viewHeight;
    public final boolean horizontal;
    public final float padding;
    public final float margin;
    public final BaseGameActivity activity;
    public final ArrayList<HudItemSprite> items; 
    /**
     * Maps an item's type to its sprite, so adding a type that is already shown raises its
     * quantity instead of listing it twice.
     */
    public final Hashtable itemsByName;
    private float originX;
    private float originY;
    /**
     * Scroll target: while no background drag is active, updateScroll moves pressX/pressY toward
     * these values, and saveScrollPosition copies press into saved to stop the movement.
     */
    public float savedX;
    public float savedY;
    /**
     * Current scroll reference: the last touch position during a background drag, otherwise a
     * position that scrollBy advances by each applied shift.
     */
    public float pressX;
    public float pressY;
    /**
     * Starts at padding when the first item is added and moves with every scroll shift; scrollBy
     * treats it as the first item's offset from originY when limiting downward scrolling.
     */
    public float extraSpace;
    /**
     * Eased scroll speed in pixels per second; the constructor sets it to half the view height,
     * for example 175 for a 350-high view.
     */
    private float flingFactor;
    /**
     * Sum of item heights plus padding, which equals the last item's bottom edge minus originY
     * when items are appended in order; it also moves with every scroll shift.
     */
    public float contentLength;
    /**
     * When true, list items cannot be picked up; scrolling still works.
     */
    public boolean locked;
    public boolean scrollable;
    
    private Sprite bgSprite;
    private Sprite blockSprite;
    private PressButton upButton;
    private PressButton downButton;
    private Callback itemCallback;
    /**
     * Receives the down, move and up events of an item drag, with the touched area and its local
     * coordinates.
     */
    public IOnAreaTouchListener touchListener;
    
    /**
     * Pointer IDs of the active background drag, item drag and scroll-button press; -1 means none,
     * and each kind accepts one pointer at a time.
     */
    private int bgPointerId = -1;
    public int itemPointerId = -1;
    public int buttonPointerId = -1;
    
    private LevelHud hud;
    /**
     * The list item being dragged, from press until release or reset; sceneItem is what
     * putItemBack later notifies and stops, and a new item press clears it.
     */
    public HudItemSprite selectedItem = null;
	public ItemSprite sceneItem = null;
 
    public ScrollingScene(final BaseGameActivity activity, final LevelHud hud, final float originX, final float originY, final float width, final float height, final boolean horizontal, final float padding, final float margin) {
        this.flingFactor = 10;
        this.locked = false;
        this.scrollable = false;
        
        this.bgSprite = null;
        this.blockSprite = null;
        this.upButton = null;
        this.downButton = null;
        this.buttonPointerId = -1;
        
        this.activity = activity;
        this.hud = hud;
        this.originX = 0;//originX is always 0
        this.originY = originY;
        this.extraSpace = 0;
        this.contentLength = 0;
        this.viewWidth = width;
        this.viewHeight = height;
        this.horizontal = false;//horizontal is always false
        this.flingFactor = !this.horizontal ? this.viewHeight / 2 : this.viewWidth / 2;
        this.padding = padding;
        this.margin = margin;
        this.items = new ArrayList<HudItemSprite>();
        this.itemsByName = new Hashtable<Object, HudItemSprite>();
        
        // Called on each item press to decrease that item's quantity.
        this.itemCallback = new ItemReleaseCallback(this);
    }
    
    /**
     * Only a GameCamera drives updateScroll; with any other camera the list moves only while it is
     * dragged.
     */
    public final void bindCamera(final Camera camera) {
        if (camera instanceof GameCamera) {
            ((GameCamera) camera).setUpdateCallback(new ScrollValueCallback(this));
        }
    }
    
    public final void updateScroll(final float seconds) {
        // At 60 frames per second with flingFactor 175, seconds is about 0.0167, so the step is
        // about 2.9 pixels.
        final float step = flingFactor * seconds;
        
        // Eased movement pauses while a background drag is active, since the drag moves the items
        // itself.
        if (bgPointerId == -1) {
            if (!horizontal) {
                if (savedY != pressY) {
                    // The gap savedY - pressY closes by at most one step per frame, and once it is
                    // within a step the rest is applied at once: with savedY 100, pressY 95 and
                    // step 2.9, two frames move 2.9 and then 2.1. scrollBy adds each applied shift
                    // to pressY, which is what closes the gap.
                    if (savedY - pressY > step) {
                        scrollBy(0, step);
                    }
                    else if (savedY - pressY < -step) {
                        scrollBy(0, -step);
                    }
                    else {
                        scrollBy(0, savedY - pressY);
                    }
                }
            }
            else if (horizontal) {
                if (savedX != pressX) {
                    if (savedX - pressX > step) {
                        scrollBy(step, 0);
                    }
                    else if (savedX - pressX < -step) {
                        scrollBy(-step, 0);
                    }
                    else {
                        scrollBy(savedX - pressX, 0);
                    }
                }
            }
        }
    }
    
    /**
     * Raw HUD layers, unlike the offset UI layers that HudControls uses.
     */
    public final ILayer getLayer(final int layer) {
        return hud.getRawLayer(layer);
    }
    
    private void registerArea(final ITouchArea area, final int layer) {
        hud.getRawLayer(layer).registerTouchArea(area);
    }
    
    /**
     * The background is registered on layer 0 so that a press reaching it starts a scroll drag.
     */
    public final void setBackground(final float x, final float y, final float width, final float height, final TextureRegion texture) {
        final Sprite sprite = new Sprite(x, y, texture);
        sprite.setHeight(height);
        sprite.setWidth(width);
        getLayer(0).addEntity(sprite);
        bgSprite = sprite;
        registerArea(bgSprite, 0);
    }
    
    /**
     * The block sprite is a touch area on layer 3 that swallows presses outside its hole.
     */
    public final void setBlockSprite(final HoleSprite blockSprite) {
        getLayer(3).addEntity(blockSprite);
        this.blockSprite = blockSprite;
        registerArea(this.blockSprite, 3);
    }
    
    public final void setUpButton(final PressButton button) {
        getLayer(3).addEntity(button);
        upButton = button;
        registerArea(button, 3);
    }
    
    public final void setDownButton(final PressButton button) {
        getLayer(3).addEntity(button);
        downButton = button;
        registerArea(button, 3);
    }
    
    /**
     * Appends at the end of the list, or raises the quantity if the type is already listed.
     */
    public final void addItem(final HudItemSprite item) {
        insertItem(item, items.size());
    }
    
    private void insertItem(final HudItemSprite item, final int insertAt) {
        // Adding an item whose type is already listed only increments the quantity of the
        // existing sprite; it does not add a second entry.
        final HudItemSprite itemSprite = (itemsByName != null && item != null) ? (HudItemSprite) itemsByName.get(item.type) : null;
        if (itemSprite != null) {
            itemSprite.increaseQuantity();
        }
        else {
            item.setQuantityToOne(insertAt);
            if (!horizontal) {
                // Items wider than the view minus both margins are scaled down to fit: with view
                // width 128, margin 20 and item width 110, scale is 88 / 110 = 0.8. It never
                // enlarges an item, nor raises a scale that is already smaller.
                final float scale = (viewWidth - margin * 2) / item.getWidthScaled();
                if ((scale < 1) & (scale < item.getScaleX())) {
                    item.setScaleCenter(0, 0);
                    item.setScale(scale);
                }
                // Items at and after the slot move down by the new item's height plus padding
                // before it is placed: with items at y 90 (height 50) and 165, padding 25,
                // inserting a 40-high item at index 1 moves the second item to 230 and places the
                // new one at 90 + 50 + 25 = 165.
                for (int i = insertAt; i < items.size(); i++) {
                    final HudItemSprite existingItem = items.get(i);
                    existingItem.setPosition(existingItem.getX(), existingItem.getY() + item.getHeightScaled() + padding);
                }
                float positionY;
                if (items.isEmpty()) {
                    positionY = originY + padding;
                }
                else if (insertAt == 0) {
                    // Inserting at the front places the item one padding above the current first
                    // item.
                    positionY = items.get(insertAt).getY() - item.getHeightScaled() - padding;
                }
                else {
                    final float sy = items.get(insertAt - 1).getY();
                    final float sh = items.get(insertAt - 1).getHeightScaled();
                    positionY = sy + sh + padding;
                }
                // Horizontally centred within the view width.
                item.setPosition(originX + (viewWidth - item.getWidthScaled()) / 2, positionY);
                items.add(insertAt, item);
                itemsByName.put(item.type, item);
                // contentLength grows by the new item's height plus padding; quantity increases
                // leave it unchanged.
                contentLength = contentLength + item.getHeightScaled() + padding;
            }
            else if (horizontal) {
                final float scale = (viewHeight - margin * 2) / item.getHeightScaled();
                if (scale < 1) {
                    item.setScaleCenter(0, 0);
                    item.setScale(scale);
                }
                for (int i = insertAt; i < items.size(); i++) {
                    final HudItemSprite existingItem = items.get(i);
                    existingItem.setPosition(existingItem.getX() + item.getWidthScaled() + padding, existingItem.getY());
                }
                float positionX;
                if (items.isEmpty()) {
                    positionX = originX + padding;
                }
                else if (insertAt == 0) {
                    positionX = items.get(insertAt).getX() - item.getWidthScaled() - padding;
                }
                else {
                    final float sx = items.get(insertAt - 1).getX();
                    final float sw = items.get(insertAt - 1).getWidthScaled();
                    positionX = sx + sw + padding;
                }
                item.setPosition(positionX, originY + (viewHeight - item.getHeightScaled()) / 2);
                items.add(insertAt, item);
                itemsByName.put(item.type, item);
                contentLength = contentLength + item.getWidthScaled() + padding;
            }
            // The padding before the first item is counted once in extraSpace.
            if (items.size() == 1) {
                extraSpace += padding;
            }
            // Items are both drawn and touchable on layer 1.
            registerArea(item, 1);
            getLayer(1).addEntity(item);
        }
    }
    
    /**
     * The touch area is dropped at once so no further presses hit the shape; the entity itself is
     * removed later on the update thread.
     */
    public final void removeShape(final Shape shape) {
        hud.getRawLayer(1).unregisterTouchArea(shape);
        activity.runOnUpdateThread(new RemoveShapeRunnable(this, shape));
    }
    
    /**
     * Shifts all items by dy (dx is ignored in the vertical layout), after limiting dy so the
     * content cannot leave the strip.
     */
    public final void scrollBy(float dx, float dy) {
        if (!items.isEmpty()) {
            if (horizontal) dy = dx;
            if (dy < 0) {
                // Upward limit: contentLength after the shift must stay at least padding plus the
                // last item's height, so the last item stops with its top at originY + padding.
                // With contentLength 400, padding 25 and a 50-high last item, dy can go no lower
                // than -325.
                dy = Math.max(dy, -contentLength + padding + (items.isEmpty() ? 0 : items.get(items.size() - 1).getHeightScaled()));
            }
            else if (dy > 0) {
                // Downward limit: extraSpace after the shift may reach at most viewHeight -
                // padding - first item height, so the first item stops near the bottom of the
                // view. With viewHeight 350, padding 25, a 50-high first item and extraSpace 25,
                // dy is capped at 250.
                dy = Math.min(dy, viewHeight - extraSpace - padding - (items.isEmpty() ? 0 : items.get(0).getHeightScaled()));
            }
            if (dy != 0) {
                if (!horizontal) {
                    for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
                        final HudItemSprite item = (HudItemSprite) iterator.next();
                        item.setPosition(item.getX(), item.getY() + dy);
                    }
                    // pressY is advanced only outside a background drag, so eased scrolling can
                    // measure its progress; during a drag onTouch sets pressY to the finger
                    // instead.
                    if (bgPointerId == -1) {
                        pressY += dy;
                    }
                }
                else if (horizontal) {
                    for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
                        final HudItemSprite item = (HudItemSprite) iterator.next();
                        item.setPosition(item.getX() + dy, item.getY());
                    }
                    if (bgPointerId == -1) {
                        pressX += dy;
                    }
                }
                // Both tracked extents shift with the content so the next limits are computed from
                // the new positions.
                contentLength += dy;
                extraSpace += dy;
            }
        }
    }
    
    /**
     * Saving first stops any eased or button-driven scrolling, and both scroll buttons are
     * released whichever pointer ended.
     */
    public final void resetPointer(final int touchId) {
        saveScrollPosition();
        releaseButtons();
        if (touchId == bgPointerId) {
            bgPointerId = -1;
        }
        else if (touchId == buttonPointerId) {
            buttonPointerId = -1;
        }
        else if (touchId == itemPointerId) {
        	// A dragged item whose pointer is reset is removed rather than put back; this requires
        	// selectedItem to be set while itemPointerId holds a pointer.
        	selectedItem.removeItem();
        	selectedItem = null;
        	sceneItem = null;
        	itemPointerId = -1;
        }
    }
    
    /**
     * Finds the slot under the drop point and reinserts the item there, after notifying and
     * stopping any scene item tied to the drag.
     */
    public final void putItemBack(final ItemSprite itemSprite, final HudItemSprite item, final TouchEvent event, final ITouchArea touchArea) {
        if (sceneItem != null) {
        	sceneItem.notifyMoved(ConnectorController.ZERO);
        	sceneItem = null;
        }
        if (itemSprite != null) itemSprite.onStop();
        float touchPosition;
        if (!horizontal) {
            touchPosition = event.getY();
        }
        else {
            touchPosition = event.getX();
        }
        // positionAt counts the items whose midpoint lies above the drop point: with midpoints
        // 115, 190 and 265 and a drop at y 200, it is 2.
        int positionAt = 0;
        for (int i = 0; i < items.size(); i++) {
            final HudItemSprite testItem = items.get(i);
            float testItemPosition;
            if (!horizontal) {
                testItemPosition = testItem.getY() + testItem.getHeightScaled() / 2;
            }
            else {
                testItemPosition = testItem.getX() + testItem.getWidthScaled() / 2;
            }
            if (touchPosition > testItemPosition) {
                positionAt = i + 1;
            }
        }
        // If the dropped item is still listed before that slot, its own midpoint was counted, so
        // the slot is lowered by one: in the example, an item at index 0 goes back to index 1.
        if (items.contains(item) && items.indexOf(item) < positionAt) {
            positionAt--;
        }
        item.removeItem();
        insertItem(item, positionAt);
    }
    
    private void releaseButtons() {
        if (upButton != null) upButton.releaseAction();
        if (downButton != null) downButton.releaseAction();
    }
    
    /**
     * Setting the target equal to the current position makes updateScroll do nothing until a new
     * target is set.
     */
    public final void saveScrollPosition() {
        savedX = pressX;
        savedY = pressY;
    }
    
    /**
     * Returns true when the event belongs to the strip; false lets LevelHud report it as
     * unhandled.
     */
    public final boolean onTouch(final TouchEvent event, final ITouchArea touchArea, final float touchAreaLocalX, final float touchAreaLocalY) {
        if (event.getAction() == TouchEvent.ACTION_DOWN) {
            // Presses on the block sprite outside its hole are consumed so nothing beneath reacts.
            if (touchArea == blockSprite) {
                return true;
            }
            // A background press starts a drag only if none is active; a second finger on the
            // background is ignored.
            if (touchArea == bgSprite && bgPointerId == -1) {
                bgPointerId = event.getPointerID();
                pressX = event.getX();
                pressY = event.getY();
                return true;
            }
            // Starting from pressY 0, the target lies beyond contentLength by twice the view
            // height, so updateScroll keeps shifting items down one step per frame until the
            // downward limit or the release.
            if (touchArea == upButton && buttonPointerId == -1) {
                buttonPointerId = event.getPointerID();
                pressX = 0;
                pressY = 0;
                savedX = contentLength - extraSpace + viewWidth * 2;
                savedY = contentLength - extraSpace + viewHeight * 2;
                return true;
            }
            // The mirror case: pressY starts past contentLength and the target lies far below it,
            // so items shift up each frame until the upward limit or the release.
            if (touchArea == downButton && buttonPointerId == -1) {
                buttonPointerId = event.getPointerID();
                pressX = contentLength + viewWidth;
                pressY = contentLength + viewHeight;
                savedX = extraSpace - contentLength - viewWidth * 2;
                savedY = extraSpace - contentLength - viewHeight * 2;
                return true;
            }
            // An item press is accepted only for a listed HudItemSprite, while no item drag is
            // active and the list is not locked.
            if (touchArea != blockSprite && itemPointerId == -1) {
                if (!(touchArea instanceof HudItemSprite)) {
                	return false;
                }
                final HudItemSprite item = (HudItemSprite) touchArea;
                if (!items.contains(item)) {
                    return false;
                }
                if (locked) {
                	return false;
                }
                itemPointerId = event.getPointerID();
                sceneItem = null;
                selectedItem = item;
                // Taking the item decreases its quantity before the listener sees the press.
                itemCallback.onCallback(selectedItem);
                if (touchListener != null) {
                	touchListener.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY);
                }                
                return true;
            }
        }
        else if (event.getAction() == TouchEvent.ACTION_MOVE) {
            // Only the pointer that started the background drag scrolls; the shift is the finger
            // movement since the last event, and pressY is then set to the finger because scrollBy
            // does not advance it during a drag.
            if (bgPointerId == event.getPointerID()) {
                scrollBy(event.getX() - pressX, event.getY() - pressY);
                pressX = event.getX();
                pressY = event.getY();
                return true;
            }
            // Moves of a scroll-button pointer are consumed without effect.
            if (event.getPointerID() == buttonPointerId) {
                return true;
            }
            // Moves are forwarded to the listener whenever an item drag is active and the area is
            // not the block sprite.
            if (touchArea != null && touchArea != blockSprite && itemPointerId != -1) {
                if (touchListener != null) {
                	touchListener.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY);
                }
                return true;
            }
        }
        else if (event.getAction() == TouchEvent.ACTION_UP) {
        	((GameCamera) hud.getCamera()).clearDragPointer();
        	
            // Lifting the background drag fixes the target at the current position, so the list
            // stops where the finger left it.
            if (event.getPointerID() == bgPointerId) {
                saveScrollPosition();
                bgPointerId = -1;
                releaseButtons();
                return true;
            }
            // Lifting a scroll-button pointer stops the continuous scroll that the button started.
            if (event.getPointerID() == buttonPointerId) {
				saveScrollPosition();
				buttonPointerId = -1;
				releaseButtons();
				return true;
			}
            // itemPointerId is cleared first, then the item is reinserted under the drop point,
            // and the listener gets the up event last.
            if (event.getPointerID() == itemPointerId) {
            	itemPointerId = -1;
            	// putItemBack reads sceneItem before it is cleared, and it needs selectedItem,
            	// so the selection is cleared only after this call.
            	putItemBack(sceneItem, selectedItem, event, touchArea);
            	selectedItem = null;            	
            	releaseButtons();
                if (touchListener != null) {
                	touchListener.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY);
                }                
                return true;
            }          
        }
        return false;
    }
}
