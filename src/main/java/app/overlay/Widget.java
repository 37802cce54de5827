/*
 * Abstract base for items listed in a Screen. It copies the screen's app, state and view
 * references and converts the base size into pixels using App.scaleX. Subclasses supply touch,
 * update and draw; onOpen and onClose are optional hooks.
 */
package app.overlay;

import android.graphics.Canvas;

import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public abstract class Widget {
	
	protected float scale;
	public float width, height;
	public float posX, posY;
	protected GameState state;
	protected App app;
	protected AppView view;
	public Screen screen;

	public Widget(Screen _screen, float _width, float _height){
		screen = _screen;
		app = screen.app;
		state = screen.state;
		view = screen.view;
		scale = App.scaleX;
		// Sizes are given in base units: 440 with scaleX 1.5 becomes 660 pixels.
		width = _width * scale;
		height = _height * scale;
	}
	
	public void onOpen(){}
	
	public abstract void onTouch(float px, float py);
	
	public void onClose(){}
	
	public abstract void update(double dt);
	
	public abstract void draw(Canvas c);

}
