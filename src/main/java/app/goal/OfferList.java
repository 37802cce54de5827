/*
 * Holds the full catalogue of goals, tasks and achievements for one game state and moves each one
 * from open to completed. The constructor fills the list in a fixed order, and that order is also
 * the order in which checks run, overlays stack and ids are saved. The unlock methods test open
 * goals against the owning state, mark them completed, run their achieved hook and, when a view is
 * given, show an event overlay. The completed set is saved as a JSON array of ids by toJson, and
 * restoreFromJson reads such an array back to mark those goals completed again.
 */
package app.goal;

import app.goal.eat.BreadGoal;
import app.goal.eat.CakeGoal;
import app.goal.eat.EatGoal;
import app.goal.eat.FishGoal;
import app.goal.eat.FruitGoal;
import app.goal.eat.NoodleGoal;
import app.goal.eat.PastaGoal;
import app.goal.eat.PizzaGoal;
import app.goal.eat.RiceGoal;
import app.goal.eat.SoupGoal;
import app.goal.eat.SushiGoal;
import app.goal.eat.FoodGoal;
import app.goal.eat.VegetableGoal;

import app.tasks.CleanTask;
import app.tasks.EnergizeTask;
import app.tasks.HealTask;
import app.tasks.WaterFlowersTask;

import app.achievement.ReachLevelAchievement;
import app.achievement.BuyItemsAchievement;
import app.achievement.ScorePointsHoopsAchievement;
import app.achievement.ScorePointsJetPouAchievement;
import app.achievement.ScorePointsMatchTapAchievement;
import app.achievement.ScorePointsMemoryAchievement;
import app.achievement.RemoveObstaclesAchievement;
import app.achievement.WinConsecutiveTimesAchievement;
import app.achievement.ScorePointsPouPopperAchievement;
import app.achievement.WinRoundsAchievement;
import app.achievement.FindWordsAchievement;
import app.achievement.TapSadPousAchievement;
import app.achievement.ReachMetersSkyHopAchievement;
import app.achievement.ReachMetersSkyJumpAchievement;
import app.achievement.ScorePointsStarPopperAchievement;
import app.achievement.EarnStarsAchievement;
import app.achievement.EarnCoinsAchievement;
import app.achievement.SpendCoinsAchievement;
import app.achievement.PlayMinigamesAchievement;
import app.achievement.FeedPetsAchievement;
import app.achievement.CleanPetsAchievement;
import app.achievement.TakeShowersAchievement;
import app.achievement.BrushTeethAchievement;
import app.achievement.SleepAchievement;
import app.achievement.PlayStarsAchievement;
import app.achievement.PlayHoursAchievement;
import app.achievement.ConsecutiveGoalsAchievement;
import app.achievement.ReachMetersTerrainAchievement;

import app.state.GameState;

import java.util.ArrayList;

import me.pou.app_prem.AppView;

import org.json.JSONArray;

/**
 * The goals are the list itself, so ordinary list operations work on the catalogue directly, and
 * every lookup below is a linear scan.
 */
public class OfferList extends ArrayList<Goal> {
	/**
	 * Needed because ArrayList is Serializable; keeping this value fixed keeps earlier serialized
	 * forms readable.
	 */
	private static final long serialVersionUID = -910143322725395487L;

	/**
	 * The game state passed to every isComplete, onAchieved and unlock call; it is set once in the
	 * constructor.
	 */
	private GameState owner;
	
