// Stand-in for the engine's org.anddev.andengine.util.IEntityMatcher, written from the game's callers.
package org.anddev.andengine.util;

import org.anddev.andengine.entity.IEntity;

public interface IEntityMatcher {
    boolean matches(IEntity pEntity);
}
