/*
 * A scrolling list popup: createItems supplies the widgets, layoutItems places them in rows
 * between listTop and listBottom, and scrollOffset shifts the whole list while drawing and
 * tapping. layout() computes the list band from the popup's edges and lays the rows out again
 * whenever widgets exist; adding or removing a widget lays them out at once. Taps and drawing read
 * the same posX, posY and scrollOffset, so a widget is hit where it is drawn.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import app.state.GameState;
import app.util2.AppUtils;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import graphics.Sprite;
import graphics.TextLabel;

import sound.SoundEffects;

/**
 * Popup with a title bar and a scrolling list of widgets. Subclasses make the widgets in
 * createItems, which runs on the first show.
 */
public abstract class Screen extends Popup {
	
	protected ArrayList<Widget> widgets;
	/**
	 * Kept equal to widgets.size() by every method that changes the list.
	 */
	protected int widgetCount;
	protected TextLabel titleLabel;
	// back icon of the title bar; a tap in it returns to the parent
	protected Sprite touchArea;
	// extra space below the title and above the list, space kept free below the list
	protected float headerHeight, barHeight;
	protected float scrollOffset;
	// set once the user left the screen through the back icon
	protected boolean closing;
	private float listTop, listBottom, contentHeight;

	public Screen(App _app, GameState _state, AppView v, Popup p, boolean isModal, String title){
		super(_app, _state, v, p, isModal);
		titleLabel = new TextLabel(title, 40, Color.WHITE, 6, Color.BLACK, app.font, 300*scale);
		titleLabel.setAlign(Paint.Align.CENTER);
		touchArea = new Sprite(AppUtils.loadAssetBitmap("dialog/back.png"));
	}
	
	protected abstract ArrayList<Widget> createItems();
	
	/**
	 * The widgets are made on the first show only. Every show lets them load their images again,
	 * which dismiss let go.
	 */
	@Override
	public void show(){
		if(widgets == null)
			rebuildItems();
		for(int i = 0; i < widgets.size(); i++)
			widgets.get(i).onClose();
		super.show();
	}
	
	@Override
	public void dismiss(){
		if(widgets != null)
			for(int i = 0; i < widgets.size(); i++)
				widgets.get(i).onOpen();
		super.dismiss();
	}
	
	// called when the user leaves the screen through the back icon
	public void onStop(){}
	
	protected void rebuildItems(){
		widgets = createItems();
		widgetCount = widgets.size();
		layoutItems();
	}
	
	public void addWidget(Widget w){
		addWidget(w, widgets.size());
	}
	
	public void addWidget(Widget w, int index){
		widgets.add(index, w);
		widgetCount = widgets.size();
		layoutItems();
	}
	
	protected void removeWidget(int index){
		widgets.remove(index);
		widgetCount = widgets.size();
		layoutItems();
	}
	
	@Override
	public void layout(){
		super.layout();
		// The title bar is 80 scaled units high. At scale 1 with headerHeight 0 the list starts
		// 80 below the top.
		listTop = top + 80*scale + headerHeight;
		listBottom = bottom - barHeight;
		titleLabel.setPosition(centerX, top + 55*scale);
		touchArea.setPosition(left + margin, top + gap);
		if(widgets != null)
			layoutItems();
	}
	
	/**
	 * Rows are filled left to right within the margins. Tiles of one size share the free width:
	 * in 450 units three 143 wide tiles leave 10.5 between them and the next row, two 215 wide
	 * ones 20. A widget too wide for two per row is centred on its own row.
	 */
	private void layoutItems(){
		float w = right - left - 2*margin;
		float x = 0, y = 0, rowHeight = 0, space = 0;
		for(int i = 0; i < widgets.size(); i++){
			Widget item = widgets.get(i);
			// A widget never wraps when it starts a row; the extra 1 unit absorbs float rounding,
			// so a row that fills w exactly stays on one line.
			if(x > 0 && x + item.width > w + 1){
				x = 0;
				// The row gap is the space worked out for the last widget of the row just ended.
				y += rowHeight + space;
				rowHeight = 0;
			}
			// The 0.01 keeps a width that divides w exactly from rounding down to one fewer per
			// row.
			int n = (int)(w/item.width + 0.01f);
			space = n > 1 ? (w - n*item.width)/(n - 1) : 0;
			item.posX = left + margin + (n > 1 ? x : (w - item.width)/2);
			item.posY = listTop + y;
			x += n > 1 ? item.width + space : w;
			rowHeight = Math.max(rowHeight, item.height);
		}
		contentHeight = y + rowHeight;
		// Clamps the current offset again, since the content height may have shrunk.
		scroll(0);
	}
	
	// keeps the list between its first row at the top and its last row at the bottom
	private void scroll(float dy){
		// With a 600 high band and 1000 of content the offset stays between -400 and 0; content
		// shorter than the band always sits at 0.
		scrollOffset = Math.max(Math.min(scrollOffset + dy, 0), Math.min(listBottom - listTop - contentHeight, 0));
	}

	@Override
	public void onShow(){}

	@Override
	public void update(double t){
		if(widgets != null)
			for(int i = 0; i < widgets.size(); i++)
				widgets.get(i).update(t);
	}

	/**
	 * The back icon is there on modal screens and on screens with a parent. A widget gets the
	 * tap in its own coordinates, 0,0 being its top left corner.
	 */
	@Override
	public boolean onTap(float px, float py){
		if((modal || parent != null) && touchArea.contains(px, py, false)){
			app.soundController.playSound(SoundEffects.clickSound);
			// Set before onStop, so an override can already see it.
			closing = true;
			onStop();
			if(parent != null)
				view.setOverlay(parent);
			else
				view.clearOverlay();
			return true;
		}
		// Taps above or below the list band never reach a widget, even one scrolled under the
		// title or the bar.
		if(widgets == null || py < listTop || py > listBottom)
			return false;
		for(int i = 0; i < widgets.size(); i++){
			Widget item = widgets.get(i);
			// The tap's y taken out of the scroll and made relative to the widget's top.
			float y = py - scrollOffset - item.posY;
			// The first widget whose box holds the tap takes it.
			if(px >= item.posX && px <= item.posX + item.width && y >= 0 && y <= item.height){
				item.onTouch(px - item.posX, y);
				return true;
			}
		}
		return false;
	}

	// a screen that doesn't hold the finger (not modal) is scrolled by a fling
	@Override
	public void onDrag(float dx, float dy, float cx, float cy){
		if(!modal)
			scroll(cy - dy);
	}

	// the list follows the finger while it moves
	@Override
	public void onRelease(float px, float py){
		scroll(py - lastY);
		lastY = py;
	}

	@Override
	public void draw(Canvas c){
		super.draw(c);
		titleLabel.draw(c);
		if(modal || parent != null)
			touchArea.draw(c);
		if(widgets == null)
			return;
		c.save();
		// Clipping keeps rows that are partly scrolled out from drawing over the title bar or the
		// space below the list.
		c.clipRect(left, listTop, right, listBottom);
		for(int i = 0; i < widgets.size(); i++){
			Widget item = widgets.get(i);
			float y = item.posY + scrollOffset;
			// Rows wholly outside the band are skipped.
			if(y + item.height < listTop || y > listBottom)
				continue;
			c.save();
			c.translate(item.posX, y);
			item.draw(c);
			c.restore();
		}
		c.restore();
	}

}
