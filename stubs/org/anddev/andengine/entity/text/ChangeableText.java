// Stand-in for the engine's org.anddev.andengine.entity.text.ChangeableText, written from the game's
// callers: a text shape of at most pMaxCharacters characters, sized by its font.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Shape {
    private final Font mFont;
    private final int mMaxCharacters;
    private String mText;

    public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pMaxCharacters) {
        // Height is fixed at one font line height however many lines pText holds, and setText
        // never changes it; the engine's text sizes each newline-separated line and grows with
        // their count.
        super(pX, pY, width(pFont, clip(pText, pMaxCharacters)), pFont == null ? 0 : pFont.getLineHeight());
        mFont = pFont;
        mMaxCharacters = pMaxCharacters;
        mText = clip(pText, pMaxCharacters);
    }

    public String getText() {
        return mText;
    }

    public void setText(final String pText) {
        mText = clip(pText, mMaxCharacters);
        mWidth = width(mFont, mText);
    }

    private static String clip(final String pText, final int pMaxCharacters) {
        return pText.length() > pMaxCharacters ? pText.substring(0, pMaxCharacters) : pText;
    }

    private static float width(final Font pFont, final String pText) {
        return pFont == null ? 0 : pFont.getStringWidth(pText);
    }
}
