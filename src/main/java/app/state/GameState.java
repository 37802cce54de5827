/*
 * Holds the character's simulated state and moves it through time, actions and saves: vital stats
 * (fullness, health, energy, fun, obesity, size), level and xp, and a set of item modules. update
 * applies one tick of drift and calls character hooks when a threshold flag flips, while
 * advanceTime applies the same per-tick rates in bulk for time spent away. The action methods
 * (consumeFood, washUp, addEnergy and the rest) raise stats and feed xp, coin boosts, statistics
 * counters and achievement checks. toJson and fromJson write and read one JSON object with
 * matching keys, with each module stored as a nested string. copy builds a light instance that
 * shares the modules listed there and has no shop, statistics or achievement objects.
 */
package app.state;

import accessories.EyeglassesManager;
import app.balls.BallInventory;
import calratia.BeardData;
import bodycolor.BodyColorCollection;
import car.CarManager;
import app.clouds.CloudInventory;
import app.costume.OutfitManager;
import app.data.ThumbnailRenderer;
import doors.DoorState;
import app.elrorix.EyelashData;
import veltaza.EyelinerData;
import app.eyes.EyeColorManager;
import eyeshadow.EyeshadowWardrobe;
import floater.FloaterManager;
import flowers.FlowerStore;
import food.FoodInventory;
import food.Food;
import app.food.PictureDetails;
import app.fridge.FridgeList;
import app.goal.OfferList;
import app.goals.GoalManager;
import app.hats.HatManager;
import alvazo.HeadbandState;
import app.shop2.ShopItemList;
import app.lamp.LampManager;
import levelup.LevelUpOverlay;
import app.lanvidex.LipstickInventory;
import mask.MaskState;
import app.minigame.CoinState;
import mustaches.MustacheStore;
import daltavan.DaltavanCollection;
import pets.PetManager;
import phone.PhoneStore;
import physics.Character;
import app.pillow.PillowCollection;
import pools.PoolStore;
import app.potions.PotionManager;
import app.roofs.RoofState;
import app.scenes.SceneCatalog;
import shelf.RoomList;
import app.shoes.ShoeInventory;
import app.shop.ItemManager;
import app.shop.ShopItem;
import shower.ShowerStore;
import skateboard2.DeckCollection;
import soap.SoapManager;
import app.sticker.StickerManager;
import app.util2.SequenceCounter;
import wallpaper.WallpaperStore;
import app.wheels.WheelStore;
import app.wig.WigState;
import app.window.WindowSaveData;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.outside.FriendOutsideView;
import me.pou.app_prem.outside.OutsideView;
import me.pou.app_prem.room.RoomView;

import org.json.JSONObject;

/**
 * Most methods keep fullness, health, energy, fun and obesity within 0 to 100 and size within 0.5
 * to 1.0; thresholds at 30 (hunger, tiredness) and 50 (low health) drive the boolean flags.
 */
public class GameState implements Serializable {
    private static final long serialVersionUID = -5580100793481018411L;
    private static final String TAG = GameState.class.getSimpleName();
    /**
     * Shared by every instance and created only by the first constructor call; its 270 is the
     * level cap enforced by setLevel and addXp.
     */
    public static SequenceCounter maxLevel;
    /**
     * Counts down by 16 per update tick; reaching zero sets both wither flags and restarts it at
     * 21600000, which takes 1,350,000 ticks to run out again.
     */
    public int witherTimer;
    public double fun;
    /**
     * True for instances made by copy(); such instances build no modules, stop fromJson after the
     * vital values, and skip the xp and statistics side effects in update.
     */
    private boolean isCopy;
    public boolean withered;
    public boolean witheredFood;
    public int playCount;
    /**
     * Seconds since the epoch as a double (milliseconds divided by 1000); toJson stamps it with
     * the current time and advanceTime measures time away from it.
     */
    public double lastTime;
    /**
     * XP still needed to reach the next level, counting down: addXp subtracts from it, a level-up
     * happens when it hits zero, and it then refills to getMaxXp.
     */
    public int xp;
    /**
     * Current level, read through getLevel and written only through setLevel, so it stays between
     * 1 and maxLevel.
     */
    private SequenceCounter levelCounter;
    /**
     * Multiplier for getMaxXp; with 55, level 1 needs 110 and level 2 needs 165.
     */
    private SequenceCounter xpPerLevel;
    public FridgeList hygieneTask;
    public MustacheStore mustaches;
    public BodyColorCollection bodyColors;
    public EyeColorManager eyeColors;
    public EyelashData eyelashes;
    public EyelinerData eyeliners;
    public EyeshadowWardrobe eyeshadow;
    public EyeglassesManager eyeglasses;
    public MaskState masks;
    public BeardData beards;
    public LipstickInventory lipsticks;
    public OutfitManager outfits;
    public WigState wigs;
    public HeadbandState headbands;
    public HatManager hats;
    public StickerManager stickers;
    public DaltavanCollection necklaces;
    public DoorState doors;
    public CarManager cars;
    public PetManager pets;
    public ShoeInventory shoes;
    public PillowCollection pillows;
    public DeckCollection decks;
    public WheelStore wheels;
    public PieceSprites statsBoard;
    public OfferList achievementBoard;
    public CoinState coins;
    public WallpaperStore wallpapers;
    public FoodInventory foods;
    public PotionManager potions;
    public ShowerStore showers;
    public SoapManager soaps;
    public BallInventory balls;
    public game.GameState games;
    public LampManager lamps;
    public PhoneStore phones;
    public FlowerStore flowers;
    public SceneCatalog scenes;
    public RoofState roofs;
    public WindowSaveData windows;
    public GoalManager goals;
    public CloudInventory clouds;
    public PoolStore pools;
    public FloaterManager floaters;
    public RoomList feedTask;
    /**
     * Kept between 0.5 and 1.0 by setSize and fromJson; grows with food and decides getSizeClass.
     */
    public float size;
    public double fullness;
    public double obesity;
    public boolean hungry;
    /**
     * decided and decision cache one eating verdict: rollDecision fills them once, and
     * consumeDecision or consumeFood clear decided so the next roll is fresh.
     */
    private boolean decided;
    private boolean decision;
    public double health;
    public boolean lowHealth;
    /**
     * Counts down by 16 per tick like witherTimer; at zero or below the character becomes dirty
     * and the timer restarts. Each meal takes 1800000 off it.
     */
    public int dirtyTimer;
    public int poops;
    public boolean dirty;
    public boolean light;
    public double energy;
    public boolean sleeping;
    public boolean tired;
    /**
     * Not saved: 0.4 of fun plus 0.2 each of fullness, energy and health, so stats within 0 to 100
     * keep it within 0 to 100. Recomputed by update and advanceTime.
     */
    public double wellbeing;
    public boolean flagE;
    public boolean flagD;
    public ThumbnailRenderer appHandle;

