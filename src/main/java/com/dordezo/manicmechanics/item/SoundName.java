/*
 * Keys for collision sounds; SoundPlayer maps each constant to an .ogg asset and caches the loaded
 * Sound under it.
 */
package com.dordezo.manicmechanics.item;

public enum SoundName {
    baseball,
    basketball1,
    basketball2,
    bowling,
    carton1,
    carton2,
    metal1,
    metal2,
    tennis1,
    tennis2,
    wood1,
    wood2,
    bowlingPin,
    balloonPop,
    balloon1,
    balloon2,
    hammer1,
    hammer2,
    bucket1,
    bucket2,
    hit,
    weight1,
    weight2
}
