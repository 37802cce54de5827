/*
 * A screen titled by the string resource that Goal.nameFor gives for its id, listing a fixed set
 * of OfferReward widgets chosen by that id. The id is kept as the tier and read only when the item
 * list is built, where one switch picks which rewards to show and in what order.
 */
package app.goal;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.state.GameState;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

public class TierOffers extends Screen {

	/**
	 * The id given to the constructor; only its values 0, 1000 and 5000 produce any items.
	 */
	private int tier;

	public TierOffers(App app, GameState gameState, AppView view, Popup parent, int id) {
		// The title is looked up by resource name when the screen is built, so the id must map
		// through Goal.nameFor to a string that the app can find.
		super(app, gameState, view, parent, true, app.getStringByName(Goal.nameFor(id)));
		this.tier = id;
	}
	
	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> result = new ArrayList<Widget>();
		// Each call builds new widgets in the order added here, so changing that order changes the
		// displayed order.
		switch (tier) {
		case 0:
			// The first tier has six rewards; its values 1000 and 5000 match the other two case
			// labels of this switch.
			result.add(new OfferReward(this, 1000));
			result.add(new OfferReward(this, 200));
			result.add(new OfferReward(this, 300));
			result.add(new OfferReward(this, 400));
			result.add(new OfferReward(this, 5000));
			result.add(new OfferReward(this, 800));
			break;
		case 1000:
			// Thirteen rewards with values between 100 and 190, listed out of numeric order.
			result.add(new OfferReward(this, 100));
			result.add(new OfferReward(this, 160));
			result.add(new OfferReward(this, 170));
			result.add(new OfferReward(this, 180));
			result.add(new OfferReward(this, 130));
			result.add(new OfferReward(this, 120));
			result.add(new OfferReward(this, 125));
			result.add(new OfferReward(this, 190));
			result.add(new OfferReward(this, 140));
			result.add(new OfferReward(this, 145));
			result.add(new OfferReward(this, 175));
			result.add(new OfferReward(this, 150));
			result.add(new OfferReward(this, 110));
			break;
		case 5000:
			// Twenty-eight rewards with values between 510 and 780, listed out of numeric order.
			result.add(new OfferReward(this, 520));
			result.add(new OfferReward(this, 680));
			result.add(new OfferReward(this, 670));
			result.add(new OfferReward(this, 730));
			result.add(new OfferReward(this, 770));
			result.add(new OfferReward(this, 530));
			result.add(new OfferReward(this, 590));
			result.add(new OfferReward(this, 600));
			result.add(new OfferReward(this, 690));
			result.add(new OfferReward(this, 650));
			result.add(new OfferReward(this, 700));
			result.add(new OfferReward(this, 720));
			result.add(new OfferReward(this, 710));
			result.add(new OfferReward(this, 550));
			result.add(new OfferReward(this, 570));
			result.add(new OfferReward(this, 760));
			result.add(new OfferReward(this, 750));
			result.add(new OfferReward(this, 540));
			result.add(new OfferReward(this, 640));
			result.add(new OfferReward(this, 740));
			result.add(new OfferReward(this, 630));
			result.add(new OfferReward(this, 660));
			result.add(new OfferReward(this, 620));
			result.add(new OfferReward(this, 780));
			result.add(new OfferReward(this, 580));
			result.add(new OfferReward(this, 610));
			result.add(new OfferReward(this, 510));
			result.add(new OfferReward(this, 560));
			break;
		default:
			// Any other id falls here and gives an empty list, so the screen opens with no items
			// and no error.
			return result;
		}
		return result;
	}
}