    /**
     * Every instance gets its own level and xp counters, but copies return before any module
     * exists, so module fields stay null on them.
     */
    public GameState(boolean isCopy) {
        this.isCopy = isCopy;
        // One-time setup of the shared cap; later instances reuse the same counter.
        if (maxLevel == null) {
            maxLevel = new SequenceCounter(270);
        }
        levelCounter = new SequenceCounter();
        xpPerLevel = new SequenceCounter(55);

        // A copy only carries the plain values and shared modules; see copy()
        if (isCopy) {
            return;
        }

        coins = new CoinState(this);
        wallpapers = new WallpaperStore(this);
        foods = new FoodInventory();
        potions = new PotionManager(this);
        showers = new ShowerStore(this);
        soaps = new SoapManager(this);
        balls = new BallInventory();
        games = new game.GameState();
        lamps = new LampManager(this);
        phones = new PhoneStore(this);
        bodyColors = new BodyColorCollection();
        eyeColors = new EyeColorManager(null);
        eyelashes = new EyelashData(null);
        eyeliners = new EyelinerData(null);
        eyeshadow = new EyeshadowWardrobe(null);
        eyeglasses = new EyeglassesManager(null);
        masks = new MaskState(null);
        mustaches = new MustacheStore(this);
        beards = new BeardData();
        lipsticks = new LipstickInventory(this);
        outfits = new OutfitManager();
        wigs = new WigState();
        headbands = new HeadbandState();
        hats = new HatManager();
        stickers = new StickerManager();
        necklaces = new DaltavanCollection();
        scenes = new SceneCatalog(this);
        roofs = new RoofState(this);
        doors = new DoorState();
        windows = new WindowSaveData();
        flowers = new FlowerStore(this);
        goals = new GoalManager(this);
        clouds = new CloudInventory(this);
        pools = new PoolStore(this);
        floaters = new FloaterManager(this);
        cars = new CarManager();
        pets = new PetManager();
        shoes = new ShoeInventory();
        pillows = new PillowCollection();
        decks = new DeckCollection();
        wheels = new WheelStore();
        // Built from foods, so it must come after it; feedTask likewise needs potions.
        hygieneTask = new FridgeList(foods);
        feedTask = new RoomList(potions);
        // statsBoard and achievementBoard are built after all the modules and are used by the
        // action methods for counters and unlock checks.
        statsBoard = new PieceSprites(this);
        achievementBoard = new OfferList(this);
    }

    /**
     * Unlocks each locked item in the list whose level requirement is at or below the current
     * level; nothing is ever relocked. Example: at level 12 an item requiring 10 unlocks and one
     * requiring 15 stays locked.
     */
    private void clearExpiredFlags(ShopItemList item) {
        int level = getLevel();

        for (ShopItem shopItem : item) {
            if (shopItem.locked && shopItem.levelReq.getValue() <= level) {
                shopItem.locked = false;
            }
        }
    }

