/*
 * Outfit entry of a Costume group whose numeric id encodes the group base and its colour parts.
 * The static helpers pack ids, getPart and getPlainColor unpack them, and getBase finds the owning
 * group through Costume.fromId. getName, the price, the level and createLayer all branch on that
 * base: price tiers set the level, and createLayer maps each base to its drawing class with the
 * unpacked colours. Icons and previews come from dressing a Character in an OutfitItem and
 * capturing its foreground, and getPreview caches the result per id.
 */
package app.costume;

import android.graphics.Bitmap;

import app.draw.Tail;
import app.eyes.EyeColorOption;
import app.graphics.badge.BadgeSprite;
import app.jersey.PlainJersey;
import app.jersey.StripedJersey;
import app.outfit.TigerOutfit;
import app.outfit.coat.CoatItem;
import app.outfit.devil.DevilOutfit;
import app.outfit.egg.EggOutfit;
import app.outfit.suit.SuitItem;
import app.outfit.swimshorts.SwimShortsOutfit;
import app.outfit2.FrankenpouOutfit;
import app.outfit3.GhostOutfitView;
import app.outfit4.MilitaryOutfitView;
import app.outfit5.PandaEars;
import app.outfits.LadybugOutfit;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.Letters;
import app.util2.ResistorColors;
import graphics.ShapeSprite;
import layers.OutfitLayer;
import me.pou.app_prem.App;
import outfit.DressedPou;
import outfit2.MummyOutfit;
import outfits.SnowPouOutfit;
import physics.Character;

/**
 * One outfit of a Costume group. The id packs the group's base in its low three digits and up to
 * three two-digit parts above them: the first colour at 10^3, the second at 10^5 and the third
 * colour or design at 10^7, e.g. ofTwoColors(841, 5, 18) = 1805841. Groups listed by plain
 * number (base + 1 to base + 20) carry their colour in the id's distance from the base.
 */
public class Option extends ShopSlot {

    /**
     * The pet's size from which the outfit can be worn; smaller pets need the adult potion.
     */
    public float minSize;
    /**
     * Optional string key; null makes getName build the name from the colour parts. createLayer
     * also reads it as a colour key, an asset name or a dash-split suit colour pair.
     */
    private String name;

    public Option(Costume group, int id, String name, float minSize) {
        super(group, id);
        this.name = name;
        this.minSize = minSize;
    }

    public static int ofColor(int base, int color) {
        return packTwo(base, color);
    }

    public static int ofTwoColors(int base, int color, int color2) {
        return packThree(base, color, color2);
    }

    public static int ofThreeColors(int base, int color, int color2, int color3) {
        return packFour(base, color, color2, color3);
    }

    /**
     * A design shares the 10^7 place with a third colour, so an id holds one or the other.
     */
    public static int ofTwoColorsAndDesign(int base, int color, int color2, int design) {
        return packFour(base, color, color2, design);
    }

    /**
     * Writes color2 at digit position 5 of an existing id, the place getPart reads as the second
     * colour.
     */
    public static int withSecondColor(int id, int color2) {
        return packDigits(id, color2, 5);
    }

    public static int withThirdColor(int id, int color3) {
        return packDigits(id, color3, 7);
    }

    private int getBase() {
        // The group is looked up from the full id on each call; the cast requires Costume.fromId
        // to return a Costume for colour-coded ids too.
        return ((Costume) Costume.fromId(getProgress())).getBaseId();
    }

    /**
     * 1 and 2 are the first and second colour, 3 the third colour or design.
     */
    private int getPart(int part) {
        // Reads two digits from each place: 1805841 gives 5 at 10^3 and 18 at 10^5.
        if (part == 1) return unpackDigits(getProgress(), 3, 2);
        if (part == 2) return unpackDigits(getProgress(), 5, 2);
        // The third part takes every digit from 10^7 up, not just two; 1805841 gives 0.
        return getProgress() / 10000000;
    }

    /**
     * The colour of an outfit listed by plain number, 0 for colour-coded ids.
     */
    private int getPlainColor() {
        // Example: an id of base + 7 gives 7. A colour-coded id lies at least 1000 above its base,
        // so it falls outside 1..20 and gives 0.
        int n = getProgress() - getBase();
        return n >= 1 && n <= 20 ? n : 0;
    }

    /**
     * A given name is looked up as a string, each part of a two-colour name such as "black-red"
     * on its own; otherwise the outfit is named after its colours, the design letter or number
     * last.
     */
    public String getName() {
        if (name != null) {
            // Example: "black-red" becomes the string for "black", a dash, then the string for
            // "red".
            String[] parts = name.split("-");
            String text = App.getStringByName(parts[0]);
            for (int i = 1; i < parts.length; i++) text += "-" + App.getStringByName(parts[i]);
            return text;
        }
        int first = getPart(1);
        // A first part of 0 marks a plain-numbered id, so the plain colour is named instead.
        if (first == 0) return ResistorColors.getLocalizedName(getPlainColor());
        String text = ResistorColors.getLocalizedName(first);
        int second = getPart(2);
        // A repeated second colour is not named twice, so ofTwoColors(841, 5, 5) reads as the
        // first colour alone.
        if (second != 0 && second != first) text += "-" + ResistorColors.getLocalizedName(second);
        int third = getPart(3);
        if (third != 0) {
            int base = getBase();
            // Base 527 shows the third part as a letter and 840 and 842 as a number; elsewhere it
            // is a colour name, skipped when it equals the second. For 1805841 the third part is
            // 0, so nothing is added.
            if (base == 527) text += " " + Letters.indexToLetter(third);
            else if (base == 840 || base == 842) text += " " + third;
            else if (third != second) text += "-" + ResistorColors.getLocalizedName(third);
        }
        return text;
    }

