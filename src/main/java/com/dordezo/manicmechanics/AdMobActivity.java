/*
 * An empty abstract base that adds nothing to BaseGameActivity.
 */
package com.dordezo.manicmechanics;

import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class AdMobActivity
    extends BaseGameActivity
{}
