/*
 * Draws one companion pet made of part bitmaps: feet, body, head and nose, each loaded from its
 * kind in a colour index. A PieceSprites instance draws the eyes at reduced scale. setPet picks
 * the colours and must come before the part setters or readState have any visible effect, since
 * loadParts does nothing without a kind. The caller drives motion with walkStep, sway and update,
 * and then draw. toJson and readState carry the colours between devices through the keys "b", "h",
 * "n" and "f".
 */
package preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.json.JSONException;
import org.json.JSONObject;

import app.ixvezo.FeetColorSlot;
import app.lorvazo.NoseColorOption;
import app.state.GameState;
import app.util2.ResistorColors;
import evverel.EvveRelItem;
import inventory.Inventory;
import me.pou.app_prem.App;
import obmelor.ObmeLorCell;
import pets.AbstractPetKind;
import pets.PetInstance;
import physics.PieceSprites;

/**
 * The companion pet as drawn outside, in the pet shops and in the games: its kind's body, head,
 * nose and feet in their colours, with eyes that wear the face items. posX is the centre and posY
 * the feet; height is the drawn height.
 */
public class PanelView {

	/**
	 * The eyes are drawn at 0.4 of the pet's scale, and lookAt divides by the same factor.
	 */
	private static final float EYE_SCALE = 0.4f;

	// The face items are tried on these eyes.
	public Inventory inventory;
	public float posX, posY, height;
	public float targetX, speed;
	private PieceSprites eyes;
	private AbstractPetKind kind;
	private int bodyColor, headColor, noseColor, feetColor;
	private Bitmap body, head, nose, feet;
	private float unit, scale;
	private Paint paint;
	private int alpha;
	private boolean visible, walking, swaying;
	private float angle, swayVelocity, stepOffset;
	private double stepTime;

	public PanelView() {
		unit = App.scaleX;
		scale = 1;
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		alpha = 255;
		visible = true;
		// The eyes read only the sleep and health flags, which a fresh copy leaves unset.
		eyes = new PieceSprites(new GameState(true));
		// The same object as eyes, so wear applied through inventory shows on the drawn pet.
		inventory = eyes;
	}

	/**
	 * Shows the pet with what it has chosen; a part with no choice gets the kind's own colour.
	 */
	public void setPet(PetInstance pet) {
		// A module with nothing selected falls back to the kind: getLevel for body, nose and feet,
		// getColor for the head.
		kind = pet.getKind();
		EvveRelItem bodyItem = pet.getCostumeModule().selected;
		bodyColor = bodyItem != null ? bodyItem.getBodyColor().getIndex() : kind.getLevel();
		ObmeLorCell headItem = pet.getBathModule().selected;
		headColor = headItem != null ? headItem.getHead().getIndex() : kind.getColor();
		NoseColorOption noseItem = pet.getWalkModule().selected;
		noseColor = noseItem != null ? noseItem.getNoseColor().getIndex() : kind.getLevel();
		FeetColorSlot feetItem = pet.getToyModule().selected;
		feetColor = feetItem != null ? feetItem.getFeetColor().getColorId() : kind.getLevel();
		// A null selection is passed through, and the eye setters treat null as "none".
		eyes.setEyeColor(pet.getHatModule().selected);
		eyes.setElrorix(pet.getBallModule().selected);
		eyes.setEyeliner(pet.getBedModule().selected);
		eyes.setEyeshadow(pet.getFoodModule().selected);
		eyes.setEyeglasses(pet.getGlassesModule().glasses);
		eyes.setMask(pet.getTrickModule().selected);
		loadParts();
	}

	// Body colour being tried on or chosen.
	public void selectItem(EvveRelItem item) {
		// A null item leaves the colour as it was.
		if (item != null) {
			bodyColor = item.getBodyColor().getIndex();
			loadParts();
		}
	}

	public void setHead(ObmeLorCell item) {
		if (item != null) {
			headColor = item.getHead().getIndex();
			loadParts();
		}
	}

	public void setNose(NoseColorOption item) {
		if (item != null) {
			noseColor = item.getNoseColor().getIndex();
			loadParts();
		}
	}

	public void setFeet(FeetColorSlot item) {
		if (item != null) {
			feetColor = item.getFeetColor().getColorId();
			loadParts();
		}
	}

	private void loadParts() {
		// Without a kind, the colour setters only store their value.
		if (kind == null)
			return;
		feet = kind.loadBitmap("feet", feetColor);
		body = kind.loadBitmap("body", bodyColor);
		head = kind.loadBitmap("head", headColor);
		nose = kind.loadBitmap("nose", noseColor);
		// The lids take the head's colour, made opaque.
		eyes.setBodyColor(0xFF000000 | ResistorColors.colorOf(headColor));
		measure();
	}

	private void measure() {
		// Without a body bitmap, the kind's width stands in for the height.
		height = body != null ? body.getHeight() * scale : kind.getWidth() * unit * scale;
	}

	/**
	 * Also the point the pet walks from, so a placed pet stands still.
	 */
	public void setPosition(float x, float y) {
		posX = x;
		posY = y;
		// walkStep stops at targetX, so setting it here keeps the pet in place.
		targetX = x;
	}

	public void setScale(float scale) {
		this.scale = scale;
		if (kind != null)
			measure();
	}