    @Override
    public int getType() {
        // GameState.getModule(15) is the outfit manager.
        return 15;
    }

    /**
     * Coins by group: plain shirts are cheapest, full animal and holiday costumes dearest.
     */
    @Override
    public int getPriceFor(PurchasableItem item) {
        // Example: base 841 costs 499, which getRewardFor turns into level 4.
        switch (getBase()) {
            case 800: case 801: return 299;
            case 802: case 803: case 860: return 399;
            case 201: case 202: case 841: return 499;
            case 203: case 204: case 205: case 206: case 207: case 208: case 840: case 842: return 599;
            case 820: case 120: case 515: return 799;
            case 100: case 230: case 527: return 999;
            case 503: case 504: case 505: case 506: case 508: case 509: case 521: case 522: case 523:
            case 524: case 528: case 560: case 580: return 1199;
        }
        // Any base not listed, such as 300, 400 or 600, costs 1499.
        return 1499;
    }

    /**
     * The level needed, rising with the price.
     */
    @Override
    public int getRewardFor(PurchasableItem item) {
        // The thresholds sit just above the price tiers: 299 to 499 give 4, 599 and 799 give 8,
        // 999 gives 12, 1199 gives 16 and the default 1499 gives 20.
        int price = getPriceFor(item);
        if (price < 500) return 4;
        if (price < 800) return 8;
        if (price < 1000) return 12;
        if (price < 1200) return 16;
        return 20;
    }

    /**
     * The drawer for this outfit, or null for a group without one (the plain body is drawn).
     */
    public OutfitLayer createLayer(App app, Character character, GameState state) {
        int base = getBase();
        // first, second and third serve colour-coded groups and plain serves plain-numbered ones;
        // each case reads only the kind its ids use.
        int first = getPart(1), second = getPart(2), third = getPart(3);
        int plain = getPlainColor();
        switch (base) {
            case 100:
                return createSuit(app, character, state);
            case 120:
                return new MilitaryOutfitView(app, character, state, plain);
            // Example: base 204 is even, so the flag is true, and second goes to the third colour
            // argument while the last two stay 0.
            case 201: case 202: case 203: case 204: case 205: case 206: case 207: case 208:
                // Odd groups are the first dress shape and even ones the second; dots, hearts and
                // flowers take the second colour.
                return new DressedPou(app, character, state, base % 2 == 0, first,
                        0, base == 203 || base == 204 ? second : 0, base == 207 || base == 208 ? second : 0,
                        base == 205 || base == 206 ? second : 0);
            case 230:
                // Base 230 puts second into the slot that groups 201 to 208 always leave 0.
                return new DressedPou(app, character, state, false, first, second, 0, 0, 0);
            case 300:
                return new ShapeSprite(app, character, state, ResistorColors.colorOf(first),
                        AppUtils.loadAssetBitmap("outfits/bunny/ear.png"));
            case 400: case 410: case 650:
                // These groups carry their colour in the name key, not in the id; a name that is
                // no colour key gives index 0. Base 400 loads the hamster ear, 410 the mouse ear
                // and 650 the cat ear.
                return new ShapeSprite(app, character, state, ResistorColors.colorOf(colorIndex(name)),
                        AppUtils.loadAssetBitmap("outfits/" + (base == 400 ? "hamster" : base == 410 ? "mouse" : "cat") + "/ear.png"));
            case 500:
                // The tail always uses colour 1 and loads an image named after the option, so
                // these options need a name.
                return new Tail(app, character, state, ResistorColors.colorOf(1),
                        AppUtils.loadAssetBitmap("outfits/ninja/" + name + ".png"), false);
            case 503:
                return new DevilOutfit(app, character, state, first, second);
            case 504:
                return new FrankenpouOutfit(app, character, state);
            case 508:
                return new SnowPouOutfit(app, character, state);
            case 513:
                return new LadybugOutfit(app, character, state, first);
            case 524:
                return new EggOutfit(app, character, state, first, second, third);
            case 528:
                return new GhostOutfitView(app, character, state, first);
            case 580:
                return new MummyOutfit(app, character, state, plain);
            case 600: case 670: case 671: case 672: case 674: case 677:
                // Named breeds without a colour name are brown, the dalmatian white.
                int color = colorIndex(name);
                // The second colour is always 18; base 600 loads the cow ear and the other bases
                // the dog ear.
                return new BadgeSprite(app, character, state,
                        ResistorColors.colorOf(color != 0 ? color : base == 677 ? 18 : 2), ResistorColors.colorOf(18),
                        AppUtils.loadAssetBitmap("outfits/" + (base == 600 ? "cow" : "dog") + "/ear.png"));
            case 610:
                // The plain number becomes a colour here, while most other drawers receive the raw
                // index.
                return new PandaEars(app, character, state, ResistorColors.colorOf(plain));
            case 660:
                return new TigerOutfit(app, character, state, name);
            case 820:
                return new CoatItem(app, character, state, plain);
            case 840:
                return new PlainJersey(app, character, state, first, second, third);
            case 841:
                return new StripedJersey(app, character, state, first, second, 0);
            case 842:
                return new StripedJersey(app, character, state, first, second, third);
            case 860:
                return new SwimShortsOutfit(app, character, state, plain);
            case 800: case 801: case 802: case 803: case 505: case 506: case 509: case 515: case 521: case 522:
            case 523: case 525: case 527: case 560: case 510: case 514: case 526: case 700:
                // No art of their own: a plain placeholder in the outfit's colour, the pumpkin orange
                // and the reindeer brown.
                int shade = name != null ? colorIndex(name) : first != 0 ? first : plain;
                // The shade comes from the name key, then the first part, then the plain number;
                // when all three are 0, base 505 uses 5 and every other base 2.
                return new PlainOutfit(app, character, state, ResistorColors.colorOf(shade != 0 ? shade : base == 505 ? 5 : 2));
        }
        return null;
    }