	/**
	 * Builds the catalogue eagerly, so every goal exists as soon as the game state creates this
	 * list, and each starts with whatever completed value its own constructor gives it.
	 */
	public OfferList(GameState gameState) {
		this.owner = gameState;
		
		// eat
		this.add(new EatGoal(101, 1, 50));
		// Within each group the constructor arguments rise together from one entry to the next, so
		// each later entry asks for more and gives more; the order of adds here sets the order of
		// every later scan.
		this.add(new EatGoal(102, 50, 100));
		this.add(new EatGoal(103, 100, 150));
		this.add(new EatGoal(104, 250, 200));
		this.add(new EatGoal(105, 500, 250));
		this.add(new EatGoal(106, 1000, 300));
		this.add(new EatGoal(107, 5000, 350));
		
		// food
		this.add(new FoodGoal(111, 1, 100));
		this.add(new FoodGoal(112, 3, 200));
		this.add(new FoodGoal(113, 9, 300));

		// fruit
		this.add(new FruitGoal(121, 1, 100));
		this.add(new FruitGoal(122, 3, 200));
		this.add(new FruitGoal(123, 9, 300));

		// vegetable
		this.add(new VegetableGoal(126, 1, 100));
		this.add(new VegetableGoal(127, 3, 200));
		this.add(new VegetableGoal(128, 9, 300));

		// rice
		this.add(new RiceGoal(131, 1, 100));
		this.add(new RiceGoal(132, 3, 200));
		this.add(new RiceGoal(133, 9, 300));

		// sushi
		this.add(new SushiGoal(141, 1, 100));
		this.add(new SushiGoal(142, 3, 200));
		this.add(new SushiGoal(143, 9, 300));

		// fish
		this.add(new FishGoal(151, 1, 100));
		this.add(new FishGoal(152, 3, 200));
		this.add(new FishGoal(153, 9, 300));

		// cake
		this.add(new CakeGoal(161, 1, 100));
		this.add(new CakeGoal(162, 3, 200));
		this.add(new CakeGoal(163, 9, 300));

		// bread
		this.add(new BreadGoal(171, 1, 100));
		this.add(new BreadGoal(172, 3, 200));
		this.add(new BreadGoal(173, 9, 300));

		// pizza
		this.add(new PizzaGoal(181, 1, 100));
		this.add(new PizzaGoal(182, 3, 200));
		this.add(new PizzaGoal(183, 9, 300));
		
		// noodle
		this.add(new NoodleGoal(176, 1, 100));
		this.add(new NoodleGoal(177, 3, 200));
		this.add(new NoodleGoal(178, 9, 300));
		
		// pasta
		this.add(new PastaGoal(146, 1, 100));
		this.add(new PastaGoal(147, 3, 200));
		this.add(new PastaGoal(148, 9, 300));
		
		// soup
		this.add(new SoupGoal(191, 1, 100));
		this.add(new SoupGoal(192, 3, 200));
		this.add(new SoupGoal(193, 9, 300));
		
		// clean
		this.add(new CleanTask(201, 1, 50));
		// The clean, heal, energize and water-flowers tasks follow the same seven-step scale,
		// running from 1 to 5000 with the third value rising from 50 to 350.
		this.add(new CleanTask(202, 10, 100));
		this.add(new CleanTask(203, 50, 150));
		this.add(new CleanTask(204, 100, 200));
		this.add(new CleanTask(205, 500, 250));
		this.add(new CleanTask(206, 1000, 300));
		this.add(new CleanTask(207, 5000, 350));
		
		// heal
		this.add(new HealTask(301, 1, 50));
		this.add(new HealTask(302, 10, 100));
		this.add(new HealTask(303, 50, 150));
		this.add(new HealTask(304, 100, 200));
		this.add(new HealTask(305, 500, 250));
		this.add(new HealTask(306, 1000, 300));
		this.add(new HealTask(307, 5000, 350));

		// energize
		this.add(new EnergizeTask(401, 1, 50));
		this.add(new EnergizeTask(402, 10, 100));
		this.add(new EnergizeTask(403, 50, 150));
		this.add(new EnergizeTask(404, 100, 200));
		this.add(new EnergizeTask(405, 500, 250));
		this.add(new EnergizeTask(406, 1000, 300));
		this.add(new EnergizeTask(407, 5000, 350));
		
		// achievements
		
		// sleep
		this.add(new SleepAchievement(511, 50, 50));
		// The achievement groups mostly have five steps, with the third value rising from 50 to
		// 250 in steps of 50; the sky jump group adds a sixth at 300.
		this.add(new SleepAchievement(512, 100, 100));
		this.add(new SleepAchievement(513, 250, 150));
		this.add(new SleepAchievement(514, 500, 200));
		this.add(new SleepAchievement(515, 1000, 250));
		
		// reach meters in sky jump
		this.add(new ReachMetersSkyJumpAchievement(521, 50, 50));
		this.add(new ReachMetersSkyJumpAchievement(522, 100, 100));
		this.add(new ReachMetersSkyJumpAchievement(523, 250, 150));
		this.add(new ReachMetersSkyJumpAchievement(524, 500, 200));
		this.add(new ReachMetersSkyJumpAchievement(525, 1000, 250));
		this.add(new ReachMetersSkyJumpAchievement(526, 2000, 300));
		
		// hours of play
		this.add(new PlayHoursAchievement(541, 50, 50));
		this.add(new PlayHoursAchievement(542, 100, 100));
		this.add(new PlayHoursAchievement(543, 250, 150));
		this.add(new PlayHoursAchievement(544, 500, 200));
		this.add(new PlayHoursAchievement(545, 1000, 250));
		
		// mini-games
		this.add(new PlayMinigamesAchievement(531, 150, 50));
		this.add(new PlayMinigamesAchievement(532, 450, 100));
		this.add(new PlayMinigamesAchievement(533, 750, 150));
		this.add(new PlayMinigamesAchievement(534, 1500, 200));
		this.add(new PlayMinigamesAchievement(535, 3000, 250));

		// match taps
		this.add(new ScorePointsMatchTapAchievement(591, 500, 50));
		this.add(new ScorePointsMatchTapAchievement(592, 1000, 100));
		this.add(new ScorePointsMatchTapAchievement(593, 1500, 150));
		this.add(new ScorePointsMatchTapAchievement(594, 2000, 200));
		this.add(new ScorePointsMatchTapAchievement(595, 2500, 250));
		
		// feed pets
		this.add(new FeedPetsAchievement(601, 75, 50));
		this.add(new FeedPetsAchievement(602, 150, 100));
		this.add(new FeedPetsAchievement(603, 250, 150));
		this.add(new FeedPetsAchievement(604, 350, 200));
		this.add(new FeedPetsAchievement(605, 450, 250));

		// tap sad Pous
		this.add(new TapSadPousAchievement(551, 25, 50));
		this.add(new TapSadPousAchievement(552, 50, 100));
		this.add(new TapSadPousAchievement(553, 100, 150));
		this.add(new TapSadPousAchievement(554, 250, 200));
		this.add(new TapSadPousAchievement(555, 500, 250));

		// win rounds
		this.add(new WinRoundsAchievement(561, 10, 50));
		this.add(new WinRoundsAchievement(562, 20, 100));
		this.add(new WinRoundsAchievement(563, 30, 150));
		this.add(new WinRoundsAchievement(564, 40, 200));
		this.add(new WinRoundsAchievement(565, 50, 250));
		
		// pou popper
		this.add(new ScorePointsPouPopperAchievement(571, 500, 50));
		this.add(new ScorePointsPouPopperAchievement(572, 1000, 100));
		this.add(new ScorePointsPouPopperAchievement(573, 1500, 150));
		this.add(new ScorePointsPouPopperAchievement(574, 2500, 200));
		this.add(new ScorePointsPouPopperAchievement(575, 5000, 250));

		// teeth
		this.add(new BrushTeethAchievement(581, 10, 50));
		this.add(new BrushTeethAchievement(582, 20, 100));
		this.add(new BrushTeethAchievement(583, 30, 150));
		this.add(new BrushTeethAchievement(584, 40, 200));
		this.add(new BrushTeethAchievement(585, 50, 250));

		// memory
		this.add(new ScorePointsMemoryAchievement(611, 1500, 50));
		this.add(new ScorePointsMemoryAchievement(612, 3000, 100));
		this.add(new ScorePointsMemoryAchievement(613, 4500, 150));
		this.add(new ScorePointsMemoryAchievement(614, 6000, 200));
		this.add(new ScorePointsMemoryAchievement(615, 8000, 250));

		// take showers
		this.add(new TakeShowersAchievement(621, 20, 50));
		this.add(new TakeShowersAchievement(622, 40, 100));
		this.add(new TakeShowersAchievement(623, 60, 150));
		this.add(new TakeShowersAchievement(624, 80, 200));
		this.add(new TakeShowersAchievement(625, 100, 250));

		// consecutive goals
		this.add(new ConsecutiveGoalsAchievement(631, 10, 50));
		this.add(new ConsecutiveGoalsAchievement(632, 20, 100));
		this.add(new ConsecutiveGoalsAchievement(633, 30, 150));
		this.add(new ConsecutiveGoalsAchievement(634, 40, 200));
		this.add(new ConsecutiveGoalsAchievement(635, 50, 250));

		// spend coins
		this.add(new SpendCoinsAchievement(641, 100, 50));
		this.add(new SpendCoinsAchievement(642, 200, 100));
		this.add(new SpendCoinsAchievement(643, 300, 150));
		this.add(new SpendCoinsAchievement(644, 500, 200));
		this.add(new SpendCoinsAchievement(645, 1000, 250));

		// earn coins
		this.add(new EarnCoinsAchievement(651, 200, 50));
		this.add(new EarnCoinsAchievement(652, 400, 100));
		this.add(new EarnCoinsAchievement(653, 600, 150));
		this.add(new EarnCoinsAchievement(654, 800, 200));
		this.add(new EarnCoinsAchievement(655, 1000, 250));

		// win consecutive times
		this.add(new WinConsecutiveTimesAchievement(661, 10, 50));
		this.add(new WinConsecutiveTimesAchievement(662, 20, 100));
		this.add(new WinConsecutiveTimesAchievement(663, 30, 150));
		this.add(new WinConsecutiveTimesAchievement(664, 40, 200));
		this.add(new WinConsecutiveTimesAchievement(665, 50, 250));

		// buy items
		this.add(new BuyItemsAchievement(671, 100, 50));
		this.add(new BuyItemsAchievement(672, 200, 100));
		this.add(new BuyItemsAchievement(673, 300, 150));
		this.add(new BuyItemsAchievement(674, 400, 200));
		this.add(new BuyItemsAchievement(675, 500, 250));

		// reach meters in sky hop
		this.add(new ReachMetersSkyHopAchievement(681, 100, 50));
		this.add(new ReachMetersSkyHopAchievement(682, 200, 100));
		this.add(new ReachMetersSkyHopAchievement(683, 300, 150));
		this.add(new ReachMetersSkyHopAchievement(684, 400, 200));
		this.add(new ReachMetersSkyHopAchievement(685, 500, 250));

		// reach meters in terrain
		this.add(new ReachMetersTerrainAchievement(691, 75, 50));
		this.add(new ReachMetersTerrainAchievement(692, 150, 100));
		this.add(new ReachMetersTerrainAchievement(693, 250, 150));
		this.add(new ReachMetersTerrainAchievement(694, 350, 200));
		this.add(new ReachMetersTerrainAchievement(695, 450, 250));

		// earn stars
		this.add(new EarnStarsAchievement(701, 200, 50));
		this.add(new EarnStarsAchievement(702, 400, 100));
		this.add(new EarnStarsAchievement(703, 600, 150));
		this.add(new EarnStarsAchievement(704, 800, 200));
		this.add(new EarnStarsAchievement(705, 1000, 250));

		// find words
		this.add(new FindWordsAchievement(711, 20, 50));
		this.add(new FindWordsAchievement(712, 40, 100));
		this.add(new FindWordsAchievement(713, 60, 150));
		this.add(new FindWordsAchievement(714, 80, 200));
		this.add(new FindWordsAchievement(715, 100, 250));

		// remove obstacles
		this.add(new RemoveObstaclesAchievement(721, 100, 50));
		this.add(new RemoveObstaclesAchievement(722, 200, 100));
		this.add(new RemoveObstaclesAchievement(723, 300, 150));
		this.add(new RemoveObstaclesAchievement(724, 400, 200));
		this.add(new RemoveObstaclesAchievement(725, 500, 250));
		
		// score in jet pou
		this.add(new ScorePointsJetPouAchievement(731, 30, 50));
		this.add(new ScorePointsJetPouAchievement(732, 60, 100));
		this.add(new ScorePointsJetPouAchievement(733, 90, 150));
		this.add(new ScorePointsJetPouAchievement(734, 120, 200));
		this.add(new ScorePointsJetPouAchievement(735, 150, 250));
		
		// score in Hoops
		this.add(new ScorePointsHoopsAchievement(741, 40, 50));
		this.add(new ScorePointsHoopsAchievement(742, 80, 100));
		this.add(new ScorePointsHoopsAchievement(743, 120, 150));
		this.add(new ScorePointsHoopsAchievement(744, 160, 200));
		this.add(new ScorePointsHoopsAchievement(745, 200, 250));
		
		// reach level
		this.add(new ReachLevelAchievement(751, 50, 50));
		this.add(new ReachLevelAchievement(752, 100, 100));
		this.add(new ReachLevelAchievement(753, 150, 150));
		this.add(new ReachLevelAchievement(754, 200, 200));
		this.add(new ReachLevelAchievement(755, 250, 250));

		// star popper
		this.add(new ScorePointsStarPopperAchievement(761, 600, 50));
		this.add(new ScorePointsStarPopperAchievement(762, 1200, 100));
		this.add(new ScorePointsStarPopperAchievement(763, 2200, 150));
		this.add(new ScorePointsStarPopperAchievement(764, 3600, 200));
		this.add(new ScorePointsStarPopperAchievement(765, 7200, 250));

		// play stars
		this.add(new PlayStarsAchievement(771, 25, 50));
		this.add(new PlayStarsAchievement(772, 50, 100));
		this.add(new PlayStarsAchievement(773, 75, 150));
		this.add(new PlayStarsAchievement(774, 100, 200));
		this.add(new PlayStarsAchievement(775, 125, 250));
		
		// clean pets
		this.add(new CleanPetsAchievement(781, 200, 50));
		this.add(new CleanPetsAchievement(782, 400, 100));
		this.add(new CleanPetsAchievement(783, 600, 150));
		this.add(new CleanPetsAchievement(784, 800, 200));
		this.add(new CleanPetsAchievement(785, 1000, 250));
		
		// water flowers
		
		this.add(new WaterFlowersTask(801, 1, 50));
		// Last group added, so these goals are checked, overlaid and saved after all the others.
		this.add(new WaterFlowersTask(802, 10, 100));
		this.add(new WaterFlowersTask(803, 50, 150));
		this.add(new WaterFlowersTask(804, 100, 200));
		this.add(new WaterFlowersTask(805, 500, 250));
		this.add(new WaterFlowersTask(806, 1000, 300));
		this.add(new WaterFlowersTask(807, 5000, 350));
	}