    /**
     * Stores the module's JSON as a string under the module's own key, so the save holds nested
     * JSON text rather than nested objects; a null result writes no entry and any exception drops
     * just this module.
     */
    private void putModule(JSONObject jsonObject, ItemManager megaClass) {
        try {
            JSONObject temp = megaClass.toJson();

            if (temp != null) {
                jsonObject.put(megaClass.app.getKey(), temp.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes whatever getSaveKey returns under a key fixed by the caller, unlike putModule, where
     * the module supplies the key.
     */
    private void putItem(JSONObject jsonObject, ShopItemList item, String key) {
        try {
            jsonObject.put(key, item.getSaveKey());
        } catch (Exception e) {
        }
    }

    /**
     * The key comes from getLabel(version, sub), so which entry is read depends on the save's
     * version; a missing key gives loadExtra an empty string, and any exception is swallowed so
     * the remaining modules still load.
     */
    private void readModule(JSONObject jsonObject, ItemManager megaClass, int version, int sub) {
        try {
            megaClass.loadExtra(jsonObject.optString(megaClass.app.getLabel(version, sub)), version, sub);
        } catch (Exception e) {
        }
    }

    /**
     * Counterpart of putItem: a missing key gives loadSection an empty string, and a failure only
     * skips this list.
     */
    private void readItem(JSONObject jsonObject, ShopItemList item, String key, int version, int sub) {
        try {
            item.loadSection(jsonObject.optString(key), version, sub);
        } catch (Exception e) {
        }
    }

    /**
     * Only acts while asleep; waking below 30 energy marks the character tired at once instead of
     * waiting for the next update.
     */
    public void wakeUp() {
        if (sleeping) {
            sleeping = false;

            if (energy < 30.0D) {
                tired = true;
            }
        }
    }

    /**
     * Removes one dropping and credits 5 to the boostE counter.
     */
    public void cleanPoop() {
        --this.poops;
        coins.boostE.add(5);
    }

    /**
     * Each call adds 2.5 fun and costs 0.2 energy, both clamped; from fun 99 it lands at 100, and
     * energy never goes below 0.
     */
    public void boostFun() {
        this.fun += 2.5D;

        if (this.fun >= 100.0D) {
            this.fun = 100.0D;
        }

        this.energy -= 0.2D;

        if (this.energy < 0.0D) {
            this.energy = 0.0D;
        }
    }

    /**
     * The flag picks the target: true clears witheredFood and counts a food cure, false clears
     * withered and counts the other cure. Either way it gives 15 xp, adds 5 to boostG and checks
     * achievement group 800.
     */
    public void cureWither(AppView appContext, boolean wither) {
        if (wither) {
            witheredFood = false;
        } else {
            withered = false;
        }

        this.addXp(15, appContext);
        coins.boostG.add(5);

        if (wither) {
            statsBoard.witheredFoodCures.increment();
        } else {
            statsBoard.witheredCures.increment();
        }

        achievementBoard.unlockByGroup(800, appContext);
    }

    /**
     * Re-runs the level unlock over the fifteen item lists that have level requirements; addXp
     * calls it after each level-up and fromJson after loading, so items open as soon as the level
     * allows.
     */
    public void refreshItems() {
        clearExpiredFlags(wallpapers);
        clearExpiredFlags(potions);
        clearExpiredFlags(showers);
        clearExpiredFlags(soaps);
        clearExpiredFlags(lamps);
        clearExpiredFlags(phones);
        clearExpiredFlags(mustaches);
        clearExpiredFlags(lipsticks);
        clearExpiredFlags(scenes);
        clearExpiredFlags(roofs);
        clearExpiredFlags(flowers);
        clearExpiredFlags(goals);
        clearExpiredFlags(clouds);
        clearExpiredFlags(pools);
        clearExpiredFlags(floaters);
    }

    /**
     * Clamps to 1..maxLevel, then trims xp to the new level's requirement. Example: setLevel(500)
     * stores 270; setLevel(0) stores 1, whose max xp is 110, so an xp of 200 becomes 110.
     */
    public void setLevel(int level) {
        levelCounter.setValue(Math.max(1, Math.min(level, maxLevel.getValue())));
        int maxXp = getMaxXp();

        if (xp > maxXp) {
            xp = maxXp;
        }
    }

    /**
     * Clamps to 0.5..1.0, then pushes the value to the character, if one is given, and to the
     * app's current view, if there is one.
     */
    public void setSize(float size, Character character) {
        this.size = Math.max(0.5F, Math.min(size, 1.0F));

        if (character != null) {
            character.setSize(this.size);
        }

        if (App.getInstance().currentView != null) {
            App.getInstance().currentView.onFrame(this.size);
        }
    }

    /**
     * Copies the vital values and hands over references to the listed modules, so changes to those
     * modules show in both instances; poops, xp, level, the wither fields, lowHealth and tired are
     * not copied and keep their defaults.
     */
    public GameState copy() {
        GameState state = new GameState(true);
        state.lastTime = this.lastTime;
        state.size = this.size;
        state.fullness = this.fullness;
        state.obesity = this.obesity;
        state.hungry = this.hungry;
        state.light = this.light;
        state.energy = this.energy;
        state.sleeping = this.sleeping;
        state.health = this.health;
        state.dirtyTimer = this.dirtyTimer;
        state.dirty = this.dirty;
        state.fun = this.fun;
        state.bodyColors = this.bodyColors;
        state.eyeColors = this.eyeColors;
        state.eyelashes = this.eyelashes;
        state.eyeliners = this.eyeliners;
        state.eyeshadow = this.eyeshadow;
        state.eyeglasses = this.eyeglasses;
        state.masks = this.masks;
        state.mustaches = this.mustaches;
        state.beards = this.beards;
        state.lipsticks = this.lipsticks;
        state.outfits = this.outfits;
        state.wigs = this.wigs;
        state.headbands = this.headbands;
        state.hats = this.hats;
        state.stickers = this.stickers;
        state.necklaces = this.necklaces;
        state.shoes = this.shoes;
        return state;
    }

    public void goToSleep() {
        sleeping = true;
        tired = false;
    }

    /**
     * Stamps lastTime with the current time first, so each save records when it was made. With
     * copy true only the vital values are written; otherwise level, xp, wither data and every
     * module follow. A failure while building the top object returns an empty string, which
     * fromJson rejects.
     */
    public String toJson(boolean copy) {
        lastTime = System.currentTimeMillis() / 1000.0D;

        try {
            JSONObject temp1 = new JSONObject();
            temp1.put("time", lastTime);
            temp1.put("rC", playCount);
            temp1.put("size", size);
            temp1.put("fullness", fullness);
            temp1.put("obesity", obesity);
            // Booleans are saved as 1 or 0 and read back with optInt(...) == 1.
            temp1.put("light", light ? 1 : 0);
            temp1.put("energy", energy);
            temp1.put("sleeping", sleeping ? 1 : 0);
            temp1.put("health", health);
            temp1.put("nDM", dirtyTimer);
            temp1.put("dirty", dirty ? 1 : 0);
            temp1.put("fun", fun);

            if (!copy) {
                temp1.put("lvl", getLevel());
                temp1.put("xp", xp);
                temp1.put("poops", poops);
                temp1.put("nWM", witherTimer);
                temp1.put("withered", withered ? 1 : 0);
                temp1.put("witheredF", witheredFood ? 1 : 0);
                putItem(temp1, coins, "coins");
                putItem(temp1, wallpapers, "wallpapers");
                putModule(temp1, foods);
                putItem(temp1, potions, "potions");
                putItem(temp1, showers, "showers");
                putItem(temp1, soaps, "soaps");
                putModule(temp1, balls);
                putModule(temp1, games);
                putItem(temp1, lamps, "lamps");
                putItem(temp1, phones, "phones");
                putModule(temp1, bodyColors);
                putModule(temp1, eyeColors);
                putModule(temp1, eyelashes);
                putModule(temp1, eyeliners);
                putModule(temp1, eyeshadow);
                putModule(temp1, eyeglasses);
                putModule(temp1, masks);
                putItem(temp1, mustaches, "mustaches");
                putModule(temp1, beards);
                putItem(temp1, lipsticks, "lanvidex");
                putModule(temp1, outfits);
                putModule(temp1, wigs);
                putModule(temp1, headbands);
                putModule(temp1, hats);
                putModule(temp1, stickers);
                putModule(temp1, necklaces);
                putModule(temp1, shoes);
                putItem(temp1, scenes, "scenes");
                putItem(temp1, roofs, "roofs");
                putModule(temp1, doors);
                putModule(temp1, windows);
                putItem(temp1, flowers, "flowers");
                putItem(temp1, goals, "goals");
                putItem(temp1, clouds, "clouds");
                // fromJson reads the same keys, so both sides must change together.
                putItem(temp1, pools, "pools");
                putItem(temp1, floaters, "floaters");
                putModule(temp1, cars);
                putModule(temp1, pets);
                putModule(temp1, pillows);
                putModule(temp1, decks);
                putModule(temp1, wheels);

                // A separate try, so a failure in statistics or achievements still keeps
                // everything written before it.
                try {
                    temp1.put("stats", statsBoard.toJson());
                    temp1.put("achievements", achievementBoard.toJson());
                } catch (Exception e) {
                }
            }

            return temp1.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * One simulation tick: each stat drifts by a fixed per-tick amount, and each threshold
     * crossing calls a character hook only on the tick its flag flips, not on every tick.
     * advanceTime repeats these rates scaled by the number of ticks elapsed.
     */
    public void update(AppView appContext, Character character) {
        // At 6.481E-5 per tick, fullness loses one point about every 15,430 ticks.
        fullness -= 6.481E-5D;

        if (fullness < 30.0D) {
            if (!hungry) {
                hungry = true;

                if (character != null) {
                    character.startIdle();
                }
            }

            if (fullness < 0.0D) {
                fullness = 0.0D;
            }
        } else if (hungry) {
            hungry = false;

            if (character != null) {
                character.stopIdle();
            }
        }

        if (obesity > 0.0D) {
            obesity -= 3.858E-5D;
        }

        // Dirt and droppings share one timer: on expiry the character becomes dirty and, with a
        // 50% chance, one dropping is added and spawned if the room view is active.
        dirtyTimer -= 16;

        if (dirtyTimer <= 0) {
            dirtyTimer = 21600000;
            dirty = true;

            if (character != null) {
                character.triggerBlink();
            }

            if (Math.random() < 0.5D) {
                ++poops;

                if (appContext != null && appContext instanceof RoomView) {
                    ((RoomView) appContext).spawnPoop();
                }
            }
        }

        // Being dirty speeds up health loss: 1.286E-5 against 9.645E-6 per tick, about a third
        // faster.
        health -= dirty ? 1.286E-5D : 9.645E-6D;

        // Below 50 the low-health flag turns on once; only food or addHealth lifting health above
        // 50 clears it, not this method.
        if (health < 50.0D) {
            if (!lowHealth) {
                lowHealth = true;

                if (character != null) {
                    character.wakeUp();
                }
            }

            if (health < 0.0D) {
                health = 0.0D;
            }
        }

        fun -= 4.05E-5D;

        if (fun < 0.0D) {
            fun = 0.0D;
        }

        wellbeing = 0.4D * fun + 0.2D * fullness + 0.2D * energy + 0.2D * health;

        // Asleep, energy rises six times faster than it falls while awake (0.000324 against
        // 5.4E-5); passing 100 ends sleep.
        if (sleeping) {
            energy += 0.000324D;

            if (energy > 100.0D) {
                energy = 100.0D;
                tired = false;
                sleeping = false;

                if (character != null) {
                    character.updateIdle();
                }

                // Copies have no statsBoard or achievementBoard, so the rewards for a full sleep
                // are only given on the real state.
                if (!isCopy) {
                    addXp(50, appContext);
                    statsBoard.fullSleeps.increment();
                    achievementBoard.unlockByGroup(400, appContext);
                }
            }
        } else {
            energy -= 5.4E-5D;

            // Below 30 energy the result depends on light: with light on the character gets tired
            // but stays awake, with it off it falls asleep at once.
            if (energy < 30.0D) {
                if (light) {
                    if (!tired) {
                        tired = true;

                        if (character != null) {
                            character.relax();
                        }
                    }

                    if (energy < 0.0D) {
                        energy = 0.0D;
                    }
                } else {
                    goToSleep();

                    if (character != null) {
                        character.resetPose();
                    }
                }
            }
        }

        // Same countdown as dirtyTimer; on expiry both wither flags are set and whichever outside
        // view is active clears its flowers.
        witherTimer -= 16;

        if (witherTimer <= 0) {
            witherTimer = 21600000;
            witheredFood = true;
            withered = true;

            if (appContext != null) {
                if (appContext instanceof OutsideView) {
                    ((OutsideView) appContext).clearFlowers();
                } else if (appContext instanceof FriendOutsideView) {
                    ((FriendOutsideView) appContext).clearFlowers();
                }
            }
        }

    }

    /**
     * Decides once whether the offered food is eaten and keeps that answer until consumeDecision
     * or consumeFood clears it, so repeated calls agree. Under 30 fullness the answer is always
     * yes; otherwise it needs a 90% roll, then either fullness below 90 or a roll above
     * obesity/100 while obesity is under 100, and finally this food eaten fewer than 3 times or
     * below 30% of all food eaten. Example: 50 foods eaten, this one 10 times; 10 < 15, so yes.
     */
    public boolean rollDecision(Food mod) {
        if (!decided) {
            decided = true;
            decision = false;

            if (fullness < 30.0D) {
                decision = true;
            } else if (Math.random() > 0.1D && (fullness < 90.0D || obesity < 100.0D && Math.random() > obesity / 100.0D)) {
                int temp = mod.eatenCount.getValue();

                if (temp < 3 || temp < statsBoard.foodEaten.getValue() * 0.3F) {
                    decision = true;
                }
            }
        }

        return decision;
    }

    /**
     * The loop spends value against the remaining xp and levels up each time that reaches zero, so
     * one large gain can cross several levels. Example: level 1 with xp 95 and addXp(120): 95 is
     * spent, level 2 is reached, xp refills to 165 and 20 goes to boostA; the remaining 25 leaves
     * xp at 140. Nothing happens at maxLevel.
     */
    public void addXp(int value_, AppView appContext) {
        if (getLevel() < maxLevel.getValue()) {
            int value = value_;

            do {
                int temp = Math.min(Math.abs(value), Math.abs(xp));
                value -= temp;
                xp -= temp;

                if (xp == 0) {
                    setLevel(getLevel() + 1);
                    int temp2 = getLevel();
                    xp = getMaxXp();

                    if (appContext != null) {
                        appContext.updatePouLabel();
                    }

                    refreshItems();
                    // The level reward is ten times the new level, capped at 1000 from level 100
                    // on.
                    int temp3 = Math.min(temp2 * 10, 1000);
                    coins.boostA.add(temp3);

                    if (appContext != null) {
                        appContext.updateCoinLabel();
                    }

                    if (appContext != null) {
                        appContext.setOverlay(new LevelUpOverlay(appContext.app, this, appContext, appContext.overlay, temp2, temp3));
                    }
                }
            } while (value > 0 && getLevel() < maxLevel.getValue());
        }

    }

    /**
     * True while energy is under 90.
     */
    public boolean isFit() {
        return energy < 90.0D;
    }

    public int getWitherState() {
        return withered ? 3 : 1;
    }

    public int getDefault() {
        return 0;
    }

    /**
     * Sleeping or darkness always gives 5; awake in light the checks run dirty (2), then low
     * health (3), then hungry (1), else 4, so a dirty and hungry character reports 2.
     */
    public int getMood() {
        if (!sleeping && light) {
            if (dirty) {
                return 2;
            } else if (lowHealth) {
                return 3;
            } else {
                return hungry ? 1 : 4;
            }
        } else {
            return 5;
        }
    }

    /**
     * Returns false for an empty string, for "reset", for text that is not JSON, or when "time" is
     * missing, since getDouble throws. Other vital fields are optional: a failed getDouble keeps
     * the current value and a missing optInt reads as 0.
     */
    public boolean fromJson(String string, int version, int sub) {
        JSONObject temp;

        try {
            String s = string;
            if (string.equals("") || string.equals("reset")) {
                return false;
            }

            temp = new JSONObject(s);
            lastTime = temp.getDouble("time");
            playCount = temp.optInt("rC");

            try {
                size = (float) temp.getDouble("size");
            } catch (Exception e) {
            }

            // Clamped after reading, so a missing or out-of-range size still ends up within
            // 0.5..1.0.
            size = Math.max(0.5F, Math.min(size, 1.0F));

            try {
                fullness = temp.getDouble("fullness");
            } catch (Exception e) {
            }

            try {
                obesity = temp.getDouble("obesity");
            } catch (Exception e) {
            }

            obesity = Math.max(0.0D, Math.min(obesity, 100.0D));
            light = temp.optInt("light") == 1;

            try {
                energy = temp.getDouble("energy");
            } catch (Exception e) {
            }

            sleeping = temp.optInt("sleeping") == 1;

            try {
                health = temp.getDouble("health");
            } catch (Exception e) {
            }

            // A missing nDM reads as 0, so the next update tick makes the character dirty at once.
            dirtyTimer = temp.optInt("nDM");
            dirty = temp.optInt("dirty") == 1;

            try {
                fun = temp.getDouble("fun");
            } catch (Exception e) {
            }

            // hungry, lowHealth and tired are not stored; the next update or advanceTime can set
            // them again from the loaded values.
            poops = temp.optInt("poops");
            witherTimer = temp.optInt("nWM");
            withered = temp.optInt("withered") == 1;
            witheredFood = temp.optInt("witheredF") == 1;

            // Copies stop after the vital values, since they have no modules to load into.
            if (isCopy) {
                return true;
            }

            readItem(temp, coins, "coins", version, sub);
            readItem(temp, wallpapers, "wallpapers", version, sub);
            readModule(temp, foods, version, sub);
            // The hygiene task is rebuilt from foods, so it must run after foods load;
            // feedTask depends on potions the same way.
            hygieneTask.reload();
            readItem(temp, potions, "potions", version, sub);
            feedTask.refresh();
            readItem(temp, showers, "showers", version, sub);
            readItem(temp, soaps, "soaps", version, sub);
            readModule(temp, balls, version, sub);
            readModule(temp, games, version, sub);

            // Older saves keep this module's data inside the coins entry
            if (sub < 67) {
                games.applyJsonState(coins, temp.optString("coins"));
            }

            readItem(temp, lamps, "lamps", version, sub);
            readItem(temp, phones, "phones", version, sub);
            readModule(temp, bodyColors, version, sub);
            readModule(temp, eyeColors, version, sub);
            readModule(temp, eyelashes, version, sub);
            readModule(temp, eyeliners, version, sub);
            readModule(temp, eyeshadow, version, sub);
            readModule(temp, eyeglasses, version, sub);
            readModule(temp, masks, version, sub);
            readItem(temp, mustaches, "mustaches", version, sub);
            readModule(temp, beards, version, sub);
            readItem(temp, lipsticks, "lanvidex", version, sub);
            readModule(temp, outfits, version, sub);
            readModule(temp, wigs, version, sub);
            readModule(temp, headbands, version, sub);
            readModule(temp, hats, version, sub);
            readModule(temp, stickers, version, sub);
            readModule(temp, necklaces, version, sub);
            readModule(temp, shoes, version, sub);
            readItem(temp, scenes, "scenes", version, sub);
            readItem(temp, roofs, "roofs", version, sub);
            readModule(temp, doors, version, sub);
            readModule(temp, windows, version, sub);
            readItem(temp, flowers, "flowers", version, sub);
            readItem(temp, goals, "goals", version, sub);
            readItem(temp, clouds, "clouds", version, sub);
            readItem(temp, pools, "pools", version, sub);
            readItem(temp, floaters, "floaters", version, sub);
            readModule(temp, cars, version, sub);
            readModule(temp, pets, version, sub);
            readModule(temp, pillows, version, sub);
            readModule(temp, decks, version, sub);
            readModule(temp, wheels, version, sub);
        } catch (Exception e) {
            return false;
        }

        // Loaded outside the main try, so a bad statistics or achievements entry does not make the
        // load report failure.
        try {
            String stats = "stats";
            String temp1 = temp.optString(stats);
            statsBoard.fromJson(temp1, version);
        } catch (Exception e) {
        }

        try {
            String achievements = "achievements";
            String expandText = temp.optString(achievements);
            achievementBoard.restoreFromJson(expandText, version);
        } catch (Exception e) {
        }

        // xp is raised to at least 1, keeping it off the zero that addXp treats as a level-up;
        // setLevel then clamps lvl (a missing lvl reads 0 and becomes 1) and trims xp, and
        // refreshItems unlocks items for that level.
        try {
            xp = temp.optInt("xp");
            xp = Math.max(1, xp);
            setLevel(temp.optInt("lvl"));
            refreshItems();
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Maps an index to a JSON-saved module and returns null for any other index; none of its
     * indices appear in getItem, so each index resolves to at most one of the two.
     */
    public ItemManager getModule(int index) {
        switch (index) {
            case 2:
                return bodyColors;
            case 4:
                return eyeColors;
            case 5:
                return eyeglasses;
            case 6:
                return eyelashes;
            case 7:
                return eyeliners;
            case 8:
                return foods;
            case 9:
                return games;
            case 10:
                return headbands;
            case 11:
                return hats;
            case 1:
                return balls;
            case 27:
                return eyeshadow;
            case 48:
                return masks;
            case 36:
                return beards;
            case 37:
                return doors;
            case 38:
                return windows;
            case 39:
                return pets;
            case 33:
                return cars;
            case 44:
                return shoes;
            case 45:
                return pillows;
            case 46:
                return decks;
            case 47:
                return wheels;
            case 21:
                return stickers;
            case 30:
                return necklaces;
            case 15:
                return outfits;
            case 18:
                return wigs;
            default:
                break;
        }

        return null;
    }

    public int getLevel() {
        return levelCounter.getValue();
    }

    /**
     * Exactly 1.0 gives 3, from 0.75 up to just below 1.0 gives 2, and below 0.75 gives 1; for
     * example, 0.74 is class 1.
     */
    public int getSizeClass() {
        if (size == 1.0F) {
            return 3;
        } else {
            return size >= 0.75F ? 2 : 1;
        }
    }

    /**
     * Index map for the item lists, returning null for unknown indices.
     */
    public ShopItemList getItem(int index) {
        switch (index) {
            case 17:
                return wallpapers;
            case 16:
                return potions;
            case 19:
                return soaps;
            case 12:
                return lamps;
            case 20:
                return phones;
            case 14:
                return mustaches;
            case 13:
                return lipsticks;
            case 22:
                return scenes;
            case 23:
                return roofs;
            case 24:
                return flowers;
            case 25:
                return goals;
            case 26:
                return clouds;
            case 28:
                return pools;
            case 29:
                return floaters;
            case 3:
                return coins;
            case 31:
                return showers;
            default:
                break;
        }

        return null;
    }

    /**
     * Level L needs (L + 1) * 55 xp: 110 at level 1 and 14,905 at level 270.
     */
    public int getMaxXp() {
        return (getLevel() + 1) * xpPerLevel.getValue();
    }

    /**
     * Catches up on time away in one step and does nothing unless time is after lastTime. The gap
     * in seconds times 60 gives a tick count, and each stat moves by its per-tick rate times that
     * count and is then clamped. Example: one hour away on the same day is 216,000 ticks, so
     * fullness drops about 14.0 and dirtyTimer loses 3,456,000. Threshold flags are only switched
     * on here, and no character hooks run.
     */
    public void advanceTime(double time) {
        if (time > lastTime) {
            Calendar temp = Calendar.getInstance();
            temp.setTime(new Date((long) (lastTime * 1000.0D)));
            Calendar temp2 = Calendar.getInstance();
            temp2.setTime(new Date((long) (time * 1000.0D)));
            boolean skip = false;

            // Another day, or a night in between: the time away counts as a third
            if (temp.get(5) != temp2.get(5) || temp.get(2) != temp2.get(2)) {
                skip = true;
            }

            // Field 11 is the hour of day: a last save before 03:00 followed by a return at 06:00
            // or later also counts as a night away.
            if (temp.get(11) < 3 && temp2.get(11) >= 6) {
                skip = true;
            }

            double elapsed = (time - lastTime) * 60.0D;

            // With skip, the one-hour example becomes 72,000 ticks and fullness drops about 4.7.
            if (skip) {
                elapsed /= 3.0D;
            }

            lastTime = time;
            fullness -= 6.481E-5D * elapsed;
            fullness = Math.min(100.0D, Math.max(0.0D, this.fullness));

            if (this.fullness < 30.0D) {
                hungry = true;
            }

            obesity -= 3.858E-5D * elapsed;
            obesity = Math.min(100.0D, Math.max(0.0D, this.obesity));
            health -= (dirty ? 1.286E-5D : 9.645E-6D) * elapsed;
            health = Math.min(100.0D, Math.max(0.0D, this.health));

            if (this.health < 50.0D) {
                lowHealth = true;
            }

            // Clamped to 0..21,600,000 and cast to int; reaching exactly 0 makes the character
            // dirty but, unlike update, neither restarts the timer nor adds droppings.
            dirtyTimer = (int) Math.min(2.16E7D, Math.max(0.0D, dirtyTimer - 16.0D * elapsed));

            if (dirtyTimer == 0) {
                dirty = true;
            }

            fun -= 4.05E-5D * elapsed;
            fun = Math.min(100.0D, Math.max(0.0D, this.fun));

            if (sleeping) {
                energy += 0.000324D * elapsed;
                energy = Math.max(0.0D, Math.min(100.0D, this.energy));
            } else {
                energy -= 5.4E-5D * elapsed;
                energy = Math.min(100.0D, Math.max(0.0D, this.energy));
            }

            if (energy < 30.0D) {
                tired = true;
            }

            wellbeing = 0.4D * fun + 0.2D * fullness + 0.2D * energy + 0.2D * health;
            witherTimer = (int) Math.min(2.16E7D, Math.max(0.0D, witherTimer - 16.0D * elapsed));

            if (witherTimer == 0) {
                witheredFood = true;
                withered = true;
            }

        }
    }

    /**
     * Starts a new character: level 1 with the full 110 xp to go, smallest size, 30 fullness with
     * hungry already set, 90 energy, 80 fun, full health, and both wither flags on with their
     * timer at 0. Each module is then reset to its default.
     */
    public void reset() {
        playCount = 241;
        lastTime = System.currentTimeMillis() / 1000.0D;
        setLevel(1);
        xp = getMaxXp();
        size = 0.5F;
        fullness = 30.0D;
        hungry = true;
        obesity = 0.0D;
        // Equal to the amount one meal takes off this timer; at 16 per tick the first dirty state
        // comes after 112,500 ticks.
        dirtyTimer = 1800000;
        dirty = false;
        health = 100.0D;
        lowHealth = false;
        light = true;
        energy = 90.0D;
        sleeping = false;
        tired = false;
        fun = 80.0D;
        witherTimer = 0;
        witheredFood = true;
        withered = true;
        coins.resetCoins();
        wallpapers.resetSelection();
        foods.reset();
        potions.resetSelection();
        showers.resetSelection();
        soaps.selectDefault();
        balls.reset();
        games.reset();
        lamps.resetToDefault();
        phones.selectDefault();
        bodyColors.reset();
        eyeColors.reset();
        eyelashes.reset();
        eyeliners.reset();
        eyeshadow.reset();
        eyeglasses.reset();
        masks.reset();
        mustaches.resetSelection();
        beards.reset();
        lipsticks.setDefault();
        outfits.reset();
        wigs.reset();
        headbands.reset();
        hats.reset();
        stickers.reset();
        necklaces.reset();
        scenes.resetToDefault();
        roofs.reset();
        doors.reset();
        windows.reset();
        flowers.clearSlots();
        goals.resetSelection();
        clouds.setDefault();
        pools.resetSelection();
        floaters.resetSelection();
        cars.reset();
        pets.reset();
        shoes.reset();
        pillows.reset();
        decks.reset();
        wheels.reset();
        // Rebuilt last, after foods and potions are reset.
        hygieneTask.reload();
        feedTask.refresh();
    }

    /**
     * Small fun gain of 0.07776 per call, capped at 100.
     */
    public void boostFunBonus() {
        this.fun += 0.07776D;

        if (this.fun > 100.0D) {
            this.fun = 100.0D;
        }
    }

    /**
     * Returns the cached verdict and clears decided so the next rollDecision rolls again; the
     * verdict itself stays until then.
     */
    public boolean consumeDecision() {
        decided = false;
        return decision;
    }

    /**
     * washUp and takeShower differ only in which statistics counter they bump; both clear dirt,
     * give 15 xp, add 5 to boostD and check achievement group 200.
     */
    public void washUp(AppView app) {
        dirty = false;
        this.addXp(15, app);
        coins.boostD.add(5);
        statsBoard.washes.increment();
        achievementBoard.unlockByGroup(200, app);
    }

    public void takeShower(AppView app) {
        dirty = false;
        this.addXp(15, app);
        coins.boostD.add(5);
        statsBoard.showers.increment();
        achievementBoard.unlockByGroup(200, app);
    }

    /**
     * Only when the result exceeds 30 does this clear tiredness (waking a sleeper who is at
     * exactly 100, otherwise calling settle) and clamp to 100. A refill counts only when energy
     * started below 90. Example: 85 + 20 = 105, clamped to 100, and since 85 < 90 energyRefills
     * rises and group 400 is checked.
     */
    public void addEnergy(int energy, Character character, AppView active) {
        double previousEnergy = this.energy;
        this.energy += energy;

        if (this.energy > 30.0D) {
            if (tired) {
                tired = false;

                if (sleeping && this.energy == 100.0D) {
                    sleeping = false;

                    if (character != null) {
                        character.updateIdle();
                    }
                } else if (character != null) {
                    character.settle();
                }
            }

            if (this.energy >= 100.0D) {
                this.energy = 100.0D;

                if (previousEnergy < 90.0D) {
                    statsBoard.energyRefills.increment();
                    achievementBoard.unlockByGroup(400, active);
                }
            }
        }

    }

    /**
     * Only caps at 100; the next update clears hungry once fullness is 30 or more.
     */
    public void addFullness(int fullness, Character character, AppView active) {
        this.fullness += fullness;

        if (this.fullness >= 100.0D) {
            this.fullness = 100.0D;
        }

    }

    public void addFun(int fun, Character character, AppView active) {
        this.fun += fun;

        if (this.fun >= 100.0D) {
            this.fun = 100.0D;
        }

    }

    /**
     * Each call adds 0.03888 fun and takes 0.000162 energy and 0.00011574 obesity, each clamped to
     * its bound.
     */
    public void decay() {
        this.fun += 0.03888D;

        if (this.fun > 100.0D) {
            this.fun = 100.0D;
        }

        this.energy -= 0.00016199999999999998D;

        if (this.energy < 0.0D) {
            this.energy = 0.0D;
        }

        this.obesity -= 0.00011574D;

        if (this.obesity < 0.0D) {
            this.obesity = 0.0D;
        }

    }

    /**
     * Applies the food only if the last rollDecision said yes, and clears decided either way.
     * Fullness past 100 becomes obesity: at 90, a food worth 20 leaves fullness at 100 and adds 10
     * obesity. Size grows by 0.0002976 per fullness point of the food (20 points adds about
     * 0.006), and each meal brings dirtyTimer 1,800,000 closer to expiry, possibly below zero, so
     * the next tick makes the character dirty.
     */
    public boolean consumeFood(Food mod, Character character) {
        decided = false;

        if (decision) {
            decision = false;
            PictureDetails temp = mod.getDetails();
            int fullnessGain = temp.getFullness();
            fullness += fullnessGain;

            // Whatever goes past a full stomach turns into obesity
            if (fullness > 100.0D) {
                obesity += fullness - 100.0D;
                obesity = Math.min(obesity, 100.0D);
                fullness = 100.0D;
            }

            int healthGain = temp.getHealth();
            health += healthGain;

            // The flag only moves in the direction of the gain: a positive gain can clear low
            // health above 50, a negative one can set it at 50 or below, and each side clamps only
            // its own bound.
            if (healthGain > 0) {
                if (lowHealth && health > 50.0D) {
                    lowHealth = false;

                    if (character != null) {
                        character.rest();
                    }
                }

                if (health > 100.0D) {
                    health = 100.0D;
                }
            } else if (healthGain < 0) {
                if (!lowHealth && health <= 50.0D) {
                    lowHealth = true;

                    if (character != null) {
                        character.wakeUp();
                    }
                }

                if (health < 0.0D) {
                    health = 0.0D;
                }
            }

            int funGain = temp.getFun();
            fun += funGain;

            if (fun > 100.0D) {
                fun = 100.0D;
            }

            setSize(size + 0.0002976F * fullnessGain, character);
            dirtyTimer -= 1800000;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same shape as addEnergy with a threshold of 50: clears low health and calls rest, clamps to
     * 100, and counts a refill in group 300 only when health started below 90.
     */
    public void addHealth(int health, Character character, AppView active) {
        double previousHealth = this.health;
        this.health += health;

        if (this.health > 50.0D) {
            if (lowHealth) {
                lowHealth = false;

                if (character != null) {
                    character.rest();
                }
            }

            if (this.health >= 100.0D) {
                this.health = 100.0D;

                if (previousHealth < 90.0D) {
                    statsBoard.healthRefills.increment();
                    achievementBoard.unlockByGroup(300, active);
                }
            }
        }

    }
}
