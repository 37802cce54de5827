/*
 * Eye colour choice drawn as a colour rectangle with the colour's localized name centred on it.
 * Touching it stores the option as the selected eye colour, applies it to the character's limbs
 * and closes the overlay.
 */
package eyes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.eyes.EyeColorOption;
import app.overlay.ColorRectItem;
import app.overlay.Screen;
import graphics.TextLabel;
import physics.Character;
import sound.SoundEffects;

public class EyeColorItem extends ColorRectItem {
	
	private TextLabel label;
	private EyeColorOption eyeColor;
	private Character pou;
	
    public EyeColorItem(Screen screen, EyeColorOption eyeColor, Character pou) {
        // Subtracting 0x1000000 lowers the alpha byte by one, so an opaque 0xFF alpha becomes
        // 0xFE.
        super(screen, 215, 170, eyeColor.getEyeColor().getEyeColor() - 0x1000000, true);
        
        this.eyeColor = eyeColor;
        this.pou = pou;
        label = new TextLabel(eyeColor.getEyeColor().getLocalizedName(), 25f, Color.WHITE, 5f, Color.BLACK, screen.app.font);
        label.setAlign(Paint.Align.CENTER);
        label.setPosition(width/2f, height/2f + 10*scale);
    }
    
    @Override
	public void draw(Canvas canvas) {
    	super.draw(canvas);
    	label.draw(canvas);
    }

    @Override
	public void onTouch(float x, float y) {
    	app.soundController.playSound(SoundEffects.clickSound);
        
        state.eyeColors.selected = eyeColor;
        
        pou.limbs.setEyeColor(eyeColor);
        view.clearOverlay();
    }
}
