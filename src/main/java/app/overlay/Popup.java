/*
 * Base class for overlays shown over an AppView. It holds the app, state and view it belongs to,
 * an optional parent popup, and spacing values derived from App.scaleX. layout sets the bounds
 * that contains tests and that draw dims when the popup is modal. Subclasses implement the input
 * and update callbacks. dismiss only informs a registered listener; it does not hide the popup.
 */
package app.overlay;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public abstract class Popup {
	
	protected boolean visible;
	public App app;
	public GameState state;
	public AppView view;
	public Popup parent;
	public boolean modal;
	public AssetManager assets;
	protected float offset, margin, scale;
	protected float gap;
	protected float left, right, centerX;
	protected float top, centerY, bottom;
	protected float lastX, lastY;
	private Paint fillPaint;
	public boolean enabled;
	private DismissListener dismissListener;

	public Popup(App _app, GameState _state, AppView v, Popup p, boolean isModal){
		app = _app;
		state = _state;
		view = v;
		parent = p;
		modal = isModal;
		enabled = true;
		// Scale is read once here, so gap and margin are fixed for the popup's life: with scaleX
		// 2, gap is 20 and margin 30.
		assets = app.getAssets();
		scale = App.scaleX;
		offset = 0*scale;
		gap = 10*scale;
		margin = 15*scale;
		fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		// Translucent white, alpha 220 of 255, used to wash out what lies behind a modal popup.
		fillPaint.setAlpha(220);
	}
	
	/**
	 * A hit also records the point in lastX and lastY, so subclasses can read the last touch that
	 * landed inside. A miss leaves them unchanged. Edges count as inside.
	 */
	public final boolean contains(float x, float y){
		if(x >= left && x <= right && y >= top && y <= bottom){
			lastX = x;
			lastY = y;
			return true;
		}
		return false;
	}
	
	public void show(){
		visible = true;
	}
	
	public abstract void onShow();
	
	public abstract void update(double dt);
	
	/**
	 * Does not clear visible or remove the overlay; with no listener set this does nothing.
	 */
	public void dismiss(){
		if(dismissListener != null)
			dismissListener.onDismiss();
	}

	public void onBack(){}
	
	public abstract boolean onTap(float px, float py);
	
	public abstract void onDrag(float dx, float dy, float cx, float cy);
	
	public abstract void onRelease(float px, float py);
	
	public void onLayout(){}
	
	/**
	 * Default bounds fill the view below the top bar. With width 720, height 1280 and a 100-pixel
	 * bar shown: left 0, right 720, centerX 360, top 100, bottom 1280, centerY 690.
	 */
	public void layout(){
		left = 0;
		right = view.width - left;
		centerX = left + (right - left)/2;
		top = view.isShowingTopBar() ? view.topBarHeight : 0;
		bottom = view.height;
		centerY = top + (bottom - top)/2;
	}
	
	// modal popups dim the area behind them
	public void draw(Canvas c){
		if(modal)
			c.drawRect(left, top, right, bottom, fillPaint);
	}
	
	public void setDismissListener(DismissListener l){
		dismissListener = l;
	}
	
	public static interface DismissListener {
		public void onDismiss();
	}
	
}
