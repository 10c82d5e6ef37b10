// Stand-in for the engine's resolution-policy type (org.anddev.andengine.engine.options.resolutionpolicy), written from the game's callers.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
