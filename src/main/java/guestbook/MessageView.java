/*
 * Row showing one guestbook message: the author's name, the message text, an avatar once loaded,
 * and a divider along the bottom edge. The constructor lays out the text. The avatar sprite stays
 * null until loadAvatar renders it, and draw skips it until then. A touch hands the author to the
 * callback or opens their profile.
 */
package guestbook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import app.data.Action;
import graphics.Sprite;
import graphics.TextBox;
import graphics.TextLabel;
import app.overlay.Screen;
import app.overlay.Widget;
import sound.SoundEffects;

public class MessageView extends Widget {
	
	private GuestbookMessage message;
	private Action callback;
	
	private TextLabel nameText;
	private TextBox bodyText;
	
	private Sprite picture;
	private Paint linePaint;

	public MessageView(Screen parent, GuestbookMessage message, Action callback) {
		super(parent, 440, 100);
		this.message = message;
		this.callback = callback;
		
		nameText = new TextLabel(message.author.gameName, 28, Color.WHITE, 6, Color.BLACK, screen.app.font);
		// Name and body start 110 scale units in, leaving room for the avatar. The body wraps at
		// 300 units and sits 10 units below the name's y.
		nameText.setPosition(110 * scale, 25 * scale);
		
		String text = GuestbookMessage.buildText(message.messageType, message.recipient, screen.app);
		
		bodyText = new TextBox(text, 300 * scale, Layout.Alignment.ALIGN_NORMAL, 30, Color.WHITE, 4, Color.BLACK, screen.app.font);
		bodyText.setPosition(nameText.x, nameText.y + 10 * scale);
		
		linePaint = new Paint();
		linePaint.setColor(0xff333333);
	}

	@Override
	public void draw(Canvas g) {
		if(picture != null) picture.draw(g);
		
		nameText.draw(g);
		bodyText.draw(g);
		
		g.drawLine(0, height, width, height, linePaint);
	}

	@Override
	public void onTouch(float x, float y) {
		// Authors with showBackground set do not react to touches, and no click sound plays for
		// them.
		if(!message.author.showBackground) {
			app.soundController.playSound(SoundEffects.clickSound);
			// When a callback is given, it takes the author instead of a profile being opened. The
			// profile is looked up by the author's level.
			if(callback != null) callback.onSelect(message.author);
			else app.session.openProfile(message.author.level);
		}
	}

	@Override
	public void update(double dt) {
		
	}
	
	/**
	 * Screens call this off the UI thread. The avatar renders at the widget's height, centred 50 scale
	 * units in from the top left.
	 */
	public void loadAvatar() {
		Bitmap bitmap = message.author.render(height);
		
		// A null render leaves the current picture, if any, in place.
		if(bitmap != null) {
			picture = new Sprite(bitmap);
			picture.setCenter(50 * scale, 50 * scale);
		}
	}

}