	public void setAlpha(float alpha) {
		// 0.5 gives 127; 1 gives 255, which draw treats as fully opaque.
		this.alpha = (int) (alpha * 255);
	}

	/**
	 * Turns the eyes toward a point; 0 on an axis looks straight ahead on that axis.
	 */
	public void lookAt(float x, float y) {
		// Converts a screen point into the eyes' own frame by undoing the pet scale and EYE_SCALE.
		// Rotation and the hop are not taken into account.
		float dx = x == 0 ? 0 : (x - posX) / (scale * EYE_SCALE);
		// Adds the eye height back, so a point level with the eyes gives 0. Example with scale 1,
		// unit 1 and eye height 75: y - posY = -75 gives 0.
		float dy = y == 0 ? 0 : ((y - posY) / scale + (kind != null ? kind.getSprite() * unit : 0)) / EYE_SCALE;
		eyes.lookAt(dx, dy);
	}

	/**
	 * Settles the eyes and the pose at once, as for a photo.
	 */
	public void reset() {
		// Snaps only the eyes' look; the lids keep easing.
		eyes.applyOffsets();
		swaying = false;
		angle = 0;
		stepOffset = 0;
	}

	public void startSway(boolean forward) {
		// Two degrees per update, in the sign of the direction.
		swayVelocity = forward ? 2 : -2;
		swaying = true;
	}

	public void stopSway() {
		swaying = false;
	}

	/**
	 * One step of speed toward targetX, hopping as it goes.
	 */
	public void walkStep() {
		walking = true;
		// Moves by speed but never past targetX.
		posX = Math.min(posX + speed, targetX);
		// The hop height is |sin| of the position, peaking at 8 units times scale. The peak comes
		// at posX = 31.4 units, and one hop spans about 62.8 units of travel.
		stepOffset = (float) Math.abs(Math.sin(posX / (20 * unit))) * 8 * unit * scale;
	}

	public void stopWalking() {
		walking = false;
		stepOffset = 0;
	}

	/**
	 * Skips drawing while the pet is wholly outside the given horizontal range.
	 */
	public void updateBounds(float right, int left) {
		// With no body bitmap the half-width is 0, so the pet counts as visible only while its
		// centre is in range.
		float half = (body != null ? body.getWidth() : 0) * scale / 2;
		visible = posX + half >= left && posX - half <= right;
	}

	public void update(double time) {
		eyes.update(time);
		// A sway tips the pet up to 10 degrees and lets it rock back.
		if (swaying) {
			angle += swayVelocity;
			// The check comes after the step, so the angle reaches 12 before it turns back.
			if (Math.abs(angle) > 10)
				swayVelocity = -swayVelocity;
		} else {
			// Out of a sway, the tilt eases back by a fifth of itself per update.
			angle *= 0.8f;
		}
		if (!walking && stepOffset > 0)
			stepOffset *= 0.8f;
	}

	public void draw(Canvas canvas) {
		if (!visible || kind == null)
			return;
		// A separate layer lets the parts fade as one image, with no overlaps showing through.
		// Both branches are ended by the single restore at the end.
		if (alpha < 255)
			canvas.saveLayerAlpha(null, alpha);
		else
			canvas.save();
		// The hop lifts the whole pet, eyes included.
		canvas.translate(posX, posY - stepOffset);
		canvas.rotate(angle);
		canvas.scale(scale, scale);
		// Back to front, so the nose ends up over the head and the head over the body.
		drawPart(canvas, feet);
		drawPart(canvas, body);
		drawPart(canvas, head);
		drawPart(canvas, nose);
		// The eyes sit getSprite() units above the feet, smaller than the pet's own.
		canvas.translate(0, -kind.getSprite() * unit);
		canvas.scale(EYE_SCALE, EYE_SCALE);
		eyes.draw(canvas);
		eyes.drawEffect(canvas);
		eyes.drawOverlay(canvas);
		canvas.restore();
	}

	// Every part image spans the whole pet and stands on the feet.
	private void drawPart(Canvas canvas, Bitmap part) {
		if (part != null)
			canvas.drawBitmap(part, -part.getWidth() / 2f, -part.getHeight(), paint);
	}

	/**
	 * Reads what toJson wrote; the kind is set before through setPet.
	 */
	public void readState(JSONObject json) {
		// A missing key keeps the current colour.
		bodyColor = json.optInt("b", bodyColor);
		headColor = json.optInt("h", headColor);
		noseColor = json.optInt("n", noseColor);
		feetColor = json.optInt("f", feetColor);
		loadParts();
	}

	/**
	 * The pet's kind and colours, for a player on another device.
	 */
	public static JSONObject toJson(PetInstance pet) {
		// A fresh panel gives the same fallback colours as drawing the pet would.
		PanelView panel = new PanelView();
		panel.setPet(pet);
		JSONObject json = new JSONObject();
		try {
			// The kind goes out as its getProgress value under "knd"; readState does not read this
			// key.
			json.put("knd", panel.kind.getProgress());
			json.put("b", panel.bodyColor);
			json.put("h", panel.headColor);
			json.put("n", panel.noseColor);
			json.put("f", panel.feetColor);
		} catch (JSONException e) {
		}
		return json;
	}
}