    /**
     * Suits are named "main-accent": the accent colours the napkin and the bow, a single colour
     * wears a tie of its own colour.
     */
    private OutfitLayer createSuit(App app, Character character, GameState state) {
        // Needs a non-null name; any parts after the second are ignored.
        String[] colors = name.split("-");
        String accent = colors.length > 1 ? colors[1] : colors[0];
        // Example: "white-red" gives a white main colour, the contrast key "black", red as both
        // accents and false; "white" alone gives "black", white accents and true.
        return new SuitItem(app, character, state, ResistorColors.colorOf(colorIndex(colors[0])),
                colors[0].equals("white") ? "black" : "white", accent, accent, colors.length == 1);
    }

    /**
     * The colour index of a colour key, 0 for a name that is no colour.
     */
    private static int colorIndex(String key) {
        // Only indexes 1 to 20 are tried, the same range as the plain numbers.
        for (int i = 1; i <= 20; i++) {
            if (ResistorColors.getColorKey(i).equals(key)) return i;
        }
        return 0;
    }

    /**
     * Dresses the character in the outfit at the given scale and draws it.
     */
    public Bitmap createIcon(App app, GameState state, Character character, float scale, OutfitItem item) {
        // The passed character keeps this scale and outfit afterwards, which is why previews use a
        // neutral copy.
        character.setScale(scale);
        character.setBodySource(item);
        return character.captureForeground();
    }

    /**
     * Without a character the outfit is shown on a neutral copy of the pet.
     */
    public Bitmap createPreview(App app, GameState state, Character character, float scale, OutfitItem item) {
        if (character == null) {
            character = createNeutralCharacter(app, state);
        }
        return createIcon(app, state, character, scale, item);
    }

    /**
     * A copy of the pet for previews, grown up, fed, awake and clean, with the first eye colour;
     * changing it leaves the pet alone.
     */
    static Character createNeutralCharacter(App app, GameState state) {
        GameState gs = state.copy();
        gs.size = 1.0f;
        gs.obesity = 0.0;
        gs.wellbeing = 80.0;
        gs.hungry = false;
        gs.sleeping = false;
        gs.tired = false;
        gs.lowHealth = false;
        gs.dirty = false;
        gs.light = true;
        Character character = new Character(app, gs);
        character.release();
        // Eye colour 1 is fetched or created in the copy's collection and set directly on the
        // limbs.
        character.limbs.setEyeColor((EyeColorOption) gs.eyeColors.getOrCreateById(1));
        return character;
    }

    /**
     * The outfit on the neutral pet at half its size in unscaled units, kept in the bitmap cache.
     */
    public Bitmap getPreview() {
        // The id alone is the cache key, so a cached bitmap is reused for that id whatever the
        // current drawing code produces.
        String key = "" + getProgress();
        Bitmap preview = App.loadCachedBitmap("outfits/previews", key);
        if (preview == null) {
            App app = App.getInstance();
            // Dividing by App.scaleX cancels the screen scale, so the cached bitmap has the same
            // size everywhere: with scaleX 2 the scale is 0.25.
            preview = createPreview(app, app.gameState, null, 0.5f / App.scaleX,
                    new OutfitItem(this, app.gameState.outfits));
            // On a miss the preview is drawn on the calling thread and then stored, so the next
            // call for the same id loads it.
            App.saveBitmapToCache(preview, "outfits/previews", key);
        }
        return preview;
    }
}