	/**
	 * Checks every open goal in list order and completes each one whose condition now holds in the
	 * owner; a null view still completes goals but shows nothing.
	 */
	public void unlockAvailable(AppView view) {
		for (Goal goal : this) {
			// Completed goals are skipped, so each goal fires onAchieved at most once through this
			// path.
			if (!goal.completed) {
				try {
					// A goal that throws here or in onAchieved is swallowed by the catch below,
					// and the scan goes on with the next goal.
					if (goal.isComplete(this.owner)) {
						// Marked before the hook runs, so a goal whose onAchieved throws still
						// stays completed and is not offered again on the next scan.
						goal.completed = true;
						goal.onAchieved(this.owner, view);
						if (view!=null){
							// The current overlay is passed to the new event, so when several
							// goals complete in one scan each event is built around the one set
							// just before it, in list order.
							view.setOverlay(new OfferEvent(view.app, this.owner, view, view.overlay, goal, true));
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Same as unlockAvailable but only for goals whose group field equals the given value; goals
	 * of other groups are left untouched even if their condition holds.
	 */
	public void unlockByGroup(int group, AppView view) {
		for (Goal goal : this) {
			// An unknown group matches nothing, so the call does no work.
			if (!goal.completed && goal.group==group) {
				try {
					if (goal.isComplete(this.owner)) {
						goal.completed = true;
						goal.onAchieved(this.owner, view);
						if (view!=null){
							view.setOverlay(new OfferEvent(view.app, this.owner, view, view.overlay, goal, true));
						}
					}
				} catch (Exception e) {
				}
			}
			
		}
	}

	/**
	 * Returns the first goal in list order whose id matches, or null when none does; callers must
	 * handle the null.
	 */
	public Goal findById(int id) {
		for (int i = 0, l = size(); i < l; ++i) {
			Goal goal = this.get(i);
			if (goal.id == id) return goal;
		}
		return null;
	}

	/**
	 * Builds a new list on each call, so adding to or removing from the result does not change
	 * this catalogue; the goals inside are the same objects, not copies.
	 */
	public ArrayList<Goal> listByGroup(int i) {
		ArrayList<Goal> result = new ArrayList<Goal>();
		for (int index = 0, l = size(); index < l; ++index) {
			Goal goal = this.get(index);
			// Keeps catalogue order; a group with no members gives an empty list, never null.
			if (goal.group == i) result.add(goal);
		}
		return result;
	}
	
	/**
	 * Marks the goals named by a JSON array of ids as completed; goals already completed stay
	 * completed, since nothing here clears the flag.
	 */
	public void restoreFromJson(String json, int maxCount) {
		try {
			// If the text is not a JSON array the constructor throws, the outer catch ends the
			// call, and no goal is touched.
			JSONArray array = new JSONArray(json);
			for (int i = 0, l = array.length(); i < l; ++i) {
				// optInt returns 0 for an entry that is not a number, so such an entry only
				// restores something if a goal has id 0.
				int id = array.optInt(i);
				// Ids with no matching goal are skipped without error.
				Goal offer = findById(id);
				if (offer != null) {
					// Restoring marks the goal completed and calls unlock with a null view. It does
					// not call onAchieved and shows no overlay. A repeated id in the array calls
					// unlock again for the same goal.
					offer.completed = true;
					// Errors are caught per entry, so one failing unlock does not stop the later
					// ids from being restored.
					try {
						offer.unlock(this.owner, null);
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			// error restoring completed offers
		}
	}

	/**
	 * Writes the ids of completed goals in list order, the same form restoreFromJson reads; when
	 * nothing is completed the array is empty.
	 */
	public JSONArray toJson() {
		JSONArray result = new JSONArray();
		for (int i = 0, l = size(); i < l; ++i) {
			Goal goal = get(i);
			// Only completed goals are written, so open goals are never saved, and on restore they
			// keep their freshly built state.
			if (goal.completed) result.put(goal.id);
		}
		return result;
	}
}
