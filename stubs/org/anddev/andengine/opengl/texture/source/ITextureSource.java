// Stand-in for the engine's org.anddev.andengine.opengl.texture.source.ITextureSource, written from the game's callers.
package org.anddev.andengine.opengl.texture.source;

public interface ITextureSource {
    int getWidth();

    int getHeight();

    ITextureSource clone();
}
